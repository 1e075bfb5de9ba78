/*
 * Shows each HomeAppBanner as a row with its picture, loaded through ApiUtil.loadImgs into a
 * NetworkImageView, and its name. Rows are reused through a ViewHolder stored as the row's tag.
 * The list stays as the constructor got it, and no method replaces it.
 */
package com.velvevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.velvevik.bean.HomeAppBanner;
import com.velvevik.tools.ApiUtil;
import com.yp.yprich.R;

import java.util.ArrayList;

/**
 * 活动公告列表适配器: each row shows the promotion picture and its name.
 */
public class PromotioinListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HomeAppBanner> list;

	public PromotioinListAdapter(Context context, ArrayList<HomeAppBanner> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView never reach list.get on null.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_list, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeAppBanner banner = list.get(position);
		// This runs on every bind, not only on inflate, because a recycled row's image view still
		// points at the previous banner.
		ApiUtil.getInstance().loadImgs(banner.getImagePath(), holder.niv_promotion_img, true);
		holder.tv_name.setText(banner.getImageName());
		return convertView;
	}

	private class ViewHolder {
		private NetworkImageView niv_promotion_img;
		private TextView tv_name;

		public ViewHolder(View v) {
			niv_promotion_img = (NetworkImageView) v.findViewById(R.id.niv_promotion_img);
			tv_name = (TextView) v.findViewById(R.id.tv_name);
		}
	}
}
