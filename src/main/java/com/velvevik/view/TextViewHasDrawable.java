/*
 * Makes a TextView cycle through styles on each click. Each style sets a text color, a background
 * and a right-hand drawable, all taken from a HasDrawbleItem at the current step. The new step is
 * reported to a TextViewStateInterface. reset returns to step 0 and applies the three default
 * resources.
 */
package com.velvevik.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.velvevik.view.abs.BaseChangedTextView;
import com.velvevik.view.inter.TextViewStateInterface;

/**
 * 有图片
 * 
 *
 */
public class TextViewHasDrawable extends BaseChangedTextView{
	private HasDrawbleItem item;//字体、背景、图片等样式信息
	private TextViewStateInterface stateInterface;//接口：改变某个控件的样式
	private Context mContext;//上下文
	private TextView mTv;//TextView控件
	
	/**
	 * Index into the item's arrays for the next click. It wraps to 0 after the last drawable.
	 */
	private int step;
	
	/**
	 * @param context 上下文
	 * @param tv 要改变的原始TextView控件
	 * @param item 要改变后的TextView控件的字体背景等信息
	 * @param stateInterface 接口：用于改变某个控件的样式
	 */
	public TextViewHasDrawable(Context context,TextView tv,HasDrawbleItem item,
			TextViewStateInterface stateInterface) {
		this.item=item;
		this.mTv=tv;
		mContext=context;
		this.stateInterface=stateInterface;
		initListener();
	}
	
	@Override
	public void reset(){
		step=0;
		setTextViewStyle(item.getDefaultStyleResId()[0],
				item.getDefaultStyleResId()[1],item.getDefaultStyleResId()[2]);		
	}
	
	/**
	 * 设置TextView的样式，包括图片，背景色等
	 * @param color
	 * @param bgId
	 * @param drawableId
	 */
	private void setTextViewStyle(int color,int bgId,int drawableId){
		// Each id must name a resource that exists, because the getColor and getDrawable lookups
		// resolve them directly.
		mTv.setTextColor(mContext.getResources().getColor(color));
		mTv.setBackgroundResource(bgId);
		Drawable drawable = mContext.getResources().getDrawable(drawableId);
		// setCompoundDrawables draws a drawable only with its bounds set. Without this line the
		// right-hand image would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
		mTv.setCompoundDrawables(null, null,drawable, null ); 
	}
	
	private void initListener(){
		mTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The style is applied and reported before step advances. With 3 drawables,
				// successive clicks apply and report 0, 1, 2, 0 and so on.
				setTextViewStyle(item.getTextColors()[step],
						item.getTvBgResIds()[step],item.getDrawableIds()[step]);		
				stateInterface.changeState(step);
		
				// textColors and tvBgResIds must be at least as long as drawableIds, because step
				// runs up to its last index.
				if(step<(item.getDrawableIds().length-1)){
					step++;
				}else{
					step=0;
				}
			}
		});
	}
	
}
