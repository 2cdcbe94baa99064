/*
 * Turns the payment service's reply Message into a final status; only messages with what equal to
 * 1 produce one. The checks run in order: a "true" success flag with checkSignature() returning 2
 * gives SUCCESS; otherwise resultStatus equal to resultCode gives CANCELLED; otherwise checkOrder
 * queries the server to choose SUCCESS or FAILED.
 */
package com.jallatro.f.alipay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jallatro.payment.PayStatus;

final class PayResultHandler extends Handler {
	final AlipayPayment outer;

	PayResultHandler(AlipayPayment outer) {
		this.outer = outer;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		try {
			String ret = (String) msg.obj;
			Log.v("", "" + ret);
			switch (msg.what) {
			case 1:
				try {
					// If either marker is missing, or ";result=" comes before "memo=", substring
					// throws and the catch reports FAILED; a null result string fails the same
					// way.
					int start = ret.indexOf("memo="), end = ret.indexOf(";result=");
					final String pic = ret.substring(start + "memo=".length(), end);
					PayResult payResult = new PayResult(ret);
					String resultStatus = payResult.getSuccess();
					if (resultStatus != null && resultStatus.equalsIgnoreCase("true") && payResult.checkSignature() == 2)
						outer.complete(PayStatus.SUCCESS);
					else if (payResult.resultStatus != null && payResult.resultStatus.equals(payResult.resultCode))
						outer.complete(PayStatus.CANCELLED);
					else if (outer.checkOrder())
						outer.complete(PayStatus.SUCCESS);
					else
						outer.complete(PayStatus.FAILED);
				} catch (Exception e) {
					e.printStackTrace();
					outer.complete(PayStatus.FAILED);
				}
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			outer.complete(PayStatus.FAILED);
		}
	}
}
