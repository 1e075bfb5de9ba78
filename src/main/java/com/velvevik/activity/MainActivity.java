/*
 * Hosts the four bottom tabs, keeps the selected tab in a static index, and offers an update when
 * the server version is newer. initview builds four fragments and hands them, with the radio
 * group, to a tab adapter whose listener copies each change into status. When an intent reaches
 * this instance again, onNewIntent reselects the tab in status. It also refreshes the profile,
 * balance and unread count, writing them into App.userInfo. The radio buttons and badge are static
 * so that the static showMenu can reach them.
 */
package com.velvevik.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.velvevik.App;
import com.velvevik.adapter.FragmentTabAdapter;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.bean.VersionBean;
import com.velvevik.fragment.CallFragment_;
import com.velvevik.fragment.MineFragment_;
import com.velvevik.fragment.StatisticFragment_;
import com.velvevik.fragment.home.HomePageFragment_;
import com.velvevik.tools.ApiUtil;
import com.velvevik.tools.UpdataDownLoad;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {
	@ViewById
	RadioGroup rg;
	/**
	 * Shared tab index: 0 home, 1 statistics, 2 call, 3 mine. RechargeWebView sets it to 3 before
	 * starting this activity so that onNewIntent opens the mine tab.
	 */
	public static int status = 0;
	
	@ViewById
	public static RadioButton rbtn_home;
	@ViewById
	public static RadioButton rbtn_statistic;
	@ViewById
	public static RadioButton rbtn_call;
	@ViewById
	public static RadioButton rbtn_mine;
	
	@ViewById
	public static ImageView iv_msg;
	
	HomePageFragment_ fragment_home;
	StatisticFragment_ fragment_statistics;
	CallFragment_ fragment_call;
	MineFragment_ fragment_mine;
	public List<Fragment> fragments = null;
	
	FragmentTabAdapter tabAdapter;

	@AfterViews
	void initview() {
		
		initData();
		// initData must run first, because the adapter receives the fragment list together with
		// the R.id.content container and the radio group.
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.content, rg);
		tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
				// Any id other than home, statistics or mine counts as the call tab, so status
				// becomes 2. showMenu uses the same default.
				if (checkedId == R.id.rbtn_home) {
					status = 0;
				} else if (checkedId == R.id.rbtn_statistic) {
					status = 1;
				} else if (checkedId == R.id.rbtn_mine) {
					status = 3;
				} else {
					status = 2;
				}
			}
		});
		
		// True only when App.v holds a server version whose code is higher than the installed one.
		if(checkVersion(App.v)){
			showChooseDiglog(MainActivity.this, "取消", "更新", "检测当前有新版本更新", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelCustomDialog(dg_choose);
					// Version state 1 marks the update as required, so declining it closes this
					// activity.
					if(App.v.getVersionState() == 1){
						exit();
					}
				}
			}, new View.OnClickListener() {
						@Override
				public void onClick(View v) {
							cancelCustomDialog(dg_choose);
					buildDialog(App.v,"YPrich.apk");
				}
			});
		}
		
	}
	/**
	 * Fetches the profile for the current user id. The envelope is parsed first and must have
	 * result 0 and non-empty data; data is then parsed as a JSON object. Each key present is
	 * copied into App.userInfo, and absent keys keep their old values. A parse or type error is
	 * printed and can leave the profile partly updated; server errors are ignored.
	 */
	private void getUserInfo() {
		ApiUtil.getInstance().getCustomer(String.valueOf(App.userInfo.userId),
				new ResultResponse<String>() {

					@Override
					public void successBack(String result) {
						if (result != null) {
							try {
								ServerData resultObj = JSON.parseObject(result,
										ServerData.class);
								if (resultObj.result == 0) {
									if (!Util.isNullOrEmpty(resultObj.data)) {
										JSONObject jobJson = new JSONObject(
												resultObj.data);
										if (jobJson.has("idcard"))
											App.userInfo.idCard = jobJson
													.getString("idcard");
										if (jobJson.has("name"))
											App.userInfo.name = jobJson
													.getString("name");
										if (jobJson.has("recommendName"))
											App.userInfo.recommendName = jobJson
													.getString("recommendName");
										if (jobJson.has("payCardFlag"))
											App.userInfo.payCardFlag = jobJson
													.getString("payCardFlag");
										if (jobJson.has("riskLevel"))
											App.userInfo.riskLevel = jobJson
													.getInt("riskLevel");
										// The pwdTradingFlag key is stored in the epwdFlag field.
										if (jobJson.has("pwdTradingFlag"))
											App.userInfo.epwdFlag = jobJson
													.getString("pwdTradingFlag");
										if (jobJson.has("sidFlag"))
											App.userInfo.sidFlag = jobJson
													.getString("sidFlag");
										// Saves the merged profile only after all present keys are
										// applied.
										MyShareprefrence
												.saveUserInfo(App.userInfo);
									}
								} 
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void errorBack(ErrorBean error) {

					}
				});

	}
	
	
	/**
	 * Handles the envelope the same way as getUserInfo, but for the account figures. Each of the
	 * four amounts is read as a double, and only if its key is present.
	 */
	private void getUserInfoMoney() {
		ApiUtil.getInstance().getCustomerAccount(String.valueOf(App.userInfo.userId),
				new ResultResponse<String>() {

					@Override
					public void successBack(String result) {
						if (result != null) {
							try {
								ServerData resultObj = JSON.parseObject(result,
										ServerData.class);
								if (resultObj.result == 0) {
									if (!Util.isNullOrEmpty(resultObj.data)) {
										JSONObject jobJson = new JSONObject(
												resultObj.data);
										if (jobJson.has("availableMoney"))
											App.userInfo.availableMoney = jobJson
													.getDouble("availableMoney");
										if (jobJson.has("freeFeeMoney"))
											App.userInfo.freeFeeMoney = jobJson
													.getDouble("freeFeeMoney");
										
										if (jobJson.has("allMoney"))
											App.userInfo.allMoney = jobJson
													.getDouble("allMoney");
										if (jobJson.has("allIncome"))
											App.userInfo.allIncome = jobJson
													.getDouble("allIncome");
										MyShareprefrence.saveUserInfo(App.userInfo);
									}
								} 
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void errorBack(ErrorBean error) {

					}
				});

	}
	
	/**
	 * Skipped unless a user is set with a positive id. The data field must hold an integer: 0
	 * hides the badge and any other number shows it. A non-numeric value throws inside the try and
	 * leaves the badge as it was.
	 */
	private void showMsgCount() {
		if (null != App.userInfo && App.userInfo.userId > 0) {
			ApiUtil.getInstance().getMsgCount(String.valueOf(App.userInfo.userId),
					new ResultResponse<ServerData>() {
	
						@Override
						public void successBack(ServerData result) {
							try {
								if (null != result && result.result == 0) {
									int count = Integer.parseInt(result.getData());
									if(count == 0)
										iv_msg.setVisibility(View.GONE);
									else iv_msg.setVisibility(View.VISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
	
						@Override
						public void errorBack(ErrorBean error) {
	
						}
					});
		}
	}

	/**
	 * Creates new fragment instances on every call, added in the order home, statistics, call,
	 * mine.
	 */
	private void initData() {
		fragments = new ArrayList<Fragment>();
		fragment_home = new HomePageFragment_();
		fragment_statistics = new StatisticFragment_();
		fragment_call = new CallFragment_();
		fragment_mine = new MineFragment_();
		fragments.add(fragment_home);
		fragments.add(fragment_statistics);
		fragments.add(fragment_call);
		fragments.add(fragment_mine);

	}

	// 按返回键直接退出
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Consumes only the first back-key event and finishes. Repeated back events and all
			// other keys return false without reaching the superclass.
			boolean b = false;
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				b = true;
				exit();
			}
			return b;
		}
		public void exit() {
			finish();
		}
    	
		/**
		 * Called when an intent is delivered to this existing instance. The caller sets status
		 * beforehand, as RechargeWebView does with 3, and showMenu then checks that tab.
		 */
		@Override
		protected void onNewIntent(Intent intent) {
			LogUtil.e("nova test main 2222");
			showMenu(status);
			//异步加载用户信息、钱包余额和消息数
			if(App.userInfo != null)
			{
				getUserInfo();
				getUserInfoMoney();
				showMsgCount();
			}
			
		}

	/**
	 * Maps status back to a radio button and checks it. Status 2 and any unknown value select the
	 * call tab.
	 */
	public static void showMenu(int status) {
		switch (status) {
		case 0:
			rbtn_home.setChecked(true);
			break;
		case 1:
			rbtn_statistic.setChecked(true);
			break;
		case 3:
			rbtn_mine.setChecked(true);
			break;
		default:
			rbtn_call.setChecked(true);
			break;
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * For example, server code 12 and installed code 10 give true, while equal codes or a null
	 * bean give false. The version state is only logged here.
	 */
	public boolean checkVersion(VersionBean v) {
		boolean flag = false;
		Boolean boo = false;
		if (v == null) {
			LogUtil.e("nova test 版本信息为null");
		} else {
			int versionCode = v.getVersionCode();
			int verCode = Util.getVersionCode();
			LogUtil.e("nova test 服务器版本code》》》" + versionCode);
			LogUtil.e("nova test 本地版本code》》》" + verCode);
			LogUtil.e("nova test 是否要强制更新》》》" + v.getVersionState());
			if (versionCode > verCode) {
				try {
					boo = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			flag = boo;
		}
		return flag;
	}
	private UpdataDownLoad downLoad;
	/**
	 * Shows a horizontal, non-cancelable progress dialog and hands it to a new UpdataDownLoad
	 * along with the URL, text, file name and this activity; upTheard then starts it. The cancel
	 * button reads downLoad only when tapped, after the field is assigned, and stops it with
	 * setRunning(false).
	 */
	public void buildDialog(VersionBean v, final String name) {
		ProgressDialog m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_pDialog.setTitle("提示");
		m_pDialog.setMessage("正在为您下载中，请稍等。。。");
		m_pDialog.setProgress(100);
		m_pDialog.setCancelable(false);
		m_pDialog.setCanceledOnTouchOutside(false);
		m_pDialog.setIndeterminate(false);
		m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				downLoad.setRunning(false);
				dialog.cancel();
			}
		});
		m_pDialog.show();
		downLoad = new UpdataDownLoad(v.getVersionURL(),
				v.getVersionContext(), name, m_pDialog, this);
		downLoad.upTheard();
	}
	

	
}
