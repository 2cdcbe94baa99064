/*
 * A general full-screen dialog from the tongyongdialog layout, with caller-supplied ok and cancel
 * handlers. showDialog shows it non-cancelable, sets the game's dialogShowing flag and stops the
 * engine's animation. dismiss clears the views and only the flag. While it is up, the overridden
 * onKeyDown consumes every key except Home and Back.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;

/**
 * 系统弹出框
 */
public final class CommonDialog extends Dialog implements View.OnClickListener {

	/** 确定按钮 */
	protected ImageButton okButton;
	/** 取消按钮 */
	protected ImageButton cancelButton;
	/** 消息显示文本框 */
	protected TextView messageText;
	/** 消息显示背景图片 */
	public ImageView messageImage;

	protected Activity activity;

	/** 窗口对象 */
	protected Window window = null;


	public CommonDialog(Activity activity) {
		super(activity, R.style.dialog_fullscreen);
		setContentView(R.layout.tongyongdialog);
		this.activity = activity;
		okButton = (ImageButton) this.findViewById(R.id.queding);
		cancelButton = (ImageButton) this.findViewById(R.id.quxiao);
		messageText = (TextView) this.findViewById(R.id.messagecontent);
		messageImage = (ImageView) this.findViewById(R.id.messagedrawable);
	}

	public void showDialog() {
		setCancelable(false);

		window = this.getWindow();

		WindowManager.LayoutParams windowLP = window.getAttributes();
		windowLP.x = 0;
		windowLP.y = 0;
		windowLP.alpha = 1.0f;
		window.setAttributes(windowLP);

		setTitle("系统");
		// The constructor takes any Activity, but showDialog and dismiss both cast it to TNTnew.
		// Another activity type throws ClassCastException here.
		TNTnew game=(TNTnew)activity;
		show();
		game.dialogShowing = true;
		// This stop is not undone in dismiss. Whoever handles the buttons must restart the
		// animation if it should resume.
		if(game.gameView!=null&&game.gameView.engine!=null)
			game.gameView.engine.animationStopped=true;
	}

	/** 取消查看描述 */
	public void setCancelListener(android.view.View.OnClickListener listener) {
		if (cancelButton != null) {
			cancelButton.setOnClickListener(listener);
		}
	}

	/** 显示消息 */
	public void setMessage(String message) {
		if (messageText != null) {
			messageText.setText(message);

		}
	}

	/** 确定查看描述 */
	public void setOkListener(android.view.View.OnClickListener listener) {
		if (okButton != null) {
			okButton.setOnClickListener(listener);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (cancelButton != null) {
			cancelButton.setBackgroundDrawable(null);
			cancelButton = null;
		}
		if (okButton != null) {
			okButton.setBackgroundDrawable(null);
			okButton = null;
		}
		if (messageImage != null) {
			messageImage.setBackgroundDrawable(null);
			messageImage = null;
		}
		messageText = null;
		((TNTnew) activity).dialogShowing = false;
	}

	public void onClick(android.view.View v) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home and Back get the normal Dialog handling. Every other key returns true, which marks
		// it as handled so it goes no further.
		if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
