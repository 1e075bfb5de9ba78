/*
 * Shows the paged investment records of one project, taking its id and a 0/1 type from the intent
 * extras. initUI resets to page 1 and calls loadData, which fetches a page, stores the total
 * count, then builds the footer and adapter in initInvestList before initUIData requests the
 * current page and merges it into list. Pull-to-refresh sets pageIndex back to 1, and reaching the
 * last row increments it. Both reuse initUIData, whose callbacks update the footer text and
 * spinner. list, pageIndex and totalCount are shared by all these callbacks, and the footer views
 * exist only after initInvestList has run.
 */
package com.velvevik.activity.product;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.activity.BaseActivity;
import com.velvevik.adapter.ProductInvestListAdapter;
import com.velvevik.api.URLRoot;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.InvestListData;
import com.velvevik.bean.InvestListDatasBean;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: ProductInvestListActivity 
 * @Description: 产品详情-投资记录
 */

@EActivity(R.layout.activity_details_invest)
public class ProductInvestListActivity extends BaseActivity {

	
	@ViewById(R.id.invest_list_pull_refresh_view)PullToRefreshListView  mListView;
	
	/**
	 * Rows shown by the adapter; initUIData clears it on page 1 and appends later pages to it.
	 */
	ArrayList< InvestListData > list = new ArrayList< InvestListData >();
	/**
	 * Holds the rows of the most recently fetched page before they are merged into list.
	 */
	ArrayList< InvestListData > listTemp = new ArrayList< InvestListData >();
	
	private ProductInvestListAdapter  adapter;
	private View  loadmore;
	private TextView warn;
	private	ProgressBar progressBar;
	
	/**
	 * 1-based number of the page to request next; the load-more listener raises it before
	 * fetching, and errorBack lowers it again on failure.
	 */
	private int   pageIndex  = 1;
	private int   pageSize	 = 15;
	
    private ListView listView;
    
	private String itemProductId ;
	
	private int   tagProjectType = 0;  //0理财，1转让
	private int   totalCount = 0; 	   //记录总数
	

	@AfterViews
	void initUI(){
		if(getIntent() != null){
			// Bundle.getInt returns 0 when the key is absent, so a missing type is treated as a
			// project list.
			itemProductId = getIntent().getExtras().getString("projectId");
			tagProjectType = getIntent().getExtras().getInt("tagProjectType");
		}
		initTitleBar();
		// The first request always asks for page 1.
		pageIndex = 1;
		
		loadData();
	}
	
	private void initTitleBar() {
		initTitle();
		setTitles("投资记录");
		iv_left.setVisibility(View.VISIBLE);
	}
	
	private void loadData(){
		String finalUrl = "";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageIndex",  String.valueOf(pageIndex));
		paramMap.put("pageSize",   String.valueOf(pageSize) );
		// Type 0 puts the id in the URL path, and type 1 sends it as the creditId parameter; any
		// other type leaves finalUrl empty.
		if (tagProjectType == 0) {
			finalUrl = URLRoot.ApiPath.INVEST_LIST + itemProductId + "?";
		} else if (tagProjectType == 1) {
			finalUrl = URLRoot.ApiPath.TRANSFER_INVEST_LIST;
			paramMap.put("creditId", itemProductId);
		}
		
		ApiUtil.getInstance().getInvestList(finalUrl, paramMap, new ResultResponse<InvestListDatasBean>() {

			@Override
			public void successBack(InvestListDatasBean investListDatasBean) {
				// The response replaces list only when list already holds rows; on the first load
				// list is still empty, so the adapter starts empty and initUIData fills it.
				if(list != null && list.size()>0){
					list = (ArrayList< InvestListData >)investListDatasBean.getInvestmentDTOList();
				}
				
				// Kept so initUIData can tell when every record has been loaded.
				totalCount = investListDatasBean.getCount() ;
				
				// The adapter, footer and listeners must exist before initUIData's callbacks use
				// adapter, progressBar and warn.
				initInvestList();
				
				// 业务请求
				initUIData();
			}

			@Override
			public void errorBack(ErrorBean bean) {
				
			}
			
		});
	}
	
	
	
	private void initInvestList(){
		// The footer holds the status text (warn) and the spinner that initUIData and the
		// load-more listener update.
		loadmore = getLayoutInflater().inflate(R.layout.load_more, null);
		warn=(TextView) loadmore.findViewById(R.id.textView1);
		progressBar=(ProgressBar) loadmore.findViewById(R.id.progressBar1);
		
		listView = mListView.getRefreshableView();
		listView.addFooterView(loadmore);
		
		// The adapter receives the same list instance that initUIData later fills.
		adapter = new ProductInvestListAdapter(this, list);
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLastItemVisibleListener(lastItemVisibleListener);
		listView.invalidate();
		mListView.invalidate();
	}
	
	
	private String prepareUrl(){
		
		String finalUrl = "";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageIndex",  String.valueOf(pageIndex));
		paramMap.put("pageSize",   String.valueOf(pageSize) );
		if (tagProjectType == 0) {
			finalUrl = URLRoot.ApiPath.INVEST_LIST + itemProductId + "?";
		} else if (tagProjectType == 1) {
			finalUrl = URLRoot.ApiPath.TRANSFER_INVEST_LIST;
			paramMap.put("orderId", itemProductId);
		}
		
		return finalUrl ;
	}
	
	
	
	
	//请求当前页的列表数据
	private void initUIData(){
		String finalUrl = "";
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("pageIndex",  String.valueOf(pageIndex));
		paramMap.put("pageSize",   String.valueOf(pageSize) );
		if (tagProjectType == 0) {
			finalUrl = URLRoot.ApiPath.INVEST_LIST + itemProductId + "?";
		} else if (tagProjectType == 1) {
			finalUrl = URLRoot.ApiPath.TRANSFER_INVEST_LIST;
			paramMap.put("creditId", itemProductId);
		}
		
		ApiUtil.getInstance().getInvestList(finalUrl, paramMap, new ResultResponse<InvestListDatasBean>() {

			@Override
			public void successBack(InvestListDatasBean resultData) {
				// A null or empty page just ends the refresh, hides the spinner and shows "没有更多".
				// The list is left unchanged.
				if(resultData != null && resultData.getInvestmentDTOList().size() != 0){
					
					mListView.onRefreshComplete(); 
					
					if(listTemp != null){
						listTemp.clear();
						listTemp = (ArrayList<InvestListData>)resultData.getInvestmentDTOList();
					}
					// Page 1 replaces the rows instead of appending, so a refresh shows fresh data
					// rather than a second copy.
					if(pageIndex == 1 && list != null){
						list.clear();
					}
					
					// Rows already present, as judged by InvestListData.equals, are skipped, so a
					// repeated page adds nothing.
					for (InvestListData listData : listTemp) {
						if(!list.contains(listData)){
							list.add(listData);
						}
					}
					
					adapter.setList(list);
					progressBar.setVisibility(View.GONE);
					// The page-size check below runs afterwards and decides the final text. With
					// pageSize 15, a full page of 15 rows shows "上滑加载更多" even if list.size()
					// equals totalCount, and a page of 7 rows shows "没有更多".
					if(totalCount > 0 && list.size() == totalCount){
						warn.setText("没有更多");
					}
					if(resultData.getInvestmentDTOList().size() != pageSize){
						warn.setText("没有更多");
					}else{
						warn.setText("上滑加载更多");
					}
				}else{
					mListView.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					warn.setText("没有更多");
				}
			}

			@Override
			public void errorBack(ErrorBean bean) {
				// The page was not loaded: the next load-more asks for it again.
				mListView.onRefreshComplete();
				progressBar.setVisibility(View.GONE);
				warn.setText(bean.getMsg());
				// If page 1 fails, pageIndex stays at 1. If page 3 fails, it goes back to 2, so
				// the next scroll to the bottom asks for page 3 again.
				if(pageIndex > 1){
					pageIndex --;
				}
			}
			
		});
		
	}
	
	
	//下拉刷新
	PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			pageIndex = 1;
			initUIData();
		}
	};
	
	 //滚动到底部，加载更多
    PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
		 @Override
		public void onLastItemVisible() {
				progressBar.setVisibility(View.VISIBLE);
				warn.setText("加载中");
				// The index is raised before the request so that initUIData puts the new page
				// number in its parameters.
				pageIndex ++;
				initUIData();
		}
	};
	
}
