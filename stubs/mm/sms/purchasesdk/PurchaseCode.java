// Stand-in for China Mobile's MM SMS billing SDK: its result codes.
package mm.sms.purchasesdk;

public final class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int AUTH_OK = 104;
	public static final int BILL_CANCEL_FAIL = 401;
}
