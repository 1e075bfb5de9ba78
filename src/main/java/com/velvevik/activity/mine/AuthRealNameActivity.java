/*
 * Collects a real name and an ID number and submits them for verification, or shows the already
 * verified values read-only. For a user who is not yet verified, the ID number is built in the
 * buffer sb by an on-screen keypad (digits, X and delete) that inserts at the cursor, and the
 * system keyboard is suppressed for that field. The text-change handlers enable submit only when
 * sb holds 15 or 18 characters and a name is present. Submitting checks the name and the ID shape
 * and then calls authName. On success it updates and saves App.userInfo and may open a follow-up
 * step, and onPause then closes this screen.
 */
package com.velvevik.activity.mine;

import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_auth_realname)
public class AuthRealNameActivity extends BaseActivity {

	@ViewById(R.id.et_realname) EditText et_realname; // 真实姓名
	@ViewById(R.id.et_certificateno) EditText et_certificateno; // 身份证号
	@ViewById(R.id.iv_close1) ImageView iv_close1; // 删除
	@ViewById(R.id.iv_close2) ImageView iv_close2; // 删除
	@ViewById(R.id.tv_card) TextView tv_card; // 身份证号
	@ViewById(R.id.tv_text) TextView tv_text;
	@ViewById(R.id.btn_ok) Button btn_ok;
	/**
	 * Created only in the unverified branch of initViews. The keypad and delete handlers edit it
	 * and then copy it into et_certificateno, so the field text always mirrors this buffer.
	 */
	private StringBuffer sb;
	@ViewById(R.id.ll_input) LinearLayout ll_input;
	/**
	 * Set when a successful verification opens a follow-up step, so that onPause closes this
	 * screen once the next one covers it.
	 */
	Boolean isAuth = false;

	@AfterViews
	void initViews() {
		initTitle();
		setTitles("实名认证");

		// Reloads the user info from preferences if it is not in memory; if it is still null the
		// screen closes, because every handler below reads App.userInfo.
		if (App.userInfo == null)
			MyShareprefrence.initUserInfo();
		if (App.userInfo == null) {
			finish();
			return;
		}

		// A sidFlag of "1" shows the saved name and ID read-only through switchClose(4); any other
		// value sets up the editable form.
		if (App.userInfo.sidFlag.equals("1")) {
			tv_card.setText("证件号");
			switchClose(4);
		} else {
			tv_card.setText("身份证号码");
			sb = new StringBuffer();
			switchClose(1);
			// Stops the system keyboard from opening on the ID field, so the custom keypad is its
			// only input.
			disableShowSoftInput();
			setTextHitSize(et_realname, "请输入真实姓名");
			setTextHitSize(et_certificateno, "请输入身份证号码");

		}
	}

	@Click(R.id.iv_close1) void clickClose1() {
		et_realname.setText("");
		iv_close1.setVisibility(View.GONE);
	}

	@Click(R.id.iv_close2) void clickClose2() {
		// Empties sb itself and not only the field, because the keypad handlers rebuild the field
		// text from sb.
		sb.replace(0, sb.length(), "");
		et_certificateno.setText(sb.toString().trim());
		iv_close2.setVisibility(View.GONE);
	}

	@Click(R.id.et_certificateno) void clickCertificateNo() {

		IshowSoftKeyboard(true);
	}

	@Click(R.id.tv_0) void clickZero() {
		lnputNumber("0");
	}

	@Click(R.id.tv_1) void clickOne() {
		lnputNumber("1");
	}

	@Click(R.id.tv_2) void clickTwo() {
		lnputNumber("2");
	}

	@Click(R.id.tv_3) void clickThree() {
		lnputNumber("3");
	}

	@Click(R.id.tv_4) void clickFour() {
		lnputNumber("4");
	}

	@Click(R.id.tv_5) void clickFive() {
		lnputNumber("5");
	}

	@Click(R.id.tv_6) void clickSix() {
		lnputNumber("6");
	}

	@Click(R.id.tv_7) void clickSeven() {
		lnputNumber("7");
	}

	@Click(R.id.tv_8) void clickEight() {
		lnputNumber("8");
	}

	@Click(R.id.tv_9) void clickNight() {
		lnputNumber("9");
	}

	@Click(R.id.tv_x) void clickX() {
		// Accepts X only when 17 characters are already present, so that it becomes the 18th
		// character.
		if (sb.length() == 17)
			lnputNumber("X");
	}

	@Click(R.id.tv_del) void clickDel() {
		// Removes the character before the cursor from sb, rewrites the field and moves the cursor
		// back one. For example, "12345" with the cursor at 3 becomes "1245" with the cursor at 2.
		if (sb.length() - 1 >= 0) {
			LogUtil.e("kora test  当前的光标在》》》" + getEditTextCursorIndex(et_certificateno));
			int index = getEditTextCursorIndex(et_certificateno);
			// 光标在最前面时没有可删除的字符
			if (index > 0) {
				sb.deleteCharAt(index - 1);
				et_certificateno.setText(sb.toString().trim());
				et_certificateno.setSelection(index - 1);
			}

		}

	}

	@Click(R.id.btn_ok) void clickSubmit() {
		String na = et_realname.getText().toString().trim(); // 真实姓名
		String id = et_certificateno.getText().toString().trim(); // 身份证号

		if (Util.isNullOrEmpty(na)) {
			ToastUtil.showToast(this, "请输入您的真实姓名");
			return;
		}

		if (!checkName(na)) {
			ToastUtil.showToast(this, "真实姓名必须为汉字");
			return;
		}

		if (Util.isNullOrEmpty(id)) {
			ToastUtil.showToast(this, "请输入您的身份证号码");
			return;
		}

		// An 18-character ID may contain X only as its last character: an X among the first 17
		// fails. A 15-character ID is accepted as it is, and any other length is rejected.
		if (id.length() == 18) {
			if (id.substring(0, 17).contains("X")) {
				ToastUtil.showToast(this, "身份证号码不规范，请核实");
				return;
			}
		} else if (!(id.length() == 15)) {
			ToastUtil.showToast(this, "身份证号码不规范，请核实");
			return;
		}

		// The progress dialog is dismissed by cancelDialog in both callbacks of auth.
		showDg();
		auth();
	}

	private void auth() {

		// Sends the user id together with the name and ID read again, trimmed, from the two
		// fields.
		ApiUtil.getInstance().authName(String.valueOf(App.userInfo.userId), et_realname.getText().toString().trim(), et_certificateno.getText().toString().trim(), new ResultResponse<String>() {
			@Override
			public void successBack(String t) {
				cancelDialog();
				if (t != null) {
					try {

						// A result of 0 means success; any other result shows the server's msg in
						// a dialog. A parse failure is only logged, and the dialog has already
						// been dismissed by then.
						ServerData d = JSON.parseObject(t, ServerData.class);
						if (d.result == 0) {
							ToastUtil.showToast(AuthRealNameActivity.this, "认证成功");
							App.userInfo.sidFlag = "1";
							App.userInfo.name = et_realname.getText().toString().trim();
							MyShareprefrence.saveUserInfo(App.userInfo);
							// After success, a payCardFlag of "0" opens step 1, otherwise an
							// epwdFlag of "0" opens step 2, and otherwise the screen simply
							// closes.
							if (App.userInfo.payCardFlag.equals("0")) {
								startAuth(AuthRealNameActivity.this, 1);
								isAuth = true;
							} else if (App.userInfo.epwdFlag.equals("0")) {
								startAuth(AuthRealNameActivity.this, 2);
								isAuth = true;
							} else {
								finish();
							}

						} else {
							showSureDiglog(AuthRealNameActivity.this, d.msg);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			@Override public void errorBack(ErrorBean bean) {
				cancelDialog();

			}
		});

	}

	/**
	 * Touching the scroll area hides the custom keypad.
	 */
	@Touch(R.id.scrollView) void viewTouch() {
		// 隐藏数字键盘
		IshowSoftKeyboard(false);
	}

	/**
	 * EditText获取焦点和不获取焦点的处理
	 * */
	@FocusChange(R.id.et_realname) void realNameFocusChange() {
		// 真实姓名的编辑框焦点变化
		if (!App.userInfo.sidFlag.equals("1"))
			switchClose(2);

	}

	/**
	 * Focusing the ID field shows the custom keypad and closes any system keyboard left open by
	 * the name field. If closing it throws, the keypad is still shown.
	 */
	@FocusChange(R.id.et_certificateno) void certificateNoFocusChange(boolean hasFocus) {
		if (hasFocus && !App.userInfo.sidFlag.equals("1")) {
			// 证件号的编辑框焦点变化
			try {
				IshowSoftKeyboard(true);
				Util.closeKeyBoard(this, et_realname);
			} catch (Exception e) {
				IshowSoftKeyboard(true);
				e.printStackTrace();
			}

		}

	}

	/**
	 * Enables submit only when sb holds 15 or 18 characters and the trimmed name is not empty; the
	 * ID handler below applies the same rule.
	 */
	@AfterTextChange(R.id.et_realname) void realnameTextChange() {
		if (!App.userInfo.sidFlag.equals("1")) {
			switchClose(2);
			if (sb.length() == 18 || sb.length() == 15) {
				if (Util.isNullOrEmpty(et_realname.getText().toString().trim()))
					btn_ok.setEnabled(false);
				else
					btn_ok.setEnabled(true);
			} else
				btn_ok.setEnabled(false);
		}

	}

	@AfterTextChange(R.id.et_certificateno) void certificateNoTextChange() {

		if (!App.userInfo.sidFlag.equals("1")) {
			// 证件号的编辑框内容修改的时候,修改两个编辑框图片
			switchClose(3);
			if (sb.length() == 18 || sb.length() == 15) {
				if (Util.isNullOrEmpty(et_realname.getText().toString().trim()))
					btn_ok.setEnabled(false);
				else
					btn_ok.setEnabled(true);
			} else
				btn_ok.setEnabled(false);
		}
	}

	/**
	 * State 1 is the empty editable form. States 2 and 3 show the clear icon of only the name
	 * field or only the ID field, and only when that field has text. State 4 is the read-only view
	 * of the saved values, with the icons, submit button and tv_text hidden.
	 */
	private void switchClose(int state) {

		switch (state) {
		case 1:

			iv_close1.setVisibility(View.GONE);
			iv_close2.setVisibility(View.GONE);

			btn_ok.setEnabled(false);
			break;
		case 2:
			if (et_realname.getText().toString().length() > 0) {
				iv_close1.setVisibility(View.VISIBLE);
			} else {
				iv_close1.setVisibility(View.GONE);
			}
			iv_close2.setVisibility(View.GONE);

			break;
		case 3:
			if (et_certificateno.getText().toString().length() > 0) {

				iv_close2.setVisibility(View.VISIBLE);
			} else {
				iv_close2.setVisibility(View.GONE);
			}

			iv_close1.setVisibility(View.GONE);

			break;

		case 4:
			et_realname.setHint("");
			et_realname.setEnabled(false);
			et_realname.setText(String.valueOf(App.userInfo.name));
			et_certificateno.setHint("");
			et_certificateno.setEnabled(false);
			et_certificateno.setText(String.valueOf(App.userInfo.idCard));
			iv_close1.setVisibility(View.GONE);
			iv_close2.setVisibility(View.GONE);
			btn_ok.setVisibility(View.GONE);
			tv_text.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 输入数字
	private void lnputNumber(String input) {
		// Keypad presses are ignored while the keypad is hidden and once 18 characters are
		// present. Otherwise the character goes into sb at the cursor, the field is rewritten and
		// the cursor moves one step forward.
		if (ll_input.getVisibility() == View.GONE) {
			return;
		}
		if (sb.length() == 18)
			return;
		int index = getEditTextCursorIndex(et_certificateno);
		sb.insert(index, input);
		et_certificateno.setText(sb.toString().trim());
		et_certificateno.setSelection(index + 1);
	}

	/**
	 * 检验真实姓名
	 * 
	 * @param name
	 * @return
	 */
	public boolean checkName(String name) {
		boolean flag = false;
		try {
			String check = "([\u4e00-\u9fa5]{2,4})";// 正则表达式
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(name);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 禁止证件号编辑框获取焦点时弹出系统软键盘
	 */

	public void disableShowSoftInput() {
		// On API 10 and below the field gets input type none. Newer versions call
		// setShowSoftInputOnFocus(false) through reflection, and any failure there is ignored,
		// which leaves the system keyboard enabled.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			et_certificateno.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			try {
				Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				method.setAccessible(true);
				method.invoke(et_certificateno, false);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 显示或隐藏自定义数字键盘
	 */
	public void IshowSoftKeyboard(Boolean isOpen) {
		if (isOpen) {
			ll_input.setVisibility(View.VISIBLE);
			ll_input.setAnimation(moveToViewLocation());

		} else {
			ll_input.setAnimation(moveToViewBottom());
			ll_input.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取EditText的当前光标位置
	 * 
	 * @param mEditText
	 * @return
	 */
	private int getEditTextCursorIndex(EditText mEditText) {
		// With a selected range, keypad input and delete work from the start of that range.
		return mEditText.getSelectionStart();
	}

	/**
	 * The flag is cleared before finishing, so the screen closes only once per follow-up step.
	 */
	@Override protected void onPause() {
		super.onPause();
		if (isAuth) {
			isAuth = false;
			finish();
		}
	}

}
