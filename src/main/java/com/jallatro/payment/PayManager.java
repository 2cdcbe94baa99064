/*
 * Singleton that coordinates one payment through fields shared with PayStarter and the dialog
 * listeners. init() runs PayStarter on a background thread, which fills groups, payOrders,
 * simType, simReady and the helper objects that pay(), startPay() and onPayEvent() read later.
 * pay() checks SIM readiness and shows a choice dialog when more than one group was fetched;
 * otherwise it starts payment directly. startPay() sets the charge count and unit amount from the
 * price level and, for SMS on operator type 3, opens the SDK dialog. onPayEvent() counts successes
 * toward payTimes and maps cancel, no-channel and failure to codes for the PayEventListener.
 */
package com.jallatro.payment;

import android.app.AlertDialog;
import android.widget.Toast;

import com.brivira.mm.farmTD3.TNTnew;
import com.jallatro.net.CommonUtils;
import com.jallatro.f.alipay.AlipayPayment;
import com.jallatro.f.pay.PayDialog;
import com.jallatro.sms.SmsPurchaseManager;

/**
 * 支付管理器
 * 从网络获取支付渠道及顺序，并据此选择支付方式
 */
public final class PayManager implements PayListener {

	public static String SMS_PAY              = "smspay";
	public static String UNION_PAY            = "unionpay";
	public static String ALI_PAY              = "alipay";
	
	//支付顺序
	public String[] payOrders;
	//选择的支付平台
	public String payType = SMS_PAY;
	/**
	 * Replaced by getInstance and by every pay() call; PayStarter sends it as the appid query
	 * parameter.
	 */
	String appId = "1";
	
	/**
	 * A fresh PayInfo is created on every pay(), and preparePayParams reads its priceLevel, so
	 * startPay relies on pay() having run first.
	 */
	PayInfo payInfo;
	
	//上抛监听器
	PayEventListener listener;
	
	//回调监听器
	PayCallback callback;
	
	//客户端
	TNTnew gameActivity;
	
	private SmsPurchaseManager smsHelper;
	AlipayPayment payHelper;
	com.jallatro.pay2.PayManager billingHelper;
	
	/**
	 * Option labels fetched by PayStarter; more than one entry makes pay() show the choice dialog.
	 */
	public String[] groups;
	
	//运营商类型
	int simType = 0;
	
	boolean simReady = true;
	
	// 计费次数
	private int payTimes = 1;
	
	// 已完成的计费次数
	private int retryCount = 0;
	
	/**
	 * Amount of a single charge, set by preparePayParams and passed to the SDK dialog together
	 * with payTimes.
	 */
	private int payValue = 0;
	
	/**
	 * The host comes from the pay.host system property and falls back to the loopback address.
	 */
	String payInfoUrl = "http://" + System.getProperty("pay.host", "127.0.0.1") + "/androidpay/MmSMSsdkpay/payInfofarm3_allsmspay.jsp";
	String supportList = SMS_PAY + "," + UNION_PAY + "," + ALI_PAY ;
	PayDialog sdkPayer;
	
	public static PayManager instance;

	private PayManager() {
		
	}

	/**
	 * 游戏入口
	 * @param mainGame 游戏上下文
	 * @param listener 支付回调接口
	 */
	public static PayManager getInstance(TNTnew mainGame, PayEventListener listener, PayCallback callback, String appId) {
		// Only the first call stores the activity, listener, callback and appId; later calls
		// ignore their arguments and return the same object.
		if (instance == null) {
			instance = new PayManager();
			instance.gameActivity = mainGame;
			instance.listener = listener;
			instance.callback = callback;
			instance.appId = appId;
		}
		return instance;
	}
	
	private void notifyListener(int state) {
		if (listener != null) {
			listener.onGroupEvent(state);
		}
	}
	
	/**
	 * 支付
	 */
	final void startPay() {
		
		// The callback sees payType as chosen in the dialog, before the charge parameters are
		// prepared.
		callback.onPayResult(payInfo, payType, simType);
		preparePayParams();
		
		// Only SMS on operator types other than 1 and 2 goes on past this point. Type 3 opens the
		// SDK dialog, and any other type reports FAIL, which becomes DELAY_MEDIUM while retryCount
		// is 0.
		if (payType.equals(SMS_PAY) && simType != 1 && simType != 2) {
			if (simType == 3) {
				try {
					if (sdkPayer == null) {
						// sdkPayer is set only by PayStarter for operator type 3, so it stays null
						// until that background run has got that far.
						Toast.makeText(gameActivity, "初始化失败,请稍后再试", Toast.LENGTH_SHORT).show();
					} else {
						sdkPayer.show(payValue, appId, payInfo.title, payInfo.message, payInfo.itemName, payTimes, payInfo.payItem);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				onPayEvent(PayStatus.FAIL);
			}
		}
	}

	/**
	 * 选择支付方式
	 */
	private void choosePayType() {
		// For SMS on operator type 1, this switches to ALI_PAY when payOrders lists it. With no
		// fetched order list it reports NO_CHANNEL, which becomes DELAY_LONG. Types 2 and 3 keep
		// SMS, and other types report FAIL.
		if (payType.equals(SMS_PAY)) {
			if (simType == 1) {
				if (payOrders != null) {
					for (int i = 0; i < payOrders.length; i++) {
						if (payOrders[i].equals(ALI_PAY)) {
							payType = ALI_PAY;
							return;
						}
					}
					return;
				}
				onPayEvent(PayStatus.NO_CHANNEL);
			} else if (simType != 2 && simType != 3) {
				onPayEvent(PayStatus.FAIL);
			}
		} else if (payType.equals(ALI_PAY)) {
			payType = ALI_PAY;
		}
	}

	/**
	 * 根据支付方式和价格设置计费次数及单次金额
	 */
	private void preparePayParams() {
		if (payType.equals(SMS_PAY)) {
			// Operator type 1 sets nothing here, so the previous payTimes, retryCount and payValue
			// stay.
			if (simType == 1) {
				if (payOrders != null) {
					for (int i = 0; i < payOrders.length; i++) {
					}
					return;
				}
			} else if (simType == 2) {
				// Operator type 2 splits the price into charges of 2: level 4 gives payTimes 2,
				// and level 6 gives 3 charges of 2. Unlisted levels keep the previous values.
				if (payInfo.priceLevel == 2) {
					payTimes = 1;
					retryCount = 0;
					payValue = 2;
				} else if (payInfo.priceLevel == 4) {
					payTimes = 2;
					retryCount = 0;
					payValue = 2;
				} else if (payInfo.priceLevel == 6) {
					payTimes = 3;
					retryCount = 0;
					payValue = 2;
				}
			} else if (simType == 3) {
				// Operator type 3 charges the full price once for levels 2, 5, 10 and 20; any
				// other level keeps the previous values.
				if (payInfo.priceLevel == 2) {
					payTimes = 1;
					retryCount = 0;
					payValue = 2;
				} else if (payInfo.priceLevel == 10) {
					payTimes = 1;
					retryCount = 0;
					payValue = 10;
				} else if (payInfo.priceLevel == 5) {
					payTimes = 1;
					retryCount = 0;
					payValue = 5;
				} else if (payInfo.priceLevel == 20) {
					payTimes = 1;
					retryCount = 0;
					payValue = 20;
				}
			}
		} else if (payType.equals(UNION_PAY)) {
			// UnionPay and Alipay charge once for the full price level, e.g. level 6 gives
			// payValue 6.
			payTimes = 1;
			retryCount = 0;
			payValue = payInfo.priceLevel;
		} else if (payType.equals(ALI_PAY)) {
			payTimes = 1;
			retryCount = 0;
			payValue = payInfo.priceLevel;
		}
	}
	
	public final void init() {
		//后台获取支付渠道并初始化支付组件
		new Thread(new PayStarter(this)).start();
	}

	/**
	 * 支付事件处理
	 * 多次计费未完成时继续计费，否则通知上层
	 */
	@Override
	public final void onPayEvent(int paramInt) {
		
		// SWITCH_CHANNEL recomputes the charge parameters and the pay type without notifying the
		// listener.
		if (paramInt == PayStatus.SWITCH_CHANNEL) {
			preparePayParams();
			choosePayType();
			return;
		}

		if (paramInt == PayStatus.SUCCESS) {
			// Each SUCCESS counts one charge. While the count is below payTimes it returns without
			// notifying: after reselecting the pay type, or at once for operator type 2 after its
			// first charge. Example: with payTimes 3, successes 1 and 2 return, and the third
			// falls through to STATE_IDLE.
			retryCount++;

			if (retryCount < payTimes) {
				if (retryCount == 1 && simType == 2) {
					return;
				}
				choosePayType();
                return;
			}
		} else if (paramInt == PayStatus.CANCEL) {
            notifyListener(PayCodes.DELAY_SHORT);
            return;
		} else if (paramInt == PayStatus.NO_CHANNEL) {
			notifyListener(PayCodes.DELAY_LONG);
        	return;
		} else if (paramInt != PayStatus.FAIL) {
            return;
		} else if (retryCount == 0) {
            notifyListener(PayCodes.DELAY_MEDIUM);
            return;
		}

		notifyListener(PayCodes.STATE_IDLE);
	}

	/**
	 * 开始计费
	 */
	public final void pay(String appId) {
		this.appId = appId;
		
		payInfo = new PayInfo();
		
		// Without a ready SIM, only an error dialog is shown and no payment starts.
		if (simReady) {
			// The chosen item sets payType through ItemClickListener and starts payment, while
			// cancelling sends CANCEL.
			if (groups != null && groups.length > 1) {
				//弹出选择支付对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
				builder.setTitle("请选择支付方式");
				builder.setItems(groups, new ItemClickListener(this, groups));
				builder.setOnCancelListener(new CancelListener(this));
				builder.create().show();
			} else {
				// With zero or one group, or before PayStarter has filled groups, payment starts
				// with the current payType.
				startPay();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity);
			builder.setTitle("错误");
			builder.setMessage("请检查SIM卡状态！");
			
			builder.setCancelable(true);
			builder.setPositiveButton("确定", new DismissListener(this));
			builder.show();
		}
	}
	
	/**
	 * 获取运营商类型
	 * @return 运营商类型
	 */
	public final int getSimType() {
		// Reads the operator type fresh without storing it; refreshSim stores it.
		return CommonUtils.getOperatorType(gameActivity);
	}
	
	/**
	 * 更新SIM卡状态
	 */
	public final void refreshSim() {
		simType = CommonUtils.getOperatorType(gameActivity);
		simReady = CommonUtils.isSimReady(gameActivity);
		if (simType == 1) {
			smsHelper = new SmsPurchaseManager(gameActivity);
		}
	}
}
