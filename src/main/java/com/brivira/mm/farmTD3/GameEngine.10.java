package com.brivira.mm.farmTD3;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.BitmapUtil;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;
import com.brivira.mm.farmTD3.checkin.FrameAnimator;
import java.util.Map;
import java.util.Random;

/**
 * Holds the sprites, animations and turret slots of one play scene. Every loader here reads
 * resources through game, so game must be set before any init method runs.
 */
public final class GameEngine {

    public BitmapSprite huluButton;
    public BitmapSprite backdrop;
    public BitmapSprite buildButton;
    public BitmapSprite tomatoButton;
    public BitmapSprite arrowSprite;
    public BitmapSprite plusButton;
    public BitmapSprite minusButton;
    public BitmapSprite badge;
    public FrameAnimation chargeEffect;
    public BitmapDrawable backgroundDrawable;
    public BitmapSprite plusButtonAlt;
    public BitmapSprite minusButtonAlt;
    public BitmapSprite lockIcon;
    public FrameAnimation tomatoAnim;
    public Bitmap cachedBitmap;
    public FrameAnimator hudLayer;
    public BitmapSprite[] spriteRow3;
    public BitmapSprite[] buildings;
    public BitmapSprite[] rangeButtons;
    public BitmapSprite[] endButtons;
    public BitmapSprite kettleSprite;
    public BitmapSprite counterLow;
    public BitmapSprite counterHigh;
    public BitmapSprite kettleExtension;
    public FrameAnimation[] weaponAnims;
    public BitmapSprite gateSprite;
    public BitmapSprite weaponTrack;
    public TNTnew game;
    private FrameAnimation[] frontSprites;
    private FrameAnimation[] frontSpriteSet;
    private FrameAnimation[] sideSprites;
    private FrameAnimation[] sideSpriteSet;
    private FrameAnimation[] altSprites;
    private FrameAnimation[] altSpriteSet;
    protected SceneObject[] sceneObjects;
    public int turretCount;
    public Turret[] towers;
    private boolean updateLawn;
    public AnimationDrawable animFrames;
    protected AnimationDrawable idleAnim;
    public float offsetX;
    public float offsetY;
    public boolean running = true;
    public boolean gameOver = false;
    public boolean active = false;
    public boolean bossActive = false;
    public int score = 0;
    public int hitCount = 0;
    public int stepCount = 0;
    public int selectedWeapon;
    public long startTime;
    public long timer;
    Random random;
    // 横扫武器的锁定状态
    public boolean yumiLocked;
    public boolean huashengLocked;
    public boolean huashengLockedSaved;
    public int[] weaponLevels;
    Map drawableCache;
    public float panelOffset;
    public final float rotationLimit;

	/**
	 * Each effect array is built only on its first call, so calling this again keeps the existing
	 * animations.
	 */
	public final void initEffects() {
        if(frontSprites == null)
        {
            frontSprites = new FrameAnimation[1];
            // A single frame with a 10000 ms delay stays on screen as a still image.
            frontSprites[0] = new FrameAnimation(new int[] {
                                    R.drawable.xiayu1
                                }, new int[] {
                                    10000
                                }, false, this);
        }
        if(frontSpriteSet == null)
        {
            frontSpriteSet = new FrameAnimation[1];
            frontSpriteSet[0] = new FrameAnimation(new int[] {
                                        R.drawable.xiayu2
                                    }, new int[] {
                                        300
                                    }, true, this);
        }
        if(sideSprites == null)
        {
            sideSprites = new FrameAnimation[3];
            sideSprites[0] = new FrameAnimation(new int[] {
                                        R.drawable.zhucaidan_xuehua1
                                    }, new int[] {
                                        10000
                                    }, true, this);
            sideSprites[1] = new FrameAnimation(new int[] {
                                        R.drawable.zhucaidan_xuehua4
                                    }, new int[] {
                                        10000
                                    }, true, this);
            sideSprites[2] = new FrameAnimation(new int[] {
                                        R.drawable.zhucaidan_xuehua5
                                    }, new int[] {
                                        10000
                                    }, true, this);
        }
        if(sideSpriteSet == null)
        {
            sideSpriteSet = new FrameAnimation[1];
            sideSpriteSet[0] = new FrameAnimation(new int[] {
                                        R.drawable.xuehua4
                                  		, R.drawable.xuehua5
                                    }, new int[] {
                                        300, 500
                                    }, true, this);
        }
        if(altSprites == null)
        {
            altSprites = new FrameAnimation[1];
            altSprites[0] = new FrameAnimation(new int[] {
                                      R.drawable.bingbao1
                                  }, new int[] {
                                      10000
                                  }, true, this);
        }
        if(altSpriteSet == null)
        {
            altSpriteSet = new FrameAnimation[1];
            altSpriteSet[0] = new FrameAnimation(new int[] {
                                      R.drawable.bingbao2
                                      , R.drawable.bingbao3
                                      , R.drawable.bingbao4
                			  }, new int[] {
                                      200, 300, 400
                			  }, true, this);
        }
	}

	public final void addScore(int num) {
        if(!game.bossMode){
			// Bonus rounds leave the score unchanged, and no score message is sent.
			setOffset(getScore() + num);
			// These checks run on every call. Once the score is at or above a threshold, each
			// later call increments that achievement again.
			if(getScore() >= 3000 && !game.bossMode && !game.blocked)
                game.incrementAchievement(10);
            if(getScore() >= 5000 && !game.bossMode && !game.blocked)
                game.incrementAchievement(11); 
            if(getScore() >= 10000 && !game.bossMode && !game.blocked)
                game.incrementAchievement(12); 
			sendTextMessage(12, (new StringBuilder())
					.append(getScore()).toString(), 0);
		}
	}

	/**
	 * Places a new turret at the origin with no cost and returns it. The achievement increments
	 * are skipped in bonus rounds and while game.blocked is set.
	 */
	public final Turret spawnUnit(int type) {
        if(!game.blocked && !game.bossMode){
            game.incrementAchievement(33);
            game.incrementAchievement(34);
            game.incrementAchievement(35);
        }

        setSpeed(game.plantSoundId);
        
        // turretCount must be below towers.length here. A slot that already holds a Turret is
        // reused rather than replaced, so its state is reset below.
        if (towers[turretCount] == null)
        	towers[turretCount] = new Turret(this);
        // Types -1, 1, 2 and 3 pass through unchanged. Any other value, including 0, places type
        // 0.
        switch (type){
        case -1:
        	towers[turretCount].placeWithoutCost(-1);
            break;
        case 1:
        	towers[turretCount].placeWithoutCost(1);
            break;
        case 2:
        	towers[turretCount].placeWithoutCost(2);
            break;
        case 3:
        	towers[turretCount].placeWithoutCost(3);
            break;
        default:
        	towers[turretCount].placeWithoutCost(0);
            break;
        }
        towers[turretCount].timer = 0;
        towers[turretCount].setTile(0, 0);
        towers[turretCount].resetAngle();
        
        turretCount++;
        // Marks the lawn as changed after a turret has been added.
        updateLawn = true;
        // The count was already advanced, so the turret just placed is at turretCount - 1.
        return towers[turretCount - 1];
	}

	public final void initWeapons() {
        BitmapSprite b,p;
        
        // When a key has never been stored, the default true keeps that weapon locked.
        yumiLocked = TNTnew.preferences.getBoolean("hengsaoyumisuo", true);
        huashengLocked = TNTnew.preferences.getBoolean("hengsaohuashengsuo", true);
        // Holds the stored value as read, before anything in this object changes huashengLocked.
        huashengLockedSaved = huashengLocked;
        
        int huluImgs[] = { R.drawable.hengsaowuqi_type_hulu1
        		, R.drawable.hengsaowuqi_type_hulu2
        		, R.drawable.hengsaowuqi_type_hulu3 };
        // Each frame's delay is the weapon's time in seconds spread evenly over its three frames,
        // truncated to whole milliseconds. For example, 1.5 s gives 500 ms per frame, and 1.0 s
        // gives 333 ms, so the animation runs 999 ms.
        int huluFrameDelay = (int)(GameConfig.weaponTimes[0] * 1000F / (float)huluImgs.length);
        int huluFrDelays[] = new int[huluImgs.length];
        for(int i = 0; i < huluFrDelays.length; i++)
            huluFrDelays[i] = huluFrameDelay;
        BitmapDrawable rectdrahulu[] = new BitmapDrawable[huluImgs.length];
        for(int j = 0; j < huluImgs.length; j++)
            rectdrahulu[j] = game.loadDrawable(huluImgs[j]);

        // A fresh array replaces any earlier animations on every call, so the three-frame delays
        // follow the current weaponTimes.
        weaponAnims = new FrameAnimation[4];
        // Each weapon animation starts from its first frame and plays once without looping.
        weaponAnims[0] = new FrameAnimation(huluImgs, huluFrDelays, rectdrahulu, false);
        weaponAnims[0].restart();
        weaponAnims[0].setLooping(false);
//        
        int yumiImgs[] = { R.drawable.hengsaowuqi_type_yumi1
        		, R.drawable.hengsaowuqi_type_yumi2
        		, R.drawable.hengsaowuqi_type_yumi3 };
        int yumiFrameDelay = (int)(GameConfig.weaponTimes[1] * 1000F / (float)yumiImgs.length);
        int yumiFrDelays[] = new int[yumiImgs.length];
        for(int i = 0; i < yumiFrDelays.length; i++)
            yumiFrDelays[i] = yumiFrameDelay;
        BitmapDrawable recdrayumi[] = new BitmapDrawable[yumiImgs.length];
        for(int j = 0; j < yumiImgs.length; j++)
        	recdrayumi[j] = game.loadDrawable(yumiImgs[j]);

        weaponAnims[1] = new FrameAnimation(yumiImgs, yumiFrDelays, recdrayumi, false);
        weaponAnims[1].restart();
        weaponAnims[1].setLooping(false);
//        
        int huashengImgs[] = { R.drawable.hengsaowuqi_type_huasheng1
        		, R.drawable.hengsaowuqi_type_huasheng2
        		, R.drawable.hengsaowuqi_type_huasheng3 };
        int huashengFrameDelay = (int)(GameConfig.weaponTimes[2] * 1000F / (float)huashengImgs.length);
        int huashengFrDelays[] = new int[huashengImgs.length];
        for(int i = 0; i < huashengFrDelays.length; i++)
            huashengFrDelays[i] = huashengFrameDelay;
        BitmapDrawable recdrahuasheng[] = new BitmapDrawable[huashengImgs.length];
        for(int j = 0; j < huashengImgs.length; j++)
        	recdrahuasheng[j] = game.loadDrawable(huashengImgs[j]);

        weaponAnims[2] = new FrameAnimation(huashengImgs, huashengFrDelays, recdrahuasheng, false);
        weaponAnims[2].restart();
        weaponAnims[2].setLooping(false);
//        
        int jiguangImgs[] = { R.drawable.hengsaowuqi_type_jiguang1
        		, R.drawable.hengsaowuqi_type_jiguang2 
        		, R.drawable.hengsaowuqi_type_jiguang3 };
        int jiguangFrameDelay = (int)(GameConfig.weaponTimes[3] * 1000F / (float)jiguangImgs.length);
        int jiguangFrDelays[] = new int[jiguangImgs.length];
        for(int i = 0; i < jiguangFrDelays.length; i++)
            jiguangFrDelays[i] = jiguangFrameDelay;
        BitmapDrawable rectdrajiguang[] = new BitmapDrawable[jiguangImgs.length];
        for(int j = 0; j < jiguangImgs.length; j++)
        	rectdrajiguang[j] = game.loadDrawable(jiguangImgs[j]);

        weaponAnims[3] = new FrameAnimation(jiguangImgs, jiguangFrDelays, rectdrajiguang, false);
        weaponAnims[3].restart();
        weaponAnims[3].setLooping(false);
//        
        int fanqieImgs[] = { R.drawable.hengsaowuqi_type_fanqie1
        		, R.drawable.hengsaowuqi_type_fanqie2 
        		, R.drawable.hengsaowuqi_type_fanqie3 };
        int fanqieFrameDelay = (int)(GameConfig.weaponTimes[3] * 1000F / (float)fanqieImgs.length);
        int fanqieFrDelays[] = new int[fanqieImgs.length];
        for(int i = 0; i < fanqieFrDelays.length; i++)
            fanqieFrDelays[i] = fanqieFrameDelay;
        BitmapDrawable recdrafanqie[] = new BitmapDrawable[fanqieImgs.length];
        for(int j = 0; j < fanqieImgs.length; j++)
        	recdrafanqie[j] = game.loadDrawable(fanqieImgs[j]);
        tomatoAnim = new FrameAnimation(fanqieImgs, fanqieFrDelays, recdrafanqie, false);
        tomatoAnim.restart();
        tomatoAnim.setLooping(false);
        
        int bdcgt1Imgs[] = new int[] {
    		    R.drawable.xulijdt1
    		  , R.drawable.xulijdt2
    		};
        int bdcgt1FrDelays[] = new int[] {
                    100, 100
                  }; // 播放频率
        BitmapDrawable bdcgt1rectdra[] = new BitmapDrawable[bdcgt1Imgs.length];
        for(int j = 0; j < bdcgt1Imgs.length; j++)
        	bdcgt1rectdra[j] = game.loadDrawable(bdcgt1Imgs[j]);
        
        int bdcgt2Imgs[] = new int[] {
        	    R.drawable.xulijdt3
        	  , R.drawable.xulijdt4
        	  , R.drawable.xulijdt5
    		};
    	int bdcgt2FrDelays[] = new int[] {
        		100, 100, 100
        	}; // 播放频率
    	BitmapDrawable bdcgt2rectdra[] = new BitmapDrawable[bdcgt2Imgs.length];
        for(int j = 0; j < bdcgt2Imgs.length; j++)
        	bdcgt2rectdra[j] = game.loadDrawable(bdcgt2Imgs[j]);

        int txcurmapamountImgs[] = new int[] {
        	    R.drawable.hengsao_wuqi_texiao1
        	  , R.drawable.hengsao_wuqi_texiao2
        	  , R.drawable.hengsao_wuqi_texiao3
        	};
        int txcurmapamountDelays[] = new int[] {
        		100, 100, 100
        	}; // 播放频率
        BitmapDrawable bpmdrawable[] = new BitmapDrawable[txcurmapamountImgs.length];
        for(int j = 0; j < txcurmapamountImgs.length; j++)
        	bpmdrawable[j] = game.loadDrawable(txcurmapamountImgs[j]);
        // The charge effect loops, unlike the weapon animations above.
        chargeEffect = new FrameAnimation(txcurmapamountImgs, txcurmapamountDelays, bpmdrawable, true);
        chargeEffect.restart();

        int ja[] = { R.drawable.csaodangchangjinmen0
        		, R.drawable.csaodangchangjinmen1
        		, R.drawable.csaodangchangjinmen2
        		, R.drawable.csaodangchangjinmen3
        		, R.drawable.csaodangchangjinmen0};
        // game.currentPage must be 0 to 4. Page 4 shows the same image as page 0.
        b = new BitmapSprite(
        		ResourceManager.loadBitmap(game,ja[game.currentPage]));
        gateSprite = b;
        p = new BitmapSprite(
        		ResourceManager.loadBitmap(game, R.drawable.sdgjt));
        weaponTrack = p;
        
        // panelOffset is set in up to four places below, and a later branch overrides an earlier
        // one. Weapon 0 gives minus half the height of weaponAnims[0], so the weapon animations
        // must already exist. Weapons 1 and 2 give 0, and weapon 3 gives rotationLimit. Any other
        // value leaves the previous offset as it was.
        if(selectedWeapon == 0){
        	panelOffset = - weaponAnims[0].getHeight() / 2.0F;
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_hulu2));
            huluButton = i;
        }else{
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_hulu));
            huluButton = i;
        }
        // Null-guarded sprites are loaded once and kept across calls. The selection buttons above
        // and below are reloaded every time because their image depends on selectedWeapon.
        if (plusButton == null) {
        	plusButton = new BitmapSprite(
                ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_jiahao1_1) );
        }
        if(arrowSprite == null){
        	arrowSprite = new BitmapSprite(
        		ResourceManager.loadBitmap(game,R.drawable.jiantou1_guid));
        }
        if (minusButton == null) {
        	minusButton = new BitmapSprite(
    			ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_jianhao1_1) );
        }
        if (plusButtonAlt == null)
        	plusButtonAlt = new BitmapSprite(
    			ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_jiahao1_3));
        
        if (badge == null)
        	badge = new BitmapSprite(
                ResourceManager.loadBitmap(game, R.drawable.dengji_wuqi) );
        // This bitmap is decoded on every call, even when backgroundDrawable already exists and
        // the result goes unused.
        Bitmap numsBitmap = ResourceManager.decodeBitmap(R.drawable.hengsao_xiaohaodengji);
        // The cost image is built only while backgroundDrawable is null. A later change of
        // selectedWeapon or its level does not redraw it here unless the field is cleared first.
        // weaponLevels[selectedWeapon] must be a valid level index into weaponCosts.
        if(backgroundDrawable == null){
        	// 把消耗数值拆成单个数字拼成图片
        	String numsStr = "" + GameConfig.weaponCosts[selectedWeapon][weaponLevels[selectedWeapon]];
	        String[] numsTemp = new String[numsStr.length()]; 
			for(int j = 0; j < numsStr.length(); j++)
				numsTemp[j] = String.valueOf(numsStr.charAt(j));
			numsBitmap = BitmapUtil.joinSlicesMode1(numsBitmap, 10, numsTemp);
			backgroundDrawable = TNTnew.bitmapToDrawable(numsBitmap);
        }
          
        if (minusButtonAlt == null)
        	minusButtonAlt = new BitmapSprite(ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_jianhao1_3));
        if(selectedWeapon == 1){
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_yumen2));
            backdrop = i;
            panelOffset = 0;
        }else{
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_yumen));
            backdrop = i;
        }
        
        if(selectedWeapon == 2){
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_huasheng2));
            buildButton = i;
            panelOffset = 0;
        }else{
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_huasheng));
            buildButton = i;
        }
        
        if(selectedWeapon == 3){
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_xihongshi2));
            tomatoButton = i;
            panelOffset = rotationLimit;
        }else{
        	BitmapSprite i = new BitmapSprite(
        			ResourceManager.loadBitmap(game,
        			R.drawable.hengsao_xihongshi));
            tomatoButton = i;
        }
        
        if (lockIcon == null)
        	lockIcon = new BitmapSprite(
                ResourceManager.loadBitmap(game, R.drawable.hengsao_wuqi_suo) );
	}

	public final void initWater() {
		// Every call reloads all water sprites and replaces the previous arrays and animator.
		rangeButtons = new BitmapSprite[2];
		endButtons = new BitmapSprite[2];
		rangeButtons[0] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu3));
        endButtons[0] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu4));
        rangeButtons[1] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu6));
        endButtons[1] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu7));
        kettleSprite = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu5));
        counterLow = new BitmapSprite(ResourceManager.cropBitmapByRatio(1, 10, ResourceManager.loadBitmap(
                game, R.drawable.renpinui2)));
        counterHigh = new BitmapSprite(ResourceManager.cropBitmapByRatio(8, 10, ResourceManager.loadBitmap(
                game, R.drawable.renpinui2)));
        kettleExtension = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihukuozhan));

        spriteRow3 = new BitmapSprite[2];
        spriteRow3[0] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu1));
        spriteRow3[1] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu2));

        buildings = new BitmapSprite[2];
        buildings[0] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu8));
        buildings[1] = new BitmapSprite(ResourceManager.loadBitmap(
                game, R.drawable.shuihu9));

        int k[] = {
        	R.drawable.shui1, R.drawable.shui2, R.drawable.shui3
        	, R.drawable.shui1, R.drawable.shui2, R.drawable.shui3
        	, R.drawable.shui1, R.drawable.shui2, R.drawable.shui3
        };
        int l[] = {
            88, 88, 88, 88, 88, 88, 88, 88, 88
        };
        // Nine frames of 88 ms each, cycling the three water images three times, give 792 ms per
        // pass.
        hudLayer = new FrameAnimator(k, l, this, true);
        // The animator is reset before the listener is attached.
        hudLayer.reset();
        hudLayer.setListener(new WaterAnimListener(this));
	}
}
