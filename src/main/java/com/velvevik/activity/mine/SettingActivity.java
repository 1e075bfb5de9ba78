/*
 * Settings screen: three rows open the help, WeChat and about screens, and the exit button logs
 * the user out. Logout calls the API's logout, resets login state held statically in MainActivity
 * and App, and clears the stored bank card and user data. It then opens the login screen and
 * closes this one.
 */
package com.velvevik.activity.mine;

import android.view.View;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.MainActivity;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

/**
 * 类描述：设置
 */
@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity{

    @AfterViews
    void initView(){
        initTitle();
        setTitles("其他");
    }

    /**
     * 进入帮助中心
     */
    @Click(R.id.layout_helpcenter)
    void helpClick(){
        startAc(HelpActivity_.class);
    }

    /**
     * 进入微信
     */
    @Click(R.id.layout_weixinflow)
    void wxClick(){
        startAc(WeiXinActivity_.class);
    }

    /**
     * 进入关于我们
     */
    @Click(R.id.layout_about)
    void aboutClick(){
        startAc(AboutActivity_.class);
    }

    /**
     * 退出登录
     */
    @Click(R.id.btn_exit)
    void exitClick(){
        // Reads App.userInfo.tel and MainActivity.iv_msg, so both must be set when this runs.
        ApiUtil.getInstance().logout();
        MainActivity.status = 0;
        App.backCard = null;
        MainActivity.iv_msg.setVisibility(View.GONE);
        // The phone number is stored as the login name before the saved user info is cleared.
        MyShareprefrence.setLoginName(App.userInfo.tel);
        MyShareprefrence.saveBankCardS(null);
        MyShareprefrence.saveBankCard(null);
        MyShareprefrence.saveUserInfo(null);
        MyShareprefrence.setTicket("");
        startAc(LoginActivity_.class);
        ToastUtil.showToast(this, "退出登录");
        // Finishing removes the settings screen from the back stack, so Back from the login screen
        // does not return here.
        finish();
    }

}
