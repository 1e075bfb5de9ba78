/*
 * Requests the user's records with filter value 1 once view binding finishes and shows them in the
 * pull-to-refresh list. The static MyIntegralDetailsActivity.code decides whether findExperience
 * or findRedPackage is called. On a successful reply, the data array string is parsed item by item
 * into the shared list, and a new IntegralDetailAdapter is attached. An unmatched code sends no
 * request, and an error reply is ignored.
 */
package com.velvevik.fragment.integral;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvevik.App;
import com.velvevik.activity.mine.MyIntegralDetailsActivity;
import com.velvevik.adapter.IntegralDetailAdapter;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.IntegralBean;
import com.velvevik.bean.ServerData;
import com.velvevik.common.AppCommon;
import com.velvevik.fragment.BaseFragment;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

@EFragment(R.layout.fragment_listview)
public class ProfitFragment extends BaseFragment {

    /**
     * Filled in by AndroidAnnotations from R.id.lv, and valid only after the views are bound.
     */
    @ViewById(R.id.lv)
    PullToRefreshListView mListView;

    IntegralDetailAdapter adapter;

    ListView listView;

    /**
     * Holds the parsed entries the adapter shows. Each successful reply replaces its contents.
     */
    ArrayList<IntegralBean> list = new ArrayList<IntegralBean>();

    /**
     * The request is started here because mListView is guaranteed to be bound by this point.
     */
    @AfterViews
    void initView() {

        getData();

    }

    /**
     * Chooses the endpoint from the static code at call time. Filter value 1 is sent to whichever
     * endpoint is chosen.
     */
    private void getData() {
        if (MyIntegralDetailsActivity.code == AppCommon.Integtral.experience_gold) {
            ApiUtil.getInstance().findExperience(String.valueOf(App.userInfo.userId), 1, new ResultResponse<String>() {
                @Override
                public void successBack(final String s) {
                    // Null bodies are skipped without feedback.
                    if (s != null) {
                        try {
                            ServerData serverData = JSON.parseObject(s, ServerData.class);
                            // Anything other than result 0 with non-empty data leaves the current
                            // display untouched.
                            if (serverData.result == 0 && !Util.isNullOrEmpty(serverData.data)) {
                                // The data string is parsed as an org.json array, apart from the
                                // fastjson wrapper.
                                JSONArray arr = new JSONArray(serverData.data);
                                // Emptied only once the array has parsed, so a malformed payload
                                // keeps the old entries.
                                list.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonObject = arr.getJSONObject(i);
                                    IntegralBean bean = new IntegralBean();
                                    // Each of the four keys is required, and a missing one throws
                                    // and ends the loop.
                                    bean.name = jsonObject.getString("name");
                                    bean.type = jsonObject.getString("type");
                                    bean.time = jsonObject.getString("time");
                                    // The integer money becomes par, for example "money": 8 gives
                                    // par 8.
                                    bean.par = jsonObject.getInt("money");
                                    list.add(bean);
                                }
                                // A new adapter is created on every successful reply.
                                adapter = new IntegralDetailAdapter(getActivity(), list);
                                mListView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            // Exceptions are logged only.
                            e.printStackTrace();
                        }
                    }
                }

                // Errors leave the list as it was.
                @Override
                public void errorBack(ErrorBean errorBean) {

                }
            });
        } else if (MyIntegralDetailsActivity.code == AppCommon.Integtral.red_packets) {
            // Same handling as above, against the red packet endpoint with filter value 1.
            ApiUtil.getInstance().findRedPackage(String.valueOf(App.userInfo.userId), 1, new ResultResponse<String>() {
                @Override
                public void successBack(final String s) {
                    if (s != null) {
                        try {
                            ServerData serverData = JSON.parseObject(s, ServerData.class);
                            if (serverData.result == 0 && !Util.isNullOrEmpty(serverData.data)) {
                                JSONArray arr = new JSONArray(serverData.data);
                                list.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonObject = arr.getJSONObject(i);
                                    IntegralBean bean = new IntegralBean();
                                    bean.name = jsonObject.getString("name");
                                    bean.type = jsonObject.getString("type");
                                    bean.time = jsonObject.getString("time");
                                    bean.par = jsonObject.getInt("money");
                                    list.add(bean);
                                }
                                adapter = new IntegralDetailAdapter(getActivity(), list);
                                mListView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void errorBack(ErrorBean errorBean) {

                }
            });
        }
    }
}
