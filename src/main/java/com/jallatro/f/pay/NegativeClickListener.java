/*
 * Opens the full pay layout over the activity when the dialog's negative button is pressed. It
 * ignores presses that come within 2.5 seconds of the last accepted one. It takes the game and
 * channel names from one of the PayConfig singletons, chosen by payType and payCode, and fills the
 * layout's text views. It wires the confirm and cancel buttons to PayOkListener and
 * PayCancelListener, and setting dialogShowing makes PayDialog.show ignore new requests until one
 * of those buttons clears it.
 */
package com.jallatro.f.pay;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivira.mm.farmTD3.R;

final class NegativeClickListener implements DialogInterface.OnClickListener {
	final PayDialog owner;

	NegativeClickListener(PayDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog closes even when the time check below then ignores the press.
		dialog.dismiss();
		// This is a debounce: with lastClickTime at 10000 and now at 11000, the difference of 1000
		// is under 2500, so nothing opens.
		if (System.currentTimeMillis() - owner.lastClickTime < 2500) {
			return;
		}
		owner.dialogShowing = true;
		owner.lastClickTime = System.currentTimeMillis();
		// The branches are tested in order, and payCode is compared only when payType is 5, so a
		// null payCode throws only on that path.
		if (owner.payType == 2) {
			owner.gameName = PayConfigC.getInstance().gameName;
			owner.providerName = PayConfigC.getInstance().channelName;
		} else if (owner.payType == 10) {
			owner.gameName = PayConfigB.getInstance().gameName;
			owner.providerName = PayConfigB.getInstance().channelName;
		} else if (owner.payType == 5 && owner.payCode.equals("")) {
			owner.gameName = PayConfigE.getInstance().gameName;
			owner.providerName = PayConfigE.getInstance().channelName;
		} else if (owner.payType == 5 && owner.payCode.equals("pay_tf")) {
			owner.gameName = PayConfigG.getInstance().gameName;
			owner.providerName = PayConfigG.getInstance().channelName;
		} else if (owner.payType == 5 && owner.payCode.equals("game_jh")) {
			owner.gameName = PayConfigF.getInstance().gameName;
			owner.providerName = PayConfigF.getInstance().channelName;
		} else if (owner.payType == 20) {
			owner.gameName = PayConfigD.getInstance().gameName;
			owner.providerName = PayConfigD.getInstance().channelName;
		} else {
			owner.gameName = PayConfigC.getInstance().gameName;
			owner.providerName = PayConfigC.getInstance().channelName;
		}
		owner.dialogView = View.inflate(owner.activity, R.layout.paylayout, null);

		owner.gameNameView = (TextView) owner.dialogView.findViewById(R.id.paygamename);
		owner.gameNameView.setText("" + owner.gameName);

		owner.providerView = (TextView) owner.dialogView.findViewById(R.id.paycp);
		owner.providerView.setText("服务提供商:样本网络(演示娱乐)");

		owner.priceView = (TextView) owner.dialogView.findViewById(R.id.payprice);
		// The values are joined with no separators, so for payType 5 and count 2 the text reads
		// "5210元,不含通信费)".
		owner.priceView.setText("" + owner.payType + "" + owner.count + "" + owner.payType * owner.count + "元,不含通信费)");

		String appName = owner.activity.getResources().getString(R.string.app_name);
		owner.itemView = (TextView) owner.dialogView.findViewById(R.id.paypricename);
		owner.itemView.setText("" + owner.providerName + "" + appName + "[" + owner.itemName + "]");

		owner.tipView = (TextView) owner.dialogView.findViewById(R.id.xinxishuoming);
		owner.tipView.setText(owner.providerName + "兑换业务，确定购买请点击【确认支付】按钮将自动发送购买短信，成功后会收到扣费短信，并直接从你手机话费中扣除。");

		owner.payMethodView = (TextView) owner.dialogView.findViewById(R.id.paysp);
		owner.payMethodView.setText("支付方式:通过中国电信手机支付");

		((Button) owner.dialogView.findViewById(R.id.pay_ok)).setOnClickListener(new PayOkListener(owner));
		((Button) owner.dialogView.findViewById(R.id.pay_cancl)).setOnClickListener(new PayCancelListener(owner));

		// The layout is added on top of the activity's existing content rather than shown in a
		// dialog, and the button listeners hide it with View.GONE instead of removing it.
		owner.activity.addContentView(owner.dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
}
