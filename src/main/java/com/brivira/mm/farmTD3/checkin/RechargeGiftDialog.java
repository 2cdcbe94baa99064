/*
 * Gift dialog whose layout depends on CommonUtils.getOperatorType. Any result other than 3 gives a
 * daily 100-trophy claim with a remaining-days counter, handled by ClaimTrophyListener. A result
 * of 3 gives an "rmb20" purchase button, handled by BuyRmb20GiftListener. The listeners reach back
 * into the package-private activity, confirmButton and claimable fields. showWithAnimation and
 * dismissWithAnimation play scale animations on parentLayout. dismiss clears eventOpen and
 * releases every view and the activity, so each instance is used once only.
 */
package com.brivira.mm.farmTD3.checkin;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;

import java.util.Calendar;

public final class RechargeGiftDialog extends android.app.Dialog {

    private TextView dayText;

    private android.widget.FrameLayout parentLayout;
    private android.widget.LinearLayout confirmLayout;

    /**
     * Package-private so that ClaimTrophyListener can swap its image after a claim. It is null
     * after dismiss.
     */
    ImageView confirmButton;

    private ImageView closeButton;

    /**
     * Read by the listeners for prefs, analytics and purchases, and set to null at the end of
     * dismiss.
     */
    TNTnew activity;

    private android.view.animation.Animation.AnimationListener animationListener;

    /**
     * Set in the constructor by the day check, and reset to false by ClaimTrophyListener after a
     * claim. It stays false in the operator-3 layout.
     */
    boolean claimable = false;

    public RechargeGiftDialog(TNTnew activity) {
        super(activity, R.style.dialog_fullscreen);
        // getOperatorType is called again below. Both calls must agree, because dayText is found
        // only in this branch and is used only in the matching branch below.
        if(com.jallatro.net.CommonUtils.getOperatorType(activity)!=3){
            setContentView(R.layout.daejifeidialog);
            dayText = (TextView) findViewById(R.id.text_day);
        }else{
            setContentView(R.layout.daejifeidialog_no30);
        }
        parentLayout = (android.widget.FrameLayout) findViewById(R.id.parentlayout);
        confirmLayout = (android.widget.LinearLayout) findViewById(R.id.querenlayout);
        confirmButton = (ImageView) findViewById(R.id.queren);
        closeButton = (ImageView) findViewById(R.id.guanbi);
        this.activity = activity;
        if(com.jallatro.net.CommonUtils.getOperatorType(activity)!=3) {
            parentLayout.setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.dajifei_bg));
            android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) confirmLayout.getLayoutParams();
            params.topMargin = activity.scaleHeight(145);
            confirmLayout.setLayoutParams(params);

            // The comparison uses day of year only. A claim stored on day 40 is claimable again on
            // any other day, day 365's on the new year's day 1. A stored 0 is never claimable.
            int days = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int dayFlag = activity.prefs.getInt("BUY_30_DAY", 0);
            if (dayFlag != 0 && dayFlag != days) {
                // 未领取
                claimable = true;
                confirmButton.setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.buy_30_get));
            } else {
                // 已领取
                claimable = false;
                confirmButton.setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.buy_30_hasget));
            }

            // BUY_30 is the remaining-days count that ClaimTrophyListener lowers by one per claim.
            // At 0 the counter is hidden and the button image becomes get_30_now, but claimable
            // keeps the value from the day check. For example, 5 shows "剩余 5 天".
            int buy30flag = activity.prefs.getInt("BUY_30", 0);
            if (buy30flag == 0) {
                dayText.setVisibility(View.GONE);
                confirmButton.setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.get_30_now));
            } else {
                dayText.setText("剩余 " + buy30flag + " 天");
            }


            // This reads dayText's layout params, so it relies on dayText having been found in the
            // daejifeidialog layout.
            params = (android.widget.FrameLayout.LayoutParams) dayText.getLayoutParams();
            params.topMargin = activity.scaleHeight(320);
            params.leftMargin = activity.scaleWidth(440);
            dayText.setLayoutParams(params);

            android.view.animation.Animation scaleAnimation = android.view.animation.AnimationUtils.loadAnimation(
                    this.activity, R.anim.interpolator_scale_suofang1);
            confirmButton.startAnimation(scaleAnimation);
            // ClaimTrophyListener adds trophies when claimable is true and otherwise requests
            // "rmb30", dismissing the dialog in both cases.
            confirmButton.setOnClickListener(new ClaimTrophyListener(this));

            closeButton.setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.chongzhisongcha1));
            params = (android.widget.FrameLayout.LayoutParams) closeButton.getLayoutParams();
            params.topMargin = activity.scaleHeight(50);
            params.leftMargin = activity.scaleWidth(500);
            params.gravity = Gravity.LEFT;
            closeButton.setLayoutParams(params);

            closeButton.setOnClickListener(new CloseGiftListener(this));
        }else{
            // Operator-3 layout: there is no day counter or claim check, and the confirm button
            // leads to the "rmb20" purchase.
            parentLayout.setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.dajifei_bg_no_30));
            android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) confirmLayout.getLayoutParams();
            params.topMargin = activity.scaleHeight(120);
            confirmLayout.setLayoutParams(params);

            confirmButton.setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.chongzhisonganniu1));
            android.view.animation.Animation scaleAnimation = android.view.animation.AnimationUtils.loadAnimation(
                    this.activity, R.anim.interpolator_scale_suofang1);
            confirmButton.startAnimation(scaleAnimation);
            confirmButton.setOnClickListener(new BuyRmb20GiftListener(this));

            closeButton.setBackgroundDrawable(this.activity.loadBitmapDrawable(R.drawable.chongzhisongcha1));
            params = (android.widget.FrameLayout.LayoutParams) closeButton.getLayoutParams();
            params.topMargin = activity.scaleHeight(50);
            params.leftMargin = activity.scaleWidth(500);
            params.gravity = Gravity.LEFT;
            closeButton.setLayoutParams(params);

            closeButton.setOnClickListener(new DismissGiftListener(this));
        }
    }

    /**
     * Returns the listener that dismissWithAnimation attaches to its scale-out animation, or null
     * if none was set.
     */
    public final Animation.AnimationListener getAnimationListener() {
        return animationListener;
    }

    /**
     * Once a listener is set, dismissWithAnimation no longer calls dismiss itself, so the listener
     * must end the dialog.
     */
    public final void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * 动画效果显示对话框.
     */
    public final void showWithAnimation() {

        // show() runs before the scale-in starts. parentLayout is null once dismiss has run, hence
        // the check.
        show();

        Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.interpolator_scale);

        if (parentLayout != null) {
            parentLayout.startAnimation(scaleAnimation);
        }
    }

    /**
     * 动画效果关闭对话框
     */
    public final void dismissWithAnimation() {
        // The scale-out starts on parentLayout first. With no listener, dismiss follows at once;
        // otherwise the listener is attached and closing is left to it.
        Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.interpolator_scale_out);
        if (parentLayout != null) {
            parentLayout.startAnimation(scaleAnimation);
        }

        if (animationListener != null) {
            scaleAnimation.setAnimationListener(animationListener);
        } else {
            dismiss();
        }
    }

    /**
     * 取消对话框事件，添加动画效果.
     *
     * @see android.app.Dialog#cancel()
     */
    @Override
    public final void cancel() {
        // The Dialog back-key and outside-touch cancel paths lead here, so they use the animated
        // close as well.
        dismissWithAnimation();
    }

    /**
     * 释放资源.
     */
    @Override
    public final void dismiss() {
        // super.dismiss() runs first; then eventOpen is cleared and each view loses its drawables,
        // animations and children. activity is read at once and nulled at the end, so dismiss must
        // run only once per instance.
        super.dismiss();
        activity.eventOpen = false;
        if (confirmButton != null) {
            confirmButton.setBackgroundDrawable(null);
            confirmButton.setImageDrawable(null);
            confirmButton.clearAnimation();
            confirmButton = null;
        }
        if (confirmLayout != null) {
            confirmLayout.removeAllViews();
            confirmLayout.removeAllViewsInLayout();
            confirmLayout.setBackgroundDrawable(null);
            confirmLayout.clearAnimation();
            confirmLayout = null;
        }
        if (closeButton != null) {
            closeButton.setBackgroundDrawable(null);
            closeButton.setImageDrawable(null);
            closeButton.clearAnimation();
            closeButton = null;
        }
        if (parentLayout != null) {
            parentLayout.removeAllViews();
            parentLayout.removeAllViewsInLayout();
            parentLayout.setBackgroundDrawable(null);
            parentLayout.clearAnimation();
            parentLayout = null;
        }
        activity = null;
    }





}
