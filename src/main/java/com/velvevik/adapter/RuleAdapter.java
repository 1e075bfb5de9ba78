/*
 * Binds each RuleBean's title and content to an item_rule row. Both TextViews are cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip findViewById. The list given to the
 * constructor is kept as is, and nothing here replaces it.
 */
package com.velvevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevik.bean.RuleBean;
import com.yp.yprich.R;

import java.util.ArrayList;

/**
 * 规则列表适配器: each row is a rule title with its text.
 */
public class RuleAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<RuleBean> list;

	public RuleAdapter(Context context, ArrayList<RuleBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so list.get in getView is never called on null.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids are not stable if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// attachToRoot is false because the list view adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rule, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RuleBean bean = list.get(position);
		holder.tv_title.setText(bean.getTitle());
		holder.tv_content.setText(bean.getContent());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_title, tv_content;

		public ViewHolder(View v) {
			tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_content = (TextView) v.findViewById(R.id.tv_content);
		}
	}
}
