/*
 * Shows the user's messages in a pull-to-refresh list, fetched ten per page. initView checks for a
 * user, adds a load-more footer and requests page 1. Pull-down refresh restarts at page 1, and
 * reaching the last item requests the next page; both go through findMsgList, which merges each
 * page into list and sets the footer text. The isLoading flag keeps those two triggers from
 * overlapping, onResume marks all messages read, and the right title text clears them after
 * confirmation.
 */
package com.velvevik.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.adapter.MsgCenterAdapter;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.MessageBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消息中心
 *
 */
@EActivity(R.layout.activity_msgcenter)
public class MsgCenterActivity extends BaseActivity {

	MsgCenterAdapter adapter;
	@ViewById(R.id.lv)
	PullToRefreshListView mListView;
	ListView listView;
	/**
	 * Backing list shared with the adapter; pages are appended to it, and it is cleared on refresh
	 * or after a successful clear.
	 */
	ArrayList<MessageBean> list = new ArrayList<MessageBean>();
	ArrayList<MessageBean> listTemp = new ArrayList<MessageBean>();

	@ViewById(R.id.iv_list)
	ImageView iv_list;

	/**
	 * Page number sent to the server; starts at 1, reset to 1 by pull-down refresh, increased
	 * by one for each load-more, and taken back by one when that load-more fails.
	 */
	private int start = 1;
	/**
	 * Page size sent with each request; a page of exactly this size is taken as a sign that more
	 * may follow.
	 */
	private final int add = 10;
	/**
	 * Set by the refresh and load-more listeners and cleared in both findMsgList callbacks, so a
	 * trigger during a pending request is ignored.
	 */
	private boolean isLoading = false;
	private View view_loadmore;
	private TextView warn;
	private ProgressBar progressBar;

	@AfterViews
	void initView() {
		initTitle();
		setTitles("消息中心");
		showRightText("清空");
		// Loads the stored user when the in-memory one is absent; with no user the screen closes,
		// since every request needs the user id.
		if (App.userInfo == null)
			MyShareprefrence.initUserInfo();
		if (App.userInfo == null) {
			finish();
			return;
		}
		view_loadmore = getLayoutInflater().inflate(R.layout.load_more, null);
		warn = (TextView) view_loadmore.findViewById(R.id.textView1);
		progressBar = (ProgressBar) view_loadmore
				.findViewById(R.id.progressBar1);
		listView = mListView.getRefreshableView();
		listView.addFooterView(view_loadmore);
		mListView.setDividerPadding(0);
		mListView.setOnRefreshListener(onRefreshListener);
		mListView.setOnLastItemVisibleListener(lastItemVisibleListener);

		adapter = new MsgCenterAdapter(this, list);
		mListView.setAdapter(adapter);
		findMsgList(start);
	}

	@Override
	protected void onResume() {
		super.onResume();
		readMsgAll();// 将所有消息标为已读
	}

	private void readMsgAll() {
		// Both callbacks are empty, so the outcome of marking messages read does not affect this
		// screen.
		ApiUtil.getInstance().readAllMsg(String.valueOf(App.userInfo.userId),
				new ResultResponse<ServerData>() {

					@Override
					public void successBack(ServerData s) {

					}

					@Override
					public void errorBack(ErrorBean bean) {

					}
				});
	}

	private void findMsgList(int start) {

		ApiUtil.getInstance().findMsgList(String.valueOf(App.userInfo.userId),
				String.valueOf(start), String.valueOf(add),
				new ResultResponse<ServerData>() {

					@Override
					public void successBack(ServerData s) {

						// Loading state is reset first, so it clears even when the result is
						// nonzero or the data is empty; in those cases nothing else changes.
						mListView.onRefreshComplete();
						isLoading = false;
						progressBar.setVisibility(View.GONE);
						try {
							if (s.result == 0) {
								String data = s.data;
								if (!Util.isNullOrEmpty(data)) {
									if (listTemp != null)
										listTemp.clear();
									JSONObject jsonObject = JSONObject
											.parseObject(data);
									listTemp = (ArrayList<MessageBean>) JSON
											.parseArray(
													jsonObject
															.getJSONArray("tnoticeMsgQueueDTOList")
															.toJSONString(),
															MessageBean.class);

									if (listTemp.size() != 0) {
										for (MessageBean ms : listTemp) {
											// Skips items the list already contains, judged by
											// MessageBean's equality, so an overlapping page adds
											// no duplicates.
											if (!list.contains(ms))
												list.add(ms);
										}
									}
									adapter.notifyDataSetChanged(list);
									view_loadmore.setVisibility(View.VISIBLE);
									// A full page of 10 invites loading more. A short page with
									// more than 4 items in total says there is no more, 1 to 4
									// items hide the footer, and an empty list shows the no-data
									// text. For example, 3 items on page 1 hide the footer.
									if (listTemp.size() == add) {
										iv_list.setVisibility(View.VISIBLE);
										warn.setText("上滑加载更多");
									} else {
										if (list.size() > 0) {
											iv_list.setVisibility(View.VISIBLE);
											if (list.size() > 4)
												warn.setText("没有更多");
											else
												view_loadmore
														.setVisibility(View.GONE);
										} else {
											iv_list.setVisibility(View.INVISIBLE);
											warn.setText("暂无数据");
										}
									}
								}
							}
						} catch (Exception e) {
							// Parse failures, such as a missing tnoticeMsgQueueDTOList array, land
							// here and only adjust the footer text and icon.
							if (list != null && list.size() > 0) {
								warn.setText("暂无消息");
								iv_list.setVisibility(View.VISIBLE);
							} else {
								iv_list.setVisibility(View.INVISIBLE);
								warn.setText("暂无数据");
							}
							e.printStackTrace();
						}
					}

					@Override
					public void errorBack(ErrorBean bean) {
						// The parameter shadows the field, so this undoes the load-more increment:
						// a failed request for page 3 sets the field back to 2, and the next
						// attempt asks for page 3 again.
						if (start > 1)
							MsgCenterActivity.this.start = start - 1;
						mListView.onRefreshComplete();
						isLoading = false;
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * OnRefreshListener 下拉刷新 OnLastItemVisibleListener 上滑加载更多
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!isLoading) {
				isLoading = true;
				// Restarts paging and empties the list before the request, so the refreshed page 1
				// replaces what was shown.
				start = 1;
				if (list != null)
					list.clear();
				adapter.notifyDataSetChanged(list);
				findMsgList(start);
			}
		}
	};
	private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			if (!isLoading) {
				isLoading = true;
				progressBar.setVisibility(View.VISIBLE);
				warn.setText("加载中");
				// The page number advances before the request and is taken back in errorBack if
				// the request fails.
				start += 1;
				findMsgList(start);
			}
		}
	};

	@Click(R.id.tv_right)
	void clickClear() {
		showChooseDiglog(MsgCenterActivity.this, "取消", "清除", "确定要删除所有的消息记录吗？",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancelCustomDialog(dg_choose);
						clearMsg();
					}

				});
	}

	public void clearMsg() {
		ApiUtil.getInstance().clearMsg(String.valueOf(App.userInfo.userId),
				new ResultResponse<ServerData>() {

					@Override
					public void successBack(ServerData s) {
						try {
							if (s != null)
								if (s.result == 0) {
									if (list != null)
										list.clear();
									warn.setText("暂无数据");
									iv_list.setVisibility(View.INVISIBLE);
									adapter.notifyDataSetChanged(list);
									view_loadmore.setVisibility(View.VISIBLE);
								}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void errorBack(ErrorBean bean) {
					}
				});

	}

}
