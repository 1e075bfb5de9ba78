/*
 * Drives a two-step phone registration screen. Step one takes an 11-character phone number, a
 * password limited to ASCII letters and digits, and agreement consent. Pressing the button asks
 * the server whether the number is already registered. If it is, password recovery is offered; if
 * not, the user confirms the number and preRegister moves the screen to step two. Step two takes
 * the SMS code and calls regist, which saves the returned ticket and user info and opens the main
 * screen. page_index, shared by clickRegist and switchViews, decides which request the single
 * button sends, while the text handlers and check() keep the button's enabled state in line with
 * the inputs.
 */
package com.velvevik.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.MainActivity_;
import com.velvevik.activity.MyWebActivity;
import com.velvevik.api.URLRoot;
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

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_regist)
public class RegistActivity extends BaseActivity {
    @ViewById(R.id.ll_1)
    LinearLayout ll_1;
    @ViewById(R.id.et_tel)
    EditText et_tel;
    @ViewById(R.id.et_pwd)
    EditText et_pwd;

    @ViewById(R.id.cb_agreement)
    CheckBox cb_agreement;
    @ViewById(R.id.iv_eye)
    ImageView iv_eye;
    @ViewById(R.id.btn_regist)
    Button btn_regist;
    @ViewById(R.id.tv_noget)
    TextView tv_noget;
    //page2
    @ViewById(R.id.ll_2)
    LinearLayout ll_2;
    @ViewById(R.id.et_code)
    EditText et_code;
    @ViewById(R.id.tv_code)
    TextView tv_code;

    @ViewById(R.id.tv_agreement)
    TextView tv_agreement;

    /**
     * Current step, 1 or 2. It only advances after a preRegister response with result 0, and
     * clickRegist reads it to choose between the registered-number check and the final regist
     * call.
     */
    private int page_index = 1;
    /**
     * Starts true before any checkbox event, so check() counts consent as given until the box is
     * first toggled off.
     */
    public boolean isAgree = true;
    /**
     * Whether the password is currently shown as plain text; clickEye flips it.
     */
    private boolean isEye = false;
    /**
     * Read from the "other" extra; a value of 1 makes both the title back button and the back key
     * start MainActivity_ before finishing.
     */
    private int type = 0;//标识从首页跳转过来，跳转回首页
    /**
     * Runs once the views are injected, so the listeners below can use the bound fields; it reads
     * the launch extras, wires back navigation, shows step one and attaches the password filter.
     */
    @AfterViews
    void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("other")){
                type = bundle.getInt("other");
            }
        }
        initTitle();
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1){
                    startAc(MainActivity_.class);
                }
                finish();
            }
        });

        switchViews(page_index);
        // The filter runs in addition to the @AfterTextChange handler on the same field, so every
        // password edit goes through both.
        et_pwd.addTextChangedListener(mTextWatcher);

        setTextHitSize(et_tel, "请输入手机号码");
        setTextHitSize(et_pwd, "请设置登录密码");
        setTextHitSize(et_code, "请输入验证码");
        // Each toggle updates isAgree and the checkbox's selected state, then re-evaluates the
        // button through check().
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;

                cb_agreement.setSelected(isAgree);
                check();
            }
        });
        et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This only warns: focus stays on the password field even when the phone length is
                // wrong.
                if (hasFocus) {
                    if (et_tel.getText().toString().length() != 11) {
                        ToastUtil.showToast(RegistActivity.this, "手机号码格式不正确");
                    }
                }
            }
        });
    }

    /**
     * Reaching exactly 11 characters moves focus to the password and runs check(); any other
     * length disables the button directly. The length here is untrimmed, while check() trims.
     */
    @AfterTextChange(R.id.et_tel)
    void textChangeTel() {
        if (et_tel.getText().toString().length() == 11) {
            et_pwd.requestFocus();
            check();
        } else {
            btn_regist.setEnabled(false);
        }
    }

    @AfterTextChange(R.id.et_pwd)
    void textChangePwd() {
        check();
    }

    /**
     * Step two's rule: the button enables once the trimmed code has at least 4 characters, so
     * "123" keeps it disabled and "1234" enables it.
     */
    @AfterTextChange(R.id.et_code)
    void textChangeCode() {
        if (et_code.getText().toString().trim().length() > 3) {
            btn_regist.setEnabled(true);
        } else {
            btn_regist.setEnabled(false);
        }
    }

    /**
     * One button serves both steps. On step 2 it submits the code; otherwise it shows the progress
     * dialog and starts the registered-number check, whose callbacks dismiss that dialog.
     */
    @Click(R.id.btn_regist)
    void clickRegist() {
        if (page_index == 2) {
            regist();
        } else {
            //检查手机号是否注册
            showDg();
            checkRegist();
        }

    }

    /**
     * Asks the user to confirm the number, then preRegister sends the phone and password. On this
     * path the progress dialog opened in clickRegist is dismissed only in the preRegister
     * callbacks. Result 0 advances to step two.
     */
    public void sendSmsDg() {
        showSureDiglog(this, "我们将发送短信验证码到以下号码：" + et_tel.getText().toString(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCustomDialog(dg_sure);
                        ApiUtil.getInstance().preRegister(et_tel.getText().toString().trim(), et_pwd.getText().toString().trim(), new ResultResponse<String>() {
                            @Override
                            public void successBack(String response) {
                                cancelDialog();
                                if (response != null) {
                                    ServerData s = JSON.parseObject(response, ServerData.class);
                                    if (s.result == 0) {
                                        page_index++;
                                        switchViews(page_index);
                                    }
                                }
                            }

                            @Override
                            public void errorBack(final ErrorBean errorBean) {
                                cancelDialog();
                                try {
                                    // Rebuilds the message from its UTF-8 bytes using the platform
                                    // default charset; the checked exception is only printed.
                                    String msg = new String(errorBean.getMsg().getBytes("UTF-8"));
                                    showSureDiglog(RegistActivity.this, msg);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Shown when the number already exists; the confirming button opens PwdForgetActivity_ and
     * closes this screen.
     */
    public void isFindTel() {
        showChooseDiglog(this, "取消", "找回",
                "该手机号已被注册，是否要找回手机号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCustomDialog(dg_choose);
                        startAc(PwdForgetActivity_.class);
                        finish();
                    }
                });
    }

    /**
     * Result 0 means the trimmed phone is already registered, which leads to the recovery choice;
     * any other result leads to the SMS confirmation.
     */
    private void checkRegist() {
        ApiUtil.getInstance().isPhone(et_tel.getText().toString().trim(), new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData serverData) {
                if (serverData != null) {
                    if (serverData.result == 0) {
                        cancelDialog();
                        //已经注册
                        isFindTel();
                    } else {
                        //未注册
                        sendSmsDg();
                    }
                }
            }

            @Override
            public void errorBack(ErrorBean errorBean) {
                cancelDialog();
                showSureDiglog(RegistActivity.this, "");
            }
        });

    }

    /**
     * Only the first back press (repeat count 0) is handled here. It returns to MainActivity_ when
     * type is 1 and then finishes. Held-key repeats and all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rel = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (type == 1){
                startAc(MainActivity_.class);
            }
            finish();
        } else {
            rel = super.onKeyDown(keyCode, event);
        }
        return rel;
    }

    /**
     * Only result 0 shows the success toast and restarts the countdown on tv_code; any other
     * result shows the server's message.
     */
    private void sendSms(String tel, String type) {
        ApiUtil.getInstance().sendMsg(tel, type, new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData serverData) {
                if (serverData != null) {
                    if (serverData.result == 0) {
                        ToastUtil.showToast(RegistActivity.this, "短信发送成功！");
                        startCountdown(tv_code);
                    } else {
                        showSureDiglog(RegistActivity.this, serverData.msg);

                    }
                }
            }

            @Override
            public void errorBack(ErrorBean errorBean) {
                showSureDiglog(RegistActivity.this, errorBean.getMsg());
            }
        });
    }

    /**
     * Sends the phone, the SMS code and the "android" platform tag. On result 0 with data, the
     * data is parsed as a LoginBean. Its uid and name fill a UserInfo, and the ticket and user
     * info are saved before MainActivity_ opens.
     */
    private void regist() {
        showDg();
        Util.closeKeyBoard(this, et_code);
        ApiUtil.getInstance().regist(et_tel.getText().toString().trim(), et_code.getText().toString().trim(), "android", new ResultResponse<String>() {
            @Override
            public void successBack(String response) {
                cancelDialog();
                try {
                    // 响应中含登录票据，只记录长度
                    LogUtil.e("devuser test regist>>>" + response.toString().length());
                    if (response != null) {
                        ServerData s = JSON.parseObject(response, ServerData.class);
                        if (s.result == 0) {
                            ToastUtil.showToast(RegistActivity.this, s.msg);
                            if (s.data != null) {
                                LoginBean loginBean = JSON.parseObject(s.data, LoginBean.class);
                                UserInfo userInfo = new UserInfo();
                                userInfo.userId = loginBean.getUid();
                                userInfo.tel = loginBean.getName();
                                MyShareprefrence.setTicket(loginBean.getTicket());
                                MyShareprefrence.saveUserInfo(userInfo);
                                startAc(MainActivity_.class);
                                finish();
                            }
                        } else {
                            showSureDiglog(RegistActivity.this, s.msg);
                        }
                    }
                } catch (Exception e) {
                    showSureDiglog(RegistActivity.this, "网络请求异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void errorBack(ErrorBean errorBean) {
                cancelDialog();
                showSureDiglog(RegistActivity.this, errorBean.getMsg());
            }
        });
    }

    /**
     * Switches the input type between visible and hidden password, mirrors the state in the icon's
     * selected flag, and puts the cursor back at the end of the text.
     */
    @Click(R.id.iv_eye)
    void clickEye() {
        if (!isEye) {
            isEye = true;
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else {
            isEye = false;
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        iv_eye.setSelected(isEye);
        et_pwd.setSelection(et_pwd.getText().toString().length());
    }

    @Click(R.id.ll_tel)
    void clickLLTel() {
        et_tel.requestFocus();
    }

    @Click(R.id.ll_pwd)
    void clickLLPwd() {
        et_pwd.requestFocus();
    }

    @Click(R.id.tv_code)
    void clickCode() {
        // The resend uses the "zc" type tag with the same phone number entered in step one.
        sendSms(et_tel.getText().toString().trim(), "zc");
    }

    @Click(R.id.tv_agreement)
    void clickAgreement() {
        // The agreement page opens in MyWebActivity, which receives its URL and title as extras.
        Intent intent = new Intent(RegistActivity.this, MyWebActivity.class);
        intent.putExtra("url", URLRoot.USER_PLAN);
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    @Click(R.id.tv_noget)
    void clickNoget() {
        // Offers to wait or to call support. ACTION_DIAL only opens the dialer with the number
        // filled in, so no call permission is needed.
        showChooseDiglog(this, "再等等", "拨打客服热线",
                getResources().getString(R.string.sms_no_get),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCustomDialog(dg_choose);
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:4000000000"));
                        startActivity(phoneIntent);
                    }
                });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        String tmp = "";
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the text as it was before the edit so afterTextChanged can tell whether
            // anything changed.
            tmp = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // The recursion from setText stops on the pass where the text before and after are
            // equal. For example, typing "#" after "ab" writes "ab", then "ab" is written over
            // itself, and that pass stops.
            if (!str.equals(tmp)) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length(); i++) {
                    if (digits.indexOf(str.charAt(i)) >= 0) {
                        sb.append(str.charAt(i));
                    }
                }
                tmp = sb.toString();
                et_pwd.setText(tmp);
                et_pwd.setSelection(tmp.length());
                // Repeats textChangeTel's focus and button logic after every filtered write.
                if (et_tel.getText().toString().length() == 11) {
                    et_pwd.requestFocus();
                    check();
                } else {
                    btn_regist.setEnabled(false);
                }
            }
        }
    };

    /**
     * 切换页面
     *
     * @param page 页面序号
     */
    private void switchViews(int page) {
        // Unknown page numbers change nothing. Both steps disable the button, so it waits for the
        // next text change; step 2 also starts the countdown on tv_code at once.
        switch (page) {
            case 1:
                setTitles("快速注册（1/2）");
                btn_regist.setText("下一步");
                btn_regist.setEnabled(false);
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                tv_noget.setVisibility(View.GONE);
                break;
            case 2:
                setTitles("快速注册（2/2）");
                btn_regist.setText("完成");
                btn_regist.setEnabled(false);
                ll_2.setVisibility(View.VISIBLE);
                ll_1.setVisibility(View.GONE);
                tv_noget.setVisibility(View.VISIBLE);
                startCountdown(tv_code);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        et_tel.requestFocus();
        // The keyboard is requested 300 ms later from a Timer background thread rather than at
        // once.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_tel, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);

            }
        }, 300);
        // Paired with onPageEnd("Regist") in onPause.
        MobclickAgent.onPageStart("Regist"); //统计页面
        MobclickAgent.onResume(this);// 统计时长
    }

    private void check() {
        // For example, 11 digits with "abc12" (5 characters) stays disabled, while "abc123" (6)
        // enables the button, as long as consent is on.
        if (et_tel.getText().toString().trim().length() == 11 && isAgree && et_pwd.getText().toString().trim().length() > 5) {
            btn_regist.setEnabled(true);
        } else {
            btn_regist.setEnabled(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both input fields are closed, since either may hold focus when the screen pauses.
        Util.closeKeyBoard(this, et_tel);
        Util.closeKeyBoard(this, et_pwd);
        MobclickAgent.onPageEnd("Regist"); // 统计页面
        MobclickAgent.onPause(this);
    }
}
