/*
 * Shows a paged plant-strengthening screen with four pages of seven plants each. For the selected
 * plant it shows the name, description, three five-star stat rows, and either the upgrade cost or
 * the unlock condition. onCreateView inflates the layout, fills drawableCache with the images the
 * screen draws and binds the view arrays. onResume scales the layout, rebuilds plantList from the
 * shared preferences and renders through showPlant. Backplate taps pick a slot, a tap on the
 * strengthen area spends the "trophyTotal" preference to raise the stored level, and the page
 * buttons move pageIndex between 0 and 3. Those paths redraw through showPlant, which reads
 * pageIndex, selectedSlot, plantList and drawableCache, so the cache and views must exist before
 * any handler runs.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.ResourceManager;
import com.brivira.mm.farmTD3.TNTnew;
import com.brivira.mm.farmTD3.checkin.BitmapUtil;
import com.brivira.mm.farmTD3.checkin.CommonDialog;
import com.jallatro.analytics.AppStats;
import com.jallatro.xitong.util.GameDataTable;
import com.jallatro.xitong.util.Plant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the seven backplates and the strengthen area, and for touches on the two
 * page buttons, so all input on this screen arrives in onClick or onTouch.
 */
public final class StrengthenFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Current page, kept within 0..3 by onTouch. It is the first index into
     * GameConfig.upgradeCosts and part of the preference key that stores each plant's level.
     */
    private int pageIndex = 0;
    /**
     * True until the first showPlant of an unlocked plant. While it is true, showStars hands its
     * preview animation to a runnable posted on the star view instead of starting it at once.
     */
    private boolean firstShow = true;
    /**
     * Plant drawn by the last showPlant call. After a paid upgrade, onClick raises its in-memory
     * level so the redraw shows the new level without rebuilding plantList.
     */
    private Plant selectedPlant;
    /**
     * Written only when an upgrade fails for lack of trophies. Strengthen-area taps within the
     * next 1000 ms return before doing anything, so a tap repeated at once does not open a second
     * dialog.
     */
    private long lastClickTime;
    private Button prevButton;// 上一页
    private Button nextButton;// 下一页
    private ImageView[] gemViews;// 宝石显示
    private TextView[] levelTexts;// 等级文字
    private ImageView[] gongjiStars;// 攻击星星显示
    private ImageView[] fanweiStars;// 范围星星显示
    private ImageView[] gongsuStars;// 攻速星星显示
    private ImageView[] plantViews;// 植物底牌按钮
    private ImageView[] glowViews;// 植物发光
    private Animation upAnimation;// 升级动画
    /**
     * 0-based slot (0..6) whose backplate carries the highlighted image. After a backplate tap it
     * is always selectedSlot minus one.
     */
    private int selectedIndex = 0;
    /**
     * Slot highlighted before the current tap. Its backplate gets the plain image back before the
     * new slot is highlighted.
     */
    private int lastSelectedIndex = 0;
    /**
     * 1-based slot (1..7). It is passed to showPlant and selects both the preference key and the
     * cost tier of an upgrade.
     */
    private int selectedSlot = 1;// 选中的植物槽位

    /**
     * Plant objects for all four pages in page-major order, so page p, slot s sits at p * 7 + s -
     * 1. It is null after onDestroy until loadPlants runs again.
     */
    private List plantList = null;
    private Context appContext;
    private View rootView;
    /**
     * Keyed by drawable resource id, plus the plain integers 1 to 5 for the tree back images.
     * HashMap returns null for an absent key, so a lookup of an uncached id yields no image.
     */
    private Map drawableCache;

    /**
     * Holds the upgrade controls and acts as the upgrade button. It is hidden once the shown plant
     * reaches level 5.
     */
    private View strengthenArea;// 强化区域

    private RelativeLayout[] plantBackLayouts;// 植物底板

    /**
     * Flat plantList index of the plant drawn by showPlant, derived from page and slot.
     */
    private int plantIndex;

    /**
     * Rebuilds plantList from the static tables in GameDataTable and GameConfig together with the
     * live preference store, so levels and unlock states match what was last committed. onResume
     * calls it every time, and showPlant calls it when the list is missing or empty.
     */
    private void loadPlants() {
        String[] plantNames = GameDataTable.plantNames;
        String[] plantDescriptions = GameDataTable.plantDescriptions;
        String[] abilityNames = GameDataTable.abilityNames;
        float[] durationValues = GameDataTable.durationValues;
        float[] knockbackValues = GameDataTable.knockbackValues;
        float[] delayValues = GameDataTable.delayValues;
        int[] attackImages = GameDataTable.attackImages;
        String[] plantTiers = GameDataTable.plantTiers;
        plantList = Plant.create(plantNames, plantDescriptions, abilityNames, durationValues, knockbackValues,
                delayValues, attackImages, GameDataTable.mapNames, GameConfig.upgradeCosts,
                TNTnew.prefs, GameDataTable.rangeTable, GameDataTable.rateTable,
                GameDataTable.damageTable, GameDataTable.attackSpeeds, GameDataTable.rangeValues,
                GameDataTable.mapStates);
    }

    /**
     * 显示一页植物及选中植物的详情
     * 
     * @param pageIndex
     *            0-3
     * @param slotIndex
     *            页内槽位 1-7
     */
    private void showPlant(int pageIndex, int slotIndex) {
        // Covers a showPlant reached while the list is null, such as after onDestroy cleared it.
        if (plantList == null || plantList.size() == 0) {
            loadPlants();
        }

        // Flat index: page 2, slot 5 gives 2 * 7 + 5 - 1 = 18.
        this.plantIndex = pageIndex * 7 + slotIndex - 1;
        // requiredIndex picks the plant whose image is shown as the unlock requirement. Slots 5 to
        // 7 point three slots back to slots 2 to 4 of the same page, so index 18 gives 15. Slots 1
        // to 4 all point at slot 1 of the page, so index 16 gives (16 / 7) * 7 = 14.
        int requiredIndex;
        if (this.plantIndex % 7 > 3) {
            requiredIndex = this.plantIndex - 3;
        } else {
            requiredIndex = (this.plantIndex / 7) * 7;
        }
        selectedPlant = (Plant) plantList.get(plantIndex);
        // This value is used only as a key into drawableCache, for the large display image set
        // near the end of this method.
        int imageId = selectedPlant.getLevel();
        int plantLevel = selectedPlant.getUpgradeLevel();
        // 满级了显示
        if (plantLevel == 5) {
            // At level 5 the strengthen area is hidden and the full-level text takes its place;
            // onResume gives both the same layout params.
            strengthenArea.setVisibility(View.GONE);
            rootView.findViewById(R.id.text_manji).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.text_manji)).setText("赞哦！满级最佳状态！");
        } else {
            strengthenArea.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.text_manji).setVisibility(View.GONE);
        }
        // Unlocked plants show the strengthen condition, with getStat of the current level as the
        // number. Locked plants show the unlock condition, the image of the plant at requiredIndex
        // and getImageName as the text.
        if (selectedPlant.getUnlocked() == 1) {// 解锁

            rootView.findViewById(R.id.jiesuoneedxunzhang).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.qianghuatiaojian)).setText("强化条件");
            ((TextView) rootView.findViewById(R.id.needxunzhanglevel)).setText(selectedPlant.getStat(selectedPlant
                    .getUpgradeLevel())
                    + "");
        } else {
            rootView.findViewById(R.id.jiesuoneedxunzhang).setVisibility(View.VISIBLE);
            // The requirement icon is the drawableCache entry keyed by the getLevel value of the
            // plant at requiredIndex.
            rootView.findViewById(R.id.needxunzhangimage).setBackgroundDrawable(
                    (Drawable) drawableCache.get(((Plant) plantList.get(requiredIndex)).getLevel()));

            ((TextView) rootView.findViewById(R.id.qianghuatiaojian)).setText("解锁条件");
            ((TextView) rootView.findViewById(R.id.needxunzhanglevel)).setText(selectedPlant.getImageName() + "");
        }

        String plantName = selectedPlant.getName();
        String plantDescription = selectedPlant.getDescription();

        // Each current-level value fills one star row, where a value such as 2.5 means two and a
        // half stars. The attack row comes from getDuration, the gongsu row from getYield and the
        // fanwei row from getPrice.
        float gongji = selectedPlant.getDuration(plantLevel);// 攻击
        float gongsu = selectedPlant.getYield(plantLevel);
        float fanwei = selectedPlant.getPrice(plantLevel);

        // The level-5 values decide how many star slots each row shows at all, so the visible row
        // length is the best value the plant can reach.
        float maxGongji = selectedPlant.getDuration(5);
        float maxGongsu = selectedPlant.getYield(5);
        float maxFanwei = selectedPlant.getPrice(5);
        int maxGongjicount = Math.round(maxGongji);
        int maxGongsucount = Math.round(maxGongsu);
        int maxFanweicount = Math.round(maxFanwei);
        // This first pass clears every star's foreground, resets its background to the empty star
        // and hides slots beyond the rounded maximum. Example: a maximum of 3.5 rounds to 4, so
        // slots 0 to 3 are visible and slot 4 is hidden. Slot 3 gets the half outline star_1_1
        // because 3.5 is greater than 3.
        for (int i = 0; i < 5; i++) {
            gongjiStars[i].setImageDrawable(null);
            gongsuStars[i].setImageDrawable(null);
            fanweiStars[i].setImageDrawable(null);
            gongjiStars[i].setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.star_1));
            if (i <= maxGongjicount - 1) {
                if ((i == maxGongjicount - 1) && (maxGongji > (int) maxGongji)) {
                    gongjiStars[i].setBackgroundDrawable((Drawable) drawableCache
                            .get(R.drawable.star_1_1));
                }
                gongjiStars[i].setVisibility(View.VISIBLE);
            } else {
                gongjiStars[i].setVisibility(View.INVISIBLE);
            }
            fanweiStars[i].setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.star_1));
            if (i <= maxFanweicount - 1) {
                if ((i == maxFanweicount - 1) && (maxFanwei > (int) maxFanwei)) {
                    fanweiStars[i].setBackgroundDrawable((Drawable) drawableCache
                            .get(R.drawable.star_1_1));
                }
                fanweiStars[i].setVisibility(View.VISIBLE);
            } else {
                fanweiStars[i].setVisibility(View.INVISIBLE);
            }
            gongsuStars[i].setBackgroundDrawable((Drawable) drawableCache.get(R.drawable.star_1));
            if (i <= maxGongsucount - 1) {
                if ((i == maxGongsucount - 1) && (maxGongsu > (int) maxGongsu)) {
                    gongsuStars[i].setBackgroundDrawable((Drawable) drawableCache
                            .get(R.drawable.star_1_1));
                }
                gongsuStars[i].setVisibility(View.VISIBLE);
            } else {
                gongsuStars[i].setVisibility(View.INVISIBLE);
            }
        }
        // This second pass paints the foregrounds for unlocked plants. Each whole star gets
        // star_2, and a fractional value puts star_3 at index (int)(value - 0.5). With 2.5, stars
        // 0 and 1 are full and index 2 gets the half star.
        if (selectedPlant.getUnlocked() == 1) {

            for (int i = 1; i <= (int) gongji; i++) {
                gongjiStars[i - 1].setImageDrawable((Drawable) drawableCache.get(R.drawable.star_2));
            }
            if ((gongji > (int) gongji)) {
                gongjiStars[(int) (gongji - 0.5)].setImageDrawable((Drawable) drawableCache
                        .get(R.drawable.star_3));
            }
            // Each preview appears only when the next level changes that stat.
            if ((plantLevel != 5) && (gongji != selectedPlant.getDuration(plantLevel + 1))) {
                showStars(gongjiStars, gongji, maxGongji);

            }

            for (int i = 1; i <= (int) fanwei; i++) {
                fanweiStars[i - 1].setImageDrawable((Drawable) drawableCache.get(R.drawable.star_2));
            }
            if ((fanwei > (int) fanwei)) {
                fanweiStars[(int) (fanwei - 0.5)].setImageDrawable((Drawable) drawableCache
                        .get(R.drawable.star_3));
            }
            // Same preview rule as the attack row, applied to the fanwei row with getPrice.
            if ((plantLevel != 5) && (fanwei != selectedPlant.getPrice(plantLevel + 1))) {
                showStars(fanweiStars, fanwei, maxFanwei);
            }

            for (int i = 1; i <= (int) gongsu; i++) {

                gongsuStars[i - 1].setImageDrawable((Drawable) drawableCache.get(R.drawable.star_2));
            }
            if ((gongsu > (int) gongsu)) {
                gongsuStars[(int) (gongsu - 0.5)].setImageDrawable((Drawable) drawableCache
                        .get(R.drawable.star_3));
            }
            // Same preview rule again, applied to the gongsu row with getYield.
            if ((plantLevel != 5) && (gongsu != selectedPlant.getYield(plantLevel + 1))) {
                showStars(gongsuStars, gongsu, maxGongsu);

            }
            // Clearing the flag here means only the first render of an unlocked plant defers its
            // preview animations; later renders start them directly in showStars.
            if (firstShow) {

                firstShow = false;
            }
        } else {

            // A locked plant shows every star slot filled with star_2. Slots hidden by the first
            // pass stay hidden, because only the foreground changes here.
            for (int i = 0; i < 5; i++) {
                gongsuStars[i].setImageDrawable((Drawable) drawableCache.get(R.drawable.star_2));
                gongjiStars[i].setImageDrawable((Drawable) drawableCache.get(R.drawable.star_2));
                fanweiStars[i].setImageDrawable((Drawable) drawableCache.get(R.drawable.star_2));
            }
            ((TextView) rootView.findViewById(R.id.text_manji)).setText(selectedPlant.getImageName());
        }
        // 滤镜
        int startindex = pageIndex * 7;
        // Redraws the seven backplates of the current page. The attack images are shared instances
        // from drawableCache, so a gray filter set on one stays on that object until it is cleared
        // here. The same object is also the glow view's background and, for a locked plant, its
        // foreground.
        for (int index = pageIndex * 7; index < (pageIndex + 1) * 7; index++) {
            // The cast assumes loadBitmapDrawable stored a BitmapDrawable for every attack image,
            // as onCreateView caches them.
            BitmapDrawable indexDrawable = (BitmapDrawable) drawableCache.get(GameDataTable.attackImages[index]);
            indexDrawable.clearColorFilter();
            glowViews[index - startindex].setBackgroundDrawable((Drawable) drawableCache
                    .get(GameDataTable.attackImages[index]));
            if (((Plant) plantList.get(index)).getUnlocked() != 0) {// 解锁
                int slot = index - startindex;
                int level = ((Plant) plantList.get(index)).getUpgradeLevel();
                levelTexts[slot].setVisibility(View.VISIBLE);
                // The gem image and the "+n" text follow the stored level. A level outside 0 to 5
                // matches no case and leaves the slot's previous text and gem in place.
                switch (level) {
                    case 0:
                        levelTexts[slot].setText("+0");
                        gemViews[slot].setBackgroundDrawable((Drawable) drawableCache
                                .get(R.drawable.baoshi0));
                        break;
                    case 1:
                        levelTexts[slot].setText("+1");
                        gemViews[slot].setBackgroundDrawable((Drawable) drawableCache
                                .get(R.drawable.baoshi1));
                        break;
                    case 2:
                        levelTexts[slot].setText("+2");
                        gemViews[slot].setBackgroundDrawable((Drawable) drawableCache
                                .get(R.drawable.baoshi2));
                        break;
                    case 3:
                        levelTexts[slot].setText("+3");
                        gemViews[slot].setBackgroundDrawable((Drawable) drawableCache
                                .get(R.drawable.baoshi3));
                        break;
                    case 4:
                        levelTexts[slot].setText("+4");
                        gemViews[slot].setBackgroundDrawable((Drawable) drawableCache
                                .get(R.drawable.baoshi4));
                        break;
                    case 5:
                        levelTexts[slot].setText("+5");
                        gemViews[slot].setBackgroundDrawable((Drawable) drawableCache
                                .get(R.drawable.baoshi5));
                        break;
                }

                // A max-level plant gets a looping two-frame glow at 500 ms per frame. It is built
                // new on every render and handed to a runnable posted on the glow view.
                if (((Plant) plantList.get(index)).getUpgradeLevel() == 5) {
                    ImageView imageView = glowViews[index - startindex];
                    AnimationDrawable animationDrawable;
                    animationDrawable = new AnimationDrawable();
                    animationDrawable.addFrame((Drawable) drawableCache.get(R.drawable.guang1), 500);
                    animationDrawable.addFrame((Drawable) drawableCache.get(R.drawable.guang2), 500);
                    animationDrawable.setOneShot(false);
                    animationDrawable.stop();
                    imageView.setImageDrawable(animationDrawable);
                    imageView.post(new AnimationStartRunnable(this, animationDrawable));
                } else {
                    glowViews[index - startindex].setImageDrawable(null);
                }
            } else {
                // 未解锁
                levelTexts[index - startindex].setVisibility(View.GONE);
                // The matrix maps red, green, blue and alpha each to half their value with no
                // offset, which darkens and half-fades a locked plant's image.
                ColorMatrix sup = new ColorMatrix();
                sup.set(new float[] { 0.5f, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0, 0.5f, 0, 0, 0, 0, 0,
                        0.5f, 0 });
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(sup);
                indexDrawable.setColorFilter(grayColorFilter);
                glowViews[index - startindex].setImageDrawable((Drawable) drawableCache
                        .get(GameDataTable.attackImages[index]));
            }
        }

        ((ImageView) rootView.findViewById(R.id.zhanshi_image)).setBackgroundDrawable((Drawable) drawableCache
                .get(imageId));

        ((TextView) rootView.findViewById(R.id.zhiwuname)).setText(plantName);
        // The level appears in red through Html.fromHtml, for example "LV3". At level 0 the
        // not-strengthened text replaces it.
        String ceu = plantName + "   <font color=\"#ff0000\">" + "LV" + plantLevel + "</font>";
        if (plantLevel == 0) {
            ceu = plantName + "   <font color=\"#ff0000\">未强化</font>";
        }
        ((TextView) rootView.findViewById(R.id.mingchengdengji)).setText(Html.fromHtml(ceu));
        ((TextView) rootView.findViewById(R.id.jieshao)).setText(plantDescription);
        ((TextView) rootView.findViewById(R.id.text_jinengContent)).setText(selectedPlant.getIcon());
        // The cost number is drawn as an image. getStat of the current level becomes a string,
        // which is split into one-character strings (120 gives "1", "2", "0") and passed with the
        // number strip to BitmapUtil.sliceAndJoinSafe. This is skipped at level 5, where no
        // further upgrade exists.
        if (plantLevel < 5) {
            String numStr = selectedPlant.getStat(plantLevel) + "";
            int len = numStr.length();
            String[] rn = new String[len];
            for (int i = 0; i < len; i++) {
                rn[i] = numStr.charAt(i) + "";
            }
            BitmapDrawable neednumguangD = new BitmapDrawable(BitmapUtil.sliceAndJoinSafe(ResourceManager
                    .loadScaledBitmap(getActivity(), R.drawable.shopping_daoju_number), 10, rn));
            // The target density comes from GameConfig.density, the same value used for the trophy
            // badge image.
            neednumguangD.setTargetDensity((int) GameConfig.density);
            neednumguangD.setAntiAlias(true);
            rootView.findViewById(R.id.img_need_xunzhang).setBackgroundDrawable(neednumguangD);
        }

        // Besides redrawing the badge, this call reports trophy achievements again each time a
        // plant is shown.
        refreshTrophyBadge();

        // The page buttons hide at the two ends of 0..3. This reads the field, which every caller
        // also passes as the pageIndex argument.
        if (this.pageIndex == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (this.pageIndex == 3) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the step after the filled stars in one row. If starCount equals maxCount, it paints a
     * static full or half star at index (int)starCount. Otherwise it places a looping two-frame
     * animation at that index, 400 ms per frame, using the half-star frames for a fractional value
     * and the whole-star frames otherwise. Example: a value of 2 animates slot 2, the third star,
     * and 2.5 animates slot 2 over the half star drawn by showPlant.
     */
    private void showStars(ImageView[] imageViews, float starCount, float maxCount) {
        if (starCount == maxCount) {
            // The static branch clamps the index to 4, the last of the five slots.
            if ((int) starCount >= imageViews.length) {
                starCount = imageViews.length - 1;
            }
            if ((starCount > (int) starCount)) {
                imageViews[(int) starCount].setImageDrawable((Drawable) drawableCache
                        .get(R.drawable.star_3));
            } else {
                imageViews[(int) starCount].setImageDrawable((Drawable) drawableCache
                        .get(R.drawable.star_2));
            }
        } else {
            AnimationDrawable animationDrawable;
            animationDrawable = new AnimationDrawable();
            if ((starCount > (int) starCount)) {
                animationDrawable.addFrame((Drawable) drawableCache.get(R.drawable.star_2_2), 400);
                animationDrawable.addFrame((Drawable) drawableCache.get(R.drawable.star_3_3), 400);
            } else {
                animationDrawable.addFrame((Drawable) drawableCache.get(R.drawable.star_1_1_1png),
                        400);
                animationDrawable.addFrame((Drawable) drawableCache.get(R.drawable.star_3_2), 400);
            }
            animationDrawable.setOneShot(false);
            animationDrawable.stop();

            // Keeps the preview index inside the five-star row. 5.3 trips the first test and 5.0
            // the second, and both end at index 4. The static branch above clamps in the same way.
            if (starCount > imageViews.length) {
                starCount = imageViews.length - 1;
            }
            if ((int) starCount >= imageViews.length) {
                starCount = imageViews.length - 1;
            }

            imageViews[(int) starCount].setImageDrawable(animationDrawable);
            // On the first render the animation goes to a runnable posted on the star view; on
            // later renders it is started directly.
            if (this.firstShow) {
                imageViews[(int) starCount].post(new AnimationStartRunnable(this, animationDrawable));
            } else {
                animationDrawable.start();
            }
        }
    }

    /**
     * Binds the view arrays in slot order, with index 0 for slot 1, and wires the listeners. It
     * must run after rootView is inflated and before the first showPlant, which indexes every
     * array.
     */
    private void initViews() {
        this.strengthenArea = rootView.findViewById(R.id.qianghuaquyu);
        prevButton = (Button) rootView.findViewById(R.id.btn_before);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);

        // The page buttons use touch rather than click, so onTouch can swap their pressed and
        // released images.
        prevButton.setOnTouchListener(this);
        nextButton.setOnTouchListener(this);

        // The seven-element arrays match the seven slots per page. The three star arrays hold five
        // views each, which bounds every star index used in showPlant and showStars.
        gemViews = new ImageView[7];
        gemViews[0] = (ImageView) rootView.findViewById(R.id.zhiwu1_gem);
        gemViews[1] = (ImageView) rootView.findViewById(R.id.zhiwu2_gem);
        gemViews[2] = (ImageView) rootView.findViewById(R.id.zhiwu3_gem);
        gemViews[3] = (ImageView) rootView.findViewById(R.id.zhiwu4_gem);
        gemViews[4] = (ImageView) rootView.findViewById(R.id.zhiwu5_gem);
        gemViews[5] = (ImageView) rootView.findViewById(R.id.zhiwu6_gem);
        gemViews[6] = (ImageView) rootView.findViewById(R.id.zhiwu7_gem);

        levelTexts = new TextView[7];
        levelTexts[0] = (TextView) rootView.findViewById(R.id.text_level_zhiwu1);
        levelTexts[1] = (TextView) rootView.findViewById(R.id.text_level_zhiwu2);
        levelTexts[2] = (TextView) rootView.findViewById(R.id.text_level_zhiwu3);
        levelTexts[3] = (TextView) rootView.findViewById(R.id.text_level_zhiwu4);
        levelTexts[4] = (TextView) rootView.findViewById(R.id.text_level_zhiwu5);
        levelTexts[5] = (TextView) rootView.findViewById(R.id.text_level_zhiwu6);
        levelTexts[6] = (TextView) rootView.findViewById(R.id.text_level_zhiwu7);

        gongjiStars = new ImageView[5];
        gongjiStars[0] = (ImageView) rootView.findViewById(R.id.gongji1);
        gongjiStars[1] = (ImageView) rootView.findViewById(R.id.gongji2);
        gongjiStars[2] = (ImageView) rootView.findViewById(R.id.gongji3);
        gongjiStars[3] = (ImageView) rootView.findViewById(R.id.gongji4);
        gongjiStars[4] = (ImageView) rootView.findViewById(R.id.gongji5);

        fanweiStars = new ImageView[5];
        fanweiStars[0] = (ImageView) rootView.findViewById(R.id.fanwei1);
        fanweiStars[1] = (ImageView) rootView.findViewById(R.id.fanwei2);
        fanweiStars[2] = (ImageView) rootView.findViewById(R.id.fanwei3);
        fanweiStars[3] = (ImageView) rootView.findViewById(R.id.fanwei4);
        fanweiStars[4] = (ImageView) rootView.findViewById(R.id.fanwei5);

        gongsuStars = new ImageView[5];
        gongsuStars[0] = (ImageView) rootView.findViewById(R.id.gongsu1);
        gongsuStars[1] = (ImageView) rootView.findViewById(R.id.gongsu2);
        gongsuStars[2] = (ImageView) rootView.findViewById(R.id.gongsu3);
        gongsuStars[3] = (ImageView) rootView.findViewById(R.id.gongsu4);
        gongsuStars[4] = (ImageView) rootView.findViewById(R.id.gongsu5);

        plantViews = new ImageView[7];
        plantViews[0] = (ImageView) rootView.findViewById(R.id.zhiwu1);
        plantViews[1] = (ImageView) rootView.findViewById(R.id.zhiwu2);
        plantViews[2] = (ImageView) rootView.findViewById(R.id.zhiwu3);
        plantViews[3] = (ImageView) rootView.findViewById(R.id.zhiwu4);
        plantViews[4] = (ImageView) rootView.findViewById(R.id.zhiwu5);
        plantViews[5] = (ImageView) rootView.findViewById(R.id.zhiwu6);
        plantViews[6] = (ImageView) rootView.findViewById(R.id.zhiwu7);

        this.plantBackLayouts = new RelativeLayout[7];
        this.plantBackLayouts[0] = (RelativeLayout) rootView.findViewById(R.id.zhiwuback1);
        this.plantBackLayouts[1] = (RelativeLayout) rootView.findViewById(R.id.zhiwuback2);
        this.plantBackLayouts[2] = (RelativeLayout) rootView.findViewById(R.id.zhiwuback3);
        this.plantBackLayouts[3] = (RelativeLayout) rootView.findViewById(R.id.zhiwuback4);
        this.plantBackLayouts[4] = (RelativeLayout) rootView.findViewById(R.id.zhiwuback5);
        this.plantBackLayouts[5] = (RelativeLayout) rootView.findViewById(R.id.zhiwuback6);
        this.plantBackLayouts[6] = (RelativeLayout) rootView.findViewById(R.id.zhiwuback7);

        // Each backplate shares this fragment's onClick, which tells them apart by view id.
        for (int i = 0; i < 7; i++) {
            this.plantBackLayouts[i].setOnClickListener(this);
        }

        glowViews = new ImageView[7];
        glowViews[0] = (ImageView) rootView.findViewById(R.id.zhiwu1_twwen);
        glowViews[1] = (ImageView) rootView.findViewById(R.id.zhiwu2_twwen);
        glowViews[2] = (ImageView) rootView.findViewById(R.id.zhiwu3_twwen);
        glowViews[3] = (ImageView) rootView.findViewById(R.id.zhiwu4_twwen);
        glowViews[4] = (ImageView) rootView.findViewById(R.id.zhiwu5_twwen);
        glowViews[5] = (ImageView) rootView.findViewById(R.id.zhiwu6_twwen);
        glowViews[6] = (ImageView) rootView.findViewById(R.id.zhiwu7_twwen);

        // The up animation is loaded with a LinearInterpolator, so it runs at a constant rate.
        this.upAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_animation);
        LinearInterpolator mLin = new LinearInterpolator();
        this.upAnimation.setInterpolator(mLin);

        // A click on the strengthen area lands in the qianghuaquyu case of onClick, which is the
        // upgrade path.
        rootView.findViewById(R.id.qianghuaquyu).setOnClickListener(this);
    }

    /**
     * Draws the "trophyTotal" preference as a digit image. On every call it reports achievements 6
     * to 9 for totals of at least 50, 100, 200 and 500, so a total of 150 reports 6 and 7 each
     * time. It does nothing if the layout has no zongxunzhangnumber view.
     */
    private void refreshTrophyBadge() {
        final ImageView trophyImageView = (ImageView) rootView
                .findViewById(R.id.zongxunzhangnumber);
        if (trophyImageView != null) {
            final TNTnew activity = (TNTnew) getActivity();
            int trophyCount = TNTnew.prefs.getInt("trophyTotal", 0);
            String trophyCountStr = trophyCount + "";
            if (trophyCount >= 50) {
                activity.incrementAchievement(6);
            }
            if (trophyCount >= 100) {
                activity.incrementAchievement(7);
            }
            if (trophyCount >= 200) {
                activity.incrementAchievement(8);
            }
            if (trophyCount >= 500) {
                activity.incrementAchievement(9);
            }
            // 字符数组
            String[] dig_Arr = new String[trophyCountStr.length()];
            for (int i = 0; i < trophyCountStr.length(); i++) {
                dig_Arr[i] = String.valueOf(trophyCountStr.charAt(i));
            }
            BitmapDrawable bmp = new BitmapDrawable(BitmapUtil.sliceAndJoinSafe(ResourceManager
                    .loadScaledBitmap(getActivity(), R.drawable.game_number1), 13, dig_Arr));
            // The same GameConfig.density target as the cost number keeps both generated images at
            // one scale.
            bmp.setTargetDensity((int) GameConfig.density);
            trophyImageView.setBackgroundDrawable(bmp);
        }
    }

    /**
     * A backplate tap only moves the selection. A strengthen-area tap reads the stored level,
     * checks the cost, and then either commits an upgrade or offers a purchase dialog. Unless the
     * one-second guard returns early, every click then refreshes the activity's trophies, redraws
     * the page and moves the backplate highlight.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.zhiwuback1:
                this.selectedSlot = 1;
                this.selectedIndex = 0;
                break;
            case R.id.zhiwuback2:
                this.selectedSlot = 2;
                this.selectedIndex = 1;
                break;
            case R.id.zhiwuback3:
                this.selectedSlot = 3;
                this.selectedIndex = 2;
                break;
            case R.id.zhiwuback4:
                this.selectedSlot = 4;
                this.selectedIndex = 3;
                break;
            case R.id.zhiwuback5:
                this.selectedSlot = 5;
                this.selectedIndex = 4;
                break;
            case R.id.zhiwuback6:
                this.selectedSlot = 6;
                this.selectedIndex = 5;
                break;
            case R.id.zhiwuback7:
                this.selectedSlot = 7;
                this.selectedIndex = 6;
                break;
            case R.id.qianghuaquyu:
                // The guard compares against lastClickTime, which only a shortfall sets. After a
                // successful upgrade, the next tap is not delayed.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                ((TNTnew) getActivity()).playSound(((TNTnew) getActivity()).upgradeSoundId);

                final SharedPreferences prefs = TNTnew.prefs;

                // The level is read back from preferences under a key built from page and slot,
                // defaulting to 0. Page 1, slot 3 gives "qianghuazhiwutype1number3".
                final int currentPlantLevel = prefs.getInt("qianghuazhiwutype" + this.pageIndex
                        + "number" + this.selectedSlot, 0);

                int type = this.selectedSlot;

                // This analytics event fires only when the activity has an analytics object; the
                // upgrade event below fires without that check.
                if (((TNTnew) getActivity()).analytics != null)
                    AppStats.recordEvent("click_jiesuo", "点击强化解锁-"
                            + this.pageIndex, "");

                // The trophy total is read once here and used for both the affordability check and
                // the dialog text.
                final int trophyCount = prefs.getInt("trophyTotal", 0);

                if (currentPlantLevel < 5) {
                    AppStats.recordEvent("QianghuaZhiWu", "强化植物-"
                            + this.pageIndex, "012");
                    // Cost tier by slot: slot 1 is tier 0, slots 2 to 4 are tier 1 and slots 5 to
                    // 7 are tier 2. Page 1, slot 3, level 2 therefore costs upgradeCosts[1][1][2].
                    int typenum = 0;
                    if (this.selectedSlot == 1) {
                        typenum = 0;
                    } else if ((this.selectedSlot >= 2) && (this.selectedSlot <= 4)) {
                        typenum = 1;
                    } else if (this.selectedSlot >= 5) {
                        typenum = 2;
                    }
                    // With enough trophies, the cost is subtracted and the raised level stored.
                    // The commit is synchronous, so refreshTrophyBadge, reached through showPlant
                    // below, reads the reduced total. selectedPlant is the plant the last render
                    // drew for this same page and slot, so raising its level keeps the in-memory
                    // list in step with the stored key.
                    if (trophyCount >= GameConfig.upgradeCosts[this.pageIndex][typenum][currentPlantLevel]) {
                        int d = trophyCount
                                - GameConfig.upgradeCosts[this.pageIndex][typenum][currentPlantLevel];
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("trophyTotal", d);
                        editor.putInt("qianghuazhiwutype" + this.pageIndex + "number"
                                + this.selectedSlot, currentPlantLevel + 1);
                        editor.commit();
                        this.selectedPlant.setUpgradeLevel(currentPlantLevel + 1);
                        final TNTnew activity = (TNTnew) getActivity();
                        // Every upgrade reports achievements 13 and 18, plus one of 14 to 17
                        // chosen by page.
                        activity.incrementAchievement(13);
                        activity.incrementAchievement(18);
                        switch (this.pageIndex) {
                            case 0:
                                activity.incrementAchievement(14);
                                break;
                            case 1:
                                activity.incrementAchievement(15);
                                break;
                            case 2:
                                activity.incrementAchievement(16);
                                break;
                            case 3:
                                activity.incrementAchievement(17);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // On a shortfall the dialog states the current total and the missing
                        // amount. A cost of 30 with 12 held gives 18.
                        this.lastClickTime = System.currentTimeMillis();
                        int buyTm = GameConfig.upgradeCosts[this.pageIndex][typenum][currentPlantLevel]
                                - trophyCount;
                        CommonDialog buyTrophy = new CommonDialog(getActivity());
                        // The OK listener receives the item name "rmb20" and the dialog; the
                        // cancel listener receives only the dialog.
                        buyTrophy.setOkListener(new ItemSelectListener(this, "rmb20", buyTrophy));
                        buyTrophy.setCancelListener(new DialogCloseListener(this, buyTrophy));
                        buyTrophy.setMessage("您的当前勋章为" + trophyCount + ",还需要勋章" + buyTm
                                + ",点击确定直接购买!");
                        buyTrophy.showDialog();
                    }
                }

                break;
            default:
                break;
        }
        ((TNTnew) getActivity()).refreshTrophies();
        // Redraws with the possibly raised level; a backplate tap switches the shown plant here.
        showPlant(pageIndex, this.selectedSlot);

        int i = this.selectedIndex;
        // Highlight swap: the previous backplate gets its plain image by slot group, qinghua1 for
        // index 0, qinghua2 for 1 to 3 and qinghua3 for 4 to 6. The selected backplate then gets
        // the matching "_2" variant. These groups line up with the cost tiers above.
        if (this.lastSelectedIndex == 0)
            this.plantViews[this.lastSelectedIndex].setBackgroundDrawable((Drawable) this.drawableCache
                    .get(R.drawable.qinghua1));
        if (this.lastSelectedIndex < 4 && this.lastSelectedIndex > 0) {
            this.plantViews[this.lastSelectedIndex].setBackgroundDrawable((Drawable) this.drawableCache
                    .get(R.drawable.qinghua2));
        }
        if (this.lastSelectedIndex > 3)
            this.plantViews[this.lastSelectedIndex].setBackgroundDrawable((Drawable) this.drawableCache
                    .get(R.drawable.qinghua3));
        if (i == 0) {
            this.plantViews[this.selectedIndex].setBackgroundDrawable((Drawable) this.drawableCache
                    .get(R.drawable.qinghua1_2));
        }
        if (i < 4 && i > 0) {
            this.plantViews[this.selectedIndex].setBackgroundDrawable((Drawable) this.drawableCache
                    .get(R.drawable.qinghua2_2));
        }
        if (i > 3)
            this.plantViews[this.selectedIndex].setBackgroundDrawable((Drawable) this.drawableCache
                    .get(R.drawable.qinghua3_2));
        this.lastSelectedIndex = this.selectedIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the application context obtained from the hosting activity.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every new view pass puts its images back into drawableCache. The map lives until
        // onDestroy, and put replaces any earlier entry with the same key.
        rootView = inflater.inflate(R.layout.xitongqianghuadialog, null);
        if (((TNTnew) getActivity()).analytics != null)
            AppStats.recordEvent("show_qianghua", "显示强化页面", "");

        // The cache is created only when missing, so entries from an earlier view of this fragment
        // instance stay and are overwritten.
        if (drawableCache == null) {
            drawableCache = new HashMap();
        }
        TNTnew ga = (TNTnew) getActivity();
        drawableCache.put(R.drawable.anniu2, ga.loadBitmapDrawable(R.drawable.anniu2));

        drawableCache.put(R.drawable.anniu2_1, ga.loadBitmapDrawable(R.drawable.anniu2_1));
        drawableCache.put(R.drawable.anniu1, ga.loadBitmapDrawable(R.drawable.anniu1));
        drawableCache.put(R.drawable.anniu1_1, ga.loadBitmapDrawable(R.drawable.anniu1_1));
        drawableCache.put(R.drawable.guang1, ga.loadBitmapDrawable(R.drawable.guang1));
        drawableCache.put(R.drawable.guang2, ga.loadBitmapDrawable(R.drawable.guang2));
        drawableCache.put(R.drawable.baoshi0, ga.loadBitmapDrawable(R.drawable.baoshi0));
        drawableCache.put(R.drawable.baoshi1, ga.loadBitmapDrawable(R.drawable.baoshi1));
        drawableCache.put(R.drawable.baoshi2, ga.loadBitmapDrawable(R.drawable.baoshi2));
        drawableCache.put(R.drawable.baoshi3, ga.loadBitmapDrawable(R.drawable.baoshi3));
        drawableCache.put(R.drawable.baoshi4, ga.loadBitmapDrawable(R.drawable.baoshi4));
        drawableCache.put(R.drawable.baoshi5, ga.loadBitmapDrawable(R.drawable.baoshi5));
        drawableCache.put(R.drawable.streng_tree_anim1,
                ga.loadBitmapDrawable(R.drawable.streng_tree_anim1));
        drawableCache
                .put(R.drawable.game_number1_1, ga.loadBitmapDrawable(R.drawable.game_number1_1));
        drawableCache.put(R.drawable.star_3_3, ga.loadBitmapDrawable(R.drawable.star_3_3));
        drawableCache.put(R.drawable.star_1_1, ga.loadBitmapDrawable(R.drawable.star_1_1));
        drawableCache.put(R.drawable.tubiao_xunzhang,
                ga.loadBitmapDrawable(R.drawable.tubiao_xunzhang));
        drawableCache.put(R.drawable.icon_jineng, ga.loadBitmapDrawable(R.drawable.icon_jineng));
        drawableCache.put(R.drawable.star_2_2, ga.loadBitmapDrawable(R.drawable.star_2_2));
        drawableCache.put(R.drawable.star_3, ga.loadBitmapDrawable(R.drawable.star_3));
        drawableCache.put(R.drawable.star_1, ga.loadBitmapDrawable(R.drawable.star_1));
        drawableCache.put(R.drawable.star_1_1_1png,
                ga.loadBitmapDrawable(R.drawable.star_1_1_1png));
        drawableCache.put(R.drawable.star_3_2, ga.loadBitmapDrawable(R.drawable.star_3_2));

        // Keys 1 to 5 are plain integers, not resource ids. A Plant.getLevel value from 1 to 5,
        // used as a key in showPlant, resolves to one of these tree back images.
        drawableCache.put(1, ga.loadBitmapDrawable(R.drawable.streng_tree_back_04));
        drawableCache.put(2, ga.loadBitmapDrawable(R.drawable.streng_tree_back_05));
        drawableCache.put(3, ga.loadBitmapDrawable(R.drawable.streng_tree_back_06));
        drawableCache.put(4, ga.loadBitmapDrawable(R.drawable.streng_tree_back_07));
        drawableCache.put(5, ga.loadBitmapDrawable(R.drawable.streng_tree_back_08));
        drawableCache.put(R.drawable.streng_bu3, ga.loadBitmapDrawable(R.drawable.streng_bu3));
        drawableCache.put(R.drawable.icon_gongji, ga.loadBitmapDrawable(R.drawable.icon_gongji));
        drawableCache.put(R.drawable.icon_jineng, ga.loadBitmapDrawable(R.drawable.icon_jineng));
        drawableCache.put(R.drawable.icon_fanwei, ga.loadBitmapDrawable(R.drawable.icon_fanwei));
        drawableCache.put(R.drawable.icon_sudu, ga.loadBitmapDrawable(R.drawable.icon_sudu));
        drawableCache.put(R.drawable.streng_zhiwu_back,
                ga.loadBitmapDrawable(R.drawable.streng_zhiwu_back));
        drawableCache.put(R.drawable.streng_bu1, ga.loadBitmapDrawable(R.drawable.streng_bu1));
        drawableCache.put(R.drawable.streng_bu2, ga.loadBitmapDrawable(R.drawable.streng_bu2));
        drawableCache.put(R.drawable.qinghua1_2, ga.loadBitmapDrawable(R.drawable.qinghua1_2));
        drawableCache.put(R.drawable.qinghua1, ga.loadBitmapDrawable(R.drawable.qinghua1));
        drawableCache.put(R.drawable.qinghua2, ga.loadBitmapDrawable(R.drawable.qinghua2));
        drawableCache.put(R.drawable.qinghua2_2, ga.loadBitmapDrawable(R.drawable.qinghua2_2));
        drawableCache.put(R.drawable.qinghua3, ga.loadBitmapDrawable(R.drawable.qinghua3));
        drawableCache.put(R.drawable.qinghua3_2, ga.loadBitmapDrawable(R.drawable.qinghua3_2));
        drawableCache.put(R.drawable.streng_suo_1, ga.loadBitmapDrawable(R.drawable.streng_suo_1));
        drawableCache.put(R.drawable.streng_suo_2, ga.loadBitmapDrawable(R.drawable.streng_suo_2));
        drawableCache.put(R.drawable.streng_suo_3, ga.loadBitmapDrawable(R.drawable.streng_suo_3));
        drawableCache.put(R.drawable.streng_suo_4, ga.loadBitmapDrawable(R.drawable.streng_suo_4));
        drawableCache.put(R.drawable.star_1, ga.loadBitmapDrawable(R.drawable.star_1));
        drawableCache.put(R.drawable.star_2, ga.loadBitmapDrawable(R.drawable.star_2));
        drawableCache.put(R.drawable.star_3, ga.loadBitmapDrawable(R.drawable.star_3));
        drawableCache.put(R.drawable.streng_back, ga.loadBitmapDrawable(R.drawable.streng_back));
        drawableCache.put(R.drawable.back1, ga.loadBitmapDrawable(R.drawable.back1));
        drawableCache.put(R.drawable.back2, ga.loadBitmapDrawable(R.drawable.back2));
        drawableCache
                .put(R.drawable.streng_fanqie_2, ga.loadBitmapDrawable(R.drawable.streng_fanqie_2));
        drawableCache.put(R.drawable.streng_yumi_2, ga.loadBitmapDrawable(R.drawable.streng_yumi_2));
        drawableCache.put(R.drawable.streng_huasheng_2,
                ga.loadBitmapDrawable(R.drawable.streng_huasheng_2));
        drawableCache.put(R.drawable.streng_hulu_2, ga.loadBitmapDrawable(R.drawable.streng_hulu_2));

        // Each plant's attack image is cached under its own resource id. showPlant casts these
        // entries to BitmapDrawable to set and clear the gray filter.
        for (int i : GameDataTable.attackImages) {
            drawableCache.put(Integer.valueOf(i), ga.loadBitmapDrawable(i));
        }

        // initViews needs the inflated rootView. The first showPlant runs later, in onResume.
        initViews();
        getActivity();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Drops all cached images and plants. If showPlant runs again, its null check reloads the
        // plants, but drawableCache comes back only through onCreateView.
        super.onDestroy();
        if (drawableCache != null) {
            drawableCache.clear();
            drawableCache = null;
        }

        if (plantList != null) {
            plantList.clear();
            plantList = null;
        }
    }

    @Override
    public void onResume() {
        // Sizes the layout in design units converted by TNTnew.scaleWidth and scaleHeight. It then
        // resets the backplates, rebuilds plantList so levels committed elsewhere appear, sets the
        // tab images and renders.
        super.onResume();
        TNTnew ga = (TNTnew) getActivity();
        getActivity();
        ImageView imgview = (ImageView) rootView.findViewById(R.id.img_back);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgview.getLayoutParams();
        // The background panel is sized from the 788 x 410 design size.
        lp.height = TNTnew.scaleHeight(410);
        lp.width = TNTnew.scaleWidth(788);
        imgview.setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwuback1).getLayoutParams();

        lp.topMargin = TNTnew.scaleHeight(60);
        lp.leftMargin = TNTnew.scaleWidth(30);
        rootView.findViewById(R.id.zhiwuback1).setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.text_level_zhiwu1)
                .getLayoutParams();
        lp.topMargin = TNTnew.scaleHeight(5);
        lp.leftMargin = TNTnew.scaleWidth(5);

        rootView.findViewById(R.id.text_level_zhiwu1).setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1).getLayoutParams();
        lp.topMargin = TNTnew.scaleHeight(40);
        rootView.findViewById(R.id.zhiwu1).setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1_gem).getLayoutParams();
        lp.topMargin = TNTnew.scaleHeight(90);
        lp.leftMargin = TNTnew.scaleWidth(40);
        rootView.findViewById(R.id.zhiwu1_gem).setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwuback2).getLayoutParams();

        lp.topMargin = TNTnew.scaleHeight(25);
        lp.leftMargin = TNTnew.scaleWidth(155);
        rootView.findViewById(R.id.zhiwuback2).setLayoutParams(lp);
        // Slots 2 to 7 receive slot 1's layout params objects for level text, plant and gem, so
        // all seven share one set of child offsets. Only the backplates get margins of their own.
        rootView.findViewById(R.id.text_level_zhiwu2).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.text_level_zhiwu1).getLayoutParams());
        rootView.findViewById(R.id.zhiwu2).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1).getLayoutParams());
        rootView.findViewById(R.id.zhiwu2_gem).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1_gem)
                        .getLayoutParams());
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwuback3).getLayoutParams();
        lp.topMargin = TNTnew.scaleHeight(140);
        lp.leftMargin = TNTnew.scaleWidth(120);
        rootView.findViewById(R.id.zhiwuback3).setLayoutParams(lp);
        rootView.findViewById(R.id.text_level_zhiwu3).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.text_level_zhiwu1).getLayoutParams());
        rootView.findViewById(R.id.zhiwu3)
                .setLayoutParams(
                        (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1)
                                .getLayoutParams());
        rootView.findViewById(R.id.zhiwu3_gem).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1_gem)
                        .getLayoutParams());
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwuback4).getLayoutParams();
        lp.topMargin = TNTnew.scaleHeight(260);
        lp.leftMargin = TNTnew.scaleWidth(150);
        rootView.findViewById(R.id.zhiwuback4).setLayoutParams(lp);
        rootView.findViewById(R.id.text_level_zhiwu4).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.text_level_zhiwu1).getLayoutParams());
        rootView.findViewById(R.id.zhiwu4)
                .setLayoutParams(
                        (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1)
                                .getLayoutParams());
        rootView.findViewById(R.id.zhiwu4_gem).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1_gem)
                        .getLayoutParams());
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwuback5).getLayoutParams();
        lp.leftMargin = TNTnew.scaleWidth(280);
        lp.topMargin = TNTnew.scaleHeight(25);
        rootView.findViewById(R.id.zhiwuback5).setLayoutParams(lp);
        rootView.findViewById(R.id.text_level_zhiwu5).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.text_level_zhiwu1).getLayoutParams());
        rootView.findViewById(R.id.zhiwu5)
                .setLayoutParams(
                        (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1)
                                .getLayoutParams());
        rootView.findViewById(R.id.zhiwu5_gem).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1_gem)
                        .getLayoutParams());
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwuback6).getLayoutParams();
        lp.leftMargin = TNTnew.scaleWidth(255);
        lp.topMargin = TNTnew.scaleHeight(140);
        rootView.findViewById(R.id.zhiwuback6).setLayoutParams(lp);
        rootView.findViewById(R.id.text_level_zhiwu6).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.text_level_zhiwu1).getLayoutParams());
        rootView.findViewById(R.id.zhiwu6)
                .setLayoutParams(
                        (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1)
                                .getLayoutParams());
        rootView.findViewById(R.id.zhiwu6_gem).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1_gem)
                        .getLayoutParams());
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwuback7).getLayoutParams();
        lp.topMargin = TNTnew.scaleHeight(260);
        lp.leftMargin = TNTnew.scaleWidth(270);
        rootView.findViewById(R.id.zhiwuback7).setLayoutParams(lp);
        rootView.findViewById(R.id.text_level_zhiwu7).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.text_level_zhiwu1).getLayoutParams());
        rootView.findViewById(R.id.zhiwu7)
                .setLayoutParams(
                        (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1)
                                .getLayoutParams());
        rootView.findViewById(R.id.zhiwu7_gem).setLayoutParams(
                (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwu1_gem)
                        .getLayoutParams());
        TextView jieshaop = (TextView) rootView.findViewById(R.id.jieshao);
        lp = (RelativeLayout.LayoutParams) jieshaop.getLayoutParams();
        lp.width = TNTnew.scaleWidth(260);
        lp.leftMargin = TNTnew.scaleWidth(5);
        rootView.findViewById(R.id.jieshao).setLayoutParams(lp);
        LinearLayout gerenxinxi = (LinearLayout) rootView.findViewById(R.id.layout_zongxunzhang);
        lp = (RelativeLayout.LayoutParams) gerenxinxi.getLayoutParams();
        lp.leftMargin = TNTnew.scaleWidth(30);
        lp.topMargin = TNTnew.scaleHeight(20);
        gerenxinxi.setLayoutParams(lp);
        LinearLayout zhiwuyanshi = (LinearLayout) rootView.findViewById(R.id.zhiwucanshu);
        lp = (RelativeLayout.LayoutParams) zhiwuyanshi.getLayoutParams();

        lp.topMargin = TNTnew.scaleHeight(175);
        lp.leftMargin = TNTnew.scaleWidth(435);
        lp.width = TNTnew.scaleWidth(330);
        zhiwuyanshi.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.zhiwuname).getLayoutParams();
        lp.leftMargin = TNTnew.scaleWidth(30);
        lp.topMargin = TNTnew.scaleHeight(270);
        rootView.findViewById(R.id.zhiwuname).setLayoutParams(lp);
        // The strengthen area is placed at 460, 300 in design units. The full-level text receives
        // the same params object, so it appears exactly where the strengthen controls would.
        lp = (RelativeLayout.LayoutParams) strengthenArea.getLayoutParams();
        lp.leftMargin = TNTnew.scaleWidth(460);
        lp.topMargin = TNTnew.scaleHeight(300);
        strengthenArea.setLayoutParams(lp);
        rootView.findViewById(R.id.text_manji).setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.layout_plant_name).getLayoutParams();
        lp.leftMargin = TNTnew.scaleWidth(410);
        lp.topMargin = TNTnew.scaleHeight(15);
        rootView.findViewById(R.id.layout_plant_name).setLayoutParams(lp);
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.mingchengdengji)
                .getLayoutParams();

        lp.topMargin = TNTnew.scaleHeight(20);
        rootView.findViewById(R.id.mingchengdengji).setLayoutParams(lp);
        // These three views are positioned with LinearLayout params, unlike the RelativeLayout
        // params used above.
        LinearLayout.LayoutParams lm = (LinearLayout.LayoutParams) rootView.findViewById(R.id.layout_fanwei)
                .getLayoutParams();
        lm.leftMargin = TNTnew.scaleHeight(10);
        rootView.findViewById(R.id.layout_fanwei).setLayoutParams(lm);
        lm = (LinearLayout.LayoutParams) rootView.findViewById(R.id.layout_gongsu).getLayoutParams();
        lm.topMargin = TNTnew.scaleHeight(45);
        rootView.findViewById(R.id.layout_gongsu).setLayoutParams(lm);
        lm = (LinearLayout.LayoutParams) rootView.findViewById(R.id.layout_jineng).getLayoutParams();
        lm.topMargin = TNTnew.scaleHeight(45);
        lm.leftMargin = TNTnew.scaleWidth(10);
        rootView.findViewById(R.id.layout_jineng).setLayoutParams(lm);
        lp = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.img_need_xunzhang)
                .getLayoutParams();
        lp.leftMargin = TNTnew.scaleWidth(53);

        rootView.findViewById(R.id.img_need_xunzhang).setLayoutParams(lp);
        // Every backplate goes back to its plain image: slot 1 qinghua1, slots 2 to 4 qinghua2,
        // slots 5 to 7 qinghua3, the same groups onClick uses.
        rootView.findViewById(R.id.zhiwu1).setBackgroundDrawable(
                (Drawable) drawableCache.get(R.drawable.qinghua1));
        rootView.findViewById(R.id.zhiwu2).setBackgroundDrawable(
                (Drawable) drawableCache.get(R.drawable.qinghua2));
        rootView.findViewById(R.id.zhiwu3).setBackgroundDrawable(
                (Drawable) drawableCache.get(R.drawable.qinghua2));
        rootView.findViewById(R.id.zhiwu4).setBackgroundDrawable(
                (Drawable) drawableCache.get(R.drawable.qinghua2));
        rootView.findViewById(R.id.zhiwu5).setBackgroundDrawable(
                (Drawable) drawableCache.get(R.drawable.qinghua3));
        rootView.findViewById(R.id.zhiwu6).setBackgroundDrawable(
                (Drawable) drawableCache.get(R.drawable.qinghua3));
        rootView.findViewById(R.id.zhiwu7).setBackgroundDrawable(
                (Drawable) drawableCache.get(R.drawable.qinghua3));
        // Reloading here picks up levels and unlock states written to preferences while this
        // screen was not shown.
        loadPlants();

        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_qianghua))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.xitongqianghua1));
        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_chongzhi))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.xitongchongzhi2));
        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_daoju))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.xitongdaojuxuanxiangka2));
        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_ranking))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.xitong_paihang_2));
        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_tujian))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.tujian2));
        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_chengjiu))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.chengjui2));
        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_help))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.xitong_bangzhu_2));
        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_setting))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.xitong_shezhi_2));
        ((RadioButton) getActivity().findViewById(R.id.btn_xitong_about))
                .setBackgroundDrawable(ga.loadBitmapDrawable(R.drawable.xitong_guanyu_2));

        if (rootView != null) {
            // Renders the page and slot kept from before the pause, then redraws the trophy badge.
            showPlant(this.pageIndex, this.selectedSlot);
            refreshTrophyBadge();
        }
    }

    /**
     * Puts the plain image back on the highlighted backplate, using the same slot groups as
     * onClick. It then sets both indices to 0, so the next backplate tap treats slot 1 as the
     * previous highlight.
     */
    private void clearHighlight() {
        int last = this.lastSelectedIndex;
        int plain = last == 0 ? R.drawable.qinghua1 : (last < 4 ? R.drawable.qinghua2 : R.drawable.qinghua3);
        this.plantViews[last].setBackgroundDrawable((Drawable) this.drawableCache.get(plain));
        this.selectedIndex = 0;
        this.lastSelectedIndex = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.btn_before:
                // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. Down shows the pressed
                // image; up restores the normal image and turns the page unless it is already at
                // the end.
                if (event.getAction() == 0) {
                    prevButton.setBackgroundDrawable((Drawable) this.drawableCache
                            .get(R.drawable.anniu1_1));
                } else if (event.getAction() == 1) {
                    prevButton.setBackgroundDrawable((Drawable) this.drawableCache
                            .get(R.drawable.anniu1));
                    if (this.pageIndex > 0) {
                        this.pageIndex--;
                        // Changing page selects slot 1 and clears the highlighted backplate.
                        this.selectedSlot = 1;
                        clearHighlight();
                        showPlant(pageIndex, selectedSlot);
                    }
                }
                break;
            case R.id.btn_next:
                if (event.getAction() == 0) {
                    nextButton.setBackgroundDrawable((Drawable) this.drawableCache
                            .get(R.drawable.anniu2_1));
                } else if (event.getAction() == 1) {
                    nextButton.setBackgroundDrawable((Drawable) this.drawableCache
                            .get(R.drawable.anniu2));
                    // The upper bound 3 matches the four pages of seven plants that plantList
                    // indexes.
                    if (this.pageIndex < 3) {
                        this.pageIndex++;
                        this.selectedSlot = 1;
                        clearHighlight();
                        showPlant(pageIndex, selectedSlot);
                    }

                }
                break;

            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // receives it.
        return false;

    }
}
