/*
 * Shows a dialog for unlocking and upgrading plants, seven per type, whose state lives in the
 * game's SharedPreferences: a boolean unlock flag per plant, an upgrade count from 0 to 5, and one
 * trophy total spent on both. showPlant rebuilds the whole view for one plant: the star rows for
 * its stats, the seven slot icons with their lock and top-level effects, and the name and
 * description texts. onClick handles the upgrade button, the close button and slot taps, and
 * writes any purchase to preferences. Except for close, each click ends by calling showPlant and
 * moving the slot highlight. dismiss releases the views and returns control to the game engine and
 * its audio.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.analytics.AppStats;
import com.jallatro.xitong.util.GameDataTable;
import com.jallatro.xitong.util.Plant;

import java.util.HashMap;
import java.util.List;

public final class PlantUpgradeDialog
  extends Dialog
  implements View.OnClickListener
{
  /**
   * Host activity. dismiss sets it to null, so nothing that reads it, including the popup
   * listeners going through owner.game, may run after dismiss.
   */
  TNTnew game;
  private Window window;
  /**
   * stars1, stars2 and stars3 are five-slot rows for the duration, price and yield stats, and
   * levelStars is a five-slot row for the base price.
   */
  private ImageView[] stars1;
  private ImageView[] stars2;
  private ImageView[] stars3;
  /**
   * plantIcons, treeSlots and effectViews each hold one view per slot of the shown type, indexed 0
   * to 6 by position within its group of seven.
   */
  private ImageView[] plantIcons;
  private RelativeLayout[] treeSlots;
  /**
   * Holds every plant of every type in one list, at index typeIndex * 7 + level - 1. The first
   * showPlant builds it and dismiss clears it.
   */
  private List plants;
  /**
   * Maps an upgrade level, boxed as an Integer key, to the drawable id used as a slot background;
   * showPlant looks up levels 1 to 5.
   */
  private HashMap backgroundMap;
  private Resources resources;
  /**
   * Slot position, 0 to 6, that currently has the highlight background; onClick resets that slot
   * before it highlights currentIndex.
   */
  private int previousIndex;
  private int currentIndex;
  private Plant currentPlant;
  private Button upgradeButton;
  public TextView trophyView;
  /**
   * Level of the selected plant, 1 to 7 within its type; it forms the level part of both
   * preference keys.
   */
  private int selectedLevel;
  /**
   * Set on a successful unlock and when either shortfall popup opens, but not on a successful
   * upgrade; upgrade taps within 1000 ms of it are ignored.
   */
  private long lastClickTime;
  /**
   * showPlant sets this to typeIndex * 7 + level - 1, and onClick reuses it to find the
   * prerequisite of the current selection.
   */
  private int selectedIndex;
  private int typeIndex;
  private View maxLevelView;
  private Animation glowAnimation;
  private ImageView[] effectViews;
  /**
   * When true, showStars posts the start of each new animation instead of starting it at once;
   * showPlant sets it back to false after one render of an unlocked plant.
   */
  private boolean delayAnimation;
  private ImageView[] levelStars;

  protected PlantUpgradeDialog()
  {

    super(null);
  }

  /**
   * Rebuilds every view for the plant at level 1 to 7 of typeIndex and stores it as currentPlant.
   * It reads that plant's upgrade count from preferences on each call, so onClick also uses it as
   * the refresh after a purchase.
   */
  private void showPlant(int typeIndex, int level)
  {
        // The list is built once from the static data tables and the preferences, and is built
        // again only after dismiss has emptied it.
        if ((this.plants == null) || (this.plants.size() == 0))
        {
      String[] plantNames = GameDataTable.plantNames;
      String[] plantDescriptions = GameDataTable.plantDescriptions;
      String[] abilityNames = GameDataTable.abilityNames;
      float[] durationValues = GameDataTable.durationValues;
      float[] knockbackValues = GameDataTable.knockbackValues;
      float[] delayValues = GameDataTable.delayValues;
      int[] attackImages = GameDataTable.attackImages;
      
        this.plants = Plant.create(
          plantNames, plantDescriptions, abilityNames, 
          durationValues, knockbackValues, delayValues, 
          attackImages, GameDataTable.mapNames, GameConfig.upgradeCosts, 
          this.game.getPreferences(0), GameDataTable.rangeTable, GameDataTable.rateTable, 
                GameDataTable.damageTable, GameDataTable.attackSpeeds, 
                GameDataTable.rangeValues, GameDataTable.mapStates);
        }

        SharedPreferences preferences = this.game.getPreferences(0);
        // Example: typeIndex 2 and level 6 give 2 * 7 + 6 - 1 = 19.
        this.selectedIndex = typeIndex * 7 + level - 1;
    // index of the plant that has to be unlocked before the selected one
    int requiredIndex = 0;
    // Levels 5 to 7 depend on the plant three slots back, and levels 1 to 4 on the first plant of
    // the group. Index 19 (19 % 7 = 5) gives 16, and index 10 gives 10 / 7 * 7 = 7.
    if (this.selectedIndex % 7 > 3) {
      requiredIndex = this.selectedIndex - 3;
    } else {
      requiredIndex = this.selectedIndex / 7* 7;
    }

    this.currentPlant = ((Plant)this.plants.get(this.selectedIndex));
        // The key joins the type, the word number and the level, so type 2 level 6 reads
        // "2number6"; a missing key counts as 0 upgrades.
        int upgradeCount = preferences.getInt("" + typeIndex + "number" + level, 0);
        int imageId = this.currentPlant.getLevel();
        this.currentPlant.setUpgradeLevel(upgradeCount);
        int upgradeLevel = this.currentPlant.getUpgradeLevel();
    // maxLevelView is hidden only once the plant reaches upgrade level 5.
    if (upgradeLevel == 5)
        {
            this.maxLevelView.setVisibility(View.GONE);
        }
        else
        {
            this.maxLevelView.setVisibility(View.VISIBLE);
        }
        // An unlocked plant shows its stat for the current upgrade level and hides the
        // needxunzhang views. A locked plant shows the prerequisite's image only while that
        // prerequisite is still locked.
        if (this.currentPlant.getUnlocked() == 1)
        {
            findViewById(R.id.needxunzhangimage).setVisibility(View.GONE);
            findViewById(R.id.needxunzhangnumber).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.qianghuatiaojian)).setText("");
            ((TextView)findViewById(R.id.needxunzhanglevel)).setText(new StringBuilder(String.valueOf(this.currentPlant.getStat(this.currentPlant.getUpgradeLevel()))).toString());
        }
        else
        {
            Plant required;
            required = (Plant)this.plants.get(requiredIndex);
            if ((required).getUnlocked() == 0)
            {
                findViewById(R.id.needxunzhangimage).setVisibility(View.VISIBLE);
                findViewById(R.id.needxunzhangnumber).setVisibility(View.VISIBLE);
                findViewById(R.id.needxunzhangimage).setBackgroundDrawable(this.resources.getDrawable(required.getLevel()));
            }
            else
            {
                findViewById(R.id.needxunzhangimage).setVisibility(View.GONE);
                findViewById(R.id.needxunzhangnumber).setVisibility(View.GONE);
            }
            ((TextView)findViewById(R.id.qianghuatiaojian)).setText("");
            ((TextView)findViewById(R.id.needxunzhanglevel)).setText(new StringBuilder(String.valueOf(this.currentPlant.getImageName())).toString());
        }
        String plantName = this.currentPlant.getName();
        String plantDescription = this.currentPlant.getDescription();
        // The current values come from the stored upgrade count and the max values from level 5;
        // the max values decide how many outline slots each row shows.
        float currentDuration = this.currentPlant.getDuration(upgradeCount);
        float currentYield = this.currentPlant.getYield(upgradeCount);
        float currentPrice = this.currentPlant.getPrice(upgradeCount);
        float maxDuration = this.currentPlant.getDuration(5);
        float maxYield = this.currentPlant.getYield(5);
        float maxPrice = this.currentPlant.getPrice(5);
        float basePrice = this.currentPlant.getBasePrice();
        // Math.round sets the outline count. A maximum of 3.5 gives 4 slots, and the fourth gets
        // star_1_1 instead of star_1 because 3.5 is greater than its integer part.
        int maxDurationStars = Math.round(maxDuration);
        int maxYieldStars = Math.round(maxYield);
        int maxPriceStars = Math.round(maxPrice);
        int basePriceStars = Math.round(basePrice);
        // First pass over all five slots: it clears every foreground image, sets the outline
        // backgrounds, and hides slots past each row's rounded maximum.
        for (int index = 0; index < 5; index++)
        {
            this.levelStars[index].setBackgroundDrawable(this.resources.getDrawable(R.drawable.star_1));
            this.levelStars[index].setImageDrawable(null);
            this.stars1[index].setImageDrawable(null);
            this.stars3[index].setImageDrawable(null);
            this.stars2[index].setImageDrawable(null);
            if (index <= basePriceStars - 1)
            {
                if ((index == basePriceStars - 1) && (basePrice > ((int)basePrice)))
                {
                    this.levelStars[index].setBackgroundDrawable(this.resources.getDrawable(R.drawable.star_1_1));
                }
                this.levelStars[index].setVisibility(View.VISIBLE);
            }
            else
            {
                this.levelStars[index].setVisibility(View.INVISIBLE);
            }
            this.stars1[index].setBackgroundDrawable(this.resources.getDrawable(R.drawable.star_1));
            if (index <= maxDurationStars - 1)
            {
                if ((index == maxDurationStars - 1) && (maxDuration > ((int)maxDuration)))
                {
                    this.stars1[index].setBackgroundDrawable(this.resources.getDrawable(R.drawable.star_1_1));
                }
                this.stars1[index].setVisibility(View.VISIBLE);
            }
            else
            {
                this.stars1[index].setVisibility(View.INVISIBLE);
            }
            this.stars2[index].setBackgroundDrawable(this.resources.getDrawable(R.drawable.star_1));
            if (index <= maxPriceStars - 1)
            {
                if ((index == maxPriceStars - 1) && (maxPrice > ((int)maxPrice)))
                {
                    this.stars2[index].setBackgroundDrawable(this.resources.getDrawable(R.drawable.star_1_1));
                }
                this.stars2[index].setVisibility(View.VISIBLE);
            }
            else
            {
                this.stars2[index].setVisibility(View.INVISIBLE);
            }
            this.stars3[index].setBackgroundDrawable(this.resources.getDrawable(R.drawable.star_1));
            if (index <= maxYieldStars - 1)
            {
                if ((index == maxYieldStars - 1) && (maxYield > ((int)maxYield)))
                {
                    this.stars3[index].setBackgroundDrawable(this.resources.getDrawable(R.drawable.star_1_1));
                }
                this.stars3[index].setVisibility(View.VISIBLE);
            }
            else
            {
                this.stars3[index].setVisibility(View.INVISIBLE);
            }
        }
        // Second pass, for unlocked plants only: it puts star_2 on each whole unit of the current
        // value and star_3 on the slot after them when there is a fraction.
        if (this.currentPlant.getUnlocked() == 1)
        {
            // The loop counts whole units, so a value of 2.5 fills indices 0 and 1, and star_3
            // goes to index (int)(2.5 - 0.5) = 2.
            for (int k = 1; k <= basePrice; k++)
            {
                this.levelStars[k - 1].setImageDrawable(this.resources.getDrawable(R.drawable.star_2));
            }
            if (basePrice > ((int)basePrice))
            {
                this.levelStars[((int)(basePrice - 0.5D))].setImageDrawable(this.resources.getDrawable(R.drawable.star_3));
            }
            for (int k = 1; k <= currentDuration; k++)
            {
                this.stars1[k - 1].setImageDrawable(this.resources.getDrawable(R.drawable.star_2));
            }
            if (currentDuration > ((int)currentDuration))
            {
                this.stars1[((int)(currentDuration - 0.5D))].setImageDrawable(this.resources.getDrawable(R.drawable.star_3));
            }
            // showStars animates a slot only when a next level exists and actually changes this
            // stat.
            if ((upgradeLevel != 5) && (currentDuration != this.currentPlant.getDuration(upgradeLevel + 1)))
            {
                showStars(this.stars1, currentDuration, maxDuration);
            }

            for (int k = 1; k <= currentPrice; k++)
            {
                this.stars2[k - 1].setImageDrawable(this.resources.getDrawable(R.drawable.star_2));
            }
            if (currentPrice > ((int)currentPrice))
            {
                this.stars2[((int)(currentPrice - 0.5D))].setImageDrawable(this.resources.getDrawable(R.drawable.star_3));
            }
            if ((upgradeLevel != 5) && (currentPrice != this.currentPlant.getPrice(upgradeLevel + 1)))
            {
                showStars(this.stars2, currentPrice, maxPrice);
            }

            for (int k = 1; k <= (int)currentYield; k++)
            {
                this.stars3[k - 1].setImageDrawable(this.resources.getDrawable(R.drawable.star_2));
            }
            if (currentYield > (int)currentYield)
            {
                this.stars3[(int)(currentYield - 0.5D)].setImageDrawable(this.resources.getDrawable(R.drawable.star_3));
            }
            if ((upgradeLevel != 5)&&(currentYield != currentPlant.getYield(upgradeLevel + 1)))
            {
                showStars(this.stars3, currentYield, maxYield);
            }

            // Clearing the flag here limits delayAnimation to one render.
            if (this.delayAnimation)
            {
                this.delayAnimation = false;
            }
        }

        // first and last bound the seven plants of this type, and slotIndex - first gives the view
        // position 0 to 6.
        int first = typeIndex * 7;
        int last = (typeIndex + 1) * 7;

        for (int slotIndex = first; slotIndex < last; slotIndex++)
        {
            // Each slot is reset before it is redrawn, so no background or effect from an earlier
            // render is left behind.
            this.treeSlots[(slotIndex - first)].setBackgroundDrawable(null);
            this.treeSlots[(slotIndex - first)].setBackgroundDrawable(this.resources.getDrawable(R.drawable.streng_tree_back_01));
            this.plantIcons[(slotIndex - first)].setBackgroundDrawable(null);
            this.effectViews[(slotIndex - first)].setVisibility(View.GONE);
            if (((Plant)this.plants.get(slotIndex)).getUnlocked() != 0)
            {
                this.plantIcons[(slotIndex - first)].setImageDrawable(this.resources.getDrawable(GameDataTable.attackImages[slotIndex]));
                // Upgrade level 0 leaves the icon with no background, and levels 1 to 4 take
                // theirs from backgroundMap.
                if (((Plant)this.plants.get(slotIndex)).getUpgradeLevel() != 0)
                {
                    this.plantIcons[(slotIndex - first)].setBackgroundDrawable(this.resources.getDrawable(((Integer)this.backgroundMap.get(((Plant)this.plants.get(slotIndex)).getUpgradeLevel())).intValue()));
                }
                // At level 5 the background moves to the effect view, which also gets
                // glowAnimation; at other levels the effect view is cleared.
                if (((Plant)this.plants.get(slotIndex)).getUpgradeLevel() == 5)
                {
                    this.effectViews[(slotIndex - first)].setVisibility(View.VISIBLE);
                    this.plantIcons[(slotIndex - first)].setBackgroundDrawable(null);
                    this.effectViews[(slotIndex - first)].setBackgroundDrawable(this.resources.getDrawable(((Integer)this.backgroundMap.get(5)).intValue()));
                    this.effectViews[(slotIndex - first)].setImageDrawable(this.resources.getDrawable(R.drawable.streng_tree_anim1));
                    this.effectViews[(slotIndex - first)].setAnimation(this.glowAnimation);
                    this.glowAnimation.start();
                }
                else
                {
                    this.effectViews[(slotIndex - first)].setImageDrawable(null);
                    this.effectViews[(slotIndex - first)].setAnimation(null);
                }
            }
            else
            {
                // A plant that is not unlocked shows its attack image as the background, with a
                // streng_suo image on top.
                this.effectViews[(slotIndex - first)].setImageDrawable(null);
                this.effectViews[(slotIndex - first)].setAnimation(null);
                this.plantIcons[(slotIndex - first)].setBackgroundDrawable(this.resources.getDrawable(GameDataTable.attackImages[slotIndex]));
                int unlockedSlotIndex = 0;

                // This applies the same prerequisite rule as requiredIndex above to each slot that
                // is not unlocked.
                if (slotIndex % 7 > 3) {
                  unlockedSlotIndex = slotIndex - 3;
                } else {
                  unlockedSlotIndex = slotIndex / 7 * 7;
                }

                // If the prerequisite is unlocked, two streng_suo frames alternate every 100 ms.
                // The start is posted to the icon so it runs from that view's message queue.
                if (((Plant)this.plants.get(unlockedSlotIndex)).getUnlocked() == 1)
                {
                    AnimationDrawable lockAnimation = new AnimationDrawable();
                    lockAnimation.addFrame(this.resources.getDrawable(R.drawable.streng_suo_3), 100);
                    lockAnimation.addFrame(this.resources.getDrawable(R.drawable.streng_suo_2), 100);
                    lockAnimation.setOneShot(false);
                    lockAnimation.stop();
                    this.plantIcons[(slotIndex - first)].setImageDrawable(lockAnimation);
                    this.plantIcons[(slotIndex - first)].post(new FrameAnimationStarter(this, lockAnimation));
                }
                else
                {
                    this.plantIcons[(slotIndex - first)].setImageDrawable(this.resources.getDrawable(R.drawable.streng_suo_1));
                }
            }
        }

        // The listeners are set again on every call, and each call replaces the one set before.
        for (int q = 0; q < this.treeSlots.length; q++)
        {
            this.treeSlots[q].setOnClickListener(this);
        }
        String colorHex = "#ff0000";
        // The title and level texts are HTML with a red font span, and Html.fromHtml turns them
        // into styled text.
        String descriptionTitle = "<font color=\"" + colorHex + "\">" + this.currentPlant.getIcon() + "</font>";
        ((ImageView)this.findViewById(R.id.zhanshi_image)).setBackgroundDrawable(this.resources.getDrawable(imageId));
        ((TextView)this.findViewById(R.id.zhiwuname)).setText(plantName);
        String upgradeLevelText = new StringBuilder(String.valueOf(plantName)).append("   <font color=\"").append(colorHex).append("\">LV").append(upgradeLevel).append("</font>").toString();
        // At upgrade level 0 a fixed label replaces the LV number.
        if (upgradeLevel == 0)
        {
            upgradeLevelText = new StringBuilder(String.valueOf(plantName)).append("   <font color=\"").append(colorHex).append("\">未强化</font>").toString();
        }
        ((TextView)this.findViewById(R.id.mingchengdengji)).setText(Html.fromHtml(upgradeLevelText));
        ((TextView)this.findViewById(R.id.jieshao)).setText(plantDescription);

        ((TextView)this.findViewById(R.id.text_jineng)).setText(""+Html.fromHtml(descriptionTitle));
        // Locked and unlocked plants use different button art; onClick sends both the unlock and
        // the upgrade action through this one button.
        if (this.currentPlant.getUnlocked() == 0)
        {
            this.upgradeButton.setBackgroundDrawable(this.resources.getDrawable(R.drawable.streng_bu3));
        }
        else
        {
            this.upgradeButton.setBackgroundDrawable(this.resources.getDrawable(R.drawable.streng_bu1));
        }
        // The trophy count here comes from TNTnew.prefs, not from the game.getPreferences(0) used
        // elsewhere in this class.
        this.trophyView.setText(new StringBuilder(String.valueOf(TNTnew.prefs.getInt("trophyTotal", 0))).toString());
    }

    /**
     * Removes each view's background and drawing cache and sets its array slot to null, so the
     * array cannot be used for drawing again; a null array is skipped.
     */
    private static void clearViews(ImageView[] viewArray)
    {
        if (viewArray != null)
        {
            for (int i = 0; i < viewArray.length; i++)
            {
                viewArray[i].setBackgroundDrawable(null);
                viewArray[i].destroyDrawingCache();
                viewArray[i] = null;
            }
        }
    }

    /**
     * Sets the slot after the whole units of a row, at index (int)a, where a is the current value
     * and b the maximum. When a equals b, a static star_3 or star_2 goes there, chosen by whether
     * a has a fraction. Otherwise the slot gets a looping two-frame animation of 400 ms per frame.
     */
    private void showStars(ImageView[] views, float a, float b)
  {
    if (a == b)
    {
      if (a > (int)a)
      {

        views[(int)a].setImageDrawable(this.resources.getDrawable(R.drawable.star_3));
      }
      else
      {

        views[(int)a].setImageDrawable(this.resources.getDrawable(R.drawable.star_2));
      }
    }
    else
    {
      AnimationDrawable animationDrawable = new AnimationDrawable();

      if (a > (int)a)
      {
        animationDrawable.addFrame(this.resources.getDrawable(R.drawable.star_2_2), 400);
        animationDrawable.addFrame(this.resources.getDrawable(R.drawable.star_3_3), 400);
      }
      else
      {
        animationDrawable.addFrame(this.resources.getDrawable(R.drawable.star_1_1_1png), 400);
        animationDrawable.addFrame(this.resources.getDrawable(R.drawable.star_3_2), 400);
      }
      animationDrawable.setOneShot(false);
      animationDrawable.stop();
      // Both checks pull the index back to the last slot. With five views, a = 5.0 passes the
      // first test, but (int)a = 5 triggers the second, giving index 4.
      if (a > views.length)
      {
        a = ((float)views.length - 1.0F);
      }
      if ((int)a >= views.length)
      {
        a = ((float)views.length - 1.0F);
      }
      views[(int)a].setImageDrawable(animationDrawable);
      // A deferred start goes through the view's message queue; otherwise the animation starts at
      // once.
      if (this.delayAnimation)
      {
        views[(int)a].post(new DelayedFrameAnimationStarter(this, animationDrawable));
      }
      else
      {
        animationDrawable.start();
      }
    }
  }

    /**
     * Copies the stored trophy total into the game and, if a game view with an engine exists,
     * sends the engine message 209 with an empty text.
     */
    public final void syncTrophies()
    {
        final SharedPreferences preferences = this.game.getPreferences(0);
        final int depiction = preferences.getInt("trophyTotal", 0);
        this.game.setTrophyTotal(depiction);
        if (this.game.gameView != null && this.game.gameView.engine != null)
        {
            this.game.gameView.engine.showMessage(209, "");
        }
    }

  /**
   * Closes the dialog, then releases its views and data and hands control back to the game.
   * Afterwards game is null, so no method or listener that reads it may run.
   */
  @Override
  public final void dismiss()
  {
    super.dismiss();
    // Each star array is emptied slot by slot before its field is dropped.
    clearViews(this.stars2);
    clearViews(this.stars3);
    clearViews(this.levelStars);
    clearViews(this.stars1);
    this.plantIcons = null;
    this.stars1 = null;
    this.stars2 = null;
    this.stars3 = null;
    // Each slot layout also loses its child views before it is released.
    if (this.treeSlots != null)
    {
      for (int i = 0; i < this.treeSlots.length; i++)
      {
        this.treeSlots[i].setBackgroundDrawable(null);
        this.treeSlots[i].destroyDrawingCache();
        this.treeSlots[i].removeAllViews();
        this.treeSlots[i].removeAllViewsInLayout();
        this.treeSlots[i] = null;
      }
      this.treeSlots = null;
    }

    if (this.plants != null)
    {

      this.plants.clear();
      this.plants = null;
    }
    // backgroundMap is cleared without a null check, so it must be set before dismiss runs.
    this.backgroundMap.clear();
    this.backgroundMap = null;
    this.resources = null;
    this.window = null;
    this.maxLevelView = null;
    // Only when an engine exists: it sets the engine flags, hides gamesPanel, calls pause, and
    // restarts the music and alert players if they are enabled and not already playing.
    if ((this.game.gameView != null) && (this.game.gameView.engine != null))
    {

      this.game.gameView.engine.animationStopped = false;
      this.game.gameView.engine.running = true;
      this.game.gamesPanel.setVisibility(View.INVISIBLE);
      this.game.gameView.engine.pause();
      if ((GameConfig.musicEnabled) && (this.game.bgMusic != null) && (!this.game.bgMusic.isPlaying()))
      {
        this.game.bgMusic.start();
      }
      if ((this.game.alertPlayer != null) && (GameConfig.soundEnabled) && (!this.game.alertPlayer.isPlaying()))
      {
        this.game.alertPlayer.start();
      }
    }

    // The dialogShowing flag is cleared before the game reference itself is dropped.
    this.game.dialogShowing = false;
    this.game = null;
  }

    /**
     * Dispatches on the clicked view id. The upgrade button and slot taps fall through to the
     * common refresh at the end. Close returns at once because dismiss has already set game to
     * null.
     */
    @Override
    public final void onClick(final View v)
    {
        boolean buyPlant = false;
        switch (v.getId())
        {
        case R.id.qianghuabutton:
          // Upgrade taps within one second of lastClickTime are ignored.
          if (System.currentTimeMillis() - this.lastClickTime < 1000L)
          {
            return;
          }

          this.game.playSound(this.game.upgradeSoundId);
          SharedPreferences prefs = this.game.getPreferences(0);

          // distance is the selected plant's stored upgrade count, from 0 to 5.
          int distance = prefs.getInt("" + this.typeIndex + "number" + this.selectedLevel, 0);
          // num2 is the prerequisite's level. Level 6 gives 3, and levels 1 to 4 all give 1 after
          // the clamp, which matches the prerequisite rule in showPlant.
          int num2 = this.selectedLevel - 3;
          if (num2 <= 0)
          {
            num2 = 1;
          }
          if (this.game.analytics != null)
          {
            AppStats analytics = this.game.analytics;
            AppStats.recordEvent("", "" + this.typeIndex, "");
          }
          int trophyTotal = prefs.getInt("trophyTotal", 0);
          // Unlock path: the plant's jiesuotype flag is not set and its level is not 1, which
          // never needs an unlock.
          if ((!prefs.getBoolean("jiesuotype" + this.typeIndex + "number" + this.selectedLevel, false)) && (this.selectedLevel != 1))
          {
            // The prerequisite counts as met when its flag is set or when it is level 1.
            if ((prefs.getBoolean("jiesuotype" + this.typeIndex + "number" + num2, false)) || (num2 == 1))
            {

              // The unlock cost is indexed the same way as plants, at typeIndex * 7 +
              // selectedLevel - 1.
              if (trophyTotal >= GameConfig.unlockCosts[(this.typeIndex * 7 + this.selectedLevel - 1)])
              {

                // The new trophy total and the unlock flag go out in one commit. The in-memory
                // plant is then unlocked so the refresh below draws it as unlocked.
                SharedPreferences.Editor et3 = prefs.edit();
                et3.putInt("trophyTotal", trophyTotal - GameConfig.unlockCosts[(this.typeIndex * 7 + this.selectedLevel - 1)]);
                et3.putBoolean("jiesuotype" + this.typeIndex + "number" + this.selectedLevel, true);
                et3.commit();
                buyPlant = true;
                this.lastClickTime = System.currentTimeMillis();
                this.currentPlant.unlock();
                this.game.incrementAchievement(36);
                this.game.incrementAchievement(37);
                this.game.incrementAchievement(38);
              }
              else
              {

                this.lastClickTime = System.currentTimeMillis();
                // l3 is the shortfall, so a cost of 30 with 12 trophies gives 18. The popup's OK
                // asks dialogHost for a purchase, and its cancel only closes the popup.
                int l3 = GameConfig.unlockCosts[(this.typeIndex * 7 + this.selectedLevel - 1)] - 
                  trophyTotal;
                  final CommonDialog dialog = new CommonDialog(this.game);
                  dialog.setOkListener(new UpgradeConfirmListener(this, "", dialog));
                  dialog.setCancelListener(new PurchaseDismissListener(this, dialog));
                  dialog.setMessage("您的当前勋章为" + trophyTotal + "" + l3 + "");
                  dialog.showDialog();
                this.game.sendTextMessage("");
              }
            }
            else
            {
              // Prerequisite still locked: the prerequisite is named in a message and the
              // selection switches to it, so the refresh below shows and highlights that plant.
              int unlockingPlant;
              if (this.selectedIndex % 7 > 3)
              {
                unlockingPlant = this.selectedIndex - 3;
              }
              else {
                unlockingPlant = this.selectedIndex / 7 * 7;
              }
              this.game.sendTextMessage("" + ((Plant)this.plants.get(unlockingPlant)).getName() + "");
              if (this.selectedIndex % 7 > 3)
              {
                unlockingPlant = this.selectedIndex - 3;
                this.selectedLevel -= 3;
              }
              else
              {
                this.selectedLevel = 1;
              }
              // Example: selectedIndex 19 gives unlockingPlant 16, currentIndex 2 and
              // selectedLevel 3. selectedLevel ends as num2 whichever branch ran above.
              this.currentIndex = (unlockingPlant % 7);
              this.selectedLevel = num2;
            }
          }
          else if (distance < 5)
          {
            // Upgrade path for an unlocked plant below the cap of 5 upgrades; at 5 a tap only
            // refreshes the view.
            AppStats analytics2 = this.game.analytics;
            AppStats.recordEvent("", "" + this.typeIndex, "");
            int unlockingPlant = 0;
            // The level picks a cost tier: level 1 is tier 0, levels 2 to 4 tier 1, and levels 5
            // to 7 tier 2. So level 3 with 2 upgrades costs upgradeCosts[typeIndex][1][2].
            if (this.selectedLevel == 1)
             {
              unlockingPlant = 0;
            }
            else if ((this.selectedLevel >= 2) && (this.selectedLevel <= 4))
            {
              unlockingPlant = 1;
            }
            else if (this.selectedLevel >= 5)
            {
              unlockingPlant = 2;
            }
            if (trophyTotal >= GameConfig.upgradeCosts[this.typeIndex][unlockingPlant][distance])
            {

              // The new count distance + 1 is stored under the same key showPlant reads, so the
              // refresh below shows the new level.
              SharedPreferences.Editor et2 = prefs.edit();
              int[][][] arrayOfNums;
              arrayOfNums = GameConfig.upgradeCosts;
              int num6 = this.typeIndex;
              et2.putInt("trophyTotal", trophyTotal - GameConfig.upgradeCosts[this.typeIndex][unlockingPlant][distance]);
              et2.putInt("" + this.typeIndex + "number" + this.selectedLevel, distance + 1);
              et2.commit();
              this.game.incrementAchievement(13);
              this.game.incrementAchievement(18);
              // Types 0 to 3 each raise their own achievement id, and any other type raises none.
              switch (this.typeIndex)
              {
              case 0:
                this.game.incrementAchievement(14);
                break;
              case 1:
                this.game.incrementAchievement(15);
                break;
              case 2:
                this.game.incrementAchievement(16);
                break;
              case 3:
                this.game.incrementAchievement(17);
                break;
              default:
                break;
              }
            }
            else
            {
              this.lastClickTime = System.currentTimeMillis();
              // l2 is the upgrade shortfall. This popup pairs PurchaseConfirmListener for OK with
              // UpgradeDismissListener for cancel.
              int l2 = GameConfig.upgradeCosts[this.typeIndex][unlockingPlant][distance] - 
                trophyTotal;
                final CommonDialog dialog2 = new CommonDialog(this.game);
                dialog2.setOkListener(new PurchaseConfirmListener(this, "", dialog2));
                dialog2.setCancelListener(new UpgradeDismissListener(this, dialog2));
                dialog2.setMessage("您的当前勋章为" + trophyTotal + "" + l2 + "");
                dialog2.showDialog();
              this.game.sendTextMessage("");
            }
          }

          // After an unlock, the icon of the unlocked level gets its attack image as its
          // background.
          if (buyPlant)
          {
            this.plantIcons[(this.selectedLevel - 1)].setBackgroundResource(GameDataTable.attackImages[(this.typeIndex * 7 + this.selectedLevel - 1)]);
          }
          // Runs after every upgrade tap that passes the one-second check, whether or not anything
          // was bought.
          syncTrophies();
          break;
        case R.id.closeid:
            dismiss();
            return;
            // Each slot tap selects a level from 1 to 7, at slot position level - 1.
            case R.id.zhiwuback4:
                selectedLevel = 4;
                currentIndex = 3;
                break;
            case R.id.zhiwuback5:
                selectedLevel = 5;
                currentIndex = 4;
                break;
            case R.id.zhiwuback6:
                selectedLevel = 6;
                currentIndex = 5;
                break;
            case R.id.zhiwuback7:
                selectedLevel = 7;
                currentIndex = 6;
                break;
            case R.id.zhiwuback2:
                selectedLevel = 2;
                currentIndex = 1;
                break;
            case R.id.zhiwuback3:
                selectedLevel = 3;
                currentIndex = 2;
                break;
            case R.id.zhiwuback1:
                selectedLevel = 1;
                currentIndex = 0;
                break;
            default:
                break;
        }
        this.game.playClickSound();
        this.showPlant(this.typeIndex, this.selectedLevel);
        int a2;
        a2 = this.currentIndex;
        // The old highlight is reset before the new one is drawn, so if both indices are equal the
        // slot still ends up highlighted.
        this.treeSlots[this.previousIndex].setBackgroundDrawable(this.resources.getDrawable(R.drawable.streng_tree_back_01));
        this.treeSlots[this.currentIndex].setBackgroundDrawable(this.resources.getDrawable(R.drawable.streng_tree_back_03));
        this.previousIndex = this.currentIndex;
    }
}
