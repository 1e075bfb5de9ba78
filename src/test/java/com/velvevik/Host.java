package com.velvevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevik.activity.MainActivity;
import com.velvevik.activity.mine.LoginActivity_;
import com.velvevik.api.URLRoot;
import com.velvevik.fragment.home.HomePageFragment;
import com.velvevik.stub.server.BackendServer;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.volley.base.SingleRequestQueue;
import com.yp.yprich.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** What the start and the tests share: the replacement server the app points at, waiting on the main looper, and reading a screen. */
public final class Host {

	/** The seeded customer (stubs/server/resources/stub-server/seed.json). */
	public static final String PHONE = "13800000001", PASSWORD = "abc12345", TRADE_PASSWORD = "123456";

	private static BackendServer server;

	private Host() {
	}

	/**
	 * Starts the replacement server once and points the app at it before anything loads URLRoot. Each call gives fresh
	 * server state and a freshly installed app: the app's statics, stored preferences and request queue outlive one
	 * Robolectric test (a reply still under way when a test ends would hold back the same request in the next).
	 */
	public static BackendServer server() throws Exception {
		if (server == null) {
			server = BackendServer.start(0);
			URLRoot.PATHS.FORMAL_API_PATH = server.baseUrl();
		}
		server.reset();
		Field queue = requestQueue();
		if (queue.get(null) != null) {
			((SingleRequestQueue) queue.get(null)).getRuquestQueue().stop();
			queue.set(null, null);
		}
		MyShareprefrence.mysp.edit().clear().commit();
		App.userInfo = null;
		App.backCard = null;
		App.v = null;
		App.isWelcome = true;
		MainActivity.status = 0;
		HomePageFragment.tagProjectType = 0;
		return server;
	}

	/**
	 * Ends what a test leaves running: the app's pending calls are cancelled and its windows stop, as when the app goes
	 * to the background, so that they lay nothing out. Else a late reply, or a timer of the app touching a view, lays out
	 * an old screen while Robolectric sets up the next test, before that test has an application, and fails it.
	 */
	public static void cleanUp() throws Exception {
		Field queue = requestQueue();
		if (queue.get(null) != null) {
			((SingleRequestQueue) queue.get(null)).getRuquestQueue().cancelAll(request -> true);
		}
		WindowManagerGlobal.getInstance().setStoppedState(null, true);
	}

	/** The app's single request queue, which it keeps in a static field. */
	private static Field requestQueue() throws NoSuchFieldException {
		Field queue = SingleRequestQueue.class.getDeclaredField("mInstance");
		queue.setAccessible(true);
		return queue;
	}

	/** Signs the seeded customer in through the login screen, as a user does; returns the main screen it opens. */
	public static Activity signIn() throws Exception {
		return signIn(PHONE);
	}

	/** Signs a seeded customer in through the login screen (each has the login password PASSWORD). */
	public static Activity signIn(String phone) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		type(login, R.id.et_tel, phone);
		type(login, R.id.et_pwd, PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		waitUntil(login::isFinishing);
		return next(login);
	}

	/** Signs a customer in and opens the mine tab once it has loaded. */
	public static Activity mineTab(String phone) throws Exception {
		Activity main = signIn(phone);
		main.findViewById(R.id.rbtn_mine).performClick();
		waitUntil(() -> text(main, R.id.tv_auth_realname).length() > 0);
		settle(500);
		return main;
	}

	/** The user returns to a screen that was covered: it pauses and resumes (and reloads what it loads then). */
	public static void comeBack(Activity activity) {
		Instrumentation host = ReflectionHelpers.getField(activity, "mInstrumentation");
		host.callActivityOnPause(activity);
		host.callActivityOnResume(activity);
		settle(500);
	}

	/** Types the password into the trade-password dialog on top and presses pay. */
	public static void tradePassword(String password) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_pwd)).setText(password);
		d.findViewById(R.id.btn_pay).performClick();
	}

	/** What another device of the signed-in customer does: a call to the server with the same ticket, which must succeed. */
	public static String post(String path, String json) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("atoken", MyShareprefrence.getTicket());
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			if (!reply.startsWith("{\"result\":0")) {
				throw new AssertionError(reply);
			}
			return reply;
		}
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String title(Activity screen) {
		return text(screen, R.id.tv_title);
	}

	/** The text of the notice or choice dialog on top, or null when none is showing. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		View content = d == null ? null : d.findViewById(R.id.tv_content);
		return d != null && d.isShowing() && content != null ? ((TextView) content).getText().toString() : null;
	}

	/** Runs the main looper until the condition holds, or fails after 15 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Opens the screen an intent names as Android does: one that finishes while it is created is not started or resumed. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		return controller.get();
	}

	/** Opens the screen that the given one started last, or null when it started none. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : open(intent);
	}

	/** A finger swipes the view's content from one height to another. */
	public static void drag(View v, float fromY, float toY) {
		long t0 = SystemClock.uptimeMillis(), t = t0;
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			t += 30;
			v.dispatchTouchEvent(MotionEvent.obtain(t0, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t0, t + 30, MotionEvent.ACTION_UP, x, toY, 0));
		// small steps: the list's fling runs frame by frame
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Scrolling a paged list to the end fails to load the next page; the network comes back and the user scrolls to the end again. */
	public static void failNextPageThenScrollAgain(ListView lv, String path) {
		server.breakCalls(path);
		lv.smoothScrollBy(100000, 0);
		TextView footer = (TextView) lv.findViewById(R.id.textView1);
		View spinner = lv.findViewById(R.id.progressBar1);
		waitUntil(() -> "加载中".equals(footer.getText().toString()) && spinner.getVisibility() == View.GONE);
		server.mendCalls(path);
		lv.smoothScrollBy(-100000, 0);
		waitUntil(() -> lv.getFirstVisiblePosition() == 0);
		lv.smoothScrollBy(100000, 0);
	}

	/** Lets the given time pass on the main looper's clock and in real time, so that replies and their pictures arrive. */
	public static void settle(long millis) {
		for (long waited = 0; waited < millis; waited += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The text of every shown TextView (buttons and fields included), one per line. */
	public static String visibleText(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The texts of the row at a ListView position (headers counted), as a user reads it. */
	public static String rowText(ListView lv, int position) {
		return rowText(lv.getAdapter().getView(position, null, lv));
	}

	/** The texts of a row's views, joined in order. */
	public static String rowText(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.append(rowText(((ViewGroup) v).getChildAt(i)));
		}
		return out.toString();
	}

	/** Draws the activity's window into target/&lt;name&gt;.png. */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
