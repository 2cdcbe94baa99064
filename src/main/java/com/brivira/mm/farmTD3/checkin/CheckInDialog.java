/*
 * Full-screen seven-day check-in dialog: it shows one card per day, lets the player claim only the
 * card for the current day, adds that day's reward to the game's preferences and keeps its views
 * in step with a sign-in service. showCheckIn must run first: it creates the SignInManager, raises
 * the loading overlay and requests the list. CheckInHandler, reached through uiHandler, then
 * applies updates through refreshCards, updateRewardIcons and hideAllViews. onClick claims a card
 * through startSignIn, and dismiss nulls uiHandler and the view fields so that later messages are
 * ignored.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.ResourceManager;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.analytics.AppStats;
import com.jallatro.analytics.SignInManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listens to its own cards, close button and reward tip; signedCount, signedToday and currentDay
 * together decide which card a tap may claim.
 */
public final class CheckInDialog extends Dialog implements View.OnClickListener {
    /**
     * Number of days already claimed, and also the index of the next claimable card: with 2, cards
     * 0 and 1 show as claimed and card 2 is the one to tap.
     */
    int signedCount;
    /**
     * True once today's reward has been taken; while it is false, one card stays claimable.
     */
    boolean signedToday;
    /**
     * Zero-based index of today's card; refreshCards clamps it to 6 before indexing with it.
     */
    int currentDay;
    private SignInManager simHelper;
    /**
     * Per-card reward amounts, indexed 0 to 6 like the cards; updateRewardIcons and the handler's
     * reward tip draw them as digits.
     */
    int[] rewardCounts = {0,0,0,0,0,0,0};
    /**
     * Per-card reward text, shown in rewardTextView when message 1 arrives for card signedCount -
     * 1.
     */
    String[] rewardTexts = {"","","","","","",""};
    /**
     * Per-card icon resource, passed to updateRewardIcons and used as the picture in the reward
     * tip.
     */
    int[] rewardIcons = { R.drawable.tujiandaoju6,
            R.drawable.tujiandaoju6, R.drawable.tujiandaoju1,
            R.drawable.tujiandaoju3, R.drawable.tujiandaoju5,
            R.drawable.tujiandaoju2, R.drawable.tujiandaoju6};
    String[] rewardKeys = {"trophyTotal","trophyTotal","","","","shengminghuifu","trophyTotal"};
    /**
     * Created on the thread that builds the dialog, so its messages are handled there; dismiss
     * sets it to null, and CheckInHandler and FrameWaitThread check for that before acting.
     */
    Handler uiHandler = new CheckInHandler(this);
    private Window dialogWindow = null;
    TNTnew gameActivity;

    private LinearLayout[] cardLayouts;
    private ImageView[] cardRewardImages;
    private ImageView[] claimedMarks;
    private ImageButton closeButton;
    private ImageButton backButton, helperButton;
    private ImageView[] rewardIconViews;
    private ImageView[] countNumberViews;
    private RelativeLayout backgroundLayout;
    /**
     * Day label drawables in card order, filled at the end of the constructor; refreshCards reads
     * indexes 0 to 6.
     */
    private List<Integer> dayDrawables;
    private ImageView[] dayViews;
    RelativeLayout loadingLayout;
    ImageView guideImage;
    LinearLayout tutorialLayout;
    LinearLayout rewardTipLayout;
    ImageView rewardPicView;
    ImageView rewardNumberView;
    TextView rewardTextView;
    ImageView congratsView;
    ImageView rewardBadgeView;

    /**
     * Looks up each group of seven views in card order, so index i in every array refers to the
     * same day. It then puts the dialog in its idle state: card_1 backgrounds, claim marks gone,
     * icon and number views blank, and the reward tip and loading overlay hidden.
     */
    public CheckInDialog(TNTnew gameActivity) {
        super(gameActivity, R.style.dialog_fullscreen);
        this.setContentView(R.layout.qiandaodialog);
        this.gameActivity = gameActivity;
        cardLayouts = new LinearLayout[7];
        cardLayouts[0] = (LinearLayout) findViewById(R.id.card1);
        cardLayouts[1] = (LinearLayout) findViewById(R.id.card2);
        cardLayouts[2] = (LinearLayout) findViewById(R.id.card3);
        cardLayouts[3] = (LinearLayout) findViewById(R.id.card4);
        cardLayouts[4] = (LinearLayout) findViewById(R.id.card5);
        cardLayouts[5] = (LinearLayout) findViewById(R.id.card6);
        cardLayouts[6] = (LinearLayout) findViewById(R.id.card7);
        for (int i = 0; i < cardLayouts.length; i++)
            cardLayouts[i].setBackgroundResource(R.drawable.card_1);
        // Every card sends its clicks to onClick, which identifies the card by comparing the view
        // with this array.
        for (int i = 0; i < cardLayouts.length; i++)
            cardLayouts[i].setOnClickListener(this);
        cardRewardImages = new ImageView[7];
        cardRewardImages[0] = (ImageView) findViewById(R.id.lingqucontent1);
        cardRewardImages[1] = (ImageView) findViewById(R.id.lingqucontent2);
        cardRewardImages[2] = (ImageView) findViewById(R.id.lingqucontent3);
        cardRewardImages[3] = (ImageView) findViewById(R.id.lingqucontent4);
        cardRewardImages[4] = (ImageView) findViewById(R.id.lingqucontent5);
        cardRewardImages[5] = (ImageView) findViewById(R.id.lingqucontent6);
        cardRewardImages[6] = (ImageView) findViewById(R.id.lingqucontent7);

        claimedMarks = new ImageView[7];
        claimedMarks[0] = (ImageView) findViewById(R.id.lingqu1);
        claimedMarks[1] = (ImageView) findViewById(R.id.lingqu2);
        claimedMarks[2] = (ImageView) findViewById(R.id.lingqu3);
        claimedMarks[3] = (ImageView) findViewById(R.id.lingqu4);
        claimedMarks[4] = (ImageView) findViewById(R.id.lingqu5);
        claimedMarks[5] = (ImageView) findViewById(R.id.lingqu6);
        claimedMarks[6] = (ImageView) findViewById(R.id.lingqu7);
        for (int i = 0; i < claimedMarks.length; i++)
            claimedMarks[i].setVisibility(View.GONE);
        closeButton = (ImageButton) findViewById(R.id.closeid);
        closeButton.setOnClickListener(this);
        rewardIconViews = new ImageView[7];
        rewardIconViews[0] = (ImageView) findViewById(R.id.jiangli1);
        rewardIconViews[1] = (ImageView) findViewById(R.id.jiangli2);
        rewardIconViews[2] = (ImageView) findViewById(R.id.jiangli3);
        rewardIconViews[3] = (ImageView) findViewById(R.id.jiangli4);
        rewardIconViews[4] = (ImageView) findViewById(R.id.jiangli5);
        rewardIconViews[5] = (ImageView) findViewById(R.id.jiangli6);
        rewardIconViews[6] = (ImageView) findViewById(R.id.jiangli7);
        for (int i = 0; i < rewardIconViews.length; i++)
            rewardIconViews[i].setBackgroundDrawable(null);
        loadingLayout =  (RelativeLayout) findViewById(R.id.loading);
        guideImage =  (ImageView) findViewById(R.id.jiaoxuetishirenwu);
        countNumberViews = new ImageView[7];
        countNumberViews[0] = (ImageView) findViewById(R.id.daojucheng_number_id1);
        countNumberViews[1] = (ImageView) findViewById(R.id.daojucheng_number_id2);
        countNumberViews[2] = (ImageView) findViewById(R.id.daojucheng_number_id3);
        countNumberViews[3] = (ImageView) findViewById(R.id.daojucheng_number_id4);
        countNumberViews[4] = (ImageView) findViewById(R.id.daojucheng_number_id5);
        countNumberViews[5] = (ImageView) findViewById(R.id.daojucheng_number_id6);
        countNumberViews[6] = (ImageView) findViewById(R.id.daojucheng_number_id7);
        for (int i = 0; i < countNumberViews.length; i++) {
            countNumberViews[i].setBackgroundDrawable(null);
        }
        tutorialLayout = (LinearLayout) findViewById(R.id.jiaoxuetishi);
        rewardTipLayout = (LinearLayout) findViewById(R.id.jianglitishi);
        rewardPicView = (ImageView) findViewById(R.id.jiangPin);
        rewardNumberView = (ImageView) findViewById(R.id.jiangPin_number_id);
        rewardTextView = (TextView) findViewById(R.id.jiangpintishineirong);
        congratsView = (ImageView) findViewById(R.id.gongxi);
        rewardBadgeView = (ImageView) findViewById(R.id.jiangPincheng_id);
        rewardTipLayout.setVisibility(View.GONE);
        backgroundLayout = (RelativeLayout) findViewById(R.id.tujianBackGround);
        dayViews = new ImageView[7];
        dayViews[0] = (ImageView) findViewById(R.id.day1);
        dayViews[1] = (ImageView) findViewById(R.id.day2);
        dayViews[2] = (ImageView) findViewById(R.id.day3);
        dayViews[3] = (ImageView) findViewById(R.id.day4);
        dayViews[4] = (ImageView) findViewById(R.id.day5);
        dayViews[5] = (ImageView) findViewById(R.id.day6);
        dayViews[6] = (ImageView) findViewById(R.id.day7);
        loadingLayout.setVisibility(View.GONE);
        // The field has no initializer, so it is null here and a fresh list is built before the
        // seven adds.
        if (dayDrawables == null) {
            dayDrawables = new ArrayList<Integer>();
        }
        dayDrawables.add(R.drawable.day1);
        dayDrawables.add(R.drawable.day2);
        dayDrawables.add(R.drawable.day3);
        dayDrawables.add(R.drawable.day4);
        dayDrawables.add(R.drawable.day5);
        dayDrawables.add(R.drawable.day6);
        dayDrawables.add(R.drawable.day7);
    }

    /**
     * Shows the loading overlay with the looping guide animation and the tutorial panel, and hides
     * every part of the reward tip; it is used while the sign-in service is working.
     */
    private void showGuide() {
        loadingLayout.setVisibility(View.VISIBLE);
        AnimationDrawable guidAnimation = (AnimationDrawable) gameActivity.getResources().getDrawable(R.anim.guid_animation);
        guidAnimation.setOneShot(false);
        // start() does nothing while an AnimationDrawable is running, so calling stop() first
        // makes the following start() begin playback.
        guidAnimation.stop();
        guideImage.setBackgroundDrawable(guidAnimation);
        guidAnimation.start();
        tutorialLayout.setVisibility(View.VISIBLE);
        rewardTipLayout.setVisibility(View.GONE);
        congratsView.setVisibility(View.INVISIBLE);
        rewardBadgeView.setVisibility(View.INVISIBLE);
        rewardPicView.setVisibility(View.INVISIBLE);
        rewardNumberView.setVisibility(View.INVISIBLE);
        rewardTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Closes the reward tip and its contents and makes the overlay INVISIBLE, so it keeps its
     * space in the layout; hideAllViews instead makes the layouts GONE.
     */
    private void hideRewardViews() {
        congratsView.setVisibility(View.INVISIBLE);
        rewardBadgeView.setVisibility(View.INVISIBLE);
        rewardPicView.setVisibility(View.INVISIBLE);
        rewardNumberView.setVisibility(View.INVISIBLE);
        rewardTextView.setVisibility(View.INVISIBLE);
        rewardTipLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Null-checks each view because dismiss sets these fields to null; the layouts become GONE and
     * the tip contents INVISIBLE.
     */
    public final void hideAllViews() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
        if (tutorialLayout != null)
            tutorialLayout.setVisibility(View.GONE);
        if (rewardTipLayout != null)
            rewardTipLayout.setVisibility(View.GONE);
        if (congratsView != null)
            congratsView.setVisibility(View.INVISIBLE);
        if (rewardBadgeView != null)
            rewardBadgeView.setVisibility(View.INVISIBLE);
        if (rewardPicView != null)
            rewardPicView.setVisibility(View.INVISIBLE);
        if (rewardNumberView != null)
            rewardNumberView.setVisibility(View.INVISIBLE);
        if (rewardTextView != null)
            rewardTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws every card from signedCount, signedToday and currentDay; CheckInHandler calls it for
     * messages 0 and 2.
     */
    public final void refreshCards(int signedCount) {
        this.signedCount = signedCount;
        // Marks the first signedCount cards as claimed: with 3, cards 0 to 2 get card_3, a visible
        // claim mark and no reward image; with 0 the loop does not run.
        for (int i = 0; i <= signedCount - 1; i++) {
            claimedMarks[i].setVisibility(View.VISIBLE);
            cardLayouts[i].setBackgroundResource(R.drawable.card_3);
            cardRewardImages[i].setVisibility(View.GONE);
        }
        // Resets each day label to its own drawable before today's card is handled.
        for (int i = 0; i <= 6; i++) {
            dayViews[i].setBackgroundResource(dayDrawables.get(i));
        }

        // Today is still open: a currentDay above 6 is clamped so that the last card is
        // highlighted (9 becomes 6), and that card gets the claim image and an animated
        // background.
        if (signedToday == false) {
            if (currentDay > 6) {
                currentDay = 6;
            }
            dayViews[currentDay].setBackgroundResource(dayDrawables.get(currentDay));
            claimedMarks[currentDay].setVisibility(View.GONE);
            cardRewardImages[currentDay].setBackgroundResource(R.drawable.danjilingqu);
            cardRewardImages[currentDay].setVisibility(View.VISIBLE);
            AnimationDrawable pointAnimation = (AnimationDrawable) gameActivity.getResources().getDrawable(
                    R.anim.qiandaodangri_animation);
            cardLayouts[currentDay].setBackgroundDrawable(pointAnimation);
            // Posting defers start() to the card's message queue, so it runs after the new
            // background has been set on the view.
            cardLayouts[currentDay].post(new AnimationStarter2(this, pointAnimation));
        } else if (currentDay != 0) {
            // Already signed on a day other than 0: card signedCount - 1, the one just claimed, is
            // shown as claimed, and today's date is recorded.
            cardRewardImages[signedCount - 1].setVisibility(View.GONE);
            cardLayouts[signedCount - 1].setBackgroundResource(R.drawable.card_3);
            claimedMarks[signedCount - 1].setVisibility(View.VISIBLE);
            // Remember today's date as the last check-in day
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the + 1, and the parts are joined with dots and
            // no padding, so March is written as 3 and the seventh day as 7.
            String todayDate = new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR))).append(".")
                    .append(calendar.get(Calendar.MONTH) + 1).append(".")
                    .append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
            // Stored in the activity's private preferences under todayqiandao; commit() saves
            // before it returns.
            SharedPreferences.Editor editor = gameActivity.getPreferences(Context.MODE_PRIVATE)
                    .edit();
            editor.putString("todayqiandao", todayDate);
            editor.commit();
        } else {
            // Signed today with currentDay 0: every card is shown as claimed.
            for (int i = 0; i < claimedMarks.length; i++) {
                claimedMarks[i].setVisibility(View.VISIBLE);
                cardRewardImages[i].setVisibility(View.GONE);
                cardLayouts[i].setBackgroundResource(R.drawable.card_3);
            }
        }
    }

    /**
     * Draws each card's reward count as a digit image and sets each card's icon; rewardIds needs
     * at least seven entries, one per card.
     */
    public final void updateRewardIcons(int[] rewardIds) {
        for (int i = 0; i < countNumberViews.length; i++) {
            // Splits the count into single-digit strings, so 20 becomes {"2", "0"}; these go, with
            // the digit image and 10, to BitmapUtil.joinSlicesMode4 to build the count's picture.
            String countStr = String.valueOf(rewardCounts[i]);
            String[] countChars = new String[countStr.length()];
            for (int charCount = 0; charCount < countStr.length(); charCount++) {
                countChars[charCount] = String.valueOf(countStr.charAt(charCount));
            }
            BitmapDrawable numberDrawable = TNTnew.bitmapToDrawable(BitmapUtil.joinSlicesMode4(
                    ResourceManager.loadScaledBitmap(gameActivity,
                            R.drawable.shopping_daoju_number), 10, countChars));
            countNumberViews[i].setBackgroundDrawable(numberDrawable);
        }
        for (int i = 0; i < rewardIconViews.length; i++) {
            if (rewardIconViews[i] != null) {
                rewardIconViews[i].setBackgroundResource(rewardIds[i]);
            }
        }
    }

    /**
     * Must run before any card can be claimed, because onClick calls startSignIn on the
     * SignInManager created here. The manager gets the SIM subscriber ID from TelephonyManager and
     * a DailyRewardListener bound to this dialog. The loading overlay from showGuide stays up
     * until CheckInHandler hides it.
     */
    public final void showCheckIn() {
        simHelper = new SignInManager(
                ((TelephonyManager) gameActivity.getSystemService(Context.TELEPHONY_SERVICE))
                        .getSubscriberId(), new DailyRewardListener(this));
        showGuide();
        simHelper.requestShowList();

        // Cancelable, so the Back key passed through onKeyDown to super closes the dialog.
        this.setCancelable(true);
        dialogWindow = this.getWindow();
        // Places the window at offset 0,0 with full opacity before show().
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        this.setTitle("");
        this.show();
    }

    /**
     * Calls super.dismiss() first, then nulls uiHandler so that CheckInHandler and FrameWaitThread
     * ignore any later message. It then clears backgrounds, drawing caches and child views before
     * dropping each reference. Afterwards the view fields are null, so this instance is not to be
     * shown or refreshed again.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        uiHandler = null;
        if (helperButton != null) {
            helperButton.setBackgroundDrawable(null);
            helperButton.destroyDrawingCache();
            helperButton = null;
        }
        if (backButton != null) {
            backButton.setBackgroundDrawable(null);
            backButton.destroyDrawingCache();
            backButton = null;
        }
        if (countNumberViews != null) {
            for (int i = 0; i < countNumberViews.length; i++) {
                if (countNumberViews[i] != null) {
                    countNumberViews[i].setBackgroundDrawable(null);
                    countNumberViews[i].destroyDrawingCache();
                    countNumberViews[i] = null;
                }
            }
        }
        countNumberViews = null;
        if (claimedMarks != null) {
            for (int i = 1; i < claimedMarks.length; i++) {
                if (claimedMarks[i] != null) {
                    claimedMarks[i].setBackgroundDrawable(null);
                    claimedMarks[i].destroyDrawingCache();
                    claimedMarks[i] = null;
                }
            }
        }
        if (closeButton != null) {
            closeButton.setBackgroundDrawable(null);
            closeButton.destroyDrawingCache();
            closeButton = null;
        }
        if (tutorialLayout != null) {
            tutorialLayout.setBackgroundDrawable(null);
            tutorialLayout.removeAllViews();
            tutorialLayout.removeAllViewsInLayout();
            tutorialLayout.destroyDrawingCache();
            tutorialLayout = null;
        }
        if (rewardTipLayout != null) {
            rewardTipLayout.setBackgroundDrawable(null);
            rewardTipLayout.removeAllViews();
            rewardTipLayout.removeAllViewsInLayout();
            rewardTipLayout.destroyDrawingCache();
            rewardTipLayout = null;
        }
        if (rewardPicView != null) {
            rewardPicView.setBackgroundDrawable(null);
            rewardPicView.destroyDrawingCache();
            rewardPicView = null;
        }
        if (congratsView != null) {
            congratsView.setBackgroundDrawable(null);
            congratsView.destroyDrawingCache();
            congratsView = null;
        }
        if (rewardBadgeView != null) {
            rewardBadgeView.setBackgroundDrawable(null);
            rewardBadgeView.destroyDrawingCache();
            rewardBadgeView = null;
        }
        if (rewardNumberView != null) {
            rewardNumberView.setBackgroundDrawable(null);
            rewardNumberView.destroyDrawingCache();
            rewardNumberView = null;
        }
        rewardTextView = null;
        dayViews = null;
        if (loadingLayout != null) {
            loadingLayout.setBackgroundDrawable(null);
            loadingLayout.removeAllViews();
            loadingLayout.removeAllViewsInLayout();
            loadingLayout.destroyDrawingCache();
            loadingLayout = null;
        }
        if (guideImage != null) {
            guideImage.setBackgroundDrawable(null);
            guideImage.destroyDrawingCache();
            guideImage = null;
        }
        if (rewardIconViews != null) {
            for (int i = 0; i < rewardIconViews.length; i++) {
                if (rewardIconViews[i] != null) {
                    rewardIconViews[i].setBackgroundDrawable(null);
                    rewardIconViews[i].destroyDrawingCache();
                    rewardIconViews[i] = null;
                }
            }
        }
        rewardIconViews = null;
        claimedMarks = null;
        cardRewardImages = null;
        if (cardLayouts != null) {
            for (int i = 0; i < cardLayouts.length; i++) {
                if (cardLayouts[i] != null) {
                    cardLayouts[i].setBackgroundDrawable(null);
                    cardLayouts[i].destroyDrawingCache();
                    cardLayouts[i].removeAllViews();
                    cardLayouts[i].removeAllViewsInLayout();
                }
                cardLayouts[i] = null;
            }
        }
        cardLayouts = null;
        if (backgroundLayout != null) {
            backgroundLayout.setBackgroundDrawable(null);
            backgroundLayout.destroyDrawingCache();
            backgroundLayout.removeAllViews();
            backgroundLayout.removeAllViewsInLayout();
            backgroundLayout = null;
        }
    }

    /**
     * Handles taps in this order: the loading overlay, the reward tip, the seven cards, then the
     * close button. The card loop is skipped whenever the reward tip is visible, so a tap at that
     * time only closes the tip.
     */
    public final void onClick(View v) {
        boolean hasClicked = false;
        if (v != null) {
            // A tap on the overlay closes the reward tip only while its picture is showing, and it
            // removes the tutorial panel's click listener.
            if (loadingLayout != null && loadingLayout.equals(v)) {
                if (rewardPicView.getVisibility() == View.VISIBLE) {
                    gameActivity.playSound(gameActivity.clickSoundId);
                    hideRewardViews();
                }
                tutorialLayout.setOnClickListener(null);
            }
            if (rewardTipLayout != null && rewardTipLayout.equals(v)) {
                hideRewardViews();
            }
            // Any click while the tip is open just closes it, so no card can be claimed behind the
            // tip.
            if (rewardTipLayout != null && rewardTipLayout.getVisibility() == View.VISIBLE) {
                hideRewardViews();
            } else {
                for (int i = 0; i < cardLayouts.length; i++) {
                    // Only today's card can be claimed, once per day
                    if (cardLayouts[i] != null && v.equals(cardLayouts[i])
                            && ((signedToday == false && i == signedCount) || (signedToday == false && currentDay == 0 && currentDay == i))) {
                        // A card is claimable while today is open and i equals signedCount; for
                        // example, signedCount 2 allows only card 2. On currentDay 0, card 0 is
                        // also allowed whatever signedCount is.
                        hasClicked = true;
                        showGuide();
                        // Shows the overlay and starts sign-in with the manager from showCheckIn;
                        // the reward below is added to TNTnew.prefs at once, before the service
                        // replies.
                        simHelper.startSignIn();
                        AppStats.recordEvent("", "", "");
                        // Rewards per card: card 0 adds 3 and card 1 adds 5 to trophyTotal, cards
                        // 2 to 4 each add 2 to a counter, card 5 adds 2 to shengminghuifu, and
                        // card 6 adds 20 to trophyTotal; each one reads, adds and commits.
                        switch (i) {
                            case 0:
                                TNTnew.prefs.edit().putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) + 3)
                                        .commit();
                                break;
                            case 1:
                                TNTnew.prefs.edit().putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) + 5)
                                        .commit();
                                break;
                            case 2:
                                TNTnew.prefs.edit().putInt("",
                                        TNTnew.prefs.getInt("", 0) + 2).commit();
                                break;
                            case 3:
                                TNTnew.prefs.edit().putInt("", TNTnew.prefs.getInt("", 0) + 2).commit();
                                break;
                            case 4:
                                TNTnew.prefs.edit().putInt("",
                                        TNTnew.prefs.getInt("", 0) + 2).commit();
                                break;
                            case 5:
                                TNTnew.prefs.edit().putInt("shengminghuifu",
                                        TNTnew.prefs.getInt("shengminghuifu", 0) + 2).commit();
                                break;
                            case 6:
                                TNTnew.prefs.edit().putInt("trophyTotal", TNTnew.prefs.getInt("trophyTotal", 0) + 20)
                                        .commit();
                                break;
                        }
                    } else if (cardLayouts[i] != null
                            && v.equals(cardLayouts[i])
                            && (i <= signedCount - 1 || (currentDay == 0 && signedToday == true))) {
                        // The card is already claimed (its index is below signedCount), or today
                        // is day 0 and already signed: the once-per-day message is shown.
                        hasClicked = true;
                        gameActivity.sendTextMessage("每天只可签到一次,不可反复签到!");
                    } else if (cardLayouts[i] != null && v.equals(cardLayouts[i])
                            && i > signedCount - 1) {
                        // The card is later than signedCount: the not-yet-time message is shown.
                        hasClicked = true;
                        gameActivity.sendTextMessage("时间未到,请到时再来~!");
                    }
                }
            }
            // Plays one click sound for any card tap, whichever branch handled it.
            if (hasClicked) {
                gameActivity.playSound(gameActivity.clickSoundId);
            }
            // Checked last, after the card loop, because dismiss nulls cardLayouts and nothing
            // later in this call reads it.
            if (closeButton != null && closeButton.equals(v)) {
                gameActivity.playSound(gameActivity.clickSoundId);
                dismiss();
            }
        }
    }

    /**
     * Back and Home get Dialog's default handling, and Back cancels the dialog because it is
     * cancelable; every other key is consumed by returning true.
     */
    public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if ((paramInt == KeyEvent.KEYCODE_BACK) || (paramInt == KeyEvent.KEYCODE_HOME)) {
            return super.onKeyDown(paramInt, paramKeyEvent);
        }
        return true;
    }
}
