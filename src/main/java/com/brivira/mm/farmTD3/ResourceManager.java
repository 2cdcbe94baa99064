/*
 * Loads, caches and frees the game's bitmaps for several screens through one lazily created
 * instance. Static helpers open raw resources through an activity and decode them, building
 * BitmapFactory options lazily and sharing them across calls, and some pass the result through
 * BitmapUtil.mergeBitmaps. The loadXxxResources methods wrap decoded bitmaps in BitmapSprite,
 * BitmapDrawable or FrameAnimation, store them in public fields and skip fields already filled.
 * Each group of fields has a release method that recycles sprites and nulls fields, and init runs
 * all three before discarding the instance. loadBitmap or loadScaledBitmap must run before
 * loadRawBitmap or loadScaledRawBitmap, because only the first two store the activity those read.
 */
package com.brivira.mm.farmTD3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.BitmapUtil;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;

import java.io.IOException;
import java.io.InputStream;

// 资源管理器
public final class ResourceManager {
    /**
     * Created by getInstance on first use and set back to null by init once its resources are
     * released.
     */
    private static ResourceManager instance = null;
    /**
     * Set by the first loadBitmap or loadScaledBitmap call that finds it null, then used for later
     * raw resource opens even when another activity is passed; init does not clear it.
     */
    private static Activity contextActivity;
    /**
     * Built once by whichever density-aware loader runs first, from GameConfig.density at that
     * moment; init clears it so the next build reads the current density.
     */
    private static BitmapFactory.Options densityOptions;
    /**
     * Built lazily by loadSampledBitmap or loadScaledBitmap; its sample size of 6 asks the decoder
     * for a reduced image, and init clears it.
     */
    private static BitmapFactory.Options sampledOptions;

    private String tag = "GamesResource";

    // 由 releaseLevelResources 释放的资源
    public BitmapSprite mapFrame;
    public BitmapSprite firstLabel;
    public BitmapSprite secondLabel;
    public BitmapDrawable firstLabelIcon;
    public BitmapDrawable secondLabelIcon;
    public BitmapSprite firstTopButton;
    public BitmapSprite secondTopButton;
    public BitmapSprite prevButton;
    public BitmapSprite nextButton;
    public BitmapSprite hintIcon;
    /**
     * Like spriteK, not assigned by any loader in this class; releaseLevelResources only recycles
     * it if it was set elsewhere.
     */
    public BitmapSprite panelG;
    /**
     * Both arrays are sized from the map resource list in loadLevelResources, so they get the same
     * length there.
     */
    public BitmapSprite[] mapImages;
    public BitmapSprite[] mapCaptions;
    public BitmapSprite spriteK;

    // loadGameResources 加载的资源
    public BitmapSprite cardMap;
    /**
     * Loaded by loadGameResources but not touched by releaseGameResources, so it stays until the
     * instance itself is replaced.
     */
    public BitmapSprite renpinMap;
    public BitmapSprite cardStart;
    /**
     * Built once per instance; trophyDigits and freeCountDigits are rebuilt on every
     * loadGameResources call.
     */
    public BitmapDrawable highScoreDigits;   // 最高记录数字
    public BitmapDrawable trophyDigits;      // 奖杯总数数字
    public BitmapDrawable challengeSelectBar; // 挑战选择条
    public BitmapSprite shopSelector; // 商店选择图标
    public FrameAnimation seedSelector; // 种子动画
    public BitmapSprite backButton; // 返回

    // 人品
    public BitmapSprite cardSmile;  // 小苗
    public BitmapSprite cardJoy;    // 已满
    public BitmapSprite toolTip;    // 道具提示
    public BitmapDrawable freeCountDigits; // 免费次数
    public BitmapSprite cardTuneIcon;
    /**
     * cardFrame, cornCard and tomatoCard are loaded by loadGameResources but left in place by
     * releaseGameResources.
     */
    public BitmapSprite cardFrame; // 边框
    public BitmapSprite cornCard;   // 玉米卡片
    public BitmapSprite tomatoCard; // 番茄卡片

    // 封面素材
    public BitmapSprite[] groundTiles;   // 土地三块
    public BitmapSprite backgroundTree;  // 背景树
    public BitmapSprite cornShade;       // 封面-玉米
    public BitmapSprite tomatoShade;     // 封面-番茄
    /**
     * Recycled by releaseBackgroundResources but assigned by none of the loaders here.
     */
    public BitmapSprite extraSprite;
    public BitmapSprite peanutShade;     // 封面-花生
    public BitmapSprite shadowShade;     // 封面-影子
    public BitmapSprite cloud;           // 云
    public BitmapSprite background;      // 背景
    public BitmapSprite zombieShade;     // 封面-小僵尸

    /**
     * Private so the only instance comes from getInstance.
     */
    private ResourceManager() {
    }

    // 静态方法
    public static Bitmap loadRawBitmap(int resId) {
        if (densityOptions == null) {
            densityOptions = new BitmapFactory.Options();
            // The options are used only when GameConfig.density exceeds 240, and then the target
            // is capped to 240 to match the input density, so the decoder does not rescale; for
            // example a density of 320 gives target 240.
            densityOptions.inDensity = 240;
            densityOptions.inTargetDensity = (int) GameConfig.density;
            if (GameConfig.density > 240.0F) {
                densityOptions.inTargetDensity = 240;
            }
            densityOptions.inPurgeable = true;
            densityOptions.inInputShareable = true;
            densityOptions.inJustDecodeBounds = false;
        }
        InputStream stream = contextActivity.getResources().openRawResource(resId);
        // At 240 or below the stream is decoded with default options, so the shared options only
        // affect denser screens.
        if (GameConfig.density <= 240.0F) {
            Bitmap bmp = BitmapFactory.decodeStream(stream);
            closeQuietly(stream);
            return BitmapUtil.mergeBitmaps(null, bmp, 1);
        } else {
            Bitmap bmp = BitmapFactory.decodeStream(stream, null, densityOptions);
            closeQuietly(stream);
            return BitmapUtil.mergeBitmaps(null, bmp, 1);
        }
    }

    /**
     * 按比例保留位图左侧部分
     * @param percent 当前值
     * @param totalWidth 总值
     * @param source 源位图
     * @return 裁剪后的位图
     */
    public static Bitmap cropBitmapByRatio(int percent, int totalWidth, Bitmap source) {
        // Runs first, so totalWidth 0 with percent 0 returns the source; the same object is
        // returned, not a copy.
        if (percent >= totalWidth) {
            return source;
        }
        if (percent <= 0) {
            return null;
        }

        // The checks above leave only 0 < percent < totalWidth here, so the divisor is positive.
        // Example: a 200-wide source with percent 30 of 100 keeps 60 pixels from x 0 at full
        // height; 1 of 300 gives 200/300 = 0 and returns null.
        int resultWidth = (source.getWidth() * percent) / totalWidth;
        if (resultWidth <= 0) {
            return null;
        }
        return Bitmap.createBitmap(source, 0, 0, resultWidth, source.getHeight());
    }

    /**
     * Like loadRawBitmap, but falls back to the passed activity when contextActivity is unset,
     * without storing it, and passes 3 as the last mergeBitmaps argument.
     */
    public static Bitmap loadRawBitmapFrom(Activity activity, int resId) {
        if (densityOptions == null) {
            densityOptions = new BitmapFactory.Options();
            densityOptions.inDensity = 240;
            densityOptions.inTargetDensity = (int) GameConfig.density;
            if (GameConfig.density > 240.0F) {
                densityOptions.inTargetDensity = 240;
            }
            densityOptions.inPurgeable = true;
            densityOptions.inInputShareable = true;
            densityOptions.inJustDecodeBounds = false;
        }

        InputStream stream;
        // contextActivity wins over the argument whenever it is set.
        if (contextActivity != null) {
            stream = contextActivity.getResources().openRawResource(resId);
        } else {
            stream = activity.getResources().openRawResource(resId);
        }

        if (GameConfig.density <= 240.0F) {
            Bitmap bmp = BitmapFactory.decodeStream(stream);
            closeQuietly(stream);
            return BitmapUtil.mergeBitmaps(null, bmp, 3);
        } else {
            Bitmap bmp = BitmapFactory.decodeStream(stream, null, densityOptions);
            closeQuietly(stream);
            return BitmapUtil.mergeBitmaps(null, bmp, 3);
        }
    }

    /**
     * The first null test only logs; the second creates the instance.
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            System.out.println("resource==null");
        }
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Drops every loaded bitmap and the decode options, so the next load follows the current
     * GameConfig density.
     */
    public static void init() {
        // Releasing before dropping the instance means its sprites are recycled rather than left
        // on an unreachable object; the new instance starts with null fields, so every loader
        // decodes again after init.
        if (instance != null) {
            instance.releaseGameResources();
            instance.releaseBackgroundResources();
            instance.releaseLevelResources();
            instance = null;
        }
        // contextActivity is kept, so later raw loads still use the first stored activity.
        densityOptions = null;
        sampledOptions = null;
    }

    /** Creates the empty instance that the screens fill with their loadXxxResources calls. */
    public static void load() {
        getInstance();
    }

    /**
     * Same decode path as loadRawBitmap, passing 4 as the last mergeBitmaps argument; it also
     * needs contextActivity set.
     */
    public static Bitmap loadScaledRawBitmap(int resId) {
        if (densityOptions == null) {
            densityOptions = new BitmapFactory.Options();
            densityOptions.inDensity = 240;
            densityOptions.inTargetDensity = (int) GameConfig.density;
            if (GameConfig.density > 240.0F) {
                densityOptions.inTargetDensity = 240;
            }
            densityOptions.inPurgeable = true;
            densityOptions.inInputShareable = true;
            densityOptions.inJustDecodeBounds = false;
        }

        InputStream stream = contextActivity.getResources().openRawResource(resId);
        if (GameConfig.density <= 240.0F) {
            Bitmap bmp = BitmapFactory.decodeStream(stream);
            closeQuietly(stream);
            return BitmapUtil.mergeBitmaps(null, bmp, 4);
        } else {
            Bitmap bmp = BitmapFactory.decodeStream(stream, null, densityOptions);
            closeQuietly(stream);
            return BitmapUtil.mergeBitmaps(null, bmp, 4);
        }
    }

    /**
     * Decodes with default options through the given activity, with no mergeBitmaps step and no
     * use of contextActivity; finally closes the stream even when decoding throws.
     */
    public static Bitmap decodeRawBitmap(Activity activity, int resId) {
        InputStream stream = activity.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Close failures are ignored; every caller has finished decoding by the time it closes.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    public static void noopB() {
    }

    /**
     * Uses the given activity and never stores it, unlike loadBitmap.
     */
    public static Bitmap loadSampledBitmap(Activity activity, int resId) {
        // sampledOptions is shared with loadScaledBitmap and built by whichever method runs first;
        // both set the same sample size.
        if (sampledOptions == null) {
            sampledOptions = new BitmapFactory.Options();
            sampledOptions.inDensity = 240;
            sampledOptions.inTargetDensity = 240;
            sampledOptions.inPurgeable = true;
            sampledOptions.inInputShareable = true;
            sampledOptions.inJustDecodeBounds = false;
            sampledOptions.inSampleSize = 6;
        }
        InputStream stream = activity.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(stream, null, sampledOptions);
        } finally {
            closeQuietly(stream);
        }
    }

    public static void noopC() {
    }

    /**
     * Stores the first activity it sees in contextActivity, so later calls open resources through
     * that one even when given another.
     */
    public static Bitmap loadBitmap(Activity activity, int resId) {
        if (contextActivity == null) {
            contextActivity = activity;
        }
        InputStream stream = contextActivity.getResources().openRawResource(resId);
        if (stream == null) {
            System.out.println("图片读取失败");
        }
        // The shared density options are prepared here for loadRawBitmap and the other raw
        // loaders.
        if (densityOptions == null) {
            densityOptions = new BitmapFactory.Options();
            densityOptions.inDensity = 240;
            densityOptions.inTargetDensity = (int) GameConfig.density;
            if (GameConfig.density > 240.0F) {
                densityOptions.inTargetDensity = 240;
            }
            densityOptions.inPurgeable = true;
            densityOptions.inInputShareable = true;
            densityOptions.inJustDecodeBounds = false;
        }
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Wraps loadBitmap's result with anti-aliasing and GameConfig.density as target density, so it
     * inherits loadBitmap's storing of the first activity.
     */
    public static Drawable loadDrawable(Activity activity, int resId) {
        BitmapDrawable drawable = new BitmapDrawable(loadBitmap(activity, resId));
        drawable.setAntiAlias(true);
        drawable.setTargetDensity((int) GameConfig.density);
        return drawable;
    }

    /**
     * Stores the first activity like loadBitmap and prepares sampledOptions for loadSampledBitmap.
     */
    public static Bitmap loadScaledBitmap(Activity activity, int resId) {
        if (contextActivity == null) {
            contextActivity = activity;
        }
        InputStream stream = contextActivity.getResources().openRawResource(resId);
        if (stream == null) {
            System.out.println("图片读取失败");
        }
        if (sampledOptions == null) {
            sampledOptions = new BitmapFactory.Options();
            sampledOptions.inDensity = 240;
            sampledOptions.inTargetDensity = 240;
            sampledOptions.inPurgeable = true;
            sampledOptions.inInputShareable = true;
            sampledOptions.inJustDecodeBounds = false;
            sampledOptions.inSampleSize = 6;
        }
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Rebuilds digit drawables from stored counts, then loads each sprite only while its field is
     * null, so repeated calls reuse earlier bitmaps; the digit strip itself is decoded on every
     * call.
     */
    public final void loadGameResources(TNTnew activity) {
        Bitmap mapBitmap = loadScaledBitmap(activity, R.drawable.game_number);
        // Read from the activity's own preferences once per instance, so a changed record shows
        // only after releaseGameResources or init clears the field.
        if (highScoreDigits == null) {
            // 用数字图拼出最高人品记录
            int value = activity.getPreferences(Context.MODE_PRIVATE).getInt("zuigaorenpin", 0);

            // Each decimal character becomes its own string: 305 gives {"3","0","5"}. The value is
            // not clamped, so -2 would give {"-","2"}.
            String[] digits = new String[String.valueOf(value).length()];
            for (int i = 0; i < digits.length; i++) {
                digits[i] = String.valueOf(String.valueOf(value).charAt(i));
            }
            highScoreDigits = TNTnew.bitmapToDrawable(BitmapUtil.sliceAndJoinSafe(mapBitmap, 13, digits));
        }

        // Unlike the high score, the trophy count is rebuilt on every call and clamped at 0 before
        // splitting.
        int trophy = activity.getPreferences(Context.MODE_PRIVATE).getInt("trophyTotal", 0);
        if (trophy < 0) {
            trophy = 0;
        }
        String[] trophyChars = new String[String.valueOf(trophy).length()];
        for (int i = 0; i < trophyChars.length; i++) {
            trophyChars[i] = String.valueOf(String.valueOf(trophy).charAt(i));
        }
        trophyDigits = TNTnew.bitmapToDrawable(BitmapUtil.sliceAndJoinSafe(mapBitmap, 13, trophyChars));

        SharedPreferences prefs = TNTnew.prefs;
        // Read from TNTnew.prefs rather than the activity's own preferences, with 5 when the
        // key is absent. Negative values are clamped to 0.
        activity.energy = prefs.getInt("renpinmianfeicishu", 5);
        if (activity.energy < 0) {
            activity.energy = 0;
        }
        // One extra leading slot holds the "13" prefix: energy 5 gives {"13","5"} and energy 12
        // gives {"13","1","2"}.
        String[] energyDigits = new String[String.valueOf(activity.energy).length() + 1];
        energyDigits[0] = "13";  // 前缀使用数字图的第13格
        for (int i = 0; i < String.valueOf(activity.energy).length(); i++) {
            energyDigits[i + 1] = String.valueOf(String.valueOf(activity.energy).charAt(i));
        }
        // Uses sliceAndJoin rather than sliceAndJoinSafe and sets anti-aliasing and density
        // directly instead of going through TNTnew.bitmapToDrawable.
        freeCountDigits = new BitmapDrawable(BitmapUtil.sliceAndJoin(mapBitmap, 13, energyDigits));
        freeCountDigits.setAntiAlias(true);
        freeCountDigits.setTargetDensity((int) GameConfig.density);

        if (cardMap == null) {
            cardMap = new BitmapSprite(loadBitmap(activity, R.drawable.guanka_bj));
        }
        if (renpinMap == null) {
            renpinMap = new BitmapSprite(loadBitmap(activity, R.drawable.renpinditu));
        }
        if (challengeSelectBar == null) {
            challengeSelectBar = new BitmapDrawable(loadBitmap(activity, R.drawable.tiaozhanxuanditiao));
        }
        if (cardStart == null) {
            cardStart = new BitmapSprite(loadBitmap(activity, R.drawable.renpin_kaishi));
        }
        if (toolTip == null) {
            toolTip = new BitmapSprite(loadBitmap(activity, R.drawable.daojutishi));
        }
        if (cardTuneIcon == null) {
            cardTuneIcon = new BitmapSprite(loadBitmap(activity, R.drawable.renpin_ditune));
        }
        if (shopSelector == null) {
            shopSelector = new BitmapSprite(loadBitmap(activity, R.drawable.shop_selector));
        }
        if (seedSelector == null) {
            // zhongzi1 sits at the first and third positions, so the frames run 1, 2, 1, 3; each
            // duration is 200, 800 for a full pass, and frameDrawables is loaded in the same
            // order.
            int[] frameRes = {R.drawable.zhongzi1, R.drawable.zhongzi2, R.drawable.zhongzi1, R.drawable.zhongzi3};
            int[] frameDuration = {200, 200, 200, 200};
            BitmapDrawable[] frameDrawables = new BitmapDrawable[frameRes.length];
            for (int i = 0; i < frameRes.length; i++) {
                frameDrawables[i] = activity.loadDrawable(frameRes[i]);
            }
            seedSelector = new FrameAnimation(frameRes, frameDuration, frameDrawables, false);
            seedSelector.setPlayOnce(false);
            seedSelector.restart();
        }
        if (backButton == null) {
            backButton = new BitmapSprite(loadBitmap(activity, R.drawable.back1));
        }
        if (cardSmile == null) {
            cardSmile = new BitmapSprite(loadBitmap(activity, R.drawable.renpin_xiaomiao));
        }
        if (cardJoy == null) {
            cardJoy = new BitmapSprite(loadBitmap(activity, R.drawable.renpin_yiman));
        }
        if (cardFrame == null) {
            cardFrame = new BitmapSprite(loadBitmap(activity, R.drawable.renpin_kuang));
        }
        if (cornCard == null) {
            cornCard = new BitmapSprite(loadBitmap(activity, R.drawable.renpin_yumi));
        }
        if (tomatoCard == null) {
            tomatoCard = new BitmapSprite(loadBitmap(activity, R.drawable.renpin_fanqie));
        }
    }

    /**
     * The sweep map choice of SaoDangChoiceMapView: maps, captions and frame, the best sweep score
     * and the trophies with their digits, the two top buttons, the page arrows and the hint icon.
     * The counterpart of releaseLevelResources; the digits are rebuilt on every call.
     */
    public final void loadLevelResources(TNTnew activity) {
        Bitmap digits = loadScaledBitmap(activity, R.drawable.game_number);
        // The best sweep score comes from TNTnew.prefs with default 0 and the trophy count from
        // getTrophyTotal clamped at 0; each decimal text is split with an empty pattern before
        // slicing from the digit strip.
        firstLabelIcon = TNTnew.bitmapToDrawable(BitmapUtil.sliceAndJoinSafe(digits, 13, String.valueOf(TNTnew.prefs.getInt("zuigaohengsao", 0)).split("")));
        secondLabelIcon = TNTnew.bitmapToDrawable(BitmapUtil.sliceAndJoinSafe(digits, 13, String.valueOf(Math.max(0, activity.getTrophyTotal())).split("")));
        // Only mapFrame is tested, so the whole group is taken as loaded whenever it is set;
        // releaseLevelResources keeps that true by clearing every field of the group.
        if (mapFrame == null) {
            mapFrame = new BitmapSprite(loadBitmap(activity, R.drawable.xuanditu_kuang));
            firstLabel = new BitmapSprite(loadBitmap(activity, R.drawable.zuigaojilu));
            secondLabel = new BitmapSprite(loadBitmap(activity, R.drawable.tubiao_xunzhang));
            firstTopButton = new BitmapSprite(loadBitmap(activity, R.drawable.xuanmoshi));
            // Same resource as shopSelector but decoded separately, so each release method
            // recycles its own copy.
            secondTopButton = new BitmapSprite(loadBitmap(activity, R.drawable.shop_selector));
            // Both arrows are decoded from the same image.
            prevButton = new BitmapSprite(loadBitmap(activity, R.drawable.jiantou2));
            nextButton = new BitmapSprite(loadBitmap(activity, R.drawable.jiantou2));
            hintIcon = new BitmapSprite(loadBitmap(activity, R.drawable.daojutishi));
            int[] maps = { R.drawable.csaodangchangjin0, R.drawable.csaodangchangjin1, R.drawable.csaodangchangjin2, R.drawable.csaodangchangjin3 };
            int[] captions = { R.drawable.xuanditu_mingzi0, R.drawable.xuanditu_mingzi1, R.drawable.xuanditu_mingzi2, R.drawable.xuanditu_mingzi3 };
            // Both arrays take the length of maps, so captions must list at least as many entries.
            mapImages = new BitmapSprite[maps.length];
            mapCaptions = new BitmapSprite[maps.length];
            for (int i = 0; i < maps.length; i++) {
                mapImages[i] = new BitmapSprite(loadBitmap(activity, maps[i]));
                mapCaptions[i] = new BitmapSprite(loadBitmap(activity, captions[i]));
            }
        }
    }

    /**
     * Loads each cover sprite only while its field is null; extraSprite, also released by
     * releaseBackgroundResources, is not set here.
     */
    public final void loadSceneResources(TNTnew activity) {
        if (cloud == null) {
            cloud = new BitmapSprite(loadBitmap(activity, R.drawable.yun));
        }
        if (backgroundTree == null) {
            backgroundTree = new BitmapSprite(loadBitmap(activity, R.drawable.beijingshu));
        }
        if (groundTiles == null) {
            // Slot indices run opposite to the resource numbers: slot 0 holds tudi_3 and slot 2
            // holds tudi_1.
            groundTiles = new BitmapSprite[3];
            groundTiles[2] = new BitmapSprite(loadBitmap(activity, R.drawable.tudi_1));
            groundTiles[1] = new BitmapSprite(loadBitmap(activity, R.drawable.tudi_2));
            groundTiles[0] = new BitmapSprite(loadBitmap(activity, R.drawable.tudi_3));
        }
        if (background == null) {
            background = new BitmapSprite(loadBitmap(activity, R.drawable.beijing));
        }
        if (zombieShade == null) {
            zombieShade = new BitmapSprite(loadBitmap(activity, R.drawable.fenmianxiaojiangshi));
        }
        if (cornShade == null) {
            cornShade = new BitmapSprite(loadBitmap(activity, R.drawable.fenmianyumi));
        }
        if (tomatoShade == null) {
            tomatoShade = new BitmapSprite(loadBitmap(activity, R.drawable.fenmianfanqie));
        }
        if (peanutShade == null) {
            peanutShade = new BitmapSprite(loadBitmap(activity, R.drawable.fenmianhuasheng));
        }
        if (shadowShade == null) {
            shadowShade = new BitmapSprite(loadBitmap(activity, R.drawable.fenmianyingzi));
        }
    }

    /**
     * Drawables are only dropped, while sprites are recycled and the animation released; every
     * step tests for null first, so a second call changes nothing.
     */
    public final void releaseGameResources() {
        if (highScoreDigits != null) {
            highScoreDigits = null;
        }
        trophyDigits = null;
        freeCountDigits = null;
        if (cardMap != null) {
            cardMap.recycle();
            cardMap = null;
        }
        if (challengeSelectBar != null) {
            challengeSelectBar = null;
        }
        if (cardStart != null) {
            cardStart.recycle();
            cardStart = null;
        }
        if (toolTip != null) {
            toolTip.recycle();
            toolTip = null;
        }
        if (cardTuneIcon != null) {
            cardTuneIcon.recycle();
            cardTuneIcon = null;
        }
        if (shopSelector != null) {
            shopSelector.recycle();
            shopSelector = null;
        }
        if (seedSelector != null) {
            seedSelector.release();
            seedSelector = null;
        }
        if (backButton != null) {
            backButton.recycle();
            backButton = null;
        }
        if (cardSmile != null) {
            cardSmile.recycle();
            cardSmile = null;
        }
        if (cardJoy != null) {
            cardJoy.recycle();
            cardJoy = null;
        }
    }

    /**
     * Counterpart of loadSceneResources; each field is recycled and nulled, so a later
     * loadSceneResources decodes it again.
     */
    public final void releaseBackgroundResources() {
        if (cornShade != null) {
            cornShade.recycle();
            cornShade = null;
        }
        if (tomatoShade != null) {
            tomatoShade.recycle();
            tomatoShade = null;
        }
        if (peanutShade != null) {
            peanutShade.recycle();
            peanutShade = null;
        }
        if (shadowShade != null) {
            shadowShade.recycle();
            shadowShade = null;
        }
        if (backgroundTree != null) {
            backgroundTree.recycle();
            backgroundTree = null;
        }
        if (groundTiles != null) {
            // Slots are recycled without a null test, so all three must be filled, as
            // loadSceneResources does.
            for (int i = 0; i < groundTiles.length; i++) {
                groundTiles[i].recycle();
                groundTiles[i] = null;
            }
            groundTiles = null;
        }
        if (extraSprite != null) {
            extraSprite.recycle();
            extraSprite = null;
        }
        if (background != null) {
            background.recycle();
            background = null;
        }
        if (zombieShade != null) {
            zombieShade.recycle();
            zombieShade = null;
        }
        if (cloud != null) {
            cloud.recycle();
            cloud = null;
        }
    }

    /**
     * Clears the level fields listed at the top, which loadLevelResources loads.
     */
    public final void releaseLevelResources() {
        if (mapFrame != null) {
            mapFrame.recycle();
            mapFrame = null;
        }
        if (firstLabel != null) {
            firstLabel.recycle();
            firstLabel = null;
        }
        if (secondLabel != null) {
            secondLabel.recycle();
            secondLabel = null;
        }
        // The two icons are drawables, so they are only dropped; loadLevelResources rebuilds them
        // on every call.
        firstLabelIcon = null;
        secondLabelIcon = null;
        if (firstTopButton != null) {
            firstTopButton.recycle();
            firstTopButton = null;
        }
        if (secondTopButton != null) {
            secondTopButton.recycle();
            secondTopButton = null;
        }
        if (prevButton != null) {
            prevButton.recycle();
            prevButton = null;
        }
        if (nextButton != null) {
            nextButton.recycle();
            nextButton = null;
        }
        if (hintIcon != null) {
            hintIcon.recycle();
            hintIcon = null;
        }
        // panelG and spriteK are not assigned by loadLevelResources; they are recycled here only
        // if set elsewhere.
        if (panelG != null) {
            panelG.recycle();
            panelG = null;
        }
        // mapImages may hold null slots, which are skipped. Every slot of mapCaptions below
        // must be filled.
        if (mapImages != null) {
            for (int i = 0; i < mapImages.length; i++) {
                if (mapImages[i] != null) {
                    mapImages[i].recycle();
                    mapImages[i] = null;
                }
            }
            mapImages = null;
        }
        if (mapCaptions != null) {
            for (int i = 0; i < mapCaptions.length; i++) {
                mapCaptions[i].recycle();
                mapCaptions[i] = null;
            }
            mapCaptions = null;
        }
        // Like every step here it tests for null first, so calling releaseLevelResources twice is
        // harmless.
        if (spriteK != null) {
            spriteK.recycle();
            spriteK = null;
        }
    }
}
