/*
 * Turns a list of MessageBean into list rows, inflating item_msgcenter only for new rows and
 * caching each row's three TextViews in a ViewHolder kept as its tag. The adapter holds the list
 * reference it is given, and notifyDataSetChanged(list) can swap it.
 */
package com.velvevik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevik.activity.mine.MsgCenterActivity;
import com.velvevik.bean.MessageBean;
import com.yp.yprich.R;

import java.util.ArrayList;

/**
 * 消息中心列表适配器: title, time and content of each message.
 */
public class MsgCenterAdapter extends BaseAdapter {

	private MsgCenterActivity activity;
	private ArrayList<MessageBean> list;

	public MsgCenterAdapter(MsgCenterActivity activity, ArrayList<MessageBean> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Replaces the list and redraws. A null list gives zero rows.
	 */
	public void notifyDataSetChanged(ArrayList<MessageBean> list) {
		// The list passed in is kept itself; if a caller changes it later, the rows update only
		// after the next notify call.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no null check here, because the list view asks only for positions below
		// getCount, which is 0 for a null list.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// false: the list view attaches the row itself, and parent only supplies the layout
			// params.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_msgcenter, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so findViewById runs only when a row is
			// first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		MessageBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_time.setText(bean.getCreateTime());
		holder.tv_content.setText(bean.getContent());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_title, tv_time, tv_content;

		public ViewHolder(View v) {
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_time = (TextView) v.findViewById(R.id.tv_time);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
		}
	}
}
