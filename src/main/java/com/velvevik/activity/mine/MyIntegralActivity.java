/*
 * Fetches the user's packetMoney, experienceMoney and teal values from the server and stores them
 * in the shared App.userInfo, then shows them in three labels. initView closes the screen when no
 * user can be loaded, disables the exchange button and starts the request. The title's right text
 * opens the rules screen, and two of the rows open MyIntegralDetailsActivity with a type code.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.common.AppCommon;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 个人--我的优惠
 *
 */
@EActivity(R.layout.activity_my_integral)
public class MyIntegralActivity extends BaseActivity {

	@ViewById(R.id.btn_exchange)
	Button btn_exchange;
	@ViewById(R.id.et_code)
	EditText et_code;
	@ViewById(R.id.tv_red_packets)
	TextView tv_red_packets;
	@ViewById(R.id.tv_tael)
	TextView tv_tael;
	@ViewById(R.id.tv_experience_gold)
	TextView tv_experience_gold;

	@AfterViews
	void initView() {
		initTitle();
		setTitles("我的优惠");
		showRightText("规则");
		if (App.userInfo == null)
			MyShareprefrence.initUserInfo();
		if (App.userInfo == null) {
			finish();
			return;
		}
		// The exchange button stays disabled until codeTextChange sees a non-blank code.
		btn_exchange.setEnabled(false);
		getIntegral();
	}

	@Click(R.id.tv_right)
	void rightClick() {
		Bundle b = new Bundle();
		b.putString("rule_type", "平台积分规则");
		startAc(b, RuleActivity_.class);

	}

	@AfterTextChange(R.id.et_code)
	void codeTextChange() {
		String code = et_code.getText().toString().trim();
		// The input is trimmed, so a code of only spaces keeps the button disabled.
		if (!Util.isNullOrEmpty(code))
			btn_exchange.setEnabled(true);
		else
			btn_exchange.setEnabled(false);
	}

	@Click(R.id.relative_tael)
	void taelClick() {
	}

	@Click(R.id.relative_experienceGold)
	void tv_experienceGoldClick() {
		gotoDetail(AppCommon.Integtral.experience_gold);
	}

	@Click(R.id.relative_redPackets)
	void redPacketsClick() {
		gotoDetail(AppCommon.Integtral.red_packets);
	}

	/**
	 * Passes the chosen type under integral_type, which MyIntegralDetailsActivity reads to pick
	 * its title and balance.
	 */
	private void gotoDetail(int code) {
		Bundle b = new Bundle();
		b.putInt("integral_type", code);
		startAc(b, MyIntegralDetailsActivity_.class);
	}

	private void getIntegral() {
		ApiUtil.getInstance().getMyGrade(
				String.valueOf(App.userInfo.userId),
				new ResultResponse<String>() {

			@Override
				public void successBack(String t) {
				// {"packetMoney":"","experienceMoney":"","velveVik":""}
				if(t!=null){
					try {
						// The response arrives as a raw string: it is parsed first into
						// ServerData, then its data field is parsed as a JSON object.
						ServerData d = JSON.parseObject(t, ServerData.class);
						if(d.result==0){
							if(!Util.isNullOrEmpty(d.data)){
								// Only keys present overwrite stored values. A value that is not a
								// number, such as "", keeps the stored value too.
								JSONObject j=new JSONObject(d.data);
								if(j.has("packetMoney")){
									App.userInfo.packetMoney=j.optInt("packetMoney", App.userInfo.packetMoney);
								}
								if(j.has("experienceMoney")){
									App.userInfo.experienceMoney=j.optInt("experienceMoney", App.userInfo.experienceMoney);
								}
								if(j.has("velveVik")){
									App.userInfo.teal=j.optInt("velveVik", App.userInfo.teal);
								}
								// Saving keeps the stored user in step with the updated in-memory
								// copy; the labels are filled only after such a successful
								// response.
								MyShareprefrence.saveUserInfo(App.userInfo);
								showView();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void errorBack(ErrorBean bean) {

			}
		});
	}
	
	private void showView(){
		tv_red_packets.setText(String.valueOf(App.userInfo.packetMoney));
		tv_tael.setText(String.valueOf(App.userInfo.teal));
		tv_experience_gold.setText(String.valueOf(App.userInfo.experienceMoney));
	}

}
