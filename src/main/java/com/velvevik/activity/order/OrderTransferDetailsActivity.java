/*
 * Shows the details of a transfer identified by the "creditId" extra, which OrderTransferActivity
 * passes after a successful transfer. initUI reads the id and requests the details, and setUiData
 * fills the views from the response. Both copy handlers copy the displayed transfer order number
 * to the clipboard.
 */
package com.velvevik.activity.order;

import android.os.Bundle;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.CreditOrderDetilsBean;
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

@EActivity(R.layout.activity_order_transfer_details)
public class OrderTransferDetailsActivity extends BaseActivity {

    @ViewById(R.id.tv_details_title)
    TextView tv_details_title;
    @ViewById(R.id.tv_invest_money_credit)
    TextView tv_invest_money_credit;
    @ViewById(R.id.tv_rest_money_credit)
    TextView tv_rest_money_credit;
    @ViewById(R.id.tv_normal_apr_credit)
    TextView tv_normal_apr_credit;
    @ViewById(R.id.tv_real_apr_credit)
    TextView tv_real_apr_credit;
    @ViewById(R.id.tv_day_credit)
    TextView tv_day_credit;
    @ViewById(R.id.tv_transer_effect_date_credit)
    TextView tv_transer_effect_date_credit;
    @ViewById(R.id.tv_transer_order_no_credit)
    TextView tv_transer_order_no_credit;
    @ViewById(R.id.tv_transfer_date_credit)
    TextView tv_transfer_date_credit;
    @ViewById(R.id.tv_end_date_credit)
    TextView tv_end_date_credit;
    @ViewById(R.id.tv_transfer_num_copy)
    TextView tv_transfer_num_copy;

    /**
     * Keeps its initial value when the intent has no "creditId" extra, and the request in initUI
     * is still sent with that value.
     */
    String creditOrderId = "";

    /**
     * clickTransfer and clickCopy copy the same view's text. Before the response arrives, that
     * text is whatever the layout holds.
     */
    @Click(R.id.tv_transer_order_no_credit)
    void clickTransfer(){
        Util.copyText(OrderTransferDetailsActivity.this
                , tv_transer_order_no_credit.getText().toString());
        ToastUtil.showToast(OrderTransferDetailsActivity.this, "复制成功");
    }


    @Click(R.id.tv_transfer_num_copy)
    void clickCopy(){
        Util.copyText(OrderTransferDetailsActivity.this
                , tv_transer_order_no_credit.getText().toString());
        ToastUtil.showToast(OrderTransferDetailsActivity.this, "复制成功");
    }

    @AfterViews
    void initUI(){
        initTitle();
        setTitles("转让详情");
        Bundle b = getIntent().getExtras();
        if (b!=null&&b.containsKey("creditId")){
            creditOrderId = b.getString("creditId");
        }

        // On error the message is shown and nothing is updated, so the layout values remain.
        ApiUtil.getInstance().genratedCreditOrderDetials(creditOrderId,
                new ResultResponse<CreditOrderDetilsBean>() {
                    @Override
                    public void successBack(CreditOrderDetilsBean creditOrderDetilsBean) {
                        setUiData(creditOrderDetilsBean);
                    }

                    @Override
                    public void errorBack(ErrorBean bean) {
                        showSureDiglog(OrderTransferDetailsActivity.this, bean.getMsg());
                    }
                });
    }

    /**
     * A null bean leaves every view unchanged. For a non-null bean, money and creditMoney must be
     * non-null because they are converted with toString. The period is DateTool.daysBetween of
     * interestDate and createTime followed by "天". The three dates are formatted with
     * DateTool.timeToDate.
     */
    private void setUiData(CreditOrderDetilsBean bean){
        if (bean!=null) {
            tv_details_title.setText(bean.getBillName());
            tv_invest_money_credit.setText(bean.getMoney().toString());
            tv_rest_money_credit.setText(bean.getCreditMoney().toString());
            tv_normal_apr_credit.setText(bean.getApr() + "%");
            tv_real_apr_credit.setText(bean.getLowApr() + "%");
            tv_day_credit.setText(DateTool.daysBetween(bean.getInterestDate(), bean.getCreateTime()) + "天");
            tv_transer_effect_date_credit.
                    setText(DateTool.timeToDate(bean.getEffectTime()));
            tv_transer_order_no_credit.setText(bean.getOrderNo());
            tv_transfer_date_credit.setText(DateTool.timeToDate(bean.getCreateTime()));
            tv_end_date_credit.setText(DateTool.timeToDate(bean.getInterestDate()));
        }
    }

}
