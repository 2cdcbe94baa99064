/*
 * Handles the pay layout's cancel button. It reports -1 for the current payCode to the activity,
 * completes the payment as CANCELLED, hides the layout, and clears dialogShowing so that
 * PayDialog.show can open a new prompt.
 */
package com.jallatro.f.pay;

import android.view.View;

import com.jallatro.payment.PayStatus;

/***
 * 取消按钮事件监听触发
 * */
final class PayCancelListener implements View.OnClickListener {
	final PayDialog owner;

	PayCancelListener(PayDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		String firstTime = "" + System.currentTimeMillis();
		String secondTime = "" + System.currentTimeMillis();
		owner.tntActivity.onPayResult(owner.payCode, -1);

		owner.complete(PayStatus.CANCELLED);
		// 隐藏支付界面
		if (owner.dialogView != null) {
			owner.dialogView.setVisibility(View.GONE);
		}
		owner.dialogShowing = false;
	}
}
