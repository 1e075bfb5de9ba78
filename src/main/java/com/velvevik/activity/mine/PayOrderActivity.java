/*
 * Shows the user's orders awaiting repayment as a paged pull-to-refresh list, with the total bill
 * amount above it. Every load goes through findOrderPayList. onResume and pull-to-refresh clear
 * the list and request page 1, while reaching the last row requests the next page of 10. The
 * fields start and isLoading carry the paging state between the listeners and the network
 * callback, and the footer text reports whether more pages may exist. Tapping a row opens that
 * order's details, and the right title text opens OrderActivity_.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.order.OrderDetailsActivity_;
import com.velvevik.adapter.PayOrderAdapter;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.OrderData;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.tools.JsonParse;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 待回款订单列表
 */
@EActivity(R.layout.activity_payment)
public class PayOrderActivity extends BaseActivity {
    @ViewById(R.id.tv_payment)
    TextView tv_payment;
    @ViewById(R.id.lv)
    PullToRefreshListView mListView;
    /**
     * Inner ListView of mListView; the footer and the item click listener are attached to it
     * directly.
     */
    ListView listView;
    PayOrderAdapter adapter;
    /**
     * Rows shown by the adapter, accumulated across pages; listTemp holds only the rows parsed
     * from the latest page.
     */
    ArrayList<OrderData> list = new ArrayList<OrderData>();
    ArrayList<OrderData> listTemp = new ArrayList<OrderData>();
    /**
     * Page number sent to the server; it starts at 1, both refresh and onResume reset it to 1, and
     * a failed request steps it back.
     */
    private int start = 1;
    /**
     * Page size sent with every request, and also compared with the parsed row count to decide
     * whether another page may exist.
     */
    private final int add = 10;
    /**
     * Set only by load-more and cleared by either callback, so a second load-more or a
     * pull-to-refresh is ignored while that page is in flight; onResume does not check it.
     */
    private boolean isLoading = false;
    private View view_loadmore;
    private TextView warn;
    private ProgressBar progressBar;

    @AfterViews
    void initView() {
        initTitle();
        setTitles("待回款订单");
        showRightText("其他");
        // The footer's text and spinner are kept in warn and progressBar and reused for every load
        // status.
        view_loadmore = getLayoutInflater().inflate(R.layout.load_more, null);
        warn = (TextView) view_loadmore.findViewById(R.id.textView1);
        progressBar = (ProgressBar) view_loadmore.findViewById(R.id.progressBar1);
        listView = mListView.getRefreshableView();
        listView.addFooterView(view_loadmore);
        mListView.setOnRefreshListener(onRefreshListener);
        mListView.setOnLastItemVisibleListener(lastItemVisibleListener);
        adapter = new PayOrderAdapter(this, list);
        mListView.setAdapter(adapter);
        setListViewListener();
    }

    @Click(R.id.tv_right)
    void clickRight() {
        startAc(OrderActivity_.class);
    }

    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase
            .OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Clearing the list and notifying the adapter first empties the screen before page 1
            // arrives.
            if (!isLoading) {
                if (list != null) {
                    list.clear();
                }
                adapter.notifyDataSetChanged();
                start = 1;
                findOrderPayList(start);
            }
        }
    };

    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase
            .OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            if (!isLoading) {
                // Set before the request so that repeated last-item events while scrolling do not
                // fetch the same page twice.
                isLoading = true;
                progressBar.setVisibility(View.VISIBLE);
                warn.setText("加载中");
                // start is advanced before the call and errorBack rolls it back; e.g. it goes from
                // 1 to 2, and a failed page 2 returns it to 1.
                start++;
                findOrderPayList(start);
            }
        }
    };

    private void findOrderPayList(int pageIndex) {
        // pageIndex is captured by the callback so errorBack can tell whether start still refers
        // to this request.
        ApiUtil.getInstance().findOrderPaylist(App.userInfo.userId, pageIndex, add, new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData s) {
                // The pull indicator and the loading state are ended first, whatever the reply
                // holds.
                mListView.onRefreshComplete();
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                try {
                    // Only result 0 with non-empty data changes the list or the footer; other
                    // replies leave the footer text as it was.
                    if (s.result == 0) {
                        String data = null;
                        if (!Util.isNullOrEmpty(s.data)) {
                            JSONObject j = new JSONObject(s.data);
                            if (j.has("totalBillMoney")) {
                                tv_payment.setText("" + Util.doubleFormat(j.getDouble("totalBillMoney"), 3));
                            }
                            if (j.has("billOrderDTOList")) {
                                data = j.getString("billOrderDTOList");
                            }

                            // A page without rows leaves listTemp empty, not holding the last page.
                            if (listTemp != null) {
                                listTemp.clear();
                            }
                            if (!Util.isNullOrEmpty(data)) {
                                if (!data.isEmpty()) {
                                    // listTemp is replaced by the parser's new list rather than
                                    // filled, so the clear above matters only when the page has no
                                    // rows.
                                    listTemp = JsonParse.getOrderData(data);
                                }
                            }
                            if (listTemp.size() != 0) {
                                for (OrderData ms : listTemp) {
                                    // Rows already present by contains are skipped, so overlap
                                    // between pages adds no duplicates.
                                    if (!list.contains(ms))
                                        list.add(ms);
                                }
                            }
                            adapter.notifyDataSetChanged(list);
                            // A full page means another may follow; e.g. 10 rows give 上滑加载更多, 7
                            // rows give 没有更多, and 0 rows with an empty list give 暂无数据.
                            if (listTemp.size() == add) {
                                warn.setText("上滑加载更多");
                            } else {
                                if (list != null && list.size() > 0) {
                                    warn.setText("没有更多");
                                } else {
                                    warn.setText("暂无数据");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is treated as the end of the data, with the same footer
                    // rule.
                    if (list != null && list.size() > 0) {
                        warn.setText("没有更多");
                    } else {
                        warn.setText("暂无数据");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void errorBack(ErrorBean bean) {
                mListView.onRefreshComplete();
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                // The failed page is asked for again on the next load-more, unless a reload has
                // restarted the paging meanwhile.
                if (start == pageIndex) {
                    start--;
                }
            }
        });
    }

    private void setListViewListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are treated as one past the list index; a position whose index equals
                // list.size(), the footer row under that offset, is skipped.
                if (list.size() != position - 1 && list.get(position - 1) != null) {
                    String orderId = list.get(position - 1).getId();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId);
                    startAc(bundle, OrderDetailsActivity_.class);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including the first showing after initView, restarts from
        // page 1 with an empty list.
        if (list != null) {
            list.clear();
        }
        adapter.notifyDataSetChanged();
        start = 1;
        findOrderPayList(start);
    }
}
