package com.jallatro.payment;

/**
 * Payment result codes. PayProgress reports SUCCESS, FAILED, CANCELLED or RETRY, and PayManager
 * compares them as SUCCESS, FAIL, CANCEL, NO_CHANNEL and SWITCH_CHANNEL, so the pairs share values.
 */
public final class PayStatus {
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public static final int FAILED = FAIL;
	public static final int CANCEL = 2;
	public static final int CANCELLED = CANCEL;
	public static final int NO_CHANNEL = 3;
	public static final int SWITCH_CHANNEL = 4;
	public static final int RETRY = 5;
}
