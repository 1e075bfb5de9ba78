/*
 * Shows one balance type chosen by the caller, with the amount in red, above three tabs of
 * fragments in a ViewPager. initView reads integral_type into the static code, sets the title and
 * summary through switchType, and builds the pager with fragments at indexes 0, 1 and 2. Tab
 * clicks, radio changes and page swipes all go through switchTheme. It checks the matching radio
 * button, shows the matching indicator view, records tab_index and moves the pager, so the three
 * stay in step.
 */
package com.velvevik.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.adapter.FragmentViewPagerAdapter;
import com.velvevik.common.AppCommon;
import com.velvevik.fragment.integral.AllFragment;
import com.velvevik.fragment.integral.AllFragment_;
import com.velvevik.fragment.integral.ConsumptionFragment;
import com.velvevik.fragment.integral.ConsumptionFragment_;
import com.velvevik.fragment.integral.ProfitFragment;
import com.velvevik.fragment.integral.ProfitFragment_;
import com.yp.yprich.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人---我的优惠详情
 *
 */
@EActivity(R.layout.activity_my_integraldetail)
public class MyIntegralDetailsActivity extends BaseActivity {

	@ViewById(R.id.tv_num)
	TextView tv_num;
	@ViewById(R.id.rg)
	RadioGroup rg;
	@ViewById(R.id.rbtn_all)
	RadioButton rbtn_all ;
	@ViewById(R.id.rbtn_consumption)
	RadioButton rbtn_consumption ;
	@ViewById(R.id.rbtn_profit)
	RadioButton rbtn_profit ;
	@ViewById(R.id.vp)
	ViewPager vp;
	 @ViewById(R.id.v0)
	 View v0;
	 @ViewById(R.id.v1)
	 View v1;
	 @ViewById(R.id.v2)
	 View v2;

	private AllFragment fragment_all;
	private ProfitFragment fragment_profit;
	private ConsumptionFragment fragment_consumption;
	private ArrayList<Fragment> fragmentList;
	/**
	 * Both fields are public static, so their values outlive this instance; without integral_type
	 * in the extras, code keeps whatever value it last held.
	 */
	public static int code = 0;
	public static int tab_index=0;

	@AfterViews
	void initView() {
		initTitle(); 
		showRightText("规则");
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("integral_type")) {
			code = b.getInt("integral_type");// 积分类型，1：银票，2：体验金，3：红包
			if (code == 0)
				finish();
		}
		switchType(code);
		fragmentList = new ArrayList<Fragment>();
		fragment_all = new AllFragment_();
		fragment_profit = new ProfitFragment_();
		fragment_consumption= new ConsumptionFragment_();
		fragmentList.add(fragment_all);
		fragmentList.add(fragment_profit);
		fragmentList.add(fragment_consumption);
		// The adapter is built with the pager and fragment list but not stored. List order puts
		// AllFragment at 0, ProfitFragment at 1 and ConsumptionFragment at 2, matching
		// switchTheme's indexes.
		new FragmentViewPagerAdapter(
				getSupportFragmentManager(), vp, fragmentList);
		vp.setOnPageChangeListener(pagechangeListener);
		rg.setOnCheckedChangeListener(radioListener);
		// Every visit starts on tab 0, whatever tab_index held before.
		switchTheme(0);
	}

	@Click(R.id.tv_right)
	void rightClick() {
		Bundle b = new Bundle();
		b.putString("rule_type", "平台积分规则");
		startAc(b, RuleActivity_.class);
	}
	
	
	
	/**
	 * Handlers select tabs 0, 1 and 2.
	 */
	@Click(R.id.rl_0)
	void click0() {
		switchTheme(0);
	}
	@Click(R.id.rl_1)
	void click1() {
		switchTheme(1);
	}
	@Click(R.id.rl_2)
	void click2() {
		switchTheme(2);
	}
	

	private void switchType(int code) {
		SpannableString description = null;
		switch (code) {

		case AppCommon.Integtral.tael:
			setTitles("银票");
			String tael = String.valueOf(App.userInfo.teal);
			description = new SpannableString("当前共有银票" + tael + "两");
			// The prefix before the amount is 6 characters long, so the span starts at 6 and
			// covers only the number: teal 120 gives a red span from 6 to 9.
			description.setSpan(new ForegroundColorSpan(Color.RED), 6,
					(6 + tael.length()),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case AppCommon.Integtral.experience_gold:
			setTitles("体验金");
			String experience_gold = String
					.valueOf(App.userInfo.experienceMoney);
			description = new SpannableString("当前共有体验金"
					+ experience_gold + "元");
			// This prefix is 7 characters long, one more than in the other two cases, hence the
			// start of 7.
			description.setSpan(new ForegroundColorSpan(Color.RED), 7,
					(7 + experience_gold.length()),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case AppCommon.Integtral.red_packets:
			setTitles("红包");
			String red_packets = String
					.valueOf(App.userInfo.packetMoney);
			description = new SpannableString("当前共有红包" + red_packets + "元");
			description.setSpan(new ForegroundColorSpan(Color.RED), 6,
					(6 + red_packets.length()),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		default:
			break;
		}
		// For a code that matches no case, description stays null, and setText receives null.
		tv_num.setText(description);
	}

	private RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Reads the buttons' checked state rather than checkedId; the profit button maps to
			// page 1 and the consumption button to page 2.
			if (rbtn_all.isChecked()) {
				switchTheme(0);
			} else if (rbtn_profit.isChecked()) {
				switchTheme(1);
			} else if (rbtn_consumption.isChecked()) {
				switchTheme(2);
			}

		}
	};

	private void switchTheme(int code) {
		switch (code) {
		case 0:
			rbtn_all.setChecked(true);
			rbtn_profit.setChecked(false);
			rbtn_consumption.setChecked(false);
			tab_index=0;
			v0.setVisibility(View.VISIBLE);
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
			break;
		case 1:
			rbtn_all.setChecked(false);
			rbtn_profit.setChecked(true);
			rbtn_consumption.setChecked(false);
			tab_index=1;
			v0.setVisibility(View.GONE);
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.GONE);
			break;
		case 2:
			rbtn_all.setChecked(false);
			rbtn_profit.setChecked(false);
			rbtn_consumption.setChecked(true);
			tab_index=2;
			v0.setVisibility(View.GONE);
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		// Runs for every code, so an unknown code re-selects the last tab_index.
		vp.setCurrentItem(tab_index);
	}

	private ViewPager.OnPageChangeListener pagechangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Swiping reuses switchTheme, so the radio buttons and indicators follow the page.
			switchTheme(position);
		}
		
		@Override
		public void onPageScrolled(int positon, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	
}
