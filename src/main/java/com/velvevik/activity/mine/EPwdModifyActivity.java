/*
 * Screen for changing the transaction password: the user types the old password and the new one
 * twice, and the confirm button sends them to the server through ApiUtil.updateEPwd. Every edit
 * re-runs showBtnState, which enables btn_ok only when all three fields hold at least six
 * characters. switchClose re-runs on every edit and focus change and shows at most one clear icon:
 * the one for the field last edited or focused, if that field is non-empty. A server result of 0
 * toasts success and closes the screen; any other result or a transport error is shown in a
 * dialog.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.common.AppCommon;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_epwd_modify)
public class EPwdModifyActivity extends BaseActivity {

    @AfterViews
    void initView() {
        initTitle();
        setTitles("修改交易密码");
        showRightText("忘记密码？");


        // Index 0 hides all three clear icons and disables the confirm button, so the screen
        // starts with nothing to clear or submit.
        switchClose(0);

        setTextHitSize(et_epwd, "请输入新交易密码");
        setTextHitSize(et_epwd_ok, "再次输入新交易密码");
        setTextHitSize(et_epwd_old, "请输入交易密码");
    }


    /**
     * Opens EPwdActivity_ with AppCommon.EPWD.find as the epwd_type extra, giving a way forward
     * when the old password is not known.
     */
    @Click(R.id.tv_right)
    void rightClick(){
        Bundle b=new Bundle();
        b.putInt("epwd_type", AppCommon.EPWD.find);
        startAc(b, EPwdActivity_.class);
    }

    @ViewById(R.id.et_epwd_ok)
    EditText et_epwd_ok;

    @ViewById(R.id.et_epwd)
    EditText et_epwd;

    @ViewById(R.id.et_epwd_old)
    EditText et_epwd_old;

    @ViewById(R.id.btn_ok)
    Button btn_ok;

    @ViewById(R.id.iv_close1)
    ImageView iv_close1;

    @ViewById(R.id.iv_close2)
    ImageView iv_close2;

    @ViewById(R.id.iv_close0)
    ImageView iv_close0;

    @Click(R.id.btn_ok)
    void okClick() {

        // Both new-password entries are compared after trim, so " abc123" and "abc123" count as a
        // match; on a mismatch a toast is shown and no request is sent.
        if(!et_epwd.getText().toString().trim().equals(et_epwd_ok.getText().toString().trim())){
            ToastUtil.showToast(this,"新交易密码前后两次不匹配");
        }else{
            // The two new entries are equal at this point, so sending et_epwd_ok carries the same
            // value as et_epwd; the user id goes out as a String.
            ApiUtil.getInstance().updateEPwd(String.valueOf(App.userInfo.userId),
                    et_epwd_old.getText().toString().trim(),et_epwd_ok.getText().toString().trim(), new ResultResponse<String>() {
                        @Override
                        public void successBack(String t) {
                            // A null body gives no feedback, and a fastjson parse failure is
                            // caught and only printed, so the screen stays open in both cases.
                            if(t!=null){
                                try{
                                    LogUtil.e("kestrel test modifyPwd>>>"+t.toString());
                                    ServerData s=JSON.parseObject(t, ServerData.class);
                                    // A result of 0 means success; any other value brings the
                                    // server's msg, which is shown in a dialog.
                                    if(s.result !=0){
                                        showSureDiglog(EPwdModifyActivity.this, s.msg);
                                    }else {
                                        ToastUtil.showToast(EPwdModifyActivity.this,"修改交易密码成功！");
                                        finish();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                        }

                        @Override
                        public void errorBack(ErrorBean bean) {

                            // A null ErrorBean produces no dialog.
                            if(bean!=null)
                                showSureDiglog(EPwdModifyActivity.this,bean.getMsg());
                        }
                    });
        }
    }

    /**
     * Clearing the text also fires epwdTextChange, which disables the confirm button because the
     * field is now shorter than six characters.
     */
    @Click(R.id.iv_close1)
    void clickClose1() {
        et_epwd.setText("");
        iv_close1.setVisibility(View.GONE);
    }

    @Click(R.id.iv_close2)
    void clickClose2() {
        et_epwd_ok.setText("");
        iv_close2.setVisibility(View.GONE);
    }

    @Click(R.id.iv_close0)
    void clickClose3() {
        et_epwd_old.setText("");
        iv_close0.setVisibility(View.GONE);
    }

    @AfterTextChange(R.id.et_epwd)
    void epwdTextChange() {
        showBtnState();
        switchClose(1);
    }

    @AfterTextChange(R.id.et_epwd_ok)
    void epwdOkTextChange() {
        showBtnState();
        switchClose(2);
    }

    @AfterTextChange(R.id.et_epwd_old)
    void epwdOldTextChange() {
        showBtnState();
        switchClose(3);
    }

    @FocusChange(R.id.et_epwd)
    void focusChange1() {
        switchClose(1);
    }

    @FocusChange(R.id.et_epwd_ok)
    void focusChange2() {
        switchClose(2);
    }

    @FocusChange(R.id.et_epwd_old)
    void focusChange3() {
        switchClose(3);
    }

    /**
     * length() > 5 means six or more characters, measured without trimming, while okClick trims
     * before comparing and sending.
     */
    private void showBtnState() {
        if (et_epwd.getText().toString().length() > 5
                && et_epwd_ok.getText().toString().length() > 5 && et_epwd_old.getText().toString().length() > 5) {
            btn_ok.setEnabled(true);
        }else {
            btn_ok.setEnabled(false);
        }
    }

    /**
     * Indices 1, 2 and 3 pair et_epwd with iv_close1, et_epwd_ok with iv_close2 and et_epwd_old
     * with iv_close0. Each shows its own icon only if that field is non-empty and hides the other
     * two. Any other index changes nothing.
     */
    private void switchClose(int index) {
        switch (index) {
            case 0:
                iv_close1.setVisibility(View.GONE);
                iv_close2.setVisibility(View.GONE);
                iv_close0.setVisibility(View.GONE);
                btn_ok.setEnabled(false);
                break;
            case 1:
                if (et_epwd.getText().toString().length() > 0) {
                    iv_close1.setVisibility(View.VISIBLE);
                } else {
                    iv_close1.setVisibility(View.GONE);
                }
                iv_close2.setVisibility(View.GONE);
                iv_close0.setVisibility(View.GONE);
                break;
            case 2:
                if (et_epwd_ok.getText().toString().length() > 0) {
                    iv_close2.setVisibility(View.VISIBLE);
                } else {
                    iv_close2.setVisibility(View.GONE);
                }
                iv_close1.setVisibility(View.GONE);
                iv_close0.setVisibility(View.GONE);
                break;
            case 3:
                if (et_epwd_old.getText().toString().length() > 0) {
                    iv_close0.setVisibility(View.VISIBLE);
                } else {
                    iv_close0.setVisibility(View.GONE);
                }
                iv_close1.setVisibility(View.GONE);
                iv_close2.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
