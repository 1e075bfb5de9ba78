/*
 * Shows a product's investors as rows with a masked identifier, a ¥ amount and a formatted date.
 * Rows are recycled through a tagged ViewHolder, and setList swaps the backing list and redraws.
 * Exceptions while binding are caught, so a row that fails keeps whatever text its view already
 * had.
 */
package com.velvevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvevik.bean.InvestListData;
import com.velvevik.tools.DateTool;
import com.yp.yprich.R;

import java.util.ArrayList;
import java.util.List;

public class ProductInvestListAdapter extends BaseAdapter {

	List<InvestListData> list;
	Context context;

	public ProductInvestListAdapter(Context context,ArrayList<InvestListData> list) {
		this.list = list;
		this.context=context;
	}

	public void setList(List<InvestListData> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The outer catch logs any failure during binding and still returns convertView as it
		// stands.
		try {
			InvestListData invest = list.get(position);
			ViewHolder holderView;
			if (convertView == null) {

				// 绑定列表样式
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.item_invest_list, null);
				holderView = new ViewHolder();
				holderView.tv_invester_name=(TextView)convertView.findViewById(R.id.tv_invester_name);
				holderView.tv_invester_amount=(TextView)convertView.findViewById(R.id.tv_invester_amount);
				holderView.tv_invester_date=(TextView)convertView.findViewById(R.id.tv_invester_date);
				convertView.setTag(holderView);
			} else {
				holderView = (ViewHolder) convertView.getTag();
			}
			
			// 投资人号码中间四位打码
			if(invest.getName()!=null && !"".equals(invest.getName())){
				// Keeps the first three characters and everything from the eighth character on,
				// hiding the four in between: "13812345678" becomes "138****5678". A null or empty
				// name shows a fixed masked string instead.
				String name =invest.getName().substring(0,3)+"****"+ invest.getName().substring(7);
				holderView.tv_invester_name.setText(name);
			}else{
				holderView.tv_invester_name.setText("138****0000");
			}
			// The amount is shown as received with a ¥ prefix and no number formatting.
			holderView.tv_invester_amount.setText("¥"+invest.getMoney());
			// A time that DateTool.getDayStyle3 cannot handle shows "未知" (unknown), and the name
			// and amount already set stay in place.
			try {
				holderView.tv_invester_date.setText(DateTool.getDayStyle3(invest.getTime()));
			} catch (Exception e) {
				holderView.tv_invester_date.setText("未知");
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}


	/**
	 * Holds the three text views that are looked up once when a row is inflated.
	 */
	static class ViewHolder {

		TextView tv_invester_name;
		TextView tv_invester_amount;
		TextView tv_invester_date;
	}
	
	

}
