/*
 * The entry point for a payment prompt. show records the request and opens a non-cancelable
 * AlertDialog whose negative button leads to the pay layout through NegativeClickListener and
 * whose positive button cancels through PositiveClickListener. The package-private fields are
 * shared state that those listeners, PayOkListener, PayCancelListener and PayRunnable read and
 * write. dialogShowing blocks new prompts while the pay layout is up.
 */
package com.jallatro.f.pay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.payment.PayListener;
import com.jallatro.payment.PayProgress;

/***
 * 支付确认弹出框，支付界面布局为 paylayout
 */
public final class PayDialog extends PayProgress {
	public TextView gameNameView; // 游戏名
	public TextView providerView; // 服务提供商
	public TextView priceView; // 价格
	public TextView itemView; // 物品描述
	public TextView payMethodView; // 支付方式
	public TextView tipView; // 信息说明
	public String payCode;
	int payType;
	String orderId;
	String title = "";
	String message = "";

	int count;
	String itemName;

	long lastClickTime;
	String gameName;
	String providerName;
	View dialogView;

	public TNTnew tntActivity;

	/**
	 * Holds the most recently constructed PayDialog.
	 */
	public static PayDialog instance;
	String negativeLabel;
	boolean dialogShowing;

	public PayDialog(TNTnew activity, PayListener listener) {
		super(activity, listener);
		instance = this;
		tntActivity = activity;
	}

	/**
	 * All arguments are stored before the dialogShowing check. A call made while the pay layout is
	 * open is therefore not shown, but it still replaces the payType, payCode and orderId that the
	 * layout's buttons will use. A null payCode throws at the equals call.
	 */
	public final void show(int payType, String orderId, String title, String message, String itemName, int count, String payCode) {
		this.count = count;
		this.itemName = itemName;
		this.payType = payType;
		this.orderId = orderId;
		this.title = title;
		this.payCode = payCode;
		this.message = message;
		if (dialogShowing) {
			return;
		}
		if (this.payCode.equals("game_jh")) {
			negativeLabel = "";
		} else {
			negativeLabel = "";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(this.title);
		builder.setMessage(this.message);
		builder.setNegativeButton(negativeLabel, new NegativeClickListener(this));
		builder.setPositiveButton("", new PositiveClickListener(this));
		builder.setOnCancelListener(new DismissListener(this));
		AlertDialog dialog = builder.create();
		// The back key does not dismiss the dialog, so the user has to pick one of its two
		// buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
}
