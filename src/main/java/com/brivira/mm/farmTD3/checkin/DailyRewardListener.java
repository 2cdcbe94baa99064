/*
 * Receives sign-in callbacks and copies their results into the shared fields of the owning
 * CheckInDialog, then posts a numeric message code to the owner's uiHandler. onShowList fills four
 * parallel reward arrays (count, text, icon, preference key) from the item list. onSignInResult
 * later reads those arrays at the current day's slot to add that day's count to a stored integer,
 * so it relies on onShowList having filled them first. Both methods write today's date under
 * "todayqiandao" once the day counts as signed.
 */
package com.brivira.mm.farmTD3.checkin;

import android.content.SharedPreferences;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.analytics.SignInItem;
import com.jallatro.analytics.SignInListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到回调处理
 */
final class DailyRewardListener implements SignInListener {

    private final CheckInDialog owner;

    /**
     * Every state change made by this listener is written to this owner.
     */
    DailyRewardListener(final CheckInDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onShowList(final ArrayList arrayList, int currentDay, boolean signedToday, int status) {
        // status 1 means the list could not be loaded
        if (status == 1) {
            if (this.owner.uiHandler != null) {
                this.owner.uiHandler.sendEmptyMessage(4);
            }
        } else {
            // The raw day is stored before clamping, while signedCount later gets the clamped
            // value, so a day of 0 leaves currentDay at 0 but signedCount at 1.
            this.owner.currentDay = currentDay;
            if (currentDay <= 0) {
                currentDay = 1;
            }
            this.owner.signedToday = signedToday;
            if (arrayList != null) {
                // Index i goes straight into the owner's arrays, so the list must not hold more
                // items than those arrays have slots.
                for (int i = 0; i < arrayList.size(); i++) {
                    SignInItem item = (SignInItem) arrayList.get(i);
                    this.owner.rewardCounts[i] = item.getCount();
                    switch (item.getType()) {
                        case 0:
                            // Only type 0 puts the count before the name, so count 5 and name X
                            // give "5X". A type outside 0 to 4 leaves that slot's text, icon and
                            // key at their earlier values.
                            this.owner.rewardTexts[i] = new StringBuilder(String.valueOf(item.getCount())).append(item.getName()).toString();
                            this.owner.rewardIcons[i] = R.drawable.tujiandaoju6;
                            this.owner.rewardKeys[i] = "trophyTotal";
                            break;
                        case 1:
                            this.owner.rewardTexts[i] = item.getName();
                            this.owner.rewardIcons[i] = R.drawable.tujiandaoju1;
                            this.owner.rewardKeys[i] = "daoju_number2";
                            break;
                        case 2:
                            this.owner.rewardTexts[i] = item.getName();
                            this.owner.rewardIcons[i] = R.drawable.tujiandaoju3;
                            this.owner.rewardKeys[i] = "daoju_number4";
                            break;
                        case 3:
                            this.owner.rewardTexts[i] = item.getName();
                            this.owner.rewardIcons[i] = R.drawable.tujiandaoju5;
                            this.owner.rewardKeys[i] = "daoju_number3";
                            break;
                        case 4:
                            this.owner.rewardTexts[i] = item.getName();
                            this.owner.rewardIcons[i] = R.drawable.tujiandaoju2;
                            this.owner.rewardKeys[i] = "shengminghuifu";
                            break;
                    }
                }
            }
            if (this.owner.signedToday) {
                SharedPreferences pref = this.owner.gameActivity.getPreferences(0);
                Calendar ca = Calendar.getInstance();
                // Calendar months start at 0, hence the +1. Parts are joined with dots and are not
                // zero-padded.
                String dateStr = ca.get(Calendar.YEAR) + "." + (ca.get(Calendar.MONTH) + 1) + "." + ca.get(Calendar.DAY_OF_MONTH);
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("todayqiandao", dateStr);
                edit.commit();
            }
            this.owner.signedCount = currentDay;
            if (this.owner.uiHandler != null) {
                this.owner.uiHandler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public final void onSignInResult(ArrayList list, String msg, int reward, int currentDay) {
        this.owner.currentDay = currentDay;
        if (currentDay <= 0) {
            currentDay = 1;
        }
        this.owner.signedCount = currentDay;
        // A reward of 0 is the success branch. Any other value sends code 3 and shows msg instead.
        if (reward == 0) {
            this.owner.signedToday = true;
            SharedPreferences pref = this.owner.gameActivity.getPreferences(0);
            SharedPreferences.Editor edit = pref.edit();
            if (list.size() > 0) {
                // Day 1 maps to slot 0, and the clamp above keeps the index from going below 0.
                // For example, day 3 reads rewardKeys[2] and adds rewardCounts[2] to the stored
                // value.
                int existing = pref.getInt(this.owner.rewardKeys[currentDay - 1], 0);
                edit.putInt(this.owner.rewardKeys[currentDay - 1], existing + this.owner.rewardCounts[currentDay - 1]);
                edit.commit();
                if (this.owner.uiHandler != null) {
                    this.owner.uiHandler.sendEmptyMessage(2);
                }
            } else {
                // With an empty list no reward is added, and msg is shown with code 0.
                this.owner.gameActivity.sendTextMessage(msg);
                if (this.owner.uiHandler != null) {
                    this.owner.uiHandler.sendEmptyMessage(0);
                }
            }
            TNTnew activity = this.owner.gameActivity;
            // The count is read from the static TNTnew.prefs, not from pref. The checks are not
            // exclusive: a count of 120 increments achievements 6 and 7 on each successful
            // sign-in.
            int trophyCount = TNTnew.prefs.getInt("trophyTotal", 0);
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
            Calendar cal = Calendar.getInstance();
            String displayStr = cal.get(Calendar.YEAR) + "." + (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH);
            // The date is saved whether or not the list was empty.
            SharedPreferences.Editor editor2 = pref.edit();
            editor2.putString("todayqiandao", displayStr);
            editor2.commit();
            return;
        }
        if (this.owner.uiHandler != null) {
            this.owner.uiHandler.sendEmptyMessage(3);
        }
        this.owner.gameActivity.sendTextMessage(msg);
    }
}
