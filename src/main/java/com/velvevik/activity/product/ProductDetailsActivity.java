/*
 * Shows a product's details as five stacked sections inside one scroll view, with a tab bar that
 * both follows and drives the scroll position. initViews reads the project id and type from the
 * intent and requests the detail. On success, initLinnearUI fills the sections from the returned
 * bean, and initScrollListener then starts tracking scrolls. A tab click stores its index in
 * btnTag and scrolls to the summed heights of the sections above it. The scroll listener
 * highlights the tab whose section holds the current offset, and selectTab and clearSelectedTab
 * share the last-selected fields so only one tab is lit at a time.
 */
package com.velvevik.activity.product;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.velvevik.api.URLRoot;
import com.velvevik.bean.BillDetailBean;
import com.velvevik.bean.BillPicBean;
import com.velvevik.bean.ContractPicBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.tools.ApiUtil;
import com.velvevik.tools.DateTool;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.velvevik.view.ConstractSlideView;
import com.velvevik.view.OnChangedScrollView;
import com.velvevik.view.PiaoSlideView;
import com.velvevik.view.ProductProcessView;
import com.velvevik.view.inter.ScrollChangedListener;
import com.velvevik.view.pager.AutoScrollViewPager;
import com.yp.yprich.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_product_detail_test)
public class ProductDetailsActivity extends BaseActivity {
	@ViewById(R.id.iv_left)
	ImageView iv_back;
	@ViewById(R.id.tv_left)
	TextView tv_left;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.tv_node_time)
	TextView tv_node_time;
	@ViewById(R.id.v_node_time)
	View v_node_time;
	@ViewById(R.id.tv_project_data)
	TextView tv_project_data;
	@ViewById(R.id.v_project_data)
	View v_project_data;
	@ViewById(R.id.tv_project_description)
	TextView tv_project_description;
	@ViewById(R.id.v_project_description)
	View v_project_description;
	@ViewById(R.id.tv_risk_control_measures)
	TextView tv_risk_control_measures;
	@ViewById(R.id.v_risk_control_measures)
	View v_risk_control_measures;
	@ViewById(R.id.tv_risk_control)
	TextView tv_risk_control;
	@ViewById(R.id.v_risk_control)
	View v_risk_control;
	@ViewById(R.id.sv)
	OnChangedScrollView sv;
	@ViewById(R.id.rl_node_time)
	RelativeLayout rl_node_time;
	@ViewById(R.id.rl_project_data)
	RelativeLayout rl_project_data;
	@ViewById(R.id.rl_project_description)
	RelativeLayout rl_project_description;
	@ViewById(R.id.rl_risk_control_measures)
	RelativeLayout rl_risk_control_measures;
	@ViewById(R.id.rl_risk_control)
	RelativeLayout rl_risk_control;
	
	@ViewById(R.id.ll_title)
	RelativeLayout ll_title;
	@ViewById(R.id.rl_left)
	RelativeLayout rl_left;
	@ViewById(R.id.ll_node_time)
	LinearLayout ll_node_time;
	@ViewById(R.id.ll_project_data)
	LinearLayout ll_project_data;
	@ViewById(R.id.ll_project_description)
	LinearLayout ll_project_description;
	@ViewById(R.id.ll_risk_control_measures)
	LinearLayout ll_risk_control_measures;
	@ViewById(R.id.ll_risk_control)
	LinearLayout ll_risk_control;
	/**
	 * The highlighted tab's label and indicator, which clearSelectedTab resets before another tab
	 * is marked.
	 */
	private TextView lastSelectedTextView;
	private View lastSelectedView;
	/**
	 * -1 means no tab click is pending; 0 to 4 hold the clicked tab until the scroll listener
	 * reaches that section or the user touches the scroll view.
	 */
	private int btnTag = -1;
	private String projectId;
	/**
	 * This stays 0 when the extras lack "projectId", and 0 selects the BILL_DETAIL endpoint.
	 */
	private int tagProjectType;

	@Click(R.id.rl_left)
	void clickLeft() {
		finish();
	}
	
	/**
	 * Un-highlights the previous tab, then colors this label red and shows its indicator. Both tab
	 * clicks and the scroll listener call it, the listener possibly on every scroll event for the
	 * same tab.
	 */
	private void selectTab(TextView tv, View view) {
		sv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		clearSelectedTab();
		tv.setTextColor(Color.parseColor("#ff0000"));
		view.setVisibility(View.VISIBLE);
		lastSelectedTextView = tv;
		lastSelectedView = view;
	}
	
	private void clearSelectedTab() {
		// Both fields are null on the first call from initViews, so nothing is cleared then.
		if (lastSelectedTextView != null && lastSelectedView != null) {
			lastSelectedTextView.setTextColor(getResources().getColor(R.color.gray_6));
			lastSelectedView.setVisibility(View.GONE);
		}
	}
	
	@Click(R.id.rl_node_time)
	void clickNodeTimeTab() {
		btnTag = 0;
		selectTab(tv_node_time, v_node_time);
		sv.smoothScrollTo(0, 0);
	}
	
	@Click(R.id.rl_project_data)
	void clickProjectDataTab() {
		btnTag = 1;
		selectTab(tv_project_data, v_project_data);
		// A section's offset is the sum of the heights above it, so a 600px time node section
		// makes this scroll to y = 600.
		int total = ll_node_time.getHeight();
		sv.smoothScrollTo(0, total);
	}
	
	@Click(R.id.rl_project_description)
	void clickProjectDescriptionTab() {
		btnTag = 2;
		selectTab(tv_project_description, v_project_description);
		int total = ll_node_time.getHeight() + ll_project_data.getHeight();
		sv.smoothScrollTo(0, total);
	}
	
	@Click(R.id.rl_risk_control_measures)
	void clickRiskControlMeasuresTab() {
		btnTag = 3;
		selectTab(tv_risk_control_measures, v_risk_control_measures);
		int total = ll_node_time.getHeight() + ll_project_data.getHeight()
				+ ll_project_description.getHeight();
		sv.smoothScrollTo(0, total);
	}
	
	@Click(R.id.rl_risk_control)
	void clickRiskControlTab() {
		btnTag = 4;
		selectTab(tv_risk_control, v_risk_control);
		// These are the heights of all four sections above the risk section, so the sum is that
		// section's top offset.
		int total = ll_project_description.getHeight() + ll_project_data.getHeight()
				+ ll_node_time.getHeight() + ll_risk_control_measures.getHeight();
		sv.smoothScrollTo(0, total);
	}
	
	@AfterViews
	void initViews() {
		tv_title.setText("产品详情");
		iv_back.setVisibility(View.VISIBLE);
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("projectId")) {
			projectId = b.getString("projectId");
			tagProjectType = b.getInt("tagProjectType");
		}
		// The first tab is lit before any data arrives, and the sections stay empty until the
		// request succeeds.
		selectTab(tv_node_time, v_node_time);
		String url = null;
		// Any tagProjectType other than 0 or 1 leaves url null, and it is passed to the request as
		// it is.
		if (tagProjectType == 0) {
			url  = URLRoot.ApiPath.BILL_DETAIL;
		} else if (tagProjectType == 1) {
			url  = URLRoot.ApiPath.CREDIT_BILL;
		}
		ApiUtil.getInstance().getProductDetail(url, projectId, new ResultResponse<BillDetailBean>() {

					@Override
					public void successBack(BillDetailBean billDetailBean) {
						initLinnearUI(billDetailBean);
						// Scroll tracking starts only after the sections have been given their
						// content.
						initScrollListener();
					}

					// On failure no content is added and no scroll listener is attached, so only
					// tab clicks change the highlight.
					@Override
					public void errorBack(ErrorBean bean) {
						
					}
				});
	}

	/**
	 * Inflates a section heading without a parent, so the caller must add the returned layout
	 * itself.
	 */
	private LinearLayout initContentTitle(String title) {
		LinearLayout titleLinear = (LinearLayout)getLayoutInflater().inflate(R.layout.item_product_title, null);
		TextView contentTitle = (TextView)titleLinear.findViewById(R.id.tv_content_title);
		contentTitle.setText(title);
		return titleLinear;
	}
	
	/**
	 * Adds a heading and two picture sliders, contract pictures first and bill pictures second.
	 * Each slider is built from its own inflated copy of the same item layout.
	 */
	private void initProjectData(BillDetailBean billDetailBean) {
		ll_project_data.addView(initContentTitle("项目资料"));
		//初始化合同信息
		LinearLayout llContactProject = (LinearLayout)getLayoutInflater().inflate(R.layout.item_product_data_view, null);
		AutoScrollViewPager asvp_top = (AutoScrollViewPager)llContactProject.findViewById(R.id.asvp_top);
		LinearLayout ll_points_top = (LinearLayout)llContactProject.findViewById(R.id.ll_points_top);
		List<ContractPicBean> contractPicList = billDetailBean.getContractPicList();
		ConstractSlideView constractSlideView = new ConstractSlideView(this, asvp_top, ll_points_top);
		constractSlideView.setContractPicBeans(contractPicList);
		constractSlideView.init();
		ll_project_data.addView(llContactProject);
		
		//初始化票据信息
		LinearLayout llPiaoProject = (LinearLayout)getLayoutInflater().inflate(R.layout.item_product_data_view, null);
		AutoScrollViewPager asvp_piao = (AutoScrollViewPager)llPiaoProject.findViewById(R.id.asvp_top);
		LinearLayout ll_piao = (LinearLayout)llPiaoProject.findViewById(R.id.ll_points_top);
		List<BillPicBean> billPicList = billDetailBean.getBillPicList();
		PiaoSlideView piaoSlideView = new PiaoSlideView(this, asvp_piao, ll_piao);
		piaoSlideView.setBillPicList(billPicList);
		piaoSlideView.init();
		ll_project_data.addView(llPiaoProject);
	}

	private  void initLinnearUI(BillDetailBean billDetailBean) {
		int[] loaction = new int[2];
		// Reads the time node section's screen position before its content is added and hands it
		// to ProductProcessView as the parent location.
		ll_node_time.getLocationOnScreen(loaction);
		String stepStr = billDetailBean.getSchedule();
		// Clamps the schedule into 1..4. Null, 0 or a negative value gives 1, and 4 or more gives
		// 4, so "7" becomes 4 and "-2" becomes 1. A non-numeric string makes parseInt throw.
		if (stepStr == null) {
			stepStr = "1";
		} else if (Integer.parseInt(stepStr) >= 4) {
			stepStr = "4";
		} else if (Integer.parseInt(stepStr) <= 0) {
			stepStr = "1";
		}
		int step = Integer.parseInt(stepStr);
		String startDate = DateTool.timeToDate(billDetailBean.getStartDate());
		String endDate = DateTool.timeToDate(billDetailBean.getEndDate());
		String returnDate = DateTool.timeToDate(billDetailBean.getInterestEnd());
		String payDate = "3个工作日内";
		// The four node texts in step order; the last is fixed text, not a converted timestamp.
		String[] dates = {startDate, endDate, returnDate, payDate};
		ProductProcessView productProcessView = new ProductProcessView(this, step);
		productProcessView.setParentLoaction(loaction);
		productProcessView.setData(dates);
		ll_node_time.addView(initContentTitle("时间节点"));
		LinearLayout llMeasure = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_product_details_time_node, null);
		// Removes the inflated layout's own children so it holds only the process view.
		llMeasure.removeAllViews();
		llMeasure.addView(productProcessView);
		ll_node_time.addView(llMeasure);
		initProjectData(billDetailBean);
		ll_project_description.addView(initContentTitle("项目描述"));
		// Html.fromHtml interprets the markup, and only the resulting plain text of the
		// description is shown.
		ll_project_description.addView(getTextLinner(Html.fromHtml(billDetailBean.getDescription()).toString()));
		String projectType = billDetailBean.getProjectType();
		ll_risk_control_measures.addView(initContentTitle("风控措施"));
		// Type "4" gets its own measures text, types 0, 1, 2 and 5 get the inflated measures
		// layout, and every other value, null included, gets R.string.bill.
		if ("4".equals(projectType)) {
			ll_risk_control_measures.addView(getTextLinner(R.string.risk_measure_velvevik_red));
		} else if ("0".equals(projectType) || "1".equals(projectType) || "2".equals(projectType)
				|| "5".equals(projectType)) {
			LinearLayout ll = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_product_details_risk_measure, null);
			ll_risk_control_measures.addView(ll);
		} else {
			ll_risk_control_measures.addView(getTextLinner(R.string.bill));
		}
		
		ll_risk_control.addView(initContentTitle("风险提示"));
		// Types 0, 2 and 5 share one risk text, 1 and 3 share another, and 4 and 6 through 11
		// share a third. Any other value, null included, leaves this section with only its
		// heading.
		if ("0".equals(projectType) || "2".equals(projectType) || "5".equals(projectType)) {
			ll_risk_control.addView(getTextLinner(R.string.bill));
		} else if ("3".equals(projectType)) {
			ll_risk_control.addView(getTextLinner(R.string.bills));
		} else if ("4".equals(projectType) || "6".equals(projectType) || "7".equals(projectType) 
				|| "8".equals(projectType)
				|| "9".equals(projectType)
				|| "10".equals(projectType)
				|| "11".equals(projectType)) {
			ll_risk_control.addView(getTextLinner(R.string.bill_four));
		} else if("1".equals(projectType)) {
			ll_risk_control.addView(getTextLinner(R.string.bills));
		}
	}
	
	/**
	 * Both overloads inflate the same text item. This one sets a string resource id, the other a
	 * plain string.
	 */
	private LinearLayout getTextLinner(int id) {
		LinearLayout llMeasure = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_product_details_risk_measure_text, null);
		TextView tv_risk_measure_contenet = (TextView)llMeasure.findViewById(R.id.tv_risk_measure_contenet);
		tv_risk_measure_contenet.setText(id);
		return llMeasure;
	}
	
	private LinearLayout getTextLinner(String value) {
		LinearLayout llMeasure = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.item_product_details_risk_measure_text, null);
		TextView tv_risk_measure_contenet = (TextView)llMeasure.findViewById(R.id.tv_risk_measure_contenet);
		tv_risk_measure_contenet.setText(value);
		return llMeasure;
	}
	
	private void initScrollListener() {
		sv.setListener(new ScrollChangedListener() {
			
			@Override
			public void onScrollChaned(int x, int y, int orldx, int orldy) {
				// Heights are read on every scroll event. Each section's range runs from the sum
				// of the heights above it up to that sum plus its own height.
				int nodeTimeHeight = ll_node_time.getHeight();
				int projectDataHeight = ll_project_data.getHeight();
				int projectDescHeight = ll_project_description.getHeight();
				int riskControlMeasureHeight = ll_risk_control_measures.getHeight();
				int riskControlHeight = ll_risk_control.getHeight();
				
				// after a tab click, only highlight once the scroll reaches the clicked section
				if (btnTag > -1) {
					// While a tab click is pending, offsets inside other sections change nothing,
					// so the clicked tab stays lit during the smooth scroll. A match resets btnTag
					// to -1 and returns the listener to free tracking.
					if (y >= 0 && y < nodeTimeHeight && btnTag == 0) {
						selectTab(tv_node_time, v_node_time);
						btnTag = -1;
					} else if (nodeTimeHeight <= y && y < nodeTimeHeight + projectDataHeight
							&& btnTag == 1) {
						selectTab(tv_project_data, v_project_data);
						btnTag = -1;
					} else if (nodeTimeHeight + projectDataHeight <= y 
							&& y < nodeTimeHeight + projectDataHeight + projectDescHeight
							&& btnTag == 2) {
						selectTab(tv_project_description, v_project_description);
						btnTag = -1;
					} else if (nodeTimeHeight + projectDataHeight + projectDescHeight <= y
							&& y < nodeTimeHeight + projectDataHeight + projectDescHeight + riskControlMeasureHeight
							&& btnTag == 3) {
						selectTab(tv_risk_control_measures, v_risk_control_measures);
						btnTag = -1;
					} else if (nodeTimeHeight + projectDataHeight + projectDescHeight + riskControlMeasureHeight <= y
							&& y < nodeTimeHeight + projectDataHeight + projectDescHeight + riskControlMeasureHeight
									+ riskControlHeight
							&& btnTag == 4) {
						selectTab(tv_risk_control, v_risk_control);
						btnTag = -1;
					}
				} else {
					// With heights 600, 800 and 400 for the first three sections, an offset of
					// 1500 is at least 600 + 800 = 1400 and below 1800, so the description tab
					// lights. Offsets past the total height match no branch and keep the current
					// highlight.
					if (y >= 0 && y < nodeTimeHeight) {
						selectTab(tv_node_time, v_node_time);
					} else if (nodeTimeHeight <= y && y < nodeTimeHeight + projectDataHeight) {
						selectTab(tv_project_data, v_project_data);
					} else if (nodeTimeHeight + projectDataHeight <= y 
							&& y < nodeTimeHeight + projectDataHeight + projectDescHeight) {
						selectTab(tv_project_description, v_project_description);
					} else if (nodeTimeHeight + projectDataHeight + projectDescHeight <= y
							&& y < nodeTimeHeight + projectDataHeight + projectDescHeight + riskControlMeasureHeight) {
						selectTab(tv_risk_control_measures, v_risk_control_measures);
					} else if (nodeTimeHeight + projectDataHeight + projectDescHeight + riskControlMeasureHeight <= y
							&& y < nodeTimeHeight + projectDataHeight + projectDescHeight + riskControlMeasureHeight
									+ riskControlHeight) {
						selectTab(tv_risk_control, v_risk_control);
					}
				}
				
			}
		});
		// A scroll the user makes himself ends the wait for a tapped tab's section, which the tab's
		// scroll may never reach (a section already in view, or one below the end of the content).
		sv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btnTag = -1;
				// Returning false leaves the touch to the scroll view, so it still scrolls.
				return false;
			}
		});
	}

}
