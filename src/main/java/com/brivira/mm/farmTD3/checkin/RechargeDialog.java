/*
 * Full-screen recharge dialog whose layout, artwork, button positions and click handlers depend on
 * CommonUtils.getOperatorType: any value other than 3 uses the layout with a 30 tier, while 3 uses
 * the layout without it plus extra img_song images. Positions are design coordinates passed
 * through game.scaleWidth and scaleHeight, so the same numbers place buttons on any screen size.
 * update draws the trophy total from shared preferences as a row of digit images and raises
 * achievement counters; it runs at construction and on every focus change. open and close play
 * scale animations, and dismiss releases images and nulls the view fields, after which update does
 * nothing.
 */
package com.brivira.mm.farmTD3.checkin;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivira.mm.farmTD3.GameConfig;
import com.brivira.mm.farmTD3.R;
import com.brivira.mm.farmTD3.ResourceManager;
import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.net.CommonUtils;

/** 充值对话框 */
public final class RechargeDialog extends Dialog {
	
	/**
	 * Owning activity; supplies scaling, drawable loading and achievement calls, so it must be
	 * assigned before update or any layout step runs.
	 */
	TNTnew game;
	
	//下方的整个布局
	private RelativeLayout parentLayout;
	
	//为你打开充值支付页面的布局
	private LinearLayout buyLayout;
	
	//关闭按钮
	private ImageView closeButton;
	
	//充值2元按钮
	private ImageView twoImage;

	//充值5元按钮
	private ImageView fiveImage;
	
	//充值10元按钮
	private ImageView tenImage;
	
	//充值20元按钮
	private ImageView twentyImage;
	
	//新加档充值30元按钮
	private ImageView thirtyImage;
	
	//充值第一个总训章按钮的背景图
	private ImageView zongxunImage;
	
	//充值第二个总训章数字按钮的背景图
	private ImageView zongxunNumber;
	
	//第一个充值按钮及第二个充值按钮的布局
	private LinearLayout zongxunLayout;
	
	/**
	 * Optional listener for the scale-out animation; when set, close hands the ending of the
	 * dialog to it instead of dismissing directly.
	 */
	private Animation.AnimationListener closeListener;

	public RechargeDialog(TNTnew activity) {
		super(activity, R.style.dialog_fullscreen);
		
		// Operator type 3 selects the layout without the 30 tier; thirtyImage is only looked up
		// here, so it stays null for type 3.
		if(CommonUtils.getOperatorType(activity) != 3){
			setContentView(R.layout.xitongbuygold);
			thirtyImage = (ImageView) findViewById(R.id.img_thirty);
		}else{
			setContentView(R.layout.xitongbuygold_no30);
		}
		
		//系统充值各个数值和总训章数量的父布局
		parentLayout=(RelativeLayout)this.findViewById(R.id.parentlayout);
		
		//充值2元按钮
		twoImage=(ImageView)this.findViewById(R.id.img_two);

		//充值5元按钮
		fiveImage=(ImageView)this.findViewById(R.id.img_five);
		
		//充值10元按钮
		tenImage=(ImageView)this.findViewById(R.id.img_ten);
		
		//充值20元按钮
		twentyImage=(ImageView)this.findViewById(R.id.img_twenty);
		
		//第一个充值按钮及第二个充值按钮的布局
		zongxunLayout=(LinearLayout)this.findViewById(R.id.layout_zongxunzhang);
		
		//为你打开充值支付页面的布局
		buyLayout=(LinearLayout)this.findViewById(R.id.layout_buy);
		
		zongxunImage=(ImageView)this.findViewById(R.id.zongxunZhang);
		
		zongxunNumber=(ImageView)this.findViewById(R.id.zongxunzhangnumber);
		
		//关闭按钮
		closeButton=(ImageView)this.findViewById(R.id.guanbi);
		
		closeButton.setVisibility(View.VISIBLE);

		
		// game is assigned here, before update and the scale and drawable calls below that read
		// it.
		this.game = activity;
		// Same operator test as above; the first branch uses thirtyImage, which is only set when
		// that earlier test passed, so both tests must stay identical.
		if(CommonUtils.getOperatorType(activity) != 3){
			// 充值底图
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
			// Design box of 715 by 368 converted to screen pixels through the game's scaling
			// helpers.
			lp.height = game.scaleHeight(368);
			lp.width = game.scaleWidth(715);
			parentLayout.setLayoutParams(lp);
			
			
			parentLayout.setBackgroundDrawable(game.loadBitmapDrawable(R.drawable.chongzhi1));
			
			
			
			// 充值心的图片
			twoImage
					.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi2_1, R.drawable.chongzhi2_2));
			fiveImage
					.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi5_1, R.drawable.chongzhi5_2));
			tenImage
					.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi10_1, R.drawable.chongzhi10_2));
			twentyImage
					.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi20_1, R.drawable.chongzhi20_2));
			
			//新加档充值30
			thirtyImage
			.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi30_1, R.drawable.chongzhi30_2));

			
			// Loaded once and started only on the 30 tier button, making it the only pulsing
			// button in this layout.
			Animation animation=AnimationUtils.loadAnimation(activity, R.anim.interpolator_scale_suofang);

			//将2元每个心的位置及标示符，5元一个心的位置以及标示符，10元一个心的位置以及标示符，20元的一个心的位置以及标示符，
			//将父布局中标示为R.id.img_two,R.id.img_five,R.id.img_ten,R.id.img_twenty的Image View 进行层布局，并赋值素材
			
			RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) twoImage.getLayoutParams();
			lp4.leftMargin = game.scaleWidth(10);
			lp4.topMargin = game.scaleHeight(90);
			twoImage.setLayoutParams(lp4);

			//五元心的位置
			RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) fiveImage.getLayoutParams();
			lp5.leftMargin = game.scaleWidth(10);
			lp5.topMargin = game.scaleHeight(275);
			fiveImage.setLayoutParams(lp5);
			
			//十元心的位置
			RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) tenImage.getLayoutParams();
			lp6.leftMargin = game.scaleWidth(235);
			lp6.topMargin = game.scaleHeight(135);
			tenImage.setLayoutParams(lp6);

			//20元心的位置
			RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) twentyImage.getLayoutParams();
			lp7.leftMargin = game.scaleWidth(235);
			lp7.topMargin = game.scaleHeight(275);
			twentyImage.setLayoutParams(lp7);
			
			//新加档充值的位置
			
			RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) thirtyImage.getLayoutParams();
			lp8.leftMargin = game.scaleWidth(475);
			lp8.topMargin = game.scaleHeight(275);
			thirtyImage.setLayoutParams(lp8);
			thirtyImage.startAnimation(animation);
			
			// 包含总训章图片，数字等的layout
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) zongxunLayout.getLayoutParams();
			// This margin scales by GameConfig.designScaleX directly rather than through scaleWidth, unlike
			// the other margins.
			lp2.leftMargin = (int) (30 * GameConfig.designScaleX);
			lp2.topMargin = game.scaleHeight(10);
			zongxunLayout.setLayoutParams(lp2);
			
			// Draws the trophy digits now; zongxunNumber and game are already set at this point.
			update();
			
			twoImage.setOnClickListener(new DialogCancelListener(this));
			fiveImage.setOnClickListener(new BuyRmb5Listener(this));
			tenImage.setOnClickListener(new BuyRmb10Listener(this));
			twentyImage.setOnClickListener(new BuyRmb20ListenerB(this));
			
			//新加档充值30的点击事件
			thirtyImage.setOnClickListener(new BuyRmb30Listener(this));

			
			// 关闭按钮
			closeButton.setBackgroundDrawable(game.loadBitmapDrawable(R.drawable.chongzhisongcha1)); // 设置背景图
			// ReturnListener handles the close button in this layout; the type 3 layout uses
			// CancelListener instead.
			closeButton.setOnClickListener(new ReturnListener(this));
			RelativeLayout.LayoutParams lp10 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
			lp10.leftMargin = game.scaleWidth(650);
			lp10.topMargin = game.scaleHeight(15);
			closeButton.setLayoutParams(lp10);
			
		}
		else{ 
			// 充值底图
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
			lp.height = game.scaleHeight(368);
			lp.width = game.scaleWidth(715);
			parentLayout.setLayoutParams(lp);
			
			// In this layout the background art goes on buyLayout, sized to the same 715 by 368
			// design box, rather than on parentLayout.
			buyLayout.setBackgroundDrawable(game.loadBitmapDrawable(R.drawable.chongzhi1_no30));
			
			RelativeLayout.LayoutParams lp11 = (RelativeLayout.LayoutParams) buyLayout.getLayoutParams();
			lp11.height = game.scaleHeight(368);
			lp11.width = game.scaleWidth(715);
			buyLayout.setLayoutParams(lp11);
			buyLayout.setPadding((int) (0 * GameConfig.designScaleX), 0, (int) (0 * GameConfig.designScaleX), 0);
			
			// 充值心的图片
			twoImage.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi2_1_no30, R.drawable.chongzhi2_2_no30));
			fiveImage.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi5_1_no30, R.drawable.chongzhi5_2_no30));
			tenImage.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi10_1_no30, R.drawable.chongzhi10_2_no30));
			twentyImage.setBackgroundDrawable(game.createStateDrawable(R.drawable.chongzhi20_1_no30, R.drawable.chongzhi20_2_no30));
			
			// With no 30 tier here, the pulse animation is started on the 20 tier button instead.
			Animation animation=AnimationUtils.loadAnimation(activity, R.anim.interpolator_scale_suofang);

			//将2元每个心的位置及标示符，5元一个心的位置以及标示符，10元一个心的位置以及标示符，20元的一个心的位置以及标示符，
			//将父布局中标示为R.id.img_two,R.id.img_five,R.id.img_ten,R.id.img_twenty的Image View 进行层布局，并赋值素材
			
			RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) twoImage.getLayoutParams();
			lp4.leftMargin = game.scaleWidth(10);
			lp4.topMargin = game.scaleHeight(70);
			twoImage.setLayoutParams(lp4);
			
			//新加档充值5
			RelativeLayout.LayoutParams lp11_5 = (RelativeLayout.LayoutParams) findViewById(R.id.img_song_five).getLayoutParams();
			lp11_5.leftMargin = game.scaleWidth(50);
			lp11_5.topMargin = game.scaleHeight(140);
			findViewById(R.id.img_song_five).setLayoutParams(lp11_5);

			//五元心的位置
			RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) fiveImage.getLayoutParams();
			lp5.leftMargin = game.scaleWidth(10);
			lp5.topMargin = game.scaleHeight(230);
			fiveImage.setLayoutParams(lp5);
			
			//十元心的位置
			RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) tenImage.getLayoutParams();
			lp6.leftMargin = game.scaleWidth(240);
			lp6.topMargin = game.scaleHeight(230);
			tenImage.setLayoutParams(lp6);

			//新加档充值10
			RelativeLayout.LayoutParams lp11_10 = (RelativeLayout.LayoutParams) findViewById(R.id.img_song_ten).getLayoutParams();
			lp11_10.leftMargin = game.scaleWidth(255);
			lp11_10.topMargin = game.scaleHeight(75);
			findViewById(R.id.img_song_ten).setLayoutParams(lp11_10);
			
			//20元心的位置
			RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) twentyImage.getLayoutParams();
			lp7.leftMargin = game.scaleWidth(470);
			lp7.topMargin = game.scaleHeight(230);
			twentyImage.setLayoutParams(lp7);
			twentyImage.startAnimation(animation);
			
		
			
			//新加档充值20
			RelativeLayout.LayoutParams lp11_20 = (RelativeLayout.LayoutParams) findViewById(R.id.img_song_twenty).getLayoutParams();
			lp11_20.leftMargin = game.scaleWidth(485);
			lp11_20.topMargin = game.scaleHeight(65);
			findViewById(R.id.img_song_twenty).setLayoutParams(lp11_20);
			
			
			// 包含总训章图片，数字等的layout
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) zongxunLayout.getLayoutParams();
			lp2.leftMargin = (int) (30 * GameConfig.designScaleX);
			lp2.topMargin = game.scaleHeight(10);
			zongxunLayout.setLayoutParams(lp2);
			
			update();
			
			// Each tier button in this layout gets its own listener object holding a reference to
			// this dialog.
			twoImage.setOnClickListener(new BuyRmb2Listener(this));
			fiveImage.setOnClickListener(new BuyRmb5ListenerB(this));
			tenImage.setOnClickListener(new BuyRmb10ListenerB(this));
			twentyImage.setOnClickListener(new BuyRmb20Listener(this));
			
			// 关闭按钮
			closeButton.setBackgroundDrawable(game.loadBitmapDrawable(R.drawable.chongzhisongcha1)); // 设置背景图
			closeButton.setOnClickListener(new CancelListener(this));
			RelativeLayout.LayoutParams lp10 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
			lp10.leftMargin = game.scaleWidth(650);
			lp10.topMargin = game.scaleHeight(15);
			closeButton.setLayoutParams(lp10);
		}
	}
	
	/** 更新显示的总训章数字 */
	public final void update() {
		if (zongxunNumber != null) {
			// A missing key reads as 0, which shows a single 0 digit and raises no achievement.
			int trophyTotal = TNTnew.prefs.getInt("trophyTotal", 0);
			// Thresholds are checked independently, so a total of 250 increments achievements 6, 7
			// and 8; since update repeats on each focus change, these calls repeat too.
			if (trophyTotal >= 50) {
                this.game.incrementAchievement(6);
            }
            if (trophyTotal >= 100) {
                this.game.incrementAchievement(7);
            }
            if (trophyTotal >= 200) {
                this.game.incrementAchievement(8);
            }
            if (trophyTotal >= 500) {
                this.game.incrementAchievement(9);
            }
			// Decimal text of the total, split per character; for example, 120 gives "120" and the
			// array {"1","2","0"}.
			String num = trophyTotal + "";
			String[] xcoords = new String[num.length()];
			// 拆分总训章数字的每一位
			for (int i = 0; i < num.length(); i++) {
				xcoords[i] = String.valueOf(num.charAt(i));
			}
			// The digit strip bitmap, the number 13 and the digit strings go to
			// BitmapUtil.sliceAndJoinSafe, and the resulting bitmap becomes the number view's
			// background.
			Bitmap bitmap = ResourceManager.loadScaledBitmap(game, R.drawable.game_number1);
			BitmapDrawable drawable = game.bitmapToDrawable(BitmapUtil.sliceAndJoinSafe(bitmap, 13, xcoords));
			zongxunNumber.setBackgroundDrawable(drawable);
		}
	}
	
	// 淡入
	public final void open() {
		// Cancelable so the back key reaches cancel, which this class turns into the animated
		// close.
		this.setCancelable(true);
		this.show();
		// The scale-in plays on parentLayout after show; the null check covers a dialog whose
		// views were already released by dismiss.
		Animation scaleAnimation = AnimationUtils.loadAnimation(game, R.anim.interpolator_scale);  
	    if (parentLayout != null) {
	    	parentLayout.startAnimation(scaleAnimation);  
	    }
	}
	
	public final void setCloseListener(Animation.AnimationListener closeListener) {
		this.closeListener = closeListener;
	}
	
	// 淡出
	public final void close() {
		// The scale-out is started before the closing decision, so it runs whether or not a
		// listener is set.
		Animation scaleAnimation = AnimationUtils.loadAnimation(game, R.anim.interpolator_scale_out);
	    if (parentLayout != null) {
	    	parentLayout.startAnimation(scaleAnimation);  
	    }
		
	    // 关闭操作
		if (closeListener != null) {
			// With a listener set, the dialog is left open here and ending it is up to
			// closeListener's animation callbacks.
			scaleAnimation.setAnimationListener(closeListener);
		} else {
			this.dismiss();
		}
	}
	
	@Override
	public final void cancel() {
		// Routes cancel, including the back key while cancelable, through the animated close path.
		this.close();
	}
	
	@Override
	public final void dismiss() {
		// super.dismiss runs first; then each view has its background, image, cache and animation
		// cleared and its field nulled, so repeat calls and later update calls skip them.
		super.dismiss();
		
		// 回收图片资源
		if (twoImage != null) {
			twoImage.setBackgroundDrawable(null);
			twoImage.setImageDrawable(null);
			twoImage.destroyDrawingCache();
			twoImage.clearAnimation();
			twoImage = null;
		}
		if (fiveImage != null) {
			fiveImage.setBackgroundDrawable(null);
			fiveImage.setImageDrawable(null);
			fiveImage.destroyDrawingCache();
			fiveImage.clearAnimation();
			fiveImage = null;
		}
		if (tenImage != null) {
			tenImage.setBackgroundDrawable(null);
			tenImage.setImageDrawable(null);
			tenImage.destroyDrawingCache();
			tenImage.clearAnimation();
			tenImage = null;
		}
		if (twentyImage != null) {
			twentyImage.setBackgroundDrawable(null);
			twentyImage.setImageDrawable(null);
			twentyImage.destroyDrawingCache();
			twentyImage.clearAnimation();
			twentyImage = null;
		}
		if (zongxunImage != null) {
			zongxunImage.setBackgroundDrawable(null);
			zongxunImage.setImageDrawable(null);
			zongxunImage.destroyDrawingCache();
			zongxunImage.clearAnimation();
			zongxunImage = null;
		}
		if (zongxunNumber != null) {
			zongxunNumber.setBackgroundDrawable(null);
			zongxunNumber.setImageDrawable(null);
			zongxunNumber.destroyDrawingCache();
			zongxunNumber.clearAnimation();
			zongxunNumber = null;
		}
		if (zongxunLayout != null) {
			zongxunLayout.setBackgroundDrawable(null);
			zongxunLayout.destroyDrawingCache();
			zongxunLayout.removeAllViews();
			zongxunLayout.removeAllViewsInLayout();
			zongxunLayout.clearAnimation();
			zongxunLayout = null;
		}
		if (buyLayout != null) {
			buyLayout.setBackgroundDrawable(null);
			buyLayout.destroyDrawingCache();
			buyLayout.removeAllViews();
			buyLayout.removeAllViewsInLayout();
			buyLayout.clearAnimation();
			buyLayout = null;
		}
		if (parentLayout != null) {
			parentLayout.setBackgroundDrawable(null);
			parentLayout.destroyDrawingCache();
			parentLayout.removeAllViews();
			parentLayout.removeAllViewsInLayout();
			parentLayout.clearAnimation();
			parentLayout = null;
		}
	}
	
	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Redraws the count on each focus change, so a total changed in preferences while the
		// dialog was open is shown.
		update();
	}
	
}
