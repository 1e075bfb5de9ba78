/*
 * Renders a user's bank cards as list rows for BankCardActivity, whose bank_type selects the mode.
 * In recharge mode, cards other than company non-credit cards are greyed, and non-company cards
 * offer an upgrade. Only the my-card-list mode shows the unbind button. Binding a row also writes
 * cards into MyShareprefrence as a side effect. Unbinding goes from a confirmation dialog to
 * delBankCard, which calls the server, clears any stored card with the deleted id, and asks the
 * activity to reload its list.
 */
package com.velvevik.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.BaseActivity;
import com.velvevik.activity.mine.BankCardActivity;
import com.velvevik.activity.mine.UpgradeBankCardActivity_;
import com.velvevik.bean.BankCardBean;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.common.AppCommon;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.ArrayList;

/**
 * 我的银行卡列表适配器
 * 
 */
public class MyBankCardAdapter extends BaseAdapter {

    /**
     * Held as BankCardActivity because getView reads its bank_type, dg_choose and logo helpers;
     * the constructor's cast throws ClassCastException if any other BaseActivity is passed.
     */
    private BankCardActivity activity;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null; getCount
     * treats null as zero rows.
     */
    private ArrayList<BankCardBean> list=new ArrayList<BankCardBean>();

    public MyBankCardAdapter(BaseActivity activity, ArrayList<BankCardBean> list) {
        this.activity = (BankCardActivity) activity;
        this.list = list;
    }
    
    /**
     * Keeps the caller's list reference without copying it here, then redraws, so the adapter
     * shows whatever that list holds at the next redraw.
     */
    public void notifyDataSetChanged(ArrayList<BankCardBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView, so each visibility change
     * below starts from the layout's defaults rather than from a previously bound card.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 加载列表样式
        convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_bankcard, null);
        // 绑定列表样式
        ViewHolder holder = new ViewHolder(convertView);

        final BankCardBean bankCard = list.get(position);
        // 设置银行卡的logo
        String bankName = bankCard.getBankName();

    	// These checks run on every bind: while no company card is stored, a bound card whose
    	// companyType is "1" is saved as the company card, and while App.backCard is null the
    	// bound card is saved as the repayment card.
    	if(MyShareprefrence.getBankCardS()==null) {//公司银行卡
            if("1".equals(bankCard.getCompanyType())){
        		MyShareprefrence.saveBankCardS(bankCard);//保存公司银行卡信息
    		}
    	}    	
    	if(App.backCard==null){	//保存回款银行卡信息
    		MyShareprefrence.saveBankCard(bankCard);
    	}
		// 变为灰置状态
    	if(activity.bank_type == AppCommon.Bank.recharge) {
			// In recharge mode, only a card with companyType "1" and a cardType other than "1"
			// keeps its coloured logo and orange background. For example, companyType "1" with
			// cardType "0" is active, while companyType "0" or cardType "1" is drawn grey. Other
			// modes always use the coloured style.
			if("1".equals(bankCard.getCompanyType())
					&& !"1".equals(bankCard.getCardType())){
                activity.setBankLogo(holder.iv_logo, bankName);
				holder.rl_bg.setBackgroundColor(Color.parseColor("#ff9966"));
			}else{
                Util.toGrayImage(holder.iv_logo, activity.getBankLogo(bankName));
				holder.rl_bg.setBackgroundColor(Color.parseColor("#999999"));
			}
		}else{
            activity.setBankLogo(holder.iv_logo, bankName);
			holder.rl_bg.setBackgroundColor(Color.parseColor("#ff9966"));
		}

        // 银行卡号最后4位
		String no = bankCard.getCardNo();
		// Shows only the last four characters, e.g. "6222020200112233" becomes "2233"; a null or
		// empty number leaves the layout's default text.
		if (!Util.isNullOrEmpty(no)) {
			no = no.substring(no.length() - 4);
			holder.tv_bank_card.setText(no);
		}
		
		// 银行卡号类型
		if (!Util.isNullOrEmpty(bankCard.getCardType())) {
			// Any non-empty cardType other than "0" is labelled a credit card, so unrecognised
			// codes fall into that branch as well.
			if (bankCard.getCardType().equals("0")) {
				holder.tv_type.setText("储蓄卡");
			} else {
				holder.tv_type.setText("信用卡");
			}
		}
		
		// 银行名称
		holder.tv_bank.setText(bankName);
		// 持卡人姓名
		holder.tv_name.setText(App.userInfo.name+"");
		
		// 提示语
		holder.tv_bank_toast.setText(bankCard.getRemark());
		
		// The unbind button is kept only in the my-card-list mode; every other mode hides it.
		if(activity.bank_type != AppCommon.Bank.mylist){    //如果不是我的银行卡，“解绑”不显示
        	holder.tv_del.setVisibility(View.GONE);
        }
		
		// The upgrade prompt appears only in recharge mode and only for cards whose companyType is
		// not "1", that is, the non-company cards, all of which are greyed in that mode.
		if (activity.bank_type == AppCommon.Bank.recharge){//回款银行卡才有“升级为可用卡”
			if(!"1".equals(bankCard.getCompanyType())){
				holder.tv_open.setVisibility(View.VISIBLE);
			}else{
				holder.tv_open.setVisibility(View.GONE);
			}
		}else{
			holder.tv_open.setVisibility(View.GONE);
		}
		
		// The row click is attached only when the upgrade prompt is visible. It passes the card to
		// the upgrade screen under the key "bank_upgrade"; other rows get no click listener here.
		if(holder.tv_open.getVisibility()==View.VISIBLE){//升级不可用卡->可用卡	
			holder.ll_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	Bundle bundle = new Bundle();
                	bundle.putSerializable("bank_upgrade", bankCard);
                	activity.startAc(bundle,UpgradeBankCardActivity_.class);
                }
            });
		}

		// Unbinding takes two steps: the confirm button of the choose dialog closes that dialog
		// and then calls delBankCard with this card's id.
		holder.tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showChooseDiglog(activity, "取消", "确定","您确定要删除银行卡吗？",
						new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								activity.cancelCustomDialog(activity.dg_choose);
								delBankCard(bankCard.id);
							}
						});
			}
		});
        return convertView;
    }

    /**
     * Asks the server to unbind cardId for the current user. On result 0 it shows a toast, drops
     * any stored card with the same id, and reloads through activity.findBankCardList. Any other
     * result shows data.msg in a dialog, and a null response only closes the dialog.
     */
    public void delBankCard(final String cardId) {
        ApiUtil.getInstance().delBankCard(String.valueOf(App.userInfo.userId), cardId, new ResultResponse<ServerData>() {
            @Override
            public void successBack(ServerData data) {
            	activity.cancelCustomDialog(activity.dg_choose);
                try {
                    if (data != null) {
                        if (data.result==0) {
                        	ToastUtil.showToast(activity, "解绑成功！");
                        	// The stored company card may be absent, and calling getId on it
                        	// would throw. This catch lets the list refresh still run.
                        	try {
                        		// The id check keeps a stored repayment card that was not the one
                        		// deleted.
                        		if(App.backCard != null && App.backCard.getId().equals(cardId)){
                            		MyShareprefrence.saveBankCard(null);//清空用户银行卡信息
                        		}
                        		if(MyShareprefrence.getBankCardS().getId().equals(cardId)){//删除的是公司银行卡                            		
                                	MyShareprefrence.saveBankCardS(null);	//清空
                        		}
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        	activity.findBankCardList();//刷新银行卡列表
                        } else {
                        	activity.showSureDiglog(activity, data.msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorBack(ErrorBean errorBean) {
            	// Network or server errors are shown in a dialog; no reload happens on this path.
            	activity.showSureDiglog(activity, errorBean.getMsg());
            }
        });
    }

    /**
     * Caches one row's views; getView builds a new holder for each row it inflates.
     */
    private class ViewHolder {
        private ImageView iv_logo;
        private TextView tv_bank, tv_type, tv_name,tv_del,tv_open,
                tv_bank_card,tv_bank_toast;
        private RelativeLayout rl_bg,rl_bank;
        private LinearLayout ll_main;
        public ViewHolder(View v) {
        	iv_logo = (ImageView) v.findViewById(R.id.iv_logo);
        	rl_bank = (RelativeLayout) v.findViewById(R.id.rl_bank);
        	tv_bank = (TextView) v.findViewById(R.id.tv_bank);
            tv_type = (TextView) v.findViewById(R.id.tv_type);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_del = (TextView) v.findViewById(R.id.tv_del);
            tv_open = (TextView) v.findViewById(R.id.tv_open);
            tv_bank_card = (TextView) v.findViewById(R.id.tv_bank_card);
            tv_bank_toast = (TextView) v.findViewById(R.id.tv_bank_toast);
            rl_bg=(RelativeLayout) v.findViewById(R.id.rl_bg);
            ll_main=(LinearLayout) v.findViewById(R.id.ll_main);
            v.setTag(this);
        }
    }
}
