/*
 * Sets or recovers the user's trade password using an SMS code sent to the stored phone number.
 * The epwd_type extra picks the title for find or set mode, and any other value closes the screen.
 * Each field edit rechecks the OK button and shows the clear icon only for the field being edited
 * or focused. OK compares the two password entries, then calls setEPwd; on result 0 it marks
 * epwdFlag as "1", saves the user info and finishes.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.common.AppCommon;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_epwd)
public class EPwdActivity extends BaseActivity{


	@ViewById(R.id.et_tel)
	EditText et_tel;

	@ViewById(R.id.et_epwd)
	EditText et_epwd;
	@ViewById(R.id.et_epwd_ok)
	EditText et_epwd_ok;
	@ViewById(R.id.et_code)
	EditText et_code;
	
	@ViewById(R.id.iv_close1)
	ImageView iv_close1;
	@ViewById(R.id.iv_close2)
	ImageView iv_close2;
	@ViewById(R.id.iv_close3)
	ImageView iv_close3;
	@ViewById(R.id.btn_ok)
	Button btn_ok;
	
	@ViewById(R.id.tv_code)
	TextView tv_code;
	
	/**
	 * Mode from the epwd_type extra; it stays 0 when the extra is missing.
	 */
	private int code=0;
	
	@AfterViews
	void initView() {
		initTitle();
		Bundle b=getIntent().getExtras();
		if (b!=null&&b.containsKey("epwd_type")) {
			code =b.getInt("epwd_type");
		}
		
		if (code == AppCommon.EPWD.find) {
			setTitles("找回密码");
		}else if (code == AppCommon.EPWD.set) {
			setTitles("设置密码");
		}else {
			// finish() does not return from initView, so the setup below still runs before the
			// screen closes.
			finish();
		}
		
		// Starts with every clear icon hidden and OK disabled; showBtnState enables it later.
		switchClose(0);
		et_tel.setText(String.valueOf(App.userInfo.tel));
		setTextHitSize(et_epwd, "请输入交易密码");
		setTextHitSize(et_epwd_ok, "再次输入交易密码");
		setTextHitSize(et_code, "请输入验证码");
		// The phone number comes from the user info and cannot be edited, so the code request and
		// the password change both use that number.
		et_tel.setFocusable(false);
		et_tel.setFocusableInTouchMode(false);
		
	}

	@Click(R.id.btn_ok)
	void okClick(){
		// A mismatch stops here, before any request; both entries are compared after trimming.
		if (!et_epwd.getText().toString().trim().equals(et_epwd_ok.getText().toString().trim())) {
			ToastUtil.showToast(EPwdActivity.this, "新交易密码前后两次不匹配");
			return;
		}
		
		ApiUtil.getInstance().setEPwd(et_tel.getText().toString().trim(),
				et_code.getText().toString().trim(), 
				et_epwd.getText().toString().trim(),
				String.valueOf(App.userInfo.userId),
				new ResultResponse<String>() {
					
					@Override
					public void successBack(String t) {
						if (t!=null) {
							try {
								LogUtil.e("alder test setEPwd>>>"+t.toString());
								// The success body arrives as a JSON string and is parsed here; a
								// nonzero result shows the server message and leaves the screen
								// open.
								ServerData s = JSON.parseObject(t, ServerData.class);
								if (s.result !=0) {
									showSureDiglog(EPwdActivity.this, s.msg);
								}else{
									// Marks the trade password as set and saves the user info
									// before closing.
									App.userInfo.epwdFlag="1";
									MyShareprefrence.saveUserInfo(App.userInfo);
									ToastUtil.showToast(EPwdActivity.this, "设置交易密码成功！");
									finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void errorBack(ErrorBean bean) {
						if (bean!=null) {
							showSureDiglog(EPwdActivity.this, bean.getMsg());
						}
					}
				});
	}
	
	
	/**
	 * Clearing the text also runs the after-text handler, which rechecks the OK button.
	 */
	@Click(R.id.iv_close1)
	void clickClose1(){
		et_epwd.setText("");
		iv_close1.setVisibility(View.GONE);
	}
	@Click(R.id.iv_close2)
	void clickClose2(){
		et_epwd_ok.setText("");
		iv_close2.setVisibility(View.GONE);
	}
	@Click(R.id.iv_close3)
	void clickClose3(){
		et_code.setText("");
		iv_close3.setVisibility(View.GONE);
	}
	
	@Click(R.id.tv_code)
	void clickCode(){
		// Requests a code for the shown number with the "tp" type; the countdown on tv_code starts
		// only when the result is 0.
		ApiUtil.getInstance().sendMsg(et_tel.getText().toString().trim(),"tp",
				new ResultResponse<ServerData>() {
			
			@Override
			public void successBack(ServerData s) {
				if (s!=null) {
					if (s.result !=0) {
						showSureDiglog(EPwdActivity.this, s.msg);
					} else {
						ToastUtil.showToast(EPwdActivity.this, "短信发送成功！");
						startCountdown(tv_code);
					}
				}
			}
			
			@Override
			public void errorBack(ErrorBean bean) {
				showSureDiglog(EPwdActivity.this, bean.getMsg());
			}
		});
	}
	
	/**
	 * Each edit handler rechecks the OK button and refreshes the clear icon of its own field.
	 */
	@AfterTextChange(R.id.et_epwd)
	void epwdTextChange(){
		showBtnState();
		switchClose(1);
	}
	
	@AfterTextChange(R.id.et_epwd_ok)
	void epwdOkTextChange(){
		showBtnState();
		switchClose(2);
	}
	
	/**
	 * The phone field has no clear icon, so only the button state is rechecked.
	 */
	@AfterTextChange(R.id.et_tel)
	void telTextChange(){
		showBtnState();
	}
	
	@AfterTextChange(R.id.et_code)
	void codeTextChange(){
		showBtnState();
		switchClose(3);
	}
	
	
	
	/**
	 * Runs on both focus gain and loss; either way only this field's icon can stay visible.
	 */
	@FocusChange(R.id.et_epwd)
	void epwdFocusChange(){
		switchClose(1);
	}
	
	@FocusChange(R.id.et_epwd_ok)
	void epwdOkFocusChange(){
		switchClose(2);
	}
	
	@FocusChange(R.id.et_code)
	void codeFocusChange(){
		switchClose(3);
	}
	
	
	/**
	 * OK needs both passwords longer than 5 characters, an 11-character phone and a 4-character
	 * code; e.g. "123456" twice, an 11-digit number and "1234" enable it.
	 */
	private void showBtnState(){
		if (et_epwd.getText().toString().length()>5
				&& et_epwd_ok.getText().toString().length()>5
				&& et_tel.getText().toString().length()==11
				&& et_code.getText().toString().length()==4) {
			btn_ok.setEnabled(true);
		}else{
			btn_ok.setEnabled(false);
		}
	}
	
	/**
	 * Shows the clear icon of field 1-3 if it has text and hides the others;
	 * 0 hides all icons and disables the OK button.
	 * @param index
	 */
	private void switchClose(int index){
		// Each case hides the other two icons, so at most one clear icon is visible.
		switch (index) {
		case 0:
			iv_close1.setVisibility(View.GONE);
			iv_close2.setVisibility(View.GONE);
			iv_close3.setVisibility(View.GONE);
			btn_ok.setEnabled(false);
			break;
		case 1:
			if (et_epwd.getText().toString().length()>0) {
				iv_close1.setVisibility(View.VISIBLE);
			}else{
				iv_close1.setVisibility(View.GONE);
			}
			iv_close2.setVisibility(View.GONE);
			iv_close3.setVisibility(View.GONE);
			break;
		case 2:
			if (et_epwd_ok.getText().toString().length()>0) {
				iv_close2.setVisibility(View.VISIBLE);
			}else{
				iv_close2.setVisibility(View.GONE);
			}
			iv_close1.setVisibility(View.GONE);
			iv_close3.setVisibility(View.GONE);
			break;
		case 3:
			if (et_code.getText().toString().length()>0) {
				iv_close3.setVisibility(View.VISIBLE);
			}else{
				iv_close3.setVisibility(View.GONE);
			}
			iv_close1.setVisibility(View.GONE);
			iv_close2.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
}
