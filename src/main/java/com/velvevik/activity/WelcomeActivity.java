/*
 * Splash screen that forwards to the main screen, and on its first pass in a process also fetches
 * version info and a welcome image. App.isWelcome gates this: once it is cleared, the screen
 * forwards at once, otherwise it clears the flag and starts both requests. The version result
 * lands in App.v, which other screens read, while the image goes straight into iv_pic. The handler
 * and runnable tie the timed jump to the lifecycle: onResume schedules it and onStop cancels it.
 */
package com.velvevik.activity;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;
import com.velvevik.App;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.bean.VersionBean;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
    @ViewById(R.id.iv_pic)
    NetworkImageView iv_pic;
    private Handler handler = new Handler();


    @AfterViews
    void initView() {

        MobclickAgent.openActivityDurationTrack(false);//关闭默认统计
        MobclickAgent.updateOnlineConfig(this);

        // Clearing the flag here means any later launch of this screen in the same process skips
        // straight to the main screen.
        if (!App.isWelcome) {
            startAc(MainActivity_.class);
            finish();
            return;
        } else {
            App.isWelcome = false;
        }

        if (MyShareprefrence.getGuide()) {
            startAc(GuideActivity_.class);
            finish();
        }
        getVersion();
        getWelcome();

    }

    @Override
    public void onResume() {

        // Removing first keeps a single pending jump, so a resume after a pause restarts the full
        // 3000 ms wait instead of queuing a second one.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 3000);
        super.onResume();
    }

    private void getWelcome() {
        ApiUtil.getInstance().getWelcomePic(new ResultResponse<String>() {
            @Override
            public void successBack(String data) {
                try {
                    // A null or empty URL leaves the layout's default image; failures reaching
                    // errorBack are ignored the same way.
                    if (!Util.isNullOrEmpty(data)) {
                        ApiUtil.getInstance().loadImgs(data, iv_pic);
                        LogUtil.e("jdoe test pic>>>" + data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void errorBack(ErrorBean error) {


            }
        });
    }

    private void getVersion() {
        ApiUtil.getInstance().getVersion("android", new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData data) {
                try {
                    // Only result 0 replaces App.v; other codes or a parse exception leave the
                    // previous value, possibly null.
                    if (data.result == 0) {
                        App.v = JSON.parseObject(data.data, VersionBean.class);
                        LogUtil.e("jdoe test >>>" + App.v.getVersionURL());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void errorBack(ErrorBean error) {


            }
        });
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            startAc(MainActivity_.class);
            finish();
        }
    };

    @Override
    public void onStop() {

        super.onStop();
        // Cancelling here keeps the jump from firing while the screen is hidden.
        handler.removeCallbacks(runnable);
    }


}
