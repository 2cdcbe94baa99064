/*
 * Full-screen dialog offering an unlock gift, with an animated confirm button and a close button.
 * The constructor sets a looping frame animation as the confirm button's background and posts an
 * AnimationStarter, so the animation begins when the button's message queue runs it. Callers
 * attach the confirm action through setConfirmListener and open the dialog with showDialog. The
 * close button can step TNTnew.chapter back before dismissing, and dismiss clears button
 * backgrounds and nulls their fields.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.analytics.AppStats;

public final class UnlockGiftDialog extends Dialog implements View.OnClickListener {
	private Window window = null;
	private ImageButton otherButton;
	private ImageButton confirmButton;
	private ImageButton closeButton;
	TNTnew game;

	public UnlockGiftDialog(TNTnew gameActivity) {
		super(gameActivity, R.style.dialog_fullscreen);
		setContentView(R.layout.jiesuoguanqiadialog);
		this.game = gameActivity;
		this.confirmButton = (ImageButton) findViewById(R.id.queding);
		this.closeButton = (ImageButton) findViewById(R.id.closeid);
		this.closeButton.setOnClickListener(this);
		AnimationDrawable animationDrawable = (AnimationDrawable) this.game.getResources().getDrawable(R.anim.lingqu);
		// setOneShot(false) makes the frames loop instead of stopping on the last one.
		animationDrawable.setOneShot(false);
		animationDrawable.stop();
		this.confirmButton.setBackgroundDrawable(animationDrawable);
		this.confirmButton.post(new AnimationStarter(this, animationDrawable));
	}

	public final void showDialog() {
		setCancelable(false);
		this.window = getWindow();
		WindowManager.LayoutParams attributes = this.window.getAttributes();
		attributes.x = 0;
		attributes.y = 0;
		attributes.alpha = 1.0f;
		// The window is one pixel smaller than the screen in each direction; for example, 1280 by
		// 720 becomes 1279 by 719.
		this.window.setLayout(GameConfig.screenWidth - 1, GameConfig.screenHeight - 1);
		this.window.setAttributes(attributes);
		setTitle("系统");
		if (this.game.analytics != null) {
			AppStats.recordEvent("show_lingqulibao", "显示领取礼包页面", "");
		}
		show();
	}

	public final void setConfirmListener(View.OnClickListener onClickListener) {
		// After dismiss the button field is null, so a late call is ignored rather than throwing.
		if (this.confirmButton != null) {
			this.confirmButton.setOnClickListener(onClickListener);
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		if (this.otherButton != null) {
			this.otherButton.setBackgroundDrawable(null);
			this.otherButton = null;
		}
		if (this.confirmButton != null) {
			this.confirmButton.setBackgroundDrawable(null);
			this.confirmButton = null;
		}
		if (this.closeButton != null) {
			this.closeButton.setBackgroundDrawable(null);
			this.closeButton = null;
		}
	}

	@Override
	public final void onClick(View view) {
		if (view != null && this.closeButton != null && this.closeButton.equals(view)) {
			// The chapter counter is decremented only when screenState is 1; otherwise the dialog
			// just closes.
			if (this.game != null && this.game.screenState == 1) {
				TNTnew.chapter--;
			}
			dismiss();
		}
	}
}
