/*
 * A full-screen dialog that shows one item's icon, name, effect text and price line, along with a
 * buy button and a close button. The constructor inflates the layout and caches its views. setItem
 * fills in the text and drawables from a switch on the item type and picks the button art from the
 * mode. showAnimated then shows the dialog with a scale-in. Closing goes through dismissAnimated,
 * which does nothing until the entrance animation has ended. dismiss clears the game's
 * dialogShowing flag and then nulls every cached view and game, so an instance is meant to be used
 * once.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivira.mm.farmTD3.ButtonStateView;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.TNTnew;

import java.util.Objects;

/**
 * 道具提示对话框 - 显示道具信息，提供购买/试用/进入操作
 */
public final class ItemTipDialog extends Dialog implements View.OnClickListener {

    private TNTnew game;
    /**
     * An optional listener for the exit animation. When it is set, dismissAnimated hands it the
     * scale-out animation and does not dismiss, so closing the dialog is left to that listener.
     */
    private Animation.AnimationListener animationListener;
    /**
     * These defaults match the revive entry in setItem's default branch.
     */
    private String itemName = "立即复活";
    private String itemEffect = "+5点生命";
    private String itemCount = "2个/20";
    private int mode = 0;
    private int itemIcon = 0;
    private int itemType;
    /**
     * Package-private so DialogAnimationListener can set it; dismissAnimated ignores calls while
     * it is false.
     */
    boolean animationEnded = false;
    /**
     * Drawable IDs for the buy button's two states, passed in this order to
     * ButtonStateView.createStateDrawable.
     */
    private int primaryBg;
    private int secondaryBg;
    
    private FrameLayout rootLayout;
    private LinearLayout itemLayout;
    private ImageView itemImage;
    private LinearLayout contentLayout;
    private TextView nameView;
    private TextView effectView;
    private LinearLayout buttonLayout;
    private TextView priceView;
    private ImageView badgeImage;
    private ImageView buyButton;
    private ImageView closeButton;
    private LinearLayout closeLayout;

    public ItemTipDialog(TNTnew game) {
        // The dialog is built on the game activity with a full-screen style, and it keeps game for
        // loading drawables and for the dialogShowing flag.
        super(game, R.style.dialog_fullscreen);
        this.game = game;
        this.setContentView(R.layout.daojutishidialog);
        
        this.rootLayout = (FrameLayout) findViewById(R.id.daojutishilayout);
        this.itemLayout = (LinearLayout) findViewById(R.id.daojutishidaojulayout);
        this.itemImage = (ImageView) findViewById(R.id.daojutishidaojuimage);
        this.contentLayout = (LinearLayout) findViewById(R.id.daojutishicontentlayout);
        this.nameView = (TextView) findViewById(R.id.daojutishiname);
        this.effectView = (TextView) findViewById(R.id.daojutishigongneng);
        this.buttonLayout = (LinearLayout) findViewById(R.id.daojutishianniulayout);
        this.priceView = (TextView) findViewById(R.id.daojutishijiage);
        this.badgeImage = (ImageView) findViewById(R.id.daojutishidaojuxunzhang);
        this.buyButton = (ImageView) findViewById(R.id.daojutishigoumai);
        this.closeButton = (ImageView) findViewById(R.id.daojutishiguanbi);
        this.closeLayout = (LinearLayout) findViewById(R.id.daojutishiguanbilayout);
        
        // Only the close button routes clicks here; the buy button gets its listener from
        // setBuyListener.
        this.closeButton.setOnClickListener(this);
        
        // 购买按钮缩放动画
        Animation scaleAnim = AnimationUtils.loadAnimation(this.game, R.anim.interpolator_scale_suofang);
        // The buy button's pulse starts at construction, before the dialog is shown.
        this.buyButton.startAnimation(scaleAnim);
        
        // Outside touches call cancel, which is overridden to run dismissAnimated, so they close
        // the dialog only after the entrance animation ends.
        this.setCanceledOnTouchOutside(true);
    }

    /** 安全回收View资源 */
    private static void recycleView(View v) {
        // Null views are skipped, because dismiss runs this on fields that may already be cleared.
        if (v == null) return;
        v.setBackgroundDrawable(null);
        v.destroyDrawingCache();
        v.clearAnimation();
    }

    public final void showAnimated() {
        show();
        Animation scaleIn = AnimationUtils.loadAnimation(this.game, R.anim.interpolator_scale);
        // With no root view there is nothing to animate, so the flag is set directly and
        // dismissAnimated can still close the dialog.
        if (this.rootLayout != null) {
            this.animationEnded = false;
            this.rootLayout.startAnimation(scaleIn);
            scaleIn.setAnimationListener(new DialogAnimationListener(this));
        } else {
            this.animationEnded = true;
        }
        // dismiss resets this flag.
        this.game.dialogShowing = true;
    }

    /**
     * 设置道具数据并配置UI
     */
    public final void setItem(int itemType, int mode) {
        this.itemType = itemType;
        this.mode = mode;
        
        // 根据道具类型设置图标/名称/数量/效果
        switch(itemType) {
            case 3:
                itemIcon = R.drawable.tujiandaoju3;
                itemName = "南瓜守卫";
                itemCount = "5个/20";
                itemEffect = "碾碎它们";
                break;
            case 4:
                itemIcon = R.drawable.tujiandaoju5;
                itemName = "闪电风暴";
                itemCount = "5个/20";
                itemEffect = "空中管制";
                break;
            case 5:
                itemIcon = R.drawable.tujiandaoju1;
                itemName = "辣椒炸弹";
                itemCount = "5个/20";
                itemEffect = "拖动释放";
                break;
            case 6:
                itemIcon = R.drawable.shuihu8;
                itemName = "金水壶";
                // game.baseLives is used as an index into costArray, so it must lie within that
                // array.
                itemCount = "1个/" + game.costArray[game.baseLives];
                itemEffect = "畅快生长";
                break;
            case 7:
                itemIcon = R.drawable.shuihu8;
                itemName = "水壶蓄满";
                itemCount = "蓄满/" + 1;
                itemEffect = "快速蓄满";
                break;
            case 8:
                itemIcon = R.drawable.hengsao_yumen;
                itemName = "玉米散弹";
                itemCount = "体验" + game.sunValues[0];
                itemEffect = "体验一局";
                break;
            case 9:
                itemIcon = R.drawable.hengsao_huasheng;
                itemName = "花生大炮";
                itemCount = "体验" + game.sunValues[1];
                itemEffect = "体验一局";
                break;
            case 10:
                itemIcon = R.drawable.hengsaowuqi_type_fanqie1;
                itemName = "激光番茄";
                itemCount = "体验" + game.sunValues[2];
                itemEffect = "体验一局";
                break;
            case 11:
                itemIcon = R.drawable.hengsao_yumen;
                itemName = "玉米散弹";
                itemCount = "" + 25;
                itemEffect = "永久使用";
                break;
            case 12:
                itemIcon = R.drawable.saodangwuqizuhe;
                itemName = "武器套装";
                itemCount = "5 元 解锁";
                itemEffect = "永久使用";
                break;
            case 13:
                itemIcon = R.drawable.saodangwuqizuhe;
                itemName = "购买金币";
                itemCount = "1000金币/" + 10;
                itemEffect = "畅快杀怪";
                break;
            case 14:
                itemIcon = R.drawable.bisha_bg;
                itemName = "花费5勋章补满必杀槽";
                itemCount = "" + 5 + "金币/" + 10;
                itemEffect = "补满必杀";
                break;
            case 15:
                itemIcon = R.drawable.saodangwuqizuhe;
                itemName = "只可以免费试用一次哦";
                itemCount = "";
                itemEffect = "立即试用";
                break;
            case 16:
                itemIcon = R.drawable.saodangwuqizuhe;
                itemName = "只可以免费试用一次哦";
                itemCount = "";
                itemEffect = "立即试用";
                break;
            default:
                itemIcon = R.drawable.tujiandaoju2;
                itemName = "立即复活";
                itemCount = "2个/20";
                itemEffect = "+5点生命";
                break;
        }
        
        // mode: 0/4=购买, 1=试用, 3=0.1元复活, 其他=免费赠送
        if (mode == 0) {
            secondaryBg = R.drawable.buy2;
            primaryBg = R.drawable.buy1;
        } else if (mode == 1) {
            secondaryBg = R.drawable.shiyong2;
            primaryBg = R.drawable.shiyong1;
            itemCount = "";
        } else if (mode == 3) {
            secondaryBg = R.drawable.shiyong2;
            primaryBg = R.drawable.shiyong1;
            itemCount = "0.1元复活";
        } else if (mode == 4){
        	secondaryBg = R.drawable.buy2;
            primaryBg = R.drawable.buy1;
        } else {
            secondaryBg = R.drawable.shiyong2;
            primaryBg = R.drawable.shiyong1;
            itemCount = "免费赠送";
        }
        
        // mode 2 且道具类型为5时使用enter按钮图标
        if (mode == 2 && this.itemType == 5) {
            this.secondaryBg = R.drawable.enter2;
            this.primaryBg = R.drawable.enter1;
        }
        
        // === 应用到UI ===
        if (this.rootLayout != null) {
            this.rootLayout.setBackgroundDrawable(game.loadBitmapDrawable(R.drawable.tishikuang));
        }
        
        if (this.itemLayout != null) {
            this.itemLayout.setBackgroundDrawable(game.loadBitmapDrawable(R.drawable.iconbk));
            // The casts rely on the parent types in the layout: FrameLayout for these children and
            // LinearLayout for the icon image. Margins pass fixed values through TNTnew.scaleWidth
            // or scaleHeight before they are used.
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) this.itemLayout.getLayoutParams();
            lp1.leftMargin = TNTnew.scaleWidth(63);
            lp1.gravity = Gravity.CENTER_VERTICAL;
            this.itemLayout.setLayoutParams(lp1);
        }
        
        if (this.itemImage != null) {
            this.itemImage.setBackgroundDrawable(game.loadBitmapDrawable(itemIcon));
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) this.itemImage.getLayoutParams();
            this.itemImage.setLayoutParams(lp2);
        }
        
        if (this.contentLayout != null) {
            FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();
            lp3.leftMargin = TNTnew.scaleWidth(228);
            lp3.gravity = Gravity.CENTER_VERTICAL;
            this.contentLayout.setLayoutParams(lp3);
        }
        
        if (this.nameView != null) {
            this.nameView.setText(itemName);
            // Text sizes go through TNTnew.scaleWidthZoomed rather than being used raw.
            this.nameView.setTextSize(TNTnew.scaleWidthZoomed(17));
        }
        
        if (this.effectView != null) {
            this.effectView.setText(itemEffect);
            this.effectView.setTextSize(TNTnew.scaleWidthZoomed(17));
        }
        
        if (this.buttonLayout != null) {
            FrameLayout.LayoutParams lp4 = (FrameLayout.LayoutParams) this.buttonLayout.getLayoutParams();
            lp4.leftMargin = TNTnew.scaleWidth(353);
            lp4.topMargin = TNTnew.scaleHeight(20);
            lp4.gravity = Gravity.CENTER_VERTICAL;
            this.buttonLayout.setLayoutParams(lp4);
        }
        
        if (this.priceView != null) {
            this.priceView.setText(itemCount);
            this.priceView.setTextSize(TNTnew.scaleWidthZoomed(14));
        }
        
        if (this.badgeImage != null) {
            this.badgeImage.setBackgroundDrawable(game.loadBitmapDrawable(R.drawable.tubiao_xunzhang));
            // 0 and 8 are View.VISIBLE and View.GONE, so the badge shows only in mode 0; mode 4
            // has the buy art but no badge.
            this.badgeImage.setVisibility(0);
            if (this.mode != 0) {
                this.badgeImage.setVisibility(8);
            }
        }
        
        if (this.buyButton != null) {
        	new ButtonStateView(Objects.requireNonNull(game), game);
            // The two drawables are combined into one state background for the buy button, primary
            // first.
            this.buyButton.setBackgroundDrawable(ButtonStateView.
        		createStateDrawable(game.loadBitmapDrawable(primaryBg), game.loadBitmapDrawable(secondaryBg)));
        }
        
        if (this.closeButton != null) {
            this.closeButton.setBackgroundDrawable(game.loadBitmapDrawable(R.drawable.tishiguanbi));
        }
        
        if (this.closeLayout != null) {
            FrameLayout.LayoutParams lp5 = (FrameLayout.LayoutParams) closeLayout.getLayoutParams();
            lp5.leftMargin = TNTnew.scaleWidth(470);
            lp5.topMargin = TNTnew.scaleHeight(55);
            lp5.gravity = Gravity.LEFT;
            this.closeLayout.setLayoutParams(lp5);
        }
    }

    public final void setBuyListener(View.OnClickListener listener) {
        // After dismiss the button is null, so this then does nothing.
        if (this.buyButton != null) {
            this.buyButton.setOnClickListener(listener);
        }
    }

    public final void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    public final Animation.AnimationListener getAnimationListener() {
        return this.animationListener;
    }

    /**
     * Before the entrance animation ends, the call is ignored, so close taps, back presses and
     * outside touches do nothing. Afterwards the scale-out starts on the root. With no exit
     * listener, dismiss runs right away in the same call; with one, closing is left to that
     * listener. If game is already null, as it is after dismiss, the method just calls dismiss.
     */
    public final void dismissAnimated() {
        if (this.game != null) {
            if (this.animationEnded) {
                Animation scaleOut = AnimationUtils.loadAnimation(this.game, R.anim.interpolator_scale_out);
                if (this.rootLayout != null) {
                    this.rootLayout.startAnimation(scaleOut);
                }
                if (this.animationListener != null) {
                    scaleOut.setAnimationListener(this.animationListener);
                } else {
                    dismiss();
                }
            }
        } else {
            dismiss();
        }
    }

    @Override
    public final void cancel() {
        dismissAnimated();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        if (this.game != null) {
            this.game.dialogShowing = false;
        }
        // 统一调用回收方法
        recycleView(this.rootLayout);
        recycleView(this.itemLayout);
        recycleView(this.itemImage);
        recycleView(this.contentLayout);
        recycleView(this.nameView);
        recycleView(this.effectView);
        recycleView(this.buttonLayout);
        recycleView(this.priceView);
        recycleView(this.badgeImage);
        recycleView(this.buyButton);
        recycleView(this.closeButton);
        recycleView(this.closeLayout);
        
        // 清空所有引用
        this.rootLayout = null;
        this.itemLayout = null;
        this.itemImage = null;
        this.contentLayout = null;
        this.nameView = null;
        this.effectView = null;
        this.buttonLayout = null;
        this.priceView = null;
        this.badgeImage = null;
        this.buyButton = null;
        this.closeButton = null;
        this.closeLayout = null;
        this.game = null;
    }

    @Override
    public final void onClick(View v) {
        // Only the close button is handled here; buy clicks never reach this method.
        if (v != null && this.closeButton != null && this.closeButton.equals(v)) {
            dismissAnimated();
        }
    }
}
