package com.velvevik.fragment.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvevik.fragment.BaseFragment;
import com.yp.yprich.R;

/**
 * Second guide page. It only shows the page; GuideActivity swipes on to the next one.
 */
public class GuideTwoFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide_two, container, false);
	}
}
