/*
 * Base class for the app's fragments that gives them the shared title bar and passes navigation,
 * progress-dialog, auth and login calls on to the host activity. initTitle binds the title-bar
 * views from a layout, and each setter checks its view for null, so a layout without that view is
 * left alone. Every forwarding method first calls initActivity, which casts and caches
 * getActivity() as BaseActivity. These calls therefore work only while the fragment is attached to
 * an activity of that type.
 */
package com.velvevik.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.yp.yprich.R;

import java.util.Timer;

public abstract class BaseFragment extends Fragment {
    public RelativeLayout rl_left;
    public ImageView iv_left;
    public TextView tv_left;

    public TextView tv_title;
    public RelativeLayout rl_right;
    public TextView tv_right;
    public ImageView iv_right;
    public Dialog dg_auth;
    private int auth_code;

    protected BaseActivity activity;
    Timer timer = new Timer(true);


    /**
     * A view missing from the layout comes back null and stays null. A view of another type under
     * the same id throws ClassCastException, which is caught and printed, and the fields after it
     * stay unset.
     */
    public void initTitle(View view) {
        try {
            rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            tv_left = (TextView) view.findViewById(R.id.tv_left);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
            tv_right = (TextView) view.findViewById(R.id.tv_right);
            iv_right = (ImageView) view.findViewById(R.id.iv_right);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Boolean toLogin(){
        initActivity();
        return  activity.toLogin();
    }

    public void setTitles(String title) {
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void showRightText(String rightText) {
        if (tv_right != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(rightText);
        }
    }

    public void showRightImg(Integer rightImg) {
        if (iv_right != null) {
            iv_right.setVisibility(View.VISIBLE);
            iv_right.setBackgroundResource(rightImg);
        }
    }

    /**
     * The cast runs only while the field is null; once cached, the same activity is reused even if
     * getActivity() later returns another instance.
     */
    private void initActivity() {
        if (activity == null) {
            activity = (BaseActivity) getActivity();
        }
    }

    public void startAc(Class<?> clz) {
        initActivity();
        activity.startAc(clz);
    }

    public void startAc(Bundle bundle, Class<?> cls) {
        initActivity();
        activity.startAc(bundle, cls);
    }

    public void startAc(Bundle bundle, Class<?> cls, int req) {
        initActivity();
        activity.startAc(bundle, cls, req);
    }

    public void loadFragment(Fragment fragment, int id) {
        initActivity();
        activity.loadFragment(fragment, id);
    }

    public void showDg() {
        initActivity();
        activity.showDg();
    }

    public void cancelDg() {
        initActivity();
        activity.cancelDialog();
    }

    public Boolean startAuth(Context cxt) {
        initActivity();
     return    activity.startAuth(cxt);
    }

    public void showSureDialog(Context cxt, String msg) {
        initActivity();
        activity.showSureDiglog(cxt, msg);
    }


    /**
     * Null dialogs are ignored. dismiss runs only while the dialog is showing, cancel runs after
     * it in every case, and any exception from either is printed rather than thrown.
     */
    public void cancelCustomDialog(Dialog mDialog) {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
