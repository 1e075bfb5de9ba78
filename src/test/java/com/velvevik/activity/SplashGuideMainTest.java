/*
 * Starts the app from the splash activity under Robolectric and follows it through the guide, the
 * main screen's four tabs and the update prompt. Each test can set the stub backend's version and
 * break chosen calls. Time only moves when the main looper is idled, so the splash delay is
 * checked to within 100 ms. launch() resets the guide flag, App.isWelcome and App.v, opens the
 * splash and idles past its delay, so tests begin on main with the version check done. Small
 * helpers read the next started activity, the guide dots, the update dialog and the one shown tab
 * fragment.
 */
package com.velvevik.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvevik.App;
import com.velvevik.Host;
import com.velvevik.activity.mine.RegistActivity_;
import com.velvevik.fragment.CallFragment_;
import com.velvevik.fragment.MineFragment_;
import com.velvevik.fragment.StatisticFragment_;
import com.velvevik.fragment.home.HomePageFragment_;
import com.velvevik.stub.server.BackendServer;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.view.CustomViewPager;
import com.velvevik.view.pager.BFImageCache;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;

/** J1 splash, J2 guide, J3 main shell with its update prompt, J23 the service and statistics tabs: from the launcher on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashGuideMainTest {

	/**
	 * Lets tests set the served app version and break single endpoints.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
	}

	@After
	public void tearDown() throws Exception {
		Host.cleanUp();
	}

	private static Intent splash() {
		return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity_.class);
	}

	private static void idle(long millis) {
		// Runs the main-looper tasks that fall due within the given time, moving the clock
		// forward; delays posted by the app fire only through this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Each call consumes one started intent and gives its class name, or null when nothing is
		// left.
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Starts the app as a later run does (guide done): the splash, then main 3 s on. */
	private static MainActivity_ launch() throws Exception {
		MyShareprefrence.setGuide(false);
		// Resets App.isWelcome and clears App.v, so the wait below sees this run's version reply
		// rather than one left from an earlier launch.
		App.isWelcome = true;
		App.v = null;
		Activity welcome = Host.open(splash());
		Host.waitUntil(() -> App.v != null);
		// 3000 ms is the splash delay, after which main is started.
		idle(3000);
		return (MainActivity_) Host.next(welcome);
	}

	private static void assertDots(Activity guide, int page) {
		int[] dots = { R.id.iv_point_one, R.id.iv_point_two, R.id.iv_point_three };
		for (int i = 0; i < 3; i++) {
			// getCreatedFromResId tells which drawable each dot's background came from; only the
			// dot for the current page may be point_on1.
			int shown = shadowOf(((ImageView) guide.findViewById(dots[i])).getBackground()).getCreatedFromResId();
			assertEquals("dot " + i + " on page " + page, i == page ? R.drawable.point_on1 : R.drawable.point_off1, shown);
		}
	}

	/** A picture has come: before it, the view shows a bitmap drawable without a bitmap. */
	private static boolean pictureShown(NetworkImageView picture) {
		// The second condition matters, since the view already holds a BitmapDrawable before the
		// picture arrives.
		return picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null;
	}

	/** The shown dialog asking for the update, or null. */
	private static Dialog updatePrompt() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView content = d.findViewById(R.id.tv_content);
			// The prompt is found by its content text, since other dialogs may have been shown
			// too; dismissed ones are skipped.
			if (d.isShowing() && content != null && content.getText().toString().equals("检测当前有新版本更新")) {
				return d;
			}
		}
		return null;
	}

	/** The one tab fragment shown in R.id.content. */
	private static Fragment shownTab(MainActivity_ main) {
		Fragment shown = null;
		for (Fragment f : main.fragments) {
			if (f.isAdded() && !f.isHidden()) {
				// Any second fragment that is added and not hidden fails here. The shown one's
				// view must sit directly inside R.id.content.
				assertNull("one tab at a time", shown);
				assertEquals(R.id.content, ((View) f.getView().getParent()).getId());
				shown = f;
			}
		}
		return shown;
	}

	@Test
	public void firstRunOpensTheGuideAndRecordsTheVersion() throws Exception {
		Activity welcome = Host.open(splash());
		// On a first run the splash finishes at once and starts the guide.
		assertTrue(welcome.isFinishing());
		assertEquals(GuideActivity_.class.getName(), started(welcome));
		Host.waitUntil(() -> App.v != null);
		assertEquals("1.0.0", App.v.getVersionName());
		assertTrue(App.v.getVersionURL().endsWith("/files/yprich-update.apk"));

		// the guide left unfinished, opening the app again in the same process goes to main alone
		Activity again = Host.open(splash());
		assertEquals(MainActivity_.class.getName(), started(again));
		// Exactly one activity was started, so a second read finds nothing.
		assertNull(started(again));
	}

	@Test
	public void laterRunShowsThePictureThenMainAfterThreeSeconds() throws Exception {
		MyShareprefrence.setGuide(false);
		// The start is taken before the splash is built, so the 2900 ms check below is measured
		// from its creation, not from when the picture arrived.
		long start = SystemClock.uptimeMillis();
		WelcomeActivity_ welcome = Robolectric.buildActivity(WelcomeActivity_.class, splash()).setup().get();
		NetworkImageView picture = welcome.findViewById(R.id.iv_pic);
		// Volley hands pictures over in 100 ms batches: let some time pass each round
		Host.waitUntil(() -> {
			idle(10);
			return pictureShown(picture) && App.v != null;
		});
		assertTrue(picture.getImageURL().endsWith("/files/picture.png"));
		assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);

		// Idles up to 100 ms before three seconds from start, when nothing may have started yet;
		// 100 ms more and main must have started.
		idle(start + 2900 - SystemClock.uptimeMillis());
		assertNull(started(welcome));
		idle(100);
		assertEquals(MainActivity_.class.getName(), started(welcome));
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void versionCheckTheNetworkDropsStillLetsThePictureLoad() throws Exception {
		server.breakCalls("data/getVersion");
		BFImageCache.getInstance().evictAll(); // the picture must come over the network, not from an earlier test
		MyShareprefrence.setGuide(false);
		NetworkImageView picture = Robolectric.buildActivity(WelcomeActivity_.class, splash()).setup().get().findViewById(R.id.iv_pic);
		Host.waitUntil(() -> {
			idle(10);
			return pictureShown(picture);
		});
		// With the version call broken App.v stays null, yet the picture still loads, so one
		// request does not wait on the other.
		assertNull(App.v);
	}

	@Test
	public void hiddenSplashWaitsAgainAndASecondPassGoesStraightToMain() throws Exception {
		MyShareprefrence.setGuide(false);
		ActivityController<WelcomeActivity_> controller = Robolectric.buildActivity(WelcomeActivity_.class, splash()).setup();
		idle(2000);
		// The splash is stopped at 2000 ms and kept hidden for 5000 ms without starting anything.
		// After the restart it waits a full 3000 ms again: nothing at 2000, main by 3000.
		controller.pause().stop();
		idle(5000);
		assertNull(started(controller.get()));
		controller.restart().start().resume();
		idle(2000);
		assertNull(started(controller.get()));
		idle(1000);
		assertEquals(MainActivity_.class.getName(), started(controller.get()));

		// opening the splash again in the same process skips it
		Activity again = Host.open(splash());
		assertTrue(again.isFinishing());
		assertEquals(MainActivity_.class.getName(), started(again));
	}

	@Test
	public void guidePagesWithDotsEndInMain() throws Exception {
		Activity guide = Host.next(Host.open(splash()));
		CustomViewPager pager = guide.findViewById(R.id.vp);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertDots(guide, 0);

		// a swipe to the left turns the page, and the dots follow
		pager.beginFakeDrag();
		// Drags 60% of the width to the left; after the settle the pager must be on page 1.
		pager.fakeDragBy(-pager.getWidth() * 0.6f);
		pager.endFakeDrag();
		Host.settle(300);
		assertEquals(1, pager.getCurrentItem());
		assertDots(guide, 1);

		// The click views jump straight to a page, click3 to 2, click1 to 0 and click2 to 1, and
		// each jump moves the dots too.
		guide.findViewById(R.id.click3).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertDots(guide, 2);
		guide.findViewById(R.id.click1).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertDots(guide, 0);
		guide.findViewById(R.id.click2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertDots(guide, 1);

		guide.findViewById(R.id.click3).performClick();
		Host.settle(300);
		assertTrue(Host.visibleText(guide).contains("开启您的理财之旅"));
		guide.findViewById(R.id.btn_go).performClick();
		assertTrue(guide.isFinishing());
		// Leaving through the go button sets the guide flag to false, the same value launch() sets
		// for a later run.
		assertFalse(MyShareprefrence.getGuide());
		assertTrue(Host.next(guide) instanceof MainActivity_);
	}

	@Test
	public void guideLastPageCanOpenRegistration() throws Exception {
		Activity guide = Host.next(Host.open(splash()));
		guide.findViewById(R.id.click3).performClick();
		Host.settle(300);
		guide.findViewById(R.id.btn_regist).performClick();
		assertTrue(guide.isFinishing());
		assertFalse(MyShareprefrence.getGuide());
		Intent regist = shadowOf(guide).getNextStartedActivity();
		assertEquals(RegistActivity_.class.getName(), regist.getComponent().getClassName());
		// getIntExtra falls back to 0, so a missing other extra fails this check.
		assertEquals(1, regist.getIntExtra("other", 0));
	}

	@Test
	public void fourTabsSwapTheContentAndBackExits() throws Exception {
		MainActivity_ main = launch();
		assertNull(updatePrompt());
		assertTrue(shownTab(main) instanceof HomePageFragment_);
		RadioButton home = main.findViewById(R.id.rbtn_home), statistic = main.findViewById(R.id.rbtn_statistic);

		statistic.performClick();
		assertTrue(shownTab(main) instanceof StatisticFragment_);
		// MainActivity.status follows the tab: home 0, statistic 1, call 2, mine 3.
		assertEquals(1, MainActivity.status);
		// the checked tab reads in another colour than the others
		assertNotEquals(home.getCurrentTextColor(), statistic.getCurrentTextColor());
		main.findViewById(R.id.rbtn_call).performClick();
		assertTrue(shownTab(main) instanceof CallFragment_);
		assertEquals(2, MainActivity.status);
		main.findViewById(R.id.rbtn_mine).performClick();
		assertTrue(shownTab(main) instanceof MineFragment_);
		assertEquals(3, MainActivity.status);
		home.performClick();
		assertTrue(shownTab(main) instanceof HomePageFragment_);
		assertEquals(0, MainActivity.status);

		// a screen that sets the status and opens main again gets that tab
		MainActivity.status = 1;
		main.startActivity(new Intent(main, MainActivity_.class));
		// The started intent goes straight to onNewIntent, as when a running main is brought
		// forward; the status of 1 set above selects the statistic tab.
		main.onNewIntent(shadowOf(main).getNextStartedActivity());
		assertTrue(statistic.isChecked());
		assertTrue(shownTab(main) instanceof StatisticFragment_);

		// One back press is enough to finish main.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerVersionDownloadsThePackageForTheInstaller() throws Exception {
		// Version 2 with a second value of 0 brings up the prompt; the cancel test shows that this
		// kind of prompt can be dismissed.
		server.setAppVersion(2, 0);
		MainActivity_ main = launch();
		Dialog prompt = updatePrompt();
		assertNotNull(prompt);
		assertEquals("更新", ((TextView) prompt.findViewById(R.id.btn_right)).getText().toString());
		prompt.findViewById(R.id.btn_right).performClick();
		assertFalse(prompt.isShowing());

		// Accepting starts a download shown in a progress dialog, which closes when it is done.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Host.waitUntil(() -> !progress.isShowing());
		byte[] served;
		try (InputStream in = getClass().getResourceAsStream("/stub-server/files/yprich-update.apk")) {
			served = in.readAllBytes();
		}
		// Max and progress both equal the size of the file the stub serves, so the whole package
		// was counted.
		assertEquals(served.length, progress.getMax());
		assertEquals(served.length, progress.getProgress());

		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer reads the package through the intent's content URI, which needs the read
		// grant.
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// what the installer reads through the lent address is the package the server served
		// (left open: closing a provider's stream needs java.io opened to Robolectric on Java 17)
		assertArrayEquals(served, main.getContentResolver().openInputStream(install.getData()).readAllBytes());
		assertFalse(main.isFinishing());
	}

	@Test
	public void cancelKeepsAnOptionalUpdateAndExitsAForcedOne() throws Exception {
		server.setAppVersion(1, 1);
		MainActivity_ main = launch();
		// A served version equal to the installed one must not prompt at all.
		assertNull("the same version asks nothing", updatePrompt());
		main.finish();

		server.setAppVersion(2, 0);
		main = launch();
		Dialog prompt = updatePrompt();
		assertEquals("取消", ((TextView) prompt.findViewById(R.id.btn_left)).getText().toString());
		prompt.findViewById(R.id.btn_left).performClick();
		assertFalse(prompt.isShowing());
		assertFalse(main.isFinishing());
		main.finish();

		server.setAppVersion(2, 1);
		main = launch();
		prompt = updatePrompt();
		prompt.findViewById(R.id.btn_left).performClick();
		assertFalse(prompt.isShowing());
		// With a second value of 1, the same cancel finishes main, so this update cannot be
		// declined.
		assertTrue(main.isFinishing());
	}

	@Test
	public void callTabDialsTheHotlineAndStatisticTabShows() throws Exception {
		MainActivity_ main = launch();
		main.findViewById(R.id.rbtn_call).performClick();
		String shown = Host.visibleText(main);
		assertTrue(shown, shown.contains("客服热线") && shown.contains("400-000-0000"));
		main.findViewById(R.id.btn_call).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI keeps only the digits of the hotline shown on screen.
		assertEquals("tel:4000000000", dial.getDataString());

		main.findViewById(R.id.rbtn_statistic).performClick();
		shown = Host.visibleText(main);
		assertTrue(shown, shown.contains("统计") && shown.contains("暂无统计数据"));
		// After switching tabs, the call tab's text must no longer be visible.
		assertFalse(shown, shown.contains("客服热线"));
	}
}
