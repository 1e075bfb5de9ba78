/*
 * Binds repayment records to rows showing payout time, interest-end time, amount paid and
 * interest. Unlike the other lists here, it recycles rows: getView reuses a passed convertView and
 * the ViewHolder tagged on it. The list comes from the constructor or from
 * notifyDataSetChanged(list), which swaps the reference and redraws.
 */
package com.velvevik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.mine.PayOrderActivity;
import com.velvevik.bean.OrderData;
import com.velvevik.tools.DateTool;
import com.velvevik.utils.Util;
import com.yp.yprich.R;

import java.util.ArrayList;

/**
 * 回款记录适配器
 * 
 */
public class PayOrderAdapter extends BaseAdapter {

	/**
	 * Cast from BaseActivity in the constructor, so only a PayOrderActivity may be passed without
	 * a ClassCastException.
	 */
	private PayOrderActivity activity;
	private ArrayList<OrderData> list=new ArrayList<OrderData>();

	public PayOrderAdapter(BaseActivity activity, ArrayList<OrderData> list) {
		this.activity = (PayOrderActivity) activity;
		this.list = list;
	}
	
	public void notifyDataSetChanged(ArrayList<OrderData> list) {
		this.list = list;
		notifyDataSetChanged() ;
	}
	
	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, final ViewGroup parent) {
		// 加载列表样式

		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs once per
		// row view. All four fields are overwritten on every bind, so no values from the previous
		// record remain.
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_payorder, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// 绑定列表样式

		// 回款时间
		holder.tv_time1.setText(DateTool.TimeStrtoDate(list.get(position).getPayTime(),4));
		// 结息时间
		holder.tv_time2.setText(DateTool.TimeStrtoDate(list.get(position).getInterestEnd(), 4));
		// 回款金额
		holder.tv_money1.setText(activity.getResources().getString(R.string.china_money)+Util.doubleFormat(Double.parseDouble(list.get(position).getMoney()),2));
		// 利息
		holder.tv_money2.setText(activity.getResources().getString(R.string.china_money)+Util.doubleFormat(Double.parseDouble(list.get(position).getProfit()),2));

		// Money and profit arrive as strings and go through Double.parseDouble before two-decimal
		// formatting, so each must be a numeric string; null or non-numeric values throw out of
		// getView.
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_time1, tv_time2, tv_money1, tv_money2;

		public ViewHolder(View v) {
			tv_time1 = (TextView) v.findViewById(R.id.tv_time1);
			tv_time2 = (TextView) v.findViewById(R.id.tv_time2);
			tv_money1 = (TextView) v.findViewById(R.id.tv_money1);
			tv_money2 = (TextView) v.findViewById(R.id.tv_money2);
			v.setTag(this);
		}
	}
}
