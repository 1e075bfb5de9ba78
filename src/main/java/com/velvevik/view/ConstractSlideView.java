/*
 * Feeds a SlideView with contract picture paths from ContractPicBean items. A tap opens
 * ProductPhotoEnlargeActivity_ with the tapped path under the url extra. setContractPicBeans must
 * come before setImgPaths. The click handler reads the filled imgPaths, not the bean list.
 */
package com.velvevik.view;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.velvevik.activity.product.ProductPhotoEnlargeActivity_;
import com.velvevik.bean.ContractPicBean;
import com.velvevik.view.abs.SlideView;
import com.velvevik.view.pager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract图片页签
 * 
 * 
 */
public class ConstractSlideView extends SlideView {

	private List<ContractPicBean> contractPicBeans;
	private Context mContext;

	public ConstractSlideView(Context context, AutoScrollViewPager mPosterPager,
			LinearLayout pointsLayout) {
		super(context, mPosterPager, pointsLayout);
		this.mContext = context;
	}

	public List<ContractPicBean> getContractPicBeans() {
		return contractPicBeans;
	}

	public void setContractPicBeans(List<ContractPicBean> contractPicBeans) {
		this.contractPicBeans = contractPicBeans;
	}

	/**
	 * Cleared and refilled on each setImgPaths call, so its order follows contractPicBeans.
	 */
	ArrayList<String> imgPaths = new ArrayList<String>();

	@Override
	public List<String> setImgPaths() {
		if (imgPaths != null) {
			imgPaths.clear();
		}
		for (int i = 0; i < contractPicBeans.size(); i++) {
			imgPaths.add(contractPicBeans.get(i).getContractPicPath());
		}
		return imgPaths;
	}

	@Override
	public void clickItemListener(int position) {
		Intent intent = new Intent(mContext,
				ProductPhotoEnlargeActivity_.class);
		// The position is taken modulo the path count, so with 3 paths position 4 opens path 1.
		// The path is passed on as it is.
		String url = imgPaths.get(position % imgPaths.size());
		intent.putExtra("url", url);

		mContext.startActivity(intent);
	}

	@Override
	public boolean isAutoScroll() {
		// Returns false to the base class's isAutoScroll query for this picture strip.
		return false;
	}
}
