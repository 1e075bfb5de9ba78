/*
 * Login screen. On start it clears the stored user info and ticket and pre-fills the phone field
 * with the saved login name. Once the phone field reaches 11 characters, focus moves to the
 * password field. The login button is enabled only while the phone has 11 characters and the
 * trimmed password has at least six. On result 0 with non-empty data, login stores the uid, name
 * and ticket through MyShareprefrence and opens MainActivity_. The title-bar back control and the
 * hardware back key both set MainActivity.status to 0 and go to MainActivity_ instead of only
 * closing this screen.
 */
package com.velvevik.activity.mine;

import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.MainActivity;
import com.velvevik.activity.MainActivity_;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.bean.UserInfo;
import com.velvevik.bean.login.LoginBean;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @AfterViews
    void initView() {
        // The earlier session is dropped as soon as this screen is laid out, before any new login
        // attempt.
        LogUtil.e("kestrel test 清楚用户信息");
        MyShareprefrence.saveUserInfo(null);
        MyShareprefrence.setTicket("");
        initTitle();
        setTitles("登录");
        et_tel.setText(MyShareprefrence.getLoginName());


        // The title bar's left control follows the same path as onKeyDown's back handling: status
        // 0, open MainActivity_, finish.
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.status = 0;
                startAc(MainActivity_.class);
                finish();
            }
        });

        btn_login.setEnabled(false);


        // Focusing the password field while the phone length is not 11 only warns with a toast;
        // focus still moves.
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (et_tel.getText().toString().length() != 11) {
                        ToastUtil.showToast(LoginActivity.this, "手机号码格式不正确");
                    }

                }
            }
        });

    }


    @Click(R.id.ll_main)
    void clickMain() {
        closeKeyBoard();
    }

    @Click(R.id.et_tel)
    void clickTel() {

        // Restores focusability, which textChangeTel turns off at 11 characters, then puts the
        // cursor at the end of the text.
        et_tel.setFocusable(true);
        et_tel.setFocusableInTouchMode(true);
        et_tel.requestFocus();
        CharSequence text = et_tel.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

    }

    @ViewById(R.id.et_tel)
    EditText et_tel;

    @ViewById(R.id.et_pwd)
    EditText et_pwd;

    @ViewById(R.id.btn_login)
    Button btn_login;

    @ViewById(R.id.btn_regist)
    Button btn_regist;

    @ViewById(R.id.tv_findpwd)
    TextView tv_findpwd;

    //登录
    @Click(R.id.btn_login)
    void clickLogin() {
        // Six or more trimmed characters are required; shorter input toasts and sends nothing.
        if (et_pwd.getText().toString().trim().length() > 5) {
            closeKeyBoard();
            showDg();
            login();
        } else {
            ToastUtil.showToast(this, "密码长度不够");
        }


    }

    /**
     * 登录
     */
    private void login() {
        final String userName = et_tel.getText().toString().trim();
        String passWord = et_pwd.getText().toString().trim();
        ApiUtil.getInstance().login(userName, passWord, new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData s) {
                try {
                    cancelDialog();
                    if (s != null) {
                        if (s.result == 0) {
                            // A result of 0 with empty data closes the progress dialog and leaves
                            // the screen open with no message.
                            if (!Util.isNullOrEmpty(s.data)) {
                                UserInfo u = new UserInfo();
                                LoginBean loginBean = JSON.parseObject(s.data, LoginBean.class);
                                // The login name from the response is stored both as the user's
                                // tel and as the name pre-filled next time.
                                u.userId = loginBean.getUid();
                                u.tel = loginBean.getName();

                                MyShareprefrence.setLoginName(u.tel);
                                MyShareprefrence.setTicket(loginBean.getTicket());
                                MyShareprefrence.saveUserInfo(u);

                                startAc(MainActivity_.class);
                                finish();

                            }
                        } else {
                            // On failure, data is parsed as well; status "2" selects a fixed
                            // wait-and-retry message in place of the server msg.
                            LoginBean loginBean = JSON.parseObject(s.data, LoginBean.class);
                            if (loginBean != null && "2".equals(loginBean.getStatus())) {
                                showSureDiglog(LoginActivity.this, "频繁输入错误，请等两分钟后再试");
                            } else {
                                showSureDiglog(LoginActivity.this, s.msg);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorBack(ErrorBean bean) {
                cancelDialog();
                // Every transport error shows the same busy-network message; the ErrorBean content
                // is not used.
                showSureDiglog(LoginActivity.this, "网络繁忙,请稍后重试");
            }
        });
    }

    @Click(R.id.btn_regist)
    void clickRegist() {
        startAc(RegistActivity_.class);
    }

    @Click(R.id.tv_findpwd)
    void clickFindPwd() {
        startAc(PwdForgetActivity_.class);
    }

    @AfterTextChange(R.id.et_tel)
    void textChangeTel() {
        if (et_tel.getText().toString().length() == 11) {
            // At 11 characters the field stops being focusable so input moves to et_pwd; clickTel
            // makes it focusable again. Pre-filling a saved 11-character name in initView triggers
            // this too.
            et_tel.clearFocus();
            et_tel.setFocusable(false);
            et_pwd.requestFocus();
            if (et_pwd.getText().toString().trim().length() > 5) {
                btn_login.setEnabled(true);
            } else {
                btn_login.setEnabled(false);
            }
        } else {
            btn_login.setEnabled(false);
        }
    }

    @AfterTextChange(R.id.et_pwd)
    void textChangePwd() {
        // Same rule as textChangeTel, so an edit in either field gives the same button state.
        if (et_tel.getText().toString().length() == 11) {
            if (et_pwd.getText().toString().trim().length() > 5) {
                btn_login.setEnabled(true);
            } else {
                btn_login.setEnabled(false);
            }
        } else {
            btn_login.setEnabled(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        et_tel.requestFocus();
        // A new Timer is created on each resume and cancelled once its task has run. The keyboard
        // call runs 300 ms later on that Timer's thread; openKeyBoard shows it on the UI thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Util.openKeyBoard(LoginActivity.this, et_tel);
                timer.cancel();
            }
        }, 300);


        MobclickAgent.onPageStart("Login");

        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Login");
        MobclickAgent.onPause(this);
    }

    public void closeKeyBoard() {
        Util.closeKeyBoard(this, et_tel);
        Util.closeKeyBoard(this, et_pwd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard for both fields as the screen is destroyed.
        closeKeyBoard();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tag = false;
        // Only the first back event is handled, not key repeats; it returns true so the key is
        // consumed after MainActivity_ is opened.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            MainActivity.status = 0;
            startAc(MainActivity_.class);
            finish();

            tag = true;
        } else {
            tag = super.onKeyDown(keyCode, event);
        }
        return tag;
    }

}
