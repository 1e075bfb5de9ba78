/*
 * Same flow as the home banner strip. HomeAppBanner image paths fill the SlideView, and a tap
 * opens MyWebActivity with the banner's url and image name as title. setBannerBeans must precede
 * setImgPaths, and setImgPaths must precede taps.
 */
package com.velvevik.view;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.velvevik.activity.MyWebActivity;
import com.velvevik.bean.HomeAppBanner;
import com.velvevik.view.abs.SlideView;
import com.velvevik.view.pager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ProductContractSlideView extends SlideView {

	private ArrayList<HomeAppBanner> bannerBeans;
	private Context mContext;

	public ProductContractSlideView(Context context,
			AutoScrollViewPager mPosterPager, LinearLayout pointsLayout) {
		super(context, mPosterPager, pointsLayout);
		this.mContext = context;
	}

	public ArrayList<HomeAppBanner> getBannerBeans() {
		return bannerBeans;
	}

	public void setBannerBeans(ArrayList<HomeAppBanner> bannerBeans) {
		this.bannerBeans = bannerBeans;
	}

	/**
	 * Cleared and refilled in setImgPaths so each index matches bannerBeans.
	 */
	ArrayList<String> imgPaths = new ArrayList<String>();

	@Override
	public List<String> setImgPaths() {
		if (imgPaths != null) {
			imgPaths.clear();
		}
		for (int i = 0; i < bannerBeans.size(); i++) {
			imgPaths.add(bannerBeans.get(i).getImagePath());
		}
		return imgPaths;
	}

	
	@Override
	public void clickItemListener(int position) {
		Intent intent;
		intent = new Intent(mContext, MyWebActivity.class);
		// The position is wrapped by the path count: with 4 banners, position 6 opens banner 2.
		// The url is forwarded without any emptiness check.
		intent.putExtra("url", bannerBeans.get(position % imgPaths.size())
				.getUrl());
		intent.putExtra("title", bannerBeans.get(position % imgPaths.size())
				.getImageName());
		mContext.startActivity(intent);
	}
}
