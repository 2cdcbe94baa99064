/*
 * A full-screen dialog built from the lingqudialog layout, with ok and cancel buttons whose click
 * handlers are supplied by the caller. showDialog shows it and raises the game's dialogShowing
 * flag. dismiss lowers the flag and releases the view references, so a dismissed instance cannot
 * be shown again with working buttons.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;

public final class ClaimDialog extends Dialog implements View.OnClickListener {

	private ImageButton okButton;
	private ImageButton cancelButton;
	private TextView messageText;
	public ImageView messageImage;

	private Window window = null;
	TNTnew game;

	public ClaimDialog(TNTnew context) {
		super(context, R.style.dialog_fullscreen);
		setContentView(R.layout.lingqudialog);
		this.game = context;
		okButton = (ImageButton) this.findViewById(R.id.queding);
		cancelButton = (ImageButton) this.findViewById(R.id.quxiao);
		messageText = (TextView) this.findViewById(R.id.messagecontent);
		messageImage = (ImageView) this.findViewById(R.id.messagedrawable);
	}
	public void showDialog() {
		// The dialog cannot be cancelled, so the window is placed at offset 0,0 fully opaque
		// before show. The game is then marked as having a dialog up.
		setCancelable(false);

		window = this.getWindow();

		WindowManager.LayoutParams windowLP = window.getAttributes();
		windowLP.x = 0;
		windowLP.y = 0;
		windowLP.alpha = 1.0f;
		window.setAttributes(windowLP);

		setTitle("系统");

		show();
		game.dialogShowing = true;
	}

	/** 取消查看描述 */
	public void setCancelListener(android.view.View.OnClickListener listener) {
		// The views are nulled in dismiss. Listeners set after that are silently ignored.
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
		// super.dismiss runs first. The view backgrounds are then cleared and every view reference
		// dropped before dialogShowing goes back to false.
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
		game.dialogShowing = false;
	}

	public void onClick(android.view.View v) {
	}
}
