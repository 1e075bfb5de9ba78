/*
 * Binds a list of BillData items to product rows, inflating one layout per row and reusing it
 * through a Holder kept as the view's tag. Each bind fills the texts, then picks the badge, left
 * strip, background and buy button from the bill's project type and status. A bill on sale whose
 * start lies ahead of the server time gets a countdown in a fresh TextView driven by
 * TimerCounterView; any other bill shows the sale panel and its radial progress at once. The
 * static HomePageFragment.tagProjectType is read on every bind and every click. Taps open another
 * activity through the hosting BaseActivity, passing a Bundle.
 */
package com.velvevik.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.product.ProductInvestListActivity_;
import com.velvevik.activity.product.ProjectDetailsActivity_;
import com.velvevik.bean.BillData;
import com.velvevik.fragment.home.HomePageFragment;
import com.velvevik.utils.CaluteTimeBetweenTwoDates;
import com.velvevik.utils.TimerCounterView;
import com.velvevik.view.RadialProgress;
import com.yp.yprich.R;

import java.util.List;

public class ProductListAdapter extends BaseAdapter{
	/**
	 * May be null; getCount then reports zero rows, so the list shows nothing rather than failing.
	 */
	List<BillData> list;
	Context context;
	// 剩余时间
	CaluteTimeBetweenTwoDates dateValue = null;
	
	/**
	 * Keeps the caller's list reference as given, so later changes to that list show up only after
	 * the adapter is told to redraw.
	 */
	public ProductListAdapter(Context context,List<BillData> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Swapping the list without notifyDataSetChanged would leave the ListView drawing stale rows
	 * until its next layout pass.
	 */
	public void setList(List<BillData> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position - 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// The bill is read at the raw position, and every field below is set from it on each bind,
		// since a recycled row still carries the previous bill's values.
		final BillData bill = list.get(position);
		if (convertView == null) {
			// Inflating with a null parent means the root's own layout params are not applied; the
			// row sizes from the ListView's defaults.
			convertView = LayoutInflater.from(context).inflate(R.layout.test_item_product_list,null);
			holder = new Holder();
			holder.ll_project_item = (LinearLayout) convertView.findViewById(R.id.ll_project_item);
			holder.tv_billname = (TextView) convertView.findViewById(R.id.tv_billname);
			holder.tv_apr = (TextView) convertView.findViewById(R.id.tv_apr);
			holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			holder.iv_piao = (ImageView) convertView.findViewById(R.id.iv_piao);
			holder.btn_product_bug = (TextView) convertView.findViewById(R.id.btn_product_bug);
			holder.tv_investmentCount = (TextView) convertView.findViewById(R.id.tv_investmentCount);
			holder.v_left_type = convertView.findViewById(R.id.v_left_type);
			holder.ll_time_container = (LinearLayout) convertView.findViewById(R.id.ll_time_container);
			holder.progress = (RadialProgress) convertView.findViewById(R.id.progress);
			holder.fl_sale = (FrameLayout) convertView.findViewById(R.id.fl_sale);
			holder.rl_time_counter = (RelativeLayout) convertView.findViewById(R.id.rl_time_counter);
			holder.ll_left_sale = (LinearLayout) convertView.findViewById(R.id.ll_left_sale);
			// Storing the holder on the view lets later binds skip the findViewById lookups when
			// the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Records which bill this row now shows; the countdown callback compares against it to
		// tell whether the row still belongs to its bill.
		holder.bill = bill;
		holder.tv_billname.setText(bill.getBillName());
		holder.tv_apr.setText(String.valueOf(bill.getApr()));
		// For values other than 0 or 1, tv_day is not set and keeps whatever a recycled row showed
		// before.
		if (HomePageFragment.tagProjectType == 0){
			holder.tv_day.setText(String.valueOf(bill.getDeadline()));
		}else if (HomePageFragment.tagProjectType == 1){
			holder.tv_day.setText(String.valueOf(bill.getLeftDay()));
		}
		holder.tv_investmentCount.setText(String.valueOf(bill.getInvestmentMoney()));
		if("1".equals(bill.getCanUseserve()) && HomePageFragment.tagProjectType == 0){
			holder.iv_piao.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
			// between bills.
			holder.iv_piao.setVisibility(View.INVISIBLE);
		}
		String projectType = bill.getProjectType();
		// Types outside the listed strings leave both backgrounds as the recycled row had them.
		if ("0".equals(projectType) || "2".equals(projectType) || "5".equals(projectType)) {
			holder.ll_project_item.setBackgroundResource(R.drawable.bg_item_corner);
			holder.v_left_type.setBackgroundResource(R.drawable.shape_ypc_left_item_corner);
		} else if ("3".equals(projectType) || "4".equals(projectType) || "6".equals(projectType) || "7".equals(projectType) || "8".equals(projectType) || "9".equals(projectType) || "10".equals(projectType)|| "11".equals(projectType)) {
			holder.ll_project_item.setBackgroundResource(R.drawable.bg_item_corner);
			holder.v_left_type.setBackgroundResource(R.drawable.shape_yph_left_item_corner);
		} else if ("1".equals(projectType)){
			holder.ll_project_item.setBackgroundResource(R.drawable.bg_item_corner);
			holder.v_left_type.setBackgroundResource(R.drawable.shape_transfer_left_item_corner);
		}
		
		
		// A new TextView is built on every bind and only attached when a countdown is shown; its
		// style is set here because it has no layout file.
		TextView tvTimer = new TextView(context);
		tvTimer.setTextSize(14);
		tvTimer.setTextColor(context.getResources().getColor(R.color.gray_333333));
		tvTimer.setGravity(Gravity.CENTER);
		// Only status "1" gets the active button; every other status, including null, gets the
		// greyed one.
		if ("1".equals(bill.getStatus())) {
			holder.btn_product_bug.setText("立即抢购");
			holder.btn_product_bug.setTextColor(context.getResources().getColor(R.color.bg_color));
			holder.btn_product_bug.setBackgroundResource(R.drawable.shape_red_solid_corner);
		} else {
			holder.btn_product_bug.setText("标的已满");
			holder.btn_product_bug.setTextColor(context.getResources().getColor(R.color.gray_3));
			holder.btn_product_bug.setBackgroundResource(R.drawable.shape_grey_solid_corner);
		}
		if ("1".equals(bill.getStatus())) {
			// A system time of zero skips the countdown even when a start date is set.
			// CaluteTimeBetweenTwoDates splits the gap into three parts, which become the three
			// int arguments of TimerCounterView.
			if(bill.getSysTime() != 0 && bill.getStartDate() > bill.getSysTime()){
				holder.fl_sale.setVisibility(View.GONE);
				holder.rl_time_counter.setVisibility(View.VISIBLE);
				dateValue = new CaluteTimeBetweenTwoDates(bill.getStartDate(),bill.getSysTime());
				long[] times = dateValue.calcute();
				// When the countdown ends, the sale view replaces it and the dial is filled. The
				// callback uses the holder and bill captured at this bind, and does nothing once the
				// row has been recycled for another bill.
				new TimerCounterView(tvTimer,(int)times[0],(int)times[1],(int)times[2], new TimerCounterView.TimeUpListener() {
							@Override
							public void timeUpListener() {
								if (holder.bill != bill) {
									return;
								}
								holder.rl_time_counter.setVisibility(View.GONE);
								holder.fl_sale.setVisibility(View.VISIBLE);
								if (bill.getProgress() != null && bill.getProgress().contains("%")) {
									if (bill.getProgress().split("%") != null) {
										// Only the text before the first % is parsed and then
										// truncated, e.g. "45.5%" gives "45.5", then 45.5, then a
										// dial value of 45. The text before % must parse as a
										// double.
										int pro = (int) Double.parseDouble(bill.getProgress().split("%")[0]);
										holder.progress.setCurrentValue(pro);
									}
								}
							}
						});
				// Clearing first keeps one timer text in the container, since a recycled row may
				// still hold the previous bind's timer.
				if (holder.ll_time_container.getChildCount() != 0) {
					holder.ll_time_container.removeAllViews();
				}
				holder.ll_time_container.addView(tvTimer);
			}else{
				holder.rl_time_counter.setVisibility(View.GONE);
				holder.fl_sale.setVisibility(View.VISIBLE);
				if (bill.getProgress() != null && bill.getProgress().contains("%")) {
					if (bill.getProgress().split("%") != null) {
						int pro = (int) Double.parseDouble(bill.getProgress().split("%")[0]);
						holder.progress.setCurrentValue(pro);
					}
				}
			}

		}else{
			holder.rl_time_counter.setVisibility(View.GONE);
			holder.fl_sale.setVisibility(View.VISIBLE);
			if (bill.getProgress() != null && bill.getProgress().contains("%")) {
				if (bill.getProgress().split("%") != null) {
					int pro = (int) Double.parseDouble(bill.getProgress().split("%")[0]);
					holder.progress.setCurrentValue(pro);
				}
			}
		}
		// 推荐项目
		if(bill.getRecommendFlag() == 1 && HomePageFragment.tagProjectType == 0){
			// This runs after the type-based background above, so for recommended bills it
			// replaces that background.
			holder.ll_project_item.setBackgroundResource(R.drawable.bg_item_suggest);
		}
		
		// 点击事件
		holder.ll_left_sale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast assumes the adapter was built with a BaseActivity as context; any other
				// Context would throw here when the panel is tapped.
				Bundle bundle = new Bundle();
				bundle.putSerializable("projectId", bill.getId());
				bundle.putInt("tagProjectType", HomePageFragment.tagProjectType);
				((BaseActivity) context).startAc(bundle, ProductInvestListActivity_.class);
			}
		});

		holder.btn_product_bug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen opens only when toLogin returns true; otherwise nothing else
				// happens in this handler.
				if (((BaseActivity) context).toLogin()) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("invest", bill);
					bundle.putInt("tagProjectType", HomePageFragment.tagProjectType);
					((BaseActivity) context).startAc(bundle, ProjectDetailsActivity_.class);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views after the first lookup, plus the bill last bound to the row.
	 */
	public static class Holder {
		public LinearLayout ll_project_item;
		public TextView tv_billname;
		public TextView tv_apr;
		public TextView tv_day;
		public ImageView iv_piao;
		public TextView btn_product_bug;
		public TextView tv_investmentCount;
		public LinearLayout ll_time_container;
		public RadialProgress progress;
		public FrameLayout fl_sale;
		public RelativeLayout rl_time_counter;
		public LinearLayout ll_left_sale;
		public View v_left_type;
		public BillData bill;
	}

}
