/*
 * Binds investment records to rows showing status, start and interest-end dates, the invested
 * amount and the expected income. getView inflates a new row on each call and reads every value
 * straight from the list. That list comes from the constructor or from notifyDataSetChanged(list),
 * which replaces the reference and redraws.
 */
package com.velvevik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.Order;
import com.velvevik.tools.DateTool;
import com.velvevik.utils.Util;
import com.yp.yprich.R;

import java.util.ArrayList;

/**
 * 投资记录适配器
 * 
 */
public class OrderAdapter extends BaseAdapter {

	private BaseActivity activity;
	private ArrayList<Order> list;
	
	
	public OrderAdapter(BaseActivity activity, ArrayList<Order> list) {
		this.activity = activity;
		this.list = list;
	}
	
	public void notifyDataSetChanged(ArrayList<Order> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list yields an empty view instead of a NullPointerException.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// 加载列表样式
		convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_investlist, null);
		// 绑定列表样式
		ViewHolder holder = new ViewHolder(convertView);

		//状态
		String state=list.get(position).status;
		// The status text is shown as received and is also compared below to decide whether income
		// is shown; both dates are formatted with DateTool.TimeStrtoDate style 4.
		holder.tv_state.setText(state);

		//投资时间
		holder.tv_time1.setText(DateTool.TimeStrtoDate(list.get(position).beginDate,4));
		//结息时间
		holder.tv_time2.setText(DateTool.TimeStrtoDate(list.get(position).endDate,4));
		//投资金额
		holder.tv_money1.setText(activity.getResources().getString(R.string.china_money)+Util.doubleFormat(list.get(position).money,2));
		//回款金额(预计利息)
		if(!state.equals("退款成功")){
			// This branch runs only when status is not "退款成功" (refund succeeded). A refunded order
			// gets an empty income cell; otherwise income gets the same currency prefix and
			// two-decimal format as the invested amount.
			if(!Util.isNullOrEmpty(list.get(position).income+"")){
				holder.tv_money2.setText(activity.getResources().getString(R.string.china_money)+Util.doubleFormat(list.get(position).income,2));	
			}else{
				holder.tv_money2.setText("");}
		}else{
			holder.tv_money2.setText("");}
		
		return convertView;
	}

	/**
	 * Looks up the five text views once for each inflated row.
	 */
	private class ViewHolder {
		private TextView tv_time1, tv_time2, tv_money1, tv_money2,tv_state;

		public ViewHolder(View v) {
			tv_time1 = (TextView) v.findViewById(R.id.tv_time1);
			tv_time2 = (TextView) v.findViewById(R.id.tv_time2);
			tv_money1 = (TextView) v.findViewById(R.id.tv_money1);
			tv_money2 = (TextView) v.findViewById(R.id.tv_money2);
			tv_state = (TextView) v.findViewById(R.id.tv_state);
			v.setTag(this);
		}
	}
}
