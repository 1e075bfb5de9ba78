/*
 * Lists the user's bank cards and, depending on the bank_type extra, either only displays them
 * with an add-card entry or lets the user pick one for a transfer out or in. The list is fetched
 * again from findBankList on every onResume, replacing list and the adapter's data. Picking a card
 * stores it in App.backCard and in preferences, opens the withdrawal or payment screen, and closes
 * this one. onDestroy clears App.backCard only in display mode.
 */
package com.velvevik.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.adapter.MyBankCardAdapter;
import com.velvevik.bean.BankCardBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.common.AppCommon;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的银行卡
 */
@EActivity(R.layout.activity_bankcard)
public class BankCardActivity extends BaseActivity {

	@ViewById(R.id.lv) ListView lv;
	@ViewById(R.id.ll_add) LinearLayout ll_add;
	private MyBankCardAdapter adapter;
	private ArrayList<BankCardBean> list;
	/**
	 * Holds the default display mode unless the intent carries a "bank_type" extra.
	 */
	public int bank_type = AppCommon.Bank.mylist; // 1 为展示 2为转出 3转入选择银行卡

	public BankCardActivity() {
		list = new ArrayList<>();
	}

	@AfterViews void initView() {

		initTitle();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("bank_type")) {
				bank_type = b.getInt("bank_type");
			}
		}

		adapter = new MyBankCardAdapter(BankCardActivity.this, list);

		lv.setAdapter(adapter);

		if (bank_type == AppCommon.Bank.drawmoney) {
			setTitles("转出");
			showRightText("转出规则");
			ll_add.setVisibility(View.GONE);
		} else if (bank_type == AppCommon.Bank.recharge) {
			setTitles("转入");
			ll_add.setVisibility(View.GONE);
		} else {
			setTitles("银行卡");
			ll_add.setVisibility(View.VISIBLE);
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// In display mode taps do nothing. For a transfer in, cards with cardType "1" are
				// skipped and only companyType "1" cards go on; those cards are also saved through
				// saveBankCardS.
				if (bank_type == AppCommon.Bank.drawmoney || bank_type == AppCommon.Bank.recharge) {
					App.backCard = list.get(position);
					if (bank_type == AppCommon.Bank.recharge) {
						if (list.get(position).getCardType().equals("1")) {
							return;
						}
						if ("1".equals(list.get(position).getCompanyType())) {
							MyShareprefrence.saveBankCardS(App.backCard);
						} else {
							return;
						}
					}
					MyShareprefrence.saveBankCard(App.backCard);
					if (bank_type == AppCommon.Bank.drawmoney) {
						startAc(DrawMoneyActitvity_.class);

					} else {

						startAc(PayKQActivity_.class);
					}
					finish();
				}

			}
		});
	}

	@Override protected void onResume() {
		super.onResume();
		findBankCardList();
	}

	public void findBankCardList() {
		ApiUtil.getInstance().findBankList(String.valueOf(App.userInfo.userId), new ResultResponse<ServerData>() {
			@Override public void successBack(ServerData t) {

				try {
					if (t != null) {
						if (t.result == 0) {
							JSONObject jsonObject = JSONObject.parseObject(t.data);
							// Reads the bankCardDTOList array from the data object. list is
							// replaced, so the new list is handed to the adapter, and the click
							// handler reads the same field.
							list = (ArrayList<BankCardBean>) JSON.parseArray(jsonObject.getJSONArray("bankCardDTOList").toJSONString(), BankCardBean.class);
							adapter.notifyDataSetChanged(list);

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// On error the current list stays as it is.
			@Override public void errorBack(ErrorBean bean) {

			}
		});
	}

	// 转出规则
	@Click(R.id.tv_right) void rightClick() {
		if (bank_type == AppCommon.Bank.drawmoney) {
			Bundle b = new Bundle();
			b.putString("rule_type", "转出规则");
			startAc(b, RuleActivity_.class);
		}
	}

	// 添加银行卡
	@Click(R.id.ll_add) void addClick() {
		startAc(AddBankCardActivity_.class);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// In the transfer modes the picked card stays in App.backCard for the screen that was
		// opened next.
		if (bank_type != AppCommon.Bank.drawmoney && bank_type != AppCommon.Bank.recharge)
			App.backCard = null;

	}
}
