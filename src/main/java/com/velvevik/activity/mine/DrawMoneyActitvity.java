/*
 * Withdraws money from the user's available balance to a chosen bank card. initView shows the
 * available and fee-free amounts from App.userInfo, and onResume reloads the selected card into
 * bankCardBean and refreshes the card views each time the screen comes back. A TextWatcher keeps
 * the typed amount to two decimals, caps it at the available balance and recomputes the fee in
 * toChange. The OK button opens a password dialog whose listener validates the trade code and only
 * then posts the withdrawal. On result 0 the result screen opens with the amount and a card label.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.BankCardBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.common.AppCommon;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.velvevik.view.dialog.ValidateUtilDialog;
import com.yp.yprich.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_drawmoney)
public class DrawMoneyActitvity extends BaseActivity{


	@ViewById(R.id.btn_ok)
	Button btn_ok;
	@ViewById(R.id.tv_choose)
	TextView tv_choose;
	@ViewById(R.id.tv_money)
	TextView tv_money;

	@ViewById(R.id.ll_card)
	LinearLayout ll_card;

	@ViewById(R.id.tv_bank_name)
	TextView tv_bank_name;
	@ViewById(R.id.iv_bank_logo)
	ImageView iv_bank_logo;
	@ViewById(R.id.tv_bank_card)
	TextView tv_bank_card;

	@ViewById(R.id.et_money)
	EditText et_money;

	@ViewById(R.id.tv_money1)
	TextView tv_money1;

	@ViewById(R.id.tv_poundage)
	TextView tv_poundage;

	/**
	 * Selected card, or null when none is chosen; setData and afterTextChanged keep the OK button
	 * disabled while it is null.
	 */
	private BankCardBean bankCardBean;

	/**
	 * handingDou is the fee last computed by toChange and shown in tv_poundage; priceDou is the
	 * available balance that caps the typed amount.
	 */
	private double handingDou=0,priceDou=0;
	/**
	 * For amounts of 100 or more, only the part above this value is charged the percentage fee.
	 */
	double exemptDou=0;

	ValidateUtilDialog dialog;

	/**
	 * Amount fixed when OK passes the minimum check; the withdrawal request and the result screen
	 * use it rather than the live field text.
	 */
	String money;
	@AfterViews
	void initView(){
		initTitle();
		setTitles("转出");
		showRightText("免额转出");
		et_money.addTextChangedListener(textWatcher);
		priceDou = App.userInfo.availableMoney;
		exemptDou = App.userInfo.freeFeeMoney;

		tv_money.setText(getString(R.string.china_money)+" "+ Util.doubleFormat(priceDou,3));
		tv_money1.setText(getString(R.string.china_money) + " " + Util.doubleFormat(exemptDou,3));

	}

	@Click(R.id.tv_right)
	void rightClick(){

		showSureDiglog(DrawMoneyActitvity.this,getResources().getString(R.string.exemptdou));

	}


	@Click(R.id.main)
	void clickMain(){
		Util.closeKeyBoard(this, et_money);

	}
	String tpwd;
	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so coming back from the card list refreshes bankCardBean and the
		// card views.
		MyShareprefrence.initBankCard();
		bankCardBean = App.backCard;
		setData();

	}

	/**
	 * Holds the full card number only briefly: setData cuts it to its last four characters, which
	 * the result screen label then uses.
	 */
	String cardNo = "";

	private void setData(){

		try{
			if(bankCardBean!=null){
				tv_choose.setVisibility(View.GONE);
			LogUtil.e("alder test tixian == "+bankCardBean.toString());
			tv_bank_name.setText(String.valueOf(bankCardBean.bankName));
			iv_bank_logo.setBackground(null);
			setBankLogo(iv_bank_logo, bankCardBean.bankName);
			cardNo = bankCardBean.getCardNo();
			if(!Util.isNullOrEmpty(cardNo)){
				// Keeps only the last four characters, e.g. "...12345678" becomes "5678".
				cardNo = cardNo.substring(cardNo.length() - 4);
				tv_bank_card.setText(cardNo);
				ll_card.setVisibility(View.VISIBLE);
			}

			// The OK button needs both a card and a non-empty amount; the watcher applies the same
			// rule while typing.
			if(!Util.isNullOrEmpty(et_money.getText().toString().trim())){
				btn_ok.setEnabled(true);
			}else{
				
				btn_ok.setEnabled(false);				
			}
			}else{
				tv_choose.setVisibility(View.VISIBLE);
				
				btn_ok.setEnabled(false);
				ll_card.setVisibility(View.INVISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Click(R.id.ll_bank)
	void clickBank(){
		Bundle b=new Bundle();
		// Opens the card list with bank_type set to the withdrawal value; onResume reloads the
		// card when this screen returns.
		b.putInt("bank_type", AppCommon.Bank.drawmoney);
		startAc(b,BankCardActivity_.class);
	}
	@Click(R.id.btn_ok)
	void clickOk(){
		final String m = et_money.getText().toString().trim();

		if(bankCardBean==null||bankCardBean.equals("")){
			ToastUtil.showToast(DrawMoneyActitvity.this, "银行卡不能为空");
			return;
		}

		Double d = Double.parseDouble(m);

		// Amounts below 10 only show a message; the password dialog is created only for 10 or
		// more.
		if(d<10d){
			ToastUtil.showToast(DrawMoneyActitvity.this, "提现金额不能小于10");

		}else{
			money = m;
			// The listener receives the entered password, shows the progress indicator and starts
			// validation; the dialog is kept in a field so the network callbacks can close it.
			dialog = new ValidateUtilDialog(this, new ValidateUtilDialog.ValidateListener() {
				@Override
				public void listener(String pwd) {
					showDg();
					validatePayCode(pwd);
				}
			});
		}
	}


	/**
	 * 验证支付密码
	 */
	private void validatePayCode(String pwd){

		String userId = String.valueOf(App.userInfo.userId);

		// The withdrawal request is sent only after the password is accepted; either failure
		// closes both dialogs and shows the error.
		ApiUtil.getInstance().validateTradeCode(userId, pwd, new ResultResponse<String>() {
			@Override
			public void successBack(String s) {

				// Runs only after the password is accepted, using the card id and the amount saved
				// in money at OK time.
				ApiUtil.getInstance().drawMoney(App.userInfo.userId, bankCardBean.id, money,
						new ResultResponse<ServerData>() {
							@Override
							public void successBack(ServerData s) {
								cancelDialog();
								dialog.cancelPayDialog();
								if(s!=null){
									try{
										// Result 0 means success: the result screen gets the
										// amount and a label of bank name plus the last four card
										// characters, and this screen finishes; any other result
										// shows the server message.
										if(s.result==0){
											Bundle b=new Bundle();
											b.putString("money", money);
											b.putString("card", bankCardBean.bankName+"  尾号"+cardNo);
											startAc(b,DrawResultActivity_.class);
											finish();
										}else{
											showSureDiglog(DrawMoneyActitvity.this, s.msg);
										}
									}catch (Exception e){
										e.printStackTrace();
									}
								}


							}

							@Override
							public void errorBack(ErrorBean bean) {
								cancelDialog();
								dialog.cancelPayDialog();
								showSureDiglog(DrawMoneyActitvity.this, bean.getMsg());
							}
						});
			}

			@Override
			public void errorBack(ErrorBean bean) {
				cancelDialog();
				dialog.cancelPayDialog();
				LogUtil.e(String.valueOf(bean));
				if(bean!=null){
					try{
						showSureDiglog(DrawMoneyActitvity.this, bean.getMsg());
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		});
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// 判断小数点后只能输入两位
			if (s.toString().trim().substring(0).equals(".")) {

				// A lone "." becomes "0." with the cursor placed after the dot.
				s = "0" + s;

				et_money.setText(s);

				et_money.setSelection(2);

			}

			// A leading zero may only be followed by a dot: "05" is cut back to "0" and the
			// remaining checks are skipped.
			if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {

				if (!s.toString().substring(1, 2).equals(".")) {

					et_money.setText(s.subSequence(0, 1));

					et_money.setSelection(1);

					return;

				}

			}

			if (s.toString().contains(".")) {

				// More than two digits after the dot are cut: "12.345" has three digits after
				// index 2, so it becomes "12.34".
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {

					s = s.toString()
							.subSequence(0, s.toString().indexOf(".") + 3);

					et_money.setText(s);

					et_money.setSelection(s.length());

				}

			}


		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// Reads the field rather than s, so it sees any correction made in onTextChanged;
			// empty text is treated as 0, which gives a fee of 0.
			String te = et_money.getText().toString().trim();

			if (Util.isNullOrEmpty(te)) {
				te = "0";
				btn_ok.setEnabled(false);
			} else {

				if(bankCardBean!=null){
					btn_ok.setEnabled(true);
				}else{
					btn_ok.setEnabled(false);
				}
			}
			// toChange throws when the text cannot be parsed; if the cause is a second dot, e.g.
			// "1.2.", the last character is removed, giving "1.2".
			try {

				toChange(te);
			} catch (Exception e) {
				if (containstr(te)) {
					String b = te.substring(0, te.length() - 1);
					et_money.setText(b);
					et_money.setSelection(b.length());

				}
				e.printStackTrace();
			}

		}
	};

	/**
	 * The typed amount is formatted to two decimals before comparison. Above the available balance
	 * the field is reset to that balance, and the setText call runs the watcher again, which
	 * computes the fee for the capped amount.
	 */
	private void toChange(String te){
		double d= Double.parseDouble(Util.doubleFormat(Double.parseDouble(te),2).toString());

		priceDou= Double.parseDouble(Util.doubleFormat(priceDou,3).toString());

		if(d>priceDou){

			String moneyStr = ""+priceDou;
			et_money.setText(moneyStr);
			et_money.setSelection(moneyStr.length());
			if(priceDou<10)
				handingDou=0;
			tv_poundage.setText(String.valueOf(Util.doubleFormat(handingDou,2)));
			return;
		}

		// Below 10 there is no fee, from 10 to under 100 a flat 2, from 100 up 0.5% of the part
		// above exemptDou; e.g. 500 with 0 exempt gives 2.5, and 150 with 100 exempt gives 0.25.
		if(d<100){

			if(d>=10){
				handingDou=2;
			}else{
				handingDou=0;
			}
		}else{
			if(d>exemptDou){
				handingDou=(d-exemptDou)*0.005;
			}else{
				handingDou=0;
			}
		}

		// Any nonzero fee is at least 1, so the 0.25 above becomes 1.
		if(handingDou!=0&&handingDou<1){
			handingDou=1;
		}

		if(d<10){
			handingDou=0;
		}

		tv_poundage.setText(String.valueOf(Util.doubleFormat(handingDou,2)));
	}

	/**
	 * Returns true only when str contains exactly two dots; used to undo the keystroke that added
	 * a second dot.
	 */
	public boolean containstr(String str) {

		boolean flag = false;
		int count = 0;


		for (int i = 0; i < str.length(); i++) {

			if ( (str.charAt(i) + "").equals(".")) {

				count = count + 1;

			}

		}

		if (count == 2)

			flag = true;

		return flag;

	}

}
