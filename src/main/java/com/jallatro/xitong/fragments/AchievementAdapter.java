/*
 * Supplies the rows of the achievement list from the owning fragment's achievements list, and
 * draws every image from that fragment's drawableCache. Each row is inflated once, and its views
 * are stored in an AchievementViewHolder that is set as the view's tag, so recycled rows skip the
 * lookups. getView sizes the row parts, fills in the name, hint and progress, and picks the
 * receive button's look from the achievement's type. Only type 1 gets a ReceiveClickListener,
 * which moves the entry to type 2 once it is claimed. Every getView call also makes the fragment
 * redraw its trophy digits.
 */
package com.jallatro.xitong.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.brivira.mm.farmTD3.ResourceManager;
import com.jallatro.xitong.util.Achievement;

final class AchievementAdapter extends BaseAdapter {
   /**
    * The adapter keeps no data of its own: its rows come from this fragment's achievements list
    * and its images from the fragment's drawableCache.
    */
   final AchievementFragment owner;

   AchievementAdapter(AchievementFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final int getCount() {
      // The size is read live from the fragment's list, which updateAchievements clears and
      // refills in place rather than replacing.
      return this.owner.achievements.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.owner.achievements.get(position);
   }

   @Override
   public final long getItemId(int position) {
      // The position doubles as the id, so ids follow list order and change if the list is
      // reordered.
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      AchievementViewHolder holder;
      // A new row is inflated only when there is no recycled view to reuse. Its child views are
      // looked up once and stored in the holder tag.
      if(convertView == null) {
         convertView = LayoutInflater.from(this.owner.appContext).inflate(R.layout.xitonglist_item, (ViewGroup)null);
         holder = new AchievementViewHolder(this);
         holder.iconView = (ImageView)convertView.findViewById(R.id.img_chengjiu_item);
         holder.nameView = (TextView)convertView.findViewById(R.id.text_chengjiu_name);
         holder.conditionView = (TextView)convertView.findViewById(R.id.text_chengjiuItem_tiaojian);
         holder.progressText = (TextView)convertView.findViewById(R.id.text_seek_item);
         holder.receiveButton = (Button)convertView.findViewById(R.id.btn_receive);
         holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.item_listview);
         holder.seekLayout = (RelativeLayout)convertView.findViewById(R.id.layout_seek_item);
         holder.progressBar = (ImageView)convertView.findViewById(R.id.img_seekbar);
         convertView.setTag(holder);
      } else {
         // For a recycled row, the holder saved by the branch above is reused, so that branch must
         // fill every holder field used below.
         holder = (AchievementViewHolder)convertView.getTag();
      }

      // A position past the end of the list skips all filling, and the row is returned unchanged.
      if(this.owner.achievements.size() > position) {
         // The sizes are fixed design numbers passed through TNTnew's scale helpers. They are set
         // again on every call, recycled rows included.
         RelativeLayout.LayoutParams itemParams = (RelativeLayout.LayoutParams)holder.itemLayout.getLayoutParams();
         itemParams.height = TNTnew.scaleHeight(77);
         itemParams.width = TNTnew.scaleWidth(726);
         holder.itemLayout.setLayoutParams(itemParams);
         RelativeLayout.LayoutParams seekParams = (RelativeLayout.LayoutParams)holder.seekLayout.getLayoutParams();
         seekParams.bottomMargin = TNTnew.scaleHeight(22);
         seekParams.height = TNTnew.scaleHeight(15);
         seekParams.width = TNTnew.scaleWidth(342);
         seekParams.leftMargin = TNTnew.scaleWidth(19);
         holder.seekLayout.setLayoutParams(seekParams);
         RelativeLayout.LayoutParams medalParams = (RelativeLayout.LayoutParams)convertView.findViewById(R.id.img_xunzhangtubiao_item).getLayoutParams();
         medalParams.width = TNTnew.scaleWidth(28);
         medalParams.height = TNTnew.scaleHeight(41);
         medalParams.leftMargin = TNTnew.scaleWidth(470);
         convertView.findViewById(R.id.img_xunzhangtubiao_item).setBackgroundDrawable((Drawable)this.owner.drawableCache.get(Integer.valueOf(R.drawable.tubiao_xunzhang)));
         Achievement achievement = (Achievement)this.owner.achievements.get(position);
         if(achievement == null) {
            return null;
         }

         holder.iconView.setBackgroundDrawable((Drawable)this.owner.drawableCache.get(achievement.getTarget()));
         // The name and description are joined with a colon and a line break, and only the name's
         // characters get the color span. For example, name "A" and description "B" give "A:\nB",
         // with only "A" colored.
         SpannableString nameText = new SpannableString(String.valueOf(achievement.getName()) + ":\n" + achievement.getDescription());
         nameText.setSpan(new ForegroundColorSpan(-65536), 0, achievement.getName().length(), 34);
         holder.nameView.setTextSize(TNTnew.scaleWidthZoomed(10));
         holder.nameView.setText(nameText);
         // The hint is shown after an X. ReceiveClickListener adds this same hint, parsed as an
         // int, to trophyTotal when the reward is claimed.
         holder.conditionView.setText("X" + achievement.getHint());
         holder.progressText.setText(achievement.getProgress() + "/" + achievement.getReward());
         // Progress and reward are stored as strings and must parse as ints, or parseInt throws.
         // For example, "3" and "10" show the text "3/10" and hand 3, 10 and the bar bitmap to
         // cropBitmapByRatio.
         int progress = Integer.parseInt(achievement.getProgress());
         int total = Integer.parseInt(achievement.getReward());
         Bitmap progressBitmap = ResourceManager.cropBitmapByRatio(progress, total, ((BitmapDrawable)this.owner.drawableCache.get(Integer.valueOf(R.drawable.jindutiao_center))).getBitmap());
         holder.progressBar.setImageBitmap(progressBitmap);
         holder.iconView.setBackgroundDrawable((Drawable)this.owner.drawableCache.get(Integer.valueOf(R.drawable.chengjiu_xunzhang5)));
         // Type 1 is the only state that gets a clickable, animated button drawn with lingqu1 and
         // wired to ReceiveClickListener.
         if(achievement.getType() == 1) {
            holder.receiveButton.setVisibility(0);
            holder.receiveButton.setBackgroundDrawable((Drawable)this.owner.drawableCache.get(Integer.valueOf(R.drawable.lingqu1)));
            Animation scaleAnimation = AnimationUtils.loadAnimation(this.owner.appContext, R.anim.interpolator_scale_suofang1);
            holder.receiveButton.startAnimation(scaleAnimation);
            holder.receiveButton.setClickable(true);
            // A new listener is attached on each bind, replacing the one left from the row's
            // previous position.
            holder.receiveButton.setOnClickListener(new ReceiveClickListener(this, achievement, holder));
         } else {
            // All other types keep the button visible but not clickable. Type 2, which a claim
            // sets, uses lingqu3 and the getTarget icon; any other type uses lingqu2.
            holder.receiveButton.setVisibility(0);
            holder.receiveButton.setBackgroundDrawable((Drawable)this.owner.drawableCache.get(Integer.valueOf(R.drawable.lingqu2)));
            if(achievement.getType() == 2) {
               holder.receiveButton.setClickable(false);
               holder.receiveButton.setBackgroundDrawable((Drawable)this.owner.drawableCache.get(Integer.valueOf(R.drawable.lingqu3)));
               holder.iconView.setBackgroundDrawable((Drawable)this.owner.drawableCache.get(achievement.getTarget()));
            }

            holder.receiveButton.setClickable(false);
         }
      }

      // This runs on every row bind, so the trophy total is reread and its threshold achievements
      // are checked again each time.
      this.owner.updateTrophyDigits();
      return convertView;
   }
}
