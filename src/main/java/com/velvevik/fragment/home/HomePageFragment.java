/*
 * Drives the home screen's product list, a pull-to-refresh list with a header and a footer. The
 * header holds a banner and four sort tabs, and the footer shows load-more status. Once its views
 * exist, initViews builds the header, footer and adapter, then loads page 1 and the banners. Sort
 * tabs, pull to refresh and reaching the last row all lead to getBillData, which reads the shared
 * url, orderBy and pageIndex fields and merges the results into list. The static tagProjectType,
 * set by the tabs, is passed along when a row opens its details screen.
 */
package com.velvevik.fragment.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.NoticeActivity_;
import com.velvevik.activity.SafetyAssuranceActivity_;
import com.velvevik.activity.product.ProjectDetailsActivity_;
import com.velvevik.adapter.ProductListAdapter;
import com.velvevik.api.URLRoot;
import com.velvevik.bean.BillData;
import com.velvevik.bean.BillDatasBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.HomeAppBanner;
import com.velvevik.fragment.BaseFragment;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.velvevik.view.BannerSlideView;
import com.velvevik.view.HasDrawbleItem;
import com.velvevik.view.NoDrableItem;
import com.velvevik.view.TextViewHasDrawable;
import com.velvevik.view.TextViewNoDrawable;
import com.velvevik.view.abs.BaseChangedTextView;
import com.velvevik.view.dialog.FullSreenDialog;
import com.velvevik.view.inter.TextViewStateInterface;
import com.velvevik.view.pager.AutoScrollViewPager;
import com.yp.yprich.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home_page)
public class HomePageFragment extends BaseFragment {

	@ViewById(R.id.product_list_pull_refresh_view)
	PullToRefreshListView mListView;
	@ViewById(R.id.iv_to_top)
	ImageView iv_to_top;
	@ViewById(R.id.tv_title)
	TextView tv_title;
	/**
	 * 0-普通项目 1-转让项目
	 */
	public static int tagProjectType = 0;
	public static int tab_index =0;
	private ProgressBar progressBar;
	private TextView warn;
	/**
	 * Rows shown by the adapter. loadData swaps in the response's own list object; getBillData
	 * clears it on page 1 and appends to it on later pages.
	 */
	private List<BillData> list = new ArrayList<BillData>();
	/**
	 * Holds the most recent page from getBillData before its rows are merged into list.
	 */
	private List<BillData> listTemp = new ArrayList<BillData>();
	private LinearLayout llSec;
	private LinearLayout linearHeader;
	private ProductListAdapter adapter;
	private ListView listView;
	private TextViewHasDrawable annual_income;
	private TextViewHasDrawable project_duration;
	private TextViewNoDrawable all;
	private TextViewNoDrawable transfer_project;
	private View view_loadmore;
	private String url;
	/**
	 * The one-based page to request. Every sort tab and pull to refresh reset it to 1, and it is
	 * incremented when the last row becomes visible.
	 */
	public int pageIndex = 1;
	private final int pageSize = 10;
	/**
	 * Total item count from the server, assigned only in loadData.
	 */
	private int totalCount;
	/**
	 * Sent as the orderBy query parameter. The tabs set it to all, aprDESC, aprASC, deadLineASC or
	 * deadLineDESC.
	 */
	private String orderBy = "all";
	private List<String> lst = new ArrayList<String>();
	private ApiUtil apiUtil = ApiUtil.getInstance();
	TextView tv_all;
	/** 自滚幻灯片 **/
	AutoScrollViewPager mPosterPager;
	LinearLayout pointsLayout;
	/**
	 * Created only the first time it is needed, then reused by later runs of initViews.
	 */
	private FullSreenDialog fullDialog;
	/** 安全保障链接跳转 **/
	private View.OnClickListener goSafeClickLister = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			startAc(SafetyAssuranceActivity_.class);
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> p, View v, int position,
								long id) {
			// The code takes rows in list to start at position 2, skips position 1, and treats
			// position list.size()+2 as the load-more footer. For example, position 2 opens
			// list.get(0) and position 5 opens list.get(3), passed as "invest" together with the
			// current tagProjectType.
			if (position != 1 && position != list.size() + 2) {
				if (list.size() == position - 2) {
					return;
				} else if (list.get(position - 2) == null) {
					return;
				} else if (position < 2) {
					return;
				}
				Bundle b = new Bundle();
				b.putSerializable("invest", list.get(position - 2));
				b.putInt("tagProjectType", tagProjectType);
				startAc(b, ProjectDetailsActivity_.class);
			}
		}
	};

	@Click(R.id.iv_to_top)
	void clickToTop() {
		//置顶
		if(listView!=null){
			listView.setSelection(0);
		}
	}

	@AfterViews
	void initViews(){
		// When the home image flag is set, the full-screen dialog is shown, and closing it clicks
		// the all tab to reload. Otherwise showDg runs, and both loadData callbacks call cancelDg.
		if(MyShareprefrence.getShowHomeImage()){
			//要显示广告图片
			if(fullDialog==null){
				fullDialog = new FullSreenDialog(getActivity(), new FullSreenDialog.CancelDialog() {

					@Override
					public void cancelDialog() {
						//关闭后选中全部
						tv_all.performClick();
					}
				});
			}
			fullDialog.showPayDialog();
		}else {
			showDg();
		}
		// The cast requires the host activity to be a BaseActivity.
		App.activity = (BaseActivity) getActivity();

		initTilleBar();
		pageIndex = 1;
		// initUI must run before loadData and setBannerData because it creates the adapter,
		// view_loadmore and linearHeader that they use.
		initUI();
		loadData();
		// 获取banner地址
		setBannerData();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The back-to-top arrow is hidden only while row 0 is the first visible row.
				if(firstVisibleItem == 0){
					iv_to_top.setVisibility(View.INVISIBLE);
				}else{
					iv_to_top.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void initTilleBar(){
		initTitle(getView());
		tv_title.setText("示例金融");
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.iv_home_right_top);
		rl_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAc(NoticeActivity_.class);
			}
		});
	}

	/**
	 * Requests page 1 from PRODUCT_LIST. On success list is replaced by the response's list object
	 * and totalCount is recorded; on failure the footer is hidden.
	 */
	private void loadData() {
			url = URLRoot.ApiPath.PRODUCT_LIST;
			apiUtil.getProductList(url, getQueryParams(), new ResultResponse<BillDatasBean>() {
				@Override
				public void successBack(BillDatasBean billDatas) {
					cancelDg();
					list = (ArrayList<BillData>) billDatas.getBillList();
					totalCount = billDatas.getCount();
					adapter.setList(list);
				}

				@Override
				public void errorBack(ErrorBean bean) {
					cancelDg();
					mListView.onRefreshComplete();
					view_loadmore.setVisibility(View.GONE);
				}
			});
	}

	private void initHeader() {

		view_loadmore = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
		warn = (TextView) view_loadmore.findViewById(R.id.textView1);
		progressBar = (ProgressBar) view_loadmore.findViewById(R.id.progressBar1);
		// The sort tabs live in linearHeader, so initSorters runs here, before initUI creates the
		// adapter.
		listView = mListView.getRefreshableView();
		linearHeader = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_home_list_header, listView, false);
		llSec = (LinearLayout) linearHeader.findViewById(R.id.ll_security_guide);
		llSec.setOnClickListener(goSafeClickLister);
		listView.addHeaderView(linearHeader);
		initSorters(linearHeader);

		listView.addFooterView(view_loadmore);
	}

	private void initUI() {
		initHeader();
		adapter = new ProductListAdapter(getActivity(), list);
		mListView.setAdapter(adapter);
		mListView.setClickable(true);
		mListView.setOnItemClickListener(itemClickListener);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLastItemVisibleListener(lastItemVisibleListener);
	}

	/** 下拉刷新 **/
	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// With no connection the refresh spinner closes at once. Otherwise page 1 is fetched
			// again with the current url and orderBy, and the banners reload.
			if (!isNetworkAvailable(getActivity())) {
				mListView.onRefreshComplete();
				mListView.computeScroll();
				return;
			} else {
				pageIndex = 1;
				getBillData();
				// 获取banner地址
				setBannerData();
			}
		}
	};

	private void resetOtherTextViews(BaseChangedTextView tv) {
		BaseChangedTextView[] list = { annual_income, project_duration, all, transfer_project };

		// The loop stops at the first null entry. annual_income comes first in the array and is
		// built last, so no tab is reset while initSorters is still building the others.
		for (BaseChangedTextView item : list) {
			if (item == null) {
				break;
			}

			if (tv != item) {
				item.reset();
			}
		}
	}

	/**
	 * For example, page 2 sorted by yield descending gives pageIndex=2, pageSize=10,
	 * orderBy=aprDESC.
	 */
	private HashMap<String, String> getQueryParams() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("pageIndex", String.valueOf(pageIndex));
		pMap.put("pageSize", String.valueOf(pageSize));
		pMap.put("orderBy", orderBy);
		return pMap;
	}

	private void getBillData() {
		apiUtil.getProductList(url, getQueryParams(), new ResultResponse<BillDatasBean>() {
			@Override
			public void successBack(BillDatasBean billDatas) {
				// A null or empty page sets the "no more" text. On page 1 (a sorter change or a pull
				// to refresh) it also empties the list; a later page keeps the rows already shown.
				if(billDatas==null||billDatas.getBillList().size()==0){
					warn.setText("没有更多");
					progressBar.setVisibility(View.GONE);
					mListView.onRefreshComplete();
					if (pageIndex == 1) {
						list.clear();
						adapter.setList(list);
					}
				}else{
					view_loadmore.setVisibility(View.VISIBLE);
					mListView.onRefreshComplete();
					// listTemp is replaced by the new page's list, which is then merged into list
					// below.
					if (listTemp != null) {
						listTemp.clear();
						listTemp = billDatas.getBillList();
					}

					if (pageIndex == 1 && list != null) {
						list.clear();
					}

					// Duplicates are skipped through contains, which compares with BillData's
					// equals.
					for (BillData ms : listTemp) {
						if (!list.contains(ms)) {
							list.add(ms);
						}
					}

					adapter.setList(list);
					mListView.onRefreshComplete();
					// 数据已经全部加载完毕
					if (totalCount > 0 && list.size() == totalCount) {
						warn.setText("没有更多");
					}

					// Runs after the totalCount check and overrides its text. A page of fewer than
					// pageSize items is treated as the last one: 10 items give "load more", 7 give "no
					// more".
					if (billDatas.getBillList().size()!= pageSize) {
						progressBar.setVisibility(View.GONE);
						warn.setText("没有更多");
					} else {
						progressBar.setVisibility(View.GONE);
						warn.setText("上滑加载更多");
					}
				}
			}

			@Override
			public void errorBack(ErrorBean bean) {
				mListView.onRefreshComplete();
				view_loadmore.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 判断网络是否已连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true only when a ConnectivityManager exists, an active network is reported, and
		// it is both connected and in state CONNECTED; every other case returns false.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		Util.isScreenOn(getActivity());
		MobclickAgent.onPageEnd("InvestScreen");
	}

	/**
	 * 设置banner数据
	 */
	private void setBannerData() {

		// Needs linearHeader from initHeader. Each successful response builds a new
		// BannerSlideView over the same pager and points layout.
		mPosterPager = (AutoScrollViewPager) linearHeader.findViewById(R.id.poster_pager);
		pointsLayout = (LinearLayout) linearHeader.findViewById(R.id.points);
		String type = "/app/banner";
		apiUtil.getBannerUrlList(type, "5", new ResultResponse<List<HomeAppBanner>>() {
			@Override
			public void successBack(List<HomeAppBanner> homeAppBanners) {
				if (lst != null) {
					lst.clear();
				}
				// lst is refilled with each banner's image path and stays empty when the response
				// is empty.
				for (int i = 0; i < homeAppBanners.size(); i++) {
					String url = homeAppBanners.get(i).getImagePath();
					lst.add(url);
				}
				BannerSlideView slide = new BannerSlideView(getActivity(), mPosterPager, pointsLayout);
				slide.setBannerBeans((ArrayList<HomeAppBanner>) homeAppBanners);
				slide.init();
			}

			@Override
			public void errorBack(ErrorBean bean) {
				mListView.onRefreshComplete();
				view_loadmore.setVisibility(View.GONE);
			}
		});
	}

	private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		@Override
		public void onLastItemVisible() {
			// With no connection nothing is fetched and pageIndex stays unchanged.
			if (!isNetworkAvailable(getActivity())) {
				mListView.onRefreshComplete();
				return;
			} else {
				view_loadmore.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				warn.setText("加载中");
				// After page 1 this requests page 2 with the same url and orderBy, and getBillData
				// appends the rows.
				pageIndex++;
				getBillData();
			}
		}
	};

	private void initSorters(LinearLayout layout) {

		// Each tab callback sets url, orderBy and tagProjectType, resets pageIndex to 1 so the
		// next response replaces list, and calls getBillData.
		TextView tv_annual_income = (TextView) layout.findViewById(R.id.tv_annual_income);
		TextView tv_project_duration = (TextView) layout.findViewById(R.id.tv_project_duration);
		TextView tv_transfer_project = (TextView) layout.findViewById(R.id.tv_transfer_project);
		tv_all = (TextView) layout.findViewById(R.id.tv_all);

		int[] allDefaultStyleResIds =  {
				R.color.gray_6,
				R.drawable.home_front_unchecked,
		};

		int[] allColors = {
				R.color.bg_color,
		};
		int[] allBgIds = {
				R.drawable.home_front_checked,
		};
		NoDrableItem allItem = new NoDrableItem(allDefaultStyleResIds, allColors,
				allBgIds);
		// The all tab uses PRODUCT_LIST with orderBy "all" and sets tagProjectType to 0.
		all = new TextViewNoDrawable(getActivity(), tv_all, allItem, new TextViewStateInterface() {

			@Override
			public void changeState(int step) {
				tagProjectType = 0;
				resetOtherTextViews(all);
				pageIndex = 1;
				orderBy = "all";
				url = URLRoot.ApiPath.PRODUCT_LIST;
				getBillData();
			}
		});
		//默认选中全部
		tv_all.performClick();

		int[] tpDefaultStyleResIds =  { R.color.gray_6, R.drawable.home_center_unchecked };
		int[] tpColors = {R.color.bg_color };
		int[] tpBgIds = {R.drawable.home_center_checked };
		NoDrableItem transferProjectItem = new NoDrableItem(tpDefaultStyleResIds, tpColors,tpBgIds
		);
		transfer_project = new TextViewNoDrawable(getActivity(), tv_transfer_project, transferProjectItem,new TextViewStateInterface() {

			@Override
			public void changeState(int step) {


				// Only this tab sets tagProjectType to 1. It switches url to PRODUCT_LIST_TRANCE
				// and keeps orderBy "all".
				tagProjectType = 1;

				resetOtherTextViews(transfer_project);
				pageIndex = 1;
				orderBy = "all";
				url = URLRoot.ApiPath.PRODUCT_LIST_TRANCE;
				getBillData();
			}
		});

		int[] aiDefaultStyleResIds =  {
				R.color.gray_6,
				R.drawable.home_center_unchecked,
				R.drawable.icon_down,
		};

		int[] aiColors = {
				R.color.bg_color,
				R.color.bg_color,
		};

		// The right drawables are listed down then up, the same order as aprDESC for step 0 and
		// aprASC for step 1.
		int[] aiRightDrawables = {
				R.drawable.icon_empty_down,
				R.drawable.icon_empty_up,
		};

		int[] aiBgIds = {
				R.drawable.home_center_checked,
				R.drawable.home_center_checked
		};

		HasDrawbleItem aiItem = new HasDrawbleItem(aiDefaultStyleResIds, aiRightDrawables, aiColors, aiBgIds);

		annual_income = new TextViewHasDrawable(getActivity(), tv_annual_income, aiItem, new TextViewStateInterface() {

			@Override
			public void changeState(int step) {
				resetOtherTextViews(annual_income);
				pageIndex = 1;
				tagProjectType = 0;
				// A step other than 0 or 1 keeps the previous orderBy.
				if (step == 0) {
					orderBy = "aprDESC";
				} else if (step == 1) {
					orderBy = "aprASC";
				}
				url = URLRoot.ApiPath.PRODUCT_LIST;
				getBillData();
			}
		});

		int[] pdDefaultStyleResIds =  { R.color.gray_6, R.drawable.home_last_unchecked, R.drawable.icon_up };
		int[] pdColors = { R.color.bg_color, R.color.bg_color };
		// The order is the reverse of the yield tab: up then down, the same order as deadLineASC
		// for step 0 and deadLineDESC for step 1.
		int[] pdRightDrawables = { R.drawable.icon_empty_up, R.drawable.icon_empty_down };
		int[] pdBgIds = { R.drawable.home_last_checked, R.drawable.home_last_checked	 };
		HasDrawbleItem pdItem = new HasDrawbleItem(pdDefaultStyleResIds, pdRightDrawables, pdColors, pdBgIds);
		project_duration = new TextViewHasDrawable(getActivity(), tv_project_duration, pdItem, new TextViewStateInterface() {

			@Override
			public void changeState(int step) {
				resetOtherTextViews(project_duration);
				pageIndex = 1;
				tagProjectType =0;
				if (step == 0) {
					orderBy = "deadLineASC";
				} else if (step == 1) {
					orderBy = "deadLineDESC";
				}

				url = URLRoot.ApiPath.PRODUCT_LIST;
				getBillData();
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// tagProjectType is static and outlives this instance, so it is reset to 0 to keep a later
		// instance from starting in transfer mode.
		tagProjectType =0;
	}
}
