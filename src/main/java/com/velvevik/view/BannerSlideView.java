/*
 * Feeds a SlideView with image paths taken from HomeAppBanner items. A tap opens MyWebActivity
 * with that banner's url and, as title, its image name. setBannerBeans must be called before
 * setImgPaths, which reads the list. setImgPaths must run before taps, because the click handler
 * takes the position modulo the size of imgPaths.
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

/**
 * 主页广告栏
 * 
 */
public class BannerSlideView extends SlideView {

	private ArrayList<HomeAppBanner> bannerBeans;
	private Context mContext;

	public BannerSlideView(Context context, AutoScrollViewPager mPosterPager,
			LinearLayout pointsLayout) {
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
	 * Reused list that setImgPaths clears and refills, so each index matches the banner at the
	 * same index.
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
		// A tap does nothing when there are no banners, or when the chosen banner's url is null or
		// empty. Otherwise the position is reduced modulo the path count: with 5 banners, position
		// 7 opens banner 2.
		if (bannerBeans == null || bannerBeans.size() == 0) {

		} else if (bannerBeans.get(position % imgPaths.size()).getUrl() == null
				|| "".equals(bannerBeans.get(position % imgPaths.size())
						.getUrl())) {			

		} else {
			intent = new Intent(mContext, MyWebActivity.class);
			intent.putExtra("url", bannerBeans.get(position
					% imgPaths.size()).getUrl());
			intent.putExtra("title", bannerBeans.get(position
					% imgPaths.size()).getImageName());
			mContext.startActivity(intent);
		}
	}
}
