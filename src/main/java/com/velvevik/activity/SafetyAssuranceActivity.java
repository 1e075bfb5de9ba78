/*
 * Shows a fixed safety assurance layout; once its views are bound, initView sets the title bar
 * text.
 */
package com.velvevik.activity;

import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_safetyassurance)
public class SafetyAssuranceActivity extends BaseActivity{
	
	@AfterViews
	void initView() {
		initTitle();
		setTitles("安全保障");
	}
}
