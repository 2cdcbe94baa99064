/*
 * Shows the achievement screen. onCreate loads a fixed set of drawables into drawableCache, keyed
 * by resource id. onCreateView inflates the layout, calls updateAchievements, then binds an
 * AchievementAdapter and a ScrollListener to the list. updateAchievements brings three level-star
 * achievements up to date from preferences, copies the activity's achievementList, reorders it by
 * category, and sizes the overall progress bar and count text. updateTrophyDigits draws the
 * trophyTotal preference as a digit bitmap and raises the threshold achievements. The adapter and
 * listeners read this fragment's package fields directly, and onDestroy clears the cache and the
 * list they share.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.ResourceManager;
import com.brivira.mm.farmTD3.checkin.BitmapUtil;
import com.jallatro.xitong.util.Achievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AchievementFragment extends Fragment {
   TNTnew activity;
   ListView listView;
   private ImageView progressImage;
   ImageView pullHintImage;
   private RelativeLayout progressLayout;
   private ImageView trophyImage;
   /**
    * These are the rows the adapter shows, ordered as category 1, then the others, then category
    * 2. Once created, the same list object is cleared and refilled, never replaced.
    */
   List achievements;
   private View rootView;
   /**
    * Holds drawables keyed by their resource id as an Integer, filled in onCreate. The adapter and
    * the click listener also look up achievement.getTarget() here, so a target with no matching
    * key yields null and the background is cleared.
    */
   Map drawableCache;
   private int pageLimit = 40;
   Context appContext;
   /**
    * The store is obtained in onCreate. updateAchievements writes entry 43 to it, and
    * ReceiveClickListener writes the index of each claimed achievement.
    */
   AchievementStore achievementManager;

   /**
    * Needs rootView to be inflated and the activity to be attached, because it finds views in
    * rootView and casts getActivity() to TNTnew.
    */
   private void updateAchievements() {
      TNTnew currentActivity = (TNTnew)this.getActivity();

      // Count levels finished with five stars on each difficulty
      int countDifficulty1 = 0;
      // Levels 1 to 24 are checked, since the bound 25 is exclusive. A missing preference key
      // reads as 0 and is not counted.
      for(int level = 1; level < 25; ++level) {
         if(TNTnew.prefs.getInt("winstar" + level + "difficulty1", 0) >= 5) {
            ++countDifficulty1;
         }
      }

      int countDifficulty2 = 0;
      for(int level = 1; level < 25; ++level) {
         if(TNTnew.prefs.getInt("winstar" + level + "difficulty2", 0) >= 5) {
            ++countDifficulty2;
         }
      }

      int countDifficulty3 = 0;
      for(int level = 1; level < 25; ++level) {
         if(TNTnew.prefs.getInt("winstar" + level + "difficulty3", 0) >= 5) {
            ++countDifficulty3;
         }
      }

      // Achievements 30, 31 and 32 only ever move forward, by the shortfall between the count and
      // the stored progress. For example, 10 qualifying levels against a stored progress of 7 adds
      // 3, while a count at or below the stored value changes nothing. The size check skips a list
      // too short to hold the index.
      if(30 < currentActivity.achievementList.size()) {
         // Progress is stored as a string, so a non-numeric value throws NumberFormatException
         // here.
         int progress = Integer.valueOf(currentActivity.achievementList.get(30).getProgress()).intValue();
         if(countDifficulty1 > progress) {
            currentActivity.addAchievementProgress(30, countDifficulty1 - progress);
         }
      }

      if(31 < currentActivity.achievementList.size()) {
         int progress = Integer.valueOf(currentActivity.achievementList.get(31).getProgress()).intValue();
         if(countDifficulty2 > progress) {
            currentActivity.addAchievementProgress(31, countDifficulty2 - progress);
         }
      }

      if(32 < currentActivity.achievementList.size()) {
         int progress = Integer.valueOf(currentActivity.achievementList.get(32).getProgress()).intValue();
         if(countDifficulty3 > progress) {
            currentActivity.addAchievementProgress(32, countDifficulty3 - progress);
         }
      }

      // The list is created on the first call only and reused afterwards, so the adapter keeps
      // reading the same object.
      if(this.achievements == null) {
         this.achievements = new ArrayList();
      }

      this.achievements.clear();
      // If the activity's list is empty, it is loaded first so there is something to copy.
      if(((TNTnew)this.getActivity()).achievementList.size() <= 0) {
         ((TNTnew)this.getActivity()).loadAchievements();
      }

      this.achievements.addAll(((TNTnew)this.getActivity()).achievementList);
      ArrayList categoryOne = new ArrayList();
      ArrayList categoryTwo = new ArrayList();
      ArrayList otherCategory = new ArrayList();
      Iterator iterator = this.achievements.iterator();

      // This split keeps each category's entries in their original relative order.
      while(iterator.hasNext()) {
         Achievement achievement = (Achievement)iterator.next();
         if(achievement.getCategory() == 1) {
            categoryOne.add(achievement);
         } else if(achievement.getCategory() == 2) {
            categoryTwo.add(achievement);
         } else {
            otherCategory.add(achievement);
         }
      }

      // Category 1 first, then the others, category 2 last
      this.achievements.clear();
      this.achievements.addAll(categoryOne);
      this.achievements.addAll(otherCategory);
      this.achievements.addAll(categoryTwo);
      // The completed count is the number of category 1 entries plus category 2 entries, measured
      // against a fixed total of 44.
      int firstCount = categoryOne.size();
      int finishedCount = categoryTwo.size() + firstCount;
      // Above 44, nothing below runs, so the bar and the text keep whatever the layout gave them.
      if(finishedCount <= 44) {
         // At exactly 44, entry 43 is set to 1 in the store. Below 44, the count is passed to the
         // store as the current value for entry 43. It is also written as the progress of the last
         // entry before the category 2 block, at index categoryOne.size() + otherCategory.size() -
         // 1.
         if(finishedCount == 44) {
            this.achievementManager.putValue(43, 1);
         } else {
            this.achievementManager.setCurrent(finishedCount, 43);
            if(this.achievements.size() < categoryOne.size() + otherCategory.size() - 1) {
               this.achievements.clear();
               this.achievements.addAll(categoryOne);
               this.achievements.addAll(otherCategory);
               this.achievements.addAll(categoryTwo);
            }

            // This check avoids writing at index -1 when both of the first two groups are empty.
            if(categoryOne.size() + otherCategory.size() - 1 >= 0) {
               ((Achievement)this.achievements.get(categoryOne.size() + otherCategory.size() - 1)).setProgress(String.valueOf(finishedCount));
            }
         }

         this.progressImage = (ImageView)this.rootView.findViewById(R.id.img_chengjiu);
         RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams)this.progressImage.getLayoutParams();
         // The width grows linearly up to 537 design units at a count of 44. For example, 22 gives
         // 22*537/44 = 268 after integer division, and that result is then scaled.
         progressParams.width = TNTnew.scaleWidth(finishedCount * 537 / 44);
         // The width is capped at the bar bitmap's intrinsic width, and the next check raises it
         // to at least 1. This matters because createBitmap cuts from that bitmap and needs a
         // positive width.
         if(progressParams.width > ((BitmapDrawable)this.drawableCache.get(Integer.valueOf(R.drawable.dajindutiaozhong))).getIntrinsicWidth()) {
            progressParams.width = ((BitmapDrawable)this.drawableCache.get(Integer.valueOf(R.drawable.dajindutiaozhong))).getIntrinsicWidth();
         }

         if(progressParams.width <= 0) {
            progressParams.width = 1;
         }

         // Cuts the left part of the full bar, with a height of 25 design units times
         // screenScaleY.
         Bitmap progressBitmap = Bitmap.createBitmap(((BitmapDrawable)this.drawableCache.get(Integer.valueOf(R.drawable.dajindutiaozhong))).getBitmap(), 0, 0, progressParams.width, (int)(25.0F * GameConfig.screenScaleY));
         this.progressImage.setLayoutParams(progressParams);
         this.progressImage.setImageBitmap(progressBitmap);
         ((TextView)this.rootView.findViewById(R.id.text_seekBar_chengjiu)).setText("成就完成  " + finishedCount + "/44");
      }

   }

   /**
    * Drops a view's background and its drawing cache. A null view is skipped, so fields that were
    * never set can be passed.
    */
   private static void releaseView(View view) {
      if(view != null) {
         view.setBackgroundDrawable((Drawable)null);
         view.destroyDrawingCache();
      }

   }

   /**
    * Does nothing until onCreateView has set trophyImage.
    */
   final void updateTrophyDigits() {
      int index = 0;
      if(this.trophyImage != null) {
         TNTnew owner = this.activity;
         int trophyTotal = TNTnew.prefs.getInt("trophyTotal", 0);
         String totalText = (new StringBuilder(String.valueOf(trophyTotal))).toString();
         // Every threshold reached calls incrementAchievement for its index on each run. For
         // example, a total of 150 calls it for 6 and for 7.
         if(trophyTotal >= 50) {
            owner.incrementAchievement(6);
         }

         if(trophyTotal >= 100) {
            owner.incrementAchievement(7);
         }

         if(trophyTotal >= 200) {
            owner.incrementAchievement(8);
         }

         if(trophyTotal >= 500) {
            owner.incrementAchievement(9);
         }

         // Splits the decimal text into one-character strings, so 125 becomes "1", "2" and "5".
         // These are passed, along with 14 and the scaled digit sheet, to sliceAndJoinSafe.
         String[] digits = new String[totalText.length()];

         while(index < totalText.length()) {
            digits[index] = String.valueOf(totalText.charAt(index));
            ++index;
         }

         Bitmap digitsBitmap = BitmapUtil.sliceAndJoinSafe(ResourceManager.loadScaledBitmap(this.getActivity(), R.drawable.chengjiushuzi), 14, digits);
         BitmapDrawable digitsDrawable = new BitmapDrawable(digitsBitmap);
         // The target density from GameConfig.density sets how the joined bitmap is scaled when it
         // is drawn.
         digitsDrawable.setTargetDensity((int)GameConfig.density);
         this.trophyImage.setBackgroundDrawable(digitsDrawable);
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The application context is kept so the adapter can inflate rows and load the button
      // animation.
      this.appContext = this.getActivity().getApplicationContext();
      this.achievementManager = AchievementStore.getInstance(this.appContext);
      this.activity = (TNTnew)this.getActivity();
      // The fixed resources that the adapter, the progress bar, the background and the click
      // listener read are all loaded here in advance.
      if(this.drawableCache == null) {
         this.drawableCache = new HashMap();
      }

      this.drawableCache.put(Integer.valueOf(R.drawable.chengjiu_background), this.activity.loadBitmapDrawable(R.drawable.chengjiu_background));
      this.drawableCache.put(Integer.valueOf(R.drawable.jindutiao_center), this.activity.loadBitmapDrawable(R.drawable.jindutiao_center));
      this.drawableCache.put(Integer.valueOf(R.drawable.chengjiu_xunzhang5), this.activity.loadBitmapDrawable(R.drawable.chengjiu_xunzhang5));
      this.drawableCache.put(Integer.valueOf(R.drawable.dajindutiaozhong), this.activity.loadBitmapDrawable(R.drawable.dajindutiaozhong));
      this.drawableCache.put(Integer.valueOf(R.drawable.chengjiu_xunzhang1), this.activity.loadBitmapDrawable(R.drawable.chengjiu_xunzhang1));
      this.drawableCache.put(Integer.valueOf(R.drawable.chengjiu_xunzhang2), this.activity.loadBitmapDrawable(R.drawable.chengjiu_xunzhang2));
      this.drawableCache.put(Integer.valueOf(R.drawable.chengjiu_xunzhang3), this.activity.loadBitmapDrawable(R.drawable.chengjiu_xunzhang3));
      this.drawableCache.put(Integer.valueOf(R.drawable.chengjiu_xunzhang4), this.activity.loadBitmapDrawable(R.drawable.chengjiu_xunzhang4));
      this.drawableCache.put(Integer.valueOf(R.drawable.ladongtiao), this.activity.loadBitmapDrawable(R.drawable.ladongtiao));
      this.drawableCache.put(Integer.valueOf(R.drawable.chengjiutiao1), this.activity.loadBitmapDrawable(R.drawable.chengjiutiao1));
      this.drawableCache.put(Integer.valueOf(R.drawable.tubiao_xunzhang), this.activity.loadBitmapDrawable(R.drawable.tubiao_xunzhang));
      this.drawableCache.put(Integer.valueOf(R.drawable.lingqu1), this.activity.loadBitmapDrawable(R.drawable.lingqu1));
      this.drawableCache.put(Integer.valueOf(R.drawable.lingqu2), this.activity.loadBitmapDrawable(R.drawable.lingqu2));
      this.drawableCache.put(Integer.valueOf(R.drawable.lingqu3), this.activity.loadBitmapDrawable(R.drawable.lingqu3));
      this.drawableCache.put(Integer.valueOf(R.drawable.chengjiutiaojindutiaodi), this.activity.loadBitmapDrawable(R.drawable.chengjiutiaojindutiaodi));
      this.getActivity();
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // rootView has to exist before updateAchievements runs, because that method finds the
      // progress views inside it.
      this.rootView = inflater.inflate(R.layout.xitongchengjiu, (ViewGroup)null);
      this.updateAchievements();
      this.listView = (ListView)this.rootView.findViewById(R.id.list_chengjiu);
      this.pullHintImage = (ImageView)this.rootView.findViewById(R.id.img_ladong);
      this.progressLayout = (RelativeLayout)this.rootView.findViewById(R.id.layout_seekbar);
      this.trophyImage = (ImageView)this.rootView.findViewById(R.id.chengjiu_xunzhang_Num);
      this.updateTrophyDigits();
      // A second pass runs if the first one left the list empty.
      if(this.achievements.size() <= 0) {
         this.updateAchievements();
      }

      // With no achievements, the list gets no adapter and no scroll listener, but it is still
      // sized below.
      if(this.achievements.size() > 0) {
         AchievementAdapter adapter = new AchievementAdapter(this);
         this.listView.setAdapter(adapter);
         this.listView.setVerticalScrollBarEnabled(false);
         this.listView.setOnScrollListener(new ScrollListener(this));
      }

      // These layout sizes are fixed design numbers scaled through TNTnew.
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.listView.getLayoutParams();
      params.topMargin = TNTnew.scaleHeight(50);
      params.height = TNTnew.scaleHeight(270);
      params.width = TNTnew.scaleWidth(750);
      params.bottomMargin = TNTnew.scaleHeight(20);
      this.listView.setLayoutParams(params);
      params = (RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.layout_chengjiu).getLayoutParams();
      params.leftMargin = TNTnew.scaleWidth(35);
      this.rootView.findViewById(R.id.layout_chengjiu).setLayoutParams(params);
      this.rootView.findViewById(R.id.img_back).setBackgroundDrawable((Drawable)this.drawableCache.get(Integer.valueOf(R.drawable.chengjiu_background)));
      params = (RelativeLayout.LayoutParams)this.pullHintImage.getLayoutParams();
      params.width = TNTnew.scaleWidth(13);
      this.pullHintImage.setLayoutParams(params);
      params = (RelativeLayout.LayoutParams)this.progressLayout.getLayoutParams();
      params.height = TNTnew.scaleHeight(25);
      params.width = TNTnew.scaleWidth(537);
      params.topMargin = TNTnew.scaleHeight(354);
      this.progressLayout.setLayoutParams(params);
      return this.rootView;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Clears the shared cache and list, so an adapter that is still attached finds no rows.
      // listView must have been set by onCreateView, because its drawing cache is released below.
      this.drawableCache.clear();
      this.achievements.clear();
      this.achievementManager = null;
      releaseView(this.pullHintImage);
      releaseView(this.progressImage);
      releaseView(this.rootView);
      releaseView(this.progressLayout);
      releaseView(this.trophyImage);
      this.appContext = null;
      this.activity = null;
      this.listView.destroyDrawingCache();
      System.gc();
   }

   @Override
   public final void onResume() {
      // Redraws the tab buttons on the host activity: the achievement tab gets chengjui1, and each
      // other tab gets its own drawable.
      super.onResume();
      System.gc();
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_qianghua)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.xitongqianghua2));
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_chongzhi)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.xitongchongzhi2));
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_daoju)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.xitongdaojuxuanxiangka2));
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_chengjiu)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.chengjui1));
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_ranking)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.xitong_paihang_2));
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_tujian)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.tujian2));
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_help)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.xitong_bangzhu_2));
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_setting)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.xitong_shezhi_2));
      ((RadioButton)this.getActivity().findViewById(R.id.btn_xitong_about)).setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.xitong_guanyu_2));
   }
}
