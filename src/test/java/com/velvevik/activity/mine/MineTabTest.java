/*
 * Drives the mine tab of the main screen under Robolectric against the stub backend that
 * Host.server() starts before each test and Host.cleanUp() removes after it. Each test opens a
 * main activity with the tab showing through Host.mineTab, or builds one with no sign-in, then
 * reads labels, taps views and checks which activity a click started. Server replies arrive
 * asynchronously and are awaited with Host.waitUntil, while timed UI such as the sign-in dialog is
 * moved on by idling the main looper.
 */
package com.velvevik.activity.mine;

import static com.velvevik.Host.comeBack;
import static com.velvevik.Host.dialogText;
import static com.velvevik.Host.mineTab;
import static com.velvevik.Host.text;
import static com.velvevik.Host.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velvevik.Host;
import com.velvevik.activity.MainActivity;
import com.velvevik.activity.MainActivity_;
import com.velvevik.utils.MyShareprefrence;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J19: the mine tab's profile, level, balance, verification states, unread badge, daily sign-in and rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTabTest {

	@Before
	public void setUp() throws Exception {
		Host.server();
	}

	@After
	public void tearDown() throws Exception {
		Host.cleanUp();
	}

	@Test
	public void mineTabShowsTheAccountSignsInAndOpensEveryRow() throws Exception {
		// The Host.PHONE customer is the fully set-up account: level V1, a balance, a risk level,
		// verification, card and trade password all done, and two unread messages, as the asserts
		// below require.
		Activity main = mineTab(Host.PHONE);
		assertEquals("13800000001", text(main, R.id.tv_tel));
		assertEquals("V1", text(main, R.id.tv_level));
		// The level badge is checked by the drawable resource its background was inflated from,
		// yellow for V1 here and gray for V0 in the unverified test.
		assertEquals(R.drawable.yellow_point, shadowOf(main.findViewById(R.id.tv_level).getBackground()).getCreatedFromResId());
		assertEquals("50000.000", text(main, R.id.tv_money));
		assertEquals("一级", text(main, R.id.tv_riskassessment));
		assertEquals("已认证", text(main, R.id.tv_auth_realname));
		assertEquals("已绑卡", text(main, R.id.tv_bankcard));
		assertEquals("已设置", text(main, R.id.tv_epwd));
		assertEquals("2", text(main, R.id.tv_my_msg));
		assertTrue(main.findViewById(R.id.tv_my_msg).isShown());
		// The unread state is also mirrored on a static icon of MainActivity, so it is read from
		// the class rather than from this activity.
		assertEquals(View.VISIBLE, MainActivity.iv_msg.getVisibility());

		View sign = main.findViewById(R.id.btn_sign);
		assertTrue(sign.isEnabled());
		sign.performClick();
		// The sign-in reply arrives asynchronously; the button turning disabled is the sign that
		// it has been handled.
		Host.waitUntil(() -> !sign.isEnabled());
		assertEquals("已签到", text(main, R.id.btn_sign));
		Dialog toast = ShadowDialog.getLatestDialog();
		assertEquals("今日签到 +1", dialogText());
		// Advancing the main looper two seconds lets the sign-in dialog close by itself; without
		// idling it would still be showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(toast.isShowing());

		// Each row is {view id, activity class the click must start, title that activity shows};
		// the last entry checks that the level badge itself opens the VIP rule page.
		Object[][] rows = { { R.id.ll_money_to_recharge, PayKQActivity_.class, "转入" },
				{ R.id.ll_money_to_drawmoney, DrawMoneyActitvity_.class, "转出" },
				{ R.id.rl_myorder, PayOrderActivity_.class, "待回款订单" },
				{ R.id.rl_my_msg, MsgCenterActivity_.class, "消息中心" },
				{ R.id.rl_my_grade, MyIntegralActivity_.class, "我的优惠" },
				{ R.id.rl_auth_realname, AuthRealNameActivity_.class, "实名认证" },
				{ R.id.rl_bankcard, BankCardActivity_.class, "银行卡" },
				{ R.id.rl_epwd, EPwdModifyActivity_.class, "修改交易密码" },
				{ R.id.rl_pwd, PwdModifyActivity_.class, "修改登录密码" },
				{ R.id.rl_riskassessment, RiskAssessmentTestActivity_.class, "风险评估测试" },
				{ R.id.ll_share, InvitationActivity_.class, "推荐人" },
				{ R.id.rl_setting, SettingActivity_.class, "其他" },
				{ R.id.tv_level, RuleActivity_.class, "VIP" } };
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			// getNextStartedActivity consumes the recorded intent, so each pass of the loop sees
			// only the activity its own click started.
			Intent opened = shadowOf(main).getNextStartedActivity();
			// Class names are compared because the intent holds a component name, not a Class.
			assertEquals(((Class<?>) row[1]).getName(), opened.getComponent().getClassName());
			assertEquals(row[2], title(Host.open(opened)));
		}
	}

	@Test
	public void aVisitorsSignInOpensLogin() throws Exception {
		// With this stored flag cleared and no sign-in, the activity is built directly instead of
		// through Host.mineTab, so the tab has no customer.
		MyShareprefrence.setShowHomeImge(false);
		Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
		main.findViewById(R.id.rbtn_mine).performClick();
		main.findViewById(R.id.btn_sign).performClick();
		assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unverifiedCustomerIsGuidedThroughVerification() throws Exception {
		// This customer has nothing set up: level V0, zero balance, an empty risk level and no
		// verification, card or trade password.
		Activity main = mineTab("15800000003");
		assertEquals("V0", text(main, R.id.tv_level));
		assertEquals(R.drawable.gray_point, shadowOf(main.findViewById(R.id.tv_level).getBackground()).getCreatedFromResId());
		assertEquals("0.000", text(main, R.id.tv_money));
		assertEquals("", text(main, R.id.tv_riskassessment));
		assertEquals("未认证", text(main, R.id.tv_auth_realname));
		assertEquals("未绑卡", text(main, R.id.tv_bankcard));
		assertEquals("未设置", text(main, R.id.tv_epwd));
		assertFalse("no unread messages, no badge", main.findViewById(R.id.tv_my_msg).isShown());
		assertEquals(View.GONE, MainActivity.iv_msg.getVisibility());

		// Money and card rows show the guide at its first step instead of their screens.
		for (int row : new int[] { R.id.ll_money_to_recharge, R.id.rl_bankcard, R.id.rl_epwd }) {
			main.findViewById(row).performClick();
			// Null proves the click was intercepted: no screen was started, only the guide dialog
			// shown.
			assertNull(shadowOf(main).getNextStartedActivity());
			Dialog guide = ShadowDialog.getLatestDialog();
			assertTrue(guide.isShowing());
			guide.findViewById(R.id.iv_close).performClick();
			assertFalse(guide.isShowing());
		}
		main.findViewById(R.id.ll_money_to_drawmoney).performClick();
		Dialog guide = ShadowDialog.getLatestDialog();
		// The first step's check mark is invisible because real-name verification is not done yet.
		assertEquals(View.INVISIBLE, guide.findViewById(R.id.iv_check1).getVisibility());
		// Left alone, the guide counts down and opens the step to do.
		Host.waitUntil(() -> !guide.isShowing());
		Intent step = shadowOf(main).getNextStartedActivity();
		assertEquals(AuthRealNameActivity_.class.getName(), step.getComponent().getClassName());
	}

	@Test
	public void signInOnceADay() throws Exception {
		// Both tabs are opened for the same customer before either signs in, so both start with an
		// enabled sign-in button.
		Activity phoneA = mineTab(Host.PHONE);
		Activity phoneB = mineTab(Host.PHONE);
		phoneB.findViewById(R.id.btn_sign).performClick();
		Host.waitUntil(() -> !phoneB.findViewById(R.id.btn_sign).isEnabled());
		// Idling lets B's sign-in dialog close, so the dialog awaited next is A's.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// The same customer's tab loaded earlier elsewhere still offers 签到; the server refuses it.
		View signA = phoneA.findViewById(R.id.btn_sign);
		assertTrue(signA.isEnabled());
		signA.performClick();
		Host.waitUntil(() -> dialogText() != null);
		assertEquals("今日已签到", dialogText());

		// Coming back to the tab, or signing in again, shows today's sign-in done.
		comeBack(phoneA);
		// signA is the same view object read before, so its disabled state shows the reload
		// updated the existing button.
		assertEquals("已签到", text(phoneA, R.id.btn_sign));
		assertFalse(signA.isEnabled());
		// A freshly opened tab for the customer reads the done state from the server as well.
		Activity again = mineTab(Host.PHONE);
		assertEquals("已签到", text(again, R.id.btn_sign));
		assertFalse(again.findViewById(R.id.btn_sign).isEnabled());
	}
}
