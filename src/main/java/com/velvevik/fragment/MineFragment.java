/*
 * Shows the signed-in user's account page and sends taps on its rows to the account screens. Each
 * onResume with a user present starts a chain of four server calls: profile, account balances,
 * unread message count and sign-in state. Every step starts the next on success or error, so all
 * four run in that order. Profile and balance replies are merged into the shared App.userInfo,
 * saved through MyShareprefrence and redrawn by showView. Taps on sign-in, bank card and
 * electronic password read App.userInfo flags to pick the target screen, and several go through
 * startAuth first.
 */
package com.velvevik.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvevik.App;
import com.velvevik.activity.MainActivity;
import com.velvevik.activity.mine.AddBankCardActivity_;
import com.velvevik.activity.mine.AuthRealNameActivity_;
import com.velvevik.activity.mine.BankCardActivity_;
import com.velvevik.activity.mine.DrawMoneyActitvity_;
import com.velvevik.activity.mine.EPwdActivity_;
import com.velvevik.activity.mine.EPwdModifyActivity_;
import com.velvevik.activity.mine.InvitationActivity_;
import com.velvevik.activity.mine.LoginActivity_;
import com.velvevik.activity.mine.MsgCenterActivity_;
import com.velvevik.activity.mine.MyIntegralActivity_;
import com.velvevik.activity.mine.PayKQActivity_;
import com.velvevik.activity.mine.PayOrderActivity_;
import com.velvevik.activity.mine.PwdModifyActivity_;
import com.velvevik.activity.mine.RiskAssessmentTestActivity_;
import com.velvevik.activity.mine.RuleActivity_;
import com.velvevik.activity.mine.SettingActivity_;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.common.AppCommon;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {
    @ViewById(R.id.tv_tel)
    TextView tv_tel;
    @ViewById(R.id.tv_auth_realname)
    TextView tv_auth_realname;
    @ViewById(R.id.tv_bankcard)
    TextView tv_bankcard;
    @ViewById(R.id.tv_money)
    TextView tv_money;
    @ViewById(R.id.tv_riskassessment)
    TextView tv_riskassessment;
    @ViewById(R.id.tv_level)
    TextView tv_level;
    @ViewById(R.id.sv)
    ScrollView sv;
    @ViewById(R.id.tv_epwd)
    TextView tv_epwd;
    @ViewById(R.id.tv_my_msg)
    TextView tv_my_msg;


    @ViewById(R.id.btn_sign)
    Button btn_sign;

    /**
     * Holds the dialog from showSignDialog so the delayed task in rightClick can close it; each
     * successful sign-in replaces it.
     */
    Dialog dg_sign;


    /**
     * Nothing is drawn here; the page is filled by showView once the request chain started in
     * onResume returns data.
     */
    @AfterViews
    void initView() {

    }

    /**
     * Does nothing without a user. The level badge is set yellow first, and each of the three
     * flags (real name, bank card, electronic password) that is not "1" switches it to gray. It
     * stays yellow only when all three are "1"; for example, sidFlag "1" with payCardFlag "0"
     * gives gray. The flags are the receivers of equals, so they must not be null.
     */
    private void showView() {
        if (App.userInfo != null) {
            tv_tel.setText(String.valueOf(App.userInfo.tel));
            // For example, customerLevel 2 shows "V2".
            tv_level.setText("V" + App.userInfo.customerLevel);
            tv_level.setBackgroundResource(R.drawable.yellow_point);
            tv_money.setText(Util.doubleFormat(App.userInfo.availableMoney,3));
            showRiskLevel(App.userInfo.riskLevel);

            if (App.userInfo.sidFlag.equals("1")) {//认证
                tv_auth_realname.setText("已认证");
                tv_auth_realname.setTextColor(Color.parseColor("#999999"));
            } else {
                tv_level.setBackgroundResource(R.drawable.gray_point);
                tv_auth_realname.setText("未认证");
                tv_auth_realname.setTextColor(Color.parseColor("#990000"));
            }

            if (App.userInfo.payCardFlag.equals("1")) {//绑定银行卡
                tv_bankcard.setText("已绑卡");
                tv_bankcard.setTextColor(Color.parseColor("#999999"));
            } else {
                tv_bankcard.setText("未绑卡");
                tv_level.setBackgroundResource(R.drawable.gray_point);
                tv_bankcard.setTextColor(Color.parseColor("#990000"));
            }


            if (App.userInfo.epwdFlag.equals("1")) {//电子密码
                tv_epwd.setText("已设置");
                tv_epwd.setTextColor(Color.parseColor("#999999"));
            } else {
                tv_epwd.setText("未设置");
                tv_level.setBackgroundResource(R.drawable.gray_point);
                tv_epwd.setTextColor(Color.parseColor("#990000"));
            }


        }

    }

    /**
     * Opens the rule screen with rule_type set to the VIP entry of AppCommon.Rule.
     */
    @Click(R.id.tv_level)
    void clickLevel() {
        Bundle b = new Bundle();
        b.putString("rule_type", AppCommon.Rule.rule8);
        startAc(b, RuleActivity_.class);
    }

    /**
     * Third step of the chain. The server returns the unread count as a string in data, and the
     * count drives both this page's badge and the static iv_msg badge on MainActivity.
     */
    private void showMsgCount() {
        ApiUtil.getInstance().getMsgCount(String.valueOf(App.userInfo.userId), new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData s) {
                // Called before the reply is inspected, so the sign-in state is fetched whatever
                // this reply holds.
                showSignState();
                if (s != null) {

                    try {
                        if (s.result == 0) {
                            // Data that is not an integer throws NumberFormatException; the catch
                            // below hides this page's badge and leaves MainActivity's badge as it
                            // was.
                            int num = Integer.parseInt(s.getData());

                            if (num == 0) {
                                tv_my_msg.setVisibility(View.GONE);
                                MainActivity.iv_msg.setVisibility(View.GONE);
                            } else {
                                tv_my_msg.setVisibility(View.VISIBLE);
                                MainActivity.iv_msg.setVisibility(View.VISIBLE);
                                // Counts above 99 are capped for display: 150 shows "99", 7 shows
                                // "7".
                                if (num > 99) {
                                    tv_my_msg.setText("99");
                                } else {
                                    tv_my_msg.setText(s.getData());
                                }
                            }
                        }
                    } catch (Exception e) {
                        tv_my_msg.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void errorBack(ErrorBean bean) {
                showSignState();
            }
        });
    }

    /**
     * Last step of the chain. A data value of "0" enables the button with the sign-in label, and
     * any other value disables it with the signed label. A non-zero result shows the server's
     * message instead.
     */
    private void showSignState() {
        ApiUtil.getInstance().IsSign(String.valueOf(App.userInfo.userId), new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData s) {
                if (s != null) {
                    try {
                        if (s.result == 0) {
                            if (s.data.equals("0")) {
                                btn_sign.setText("签到");
                                btn_sign.setEnabled(true);
                            } else {
                                btn_sign.setText("已签到");
                                btn_sign.setEnabled(false);
                            }
                        } else {
                            showSureDialog(getActivity(), s.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void errorBack(ErrorBean bean) {
            }
        });
    }

    /**
     * First step of the chain: fetches the profile and merges it into App.userInfo.
     */
    private void getUserInfo() {
        ApiUtil.getInstance().getCustomer(String.valueOf(App.userInfo.userId), new ResultResponse<String>() {
            @Override
            public void successBack(String s) {
                // The next request is issued before this reply is parsed, so a parse failure here
                // does not stop the chain.
                getUserInfoMoney();
                if (s != null) {
                    try {
                        ServerData d = JSON.parseObject(s, ServerData.class);
                        if (d.result == 0) {
                            // Each field is overwritten only when its key is present; missing keys
                            // keep the values already held in App.userInfo.
                            if (!Util.isNullOrEmpty(d.data)) {
                                JSONObject j = new JSONObject(d.data);
                                if (j.has("idcard"))
                                    App.userInfo.idCard = j.getString("idcard");
                                if (j.has("recommendName"))
                                    App.userInfo.recommendName = j.getString("recommendName");
                                if (j.has("name"))
                                    App.userInfo.name = j.getString("name");


                                if (j.has("payCardFlag"))
                                    App.userInfo.payCardFlag = j.getString("payCardFlag");
                                if (j.has("customerLevel"))
                                    App.userInfo.customerLevel = j.getInt("customerLevel");

                                if (j.has("riskLevel"))
                                    App.userInfo.riskLevel = j.getInt("riskLevel");


                                // The server's pwdTradingFlag is stored as epwdFlag, which
                                // showView and ePwdClick read.
                                if (j.has("pwdTradingFlag"))
                                    App.userInfo.epwdFlag = j.getString("pwdTradingFlag");


                                if (j.has("sidFlag"))
                                    App.userInfo.sidFlag = j.getString("sidFlag");


                                // The merged user is saved before the redraw, so the stored copy
                                // matches what is shown.
                                MyShareprefrence.saveUserInfo(App.userInfo);
                                showView();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void errorBack(ErrorBean bean) {
                getUserInfoMoney();
            }
        });
    }

    /**
     * Second step of the chain: fetches balances into App.userInfo and then starts showMsgCount,
     * on error as well as on success.
     */
    private void getUserInfoMoney() {
        ApiUtil.getInstance().getCustomerAccount(String.valueOf(App.userInfo.userId), new ResultResponse<String>() {
            @Override
            public void successBack(String s) {
                // As in getUserInfo, the next step is started before this reply is parsed.
                showMsgCount();
                if (s != null) {
                    try {
                        ServerData d = JSON.parseObject(s, ServerData.class);
                        if (d.result == 0) {
                            if (!Util.isNullOrEmpty(d.data)) {
                                JSONObject j = new JSONObject(d.data);
                                if (j.has("availableMoney"))
                                    App.userInfo.availableMoney = j.getDouble("availableMoney");
                                if (j.has("freeFeeMoney"))
                                    App.userInfo.freeFeeMoney = j.getDouble("freeFeeMoney");
                                if (j.has("allMoney"))
                                    App.userInfo.allMoney = j.getDouble("allMoney");
                                if (j.has("allIncome"))
                                    App.userInfo.allIncome = j.getDouble("allIncome");
                                // Saved and redrawn only when result is 0 and data is non-empty;
                                // otherwise the page keeps its earlier values.
                                MyShareprefrence.saveUserInfo(App.userInfo);
                                showView();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void errorBack(ErrorBean bean) {
                showMsgCount();
            }
        });
    }

    /**
     * Refreshes on every resume. Without a user no request is made and the page keeps what it last
     * showed; an exception thrown while the chain is being started is printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (App.userInfo != null) {
                getUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a user, opens the login screen instead of calling the server.
     */
    @Click(R.id.btn_sign)
    void rightClick() {

        if (App.userInfo == null) {
            startAc(LoginActivity_.class);
            return;
        }
        ApiUtil.getInstance().signin(String.valueOf(App.userInfo.userId), new ResultResponse<String>() {
            @Override
            public void successBack(String t) {
                if (t != null) {

                    try {
                        ServerData s = JSON.parseObject(t, ServerData.class);

                        // A non-zero result shows the server's message and leaves the button as it
                        // was.
                        if (s.result != 0)
                            showSureDialog(getActivity(), s.msg);
                        else {
                            showSignDialog("今日签到 +1");
                            btn_sign.setText("已签到");
                            btn_sign.setEnabled(false);
                            // The Handler is bound to the looper of the thread running this
                            // callback. The dialog is not cancelable by back or outside touch, so
                            // this task closes it after 2000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cancelCustomDialog(dg_sign);
                                }
                            }, 2000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void errorBack(ErrorBean bean) {
                showSureDialog(getActivity(), "");
            }
        });
    }

    /**
     * Both money rows open their screen only when startAuth returns true.
     */
    @Click(R.id.ll_money_to_drawmoney)
    void clickDrawMoney() {
        if(startAuth(getActivity()))
        startAc(DrawMoneyActitvity_.class);
    }

    @Click(R.id.ll_money_to_recharge)
    void clickRecharge() {
        if(startAuth(getActivity()))
            startAc(PayKQActivity_.class);
    }

    @Click(R.id.rl_myorder)
    void myOrderClick() {
        startAc(PayOrderActivity_.class);
    }


    @Click(R.id.rl_my_msg)
    void myMsgClick() {

        startAc(MsgCenterActivity_.class);
    }


    @Click(R.id.rl_my_grade)
    void myGradeClick() {
        startAc(MyIntegralActivity_.class);
    }


    @Click(R.id.rl_auth_realname)
    void authRealNameClick() {

        startAc(AuthRealNameActivity_.class);
    }

    /**
     * A user who is verified but has payCardFlag "0" goes straight to adding a card. Every other
     * case opens the card list only if startAuth returns true, and no user means login.
     */
    @Click(R.id.rl_bankcard)
    void bankCardNameClick() {
        if (App.userInfo != null) {
            if (App.userInfo.sidFlag.equals("1") && App.userInfo.payCardFlag.equals("0")) {
                startAc(AddBankCardActivity_.class);
            } else {
                if(startAuth(getActivity()))
                startAc(BankCardActivity_.class);
            }
        } else {
            startAc(LoginActivity_.class);
        }
    }

    /**
     * Verified users with a bound card are sent by epwdFlag: "0" opens the password screen with
     * epwd_type set to AppCommon.EPWD.set, any other value opens the modify screen. Users missing
     * either flag reach the modify screen only if startAuth returns true.
     */
    @Click(R.id.rl_epwd)
    void ePwdClick() {
        if (App.userInfo != null) {
            if (App.userInfo.sidFlag.equals("1") && App.userInfo.payCardFlag.equals("1")) {
                if (App.userInfo.epwdFlag.equals("0")) {
                    Bundle b = new Bundle();
                    b.putInt("epwd_type", AppCommon.EPWD.set);
                    startAc(b, EPwdActivity_.class);
                } else {
                    startAc(EPwdModifyActivity_.class);
                }
            } else {
                if(startAuth(getActivity()))
                startAc(EPwdModifyActivity_.class);
            }
        } else {
            startAc(LoginActivity_.class);
        }
    }

    @Click(R.id.rl_pwd)
    void pwdClick() {
        startAc(PwdModifyActivity_.class);
    }


    @Click(R.id.rl_riskassessment)
    void riskAssessmentClick() {
        startAc(RiskAssessmentTestActivity_.class);

    }


    @Click(R.id.ll_share)
    void goClick() {
        startAc(InvitationActivity_.class);
    }


    @Click(R.id.rl_setting)
    void settingClick() {
        startAc(SettingActivity_.class);
    }


    /**
     * 0 clears the label and 1 to 3 set a level name. Any other code matches no case and leaves
     * the text as it was.
     */
    private void showRiskLevel(int code) {
        switch (code) {
            case 0:
                tv_riskassessment.setText("");
                break;
            case 1:
                tv_riskassessment.setText("一级");
                break;
            case 2:
                tv_riskassessment.setText("二级");
                break;
            case 3:
                tv_riskassessment.setText("三级");
                break;
        }
    }

    /**
     * Builds a full-size dialog from the dialog_toast layout that cannot be cancelled by the user,
     * and stores it in dg_sign for the delayed close.
     */
    private void showSignDialog(String content) {
        LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_toast, null);
        TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
        tv_content.setText(content);
        dg_sign = new Dialog(getActivity(), R.style.dialog);
        dg_sign.setCancelable(false);
        dg_sign.setCanceledOnTouchOutside(false);
        dg_sign.setContentView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dg_sign.show();
    }
}
