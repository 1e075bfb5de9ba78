/*
 * Feeds a SlideView with bill picture paths from BillPicBean items. A tap on a non-empty path
 * opens ProductPhotoEnlargeActivity_ with that path. setBillPicList must precede setImgPaths, and
 * the click handler reads the resulting imgPaths.
 */
package com.velvevik.view;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.velvevik.activity.product.ProductPhotoEnlargeActivity_;
import com.velvevik.bean.BillPicBean;
import com.velvevik.view.abs.SlideView;
import com.velvevik.view.pager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 到账图片页签
 * 
 * 
 */
public class PiaoSlideView extends SlideView {

	private List<BillPicBean> billPicList;
	private Context mContext;

	public PiaoSlideView(Context context, AutoScrollViewPager mPosterPager,
			LinearLayout pointsLayout) {
		super(context, mPosterPager, pointsLayout);
		this.mContext = context;
	}

	public List<BillPicBean> getBillPicList() {
		return billPicList;
	}

	public void setBillPicList(List<BillPicBean> billPicList) {
		this.billPicList = billPicList;
	}

	/**
	 * Refilled from billPicList on each setImgPaths call, keeping the same order.
	 */
	ArrayList<String> imgPaths = new ArrayList<String>();

	@Override
	public List<String> setImgPaths() {
		if (imgPaths != null) {
			imgPaths.clear();
		}
		for (int i = 0; i < billPicList.size(); i++) {
			imgPaths.add(billPicList.get(i).getBillPicPath());
		}
		return imgPaths;
	}


	@Override
	public void clickItemListener(int position) {
		// The position is wrapped modulo the path count, so with 2 paths position 5 gives path 1.
		// Null or empty paths are ignored.
		String url = imgPaths.get(position % imgPaths.size());
		if (url == null||"".equals(url)) {

		} else {
			Intent intent = new Intent(mContext,
					ProductPhotoEnlargeActivity_.class);
			intent.putExtra("url", url);
			mContext.startActivity(intent);
		}

	}

	@Override
	public boolean isAutoScroll() {
		// Reports false to the base class's isAutoScroll query.
		return false;
	}

}
