/*
 * Draws a screen on a fixed 800x480 offscreen bitmap and stretches it to the whole display on
 * every frame. onDraw runs a timed exchange between two cards that shake in turn and show labels
 * and sounds as stage advances. It also rotates a tip line every 4 seconds, pulses the start card,
 * and refills gameData.energy by one per hour from the "renpinmianfeishijian" timestamp in
 * TNTnew.prefs. onTouchEvent maps screen touches back into layout units and reports the back
 * button, an empty-energy start tap or the shop through clickCallback; a start tap with energy
 * left launches a Button2 animation instead. setGameData must run before the first draw, because
 * onDraw reads gameData and the loaded sound ids.
 */
package com.brivira.mm.farmTD3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivira.mm.farmTD3.checkin.BitmapSprite;

import java.util.Random;

public class RenPinView extends View {
    /**
     * While true, the next onDraw picks a random tip and pulse position, rewinds both shake frames
     * and clears dragging, then resets this flag.
     */
    private boolean needsInit = true; 
    /**
     * While true, the two cards take turns shaking and showing labels; onDraw clears it only when
     * stage is 5 and the last result is over a second old.
     */
    private boolean introActive = true;

    /**
     * Positions are in 800x480 layout units multiplied by GameConfig.ratioX or ratioY, which
     * LogActivity sets to 1.0.
     */
    private final float startTextX = 180.0F * GameConfig.ratioX;

    private final float startTextY = 133.0F * GameConfig.ratioY;

    /**
     * Left edge of the start card; setGameData moves it depending on whether a payment is pending.
     */
    private float gardenX = 288.0F * GameConfig.ratioX; 
    private final float gardenY = 318.0F * GameConfig.ratioY;

    private float tipsX = 404.0F * GameConfig.ratioX; 
    private final float bubbleX = 490.0F * GameConfig.ratioX;

    private final float endTextY = 133.0F * GameConfig.ratioY;

    private final float boxX = 523.0F * GameConfig.ratioX;

    private final float treeY = 263.0F * GameConfig.ratioX; 
    private final float wenY = 158.0F * GameConfig.ratioY;
    private final float bottomX = 704.0F * GameConfig.ratioX;
    private final float bottomY = 10.0F * GameConfig.ratioY;
    private final float originX;
    private final float bottomBarY;
    private final float sideX; 
    private final float sideY; 
    private final float counterX;
    private final float counterY;
    private final float mapX; 
    private final float mapY; 
    private final float sideBoxX;
    private final float sideBoxY; 
    /**
     * Paired width and height factors for the start card's bobbing; entry 0 is 1.0 by 1.0, which
     * is the card's normal size.
     */
    private final float[] scaleX;
    private final float[] scaleY;

    // 晃动偏移量数组
    private final float shakeOffsets[];
    /**
     * Only its length, 4, is read, as the number of shake frames for each card.
     */
    private final float zeroOffsets[];

    // 边框x偏移
    private final float frameX; 
    private final float zeroX;
    private final float pinX; 
    private final float pinY;
    private Handler handler; 

    private TNTnew gameData; 
    private Button2 effect;
    private SoundPool soundPool;
    private int wenSoundIds[]; 
    private int daSoundIds[]; 
    private final float leftPinX; 
    private final float leftPinY; 
    private final float tipX;
    /**
     * Receives 1 for the back button, 2 for a start tap with no energy left, and 3 for the shop.
     */
    IndexCallback clickCallback; 
    /**
     * Every frame is composed here at 800x480, whatever the display size, and then stretched onto
     * the view.
     */
    Bitmap canvasBuffer;
    private Paint paint; 
    private final String leftLabels[];

    private final String rightLabels[];
    /**
     * Starts at -1; each finished left-card shake adds one and 6 wraps to 0. Stages below 4 play a
     * wen sound and stages below 5 play a da sound and show labels, which index the arrays with
     * it.
     */
    private int stage; 
    /**
     * Set when the left card finishes a shake; the right card shakes only while it is true.
     */
    private boolean stepDone;
    private long lastStageTime; 
    private long lastResultTime;
    private int frameA;
    private long frameTimeA;
    private int frameB;
    private long frameTimeB; 
    private int bobIndex; 
    private long bobTime;
    private int pulseIndex; 
    private long pulseTime;

    private String tipTexts[];

    private int tipIndex;

    private long tipTime;

    private final float tipBaseY;

    /**
     * True from a start tap that launches the effect until the next init pass; while set, further
     * start taps are ignored and the effect is drawn.
     */
    boolean dragging;

    /**
     * Divides raw screen coordinates by the screen scale to get layout units, then tests strictly
     * inside the sprite's scaled box. For example, on a 1600x960 display a touch at (600, 800)
     * becomes (300, 400), which hits a sprite at (0, 390) only if it is wider than 300 and taller
     * than 10.
     */
    private static boolean hitTest(BitmapSprite btnSprite, float btnX, float btnY, float touchX, float touchY) {
        float touchScaleA = touchX / GameConfig.screenScaleX;
        float touchScaleB = touchY / GameConfig.screenScaleY;
        return touchScaleA > btnX && touchScaleA < btnSprite.getScaledWidth() + btnX && touchScaleB > btnY && touchScaleB < btnSprite.getScaledHeight() + btnY;
    }

    /** The seed has landed and the play starts: the next draw starts over, clearing dragging. */
    static void startIntro(RenPinView view) {
        view.needsInit = true;
    }

    public RenPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originX = 0.0F;
        bottomBarY = 390F * GameConfig.ratioY;
        sideX = 459F * GameConfig.ratioX;
        sideY = 68F * GameConfig.ratioY;
        counterX = 520F * GameConfig.ratioX;
        counterY = 75F * GameConfig.ratioY;
        mapX = 183F * GameConfig.ratioX;
        mapY = 113F * GameConfig.ratioY;
        sideBoxX = 614F * GameConfig.ratioX;
        sideBoxY = 3F * GameConfig.ratioY;
        scaleX = (new float[] {
            1.0F, 0.96F, 0.94F, 1.03F, 0.97F, 1.01F
        });
        scaleY = (new float[] {
            1.0F, 1.03F, 1.07F, 0.92F, 1.02F, 0.97F
        });
        zeroOffsets = (new float[] {
            0.0F, 0.0F, 0.0F, 0.0F
        });
        shakeOffsets = (new float[] {
            5F, 7F, -7F, -5F
        });
        frameX = 135F * GameConfig.ratioX;
        zeroX = 0.0F;
        pinX = 407F * GameConfig.ratioX;
        pinY = 140F * GameConfig.ratioY;
        // Up to 3 streams at once; stream type 3 is AudioManager.STREAM_MUSIC.
        soundPool = new SoundPool(3, 3, 0);
        leftPinX = 244F * GameConfig.ratioX;
        leftPinY = 183F * GameConfig.ratioY;
        leftLabels = (new String[] {
            "\u5730\u56FE\u5462?", "\u690D\u7269\u5462?", "\u5956\u52B1\u5462?", "\u771F\u7684?", ".....", ""
        });
        rightLabels = (new String[] {
            "\u770B\u4EBA\u54C1\u4E86", "\u770B\u4EBA\u54C1\u4E86", "\u770B\u4EBA\u54C1\u4E86", "\u6709\u95EE\u9898\u4E48?", "\u795d\u4f60\u597d\u8fd0", ""
        });
        stage = -1;
        stepDone = false;
        lastStageTime = 0L;
        lastResultTime = 0L;
        frameA = 0;
        frameTimeA = 0L;
        frameB = 0;
        frameTimeB = 0L;
        bobIndex = 0;
        bobTime = 0L;
        pulseIndex = 0;
        pulseTime = 0L;
        tipTexts = (new String[] {
            "\u6BCF\u5C40\u5F00\u59CB\uFF0C\u81EA\u52A8\u643A\u5E262\u4E2A\u7EFF\u6C34\u58F6\u3002", "\u7ED9\u5E7C\u82D7\u6D47\u6C34\uFF0C\u5C31\u80FD\u957F\u51FA\u690D\u7269\u3002", "\u6D47\u6C34\u65F6\uFF0C\u4EBA\u54C1\u7206\u53D1\u4F1A\u6709\u9AD8\u7EA7\u690D\u7269\u3002", "\u6269\u5145\u7684\u91D1\u6C34\u58F6\u6BCF\u5C40\u90FD\u53EF\u4EE5\u88C5\u6EE1\u6C34\u3002",
            "\u4E00\u6CE2\u602A\u540E\uFF0C\u7EFF\u8272\u6C34\u58F6\u53EF\u4EE5\u88C5\u6EE11\u58F6\u6C34\u3002", "\u6C34\u58F6\u6570\u91CF\u6709\u9650\uFF0C\u8981\u5408\u7406\u4F7F\u7528\u624D\u80FD\u80DC\u5229\u3002", "\u6BCF\u73A91\u5C40\u6D88\u80171\u4E2A\u5E7C\u82D7\uFF0C\u4E0A\u9650\u662F5\u4E2A\u3002", "\u5E7C\u82D7\u6BCF1\u5C0F\u65F6\u6062\u590D1\u4E2A\u3002", "\u4F53\u529B\u4E0D\u591F\u65F6\u53EF\u4EE5\u6311\u6218\u6A21\u5F0F\u3002",
            "\u9053\u5177\u7684\u7528\u6CD5\u4E0E\u6311\u6218\u6A21\u5F0F\u76F8\u540C\u3002"
        });
        tipIndex = 0;
        tipTime = 0L;
        tipX = 234F * GameConfig.ratioX;
        tipBaseY = 455F * GameConfig.ratioY;
        // Fixed to the layout size, so all drawing below uses 800x480 units and one final scaled
        // blit fits it to the screen.
        canvasBuffer = Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888);
        dragging = false;
        paint = new Paint();
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void bindTouch(OnTouchListener _listener, IndexCallback _callback) {
        clickCallback = _callback;
        super.setOnTouchListener(_listener);
    }

    /**
     * Needs a context for SoundPool.load, so it must be called before the first draw. Stage sounds
     * are loaded here instead of in the constructor.
     */
    public final void setGameData(TNTnew _game) {
        gameData = _game;
        if (gameData.isPaymentPending()) {
            gardenX = 172F * GameConfig.ratioX;
            tipsX = 404F * GameConfig.ratioX;
        } else {
            gardenX = 286F * GameConfig.ratioX;
            // Puts tipsX just past the right edge of the screen.
            tipsX = GameConfig.screenWidth + 20;
        }
        // Four entries, matching the stage < 4 check before a wen sound plays.
        wenSoundIds = new int[4];
        wenSoundIds[0] = soundPool.load(_game, R.raw.wen1, 5);
        wenSoundIds[1] = soundPool.load(_game, R.raw.wen2, 5);
        wenSoundIds[2] = soundPool.load(_game, R.raw.wen3, 5);
        wenSoundIds[3] = soundPool.load(_game, R.raw.wen4, 5);
        // Five entries, matching the stage < 5 check before a da sound plays; stages 0 to 2 share
        // the same clip.
        daSoundIds = new int[5];
        daSoundIds[0] = soundPool.load(_game, R.raw.da1, 5);
        daSoundIds[1] = soundPool.load(_game, R.raw.da1, 5);
        daSoundIds[2] = soundPool.load(_game, R.raw.da1, 5);
        daSoundIds[3] = soundPool.load(_game, R.raw.da2, 5);
        daSoundIds[4] = soundPool.load(_game, R.raw.da3, 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Canvas cacheCanvas = new Canvas(canvasBuffer);
        // Flag value 3 turns on anti-aliasing and bitmap filtering for both canvases, which
        // smooths the final stretch.
        cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        super.onDraw(cacheCanvas);
        if (needsInit) {
            Random rand = new Random();
            tipIndex = rand.nextInt(tipTexts.length);
            tipTime = System.currentTimeMillis();
            pulseIndex = rand.nextInt(scaleX.length);
            bobIndex = rand.nextInt(scaleX.length);
            frameB = 0;
            frameA = 0;
            dragging = false;
            needsInit = false;
        }
        // Moves to the next tip every 4 seconds and wraps past the last one back to 0.
        if (System.currentTimeMillis() - tipTime > 4000L) {
            tipIndex++;
            tipTime = System.currentTimeMillis();
            if (tipIndex >= tipTexts.length) {
                tipIndex = 0;
            }
        }
        ResourceManager.getInstance().renpinMap.drawAt(cacheCanvas, originX, 0F);
        ResourceManager.getInstance().cardMap.drawAt(cacheCanvas, (int) mapX, (int) mapY);

        // The left card stays still unless the intro is active, at least 4 seconds have passed
        // since the last stage change, and stage is 3 or less. At the start, lastStageTime is 0,
        // so it begins shaking at once.
        if (!introActive || System.currentTimeMillis() - lastStageTime < 4000L || stage > 3) {
            ResourceManager.getInstance().tomatoCard.drawAt(cacheCanvas, (int) leftPinX, leftPinY);
        } else {
            // Cleared on every shaking frame, so the right card cannot shake while the left card
            // does.
            stepDone = false;
            int aniDelayA = 150;
            // Frame 0 is held 600 ms and frames 1 to 3 150 ms each, so a full shake takes a little
            // over one second.
            if (frameA == 0) {
                aniDelayA = 600;
            }
            if (System.currentTimeMillis() - frameTimeA > aniDelayA) {
                frameA++;
                frameTimeA = System.currentTimeMillis();
            }
            // After the fourth frame, the shake ends: the stage advances, the clock restarts for
            // the 4-second gap, and the matching wen sound plays.
            if (frameA >= zeroOffsets.length) {
                frameA = 0;
                stepDone = true;
                lastStageTime = System.currentTimeMillis();
                stage++;
                if (stage >= 6) {
                    stage = 0;
                }
                if (stage < 4 && soundPool != null && GameConfig.soundEnabled) {
                    soundPool.play(wenSoundIds[stage], 1.0F, 1.0F, 0, 0, 1.0F);
                }
            }
            // Moves the card by the frame's offset; frame 2 adds -7, so the card sits 7 pixels
            // higher.
            int posAY = (int) (leftPinY + shakeOffsets[frameA]);
            ResourceManager.getInstance().tomatoCard.drawAt(cacheCanvas, (int) leftPinX, posAY);
        }
        // The right card answers only after the left card has finished (stepDone) and 2 seconds
        // have passed since that stage change.
        if (!introActive || !stepDone || System.currentTimeMillis() - lastStageTime < 2000L) {
            ResourceManager.getInstance().cornCard.drawAt(cacheCanvas, (int) pinX, pinY);
        } else {
            int aniDelayB = 150;
            if (frameB == 0) {
                aniDelayB = 600;
            }
            if (System.currentTimeMillis() - frameTimeB > aniDelayB) {
                frameB++;
                frameTimeB = System.currentTimeMillis();
            }
            // After the right card's fourth frame, the result clock restarts for the label and
            // stepDone clears, so the answer plays once per stage.
            if (frameB >= zeroOffsets.length) {
                frameB = 0;
                lastResultTime = System.currentTimeMillis();
                stepDone = false;
                if (stage < 5 && soundPool != null && GameConfig.soundEnabled) {
                    soundPool.play(daSoundIds[stage], 1.0F, 1.0F, 0, 0, 1.0F);
                }
            }
            int posBY = (int) (pinY + shakeOffsets[frameB]);
            ResourceManager.getInstance().cornCard.drawAt(cacheCanvas, (int) pinX, posBY);
        }
        ResourceManager.getInstance().cardFrame.drawAt(cacheCanvas, (int) frameX, 0F);
        ResourceManager.getInstance().cardSmile.drawAt(cacheCanvas, sideX, sideY);
        // Shows the left label for one second after each stage change; at stage -1 the old
        // lastStageTime of 0 keeps it hidden.
        if (introActive && System.currentTimeMillis() - lastStageTime <= 1000L) {
            int textSize = (int) (20F * GameConfig.ratioX);
            paint.setTextSize(textSize);
            paint.setColor(-16777216);
            if (stage < 5) {
                ResourceManager.getInstance().cardTuneIcon.drawAt(cacheCanvas, (int) startTextX, (int) startTextY);
                float textPosX = 220F * GameConfig.ratioX;
                float textPosY = 185F * GameConfig.ratioY;
                cacheCanvas.drawText(leftLabels[stage], textPosX, textPosY, paint);
            }
        }
        if (introActive && System.currentTimeMillis() - lastResultTime <= 1000L) {
            cacheCanvas.save();
            // Mirrors the icon horizontally about the point cardTuneIcon reports through getX and
            // getY, so it faces the other way on the right side.
            cacheCanvas.scale(-1F, 1.0F, ResourceManager.getInstance().cardTuneIcon.getX(), ResourceManager.getInstance().cardTuneIcon.getY());
            ResourceManager.getInstance().cardTuneIcon.drawAt(cacheCanvas, 700F * GameConfig.ratioX, endTextY);
            cacheCanvas.restore();
            int textSize = (int) (20F * GameConfig.ratioX);
            paint.setTextSize(textSize);
            paint.setColor(-16777216);
            if (stage < 5) {
                float textPosX = 570F * GameConfig.ratioX;
                float textPosY = 185F * GameConfig.ratioY;
                cacheCanvas.drawText(rightLabels[stage], textPosX, textPosY, paint);
            }
        } else if (System.currentTimeMillis() - lastResultTime > 1000L && stage == 5) {
            introActive = false;
        }
        // Energy is capped at 5, so a full count shows fixed text in place of a countdown.
        if (gameData.energy >= 5) {
            paint.setTextSize(15F * GameConfig.ratioX);
            paint.setColor(-4096216);
            cacheCanvas.drawText("\u5df2\u6ee1", counterX, counterY, paint);
        } else {
            paint.setTextSize(15F * GameConfig.ratioX);
            paint.setColor(-4096216);
            long renpinmianfeishijian = TNTnew.prefs.getLong("renpinmianfeishijian", 0L);
            long timeDiff = System.currentTimeMillis() - renpinmianfeishijian;
            // Worked example: after 90 minutes, hours is 1 and the fraction is 0.5, so minutes is
            // 30; after 20 minutes, hours is 0 and minutes is (1 - 0.333) * 60, which truncates to
            // 40.
            int hours = (int) (timeDiff / 1000L / 60L / 60L);
            // minutes left until the next full hour
            int minutes = (int) ((1.0 - (timeDiff * 1.0 / 1000.0 / 60.0 / 60.0 - hours)) * 60.0);
            float minText = counterX;
            cacheCanvas.drawText((new StringBuilder(
                    String.valueOf(minutes))).append("\u5206\u949f").toString(),
                    minText, counterY, paint);
            // Adds every whole hour that has passed, restarts the clock from now (the partial hour
            // is dropped) and clamps to 5. For example, energy 3 after 4 hours becomes 7 and is
            // then clamped to 5.
            if (hours > 0) {
                gameData.energy += hours;
                TNTnew.prefs.edit().putLong("renpinmianfeishijian", System.currentTimeMillis()).commit();
                if (gameData.energy > 5) {
                    gameData.energy = 5;
                }
                gameData.updateEnergyDisplay();
            } else if (minutes <= 0 && gameData.energy < 5) {
                gameData.energy++;
                TNTnew.prefs.edit().putLong("renpinmianfeishijian", System.currentTimeMillis()).commit();
                gameData.updateEnergyDisplay();
            }
        }
        // The free plays left, "x" and digits beside the seedling; updateEnergyDisplay rebuilds them.
        Drawable freeCount = ResourceManager.getInstance().freeCountDigits;
        // Bottom edge sits on counterY and height comes from the drawable itself, so the digits
        // line up with the countdown text.
        freeCount.setBounds((int) bubbleX, (int) counterY - freeCount.getIntrinsicHeight(), (int) bubbleX + freeCount.getIntrinsicWidth(), (int) counterY);
        freeCount.draw(cacheCanvas);
        ResourceManager.getInstance().shopSelector.drawAt(cacheCanvas, bottomX, bottomY);
        ResourceManager.getInstance().backButton.drawAt(cacheCanvas, originX, (int) bottomBarY);
        Rect drawRegion = new Rect();
        int pulseDelay = 150;
        // The last scale entry is held 800 ms and the others 150 ms, so the card swells and then
        // rests.
        if (bobIndex == scaleX.length - 1) {
            pulseDelay = 800;
        }
        if (System.currentTimeMillis() - bobTime > pulseDelay) {
            bobIndex++;
            bobTime = System.currentTimeMillis();
        }
        if (bobIndex >= scaleX.length) {
            bobIndex = 0;
        }
        int scaledW = (int) (ResourceManager.getInstance().cardStart.getScaledWidth() * scaleX[bobIndex]);
        int scaledH = (int) (ResourceManager.getInstance().cardStart.getScaledHeight() * scaleY[bobIndex]);
        // The centre comes from the unscaled size, so the card grows and shrinks around a fixed
        // point. For example, with width 100 and factor 0.94, the card is drawn 94 wide, centred
        // at gardenX + 50.
        int centerX = (int) ((double) gardenX + (double) ResourceManager.getInstance().cardStart.getScaledWidth() / 2D);
        int centerY = (int) ((double) gardenY + (double) ResourceManager.getInstance().cardStart.getScaledHeight() / 2D);
        drawRegion.set(centerX - scaledW / 2, centerY - scaledH / 2, centerX + scaledW / 2, centerY + scaledH / 2);
        ResourceManager.getInstance().cardStart.drawInRect(cacheCanvas, drawRegion);
        // Uses the same delay rule as the bob above, with the delay value it left behind.
        if (pulseIndex == scaleX.length - 1) {
            pulseDelay = 800;
        }
        if (System.currentTimeMillis() - pulseTime > pulseDelay) {
            pulseIndex++;
            pulseTime = System.currentTimeMillis();
        }
        if (pulseIndex >= scaleX.length) {
            pulseIndex = 0;
        }
        // The effect object stays set after dragging clears, but it is drawn and stepped only
        // while dragging is true.
        if (effect != null && dragging) {
            effect.draw(cacheCanvas);
            effect.update();
        }
        if (ResourceManager.getInstance().toolTip != null) {
            float gap = 20F * GameConfig.ratioX;
            // Centres the icon and the text together: 800, minus the icon width, minus an
            // estimated text width, then halved. Each character counts one gap and those counted
            // by countAsciiChars count half a gap. For example, 10 characters with 2 counted, gap
            // 20 and a 40-wide icon give (760 - 180) / 2 = 290.
            float tipAreaX = ((800F - ResourceManager.getInstance().toolTip.getScaledWidth())
                    - ((float) tipTexts[tipIndex].length() - (float) TNTnew.countAsciiChars(tipTexts[tipIndex]) / 2.0F) * gap) / 2.0F;
            // Raises the icon by two-thirds of its height above the text baseline.
            ResourceManager.getInstance().toolTip.drawAt(cacheCanvas, tipAreaX, tipBaseY - ResourceManager.getInstance().toolTip.getScaledHeight() / 3F * 2.0F);
            paint.setTextSize(gap);
            paint.setColor(-1);
            paint.setAntiAlias(true);
            float textX2 = tipAreaX + ResourceManager.getInstance().toolTip.getScaledWidth();
            cacheCanvas.drawText((new StringBuilder(String.valueOf(tipTexts[tipIndex]))).toString(), textX2, tipBaseY, paint);
        }
        // Stretches the 800x480 buffer to the full screen size stored in GameConfig by
        // LogActivity.
        canvas.drawBitmap(canvasBuffer, null, new Rect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight), null);
        // Requests the next frame at once, which keeps every timer above running.
        super.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean touchHandled = false;
        // Checks the back button first, then the start card, then the shop; only the first one hit
        // is handled.
        if (ResourceManager.getInstance().backButton != null && hitTest(ResourceManager.getInstance().backButton, originX, bottomBarY, motionEvent.getRawX(), motionEvent.getRawY())) {
            touchHandled = true;
            int action = motionEvent.getAction();
            if (clickCallback != null) {
                action = motionEvent.getAction();
                // Action 1 is ACTION_UP, so a button reacts when the finger lifts.
                if (action == 1) {
                    clickCallback.onSelect(1);
                }
            }
        } else if (ResourceManager.getInstance().cardStart != null && hitTest(ResourceManager.getInstance().cardStart, gardenX, gardenY, motionEvent.getRawX(), motionEvent.getRawY())) {
            touchHandled = true;
            int action = motionEvent.getAction();
            if (clickCallback != null) {
                action = motionEvent.getAction();
                if (action == 1 && !dragging) {
                    // Restarts the hourly refill clock on every start release, before energy is
                    // checked.
                    SharedPreferences.Editor editor = TNTnew.prefs.edit();
                    editor.putLong("renpinmianfeishijian", System.currentTimeMillis());
                    editor.commit();
                    // Energy is not spent here; the seed animation starts from the side position
                    // and ends just below the start card's top centre.
                    if (gameData.energy > 0) {
                        dragging = true;
                        int costsRaw[] = ResourceManager.getInstance().seedSelector.getFrameDurations();
                        float costsFloat[] = new float[costsRaw.length];
                        // Button2 takes float frame durations, so the int ones are widened one by one.
                        for (int j = 0; j < costsFloat.length; j++) {
                            costsFloat[j] = costsRaw[j];
                        }

                        Button2 button2 = new Button2(
                                sideX, sideY, gardenX + ResourceManager.getInstance().cardStart.getScaledWidth() / 2.0F,
                                gardenY + 20F * GameConfig.ratioY,
                                ResourceManager.getInstance().seedSelector.getFrames(),
                                costsFloat);
                        effect = button2;
                        RenPinCallback renPinCallback = new RenPinCallback(this);
                        // The listener receives this view, which lets the animation's end reach
                        // startIntro.
                        button2.listener = renPinCallback;
                    } else {
                        // With no energy left, the tap is reported as 2 in place of the animation.
                        clickCallback.onSelect(2);
                    }
                }
            }
        } else if (ResourceManager.getInstance().shopSelector != null && hitTest(ResourceManager.getInstance().shopSelector, bottomX, bottomY, motionEvent.getRawX(), motionEvent.getRawY())) {
            touchHandled = true;
            int action = motionEvent.getAction();
            if (clickCallback != null) {
                action = motionEvent.getAction();
                if (action == 1) {
                    clickCallback.onSelect(3);
                }
            }
        }
        // Touches outside the three targets return false and are left for other handlers.
        return touchHandled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the pool makes the soundPool != null checks in onDraw skip playback after
        // detach.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Accepts any non-null drawable, so an invalidate from any drawable triggers a redraw of
        // this view.
        return drawable != null;
    }
}
