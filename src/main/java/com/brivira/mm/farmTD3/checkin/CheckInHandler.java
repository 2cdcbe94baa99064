/*
 * Applies the check-in dialog's UI updates for message codes 0 to 4 on the thread that created
 * uiHandler, and drops every message once dismiss has nulled uiHandler. Code 0 redraws icons and
 * cards and clears the overlays. Code 2 plays the claim sequence and starts FrameWaitThread, which
 * later sends 1 to reveal the reward tip. Code 3 clears the overlays, and 4 closes the dialog.
 */
package com.brivira.mm.farmTD3.checkin;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.ResourceManager;
import com.brivira.mm.farmTD3.TNTnew;

final class CheckInHandler extends Handler {
    final CheckInDialog dialog;

    CheckInHandler(CheckInDialog checkInDialog) {
        this.dialog = checkInDialog;
    }

    @Override
    public final void handleMessage(Message message) {
        // uiHandler is null after dismiss, when the dialog's views have also been released.
        if (dialog.uiHandler != null) {
            switch (message.what) {
                case 0:
                    // Rebuilds icons and counts, redraws the cards from signedCount, then removes
                    // the loading overlay.
                    dialog.updateRewardIcons(
                        dialog.rewardIcons);
                    dialog.refreshCards(dialog.signedCount);
                    dialog.hideAllViews();
                    break;
                case 1:
                    dialog.rewardTipLayout.setVisibility(View.VISIBLE);
                    dialog.congratsView.setVisibility(View.VISIBLE);
                    dialog.rewardBadgeView.setVisibility(View.VISIBLE);
                    dialog.rewardPicView.setVisibility(View.VISIBLE);
                    dialog.rewardNumberView.setVisibility(View.VISIBLE);
                    dialog.rewardTextView.setVisibility(View.VISIBLE);
                    dialog.rewardTipLayout.setBackgroundResource(R.drawable.gongxi_back);
                    // Shows the reward of the card just claimed, at index signedCount - 1. With
                    // signedCount 3 that is rewardIcons[2], rewardCounts[2] and rewardTexts[2], so
                    // signedCount must be at least 1.
                    dialog.rewardPicView.setBackgroundResource(dialog.rewardIcons[dialog.signedCount - 1]);

                    // Uses the same digit split as updateRewardIcons: 15 becomes {"1", "5"}.
                    String countStr = String.valueOf(dialog.rewardCounts[dialog.signedCount - 1]);
                    String[] countChars = new String[countStr.length()];
                    for (int charCount = 0; charCount < countStr.length(); charCount++) {
                        countChars[charCount] = String.valueOf(countStr.charAt(charCount));
                    }
                    BitmapDrawable numberDrawable =
                            TNTnew.bitmapToDrawable(BitmapUtil.joinSlicesMode4
                                    (ResourceManager.loadScaledBitmap(
                                            dialog.gameActivity,
                                            R.drawable.shopping_daoju_number),
                                            10,
                                            countChars
                                    )
                            );
                    dialog.rewardNumberView.setBackgroundDrawable(
                            numberDrawable);
                    dialog.rewardTextView.
                            setText(dialog.rewardTexts[dialog.signedCount - 1]);
                    break;
                case 2:
                    // Claim sequence: hide everything, play the upgrade sound, bring back the
                    // overlay with the looping guide, and replace the tutorial with the reward
                    // tip, which now closes on click.
                    dialog.hideAllViews();
                    dialog.
                            gameActivity.
                            playSound(dialog.gameActivity.upgradeSoundId);
                    dialog.
                            loadingLayout.
                            setVisibility(View.VISIBLE);
                    AnimationDrawable guidAnimation = (AnimationDrawable)
                            dialog.
                                    gameActivity.
                                    getResources().
                                    getDrawable(R.anim.guid_animation);
                    guidAnimation.setOneShot(false);
                    guidAnimation.stop();
                    dialog.guideImage.setBackgroundDrawable(guidAnimation);
                    guidAnimation.start();
                    dialog.tutorialLayout.setVisibility(View.GONE);
                    dialog.rewardTipLayout.setVisibility(View.VISIBLE);
                    dialog.rewardTipLayout.setOnClickListener(dialog);
                    AnimationDrawable pointAnimation = (AnimationDrawable) dialog.gameActivity.getResources().getDrawable(R.anim.qiandaojianpin_animation);
                    // One-shot, so the animation stops on its last frame, which is the frame
                    // FrameWaitThread waits for.
                    pointAnimation.setOneShot(true);
                    pointAnimation.stop();
                    // The tip's contents stay hidden while the animation plays; message 1 makes
                    // them visible.
                    dialog.congratsView.setVisibility(View.INVISIBLE);
                    dialog.rewardBadgeView.setVisibility(View.INVISIBLE);
                    dialog.rewardPicView.setVisibility(View.INVISIBLE);
                    dialog.rewardNumberView.setVisibility(View.INVISIBLE);
                    dialog.rewardTextView.setVisibility(View.INVISIBLE);
                    dialog.rewardTipLayout.setBackgroundDrawable(pointAnimation);

                    pointAnimation.start();
                    new FrameWaitThread(dialog, pointAnimation).start();
                    // Cards and icons are redrawn while the animation runs, not after it finishes.
                    dialog.
                            updateRewardIcons(
                                    dialog.
                                            rewardIcons);
                    dialog.refreshCards(dialog.signedCount);
                    break;
                case 3:
                    dialog.hideAllViews();
                    break;
                case 4:
                    // Dismisses first, which nulls uiHandler, then sends the activity's text
                    // message.
                    dialog.dismiss();
                    dialog.gameActivity.sendTextMessage("");
                    break;
            }
        }
    }
}
