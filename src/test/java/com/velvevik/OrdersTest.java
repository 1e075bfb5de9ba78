/*
 * Exercises the order screens against the stub backend, keeping the server handle so that single
 * endpoints can be made to fail. The tests open the pending-repayment list from the mine tab and
 * follow an order into details, transfer, refund and the trade list. They check figures, toasts,
 * started intents and dialogs along the way. Host.post seeds orders and refunds before a screen
 * opens, which changes the totals and list lengths the tests expect. The private helpers at the
 * end open the pending screen once its first page has loaded, drive the pay dialog, and unwrap the
 * pull-to-refresh list and its header-wrapped adapter.
 */
package com.velvevik;

import static com.velvevik.Host.post;
import static com.velvevik.Host.rowText;
import static com.velvevik.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.activity.mine.OrderActivity_;
import com.velvevik.activity.order.OrderTransferActivity_;
import com.velvevik.activity.product.CFCAProtocolsActivity_;
import com.velvevik.activity.transaction.RefundActivity_;
import com.velvevik.stub.server.BackendServer;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J16 orders: the pending-repayment list and total, order details, transfer (checks, estimate, trade password) to
 * the home tab's transfer list, refund, and the trade list with its filter and paging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersTest {

	/**
	 * Kept so that a test can break chosen endpoints, as the network test does for order/transfer.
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

	@Test
	public void pendingOrderOpensDetailsAndIsTransferredToTheHomeTransferList() throws Exception {
		Activity main = Host.signIn();

		Activity pending = pendingScreen(main);
		ListView lv = list(pending, R.id.lv);
		// pendingScreen has already waited for the first page, so the total is read without
		// polling.
		assertEquals("35526.830", text(pending, R.id.tv_payment));
		// newest first: orders 2, 3, 1; row 0 of the ListView is the pull header
		assertTrue(rowText(lv, 3).contains("¥20000.00"));
		// Position 3 is the third order below the header, which is order 1 in the newest-first
		// order noted above; the orderId extra confirms this.
		lv.performItemClick(null, 3, 3);
		Activity details = Host.next(pending);
		assertEquals("1", details.getIntent().getStringExtra("orderId"));
		// Details arrive asynchronously; an empty title means the reply has not come yet.
		Host.waitUntil(() -> text(details, R.id.tv_details_title).length() > 0);
		assertEquals("银企通-HP003", text(details, R.id.tv_details_title));
		assertEquals("20000", text(details, R.id.tv_invest_money));
		// The figures agree with each other: 20000 invested, less the 20 red packet and 0 yin
		// piao, gives the 19980 rest.
		assertEquals("19980", text(details, R.id.tv_order_detail_amount_rest));
		assertEquals("20", text(details, R.id.tv_order_detail_red_packet));
		assertEquals("0", text(details, R.id.tv_order_detail_yin_piao));
		assertEquals("9%", text(details, R.id.tv_income));
		assertEquals("90天", text(details, R.id.tv_druation));
		// 20000 × 9% × 90 ÷ 365 = 443.835…, which is shown to two places as 443.83.
		assertEquals("¥443.83", text(details, R.id.tv_return_income));
		String orderNo = text(details, R.id.tv_order_num);
		// The pattern fixes the prefix and eight digits, then ends in the order id padded to six
		// digits: 000001 for order 1.
		assertTrue(orderNo, orderNo.matches("YP\\d{8}000001"));

		// The copy button must confirm with a toast and put exactly the shown order number on the
		// clipboard.
		details.findViewById(R.id.tv_order_num_copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(orderNo, clip.getPrimaryClip().getItemAt(0).getText().toString());
		details.findViewById(R.id.ll_cfca).performClick();
		// getNextStartedActivity takes the intent that details started. Host.open then launches it
		// so the WebView's loaded page can be checked.
		Intent cfca = shadowOf(details).getNextStartedActivity();
		assertEquals(CFCAProtocolsActivity_.class.getName(), cfca.getComponent().getClassName());
		assertEquals("2", cfca.getStringExtra("projectType"));
		WebView agreement = Host.open(cfca).findViewById(R.id.wb_view);
		assertTrue(shadowOf(agreement).getLastLoadedUrl().endsWith("/pure.jsp"));

		details.findViewById(R.id.tv_transfer_btn).performClick();
		// Pressing transfer finishes details at once, and the transfer screen is the activity it
		// started.
		assertTrue(details.isFinishing());
		Activity transfer = Host.next(details);
		Host.waitUntil(() -> text(transfer, R.id.tv_transfer_money_new).length() > 0);
		assertEquals("20000", text(transfer, R.id.tv_transfer_money_new));
		assertEquals("9%", text(transfer, R.id.tv_transfer_income_older));
		assertEquals("7.5%", text(transfer, R.id.tv_transfer_income_new));
		((EditText) transfer.findViewById(R.id.et_transfer_money)).setText("5000");
		// The estimate falls as the amount rises. Empty gives 295.89, 999 gives 288.29, 5000 gives
		// 257.87, and the capped 20000 gives 143.83.
		assertEquals("¥ 257.87", text(transfer, R.id.tv_transfer_invest_money));
		// A term must be picked before sure; without one, the check order shown in the next test
		// stops at the term prompt.
		transfer.findViewById(R.id.rb_transfer_3_day).performClick();
		transfer.findViewById(R.id.tv_transfer_sure).performClick();
		pay(Host.TRADE_PASSWORD);
		// A successful transfer finishes this screen and starts the credit details screen read
		// next.
		Host.waitUntil(transfer::isFinishing);
		assertEquals("转让成功", ShadowToast.getTextOfLatestToast());

		Activity credit = Host.next(transfer);
		Host.waitUntil(() -> text(credit, R.id.tv_details_title).length() > 0);
		assertEquals("银企通-HP003", text(credit, R.id.tv_details_title));
		assertEquals("20000", text(credit, R.id.tv_invest_money_credit));
		assertEquals("5000", text(credit, R.id.tv_rest_money_credit));
		assertEquals("7.5%", text(credit, R.id.tv_real_apr_credit));
		assertEquals("60天", text(credit, R.id.tv_day_credit));
		// The credit screen keeps the original order number, so it can be traced back to the order
		// copied earlier.
		assertEquals(orderNo, text(credit, R.id.tv_transer_order_no_credit));

		main.findViewById(R.id.rbtn_home).performClick();
		ListView home = list(main, R.id.product_list_pull_refresh_view);
		main.findViewById(R.id.tv_transfer_project).performClick();
		// Counting the wrapped adapter leaves out header and footer rows, so 1 means exactly the
		// one transferred order.
		Host.waitUntil(() -> wrapped(home).getCount() == 1);
		// The first data row comes right after the headers, at position getHeaderViewsCount().
		assertTrue(rowText(home, home.getHeaderViewsCount()).contains("银企通-HP003"));
	}

	/** Only an order whose product still raises can be refunded; one that can do neither says so for both. */
	@Test
	public void refundFromDetailsAndTheButtonsAnOrderAllows() throws Exception {
		Activity main = Host.signIn();
		Activity pending = pendingScreen(main);
		ListView lv = list(pending, R.id.lv);

		lv.performItemClick(null, 2, 2); // order 3: its product ends in two days
		Activity neither = Host.next(pending);
		Host.waitUntil(() -> text(neither, R.id.tv_details_title).length() > 0);
		neither.findViewById(R.id.tv_transfer_btn).performClick();
		assertEquals("该订单不能转让", ShadowToast.getTextOfLatestToast());
		neither.findViewById(R.id.tv_refund_btn).performClick();
		assertEquals("该订单不能退款", ShadowToast.getTextOfLatestToast());
		// Both refusals are toasts only; getNextStartedActivity returning null shows that no
		// screen was started.
		assertNull(shadowOf(neither).getNextStartedActivity());

		lv.performItemClick(null, 1, 1); // order 2: its product still raises
		Activity details = Host.next(pending);
		Host.waitUntil(() -> text(details, R.id.tv_details_title).length() > 0);
		details.findViewById(R.id.tv_transfer_btn).performClick();
		assertEquals("该订单不能转让", ShadowToast.getTextOfLatestToast());
		// Here refund is allowed, so the button opens the refund screen directly with no toast.
		details.findViewById(R.id.tv_refund_btn).performClick();
		Activity refund = Host.next(details);
		assertEquals(RefundActivity_.class, refund.getClass());
		((EditText) refund.findViewById(R.id.et_reason)).setText("资金另有安排");
		refund.findViewById(R.id.btn_ok).performClick();
		// A successful refund finishes the refund screen, which is why the test waits on
		// isFinishing before reading the toast.
		Host.waitUntil(refund::isFinishing);
		assertEquals("退款成功！", ShadowToast.getTextOfLatestToast());

		// back on the pending screen, which reloads as it resumes
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(pending);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(pending);
		// After refunding order 2 the total falls from 35526.830 to 30497.250, a drop of 5029.580,
		// and the list holds two orders plus header and footer.
		Host.waitUntil(() -> "30497.250".equals(text(pending, R.id.tv_payment)) && lv.getCount() == 2 + 2);
	}

	/** The checks run in the order written, the amount is capped at what can be transferred, the estimate follows it. */
	@Test
	public void transferChecksCapEstimateAndWrongTradePassword() throws Exception {
		Host.signIn();
		// The transfer screen is opened straight from an intent for order 1, skipping the list and
		// details.
		Activity transfer = Host.open(new Intent(RuntimeEnvironment.getApplication(), OrderTransferActivity_.class).putExtra("orderId", "1"));
		Host.waitUntil(() -> text(transfer, R.id.tv_transfer_money_new).length() > 0);
		EditText amount = transfer.findViewById(R.id.et_transfer_money);
		View sure = transfer.findViewById(R.id.tv_transfer_sure);

		// The checks fire in this order: empty amount, then missing term, then the minimum amount;
		// each failing press only shows a toast.
		sure.performClick();
		assertEquals("转让金额不能为空", ShadowToast.getTextOfLatestToast());
		amount.setText("999");
		assertEquals("¥ 288.29", text(transfer, R.id.tv_transfer_invest_money));
		sure.performClick();
		assertEquals("请选择转让期限", ShadowToast.getTextOfLatestToast());
		transfer.findViewById(R.id.rb_transfer_5_day).performClick();
		sure.performClick();
		// 999 is one below the 1000 minimum named in the toast, so this press fails on the amount
		// only.
		assertEquals("转让金额1000元起转", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd)); // no pay dialog yet

		amount.setText("30000");
		// Typing more than the order's 20000 is replaced by 20000 at once, and the estimate
		// follows the capped value.
		assertEquals("20000", amount.getText().toString());
		assertEquals("¥ 143.83", text(transfer, R.id.tv_transfer_invest_money));
		amount.setText("");
		assertEquals("¥ 295.89", text(transfer, R.id.tv_transfer_invest_money));

		amount.setText("1000");
		sure.performClick();
		// A wrong password closes the dialog and shows a toast but keeps the screen open, so sure
		// can be pressed again.
		Dialog first = pay("654321");
		Host.waitUntil(() -> !first.isShowing());
		assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(transfer.isFinishing());
		sure.performClick();
		pay(Host.TRADE_PASSWORD);
		Host.waitUntil(transfer::isFinishing);
		assertEquals("转让成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void transferTheNetworkDropsClosesThePayDialog() throws Exception {
		Host.signIn();
		Activity transfer = Host.open(new Intent(RuntimeEnvironment.getApplication(), OrderTransferActivity_.class).putExtra("orderId", "1"));
		Host.waitUntil(() -> text(transfer, R.id.tv_transfer_money_new).length() > 0);
		// From here on, calls to order/transfer fail; the order details above were loaded before.
		server.breakCalls("order/transfer");
		((EditText) transfer.findViewById(R.id.et_transfer_money)).setText("1000");
		transfer.findViewById(R.id.rb_transfer_5_day).performClick();
		transfer.findViewById(R.id.tv_transfer_sure).performClick();
		Dialog dialog = pay(Host.TRADE_PASSWORD);
		// A failed request must still close the pay dialog and leave the screen open for another
		// try.
		Host.waitUntil(() -> !dialog.isShowing());
		assertFalse(transfer.isFinishing());
	}

	/** "其他" opens the trade list; it pages by 10, and each filter entry asks the server for its own type. */
	@Test
	public void tradeListFiltersByTheMenuAndPages() throws Exception {
		Activity main = Host.signIn();
		// One refund plus eleven new orders give the trade list 15 entries under 全部, the filter
		// shown before the menu is used.
		post("order/refund", "{\"userId\":1,\"billOrderId\":2}");
		for (int i = 0; i < 11; i++) {
			post("invest/order", "{\"userId\":1,\"projectId\":1001,\"money\":100}");
		}
		Activity pending = pendingScreen(main);
		assertEquals("其他", text(pending, R.id.tv_right));
		pending.findViewById(R.id.tv_right).performClick();
		Activity trades = Host.next(pending);
		// 其他 on the pending screen opens the trade list, checked by its class.
		assertEquals(OrderActivity_.class, trades.getClass());
		ListView lv = list(trades, R.id.lv);
		TextView footer = (TextView) lv.findViewById(R.id.textView1);
		Host.waitUntil(() -> lv.getCount() == 10 + 2);
		assertEquals("上滑加载更多", footer.getText().toString());
		// Load-more on the trade list fails once and is asked for again, just as on the messages
		// list.
		Host.failNextPageThenScrollAgain(lv, "order/findTradeList");
		Host.waitUntil(() -> lv.getCount() == 15 + 2);
		assertEquals("没有更多", footer.getText().toString());
		assertTrue(Host.visibleText(trades).contains("计息中"));

		// the menu 全部/计息中/已回款/退款/转让 asks for types 0/2/1/3/4
		String[] expected = {"", "计息中", "已回款", "退款成功", ""};
		// Row counts per menu entry. Index 0 holds the 15 already checked under 全部, so the loop
		// starts at entry 1.
		int[] rows = {15, 13, 1, 1, 0};
		for (int pick = 1; pick <= 4; pick++) {
			trades.findViewById(R.id.tv_right).performClick();
			assertEquals(View.VISIBLE, trades.findViewById(R.id.rl_menu).getVisibility());
			ListView menu = trades.findViewById(R.id.lvs);
			View item = menu.getAdapter().getView(pick, null, menu);
			assertEquals(trades.getResources().getStringArray(R.array.myorderlist)[pick], rowText(item));
			item.findViewById(R.id.ll_main).performClick();
			assertEquals(View.GONE, trades.findViewById(R.id.rl_menu).getVisibility());
			// Each filter reloads page one, so at most ten rows show. The footer reads 暂无数据 for
			// none, 上滑加载更多 for more than ten and 没有更多 otherwise; 计息中 with 13 shows ten rows and
			// the load-more text.
			int want = Math.min(rows[pick], 10);
			String end = rows[pick] == 0 ? "暂无数据" : rows[pick] > 10 ? "上滑加载更多" : "没有更多";
			// want and end are assigned once, so the lambda may capture them.
			Host.waitUntil(() -> lv.getCount() == want + 2 && footer.getText().toString().equals(end));
			for (int i = 1; i <= want; i++) {
				// Rows 1 to want skip the header at 0; the message names the filter and the row
				// when it fails.
				assertTrue(pick + ": " + rowText(lv, i), rowText(lv, i).startsWith(expected[pick]));
			}
		}
	}

	/** Pages of 10: a full page offers more, the short last page ends the list; rows open by position, the footer opens nothing. */
	@Test
	public void pendingListPagesByTen() throws Exception {
		Activity main = Host.signIn();
		for (int i = 0; i < 11; i++) {
			post("invest/order", "{\"userId\":1,\"projectId\":1001,\"money\":100}");
		}
		Activity pending = pendingScreen(main);
		ListView lv = list(pending, R.id.lv);
		TextView footer = (TextView) lv.findViewById(R.id.textView1);
		// pendingScreen has already waited for page one, so the count is checked without polling.
		assertEquals(10 + 2, lv.getCount());
		assertEquals("上滑加载更多", footer.getText().toString());
		Host.failNextPageThenScrollAgain(lv, "order/find");
		// 14 is the three orders already listed plus the eleven new ones; the second page adds
		// four.
		Host.waitUntil(() -> lv.getCount() == 14 + 2);
		assertEquals("没有更多", footer.getText().toString());
		// the last row is the oldest order; tapping the footer opens nothing
		assertTrue(rowText(lv, 14).contains("¥20000.00"));
		// With 14 order rows at positions 1 to 14, position 15 is the footer.
		lv.performItemClick(null, 15, 15);
		assertNull(shadowOf(pending).getNextStartedActivity());
		// Row 14, the oldest order, opens details with order id 1.
		lv.performItemClick(null, 14, 14);
		assertEquals("1", shadowOf(pending).getNextStartedActivity().getStringExtra("orderId"));
	}

	// ------------------------------------------------------------------ helpers

	/** Mine tab, then 我的订单: the pending-repayment screen once its first page is shown. */
	private static Activity pendingScreen(Activity main) throws Exception {
		main.findViewById(R.id.rbtn_mine).performClick();
		main.findViewById(R.id.rl_myorder).performClick();
		Activity pending = Host.next(main);
		TextView footer = (TextView) list(pending, R.id.lv).findViewById(R.id.textView1);
		// The footer only gets text once the first load ends, so any footer text (load-more, end
		// or empty) marks the first page as shown.
		Host.waitUntil(() -> footer.getText().length() > 0);
		return pending;
	}

	/** Types the password into the pay dialog and presses pay; returns the dialog. */
	private static Dialog pay(String password) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// the panel spans the screen's width at its bottom
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialog.getContext().getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getDecorView().getWidth());
		((EditText) dialog.findViewById(R.id.et_pwd)).setText(password);
		dialog.findViewById(R.id.btn_pay).performClick();
		return dialog;
	}

	private static ListView list(Activity activity, int id) {
		// The pull-to-refresh view wraps the real ListView; counts, clicks and row views need the
		// inner one.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static ListAdapter wrapped(ListView lv) {
		// The header and footer views make the adapter a HeaderViewListAdapter; the wrapped
		// adapter counts data rows only.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}
}
