/*
 * Runs a two-step bank card verification screen for the card passed in through the intent extras.
 * On step 1 the card details are prefilled and the user enters a phone number. The button then
 * calls authBankCand, whose success starts the code countdown, moves to step 2 and keeps the token
 * and externalRefNumber from the reply. On step 2 the button calls addBankCard, which sends the
 * 6-character code with those two values. The field page_index chooses both what the button does
 * and which layouts are visible, so a save can only follow a successful auth request.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.BankCardBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 快钱认证
 */
@EActivity(R.layout.activity_upgrade_bankcard)
public class UpgradeBankCardActivity extends BaseActivity {

    @ViewById(R.id.tv_code)
    TextView tv_code;
    @ViewById(R.id.et_code)
    EditText et_code;
    @ViewById(R.id.btn_ok)
    Button btn_ok;
    @ViewById(R.id.et_card)
    EditText et_card;
    @ViewById(R.id.tv_bank)
    TextView tv_bank;
    @ViewById(R.id.et_tel)
    EditText et_tel;
    @ViewById(R.id.et_realname)
    EditText et_realname;
    @ViewById(R.id.tv_type)
    TextView tv_type;
    @ViewById(R.id.tv_plan)
    TextView tv_plan;
    @ViewById(R.id.ll_1)
    LinearLayout ll_1;
    @ViewById(R.id.ll_2)
    LinearLayout ll_2;
    @ViewById(R.id.ll_3)
    LinearLayout ll_3;
    @ViewById(R.id.cb)
    CheckBox cb;

    /**
     * Read from the "bank_upgrade" extra; initView uses it right away to fill the card number,
     * bank name and card type.
     */
    BankCardBean bankCardBean;

    /**
     * Set only after startAuth opens the next screen, so that onPause finishes this activity once
     * that screen covers it.
     */
    Boolean isAuth = false;

    /**
     * Both stay null until an auth reply carries them; addBankCard passes whatever they hold to
     * saveBankCard.
     */
    String token = null;
    String externalRefNumber = null;

    @AfterViews
    void initView() {
        initTitle();
        setTitles("银行卡认证");

        Bundle bundle = getIntent().getExtras();
        // The cast assumes the extra holds a BankCardBean; with no such extra, bankCardBean keeps
        // its previous value.
        if (bundle != null && bundle.containsKey("bank_upgrade")) {
            bankCardBean = (BankCardBean) bundle.getSerializable("bank_upgrade");
        }
        btn_ok.setEnabled(false);

        et_realname.setText(App.userInfo.name);
        et_card.setText(bankCardBean.getCardNo());
        tv_bank.setText(bankCardBean.getBankName());
        // A card type of "0" shows the first label; any other value, including an unknown one,
        // shows the second.
        if(bankCardBean.getCardType().equals("0")) {
            tv_type.setText("储蓄卡");
        }else {
            tv_type.setText("信用卡");
        }
        switchViews(page_index);

    }

    @Click(R.id.btn_ok)
    void addClick() {
        // Step 2 submits the code, and step 1 requests the SMS. The isAuthCard flag keeps a second
        // tap on step 1 from sending another request while one is still pending.
        if (page_index == 2) {
            addBankCard();
        } else if (page_index == 1) {
            showDg();
            if(!isAuthCard){
                isAuthCard = true;
                authBankCand();
            }

        }
    }

    /**
     * Matches the exact full bank name with equals, so bankname must not be null. For example,
     * "招商银行" gives "CMB", and any name not in the chain gives "".
     */
    private String getBankAbb(String bankname) {
        String logoStr = "";

        if (bankname.equals("中国工商银行")) {
            logoStr = "ICBC";
        } else if (bankname.equals("上海浦东发展银行")) {
            logoStr = "SPDB";
        } else if (bankname.equals("平安银行")) {
            logoStr = "PAB";
        } else if (bankname.equals("天津银行")) {
            logoStr = "TJCB";
        } else if (bankname.equals("中国邮政储蓄银行")) {
            logoStr = "PSBC";
        } else if (bankname.equals("中信银行")) {
            logoStr = "CITIC";
        } else if (bankname.equals("中国建设银行")) {
            logoStr = "CCB";
        } else if (bankname.equals("交通银行")) {
            logoStr = "BOCOM";
        } else if (bankname.equals("中国光大银行")) {
            logoStr = "CEB";
        } else if (bankname.equals("中国民生银行")) {
            logoStr = "CMBC";
        } else if (bankname.equals("中国银行")) {
            logoStr = "BOC";
        } else if (bankname.equals("招商银行")) {
            logoStr = "CMB";
        } else if (bankname.equals("广东发展银行")) {
            logoStr = "GDB";
        } else if (bankname.equals("华夏银行")) {
            logoStr = "HXBC";
        } else if (bankname.equals("兴业银行")) {
            logoStr = "CIB";
        } else if (bankname.equals("中国农业银行")) {
            logoStr = "ABC";
        } else if (bankname.equals("上海银行")) {
            logoStr = "BOS";
        } else if (bankname.equals("宁波银行")) {
            logoStr = "NBCB";
        } else if (bankname.equals("南京银行")) {
            logoStr = "NJCB";
        }

        return logoStr;
    }


    /**
     * Only 1 and 2 are used. It starts at 1 and authBankCand raises it at most once.
     */
    private int page_index = 1;

    private void addBankCard() {
        String card = et_card.getText().toString().trim();
        String phone = et_tel.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // The button is already enabled at 6 or more characters, so this check also rejects longer
        // input. A 7-character code, for example, stops here with a toast.
        if (code.length() != 6) {
            ToastUtil.showToast(this, "验证码长度不够");
            return;
        }
        ApiUtil.getInstance().saveBankCard(bankCardBean.getId(), App.userInfo.userId, phone, code,
                bankCardBean.getBankName(),getBankAbb(bankCardBean.getBankName()), bankCardBean.getCardType(), card,
                token,externalRefNumber,new ResultResponse<ServerData>() {
                    @Override
                    public void successBack(ServerData response) {
                        if (response != null) {
                            // A result of 0 means success, and response.data is then stored as the
                            // new card's id. Any other result shows response.msg in a dialog.
                            if (response.result == 0) {
                                App.userInfo.payCardFlag = "1";
                                MyShareprefrence.saveUserInfo(App.userInfo);

                                BankCardBean bean = new BankCardBean();
                                bean.id = response.data;
                                bean.bankName = bankCardBean.getBankName();
                                bean.cardNo = et_card.getText().toString().trim();
                                bean.cardType = bankCardBean.getCardType();
                                bean.companyType = "1";
                                MyShareprefrence.saveBankCardS(bean);
                                MyShareprefrence.saveBankCard(bean);
                                ToastUtil.showToast(UpgradeBankCardActivity.this, "快钱认证成功！");

                                // When epwdFlag is "0", the next screen opens and isAuth makes
                                // onPause close this one; any other value closes this screen at
                                // once.
                                if(App.userInfo.epwdFlag.equals("0")){
                                    startAuth(UpgradeBankCardActivity.this,2);
                                    isAuth = true;
                                }else {
                                    finish();
                                }
                            } else {
                                showSureDiglog(UpgradeBankCardActivity.this, response.msg);
                            }

                        }
                    }

                    @Override
                    public void errorBack(ErrorBean error) {
                        // Failures only show the error message. The page stays on step 2, so the
                        // user can edit the code and submit again.
                        showSureDiglog(UpgradeBankCardActivity.this, error.getMsg());
                    }
                });

    }


    private void sendSms() {
        authBankCand();
    }

    public boolean isAuthCard = false;

    /**
     * Sends the user id, the stored name, and the card and phone from the fields. Both callbacks
     * clear isAuthCard and the progress dialog before anything else.
     */
    private void authBankCand(){
        String card = et_card.getText().toString().trim();
        String phone = et_tel.getText().toString().trim();
        ApiUtil.getInstance().authBankCard(String.valueOf(App.userInfo.userId), App.userInfo.name, card, phone,
                new ResultResponse<ServerData>() {
                    @Override
                    public void successBack(ServerData response) {
                        isAuthCard = false;
                        cancelDialog();
                        if (response != null) {
                            try {
                                if (response.result == 0) {
                                    startCountdown(tv_code);
                                    // The page advances only from 1 to 2. A resend on step 2 only
                                    // restarts the countdown and refreshes token and
                                    // externalRefNumber.
                                    if (page_index != 2) {
                                        page_index++;
                                        switchViews(page_index);
                                    }
                                    // response.data must be a JSON object string. If parsing
                                    // fails, the countdown and the page change have already
                                    // happened, and token and externalRefNumber keep their old
                                    // values. A missing key also leaves the old value in place.
                                    JSONObject jsonObject = new JSONObject(response.data);
                                    if(jsonObject.has("token")){
                                        token = jsonObject.getString("token");
                                    }
                                    if(jsonObject.has("externalRefNumber")){
                                        externalRefNumber = jsonObject.getString("externalRefNumber");
                                    }
                                } else {
                                    showSureDiglog(UpgradeBankCardActivity.this, response.msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void errorBack(ErrorBean error) {
                        // Network errors clear the busy state without a message, so the user can
                        // press again.
                        isAuthCard = false;
                        cancelDialog();
                    }
                });
    }

    @Click(R.id.iv_i)
    void clickI() {
        showSureDiglog(this, getResources().getString(R.string.bank_tel));
    }

    @Click(R.id.tv_code)
    void clickCode() {
        sendSms();
    }

    @AfterTextChange(R.id.et_tel)
    void telTextChange() {
        chec2();
    }

    @AfterTextChange(R.id.et_code)
    void codeTextChange() {
        // Enables the button once the trimmed code has 6 or more characters. On step 2 this
        // replaces the phone-length check.
        if (et_code.getText().toString().trim().length() > 5) {
            btn_ok.setEnabled(true);
        } else {
            btn_ok.setEnabled(false);
        }
    }

    private void chec2() {
        // An 11-character trimmed phone enables the button on step 1. Any other length, including
        // empty, disables it.
        if (et_tel.getText().toString().trim().length() == 11) {
            btn_ok.setEnabled(true);
        } else {
            btn_ok.setEnabled(false);
        }
    }

    /**
     * Each page change disables the button, so the field for that page has to be edited again
     * before the next press.
     */
    private void switchViews(int page) {
        switch (page) {
            case 1:
                btn_ok.setText("下一步");
                btn_ok.setEnabled(false);
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.VISIBLE);
                ll_3.setVisibility(View.GONE);
                break;
            case 2:
                btn_ok.setText("完成");
                btn_ok.setEnabled(false);
                ll_2.setVisibility(View.GONE);
                ll_1.setVisibility(View.GONE);
                ll_3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared first so that finish runs once, and only for the pause caused by the
        // screen startAuth opened.
        if(isAuth){
            isAuth = false;
            finish();
        }
    }
}
