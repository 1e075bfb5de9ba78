/*
 * Walks the profile jobs reached from the mine tab, real-name verification with its digit pad and
 * step guide, trade password change and SMS recovery, the risk test, the referrer form, settings,
 * help and rule pages, against a stub backend started before each test. Most tests either register
 * a fresh customer with register() or sign in the prepared one, then open the tab with mine(),
 * which waits until the server's profile is shown. The server field is shared so tests can read
 * the last SMS code it sent or make calls to a path fail. The helpers pad(), answer() and
 * assertSteps() drive the custom keypad, tap risk answers while advancing the looper, and check
 * the guide's step icons.
 */
package com.velvevik.activity.mine;

import static com.velvevik.Host.dialogText;
import static com.velvevik.Host.text;
import static com.velvevik.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.Host;
import com.velvevik.activity.SafetyAssuranceActivity_;
import com.velvevik.activity.WelcomeActivity_;
import com.velvevik.api.URLRoot;
import com.velvevik.stub.server.BackendServer;
import com.velvevik.utils.MyShareprefrence;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

/** J11 real-name verification and the guide, J13 trade password, J20 risk test, J21 referrer, J22 settings and rule pages; then their rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * Kept from setUp so tests can read codes from its SMS record and break calls by path.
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
	public void realNameVerificationOnTheDigitPadThenTheGuideMovesOn() throws Exception {
		// A newly registered customer has no verification, so the recharge row shows the guide
		// instead of a screen.
		Activity main = mine(register("13900000011"), "13900000011");
		assertEquals("未认证", text(main, R.id.tv_auth_realname));
		main.findViewById(R.id.ll_money_to_recharge).performClick();
		Dialog guide = ShadowDialog.getLatestDialog();
		// Black marks the current step and gray the steps not reached; green, seen later, marks a
		// finished step.
		assertSteps(guide, R.drawable.auth_user_black, R.drawable.auth_card_gray, R.drawable.auth_lock_gray);
		// The guide jumps to the current step by itself after three seconds.
		Host.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		// peekNextStartedActivity leaves the intent in place, so Host.next can still open it.
		assertFalse(guide.isShowing());
		Activity auth = Host.next(main);
		assertEquals(AuthRealNameActivity_.class, auth.getClass());
		assertEquals("实名认证", text(auth, R.id.tv_title));

		// Clicking the id card field shows the custom digit pad, through which the id number is
		// entered.
		auth.findViewById(R.id.et_certificateno).performClick();
		assertTrue(auth.findViewById(R.id.ll_input).isShown());
		type(auth, R.id.et_realname, "张三丰");
		pad(auth, "11010519800101123X");
		assertEquals("11010519800101123X", text(auth, R.id.et_certificateno));
		auth.findViewById(R.id.btn_ok).performClick();
		// The verification reply is asynchronous; the success toast is the signal, after which the
		// guide shows again on the card step.
		Host.waitUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
		guide = ShadowDialog.getLatestDialog();
		assertSteps(guide, R.drawable.auth_user_green, R.drawable.auth_card_black, R.drawable.auth_lock_gray);
		// Tapping the card step's background closes the guide and starts the bank card screen at
		// once.
		guide.findViewById(R.id.iv_bg2).performClick();
		assertFalse(guide.isShowing());
		assertEquals(AddBankCardActivity_.class, Host.next(auth).getClass());
	}

	@Test
	public void realNameChecksOfNameAndIdCard() throws Exception {
		Activity main = mine(register("13900000013"), "13900000013");
		main.findViewById(R.id.rl_auth_realname).performClick();
		Activity auth = Host.next(main);
		View ok = auth.findViewById(R.id.btn_ok);
		EditText id = auth.findViewById(R.id.et_certificateno);
		// The digit pad, hidden by a touch on the form, stays hidden when the name field takes the focus from the id card.
		id.requestFocus();
		// An ACTION_DOWN at (1,1) on the scroll view stands for a touch on the form, which hides
		// the pad.
		auth.findViewById(R.id.scrollView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		auth.findViewById(R.id.et_realname).requestFocus();
		assertFalse(auth.findViewById(R.id.ll_input).isShown());
		// Clicking the field brings the pad back.
		id.performClick();
		pad(auth, "X1234567890123");
		// The leading X is dropped because X is accepted only as the eighteenth character, leaving
		// 13 digits.
		assertEquals("1234567890123", id.getText().toString());
		pad(auth, "45");
		// Now 15 digits, but the empty name keeps OK disabled.
		assertFalse(ok.isEnabled());
		type(auth, R.id.et_realname, "Tom");
		// A name and a 15-digit id enable OK; the name's script is checked only on submit.
		assertTrue(ok.isEnabled());
		ok.performClick();
		assertEquals("真实姓名必须为汉字", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.et_realname, "欧阳小明明");
		ok.performClick();
		// The same toast also refuses a five-character Chinese name, so this check covers more
		// than the script.
		assertEquals("真实姓名必须为汉字", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.et_realname, "欧阳明");
		pad(auth, "6");
		// A sixteenth digit disables OK: only some lengths, 15 and 18 in this test, enable it.
		assertFalse(ok.isEnabled());
		// Deleting works at the cursor.
		id.setSelection(2);
		auth.findViewById(R.id.tv_del).performClick();
		// With the cursor at 2, delete removes the character before it, the 2 at index 1, leaving
		// 15 digits with the cursor at 1, so OK is enabled again.
		assertEquals("134567890123456", id.getText().toString());
		assertEquals(1, id.getSelectionStart());
		assertTrue(ok.isEnabled());
		// X only as the eighteenth character; an X that ends up earlier is refused on submit.
		id.setSelection(15);
		pad(auth, "78X");
		// Inserting at 15 appends 7, 8 and X, making 18 characters with X last, which the pad
		// accepts.
		assertEquals("13456789012345678X", id.getText().toString());
		id.setSelection(17);
		auth.findViewById(R.id.tv_del).performClick();
		id.setSelection(17);
		pad(auth, "X");
		// Deleting at 17 removes the 8, leaving 1345678901234567X; an X typed at 17 goes before
		// the old final X, so an X now sits seventeenth and submit is refused.
		assertEquals("1345678901234567XX", id.getText().toString());
		ok.performClick();
		assertEquals("身份证号码不规范，请核实", ShadowToast.getTextOfLatestToast());
		// The server refuses an id card verified by someone else.
		auth.findViewById(R.id.iv_close2).performClick();
		// The clear icon empties the id field.
		assertEquals("", id.getText().toString());
		// This is the number the verified Host.PHONE customer holds, as the read-only check below
		// shows, so the server refuses it.
		pad(auth, "110101199003071234");
		ok.performClick();
		Host.waitUntil(() -> "该身份证号已被认证".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		auth.findViewById(R.id.iv_close2).performClick();
		// A different 15-digit id is accepted.
		pad(auth, "110105800101123");
		ok.performClick();
		Host.waitUntil(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));

		// A verified customer sees the name and id card from the server, read only.
		Activity verified = mine(Host.signIn(), Host.PHONE);
		verified.findViewById(R.id.rl_auth_realname).performClick();
		Activity shown = Host.next(verified);
		// For a verified customer the form comes filled from the server, with the name disabled
		// and the submit button hidden.
		assertEquals("证件号", text(shown, R.id.tv_card));
		assertEquals("王小明", text(shown, R.id.et_realname));
		assertEquals("110101199003071234", text(shown, R.id.et_certificateno));
		assertFalse(shown.findViewById(R.id.et_realname).isEnabled());
		assertFalse(shown.findViewById(R.id.btn_ok).isShown());
	}

	@Test
	public void realNameRequestTheNetworkDropsClosesTheLoadingDialog() throws Exception {
		// Only the verification call is broken below, so the form itself loads normally for this
		// unverified customer.
		Activity main = mine(Host.signIn("15800000003"), "15800000003");
		main.findViewById(R.id.rl_auth_realname).performClick();
		AuthRealNameActivity auth = (AuthRealNameActivity) Host.next(main);
		type(auth, R.id.et_realname, "张三丰");
		auth.findViewById(R.id.et_certificateno).performClick();
		pad(auth, "11010519800101123X");
		// Calls to this path fail from now on, so the submit hits a network error.
		server.breakCalls("user/realNameAuthentication");
		auth.findViewById(R.id.btn_ok).performClick();
		Host.settle(3000);
		// Settling 3000 ms gives the failure time to be handled; the activity's dg field must then
		// be null.
		assertNull("no loading dialog left", auth.dg);
	}

	@Test
	public void tradePasswordChangedThenRecoveredBySms() throws Exception {
		Activity main = mine(Host.signIn(), Host.PHONE);
		main.findViewById(R.id.rl_epwd).performClick();
		Activity modify = Host.next(main);
		assertEquals("修改交易密码", text(modify, R.id.tv_title));
		// Host.TRADE_PASSWORD is the prepared customer's current trade password; the helper fills
		// old, new and repeat fields and submits.
		changeTradePassword(modify, Host.TRADE_PASSWORD, "654321");
		Host.waitUntil(modify::isFinishing);
		assertEquals("修改交易密码成功！", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.rl_epwd).performClick();
		// This modify screen stays open under the recovery screen and is used again after it.
		modify = Host.next(main);
		assertEquals("忘记密码？", text(modify, R.id.tv_right));
		modify.findViewById(R.id.tv_right).performClick();
		Activity recover = Host.next(modify);
		assertEquals("找回密码", text(recover, R.id.tv_title));
		assertEquals(Host.PHONE, text(recover, R.id.et_tel));
		// The phone is filled in from the account and cannot be focused, so recovery is for the
		// signed-in number only.
		assertFalse(recover.findViewById(R.id.et_tel).isFocusable());
		recover.findViewById(R.id.tv_code).performClick();
		Host.waitUntil(() -> "短信发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Both the send toast and the disabled code button are awaited, so the code is in the
		// server's SMS record before it is read.
		Host.waitUntil(() -> !recover.findViewById(R.id.tv_code).isEnabled());
		type(recover, R.id.et_code, server.sms().lastCode(Host.PHONE));
		type(recover, R.id.et_epwd, "777777");
		type(recover, R.id.et_epwd_ok, "777777");
		recover.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(recover::isFinishing);
		assertEquals("设置交易密码成功！", ShadowToast.getTextOfLatestToast());

		// Recovery set 777777, so the old password this stale screen now sends, 654321, is refused
		// by the server.
		changeTradePassword(modify, "654321", "888888");
		Host.waitUntil(() -> "原交易密码错误".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		changeTradePassword(modify, "777777", "888888");
		Host.waitUntil(modify::isFinishing);
	}

	@Test
	public void tradePasswordFormChecksAndTheGuideShowsItDone() throws Exception {
		// A fresh customer has no trade password, so EPwdActivity_ is opened directly with
		// epwd_type 2, which shows the set-password form.
		Activity main = mine(register("13900000014"), "13900000014");
		Intent set = new Intent(main, EPwdActivity_.class).putExtra("epwd_type", 2);
		Activity epwd = Host.open(set);
		assertEquals("设置密码", text(epwd, R.id.tv_title));
		View ok = epwd.findViewById(R.id.btn_ok);
		type(epwd, R.id.et_epwd, "135790");
		type(epwd, R.id.et_epwd_ok, "135791");
		type(epwd, R.id.et_code, "12345");
		// With six-character passwords, a five-character code keeps OK disabled while four
		// characters enable it, even though the repeat differs.
		assertFalse(ok.isEnabled());
		type(epwd, R.id.et_code, "1234");
		assertTrue(ok.isEnabled());
		ok.performClick();
		// Mismatched repeats are caught on submit before any request is sent.
		assertEquals("新交易密码前后两次不匹配", ShadowToast.getTextOfLatestToast());
		type(epwd, R.id.et_epwd_ok, "13579");
		// Five characters in the repeat field disable OK again, while six enabled it above.
		assertFalse(ok.isEnabled());
		type(epwd, R.id.et_epwd_ok, "135790");
		ok.performClick();
		// 1234 is not a code the server sent, so it answers with a wrong-code dialog.
		Host.waitUntil(() -> "验证码错误".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		epwd.findViewById(R.id.tv_code).performClick();
		// Both conditions are awaited: the SMS record holds a code and the button has gone into
		// its disabled state.
		Host.waitUntil(() -> server.sms().lastCode("13900000014") != null && !epwd.findViewById(R.id.tv_code).isEnabled());
		type(epwd, R.id.et_code, server.sms().lastCode("13900000014"));
		ok.performClick();
		Host.waitUntil(epwd::isFinishing);
		// The set flag is read from the in-memory user info, which is updated after success.
		assertEquals("1", App.userInfo.epwdFlag);

		main.findViewById(R.id.ll_money_to_recharge).performClick();
		Dialog guide = ShadowDialog.getLatestDialog();
		// Only the lock step is green: the trade password is done while name and card are not, and
		// the user step is black as the current one.
		assertSteps(guide, R.drawable.auth_user_black, R.drawable.auth_card_gray, R.drawable.auth_lock_green);
		assertTrue(guide.findViewById(R.id.iv_check3).isShown());
		guide.findViewById(R.id.iv_close).performClick();
		assertFalse(guide.isShowing());
		// 3500 ms is past the guide's three-second countdown; closing it must have stopped the
		// jump, so nothing is started.
		Host.settle(3500);
		assertNull(shadowOf(main).peekNextStartedActivity());
	}

	@Test
	public void riskTestOfFifteenQuestionsUploadsTheLevel() throws Exception {
		Activity main = mine(Host.signIn(), Host.PHONE);
		// The prepared customer starts at the first risk level.
		assertEquals("一级", text(main, R.id.tv_riskassessment));
		main.findViewById(R.id.rl_riskassessment).performClick();
		Activity risk = Host.next(main);
		assertEquals("风险评估测试", text(risk, R.id.tv_title));
		// Tapping this view starts the test and shows question 1 of 15.
		risk.findViewById(R.id.tv_diaopei).performClick();
		assertEquals("( 1 / 15 )", text(risk, R.id.tv_pager_index));
		assertEquals(risk.getString(R.string.question1), text(risk, R.id.tv_question));
		// Fourteen answers reach the last question, checked by its index and its D answer text.
		answer(risk, "DDDDDDDDDDDDDD");
		assertEquals("( 15 / 15 )", text(risk, R.id.tv_pager_index));
		assertEquals(risk.getString(R.string.answer15d), text(risk, R.id.tv_D));
		// The fifteenth answer shows the result; all D gives the third, top level.
		answer(risk, "D");
		assertEquals("三级", text(risk, R.id.tv_grade));
		assertEquals("(进取型)", text(risk, R.id.tv_gradestr));
		risk.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(risk::isFinishing);
		assertEquals("风控评估测试成绩上传成功", ShadowToast.getTextOfLatestToast());

		// A fresh sign-in reloads the profile, proving the level was stored on the server.
		main = mine(Host.signIn(), Host.PHONE);
		assertEquals("三级", text(main, R.id.tv_riskassessment));
	}

	@Test
	public void riskUploadThatFailsCanBeSentAgain() throws Exception {
		Activity main = mine(Host.signIn(), Host.PHONE);
		main.findViewById(R.id.rl_riskassessment).performClick();
		Activity risk = Host.next(main);
		risk.findViewById(R.id.tv_diaopei).performClick();
		// All fifteen answers are given, so the result with its upload button shows.
		answer(risk, "DDDDDDDDDDDDDDD");
		View ok = risk.findViewById(R.id.btn_ok);
		// The login ends on another device, so the server refuses the upload.
		new URL(URLRoot.ApiPath.LOGOUT + "ticket=" + URLEncoder.encode(MyShareprefrence.getTicket(), "UTF-8")).openStream().close();
		ok.performClick();
		Host.waitUntil(() -> "风控评估测试成绩上传失败".equals(ShadowToast.getTextOfLatestToast()));
		// A refused upload leaves OK enabled so it can be sent again.
		assertTrue(ok.isEnabled());
		// Breaking the path turns the next try into a network failure.
		server.breakCalls("riskAssessment");
		ok.performClick();
		Host.waitUntil(() -> "当前网络异常".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ok.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // when the loading dialog shows
		// A loading dialog is recognised by its R.id.tv view; none may still be showing after the
		// failure.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing() && d.findViewById(R.id.tv) != null); // no loading dialog left
		}
	}

	@Test
	public void riskScoreBands() throws Exception {
		// Opened from the application context without sign-in, as only the local scoring is
		// checked; the questions stay hidden until the test is started.
		Activity risk = Host.open(new Intent(RuntimeEnvironment.getApplication(), RiskAssessmentTestActivity_.class));
		assertFalse(risk.findViewById(R.id.ll_test).isShown());
		// Scores 30, 44, 29 and 45: the edges of the three bands.
		String[] runs = { "BBBBBBBBBBBBBBB", "CCCCCCCCCCCCCCB", "BBBBBBBBBBBBBBA", "CCCCCCCCCCCCCCC" };
		// The stated scores fit A, B and C being worth 1, 2 and 3: 15×2=30, 14×3+2=44, 14×2+1=29
		// and 15×3=45, so 29 is the top of level one, 30 to 44 level two and 45 level three.
		String[] grades = { "二级(稳健型)", "二级(稳健型)", "一级(保守型)", "三级(进取型)" };
		// Two quick taps on an answer count it once.
		risk.findViewById(R.id.tv_diaopei).performClick();
		// This B and the first B of runs[2] are tapped with no idle between; if both counted, the
		// first fifteen answers would all be B, scoring 30 for level two, so the level-one result
		// proves one tap was ignored.
		risk.findViewById(R.id.tv_B).performClick();
		answer(risk, runs[2]);
		assertEquals(grades[2], text(risk, R.id.tv_grade) + text(risk, R.id.tv_gradestr));
		for (int i = 0; i < runs.length; i++) {
			// Retaking is allowed below the top level and shows the questions again.
			risk.findViewById(R.id.tv_diaopei).performClick();
			assertTrue(risk.findViewById(R.id.ll_test).isShown());
			answer(risk, runs[i]);
			assertTrue(risk.findViewById(R.id.ll_result).isShown());
			assertEquals(grades[i], text(risk, R.id.tv_grade) + text(risk, R.id.tv_gradestr));
		}
		// After a level-three result a retake is refused and the result stays shown.
		risk.findViewById(R.id.tv_diaopei).performClick();
		assertEquals("已是最高等级!", ShadowToast.getTextOfLatestToast());
		assertTrue(risk.findViewById(R.id.ll_result).isShown());
	}

	@Test
	public void referrerIsBoundByARegisteredPhoneThenShown() throws Exception {
		// A new customer has no referrer, so the form panel ll_1 appears once the server answers.
		Activity main = mine(register("13900000021"), "13900000021");
		main.findViewById(R.id.ll_share).performClick();
		Activity invite = Host.next(main);
		assertEquals("推荐人", text(invite, R.id.tv_title));
		Host.waitUntil(() -> invite.findViewById(R.id.ll_1).isShown());
		// The prepared customer's phone is a registered number other than the new customer's own.
		type(invite, R.id.et_phone, Host.PHONE);
		invite.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(invite::isFinishing);
		assertEquals("绑定推荐人成功", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.ll_share).performClick();
		Activity shown = Host.next(main);
		// After binding, the page shows panel ll_2 with the referrer's phone instead of the form.
		Host.waitUntil(() -> shown.findViewById(R.id.ll_2).isShown());
		assertFalse(shown.findViewById(R.id.ll_1).isShown());
		assertEquals(Host.PHONE, text(shown, R.id.tv_tel));
	}

	@Test
	public void referrerFormRefusesShortOwnAndUnregisteredPhones() throws Exception {
		Activity main = mine(Host.signIn(), Host.PHONE);
		main.findViewById(R.id.ll_share).performClick();
		Activity invite = Host.next(main);
		Host.waitUntil(() -> invite.findViewById(R.id.ll_1).isShown());
		View ok = invite.findViewById(R.id.btn_ok);
		// Ten digits keep OK disabled; the eleven-digit phone below enables it.
		type(invite, R.id.et_phone, "1390000002");
		assertFalse(ok.isEnabled());
		type(invite, R.id.et_phone, Host.PHONE);
		assertTrue(ok.isEnabled());
		// The customer's own phone is refused with a toast, before any request.
		ok.performClick();
		assertEquals("推荐人不能填自己哦", ShadowToast.getTextOfLatestToast());
		// An unregistered phone passes the form's checks and is refused by the server in a dialog,
		// while the screen stays open.
		type(invite, R.id.et_phone, "13900000099");
		ok.performClick();
		Host.waitUntil(() -> "推荐人手机号未注册".equals(dialogText()));
		assertFalse(invite.isFinishing());
	}

	@Test
	public void settingsHelpCentreAndEveryRulePage() throws Exception {
		Activity main = mine(Host.signIn(), Host.PHONE);
		main.findViewById(R.id.rl_setting).performClick();
		Activity settings = Host.next(main);
		settings.findViewById(R.id.layout_helpcenter).performClick();
		Activity help = Host.next(settings);
		assertEquals("帮助中心", text(help, R.id.tv_title));
		// The first help row opens the safety page rather than a rule list.
		help.findViewById(R.id.tv_1).performClick();
		assertEquals(SafetyAssuranceActivity_.class, Host.next(help).getClass());

		// Parallel arrays: help row, rule type that titles the page, expected row count and the
		// first row's title resource.
		int[] rows = { R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7 };
		String[] types = { "产品描述", "平台积分规则", "转出规则", "金融概念解释", "投资规则", "转让规则" };
		int[] counts = { 4, 4, 1, 5, 3, 1 };
		int[] firstTitles = { R.string.rule2_title1, R.string.rule3_title1, R.string.rule4_title1, R.string.rule5_title1,
				R.string.rule6_title1, R.string.rule7_title1 };
		for (int i = 0; i < rows.length; i++) {
			help.findViewById(rows[i]).performClick();
			assertRules(Host.next(help), types[i], counts[i], firstTitles[i]);
		}
		// The level badge on the mine tab opens the VIP rules.
		main.findViewById(R.id.tv_level).performClick();
		assertRules(Host.next(main), "VIP", 1, R.string.rule8_title1);
		// The safety rules are opened directly by type and hold three rows.
		assertRules(rulePage("安全保障"), "安全保障", 3, R.string.rule1_title1);
		// An unknown rule type gives an empty list.
		assertEquals(0, ((ListView) rulePage("未知").findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void aboutShowsTheVersionNameAndWeChatCopiesTheAccount() throws Exception {
		// App.v is awaited after opening the welcome screen, before the about page's version label
		// is read.
		Host.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity_.class));
		Host.waitUntil(() -> App.v != null);
		Activity main = mine(Host.signIn(), Host.PHONE);
		main.findViewById(R.id.rl_setting).performClick();
		Activity settings = Host.next(main);
		settings.findViewById(R.id.layout_about).performClick();
		Activity about = Host.next(settings);
		assertEquals("1.0.0", text(about, R.id.tv_version));
		about.findViewById(R.id.ll_company).performClick();
		// The company row opens the rule page of that type with one entry.
		assertRules(Host.next(about), "公司介绍", 1, R.string.rule0_title1);

		settings.findViewById(R.id.layout_weixinflow).performClick();
		Activity weixin = Host.next(settings);
		assertEquals("官方微信", text(weixin, R.id.tv_title));
		weixin.findViewById(R.id.btn_ok).performClick();
		assertEquals(weixin.getString(R.string.weixin), dialogText());
		// The right button copies the account to the clipboard and starts the messaging app's
		// launcher activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		ClipboardManager clip = (ClipboardManager) weixin.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("example_account", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(weixin).getNextStartedActivity().getComponent().getClassName());

		// Without WeChat on the device the screen says so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, Robolectric throws ActivityNotFoundException for an intent no
		// installed activity resolves, and the screen then shows the not-installed toast.
		weixin.findViewById(R.id.btn_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		assertEquals("检测到当前设备没有安装微信", ShadowToast.getTextOfLatestToast());
	}

	/** Registers a new customer through the two registration pages; returns the main screen it opens, logged in. */
	private Activity register(String phone) throws Exception {
		// Registration runs in one activity: phone and password first, then a dialog to confirm,
		// then the code panel ll_2.
		Activity reg = Host.open(new Intent(RuntimeEnvironment.getApplication(), RegistActivity_.class));
		type(reg, R.id.et_tel, phone);
		type(reg, R.id.et_pwd, "pass1234");
		reg.findViewById(R.id.btn_regist).performClick();
		Host.waitUntil(() -> dialogText() != null);
		// The dialog after the first submit must be confirmed before the code panel appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		Host.waitUntil(() -> reg.findViewById(R.id.ll_2).isShown());
		// The code comes from the stub's SMS record for this phone.
		type(reg, R.id.et_code, server.sms().lastCode(phone));
		reg.findViewById(R.id.btn_regist).performClick();
		Host.waitUntil(reg::isFinishing);
		// Finishing registration starts the main screen, which is returned signed in.
		return Host.next(reg);
	}

	/** Opens the mine tab and waits until it shows the profile the server sent. */
	private static Activity mine(Activity main, String phone) {
		main.findViewById(R.id.rbtn_mine).performClick();
		// The tab's views may not exist yet, so a null tv_tel is waited past; matching the phone
		// shows the server's profile has arrived.
		Host.waitUntil(() -> main.findViewById(R.id.tv_tel) != null && phone.equals(text(main, R.id.tv_tel)));
		return main;
	}

	private static Activity rulePage(String type) throws Exception {
		// rule_type selects which rules the page lists.
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), RuleActivity_.class).putExtra("rule_type", type));
	}

	private static void assertRules(Activity rules, String type, int count, int firstTitle) {
		assertEquals(RuleActivity_.class, rules.getClass());
		assertEquals(type, text(rules, R.id.tv_title));
		ListView list = rules.findViewById(R.id.lv);
		// The type is the failure message, so a wrong count names the page.
		assertEquals(type, count, list.getAdapter().getCount());
		// Row 0 is built straight from the adapter, without layout, to read its title and content.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(rules.getString(firstTitle), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertFalse(((TextView) row.findViewById(R.id.tv_content)).getText().toString().isEmpty());
	}

	private static void changeTradePassword(Activity modify, String old, String password) {
		type(modify, R.id.et_epwd_old, old);
		type(modify, R.id.et_epwd, password);
		type(modify, R.id.et_epwd_ok, password);
		// Submits without waiting; callers wait for the result they expect.
		modify.findViewById(R.id.btn_ok).performClick();
	}

	/** Taps the given answers (A-D) one after another; each moves on after 300 ms. */
	private static void answer(Activity risk, String answers) {
		for (char c : answers.toCharArray()) {
			// Any character other than A, B or C taps D.
			int id = c == 'A' ? R.id.tv_A : c == 'B' ? R.id.tv_B : c == 'C' ? R.id.tv_C : R.id.tv_D;
			risk.findViewById(id).performClick();
			// Advancing 300 ms lets each answer move on to the next question before the next tap.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		}
	}

	/** Taps the keys of the digit pad (0-9, X). */
	private static void pad(Activity auth, String keys) {
		int[] digits = { R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8,
				R.id.tv_9 };
		for (char c : keys.toCharArray()) {
			// c - '0' indexes the digit ids, so keys must be digits or X; any other character
			// would fall outside the array.
			auth.findViewById(c == 'X' ? R.id.tv_x : digits[c - '0']).performClick();
		}
	}

	/** The step icons of the verification guide, as drawn from their resources. */
	private static void assertSteps(Dialog guide, int user, int card, int lock) {
		assertNotNull(guide);
		assertTrue(guide.isShowing());
		// Icons are compared by the drawable resource their backgrounds were created from.
		assertEquals(user, shadowOf(guide.findViewById(R.id.iv1).getBackground()).getCreatedFromResId());
		assertEquals(card, shadowOf(guide.findViewById(R.id.iv2).getBackground()).getCreatedFromResId());
		assertEquals(lock, shadowOf(guide.findViewById(R.id.iv3).getBackground()).getCreatedFromResId());
	}
}
