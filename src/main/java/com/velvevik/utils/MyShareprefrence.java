/*
 * Persists the user profile, two bank cards, the login name, a ticket and two first-run flags as
 * preference entries. The profile and a bank card are also mirrored into static App fields.
 * Objects are stored as JSON strings through JsonUtils. The login name and ticket are
 * Base64-encoded through Base64Utils, and an empty string means unset.
 */
package com.velvevik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvevik.App;
import com.velvevik.bean.BankCardBean;
import com.velvevik.bean.UserInfo;

import java.io.UnsupportedEncodingException;

/**
 * Every member reads and writes the one private preferences file SPNAME. mysp is created when
 * the class loads, so Util.context must already be set before first use.
 */
public class MyShareprefrence {
	private static final String SPNAME = "velvevik";
	private static final String REDISNAME = "redisName";
	private static final String SHOW_HOME_GUIDE_IMG = "home_image"; 
	/**
	 * SharedPreferences
	 */
	public static SharedPreferences mysp = Util.context
			.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
	
	/**
	 * Reads the JSON saved by saveUserInfo, defaulting to an empty string when none exists, and
	 * overwrites App.userInfo with whatever fromJson returns.
	 */
	public static void initUserInfo(){
		String jsonUserInfo = mysp.getString("USERINFONEW","");
		UserInfo userinfo = (UserInfo) JsonUtils.fromJson(jsonUserInfo, UserInfo.class);
		App.userInfo = userinfo;
	}
	public static void saveUserInfo(UserInfo userInfo){
		String userinfoJson = JsonUtils.toJson(userInfo);
		// commit writes synchronously before App.userInfo is updated; its success result is
		// ignored.
		mysp.edit().putString("USERINFONEW", userinfoJson).commit();
		App.userInfo = userInfo;
	};
	public static void initBankCard(){
		String jsonBankCard = mysp.getString("bankcard_default","");
		BankCardBean bankCard = (BankCardBean) JsonUtils.fromJson(jsonBankCard, BankCardBean.class);
		App.backCard = bankCard;
	}
	public static void saveBankCard(BankCardBean bankCard){
		String bankCardJson = JsonUtils.toJson(bankCard);
		mysp.edit().putString("bankcard_default", bankCardJson).commit();
		App.backCard = bankCard;
	};
	/**
	 * Reads only the bankcard_s entry; unlike initBankCard, it leaves App.backCard unchanged.
	 */
	public static BankCardBean getBankCardS(){
		String jsonBankCard = mysp.getString("bankcard_s","");
		BankCardBean bankCard = (BankCardBean) JsonUtils.fromJson(jsonBankCard, BankCardBean.class);
		return bankCard;
	}
	public static void saveBankCardS(BankCardBean bankCard){
		String bankCardJson = JsonUtils.toJson(bankCard);
		mysp.edit().putString("bankcard_s", bankCardJson).commit();
		// Also sets App.backCard, the same field that initBankCard and saveBankCard use for the
		// bankcard_default card.
		App.backCard = bankCard;
	};
	/**
	 * 设置登陆帐号
	 * @param name
	 */
	public static void setLoginName(String name) {
		SharedPreferences.Editor editor = mysp.edit();
		// Null or empty names are stored as an empty string, which getLoginName returns directly
		// without decoding.
		if(!Util.isNullOrEmpty(name)){
				editor.putString("yp_login_user", Base64Utils.encodeStr(name));
		}else{
			editor.putString("yp_login_user", "");
		}
		editor.commit();
	}

	/**
	 * 获取登陆帐号
	 */
	public static String getLoginName() {
			try {
				if (mysp.getString("yp_login_user", "").equals("")) {
					return "";
				} else {
					// A stored value that Base64Utils.decodeStr rejects with
					// UnsupportedEncodingException falls through to the empty-string return.
					return Base64Utils.decodeStr(mysp.getString("yp_login_user", ""));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return "";
	}
	
	/**
	 * 设置票据ticket
	 * @param ticket
	 */
	public static void setTicket(String ticket) {
		SharedPreferences.Editor editor = mysp.edit();
		// Same scheme as setLoginName: an empty stored ticket makes getTicket return an empty
		// string.
		if(!Util.isNullOrEmpty(ticket)){
			editor.putString("yp_ticket", Base64Utils.encodeStr(ticket));
		}else{
			editor.putString("yp_ticket", "");
		}
		editor.commit();
	}

	/**
	 * 获取票据ticket
	 */
	public static String getTicket() {
		try {
			if (mysp.getString("yp_ticket", "").equals("")) {
				return "";
			} else {
				return Base64Utils.decodeStr(mysp.getString("yp_ticket", ""));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * 设置是否是第一次进入程序
	 * @param isfrist
	 */
	public static void setGuide(boolean isfrist){
		SharedPreferences.Editor editor = mysp.edit();
		editor.putBoolean("isFrist", isfrist);
		editor.commit();
	}
	/**
	 * 是否第一次进入应用引导页
	 */
	public static boolean getGuide(){
		// Defaults to true when setGuide was never called, so a fresh install reads as a first
		// launch.
		return mysp.getBoolean("isFrist", true);
	}
	public static void setShowHomeImge(boolean isfrist){
		SharedPreferences.Editor editor = mysp.edit();
		editor.putBoolean(SHOW_HOME_GUIDE_IMG, isfrist);
		editor.commit();
	}
	public static boolean getShowHomeImage(){
		// Also defaults to true until setShowHomeImge(false) is stored.
		return mysp.getBoolean(SHOW_HOME_GUIDE_IMG, true);
	}
}
