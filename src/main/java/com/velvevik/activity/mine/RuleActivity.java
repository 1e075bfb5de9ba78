/*
 * Shows a list of title and body text pairs for one rule topic. initView reads the topic label
 * from the "rule_type" extra, uses it as the screen title and passes it to switchView. switchView
 * appends the string-resource pairs for that label to list and hands the list to a RuleAdapter on
 * the ListView. A missing extra, or a label that matches none of the branches, leaves the list
 * empty and the title unset.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.velvevik.activity.BaseActivity;
import com.velvevik.adapter.RuleAdapter;
import com.velvevik.bean.RuleBean;
import com.yp.yprich.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 规则说明
 */
@EActivity(R.layout.activity_rule)
public class RuleActivity extends BaseActivity {
	@ViewById(R.id.lv)
	ListView lv;
	/**
	 * Filled by switchView before the adapter is created; the adapter shows exactly these entries.
	 */
	private ArrayList<RuleBean> list = new ArrayList<RuleBean>();
	private RuleAdapter adapter;
	
	/**
	 * Starts empty so switchView can call equals on it when the intent carries no extras or no
	 * "rule_type" key.
	 */
	public String code = "";
	
	@AfterViews
	void initView(){
		initTitle();
		Bundle b = this.getIntent().getExtras();
		if (b != null && b.containsKey("rule_type")) {
			code = b.getString("rule_type");
			// The same label is both the visible title and the key that selects the content, so
			// callers must pass one of the exact labels compared in switchView.
			this.setTitles(code);
		}
		switchView(code);
	}
	
	/**
	 * 显示不同界面
	 */
	private void switchView(String code) {
		// Labels are matched by exact string equality. Each branch adds the numbered title and
		// content resources of its topic, from one pair for the introduction, transfer-out,
		// transfer and VIP topics up to five for the financial concepts topic.
		if(code.equals("公司介绍")){
			list.add(new RuleBean(getResources().getString(R.string.rule0_title1), getResources().getString(R.string.rule0_content1)));
		}else if(code.equals("安全保障")){
			list.add(new RuleBean(getResources().getString(R.string.rule1_title1), getResources().getString(R.string.rule1_content1)));
			list.add(new RuleBean(getResources().getString(R.string.rule1_title2), getResources().getString(R.string.rule1_content2)));
			list.add(new RuleBean(getResources().getString(R.string.rule1_title3), getResources().getString(R.string.rule1_content3)));
		}else if(code.equals("产品描述")){
			list.add(new RuleBean(getResources().getString(R.string.rule2_title1), getResources().getString(R.string.rule2_content1)));
			list.add(new RuleBean(getResources().getString(R.string.rule2_title2), getResources().getString(R.string.rule2_content2)));
			list.add(new RuleBean(getResources().getString(R.string.rule2_title3), getResources().getString(R.string.rule2_content3)));
			list.add(new RuleBean(getResources().getString(R.string.rule2_title4), getResources().getString(R.string.rule2_content4)));
		}else if(code.equals("平台积分规则")){
			list.add(new RuleBean(getResources().getString(R.string.rule3_title1), getResources().getString(R.string.rule3_content1)));
			list.add(new RuleBean(getResources().getString(R.string.rule3_title2), getResources().getString(R.string.rule3_content2)));
			list.add(new RuleBean(getResources().getString(R.string.rule3_title3), getResources().getString(R.string.rule3_content3)));
			list.add(new RuleBean(getResources().getString(R.string.rule3_title4), getResources().getString(R.string.rule3_content4)));
		}else if(code.equals("转出规则")){
			list.add(new RuleBean(getResources().getString(R.string.rule4_title1), getResources().getString(R.string.rule4_content1)));
		}else if(code.equals("金融概念解释")){
			list.add(new RuleBean(getResources().getString(R.string.rule5_title1), getResources().getString(R.string.rule5_content1)));
			list.add(new RuleBean(getResources().getString(R.string.rule5_title2), getResources().getString(R.string.rule5_content2)));
			list.add(new RuleBean(getResources().getString(R.string.rule5_title3), getResources().getString(R.string.rule5_content3)));
			list.add(new RuleBean(getResources().getString(R.string.rule5_title4), getResources().getString(R.string.rule5_content4)));
			list.add(new RuleBean(getResources().getString(R.string.rule5_title5), getResources().getString(R.string.rule5_content5)));
		}else if(code.equals("投资规则")){
			list.add(new RuleBean(getResources().getString(R.string.rule6_title1), getResources().getString(R.string.rule6_content1)));
			list.add(new RuleBean(getResources().getString(R.string.rule6_title2), getResources().getString(R.string.rule6_content2)));
			list.add(new RuleBean(getResources().getString(R.string.rule6_title3), getResources().getString(R.string.rule6_content3)));
		}else if(code.equals("转让规则")){
			list.add(new RuleBean(getResources().getString(R.string.rule7_title1), getResources().getString(R.string.rule7_content1)));
		}else if(code.equals("VIP")){
			list.add(new RuleBean(getResources().getString(R.string.rule8_title1), getResources().getString(R.string.rule8_content1)));
		}
		
		// The adapter is created only once the list is complete, so it never shows a partly filled
		// list.
		adapter = new RuleAdapter(RuleActivity.this, list);
		lv.setAdapter(adapter);
	}
}
