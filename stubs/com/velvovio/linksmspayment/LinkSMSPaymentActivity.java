// Stand-in for LinkSMS's (China Unicom SMS billing) payment entry screen: it closes at once, unpaid.
package com.velvovio.linksmspayment;

import android.app.Activity;
import android.os.Bundle;

public class LinkSMSPaymentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
