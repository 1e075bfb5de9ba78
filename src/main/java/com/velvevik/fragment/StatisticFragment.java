/*
 * Statistics tab that only binds the shared title bar, sets its heading and absorbs taps on its
 * root layout.
 */
package com.velvevik.fragment;

import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_statistics)
public class StatisticFragment extends BaseFragment {

    @AfterViews
    void initview(){
        initTitle(getView());
        setTitles("统计");
    }

    @Click(R.id.ll_main)
    void clickmain() {
    }
}
