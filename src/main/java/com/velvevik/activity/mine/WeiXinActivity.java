/*
 * Shows the official account screen with a button that opens a two-choice dialog. Confirming
 * closes the dialog, passes a fixed account string to Util.copyText, and then starts an external
 * app's launcher activity through an explicit component.
 */
package com.velvevik.activity.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.velvevik.activity.BaseActivity;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_weixin)
public class WeiXinActivity extends BaseActivity {

	@AfterViews
	void initView() {
		initTitle();
		setTitles("官方微信");
	}
	
	@Click(R.id.btn_ok)
	void clickOk(){
		showChooseDiglog(this, "取消", "去微信",
				getResources().getString(R.string.weixin),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelCustomDialog(dg_choose);
						Util.copyText(WeiXinActivity.this, "example_account");
						// If the component cannot be started, for example because the package is
						// not installed, startActivityForResult throws. The catch shows a toast
						// instead of crashing.
						try {
							Intent intent = new Intent();
							ComponentName cmp = new ComponentName(
									"com.tencent.mm",
									"com.tencent.mm.ui.LauncherUI");
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							// Adds the new-task flag, so the external app opens in its own task
							// rather than on top of this activity's stack.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setComponent(cmp);
							startActivityForResult(intent, 0);
						} catch (Exception e) {
							ToastUtil.showToast(WeiXinActivity.this,
									"检测到当前设备没有安装微信");
							e.printStackTrace();
						}
					}
				});
	}

}
