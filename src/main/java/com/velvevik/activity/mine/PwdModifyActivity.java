/*
 * Lets the user change the login password by entering the current password and the new one twice.
 * Every text change decides again whether the submit button is enabled and which field's clear
 * icon shows, and focus changes update the icons. On submit, the two new entries must match after
 * trimming before modifyPwd is called. The reply is parsed as ServerData, and the screen then
 * either finishes or shows the server message in a dialog.
 */
package com.velvevik.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;

/**
 * 修改登录密码
 */
@EActivity(R.layout.activity_pwd_modify)
public class PwdModifyActivity extends BaseActivity {

	@ViewById(R.id.et_pwd)
	EditText et_pwd;
	@ViewById(R.id.et_pwd_ok)
	EditText et_pwd_ok;
	@ViewById(R.id.et_pwd_old)
	EditText et_pwd_old;
	@ViewById(R.id.iv_close0)
	ImageView iv_close0;
	@ViewById(R.id.iv_close1)
	ImageView iv_close1;
	@ViewById(R.id.iv_close2)
	ImageView iv_close2;

	@ViewById(R.id.btn_ok)
	Button btn_ok;

	@AfterViews
	void initView() {
		initTitle();
		setTitles("修改登录密码");
		showRightText("忘了密码");
		// Index 0 hides all three clear icons and disables the button as the starting state.
		switchClose(0);
		setTextHitSize(et_pwd, "请输入新登录密码");
		setTextHitSize(et_pwd_ok, "再次输入新登录密码");
		setTextHitSize(et_pwd_old, "请输入登录密码");
	}

	@Click(R.id.tv_right)
	void rightClick() {
		startAc(PwdForgetActivity_.class);
	}

	@Click(R.id.btn_ok)
	void okClick() {
		// The comparison ignores spaces around either entry, and the trimmed confirmation is the
		// value sent as the new password.
		if (!et_pwd.getText().toString().trim()
				.equals(et_pwd_ok.getText().toString().trim())) {
			ToastUtil.showToast(this, "新登录密码前后两次不匹配");
		} else {
			ApiUtil.getInstance().modifyPwd(
					String.valueOf(App.userInfo.userId),
					et_pwd_old.getText().toString().trim(),
					et_pwd_ok.getText().toString().trim(),
					new ResultResponse<String>() {
						@Override
						public void successBack(String t) {
							if (t != null) {
								try {
									LogUtil.e("jdoe test modifyPwd>>>"
											+ t.toString());
									// The reply arrives as a raw string and is parsed here; a
									// parse failure is only printed and leaves the screen
									// unchanged.
									ServerData s = JSON.parseObject(t,
											ServerData.class);
									// A non-zero result keeps the screen open and shows the
									// server's message.
									if (s.result != 0) {
										showSureDiglog(PwdModifyActivity.this,
												s.msg);
									} else {
										ToastUtil.showToast(
												PwdModifyActivity.this,
												"修改登录密码成功！");
										finish();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void errorBack(ErrorBean bean) {
							// A null error bean shows nothing.
							if (bean != null) {
								showSureDiglog(PwdModifyActivity.this,
										bean.getMsg());
							}
						}
					});
		}
	}

	@Click(R.id.iv_close1)
	void clickClose1() {
		et_pwd.setText("");
		iv_close1.setVisibility(View.GONE);
	}

	@Click(R.id.iv_close2)
	void clickClose2() {
		et_pwd_ok.setText("");
		iv_close2.setVisibility(View.GONE);
	}

	@Click(R.id.iv_close0)
	void clickClose3() {
		et_pwd_old.setText("");
		iv_close0.setVisibility(View.GONE);
	}

	@AfterTextChange(R.id.et_pwd)
	void pwdTextChange() {
		showBtnState();
		switchClose(1);
	}

	@AfterTextChange(R.id.et_pwd_ok)
	void pwdOkTextChange() {
		showBtnState();
		switchClose(2);
	}

	/**
	 * Index 3 belongs to the old-password field, whose clear icon is iv_close0.
	 */
	@AfterTextChange(R.id.et_pwd_old)
	void pwdOldTextChange() {
		showBtnState();
		switchClose(3);
	}

	/**
	 * Runs on any focus change, gained or lost, and shows only this field's icon when it holds
	 * text.
	 */
	@FocusChange(R.id.et_pwd)
	void focusChange1() {
		switchClose(1);
	}

	@FocusChange(R.id.et_pwd_ok)
	void focusChange2() {
		switchClose(2);
	}

	@FocusChange(R.id.et_pwd_old)
	void focusChange3() {
		switchClose(3);
	}

	/**
	 * 是否可以点击button
	 */
	private void showBtnState() {
		// Each field needs at least six characters; e.g. lengths 5, 6 and 6 keep the button
		// disabled. Whether the two new entries match is checked later, in okClick.
		if (et_pwd.getText().toString().length() > 5
				&& et_pwd_ok.getText().toString().length() > 5
				&& et_pwd_old.getText().toString().length() > 5) {
			btn_ok.setEnabled(true);
		} else {
			btn_ok.setEnabled(false);
		}
	}

	/**
	 * 编辑框右侧关闭按钮选择性显示
	 */
	private void switchClose(int index) {
		// Only one clear icon shows at a time; for cases 1 to 3 the chosen field's icon shows when
		// it holds any text, and the other two are hidden.
		switch (index) {
		case 0:
			iv_close1.setVisibility(View.GONE);
			iv_close2.setVisibility(View.GONE);
			iv_close0.setVisibility(View.GONE);
			btn_ok.setEnabled(false);
			break;
		case 1:
			if (et_pwd.getText().toString().length() > 0) {
				iv_close1.setVisibility(View.VISIBLE);
			} else {
				iv_close1.setVisibility(View.GONE);
			}
			iv_close2.setVisibility(View.GONE);
			iv_close0.setVisibility(View.GONE);
			break;
		case 2:
			if (et_pwd_ok.getText().toString().length() > 0) {
				iv_close2.setVisibility(View.VISIBLE);
			} else {
				iv_close2.setVisibility(View.GONE);
			}
			iv_close1.setVisibility(View.GONE);
			iv_close0.setVisibility(View.GONE);
			break;
		case 3:
			if (et_pwd_old.getText().toString().length() > 0) {
				iv_close0.setVisibility(View.VISIBLE);
			} else {
				iv_close0.setVisibility(View.GONE);
			}
			iv_close1.setVisibility(View.GONE);
			iv_close2.setVisibility(View.GONE);
			break;
		}
	}
}
