// Stand-in for China Mobile's MM SMS billing SDK: it sends no text, every order ends unpaid.
package mm.sms.purchasesdk;

import android.content.Context;

public final class SMSPurchase {
	private static SMSPurchase instance;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		return code == PurchaseCode.INIT_OK ? "init ok" : "not paid";
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(PurchaseCode.INIT_OK);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String userData) {
		listener.onBillingFinish(PurchaseCode.BILL_CANCEL_FAIL, null);
	}
}
