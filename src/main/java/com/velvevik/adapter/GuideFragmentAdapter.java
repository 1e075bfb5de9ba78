package com.velvevik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The guide pages; the caller sets it on its pager.
 */
public class GuideFragmentAdapter extends FragmentViewPagerAdapter {

	public GuideFragmentAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
		super(fragmentManager, fragments);
	}
}
