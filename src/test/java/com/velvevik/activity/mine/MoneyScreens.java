package com.velvevik.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvevik.Host;
import com.yp.yprich.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the bank-card, top-up, withdrawal and mine-tab tests share: reaching the mine tab, and reading screens. */
final class MoneyScreens {

	private MoneyScreens() {
	}

	/** Signs a customer in through the login screen and opens the mine tab once it has loaded. */
	static Activity mineTab(String phone) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		type(login, R.id.et_tel, phone);
		type(login, R.id.et_pwd, Host.PASSWORD);
		login.findViewById(R.id.btn_login).performClick();
		Host.waitUntil(login::isFinishing);
		Activity main = Host.next(login);
		main.findViewById(R.id.rbtn_mine).performClick();
		Host.waitUntil(() -> text(main, R.id.tv_auth_realname).length() > 0);
		Host.settle(500);
		return main;
	}

	/** The user returns to a screen that was covered: it pauses and resumes (and reloads what it loads then). */
	static void comeBack(Activity activity) {
		Instrumentation host = ReflectionHelpers.getField(activity, "mInstrumentation");
		host.callActivityOnPause(activity);
		host.callActivityOnResume(activity);
		Host.settle(500);
	}

	/** Types the password into the trade-password dialog on top and presses pay. */
	static void tradePassword(String password) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_pwd)).setText(password);
		d.findViewById(R.id.btn_pay).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String title(Activity activity) {
		return text(activity, R.id.tv_title);
	}

	/** The text of the notice or choice dialog on top, or null when none is showing. */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		View content = d == null ? null : d.findViewById(R.id.tv_content);
		return d != null && d.isShowing() && content != null ? ((TextView) content).getText().toString() : null;
	}
}
