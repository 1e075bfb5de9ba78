package com.velvevik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * Pages of fragments. The (FragmentManager, ViewPager, list) form sets itself on the pager and
 * keeps every page's view alive, so a page is not rebuilt (and does not reload) when the user
 * swipes away and back.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
			ArrayList<Fragment> fragments) {
		this(fragmentManager, fragments);
		viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
		viewPager.setAdapter(this);
	}

	protected FragmentViewPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
