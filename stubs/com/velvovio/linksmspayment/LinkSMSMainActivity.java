// Stand-in for LinkSMS's (China Unicom SMS billing) payment screen: it sends no text; a payment
// goes to the failure screen, unpaid. The access$ methods are the names the screens' helpers call.
package com.velvovio.linksmspayment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;

public class LinkSMSMainActivity extends Activity {
	boolean idle = true;
	int money;
	String softCode = "", topPackageName = "", appLabel = "", baseClassName = "", softKey = "";
	Dialog waitDialog;
	Handler uiHandler = new UiMessageHandler(this);

	void sendPaySms() {
		startActivityForResult(new Intent(this, LinkSMSFaildActivity.class), 1);
		idle = true;
	}

	static void access$1000() {
	}

	static void access$1800(LinkSMSMainActivity activity) {
	}
}
