/*
 * Drives the withdrawal journey under Robolectric against the stub backend that setUp takes from
 * Host.server(); tearDown clears it with Host.cleanUp(). chooseCard goes from the 转出 entry on the
 * mine tab through the card picker to the form, and on the way checks the seeded balance of 50000
 * and the fee-free allowance of 20000. The tests then type amounts to check the fee shown, confirm
 * with the trade password, break the server's cash-apply call, or open the form with no card
 * chosen.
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
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvevik.Host;
import com.velvevik.stub.server.BackendServer;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: withdrawal to a chosen card, with the balance cap, the fee preview, the trade password and the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WithdrawTest {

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
	public void withdrawToTheChosenCard() throws Exception {
		Activity main = mineTab(Host.PHONE);
		Activity draw = chooseCard(main);
		type(draw, R.id.et_money, "25000");
		// 25000 is 5000 over the 20000 fee-free allowance; the 25.00 expected is 0.5 % of that
		// excess.
		assertEquals("25.00", text(draw, R.id.tv_poundage));
		draw.findViewById(R.id.btn_ok).performClick();
		tradePassword(Host.TRADE_PASSWORD);
		// The form finishes only after the server has taken the application; the result screen
		// started after it is read next.
		Host.waitUntil(draw::isFinishing);
		Activity result = Host.next(draw);
		assertEquals(DrawResultActivity_.class.getName(), result.getComponentName().getClassName());
		assertEquals("¥ 25000", text(result, R.id.tv_money));
		assertEquals("招商银行  尾号5678", text(result, R.id.tv_bankname));
		result.findViewById(R.id.btn_ok).performClick();
		assertTrue(result.isFinishing());
		comeBack(main);
		// After returning to the mine tab, the balance is 50000 − 25000 = 25000, shown as
		// 25000.000.
		assertEquals("25000.000", text(main, R.id.tv_money));
	}

	@Test
	public void amountIsCappedAtTheBalanceAndPricedByTheFeeBands() throws Exception {
		Activity draw = chooseCard(mineTab(Host.PHONE));
		// Balance 50000, fee-free allowance 20000.
		String[][] bands = { { "5", "0.00" }, { "10", "2.00" }, { "99", "2.00" }, { "100", "0.00" }, { "20000", "0.00" },
				{ "20100", "1.00" }, { "30000", "50.00" }, { "12.345", "2.00" } };
		// Each entry is the typed amount and the fee expected. Amounts past 20000 match 0.5 % of
		// the excess (30000 → 50.00), 20100 shows 1.00 rather than 0.50, small amounts below 100
		// show 2.00, and 5 shows 0.00.
		for (String[] band : bands) {
			type(draw, R.id.et_money, band[0]);
			assertEquals(band[0], band[1], text(draw, R.id.tv_poundage));
		}
		// The last amount typed, 12.345, is cut to two decimals in the field itself, so its 2.00
		// fee is for 12.34.
		assertEquals("two decimals at most", "12.34", text(draw, R.id.et_money));
		type(draw, R.id.et_money, "60000");
		// An amount over the 50000 balance is replaced by the balance, written "50000.0". Its fee
		// is 0.5 % of the 30000 over the allowance: 150.00.
		assertEquals("50000.0", text(draw, R.id.et_money));
		assertEquals("150.00", text(draw, R.id.tv_poundage));

		type(draw, R.id.et_money, "9.99");
		draw.findViewById(R.id.btn_ok).performClick();
		// 9.99 is below the 10 minimum, so confirming shows a toast and no trade-password dialog
		// opens.
		assertEquals("提现金额不能小于10", ShadowToast.getTextOfLatestToast());
		assertNull("no trade password asked", dialogText());

		draw.findViewById(R.id.tv_right).performClick();
		// The title bar's right-hand button shows the exemptdou string resource in a dialog.
		assertEquals(draw.getString(R.string.exemptdou), dialogText());
	}

	@Test
	public void withdrawalTheNetworkDropsClosesThePayDialog() throws Exception {
		Activity draw = chooseCard(mineTab(Host.PHONE));
		// The cash-apply call now fails at the network; the password dialog must still close, and
		// the form must stay open for another try.
		server.breakCalls("userCash/saveCashApply");
		type(draw, R.id.et_money, "1000");
		draw.findViewById(R.id.btn_ok).performClick();
		// The dialog is captured before the password is typed, so the wait below watches this
		// dialog and not one opened later.
		Dialog pay = ShadowDialog.getLatestDialog();
		tradePassword(Host.TRADE_PASSWORD);
		Host.waitUntil(() -> !pay.isShowing());
		assertFalse(draw.isFinishing());
	}

	@Test
	public void withoutACardNothingCanBeWithdrawn() throws Exception {
		Activity main = mineTab(Host.PHONE);
		main.findViewById(R.id.ll_money_to_drawmoney).performClick();
		Activity draw = Host.next(main);
		assertTrue(draw.findViewById(R.id.tv_choose).isShown());
		type(draw, R.id.et_money, "1000");
		// With no card chosen, the form shows the choose prompt, and confirm stays disabled even
		// with an amount typed.
		assertFalse(draw.findViewById(R.id.btn_ok).isEnabled());

		draw.findViewById(R.id.ll_bank).performClick();
		Activity picker = Host.next(draw);
		// From the picker, the right-hand button starts RuleActivity_; Host.open launches that
		// intent so its title can be checked.
		picker.findViewById(R.id.tv_right).performClick();
		Intent rules = shadowOf(picker).getNextStartedActivity();
		assertEquals(RuleActivity_.class.getName(), rules.getComponent().getClassName());
		assertEquals("转出规则", title(Host.open(rules)));
	}

	/** From the mine tab: 转出, then the card area, then the seeded card in the picker; returns the withdrawal form. */
	private static Activity chooseCard(Activity main) throws Exception {
		main.findViewById(R.id.ll_money_to_drawmoney).performClick();
		Activity form = Host.next(main);
		assertEquals("转出", title(form));
		// The form opens showing the balance (tv_money) and the fee-free allowance (tv_money1)
		// that the fee bands below rely on.
		assertEquals("¥ 50000.000", text(form, R.id.tv_money));
		assertEquals("¥ 20000.000", text(form, R.id.tv_money1));
		form.findViewById(R.id.ll_bank).performClick();
		Activity picker = Host.next(form);
		assertEquals("转出", title(picker));
		ListView lv = picker.findViewById(R.id.lv);
		Host.waitUntil(() -> lv.getChildCount() == 1);
		// The picker hides each row's delete control when it is reached from the withdrawal form.
		assertEquals(View.GONE, lv.getChildAt(0).findViewById(R.id.tv_del).getVisibility());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity draw = Host.next(picker);
		assertEquals("招商银行", text(draw, R.id.tv_bank_name));
		assertEquals("5678", text(draw, R.id.tv_bank_card));
		return draw;
	}
}
