package com.velvevik.view.abs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.velvevik.utils.volley.VolleyHttpUtil;
import com.velvevik.view.pager.AutoScrollViewPager;
import com.yp.yprich.R;

import java.util.List;

/**
 * Picture pager with dot indicators. A subclass supplies the picture urls and the tap action;
 * init() fills the pager and the dots and may be called again on the same pager to reload.
 * The pages loop: positions run far past the list, and a position is mapped back with
 * position % size (the subclasses do the same in clickItemListener).
 */
public abstract class SlideView {

	/** Pages per picture, so the pager can be swiped round many times in either direction. */
	private static final int LOOPS = 1000;

	private Context context;
	private AutoScrollViewPager pager;
	private LinearLayout pointsLayout;
	private List<String> imgPaths;

	public SlideView(Context context, AutoScrollViewPager pager, LinearLayout pointsLayout) {
		this.context = context;
		this.pager = pager;
		this.pointsLayout = pointsLayout;
	}

	public abstract List<String> setImgPaths();

	public abstract void clickItemListener(int position);

	public boolean isAutoScroll() {
		return true;
	}

	public void init() {
		pager.stopAutoScroll();
		try {
			imgPaths = setImgPaths();
		} catch (NullPointerException e) {
			// the subclasses read their bean list without a null check; no list means no pictures
			imgPaths = null;
		}
		final int size = imgPaths == null ? 0 : imgPaths.size();

		pointsLayout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
			lp.setMargins(margin, 0, margin, 0);
			pointsLayout.addView(point, lp);
		}

		pager.setAdapter(new SlideAdapter(size));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (size > 0) {
					showPoint(position % size);
				}
			}
		});
		if (size > 1) {
			pager.setCurrentItem(size * LOOPS / 2, false);
		}
		if (size > 0) {
			showPoint(0);
		}
		if (size > 1 && isAutoScroll()) {
			pager.startAutoScroll();
		}
	}

	private void showPoint(int index) {
		for (int i = 0; i < pointsLayout.getChildCount(); i++) {
			((ImageView) pointsLayout.getChildAt(i))
					.setImageResource(i == index ? R.drawable.point_on : R.drawable.point_off);
		}
	}

	private class SlideAdapter extends PagerAdapter {
		private int size;

		SlideAdapter(int size) {
			this.size = size;
		}

		@Override
		public int getCount() {
			return size > 1 ? size * LOOPS : size;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			NetworkImageView imageView = new NetworkImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			VolleyHttpUtil.showImageByNetworkImageViewWithDefalult(imgPaths.get(position % size), imageView, true);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItemListener(position);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
