/*
 * Holds the process-wide state of an SMS purchase flow in static fields: credentials, pay code,
 * order and session ids, retry settings, a lock and the Android Context. setContext must run
 * before any method that reads package, telephony or display data, because those methods
 * dereference mContext directly. unlock calls resetState, which clears that context again.
 * initDisplayConfig turns screen size, density and orientation into a scale and resource paths on
 * ResourceConfig. generateTransactionId gathers pay code, fallback, order, IMEI and IMSI values,
 * encodes each in base 36, and hands them with the timestamp and channel id to IdentifyApp.
 */
package mm.sms.purchasesdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mm.sms.purchasesdk.resource.ResourceConfig;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;

public class SdkConfig {

    /**
     * screenWidth and screenHeight are filled in pixels only by initDisplayConfig.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    /**
     * locked and lockId change together in tryLock and unlock, which synchronize on the class.
     */
    private static boolean locked = false;
    public static int lockId = -1;
    public static Boolean verbose = false;
    private static Boolean smsEnabled = true;
    private static String appId = "";
    private static String channelId = "";
    /**
     * mode returns to 1 whenever resetState runs.
     */
    private static int mode = 1;
    private static String destAddress = "";
    private static String sdkVersion = "1.2.3";
    private static Boolean sdkReady = false;
    private static String serviceCode = "15985";
    private static int timeoutSeconds = 30;
    private static Boolean testMode = false;
    private static String extraParam = null;
    /**
     * timestamp is overwritten each time generateTransactionId runs.
     */
    private static String timestamp = "";
    private static String sessionId = "";
    private static int retryCount = 0;
    /**
     * Besides holding a retry limit, this value picks the resource folder in initDisplayConfig.
     */
    private static int maxRetries = 3;
    private static String orderId = "";
    private static boolean registered = false;
    /**
     * Parsed as a decimal number and base-36 encoded in generateTransactionId, so it must contain
     * only digits.
     */
    private static String fallbackId = "0000000000";
    private static boolean autoConfirm = true;
    private static String imsi = "";
    private static String imei = "";
    private static String payCode = "";
	private static String appSecret = "";
	
	public static boolean debugMode = false;

	private static Boolean busy = false;

	public static String osVersion = Build.VERSION.SDK;

	public static String deviceModel = Build.MODEL;

	/**
	 * Stays -1 until setCarrierType is called.
	 */
	private static int carrierType = -1;

	private static Context mContext;

    /**
     * Returns whole seconds, encoded in base 36, from the parsed reference date up to now. If
     * parse throws, date keeps the value of new Date(), so the difference is close to zero and
     * encodes as "0".
     */
    public static String buildTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse("");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date dt = new Date();
        long sub = (dt.getTime() - date.getTime())/1000;

        String timeStamp = toBase36(sub);
        return timeStamp;
    }

    /**
     * Needs setContext first. It asks PackageManager for this app's own package info and returns
     * its versionName.
     */
    public static String getAppVersion() {
        PackageManager manager;
        PackageInfo info = null;

        manager = getContext().getPackageManager();
        try {
            info = manager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    public static String getChannelName() {
        return "SMS";
    }

    public static String getReserved() {
        return "";
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }
    public static String getTimestamp() {
        return timestamp;
    }
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Same elapsed-seconds calculation as buildTimestamp, but returned as plain decimal text.
     */
    public static String getElapsedSeconds() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = format.parse("");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Date dt = new Date();
        long sub = (dt.getTime() - date.getTime()) / 1000;
        return Long.toString(sub);
    }

    public static DisplayMetrics getDisplayMetrics2() {
        DisplayMetrics dm = new DisplayMetrics();
        // The freshly built DisplayMetrics is replaced by the one the context's Resources hold,
        // and that object is what is returned.
        dm = getContext().getResources().getDisplayMetrics();
        return dm;
    }

    // Digits are collected least significant first, then reversed.
    public static String toBase36(long decimalNumber) {
        // Worked example: 100 gives remainder 28, which is 'S', then quotient 2, which is '2'. The
        // buffer holds "S2", and the result is "2S" (2*36+28 = 100). An input of 0 yields "0",
        // because the first digit is appended before the loop.
        StringBuffer result = new StringBuffer();
        Logger.debug("", "" + decimalNumber);
        String res = "" + decimalNumber;
        Logger.debug("", "" + res);
        long tnum = decimalNumber;
        long base = 36;
        result.append(toBase36Digit((tnum % base)));
        while (tnum / base > 0) {
            tnum = tnum / base;
            String n = toBase36Digit(tnum % base);
            result.append(n);
        }
        String forward = result.toString();
        // reverse() changes the StringBuffer in place, so the returned result.toString() has the
        // most significant digit first; forward keeps the unreversed text for logging only.
        res = result.reverse().toString();
        Logger.debug("", "result=  " + forward);
        Logger.debug("", "reresult=  " + res);
        Logger.debug("", "result.length()=  " + forward.length());
        return result.toString();
    }

    /**
     * Returns true when the lock is already held, meaning the caller must not proceed. Returns
     * false when this call just took the lock and recorded the id.
     */
    public synchronized static boolean tryLock(int lock) {
        Logger.debug("", " lock =  " + lock);
        Logger.debug("", " mLocked =  " + SdkConfig.locked);
        if (SdkConfig.locked) {
            Logger.debug("", " lock true");
            return true;
        } else {
            SdkConfig.locked = true;
            lockId = lock;
            Logger.debug("", " lock false");
            return false;
        }
    }

    public static int getMode() {
        return SdkConfig.mode;
    }

    /**
     * Maps 0–9 to decimal text and 10–35 to 'A'–'Z' by offsetting from 65; for example, 28 becomes
     * 28-10+65 = 83, which is 'S'. toBase36 only passes remainders modulo 36.
     */
    public static String toBase36Digit(long num) {
        if (num < 10) {
            return "" + num;
        }
        long num0 = num - 10 + 65;
        return String.valueOf((char) num0);
    }

    /**
     * Stores the id and returns the same argument.
     */
    public static String setOrderId(String orderId) {
        SdkConfig.orderId = orderId;
        return orderId;
    }

    public static void setTestMode(Boolean testMode) {
        SdkConfig.testMode = testMode;
    }

    public static void setAppCredentials(String appId, String channelId) {
        SdkConfig.appId = appId;
        SdkConfig.channelId = channelId;
    }

    public static void setAutoConfirm(boolean autoConfirm) {
        SdkConfig.autoConfirm = autoConfirm;
    }

    public static Boolean getTestMode() {
        return testMode;
    }

    /**
     * Removes every match of the regular expression in pattern from s; generateTransactionId runs
     * each id through this before Long.parseLong.
     */
    public static String normalize(String s) {
        String pattern = "";
        return s.replaceAll(pattern, "");
    }

    public static void setSdkReady(Boolean sdkReady) {
        SdkConfig.sdkReady = sdkReady;
    }

    public static boolean getAutoConfirm() {
        return autoConfirm;
    }

    public static Boolean getSdkReady() {
        return sdkReady;
    }

    public static void setMaxRetries(int maxRetries) {
        SdkConfig.maxRetries = maxRetries;
    }

    public static void setSmsEnabled(Boolean smsEnabled) {
        SdkConfig.smsEnabled = smsEnabled;
    }

    /**
     * Blank or whitespace-only input is stored as null, so getExtraParam returns either null or
     * non-blank text.
     */
    public static void setExtraParam(String extraParam) {
        if (extraParam.trim().length() == 0) {
            SdkConfig.extraParam = null;
        } else {
            SdkConfig.extraParam = extraParam;
        }

    }

    public static Boolean getSmsEnabled() {
        return smsEnabled;
    }

    public static void setMode(int mode) {
        SdkConfig.mode = mode;
    }

    public static void setFallbackId(String fallbackId) {
        SdkConfig.fallbackId = fallbackId;
    }

    public static void setCarrierType(int carrierType) {
        SdkConfig.carrierType = carrierType;
    }

    public static void setPayCode(String payCode) {
        SdkConfig.payCode = payCode;
    }

    public static void setRetryCount(int retryCount) {
        SdkConfig.retryCount = retryCount;
    }

    public static void setAppSecret(String appSecret) {
        SdkConfig.appSecret = appSecret;
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getPackageName() {
        PackageManager manager;
        PackageInfo info = null;

        manager = getContext().getPackageManager();
        try {
            info = manager.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.packageName;
    }

    public static void setDestAddress(String destAddress) {
        SdkConfig.destAddress = destAddress;
    }

    public static void setTimestamp(String timestamp) {
        SdkConfig.timestamp = timestamp;
    }

    public static void setSessionId(String sessionId) {
        SdkConfig.sessionId = sessionId;
    }

    public static String getExtraParam() {
        return extraParam;
    }

    public static int getMaxRetries() {
        return maxRetries;
    }

    public static String getDefaultToken() {
        return "";
    }

    public static int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public static String getAppId() {
        return appId;
    }

    public static int getCarrierType() {
        return carrierType;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static String getFallbackId() {
        return fallbackId;
    }

    /**
     * Restores the ResourceConfig scale that initDisplayConfig replaces.
     */
    private static void reset() {
        ResourceConfig.scale = 1.0f;
    }

    /**
     * Queries TelephonyManager on every call and caches the answer in imsi; a null subscriber id
     * is turned into an empty string.
     */
    public static String getImsi() {
        TelephonyManager mTelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);

        imsi = mTelephonyMgr.getSubscriberId();
        if (imsi == null || imsi.equals("")) {
            imsi = "";
        }
        Logger.log(0, "", "Imsi-->"+imsi);
        return imsi;

    }

    /**
     * Clears per-purchase state: destination, mode, order id, busy flag and scale. It also nulls
     * mContext, so context-reading methods fail until setContext is called again. appId,
     * channelId, payCode and the retry values are left untouched, and sdkReady is set to true.
     */
    public static void resetState() {
        mContext = null;
        destAddress = "";
        mode = 1;
        orderId = "";
        sdkReady = true;
        busy = false;
        reset();
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Reads the device id on every call; a null or empty id is replaced by a fixed numeric string,
     * so generateTransactionId can still parse it.
     */
    public static String getImei() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(
                Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        Logger.log(0, "", "mImei-->"+imei);
        if (imei == null || imei.equals("")) {
            imei = "10086";
        }
        return imei;
    }

    public static void initDisplayConfig() {
        ResourceConfig.scale = 1.0f;
        ResourceConfig.refresh();
        // The maxRetries value doubles as the folder selector: 1 picks mmiap/01/, 2 picks
        // mmiap/02/, and any other value picks mmiap/03/.
        int displayMode = getMaxRetries();

       DisplayMetrics dMetrics = new DisplayMetrics();
       WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
       wm.getDefaultDisplay().getMetrics(dMetrics);

       Configuration config = mContext.getResources().getConfiguration();
       screenHeight = dMetrics.heightPixels;
       screenWidth = dMetrics.widthPixels;
       // Density is scaled against 1.5 here, so a density of 1.5 gives 1.0 and a density of 2.0
       // gives about 1.333.
       ResourceConfig.scale = dMetrics.density / 1.5f;
       float scale = 1.0f;
       if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
           // Landscape compares against an 800x480 reference. For example, 1280x720 gives
           // min(720/480, 1280/800) = min(1.5, 1.6) = 1.5.
           scale = Math.min(screenHeight / 480.0f, screenWidth / 800.0f);
           if (displayMode == 1) {
        	   ResourceConfig.resourcePath = "mmiap/01/";
           } else {
        	   
        	   if (displayMode == 2) {
        		   ResourceConfig.resourcePath = "mmiap/02/";
           } else
               ResourceConfig.resourcePath = "mmiap/03/";
           }
           	// The orientation suffix is appended to the current orientationDir rather than
           	// assigned, so the result depends on what ResourceConfig held before this call.
           	ResourceConfig.orientationDir = ResourceConfig.orientationDir + "horizontal/";
           	ResourceConfig.resourcePath = ResourceConfig.resourcePath + "horizontal/";
       } else {
           // Portrait uses the reference swapped to 480x800.
           scale = Math.min(screenHeight / 800.0f, screenWidth / 480.0f);
           if (displayMode == 1) {
        	   ResourceConfig.resourcePath = "mmiap/01/";
	           } else {
	        	   
	        	   if (displayMode == 2) {
	        		   ResourceConfig.resourcePath = "mmiap/02/";
	           } else
	               ResourceConfig.resourcePath = "mmiap/03/";
	           }
          ResourceConfig.orientationDir = ResourceConfig.orientationDir + "vertical/";
          ResourceConfig.resourcePath = ResourceConfig.resourcePath + "vertical/";
       }
        ResourceConfig.setPaths(ResourceConfig.resourcePath, ResourceConfig.orientationDir);
        // The final scale is the smaller of the screen fit and the density ratio; with the
        // examples above, min(1.5, 1.333) gives 1.333.
        ResourceConfig.scale = Math.min(scale, ResourceConfig.scale);
    }

    /**
     * In test mode the stored payCode itself is overwritten, so the test value stays even after
     * test mode is turned off.
     */
    public static String getPayCode() {
        if (getTestMode()) {
            payCode = "99999999";
        }
        return payCode;
    }

    /**
     * Releases the lock and then runs resetState, so a release also drops the context and
     * per-order state.
     */
    public synchronized static void unlock() {
        locked = false;
        lockId = -1;
        resetState();
    }

    public static String resolveDestAddress(){
        String res = "";
        if(debugMode){
            Logger.info("", " getDestAddress ");
        }
        return res;
    }

    /**
     * Needs setContext first, because getImei and getImsi read telephony through mContext.
     */
    public static String generateTransactionId(){
        String pcode = "";
        pcode = getPayCode();
        // The timestamp field must be set before getTimestamp() is evaluated as the first argument
        // below.
        timestamp = buildTimestamp();
        // After normalize, each id must be decimal digits within long range; otherwise
        // Long.parseLong throws NumberFormatException and no transaction id is produced.
        return IdentifyApp.generateTransactionID(
                getTimestamp(),
                toBase36(Long.parseLong(normalize(pcode))),
                toBase36(Long.parseLong(normalize(getFallbackId()))),
                toBase36(Long.parseLong(normalize(getOrderId()))),
                toBase36(Long.parseLong(normalize(getImei()))),
                toBase36(Long.parseLong(normalize(getImsi()))),
                getChannelId()
        );

    }

    public static String getDestAddress() {
        return destAddress;
    }

    public static String getServiceCode() {
        return serviceCode;
    }

    /**
     * Returns the path <dataDir>/Files/mobile.so. It creates the Files directory with mkdir if it
     * is missing, which makes only that last level, and it never creates the file itself.
     */
    public static String getMobileSoPath() {
        Context c = SdkConfig.mContext;
        PackageManager pm = c.getPackageManager();
        String path = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(c.getPackageName(),
                    0);
            path = appInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        path = path + "/Files";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }
        path = path + "/mobile.so";
        return path;
    }

}
