/*
 * Builds the payment-success screen in code with the same header, title bar, shadow, footer and
 * scrolling-card layout as the failure screen, linked here through ids 1008 to 1011. The card
 * shows a success icon and a message built from the "costMoney" intent extra, with the amount
 * drawn in orange. A confirm button and an advice panel follow the card. Confirm returns result
 * code 3000 with a "result" extra of 3. The title-bar back button restarts LinkSMSPaymentActivity
 * instead, and the hardware back key just closes the screen without setting a result.
 */
package com.velvovio.linksmspayment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.velvovio.linksmspayment.util.DensityUtil;
import com.velvovio.linksmspayment.util.ResourceUtil;

/**
 * 支付成功界面
 * 
 */
public class LinkSMSSuccessActivity extends Activity {
	/**
	 * Root RelativeLayout; every section is a direct child so their id rules can reference each
	 * other.
	 */
	private RelativeLayout root;
	private Button confirmButton;//确认按钮
	private TextView backButton;//返回按钮 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested once content is
		// set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//根布局
		root=new RelativeLayout(this);
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		// Resource ids come from name strings through ResourceUtil, so a missing name is caught
		// only at runtime.
		root.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_background_xml", "drawable"));
		//底部版权信息
		TextView text=new TextView(this);
		RelativeLayout.LayoutParams textlp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		textlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Raw pixel margins, unlike the dp-converted sizes used elsewhere.
		textlp.setMargins(0, 10, 0, 5);
		text.setLayoutParams(textlp);
		text.setText(ResourceUtil.getResourceId(this, "linkpay_copyright", "string"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		text.setTextColor(Color.parseColor("#666666"));
		text.setGravity(Gravity.CENTER);
		// Footer id 1008 is the bottom anchor for the scroll view. It is added first, but
		// placement comes from the rules, not from child order.
		text.setId(1008);
		root.addView(text);
		//顶部标志
		LinearLayout topline = new LinearLayout(this); 
		// Full-width header with a fixed 55 dp height converted to pixels.
		RelativeLayout.LayoutParams topmrp = new RelativeLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		DensityUtil.dip2px(this, 55));
		topmrp.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
		topline.setLayoutParams(topmrp); 
		topline.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_header", "drawable"));
		/* 设置属性确保内容在LinearLayout中央 */
		topline.setGravity(Gravity.CENTER);
		// Id 1009 is the target of the title bar's BELOW rule.
		topline.setId(1009);
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 200),DensityUtil.dip2px(this, 40));
		imageView.setLayoutParams(vp);
		imageView.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_chinaunicom_logo", "drawable"));
		topline.addView(imageView);
		root.addView(topline);
		RelativeLayout mainline = new RelativeLayout(this);
		RelativeLayout.LayoutParams mrp = new RelativeLayout.LayoutParams(
		LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 40));
		// The 40 dp title bar sits under the header; its id 1010 then anchors the shadow strip.
		mrp.addRule(RelativeLayout.BELOW, 1009);
		mainline.setLayoutParams(mrp);
		mainline.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_title", "drawable"));
		mainline.setId(1010);
		//返回按钮
		backButton= new TextView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this, 55),DensityUtil.dip2px(this, 30));
		// Back button at the left edge, vertically centered in the bar, with a 10 dp inset.
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL); 
		lp.setMargins(DensityUtil.dip2px(this, 10),0, 0, 0);
		backButton.setLayoutParams(lp);
		backButton.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_backbutton_selector", "drawable"));
		backButton.setPadding(DensityUtil.dip2px(this, 5), 0, 0, 0);
		backButton.setGravity(Gravity.CENTER);
		backButton.setText(ResourceUtil.getResourceId(this, "linkpay_back", "string"));
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mainline.addView(backButton);
		//标题
		LinearLayout title = new LinearLayout(this);
		// The title group fills the bar and centers the icon and label regardless of the back
		// button's width.
		title.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		title.setGravity(Gravity.CENTER);
		ImageView v2 = new ImageView(this);
		LinearLayout.LayoutParams vp2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 30),DensityUtil.dip2px(this, 30));
		v2.setLayoutParams(vp2);
		v2.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_icon", "drawable"));
		title.addView(v2);
		TextView tx = new TextView(this);
		LinearLayout.LayoutParams tplp =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tplp.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
		tx.setLayoutParams(tplp);
		tx.setText(ResourceUtil.getResourceId(this, "linkpay_mobile_calls_pay", "string"));
		tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tx.setTextColor(Color.parseColor("#666666"));
		title.addView(tx);
		mainline.addView(title);
		root.addView(mainline); 
		//阴影
		ImageView shrow = new ImageView(this);
		RelativeLayout.LayoutParams esrprams =new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(this,6));
		// 6 dp shadow directly under the title bar; id 1011 is the top anchor of the scrolling
		// body.
		esrprams.addRule(RelativeLayout.BELOW, 1010);
		shrow.setLayoutParams(esrprams);
		shrow.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_shadow", "drawable"));
		shrow.setId(1011);
		root.addView(shrow);
		//主体界面
		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams scrollviewlp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		// FILL_PARENT height plus ABOVE 1008 and BELOW 1011 confine the scroll view to the band
		// between the shadow and the footer.
		scrollviewlp.addRule(RelativeLayout.ABOVE, 1008);
		scrollviewlp.addRule(RelativeLayout.BELOW, 1011);
		scrollView.setLayoutParams(scrollviewlp);
		//主体容器
		LinearLayout center = new LinearLayout(this);
		// FrameLayout params because the ScrollView parent is a FrameLayout; the ScrollView holds
		// only this one child.
		FrameLayout.LayoutParams clp=new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		center.setLayoutParams(clp);
		center.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// 1 is LinearLayout.VERTICAL, giving the order card, confirm button, then advice panel,
		// from top to bottom.
		center.setOrientation(1);
		center.setPadding(DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 5));
		//主体（主要线性布局）
		LinearLayout centerline = new LinearLayout(this); 
		centerline.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		centerline.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_shape", "drawable"));
		/* 设置属性确保内容在LinearLayout中央 */
		centerline.setGravity(Gravity.CENTER);
		centerline.setOrientation(1);
		centerline.setPadding(0, 0, 0, DensityUtil.dip2px(this, 10));
		//成功图标和成功信息
		LinearLayout d1 = new LinearLayout(this);
		// Horizontal row (the LinearLayout default) placing the 40 by 50 dp success icon beside
		// the headline, with 10 dp padding above and below.
		d1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		d1.setGravity(Gravity.CENTER);
		d1.setPadding(0, DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10));
		//成功提示（成功图标）
		ImageView dv = new ImageView(this);
		LinearLayout.LayoutParams dvlp =new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 40), DensityUtil.dip2px(this, 50));
		dv.setLayoutParams(dvlp);
		dv.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_success", "drawable"));
		d1.addView(dv);
		//成功提示（成功信息提示）
		TextView dt = new TextView(this);
		LinearLayout.LayoutParams dtlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dt.setLayoutParams(dtlp);
		dt.setText(ResourceUtil.getResourceId(this, "linkpay_pay_success", "string"));
		dt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		dt.setTextColor(Color.parseColor("#57964a"));
		d1.addView(dt);
		centerline.addView(d1);
		//主体上面的一个ImageView（线条）
		ImageView image2 = new ImageView(this);
		LinearLayout.LayoutParams iv2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 300), DensityUtil.dip2px(this, 2));
		image2.setLayoutParams(iv2);
		image2.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_line", "drawable"));
		centerline.addView(image2);
		//成功提示(提示内容)
		String costMoney = getIntent().getStringExtra("costMoney");
		// costMoney is null when the caller omits the extra. The concatenation then embeds the
		// text "null", and costMoney.length() in the span bounds throws NullPointerException. The
		// message is prefix + amount + yuan unit + trailing text, and the span below depends on
		// that exact order.
		String deduction = getResources().getString(ResourceUtil.getResourceId(this, "linkpay_deduction_from_your_phonenum", "string"))+costMoney+getResources().getString(ResourceUtil.getResourceId(this, "linkpay_yuan", "string"))+getResources().getString(ResourceUtil.getResourceId(this, "linkpay_callss", "string"));
		SpannableString sp = new SpannableString(deduction);//设置指定位置文字的前景色 
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff6600"));
		// The span runs from the end of the prefix to the end of the amount. For example, with a
		// 10-character prefix and costMoney "2.00", it covers indexes 10 to 14 and colors only the
		// amount. The prefix is fetched again here and has to match the string used to build
		// deduction. SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncolored.
		sp.setSpan(fcs,getResources().getString(ResourceUtil.getResourceId(this, "linkpay_deduction_from_your_phonenum", "string")).length(), getResources().getString(ResourceUtil.getResourceId(this, "linkpay_deduction_from_your_phonenum", "string")).length()+costMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		TextView d2 = new TextView(this);
		LinearLayout.LayoutParams d2lp =new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		d2.setLayoutParams(d2lp);
		d2.setText(sp);
		// Gray is the default color for the whole text; the orange span overrides it only over the
		// amount.
		d2.setTextColor(Color.parseColor("#666666"));
		d2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		d2.setGravity(Gravity.CENTER);
		centerline.addView(d2);
        // The card is added before the button, so the confirm button appears beneath it.
        center.addView(centerline);
		//确认按钮
		confirmButton= new Button(this);
		LinearLayout.LayoutParams warnlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 50));
		// Full-width, 50 dp button with a 10 dp gap above it separating it from the card.
		warnlp.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
		confirmButton.setLayoutParams(warnlp);
		confirmButton.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_paymentbutton_selector", "drawable"));
		confirmButton.setText(ResourceUtil.getResourceId(this, "linkpay_confirm", "string"));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		confirmButton.setTextColor(Color.WHITE);
		center.addView(confirmButton);
		//给出建议
		TextView advice = new TextView(this);
		LinearLayout.LayoutParams adviceLp =new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		adviceLp.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
		advice.setLayoutParams(adviceLp);
		// The advice panel reuses the card background, sits 10 dp below the confirm button and is
		// added last, so it ends the scrolling column.
		advice.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_shape", "drawable"));
		advice.setText(ResourceUtil.getResourceId(this, "linkpay_payment_alert", "string"));
		advice.setTextColor(Color.parseColor("#666666"));
		advice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		center.addView(advice);
		scrollView.addView(center);
		root.addView(scrollView);
		// 设置界面
		setContentView(root);
		//注册按钮事件
		confirmButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Confirm is the only exit that reports success, sending result code 3000 with
				// "result" = 3. The failure screen's back key sends 3000 with 2.
				intent.putExtra("result", 3);
				setResult(3000, intent);
				finish();
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Title-bar back starts a new LinkSMSPaymentActivity with request code 1 and
				// finishes this screen.
				Intent intent = new Intent(LinkSMSSuccessActivity.this,LinkSMSPaymentActivity.class);
				startActivityForResult(intent, 1);
				finish();
			}
		});
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back finishes without calling setResult, so the caller gets RESULT_CANCELED
		// with no data. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		// Every other key keeps the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
