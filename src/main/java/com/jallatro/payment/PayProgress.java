/*
 * Shows a non-cancellable waiting dialog while a payment runs. complete() closes it and forwards
 * the result code to the PayListener. show2 reuses an existing dialog object, while complete drops
 * it so the next show2 builds a new one.
 */
package com.jallatro.payment;

import android.app.Activity;
import android.app.ProgressDialog;

public class PayProgress {

	public String tip = "";
	
	// 用于显示耗时操作的进度对话框
	ProgressDialog progressDialog;
	
	public Activity activity;
	
	//上抛监听器
	PayListener listener;
	
	public PayProgress(Activity activity,  PayListener listener) {
		this.activity = activity;
		this.listener = listener;
	}


	
	/**
	 * 显示等待对话框
	 * 该对话框不可取消
	 */
	public final void show2() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
		}
		progressDialog.setTitle("等待");
		progressDialog.setMessage("正在支付");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 进度框完成通知
	 * @param result 交易结果
	 */
	public final void complete(int result) {
		// 关闭对话框
		if (progressDialog != null) {
			if (progressDialog.isShowing()) progressDialog.dismiss();
		}
		progressDialog = null;

		if (listener != null) listener.onPayEvent(result);
	}
	
}
