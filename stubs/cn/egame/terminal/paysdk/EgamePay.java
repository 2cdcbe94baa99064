// Stand-in for China Telecom's Egame billing SDK: no charge is made, every order ends cancelled.
package cn.egame.terminal.paysdk;

import android.app.Activity;

public final class EgamePay {
	public static void pay(Activity activity, String payCode, EgamePayListener listener) {
		listener.payCancel(payCode);
	}
}
