/*
 * Plays an animated intro of three image pages on the piantou layout, then hands off to the TNTnew
 * activity. onCreate sizes each view from an 800x480 design grid and loads the sound effects and
 * background track. It then chains the animations by passing most listeners the activity and the
 * animation that comes after theirs; starting page 1's slide sets the chain going. A stored
 * isMMlog marker decides the path: on the first run the skip button is hidden and two one-day
 * flags are written, while on later runs returnToMenu is called at once. returnToMenu writes that
 * marker, reloads ResourceManager and starts TNTnew, and playSound lets other classes trigger
 * effects.
 */
package com.brivira.mm.farmTD3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TeachActivity extends Activity { 
	 
    
	int page1Offset = 0;
	int page2Offset = 0;
	
	RelativeLayout page1Layout;
	RelativeLayout page2Layout;
	RelativeLayout page3Layout;
	
	/**
	 * Page 1 views, looked up and sized in onCreate; like the other page views they are
	 * package-private, so other classes in this package can reach them.
	 */
	ImageView page1LeftImage;
	ImageView page1LeftText;
	ImageView page1RightImage;
	ImageView page1CircleImage1;
	ImageView page1CircleImage2;
	ImageView page1RightText;
	ImageView page1Overlay;
	
	
	ImageView page2LeftImage;
	ImageView page2LeftImage2;
	ImageView page2RightImage;
	ImageView page2RightImage2;
	ImageView page2RightImage3;
	ImageView page2RightImage4;
	ImageView page2RightOverlay;	
	ImageView page2Overlay;
	
	ImageView page3LeftImage;
	ImageView page3LeftImage2;
	ImageView page3RightImage;
	ImageView page3RightImage2;
	ImageView page3RightImage3;
	ImageView page3Overlay;
	
	private Button skipButton;
	
    /**
     * Created in onCreate, then released and nulled in onDestroy; playSound checks it for null.
     */
    private SoundPool soundPool;
	
	/**
	 * Ids returned by SoundPool.load in onCreate, one per sound, for use with playSound.
	 */
	int enterSoundId;
	
	private int shakeSoundId;
	int fallSoundId;
	int dropVegSoundId;
	int fightSoundId;
	int arriveSoundId;
	int deliciousSoundId;
	int hurrySoundId;
	int zombieComeSoundId;
	int farmSoundId;
	
	/**
	 * Looping background track; returnToMenu stops, releases and nulls it, and onDestroy's null
	 * check relies on that to release it only once.
	 */
	private MediaPlayer bgmPlayer;	
	
	private int spareState = 0;
	
	/**
	 * Read from preferences under isMMlog, 0 when absent; returnToMenu writes 100001, and onCreate
	 * skips the intro when it reads that value back.
	 */
	private int loginState;
	
	/**
	 * Maps an x size on the 800-wide grid to screen pixels in double arithmetic, truncated by the
	 * cast. Example: a screen width of 1280 and width 166 give 1280 * 166 / 800 = 265.6, so 265.
	 */
	private static int scaleWidth(int width) {
		return (int) (1.0 * GameConfig.screenWidth * width / 800);
	}
	
	/**
	 * The same mapping for y on the 480-high grid: a screen height of 720 and 418 give 720 * 418 /
	 * 480 = 627.
	 */
	private static int scaleHeight(int height) {
		return (int) (1.0 * GameConfig.screenHeight * height / 480);
	}
	
	/**
	 * Ends the intro: stops and frees the music and stores the isMMlog marker 100001 so later
	 * launches skip the intro. It then rebuilds ResourceManager with init followed by load and
	 * starts TNTnew, finishing this activity so it does not stay on the back stack.
	 */
	public final void returnToMenu() {
		bgmPlayer.stop();
		bgmPlayer.release();
		bgmPlayer = null;
		SharedPreferences.Editor editor = TNTnew.prefs.edit();
		if(TNTnew.prefs != null) {
			editor.putInt("isMMlog", 100001);
			editor.commit();
		}
		ResourceManager.init();
		ResourceManager.load();

		startActivity(new Intent(this, TNTnew.class));
        finish();
	}
	
	/**
	 * Plays once at full volume on both channels, with priority 0, no loop and normal rate. It
	 * does nothing when GameConfig.soundEnabled is false or after onDestroy has nulled the pool,
	 * so listener calls that arrive late have no effect.
	 */
	public final void playSound(int soundId) {
		if(soundPool != null && GameConfig.soundEnabled) {
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
      super.onCreate(savedInstanceState);  
		
      // Window features must be requested before setContentView, so this and the fullscreen flags
      // come first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		  					WindowManager.LayoutParams.FLAG_FULLSCREEN);
      
      setContentView(R.layout.piantou);
      
      // If TNTnew has not set the shared preferences yet, this activity's own private preferences
      // are used instead, and the marker and one-day flags are stored there.
      if(TNTnew.prefs == null) {
    	  TNTnew.prefs = getPreferences(MODE_PRIVATE);
      }
      
      // Up to 10 sounds can play at once, on the music stream, so they follow the media volume.
      this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
      
      // SoundPool loads in the background, so a sound played before its load completes may not be
      // heard.
      enterSoundId = this.soundPool.load(this, R.raw.jinru1, 5);
      
      shakeSoundId = this.soundPool.load(this, R.raw.doudong, 5);
      fallSoundId = this.soundPool.load(this, R.raw.jiangshiluodi, 5);
      dropVegSoundId = this.soundPool.load(this, R.raw.xiajiucai, 5);
      fightSoundId = this.soundPool.load(this, R.raw.yiqifight, 5);
      arriveSoundId = this.soundPool.load(this, R.raw.wolaile, 5);
      deliciousSoundId = this.soundPool.load(this, R.raw.meiweiya, 5);
      hurrySoundId = this.soundPool.load(this, R.raw.kuaidaowl, 5);
      zombieComeSoundId = this.soundPool.load(this, R.raw.jiangshicome, 5);
      farmSoundId = this.soundPool.load(this, R.raw.nongchang, 5);
      
      
      // create returns a prepared player; looping keeps the track repeating until it is stopped.
      bgmPlayer = MediaPlayer.create(this, R.raw.piantou1);
      bgmPlayer.setLooping(true);
      if(this.bgmPlayer.isPlaying() == false && GameConfig.musicEnabled) {
      }
      
      skipButton = (Button)findViewById(R.id.tiaoguo);
      
      if(TNTnew.prefs != null) {
		loginState = TNTnew.prefs.getInt("isMMlog", 0);
      }
	  // First run: the skip button stays hidden and both one-day flags are written. Later runs go
	  // straight to returnToMenu.
	  if(loginState != 100001) {
		  skipButton.setVisibility(View.INVISIBLE);
		 
		  /**
		   * 第一次进入teachAcitivity 先设置花生和番茄各一天
		   */
		  TNTnew.prefs.edit().putBoolean("isUsePeanutForOneDay" ,  true).putBoolean("isUseTomatoForOneDay" ,  true).commit();
		 
	  } else {
		  returnToMenu();
	  }
      
      RelativeLayout.LayoutParams skipButtonParams = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();      
      // The skip button fills the grid's bottom-right corner: 634 + 166 = 800 and 418 + 62 = 480.
      skipButtonParams.leftMargin = scaleWidth(634);
      skipButtonParams.topMargin = scaleHeight(418);
      skipButtonParams.width = scaleWidth(166);
      skipButtonParams.height = scaleHeight(62);
      
      // TeachNextClickListener receives this activity; the button can only be clicked once
      // something makes it visible, since the first-run branch hides it.
      skipButton.setOnClickListener(new TeachNextClickListener(this));

      page1Layout = (RelativeLayout)findViewById(R.id.layout_page1);
      page2Layout = (RelativeLayout)findViewById(R.id.layout_page2);
      page3Layout = (RelativeLayout)findViewById(R.id.layout_page3);
      
      page1LeftImage = (ImageView)findViewById(R.id.img_zuo1_1);
      RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) page1LeftImage.getLayoutParams();      
      // The height is the full screen height, the same as scaleHeight(480).
      layoutParams1.width = scaleWidth(650);
      layoutParams1.height = GameConfig.screenHeight;
      
      page1LeftText = (ImageView)findViewById(R.id.wenzi_zuo1_1);
      RelativeLayout.LayoutParams layoutParamsText1 = (RelativeLayout.LayoutParams) page1LeftText.getLayoutParams();
      layoutParamsText1.leftMargin = 0;
      layoutParamsText1.topMargin = 0;
      layoutParamsText1.width = scaleWidth(580);
      layoutParamsText1.height = scaleHeight(53);
      
      page1RightImage = (ImageView)findViewById(R.id.img_you1_1);
      RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) page1RightImage.getLayoutParams();
      // 360 + 440 = 800, so page 1's right image ends at the right edge of the screen.
      layoutParams2.leftMargin = scaleWidth(360);
      layoutParams2.topMargin = 0;
      layoutParams2.width = scaleWidth(440);
      layoutParams2.height = scaleHeight(480);
      
      
      page1CircleImage1 = (ImageView)findViewById(R.id.img_quan1_1);     
      RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) page1CircleImage1.getLayoutParams();
      // The two circle images are small markers over the right image, spanning grid x 632 to 693.
      layoutParams3.leftMargin = scaleWidth(632);
      layoutParams3.topMargin = scaleHeight(141);
      layoutParams3.width = scaleWidth(37);
      layoutParams3.height = scaleHeight(16);
      
      page1CircleImage2 = (ImageView)findViewById(R.id.img_quan1_2);     
      RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) page1CircleImage2.getLayoutParams();
      layoutParams4.leftMargin = scaleWidth(647);


      layoutParams4.topMargin = scaleHeight(112);

      layoutParams4.width = scaleWidth(46);
      layoutParams4.height = scaleHeight(35);
      
      page1RightText = (ImageView)findViewById(R.id.wenzi_you1_1);
      RelativeLayout.LayoutParams layoutParamsText = (RelativeLayout.LayoutParams) page1RightText.getLayoutParams();
      layoutParamsText.leftMargin = scaleWidth(657);
      layoutParamsText.topMargin = scaleHeight(32);
      layoutParamsText.width = scaleWidth(137);
      layoutParamsText.height = scaleHeight(92);
      
      // The overlays are looked up but keep the size set in the layout file.
      page1Overlay = (ImageView)findViewById(R.id.img_zhedang1);
      
      page2RightImage = (ImageView)findViewById(R.id.img_you2_1);
      RelativeLayout.LayoutParams page2RightImageLayoutParams = (RelativeLayout.LayoutParams) page2RightImage.getLayoutParams();
      page2RightImageLayoutParams.leftMargin = scaleWidth(327);
      page2RightImageLayoutParams.topMargin = scaleHeight(0);
      page2RightImageLayoutParams.width = scaleWidth(473);
      page2RightImageLayoutParams.height = scaleHeight(480);    
      
      page2RightOverlay = (ImageView)findViewById(R.id.img_you2_5);      
      // A background alpha of 128 out of 255 makes this overlay about half transparent; its box
      // below matches page2RightImage exactly, so it covers it.
      page2RightOverlay.getBackground().setAlpha(128);
      RelativeLayout.LayoutParams page2RightOverlayLayoutParams = (RelativeLayout.LayoutParams) page2RightOverlay.getLayoutParams();
      page2RightOverlayLayoutParams.leftMargin = scaleWidth(327);
      page2RightOverlayLayoutParams.topMargin = scaleHeight(0);
      page2RightOverlayLayoutParams.width = scaleWidth(473);
      page2RightOverlayLayoutParams.height = scaleHeight(480);

      
      page2RightImage2 = (ImageView)findViewById(R.id.img_you2_2);
      RelativeLayout.LayoutParams page2RightImage2LayoutParams = (RelativeLayout.LayoutParams) page2RightImage2.getLayoutParams();
      page2RightImage2LayoutParams.leftMargin = scaleWidth(627);
      page2RightImage2LayoutParams.topMargin = scaleHeight(10);
      page2RightImage2LayoutParams.width = scaleWidth(112);
      page2RightImage2LayoutParams.height = scaleHeight(79);         
      
      
      page2RightImage3 = (ImageView)findViewById(R.id.img_you2_3);
      RelativeLayout.LayoutParams page2RightImage3LayoutParams = (RelativeLayout.LayoutParams) page2RightImage3.getLayoutParams();;
      page2RightImage3LayoutParams.leftMargin = scaleWidth(487);
      page2RightImage3LayoutParams.topMargin = scaleHeight(344);
      page2RightImage3LayoutParams.width = scaleWidth(196);
      page2RightImage3LayoutParams.height = scaleHeight(128);      
      
      page2RightImage4 = (ImageView)findViewById(R.id.img_you2_4);
      RelativeLayout.LayoutParams page2RightImage4LayoutParams = (RelativeLayout.LayoutParams) page2RightImage4.getLayoutParams();
      // 362 + 438 = 800 and 263 + 217 = 480, so this image sits in the bottom-right corner.
      page2RightImage4LayoutParams.leftMargin = scaleWidth(362);
      page2RightImage4LayoutParams.topMargin = scaleHeight(263);
      page2RightImage4LayoutParams.width = scaleWidth(438);
      page2RightImage4LayoutParams.height = scaleHeight(217);    
      
      page2LeftImage = (ImageView)findViewById(R.id.img_zuo2_1);
      RelativeLayout.LayoutParams page2LeftImageLayoutParams = (RelativeLayout.LayoutParams) page2LeftImage.getLayoutParams();
      // Page 2's left image spans x 0 to 352, so it overlaps the right image, which starts at 327.
      page2LeftImageLayoutParams.leftMargin = scaleWidth(0);
      page2LeftImageLayoutParams.topMargin = scaleHeight(0);
      page2LeftImageLayoutParams.width = scaleWidth(352);
      page2LeftImageLayoutParams.height = scaleHeight(480);
      
      page2LeftImage2 = (ImageView)findViewById(R.id.img_zuo2_2);
      RelativeLayout.LayoutParams page2LeftImage2LayoutParams = (RelativeLayout.LayoutParams) page2LeftImage2.getLayoutParams();
      page2LeftImage2LayoutParams.leftMargin = scaleWidth(7);
      page2LeftImage2LayoutParams.topMargin = scaleHeight(12);
      page2LeftImage2LayoutParams.width = scaleWidth(168);
      page2LeftImage2LayoutParams.height = scaleHeight(127);
            
      page2Overlay = (ImageView)findViewById(R.id.img_zhedang2);
      


      page3LeftImage = (ImageView)findViewById(R.id.img_zuo3_1);
      RelativeLayout.LayoutParams page3LeftImageLayoutParams = (RelativeLayout.LayoutParams) page3LeftImage.getLayoutParams();
      page3LeftImageLayoutParams.leftMargin = scaleWidth(0);
      page3LeftImageLayoutParams.topMargin = scaleHeight(0);
      page3LeftImageLayoutParams.width = scaleWidth(392);
      page3LeftImageLayoutParams.height = scaleHeight(480);
      
      page3LeftImage2 = (ImageView)findViewById(R.id.img_zuo3_2);
      RelativeLayout.LayoutParams page3LeftImage2LayoutParams = (RelativeLayout.LayoutParams) page3LeftImage2.getLayoutParams();
      page3LeftImage2LayoutParams.leftMargin = scaleWidth(32);
      page3LeftImage2LayoutParams.topMargin = scaleHeight(75);
      page3LeftImage2LayoutParams.width = scaleWidth(167);
      page3LeftImage2LayoutParams.height = scaleHeight(128);    
      
      page3RightImage = (ImageView)findViewById(R.id.img_you3_1);
      RelativeLayout.LayoutParams page3RightImageLayoutParams = (RelativeLayout.LayoutParams) page3RightImage.getLayoutParams();
      // Page 3's right images start at 171 and 209, so they overlap the left image, which spans 0
      // to 392.
      page3RightImageLayoutParams.leftMargin = scaleWidth(171);
      page3RightImageLayoutParams.topMargin = scaleHeight(0);
      page3RightImageLayoutParams.width = scaleWidth(630);
      page3RightImageLayoutParams.height = scaleHeight(480);
      
      page3RightImage2 = (ImageView)findViewById(R.id.img_you3_2);
      RelativeLayout.LayoutParams page3RightImage2LayoutParams = (RelativeLayout.LayoutParams) page3RightImage2.getLayoutParams();
      page3RightImage2LayoutParams.leftMargin = scaleWidth(505);
      page3RightImage2LayoutParams.topMargin = scaleHeight(53);
      page3RightImage2LayoutParams.width = scaleWidth(237);
      page3RightImage2LayoutParams.height = scaleHeight(154);    
      
      page3RightImage3 = (ImageView)findViewById(R.id.img_you3_3);
      RelativeLayout.LayoutParams page3RightImage3LayoutParams = (RelativeLayout.LayoutParams) page3RightImage3.getLayoutParams();
      page3RightImage3LayoutParams.leftMargin = scaleWidth(209);
      page3RightImage3LayoutParams.topMargin = scaleHeight(0);
      page3RightImage3LayoutParams.width = scaleWidth(592);    
      page3RightImage3LayoutParams.height = scaleHeight(480);   
      
      
      
      page3Overlay = (ImageView)findViewById(R.id.img_zhedang3);
      
      // The animations are built from the last step to the first; each listener starts the next one.
      AlphaAnimation alphaAnimation1Again = new AlphaAnimation(0, 1);
      alphaAnimation1Again.setDuration(1500);
      alphaAnimation1Again.setAnimationListener(new AnimEndNextListener(this));
      
      // Pulses between 90% and 100% about its centre, 100 ms each way. Because it repeats forever
      // it never ends by itself, so reaching alphaAnimation1Again is up to its listener.
      ScaleAnimation alphaAnimation4 = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);      
      alphaAnimation4.setRepeatCount(Animation.INFINITE);
      alphaAnimation4.setRepeatMode(Animation.REVERSE);
      alphaAnimation4.setDuration(100);
      alphaAnimation4.setAnimationListener(new AlphaRepeatListener(this, alphaAnimation1Again));
            
      // Shrinks from 150% to normal size in 200 ms; its listener is given the endless pulse above.
      ScaleAnimation alphaAnimation5 = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);
      alphaAnimation5.setDuration(200);
      alphaAnimation5.setAnimationListener(new ScaleEndListener(this, alphaAnimation4));
      
      // Has no listener of its own; it is handed to the shake's listener together with
      // alphaAnimation5.
      AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
      fadeOutAnimation.setDuration(100);
      
      new AlphaAnimation(1, 0).setDuration(1000);
      
      // Jitters the view by 2 px each way on both axes, switching every 30 ms and repeating
      // forever.
      TranslateAnimation shakeAnimation = new TranslateAnimation(-2, 2, -2, 2);
      shakeAnimation.setRepeatCount(Animation.INFINITE);
      shakeAnimation.setRepeatMode(Animation.REVERSE);
      shakeAnimation.setDuration(30);
      shakeAnimation.setAnimationListener(new WarningAlphaListener(this, fadeOutAnimation, alphaAnimation5));
      
      // Starts offset up and left by the full extent of page 3's left image and reaches its layout
      // place in 100 ms. On an 800x480 screen that box is 392 by 480, so the start offset is
      // (-392, -480).
      TranslateAnimation dropAnimation = new TranslateAnimation(
    		  -(page3LeftImageLayoutParams.leftMargin + page3LeftImageLayoutParams.width), 0,
    		  -(page3LeftImageLayoutParams.topMargin + page3LeftImageLayoutParams.height), 0);
      dropAnimation.setDuration(100);
      dropAnimation.setAnimationListener(new TranslateStartListener(this, shakeAnimation));
      
      // repeatCount 1 with REVERSE plays 90% to 100% over 1 s and back over another 1 s, so it
      // ends after 2 s.
      ScaleAnimation pulseAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);
      pulseAnimation.setRepeatCount(1);
      pulseAnimation.setRepeatMode(Animation.REVERSE);
      pulseAnimation.setDuration(1000);
      pulseAnimation.setAnimationListener(new TranslateRepeatListener(this, dropAnimation));
      
      AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
      fadeInAnimation.setDuration(1000);
      fadeInAnimation.setAnimationListener(new ScaleTranslateEndListener(this, pulseAnimation));

      // Pulses between 90% and 100%, 210 ms each way, without end; CounterAlphaListener is given
      // fadeInAnimation.
      ScaleAnimation alphaPage2LeftImage2Animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);
      alphaPage2LeftImage2Animation.setDuration(210);
      alphaPage2LeftImage2Animation.setRepeatCount(Animation.INFINITE);
      alphaPage2LeftImage2Animation.setRepeatMode(Animation.REVERSE);      
      alphaPage2LeftImage2Animation.setAnimationListener(new CounterAlphaListener(this, fadeInAnimation));
      
      // Grows between 110% and 120% of its size, 200 ms each way, so the view never returns to
      // normal size while this runs.
      ScaleAnimation page2RightImage4Animation = new ScaleAnimation(1.1f, 1.2f, 1.1f, 1.2f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);
      page2RightImage4Animation.setDuration(200);
      page2RightImage4Animation.setRepeatCount(Animation.INFINITE);
      page2RightImage4Animation.setRepeatMode(Animation.REVERSE);
      page2RightImage4Animation.setAnimationListener(new ScaleRepeatListener(this, alphaPage2LeftImage2Animation));
      
      // Without setRepeatMode the default RESTART applies, so repeatCount 1 plays the 150%-to-100%
      // zoom twice, 600 ms in total.
      ScaleAnimation alphaPage2LeftImage2Animation2 = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);
      alphaPage2LeftImage2Animation2.setDuration(300);
      alphaPage2LeftImage2Animation2.setRepeatCount(1);
      alphaPage2LeftImage2Animation2.setAnimationListener(new FlashAnimListener(this));
      
      ScaleAnimation alphaPage2LeftText2Animation2 = new ScaleAnimation(1.5f, 1f, 1.5f, 1f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);
      alphaPage2LeftText2Animation2.setDuration(300);
      // This listener is given two animations instead of one: page2RightImage4Animation and
      // alphaPage2LeftImage2Animation2.
      alphaPage2LeftText2Animation2.setAnimationListener(new DualScaleEndListener(this, page2RightImage4Animation, alphaPage2LeftImage2Animation2));
      
      // A slow 7 s fade-out with no listener, passed on to SceneFadeListener below.
      AlphaAnimation page2LeftImage2TextAnimation = new AlphaAnimation(1, 0);
      page2LeftImage2TextAnimation.setDuration(7000);
      
      // Blinks fully out and back, 100 ms each way, with no end.
      AlphaAnimation alphaPosChangeAnimation = new AlphaAnimation(1, 0);
      alphaPosChangeAnimation.setDuration(100);
      alphaPosChangeAnimation.setRepeatCount(Animation.INFINITE);
      alphaPosChangeAnimation.setRepeatMode(Animation.REVERSE);
      
      // Rocks between -2 and +2 degrees about its centre, 200 ms each way, forever.
      RotateAnimation rotateViewAnimation = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
      rotateViewAnimation.setDuration(200);
      rotateViewAnimation.setRepeatCount(Animation.INFINITE);
      rotateViewAnimation.setRepeatMode(Animation.REVERSE);
            
      ScaleAnimation alphaAnimation7 = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);
      alphaAnimation7.setDuration(1500);
      // SceneFadeListener receives four animations at once: the text zoom, the 7 s fade, the blink
      // and the rocking.
      alphaAnimation7.setAnimationListener(new SceneFadeListener(this,			
    		  alphaPage2LeftText2Animation2, page2LeftImage2TextAnimation, alphaPosChangeAnimation, rotateViewAnimation));      
      
      
      // Slides up from one screen height below to its place in 300 ms, since scaleHeight(480)
      // equals the screen height.
      TranslateAnimation animation8 = new TranslateAnimation(0, 0, scaleHeight(480), 0);
      animation8.setDuration(300);
      animation8.setAnimationListener(new ScaleOutListener(this, alphaAnimation7));
      
      
      AlphaAnimation alphaAnimation8 = new AlphaAnimation(0, 1);
      alphaAnimation8.setDuration(1000);
      alphaAnimation8.setAnimationListener(new TranslateEndListener(this, animation8));       
      
      
      ScaleAnimation page3LeftImage2AlphaAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f, 
    		  Animation.RELATIVE_TO_SELF, 0.5f);
      // A slow pulse, 2 s each way, repeating forever; DelayedAlphaListener is given
      // alphaAnimation8.
      page3LeftImage2AlphaAnimation.setDuration(2000);
      page3LeftImage2AlphaAnimation.setRepeatCount(Animation.INFINITE);
      page3LeftImage2AlphaAnimation.setRepeatMode(Animation.REVERSE);
                       
      page3LeftImage2AlphaAnimation.setAnimationListener(new DelayedAlphaListener(this, alphaAnimation8));      
      
      AlphaAnimation page3LeftImage2Animation = new AlphaAnimation(0, 1);
      page3LeftImage2Animation.setDuration(500);      
      page3LeftImage2Animation.setAnimationListener(new CounterResetListener(this, page3LeftImage2AlphaAnimation));
      
      AlphaAnimation alphaAnimation6 = new AlphaAnimation(0, 1);
      alphaAnimation6.setDuration(1000);
      alphaAnimation6.setAnimationListener(new TripleAlphaEndListener(this, page3LeftImage2Animation)); 
      
      // The first step of the chain: page 1's left image slides in from the right by
      // page3RightImage3's width, scaleWidth(592), for example 592 px on an 800-wide screen, over
      // 1 s.
      TranslateAnimation page1LeftImageAnimation = new TranslateAnimation(page3RightImage3LayoutParams.width, 0, 0, 0);
      page1LeftImageAnimation.setDuration(1000);
      page1LeftImageAnimation.setAnimationListener(new AlphaEndPhaseListener(this, alphaAnimation6));
      // Apart from the text fade below, this is the only animation started here; the others built
      // above are handed to listeners.
      page1LeftImage.startAnimation(page1LeftImageAnimation);
      
      AlphaAnimation page1TextAlphaAnimation = new AlphaAnimation(0, 1);
      page1TextAlphaAnimation.setDuration(500);
      // Made visible before its 500 ms fade-in, which runs alongside the slide instead of as part
      // of the chain.
      page1LeftText.setVisibility(View.VISIBLE);
      page1LeftText.startAnimation(page1TextAlphaAnimation);
  }	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the pool makes any later playSound call do nothing.
		if(soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		// This is null once returnToMenu has released it, so the player is released only once.
		if(bgmPlayer != null) {
			bgmPlayer.release();
		}
	}

	@Override
	public void onDetachedFromWindow() {
        try {
            // An IllegalArgumentException from the superclass is caught and dropped, so detaching
            // does not pass it on.
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException ex) {}
    }

	// Every key, including back, is consumed while the intro runs.
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
		// super is never called, so the default back handling never closes the activity; leaving
		// is up to the skip button's listener or a call to returnToMenu.
		return true;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
	        
	        // Touches get only the default Activity handling; this activity adds no touch response
	        // of its own.
	        return super.onTouchEvent(event);	           
	}
	
}
