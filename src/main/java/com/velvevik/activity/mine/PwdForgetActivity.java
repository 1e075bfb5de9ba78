/*
 * Lets a user set a new login password. Tapping tv_code asks the server to text a code to the
 * typed phone, and btn_ok sends the phone, the new password and the code together.
 * AndroidAnnotations injects the views before initView runs, and each edit in the four fields
 * reruns showBtnState, which decides whether btn_ok is enabled. Both server calls handle replies
 * the same way: a null reply does nothing, a nonzero result shows the server's msg, and zero
 * counts as success.
 */
package com.velvevik.activity.mine;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 找回登录密码: a code sent by SMS to the phone lets the user set a new login password.
 */
@EActivity(R.layout.activity_pwd_forget)
public class PwdForgetActivity extends BaseActivity {

	/** SMS type sent with the code request for a login password reset. */
	private static final String SMS_TYPE = "zhmm";

	@ViewById(R.id.et_tel)
	EditText et_tel;
	@ViewById(R.id.et_code)
	EditText et_code;
	@ViewById(R.id.et_pwd)
	EditText et_pwd;
	@ViewById(R.id.et_pwd_ok)
	EditText et_pwd_ok;
	@ViewById(R.id.tv_code)
	TextView tv_code;
	@ViewById(R.id.btn_ok)
	Button btn_ok;

	@AfterViews
	void initView() {
		initTitle();
		setTitles("找回登录密码");
		setTextHitSize(et_tel, "请输入手机号码");
		setTextHitSize(et_code, "请输入验证码");
		setTextHitSize(et_pwd, "请输入新登录密码");
		setTextHitSize(et_pwd_ok, "再次输入新登录密码");
		// Called once here so the button starts disabled; with all four fields empty, every length
		// test fails.
		showBtnState();
	}

	@Click(R.id.tv_code)
	void clickCode() {
		String tel = et_tel.getText().toString().trim();
		// Only the trimmed length is checked, so "13800000000" passes and so would any 11
		// characters. A code can be requested even while btn_ok is still disabled.
		if (tel.length() != 11) {
			ToastUtil.showToast(this, "手机号码格式不正确");
			return;
		}
		ApiUtil.getInstance().sendMsg(tel, SMS_TYPE, new ResultResponse<ServerData>() {
			@Override
			public void successBack(ServerData s) {
				if (s != null) {
					// A result of 0 means the SMS was sent; any other value shows the server's msg
					// and starts no countdown.
					if (s.result != 0) {
						showSureDiglog(PwdForgetActivity.this, s.msg);
					} else {
						ToastUtil.showToast(PwdForgetActivity.this, "短信发送成功！");
						startCountdown(tv_code);
					}
				}
			}

			@Override
			public void errorBack(ErrorBean bean) {
				if (bean != null) {
					showSureDiglog(PwdForgetActivity.this, bean.getMsg());
				}
			}
		});
	}

	@Click(R.id.btn_ok)
	void okClick() {
		// Lengths are not checked again here; this relies on btn_ok being enabled only when
		// showBtnState's tests pass. Both sides are trimmed, so "abc123 " matches "abc123".
		if (!et_pwd.getText().toString().trim().equals(et_pwd_ok.getText().toString().trim())) {
			ToastUtil.showToast(this, "新登录密码前后两次不匹配");
			return;
		}
		// The argument order is phone, new password, then code.
		ApiUtil.getInstance().findPwd(et_tel.getText().toString().trim(),
				et_pwd.getText().toString().trim(),
				et_code.getText().toString().trim(),
				new ResultResponse<ServerData>() {
					@Override
					public void successBack(ServerData s) {
						if (s != null) {
							if (s.result != 0) {
								showSureDiglog(PwdForgetActivity.this, s.msg);
							} else {
								ToastUtil.showToast(PwdForgetActivity.this, "重置登录密码成功！");
								// The screen closes only on result 0, so after a failure the typed
								// fields stay for another try.
								finish();
							}
						}
					}

					@Override
					public void errorBack(ErrorBean bean) {
						if (bean != null) {
							showSureDiglog(PwdForgetActivity.this, bean.getMsg());
						}
					}
				});
	}

	@AfterTextChange({ R.id.et_tel, R.id.et_code, R.id.et_pwd, R.id.et_pwd_ok })
	void textChange() {
		showBtnState();
	}

	/**
	 * The button needs an 11-digit phone, a code of 4 or more characters and both passwords of 6
	 * or more characters.
	 */
	private void showBtnState() {
		// "> 5" means at least 6 characters after trimming, so "  12345 " counts as 5 and keeps
		// the button off.
		btn_ok.setEnabled(et_tel.getText().toString().trim().length() == 11
				&& et_code.getText().toString().trim().length() >= 4
				&& et_pwd.getText().toString().trim().length() > 5
				&& et_pwd_ok.getText().toString().trim().length() > 5);
	}
}
