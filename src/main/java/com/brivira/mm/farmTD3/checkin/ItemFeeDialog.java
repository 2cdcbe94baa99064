/*
 * A full-screen dialog from the renpinjifeidialog layout. It has caller-supplied ok and cancel
 * handlers plus its own close button. showDialog shows it non-cancelable and sets the game's
 * dialogShowing flag. The close button plays the click sound, pauses the engine and dismisses.
 * dismiss clears the backgrounds and view references of all four views and lowers the flag.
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

/**
 * 系统弹出框
 */
public final class ItemFeeDialog extends Dialog implements View.OnClickListener {

	/** 确定按钮 */
	private ImageButton okButton;
	/** 取消按钮 */
	private ImageButton cancelButton;
	/** 消息显示文本框 */
	private TextView messageText;
	/** 消息显示背景图片 */
	public ImageView messageImage;

	private Window window = null;
	TNTnew game;
	private ImageButton closeButton;

	public ItemFeeDialog(TNTnew context) {
		super(context, R.style.dialog_fullscreen);
		setContentView(R.layout.renpinjifeidialog);
		this.game = context;
		okButton = (ImageButton) this.findViewById(R.id.queding);
		cancelButton = (ImageButton) this.findViewById(R.id.quxiao);
		messageText = (TextView) this.findViewById(R.id.messagecontent);
		messageImage = (ImageView) this.findViewById(R.id.messagedrawable);
		closeButton = (ImageButton) this.findViewById(R.id.closeid);
		// Only the close button is wired to this dialog's onClick. The ok and cancel buttons need
		// setOkListener and setCancelListener.
		closeButton.setOnClickListener(this);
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

		show();
		game.dialogShowing = true;
	}

	/** 取消查看描述 */
	public void setCancelListener(android.view.View.OnClickListener listener) {
		if (cancelButton != null) {
			cancelButton.setOnClickListener(listener);
		}
	}

	/** 显示消息 */
	public void setMessage(CharSequence message) {
		// Takes a CharSequence, so styled or spanned text can be shown, not just plain strings.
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
		if (closeButton != null) {
			closeButton.setBackgroundDrawable(null);
			closeButton.destroyDrawingCache();
			closeButton = null;
		}
		messageText = null;
		game.dialogShowing = false;
	}

	public void onClick(android.view.View v) {
		// dismiss nulls closeButton, so a click arriving after dismissal fails this test and does
		// nothing.
		if(closeButton!=null&&closeButton.equals(v)){
			game.playSound(game.clickSoundId);
			// The engine is paused before dismiss. Closing this dialog leaves the game paused
			// rather than resuming it.
			if(game.gameView!=null&&game.gameView.engine!=null){
				game.gameView.engine.pause();
			}
			dismiss();
		}
			
	}
}
