// Stand-in for the Alipay payment service: no charge is made; it answers "order not paid" (status 4000).
package com.jallatro.f.alipay;

import android.app.Activity;
import android.os.Handler;

public final class PayService {
	public final void pay(String orderInfo, Handler handler, Activity activity) {
		handler.obtainMessage(1, "resultStatus={4000};memo={};result={}").sendToTarget();
	}
}
