/*
 * Routes in-game purchases to carrier SMS SDKs, a store, a recharge service or an Alipay dialog,
 * and turns SDK results into game callbacks. getInstance must run first: it builds the singleton,
 * loads preferences and the app id, and passes the instance to the SDK pay manager as both its
 * PayCallback and PayEventListener. startPay picks a route from SIM state, operator type and the
 * static channel names, which loadChannel can refresh from preferences. onPayResult fills the
 * SDK's PayInfo from payItem, and onGroupEvent maps result codes to toasts and TNTnew.onPayResult
 * codes 2, -2 and -1.
 */
package com.brivira.mm.farmTD3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.brivira.mm.farmTD3.checkin.PlantUpgradeDialog;
import com.jallatro.analytics.AppStats;
import com.jallatro.analytics.UpdateChecker;
import com.jallatro.net.CommonUtils;
import com.jallatro.payment.PayCallback;
import com.jallatro.payment.PayCodes;
import com.jallatro.payment.PayEventListener;
import com.jallatro.payment.PayInfo;
import com.jallatro.f.alipay.AlipayPayment;
import com.jallatro.pay3.RechargeLauncher;
import com.jallatro.sms.SmsPurchaseManager;
import com.jallatro.store.StoreLauncher;

public final class PayManager
  implements PayCallback, PayEventListener
{
  /**
   * Set once by getInstance; the static methods read the prefs and channel fields it fills.
   */
  public static PayManager instance;
  public static TNTnew gameActivity;
  Activity activity;
  public static SharedPreferences prefs;
  AppStats payHelper;
  /**
   * App id passed to every SDK call; getInstance replaces it with the saved "payxo" value when one
   * exists.
   */
  public static String appId = "";
  public static String savedAppId = null;

  /**
   * Defaults that loadChannel can overwrite from preferences; startPay compares them with fixed
   * names to choose an SDK.
   */
  public static String unicomChannel = "unicomwosdk";
  public static String ctChannel = "i189sdk";

  public static String payCode = "";

  /**
   * The host comes from the pay.host system property, with a fallback when it is unset.
   */
  static String buyUrl = "http://" + System.getProperty("pay.host", "127.0.0.1") + "/androidpay/buyjh.jsp";
  public PlantUpgradeDialog payCallback;
  /**
   * startPay refuses a new payment within 3000 ms of this timestamp.
   */
  public static long lastPayTime;
  com.jallatro.payment.PayManager sdkPay;
  /**
   * SIM type read from the SDK right after init in getInstance.
   */
  public int sdkState = 0;

  /**
   * Item being paid for; onPayResult builds the SDK texts from it, and onGroupEvent reports it
   * back unless the Alipay path is active.
   */
  public String payItem = "";
  public String operatorName;
  public String itemName;
  public int priceLevel;
  String payLabel = "支付";
  String successMsg = "购买成功！";
  String failMsg = "购买失败！";
  String cancelMsg = "购买取消！";
  /**
   * Created with the constructing thread's Looper, so the toast tasks run on the thread that first
   * called getInstance.
   */
  Handler handler = new Handler();

  String payUrl = "http://" + System.getProperty("pay.host", "127.0.0.1") + "/androidpay/payjh.jsp";

  private PayManager()
  {
  }

  public static PayManager getInstance(Activity hostActivity, TNTnew game)
  {
    // Later calls return the existing instance and ignore their arguments.
    if (instance == null)
    {
      instance = new PayManager();
      instance.activity = hostActivity;
      gameActivity = game;
      // Mode 0 is MODE_PRIVATE.
      prefs = hostActivity.getSharedPreferences("datenew", 0);
      try
      {
        appId = game.getResources().getString(R.string.appID);
      }
      catch (Exception ex)
      {
        // A failed lookup is only logged, and appId keeps its earlier value unless a saved one
        // follows.
        ex.printStackTrace();
      }

      // An app id saved by an earlier run wins; otherwise the one from resources is saved.
      if (prefs != null)
        savedAppId = prefs.getString("payxo", "");

      if (!savedAppId.equals(""))
        appId = savedAppId;
      else
      {
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs != null)
        {
          editor.putString("payxo", appId);
          editor.commit();
        }
      }

      new ChannelReader();
      Log.v("", "api" + appId + ",i." + ChannelReader.readChannelName(game));

      // The instance is passed twice so the SDK can reach both onPayResult and onGroupEvent.
      // refreshSim and init run before getSimType is read.
      instance.sdkPay = com.jallatro.payment.PayManager.getInstance(game, instance, instance, appId);
      instance.sdkPay.refreshSim();
      instance.sdkPay.init();
      instance.sdkState = instance.sdkPay.getSimType();

      // For operator type 2, this creates the object that startPay later reaches through
      // com.jallatro.pay.PayManager.instance.
      if (CommonUtils.getOperatorType(hostActivity) == 2)
      {
        new com.jallatro.pay.PayManager(game);
      }

      instance.payHelper = new AppStats(game, TNTnew.appKey, TNTnew.appId);
    }

    return instance;
  }

  public static void saveChannelPrefs()
  {
    // Stores the current static channel names under "ctpay" and "unipay" so loadChannel can
    // restore them. prefs must already be set by getInstance, because edit() is called before the
    // null check.
    SharedPreferences.Editor editor = prefs.edit();
    if (prefs != null)
    {
      editor.putString("ctpay", ctChannel);
      editor.putString("unipay", unicomChannel);
      editor.commit();
    }
  }

  public static String loadChannel(int operatorType)
  {
    // Returns the stored channel for operator type 2 or 3 and an empty string for any other type
    // or null prefs. A non-empty stored value also replaces the static default: a stored
    // "woGamesdk" for type 2 sets unicomChannel, so startPay then uses RechargeLauncher. An empty
    // stored value returns the default unchanged.
    String str = "";
    try
    {
      if (prefs == null)
      {
        str = "";
      }
      else
      {
        if (operatorType == 2)
        {
          if ((prefs.getString("unipay", "").equals("")) || (prefs.getString("unipay", "") == null))
          {
            str = unicomChannel;
          }
          else
          {
            str = prefs.getString("unipay", "");
            unicomChannel = str;
          }
        }
        if (operatorType == 3)
        {
          if ((prefs.getString("ctpay", "").equals("")) || (prefs.getString("ctpay", "") == null))
          {
            str = ctChannel;
          }
          else
          {
            str = prefs.getString("ctpay", "");
            ctChannel = str;
          }
        }
      }

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return str;
  }

  @Override
  public final void onGroupEvent(int resultCode)
  {
    // STATE_IDLE means success and reports 2, DELAY_MEDIUM failure and -2, DELAY_SHORT cancel and
    // -1; any other code does nothing.
    if (resultCode == PayCodes.STATE_IDLE)
    {
      handler.post(new PaySuccessTask(this));
      // When AlipayPayment marks payInfo as "alipay", the reported item is its lastAction instead
      // of payItem.
      if ((AlipayPayment.payInfo != null) && (AlipayPayment.payInfo.equals("alipay")))
        gameActivity.onPayResult(AlipayPayment.lastAction, 2);
      else
        gameActivity.onPayResult(this.payItem, 2);
    }
    else if (resultCode == PayCodes.DELAY_MEDIUM)
    {
      handler.post(new PayFailTask(this));
      if ((AlipayPayment.payInfo != null) && (AlipayPayment.payInfo.equals("alipay")))
        gameActivity.onPayResult(AlipayPayment.lastAction, -2);
      else
        gameActivity.onPayResult(this.payItem, -2);
    }
    else if (resultCode == PayCodes.DELAY_SHORT)
    {
      handler.post(new PayCancelTask(this));
      if ((AlipayPayment.payInfo != null) && (AlipayPayment.payInfo.equals("alipay")))
        gameActivity.onPayResult(AlipayPayment.lastAction, -1);
      else
        gameActivity.onPayResult(this.payItem, -1);
    }
  }

  @Override
  public final void onPayResult(PayInfo info, String payType, int operatorType)
  {
    // SMS payments are filled only for operator types 1 to 3, union and Alipay payments in a
    // separate branch, and any other payType leaves info untouched.
    if (payType.equals(com.jallatro.payment.PayManager.SMS_PAY))
    {
      if ((operatorType == 1) || (operatorType == 2) || (operatorType == 3))
      {
        info.payLabel = payLabel;
        successMsg = "购买成功";
        info.successMsg = successMsg;
        info.failMsg = failMsg;
        info.cancelMsg = cancelMsg;
        // Every branch tests a different string, so at most one item block runs; an unknown item
        // leaves info's name, message and price level as they were.
        if ((this.payItem.equals("rmb2")) || (this.payItem.equals("rmb2daoju")))
        {
          info.itemName = "20勋章";
          info.message = "尊敬的用户,点击“确定”即同意立即发送短信购买20勋章,资费2元/次(不含通信费),是否立即购买?";
          info.priceLevel = 2;
        }
        if (this.payItem.equals("rmb5"))
        {
          info.itemName = "55勋章";
          info.message = "尊敬的用户,点击“确定”即同意立即发送短信购买55勋章,资费5元/次(不含通信费),是否立即购买?";
          info.priceLevel = 5;
        }
        if (this.payItem.equals("rmb10"))
        {
          info.itemName = "115勋章";
          info.message = "尊敬的用户,点击“确定”即同意立即发送短信购买115勋章,资费10元/次(不含通信费),是否立即购买?";
          info.priceLevel = 10;
        }
        if (this.payItem.equals("rmb20"))
        {
          info.itemName = "240勋章";
          info.message = "尊敬的用户,点击“确定”即同意立即发送短信购买240勋章,资费20元/次(不含通信费),是否立即购买?";
          info.priceLevel = 20;
        }
        else if (this.payItem.equals("game_jh"))
        {
          info.itemName = "关卡解锁";
          info.message = "尊敬的用户,感谢您支持正版,游戏该关卡尚未解锁，一次解锁可开通所有关卡，资费:5元/次，通过手机直接支付，是否解锁?感谢支持正版!有您的支持我们将开发更优秀的游戏!";
          info.priceLevel = 5;
        }
        else if (this.payItem.equals("pay_tf"))
        {
          info.itemName = "特惠礼包";
          info.message = "尊敬的用户,点击“确定”即同意立即发送短信购买【特惠礼包】道具，购买该道具成功后即可获得20勋章+2个生命回复+1个闪电风暴+1个辣椒炸弹+1个南瓜卫士,资费5元/次(不含通信费),是否立即购买?";
          info.priceLevel = 5;
        }
        if (this.payItem.equals("rmb0.1"))
        {
          info.itemName = "0.1元";
          info.message = "福星高照,只需0.1元即可立即复活并回复5点生命！每天仅1次机会哦！点击“确定”即同意立即发送短信购买首次复活,资费0.1元/次(不含通信费),是否立即购买?";
          info.priceLevel = 1;
        }
        // The results are also copied into the manager; payItem "rmb5" with operator 2, for
        // example, leaves priceLevel 5 and the Unicom operator name.
        info.successMsg = successMsg;
        info.title = info.itemName;
        this.itemName = info.itemName;
        this.priceLevel = info.priceLevel;
        if (operatorType == 1)
          this.operatorName = "移动";
        else if (operatorType == 2)
          this.operatorName = "联通";
        else if (operatorType == 3)
        {
          this.operatorName = "电信";
        }
        info.payItem = this.payItem;
      }
    }
    else if ((payType.equals(com.jallatro.payment.PayManager.UNION_PAY)) || (payType.equals(com.jallatro.payment.PayManager.ALI_PAY)))
    {
      info.payLabel = payLabel;
      // successMsg is reset here on every call, so the activation branches below override it only
      // for the current payment.
      successMsg = "购买成功";
      info.successMsg = successMsg;
      info.failMsg = failMsg;
      info.cancelMsg = cancelMsg;

      // Every cash variant is collapsed to cash6 in both payItem and info, so cash20 is sold at
      // level 6 and onGroupEvent later reports cash6.
      if ((this.payItem.equals("cash")) || (this.payItem.equals("cash2")) || (this.payItem.equals("cash4")) || (this.payItem.equals("cash6")) || (this.payItem.equals("cash8")) || (this.payItem.equals("cash10")) || (this.payItem.equals("cash16")) || (this.payItem.equals("cash20")) || (this.payItem.equals("cash30")))
      {
        this.payItem = "cash6";
        info.payItem = "cash6";
        info.itemName = "150万金币";
        info.message = "使您畅所购买各种道具.点击购买即可获得150万金币，是否购买？";
        info.priceLevel = 6;
      }
      else if (this.payItem.equals("game_jh"))
      {
        info.itemName = "游戏激活";
        info.message = "激活:此关卡暂未开启，请进行正版激活，一次激活可开通所有关卡，现在激活还可额外赠送50000金币，是否激活?感谢支持正版!有您的支持我们将开发更优秀的游戏!";
        successMsg = "恭喜您!您正版激活已成功，您可畅玩所有关卡了，另赠送50000金币已到帐，感觉您的支持!祝您玩的开心!";
        info.successMsg = successMsg;
        info.priceLevel = 6;
      }
      else if (this.payItem.equals("game_jh_legin"))
      {
        info.itemName = "全部关卡解锁";
        info.message = "此关卡暂未开启，请在上一关卡取得第一名成绩后方可免费开启。也可选择直接进行全部关卡激活，仅需6元，感谢支持正版！";
        successMsg = "恭喜您!您已成功解锁全部关卡，您可畅玩所有关卡了，另赠送50000金币已到帐，感觉您的支持!祝您玩的开心!";
        info.successMsg = successMsg;
        info.priceLevel = 6;
      }
      // Unlike the SMS branch, this branch does not copy priceLevel or operatorName, and it sets
      // info.payItem only for cash items.
      info.title = info.itemName;
      this.itemName = info.itemName;
    }
  }

  public final void startPay(String item)
  {
    Log.v("", appId+"");
    // A SIM that is not ready goes straight to the Alipay dialog, before the 3-second throttle is
    // checked.
    if (!CommonUtils.isSimReady(gameActivity))
    {
      AlipayPayment.instance.showPayDialog(item, appId);
    }
    else if (System.currentTimeMillis() - lastPayTime >= 3000L)
    {
      if (CommonUtils.getOperatorType(gameActivity) == 1)
      {
        // For operator types 1 and 2, only the UpdateChecker value "sms" selects a carrier route;
        // any other value opens the Alipay dialog.
        if (UpdateChecker.mmAlipay.equals("sms"))
          SmsPurchaseManager.instance.startPurchase(item, appId);
        else
          AlipayPayment.instance.showPayDialog(item, appId);
      }
      else if (CommonUtils.getOperatorType(gameActivity) == 2)
      {
        if (UpdateChecker.woAlipay.equals("sms"))
        {
          // The route follows unicomChannel as restored by loadChannel; the unicomwosdk branch
          // uses the object that getInstance created for operator type 2.
          if (unicomChannel.equals("woGamesdk"))
            RechargeLauncher.instance.pay(item);
          else if (unicomChannel.equals("unicomwosdk"))
            com.jallatro.pay.PayManager.instance.startPay(item, appId);
          else
            AlipayPayment.instance.showPayDialog(item, appId);
        }
        else
          AlipayPayment.instance.showPayDialog(item, appId);
      }
      else if (CommonUtils.getOperatorType(gameActivity) == 3)
      {
        if (UpdateChecker.ctAlipay.equals("sms"))
        {
          if (ctChannel.equals("ctpay"))
          {
            // Only this route stores the item in payItem, which onPayResult and onGroupEvent read
            // when the SDK calls back.
            this.payItem = item;
            this.sdkPay.pay(appId);
          }
          else if (ctChannel.equals("i189sdk"))
          {
            com.jallatro.pay2.PayManager.instance.startPay(item);
          }
          else if (ctChannel.equals("ctestore"))
          {
            StoreLauncher.instance.openStore(item);
          }
          else
          {
            AlipayPayment.instance.showPayDialog(item, appId);
          }
        }
      }
      else
      {
        AlipayPayment.instance.showPayDialog(item, appId);
      }
    }
    else
    {
      // Duration 1 is LENGTH_LONG.
      Toast.makeText(gameActivity, "您好，您的支付过于频繁，请3秒后再试。", 1).show();
    }
  }
}
