/*
 * Sets up the game's shared screen and sound settings before anything else draws, then leads into
 * the tutorial. onCreate fills static GameConfig fields from the display metrics and from the
 * sound settings saved in the "TNTnew" preferences. It then makes the window fullscreen and keeps
 * the screen on, shows the logo and posts teachRunnable to the handler. openTeachActivity writes
 * the marker 100001 under "isMMlog" in the activity-private preferences and starts TeachActivity.
 * grantDailyItems reads that same marker, so the two are tied through those preferences, which
 * onCreate assigns only after posting the runnable.
 */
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
 * Logo screen: copies display metrics and saved sound settings into GameConfig, makes the window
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
	
	/**
	 * Static, so it outlives this activity; set to true by openTeachActivity.
	 */
	public static boolean loggedIn = false;	

	// Marks the logo screen as seen and moves on to the tutorial.
	static void openTeachActivity(LogActivity activity) {
		loggedIn = true;
		SharedPreferences.Editor editor = activity.preferences.edit();
		if (activity.preferences != null) {
			editor.putInt("isMMlog", 100001);
			editor.commit();
		}
		activity.startActivity(new Intent(activity, TeachActivity.class));
	}

	/**
	 * Grants the two one-day flags only while the marker is anything other than 100001. For
	 * example, a first run reads the default 0 and writes both flags; once openTeachActivity has
	 * committed 100001, nothing is written.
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

		// The settings page saves these in the main activity's preferences (TNTnew.getPreferences).
		SharedPreferences settings = getSharedPreferences("TNTnew", MODE_PRIVATE);
		// Each setting defaults to true when no value has been saved yet.
		GameConfig.soundEnabled = settings.getBoolean("yinxiao", true);
		GameConfig.musicEnabled = settings.getBoolean("yinyue", true);
		GameConfig.vibrateEnabled = settings.getBoolean("zhendong", true);

		// Converts the density factor into dots per inch, for example 1.5 gives 240.
		GameConfig.density = d.density * 160.0F;
		// Scale factors relative to an 800x480 layout; a 1280x720 display gives 1.6 and 1.5.
		GameConfig.screenScaleX = (float) d.widthPixels / 800.0f;
		GameConfig.screenScaleY = (float) d.heightPixels / 480.0f;
		GameConfig.designWidth = 240.0f;

		GameConfig.ratioX = 1.0f;
		GameConfig.ratioY = 1.0f;
		// uniformScaleLarge ends up as the larger axis factor and uniformScaleSmall as the
		// smaller: with 1.6 and 1.5 they stay 1.6 and 1.5, while a portrait 720x1280 display swaps
		// them.
		GameConfig.uniformScaleLarge = GameConfig.screenScaleX;
		GameConfig.uniformScaleSmall = GameConfig.screenScaleY;
		GameConfig.baseScale = 1.0f;
		if (GameConfig.screenScaleY > GameConfig.screenScaleX) {
			GameConfig.uniformScaleLarge = GameConfig.screenScaleY;
			GameConfig.uniformScaleSmall = GameConfig.screenScaleX;
		}
		// Equals 1.0 at density 1.5; density 2.0 gives about 1.33.
		GameConfig.densityRatio = d.density / 1.5f;
		GameConfig.screenWidth = d.widthPixels;
		GameConfig.screenHeight = d.heightPixels;
		// ratioY is 1.0 here, so the bar spans 440 to 457 in layout units.
		GameConfig.barTopY = 440.0f * GameConfig.ratioY;
		GameConfig.barBottomY = 457.0f * GameConfig.ratioY;
		GameConfig.barMaxWidth = 400.0f;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// -1 is MATCH_PARENT for both width and height.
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
		if (GameConfig.ratioX > GameConfig.ratioY) {
			GameConfig.uniformScaleLarge = GameConfig.ratioX;
			GameConfig.uniformScaleSmall = GameConfig.ratioY;
		}
		GameConfig.densityRatio = d.density / 1.5f;
		GameConfig.screenWidth = d.widthPixels;
		GameConfig.screenHeight = d.heightPixels;

	}
}
