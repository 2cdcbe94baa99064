/*
 * Codes that PayManager hands to its PayEventListener; DELAY_LONG is 300 * 1000 = 300000.
 */
package com.jallatro.payment;

/**
 * 支付状态
 */
public final class PayCodes {
	public static int STATE_IDLE = 0;
	
	public static int DELAY_SHORT = 1 * 1000;
	
	public static int DELAY_MEDIUM = 2 * 1000;
	
	public static int DELAY_LONG = 300 * 1000;
}
