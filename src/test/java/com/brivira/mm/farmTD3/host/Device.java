package com.brivira.mm.farmTD3.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/**
 * The host's part under Robolectric, as a device does it: starts the launcher activity, follows the
 * activities the app starts (and hands results back), creates the surfaces of shown SurfaceViews, runs
 * the main looper while background threads go on, and delivers clicks, touches, keys and text. It also
 * draws the screen (activity, surfaces, dialogs) into a PNG and lists the visible views.
 */
public class Device {
	public static final String PACKAGE = "com.brivira.mm.farmTD3";
	public static final int WIDTH = 800, HEIGHT = 480;

	private static class Entry {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
	}

	private final Deque<Entry> stack = new ArrayDeque<>();
	/** The simple names of the activities started so far, in order. */
	public final List<String> started = new ArrayList<>();
	private final List<DeviceSurfaceView.Surface> surfaces = new ArrayList<>();

	private final Bitmap scratch = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private Bitmap window;
	private final Canvas scratchCanvas = new Canvas(scratch), windowCanvas = new Canvas();

	public Device() {
		// The device plays any sound it is given, and runs view animations by drawing frames.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowView.setUseRealViewAnimations(true);
		// Permissions the manifest asks for are granted at install (the app targets an SDK before 23).
		try {
			PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_PERMISSIONS);
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		operator(null);
	}

	/** Puts in a SIM of this operator code (46000 China Mobile, 46001 Unicom, 46003 Telecom), or none. */
	public void operator(String code) {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		phone.setSimOperator(code == null ? "" : code);
		phone.setSimState(code == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		phone.setSubscriberId(code == null ? null : code + "0123456789");
	}

	/** Turns the data connection on or off, as airplane mode does. */
	public void network(boolean on) {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The text of the latest toast, when one was shown since the last call; else null. */
	public String toast() {
		int shown = ShadowToast.shownToastCount();
		String text = shown > toastsSeen ? ShadowToast.getTextOfLatestToast() : null;
		toastsSeen = shown;
		return text;
	}

	private int toastsSeen;

	/** Starts the manifest's launcher activity. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PACKAGE);
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(PACKAGE, info.activityInfo.name);
		start(main, -1);
		settle();
		return top();
	}

	/** Starts one activity of the app by itself, as a shortcut of the launcher's chain. */
	public Activity launch(Class<? extends Activity> type) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts one activity of the app by this intent (with the extras its caller would give). */
	public Activity launch(Intent intent) {
		start(intent, -1);
		settle();
		return top();
	}

	/** Ends every activity, as the system does when it ends the app's process, and starts the launcher again (static fields stay). */
	public Activity restart() {
		for (boolean top = true; !stack.isEmpty(); top = false) {
			Entry entry = stack.pop();
			dropSurfaces(entry.controller.get());
			if (top)
				entry.controller.pause().stop();
			entry.controller.destroy();
		}
		return launch();
	}

	/**
	 * Puts in a Unicom SIM, and lets the payment router and its payments start anew with the main activity: the
	 * Unicom billing stand-in is the one a test may set to paid (see buy).
	 */
	public void unicom() {
		com.brivira.mm.farmTD3.PayManager.instance = null;
		com.jallatro.payment.PayManager.instance = null;
		com.jallatro.f.alipay.AlipayPayment.instance = null;
		com.brivira.mm.farmTD3.PayManager.unicomChannel = "unicomwosdk";
		operator("46001");
	}

	/**
	 * A test's purchase through the game's own screens: clicks these views in turn, 600 ms each, while the
	 * Unicom billing stand-in answers paid (the app started with a Unicom SIM, see operator); it answers
	 * unpaid again after.
	 */
	public void buy(String... ids) {
		com.jallatro.pay.PayManager.result = 2;
		try {
			for (String id : ids) {
				click(id);
				waitFor(600);
			}
		} finally {
			com.jallatro.pay.PayManager.result = -1;
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	public boolean finished() {
		return stack.isEmpty();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName()
				: RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no activity " + name, e);
		}
		started.add(type.getSimpleName());
		Entry previous = stack.peek();
		if (previous != null)
			previous.controller.pause();
		Entry entry = new Entry();
		entry.intent = intent;
		entry.requestCode = requestCode;
		entry.controller = Robolectric.buildActivity(type, intent);
		stack.push(entry);
		entry.controller.setup().windowFocusChanged(true);
		if (previous != null) {
			dropSurfaces(previous.controller.get());
			previous.controller.stop();
		}
	}

	private void finishTop() {
		Entry entry = stack.pop();
		Activity done = entry.controller.get();
		ShadowActivity shadow = shadowOf(done);
		dropSurfaces(done);
		entry.controller.pause().stop().destroy();
		Entry back = stack.peek();
		if (back == null)
			return;
		if (entry.requestCode >= 0) {
			try {
				Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				result.setAccessible(true);
				result.invoke(back.controller.get(), entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		back.controller.restart().resume().windowFocusChanged(true);
	}

	/** Runs the main looper and follows started and finished activities until nothing changes. */
	public void settle() {
		for (int round = 0; round < 50 && !stack.isEmpty(); round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Activity top = top();
			ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
			if (next != null) {
				start(next.intent, next.requestCode);
				continue;
			}
			if (top.isFinishing()) {
				finishTop();
				continue;
			}
			for (Entry e : stack.toArray(new Entry[0]))
				if (e.controller.get().isFinishing()) {
					stack.remove(e);
					e.controller.destroy();
				}
			syncSurfaces();
			return;
		}
	}

	/** Lets time pass: the looper's clock, a drawn frame each 20 ms, and real time for the app's threads. */
	public void waitFor(long millis) {
		pass(millis, true);
	}

	/** Lets the looper's clock pass as fast as the frames can be drawn; the app's threads hardly run. */
	public void advance(long millis) {
		pass(millis, false);
	}

	private void pass(long millis, boolean realTime) {
		for (long t = 0; t < millis && !stack.isEmpty(); t += 20) {
			if (realTime) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (!stack.isEmpty())
				draw(scratchCanvas);
			settle();
		}
	}

	private List<View> windows() {
		List<View> roots = new ArrayList<>();
		if (top() != null)
			roots.add(top().getWindow().getDecorView());
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				roots.add(d.getWindow().getDecorView());
		return roots;
	}

	private Dialog topDialog() {
		Dialog shown = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				shown = d;
		return shown;
	}

	private void collect(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v))
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), type, out);
	}

	private void syncSurfaces() {
		List<View> views = new ArrayList<>();
		for (View root : windows())
			collect(root, SurfaceView.class, views);
		for (View v : views) {
			DeviceSurfaceView.Surface s = ((DeviceSurfaceView) Shadow.extract(v)).surface();
			if (v.isShown() && v.getWidth() > 0 && !s.isCreated()) {
				s.create(v.getWidth(), v.getHeight());
				surfaces.add(s);
			} else if (!v.isShown() && s.isCreated()) {
				s.destroy();
				surfaces.remove(s);
			}
		}
	}

	private void dropSurfaces(Activity activity) {
		List<View> views = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), SurfaceView.class, views);
		for (View v : views) {
			DeviceSurfaceView.Surface s = ((DeviceSurfaceView) Shadow.extract(v)).surface();
			if (s.isCreated()) {
				s.destroy();
				surfaces.remove(s);
			}
		}
	}

	/** The view with this id name, looked up in the top dialog first, then in the activity. */
	public View find(String idName) {
		int id = top().getResources().getIdentifier(idName, "id", PACKAGE);
		List<View> roots = windows();
		for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
			View v = shown(roots.get(i), id);
			if (v != null)
				return v;
		}
		throw new IllegalArgumentException("no shown view " + idName);
	}

	/** The first shown view with this id, where a hidden one may come before it. */
	private static View shown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v.getId() == id)
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null)
				return found;
		}
		return null;
	}

	public void click(String idName) {
		View v = find(idName);
		// A finger on a view made unclickable does not click it.
		if (v.hasOnClickListeners() && v.isClickable()) {
			v.performClick();
		} else {
			float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
			v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
			v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
		}
		settle();
	}

	/** Clicks a view whose action ends the process: the exit is caught, and its status given (null when none). */
	public Integer clickExiting(String idName) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException(String.valueOf(status));
			}
		});
		try {
			click(idName);
			return null;
		} catch (SecurityException exit) {
			return Integer.valueOf(exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	private static MotionEvent event(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/** Touches the screen at x, y (pixels of the 800x480 screen). */
	public void touch(float x, float y) {
		Dialog d = topDialog();
		if (d != null) {
			View decor = d.getWindow().getDecorView();
			float dx = x - (WIDTH - decor.getWidth()) / 2f, dy = y - (HEIGHT - decor.getHeight()) / 2f;
			d.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, dx, dy));
			d.dispatchTouchEvent(event(MotionEvent.ACTION_UP, dx, dy));
		} else {
			top().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
			top().dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
		}
		settle();
	}

	/**
	 * Presses the positive, negative or neutral button of the top alert dialog. Android hides a button
	 * whose label is blank; it is pressed all the same, and said so.
	 */
	public void dialogButton(String which, PrintStream out) {
		if (!(topDialog() instanceof AlertDialog)) {
			out.println("no alert dialog shown");
			return;
		}
		Button button = ((AlertDialog) topDialog()).getButton(which.equals("positive") ? DialogInterface.BUTTON_POSITIVE
				: which.equals("negative") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL);
		if (!button.isShown())
			out.println("(the " + which + " button has a blank label and is hidden)");
		button.performClick();
		settle();
	}

	/** Lets time pass until done holds, for at most millis; tells whether it does. */
	public boolean waitUntil(long millis, BooleanSupplier done) {
		for (long t = 0; t < millis && !done.getAsBoolean(); t += 100)
			waitFor(100);
		return done.getAsBoolean();
	}

	/** Lets time pass until the view with this id name is shown, for at most millis; tells whether it is. */
	public boolean await(String idName, long millis) {
		return waitUntil(millis, () -> {
			try {
				find(idName);
				return true;
			} catch (IllegalArgumentException notYet) {
				return false;
			}
		});
	}

	/** Holds a touch at x, y for millis while time passes, then lifts it. */
	public void hold(float x, float y, long millis) {
		top().dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		waitFor(millis);
		top().dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
		settle();
	}

	public void type(String idName, String text) {
		((TextView) find(idName)).setText(text);
		settle();
	}

	public void back() {
		Dialog d = topDialog();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (d != null) {
			d.dispatchKeyEvent(down);
			d.dispatchKeyEvent(up);
		} else {
			top().dispatchKeyEvent(down);
			top().dispatchKeyEvent(up);
		}
		settle();
	}

	/** Draws what the screen shows: the activity, the frames of its surfaces, then the dialogs. */
	public Bitmap screen() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap));
		return bitmap;
	}

	private void draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		boolean first = true;
		for (View root : windows()) {
			frameTime(root);
			int x = first ? 0 : (WIDTH - root.getWidth()) / 2, y = first ? 0 : (HEIGHT - root.getHeight()) / 2;
			first = false;
			canvas.save();
			canvas.translate(x, y);
			// A surface lies behind its window, which shows it through the hole its SurfaceView leaves.
			List<View> views = new ArrayList<>();
			collect(root, SurfaceView.class, views);
			for (View v : views) {
				Bitmap frame = ((DeviceSurfaceView) Shadow.extract(v)).surface().frame();
				if (v.isShown() && frame != null) {
					int[] at = new int[2];
					v.getLocationInWindow(at);
					canvas.drawBitmap(frame, at[0], at[1], null);
					// The views after the surface in its parent lie above it, as on a device.
					ViewGroup parent = (ViewGroup) v.getParent();
					for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
						View over = parent.getChildAt(i);
						if (over.isShown()) {
							over.getLocationInWindow(at);
							canvas.save();
							canvas.translate(at[0], at[1]);
							over.draw(canvas);
							canvas.restore();
						}
					}
				}
			}
			// One bitmap for every window, made anew only for a bigger one: pixels lie outside the Java heap and are freed late.
			int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
			if (window == null || window.getAllocationByteCount() < w * h * 4)
				window = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			else
				window.reconfigure(w, h, Bitmap.Config.ARGB_8888);
			window.eraseColor(Color.TRANSPARENT);
			windowCanvas.setBitmap(window);
			root.draw(windowCanvas);
			canvas.drawBitmap(window, 0, 0, null);
			canvas.restore();
		}
	}

	/** Sets the window's drawing time to this frame's, as the device's view root does before drawing. */
	private static void frameTime(View root) {
		try {
			Field attach = View.class.getDeclaredField("mAttachInfo");
			attach.setAccessible(true);
			Object info = attach.get(root);
			if (info == null)
				return;
			Field time = info.getClass().getDeclaredField("mDrawingTime");
			time.setAccessible(true);
			time.setLong(info, SystemClock.uptimeMillis());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void shot(String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Prints each shown view that has an id: id name, class, text. */
	public void views(PrintStream out) {
		for (View root : windows())
			print(root, out);
	}

	private void print(View v, PrintStream out) {
		if (!v.isShown())
			return;
		if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
			String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
			out.println(v.getResources().getResourceEntryName(v.getId()) + " " + v.getClass().getSimpleName() + text);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), out);
	}
}
