/*
 * Exercises the product page (invest, amount checks, deductions, details, investors and the CFCA
 * agreement) under Robolectric. It runs against the stub backend, with the seeded customer signed
 * in before each test. openProduct finds a row by name in the home list held by main, taps its buy
 * button, and waits for the page to fill. type and amount then drive and read the amount field.
 * Some tests post orders or transfers straight to the server, or break one call, to set up the
 * state a check needs.
 */
package com.velvevik.product;

import static com.velvevik.Host.drag;
import static com.velvevik.Host.post;
import static com.velvevik.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.Host;
import com.velvevik.activity.mine.PayOrderActivity_;
import com.velvevik.activity.product.CFCAProtocolsActivity_;
import com.velvevik.activity.product.ProductPhotoEnlargeActivity_;
import com.velvevik.stub.server.BackendServer;
import com.velvevik.tools.DateTool;
import com.velvevik.view.ProductProcessView;
import com.velvevik.view.pager.AutoScrollViewPager;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * J5 invest and J6 product information, opened from the home list by the seeded customer (balance 50000, red packets
 * 60, 20 vouchers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProductTest {

	private BackendServer server;
	/**
	 * The signed-in home activity set in each setUp; list() and openProduct reach the product list
	 * through it.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		server = Host.server();
		// Puts the window in touch mode before the home screen is built, as HomeTest does.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		main = Host.signIn();
	}

	@After
	public void tearDown() throws Exception {
		Host.cleanUp();
	}

	@Test
	public void investPlacesTheOrderAndOpensThePendingOrders() throws Exception {
		Activity product = openProduct("银票宝-HP007");
		assertEquals("银票宝-HP007", text(product, R.id.tv_details_title));
		assertEquals("6.8", text(product, R.id.tv_annual_income));
		assertEquals("14", text(product, R.id.tv_project_duration));
		assertEquals("100000元", text(product, R.id.tv_invest_limit));
		assertEquals("起投金额100元", ((EditText) product.findViewById(R.id.et_invest_money)).getHint().toString());
		assertEquals("50000.000", text(product, R.id.tv_my_all_money));
		assertEquals("60", text(product, R.id.tv_red_packets_amount));
		assertEquals("20", text(product, R.id.tv_velvevik_amount));
		assertEquals("5000", text(product, R.id.tv_experience_gold));

		type(product, "1000");
		// 6.8 % for 14 days; the red packet (60) and one voucher per 100 (10) come off what is paid
		assertEquals("¥2.60", text(product, R.id.tv_estimate_money));
		assertEquals(View.VISIBLE, product.findViewById(R.id.ll_mycount).getVisibility());
		assertEquals("60", text(product, R.id.tv_red_packet_bottom));
		assertEquals("10", text(product, R.id.tv_velvevik_bottom));
		assertEquals("930", text(product, R.id.tv_money_bottom));

		product.findViewById(R.id.tv_invest_now).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.et_pwd)).setText(Host.TRADE_PASSWORD);
		pay.findViewById(R.id.btn_pay).performClick();
		// After a correct password, the page finishes, the toast reads 支付成功, and the
		// pending-orders screen is started.
		Host.waitUntil(product::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isShowing());
		Activity orders = Host.next(product);
		assertEquals(PayOrderActivity_.class.getName(), orders.getComponentName().getClassName());

		// the server took 930 from the balance and 1000 from what the product has left
		Activity again = openProduct("银票宝-HP007");
		// The reopened page fills from the server, so the test waits for 50000 − 930 = 49070; the
		// limit drops by the full 1000, to 99000.
		Host.waitUntil(() -> text(again, R.id.tv_my_all_money).equals("49070.000"));
		assertEquals("99000元", text(again, R.id.tv_invest_limit));
		// The order used the whole red packet and 10 of the 20 vouchers.
		assertEquals("0", text(again, R.id.tv_red_packets_amount));
		assertEquals("10", text(again, R.id.tv_velvevik_amount));
	}

	@Test
	public void checksAnswerAsWrittenAndAWrongTradePasswordPlacesNoOrder() throws Exception {
		Activity product = openProduct("红利宝-HP009");
		product.findViewById(R.id.tv_invest_now).performClick();
		// Empty is checked before the minimum, and 500 is under the minimum for investment.
		assertEquals("投资金额不能为空", ShadowToast.getTextOfLatestToast());
		type(product, "500");
		product.findViewById(R.id.tv_invest_now).performClick();
		assertEquals("投资金额不能低于起投金额", ShadowToast.getTextOfLatestToast());

		type(product, "1000");
		product.findViewById(R.id.tv_invest_now).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.et_pwd)).setText("654321");
		pay.findViewById(R.id.btn_pay).performClick();
		// The wrong password closes the pay dialog and opens a new one whose tv_content holds the
		// refusal, so the test waits for a different latest dialog.
		Host.waitUntil(() -> ShadowDialog.getLatestDialog() != pay);
		assertFalse(pay.isShowing());
		assertEquals("交易密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		assertFalse(product.isFinishing());
		Activity again = openProduct("红利宝-HP009");
		// No order was placed: the balance is still 50000.
		assertEquals("50000.000", text(again, R.id.tv_my_all_money));

		// a product past its sale answers before any amount is looked at
		main.findViewById(R.id.tv_project_duration).performClick();
		main.findViewById(R.id.tv_project_duration).performClick();
		ListView list = list();
		Host.waitUntil(() -> rowOf(list, "银企通-HP003") > 0);
		Activity closed = openProduct("银企通-HP003");
		closed.findViewById(R.id.tv_invest_now).performClick();
		// The sold-out toast comes before any amount check, even with the field empty, and nothing
		// is started.
		assertEquals("该标的已售罄", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(closed).getNextStartedActivity());
	}

	@Test
	public void allFillsTheMostAllowedAndTypedAmountsAreCapped() throws Exception {
		Activity product = openProduct("银票宝-HP007");
		product.findViewById(R.id.tv_all_money).performClick();
		// 全部 fills the balance, 50000, which is under the 100000 limit. Interest is 50000 × 6.8 %
		// × 14 / 365 = 130.41.
		assertEquals("50000", amount(product));
		assertEquals("¥130.41", text(product, R.id.tv_estimate_money));
		// 50000 needs 500 vouchers: all 20 held are used, with the red packet
		assertEquals("20", text(product, R.id.tv_velvevik_bottom));
		// 50000 would need 500 vouchers, but only 20 are held: 50000 − 60 − 20 = 49920.
		assertEquals("49920", text(product, R.id.tv_money_bottom));
		// Amounts typed over the cap are replaced by the cap, both just over it and far over it.
		type(product, "60000");
		assertEquals("50000", amount(product));
		type(product, "200000");
		assertEquals("50000", amount(product));

		// the customer buys most of product 1010 elsewhere: 4000 are left while 4060 stay in the balance
		post("invest/order", "{\"userId\":\"1\",\"projectId\":\"1010\",\"money\":\"46000\",\"couponMoney\":\"0\",\"projectType\":\"1\"}");
		Activity small = openProduct("银票宝-HP010");
		assertEquals("4000元", text(small, R.id.tv_invest_limit));
		assertEquals("4060.000", text(small, R.id.tv_my_all_money));
		small.findViewById(R.id.tv_all_money).performClick();
		// The cap is the smaller of what the product has left (4000) and the balance (4060), so
		// 4000 is used for 全部 and for any larger typed amount.
		assertEquals("4000", amount(small));
		type(small, "4050");
		assertEquals("4000", amount(small));
		type(small, "5000");
		assertEquals("4000", amount(small));
	}

	@Test
	public void deductionFollowsTheProductsRedPacketAndVoucherFlags() throws Exception {
		// red packet and vouchers: a red packet larger than the amount covers it all
		Activity both = openProduct("银票宝-HP007");
		type(both, "50");
		// The red packet (60) exceeds 50, so it covers the whole amount, 0 is paid, and the
		// voucher line is hidden.
		assertEquals("50", text(both, R.id.tv_red_packet_bottom));
		assertEquals("0", text(both, R.id.tv_money_bottom));
		assertEquals(View.GONE, both.findViewById(R.id.tv_velvevik_bottom).getVisibility());

		// vouchers only (rebate 100)
		Activity vouchers = openProduct("银企通-HP008");
		type(vouchers, "1000");
		assertEquals(View.VISIBLE, vouchers.findViewById(R.id.ll_mycount).getVisibility());
		// One voucher per 100: 1000 takes 10, and 990 is paid; the red packet line is hidden.
		assertEquals("10", text(vouchers, R.id.tv_velvevik_bottom));
		assertEquals("990", text(vouchers, R.id.tv_money_bottom));
		assertEquals(View.GONE, vouchers.findViewById(R.id.tv_red_packet_bottom).getVisibility());

		// red packet only
		Activity red = openProduct("红利宝-HP009");
		type(red, "1000");
		assertEquals("60", text(red, R.id.tv_red_packet_bottom));
		// Only the 60 red packet comes off: 940.
		assertEquals("940", text(red, R.id.tv_money_bottom));
		assertEquals(View.GONE, red.findViewById(R.id.tv_velvevik_bottom).getVisibility());

		// neither: nothing comes off
		Activity neither = openProduct("金穗宝-HP011");
		type(neither, "5000");
		assertEquals("¥550.00", text(neither, R.id.tv_estimate_money));
		// With neither deduction, the summary is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, neither.findViewById(R.id.ll_mycount).getVisibility());
	}

	@Test
	public void detailsShowFiveSectionsTimelineAndEnlargedPictures() throws Exception {
		Activity product = openProduct("银票宝-HP007");
		product.findViewById(R.id.tv_product_details).performClick();
		Activity details = Host.next(product);
		LinearLayout last = details.findViewById(R.id.ll_risk_control);
		// The risk-control section fills last, so its second child marks the details as loaded.
		Host.waitUntil(() -> last.getChildCount() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		String shown = Host.visibleText(details);
		for (String part : new String[] { "产品详情", "时间节点", "项目资料", "项目描述", "短期银票项目，14天到期。", "风控措施",
				"1. 票据真实性查验：每张票据均经银行查询，确认真实有效。", "风险提示", details.getString(R.string.bill) }) {
			// Each heading or text must appear on a line of its own in the visible text.
			assertTrue(part, shown.contains(part + "\n"));
		}

		// the timeline: step 1 (on sale) with its dates under the four stages
		ProductProcessView timeline = (ProductProcessView) ((ViewGroup) ((ViewGroup) details.findViewById(R.id.ll_node_time)).getChildAt(1)).getChildAt(0);
		// Draws the timeline onto a 720×400 bitmap and collects every text drawn, so the labels
		// and dates can be checked without layout.
		Canvas canvas = new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
		timeline.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		Set<String> texts = new HashSet<>();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			texts.add(drawn.getDrawnTextEvent(i).text);
		}
		// The date expected under the stage is the date of the current time minus six hours,
		// formatted by DateTool.timeToDate.
		String today = DateTool.timeToDate(System.currentTimeMillis() - 6 * 3600 * 1000L);
		for (String text : new String[] { "1", "2", "3", "4", "募集开始", "募集结束", "项目到期", "本息到账", today, "3个工作日内" }) {
			assertTrue(text + " in " + texts, texts.contains(text));
		}

		// the contract and bill pictures, each in its pager; a tap enlarges one, a tap on that closes it
		LinearLayout data = details.findViewById(R.id.ll_project_data);
		// Three children: the section header and one pager each for the contract and the bill
		// pictures.
		assertEquals(3, data.getChildCount());
		for (int i = 1; i <= 2; i++) {
			AutoScrollViewPager pager = data.getChildAt(i).findViewById(R.id.asvp_top);
			assertEquals(1, pager.getAdapter().getCount());
			assertEquals(1, ((ViewGroup) data.getChildAt(i).findViewById(R.id.ll_points_top)).getChildCount());
			NetworkImageView picture = (NetworkImageView) pager.getChildAt(0);
			assertEquals(server.baseUrl() + "files/picture.png", picture.getImageURL());
			picture.performClick();
			Activity enlarged = Host.next(details);
			assertEquals(ProductPhotoEnlargeActivity_.class.getName(), enlarged.getComponentName().getClassName());
			assertEquals(server.baseUrl() + "files/picture.png", ((NetworkImageView) enlarged.findViewById(R.id.img_enlarge)).getImageURL());
			// A tap on the enlarged picture's layout finishes that activity, and the loop goes on
			// to the next pager.
			enlarged.findViewById(R.id.ll_layout).performClick();
			assertTrue(enlarged.isFinishing());
		}

		// scrolling marks the section in view; a tab marks its own section
		TextView nodeTab = details.findViewById(R.id.tv_node_time), dataTab = details.findViewById(R.id.tv_project_data);
		assertEquals(Color.RED, nodeTab.getCurrentTextColor());
		((ScrollView) details.findViewById(R.id.sv)).scrollTo(0, details.findViewById(R.id.ll_node_time).getHeight() + 1);
		assertEquals(Color.RED, dataTab.getCurrentTextColor());
		assertEquals(View.GONE, details.findViewById(R.id.v_node_time).getVisibility());
		details.findViewById(R.id.rl_risk_control).performClick();
		assertEquals(Color.RED, ((TextView) details.findViewById(R.id.tv_risk_control)).getCurrentTextColor());
		assertEquals(View.VISIBLE, details.findViewById(R.id.v_risk_control).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.v_project_data).getVisibility());
		// the user's own scroll after the tab's marks the section in view again
		drag(details.findViewById(R.id.sv), 100, 1200);
		assertEquals(Color.RED, nodeTab.getCurrentTextColor());
	}

	@Test
	public void investorListPagesByFifteen() throws Exception {
		// Sixteen orders of 100 to 115 on product 1007, one over the fifteen-row page.
		for (int i = 0; i < 16; i++) {
			post("invest/order", "{\"userId\":\"1\",\"projectId\":\"1007\",\"money\":\"" + (100 + i)
					+ "\",\"couponMoney\":\"0\",\"projectType\":\"1\"}");
		}
		Activity product = openProduct("银票宝-HP007");
		product.findViewById(R.id.tv_invest_records).performClick();
		Activity investors = Host.next(product);
		assertTrue(Host.visibleText(investors).startsWith("投资记录\n"));
		PullToRefreshListView pull = investors.findViewById(R.id.invest_list_pull_refresh_view);
		ListView list = pull.getRefreshableView();
		TextView footer = investors.findViewById(R.id.textView1);
		// The count includes one header and the footer: 15 + 2.
		Host.waitUntil(() -> list.getCount() == 15 + 2);
		assertEquals("上滑加载更多", footer.getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		// Investors show the masked phone number.
		assertEquals("138****0001", ((TextView) row.findViewById(R.id.tv_invester_name)).getText().toString());
		// The first row's amount must be one of the orders posted: ¥100 to ¥115, within the
		// ¥1[01][0-9] pattern.
		assertTrue(((TextView) row.findViewById(R.id.tv_invester_amount)).getText().toString().matches("¥1[01][0-9]"));

		drag(pull, 600, 100);
		// The second page adds the sixteenth order; distinct amounts across positions 1 to 16 show
		// that no row was repeated.
		Host.waitUntil(() -> list.getCount() == 16 + 2);
		assertEquals("没有更多", footer.getText().toString());
		Set<String> amounts = new HashSet<>();
		for (int p = 1; p <= 16; p++) {
			amounts.add(((TextView) list.getAdapter().getView(p, null, list).findViewById(R.id.tv_invester_amount)).getText().toString());
		}
		assertEquals(16, amounts.size());

		// a page that fails takes the spinner away and says why
		server.breakCalls("order/findBillOrderListByOrderId");
		// A next page that fails hides the progress bar and puts the error text in the footer.
		drag(pull, 600, 100);
		Host.waitUntil(() -> footer.getText().toString().equals("网络繁忙,请稍后重试"));
		assertEquals(View.GONE, investors.findViewById(R.id.progressBar1).getVisibility());
	}

	/** A pull-down refresh ends when the page comes back empty, and when it fails (the footer then says why). */
	@Test
	public void investorRefreshEndsOnAnEmptyOrFailedPage() throws Exception {
		Activity product = openProduct("红利宝-HP009");
		product.findViewById(R.id.tv_invest_records).performClick();
		Activity investors = Host.next(product);
		PullToRefreshListView pull = investors.findViewById(R.id.invest_list_pull_refresh_view);
		Host.waitUntil(() -> Host.visibleText(investors).contains("没有更多"));
		// This product has no investors, so the refresh comes back empty, and its header must
		// still close.
		drag(pull, 100, 700);
		Host.waitUntil(() -> !Host.visibleText(investors).contains("正在刷新"));
		server.breakCalls("order/findBillOrderListByOrderId");
		drag(pull, 100, 700);
		Host.waitUntil(() -> Host.visibleText(investors).contains("网络繁忙,请稍后重试"));
		assertFalse(Host.visibleText(investors).contains("正在刷新"));
	}

	/** While the project's details could not be loaded, "all" and invest do nothing. */
	@Test
	public void investAndAllWaitForTheProjectDetails() throws Exception {
		// Only the details call for product 1007 fails; the home list still loads.
		server.breakCalls("bill/1007");
		ListView list = list();
		Host.waitUntil(() -> list.getCount() > 3);
		list.getAdapter().getView(rowOf(list, "银票宝-HP007"), null, list).findViewById(R.id.btn_product_bug).performClick();
		Activity product = Host.next(main);
		// The page is given time to try its details call before 全部 and invest are tapped.
		Host.settle(500);
		product.findViewById(R.id.tv_all_money).performClick();
		// Without details, 全部 fills nothing.
		assertEquals("", amount(product));
		type(product, "1000");
		product.findViewById(R.id.tv_invest_now).performClick();
		// The latest dialog has no password field, so the pay dialog was not opened, and the page
		// stays.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd));
		assertFalse(product.isFinishing());
	}

	@Test
	public void cfcaAgreementFollowsTheProjectType() throws Exception {
		// Each project type loads its own agreement page.
		assertEquals("https://wealth.example/agreement/pure.jsp", agreement("银企通-HP008"));
		assertEquals("https://wealth.example/agreement/red_1.jsp", agreement("红利宝-HP009"));
		assertEquals("https://wealth.example/agreement/red.jsp", agreement("金穗宝-HP004"));
		Activity plain = openProduct("银票宝-HP007");
		plain.findViewById(R.id.ll_cfca).performClick();
		// HP007 opens no agreement at all.
		assertNull(shadowOf(plain).getNextStartedActivity());
	}

	/** The address the agreement page loads (recorded by the WebView, not fetched). */
	private String agreement(String name) throws Exception {
		Activity product = openProduct(name);
		product.findViewById(R.id.ll_cfca).performClick();
		Activity cfca = Host.next(product);
		assertEquals(CFCAProtocolsActivity_.class.getName(), cfca.getComponentName().getClassName());
		assertTrue(Host.visibleText(cfca).contains("CFCA认证协议"));
		// The WebView shadow records the address asked for; no page is fetched.
		return shadowOf((WebView) cfca.findViewById(R.id.wb_view)).getLastLoadedUrl();
	}

	private ListView list() {
		return ((PullToRefreshListView) main.findViewById(R.id.product_list_pull_refresh_view)).getRefreshableView();
	}

	private static int rowOf(ListView list, String name) {
		// Scans product positions, from 2 up to before the footer, and returns the adapter
		// position of the row with that name, or -1.
		for (int p = 2; p < list.getCount() - 1; p++) {
			View row = list.getAdapter().getView(p, null, list);
			if (name.equals(text(row, R.id.tv_billname))) {
				return p;
			}
		}
		return -1;
	}

	/** Taps the buy button on the product's home row and waits for the product page to fill. */
	private Activity openProduct(String name) throws Exception {
		ListView list = list();
		Host.waitUntil(() -> list.getCount() > 3);
		// The buy button is tapped on a fresh adapter view, so the row need not be on screen.
		list.getAdapter().getView(rowOf(list, name), null, list).findViewById(R.id.btn_product_bug).performClick();
		Activity product = Host.next(main);
		// The page is taken as filled once its title shows the name and the balance no longer
		// reads "0".
		Host.waitUntil(() -> name.equals(text(product, R.id.tv_details_title)) && !"0".equals(text(product, R.id.tv_my_all_money)));
		Host.settle(100);
		return product;
	}

	/** The customer taps the amount field and types. */
	private static void type(Activity product, String amount) {
		EditText field = product.findViewById(R.id.et_invest_money);
		// The field is tapped before text is set, as the customer would, and only then typed into.
		field.performClick();
		field.setText(amount);
	}

	private static String amount(Activity product) {
		return ((EditText) product.findViewById(R.id.et_invest_money)).getText().toString();
	}
}
