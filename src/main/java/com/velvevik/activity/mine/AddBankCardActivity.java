/*
 * Runs a three-page form that binds a bank card. Page 1 takes the card number and looks it up,
 * page 2 takes the bank, card type and reserved phone and requests an SMS code, and page 3 takes
 * the code and saves the card. page_index picks the visible LinearLayout through switchViews and
 * decides what btn_ok does in addClick, and only successful replies raise it. Bank name and type
 * come from the lookup or from MenuPopupWindow, whose OK writes bankNameStr and bankTypeStr. The
 * SMS request returns token and externalRefNumber, and the final save sends both back.
 */
package com.velvevik.activity.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.BankCardBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.velvevik.view.wheel.adapter.AbstractWheelTextAdapter;
import com.velvevik.view.wheel.view.OnWheelChangedListener;
import com.velvevik.view.wheel.view.OnWheelScrollListener;
import com.velvevik.view.wheel.view.WheelView;
import com.yp.yprich.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_add_backcard)
public class AddBankCardActivity extends BaseActivity {

    @ViewById(R.id.et_realname)
    EditText et_realname;
    @ViewById(R.id.et_card)
    EditText et_card;
    @ViewById(R.id.et_tel)
    EditText et_tel;
    @ViewById(R.id.et_code)
    EditText et_code;
    @ViewById(R.id.iv_close)
    ImageView iv_close;
    @ViewById(R.id.btn_ok)
    Button btn_ok;
    @ViewById(R.id.ll_1)
    LinearLayout ll_1;
    @ViewById(R.id.ll_2)
    LinearLayout ll_2;
    @ViewById(R.id.ll_3)
    LinearLayout ll_3;
    @ViewById(R.id.tv_code)
    TextView tv_code;

    @ViewById(R.id.tv_type)
    TextView tv_type;
    @ViewById(R.id.tv_bank)
    TextView tv_bank;
    @ViewById(R.id.cb)
    CheckBox cb;
    @ViewById(R.id.tv_plan)
    TextView tv_plan;

    /**
     * Set once a successful save starts the auth screen; onPause reads it to finish this activity
     * as that screen covers it.
     */
    Boolean isAuth = false;
    /**
     * Filled from the SMS request's reply and passed unchanged to saveBankCard; each stays null if
     * the reply lacked that key.
     */
    String token = null;
    String externalRefNumber = null;
    /**
     * Runs 1 to 3, starts at 1 and is only raised by successful replies; nothing here lowers it.
     */
    private int page_index = 1;
    public String bankNameStr =null;
    public String bankTypeStr = null;
    /**
     * Set while a page-2 SMS request is outstanding so repeated taps send no second one; both
     * callbacks clear it.
     */
    public boolean  isAuthCard = false;
    /**
     * Holds "0" or "1", written by addBankCard from bankTypeStr and copied into the saved
     * BankCardBean.
     */
    public String type="0";
    @AfterViews
    void initView() {
        initTitle();
        setTitles("添加银行卡");
        // The button starts disabled; the text watchers and chec2 are what enable it on each page.
        btn_ok.setEnabled(false);
        // The name is prefilled from App.userInfo, and authBankCand sends App.userInfo.name rather
        // than this field's text.
        et_realname.setText(App.userInfo.name);
        setTextHitSize(et_card,"请输入银行卡号");
        setTextHitSize(et_tel,"请输入银行预留手机号");
        setTextHitSize(et_code,"请输入验证码");
        switchViews(page_index);
    }

    @Click(R.id.btn_ok)
    void addClick() {
        // Each page's tap leads to one request; the page only advances inside that request's
        // success callback.
        if(page_index ==3){
            addBankCard();
        }else if(page_index ==1){
            // Fewer than 10 characters is rejected, the same bound at which cardTextChange enables
            // the button.
            if(et_card.getText().toString().length()<10){
                ToastUtil.showToast(this,"银行卡号格式不正确，请核实");
            }else{
                getBankCandInfo();
            }
        }else if(page_index ==2){
            // The wait dialog shows on every page-2 tap, and cancelDialog in authBankCand's
            // callbacks closes it.
            showDg();
            if(!isAuthCard){
                isAuthCard =true;
                authBankCand();
            }
        }

    }
    @Click(R.id.tv_bank)
    void chooseBank() {
        // The keyboard is closed so the bottom picker is not hidden behind it.
        Util.closeKeyBoard(this, et_tel);
        openMenu(getWindow().getDecorView());
    }

    /**
     * Maps each name in a fixed list to a short code by exact string match; a name outside the
     * list, for example one chosen from the wheel but not listed here, yields "" and that empty
     * code is sent to saveBankCard.
     */
    private String getBankAbb(String bankName){
        String logoStr = "";
        if(bankName.equals("中国工商银行")){
            logoStr = "ICBC";
        }else if(bankName.equals("上海浦东发展银行")){
            logoStr = "SPDB";
        }else if(bankName.equals("平安银行")){
            logoStr = "PAB";
        }else if(bankName.equals("天津银行")){
            logoStr = "TJCB";
        }else if(bankName.equals("中国邮政储蓄银行")){
            logoStr = "PSBC";
        }else if(bankName.equals("中信银行")){
            logoStr = "CITIC";
        }else if(bankName.equals("中国建设银行")){
            logoStr = "CCB";
        }else if(bankName.equals("交通银行")){
            logoStr = "BOCOM";
        }else if(bankName.equals("中国光大银行")){
            logoStr = "CEB";
        }else if(bankName.equals("中国民生银行")){
            logoStr = "CMBC";
        }else if(bankName.equals("中国银行")){
            logoStr = "BOC";
        }else if(bankName.equals("招商银行")){
            logoStr = "CMB";
        }else if(bankName.equals("广东发展银行")){
            logoStr = "GDB";
        }else if(bankName.equals("华夏银行")){
            logoStr = "HXBC";
        }else if(bankName.equals("兴业银行")){
            logoStr = "CIB";
        }else if(bankName.equals("中国农业银行")){
            logoStr = "ABC";
        }else if(bankName.equals("上海银行")){
            logoStr = "BOS";
        }else if(bankName.equals("宁波银行")){
            logoStr = "NBCB";
        }else if(bankName.equals("南京银行")){
            logoStr = "NJCB";
        }
        return logoStr;
    }


    /**
     * Final step on page 3: sends every collected value, and on success stores the new card
     * locally.
     */
    private void addBankCard() {
        String card = et_card.getText().toString().trim();
        String phone = et_tel.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // bankTypeStr must be non-null here. It is set by the card lookup or by the picker's OK.
        // Only "储蓄卡" maps to "0"; any other text maps to "1".
        if(bankTypeStr.equals("储蓄卡")){
             type = "0";
        }else{
             type = "1";
        }
        // The code must be exactly 6 characters after trim; codeTextChange enables the button at 6
        // or more, so a 7-character entry reaches here and only gets this toast.
        if(code.length()!=6){
            ToastUtil.showToast(this,"验证码长度不够");
        }else{
            // Besides the form fields this sends the bank abbreviation, the mapped type and the
            // token and externalRefNumber kept from the SMS step.
            ApiUtil.getInstance().saveBankCard("", App.userInfo.userId, phone, code, bankNameStr,
                    getBankAbb(bankNameStr), type, card,token,externalRefNumber, new ResultResponse<ServerData>() {
                @Override
                public void successBack(ServerData s) {
                    if (s != null) {
                        // A non-zero result shows the server message and leaves the user on page 3
                        // to retry.
                        if(s.result!=0){
                            showSureDiglog(AddBankCardActivity.this, s.msg);
                        }else{
                            // payCardFlag is set to "1" and the user info is persisted at once, so
                            // the bound state survives this screen.
                            App.userInfo.payCardFlag= "1";
                            MyShareprefrence.saveUserInfo(App.userInfo);
                            // The new card's id is the server's data string; companyType is always
                            // "1", and the bean is stored through both save methods.
                            BankCardBean bankCardBean = new BankCardBean();
                            bankCardBean.id = s.data;
                            bankCardBean.bankName=bankNameStr;
                            bankCardBean.cardNo= et_card.getText().toString().trim();
                            bankCardBean.cardType=type;
                            bankCardBean.companyType="1";
                            MyShareprefrence.saveBankCardS(bankCardBean);
                            MyShareprefrence.saveBankCard(bankCardBean);
                            ToastUtil.showToast(AddBankCardActivity.this, "绑卡成功！");
                            // With epwdFlag "0" another screen is started and isAuth set, so
                            // onPause will finish this one; any other value finishes immediately.
                            if(App.userInfo.epwdFlag.equals("0")){
                                startAuth(AddBankCardActivity.this,2);
                                isAuth = true;
                            }else{
                                finish();
                            }
                        }
                    }
                }
                @Override
                public void errorBack(ErrorBean bean) {
                    showSureDiglog(AddBankCardActivity.this, bean.getMsg());
                }
            });
        }

    }

    /**
     * The tv_code tap goes straight to authBankCand without the isAuthCard check that addClick
     * uses.
     */
    private void sendSms() {
        authBankCand();
    }
    /**
     * Requests the SMS code for the card and phone; its success advances page 2 to page 3 and
     * starts the resend countdown.
     */
    private void authBankCand(){
        String card = et_card.getText().toString().trim();
        String phone = et_tel.getText().toString().trim();
        ApiUtil.getInstance().authBankCard(String.valueOf(App.userInfo.userId),App.userInfo.name,card, phone, new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData s) {
                // Both callbacks first clear the pending flag and close the dialog, so a failed
                // request can be retried.
                isAuthCard = false;
                cancelDialog();
                if(s!=null){
                    try {
                        if (s.result == 0) {
                            startCountdown(tv_code);
                            // Example: the first request on page 2 raises page_index to 3; a
                            // resend from page 3 leaves it at 3 and only restarts the countdown.
                            if (page_index!=3) {
                                page_index++;
                                switchViews(page_index);
                            }
                            // data is parsed after the page has moved; if parsing throws, the
                            // catch keeps the page change and token and externalRefNumber keep
                            // their old values.
                            JSONObject j = new JSONObject(s.data);
                            if(j.has("token")){
                                token=j.getString("token");
                            }
                            if(j.has("externalRefNumber")){
                                externalRefNumber=j.getString("externalRefNumber");
                            }
                        }else {
                            showSureDiglog(AddBankCardActivity.this, s.msg);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void errorBack(ErrorBean bean) {
                // A transport error only resets state; the user stays on the same page with no
                // message.
                isAuthCard = false;
                cancelDialog();
            }
        });
    }

    /**
     * Page 1 lookup. On result 0 it moves to page 2. If data is empty or has no bankName, the
     * picker opens so the bank is chosen by hand. errorBack shows the error and leaves the user on
     * page 1. A reply that comes once page 1 has been left, such as that of a second tap, is
     * ignored.
     */
    private void getBankCandInfo(){
        ApiUtil.getInstance().getBankCardInfo(et_card.getText().toString().trim(), new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData s) {
                try {
                    if(s!=null && page_index ==1){
                        if(s.result ==0){
                            page_index++;
                            switchViews(page_index);
                            // After moving to page 2, empty data opens the picker at once so bank
                            // and type are chosen by hand.
                            if(Util.isNullOrEmpty(s.data)){
                                Util.closeKeyBoard(AddBankCardActivity.this, et_tel);
                                openMenu(getWindow().getDecorView());
                            }else{
                                JSONObject j = new JSONObject(s.data);
                                if(j.has("bankName")){
                                    bankNameStr = j.getString("bankName");
                                    tv_bank.setText(bankNameStr);
                                    // Without cardType, bankTypeStr keeps its old value (null at
                                    // first) and tv_type stays empty, so chec2 keeps the button
                                    // off until the picker's OK.
                                    if(j.has("cardType")){
                                        // If cardType is not readable as an int, code stays 0 and
                                        // the card is treated as "储蓄卡"; any non-zero value, such
                                        // as 1, gives "信用卡".
                                        int code = 0;
                                        try {
                                             code = j.getInt("cardType");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        if(code ==0){
                                            bankTypeStr = "储蓄卡";
                                        }else{
                                            bankTypeStr = "信用卡";
                                        }
                                        tv_type.setText(bankTypeStr);
                                    }
                                }else{
                                    Util.closeKeyBoard(AddBankCardActivity.this, et_tel);
                                    openMenu(getWindow().getDecorView());
                                }
                            }
                        }else {
                            showSureDiglog(AddBankCardActivity.this, s.msg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void errorBack(ErrorBean bean) {
                showSureDiglog(AddBankCardActivity.this, bean.getMsg());
            }
        });
    }

    /**
     * Clearing the text fires cardTextChange, which also disables the button.
     */
    @Click(R.id.iv_close)
    void clickClose1() {
        et_card.setText("");
        iv_close.setVisibility(View.GONE);
    }

    /**
     * Shows the bank_tel string resource in the same confirm dialog used for errors.
     */
    @Click(R.id.iv_i)
    void clickI() {
        showSureDiglog(this, getResources().getString(R.string.bank_tel));
    }

    @Click(R.id.tv_code)
    void clickCode() {
        sendSms();
    }

    /**
     * Example: 9 characters keep the button off and the 10th enables it; an empty field also hides
     * the clear icon.
     */
    @AfterTextChange(R.id.et_card)
    void cardTextChange() {
        if (!et_card.getText().toString().equals("")) {
            iv_close.setVisibility(View.VISIBLE);
            if(et_card.getText().toString().length()>9){
                btn_ok.setEnabled(true);
            }else{
                btn_ok.setEnabled(false);
            }
        } else {
            iv_close.setVisibility(View.GONE);
            btn_ok.setEnabled(false);
        }
    }

    @AfterTextChange(R.id.et_tel)
    void telTextChange() {
      chec2();
    }

    /**
     * Enables the button once the trimmed code has 6 or more characters.
     */
    @AfterTextChange(R.id.et_code)
    void codeTextChange() {
        if(et_code.getText().toString().trim().length()>5){
            btn_ok.setEnabled(true);
        }else{
            btn_ok.setEnabled(false);
        }
    }

    /**
     * Page 2 is ready only with an 11-character trimmed phone and non-empty bank and type labels;
     * for example 11 digits with no type still leave the button off. It also toggles iv_close.
     */
    private void chec2(){
        if(et_tel.getText().toString().trim().length()==11){
            if(tv_bank.getText().toString().equals("")){
                iv_close.setVisibility(View.GONE);
                btn_ok.setEnabled(false);
            }else{
                if(tv_type.getText().toString().equals("")){
                    iv_close.setVisibility(View.GONE);
                    btn_ok.setEnabled(false);
                }else{
                    iv_close.setVisibility(View.VISIBLE);
                    btn_ok.setEnabled(true);
                }
            }
        }else{
            iv_close.setVisibility(View.GONE);
            btn_ok.setEnabled(false);
        }
    }

    /**
     * Every case disables the button, so the watchers on the new page must turn it back on; values
     * outside 1 to 3 change nothing.
     */
    private void switchViews(int page_index) {
        switch (page_index) {
            case 1:
                btn_ok.setText("下一步");
                btn_ok.setEnabled(false);
                ll_1.setVisibility(View.VISIBLE);
                ll_2.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                break;
            case 2:
                btn_ok.setText("下一步");
                btn_ok.setEnabled(false);
                ll_2.setVisibility(View.VISIBLE);
                ll_1.setVisibility(View.GONE);
                ll_3.setVisibility(View.GONE);
                break;
            case 3:
                btn_ok.setText("完成");
                btn_ok.setEnabled(false);
                ll_3.setVisibility(View.VISIBLE);
                ll_1.setVisibility(View.GONE);
                ll_2.setVisibility(View.GONE);
                break;
        }
    }

    private void openMenu(View v) {
        // A new window is built on every call, with its wheels on "中国银行" and "储蓄卡". Only its
        // OK changes bankNameStr and bankTypeStr, so a picker closed without OK keeps the values
        // from the card lookup.
        PopupWindow menu = new MenuPopupWindow(this);
        menu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * An inner class, so its OK handler writes the activity's fields and views and calls chec2
     * directly.
     */
    public class MenuPopupWindow extends PopupWindow {

        private View view_menu;
        private TextView tv_cancel;
        private TextView tv_ok;
        public WheelView wv_bank_name;
        public WheelView wv_bank_type;

        /**
         * Filled by initData and kept by the adapters, so they must exist before the adapters are
         * built.
         */
        ArrayList<String> banklist = null;
        ArrayList<String> banktype = null;
        BankListAdapter ap_banklist;
        BankTypeAdapter ap_banktype;
        // The wheels' choice; OK copies it to bankNameStr and bankTypeStr.
        String bankName, bankType;

        public MenuPopupWindow(Context mContext) {
            super(mContext);
            // Inflating with a null root drops the layout root's own size; setWidth and setHeight
            // below set the window size instead.
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view_menu = inflater.inflate(R.layout.popwindow_bank_add, null);
            tv_cancel = (TextView) view_menu.findViewById(R.id.tv_cancel);
            tv_ok = (TextView) view_menu.findViewById(R.id.tv_ok);

            wv_bank_name = (WheelView) view_menu.findViewById(R.id.wv_bank_name);
            wv_bank_type = (WheelView) view_menu.findViewById(R.id.wv_bank_type);
            initData();
            ap_banklist = new BankListAdapter(AddBankCardActivity.this, banklist);
            // Each wheel shows five rows at a time.
            wv_bank_name.setVisibleItems(5);
            wv_bank_name.setViewAdapter(ap_banklist);
            // Index 2 and the hard-coded bankName below are set separately, so item 2 of
            // R.array.banks must be that same name or the choice and the wheel disagree until the
            // wheel moves.
            wv_bank_name.setCurrentItem(2);
            bankName = "中国银行";

            ap_banktype = new BankTypeAdapter(AddBankCardActivity.this, banktype);
            wv_bank_type.setVisibleItems(5);
            wv_bank_type.setViewAdapter(ap_banktype);
            // Index 0 and the literal type below are set separately, so item 0 of R.array.banktype
            // must be that same text.
            wv_bank_type.setCurrentItem(0);
            bankType = "储蓄卡";
            wv_bank_name.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                   // Keeps the choice in step with the wheel while it scrolls. The fields and the
                   // labels on the page change only on OK.
                   bankName= ap_banklist.getItemText(wheel.getCurrentItem()).toString();
                }
            });
            wv_bank_type.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    bankType= ap_banktype.getItemText(wheel.getCurrentItem()).toString();
                }
            });
            // Both scroll events recolor the name wheel's rows so that the row under the selection
            // reads darker than the rest.
            wv_bank_name.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                    String currentText = ap_banklist.getItemText(wheel.getCurrentItem()).toString();
                    setTextviewColor(currentText, ap_banklist);
                }
                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = ap_banklist.getItemText(wheel.getCurrentItem()).toString();
                    setTextviewColor(currentText, ap_banklist);
                }
            });
            wv_bank_type.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                    String currentText = ap_banktype.getItemText(wheel.getCurrentItem()).toString();
                    setTextviewColors(currentText, ap_banktype);
                }
                @Override
                public void onScrollingFinished(WheelView wheel) {
                    String currentText = ap_banktype.getItemText(wheel.getCurrentItem()).toString();
                    setTextviewColors(currentText, ap_banktype);
                }
            });


            setContentView(view_menu);
            // 设置弹出窗体的宽
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置弹出窗体可获取焦点
            setFocusable(true);
            // 设置弹出窗体动画效果
            setAnimationStyle(R.style.popwindow);
            // 实例化一个ColorDrawable颜色为半透明
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            setBackgroundDrawable(dw);
            // A tap on the popup's own root view and Cancel share this listener, so both close it
            // without touching the chosen values.
            view_menu.setOnClickListener(dismissClickListener);
            tv_cancel.setOnClickListener(dismissClickListener);
            tv_ok.setOnClickListener(okClickListener);

        }

        private View.OnClickListener dismissClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        };

        /**
         * Copies the wheel choice into the fields and onto the page, then rechecks so the button
         * can become enabled.
         */
        private View.OnClickListener okClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing first is harmless because bankName and bankType are fields of this
                // window and still hold the wheel's choice.
                dismiss();
                bankNameStr = bankName;
                bankTypeStr = bankType;
                tv_bank.setText(bankNameStr);
                tv_type.setText(bankTypeStr);
                // If the phone already has 11 characters, this enables the button right after the
                // choice.
                chec2();
            }
        };

        /**
         * Colors rows by text equality with the current item: matching rows get #333333, the
         * others #999999, so two rows with the same text would both be dark.
         */
        public void setTextviewColor(String curriteItemText, BankListAdapter adapter) {
            ArrayList<View> arrayList = adapter.getTestViews();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                TextView textvew = (TextView) arrayList.get(i);
                String currentText = textvew.getText().toString();
                if (curriteItemText.equals(currentText)) {
                    textvew.setTextColor(Color.parseColor("#333333"));
                } else {
                    textvew.setTextColor(Color.parseColor("#999999"));
                }
            }
        }
        /**
         * Same coloring as setTextviewColor, applied to the type wheel's cached row views.
         */
        public void setTextviewColors(String curriteItemText, BankTypeAdapter adapter) {
            ArrayList<View> arrayList = adapter.getTestViews();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                TextView textvew = (TextView) arrayList.get(i);
                String currentText = textvew.getText().toString();
                if (curriteItemText.equals(currentText)) {
                    textvew.setTextColor(Color.parseColor("#333333"));
                } else {
                    textvew.setTextColor(Color.parseColor("#999999"));
                }
            }
        }

        /**
         * Copies the first 15 bank names and the first 2 types; both arrays must hold at least
         * that many entries or indexing throws, and any later entries are never shown.
         */
        private void initData() {
            String[] name = getResources().getStringArray(R.array.banks);
            String[] type = getResources().getStringArray(R.array.banktype);
            banklist = new ArrayList<String>();
            banktype = new ArrayList<String>();
            for (int i = 0; i < 15; i++) {
                banklist.add(name[i]);
            }
            for (int i = 0; i < 2; i++) {
                banktype.add(type[i]);
            }

        }

        /**
         * Feeds the type wheel from list, drawing each row in item_wheel_banktype with its text in
         * tempValue.
         */
        private class BankTypeAdapter extends AbstractWheelTextAdapter {
            ArrayList<String> list;

            protected BankTypeAdapter(Context context, ArrayList<String> list) {
                super(context, R.layout.item_wheel_banktype, 0, 0, 15, 15);
                this.list = list;
                setItemTextResource(R.id.tempValue);
            }

            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                return super.getItem(index, cachedView, parent);
            }

            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                // Appending "" turns the entry into a String, so a null entry shows as "null".
                return list.get(index) + "";
            }

        }

        /**
         * Same as BankTypeAdapter, but for bank names with the item_wheel_bankname layout.
         */
        private class BankListAdapter extends AbstractWheelTextAdapter {
            ArrayList<String> list;

            // Constructors
            protected BankListAdapter(Context context, ArrayList<String> list) {
                super(context, R.layout.item_wheel_bankname, 0, 2, 15, 15);
                this.list = list;
                setItemTextResource(R.id.tempValue);
            }

            @Override
            public View getItem(int index, View cachedView, ViewGroup parent) {
                return super.getItem(index, cachedView, parent);
            }

            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return list.get(index) + "";
            }

        }
    }


    /**
     * Pausing after the save has started the auth screen finishes this activity, so going back
     * from that screen skips the form.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isAuth) {
            isAuth = false;
            finish();
        }
    }
}
