// Stand-in for China Mobile's MM SMS billing SDK: its log, written to android.util.Log.
package mm.sms.purchasesdk.config;

import android.util.Log;

public final class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log(int level, String tag, String msg) {
		Log.d(tag, msg);
	}
}
