package com.brivira.mm.farmTD3;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import com.brivira.mm.farmTD3.checkin.BitmapSprite;
import com.brivira.mm.farmTD3.checkin.CommonInfoCallback;
import com.brivira.mm.farmTD3.checkin.FrameAnimation;
import com.brivira.mm.farmTD3.checkin.FrameAnimator;
import com.brivira.mm.farmTD3.checkin.PrefObjectStore;
import com.jallatro.analytics.AppStats;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class GameEngine {

    public static TNTnew instance = null;
    public static int phase = 1;
    public Drawable hintDrawable;
    public FrameAnimation cursorAnimation;
    public int gridColumns;
    public int gridRows;
    public float scaleY;
    public int[][][] altPathsTable;
    public int aliveCount;
    public int deadCount;
    protected boolean newGame;
    protected long gameTime;
    public double radius;
    public double accumulator;
    public int selectedTower;
    public FrameAnimation[] sprites;
    public FrameAnimation[] spriteSets;
    public BitmapSprite buttonB;
    public BitmapSprite buttonC;
    public BitmapSprite buttonG;
    public FrameAnimation bonusSprite;
    public FrameAnimation bonusSprite2;
    public Bitmap mapBitmap;
    public FrameAnimator hudLayer;
    public BitmapSprite[] cursorFrames;
    public BitmapSprite[] rangeButtons;
    public BitmapSprite[] spriteRow3;
    public BitmapSprite[] buildings;
    public BitmapSprite[] endButtons;
    public BitmapSprite buttonT;
    public BitmapSprite buttonU;
    public BitmapSprite buttonV;
    public BitmapSprite buttonW;
    public FrameAnimation[] enemyPanels;
    public boolean busy;
    public TNTnew game;
    TNTView view;
    protected int enemyCount;
    Resources resources;
    public int speedMult;
    protected ArrayList enemies;
    protected ArrayList bulletList;
    protected ArrayList bubbles;
    protected ArrayList exitList;
    public int turretCount;
    public Turret[] towers;
    public int pathIndex;
    private int escapes;
    private int frameCount;
    private long lastTickTime;
    private long lastTickNanos;
    private Paint paint;
    private long holdTime;
    private float zoom;
    private int selectedSlot;
    public AnimationDrawable animFrames;
    protected AnimationDrawable idleAnim;
    public float offsetX;
    public float offsetY;
    public NanguaSprite hero2;
    public Drawable iconDrawable;
    public Drawable panelDrawable;
    public boolean running = true;
    public boolean gameOver = false;
    public boolean active = false;
    public boolean bossActive = false;
    public float speed = 30.0F;
    public boolean fastForward = true;
    public boolean active2 = true;
    public boolean bonusActive = false;
    public int touchColumn = 0;
    public int touchRow = 0;
    public boolean dragging = false;
    public int dragColumn = 0;
    public int dragRow = 0;
    public boolean doubleSpeed = false;
    public int difficulty = 3;
    public boolean finished = false;
    public boolean isUpgraded;
    public int currentSweepType;
    public long lastSweepTime;
    public int waveIndex;
    public final int[] defaultPathTypes;
    private int comboCount;
    private long comboTime;
    private int comboLevel;
    public long spawnTime;
    public long nextSpawn;
    public long lastUpgradeTime;
    public int spawnCount;
    public float cursorY;
    public int frameIndex;
    public final int gridSize;
    public final int cellWidth;
    public final int cellHeight;
    private final float MARGIN;
    private final float cellCols;
    private final float cellRows;
    private final float iconSize;
    Random random;
    public boolean showGrid;
    public boolean showRange;
    public int[] counterB;
    public long waveStartTime;
    public long elapsedD;
    private float fadeAmount;
    private int fadeIndex;
    public boolean autoWave;
    Map drawableCache;
    Map drawableCache2;
    Map drawableCache3;
    Map drawableCache4;
    private int levelIndex;
    private int levelOffset;
    protected int difficulty2;
    public boolean freezeTriggered;
    protected int level;
    public long lastClickTime;
    public int bonusPoints;
    public boolean bonusEnabled;
    public long bonusTime;
    public long bonusTimer;
    protected int towerType;
    public boolean animationStopped;
    private int hashSeed;
    private int hashNeg;
    protected int enemyCount2;

    public final void restartWithDifficulty(int newDifficulty) {
        newGame = true;
        pause();
        System.out.println(newDifficulty + "");
        setDifficulty(newDifficulty);
    }

    public final CommonInfoCallback createItemCallback(int typeId) {
        return new ItemUseCallback(this, typeId);
    }

    public final void releaseSprites() {
        if(hudLayer != null) {
            hudLayer.release();
            hudLayer = null;
        }
        if(cursorFrames != null) {
            for(int i = 0; i < cursorFrames.length; i++)
                if(cursorFrames[i] != null) {
                    cursorFrames[i].recycle();
                    cursorFrames[i] = null;
                }

            cursorFrames = null;
        }
        if(rangeButtons != null) {
            for(int i = 0; i < rangeButtons.length; i++)
                if(rangeButtons[i] != null) {
                    rangeButtons[i].recycle();
                    rangeButtons[i] = null;
                }

            rangeButtons = null;
        }
        if(spriteRow3 != null) {
            for(int i = 0; i < spriteRow3.length; i++)
                if(spriteRow3[i] != null) {
                    spriteRow3[i].recycle();
                    spriteRow3[i] = null;
                }

            spriteRow3 = null;
        }
        if(buildings != null) {
            buildings[0].recycle();
            buildings[1].recycle();
            buildings = null;
        }
        if(endButtons != null) {
            endButtons[0].recycle();
            endButtons[1].recycle();
            endButtons = null;
        }
        if(buttonT != null) {
            buttonT.recycle();
            buttonT = null;
        }
        if(buttonU != null) {
            buttonU.recycle();
            buttonU = null;
        }
        if(buttonV != null) {
            buttonV.recycle();
            buttonV = null;
        }
        if(buttonW != null) {
            buttonW.recycle();
            buttonW = null;
        }
    }

    public final void playSound(int soundId) {
        game.playSound(soundId);
    }

    public final boolean isOverlayVisible() {
        return game.menuLayout != null && game.menuLayout.getVisibility() == 0 || game.boardFrame != null && game.boardFrame.getVisibility() == 0 || difficulty != 0;
    }

    // Advances the game in fixed 100 ms steps, scaled by speedMult.
    public final void update() {
        long curTime = System.nanoTime();
        long dt = curTime - lastTickNanos;
        if(finished && !fastForward && !running && (phase == 1 && game.actionPanel != null && game.actionPanel.getVisibility() != 0 || phase != 1) && gameOver) {
            if(game.blocked) {
                phase = 5;
                if(game.flagAB && !game.autoStart)
                    phase = 12;
                if(game.flagAB && game.autoStart && game.isAnimating)
                    phase = 13;
            } else
            if(game.bossMode) {
                phase = 11;
                if(game.autoFire)
                    phase = 10;
                if(game.challengeStage == 1)
                    phase = 5;
            }
            sendTextMessage(201, "", 0);
        }
        if(game.dialogShowing && !animationStopped)
            animationStopped = true;
        if(!game.dialogShowing && (game.gamesPanel == null || game.gamesPanel.getVisibility() != 0) && view.hasWindowFocus() && exitList != null) {
            // Particle spawn throttling
            if (gameTime - lastUpgradeTime < nextSpawn * speedMult && gameTime - spawnTime >= 500000000F * speedMult) {
                spawnTime = gameTime;

                int chapter = TNTnew.chapter;
                if (game.bossMode) chapter = TNTnew.chapter;
                spawnCount = 3;
                int randRange = 3;

                float particleSize = this.iconSize;
                int soundId = this.game.fishSoundId;
                switch (this.frameIndex) {
                    case 0: spawnCount = 2; randRange = 5; particleSize = this.cellRows; soundId = this.game.fishSoundId; break;
                    case 1: spawnCount = 15; randRange = 10; particleSize = this.MARGIN; soundId = this.game.fishSoundId; break;
                    case 2: spawnCount = 3; randRange = 5; particleSize = this.cellCols; soundId = this.game.snowflakeSoundId; break;
                    case 3: spawnCount = 5; randRange = 5; particleSize = this.cellRows; soundId = this.game.snowflakeSoundId; break;
                    case 4: spawnCount = 1; randRange = 1; particleSize = this.iconSize; soundId = this.game.iceBurstSoundId; break;
                    case 5: spawnCount = 1; randRange = 2; particleSize = this.iconSize; soundId = this.game.iceBurstSoundId; break;
                    default: break;
                }

                spawnCount = spawnCount + this.random.nextInt(randRange);

                for (int n = 0; n < spawnCount; n++) {
                    if (this.sprites != null) {
                        this.exitList.add(new Projectile(this.random.nextInt(GameConfig.screenWidth), (this.random.nextInt(40) - 20) * GameConfig.scale, this,
                                this.sprites[this.random.nextInt(this.sprites.length)], this.spriteSets[this.random.nextInt(this.spriteSets.length)], this.cursorY, soundId, particleSize));
                    }
                }
            }

            // Update particles
            Iterator iterator = this.exitList.iterator();
            while (iterator.hasNext()) {
                Projectile particle = (Projectile)iterator.next();
                particle.update();
                if (particle.isFinished()) {
                    particle.release();
                    iterator.remove();
                }
            }
        }
        if(animationStopped && (isOverlayVisible() || finished || game.dialogShowing || game.gamesPanel != null && game.gamesPanel.getVisibility() == 0) || holdTime > curTime
                || fastForward && !game.blocked || running || GameConfig.lives <= 0 || !view.hasWindowFocus()) {
            lastTickNanos += dt;
            view.renderer.running = false;
            if(view.renderer.animState == 1)
                view.renderer.animState = 3;
            game.beginTime = System.currentTimeMillis();
        } else {
            if(!game.dialogShowing && (game.gamesPanel == null || game.gamesPanel.getVisibility() != 0) && view.hasWindowFocus() && !isOverlayVisible()) {
                animationStopped = false;

                if(game.achievementsLocked && autoWave)
                {
                    float goalTime = fadeAmount * 1000000000F;
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 0)
                    {
                        fadeIndex++;
                        placeTower(2, 4, 2, 0);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 1)
                    {
                        fadeIndex++;
                        placeTower(1, 4, 1, 0);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 2)
                    {
                        fadeIndex++;
                        placeTower(3, 4, 2, 1);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 3)
                    {
                        fadeIndex++;
                        placeTower(4, 4, 3, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 4)
                    {
                        fadeIndex++;
                        placeTower(6, 5, 3, 1);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 5)
                    {
                        fadeIndex++;
                        placeTower(7, 5, 1, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 6)
                    {
                        fadeIndex++;
                        placeTower(8, 5, 2, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 7)
                    {
                        fadeIndex++;
                        placeTower(10, 5, 0, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 8)
                    {
                        fadeIndex++;
                        placeTower(11, 5, 0, 0);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 9)
                    {
                        fadeIndex++;
                        placeTower(12, 5, 1, 1);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 10)
                    {
                        fadeIndex++;
                        placeTower(0, 4, 1, 2);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 11)
                    {
                        fadeIndex++;
                        placeTower(9, 5, 0, 1);
                    }
                    if(gameTime - elapsedD >= goalTime && fadeIndex == 12)
                    {
                        fadeIndex++;
                        placeTower(9, 1, 0, 2);
                    }
                }
                if(bossActive)
                {
                    game.incrementAchievement(24);
                    if(!(game.touchX > 0.0F))
                    {
                        freezeTriggered = true;
                        for(int i = 0; i < enemyCount2; i++)
                        {
                            Enemy2 activeMonster = (Enemy2)enemies.get(i);
                            if(activeMonster != null && activeMonster.type != 0 && activeMonster.state == 1)
                            {
                                activeMonster.startFrozen();
                                if(activeMonster.type == 6 || activeMonster.type == 9 || activeMonster.type == 3 || activeMonster.type == 11 || activeMonster.type == 19)
                                {
                                    if(!activeMonster.isBoss)
                                    {
                                        activeMonster.applyDamage(activeMonster.maxHealth + 0.1, activeMonster.getLastHitter());
                                    } else
                                    {
                                        activeMonster.applyDamage(activeMonster.health / 2.0 + 0.1, activeMonster.getLastHitter());
                                    }
                                }
                            }
                        }

                        animFrames.getCurrent();
                        if(animFrames.getCurrent() == animFrames.getFrame(animFrames.getNumberOfFrames() - 1))
                        {
                            bossActive = false;
                            animFrames.stop();
                        }
                    } else
                    {
                        game.touchX -= scaleX(50);
                        animFrames.stop();
                        animFrames.start();
                    }
                }
                if(dt > 200000000L)
                    dt = 200000000L;
                int stepCount = (int)(dt / 100000000L);
                for(int step = 0; step < stepCount; step++)
                {
                    if(!busy)
                        gameTime += 100000000L * speedMult;
                    if(bonusPoints >= 100 && !bonusEnabled)
                    {
                        if(game.blocked && game.flagAB)
                        {
                            finished = true;
                            gameOver = true;
                            phase = 12;
                        } else
                        {
                            bonusEnabled = true;
                        }
                    }
                    if(bonusEnabled && game.blocked && bonusActive)
                    {
                        if(gameTime - bonusTime < 3000000000L)
                        {
                            bonusPoints = (int)((1.0F - (gameTime - bonusTime) * 1.0F / 3E09F) * 100.0F);
                            if(gameTime - bonusTimer > 100000000F)
                            {
                                bonusTimer = gameTime;
                                playSound(game.huluSoundId);
                                float hr = GameConfig.scale * 73.0F;
                                for(int j = 0; j < 9; j++)
                                {
                                    int angle = 60 - j * 15;
                                    Bullet bullet = new Bullet(this);
                                    float bulletY = (float)(480.0 - hr * Math.cos(angle * 3.141592653589793 / 180.0));
                                    bullet.setPosition((float)(400.0 + hr * Math.sin(angle * 3.141592653589793 / 180.0)), bulletY);
                                    bullet.angle = angle;
                                    if(!doubleSpeed)
                                    {
                                        bullet.speed4 = 1500.0;
                                        bullet.setWeaponType(36);
                                    } else
                                    {
                                        bullet.speed4 = 15000.0;
                                        bullet.setWeaponType(37);
                                    }
                                    bubbles.add(bullet);
                                }
                            }
                        } else
                        {
                            bonusActive = false;
                            bonusEnabled = false;
                            doubleSpeed = false;
                            bonusPoints = 0;
                            sendTextMessage(5, (new StringBuilder(String.valueOf(""))).append(getBonus()).toString(), 0);
                        }
                    }

                    if(game.blocked)
                    {
                        bonusSprite.update();
                        if(isUpgraded)
                        {
                            bonusSprite2.update();
                            if(enemyPanels != null)
                                enemyPanels[currentSweepType].update();
                            if(gameTime - lastSweepTime > GameConfig.sweepIntervals[currentSweepType] * 1E09F / speedMult)
                            {
                                lastSweepTime = gameTime;
                                if(getScore() < GameConfig.sweepCosts[currentSweepType][counterB[view.renderer.selectedIndex]])
                                {
                                    sendTextMessage(227, "", 0);
                                } else
                                {
                                    advanceTimer();
                                }
                            }
                        } else
                        {
                            bonusSprite2.reset();
                            enemyPanels[currentSweepType].reset();
                        }
                    }
                    int alive = enemyCount2;
                    for(int i = 0; i < enemyCount2; i++)
                    {
                        if(gameTime >= ((Enemy2)enemies.get(i)).enterTime && ((Enemy2)enemies.get(i)).state == 0)
                        {
                            ((Enemy2)enemies.get(i)).state = 1;
                            if(((Enemy2)enemies.get(i)).isBoss)
                            {
                                SharedPreferences preferences = instance.getPreferences(0);
                                if(preferences.getBoolean((new StringBuilder("bosszhanshi")).append(((Enemy2)enemies.get(i)).type).toString(), true))
                                {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean((new StringBuilder("bosszhanshi")).append(((Enemy2)enemies.get(i)).type).toString(), false);
                                    editor.commit();
                                    sendTextMessage(208, "", ((Enemy2)enemies.get(i)).type);
                                }
                            }
                        }
                        if(((Enemy2)enemies.get(i)).state == 3)
                        {
                            ((Enemy2)enemies.get(i)).cleanup();
                            alive--;
                        }
                        aliveCount = alive;
                        if(alive <= 0 && (hero2 == null || hero2.state != 1) && !game.blocked && isLevelClear())
                        {
                            if(GameConfig.lives > 0)
                            {
                                advanceWave();
                                return;
                            }
                            sendTextMessage(111, String.valueOf(GameConfig.lives), 0);
                            return;
                        }
                    }

                    for(int i = 0; i < enemyCount2; i++)
                    {
                        Enemy2 targetMonster = (Enemy2)enemies.get(i);
                        targetMonster.showHulu1 = false;
                        targetMonster.showHulu2 = false;
                        ((Enemy2)enemies.get(i)).bleeding = false;
                        ((Enemy2)enemies.get(i)).shocked = false;
                        if(!((Enemy2)enemies.get(i)).stunned && !((Enemy2)enemies.get(i)).knockedBack)
                            ((Enemy2)enemies.get(i)).speed3 = ((Enemy2)enemies.get(i)).baseSpeed;
                        Enemy2 activeMonster = (Enemy2)enemies.get(i);
                        if((activeMonster.frozen || activeMonster.slowed || activeMonster.poisoned || activeMonster.shocked) && activeMonster != null)
                        {
                            if((activeMonster.slowed || activeMonster.poisoned || activeMonster.shocked) && activeMonster.lastHitter != null)
                                activeMonster.capSpeed(activeMonster.baseSpeed * (activeMonster.lastHitter.grade == 2 ? GameConfig.strongSlowFactor : GameConfig.slowFactor));
                            if(activeMonster.frozen)
                                activeMonster.capSpeed(activeMonster.baseSpeed * GameConfig.strongSlowFactor);
                        }
                    }

                    // Copy of the enemies ordered by distance moved
                    bulletList = new ArrayList();
                    bulletList.addAll(enemies);
                    for(int idx1 = 0; idx1 < enemyCount2; idx1++)
                    {
                        Enemy2 idx1Monster2 = (Enemy2)bulletList.get(idx1);
                        for(int idx2 = idx1 + 1; idx2 < enemyCount2; idx2++)
                        {
                            Enemy2 idx2Monster1 = (Enemy2)bulletList.get(idx2);
                            if(idx2Monster1.distanceMoved < idx1Monster2.distanceMoved)
                            {
                                bulletList.set(idx1, idx2Monster1);
                                bulletList.set(idx2, idx1Monster2);
                            } else
                            {
                                idx2Monster1 = idx1Monster2;
                            }
                            idx1Monster2 = idx2Monster1;
                        }
                    }

                    for(int i = 0; i < turretCount; i++)
                        towers[i].updateTarget();
                }

                if(stepCount > 0)
                    lastTickNanos = curTime - (dt - 100000000L * stepCount);
                updateEffects();
                updateGame();
                return;
            }
            animationStopped = true;
        }
    }

    public final void setLevel(int towerType)
    {
        this.towerType = towerType;
    }

    public final AnimationDrawable getAnimation(int resId)
    {
        AnimationDrawable anim;
        anim = (AnimationDrawable)drawableCache.get(resId);
        if(anim == null)
        {
            anim = (AnimationDrawable)resources.getDrawable(resId);
            drawableCache.put(resId, anim);
        }
        return anim;
    }

    public final void reset()
    {
        selectedSlot = 0;
        zoom = 1.0F;
    }

    public final Drawable getDrawable(int resId)
    {
        Drawable drawable;
        drawable = (Drawable)drawableCache2.get(resId);
        if(drawable == null)
        {
            drawable = game.loadDrawable(resId);
            drawableCache2.put(resId, drawable);
        }
        return drawable;
    }

    public final void sendTrue()
    {
        sendTextMessage(2, "true", 0);
        animationStopped = true;
    }

    public final Drawable getIcon(int resId)
    {
        Drawable icon;
        icon = (Drawable)drawableCache3.get(resId);
        if(icon == null)
        {
            icon = game.loadDrawable(resId);
            drawableCache3.put(resId, icon);
        }
        return icon;
    }

    public final void start()
    {
        speedMult = 1;
        sendTextMessage(1, "fast", 0);
        frameCount = 0;
        gameTime = 0L;
        escapes = 0;
        sendTextMessage(111, "0", 0);
        turretCount = 0;
        enemyCount = 0;
        lastTickNanos = 0L;
        lastTickTime = 0L;
        setSpeed2(0);
        level = 1;
        deadCount = 0;
        if(game.blocked)
        {
            initMapBitmap();
            sendTextMessage(221, "", level);
        } else
        {
            startWave();
        }
        reset();
    }

    public final void saveProgress()
    {
        int flag = 0;
        if(game.bossMode && game.flagBD)
            flag = GameConfig.extraModeSlot;
        else
        if(game.bossMode)
            flag = 1;
        else
        if(game.blocked)
            flag = 2;
        if(PrefObjectStore.getInstance(game).loadObject(flag) != null)
            GameConfig.rankingList = PrefObjectStore.getInstance(game).loadObject(flag).getRankingList();
        else
            GameConfig.rankingList = new ArrayList();
        GameConfig.rankingList = updateRankingList(GameConfig.rankingList);
        int stars = view.renderer.getStars();
        int trophyPoints = !game.blocked && !game.bossMode ? getBonus() + GameConfig.lives * GameConfig.lifeScore + getScore() / GameConfig.goldDivisor : stars;

        game.saveSlot = flag;
        sendTextMessage(217, String.valueOf(trophyPoints), towerType + TNTnew.chapter * 6);
        PrefObjectStore.getInstance(instance).saveObject(new ItemList(Boolean.valueOf(newGame), String.valueOf(speedMult), String.valueOf(gameTime), String.valueOf(difficulty2), String.valueOf(towerType), String.valueOf(level), String.valueOf(escapes), String.valueOf(getScore()), String.valueOf(getBonus()), String.valueOf(deadCount), String.valueOf(game.slowLevel), String.valueOf(turretCount), String.valueOf(game.getTrophyTotal()), GameConfig.rankingList), flag);
    }

    public final void setOffset(int offset)
    {
        levelIndex = offset;
        levelOffset = -offset;
    }

    public final void checkRestart()
    {
        if(!newGame)
        {
            if(enemies.get(0) == null)
            {
                if(game.blocked)
                {
                    initMapBitmap();
                    sendTextMessage(221, "", level);
                } else
                {
                    startWave();
                }
            }
        } else
        {
            newGame = false;
        }
    }

    public final void toggle()
    {
        if(animationStopped)
            pause();
        else
            sendTrue();
    }

    public final void toggleSpeed()
    {
        if(game.blocked)
        {
            if(game.analytics != null)
                AppStats.recordEvent("", (new StringBuilder(String.valueOf(""))).append("").toString(), "");
        } else
        if(game.bossMode)
        {
            if(game.analytics != null)
                AppStats.recordEvent("", (new StringBuilder(String.valueOf(""))).append("").toString(), "");
        } else
        if(game.analytics != null)
            AppStats.recordEvent("", (new StringBuilder(String.valueOf(""))).append("").toString(), "");
        switch(speedMult)
        {
        case 1:
            speedMult = 3;
            game.pauseButton.setBackgroundDrawable(game.slowIcon);
            break;

        default:
            speedMult = 1;
            game.pauseButton.setBackgroundDrawable(game.backgroundDrawable3);
            break;
        }
    }

    public final void pause()
    {
        sendTextMessage(2, "false", 0);
        animationStopped = false;
    }

    public final void clearCaches()
    {
        if(drawableCache != null)
            drawableCache.clear();
        if(drawableCache2 != null)
        {
            drawableCache2.clear();
            drawableCache2 = null;
        }
        if(drawableCache3 != null)
        {
            drawableCache3.clear();
            drawableCache3 = null;
        }
        if(drawableCache4 != null)
        {
            drawableCache4.clear();
            drawableCache4 = null;
        }
    }

    public final ArrayList getEffects()
    {
        return bubbles;
    }

    // The value is kept together with a negated mirror; the mirror wins when they disagree.
    public final int getScore()
    {
        if(levelIndex < 0)
            levelIndex = 0;
        if(levelOffset > 0)
            levelOffset = 0;
        if(levelOffset != -levelIndex)
            levelIndex = -levelOffset;
        return levelIndex;
    }

    public final int getBonus()
    {
        if(hashSeed != -hashNeg)
            hashSeed = -hashNeg;
        return hashSeed;
    }
}
