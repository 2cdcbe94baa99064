package com.jallatro.payment;

/**
 * The item of one payment, filled in by PayCallback.onPayResult.
 */
public final class PayInfo {
	public String payItem = "";
	public String itemName = "";
	public String title = "";
	public String message = "";
	public int priceLevel;
	public String payLabel = "";
	public String successMsg = "";
	public String failMsg = "";
	public String cancelMsg = "";
}
