/*
 * Lets the user move an entered amount in from a stored bank card on the "转入" screen. onResume
 * reloads the card from preferences and clears the amount, and setData shows the card's bank name,
 * logo and last four digits. The amount watcher enables the confirm button only when a card exists
 * and the amount is neither empty nor "0". Confirming runs local checks, and then a
 * ValidateUtilDialog collects a trade code. getWebItem verifies that code with the server before
 * it sends the payKQ request and opens the result screen.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.BankCardBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.common.AppCommon;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.velvevik.view.dialog.ValidateUtilDialog;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharges)
public class PayKQActivity extends BaseActivity {

    @ViewById(R.id.et_money)
    EditText et_money;// 金额
    @ViewById(R.id.btn_ok)
    Button btn_ok;
    @ViewById(R.id.tv_bank_name)
    TextView tv_bank_name;// 开户行
    @ViewById(R.id.tv_bank_card)
    TextView tv_bank_card;// 银行卡尾号
    @ViewById(R.id.ll_card)
    LinearLayout ll_card;
    @ViewById(R.id.iv_bank_logo)
    ImageView iv_bank_logo;// 银行logo
    @ViewById(R.id.tv_choose)
    TextView tv_choose;
    /**
     * Card in use, reread from preferences on every resume. Null means no card is chosen, which
     * keeps the confirm button disabled.
     */
    private BankCardBean bankCardBean;
    ValidateUtilDialog dialog;
    @ViewById(R.id.ll_card_view)
    LinearLayout ll_card_view;
    /**
     * Amount text as last read by the watcher or by clickOk. It is sent to payKQ and passed to the
     * result screen.
     */
    String money;
    /**
     * Holds only the last four digits after setData and is used for the card label on the result
     * screen. payKQ reads the full number again from bankCardBean.
     */
    String cardNo;

    @AfterViews
    void initView() {
        initTitle();
        setTitles("转入");
        setTextHitSize(et_money, "请输入金额");
        ll_card_view.setVisibility(View.VISIBLE);
    }

    @Click(R.id.ll_main)
    void clickMain() {
        Util.closeKeyBoard(this, et_money);
    }

    /**
     * Fills the card area from bankCardBean. When it is null, the choose prompt shows and the card
     * row is hidden. Exceptions are caught and printed.
     */
    private void setData() {
        try {
            if (bankCardBean != null) {
                tv_choose.setVisibility(View.GONE);
                LogUtil.e("devuser test tixian == " + bankCardBean.toString());
                tv_bank_name.setText(bankCardBean.bankName+ "");
                iv_bank_logo.setBackground(null);
                setBankLogo(iv_bank_logo, bankCardBean.bankName);
                cardNo = bankCardBean.getCardNo();
                if (!Util.isNullOrEmpty(cardNo)) {
                    // Keeps the last four characters, e.g. 1234567890123456 becomes 3456.
                    cardNo = cardNo.substring(cardNo.length() - 4);//截取后4位编号
                    tv_bank_card.setText(cardNo);
                    ll_card.setVisibility(View.VISIBLE);
                }
                // With a card present, the button follows whether an amount has been typed.
                if (!Util.isNullOrEmpty(et_money.getText().toString().trim())) {
                    btn_ok.setEnabled(true);
                } else {
                    btn_ok.setEnabled(false);
                }
            } else {
                tv_choose.setVisibility(View.VISIBLE);
                btn_ok.setEnabled(false);
                ll_card.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Click(R.id.ll_card_view)
    void clickBank() {
        // Opens the card list in recharge mode. onResume rereads the stored card when this screen
        // comes back.
        Bundle b = new Bundle();
        b.putInt("bank_type", AppCommon.Bank.recharge);//3快捷转入
        startAc(b, BankCardActivity_.class);
    }

    @Click(R.id.btn_ok)
    void clickOk(){
        money = et_money.getText().toString().trim();
        // Checks run in order, and the first one that fails shows its toast: empty amount, amount
        // "0", card type "1", then a company type other than "1".
        if (money == null || money.equals("")) {
            ToastUtil.showToast(this,"金额不能为空");
        }else if(money.equals("0")){
            ToastUtil.showToast(this,"转入金额不能为0");
        }else if(bankCardBean.getCardType().equals("1")){
            ToastUtil.showToast(this,"转入卡必须是储蓄卡（借记卡）");
        }else if(!"1".equals(bankCardBean.getCompanyType())){
            ToastUtil.showToast(this,"转入卡必须快钱认证");
        } else {
            Util.closeKeyBoard(this, et_money);
            try {
                // The dialog's listener receives the entered trade code, shows a progress dialog
                // and starts the server calls.
                dialog = new ValidateUtilDialog(this, new ValidateUtilDialog.ValidateListener() {
                    @Override
                    public void listener(String code) {
                        showPayDialog();
                        getWebItem(code);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @AfterTextChange(R.id.et_money)
    void moneyTextChange() {
        // Runs after each edit of the amount. The button needs a non-empty amount other than "0"
        // and a chosen card.
        money = et_money.getText().toString().trim();
        if(money.equals("") || money.equals("0")){
            btn_ok.setEnabled(false);
        }else{
            if (bankCardBean != null) {
                btn_ok.setEnabled(true);
            } else {
                btn_ok.setEnabled(false);
            }
        }
    }

    /*
          * 交易
          */
    private void getWebItem(String code) {
        String userId = String.valueOf(App.userInfo.userId);
        // Two calls are chained. The trade code is validated first, and payKQ is sent only from
        // that call's success callback, with the current money and the card's full number.
        ApiUtil.getInstance().validateTradeCode(userId, code, new ResultResponse<String>() {
            @Override
            public void successBack(String s) {
                ApiUtil.getInstance().payKQ(String.valueOf(App.userInfo.userId),money,bankCardBean.getCardNo(), new ResultResponse<String>() {
                    @Override
                    public void successBack(String data) {
                        // Every outcome of payKQ closes both the progress dialog and the code
                        // dialog's pay dialog.
                        cancelDialog();
                        try {
                            // The server's "result" string is passed to the result screen as
                            // "code", with the top-up's order for its waiting poll.
                            JSONObject reply = JSONObject.parseObject(data);
                            String result = reply.getString("result");
                            Bundle b = new Bundle();
                            b.putString("money", money);
                            b.putString("card", bankCardBean.bankName + "  尾号" + cardNo);
                            b.putString("code", result);
                            b.putString("order", reply.getJSONObject("data") == null ? null : reply.getJSONObject("data").getString("orderId"));
                            // The result screen replaces this one, since finish is called after it
                            // is started.
                            startAc(b, RechargeResultActivity_.class);
                            finish();
                            dialog.cancelPayDialog();
                        } catch (Exception e) {
                            // A reply that cannot be parsed is reported as a failed top-up with
                            // the generic message.
                            dialog.cancelPayDialog();
                            e.printStackTrace();
                            showSureDiglog(PayKQActivity.this, "充值失败，请稍后再试");
                        }
                    }
                    @Override
                    public void errorBack(ErrorBean bean) {
                        cancelDialog();
                        dialog.cancelPayDialog();
                        showSureDiglog(PayKQActivity.this, "充值失败，请稍后再试");
                    }
                });
            }


            @Override
            public void errorBack(ErrorBean bean) {
                // A rejected trade code shows the server's message when one is given, or otherwise
                // the generic failure text. payKQ is not called.
                cancelDialog();
                dialog.cancelPayDialog();
                LogUtil.e(String.valueOf(bean));
                try {
                    if (bean != null && bean.getMsg() != null) {
                        showSureDiglog(PayKQActivity.this, bean.getMsg());
                    } else {
                        showSureDiglog(PayKQActivity.this, "充值失败，请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The card is reloaded on every resume, so a change to the stored card appears when the
        // screen comes back.
        bankCardBean = MyShareprefrence.getBankCardS();
        setData();
        // Clearing the amount after setData fires the text watcher, which disables the button
        // until a new amount is typed.
        et_money.setText("");
        et_money.requestFocus();
        // The soft keyboard is requested 300 ms later rather than at once, after the field has
        // taken focus.
        et_money.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_money, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
        // Page analytics for "Recharge" start here and end in onPause.
        MobclickAgent.onPageStart("Recharge");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Util.closeKeyBoard(this, et_money);
        MobclickAgent.onPageEnd("Recharge");
        MobclickAgent.onPause(this);

    }

}
