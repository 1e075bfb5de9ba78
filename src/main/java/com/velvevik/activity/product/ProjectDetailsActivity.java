/*
 * Shows one investment project, either a regular one or a transfer as chosen by the tagProjectType
 * extra, and lets a logged-in user enter an amount and pay for it. initUiData reads the BillData
 * passed in the intent and starts getProjectDetail, which fills the project labels and then loads
 * the user's balance into balanceBean. onResume refreshes that balance and the user's profile
 * flags. Once the field's watcher is attached, each edit of the amount updates the estimated
 * return and the red-packet and voucher split in the bottom bar, and clamps the amount to the
 * balance and the remaining amount. Tapping invest checks the status and amount, then the trade
 * password dialog leads through validatePayCode to generateOrder. Many handlers read the shared
 * data, billDetailBean and balanceBean fields, which stay null until their sources arrive.
 */
package com.velvevik.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.MainActivity_;
import com.velvevik.activity.mine.LoginActivity_;
import com.velvevik.activity.mine.PayKQActivity_;
import com.velvevik.activity.mine.PayOrderActivity_;
import com.velvevik.api.URLRoot;
import com.velvevik.bean.BillData;
import com.velvevik.bean.BillDetailBean;
import com.velvevik.bean.ComplexBalanceBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.LogUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.velvevik.view.ExpandCollapseAnimation;
import com.velvevik.view.dialog.ValidateUtilDialog;
import com.yp.yprich.R;

import java.math.BigDecimal;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 项目详情
 */
@EActivity(R.layout.activity_project_details)
public class ProjectDetailsActivity extends BaseActivity {

	@ViewById(R.id.pullview)
	ScrollView pullview;

	@ViewById(R.id.tv_my_all_money)
	TextView tv_my_all_money;

	@ViewById(R.id.tv_my_remind_money)
	TextView tv_my_remind_money;

	@ViewById(R.id.tv_annual_income)
	TextView tv_annual_income;

	@ViewById(R.id.tv_project_duration)
	TextView tv_project_duration;

	@ViewById(R.id.tv_invest_limit)
	TextView tv_invest_limit;

	@ViewById(R.id.tv_remind_amount)
	TextView tv_remind_amount;

	@ViewById(R.id.tv_experience_gold)
	TextView tv_experience_gold;

	@ViewById(R.id.tv_velvevik_amount)
	TextView tv_velvevik_amount;

	@ViewById(R.id.tv_red_packets_amount)
	TextView tv_red_packets_amount;

	@ViewById(R.id.tv_all_money)
	TextView tv_all_money;

	@ViewById(R.id.tv_experience_gold_bottom)
	TextView tv_experience_gold_bottom;

	@ViewById(R.id.tv_red_packet_bottom)
	TextView tv_red_packet_bottom;

	@ViewById(R.id.tv_velvevik_bottom)
	TextView tv_velvevik_bottom;

	@ViewById(R.id.tv_estimate_money)
	TextView tv_estimate_money;

	@ViewById(R.id.tv_invest_now)
	TextView tv_invest_now;

	@ViewById(R.id.tv_product_details)
	TextView tv_product_details;

	@ViewById(R.id.tv_invest_records)
	TextView tv_invest_records;

	@ViewById(R.id.tv_customer_service)
	TextView tv_customer_service;

	@ViewById(R.id.et_invest_money)
	EditText et_money;

	@ViewById(R.id.tv_my_remind_money_instesad)
	TextView tv_my_remind_money_instesad;

	@ViewById(R.id.tv_details_title)
	TextView tv_details_title;

	@ViewById(R.id.ll_cfca)
	LinearLayout ll_cfca;

	@ViewById(R.id.ll_all)
	LinearLayout ll_all;

	/**
	 * Opens the protocol screen, passing the project type, only for types "2", "3" and "4". Before
	 * the details arrive, or for any other type, the tap does nothing.
	 */
	@Click(R.id.ll_cfca)
	void clickCfca(){
		if (billDetailBean != null && billDetailBean.getProjectType() !=null && !"".equals(billDetailBean.getProjectType())) {
			String type = billDetailBean.getProjectType();
			if (type != null && !"".equals(type) && ("3".equals(type) || "2".equals(type) ||  "4".equals(type))) {
				Bundle bundle = new Bundle();
				bundle.putString("projectType", billDetailBean.getProjectType());
				startAc(bundle, CFCAProtocolsActivity_.class);
			}
		}
	}

	/**
	 * Tapping the outer layout hides the soft keyboard opened for the amount field.
	 */
	@Click(R.id.ll_all)
	void clickAllLinnear() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_money.getWindowToken(), 0);
	}

	@ViewById(R.id.tv_money_bottom)
	TextView tv_money_bottom;

	@ViewById(R.id.ll_details)
	LinearLayout ll_details;

	@ViewById(R.id.ll_hide)
	LinearLayout ll_hide;

	@ViewById(R.id.ll_mycount)
	LinearLayout ll_mycount;

	/**
	 * Shows the details block. The animation is rebuilt on each tap and runs with zero duration,
	 * so the swap done in its end listener happens at once.
	 */
	@Click(R.id.tv_my_remind_money)
	void clickRemindMoney() {
		initExpandAnim();
		ll_details.startAnimation(expandAnim);
	}

	/**
	 * Hides the details block again the same way; see initCollapseAnim for which toggle text stays
	 * visible.
	 */
	@Click(R.id.tv_my_remind_money_instesad)
	void clickRemindMoneyInstead() {
		initCollapseAnim();
		ll_details.startAnimation(collapseAnim);
	}

	/**
	 * Passes the project id as a string together with tagProjectType, the same two extras the
	 * records screen receives.
	 */
	@Click(R.id.tv_product_details)
	void clickProductDetails() {
		Bundle bundle = new Bundle();
		bundle.putString("projectId", String.valueOf(projectId));
		bundle.putInt("tagProjectType", tagProjectType);
		startAc(bundle, ProductDetailsActivity_.class);
	}

	@Click(R.id.tv_invest_records)
	void clickInvestRecords() {
		Bundle bundle = new Bundle();
		bundle.putString("projectId", String.valueOf(projectId));
		bundle.putInt("tagProjectType", tagProjectType);
		startAc(bundle, ProductInvestListActivity_.class);
	}

	/**
	 * Sets static state on MainActivity_, putting status to 2 and checking its rbtn_call button,
	 * then closes this screen so the main screen shows with that selection.
	 */
	@Click(R.id.tv_customer_service)
	void clickCustomerService() {
		MainActivity_.status = 2;
		MainActivity_.rbtn_call.setChecked(true);
		finish();
	}

	/**
	 * Places the order. A result of 0 closes the pay dialog, finishes this screen and opens
	 * PayOrderActivity_; the new screen still starts because finish only schedules the close. Any
	 * other result keeps this screen and shows the server's message. A network error shows a
	 * generic busy toast. The pay dialog is closed on every path.
	 */
	private void generateOrder(String userId, String borrowId, String price,
			String couponMoney, String flag) {
		ApiUtil.getInstance().generateOrder(userId, borrowId, price,
				couponMoney, flag, new ResultResponse<String>() {
					@Override
					public void successBack(String response) {
						LogUtil.e("sunny test generateOrder...."+response);
						ServerData data = JSONObject.parseObject(response,
								ServerData.class);
						if (data.getResult() == 0) {
							ToastUtil.showToast(ProjectDetailsActivity.this,
									"支付成功");
							dialog.cancelPayDialog();
							finish();
							startAc(PayOrderActivity_.class);
						} else {
							dialog.cancelPayDialog();
							ToastUtil.showToast(ProjectDetailsActivity.this,
									data.getMsg());
						}
					}

					@Override
					public void errorBack(ErrorBean bean) {
						ToastUtil.showToast(ProjectDetailsActivity.this,
								"服务器繁忙，请稍后");
						dialog.cancelPayDialog();
					}
				});
	}

	/**
	 * Checks the trade password for the logged-in user before any order is placed. Only a
	 * successful check reaches generateOrder. A failed check closes the pay dialog and shows the
	 * server's message in a confirmation dialog instead of a toast.
	 */
	private void validatePayCode(String pwd) {
		final String userId = String.valueOf(App.userInfo.userId);
		ApiUtil.getInstance().validateTradeCode(userId, pwd,
				new ResultResponse<String>() {
					@Override
					public void successBack(String response) {
						// Flag "1" orders a regular project and "2" a transfer. The voucher amount
						// sent is the text last shown in tv_velvevik_bottom, so it depends on
						// getBottomValue having run for the current input. If canUseserve is
						// neither "0" nor "1", no order is placed and the pay dialog stays open.
						if (tagProjectType == 0) {
							// 项目不能使用代金券
							if ("0".equals(billDetailBean.getCanUseserve())) {
								generateOrder(userId, String.valueOf(projectId),
										et_money.getText().toString(),
										"0", "1");
								// 项目能使用代金券
							} else if ("1".equals(billDetailBean.getCanUseserve())) {
								generateOrder(userId, String.valueOf(projectId),
										et_money.getText().toString(),
										tv_velvevik_bottom.getText().toString(),"1");
							}
						} else if (tagProjectType == 1) {//转让标
							generateOrder(userId, String.valueOf(projectId),
									et_money.getText().toString(),
									"0", "2");
						}
					}

					@Override
					public void errorBack(ErrorBean bean) {
						LogUtil.e(bean.toString());
						dialog.cancelPayDialog();
						showSureDiglog(ProjectDetailsActivity.this, bean.getMsg());

					}
				});
	}

	/**
	 * 立即投资
	 */
	@Click(R.id.tv_invest_now)
	void clickInvestNow() {
		// Nothing is checked or ordered before the project's details have arrived.
		if (startAuth(ProjectDetailsActivity.this) && billDetailBean != null){
			// The status comes from the BillData passed in the intent, the same value that sets
			// the button's colour in initUiData; only "1" can be bought. The checks run in order:
			// sold out, empty amount, below the lowest price, so only the first failure is shown.
			if (!"1".equals(data.getStatus())) {
				ToastUtil.showToast(ProjectDetailsActivity.this, "该标的已售罄");
			} else if ("".equals(et_money.getText().toString().trim())) {
				ToastUtil.showToast(ProjectDetailsActivity.this, "投资金额不能为空");
			} else if (new BigDecimal(et_money.getText().toString().trim())
					.compareTo(billDetailBean.getLowestPrice()) < 0) {
				ToastUtil.showToast(ProjectDetailsActivity.this,
						"投资金额不能低于起投金额");
			} else {
				// The dialog is kept in a field so the order callbacks can close its pay dialog
				// later. The entered password goes to validatePayCode, and closing the dialog
				// needs no action here.
				dialog = new ValidateUtilDialog(ProjectDetailsActivity.this,
						new ValidateUtilDialog.ValidateListener() {

							@Override
							public void listener(String pwd) {
								// 输入完密码进行生成订单
								validatePayCode(pwd);
							}
						}, new ValidateUtilDialog.CloseListener() {

							@Override
							public void closeListener() {
							}
						});
			}
		}
	}

	@Click(R.id.tv_change_into)
	void moneyChangeInto() {
			// Only for a logged-in user. With both sidFlag and payCardFlag equal to "1",
			// PayKQActivity_ opens; otherwise startAuth is called. Both flags are refreshed by
			// getUserInfo on each onResume.
			if (toLogin()){
				if (App.userInfo.sidFlag.equals("1") && App.userInfo.payCardFlag.equals("1")) {
					startAc(PayKQActivity_.class);
				} else {
					startAuth(ProjectDetailsActivity.this);
				}
			}
	}

	/**
	 * Fills in the smaller of the balance and the remaining amount, rounded down to whole yuan.
	 * For example, a balance of 5230.75 with 10000 remaining gives "5230". A tie uses the balance.
	 * Without a logged-in user it writes "0". Before the details and the balance have arrived it
	 * does nothing.
	 */
	@Click(R.id.tv_all_money)
	void allMoneyClick() {
		if (App.userInfo != null && App.userInfo.userId != 0) {
			if (billDetailBean == null || balanceBean == null) {
				return;
			}
			// The watcher is attached before setText, so the filled amount also passes through the
			// estimate, the bottom bar and the clamping.
			et_money.addTextChangedListener(textWatcher);
			// The remaining amount is the surplus scaled by 10000, as shown on tv_invest_limit.
			BigDecimal surPlusMoney = billDetailBean.getSurplus().multiply(
					new BigDecimal(10000));
			if (balanceBean.getAllMoney().compareTo(surPlusMoney) <= 0) {
				et_money.setText(balanceBean.getAllMoney()
						.setScale(0, BigDecimal.ROUND_DOWN).toString());
			} else {
				et_money.setText(surPlusMoney
						.setScale(0, BigDecimal.ROUND_DOWN).toString());
			}
		} else {
			et_money.setText("0");
		}
	}

	@ViewById(R.id.tv_change_into)
	TextView tv_change_into;

	@ViewById(R.id.tv_red_packet_bottom_title)
	TextView tv_red_packet_bottom_title;

	@ViewById(R.id.tv_velvevik_bottom_title)
	TextView tv_velvevik_bottom_title;

	/**
	 * Both animations are recreated on every toggle tap; these fields only hold the latest one.
	 */
	private Animation expandAnim;
	private Animation collapseAnim;

	/**
	 * Builds the expand animation for ll_details. At its end the first toggle text is removed from
	 * the layout and the second is shown, so the user taps the second text to collapse.
	 */
	private void initExpandAnim() {
		expandAnim = new ExpandCollapseAnimation(ll_details, ExpandCollapseAnimation.EXPAND);
		expandAnim.setDuration(0);
		expandAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				tv_my_remind_money.setVisibility(View.GONE);
				tv_my_remind_money_instesad.setVisibility(View.VISIBLE);
				ll_details.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * At the end, the second toggle text becomes INVISIBLE rather than GONE and keeps its space.
	 * The first text returns, and the details block is removed from the layout.
	 */
	private void initCollapseAnim() {
		collapseAnim = new ExpandCollapseAnimation(ll_details, ExpandCollapseAnimation.COLLAPSE);
		collapseAnim.setDuration(0);
		collapseAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				tv_my_remind_money_instesad.setVisibility(View.INVISIBLE);
				tv_my_remind_money.setVisibility(View.VISIBLE);
				ll_details.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Set by clickInvestNow and read by the order callbacks; it stays null until the first invest
	 * tap that passes all checks.
	 */
	ValidateUtilDialog dialog = null;

	/**
	 * Estimated return of a regular project as apr × capital × deadline / 36500, rounded down to
	 * two decimals. For example, apr 8, capital 10000 and deadline 30 give 2400000 / 36500 =
	 * 65.753..., shown as 65.75. An empty or null capital counts as 0, and a capital above the
	 * balance is replaced by the balance. Any exception, such as unparsable text or a balance that
	 * has not arrived, leaves "0".
	 */
	private String getReturnInvest(String capital) {
		String interest = "0";
		try {
			if (capital == null || "".equals(capital)) {
				capital = "0";
			}
			BigDecimal capitalValua = new BigDecimal(capital);
			// compareTo gives 1 only when the capital exceeds the balance, so an equal amount is
			// kept.
			if (capitalValua.compareTo(balanceBean.getAllMoney()) == 1) {
				capitalValua = balanceBean.getAllMoney();
			}
			BigDecimal year_rate = BigDecimal.ZERO;// 年利率
			BigDecimal deadline = BigDecimal.ZERO;// 投资期限
			if (billDetailBean.getApr() != null) {
				year_rate = billDetailBean.getApr();
			}
			// A deadline of 0 leaves the factor at zero, so the estimate becomes 0.00.
			if (billDetailBean.getDeadline() != 0) {
				deadline = new BigDecimal(billDetailBean.getDeadline());
			}
			interest = year_rate
					.multiply(capitalValua)
					.multiply(deadline)
					.divide(new BigDecimal(36500),
							2, BigDecimal.ROUND_DOWN).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return interest;
	}

	/**
	 * 债转标预估收益
	 */
	private String getTransferInvest(String capital) {
		// Estimated return of a transfer, computed like getReturnInvest but with remainTime in
		// place of the deadline. The capital is capped first by the balance and then by the
		// remaining amount. For example, balance 20000, remaining 5000 and input 8000 use 5000;
		// with apr 10 and remainTime 73 that is 10 × 5000 × 73 / 36500 = 100.00.
		String interest = "0";
		try {
			if (capital == null || "".equals(capital)) {
				capital = "0";
			}
			BigDecimal capitalValua = new BigDecimal(capital);
			BigDecimal limitMoney = billDetailBean.getSurplus().multiply(
					new BigDecimal(10000));
			// >= 1 holds only for a compareTo result of 1, so these caps apply only when the
			// capital is strictly larger.
			if (capitalValua.compareTo(balanceBean.getAllMoney()) >= 1) {
				capitalValua = balanceBean.getAllMoney();
			}
			if (capitalValua.compareTo(limitMoney) >= 1) {
				capitalValua = limitMoney;
			}
			BigDecimal year_rate = BigDecimal.ZERO;// 年利率
			BigDecimal deadline = BigDecimal.ZERO;// 投资期限
			if (billDetailBean.getApr() != null) {
				year_rate = billDetailBean.getApr();
			}
			if (billDetailBean.getRemainTime() != null) {
				deadline = billDetailBean.getRemainTime();
			}
			interest = year_rate.multiply(capitalValua).multiply(deadline)
					.divide(new BigDecimal(36500), 2, BigDecimal.ROUND_DOWN)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return interest;
	}

	/**
	 * Normalises and clamps a transfer amount. Text longer than one character that starts with 0
	 * is reparsed as an integer, so "007" becomes "7".
	 */
	private void limitTransfer(Editable s) {
		try {
			if (s.length() == 0) {

			}
			if (s.length() > 1 && s.charAt(0) == '0') {
				Integer usetMoney = Integer.valueOf(s.toString());
				et_money.setText(usetMoney.toString());
			}
			// Each branch below replaces an input above the smaller of the balance and the
			// remaining amount with that smaller value, rounded down to whole yuan. For example,
			// balance 5000, remaining 8000 and input 6000 take the last branch and give "5000".
			// setText runs the watcher again with the new text, which matches no branch, so it
			// stops there.
			BigDecimal inputMoney = new BigDecimal(s.toString());
			BigDecimal allMoney = balanceBean.getAllMoney();
			BigDecimal limitMoney = billDetailBean.getSurplus().multiply(
					new BigDecimal(10000));
			if (inputMoney.compareTo(allMoney) > 0 && allMoney.compareTo(limitMoney) > 0) {
				et_money.setText(limitMoney
						.setScale(0, BigDecimal.ROUND_DOWN).toString());
			} else if (inputMoney.compareTo(limitMoney) > 0 && limitMoney.compareTo(allMoney) > 0 ) {
				et_money.setText(allMoney.setScale(0, BigDecimal.ROUND_DOWN)
						.toString());
			} else if (allMoney.compareTo(inputMoney) > 0 && inputMoney.compareTo(limitMoney) > 0 ) {
				et_money.setText(limitMoney.setScale(0, BigDecimal.ROUND_DOWN)
						.toString());
			} else if (limitMoney.compareTo(inputMoney) > 0 && inputMoney.compareTo(allMoney) > 0 ) {
				et_money.setText(allMoney.setScale(0, BigDecimal.ROUND_DOWN)
						.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 判断金额，最大个数只能为总额度数
	private void limitEditMoney(Editable s) {
		// Same leading-zero and clamping rules as limitTransfer, used for regular projects. An
		// empty field also hides the bottom summary; parsing the empty text then throws, and the
		// catch ends the call.
		try {
			if (s.length() == 0) {
				if (ll_mycount.getVisibility() == View.VISIBLE)
					ll_mycount.setVisibility(View.INVISIBLE);
			}
			if (s.length() > 1 && s.charAt(0) == '0') {
				Integer usetMoney = Integer.valueOf(s.toString());
				et_money.setText(usetMoney.toString());
			}

			BigDecimal inputMoney = new BigDecimal(s.toString());
			BigDecimal allMoney = balanceBean.getAllMoney();
			BigDecimal limitMoney = billDetailBean.getSurplus().multiply(
					new BigDecimal(10000));
			if (inputMoney.compareTo(allMoney) > 0 && allMoney.compareTo(limitMoney) > 0) {
				et_money.setText(limitMoney
						.setScale(0, BigDecimal.ROUND_DOWN).toString());
			} else if (inputMoney.compareTo(limitMoney) > 0 && limitMoney.compareTo(allMoney) > 0 ) {
				et_money.setText(allMoney.setScale(0, BigDecimal.ROUND_DOWN)
						.toString());
			} else if (allMoney.compareTo(inputMoney) > 0 && inputMoney.compareTo(limitMoney) > 0 ) {
				et_money.setText(limitMoney.setScale(0, BigDecimal.ROUND_DOWN)
						.toString());
			} else if (limitMoney.compareTo(inputMoney) > 0 && inputMoney.compareTo(allMoney) > 0 ) {
				et_money.setText(allMoney.setScale(0, BigDecimal.ROUND_DOWN)
						.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 获得抵扣的印票
	private BigDecimal getRestCuopon(BigDecimal money) {
		// Voucher deduction for an amount: money / rebate rounded down to a whole number, capped
		// at the user's voucher balance. For example, 5000 with rebate 100 gives 50, cut to 30 if
		// only 30 are held. A null rebate divides by zero; the exception is caught and ZERO is
		// returned.
		BigDecimal couponValue = BigDecimal.ZERO;
		try {
			BigDecimal rebate = BigDecimal.ZERO;
			if (billDetailBean.getRebate() != null) {
				rebate = billDetailBean.getRebate();
			}
			couponValue = money.divide(rebate, 0, BigDecimal.ROUND_DOWN);
			if (couponValue.compareTo(balanceBean.getVelveVik()) > 0) {
				couponValue = balanceBean.getVelveVik();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponValue;
	}

	/**
	 * 获得个人的总的资金，红包和印票，设置底部的融安币
	 */
	private void getBottomValue(String money) {
		// Fills the bottom bar for the entered amount, and transfers hide it. Otherwise redFlag
		// (null counts as 0) and canUseserve, both from the intent's BillData, pick one of four
		// cases. Values other than 0 and 1 match none and leave the bar as it was. The voucher
		// value shown here is what validatePayCode later sends with the order.
		try {
			if (money == null || "".equals(money))
				money = "0";
			if (tagProjectType == 1) {// 债转标
				if (ll_mycount.getVisibility() == View.VISIBLE)
					ll_mycount.setVisibility(View.INVISIBLE);
			} else {
				BigDecimal inputMoney = new BigDecimal(money);// 输入的融安币
				BigDecimal packetMoney = balanceBean.getPacketMoney();// 读取最大红包
				BigDecimal velveVikMoney = balanceBean.getVelveVik();// 融安券
				int bFlag = data.getRedFlag() == null ? 0 : Integer.parseInt(data
						.getRedFlag());// 是否可使用红包
				int useCoupon = Integer.parseInt(data.getCanUseserve());// 是否可使用印票
				if (bFlag == 0 && useCoupon == 0) {// 不能使用原则，直接返回本金
					if (ll_mycount.getVisibility() == View.VISIBLE)
						ll_mycount.setVisibility(View.INVISIBLE);
				}else if (bFlag == 0 && useCoupon == 1) {// 可使用抵扣券，不能使用红包
					if (balanceBean.getVelveVik().compareTo(BigDecimal.ZERO) == 0) {
						ll_mycount.setVisibility(View.INVISIBLE);
					} else {
						if (ll_mycount.getVisibility() == View.INVISIBLE)
							ll_mycount.setVisibility(View.VISIBLE);
						tv_red_packet_bottom.setVisibility(View.GONE);
						tv_red_packet_bottom_title.setVisibility(View.GONE);
						tv_velvevik_bottom.setVisibility(View.VISIBLE);
						tv_velvevik_bottom_title.setVisibility(View.VISIBLE);

						BigDecimal couponValue = getRestCuopon(inputMoney);
						tv_velvevik_bottom.setText(couponValue.toString());
						tv_money_bottom.setText(inputMoney.subtract(couponValue)
								.toString());

						if ("0".equals(tv_velvevik_bottom.getText().toString()
								.trim())) {
							ll_mycount.setVisibility(View.INVISIBLE);
						}

						if ("0".equals(couponValue.toString().trim())) {
							ll_mycount.setVisibility(View.INVISIBLE);

						}
					}
				}else if (bFlag == 1 && useCoupon == 0) {// 可使用红包，不能使用抵扣券
					if (balanceBean.getPacketMoney().compareTo(BigDecimal.ZERO) == 0) {
						ll_mycount.setVisibility(View.INVISIBLE);
					} else {
						if (ll_mycount.getVisibility() == View.INVISIBLE)
							ll_mycount.setVisibility(View.VISIBLE);
						if (tv_velvevik_bottom.getVisibility() == View.VISIBLE) {
							tv_velvevik_bottom.setVisibility(View.GONE);
						}
						if (tv_velvevik_bottom_title.getVisibility() == View.VISIBLE) {
							tv_velvevik_bottom_title.setVisibility(View.GONE);
						}
						if (tv_red_packet_bottom.getVisibility() == View.INVISIBLE
								|| tv_red_packet_bottom.getVisibility() == View.GONE) {
							tv_red_packet_bottom.setVisibility(View.VISIBLE);
						}
						if (tv_red_packet_bottom_title.getVisibility() == View.INVISIBLE
								|| tv_red_packet_bottom_title.getVisibility() == View.GONE) {
							tv_red_packet_bottom_title.setVisibility(View.VISIBLE);
						}
						if (inputMoney.compareTo(packetMoney) < 0) {// 输入的比红包数量小
							tv_red_packet_bottom.setText(inputMoney.toString());
							tv_money_bottom.setText(String.valueOf(0));
						} else if (inputMoney.compareTo(packetMoney) >= 0) {// 输入的比红包数量大
							tv_red_packet_bottom.setText(packetMoney
									.toString());
							tv_money_bottom.setText(inputMoney
									.subtract(packetMoney)
									.setScale(0)
									.toString());
						}
					}
				}else if (bFlag == 1 && useCoupon == 1) {// 可使用红包，可使用抵扣券
					if (velveVikMoney.compareTo(BigDecimal.ZERO) == 0
							&& packetMoney.compareTo(BigDecimal.ZERO) == 0) {
						ll_mycount.setVisibility(View.INVISIBLE);
					} else {
						if (velveVikMoney.compareTo(BigDecimal.ZERO) <= 0) {
							tv_velvevik_bottom.setVisibility(View.GONE);
							tv_velvevik_bottom_title.setVisibility(View.GONE);
						} else {
							tv_velvevik_bottom.setVisibility(View.VISIBLE);
							tv_velvevik_bottom_title.setVisibility(View.VISIBLE);
						}
						if (packetMoney.compareTo(BigDecimal.ZERO) <= 0) {
							tv_red_packet_bottom.setVisibility(View.GONE);
							tv_red_packet_bottom_title.setVisibility(View.GONE);
						} else {
							tv_red_packet_bottom.setVisibility(View.VISIBLE);
							tv_red_packet_bottom_title.setVisibility(View.VISIBLE);
						}
						if (ll_mycount.getVisibility() == View.INVISIBLE)
							ll_mycount.setVisibility(View.VISIBLE);
						if (inputMoney.compareTo(packetMoney) > 0) {// 输入的比红包数量大,红包全部使用，印票加法使用
							BigDecimal couponValue = getRestCuopon(inputMoney);
							tv_red_packet_bottom.setText(packetMoney
									.toString());
							tv_money_bottom.setText(inputMoney.subtract(couponValue)
									.subtract(packetMoney).toString());
							tv_velvevik_bottom.setText(couponValue.toString());
							if ("0".equals(tv_velvevik_bottom.getText()
									.toString().trim())) {
								tv_velvevik_bottom.setVisibility(View.GONE);
								tv_velvevik_bottom_title.setVisibility(View.GONE);
							}
							if ("0".equals(couponValue.toString().trim())
									&& packetMoney.compareTo(BigDecimal.ZERO) == 0) {
								ll_mycount.setVisibility(View.INVISIBLE);
							}
						} else {
							tv_red_packet_bottom.setText(inputMoney.toString());
							tv_money_bottom.setText("0");

							tv_velvevik_bottom.setVisibility(View.GONE);
							tv_velvevik_bottom_title.setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs once the views are injected. It sets up the title bar, then reads the intent, which
	 * starts the detail request.
	 */
	@AfterViews
	void initUI() {
		initTitle();
		iv_left.setVisibility(View.VISIBLE);
		setTitles("项目详情");
		initUiData();
	}

	/**
	 * Refreshes the stored profile. Only keys present in the response overwrite App.userInfo, so
	 * missing ones keep their old values; pwdTradingFlag is stored as epwdFlag. The profile is
	 * saved after the copy. A failed request changes nothing, and a parsing error stops the copy
	 * and skips the save.
	 */
	private void getUserInfo(){
		ApiUtil.getInstance().getCustomer(
				String.valueOf(App.userInfo.userId),
				new ResultResponse<String>() {
					@Override
					public void successBack(String result) {
						if (result != null) {
							try {
								ServerData resultObj = JSON.parseObject(result,
										ServerData.class);
								if (resultObj.result == 0
										&& !Util.isNullOrEmpty(resultObj.data)) {
									org.json.JSONObject jobJson = new org.json.JSONObject(resultObj.data);
									if (jobJson.has("idcard")) {
										App.userInfo.idCard = jobJson
												.getString("idcard");
									}
									if (jobJson.has("name")) {
										App.userInfo.name = jobJson
												.getString("name");
									}
									if (jobJson.has("recommendName")) {
										App.userInfo.recommendName = jobJson
												.getString("recommendName");
									}
									if (jobJson.has("payCardFlag")) {
										App.userInfo.payCardFlag = jobJson
												.getString("payCardFlag");
									}
									if (jobJson.has("riskLevel")) {
										App.userInfo.riskLevel = jobJson
												.getInt("riskLevel");
									}
									if (jobJson.has("pwdTradingFlag")) {
										App.userInfo.epwdFlag = jobJson
												.getString("pwdTradingFlag");
									}
									if (jobJson.has("sidFlag")){
										App.userInfo.sidFlag = jobJson
												.getString("sidFlag");
									}
									MyShareprefrence
											.saveUserInfo(App.userInfo);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void errorBack(ErrorBean bean) {
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.e("test...projectDetails... onResume...");
		// Runs on first display and again whenever the screen comes back. For a logged-in user it
		// refreshes the profile and the balance labels. It also replaces balanceBean, which the
		// watcher reads, but leaves the bottom bar to setViewDatas.
		if (App.userInfo != null) {
			int userId = App.userInfo.userId;
			if (userId > 0) {
				getUserInfo();
				ApiUtil.getInstance().getCustomerBanlanceInfo(
						String.valueOf(userId),
						new ResultResponse<ComplexBalanceBean>() {
							@Override
							public void successBack(ComplexBalanceBean bean) {
								balanceBean = bean;
								tv_my_all_money.setText(balanceBean
										.getAllMoney()
										.setScale(3, BigDecimal.ROUND_DOWN)
										.toString());
								tv_remind_amount
										.setText(balanceBean.getAllMoney()
												.setScale(3,
														BigDecimal.ROUND_DOWN)
												.toString());
								tv_experience_gold.setText(bean
										.getExperienceMoney().toString());
								tv_velvevik_amount.setText(bean.getVelveVik()
										.toString());
								tv_red_packets_amount.setText(bean
										.getPacketMoney().toString());
							}

							@Override
							public void errorBack(ErrorBean bean) {

							}
						});
			}
		}
	}

	ComplexBalanceBean balanceBean;
	BillDetailBean billDetailBean;

	/**
	 * Any tagProjectType other than 0 or 1 leaves url null.
	 */
	private void getProjectDetail(String projectId) {
		String url = null;
		if (tagProjectType == 0) {
			url = URLRoot.ApiPath.BILL_DETAIL;
		} else if (tagProjectType == 1) {
			url = URLRoot.ApiPath.CREDIT_BILL;
		}
		// Tapping the amount field without a user profile opens login and closes this screen. With
		// a logged-in user it attaches the watcher, so edits start updating the estimate and
		// limits only after that tap or the all-money tap.
		et_money.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (App.userInfo == null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_money.getWindowToken(), 0);
					et_money.setInputType(InputType.TYPE_NULL);
					startAc(LoginActivity_.class);
					ll_mycount.setVisibility(View.INVISIBLE);
					finish();
				} else if (App.userInfo != null && App.userInfo.userId > 0) {
					et_money.addTextChangedListener(textWatcher);
				}
			}
		});

		// A progress dialog covers the request and is cancelled on both outcomes.
		showDg();
		ApiUtil.getInstance().getProductDetail(url, projectId,
				new ResultResponse<BillDetailBean>() {
					@Override
					public void successBack(BillDetailBean beans) {
						cancelDialog();
						if (beans != null) {
							billDetailBean = beans;
							tv_details_title.setText(billDetailBean.getBillName());
							tv_annual_income.setText(billDetailBean.getApr()
									+ "");
							if (tagProjectType == 1) {// 债权标
								tv_project_duration
										.setText(String
												.valueOf(billDetailBean
														.getRemainTime()));
							} else if (tagProjectType == 0) {
								tv_project_duration
										.setText(String
												.valueOf(billDetailBean
														.getDeadline()));
							}
							// Whole yuan, rounded down, e.g. a surplus of 1.23456 × 10000 = 12345.6
							// shows as 12345.
							tv_invest_limit.setText(billDetailBean.getSurplus()
									.multiply(new BigDecimal(10000)).setScale(0, BigDecimal.ROUND_DOWN)
									.toString()
									+ "元");
							setTextHitSize(
									et_money,
									"起投金额"
											+ billDetailBean.getLowestPrice()
													.toString() + "元");
							// The balance is requested only after the details have arrived, so
							// setViewDatas and the watcher find billDetailBean already set.
							if (App.userInfo != null && App.userInfo.userId > 0) {
								ApiUtil.getInstance()
										.getCustomerBanlanceInfo(
												String.valueOf(App.userInfo.userId),
												new ResultResponse<ComplexBalanceBean>() {
													@Override
													public void successBack(
															ComplexBalanceBean bean) {
														balanceBean = bean;
														setViewDatas(bean);
													}

													@Override
													public void errorBack(
															ErrorBean bean) {
													}
												});
							}
						}
					}

					@Override
					public void errorBack(ErrorBean bean) {
						cancelDialog();
					}
				});
	}

	/**
	 * The item passed in the intent; its status and flags are used as passed, without refresh.
	 */
	BillData data;
	private int projectId;
	/**
	 * 1 marks a transfer and 0 a regular project, as the branches in this class treat them.
	 */
	private int tagProjectType;

	private void initUiData() {
		// Needs the "invest" extra holding a BillData; without it the screen closes. The detail
		// request starts right away, and the invest button gets the title colour only for status
		// "1".
		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("invest")) {
			data = (BillData) b.getSerializable("invest");
			tagProjectType = b.getInt("tagProjectType");
			projectId = Integer.parseInt(data.getId());
			getProjectDetail(String.valueOf(projectId));
			final String status = data.getStatus();
			if ("1".equals(status)) {
				tv_invest_now.setBackgroundColor(getResources().getColor(
						R.color.title_bg));
			} else {
				tv_invest_now.setBackgroundColor(getResources().getColor(
						R.color.gray_c));
			}

			if (data == null) {
				finish();
			}
		} else {
			finish();
			LogUtil.e("传值有误，请核对");
		}
	}

	/**
	 * The single watcher for the amount field; it is attached by tapping the field or the
	 * all-money label.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private boolean isChanged = false;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			if (isChanged) {
				return;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// For a regular project the order is estimate, bottom bar, then clamping. A clamp
			// calls setText, which runs this method again with the new value, so the estimate and
			// bar end up matching the clamped amount. Transfers hide the bottom bar and skip it.
			isChanged = true;
			if (tagProjectType == 0) {
				tv_estimate_money.setText("¥"+getReturnInvest(s.toString()));
				getBottomValue(s.toString());
				limitEditMoney(s);
			} else if (tagProjectType == 1) {
				if (ll_mycount.getVisibility() == View.VISIBLE) {
					ll_mycount.setVisibility(View.INVISIBLE);
				}

				tv_estimate_money.setText("¥"+getTransferInvest(s.toString()));
				limitTransfer(s);
			}
			isChanged = false;
		}
	};

	/**
	 * Called once the details and the balance have both arrived. The top labels show the balance
	 * with three decimals rounded down, e.g. 1234.5678 as 1234.567. The bottom bar gets the raw
	 * amounts until the first edit recomputes it.
	 */
	private void setViewDatas(ComplexBalanceBean bean) {
		tv_remind_amount.setText(balanceBean.getAllMoney()
				.setScale(3, BigDecimal.ROUND_DOWN).toString());
		tv_experience_gold.setText(bean.getExperienceMoney().toString());
		tv_velvevik_amount.setText(bean.getVelveVik().toString());
		tv_red_packets_amount.setText(bean.getPacketMoney().toString());
		tv_my_all_money.setText(balanceBean.getAllMoney()
				.setScale(3, BigDecimal.ROUND_DOWN).toString());
		tv_money_bottom.setText(bean.getAllMoney().toString());
		tv_experience_gold_bottom.setText(bean.getExperienceMoney().toString());
		tv_red_packet_bottom.setText(bean.getPacketMoney().toString());
		tv_velvevik_bottom.setText(bean.getVelveVik().toString());

		// The profile keeps these amounts in whole yuan, so a decimal part is cut off.
		App.userInfo.experienceMoney = bean.getExperienceMoney().intValue();
		App.userInfo.packetMoney = bean.getPacketMoney().intValue();
	}
}
