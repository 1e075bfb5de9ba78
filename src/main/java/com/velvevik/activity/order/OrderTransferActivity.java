/*
 * Lets the user transfer part of an order. It loads the order's transfer figures, updates an
 * interest estimate as the amount is typed, and submits the transfer once the trade password has
 * been checked. initUI calls getData; on success, getData stores the bean in orderTransferBean and
 * only then calls initUiData, which attaches the text watcher and the radio listener, so both
 * handlers run only after a bean is stored. clickSure validates the amount and the period, then
 * opens a ValidateUtilDialog for the password. Successful validation leads to payTransferOrder,
 * which opens the transfer details screen with the returned creditId. The steps share chosedDay
 * and utilDialog.
 */
package com.velvevik.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.OrderTransferBean;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.velvevik.view.dialog.ValidateUtilDialog;
import com.yp.yprich.R;

import java.math.BigDecimal;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_transfer_order)
public class OrderTransferActivity extends BaseActivity {

    @ViewById(R.id.tv_details_title)
    TextView tv_details_title;
    @ViewById(R.id.tv_transfer_invest_money)
    TextView tv_transfer_invest_money;
    @ViewById(R.id.tv_transfer_income_older)
    TextView tv_transfer_income_older;
    @ViewById(R.id.tv_transfer_income_new)
    TextView tv_transfer_income_new;
    @ViewById(R.id.tv_transfer_money_order)
    TextView tv_transfer_money_order;
    @ViewById(R.id.tv_transfer_money_new)
    TextView tv_transfer_money_new;
    @ViewById(R.id.tv_transfer_yp)
    TextView tv_transfer_yp;
    @ViewById(R.id.tv_transfer_tyj)
    TextView tv_transfer_tyj;
    @ViewById(R.id.tv_transfer_hb)
    TextView tv_transfer_hb;
    @ViewById(R.id.et_transfer_money)
    EditText et_transfer_money;
    @ViewById(R.id.rg_parent)
    RadioGroup group;
    @ViewById(R.id.tv_transfer_yu_e)
    TextView tv_transfer_yu_e;

    @ViewById(R.id.ll_order_transfer_detail)
    LinearLayout ll_order_transfer_detail;

    @ViewById(R.id.iv_info)
    ImageView iv_info;

    /**
     * Transfer period in days, set to 3, 4 or 5 by the radio group. -1 means nothing has been
     * chosen yet, and clickSure rejects that.
     */
    private int chosedDay = -1;

    /**
     * Tapping the detail area hides the soft keyboard when the input method is active.
     */
    @Click(R.id.ll_order_transfer_detail)
    void clickPullView() {
        InputMethodManager imm = (InputMethodManager) OrderTransferActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_transfer_money.getWindowToken(), 0);
        }
    }

    @Click(R.id.iv_info)
    void clickInfor(){
        showSureDiglog(OrderTransferActivity.this,"若执行转让操作，您之前持有的利息将" +
                "按较低年化收益率计算，且需项目到期付息。" +
                "转让项目将不返还抵用券金额。");
    }

    @AfterViews
    void initUI() {
        initTitle();
        setTitles("转让");
        getData();
    }

    @Click(R.id.tv_transfer_sure)
    void clickSure() {
        // The checks run in order: blank text, then no period chosen, then an amount under 1000.
        // The amount is read with Integer.parseInt, so the field must hold a plain whole number.
        if (et_transfer_money.getText().toString() == null
                || "".equals(et_transfer_money.getText().toString().trim())) {
            ToastUtil.showToast(OrderTransferActivity.this, "转让金额不能为空");
        } else if (chosedDay < 0) {
            ToastUtil.showToast(OrderTransferActivity.this, "请选择转让期限");
        } else if (Integer.parseInt(et_transfer_money.getText().toString()) < 1000) {
            ToastUtil.showToast(OrderTransferActivity.this, "转让金额1000元起转");
        } else {
            // The dialog is kept in utilDialog so the callbacks can close it. A rejected password
            // closes it and shows the server's message. An accepted password goes straight to
            // payTransferOrder with the dialog still open.
            utilDialog = new ValidateUtilDialog(OrderTransferActivity.this, new ValidateUtilDialog.ValidateListener() {
                @Override
                public void listener(String pwd) {
                    ApiUtil.getInstance().validateTradeCode(String.valueOf(App.userInfo.userId),
                            pwd, new ResultResponse<String>() {
                                @Override
                                public void successBack(String result) {
                                    payTransferOrder();
                                }

                                @Override
                                public void errorBack(ErrorBean bean) {
                                    utilDialog.cancelPayDialog();
                                    ToastUtil.showToast(OrderTransferActivity.this, bean.getMsg());
                                }
                            });
                }
            });
        }
    }

    /**
     * Assigned in clickSure before any callback can run, so payTransferOrder and its callbacks
     * find it set.
     */
    ValidateUtilDialog utilDialog;

    private void payTransferOrder() {
        // Sends the typed amount as an int together with chosedDay, and parses the response as
        // JSON. If result is 0, the code reads data.creditId and passes it under "creditId" to the
        // details screen; any other result shows msg. Both branches close the dialog and finish. A
        // network error only closes the dialog and leaves the screen open for another attempt.
        ApiUtil.getInstance().transferOrder(App.userInfo.userId,
                Integer.parseInt(orderId),
                Integer.parseInt(et_transfer_money.getText().toString()),
                chosedDay, new ResultResponse<String>() {
                    @Override
                    public void successBack(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getIntValue("result") == 0) {
                            Bundle b = new Bundle();
                            String creditId = obj.getJSONObject("data").getString("creditId");
                            b.putString("creditId", creditId);
                            startAc(b, OrderTransferDetailsActivity_.class);
                            ToastUtil.showToast(OrderTransferActivity.this, "转让成功");
                            finish();
                            utilDialog.cancelPayDialog();
                        } else {
                            String msg = obj.getString("msg");
                            ToastUtil.showToast(OrderTransferActivity.this, msg);
                            utilDialog.cancelPayDialog();
                            finish();
                        }
                    }

                    @Override
                    public void errorBack(ErrorBean bean) {
                        utilDialog.cancelPayDialog();
                    }
                });
    }

    /**
     * payMoney fills two views, and limitEditText also uses it as the upper limit for the input.
     * The radio listener maps the three button ids to days; any other id leaves chosedDay
     * unchanged.
     */
    private void initUiData() {
        String name = orderTransferBean.getBillName();
        if (name != null) {
            tv_details_title.setText(name);
        }
        // Attached only here, after the bean exists, because both methods the watcher calls read
        // orderTransferBean.
        et_transfer_money.addTextChangedListener(textWatcher);
        tv_transfer_income_older.setText(orderTransferBean.getApr() + "%");
        tv_transfer_income_new.setText(orderTransferBean.getLowestApr() + "%");
        tv_transfer_money_order.setText(orderTransferBean.getMoney().toString());
        tv_transfer_money_new.setText(orderTransferBean.getPayMoney().toString());
        tv_transfer_yu_e.setText(orderTransferBean.getPayMoney().toString());
        tv_transfer_yp.setText(orderTransferBean.getCouponMoney().toString());
        tv_transfer_hb.setText(orderTransferBean.getRedMoney().toString());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_transfer_3_day) {
                    chosedDay = 3;
                } else if (checkedId == R.id.rb_transfer_4_day) {
                    chosedDay = 4;
                } else if (checkedId == R.id.rb_transfer_5_day) {
                    chosedDay = 5;
                }
            }
        });
        setTextHitSize(et_transfer_money, "请输入转让金额");
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // The estimate is computed from the raw text first. If limitEditText then rewrites the
        // field, the watcher fires again and the estimate is recomputed for the corrected value.
        // When the field is cleared, the estimate is computed for 0 and then limitEditText throws
        // on the empty text; the catch prints the stack trace and typing continues.
        @Override
        public void afterTextChanged(Editable s) {
            try {
                setProfitMoney(s.toString());
                limitEditText(s.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Removes leading zeros ("007" becomes "7") and clamps the input to payMoney in whole yuan,
     * rounded down, as the field and the transfer take whole yuan only. Each setText
     * runs the watcher again on the corrected text, and that pass changes nothing more, so the
     * loop stops. Text that is not a number makes BigDecimal throw, and afterTextChanged catches
     * it.
     */
    private void limitEditText(String money) {
        if (money.length() == 0) {

        }
        if (money.length() > 1 && money.charAt(0) == '0') {
            Integer integer = Integer.valueOf(money);
            et_transfer_money.setText(integer.toString());
        }
        BigDecimal editMoney = new BigDecimal(money);
        if (editMoney.compareTo(orderTransferBean.getPayMoney()) > 0) {
            et_transfer_money.setText(orderTransferBean.getPayMoney().setScale(0, BigDecimal.ROUND_DOWN).toString());
        }
    }

    /**
     * Each part is cut to 4 decimals and the sum to 2. Example: apr 8, surplusDay 100, money 10000
     * and input "3000" give 8*100*7000/36500 = 153.4246. lowestApr 5 and countDay 30 give
     * 5*30*3000/36500 = 12.3287. The sum 165.7533 is shown as 165.75. An empty input counts as 0,
     * which leaves only the first part over the full money.
     */
    private void setProfitMoney(String money) {
        if (money == null || "".equals(money)) {
            money = "0";
        }
        // 利息分两部分：未转让部分按原年化计算，转让部分按最低年化计算
        BigDecimal profit1 = orderTransferBean.getApr()
                .multiply(new BigDecimal(orderTransferBean.getSurplusDay()))
                .multiply(orderTransferBean.getMoney().subtract(new BigDecimal(money)))
                .divide(new BigDecimal(36500), 4, BigDecimal.ROUND_DOWN);

        BigDecimal profit2 = orderTransferBean.getLowestApr()
                .multiply(new BigDecimal(orderTransferBean.getCountDay()))
                .multiply(new BigDecimal(money))
                .divide(new BigDecimal(36500), 4, BigDecimal.ROUND_DOWN);

        BigDecimal bigProfit = profit1.add(profit2)
                .setScale(2, BigDecimal.ROUND_DOWN);
        tv_transfer_invest_money.setText("\u00A5 " + bigProfit.toString());
    }

    private OrderTransferBean orderTransferBean;
    private String orderId;

    /**
     * getExtras returning null makes the next line throw. The id is passed here as a string and
     * parsed to an int only in payTransferOrder. The error callback is empty, so on failure no
     * watcher or radio listener is attached. chosedDay then stays -1, and clickSure reports that
     * no period was chosen.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
        ApiUtil.getInstance().transferOrderDetails(orderId,
                new ResultResponse<OrderTransferBean>() {
                    @Override
                    public void successBack(OrderTransferBean bean) {
                        orderTransferBean = bean;
                        initUiData();
                    }

                    @Override
                    public void errorBack(ErrorBean bean) {

                    }
                });
    }

}
