package com.brivira.mm.farmTD3.checkin;

import com.brivira.mm.farmTD3.R;

import java.util.Calendar;

/**
 * When claimable, this adds 100 trophies, stores today as the claim day and lowers "BUY_30" by one.
 * Otherwise it requests "rmb30". The dialog is dismissed in both cases.
 */
final class ClaimTrophyListener implements android.view.View.OnClickListener {

    final RechargeGiftDialog owner;

    ClaimTrophyListener(RechargeGiftDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View view) {
        if(owner.claimable){
            if(owner.activity.analytics != null) {
                owner.activity.analytics.recordEvent("xunzhanglingqu", "每日100勋章领取", "");
            }
            // e.g. a trophyTotal of 250 becomes 350.
            owner.activity.prefs.edit().putInt("trophyTotal", owner.activity.prefs.getInt("trophyTotal", 0) + 100).commit();
            // Storing today's day makes the reward unclaimable when the dialog is reopened until
            // the next day.
            owner.activity.prefs.edit().putInt("BUY_30_DAY", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).commit();
            owner.activity.prefs.edit().putInt("BUY_30", owner.activity.prefs.getInt("BUY_30",0)-1).commit();
            owner.claimable = false;

            // 设置按钮已领取
            owner.confirmButton.setBackgroundDrawable(owner.activity.loadBitmapDrawable(R.drawable.buy_30_hasget));
        }else{
            // 30元订购
            if(owner.activity.analytics != null) {
                owner.activity.analytics.recordEvent("click_tuisongjifei", "点击推送大额计费点确认按钮", "");
            }
            owner.activity.dialogHost.requestPurchase("rmb30");
        }
        owner.dismiss();
    }
}
