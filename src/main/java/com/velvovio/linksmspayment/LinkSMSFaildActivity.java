package com.velvovio.linksmspayment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
 * 支付失败界面
 * 
 */
public class LinkSMSFaildActivity extends Activity {
	/**
	 * Root of the view tree built in onCreate; every section is a direct child so the id-based
	 * rules below can refer to one another.
	 */
	private RelativeLayout root;
	/**
	 * A TextView styled with a selector drawable, used as a button; it only needs a click
	 * listener.
	 */
	private TextView backButton;//返回按钮 
	private Button payAgainButton;//再次支付按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView further down, since Android rejects window feature
		// requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//根布局
		root=new RelativeLayout(this);
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		// Each resource is looked up by name and type string through ResourceUtil, so a renamed or
		// missing resource shows up only at runtime, not at compile time.
		root.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_background_xml", "drawable"));
		//底部版权信息
		TextView text=new TextView(this);
		RelativeLayout.LayoutParams textlp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		textlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// These margins are raw pixels, while most other sizes in this screen go through
		// DensityUtil.dip2px to scale with screen density.
		textlp.setMargins(0, 10, 0, 5);
		text.setLayoutParams(textlp);
		text.setText(ResourceUtil.getResourceId(this, "linkpay_copyright", "string"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		text.setTextColor(Color.parseColor("#666666"));
		text.setGravity(Gravity.CENTER);
		// The footer is pinned to the bottom and given id 1004 so the scroll view can sit ABOVE
		// it. It is added first, but RelativeLayout places children by their rules, not by the
		// order they were added.
		text.setId(1004);
		root.addView(text);
		//顶部标志
		LinearLayout topline = new LinearLayout(this); 
		// Header spans the full width at a fixed 55 dp height, converted to pixels for the device.
		RelativeLayout.LayoutParams topmrp = new RelativeLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		DensityUtil.dip2px(this, 55));
		topmrp.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
		topline.setLayoutParams(topmrp); 
		topline.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_header", "drawable"));
		/* 设置属性确保内容在LinearLayout中央 */
		topline.setGravity(Gravity.CENTER);
		// Id 1005 is the target of the title bar's BELOW rule.
		topline.setId(1005);
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 200),DensityUtil.dip2px(this, 40));
		imageView.setLayoutParams(vp);
		imageView.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_chinaunicom_logo", "drawable"));
		topline.addView(imageView);
		root.addView(topline);
		RelativeLayout mainline = new RelativeLayout(this);
		RelativeLayout.LayoutParams mrp = new RelativeLayout.LayoutParams(
		LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 40));
		// The 40 dp title bar hangs under the header; its own id 1006 in turn anchors the shadow
		// strip.
		mrp.addRule(RelativeLayout.BELOW, 1005);
		mainline.setLayoutParams(mrp);
		mainline.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_title", "drawable"));
		mainline.setId(1006);
		//返回按钮
		backButton= new TextView(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(this, 55),DensityUtil.dip2px(this, 30));
		// The back button sits at the left edge, vertically centered in the 40 dp bar, inset by 10
		// dp.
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
		// The title group fills the whole bar and centers its icon and label. This keeps the label
		// centered across the bar whatever the back button's width.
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
		// The 6 dp shadow sits directly under the title bar; its id 1007 marks the top edge of the
		// scrolling body.
		esrprams.addRule(RelativeLayout.BELOW, 1006);
		shrow.setLayoutParams(esrprams);
		shrow.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_shadow", "drawable"));
		shrow.setId(1007);
		root.addView(shrow);
		//主体界面
		ScrollView scrollView = new ScrollView(this);
		RelativeLayout.LayoutParams scrollviewlp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		// With FILL_PARENT height, the ABOVE and BELOW rules clip the scroll view to the band
		// between the shadow (1007) and the footer (1004), so only that band scrolls.
		scrollviewlp.addRule(RelativeLayout.ABOVE, 1004);
		scrollviewlp.addRule(RelativeLayout.BELOW, 1007);
		scrollView.setLayoutParams(scrollviewlp);
		//主体容器
		LinearLayout center = new LinearLayout(this);
		// Uses FrameLayout params because the parent is a ScrollView, which is a FrameLayout. A
		// ScrollView takes a single child, so all scrollable content goes inside this container.
		FrameLayout.LayoutParams clp=new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		center.setLayoutParams(clp);
		center.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		// 1 is LinearLayout.VERTICAL, so the card and the pay-again button stack top to bottom.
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
		//错误图标和错误信息
		LinearLayout d1 = new LinearLayout(this);
		// d1 is a horizontal row (the LinearLayout default) that puts the 60 by 40 dp error icon
		// beside the failure headline, padded 10 dp above and below.
		d1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		d1.setGravity(Gravity.CENTER);
		d1.setPadding(0, DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10));
		//错误提示（错误图标）
		ImageView dv = new ImageView(this);
		LinearLayout.LayoutParams dvlp =new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 40));
		dv.setLayoutParams(dvlp);
		dv.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_error", "drawable"));
		d1.addView(dv);
		//错误提示（错误信息提示）
		TextView dt = new TextView(this);
		LinearLayout.LayoutParams dtlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dt.setLayoutParams(dtlp);
		dt.setText(ResourceUtil.getResourceId(this, "linkpay_pay_faild", "string"));
		dt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		dt.setTextColor(Color.parseColor("#57964a"));
		d1.addView(dt);
		centerline.addView(d1);
		//主体上面的一个ImageView（线条）
		ImageView image2 = new ImageView(this);
		// The divider has a fixed 300 dp width and is centered by the card's gravity.
		LinearLayout.LayoutParams iv2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 300), DensityUtil.dip2px(this, 2));
		image2.setLayoutParams(iv2);
		image2.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_line", "drawable"));
		centerline.addView(image2);
		//错误提示(提示内容)
		TextView d2 = new TextView(this);
		LinearLayout.LayoutParams d2lp =new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		d2.setLayoutParams(d2lp);
		d2.setText(ResourceUtil.getResourceId(this, "linkpay_pay_faild_prompt", "string"));
		d2.setTextColor(Color.parseColor("#666666"));
		d2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		d2.setGravity(Gravity.CENTER);
		centerline.addView(d2);
        // The card goes into center before the button, which places the pay-again button beneath
        // it.
        center.addView(centerline);
		//再次支付按钮
		payAgainButton= new Button(this);
		LinearLayout.LayoutParams warnlp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 50));
		// Full-width, 50 dp tall button with a 10 dp gap above it separating it from the card.
		warnlp.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
		payAgainButton.setLayoutParams(warnlp);
		payAgainButton.setBackgroundResource(ResourceUtil.getResourceId(this, "linkpay_paymentbutton_selector", "drawable"));
		payAgainButton.setText(ResourceUtil.getResourceId(this, "linkpay_payagain", "string"));
		payAgainButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		payAgainButton.setTextColor(Color.WHITE);
		center.addView(payAgainButton);
		scrollView.addView(center);
		root.addView(scrollView);
		// 设置界面
		setContentView(root);
		//获取传递的值
		Intent intent= getIntent();
		Bundle bd=intent.getExtras();
		
		//注册回退按钮事件
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a new LinkSMSPaymentActivity with request code 1, then finishes this
				// screen so the failure page does not stay on the back stack. The pay-again
				// listener below does exactly the same.
				Intent intent = new Intent(LinkSMSFaildActivity.this,LinkSMSPaymentActivity.class);
				startActivityForResult(intent, 1);
				finish();
			}
		});
		payAgainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LinkSMSFaildActivity.this,LinkSMSPaymentActivity.class);
				startActivityForResult(intent, 1);
				finish();
			}
		});
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back does not reopen the payment screen as the on-screen buttons do. It reports
		// result code 3000 with "result" = 2 to the caller and returns true so the default back
		// handling does not also run. The success screen's confirm button uses the same code 3000
		// with "result" = 3.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("result", 2);
			setResult(3000, intent);
			finish();
			return true;
		}
		// Every other key keeps the standard Activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
