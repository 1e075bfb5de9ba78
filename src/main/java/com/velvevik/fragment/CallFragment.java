/*
 * Customer-service tab: once the views are bound it fills the shared title bar with its heading,
 * and its call button opens the phone dialer with a fixed number.
 */
package com.velvevik.fragment;

import android.content.Intent;
import android.net.Uri;

import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_call)
public class CallFragment extends BaseFragment {

    @AfterViews
    void initView() {
        initTitle(getView());
        setTitles("客服");
    }

    /**
     * Registering this empty handler makes the root layout clickable, so taps on it end here.
     */
    @Click(R.id.ll_main)
    void clickmain() {
    }

    @Click(R.id.btn_call)
    void clickCall() {
        // ACTION_DIAL only fills in the dialer, so the user must confirm the call.
        Intent phoneIntent = new Intent(
                Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        startActivity(phoneIntent);
    }
}
