/*
 * Tests the bank-card screens under Robolectric on a fixed 360x640dp xhdpi screen against the stub
 * BackendServer. It covers adding a card across three pages (number, bank and phone, SMS code) and
 * the card list with its unbind action. It also checks the same list reused as a withdrawal and a
 * top-up picker, and upgrading a card so top-up accepts it. Helpers reach the add-card screen and
 * the pickers through the mine tab, drag the wheel picker with synthetic touch events, and read
 * the latest popup and a row's background colour. Lookups and saves answer asynchronously, so
 * checks wait through Host.waitUntil or Host.settle.
 */
package com.velvevik.activity.mine;

import static com.velvevik.Host.comeBack;
import static com.velvevik.Host.dialogText;
import static com.velvevik.Host.mineTab;
import static com.velvevik.Host.text;
import static com.velvevik.Host.title;
import static com.velvevik.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvevik.Host;
import com.velvevik.stub.server.BackendServer;
import com.velvevik.utils.MyShareprefrence;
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

import java.time.Duration;

/** J12: binding a card (number, wheel picker, phone, bank code), the card list in its three modes, 解绑, upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BankCardTest {

	/**
	 * Taken from Host in setUp; used for SMS codes and, in one test, to make a call fail.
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
	public void bindListAndUnbindCard() throws Exception {
		// mineTab signs in the given customer and returns the main screen on the mine tab.
		Activity main = mineTab(Host.PHONE);
		main.findViewById(R.id.rl_bankcard).performClick();
		Activity cards = Host.next(main);
		ListView lv = cards.findViewById(R.id.lv);
		// The list loads asynchronously; the seeded customer starts with one card.
		Host.waitUntil(() -> lv.getChildCount() == 1);
		assertEquals("银行卡", title(cards));
		// visibleText joins a row's texts with newlines: bank, card type, holder, the unbind link
		// and the last four digits.
		assertTrue(Host.visibleText(cards).contains("招商银行\n储蓄卡\n王小明\n解绑\n5678"));

		cards.findViewById(R.id.ll_add).performClick();
		Activity add = Host.next(cards);
		type(add, R.id.et_card, "6214830012349999");
		add.findViewById(R.id.btn_ok).performClick();
		// The number is not in the server's table: the bank and type wheels open over page 2.
		Host.waitUntil(() -> popup() != null && popup().isShowing());
		View picker = popup().getContentView();
		// A slow drag by a row and a quarter settles on the next bank (中国银行 -> 中国建设银行); a flick runs
		// the type wheel to its end (储蓄卡 -> 信用卡).
		drag(picker.findViewById(R.id.wv_bank_name), -100, 2000);
		drag(picker.findViewById(R.id.wv_bank_type), -60, 50);
		// Confirming copies both wheel selections into the bank and type fields of page two.
		picker.findViewById(R.id.tv_ok).performClick();
		assertEquals("中国建设银行", text(add, R.id.tv_bank));
		assertEquals("信用卡", text(add, R.id.tv_type));
		type(add, R.id.et_tel, Host.PHONE);
		add.findViewById(R.id.btn_ok).performClick();
		// Page three (ll_3) appears after the phone step, and the bank's SMS has been sent by
		// then.
		Host.waitUntil(() -> add.findViewById(R.id.ll_3).isShown());
		type(add, R.id.et_code, server.sms().lastCode(Host.PHONE));
		add.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(add::isFinishing);
		assertEquals("绑卡成功！", ShadowToast.getTextOfLatestToast());

		// Returning to the list reloads it, so the new card shows as a second row ending in 9999.
		comeBack(cards);
		Host.waitUntil(() -> lv.getChildCount() == 2);
		assertTrue(Host.visibleText(cards).contains("中国建设银行\n信用卡\n王小明\n解绑\n9999"));

		// The same cards as the withdrawal picker (mode 2) and the top-up picker (mode 3) show them.
		ListView draw = cardPicker(main, R.id.ll_money_to_drawmoney, R.id.ll_bank, "转出");
		// In withdrawal mode the add row is hidden, and so is the unbind link on the credit-card
		// row.
		assertEquals(View.GONE, ((View) draw.getParent()).findViewById(R.id.ll_add).getVisibility());
		assertEquals(View.GONE, draw.getChildAt(1).findViewById(R.id.tv_del).getVisibility());
		ListView topUp = cardPicker(main, R.id.ll_money_to_recharge, R.id.ll_card_view, "转入");
		Activity topUpPicker = (Activity) topUp.getContext();
		// The top-up picker gives the savings row and the credit-card row different background
		// colours, and tapping the credit card does not finish the picker.
		assertEquals(0xffff9966, background(topUp.getChildAt(0)));
		assertEquals(0xff999999, background(topUp.getChildAt(1)));
		topUp.performItemClick(topUp.getChildAt(1), 1, 1);
		assertFalse("a credit card is not taken for top-up", topUpPicker.isFinishing());

		// The list screen is still alive under the pickers, so its second row, the card added
		// above, can be unbound; the dialog's right button confirms.
		lv.getChildAt(1).findViewById(R.id.tv_del).performClick();
		assertEquals("您确定要删除银行卡吗？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		Host.waitUntil(() -> lv.getChildCount() == 1);
		assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(Host.visibleText(cards).contains("中国建设银行"));
	}

	@Test
	public void upgradeCardForTopUp() throws Exception {
		// 15800000002's card was bound before 快钱 certification: the top-up picker greys it and offers 升级.
		Activity main = mineTab("15800000002");
		ListView lv = cardPicker(main, R.id.ll_money_to_recharge, R.id.ll_card_view, "转入");
		Activity picker = (Activity) lv.getContext();
		View row = lv.getChildAt(0);
		// The upgrade link shows on the row, and tapping the row itself does not choose the card.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_open).getVisibility());
		assertEquals("仅用于转出，认证后可转入", text(row, R.id.tv_bank_toast));
		lv.performItemClick(row, 0, 0);
		assertFalse(picker.isFinishing());

		// Tapping the row's main area opens the upgrade screen, prefilled with the card's number,
		// bank and type, so only the phone and the SMS code are typed.
		row.findViewById(R.id.ll_main).performClick();
		Activity upgrade = Host.next(picker);
		assertEquals(UpgradeBankCardActivity_.class.getName(), upgrade.getComponentName().getClassName());
		assertEquals("6217001234567890", text(upgrade, R.id.et_card));
		assertEquals("中国建设银行", text(upgrade, R.id.tv_bank));
		assertEquals("储蓄卡", text(upgrade, R.id.tv_type));
		type(upgrade, R.id.et_tel, "15800000002");
		upgrade.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(() -> upgrade.findViewById(R.id.ll_3).isShown());
		type(upgrade, R.id.et_code, server.sms().lastCode("15800000002"));
		upgrade.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(upgrade::isFinishing);
		assertEquals("快钱认证成功！", ShadowToast.getTextOfLatestToast());

		comeBack(picker);
		// After the upgrade the reloaded row reads as certified and hides the upgrade link, and
		// tapping it now finishes the picker.
		Host.waitUntil(() -> "快钱认证卡，可用于转入与转出".equals(text(lv.getChildAt(0), R.id.tv_bank_toast)));
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.tv_open).getVisibility());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertTrue(picker.isFinishing());
		Activity pay = Host.next(picker);
		assertEquals(PayKQActivity_.class.getName(), pay.getComponentName().getClassName());
		assertEquals("中国建设银行", text(pay, R.id.tv_bank_name));
		// The pay screen shows only the last four digits of 6217001234567890.
		assertEquals("7890", text(pay, R.id.tv_bank_card));
	}

	@Test
	public void cardNumberIsCheckedThenLookedUp() throws Exception {
		Activity add = addCardScreen();
		View next = add.findViewById(R.id.btn_ok);
		type(add, R.id.et_card, "622575123");
		// Nine digits keep the button disabled; the clear icon shows while there is text and
		// empties the field.
		assertFalse("nine digits are too few", next.isEnabled());
		assertEquals(View.VISIBLE, add.findViewById(R.id.iv_close).getVisibility());
		add.findViewById(R.id.iv_close).performClick();
		assertEquals("", text(add, R.id.et_card));

		// Twenty digits enable the button, but the format check on tapping it answers with a
		// dialog and page one stays.
		type(add, R.id.et_card, "12345678901234567890");
		next.performClick();
		Host.waitUntil(() -> dialogText() != null);
		assertEquals("银行卡号格式不正确，请核实", dialogText());
		assertTrue(add.findViewById(R.id.ll_1).isShown());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

		// An unknown number opens the picker; cancelled, it leaves no bank, so a phone alone is not enough.
		type(add, R.id.et_card, "6214830012349999");
		next.performClick();
		Host.waitUntil(() -> popup() != null && popup().isShowing());
		popup().getContentView().findViewById(R.id.tv_cancel).performClick();
		assertTrue(add.findViewById(R.id.ll_2).isShown());
		type(add, R.id.et_tel, Host.PHONE);
		assertFalse(next.isEnabled());
		// Tapping the bank field reopens the picker; confirming without moving the wheels takes
		// their first entries.
		add.findViewById(R.id.tv_bank).performClick();
		popup().getContentView().findViewById(R.id.tv_ok).performClick();
		assertEquals("中国银行", text(add, R.id.tv_bank));
		assertEquals("储蓄卡", text(add, R.id.tv_type));
		assertTrue(next.isEnabled());
		// Ten digits disable the button again; the info icon shows the bank_tel string in a
		// dialog.
		type(add, R.id.et_tel, "1380000000");
		assertFalse("ten-digit phone", next.isEnabled());
		add.findViewById(R.id.iv_i).performClick();
		assertEquals(add.getString(R.string.bank_tel), dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

		// Eleven digits enable the button, but a number starting with 2 fails the format check on
		// tapping, and page two stays.
		type(add, R.id.et_tel, "23800000001");
		next.performClick();
		Host.waitUntil(() -> dialogText() != null);
		assertEquals("手机号码格式不正确", dialogText());
		assertTrue(add.findViewById(R.id.ll_2).isShown());
	}

	@Test
	public void bankCodeMustBeTheSixDigitsSent() throws Exception {
		Activity add = addCardScreen();
		type(add, R.id.et_card, "6217001234561234");
		add.findViewById(R.id.btn_ok).performClick();
		add.findViewById(R.id.btn_ok).performClick(); // tapped twice before the lookup answers
		Host.waitUntil(() -> add.findViewById(R.id.ll_2).isShown());
		// Gives the second lookup answer time to arrive; the page must still be on the phone step
		// afterwards.
		Host.settle(500);
		assertTrue("the second answer does not skip the phone step", add.findViewById(R.id.ll_2).isShown());
		assertEquals("a known number fills in bank and type", "中国建设银行", text(add, R.id.tv_bank));
		assertEquals("储蓄卡", text(add, R.id.tv_type));
		// A number the server knows fills in bank and type, so no picker popup is ever shown.
		assertNull(popup());
		// The picker closed with 取消 keeps the looked-up bank (checked on the card saved below).
		add.findViewById(R.id.tv_bank).performClick();
		popup().getContentView().findViewById(R.id.tv_cancel).performClick();
		type(add, R.id.et_tel, Host.PHONE);
		add.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(() -> add.findViewById(R.id.ll_3).isShown());
		String code = server.sms().lastCode(Host.PHONE);
		// The bank's SMS code has six characters, unlike the four-digit registration code.
		assertEquals(6, code.length());
		View done = add.findViewById(R.id.btn_ok);
		assertEquals("完成", text(add, R.id.btn_ok));

		// Five characters keep Done disabled; seven characters reach the length check on tapping,
		// which answers with a toast.
		type(add, R.id.et_code, code.substring(0, 5));
		assertFalse(done.isEnabled());
		type(add, R.id.et_code, code + "1");
		done.performClick();
		assertEquals("验证码长度不够", ShadowToast.getTextOfLatestToast());
		// Chooses a six-digit code sure to differ from the sent one, so the server refuses it and
		// the page stays open.
		type(add, R.id.et_code, code.equals("000000") ? "111111" : "000000");
		done.performClick();
		Host.waitUntil(() -> dialogText() != null);
		assertEquals("验证码错误", dialogText());
		assertFalse(add.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

		type(add, R.id.et_code, code);
		done.performClick();
		Host.waitUntil(add::isFinishing);
		assertEquals("绑卡成功！", ShadowToast.getTextOfLatestToast());
		// A successful save also stores the card in preferences with the looked-up bank, proving
		// the cancelled picker changed nothing.
		assertEquals("中国建设银行", MyShareprefrence.getBankCardS().bankName);
	}

	@Test
	public void cardSaveTheNetworkDropsSaysSo() throws Exception {
		Activity add = addCardScreen();
		type(add, R.id.et_card, "6217001234561234");
		add.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(() -> add.findViewById(R.id.ll_2).isShown());
		type(add, R.id.et_tel, Host.PHONE);
		add.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(() -> add.findViewById(R.id.ll_3).isShown());
		// From here every call to the card-save endpoint fails, while the earlier lookup and SMS
		// steps have already succeeded.
		server.breakCalls("user/saveBankCard");
		type(add, R.id.et_code, server.sms().lastCode(Host.PHONE));
		add.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(() -> "网络繁忙,请稍后重试".equals(dialogText()));
		assertFalse(add.isFinishing());
	}

	/** The add-card screen as the card list opens it, for the signed-in seeded customer. */
	private static Activity addCardScreen() throws Exception {
		// Signs in the seeded customer; the card list itself is opened from the application
		// context, not from the main screen.
		mineTab(Host.PHONE);
		Activity cards = Host.open(new Intent(RuntimeEnvironment.getApplication(), BankCardActivity_.class));
		cards.findViewById(R.id.ll_add).performClick();
		Activity add = Host.next(cards);
		assertEquals(AddBankCardActivity_.class.getName(), add.getComponentName().getClassName());
		return add;
	}

	/** From the mine tab: the money row opens its screen, whose card area opens the card picker; returns its list. */
	private static ListView cardPicker(Activity main, int row, int cardArea, String title) throws Exception {
		main.findViewById(row).performClick();
		Activity money = Host.next(main);
		money.findViewById(cardArea).performClick();
		Activity picker = Host.next(money);
		assertEquals(title, title(picker));
		ListView lv = picker.findViewById(R.id.lv);
		// Waiting until the child count equals the adapter's count ensures every row is laid out
		// before callers use getChildAt.
		Host.waitUntil(() -> lv.getChildCount() > 0 && lv.getChildCount() == lv.getAdapter().getCount());
		return lv;
	}

	/** Drags a wheel by dy pixels (negative: upwards) over the given time, lets go and lets it settle. */
	private static void drag(View wheel, int dy, int millis) {
		long t = SystemClock.uptimeMillis();
		// Touches start at the wheel's centre; the view must already be laid out, otherwise the
		// coordinates are 0.
		int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves evenly spaced in time and distance; for dy -100 over 2000 ms, move i comes
			// at t+200i ms and y-10i px.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * i / 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, x, y + dy, 0));
		// Runs the main looper three seconds ahead so a fling and the snap to a row finish before
		// the test reads the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	private static PopupWindow popup() {
		// The latest popup window Robolectric has recorded for the application, or null if none
		// has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static int background(View row) {
		// The row's rl_bg background must be a ColorDrawable; any other drawable makes the cast
		// fail.
		return ((ColorDrawable) row.findViewById(R.id.rl_bg).getBackground()).getColor();
	}
}
