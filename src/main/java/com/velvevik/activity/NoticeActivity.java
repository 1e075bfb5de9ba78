/*
 * Lists announcement banners fetched from the server and opens the chosen one in MyWebActivity.
 * initUI sets the title and starts the request. A wait dialog covers the request and is closed on
 * both success and failure.
 */
package com.velvevik.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvevik.adapter.PromotioinListAdapter;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.HomeAppBanner;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_promotion_list)
public class NoticeActivity extends BaseActivity{
	@ViewById(R.id.promotion_list_pull_refresh_view)
	ListView mListView;
	private PromotioinListAdapter adapter;

	@AfterViews
	void initUI() {
		initTitle();
		tv_title.setText("活动公告板");
		initNoticeList();
		
	}
	private void initNoticeList() 
	{
		showDg();
		String type = "/app/banner";
		// Requests banners under the fixed path with 5 as the second argument. The success path
		// casts the result to ArrayList, so the response must arrive as one.
		ApiUtil.getInstance().getBannerUrlList(type, "5", new ResultResponse<List<HomeAppBanner>>() {
			@Override
			public void successBack(List<HomeAppBanner> result) {
				adapter = new PromotioinListAdapter(NoticeActivity.this, (ArrayList<HomeAppBanner>) result);
				mListView.setAdapter(adapter);
				// Clicks read from this same list, so position n opens banner n.
				setItemClickListener(result);
				cancelDialog();
			}

			@Override
			public void errorBack(ErrorBean error) {
				cancelDialog();
				showSureDiglog(NoticeActivity.this, error.getMsg());
			}
		});
	}
	private void setItemClickListener(final List<HomeAppBanner> result) {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent detailIntent = new Intent(NoticeActivity.this, MyWebActivity.class);
				detailIntent.putExtra("url", result.get(position).getUrl());
				// The banner's image name becomes the page title in MyWebActivity.
				detailIntent.putExtra("title", result.get(position).getImageName());
				startActivity(detailIntent);
			}
		});
	}

}
