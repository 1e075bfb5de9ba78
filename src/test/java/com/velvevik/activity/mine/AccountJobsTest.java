/*
 * Drives the account screens end to end under Robolectric against the stub BackendServer, covering
 * registration in two pages with SMS codes, sign-in and sign-out, password reset by SMS and
 * password change, and then each form's field checks. Screens are opened with Host.open, followed
 * to the activity a click starts with Host.next, and filled with type. Asynchronous answers are
 * awaited with Host.waitUntil before the test asserts on views, toasts or the latest dialog. setUp
 * takes the server so tests can read sent SMS codes, and Host.cleanUp runs after each test. The
 * private logIn helper turns one login attempt into null or a dialog's text, which lets the reset,
 * change and lockout tests share it.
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
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.Host;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.MainActivity_;
import com.velvevik.activity.MyWebActivity;
import com.velvevik.api.URLRoot;
import com.velvevik.stub.server.BackendServer;
import com.velvevik.utils.MyShareprefrence;
import com.yp.yprich.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J7 register, J8 log in and out, J9 forgotten login password, J10 change login password; then the rules of their forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * An eleven-digit number that registration accepts, unlike Host.PHONE, which the server
	 * reports as already registered in the register-page test.
	 */
	private static final String NEW_PHONE = "13900000007";

	/**
	 * Taken from Host in setUp; tests read SMS codes from it through server.sms().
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
	public void registerInTwoPagesThenMainOpensLoggedIn() throws Exception {
		// Opened from the application context, so the login screen starts with no activity beneath
		// it.
		Activity login = Host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
		login.findViewById(R.id.btn_regist).performClick();
		Activity reg = Host.next(login);
		assertEquals("快速注册（1/2）", text(reg, R.id.tv_title));

		reg.findViewById(R.id.tv_agreement).performClick();
		// Robolectric's getNextStartedActivity takes the agreement intent off the started-activity
		// queue, and Host.open then launches it by hand to inspect the web page.
		Intent agreement = shadowOf(reg).getNextStartedActivity();
		Activity web = Host.open(agreement);
		assertEquals(MyWebActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("用户协议", text(web, R.id.tv_title));
		// The agreement screen must load URLRoot.USER_PLAN into its WebView, as recorded by the
		// shadow.
		assertEquals(URLRoot.USER_PLAN, shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());

		type(reg, R.id.et_tel, NEW_PHONE);
		type(reg, R.id.et_pwd, "pass1234");
		reg.findViewById(R.id.btn_regist).performClick();
		// The confirmation dialog appears only after the click's work completes, so the wait
		// matches on the phone number rather than on any dialog at all.
		Host.waitUntil(() -> dialogText() != null && dialogText().contains(NEW_PHONE));
		assertEquals("我们将发送短信验证码到以下号码：" + NEW_PHONE, dialogText());
		// Confirming sends the SMS and switches the same activity to page two (ll_2); no new
		// activity is started.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		Host.waitUntil(() -> reg.findViewById(R.id.ll_2).isShown());
		assertEquals("快速注册（2/2）", text(reg, R.id.tv_title));
		// The first code is kept only to prove a send happened; the resend below must raise the
		// count of sent messages to 2.
		String first = server.sms().lastCode(NEW_PHONE);
		assertNotNull(first);

		// Resend: the button counts down (a real Timer thread); shortened here to its last second instead of waiting a minute.
		TextView code = reg.findViewById(R.id.tv_code);
		Host.waitUntil(() -> code.getText().toString().startsWith("重新发送("));
		assertFalse(code.isEnabled());
		// sms_num is declared in BaseActivity, so the field is looked up there and made
		// accessible; a value of 1 leaves a single tick before the label resets.
		Field left = BaseActivity.class.getDeclaredField("sms_num");
		left.setAccessible(true);
		left.setInt(reg, 1);
		Host.waitUntil(code::isEnabled);
		assertEquals("获取验证码", code.getText().toString());
		code.performClick();
		Host.waitUntil(() -> "短信发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The resend starts a fresh countdown, which disables the button again.
		Host.waitUntil(() -> !code.isEnabled());
		assertEquals(2, server.sms().sent().size());

		// lastCode returns the newest code, the resent one, so the earlier code is not the one the
		// server expects here.
		type(reg, R.id.et_code, server.sms().lastCode(NEW_PHONE));
		reg.findViewById(R.id.btn_regist).performClick();
		Host.waitUntil(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// A successful registration finishes the register page, opens the main screen, fills
		// App.userInfo with the new phone and stores a non-empty ticket.
		Activity main = Host.next(reg);
		assertEquals(MainActivity_.class, main.getClass());
		assertEquals(NEW_PHONE, App.userInfo.tel);
		assertFalse(MyShareprefrence.getTicket().isEmpty());
		main.findViewById(R.id.rbtn_mine).performClick();
		// The mine tab must show the new phone once it has loaded.
		Host.waitUntil(() -> Host.visibleText(main).contains(NEW_PHONE));
	}

	@Test
	public void logInThenLogOutFromSettings() throws Exception {
		// Host.signIn logs in the seeded customer, who has user id 1 on the stub server.
		Activity main = Host.signIn();
		assertEquals(MainActivity_.class, main.getClass());
		assertEquals(1, App.userInfo.userId);
		String ticket = MyShareprefrence.getTicket();
		assertFalse(ticket.isEmpty());

		Activity settings = Host.open(new Intent(main, SettingActivity_.class));
		assertEquals("其他", text(settings, R.id.tv_title));
		// Logging out works synchronously: the settings page is already finishing, App.userInfo is
		// null and the ticket is the empty string without any wait.
		settings.findViewById(R.id.btn_exit).performClick();
		assertTrue(settings.isFinishing());
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		assertNull(App.userInfo);
		assertEquals("", MyShareprefrence.getTicket());
		Activity login = Host.next(settings);
		assertEquals(LoginActivity_.class, login.getClass());
		// The login screen that follows is prefilled with the phone that just logged out.
		assertEquals(Host.PHONE, text(login, R.id.et_tel));
	}

	@Test
	public void forgottenPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
		Activity login = Host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
		login.findViewById(R.id.tv_findpwd).performClick();
		Activity forget = Host.next(login);
		assertEquals("找回登录密码", text(forget, R.id.tv_title));

		type(forget, R.id.et_tel, Host.PHONE);
		forget.findViewById(R.id.tv_code).performClick();
		Host.waitUntil(() -> "短信发送成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The first SMS sent during this test is the reset message, which the server marks as
		// password recovery.
		assertTrue(server.sms().sent().get(0).text().contains("找回密码"));
		type(forget, R.id.et_code, server.sms().lastCode(Host.PHONE));
		type(forget, R.id.et_pwd, "fresh2024");
		type(forget, R.id.et_pwd_ok, "fresh2024");
		forget.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(forget::isFinishing);
		assertEquals("重置登录密码成功！", ShadowToast.getTextOfLatestToast());

		// The old password now fails and uses up one of five tries (4 left); the new one opens the
		// main screen.
		assertEquals("密码错误，还可尝试4次", logIn(Host.PHONE, Host.PASSWORD));
		assertNull(logIn(Host.PHONE, "fresh2024"));
	}

	@Test
	public void changeLoginPasswordThenTheNewOneLogsIn() throws Exception {
		Activity main = Host.signIn();
		Activity modify = Host.open(new Intent(main, PwdModifyActivity_.class));
		assertEquals("修改登录密码", text(modify, R.id.tv_title));
		// The right-hand title action only starts the forgotten-password page; the test checks the
		// intent without opening it.
		modify.findViewById(R.id.tv_right).performClick();
		assertEquals(PwdForgetActivity_.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

		type(modify, R.id.et_pwd_old, Host.PASSWORD);
		type(modify, R.id.et_pwd, "second22");
		type(modify, R.id.et_pwd_ok, "second22");
		modify.findViewById(R.id.btn_ok).performClick();
		Host.waitUntil(modify::isFinishing);
		assertEquals("修改登录密码成功！", ShadowToast.getTextOfLatestToast());
		assertNull(logIn(Host.PHONE, "second22"));
	}

	@Test
	public void registerPageChecksAndARegisteredPhoneOffersRecovery() throws Exception {
		Activity reg = Host.open(new Intent(RuntimeEnvironment.getApplication(), RegistActivity_.class));
		View next = reg.findViewById(R.id.btn_regist);
		// Seven digits are refused as soon as focus leaves the phone field, with a toast.
		type(reg, R.id.et_tel, "1390000");
		reg.findViewById(R.id.et_pwd).requestFocus();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		// The password field drops '#', '-' and '.', so "ab#1-2.3" keeps only "ab123".
		type(reg, R.id.et_pwd, "ab#1-2.3");
		assertEquals("ab123", text(reg, R.id.et_pwd));
		type(reg, R.id.et_tel, NEW_PHONE);
		// A five-character password keeps the button disabled and six characters enable it;
		// unticking the agreement disables it again.
		assertFalse(next.isEnabled());
		type(reg, R.id.et_pwd, "ab1234");
		assertTrue(next.isEnabled());
		reg.findViewById(R.id.cb_agreement).performClick();
		assertFalse(next.isEnabled());
		reg.findViewById(R.id.cb_agreement).performClick();
		assertTrue(next.isEnabled());

		// Page two: four characters of code enable the button; a wrong code is refused by the server.
		next.performClick();
		Host.waitUntil(() -> dialogText() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		Host.waitUntil(() -> reg.findViewById(R.id.ll_2).isShown());
		type(reg, R.id.et_code, "123");
		assertFalse(next.isEnabled());
		// Picks a four-digit code that is sure to differ from the one sent: "4321" if the server
		// sent "1234", otherwise "1234".
		String wrong = server.sms().lastCode(NEW_PHONE).equals("1234") ? "4321" : "1234";
		type(reg, R.id.et_code, wrong);
		assertTrue(next.isEnabled());
		next.performClick();
		Host.waitUntil(() -> "验证码错误".equals(dialogText()));

		// A second register page tries Host.PHONE, which is already registered, so the server's
		// dialog offers recovery and its right button swaps to the forgotten-password page.
		Activity again = Host.open(new Intent(RuntimeEnvironment.getApplication(), RegistActivity_.class));
		type(again, R.id.et_tel, Host.PHONE);
		type(again, R.id.et_pwd, "abc123");
		again.findViewById(R.id.btn_regist).performClick();
		Host.waitUntil(() -> "该手机号已被注册，是否要找回手机号".equals(dialogText()));
		Dialog choose = ShadowDialog.getLatestDialog();
		assertEquals("找回", ((TextView) choose.findViewById(R.id.btn_right)).getText().toString());
		choose.findViewById(R.id.btn_right).performClick();
		assertTrue(again.isFinishing());
		assertEquals(PwdForgetActivity_.class, Host.next(again).getClass());
	}

	@Test
	public void loginAnswersWithTheServersMessageAndLocksAfterRepeatedFailures() throws Exception {
		Activity login = Host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
		EditText tel = login.findViewById(R.id.et_tel);
		// A seven-digit number, so the cursor check below expects position 7, the end of the text.
		type(login, R.id.et_tel, "1380000");
		// Tapping the phone field puts the cursor after the number.
		tel.requestFocus();
		// The selection is forced to 0 first, so the click, not typing, must move the cursor to
		// the end.
		tel.setSelection(0);
		tel.performClick();
		assertEquals(7, tel.getSelectionStart());
		login.findViewById(R.id.et_pwd).requestFocus();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_pwd, "abc12");
		type(login, R.id.et_tel, "13800000009");
		// A valid phone with a five-character password still keeps login disabled.
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());

		assertEquals("该手机号未注册", logIn("13800000009", "abc123"));
		// Four wrong passwords count the remaining tries down 4, 3, 2, 1; the fifth gets the
		// lockout message, and while locked even the right password gets the same message.
		for (int left = 4; left > 0; left--) {
			assertEquals("密码错误，还可尝试" + left + "次", logIn(Host.PHONE, "wrong99"));
		}
		assertEquals("频繁输入错误，请等两分钟后再试", logIn(Host.PHONE, "wrong99"));
		assertEquals("频繁输入错误，请等两分钟后再试", logIn(Host.PHONE, Host.PASSWORD));
	}

	@Test
	public void passwordFormsAnswerMismatchShortInputAndWrongCodes() throws Exception {
		Activity forget = Host.open(new Intent(RuntimeEnvironment.getApplication(), PwdForgetActivity_.class));
		View ok = forget.findViewById(R.id.btn_ok);
		type(forget, R.id.et_tel, "1380000");
		// The phone format is checked locally before any request, so the toast is there without
		// waiting.
		forget.findViewById(R.id.tv_code).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.et_tel, "13800000009");
		forget.findViewById(R.id.tv_code).performClick();
		Host.waitUntil(() -> "该手机号未注册".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		type(forget, R.id.et_tel, Host.PHONE);
		// A three-character code with mismatched passwords keeps OK disabled; a six-character code
		// enables it, and the mismatch is only reported when OK is tapped.
		type(forget, R.id.et_code, "123");
		type(forget, R.id.et_pwd, "fresh2024");
		type(forget, R.id.et_pwd_ok, "fresh2025");
		assertFalse(ok.isEnabled());
		type(forget, R.id.et_code, "123456");
		assertTrue(ok.isEnabled());
		ok.performClick();
		assertEquals("新登录密码前后两次不匹配", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.et_pwd_ok, "fresh2024");
		// With matching passwords the server refuses the made-up code, and the page stays open.
		ok.performClick();
		Host.waitUntil(() -> "验证码错误".equals(dialogText()));
		assertFalse(forget.isFinishing());

		Activity modify = Host.open(new Intent(Host.signIn(), PwdModifyActivity_.class));
		ok = modify.findViewById(R.id.btn_ok);
		type(modify, R.id.et_pwd_old, Host.PASSWORD);
		// A five-character new password keeps OK disabled even when both entries match.
		type(modify, R.id.et_pwd, "12345");
		type(modify, R.id.et_pwd_ok, "12345");
		assertFalse(ok.isEnabled());
		type(modify, R.id.et_pwd, "second22");
		type(modify, R.id.et_pwd_ok, "second23");
		ok.performClick();
		assertEquals("新登录密码前后两次不匹配", ShadowToast.getTextOfLatestToast());
		// The entries match again, so only the wrong old password is left for the server to
		// refuse.
		type(modify, R.id.et_pwd_old, "notmine1");
		type(modify, R.id.et_pwd_ok, "second22");
		ok.performClick();
		Host.waitUntil(() -> "原登录密码错误".equals(dialogText()));
		assertFalse(modify.isFinishing());
	}

	/** Logs in through a fresh login screen: null when the main screen opens, else the text of the dialog it shows. */
	private static String logIn(String phone, String password) throws Exception {
		// Each call opens a new login screen, so earlier attempts leave no typed text behind.
		Activity login = Host.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
		// The dialog shown before the click is kept so that a new one can be told apart by
		// identity, since an earlier dialog may still be the latest.
		Dialog before = ShadowDialog.getLatestDialog();
		type(login, R.id.et_tel, phone);
		type(login, R.id.et_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
		// Login ends one of two ways: the screen finishes when it succeeds, or a different dialog
		// appears when it fails.
		Host.waitUntil(() -> login.isFinishing() || ShadowDialog.getLatestDialog() != before);
		if (login.isFinishing()) {
			// Success must lead to the main screen; null then tells the caller the login went
			// through.
			assertEquals(MainActivity_.class, Host.next(login).getClass());
			return null;
		}
		return dialogText();
	}
}
