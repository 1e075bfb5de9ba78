package com.velvevik;

import android.app.Application;

import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.BankCardBean;
import com.velvevik.bean.UserInfo;
import com.velvevik.bean.VersionBean;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.Util;

public class App extends Application {
	private static App instance;
	/** null while logged out */
	public static UserInfo userInfo;
	/** the version the server reported at start */
	public static VersionBean v;
	/** true until WelcomeActivity has shown once in this process */
	public static boolean isWelcome = true;
	/** the screen ApiUtil shows its error dialogs on */
	public static BaseActivity activity;
	public static BankCardBean backCard;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// MyShareprefrence opens its preferences from Util.context when it loads.
		Util.context = getApplicationContext();
		MyShareprefrence.initUserInfo();
	}
}
