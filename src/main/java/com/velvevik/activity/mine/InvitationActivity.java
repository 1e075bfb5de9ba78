/*
 * Screen for binding a referrer by phone number. On start, checkrecommend asks the server whether
 * the user already has a referrer. A result of 0 shows the entry layout ll_1; any other result
 * shows ll_2 with the referrer name read from the response data. In the entry layout the confirm
 * button is enabled only at exactly 11 characters. okClick rejects the user's own number, then
 * sends the number with ApiUtil.recommend and closes the screen on success.
 */
package com.velvevik.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_invitation)
public class InvitationActivity extends BaseActivity {
    @AfterViews
    void initView() {
        initTitle();
        setTitles("推荐人");

        setTextHitSize(et_phone, "请输入推荐人手机号码");

        // Starts disabled because the phone field is empty until phoneTextChange sees 11
        // characters.
        btn_ok.setEnabled(false);

        checkrecommend();

    }


    @ViewById(R.id.ll_1)
    LinearLayout ll_1;

    @ViewById(R.id.ll_2)
    LinearLayout ll_2;

    @ViewById(R.id.et_phone)
    EditText et_phone;
    @ViewById(R.id.tv_tel)
    TextView tv_tel;


    /**
     * Reads App.userInfo.userId directly, so App.userInfo must already be set when the screen
     * opens.
     */
    public void checkrecommend() {
        Util.closeKeyBoard(this, et_phone);
        ApiUtil.getInstance().checkrecommend(String.valueOf(App.userInfo.userId), new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData s) {
                cancelDialog();

                if (s != null) {
                    try {

                        // Here a result of 0 means no referrer is bound yet, so the entry layout
                        // is shown.
                        if (s.result == 0) {

                            switchView(0);
                        } else {
                            // s.data is parsed as a JSON object. If recommendName is absent,
                            // tv_tel keeps its layout text. A parse failure is caught before
                            // switchView runs, so both layouts stay as the XML defines them.
                            JSONObject j = new JSONObject(s.data);
                            if (j.has("recommendName")) {
                                tv_tel.setText(j.getString("recommendName"));
                            }
                            switchView(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void errorBack(ErrorBean bean) {
                cancelDialog();
                if (bean != null)
                    showSureDiglog(InvitationActivity.this, bean.getMsg());
            }
        });
    }


    @ViewById(R.id.btn_ok)
    Button btn_ok;


    //0表示未绑定
    private void switchView(int code) {
        if (code == 0) {

            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
        } else {
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
        }


    }

    @TextChange(R.id.et_phone)
    void phoneTextChange() {
        // Counts raw characters without trimming; okClick trims before comparing and sending.
        if (et_phone.getText().toString().length() == 11) {
            btn_ok.setEnabled(true);
        } else {
            btn_ok.setEnabled(false);
        }
    }


    @Click(R.id.btn_ok)
    void okClick() {
        // A missing userInfo or a userId of 0 makes the click do nothing.
        if (App.userInfo != null && App.userInfo.userId != 0) {
            // The trimmed input is compared with the logged-in user's tel; a match toasts and
            // sends nothing.
            if(et_phone.getText().toString().trim().equals(App.userInfo.tel)){
                ToastUtil.showToast(this,"推荐人不能填自己哦");
            }else{
                Util.closeKeyBoard(this, et_phone);
                showDg();
                ApiUtil.getInstance().recommend(String.valueOf(App.userInfo.userId),
                        et_phone.getText().toString().trim(), new ResultResponse<ServerData>() {
                            @Override
                            public void successBack(ServerData s) {
                                cancelDialog();
                                if (s != null) {
                                    try {
                                        // Unlike checkrecommend, here 0 means success; the
                                        // server's msg is toasted before the screen closes.
                                        if (s.result != 0) {

                                            showSureDiglog(InvitationActivity.this, s.msg);
                                        } else {
                                            ToastUtil.showToast(InvitationActivity.this, s.msg);
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void errorBack(ErrorBean bean) {
                                cancelDialog();
                                if (bean != null)
                                    showSureDiglog(InvitationActivity.this, bean.getMsg());
                            }
                        });
            }

        }
    }

}
