/*
 * Sets up the title bar of the fund transfer-out screen, with the title "转出" and a right-hand text
 * "免额转出"; nothing else is bound in this class.
 */
package com.velvevik.activity.transaction;

import com.velvevik.activity.BaseActivity;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * @ClassName: WithdrawingMoneyActivity
 * @Description: 资金转出
 */

@EActivity(R.layout.activity_money_with_drawing)
public class WithdrawingMoneyActivity extends BaseActivity {

	@AfterViews
	void initUI(){
		
		initTitle();
		
		setTitles("转出");
		
		showRightText("免额转出");
	}
}
