package com.brivira.mm.farmTD3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.CatalogDialog;
import com.brivira.mm.farmTD3.checkin.CheckInDialog;
import com.brivira.mm.farmTD3.checkin.CommonDialog;
import com.brivira.mm.farmTD3.checkin.ItemFeeDialog;
import com.brivira.mm.farmTD3.checkin.ItemTipDialog;
import com.brivira.mm.farmTD3.checkin.PartnerDialog;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import com.brivira.mm.farmTD3.checkin.RechargeDialog;
import com.brivira.mm.farmTD3.checkin.RechargeGiftDialog;
import com.brivira.mm.farmTD3.checkin.RedeemCodeDialog;
import com.brivira.mm.farmTD3.checkin.ServerManager;
import com.brivira.mm.farmTD3.checkin.UnlockGiftDialog;
import com.jallatro.analytics.AppStats;
import com.jallatro.net.CommonUtils;
import com.jallatro.xitong.fragments.AchievementStore;
import com.jallatro.xitong.fragments.TestApplication;
import com.jallatro.xitong.util.Achievement;
import com.jallatro.xitong.util.GameDataTable;
import com.sdk.net.request.RequestCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * The main activity: main menu, mode choice (challenge, renpin, sweep), map and level choice, the
 * game screen with its item bar, the system menu, item dialogs, sounds and payments. Sizes are
 * given in the 800x480 design and scaled to the screen.
 */
public class TNTnew extends FragmentActivity implements Handler.Callback, View.OnClickListener, View.OnTouchListener {

	public static SharedPreferences prefs;
	public static TNTnew instance;
	/** Map being played; levels are keyed chapter * 6 + level. Renpin maps are chapters 4 to 7. */
	public static int chapter;
	public static String appKey = "farmTD3";
	/** Channel name read from mmiap.xml, "" without one. */
	public static String appId = "";
	/** A chilli bomb burns; enemies walk at half speed (lightning storm). */
	public static boolean lajiaoActive, halfSpeed;

	public TNTView gameView;
	public RenPinView renPinView;
	public SaoDangChoiceMapView saodangView;
	public View menuLayout, boardFrame, actionPanel, gamesPanel, resultLayout, topImage, prevButton, nextButton, pauseButton, bannerImage;
	MenuView menuView;
	public TextView myScoreView;
	private View modeLayout, mapLayout, xitongLayout, hudLayout;
	private ViewPager pager;
	private RadioGroup mapGroup;
	private static final int[] PLANT_CARDS = { R.id.plant_hulu, R.id.plant_yumi, R.id.plant_huasheng, R.id.plant_fanqie };
	private static final int[] PLANT_IMAGES = { R.drawable.calabash_attack_1_1_1_1, R.drawable.corn_attack_1_1_1_1,
			R.drawable.peanut_attack_1_1_1_1, R.drawable.tomato_attack_1_1_1_1 };
	/** The boss card (GameDataTable.bossImages) of each boss type 1 to 10, as Enemy2 animates them. */
	private static final int[] BOSS_CARDS = { 7, 0, 5, 8, 6, 3, 2, 4, 1, 9 };
	private View turretPanel;
	private TextView upgradeButton, sellButton;
	private TextView hudText, resultText, levelInfoText, pageText, trophyText, chilliItem, lightningItem, pumpkinItem;
	private ImageView loadingImage;
	public List<View> itemViews = new ArrayList<View>();

	public Resources resources;
	public AppStats analytics;
	public Vibrator vibrator;
	public Handler handler = new Handler(this);
	private final Handler rotateHandler = new RotateImageHandler(this);
	public final DialogHost dialogHost = new DialogHost(this);
	private final Random random = new Random();

	private SoundPool soundPool;
	public int buttonSoundId, clickSoundId, buySoundId, errorSound, upgradeSoundId, dropMedalSoundId, explodeSoundId,
			fanqieSoundId, fanqieBranchOneSoundId, fanqieBranchTwoSoundId, huashengSoundId, huashengBranchOneSoundId,
			huashengBranchTwoSoundId, huluSoundId, huluBrothersSoundId, huluSlowSoundId, yumiMilkSoundId,
			yumiBranchTwoSoundId, gunSoundId, shootSoundId, fishSoundId, snowflakeSoundId, iceBurstSoundId,
			melonHarvestSoundId, plantSoundId, goSoundId, sweepHuashengSoundId, sweepLaserSoundId;
	/** Game music, menu music, and the looping alarm of a boss. */
	public MediaPlayer bgMusic, bgMusic2, alertPlayer;

	// Mode flags: renpin (luck) mode, sweep mode, and the pending tutorials.
	public boolean bossMode, blocked, noBossMode, modeSelectPending, autoFire, sweepTutorialPending, achievementsLocked;
	public int pendingType;
	// Level choice.
	public int[] cursorIndexes = new int[9];
	public int[][] levelDifficulties = new int[9][6];
	public int currentPage, currentPage2, difficulty = 1, screenState;
	public boolean levelsUnlocked, menuClicked, dirtyFlag, restartRequested;
	public long lastCheckTime, lastTouchTime2;
	private int selectedLevel = 1, menuOrigin;
	private boolean freshStart;
	// Renpin energy: free plays, 0 to 5, one more each hour.
	public int energy;
	// In-game state.
	public boolean gamePaused, nanguaHeld, lifeRestoreTutorial, pumpkinTutorial, lightningTutorial, dragging;
	public float touchX, touchY;
	private float dragX, dragY;
	public Drawable overlayDrawable, slowIcon, backgroundDrawable3;
	/** Golden kettles: bought in total (pref jiaoshuizonggongcishu), full ones, used ones and their cost in trophies. */
	public int baseLives, bonusTotal, bonusCount, coinCount, boostedBonusCount = 5, bonusScore, bonusStars;
	public int[] costArray = { 10, 20, 30 };
	/** Trial plays of the three sweep weapons. */
	public int[] sunValues = { 1, 1, 1 };
	private int shieldCount, sprayCount, huashengWeaponCount, fanqieWeaponCount;
	// Flags and counters the engine reads and writes.
	public boolean adShown2, addYuMiTurret, addHuaShengTurret, addFanQieTurret, autoSpawn, autoStart, bombGiven, firstGuide = true,
			tutorialFlag, isAnimating, hasLightningGift, hasMelonGift, wavesDone, paused, flagAB, flagAC, flagAE, flagAF, flagAG, flagBD;
	public int saveSlot, challengeStage, chargeProgress, chargeTotal = 1, bishaLevel, slowLevel, selectedSlot;
	public long beginTime, elapsedMillis2, lajiaoStartTime, halfSpeedStart;
	// Dialogs and payments.
	public Dialog dialog, loadingDialog;
	private CommonDialog exitPrompt, guideDialog, pauseDialog;
	private ItemTipDialog chilliDialog;
	public boolean dialogShowing, dialogOpen, eventOpen, levelPending;
	/** Item a rmb2daoju purchase grants: -1 trophies, 2 life, 3 pumpkin, 4 lightning, 5 chilli, 6 renpin energy. */
	public int difficultyLevel, mapIndex;
	private String payItem = "";
	// Achievements and ranking.
	public List<Achievement> achievementList = new ArrayList<Achievement>();
	public int countGt;
	// Loading animation and the rocking image of RotateImageHandler.
	public volatile boolean isLoading;
	public int currentIndex;
	public long startTime;
	public int rotateAngle, rotateViewId, rotateDrawableId;
	public boolean rotateUp = true;
	private final String[] hud = new String[13];

	/** Design width units (800 wide) to pixels: 634 gives 1014 on a 1280-wide screen. */
	public static int scaleWidth(int width) {
		return (int) (1.0 * GameConfig.screenWidth * width / 800);
	}

	/** Design height units (480 high) to pixels. */
	public static int scaleHeight(int height) {
		return (int) (1.0 * GameConfig.screenHeight * height / 480);
	}

	/** A design text size scaled to the screen and given back in sp, for setTextSize. */
	public static int scaleWidthZoomed(int size) {
		return (int) (scaleWidth(size) * 160 / GameConfig.density);
	}

	public static BitmapDrawable bitmapToDrawable(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setAntiAlias(true);
		drawable.setTargetDensity((int) GameConfig.density);
		return drawable;
	}

	/** Counts the single-byte characters, which take half the width of a Chinese one. */
	public static int countAsciiChars(String text) {
		int count = 0;
		for (int i = 0; i < text.length(); i++)
			if (text.charAt(i) < 128)
				count++;
		return count;
	}

	public static int[] reverseArray(int[] values) {
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = values[values.length - 1 - i];
		return result;
	}

	public static int[] copyArray(int[] values) {
		return values.clone();
	}

	/** The player id the game server logs in with: the SIM's subscriber id. */
	public static String getAgent(Context context) {
		return CommonUtils.getSubscriberId(context);
	}

	/** The device half of the server login. */
	public static String getDeviceKey() {
		return android.os.Build.SERIAL;
	}

	/** Special (flickering) enemies drop the lightning gift, the others the melon gift. */
	public static boolean isSpecialPlant(Enemy2 enemy) {
		return enemy.colorFlicker;
	}

	/** Sweep map 1 is always open; the others need the "maplock" unlock. */
	public static void checkMapLock() {
		instance.levelsUnlocked = instance.currentPage == 0 || prefs.getBoolean("maplock", false);
	}

	/** Chapter 0 is open; the other chapters need their "maplock" unlock (chapter 0 keys it without a number). */
	public static void prepareChapter(TNTnew activity) {
		activity.levelsUnlocked = chapter == 0 || prefs.getBoolean("maplock" + chapter, false) || prefs.getBoolean("maplock", false);
		activity.currentPage2 = activity.cursorIndexes[chapter];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		prefs = getPreferences(MODE_PRIVATE);
		resources = getResources();
		loadScreenSize();
		String channel = ChannelReader.readChannelName(this);
		if (channel != null)
			appId = channel;
		analytics = new AppStats(this, appKey, appId);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		loadSounds();
		readProgress();
		ServerManager.game = this;
		ServerManager.getInstance().registerListeners();
		// The engine built by the layout reads the activity and ResourceManager's context.
		GameEngine.activity = this;
		ResourceManager.getInstance().loadSceneResources(this);
		setContentView(R.layout.main);
		bindViews();
		gameView.engine.setActivity(this);
		gameView.engine.setHandler(handler);
		renPinView.setHandler(handler);
		renPinView.setGameData(this);
		renPinView.bindTouch(new NoOpTouchListener(this), new GameActionListener(this));
		PayManager.getInstance(this, this);
		loadAchievements();
		showMenu();
		rotateHandler.sendEmptyMessage(1);
		rotateHandler.sendEmptyMessageDelayed(0, 1500L);
	}

	private void loadSounds() {
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		buttonSoundId = soundPool.load(this, R.raw.anniu, 1);
		clickSoundId = soundPool.load(this, R.raw.dianji, 1);
		buySoundId = soundPool.load(this, R.raw.goumai, 1);
		errorSound = soundPool.load(this, R.raw.cuowu, 1);
		upgradeSoundId = soundPool.load(this, R.raw.shengji, 1);
		dropMedalSoundId = soundPool.load(this, R.raw.diaoluo, 1);
		explodeSoundId = soundPool.load(this, R.raw.baozha, 1);
		fanqieSoundId = soundPool.load(this, R.raw.fanqie, 1);
		fanqieBranchOneSoundId = soundPool.load(this, R.raw.fanqie1, 1);
		fanqieBranchTwoSoundId = soundPool.load(this, R.raw.fanqie2, 1);
		huashengSoundId = soundPool.load(this, R.raw.huasheng, 1);
		huashengBranchOneSoundId = soundPool.load(this, R.raw.huasheng1, 1);
		huashengBranchTwoSoundId = soundPool.load(this, R.raw.huasheng2, 1);
		huluSoundId = soundPool.load(this, R.raw.hulu, 1);
		huluBrothersSoundId = soundPool.load(this, R.raw.huluxiongdi, 1);
		huluSlowSoundId = soundPool.load(this, R.raw.hulujiansu, 1);
		yumiMilkSoundId = soundPool.load(this, R.raw.yuminiunai, 1);
		yumiBranchTwoSoundId = soundPool.load(this, R.raw.yumi2, 1);
		gunSoundId = soundPool.load(this, R.raw.qiang, 1);
		shootSoundId = soundPool.load(this, R.raw.sheji, 1);
		fishSoundId = soundPool.load(this, R.raw.yu, 1);
		snowflakeSoundId = soundPool.load(this, R.raw.xuehua, 1);
		iceBurstSoundId = soundPool.load(this, R.raw.bingbao, 1);
		melonHarvestSoundId = soundPool.load(this, R.raw.shouhuo, 1);
		plantSoundId = soundPool.load(this, R.raw.zhongzhi, 1);
		goSoundId = soundPool.load(this, R.raw.kaishi, 1);
		sweepHuashengSoundId = soundPool.load(this, R.raw.hengsaohuasheng, 1);
		sweepLaserSoundId = soundPool.load(this, R.raw.hengsaojiguang, 1);
		bgMusic = MediaPlayer.create(this, R.raw.youxi);
		bgMusic.setLooping(true);
		bgMusic2 = MediaPlayer.create(this, R.raw.zhujiemian);
		bgMusic2.setLooping(true);
	}

	/** Stored progress: renpin energy, kettles, tutorials still to play, plants planted once. */
	private void readProgress() {
		energy = prefs.getInt("renpinmianfeicishu", 5);
		baseLives = prefs.getInt("jiaoshuizonggongcishu", 0);
		achievementsLocked = prefs.getBoolean("guide", true);
		sweepTutorialPending = prefs.getBoolean("hengsaojiaoxue", true);
		autoFire = prefs.getBoolean("renpinjiaoxue", true);
		lifeRestoreTutorial = prefs.getBoolean("shengminghuifujiaoxue", true);
		pumpkinTutorial = prefs.getBoolean("nanguaweishijiaoxue", true);
		lightningTutorial = prefs.getBoolean("shandianfengbaojiaoxue", true);
		adShown2 = !prefs.getBoolean("addTurretHuLu", false);
		addYuMiTurret = !prefs.getBoolean("addTurretYuMi", false);
		addHuaShengTurret = !prefs.getBoolean("addTurretHuaSheng", false);
		addFanQieTurret = !prefs.getBoolean("addTurretFanQie", false);
		for (int c = 0; c < levelDifficulties.length; c++)
			for (int l = 0; l < 6; l++)
				levelDifficulties[c][l] = 1;
	}

	private void bindViews() {
		gameView = (TNTView) findViewById(R.id.game_view);
		gameView.setOnTouchListener(this);
		renPinView = (RenPinView) findViewById(R.id.renpin_view);
		saodangView = (SaoDangChoiceMapView) findViewById(R.id.saodang_view);
		hudLayout = findViewById(R.id.layout_hud);
		hudText = (TextView) findViewById(R.id.text_hud);
		pauseButton = findViewById(R.id.img_speed);
		slowIcon = loadBitmapDrawable(R.drawable.anniu2);
		backgroundDrawable3 = loadBitmapDrawable(R.drawable.anniu1);
		pauseButton.setBackgroundDrawable(backgroundDrawable3);
		actionPanel = findViewById(R.id.layout_items);
		bannerImage = findViewById(R.id.item_life);
		chilliItem = (TextView) findViewById(R.id.item_chilli);
		lightningItem = (TextView) findViewById(R.id.item_lightning);
		pumpkinItem = (TextView) findViewById(R.id.item_pumpkin);
		resultLayout = findViewById(R.id.layout_result);
		topImage = findViewById(R.id.img_result_top);
		resultText = (TextView) findViewById(R.id.text_result);
		findViewById(R.id.btn_result_retry).setOnClickListener(new ThrottledClickListener(this));
		menuLayout = findViewById(R.id.layout_menu);
		menuView = new MenuView(this);
		((ViewGroup) menuLayout).addView(menuView, 0);
		trophyText = (TextView) findViewById(R.id.text_trophies);
		findViewById(R.id.btn_start).setOnClickListener(new StartGameClickListener(this));
		findViewById(R.id.btn_system).setOnClickListener(new ActionClickListener(this));
		findViewById(R.id.btn_duihuan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRedeemCode();
			}
		});
		modeLayout = findViewById(R.id.layout_mode);
		findViewById(R.id.btn_challenge).setOnClickListener(new ChallengeModeClickListener(this));
		findViewById(R.id.btn_renpin).setOnClickListener(new RenpinModeClickListener(this));
		findViewById(R.id.btn_saodang).setOnClickListener(new ScanModeClickListener(this));
		mapLayout = findViewById(R.id.layout_map);
		LinearLayout mapList = (LinearLayout) findViewById(R.id.layout_map_list);
		for (int i = 0; i < 5; i++) {
			ImageView map = new ImageView(this);
			map.setImageDrawable(loadBitmapDrawable(GameDataTable.mapImages[i * 6]));
			map.setOnClickListener(new GameModeClickListener(this, i));
			mapList.addView(map, new LinearLayout.LayoutParams(scaleWidth(140), scaleHeight(84)));
		}
		findViewById(R.id.btn_map_back).setOnClickListener(new ModeSelectClickListener(this));
		boardFrame = findViewById(R.id.layout_level);
		mapGroup = (RadioGroup) findViewById(R.id.group_map);
		mapGroup.setOnCheckedChangeListener(new MapTabCheckListener(this));
		pager = (ViewPager) findViewById(R.id.pager_level);
		prevButton = findViewById(R.id.btn_prev);
		nextButton = findViewById(R.id.btn_next);
		levelInfoText = (TextView) findViewById(R.id.text_level_info);
		pageText = (TextView) findViewById(R.id.text_page);
		findViewById(R.id.btn_level_back).setOnClickListener(new ModeSelectClickListener(this));
		xitongLayout = findViewById(R.id.layout_xitong);
		gamesPanel = findViewById(R.id.layout_wait);
		int[] clickable = { R.id.img_pause, R.id.img_speed, R.id.item_life, R.id.item_chilli, R.id.item_lightning, R.id.item_pumpkin,
				R.id.btn_result_back, R.id.btn_result_next, R.id.btn_mode_back, R.id.btn_prev, R.id.btn_next, R.id.btn_easy,
				R.id.btn_normal, R.id.btn_hard, R.id.btn_xitong_back, R.id.btn_xitong_qianghua, R.id.btn_xitong_chongzhi,
				R.id.btn_xitong_daoju, R.id.btn_xitong_ranking, R.id.btn_xitong_tujian, R.id.btn_xitong_chengjiu,
				R.id.btn_xitong_help, R.id.btn_xitong_setting, R.id.btn_xitong_about };
		for (int id : clickable)
			findViewById(id).setOnClickListener(this);
		for (int i = 0; i < PLANT_CARDS.length; i++) {
			TextView card = (TextView) findViewById(PLANT_CARDS[i]);
			card.setText(String.valueOf(GameConfig.upgradeCosts[i][0][0]));
			card.setOnClickListener(this);
		}
		turretPanel = findViewById(R.id.layout_turret);
		upgradeButton = (TextView) findViewById(R.id.btn_upgrade);
		upgradeButton.setOnClickListener(this);
		sellButton = (TextView) findViewById(R.id.btn_sell);
		sellButton.setOnClickListener(this);
	}

	/** Reads the display metrics into GameConfig's screen fields, as LogActivity does at launch. */
	public void loadScreenSize() {
		DisplayMetrics d = getResources().getDisplayMetrics();
		GameConfig.screenWidth = d.widthPixels;
		GameConfig.screenHeight = d.heightPixels;
		GameConfig.screenScaleX = d.widthPixels / 800.0f;
		GameConfig.screenScaleY = d.heightPixels / 480.0f;
		GameConfig.density = d.density * 160.0f;
		GameConfig.densityRatio = d.density / 1.5f;
	}

	// ---- loaders, sounds and messages

	public BitmapDrawable loadBitmapDrawable(int resId) {
		return bitmapToDrawable(ResourceManager.loadBitmap(this, resId));
	}

	/** A drawable for the engine's sprites, decoded at the 240 dpi design density. */
	public BitmapDrawable loadDrawable(int resId) {
		return bitmapToDrawable(ResourceManager.loadScaledBitmap(this, resId));
	}

	/** A button background showing the second image while pressed. */
	public StateListDrawable createStateDrawable(int normalId, int pressedId) {
		return ButtonStateView.createStateDrawable(loadBitmapDrawable(normalId), loadBitmapDrawable(pressedId));
	}

	public void playSound(int soundId) {
		if (soundPool != null && GameConfig.soundEnabled)
			soundPool.play(soundId, 1, 1, 0, 0, 1);
	}

	public void playClickSound() {
		playSound(clickSoundId);
	}

	/** A short toast; callable from any thread. */
	public void sendTextMessage(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(TNTnew.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Posts a message to the handler in the engine's form. */
	public void postTextMessage(int key, String text) {
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("key", key);
		bundle.putString("text", text);
		bundle.putInt("viz", 0);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The chilli bomb being dragged, in design units. */
	public float getRatioX() {
		return dragX;
	}

	public float getRatioY() {
		return dragY;
	}

	private void playMusic(MediaPlayer music) {
		MediaPlayer other = music == bgMusic ? bgMusic2 : bgMusic;
		if (other.isPlaying())
			other.pause();
		if (GameConfig.musicEnabled && !music.isPlaying())
			music.start();
	}

	/** Messages from the engine and the helpers: Bundle keys "key", "text" and "viz". */
	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		int key = data.getInt("key");
		String text = data.getString("text");
		int viz = data.getInt("viz");
		switch (key) {
		case 1:
			// The speed the engine runs at: the speed button shows it, as toggleSpeed sets it.
			pauseButton.setBackgroundDrawable("fastest".equals(text) ? slowIcon : backgroundDrawable3);
			break;
		case 5: case 6: case 7: case 8: case 9: case 12:
			// 12 is the cash after each kill (addScore), 7 the cash at a wave's start: both are the HUD's 金币.
			hud[key == 12 ? 7 : key] = text;
			refreshHud();
			break;
		case 10:
			// Once the last wave is over the engine reports it each frame: a renpin play is then won.
			if (bossMode) {
				if (text.equals(hud[10]))
					gameView.engine.finished = true;
				hud[key] = text;
				refreshHud();
				break;
			}
			// A wave is beaten; past the last one advanceWave repeats this until the level is closed.
			int last = achievementsLocked || flagAC ? 1 : GameConfig.waveThresholds[chapter][selectedLevel - 1][difficulty - 1];
			if (wavesDone || blocked || Integer.parseInt(text) != last)
				break;
			wavesDone = true;
			gameView.engine.finished = true;
			gameView.engine.sendTrue();
			if (achievementsLocked)
				showPhaseDialog();
			else
				gameView.engine.saveProgress();
			break;
		case 2:
			gamePaused = "true".equals(text);
			break;
		case 15:
			playSound(Integer.parseInt(text));
			break;
		case 102:
			playMusic(bgMusic);
			break;
		case 111:
			// start() announces "0" before the first wave: the count shown is the engine's.
			hud[0] = String.valueOf(GameConfig.lives);
			refreshHud();
			// A renpin play ends when the lives are gone; a sweep game when its energy is spent: its result (phase 5).
			if (bossMode && GameConfig.lives <= 0)
				gameView.engine.finished = true;
			else if (blocked && GameConfig.lives <= 0) {
				GameEngine.phase = 5;
				gameView.engine.finished = true;
			} else if (GameConfig.lives <= 0 && screenState >= 10 && screenState <= 13 && !dialogShowing)
				showGameOver();
			break;
		case 201:
			// The engine repeats 201 for as long as its level stays finished: the first one is taken (a tutorial
			// step that goes on clears finished, so the repeats queued before it show no second dialog).
			if (gameView.engine.gameOver && gameView.engine.finished) {
				gameView.engine.gameOver = false;
				showPhaseDialog();
			}
			break;
		case 203:
			hasMelonGift = true;
			giveGift(4, "南瓜卫士");
			break;
		case 204:
			hasLightningGift = true;
			giveGift(3, "闪电风暴");
			break;
		case 205:
			bombGiven = true;
			giveGift(2, "辣椒炸弹");
			break;
		case 206:
			if (loadingImage != null)
				loadingImage.setImageResource(currentIndex);
			break;
		case 207:
			showGameScreen();
			break;
		case 208:
			// A boss kind met for the first time (the engine keeps that): its card, while the game waits.
			CatalogDialog card = new CatalogDialog(this);
			card.showEnemyInfo(BOSS_CARDS[viz - 1]);
			card.showFullScreen();
			break;
		case 209:
			refreshTrophies();
			break;
		case 215:
			growSeedling(gameView.engine.hero);
			break;
		case 210:
			updateItemCounts();
			break;
		case 217:
			bonusScore = Integer.parseInt(text);
			String[] result = { String.valueOf(Math.abs(gameView.engine.getScore())), String.valueOf(gameView.engine.killCount),
					String.valueOf(coinCount), String.valueOf(gameView.engine.getStarCount()), text };
			if (bossMode || blocked)
				onModeLevelWon(result[0], result[1], result[2], result[3], result[4]);
			else
				onLevelWon(result[0], result[1], result[2], result[3], result[4]);
			break;
		case 221:
			// Sent in sweep alone, where the HUD's 8 is the kill count, not the wave.
			hud[8] = String.valueOf(gameView.engine.deadCount);
			refreshHud();
			gameView.engine.startWave(viz);
			break;
		case 222:
			gamesPanel.setVisibility(View.INVISIBLE);
			gameView.engine.pause();
			break;
		case 227:
			sendTextMessage("金币不足");
			break;
		case 229:
		case 231:
			// Lives are running low: the first time, the life restore is taught.
			if (lifeRestoreTutorial) {
				screenState = 13;
				showItemTip(2, "shengminghuifu");
			} else
				sendTextMessage("生命不多了,快使用生命恢复!");
			break;
		}
		return true;
	}

	private void refreshHud() {
		hudText.setText("生命 " + hud[0] + "   金币 " + hud[7] + (blocked ? "   消灭 " : "   波数 ") + hud[8] + "   得分 " + hud[5] + "   勋章 " + getTrophyTotal() + "   " + hud[9]);
	}

	/** A free item from a gift: counted for the level and stored. */
	private void giveGift(int itemType, String name) {
		new ItemUseCallback(gameView.engine, itemType).onReady();
		sendTextMessage("获得" + name);
	}

	/** The end of a tutorial step or of a level, by GameEngine.phase. */
	private void showPhaseDialog() {
		CommonDialog d = new CommonDialog(this);
		switch (GameEngine.phase) {
		case 1:
			d.setMessage("新手引导完成,开始挑战吧!");
			d.setOkListener(new GuideDismissListener(this, d));
			d.setCancelListener(new GuideDismissListener(this, d));
			break;
		case 8:
			d.setMessage("怪物冲进了农场,再试一次吧!");
			d.setOkListener(new LevelStartListener(this, String.valueOf(selectedLevel)));
			d.setCancelListener(new GuideDismissListener(this, d));
			guideDialog = d;
			break;
		case 12:
			d.setMessage("必杀槽已满,点击必杀释放!");
			d.setOkListener(new DismissHideListener(this, d));
			d.setCancelListener(new DismissHideListener(this, d));
			// The sweep tutorial goes on: the kill is ready, and once it is released the tutorial
			// ends when the field is clear (the engine's next finish, phase 13).
			GameEngine engine = gameView.engine;
			engine.sendTrue();
			gamesPanel.setVisibility(View.VISIBLE);
			engine.finished = false;
			engine.gameOver = true;
			engine.bonusEnabled = true;
			firstGuide = false;
			autoStart = true;
			break;
		case 10:
			// The renpin tutorial: at its start it teaches watering (a RenPinView tip); after the first
			// watering (challengeStage 2, ResultCallback) it ends.
			if (challengeStage != 2) {
				gameView.engine.finished = false;
				gameView.engine.gameOver = true;
				d.setMessage("给幼苗浇水，就能长出植物。");
				d.setOkListener(new DismissHideListener(this, d));
				d.setCancelListener(new DismissHideListener(this, d));
				break;
			}
		default:
			if (bossMode)
				gameView.engine.gameOver = false;
			if (GameEngine.phase == 10)
				autoFire = false;
			// The sweep tutorial is over: its flags, which the engine reads in every mode, go with it.
			if (GameEngine.phase == 13)
				sweepTutorialPending = flagAB = autoStart = false;
			prefs.edit().putBoolean("renpinjiaoxue", autoFire).putBoolean("hengsaojiaoxue", sweepTutorialPending).commit();
			gameView.engine.saveProgress();
			return;
		}
		d.showDialog();
	}

	// ---- screens

	private void showOnly(View screen) {
		View[] screens = { menuLayout, modeLayout, mapLayout, boardFrame, xitongLayout, renPinView, saodangView, gameView, hudLayout, resultLayout };
		for (View v : screens)
			v.setVisibility(v == screen ? View.VISIBLE : View.GONE);
		menuView.setRunning(screen == menuLayout);
		if (screen != gameView)
			playMusic(bgMusic2);
		refreshTrophies();
	}

	private void showMenu() {
		screenState = 0;
		menuView.restart();
		showOnly(menuLayout);
	}

	private void showModeChoice() {
		screenState = 2;
		modeSelectPending = true;
		// The guide's flag, cleared by a renpin or sweep play, is pending again while the guide is not done.
		achievementsLocked = prefs.getBoolean("guide", true);
		showOnly(modeLayout);
	}

	/**
	 * Switches screens: target 0 restarts the level (from the level screen or the result panel),
	 * 2 opens the mode choice, 3 the system menu on its item shop (from renpin 4 and sweep 5) or
	 * on its first page. origin is the screen asking, where the system menu goes back to.
	 */
	public void setupView(int target, int origin) {
		switch (target) {
		case 0:
			restartRequested = false;
			menuClicked = false;
			enterLevel(true, selectedLevel);
			break;
		case 2:
			showModeChoice();
			break;
		case 3:
			menuOrigin = origin;
			screenState = 3;
			showOnly(xitongLayout);
			openSystemPage(origin >= 4 ? 1 : 0);
			break;
		}
	}

	/** The main menu's system button. */
	public void handleActionClick() {
		playSound(buttonSoundId);
		setupView(3, screenState);
	}

	/** The recharge tab (2) opens its dialog over the page shown; the other tabs put their page in. */
	private void openSystemPage(int page) {
		if (page == 2) {
			openRecharge();
			return;
		}
		Fragment fragment = (Fragment) TestApplication.fragmentList.get(page);
		// The support library's replace takes a page put in again out of the container: the shown (added) tab stays as it is.
		if (!fragment.isAdded())
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, fragment).commit();
	}

	/** The recharge page: the gift dialog (the monthly pack, or Telecom's gift), whose close opens the recharge dialog. */
	public void openRecharge() {
		RechargeGiftDialog gift = new RechargeGiftDialog(this);
		gift.setAnimationListener(new ExchangeAnimationEndListener(this, gift));
		eventOpen = true;
		gift.showWithAnimation();
	}

	/** Challenge maps: five map cards, each opening its levels. */
	public void setupMapChoice() {
		screenState = 5;
		showOnly(mapLayout);
	}

	/** The newbie guide offer on the first challenge: play the guide level, or skip it. */
	public void expandAchievementList(boolean offer, int level) {
		if (!offer) {
			enterLevel(true, level);
			return;
		}
		guideDialog = new CommonDialog(this);
		guideDialog.setMessage("第一次来农场?先玩一局新手引导吧!");
		guideDialog.setOkListener(new LevelStartListener(this, String.valueOf(level)));
		guideDialog.setCancelListener(new GuideDismissListener(this, guideDialog));
		guideDialog.showDialog();
	}

	/** The six levels of the chapter in a pager, with map tabs and difficulty buttons. */
	public void showLevelScreen() {
		// Like the map choice, back leads to the mode choice.
		screenState = 5;
		blocked = false;
		prepareChapter(this);
		showOnly(boardFrame);
		mapGroup.setVisibility(View.VISIBLE);
		findViewById(R.id.layout_nandu).setVisibility(View.VISIBLE);
		findViewById(R.id.text_hengsao_tishi).setVisibility(View.GONE);
		mapGroup.setOnCheckedChangeListener(null);
		mapGroup.check(mapGroup.getChildAt(chapter % 5).getId());
		mapGroup.setOnCheckedChangeListener(new MapTabCheckListener(this));
		itemViews.clear();
		for (int i = 0; i < 6; i++)
			itemViews.add(pagerImage(GameDataTable.mapImages[(chapter % 5) * 6 + i]));
		pager.setAdapter(new MapPagerAdapter(this));
		pager.setOnPageChangeListener(new MenuPageChangeListener(this));
		pager.setCurrentItem(cursorIndexes[chapter]);
		selectLevelPage(cursorIndexes[chapter]);
	}

	private void selectLevelPage(int page) {
		currentPage2 = page;
		prevButton.setVisibility(page == 0 ? View.GONE : View.VISIBLE);
		nextButton.setVisibility(page == 5 ? View.GONE : View.VISIBLE);
		refreshLevelButton(page);
		showResult();
		refreshPageData();
		setPageNumber(page + 1);
	}

	private ImageView pagerImage(int resId) {
		ImageView image = new ImageView(this);
		image.setId(R.id.img_background);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageDrawable(loadBitmapDrawable(resId));
		return image;
	}

	/** A map tab of the level screen. */
	public void switchMap(int checkedId) {
		chapter = mapGroup.indexOfChild(findViewById(checkedId));
		showLevelScreen();
	}

	/** The difficulty chosen for the level on the page. */
	public void refreshLevelButton(int page) {
		difficulty = levelDifficulties[chapter][page];
		int[] buttons = { R.id.btn_easy, R.id.btn_normal, R.id.btn_hard };
		for (int i = 0; i < 3; i++)
			findViewById(buttons[i]).setSelected(i + 1 == difficulty);
	}

	/**
	 * The best result of the level on the page, at the chosen difficulty. A level of the first chapter
	 * is open, as "next" on the result opens it, once the one before it is won or all levels are unlocked.
	 */
	public void showResult() {
		int key = chapter * 6 + currentPage2 + 1;
		int stars = prefs.getInt("winstar" + key + "difficulty" + difficulty, 0);
		// levelsUnlocked holds the chapter's unlock (prepareChapter); in the first chapter it is the level's.
		if (chapter == 0 && !prefs.getBoolean("maplock", false))
			levelsUnlocked = isLevelUnlocked(key, difficulty);
		itemViews.get(currentPage2).setAlpha(levelsUnlocked ? 1f : 0.5f);
		levelInfoText.setText(GameConfig.missionTexts[(key - 1) % 30] + (!levelsUnlocked ? "  未解锁" : stars > 0 ? "  最好成绩 " + stars + " 星" : "  未通过"));
	}

	/** Difficulties are open once the easier one is won. */
	public void refreshPageData() {
		int key = chapter * 6 + currentPage2 + 1;
		findViewById(R.id.btn_normal).setEnabled(prefs.getInt("winstar" + key + "difficulty1", 0) > 0);
		findViewById(R.id.btn_hard).setEnabled(prefs.getInt("winstar" + key + "difficulty2", 0) > 0);
	}

	public void setPageNumber(int number) {
		pageText.setText(number + "/" + itemViews.size());
	}

	/** A level is open when it is the first of its chapter or the one before it was won. */
	public boolean isLevelUnlocked(int key, int levelDifficulty) {
		return key % 6 == 1 || prefs.getInt("winstar" + (key - 1) + "difficulty" + levelDifficulty, 0) > 0;
	}

	/** A locked map or chapter: offers the unlock of all levels (game_jh). */
	public void showLevelLocked(int level) {
		// "next" on the result panel (screen 1) hid the panel first: it stays up under the prompt.
		resultLayout.setVisibility(screenState == 1 ? View.VISIBLE : View.GONE);
		UnlockGiftDialog unlock = new UnlockGiftDialog(this);
		unlock.setConfirmListener(new RewardClaimListener(this, level, unlock));
		unlock.showDialog();
	}

	/** A level of the first chapter whose previous level is not won yet. */
	public void showFirstMapLock(int level) {
		resultLayout.setVisibility(screenState == 1 ? View.VISIBLE : View.GONE);
		sendTextMessage("请先通过第" + (level - 1) + "关");
	}

	/** Sweep mode: SaoDangChoiceMapView shows the four sweep maps. */
	public void setupSaodangPage() {
		screenState = 16;
		blocked = true;
		ResourceManager.getInstance().loadGameResources(this);
		ResourceManager.getInstance().loadLevelResources(this);
		checkMapLock();
		showOnly(saodangView);
	}

	/** Locked sweep maps are shown dimmed. */
	public void bindLevelView(int page) {
		itemViews.get(page).setAlpha(page == 0 || prefs.getBoolean("maplock", false) ? 1f : 0.5f);
		setPageNumber(page + 1);
	}

	/** Back from the sweep map choice. */
	public void exitMapChoice() {
		showModeChoice();
	}

	/**
	 * Starts sweep map 1 to 4 (5 is the sweep tutorial, played while it is pending). Maps after the
	 * first need the "maplock" unlock; a locked one offers it (game_jh), as MapItemClickListener does.
	 */
	public void startSweepMap(int map) {
		currentPage = map - 1;
		checkMapLock();
		if (!levelsUnlocked && !sweepTutorialPending) {
			showLevelLocked(map + 1);
			return;
		}
		blocked = true;
		bossMode = false;
		// Sweep maps are chapter 8 to the engine: its map tables put them after the 30 levels.
		chapter = 8;
		tutorialFlag = sweepTutorialPending;
		flagAB = sweepTutorialPending;
		achievementsLocked = false;
		firstGuide = true;
		autoStart = false;
		autoSpawn = true;
		enterLevel(true, map);
	}

	/** Renpin mode: the luck screen drawn by RenPinView. */
	public void showRenPinScreen() {
		screenState = 4;
		bossMode = true;
		ResourceManager.getInstance().loadGameResources(this);
		showOnly(renPinView);
	}

	/** A renpin play: a random renpin map and level, or the renpin tutorial level. */
	public void enterRenpinMode() {
		bossMode = true;
		blocked = false;
		achievementsLocked = false;
		difficulty = 1;
		// The engine's end report needs a phase other than the guide's.
		GameEngine.phase = 11;
		if (autoFire) {
			chapter = 6;
			enterLevel(true, 4);
		} else {
			chapter = 4 + random.nextInt(4);
			enterLevel(true, 1 + random.nextInt(6));
		}
	}

	/** Renpin energy is used up: 25 trophies or a purchase refill it. */
	public void showRenpinPurchase() {
		ItemFeeDialog fee = new ItemFeeDialog(this);
		fee.setMessage("体力不足!花费25勋章或购买即可补满体力。");
		fee.setOkListener(new FreeTrialClickListener(this, fee));
		fee.setCancelListener(new TrialRechargeClickListener(this, fee));
		fee.showDialog();
	}

	/** Renpin screen, back. */
	public void openHelpScreen() {
		setupView(2, 4);
	}

	/** Renpin screen, shop. */
	public void playLeaderboard() {
		setupView(3, 4);
	}

	/** Stores the renpin energy and redraws its digits. */
	public void updateEnergyDisplay() {
		prefs.edit().putInt("renpinmianfeicishu", energy).commit();
		ResourceManager.getInstance().loadGameResources(this);
	}

	/** A level waits for the unlock purchase. */
	public boolean isPaymentPending() {
		return levelPending;
	}

	// ---- levels

	/** Resets what one level counts, before a level starts. */
	public void prepareLevel() {
		if (alertPlayer != null) {
			alertPlayer.stop();
			alertPlayer.release();
			alertPlayer = null;
		}
		bonusStars = 0;
		bonusCount = 0;
		// A renpin play starts with its two green kettles full.
		coinCount = bossMode ? 2 : 0;
		bonusTotal = baseLives;
		lajiaoActive = false;
		halfSpeed = false;
		wavesDone = false;
		flagAE = flagAF = flagAG = false;
		hasLightningGift = hasMelonGift = bombGiven = false;
		Arrays.fill(hud, "");
	}

	/** Closes the level result panel. */
	public void showWinScreen() {
		resultLayout.setVisibility(View.GONE);
		gamePaused = false;
	}

	/** Starts a level of the current chapter and mode: fresh, or resumed from its save. */
	public void enterLevel(boolean fresh, int level) {
		if (guideDialog != null) {
			guideDialog.dismiss();
			guideDialog = null;
		}
		gameView.setVisibility(View.GONE);
		selectedLevel = level;
		freshStart = fresh;
		cursorIndexes[chapter] = level - 1;
		prepareLevel();
		Dialog loading = new Dialog(this, R.style.dialog_fullscreen);
		loadingImage = new ImageView(this);
		loadingImage.setScaleType(ImageView.ScaleType.FIT_XY);
		loading.setContentView(loadingImage);
		loading.setCancelable(false);
		loading.show();
		loadingDialog = loading;
		currentIndex = R.drawable.startlogo1_1;
		startTime = System.currentTimeMillis();
		isLoading = true;
		new Thread(new AnimationTicker(this)).start();
		new BackgroundInitThread(this).start();
	}

	/** Loads the level into the engine (on BackgroundInitThread), then shows the game. */
	public void startGame() {
		GameEngine engine = gameView.engine;
		engine.setLevel(selectedLevel);
		// The map and its layers of the level played before are not kept (loadMapLayers appends).
		engine.backdrop2 = null;
		engine.frontLayers.clear();
		engine.backLayers.clear();
		engine.loadLevel(selectedLevel);
		engine.initSprites();
		engine.initEffects();
		engine.initWater();
		if (blocked) {
			// A sweep game starts on an empty field with a full kill gauge and its weapons at level 0.
			engine.enemies.clear();
			engine.enemyCount2 = 0;
			engine.bubbles.clear();
			engine.targetFactories.clear();
			engine.bonusPoints = 100;
			engine.bonusEnabled = engine.bonusActive = engine.isUpgraded = false;
			Arrays.fill(engine.counterA, 0);
			Arrays.fill(engine.counterB, 0);
			engine.backgroundDrawable = null;
			engine.initWeapons();
			engine.loadMapLayers(currentPage + 1);
		}
		// isOverlayVisible() holds the engine while difficulty is not 0 (3 when built). Each level
		// starts with its countdown, not finished and not held; the newbie guide's towers, placed
		// while it is pending (autoWave), grow in the guide alone.
		engine.difficulty = 0;
		engine.autoWave = achievementsLocked;
		engine.running = engine.fastForward = true;
		engine.finished = engine.gameOver = engine.animationStopped = false;
		if (freshStart) {
			engine.loadState(prefs, difficulty);
			engine.start();
		} else {
			engine.loadGame(prefs, selectedLevel);
		}
		// A level starts unpaused and unfinished; the countdown runs on its first wave only. A renpin play
		// keeps what start() and enterRenpinMode gave it.
		if (!bossMode) {
			engine.finished = engine.gameOver = engine.animationStopped = false;
			engine.fastForward = engine.level == 1 || blocked;
			GameEngine.phase = 1;
		}
		isLoading = false;
		postTextMessage(207, "");
	}

	private void showGameScreen() {
		screenState = 10;
		showOnly(gameView);
		hudLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.layout_plants).setVisibility(bossMode || blocked ? View.GONE : View.VISIBLE);
		pickPlant(-1);
		selectTurret(null);
		updateItemCounts();
		playMusic(bgMusic);
	}

	/** Marks the level being played as left unfinished (neither won nor failed): choosing it again continues its save. */
	public void saveGame(int level) {
		String suffix = (chapter * 6 + level) + "difficulty" + difficulty;
		prefs.edit().putBoolean("win" + suffix, false).putBoolean("fail" + suffix, false).putInt("trophyTotal", getTrophyTotal()).commit();
	}

	/**
	 * A challenge level ended, won or with all lives lost: stores the result and shows it. The callers pass the
	 * level's cash (getScore) and killCount, a draw offset; the score shown is the engine's getBonus, as its HUD
	 * and updateRankingList count it. No kills are shown: deadCount holds only the last wave's here.
	 */
	public void onLevelWon(String cash, String kills, String coins, String stars, String bonus) {
		String suffix = (chapter * 6 + selectedLevel) + "difficulty" + difficulty;
		boolean won = GameConfig.lives > 0;
		SharedPreferences.Editor editor = prefs.edit().putBoolean("win" + suffix, won).putBoolean("fail" + suffix, !won).putBoolean("fNewGame" + suffix, true);
		if (won) {
			editor.putInt("winstar" + suffix, Math.max(Integer.parseInt(stars), prefs.getInt("winstar" + suffix, 0)));
			incrementAchievement(0);
		}
		editor.commit();
		showResultPanel((won ? "胜利!  " + stars + " 星" : "失败") + "\n得分 " + gameView.engine.getBonus() + "   金币 " + cash + "   勋章 +" + bonusStars);
		findViewById(R.id.btn_result_next).setVisibility(won ? View.VISIBLE : View.GONE);
	}

	/** A renpin or sweep play ended: keeps the best score and shows the result, with the engine's score as onLevelWon; sweep's kills too (its HUD's). */
	public void onModeLevelWon(String cash, String kills, String coins, String stars, String bonus) {
		String bestKey = bossMode ? "zuigaorenpin" : "zuigaohengsao";
		int score = gameView.engine.getBonus();
		prefs.edit().putInt(bestKey, Math.max(score, prefs.getInt(bestKey, 0))).commit();
		showResultPanel("得分 " + score + (blocked ? "   消灭 " + gameView.engine.deadCount : "") + "\n勋章 +" + bonus);
		findViewById(R.id.btn_result_next).setVisibility(View.VISIBLE);
	}

	/** The result panel is screen 1: an unlock prompt closed there takes back the chapter rollover of "next". */
	private void showResultPanel(String text) {
		screenState = 1;
		gameView.engine.sendTrue();
		resultText.setText(text);
		// The plant panel closes; renpin's replay is 下一关 alone, which spends energy (LevelSelectClickListener).
		selectTurret(null);
		findViewById(R.id.btn_result_retry).setVisibility(bossMode ? View.GONE : View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		topImage.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_result_next).setOnClickListener(new LevelSelectClickListener(this, true, chapter, String.valueOf(selectedLevel)));
	}

	/** All lives lost: the life restore is offered (bought with trophies when none is left); closing it ends the level. */
	private void showGameOver() {
		gameView.engine.sendTrue();
		ItemTipDialog tip = new ItemTipDialog(this);
		boolean owned = prefs.getInt("shengminghuifu", 0) > 0;
		tip.setItem(2, owned ? 1 : 0);
		tip.setBuyListener(!owned ? new TrophyShopClickListener(this, tip)
				: blocked ? new LifeRestoreClickListener1(this, tip) : new LifeRestoreClickListener2(this, tip));
		tip.setAnimationListener(new ModeAnimationListener2(this, tip, String.valueOf(selectedLevel)));
		dialog = tip;
		tip.showAnimated();
	}

	/** The golden kettle and item purchases happen while the engine waits. */
	private void openPauseMenu() {
		gameView.engine.sendTrue();
		gamesPanel.setVisibility(View.VISIBLE);
		pauseDialog = new CommonDialog(this);
		pauseDialog.setMessage("游戏暂停。确定继续,取消返回选关。");
		pauseDialog.setOkListener(new DismissHideListener(this, pauseDialog));
		pauseDialog.setCancelListener(this);
		pauseDialog.showDialog();
	}

	/** Back to the level choice; a level left before its end is saved to be continued. */
	private void leaveGame() {
		if (!wavesDone && GameConfig.lives > 0 && !achievementsLocked) {
			gameView.engine.saveState(prefs.edit());
			saveGame(selectedLevel);
		}
		// A guide left is over: the mode choice offers it again while it is not done.
		achievementsLocked = false;
		gamesPanel.setVisibility(View.INVISIBLE);
		if (bossMode)
			showRenPinScreen();
		else if (blocked)
			setupSaodangPage();
		else
			showLevelScreen();
	}

	// ---- items

	public int getShieldCount() {
		return shieldCount;
	}

	public void setShieldCount(int count) {
		shieldCount = count;
	}

	public int getSprayCount() {
		return sprayCount;
	}

	public void setSprayCount(int count) {
		sprayCount = count;
	}

	public int getHuashengWeaponCount() {
		return huashengWeaponCount;
	}

	public void setHuashengWeaponCount(int count) {
		huashengWeaponCount = count;
	}

	public int getFanqieWeaponCount() {
		return fanqieWeaponCount;
	}

	public void setFanqieWeaponCount(int count) {
		fanqieWeaponCount = count;
	}

	public int getTrophyTotal() {
		return prefs.getInt("trophyTotal", 0);
	}

	/** Stored at once; the display follows with message 209. */
	public void setTrophyTotal(int total) {
		prefs.edit().putInt("trophyTotal", total).commit();
	}

	/** Item counts on the item bar. */
	public void updateItemCounts() {
		((TextView) bannerImage).setText(String.valueOf(prefs.getInt("shengminghuifu", 0)));
		chilliItem.setText(String.valueOf(prefs.getInt("daoju_number2", 0)));
		lightningItem.setText(String.valueOf(prefs.getInt("daoju_number3", 0)));
		pumpkinItem.setText(String.valueOf(prefs.getInt("daoju_number4", 0)));
	}

	public void refreshTrophies() {
		trophyText.setText("勋章 " + getTrophyTotal());
		refreshHud();
		if (dialogHost.activeDialog != null && dialogHost.activeDialog.isShowing())
			dialogHost.activeDialog.update();
	}

	/** Ends the item tutorial that was shown. */
	public void closeTutorial() {
		screenState = 10;
		gameView.engine.pause();
	}

	/** An item of the item bar: use it when there is one, buy five (two lives) for 20 trophies otherwise. */
	private void showItemTip(int itemType, String countKey) {
		gameView.engine.sendTrue();
		ItemTipDialog tip = new ItemTipDialog(this);
		boolean owned = prefs.getInt(countKey, 0) > 0;
		tip.setItem(itemType, owned ? (itemType == 5 ? 2 : 1) : 0);
		View.OnClickListener use;
		if (!owned)
			use = new TrophyPurchaseListener(this, itemType, tip);
		else if (itemType == 2)
			use = blocked ? new LifeRestoreClickListener1(this, tip) : new LifeRestoreClickListener2(this, tip);
		else if (itemType == 3)
			use = new NanguaUseClickListener(this, tip);
		else if (itemType == 4)
			use = new ShandianUseClickListener(this, tip);
		else {
			chilliDialog = tip;
			use = this;
		}
		tip.setBuyListener(use);
		// Closing resumes the game: a purchase offer also forgets the kept dialog, an item tutorial keeps the game waiting.
		tip.setAnimationListener(!owned ? new TrophyPurchaseAnimationEndListener(this, tip)
				: screenState == 13 ? new PanelDismissAnimationListener(this, tip) : new DismissAnimationListener(this, tip));
		dialog = tip;
		tip.showAnimated();
	}

	/** A purchase for trophies on the game's own bar: 6 a golden kettle, 7 the kettles refilled, 14 the kill gauge filled. */
	private void showTrophyTip(int itemType) {
		gameView.engine.sendTrue();
		ItemTipDialog tip = new ItemTipDialog(this);
		tip.setItem(itemType, 0);
		tip.setBuyListener(itemType == 6 ? new TrophyPurchaseClickListener(this, tip)
				: itemType == 7 ? new FullStockClickListener(this, tip) : new TrophyPurchaseListener2(this, tip));
		tip.setAnimationListener(new TrophyPurchaseAnimationEndListener(this, tip));
		dialog = tip;
		tip.showAnimated();
	}

	/** Touches on the game: a picked plant is planted, a plant touched is selected, the chilli bomb burns where it is dropped; in sweep mode they work the weapon. */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (blocked && !dragging)
			return touchSweep(event.getX() * 800 / view.getWidth(), event.getY() * 480 / view.getHeight(), event.getAction());
		GameEngine engine = gameView.engine;
		boolean up = event.getAction() == MotionEvent.ACTION_UP;
		if (bossMode && !dragging && up)
			waterSeedling(event.getX() * 800 / view.getWidth(), event.getY() * 480 / view.getHeight());
		dragX = event.getX() * 800 / view.getWidth();
		dragY = event.getY() * 480 / view.getHeight();
		if (engine.score > 0) {
			// The picked plant and its range follow the finger; it is planted where it is let go.
			dragging = engine.showRange = !up;
			if (up)
				plant(engine, event.getX(), event.getY());
		} else if (!dragging) {
			if (up && !bossMode && !blocked)
				selectTurret(engine.findUnitAt(event.getX(), event.getY()));
		} else if (up) {
			dragging = false;
			engine.offsetX2 = dragX;
			engine.heroY = dragY;
			engine.backBitmap = null;
			engine.idleAnim = engine.getAnimation(R.anim.bigfire_animation);
			// The fire plays on the game view, which lets it burn to its end.
			engine.idleAnim.setCallback(gameView);
			engine.idleAnim.start();
			lajiaoActive = true;
			prefs.edit().putInt("daoju_number2", prefs.getInt("daoju_number2", 0) - 1).commit();
			updateItemCounts();
		}
		return true;
	}

	/**
	 * Renpin: a tapped seedling is watered with a full kettle, golden ones first; the water grows it (215). The kettle
	 * bar (boostedBonusCount slots, bottom left): a kettle offers the refill, a slot not bought yet a golden kettle.
	 */
	private void waterSeedling(float x, float y) {
		GameEngine engine = gameView.engine;
		int slot = (int) ((x - 5 * GameConfig.ratioX) / engine.buildings[0].getScaledWidth());
		if (y >= engine.layoutY13 && x >= 5 * GameConfig.ratioX && slot < boostedBonusCount) {
			showTrophyTip(slot < baseLives + 2 ? 7 : 6);
			return;
		}
		Turret seedling = engine.findUnitAt(x, y);
		if (engine.cursorVisible || seedling == null || seedling.kind != -1)
			return;
		if (bonusTotal + coinCount == 0) {
			playSound(errorSound);
			return;
		}
		boolean golden = bonusTotal > 0;
		if (golden)
			bonusTotal--;
		else
			coinCount--;
		engine.cursorFrames = new BitmapSprite[] { engine.rangeButtons[golden ? 1 : 0] };
		engine.hero = seedling;
		engine.actionCount = 0;
		engine.hudLayer.reset();
		engine.cursorVisible = true;
	}

	/** The watered seedling grows into a random plant; one time in five the luck bursts into a higher level. */
	private void growSeedling(Turret plant) {
		boolean burst = random.nextInt(5) == 0;
		plant.hasOverlay = burst;
		plant.setAttackState(1 + random.nextInt(2));
		plant.place(random.nextInt(4), burst ? 2 + random.nextInt(2) : 1);
		gameView.engine.resetTower(plant);
		playSound(plantSoundId);
	}

	/** A plant card picked (kind 0 calabash, 1 corn, 2 peanut, 3 tomato), or none (-1); the engine draws it under the finger. */
	private void pickPlant(int kind) {
		gameView.engine.score = kind + 1;
		gameView.engine.backBitmap = kind < 0 ? null : ResourceManager.loadBitmap(this, PLANT_IMAGES[kind]);
		for (int i = 0; i < PLANT_CARDS.length; i++)
			findViewById(PLANT_CARDS[i]).setAlpha(kind < 0 || i == kind ? 1f : 0.5f);
	}

	/** Plants the picked plant on the touched cell when the cell is free and the cash pays its price. */
	private void plant(GameEngine engine, float x, float y) {
		int kind = engine.score - 1, column = engine.toColumn(x), row = engine.rowIndex(y);
		if (column >= GameConfig.gridColumns || row > GameConfig.gridRows || !engine.canPlaceAt(x, y)
				|| !pay(GameConfig.upgradeCosts[kind][0][0])) {
			engine.hitFlash = true;
			engine.hitTime = System.currentTimeMillis();
			return;
		}
		Turret turret = engine.spawnUnit(kind);
		// The slot may hold a plant of the guide or of a renpin play: a new one starts on its first branch.
		turret.setAttackState(0);
		turret.setTile(column, row);
		engine.resetTower(turret);
		pickPlant(-1);
		showNewPartner(turret);
	}

	/** A plant grown into one not met before (GameDataTable.mapStates, seven a kind as Turret.upgradeLevel counts them) is shown as a new partner. */
	private void showNewPartner(Turret turret) {
		int slot = turret.level == 1 ? 0 : turret.level == 2 ? turret.count + 1 : turret.count + 4;
		if (GameDataTable.mapStates[turret.kind][slot] == 0) {
			PartnerDialog partner = new PartnerDialog(this);
			partner.setPartnerIndex(turret.kind * 7 + slot);
			partner.showWithAnimation();
		}
	}

	/** Takes a price from the level's cash; when it is short, nothing is taken and the engine's "cannot afford" shows. */
	private boolean pay(int price) {
		GameEngine engine = gameView.engine;
		if (engine.getScore() < price) {
			engine.showMessage(227, "");
			return false;
		}
		engine.setOffset(engine.getScore() - price);
		engine.showMessage(7, String.valueOf(engine.getScore()));
		return true;
	}

	/** The plant touched last shows its range and the prices to upgrade it (same branch, next level) and to sell it (half its level's price). */
	private void selectTurret(Turret turret) {
		GameEngine engine = gameView.engine;
		if (engine.selectedTurret != null)
			engine.selectedTurret.showRange = false;
		engine.selectedTurret = turret == null || turret.kind < 0 ? null : turret;
		turretPanel.setVisibility(engine.selectedTurret == null ? View.GONE : View.VISIBLE);
		if (engine.selectedTurret == null)
			return;
		turret.showRange = true;
		upgradeButton.setText(turret.level < 3 ? "升级 " + GameConfig.upgradeCosts[turret.kind][turret.level][turret.count] : "已满级");
		sellButton.setText("出售 " + GameConfig.upgradeCosts[turret.kind][turret.level - 1][turret.count] / 2);
	}

	/**
	 * The sweep weapon, in design units: on the field a touch aims the weapon at that point and fires
	 * while it is held; below it are the weapon buttons (a locked weapon for a trial play), minus and
	 * plus for the weapon's level, and the kill gauge, which releases the kill once it is full.
	 */
	private boolean touchSweep(float x, float y, int action) {
		GameEngine engine = gameView.engine;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			engine.isUpgraded = false;
			return true;
		}
		if (y < GameConfig.barTopY - 20) {
			// The field, above the weapon bar: scaleX/scaleY are the aim point, heading 0 points up.
			engine.scaleX = x;
			engine.scaleY = y;
			float heading = (float) Math.toDegrees(Math.atan2(x - 400, 480 + engine.panelOffset - y));
			engine.heading = Math.max(-engine.angleLimit, Math.min(engine.angleLimit, heading));
			engine.isUpgraded = true;
			return true;
		}
		if (action != MotionEvent.ACTION_DOWN)
			return true;
		BitmapSprite[] weapons = { engine.huluButton, engine.backdrop, engine.buildButton, engine.tomatoButton };
		float[] weaponX = { engine.buttonX0, engine.buttonX1, engine.buttonX2, engine.buttonX3 };
		for (int t = 0; t < weapons.length; t++)
			if (hits(weapons[t], weaponX[t], engine.buttonY0, x, y)) {
				trySweepWeapon(t);
				return true;
			}
		int type = engine.currentSweepType;
		int step = hits(engine.plusButton, engine.iconX, engine.iconY, x, y) ? 1 : hits(engine.minusButton, engine.blueIconX, engine.blueIconY, x, y) ? -1 : 0;
		if (step != 0) {
			engine.counterB[type] = Math.max(0, Math.min(4, engine.counterB[type] + step));
			selectWeapon(type);
		} else if (engine.bonusEnabled && !engine.bonusActive && Math.abs(x - 400) < GameConfig.barMaxWidth / 2) {
			engine.bonusActive = true;
			engine.bonusTime = engine.gameTime;
			// The sweep tutorial ends once the field is clear after its kill.
			wavesDone = flagAB;
		} else if (!engine.bonusEnabled && Math.abs(x - 400) < GameConfig.barMaxWidth / 2) {
			showTrophyTip(14);
		}
		return true;
	}

	private static boolean hits(BitmapSprite button, float cx, float cy, float x, float y) {
		return button != null && Math.abs(x - cx) < button.getScaledWidth() / 2 && Math.abs(y - cy) < button.getScaledHeight() / 2;
	}

	/** Corn and peanut are locked until bought: each has sunValues trial plays (a game each). */
	private void trySweepWeapon(final int type) {
		GameEngine engine = gameView.engine;
		if (!(type == 1 && engine.yumiLocked || type == 2 && engine.huashengLocked)) {
			selectWeapon(type);
			return;
		}
		if (sunValues[type - 1] <= 0) {
			sendTextMessage("体验次数已用完");
			return;
		}
		engine.sendTrue();
		final ItemTipDialog tip = new ItemTipDialog(this);
		tip.setItem(7 + type, 1);
		tip.setBuyListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sunValues[type - 1]--;
				if (type == 1)
					gameView.engine.yumiLocked = false;
				else
					gameView.engine.huashengLocked = false;
				selectWeapon(type);
				tip.dismissAnimated();
			}
		});
		tip.setAnimationListener(new DismissAnimationListener(this, tip));
		dialog = tip;
		tip.showAnimated();
	}

	/** The weapon and its images again (initWeapons reads the stored locks; a trial keeps its weapon open). */
	private void selectWeapon(int type) {
		GameEngine engine = gameView.engine;
		boolean corn = engine.yumiLocked, peanut = engine.huashengLocked;
		engine.currentSweepType = type;
		engine.backgroundDrawable = null;
		engine.initWeapons();
		engine.yumiLocked = corn;
		engine.huashengLocked = peanut;
	}

	// ---- dialogs and payments

	/** Not enough trophies: the recharge dialog. */
	public void showItemDialog() {
		RechargeDialog recharge = new RechargeDialog(this);
		dialogHost.activeDialog = recharge;
		recharge.open();
	}

	/** China Telecom's i189 billing shows its own screen: the item dialog is kept to come back. */
	public boolean isI189Channel() {
		return CommonUtils.getOperatorType(this) == 3 && PayManager.ctChannel.equals("i189sdk");
	}

	/** Without a SIM the Alipay screen opens at once, so the recharge dialog closes without animation. */
	public boolean shouldDismissOnPurchase() {
		return !CommonUtils.isSimReady(this);
	}

	/** After a purchase failed: the item dialog kept by isI189Channel comes back. */
	public void restoreState() {
		if (dialog != null) {
			dialog.show();
			dialogShowing = true;
		}
	}

	/**
	 * Grants a finished purchase: r 2 paid; -1 cancelled and -2 failed are told by a toast. A result sent
	 * from a payment thread (the Telecom SMS one) is handled on the UI thread.
	 */
	public void onPayResult(String item, int r) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onPayResult(item, r);
				}
			});
			return;
		}
		gamesPanel.setVisibility(View.INVISIBLE);
		if (r != 2) {
			levelPending = false;
			sendTextMessage(r == -1 ? PayManager.instance.cancelMsg : PayManager.instance.failMsg);
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		int trophies = getTrophyTotal();
		if (item.equals("rmb2"))
			trophies += 20;
		else if (item.equals("rmb5"))
			trophies += 55;
		else if (item.equals("rmb10"))
			trophies += 115;
		else if (item.equals("rmb20"))
			trophies += 240;
		else if (item.equals("rmb30"))
			// The monthly pack's first 100 trophies can be claimed the same day (a stored day 0 is never claimable).
			editor.putInt("BUY_30", prefs.getInt("BUY_30", 0) + 30).putInt("BUY_30_DAY",
					Math.max(1, Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1));
		else if (item.equals("rmb2daoju"))
			grantItem(editor);
		else if (item.equals("pay_tf")) {
			trophies += 20;
			addItems(editor, 2, 1, 1, 1);
		} else if (item.equals("rmb0.1")) {
			editor.putBoolean("xinshou", false);
			GameConfig.lives = Math.min(10, GameConfig.lives + 5);
			postTextMessage(111, String.valueOf(GameConfig.lives));
		} else if (item.equals("cash6"))
			gameView.engine.addScore(1500000);
		else if (item.equals("game_jh")) {
			editor.putBoolean("maplock", true);
			for (int c = 1; c < 9; c++)
				editor.putBoolean("maplock" + c, true);
		}
		editor.putInt("trophyTotal", trophies).commit();
		refreshTrophies();
		updateItemCounts();
		if (item.equals("game_jh") && levelPending) {
			levelPending = false;
			if (screenState == 16)
				startSweepMap(currentPage + 1);
			else
				enterLevel(true, mapIndex);
		}
	}

	/** rmb2daoju: GameConfig.itemUseCounts of the item difficultyLevel names, or full renpin energy. */
	private void grantItem(SharedPreferences.Editor editor) {
		if (difficultyLevel == 6) {
			energy = 5;
			editor.putInt("renpinmianfeicishu", energy);
			return;
		}
		int count = GameConfig.itemUseCounts[difficultyLevel];
		addItems(editor, difficultyLevel == 2 ? count : 0, difficultyLevel == 5 ? count : 0, difficultyLevel == 4 ? count : 0,
				difficultyLevel == 3 ? count : 0);
	}

	private void addItems(SharedPreferences.Editor editor, int lives, int chilli, int lightning, int pumpkin) {
		editor.putInt("shengminghuifu", prefs.getInt("shengminghuifu", 0) + lives);
		editor.putInt("daoju_number2", prefs.getInt("daoju_number2", 0) + chilli);
		editor.putInt("daoju_number3", prefs.getInt("daoju_number3", 0) + lightning);
		editor.putInt("daoju_number4", prefs.getInt("daoju_number4", 0) + pumpkin);
	}

	/** The eStore screen answers for the item last asked for. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onPayResult(payItem, resultCode == RESULT_OK ? 2 : -1);
	}

	/** The main menu's redeem button: the code dialog (its buttons clear dialogOpen). */
	public void openRedeemCode() {
		dialogOpen = true;
		RedeemCodeDialog redeem = new RedeemCodeDialog(this);
		redeem.setCancelListener(new DialogDismissClickListener(this, redeem));
		redeem.setConvertListener(new ExchangeCodeClickListener(this, redeem, this));
		redeem.show();
	}

	/**
	 * The game server checks a redeem code; one it does not know is refused and grants nothing. What a known
	 * code grants is the server's to say, and nothing here names it.
	 */
	public void requestExchangeCode(String code, Context context, RedeemCodeDialog redeem) {
		ServerManager.getInstance();
		ServerManager.client.exchange(code, new RequestCallback() {
			@Override
			public void onResult(int result) {
				if (result != 1)
					Toast.makeText(context, "兑换码无效: " + code, Toast.LENGTH_SHORT).show();
				redeem.dismiss();
			}
		});
	}

	/** Marks the best local record of a rank list as uploaded. */
	public void markUploaded(int rankType) {
		ItemList list = PrefObjectStore.getInstance(this).loadObject(rankType);
		if (list != null && list.getItems().size() > 0) {
			((LevelInfo) list.getItems().get(0)).lock();
			PrefObjectStore.getInstance(this).saveObject(list, rankType);
		}
	}

	// ---- achievements

	/** Achievement hint: its trophies; reward: the count to reach; target: its badge drawable. */
	public void loadAchievements() {
		AchievementStore store = AchievementStore.getInstance(this);
		int count = GameDataTable.rankTitles.length;
		List<Integer> progress = new ArrayList<Integer>();
		List<Integer> types = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			progress.add(store.getCurrent(i));
			types.add(store.getValue(i));
		}
		achievementList.clear();
		achievementList.addAll(Achievement.createList(GameDataTable.rankTitles, GameDataTable.achievementDescriptions,
				GameDataTable.achievementRewards, GameDataTable.achievementTargets, GameDataTable.achievementBadges, progress, types));
	}

	/** Adds progress up to the count to reach; reaching it makes the reward claimable. */
	public void addAchievementProgress(int index, int amount) {
		Achievement achievement = achievementList.get(index);
		int goal = Integer.parseInt(achievement.getReward());
		int value = Math.min(goal, Integer.parseInt(achievement.getProgress()) + amount);
		achievement.setProgress(String.valueOf(value));
		AchievementStore store = AchievementStore.getInstance(this);
		store.setCurrent(value, index);
		if (value >= goal && achievement.getType() == 0) {
			achievement.setType(1);
			store.putValue(index, 1);
			sendTextMessage("达成成就: " + achievement.getName());
		}
	}

	public void incrementAchievement(int index) {
		if (achievementList.get(index).getType() == 0)
			addAchievementProgress(index, 1);
	}

	// ---- clicks, keys and life cycle

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != R.id.btn_prev && id != R.id.btn_next)
			playSound(buttonSoundId);
		if (id == R.id.img_pause) {
			openPauseMenu();
		} else if (id == R.id.img_speed) {
			gameView.engine.toggleSpeed();
		} else if (id == R.id.item_life) {
			showItemTip(2, "shengminghuifu");
		} else if (id == R.id.item_chilli) {
			showItemTip(5, "daoju_number2");
		} else if (id == R.id.item_lightning) {
			showItemTip(4, "daoju_number3");
		} else if (id == R.id.item_pumpkin) {
			showItemTip(3, "daoju_number4");
		} else if (id == R.id.btn_upgrade) {
			Turret turret = gameView.engine.selectedTurret;
			if (turret.level < 3 && pay(GameConfig.upgradeCosts[turret.kind][turret.level][turret.count])) {
				turret.upgradeLevel(turret.level + 1);
				playSound(upgradeSoundId);
				showNewPartner(turret);
			}
			selectTurret(turret);
		} else if (id == R.id.btn_sell) {
			Turret turret = gameView.engine.selectedTurret;
			selectTurret(null);
			// Sold for half its level's price: a negative price pays back.
			pay(-GameConfig.upgradeCosts[turret.kind][turret.level - 1][turret.count] / 2);
			gameView.engine.removeTurret2(turret);
		} else if (id == R.id.daojutishigoumai) {
			chilliDialog.dismissAnimated();
			// The bomb follows the finger until it is dropped.
			gameView.engine.backBitmap = gameView.engine.bombBitmap;
			dragging = true;
		} else if (id == R.id.quxiao) {
			pauseDialog.dismiss();
			leaveGame();
		} else if (id == R.id.btn_result_back) {
			leaveGame();
		} else if (id == R.id.btn_mode_back) {
			showMenu();
		} else if (id == R.id.btn_prev || id == R.id.btn_next) {
			pager.setCurrentItem(pager.getCurrentItem() + (id == R.id.btn_prev ? -1 : 1));
		} else if (id == R.id.btn_easy || id == R.id.btn_normal || id == R.id.btn_hard) {
			difficulty = id == R.id.btn_easy ? 1 : id == R.id.btn_normal ? 2 : 3;
			levelDifficulties[chapter][currentPage2] = difficulty;
			refreshLevelButton(currentPage2);
			showResult();
		} else if (id == R.id.btn_xitong_back) {
			if (menuOrigin == 4)
				showRenPinScreen();
			else if (menuOrigin == 5)
				setupSaodangPage();
			else if (menuOrigin == 0)
				showMenu();
			else
				showModeChoice();
		} else {
			for (int i = 0; i < PLANT_CARDS.length; i++)
				if (PLANT_CARDS[i] == id) {
					selectTurret(null);
					pickPlant(gameView.engine.score == i + 1 ? -1 : i);
				}
			// The system menu's tabs, in the order of TestApplication.fragmentList.
			int[] tabs = { R.id.btn_xitong_qianghua, R.id.btn_xitong_daoju, R.id.btn_xitong_chongzhi, R.id.btn_xitong_ranking,
					R.id.btn_xitong_tujian, R.id.btn_xitong_chengjiu, R.id.btn_xitong_help, R.id.btn_xitong_setting, R.id.btn_xitong_about };
			for (int i = 0; i < tabs.length; i++)
				if (tabs[i] == id)
					openSystemPage(i);
		}
	}

	/** Back: the exit prompt on the main menu, the pause menu in a level, one screen back elsewhere. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		if (screenState == 0) {
			if (exitPrompt == null) {
				exitPrompt = new CommonDialog(this);
				exitPrompt.setMessage("确定要退出游戏吗?");
				exitPrompt.setOkListener(new ExitGameListener(this));
				exitPrompt.setCancelListener(new ExitConfirmListener(this, exitPrompt));
				menuView.setRunning(false);
				exitPrompt.showDialog();
			}
		} else if (screenState >= 10 && screenState <= 13) {
			openPauseMenu();
		} else if (screenState == 2) {
			showMenu();
		} else if (screenState == 3) {
			onClick(findViewById(R.id.btn_xitong_back));
		} else {
			showModeChoice();
		}
		return true;
	}

	public void closeExitPrompt() {
		exitPrompt = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (bgMusic.isPlaying())
			bgMusic.pause();
		if (bgMusic2.isPlaying())
			bgMusic2.pause();
		if (screenState >= 10 && screenState <= 13)
			gameView.engine.sendTrue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (menuView != null)
			playMusic(screenState >= 10 && screenState <= 13 ? bgMusic : bgMusic2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bgMusic.release();
		bgMusic2.release();
		soundPool.release();
	}

	/** Message 0 of RotateImageHandler: the daily check-in, once a day. */
	public void autoPlaceNiche() {
		Calendar c = Calendar.getInstance();
		String today = c.get(Calendar.YEAR) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.DAY_OF_MONTH);
		if (screenState == 0 && !today.equals(prefs.getString("todayqiandao", ""))) {
			CheckInDialog checkIn = new CheckInDialog(this);
			// The card's reward is written to prefs: the menu's trophies are read again when it closes.
			checkIn.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					refreshTrophies();
				}
			});
			checkIn.showCheckIn();
		}
	}

	/** Message 1 of RotateImageHandler: the screens' backgrounds, loaded once the menu is up. */
	public void placeBackgroundImage() {
		modeLayout.setBackgroundDrawable(loadBitmapDrawable(R.drawable.beijing));
		xitongLayout.setBackgroundDrawable(loadBitmapDrawable(R.drawable.beijing));
		mapLayout.setBackgroundDrawable(loadBitmapDrawable(R.drawable.guanka_bj));
		boardFrame.setBackgroundDrawable(loadBitmapDrawable(R.drawable.guanka_bj));
	}

	/** Buys an item code (rmb2, rmb5, game_jh...) through the carrier's billing. */
	public static final class DialogHost {
		private final TNTnew game;
		/** The open recharge dialog, refreshed when trophies change. */
		public RechargeDialog activeDialog;

		DialogHost(TNTnew game) {
			this.game = game;
		}

		public void requestPurchase(String item) {
			game.payItem = item;
			PayManager.getInstance(game, game).startPay(item);
		}
	}

	/** The main menu's cover: background, tree, fields, the cover plants and a drifting cloud. */
	static final class MenuView extends View {
		private boolean running;
		private float cloudX;

		MenuView(Context context) {
			super(context);
		}

		void setRunning(boolean running) {
			this.running = running;
			invalidate();
		}

		void restart() {
			cloudX = 0;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			ResourceManager res = ResourceManager.getInstance();
			if (res.background == null)
				return;
			canvas.save();
			canvas.scale(getWidth() / 800f, getHeight() / 480f);
			res.background.draw(canvas);
			res.cloud.drawAt(canvas, cloudX, 20);
			res.backgroundTree.drawAt(canvas, 560, 60);
			for (int i = 0; i < res.groundTiles.length; i++)
				res.groundTiles[i].drawAt(canvas, 80 + i * 240, 360);
			res.shadowShade.drawAt(canvas, 120, 330);
			res.cornShade.drawAt(canvas, 150, 300);
			res.tomatoShade.drawAt(canvas, 300, 300);
			res.peanutShade.drawAt(canvas, 450, 300);
			res.zombieShade.drawAt(canvas, 640, 290);
			canvas.restore();
			if (running) {
				cloudX = cloudX > 800 ? -res.cloud.getScaledWidth() : cloudX + 1;
				postInvalidateDelayed(40L);
			}
		}
	}
}
