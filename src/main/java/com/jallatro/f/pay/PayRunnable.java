/*
 * A background task that sends one billing SMS and reports the outcome to the owning PayDialog. It
 * takes the destination number from a PayConfig singleton's title and the text from that
 * singleton's description, falling back to the order ID passed in as content. It then calls
 * owner.complete with SUCCESS or FAILED, depending on what CommonUtils.sendSms returns.
 */
package com.jallatro.f.pay;

import com.jallatro.net.CommonUtils;
import com.jallatro.payment.PayStatus;

/***
 * 发送计费短信的处理线程
 */
final class PayRunnable implements Runnable {
	private final int payType;
	/**
	 * This is the order ID from PayOkListener; "" + content turns a null into the text "null".
	 */
	private final String content;
	final PayDialog owner;

	PayRunnable(PayDialog owner, int type, String content) {
		this.owner = owner;
		payType = type;
		this.content = content;
	}

	@Override
	public final void run() {
		String number;
		String text;
		// The first branch wins for payType 2 or when the first payCode test matches, before any
		// later payType check, so the order of these tests decides which configuration is used.
		if (payType == 2 || owner.payCode.equals("")) {
			number = PayConfigC.getInstance().title;
			// 处理短信正文
			text = PayConfigC.getInstance().description.equals("") ? "" + content : PayConfigC.getInstance().description;
		} else if (payType == 10) {
			number = PayConfigB.getInstance().title;
			text = PayConfigB.getInstance().description.equals("") ? "" + content : PayConfigB.getInstance().description;
		} else if (payType == 20) {
			number = PayConfigD.getInstance().title;
			text = PayConfigD.getInstance().description.equals("") ? "" + content : PayConfigD.getInstance().description;
		} else if (payType == 5 && owner.payCode.equals("")) {
			number = PayConfigE.getInstance().title;
			text = PayConfigE.getInstance().describe(content);
		} else if (payType == 5 && owner.payCode.equals("pay_tf")) {
			number = PayConfigE.getInstance().title;
			text = PayConfigE.getInstance().describe(content);
		} else if (payType == 5 && owner.payCode.equals("game_jh")) {
			number = PayConfigF.getInstance().title;
			text = PayConfigF.getInstance().description.equals("") ? "" + content : PayConfigF.getInstance().description;
		} else {
			number = PayConfigA.getInstance().title;
			text = PayConfigA.getInstance().description.equals("") ? "" + content : PayConfigA.getInstance().description;
		}
		boolean success = CommonUtils.sendSms(number, text, owner.activity);
		if (success) {
			try {
				// A one-second pause before reporting success; an interrupt cuts the pause short,
				// but success is still reported.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			owner.complete(PayStatus.SUCCESS);
		} else {
			owner.complete(PayStatus.FAILED);
		}
	}
}
