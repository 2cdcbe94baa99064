/*
 * Full-screen dialog for a partner: setPartnerIndex fills in the name and image from
 * GameDataTable, and showWithAnimation displays the dialog. A tap on the background or outside the
 * dialog dismisses it. Dismissing records the partner in mapStates, pauses the engine, restores
 * music and sound, and clears dialogShowing. It also drops its views and game reference, so each
 * instance is shown once.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.xitong.util.GameDataTable;

public final class PartnerDialog extends Dialog {

	private Window window = null;
	private int partnerIndex=0;
	private RelativeLayout background;
	private ImageView imageView;
	private TextView nameView;
	private Resources resources;
	private TNTnew game;
	

	public PartnerDialog(TNTnew game) {
		super(game, R.style.dialog_fullscreen);
		setContentView(R.layout.huodexinhuobandialog);
		this.game=game;
		resources = this.game.getResources();
		background = (RelativeLayout) findViewById(R.id.huodexiaohuobanBackGround);
		background.setOnClickListener(new DismissClickListener(this));
		nameView=(TextView) findViewById(R.id.xiaohuobanname);
		imageView=(ImageView) findViewById(R.id.xiaohuobanimage);

		setCanceledOnTouchOutside(true);

	}

	public final void showWithAnimation() {
		// The window is pinned at offset 0,0 and made fully opaque before the background animation
		// starts and the dialog shows; the four achievement counters go up on every show.
		window = getWindow();
		WindowManager.LayoutParams layoutParams = window
				.getAttributes();
		layoutParams.x = 0;
		layoutParams.y = 0;
		layoutParams.alpha = 1.0f;
		window.setAttributes(layoutParams);
		Animation animation = AnimationUtils.loadAnimation(game,
				R.anim.interpolator_scale);
		background.startAnimation(animation);
		show();
		game.incrementAchievement(42);
		game.incrementAchievement(36);
		game.incrementAchievement(37);
		game.incrementAchievement(38);
		game.dialogShowing = true;

	}

	/**
	 * partnerIndex must index both plantNames and attackEffectImages; dismiss() marks the same
	 * entry.
	 */
	public final void setPartnerIndex(int partnerIndex) {
		this.partnerIndex = partnerIndex;
		nameView.setText(GameDataTable.plantNames[partnerIndex]);

		imageView.setBackgroundResource(GameDataTable.attackEffectImages[partnerIndex]);
	}

	/**
	 * mapStates is treated as rows of seven, so partner 9 sets row 1, column 2.
	 */
	@Override
	public final void dismiss() {
		// Mark this partner as obtained
		GameDataTable.mapStates[partnerIndex / 7][partnerIndex % 7] = 1;
		game.postTextMessage(222,"");
		super.dismiss();
		if (background != null) {
			background.removeAllViews();
			background.removeAllViewsInLayout();
			background.setBackgroundDrawable(null);
			background.destroyDrawingCache();
			background = null;
		}
		if (nameView != null) {
			nameView =null;

		}
		if (imageView != null) {
			imageView.destroyDrawingCache();
			imageView.setBackgroundDrawable(null);
			imageView = null;

		}

		// The engine, panel and audio steps run only when the game view and its engine exist;
		// dialogShowing is cleared either way.
		if (game.gameView!=null&&game.gameView.engine!=null) {
			game.gameView.engine.animationStopped = false;
			game.gameView.engine.pause();

			if (game.gamesPanel != null)
				game.gamesPanel.setVisibility(View.INVISIBLE);
			if (GameConfig.musicEnabled && game.bgMusic != null && !game.bgMusic.isPlaying())
				game.bgMusic.start();
			if (game.alertPlayer != null && GameConfig.soundEnabled && !game.alertPlayer.isPlaying())
				game.alertPlayer.start();
		}
		game.dialogShowing = false;
		// From here on the dialog holds no game or views, so showing another partner needs a new
		// instance.
		game = null;
		resources = null;
	}
}
