/*
 * Runs a three-page intro pager with three indicator dots. After the layout is bound, initView
 * fills the pager with fresh guide fragments through an adapter and registers this activity as its
 * page listener. Swipes arrive through onPageSelected and taps through the three click handlers.
 * Both paths end in switchPoint, which moves the pager and lights exactly one dot.
 */
package com.velvevik.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.velvevik.adapter.GuideFragmentAdapter;
import com.velvevik.fragment.guide.GuideOneFragment;
import com.velvevik.fragment.guide.GuideThreeFragment;
import com.velvevik.fragment.guide.GuideTwoFragment;
import com.velvevik.view.CustomViewPager;
import com.yp.yprich.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Starts as an empty list. initView replaces it with the list from getList, and that list is
	 * what the adapter receives.
	 */
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	
	private FragmentManager fragmentManager;
	
	@ViewById
	CustomViewPager vp;
	
	@ViewById
	ImageView iv_point_one, iv_point_two, iv_point_three;
	private GuideFragmentAdapter guideFragmentAdapter;
	
	/**
	 * Runs after the annotated views are injected, so vp and the dots are non-null here. The final
	 * switchPoint(0) lights the first dot before any swipe.
	 */
	@AfterViews
	void initView() {
		fragmentManager = getSupportFragmentManager();
		fragmentList = getList();
		guideFragmentAdapter = new GuideFragmentAdapter(fragmentManager, fragmentList);
		vp.setAdapter(guideFragmentAdapter);
		vp.setOnPageChangeListener(this);
		
		switchPoint(0);
	}
	
	/**
	 * Builds a new list on every call, in page order, so indexes 0, 1 and 2 match the cases in
	 * switchPoint.
	 */
	public ArrayList<Fragment> getList() {
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		GuideOneFragment guideFragmentOne = new GuideOneFragment();
		GuideTwoFragment guideFragmentTwo = new GuideTwoFragment();
		GuideThreeFragment guideFragmentThree = new GuideThreeFragment();
		list.add(guideFragmentOne);
		list.add(guideFragmentTwo);
		list.add(guideFragmentThree);
		return list;
	}
	
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		switchPoint(arg0);
	}
	
	/**
	 * Bound by method name to the view with that id. Each handler passes a fixed page index.
	 */
	@Click
	void click1() {
		switchPoint(0);
	}
	
	@Click
	void click2() {
		switchPoint(1);
	}
	
	@Click
	void click3() {
		switchPoint(2);
	}
	
	/**
	 * Only indexes 0, 1 and 2 have an effect; any other value falls to default and changes
	 * nothing. For example, index 1 moves the pager to page 1 and gives only the second dot the on
	 * drawable. Only index 0 also calls setScanScroll(true).
	 */
	private void switchPoint(int arg0) {
		switch (arg0) {
		case 0:
			vp.setScanScroll(true);
			vp.setCurrentItem(0);
			iv_point_one.setBackgroundResource(R.drawable.point_on1);
			iv_point_two.setBackgroundResource(R.drawable.point_off1);
			iv_point_three.setBackgroundResource(R.drawable.point_off1);
			break;
		case 1:
			vp.setCurrentItem(1);
			iv_point_one.setBackgroundResource(R.drawable.point_off1);
			iv_point_two.setBackgroundResource(R.drawable.point_on1);
			iv_point_three.setBackgroundResource(R.drawable.point_off1);
			break;
		case 2:
			vp.setCurrentItem(2);
			iv_point_one.setBackgroundResource(R.drawable.point_off1);
			iv_point_two.setBackgroundResource(R.drawable.point_off1);
			iv_point_three.setBackgroundResource(R.drawable.point_on1);
			break;

		default:
			break;
		}
	}
	
	
}
