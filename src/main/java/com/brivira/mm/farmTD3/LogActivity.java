package com.brivira.mm.farmTD3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jallatro.net.CommonUtils;

import unnamed.moshao;

/**
 * Logo screen: copies display metrics and saved sound settings into GameSettings, makes the window
 * fullscreen, and starts teachRunnable on the handler.
 */
public class LogActivity extends Activity {

	Context appContext;
	public ImageView logoView;
	public SharedPreferences preferences;
	public int logState;
	Handler handler = new ActivityHandler(this);
	int counter = 0;
	Runnable teachRunnable = new TickRunnable(this);
	
	public static boolean loggedIn = false;	

	// Marks the logo screen as seen and moves on to the tutorial.
	static void openTeachActivity(LogActivity activity) {
		loggedIn = true;
		SharedPreferences.Editor editor = activity.preferences.edit();
		if (activity.preferences != null) {
			// 100001 is the marker grantDailyItems checks; any other stored value, including the
			// default 0, lets it reset the one-day flags.
			editor.putInt("isMMlog", 100001);
			editor.commit();
		}
		activity.startActivity(new Intent(activity, TeachActivity.class));
	}

	/**
	 * Sets both one-day flags only while isMMlog is not 100001, so this stops once
	 * openTeachActivity has run. Does nothing when preferences is null.
	 */
	public final void grantDailyItems() {
		if (preferences != null) {
			logState = preferences.getInt("isMMlog", 0);
			if (logState != 100001)
				preferences.edit()
						.putBoolean("isUsePeanutForOneDay", true)
						.putBoolean("isUseTomatoForOneDay", true).commit();
		}
	}

 

	@Override
	public void onCreate(Bundle arg0) {
		moshao.toast(this);
		super.onCreate(arg0);
		DisplayMetrics d = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(d);

		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		GameSettings.effectsEnabled = settings.getBoolean("yinxiao", true);
		GameSettings.musicEnabled = settings.getBoolean("yinyue", true);
		GameSettings.vibrationEnabled = settings.getBoolean("zhendong", true);

		// Converts the density scale to dpi, e.g. 1.5 gives 240.
		GameSettings.densityDpi = d.density * 160.0F;
		// Scale against an 800x480 design; a 1280x720 screen gives 1.6 and 1.5.
		GameSettings.screenScaleX = (float) d.widthPixels / 800.0f;
		GameSettings.screenScaleY = (float) d.heightPixels / 480.0f;
		GameSettings.designWidth = 240.0f;

		GameSettings.ratioX = 1.0f;
		GameSettings.ratioY = 1.0f;
		GameSettings.uniformScaleLarge = GameSettings.screenScaleX;
		GameSettings.uniformScaleSmall = GameSettings.screenScaleY;
		GameSettings.baseScale = 1.0f;
		// uniformScaleLarge and uniformScaleSmall hold the larger and smaller of the two axis
		// scales.
		if (GameSettings.screenScaleY > GameSettings.screenScaleX) {
			GameSettings.uniformScaleLarge = GameSettings.screenScaleY;
			GameSettings.uniformScaleSmall = GameSettings.screenScaleX;
		}
		// Density 1.5 maps to 1.0, so density 3.0 gives 2.0.
		GameSettings.densityRatio = d.density / 1.5f;
		GameSettings.screenWidth = d.widthPixels;
		GameSettings.screenHeight = d.heightPixels;
		// ratioY was set to 1 above, so these are 440 and 457.
		GameSettings.barTopY = 440.0f * GameSettings.ratioY;
		GameSettings.barBottomY = 457.0f * GameSettings.ratioY;
		GameSettings.barMaxWidth = 400.0f;
		// Android requires requestWindowFeature before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setLayout(-1, -1);
		if (CommonUtils.isNetworkAvailable(this)) {
		new SoundThread(this).start();
		}
		setContentView(R.layout.log);

		this.logoView = (ImageView) findViewById(R.id.startlogo);
		logoView
				.setBackgroundResource(R.drawable.startlogo2);
		handler.post(teachRunnable);

		appContext = logoView.getContext();
		preferences = this.getPreferences(MODE_PRIVATE);
		if (GameSettings.ratioX > GameSettings.ratioY) {
			GameSettings.uniformScaleLarge = GameSettings.ratioX;
			GameSettings.uniformScaleSmall = GameSettings.ratioY;
		}
		GameSettings.densityRatio = d.density / 1.5f;
		GameSettings.screenWidth = d.widthPixels;
		GameSettings.screenHeight = d.heightPixels;

	}
}
