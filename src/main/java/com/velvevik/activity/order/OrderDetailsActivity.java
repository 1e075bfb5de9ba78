/*
 * Shows one order's details from the server and sets up the transfer and refund buttons from the
 * returned status. initUI runs once the views are bound and reads the "orderId" extra. onResume
 * runs after that and calls initData, which requests the details. On success, initData stores the
 * bean in billOrderBean and fills the views through setUiData. The CFCA row reads that stored
 * bean, so tapping it does nothing until a response has arrived. The request runs on every resume,
 * so each return to this screen reloads the figures and rebinds the button listeners.
 */
package com.velvevik.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.product.CFCAProtocolsActivity_;
import com.velvevik.activity.transaction.RefundActivity_;
import com.velvevik.bean.BillOrderDetailsBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.tools.ApiUtil;
import com.velvevik.tools.DateTool;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity {

    //标题
    @ViewById(R.id.tv_details_title)
    TextView tv_details_title;
    //订单金额 -投资金额
    @ViewById(R.id.tv_invest_money)
    TextView tv_invest_money;
    //赠体验金
    @ViewById(R.id.tv_order_detail_experence_money)
    TextView tv_order_detail_experence_money;
    //实付余额
    @ViewById(R.id.tv_order_detail_amount_rest)
    TextView tv_order_detail_amount_rest;
    //红包
    @ViewById(R.id.tv_order_detail_red_packet)
    TextView tv_order_detail_red_packet;
    //银票
    @ViewById(R.id.tv_order_detail_yin_piao)
    TextView tv_order_detail_yin_piao;
    //购买日期
    @ViewById(R.id.tv_buy_date)
    TextView tv_buy_date;
    //到期日
    @ViewById(R.id.tv_buy_expiration_date)
    TextView tv_buy_expiration_date;
    //订单号
    @ViewById(R.id.tv_order_num)
    TextView tv_order_num;
    //转让、退款按钮
    @ViewById(R.id.tv_transfer_btn)
    TextView tv_transfer_btn;
    @ViewById(R.id.tv_refund_btn)
    TextView tv_refund_btn;
    //收益率
    @ViewById(R.id.tv_income)
    TextView tv_income;
    //回款收益
    @ViewById(R.id.tv_return_income)
    TextView tv_return_income;
    //时长
    @ViewById(R.id.tv_druation)
    TextView tv_druation;
    //点击复制
    @ViewById(R.id.tv_order_num_copy)
    TextView tv_order_num_copy;

    @ViewById(R.id.ll_bottom_check)
    LinearLayout ll_bottom_check;

    @ViewById(R.id.ll_cfca)
    LinearLayout ll_cfca;

    /**
     * This handler and clickCopy copy the same view's current text. Before the first response
     * arrives, that text is whatever the layout holds.
     */
    @Click(R.id.tv_order_num)
    void clickOrderNum() {
        Util.copyText(OrderDetailsActivity.this, tv_order_num.getText().toString());
        ToastUtil.showToast(OrderDetailsActivity.this, "复制成功");
    }
    @Click(R.id.ll_cfca)
    void cliclCFCA(){
        // Opens the protocol screen only for project type "2", "3" or "4", passing the type under
        // "projectType". The tap has no effect when there is no bean yet, when the type is null or
        // empty, or when it is any other value.
        if (billOrderBean!=null&&billOrderBean.getProjectType()!=null&&!"".equals(billOrderBean.getProjectType())){
            String type = billOrderBean.getProjectType();
            if (type!=null&&!"".equals(billOrderBean.getProjectType())){
                if ("3".equals(type)||"2".equals(type)||"4".equals(type)){
                    Bundle bundle = new Bundle();
                    bundle.putString("projectType",type);
                    startAc(bundle,CFCAProtocolsActivity_.class);
                }
            }
        }
    }

    @Click(R.id.tv_order_num_copy)
    void clickCopy() {
        Util.copyText(OrderDetailsActivity.this, tv_order_num.getText().toString());
        ToastUtil.showToast(OrderDetailsActivity.this, "复制成功");
    }

    /**
     * Kept as a string. initData parses it with Integer.parseInt, so a missing or non-numeric id
     * throws there. The transfer and refund screens receive this string unchanged.
     */
    String orderId;

    @AfterViews
    void initUI() {
        initTitle();
        setTitles("订单详情");
        // getExtras returns null when the intent has no extras, and the next line would then
        // throw. Callers must start this screen with an "orderId" string.
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in initUI means that coming back from another screen refreshes
        // the figures.
        initData();
    }

    private void initData() {
        // App.userInfo must already be set. The error callback is empty, so a failed request
        // leaves the views and billOrderBean as they were and shows no message.
        ApiUtil.getInstance().orderDetail(
                App.userInfo.userId, Integer.parseInt(orderId),
                new ResultResponse<BillOrderDetailsBean>() {
                    @Override
                    public void successBack(BillOrderDetailsBean billOrderDetailsBean) {
                        billOrderBean = billOrderDetailsBean;
                        setUiData(billOrderDetailsBean);
                    }

                    @Override
                    public void errorBack(ErrorBean bean) {

                    }
                });
    }

    /**
     * The last successful response. It stays null until the first request returns, which is why
     * cliclCFCA checks for null.
     */
    private BillOrderDetailsBean billOrderBean;

    /**
     * money, payMoney, redMoney, couponMoney, apr and profit are converted with toString, and
     * payTime and interestEnd with getTime, so any of them being null throws. The experience-money
     * view always shows "0", whatever the response holds.
     */
    private void setUiData(final BillOrderDetailsBean billOrderDetailsBean) {
        tv_details_title.setText(billOrderDetailsBean.getBillDTOName());
        tv_invest_money.setText(billOrderDetailsBean.getMoney().toString());
        tv_order_detail_amount_rest.setText(billOrderDetailsBean.getPayMoney().toString());
        tv_order_detail_experence_money.setText("0");
        tv_order_detail_red_packet.setText(billOrderDetailsBean.getRedMoney().toString());
        tv_order_detail_yin_piao.setText(billOrderDetailsBean.getCouponMoney().toString());
        tv_buy_date.setText(DateTool.getDayStyle5(billOrderDetailsBean.getPayTime().getTime()));
        tv_buy_expiration_date.setText(DateTool.getDayStyle5(billOrderDetailsBean.getInterestEnd().getTime()));
        tv_order_num.setText(billOrderDetailsBean.getOrderNo());
        // For example, an apr of 8.5 shows "8.5%", an investDeadline of 90 shows "90天", and a
        // profit of 12.30 shows the currency sign followed by "12.30".
        tv_income.setText(billOrderDetailsBean.getApr().toString()+"%");
        tv_druation.setText(billOrderDetailsBean.getInvestDeadline() + "天");
        tv_return_income.setText("\u00A5"+billOrderDetailsBean.getProfit().toString());

        // The buttons can only become active when status is "1". Then operateType "3" enables
        // transfer and "1" enables refund, so at most one of them is active. An active button
        // turns black and opens its screen with orderId; any other operateType greys the button
        // and makes it show a toast. If status is "1" but operateType is null, neither button's
        // color or listener is touched, so each keeps the layout default or what the previous load
        // set.
        String status = billOrderDetailsBean.getStatus();
        if ("1".equals(status)) {
            if (billOrderDetailsBean.getOperateType() != null) {
                if ("3".equals(billOrderDetailsBean.getOperateType())) {
                    tv_transfer_btn.setTextColor(getResources().getColor(R.color.black));
                    tv_transfer_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            startAc(bundle, OrderTransferActivity_.class);
                            // Finishing takes this screen off the back stack, so Back from the
                            // transfer screen does not return to these details.
                            finish();
                        }
                    });
                } else {
                    tv_transfer_btn.setTextColor(getResources().getColor(R.color.gray_e));
                    tv_transfer_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast(OrderDetailsActivity.this, "该订单不能转让");
                        }
                    });
                }

                if ("1".equals(billOrderDetailsBean.getOperateType())) {
                    tv_refund_btn.setTextColor(getResources().getColor(R.color.black));
                    tv_refund_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            startAc(bundle, RefundActivity_.class);
                            finish();
                        }
                    });
                } else {
                    tv_refund_btn.setTextColor(getResources().getColor(R.color.gray_e));
                    tv_refund_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ToastUtil.showToast(OrderDetailsActivity.this, "该订单不能退款");
                        }
                    });
                }
            }
        } else {
            // Any status other than "1", including null, greys out both buttons and leaves them
            // showing only a toast.
            tv_transfer_btn.setTextColor(getResources().getColor(R.color.gray_e));
            tv_transfer_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(OrderDetailsActivity.this, "该订单不能转让");
                }
            });
            tv_refund_btn.setTextColor(getResources().getColor(R.color.gray_e));
            tv_refund_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(OrderDetailsActivity.this, "该订单不能退款");
                }
            });
        }
    }

}
