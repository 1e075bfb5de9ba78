/*
 * Ties a TextView's click to a style change: text color and background come from a NoDrableItem at
 * the current step, and that step is reported to a TextViewStateInterface. reset sets step to 0
 * and applies the default color and background.
 */
package com.velvevik.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvevik.view.abs.BaseChangedTextView;
import com.velvevik.view.inter.TextViewStateInterface;

public class TextViewNoDrawable extends BaseChangedTextView {
	private TextView mTv;
	private NoDrableItem item;
	private TextViewStateInterface stateInterface;
	private Context mContext;

	/**
	 * Only reset assigns this field. Clicks read it without changing it.
	 */
	private int step;

	/**
	 * @param mContext
	 *            上下文
	 * @param mTv
	 *            要改变的原始TextView控件
	 * @param item
	 *            要改变后的TextView控件的字体背景等信息
	 * @param stateInterface
	 *            接口：用于改变某个控件的样式
	 */
	public TextViewNoDrawable(Context mContext, TextView mTv, NoDrableItem item,
			TextViewStateInterface stateInterface) {
		this.mTv = mTv;
		this.item = item;
		this.stateInterface = stateInterface;
		this.mContext=mContext;
		initListener();
	}

	@Override
	public void reset() {
		step = 0;
		setTextViewStyle(item.getDefaultStyleResId()[0],
				item.getDefaultStyleResId()[1]);
	}

	private void setTextViewStyle(int color, int bgId) {
		mTv.setTextColor(mContext.getResources().getColor(color));
		mTv.setBackgroundResource(bgId);
	}

	private void initListener() {
		mTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// step is not advanced here, so each click applies and reports index 0 until step
				// is changed elsewhere.
				setTextViewStyle(item.getTextColors()[step],
						item.getTvBgResIds()[step]);
				stateInterface.changeState(step);
			}
		});
	}

}
