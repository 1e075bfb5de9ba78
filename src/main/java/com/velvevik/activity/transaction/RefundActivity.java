/*
 * Lets the user ask for a refund of one order by entering a reason. The order id comes from the
 * "orderId" extra, and the OK button sends the current user id, the order id and the trimmed
 * reason through ApiUtil.refund. A result of 0 shows a toast and closes the screen; otherwise the
 * server message appears in a dialog.
 */
package com.velvevik.activity.transaction;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 退款页面
 */
@EActivity(R.layout.activity_order_refund)
public class RefundActivity extends BaseActivity {

    /**
     * Stays "" when the intent has no extras or no orderId key.
     */
    String orderId = "";

    @ViewById(R.id.ll_refund_layout)
    LinearLayout ll_refund_layout;
    @ViewById(R.id.et_reason)
    EditText et_reason;

    /**
     * 空白处隐藏输入法
     */
    @Click(R.id.ll_refund_layout)
    void clickRefundLayout() {
        // Hides the keyboard opened for the reason field when the blank area around it is tapped.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_reason.getWindowToken(),0);
    }

    @AfterViews
    void initUI() {
        initTitle();
        setTitles("退款");
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("orderId")) {
                orderId = b.getString("orderId");
            }
        }
    }

    @Click(R.id.btn_ok)
    void okClick() {
        // Integer.parseInt throws NumberFormatException when orderId is empty or not numeric, and
        // then no request is sent.
        ApiUtil.getInstance().refund(App.userInfo.userId,
                Integer.parseInt(orderId), et_reason.getText().toString().trim(),
                new ResultResponse<ServerData>() {
                    @Override
                    public void successBack(ServerData data) {
                        // A null response is ignored, so nothing is shown.
                        if (data != null) {
                            try {
                                // Only a result code of 0 counts as success; any other code shows
                                // the message from the response.
                                if (data.getResult() == 0) {
                                    ToastUtil.showToast(RefundActivity.this, "退款成功！") ;
                                    RefundActivity.this.finish();
                                } else {
                                    showSureDiglog(RefundActivity.this, data.getMsg());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void errorBack(ErrorBean bean) {
                        if (bean != null) {
                            showSureDiglog(RefundActivity.this, bean.getMsg());
                        }
                    }
                });
    }


}
