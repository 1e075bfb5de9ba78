/*
 * Exercises the home tab of MainActivity_ under Robolectric against the stub backend that
 * Host.server() starts. This covers the product rows, the banner pager and its dots, the notice
 * board, paging and pull-to-refresh, the sorters and the transfer list, and the pages a row opens.
 * Row access goes through shared helpers. waitForRows and waitForFirst wait for the list to
 * settle; rows and opened read adapter positions, which count two headers before the products and
 * one footer after them; text, dial and litDot read what a view shows or draws. Legacy graphics
 * mode lets canvas text be recorded. One test moves the default time zone, and restoreZone puts it
 * back.
 */
package com.velvevik.home;

import static com.velvevik.Host.drag;
import static com.velvevik.Host.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.Host;
import com.velvevik.activity.MainActivity_;
import com.velvevik.activity.MyWebActivity;
import com.velvevik.activity.NoticeActivity_;
import com.velvevik.activity.SafetyAssuranceActivity_;
import com.velvevik.activity.mine.LoginActivity_;
import com.velvevik.activity.product.ProjectDetailsActivity_;
import com.velvevik.bean.BillData;
import com.velvevik.stub.server.BackendServer;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.view.pager.AutoScrollViewPager;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** J4 home: the product list with its banner, sorters, paging, refresh and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeTest {

	private BackendServer server;
	/**
	 * The default zone as it was when the test instance was made; restoreZone resets it because
	 * the sorter test moves the local clock.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		// a finger on the screen puts the window in touch mode, where the list keeps no selected row
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@After
	public void tearDown() throws Exception {
		Host.cleanUp();
	}

	@Test
	public void homeShowsProductsBannerNoticesAndSafety() throws Exception {
		// On a first run, the home screen opens with a picture dialog; tapping its image closes it
		// before the list is read.
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		Dialog picture = ShadowDialog.getLatestDialog();
		assertTrue(picture.isShowing());
		picture.findViewById(R.id.iv_first_show).performClick();
		assertFalse(picture.isShowing());
		// Ten products from the first page, plus the two headers and the footer.
		ListView list = waitForRows(main, 10);

		List<View> rows = rows(list);
		View presale = rows.get(0);
		assertEquals("银票宝-HP014（预售）", text(presale, R.id.tv_billname));
		assertEquals("8.2", text(presale, R.id.tv_apr));
		assertEquals("30", text(presale, R.id.tv_day));
		// The presale row shows its countdown and hides the sale frame; the open row below is the
		// reverse.
		assertEquals(View.VISIBLE, presale.findViewById(R.id.rl_time_counter).getVisibility());
		assertEquals(View.GONE, presale.findViewById(R.id.fl_sale).getVisibility());
		View open = rows.get(1);
		assertEquals("盈家宝-HP013", text(open, R.id.tv_billname));
		assertEquals("75", text(open, R.id.tv_day));
		assertEquals("0", text(open, R.id.tv_investmentCount));
		assertEquals("立即抢购", text(open, R.id.btn_product_bug));
		assertEquals(View.VISIBLE, open.findViewById(R.id.fl_sale).getVisibility());
		assertEquals(View.GONE, open.findViewById(R.id.rl_time_counter).getVisibility());

		// the banner: three pages with a dot each, turning by itself; a tap opens the banner's page
		AutoScrollViewPager banner = main.findViewById(R.id.poster_pager);
		LinearLayout dots = main.findViewById(R.id.points);
		// One dot per banner page; the dots fill in only once the banners arrive, so the test
		// waits for three.
		Host.waitUntil(() -> dots.getChildCount() == 3);
		assertEquals(0, litDot(dots));
		assertTrue(((NetworkImageView) currentPage(banner)).getImageURL().endsWith("/files/banner.png"));
		// Nine idle seconds take the pager to the last page (dot 2); four more wrap it back to the
		// first, so auto-scroll cycles rather than stopping at the end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(2, litDot(dots));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, litDot(dots));
		currentPage(banner).performClick();
		Activity web = Host.next(main);
		// A banner tap opens a web page that loads the banner's own address, pages/1 under the
		// stub server's base URL.
		assertEquals(server.baseUrl() + "pages/1", shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertTrue(Host.visibleText(web).contains("新手专享"));
		// a link into the app that lacks some of its parameters is not followed
		WebView webView = web.findViewById(R.id.webView1);
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "velvevik:share?command=share&title=新手专享"));

		// the notice board lists the same promotions and opens each one's page
		main.findViewById(R.id.rl_right).performClick();
		Activity notices = Host.next(main);
		assertEquals(NoticeActivity_.class.getName(), notices.getComponentName().getClassName());
		ListView board = notices.findViewById(R.id.promotion_list_pull_refresh_view);
		// The board is filled by a server call; the short idle then lets its rows lay out, so
		// their text can be read.
		Host.waitUntil(() -> board.getCount() == 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(Host.visibleText(notices).contains("活动公告板\n新手专享\n银票活动\n安全保障"));
		// Position 1 is the second promotion, so its page is pages/2, and its title is passed as
		// an extra.
		board.performItemClick(board.getChildAt(1), 1, 1);
		Intent page = shadowOf(notices).getNextStartedActivity();
		assertEquals(MyWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "pages/2", page.getStringExtra("url"));
		assertEquals("银票活动", page.getStringExtra("title"));

		main.findViewById(R.id.ll_security_guide).performClick();
		Activity safety = Host.next(main);
		assertEquals(SafetyAssuranceActivity_.class.getName(), safety.getComponentName().getClassName());
		assertTrue(Host.visibleText(safety).startsWith("安全保障\n"));

		// the picture shows on the first run only
		Robolectric.buildActivity(MainActivity_.class).setup();
		// A second MainActivity_ set up on the same preferences shows no other dialog with the
		// first-run image.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d != picture && d.findViewById(R.id.iv_first_show) != null));

		// a notice board that cannot load ends its waiting and says why
		server.breakCalls("image/load");
		// With image/load broken, the board's loading dialog must be dismissed and its dg field
		// cleared, and the error text shown in a dialog.
		main.findViewById(R.id.rl_right).performClick();
		Activity broken = Host.next(main);
		Host.waitUntil(() -> "网络繁忙,请稍后重试".equals(Host.dialogText()));
		assertNull(((NoticeActivity_) broken).dg);
	}

	@Test
	public void pagingPullToRefreshAndBackToTop() throws Exception {
		// Turns the first-run picture off, so the list can be used without closing a dialog first.
		MyShareprefrence.setShowHomeImge(false);
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		ListView list = waitForRows(main, 10);
		TextView footer = main.findViewById(R.id.textView1);
		assertEquals("上滑加载更多", footer.getText().toString());
		View toTop = main.findViewById(R.id.iv_to_top);
		assertEquals(View.INVISIBLE, toTop.getVisibility());

		PullToRefreshListView pull = main.findViewById(R.id.product_list_pull_refresh_view);
		// Two upward drags from y 1000 to 100 reach the list end and load page two: 10 + 4 = 14
		// products, after which the footer reads 没有更多.
		drag(pull, 1000, 100);
		drag(pull, 1000, 100);
		waitForRows(main, 14);
		assertEquals("没有更多", footer.getText().toString());
		List<View> rows = rows(list);
		assertEquals("银票宝-HP001", text(rows.get(10), R.id.tv_billname));
		assertEquals("立即抢购", text(rows.get(10), R.id.btn_product_bug));
		assertEquals("盈家宝-HP006", text(rows.get(11), R.id.tv_billname));
		assertEquals("标的已满", text(rows.get(11), R.id.btn_product_bug));
		assertEquals(View.VISIBLE, toTop.getVisibility());

		// the last page reached, scrolling on asks for nothing more
		drag(pull, 1000, 100);
		// A third drag after the last page must ask for nothing, so the count is still 14 once the
		// main looper has run for a while.
		Host.settle(500);
		assertEquals(14, rows(list).size());

		toTop.performClick();
		// The jump to the top is animated; a second of idling lets it finish before the first
		// visible position is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(View.INVISIBLE, toTop.getVisibility());

		// pulling down reloads the first page in place of the two
		drag(pull, 100, 700);
		waitForRows(main, 10);
		assertEquals("上滑加载更多", footer.getText().toString());
		assertEquals("银票宝-HP014（预售）", text(rows(list).get(0), R.id.tv_billname));
	}

	@Test
	public void sortersAskTheServerForTheirOrder() throws Exception {
		Activity main = Host.signIn();
		ListView list = waitForRows(main, 10);
		TextView rate = main.findViewById(R.id.tv_annual_income), term = main.findViewById(R.id.tv_project_duration);

		// The tests expect each sorter to toggle: rate first puts HP011 on top, rate again HP010;
		// term first puts the 7-day HP010 on top, term again the 365-day HP011.
		rate.performClick();
		waitForFirst(list, "金穗宝-HP011", "金穗宝-HP004");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// 30000 of its 300000 are taken
		assertEquals("10%", dial(list.getChildAt(3)));
		rate.performClick();
		waitForFirst(list, "银票宝-HP010", "安盈宝-HP005");
		term.performClick();
		waitForFirst(list, "银票宝-HP010", "银票宝-HP007");
		assertEquals("7", text(rows(list).get(0), R.id.tv_day));
		term.performClick();
		waitForFirst(list, "金穗宝-HP011", "金穗宝-HP004");
		assertEquals("365", text(rows(list).get(0), R.id.tv_day));

		// nothing is offered for transfer yet: the transfer sorter shows no rows
		main.findViewById(R.id.tv_transfer_project).performClick();
		// Zero products still leaves three entries (two headers and the footer), so an empty
		// transfer list is waited for as a count of 3.
		waitForRows(main, 0);
		// pulled down, it finds none again and its pull header closes
		drag(main.findViewById(R.id.product_list_pull_refresh_view), 100, 700);
		Host.waitUntil(() -> !Host.visibleText(main).contains("正在刷新"));

		// the seeded customer offers part of an order; the transfer sorter lists it with its days left
		post("order/transfer", "{\"userId\":\"1\",\"billOrderId\":\"1\",\"money\":\"1000\",\"creditDay\":\"3\"}");
		main.findViewById(R.id.tv_transfer_project).performClick();
		waitForRows(main, 1);
		View credit = rows(list).get(0);
		assertEquals("银企通-HP003", text(credit, R.id.tv_billname));
		assertEquals(View.INVISIBLE, credit.findViewById(R.id.iv_piao).getVisibility());
		// Position 2 is the only transfer row; its details are opened with tagProjectType 1.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(1, details.getIntExtra("tagProjectType", -1));

		main.findViewById(R.id.tv_all).performClick();
		waitForFirst(list, "银票宝-HP014（预售）", "盈家宝-HP013");
		assertEquals(10, rows(list).size());

		// with the local clock at 01:00, bought-out product 1010 ends its interest 11 days 21 hours on: 11 calendar
		// days, counted as the transfer details count them
		long now = System.currentTimeMillis(), day = Duration.ofDays(1).toMillis();
		// shift is how far 01:00 lies ahead of now, modulo one day; for example, at 15:30 UTC it
		// is 9.5 h. Shifts over half a day become negative, so the offset stays within ±12 h.
		long shift = Math.floorMod(Duration.ofHours(1).toMillis() - now, day);
		// The shift is cut to whole minutes and used as the default zone's offset, so the app's
		// local clock reads 01:00 (here UTC+09:30).
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) ((shift > day / 2 ? shift - day : shift) / 60_000) * 60)));
		// Buys 50000 of product 1010 and keeps the server's orderId, so that order can be offered
		// for transfer next.
		String order = JSON.parseObject(post("invest/order", "{\"userId\":\"1\",\"projectId\":\"1010\",\"money\":\"50000\"}"))
				.getJSONObject("data").getString("orderId");
		post("order/transfer", "{\"userId\":\"1\",\"billOrderId\":\"" + order + "\",\"money\":\"1000\",\"creditDay\":\"3\"}");
		main.findViewById(R.id.tv_transfer_project).performClick();
		waitForFirst(list, "银票宝-HP010", "银企通-HP003");
		// At 01:00 local time, an end 11 days 21 hours later falls 11 calendar days on, and the
		// row shows 11.
		assertEquals("11", text(rows(list).get(0), R.id.tv_day));
	}

	@Test
	public void aFailedFirstLoadLeavesNoLoadingDialog() throws Exception {
		MyShareprefrence.setShowHomeImge(false);
		// With bill/find broken, the first page fails. The footer hides, and after the looper has
		// run for three seconds, no loading dialog may still be showing.
		server.breakCalls("bill/find");
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		View footer = (View) main.findViewById(R.id.textView1).getParent();
		Host.waitUntil(() -> footer.getVisibility() == View.GONE);
		Host.settle(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading == null || !loading.isShowing());
	}

	@Test
	public void eachRowOpensItsOwnProductAndTheCountdownSpansDays() throws Exception {
		MyShareprefrence.setShowHomeImge(false);
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		ListView list = waitForRows(main, 10);

		// rows sit after the pull header (0) and the banner header (1); the footer follows the last
		assertEquals("银票宝-HP014（预售）", opened(main, list, 2));
		assertEquals("红利宝-HP002", opened(main, list, 11));
		// Taps on the banner header and the footer start nothing.
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 12, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		// buying asks a visitor to sign in first
		rows(list).get(1).findViewById(R.id.btn_product_bug).performClick();
		assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// product 1014 opens 36 hours after the server state loads: the countdown keeps the whole days
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View presale = list.getChildAt(2);
		Host.waitUntil(() -> !text(presale, R.id.ll_time_container).isEmpty());
		String shown = text(presale, R.id.ll_time_container);
		// 36 hours are shown as hours, not days: 35:59 plus whatever seconds have ticked away.
		assertTrue(shown, shown.matches("35:59:[0-5][0-9]"));
	}

	/**
	 * Scrolls a position into view and taps it with id position − 2, the row's index among the
	 * products. It checks that the started ProjectDetailsActivity_ carries that row's BillData,
	 * then returns the name.
	 */
	private static String opened(Activity main, ListView list, int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Children are indexed from the first visible position, not from the adapter start.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, position - 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity_.class.getName(), intent.getComponent().getClassName());
		assertEquals(text(row, R.id.tv_billname), ((BillData) intent.getSerializableExtra("invest")).getBillName());
		return text(row, R.id.tv_billname);
	}

	/** Waits until the list holds the given number of product rows. */
	private static ListView waitForRows(Activity main, int count) {
		// The count includes the pull header, the banner header and the footer, hence count + 3
		// (10 products → 13).
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.product_list_pull_refresh_view)).getRefreshableView();
		Host.waitUntil(() -> list.getCount() == count + 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list;
	}

	private static void waitForFirst(ListView list, String first, String second) {
		// A count over 4 means at least two products, so rows(list).get(1) exists before the names
		// are compared.
		Host.waitUntil(() -> list.getCount() > 4 && first.equals(text(rows(list).get(0), R.id.tv_billname))
				&& second.equals(text(rows(list).get(1), R.id.tv_billname)));
	}

	/** The product rows as the list shows them, made by its adapter. */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		// Builds each product row afresh from the adapter (no recycled view), so rows scrolled off
		// screen can be read too; positions run from 2 up to the one before the footer.
		for (int p = 2; p < list.getCount() - 1; p++) {
			rows.add(list.getAdapter().getView(p, null, list));
		}
		return rows;
	}

	private static String text(View parent, int id) {
		View v = parent.findViewById(id);
		if (v instanceof ViewGroup) {
			// For a container such as the countdown, this reads its first child's text; an empty
			// container reads as "".
			return ((ViewGroup) v).getChildCount() == 0 ? "" : ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
		}
		return ((TextView) v).getText().toString();
	}

	/** What the row's progress dial draws. */
	private static String dial(View row) {
		View dial = row.findViewById(R.id.progress);
		// The dial is drawn onto a bitmap of its own size, and the first text the recorded canvas
		// saw is returned.
		Canvas canvas = new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888));
		dial.draw(canvas);
		return shadowOf(canvas).getDrawnTextEvent(0).text;
	}

	private static int litDot(LinearLayout dots) {
		int lit = -1;
		for (int i = 0; i < dots.getChildCount(); i++) {
			// A dot is lit when its drawable came from point_on; the assertion fails if more than
			// one is lit, and -1 means none is.
			if (shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.point_on) {
				assertEquals(-1, lit);
				lit = i;
			}
		}
		return lit;
	}

	/** The page in view: the pager moves its pages without drawing here, so it is found by the current item. */
	private static View currentPage(AutoScrollViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page in view is the child laid out at currentItem × pager width.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}
}
