/*
 * Shows a paged, pull-to-refresh list of orders under the title "其他", fetched 10 at a time for the
 * filter picked in a slide-in menu. Three paths call findOrderList: pull-to-refresh and a menu
 * choice both restart at page 1 with an emptied list, while reaching the last row asks for the
 * next page. These paths and the request callbacks share the fields start, index, isLoading and
 * list. The callbacks append new rows, update the footer text and clear isLoading. Menu rows post
 * a message to myHandler, which maps the row to a filter code and reloads.
 */
package com.velvevik.activity.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.adapter.OrderAdapter;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.Order;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 其他
 */
@EActivity(R.layout.activity_order_all)
public class OrderActivity extends BaseActivity {
    @ViewById(R.id.lv)
    PullToRefreshListView mListView;
    @ViewById(R.id.lvs)
    ListView lv;// 二级lv
    @ViewById(R.id.tv_cancel)
    TextView tv_cancel;// 取消
    @ViewById(R.id.rl_menu)
    RelativeLayout rl_menu;// 二级菜单
    @ViewById(R.id.view_black)
    View view_black;// 二级菜单底部背景
    @ViewById(R.id.tv_text)
    TextView tv_text;
    /**
     * Footer under the list; its text and progress bar report the load-more state.
     */
    private View view_loadmore;
    private TextView warn;
    private ProgressBar progressBar;// 加载更多等待条
    ArrayList<Order> list = new ArrayList<Order>();// 订单数据列表
    /**
     * Holds only the rows parsed from the latest reply. It is replaced on each successful
     * response, and its size decides whether another page may follow.
     */
    ArrayList<Order> listTemp = new ArrayList<Order>();
    ListView listView;
    OrderAdapter ap;
    /**
     * Page numbers start at 1. Pull-to-refresh and a filter change reset this to 1, reaching the
     * last item increments it, and a failed request steps it back.
     */
    private int start = 1;// 页码
    /**
     * Page size sent with every request. A reply with exactly this many rows is taken to mean more
     * pages may exist.
     */
    private final int add = 10;
    /**
     * Blocks overlapping refresh and load-more requests. It is cleared in both the success and the
     * error callback of a request for the filter chosen.
     */
    private boolean isLoading = false;
    /**
     * Filter code sent to the server, set from the tapped menu row by myHandler. Each request
     * captures it so that its callbacks can compare.
     */
    private int index= 0; //tab下标
    MyBalanceMenuAdapter adapter;
    /**
     * True only while the filter menu is open, so taps on its rows are ignored once it has been
     * closed.
     */
    private Boolean isClick = true;

    @AfterViews
    void initView() {
        initTitle();
        setTitles("其他");
        showRightText("筛选");
        showChooseMenu(false);
        view_loadmore = getLayoutInflater().inflate(
                R.layout.load_more, null);
        warn = view_loadmore.findViewById(R.id.textView1);
        progressBar = view_loadmore.findViewById(R.id.progressBar1);
        // The footer goes on the inner ListView that PullToRefreshListView wraps.
        listView = mListView.getRefreshableView();
        listView.addFooterView(view_loadmore);
        mListView.setOnRefreshListener(onRefreshListener);
        mListView.setOnLastItemVisibleListener(lastItemVisibleListener);
        // Only the first five entries of the myorderlist array become menu rows, and their
        // positions are what the handler receives.
        String[] name = getResources().getStringArray(R.array.myorderlist);
        List<String> menulist = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            menulist.add(name[i]);
        }
        // The menu adapter reports taps through myHandler rather than calling findOrderList
        // directly.
        adapter = new MyBalanceMenuAdapter(this, menulist,myHandler);
        lv.setAdapter(adapter);
        ap = new OrderAdapter(this, list);
        mListView.setAdapter(ap);
        // The first load uses page 1 and the default filter 0.
        findOrderList(start);
    }

    /*右上角菜单按钮*/
    @Click(R.id.tv_right)
    void clickRight() {
        showChooseMenu(true);
    }

    /**
     * Tapping the dimmed backdrop or the cancel text closes the menu the same way.
     */
    @Click(R.id.view_black)
    void clickCancel() {
        showChooseMenu(false);
    }

    @Click(R.id.tv_cancel)
    void clickMenu() {
        showChooseMenu(false);
    }

    /**
     * Receives menu choices posted by MyBalanceMenuAdapter. Only what == 0 is handled, and arg1
     * holds the tapped row position.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        //数字代表一级menu位置
                        index = msg.arg1;
                        // Row positions 1 and 2 swap to filter codes 2 and 1, and every other
                        // position is used as is. For example, tapping row 1 requests filter 2,
                        // while row 3 requests filter 3.
                        if (index == 1) {
                            index=2;
                        }else if(index == 2){
                            index=1;
                        }
                            if(list!=null){
                                // The old filter's rows are removed and the page is reset before
                                // the request, so the new filter's first page fills an empty list.
                                list.clear();
                            }
                            ap.notifyDataSetChanged();
                            start = 1;
                            findOrderList(start);

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Pull-down reload does nothing while a request is running. Otherwise it empties the list and
     * fetches page 1.
     */
    PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!isLoading) {
                isLoading = true;
                start = 1;
                if (list != null) {
                    list.clear();
                    ap.notifyDataSetChanged(list);
                }
                findOrderList(start);
            }
        }
    };

    /**
     * Runs when the last row scrolls into view. Unless a request is already running, it shows the
     * footer spinner and requests the next page, e.g. page 2 after the first load.
     */
    PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            if (!isLoading) {
                isLoading = true;
                progressBar.setVisibility(View.VISIBLE);
                warn.setText("加载中");
                start++;
                findOrderList(start);
            }
        }
    };

    /*
              * 订单列表
              */
    private void findOrderList(int pageIndex) {
        // index selects the filter chosen in the menu, and pageIndex and add give the page and the
        // page size. A reply for a filter that is no longer chosen is dropped.
        final int filter = index;
        ApiUtil.getInstance().findOrderlist(App.userInfo.userId, index,pageIndex, add, new ResultResponse<ServerData>() {
                    @Override
                    public void successBack(ServerData s) {
                        // A reply to an older filter leaves the refresh indicator, the spinner and
                        // isLoading untouched, since those belong to the request that is current.
                        if (filter != index) {
                            return;
                        }
                        // Refresh ends and isLoading clears before the reply is examined, so a
                        // parse failure below still lets the next request run.
                        mListView.onRefreshComplete();
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        try {
                            // Only result 0 is treated as success. Other codes leave the list and
                            // the footer text as they were.
                            if (s.result == 0) {
                                String data = s.data;
                                // An empty data string hides tv_text and adds no rows.
                                if (Util.isNullOrEmpty(data)) {
                                    tv_text.setVisibility(View.GONE);
                                } else {
                                    if (listTemp != null) {
                                        listTemp.clear();
                                    }
                                    JSONObject jsonObject = JSONObject.parseObject(data);
                                    // Rows come from the tradeDTOList array inside data. A missing
                                    // array or malformed JSON throws and lands in the catch below.
                                    listTemp = (ArrayList<Order>) JSON.parseArray(jsonObject.getJSONArray("tradeDTOList").toJSONString(),Order.class);
                                    if (listTemp.size() != 0) {
                                        for (Order ms : listTemp) {
                                            // contains relies on Order.equals, so a row already
                                            // shown from an earlier page is not added twice.
                                            if (!list.contains(ms))
                                                list.add(ms);
                                        }
                                    }
                                    ap.notifyDataSetChanged(list);
                                    // A full page of 10 rows suggests more to load. Otherwise, 7
                                    // rows with a non-empty list gives "没有更多", and no rows at all
                                    // gives "暂无数据" with tv_text hidden.
                                    if (listTemp.size() == add) {
                                        tv_text.setVisibility(View.VISIBLE);
                                        warn.setText("上滑加载更多");
                                    } else {
                                        if (list != null && list.size() > 0) {
                                            warn.setText("没有更多");
                                            tv_text.setVisibility(View.VISIBLE);
                                        } else {
                                            warn.setText("暂无数据");
                                            tv_text.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // On a parse failure the footer still says whether any rows exist.
                            // isLoading was already cleared above.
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
                        if (filter != index) {
                            return;
                        }
                        // The error path ends the refresh, clears isLoading and hides the spinner,
                        // just as success does.
                        mListView.onRefreshComplete();
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        // The failed page is asked for again on the next load-more, unless a
                        // reload has restarted the paging meanwhile.
                        if (start == pageIndex) {
                            start--;
                        }
                    }
                });
    }



    /**
     * Adapter for the filter menu rows. Each row tap closes the menu and posts the row position to
     * the handler given in the constructor.
     */
    public class MyBalanceMenuAdapter extends BaseAdapter {
        private Context context;
        private List<String> menu;
        private LayoutInflater inflater;
        private Handler mHandler;

        public MyBalanceMenuAdapter(Context context, List<String> menuList,Handler handler) {
            this.context = context;
            this.menu = menuList;
            this.mHandler = handler;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return menu != null ? menu.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return menu != null ? menu.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the label's hashCode, so two rows with the same text share an id.
            return menu.get(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup viewGroup) {
            View view = inflater.inflate(R.layout.item_menu_mybalance, null);
            ViewHolder v = new ViewHolder(view);
            v.tv_name.setTag(position);
            v.tv_name.setText(menu.get(position));
            v.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps count only while the menu is open (isClick true). The menu is closed
                    // before the message is sent.
                    if(isClick) {
                        showChooseMenu(false);
                        Message msg = new Message();
                        msg.what = 0;
                        msg.arg1 = position;
                        mHandler.sendMessage(msg);
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            public TextView tv_name;
            public LinearLayout ll_main;

            public ViewHolder(View view) {
                ll_main = view.findViewById(R.id.ll_main);
                tv_name = view.findViewById(R.id.tv_name);
            }
        }
    }


    /**
     * isClick follows the open state. On open the menu is shown and then animated into place; on
     * close the exit animation is set just before the menu is hidden.
     */
    public void showChooseMenu(Boolean isOpen) {
        if (isOpen) {
            isClick = true;
            view_black.setVisibility(View.VISIBLE);
            rl_menu.setVisibility(View.VISIBLE);
            rl_menu.setAnimation(moveToViewLocation());
        } else {
            isClick = false;
            view_black.setVisibility(View.GONE);
            rl_menu.setAnimation(moveToViewBottom());
            rl_menu.setVisibility(View.GONE);
        }
    }

}
