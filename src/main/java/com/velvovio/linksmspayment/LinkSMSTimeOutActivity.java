/*
 * Builds, entirely in code, the screen shown while a payment SMS result is still awaited after a
 * timeout. The screen has a header logo, a title bar, a spinner with a waiting prompt, an
 * explanatory text and a back button. The back button and the hardware Back key lead to the same
 * confirmation dialog. In that dialog, the positive choice goes to TimeoutBackClickListener and
 * the negative choice only dismisses it. A SmsResultReceiver registered for the "get_sms_result"
 * action in onCreate keeps listening until onDestroy unregisters it. UiMessageHandler starts this
 * activity for result with request code 4000.
 */
package com.velvovio.linksmspayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvovio.linksmspayment.util.DensityUtil;
import com.velvovio.linksmspayment.util.ResourceUtil;

public class LinkSMSTimeOutActivity extends Activity {

	private RelativeLayout layout;
	private Button button;

	/**
	 * Created with the object and bound to this activity; the same instance must be passed to both
	 * registerReceiver and unregisterReceiver.
	 */
	private BroadcastReceiver receiver = new SmsResultReceiver(this);

	/**
	 * Builds a new dialog on every call; both the back button and the Back key use it, so a
	 * repeated press can stack several dialogs.
	 */
	public final void showTimeoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title, message and button labels are resource ids looked up by name and type through
		// ResourceUtil, not R constants, so the resources must exist under exactly these names.
		builder.setTitle(ResourceUtil.getResourceId(
				this, "linkpay_prompt", "string"));
		builder.setMessage(ResourceUtil.getResourceId(this,
				"linkpay_sms_timeout_dialog_message", "string"));

		builder.setPositiveButton(ResourceUtil.getResourceId(
				this, "linkpay_back", "string"), new TimeoutBackClickListener(this));

		builder.setNegativeButton(ResourceUtil.getResourceId(
				this, "linkpay_cancel", "string"), new DismissClickListener());
		AlertDialog alert = builder.create();
		// Skips showing the dialog when the activity is already finishing, so no window is
		// attached to an activity being torn down.
		if (!this.isFinishing()) {
			alert.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window feature requests once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		layout = new RelativeLayout(this);
		{
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(params);
			layout.setBackgroundResource(ResourceUtil
					.getResourceId(this, "linkpay_background_xml", "drawable"));
		}
		{
			final TextView mCopyrighttV = new TextView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// These margins are raw pixels, unlike most sizes here, which go through
			// DensityUtil.dip2px.
			params.setMargins(0, 10, 0, 5);
			mCopyrighttV.setLayoutParams(params);
			mCopyrighttV.setText(ResourceUtil.getResourceId(this,
					"linkpay_copyright", "string"));
			mCopyrighttV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			mCopyrighttV.setTextColor(Color.parseColor("#666666"));
			mCopyrighttV.setGravity(Gravity.CENTER);
			mCopyrighttV.setId(1012);
			layout.addView(mCopyrighttV);
		}
		{
			final LinearLayout header = new LinearLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(this, 55));
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			header.setLayoutParams(params);
			header.setBackgroundResource(ResourceUtil
					.getResourceId(this, "linkpay_header", "drawable"));
			header.setGravity(Gravity.CENTER);
			header.setId(1013);
			{
				ImageView logo = new ImageView(this);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtil
						.dip2px(this, 200), DensityUtil.dip2px(this, 40));
				logo.setLayoutParams(params2);
				logo.setBackgroundResource(ResourceUtil
						.getResourceId(this, "linkpay_chinaunicom_logo", "drawable"));
				header.addView(logo);
			}
			layout.addView(header);
		}
		{
			final RelativeLayout title = new RelativeLayout(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(this, 40));
			// Places the title bar directly under the header with id 1013.
			params.addRule(RelativeLayout.BELOW, 1013);
			title.setLayoutParams(params);
			title.setBackgroundResource(ResourceUtil.getResourceId(
					this, "linkpay_title", "drawable"));
			title.setId(1014);
			{
				final LinearLayout inner = new LinearLayout(this);
				inner.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
				inner.setGravity(Gravity.CENTER);
				{
					final ImageView icon = new ImageView(this);
					icon.setLayoutParams(new LinearLayout.LayoutParams(
							DensityUtil.dip2px(this, 30),
							DensityUtil.dip2px(this, 30)));
					icon.setBackgroundResource(ResourceUtil
							.getResourceId(this, "linkpay_icon", "drawable"));
					inner.addView(icon);
				}
				{
					final TextView product = new TextView(this);
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params2.setMargins(DensityUtil.dip2px(this, 5), 0, 0, 0);
					product.setLayoutParams(params2);
					product.setText(ResourceUtil.getResourceId(this,
							"linkpay_mobile_calls_pay", "string"));
					product.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					product.setTextColor(Color.parseColor("#666666"));
					inner.addView(product);
				}
				title.addView(inner);
			}
			layout.addView(title);
		}
		{
			final ImageView shadow = new ImageView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(this, 6));
			// Places the thin shadow strip directly under the title bar with id 1014.
			params.addRule(RelativeLayout.BELOW, 1014);
			shadow.setLayoutParams(params);
			shadow.setBackgroundResource(ResourceUtil.getResourceId(
					this, "linkpay_shadow", "drawable"));
			shadow.setId(1015);
			layout.addView(shadow);
		}
		{
			final ScrollView scroll = new ScrollView(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ABOVE, 1012);
			params.addRule(RelativeLayout.BELOW, 1015);
			scroll.setLayoutParams(params);
			{
				// A ScrollView holds one direct child, so every content view goes into this
				// vertical column; its FrameLayout params match the ScrollView's FrameLayout
				// parent.
				final LinearLayout intent = new LinearLayout(this);
				intent.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT));
				intent.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				intent.setOrientation(LinearLayout.VERTICAL);
				intent.setPadding(DensityUtil.dip2px(this, 10),
						DensityUtil.dip2px(this, 10),
						DensityUtil.dip2px(this, 10),
						DensityUtil.dip2px(this, 5));
				{
					final LinearLayout container = new LinearLayout(this);
					container.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					container.setBackgroundResource(ResourceUtil
							.getResourceId(this, "linkpay_shape", "drawable"));
					container.setGravity(Gravity.CENTER);
					container.setOrientation(LinearLayout.VERTICAL);
					container.setPadding(0, 0, 0, DensityUtil.dip2px(
							this, 10));
					{
						final LinearLayout h = new LinearLayout(this);
						h.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						h.setGravity(Gravity.CENTER);
						h.setPadding(0, DensityUtil.dip2px(this, 10), 0,
								DensityUtil.dip2px(this, 10));
						{
							// With no progress set, the bar shows as a spinning indicator while
							// the result is awaited.
							final ProgressBar progressBar = new ProgressBar(this);
							progressBar.setLayoutParams(new LinearLayout.LayoutParams(
									DensityUtil.dip2px(this, 30),
									DensityUtil.dip2px(this, 30)));
							h.addView(progressBar);
						}
						{
							final TextView prompt = new TextView(this);
							prompt.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
							prompt.setText(ResourceUtil.getResourceId(this,
									"linkpay_waiting_SMS_pay", "string"));
							prompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
							prompt.setTextColor(Color.parseColor("#57964a"));
							h.addView(prompt);
						}
						container.addView(h);
					}
					{
						final ImageView line = new ImageView(this);
						LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
								DensityUtil.dip2px(this, 300),
								DensityUtil.dip2px(this, 2));
						line.setLayoutParams(params2);
						line.setBackgroundResource(ResourceUtil
								.getResourceId(this, "linkpay_line", "drawable"));
						container.addView(line);
					}
					{
						final TextView prompt = new TextView(this);
						prompt.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						prompt.setText(ResourceUtil.getResourceId(this,
								"linkpay_sms_timeout_prompt", "string"));
						prompt.setTextColor(Color.parseColor("#666666"));
						prompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
						prompt.setGravity(Gravity.CENTER);
						container.addView(prompt);
					}
					intent.addView(container);
				}

				// Kept as a field so its click listener can be attached after setContentView.
				button = new Button(this);
				{
					LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DensityUtil.dip2px(this, 50));
					params2.setMargins(0, DensityUtil.dip2px(this, 10), 0, 0);
					button.setLayoutParams(params2);
					button.setBackgroundResource(ResourceUtil
							.getResourceId(this, "linkpay_paymentbutton_selector", "drawable"));
					button.setText(ResourceUtil.getResourceId(this,
							"linkpay_back", "string"));
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
					button.setTextColor(Color.WHITE);
					intent.addView(button);
				}
				scroll.addView(intent);
			}
			layout.addView(scroll);
		}
		setContentView(layout);
		{
			// The button does not finish the activity itself; it only opens the confirmation
			// dialog.
			button.setOnClickListener(new ShowTimeoutClickListener(this));
		}
		{
			// Registration comes last in onCreate, after the layout is in place; the receiver then
			// gets every "get_sms_result" broadcast while the activity lives.
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("get_sms_result");
			registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, for instance when onCreate failed before registration. The exception is
		// caught so that onDestroy still completes.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back is consumed by returning true, so the default finish never runs and the dialog decides
	 * instead; every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showTimeoutDialog();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
