/*
 * Drives the top-up journey under Robolectric against the stub backend that setUp takes from
 * Host.server(), and tearDown clears it with Host.cleanUp() after each test. Each test starts on
 * the mine tab. chooseCard walks from the 转入 entry through the card picker to the form, and topUp
 * confirms an amount with the trade password and returns the result screen. The payment gateway
 * lambda set on the server is what the tests vary: left unset the top-up fails, answering true
 * makes it succeed, and answering null leaves the result screen waiting.
 */
package com.velvevik.activity.mine;

import static com.velvevik.Host.comeBack;
import static com.velvevik.Host.dialogText;
import static com.velvevik.Host.mineTab;
import static com.velvevik.Host.text;
import static com.velvevik.Host.title;
import static com.velvevik.Host.tradePassword;
import static com.velvevik.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velvevik.Host;
import com.velvevik.bean.BankCardBean;
import com.velvevik.stub.server.BackendServer;
import com.velvevik.utils.MyShareprefrence;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** J14: top-up with a chosen card and the trade password, then the result screen and its waiting poll. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopUpTest {

	/**
	 * The stub backend for the current test, replaced in each setUp so a gateway set by one test
	 * does not reach the next.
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
	public void topUpFailsUnpaidAndSucceedsWhenTheGatewayPays() throws Exception {
		Activity main = mineTab(Host.PHONE);
		// No gateway is set here, so the seeded server answers this 100 top-up as failed.
		Activity result = topUp(chooseCard(main), "100");
		assertEquals("转入失败", text(result, R.id.tv_result));
		assertEquals("招商银行  尾号5678", text(result, R.id.tv_bankname));
		result.findViewById(R.id.btn_ok2).performClick();
		assertTrue(result.isFinishing());
		comeBack(main);
		// A failed top-up leaves the balance at its seeded 50000, shown with three decimals.
		assertEquals("50000.000", text(main, R.id.tv_money));

		// From here on, every payment is reported as paid, whatever the user, card or amount.
		server.setPaymentGateway((user, card, money) -> true);
		main.findViewById(R.id.ll_money_to_recharge).performClick();
		Activity pay = Host.next(main);
		// Reopening the form from the mine tab goes straight to the form, not the picker, because
		// the card chosen earlier is shown again.
		assertEquals("the card chosen before is kept", "5678", text(pay, R.id.tv_bank_card));
		result = topUp(pay, "200.5");
		assertEquals("转入成功", text(result, R.id.tv_result));
		assertEquals("¥ 200.5", text(result, R.id.tv_money));
		result.findViewById(R.id.btn_ok1).performClick();
		comeBack(main);
		// The 200.5 paid is added to the untouched 50000: 50200.5, shown as 50200.500.
		assertEquals("50200.500", text(main, R.id.tv_money));
	}

	@Test
	public void waitingAsksForTheTopUpOrderAndStopsAtItsAnswer() throws Exception {
		// An AtomicReference lets the gateway lambda read a value the test changes later; until
		// then it returns null, the pending case that shows 转入请求链接中.
		AtomicReference<Boolean> answer = new AtomicReference<>(); // null: the gateway has not answered yet
		server.setPaymentGateway((user, card, money) -> answer.get());
		Activity result = topUp(chooseCard(mineTab(Host.PHONE)), "300");
		assertEquals("转入请求链接中", text(result, R.id.tv_result));
		assertTrue(result.findViewById(R.id.btn_call).isShown());

		// The answer is set before 等待 is pressed so that the first poll the button starts already
		// finds the order paid.
		answer.set(true);
		result.findViewById(R.id.btn_wait).performClick();
		assertTrue(result.findViewById(R.id.ll_waiting).isShown());
		// Only the top-up's own order (kqPay/<order>) can answer paid; an order never handed on would be unknown.
		Host.waitUntil(() -> "转入成功".equals(text(result, R.id.tv_result)));
		assertEquals("¥ 300", text(result, R.id.tv_money));
		// The time text is read once the paid answer is shown; if it is unchanged after 2500 ms
		// more, the count has stopped and did not run on to the 60 s time-out.
		String waited = text(result, R.id.tv_time);
		Host.settle(2500);
		assertEquals("the count towards the 60 s time-out has stopped", waited, text(result, R.id.tv_time));
		assertEquals("转入成功", text(result, R.id.tv_result));
		assertFalse(result.findViewById(R.id.ll_waiting).isShown());
	}

	@Test
	public void topUpChecksAmountCardAndTradePassword() throws Exception {
		Activity main = mineTab(Host.PHONE);
		Activity pay = chooseCard(main);
		View ok = pay.findViewById(R.id.btn_ok);
		// The confirm button stays disabled both for an empty amount and for 0, so no password
		// dialog can be reached with either.
		type(pay, R.id.et_money, "");
		assertFalse("empty amount", ok.isEnabled());
		type(pay, R.id.et_money, "0");
		assertFalse("zero amount", ok.isEnabled());
		type(pay, R.id.et_money, "100");
		ok.performClick();
		// A password other than Host.TRADE_PASSWORD; the refusal comes back as dialog text, and no
		// result screen is started.
		tradePassword("654321");
		Host.waitUntil(() -> dialogText() != null);
		assertEquals("交易密码错误", dialogText());
		assertNull(shadowOf(pay).getNextStartedActivity());

		// The card the top-up takes is the one stored last (binding a credit card stores it too).
		assertEquals("转入卡必须是储蓄卡（借记卡）", refusal(main, card("1", "1")));
		assertEquals("转入卡必须快钱认证", refusal(main, card("0", "0")));
	}

	/** Opens the top-up form with the given card stored and presses 确认 with an amount: the toast it shows. */
	private static String refusal(Activity main, BankCardBean card) throws Exception {
		// Overwrites the stored card, so the form opened next takes this card instead of the one
		// the picker chose.
		MyShareprefrence.saveBankCardS(card);
		main.findViewById(R.id.ll_money_to_recharge).performClick();
		Activity pay = Host.next(main);
		type(pay, R.id.et_money, "100");
		pay.findViewById(R.id.btn_ok).performClick();
		// The refusal keeps the form open; the reason is read from the latest toast.
		assertFalse(pay.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Builds the seeded card with only its two type fields varied: as asserted above, ("1", "1")
	 * draws the debit-card refusal and ("0", "0") the certification one.
	 */
	private static BankCardBean card(String cardType, String companyType) {
		BankCardBean card = new BankCardBean();
		card.id = "201";
		card.bankName = "招商银行";
		card.cardNo = "6225880212345678";
		card.cardType = cardType;
		card.companyType = companyType;
		return card;
	}

	/** From the mine tab: 转入, then the card area, then the seeded card in the picker; returns the top-up form. */
	private static Activity chooseCard(Activity main) throws Exception {
		main.findViewById(R.id.ll_money_to_recharge).performClick();
		Activity form = Host.next(main);
		assertEquals("转入", title(form));
		assertTrue(form.findViewById(R.id.tv_choose).isShown());
		form.findViewById(R.id.ll_card_view).performClick();
		Activity picker = Host.next(form);
		ListView lv = picker.findViewById(R.id.lv);
		// The picker fills from the server, so the test waits for its single seeded row before
		// tapping it.
		Host.waitUntil(() -> lv.getChildCount() == 1);
		// Taps row 0, with id 0, the only card the seeded customer holds.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity pay = Host.next(picker);
		assertEquals("招商银行", text(pay, R.id.tv_bank_name));
		assertEquals("5678", text(pay, R.id.tv_bank_card));
		return pay;
	}

	/** Enters the amount, confirms with the trade password; returns the result screen that replaces the form. */
	private static Activity topUp(Activity pay, String amount) throws Exception {
		type(pay, R.id.et_money, amount);
		pay.findViewById(R.id.btn_ok).performClick();
		tradePassword(Host.TRADE_PASSWORD);
		// The form finishes once the server answers, and only then is the result screen started;
		// reading it earlier would find no next activity.
		Host.waitUntil(pay::isFinishing);
		Activity result = Host.next(pay);
		// The screen that replaces the form must be RechargeResultActivity_, whatever the outcome
		// of the payment.
		assertEquals(RechargeResultActivity_.class.getName(), result.getComponentName().getClassName());
		return result;
	}
}
