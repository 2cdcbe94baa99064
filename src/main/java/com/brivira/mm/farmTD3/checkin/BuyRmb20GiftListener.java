/*
 * Confirm handler of the RechargeGiftDialog layout without the day counter: it logs an analytics
 * event only when analytics exists, requests "rmb20", then dismisses the dialog.
 */
package com.brivira.mm.farmTD3.checkin;

final class BuyRmb20GiftListener implements android.view.View.OnClickListener {

    final RechargeGiftDialog owner;

    BuyRmb20GiftListener(RechargeGiftDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(android.view.View view) {
        if(owner.activity.analytics != null) {
            owner.activity.analytics.recordEvent("click_tuisongjifei", "点击推送大额计费点确认按钮", "");
        }
        owner.activity.dialogHost.requestPurchase("rmb20");
        owner.dismiss();
    }
}
