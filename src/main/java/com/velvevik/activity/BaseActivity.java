/*
 * Base activity that the app's screens build on. It wires a shared title bar, opens other screens
 * with slide animations, swaps fragments, and shows the loading, confirm, choice and step-by-step
 * verification dialogs. One daemon Timer drives two countdowns: the verification-guide auto-jump
 * and the SMS resend button. Their TimerTasks run on the timer thread and only post messages (what
 * 1 and 2) to baseHandler, which changes views on the main thread. The loading dialog state is
 * held in dg and time, which cancelDialog and onDestroy clear; onDestroy also cancels the shared
 * timer.
 */
package com.velvevik.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvevik.App;
import com.velvevik.activity.mine.AddBankCardActivity_;
import com.velvevik.activity.mine.AuthRealNameActivity_;
import com.velvevik.activity.mine.EPwdActivity_;
import com.velvevik.activity.mine.LoginActivity_;
import com.velvevik.common.AppCommon;
import com.velvevik.utils.MyShareprefrence;
import com.velvevik.utils.ToastUtil;
import com.velvevik.utils.Util;
import com.yp.yprich.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog fields each hold the most recent dialog of their kind. The show methods check them
 * before building a new one, so a second copy is not stacked while one is showing.
 */
public class BaseActivity extends FragmentActivity{
	public static BaseActivity activity;
	public Fragment fragments;
	public TextView tv_left,tv_title,tv_right;
	public ImageView iv_left,iv_right;
	public RelativeLayout rl_left,rl_right;
	Typeface face;
	public Dialog dg;
	public Dialog dg_auth,dg_choose,dg_sure;
	
	
	/**
	 * Must run after a content view with the title bar ids is set. If an id is missing, the cast
	 * or setVisibility throws, the exception is printed, and the fields after that point stay
	 * null.
	 */
	public void initTitle(){
		try {
			rl_left = (RelativeLayout) findViewById(R.id.rl_left);
			iv_left = (ImageView) findViewById(R.id.iv_left);
			iv_left.setVisibility(View.VISIBLE);
			// Tapping the left area finishes the activity, which plays the slide-right exit
			// animation from finish().
			rl_left.setOnClickListener(backClickListener);
			
			tv_left = (TextView) findViewById(R.id.tv_left);
			tv_title = (TextView) findViewById(R.id.tv_title);
			rl_right = (RelativeLayout) findViewById(R.id.rl_right);
			tv_right = (TextView) findViewById(R.id.tv_right);
			iv_right = (ImageView) findViewById(R.id.iv_right);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Registers for incoming SMS broadcasts on the given context. The caller must unregister the
	 * receiver on that same context.
	 */
	public void registerSmsReceiver(Context context, BroadcastReceiver receiver) {  
		//注册短信广播  
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// 1000 is the top of the IntentFilter priority range, so this receiver sits as early as
		// possible in the ordered SMS broadcast.
		filter.setPriority(1000);
		context.registerReceiver(receiver,filter); 
	}
	
	public OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * The null check makes this a no-op if initTitle has not run or did not find tv_title;
	 * showRightText behaves the same way.
	 */
	public void setTitles(String title){
		if(tv_title != null){
			tv_title.setText(title);
		}
	}
	
	public void showRightText(String right){
		if(tv_right != null){
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(right);
		}
	}
	
	//检查当前用户是否登录
	public Boolean toLogin(){
		// Returns true only when a ticket is stored, App.userInfo is loaded and its userId is
		// nonzero. Each failing case sets MainActivity.status to 0 and opens the login screen, so
		// a caller only needs to stop on false.
		Boolean flag = true;
		if(MyShareprefrence.getTicket().equals("")){
			flag = false;
			MainActivity.status = 0;
			startAc(LoginActivity_.class);
		}else{
			if(App.userInfo == null){
				flag = false;
				MainActivity.status = 0;
				startAc(LoginActivity_.class);
			}else{
				if(App.userInfo.userId == 0){
					flag = false;
					MainActivity.status = 0;
					startAc(LoginActivity_.class);
				}
			}
		}
		return flag;
	}

	
	/**
	 * Every startAc overload uses the slide-left enter animation, while finish() uses slide-right,
	 * so forward and back navigation animate in opposite directions.
	 */
	public void startAc(Class<?> cls){
		Intent it = new Intent(this,cls);
		startActivity(it);
	    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	public void startAc(Bundle b,Class<?> cls){
		Intent it = new Intent(this,cls);
		it.putExtras(b);
		startActivity(it);
	    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	public void startAc(Bundle b,Class<?> cls,int flag){
		Intent it = new Intent(this,cls);
		it.putExtras(b);
		// setFlags replaces any flags the Intent already had instead of adding to them.
		it.setFlags(flag);
		startActivity(it);
	    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	public void startAc(Class<?> cls,int flag){
		Intent it = new Intent(this,cls);
		it.setFlags(flag);
		startActivity(it);
	    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
	
	/**
	 * Passing a non-null fragment replaces the content of container ll and remembers that
	 * fragment. Passing null removes the last remembered fragment. A failure, such as committing
	 * after the state is saved, is printed and not rethrown.
	 */
	public void loadFragment(Fragment f,int ll){
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			if(f != null){
				ft.replace(ll, f);
				fragments = f;
			}else{
				if(fragments != null){
					ft.remove(fragments);
				}else{
					// With no fragment given and none remembered, nothing is committed.
					return ;
				}
			}
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Countdown attached to the current loading dialog; showDg replaces it and cancelDialog clears
	 * it.
	 */
	TimeCount time;
	/**
	 * Builds the loading dialog but does not show it here; TimeCount shows it on a later tick. If
	 * cancelDialog runs before that tick, the dialog never appears. A call while dg is showing
	 * does nothing.
	 */
	public void showDg(){
		if (dg == null || (!dg.isShowing())) {
			View diaView = View.inflate(this, R.layout.dialog_loading, null);
			TextView textView = (TextView) diaView.findViewById(R.id.tv);
			dg = new Dialog(this, R.style.dialog);
			dg.setCanceledOnTouchOutside(false);
			// Stops the previous countdown so an old timer cannot show or dismiss a dialog after
			// it has been replaced.
			if(time != null){
				time.cancel();
				time = null;
			}
			dg.setContentView(diaView);
			// 20 seconds total with a tick each second. The first tick sees about 20 whole seconds
			// left.
			time = new TimeCount(20000, 1000,this,textView,dg);
			time.start();
		}
	}
	
	/**
	 * Shows a payment-in-progress dialog at once, with no countdown, so it stays up until
	 * cancelDialog is called.
	 */
	public void showPayDialog(){
		if (dg == null || (!dg.isShowing())) {
			View diaView = View.inflate(this, R.layout.dialog_loading, null);
			TextView tv = (TextView) diaView.findViewById(R.id.tv);
			tv.setText("支付中，请稍后...");
			dg = new Dialog(this, R.style.dialog);
			dg.setCanceledOnTouchOutside(false);
			dg.setContentView(diaView);
			dg.show();
		}
	}
	
	/**
	 * Safe to call repeatedly: both fields are nulled, so a second call finds nothing to do.
	 */
	public void cancelDialog(){
		if(dg != null){
			dg.dismiss();
			dg.cancel();
			dg = null;
		}
		if(time != null){
			time.cancel();
			time = null;
		}
	}
	
	/**
	 * Inner countdown bound to one dialog instance. It keeps working on that dialog even if the
	 * outer dg field is later replaced.
	 */
	class TimeCount extends CountDownTimer {
		TextView textView;
		Dialog dg;
		Context context;
		public TimeCount(long millisInFuture, long countDownInterval,Context context,TextView textView,Dialog dg) {
			super(millisInFuture, countDownInterval);
			this.textView = textView;
			this.dg = dg;
			this.context = context;
		}

		@Override
		public void onFinish() {
			// Runs only if the load is still showing when the 20 seconds run out. It closes the
			// dialog and tells the user, through the confirm dialog, to try again later.
			if(dg != null && dg.isShowing()){
				dg.dismiss();
				cancel();
				showSureDiglog(context, "网络繁忙，请稍后重试！");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds left. For example, 17400 ms gives 17, which
			// shows the dialog. Values from 1 to 9 and from 11 to 14 set the two other messages,
			// while 10, 15 and 19 or more leave the text unchanged.
			long time = millisUntilFinished/1000;
			if(0<time && time<10){
				textView.setText("拼命加载中...");
			}else if(time>10 && time<15){
				textView.setText("努力加载中...");	
			}else if(time>15 && time<19){
				// The dialog first appears on a tick with 16 to 18 seconds left, about two seconds
				// after showDg.
				dg.show();
				textView.setText("加载中...");	
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Util.isScreenOn(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the loading dialog and its countdown so neither outlives the activity.
		cancelDialog();
		ToastUtil.cancelToast();
		// Cancels the timer shared by the auth and SMS countdowns. After this, neither startAuth
		// nor startCountdown can schedule on it.
		timer.cancel();
	}
	
	private ImageView iv_bg1,iv_bg2,iv_bg3;
	private ImageView iv1,iv2,iv3;
	private TextView tv1,tv2,tv3;
	private TextView tv_num1,tv_num2,tv_num3;
	private ImageView iv_check1,iv_check2,iv_check3;
	private ImageView iv_close;
	private TextView tv_time_toast;
	/**
	 * Step chosen by showView (0 name, 1 bank card, 2 payment password). The handler reads it when
	 * the auto-jump fires.
	 */
	private int auth_code;
	/**
	 * Inflates the three-step guide and stores its views in fields, because showView and the
	 * handler update them later. Each step tile gets its own click listener, but showView enables
	 * only the current one.
	 */
	private void showAuthDialog(Context context,int auth){
	    //认证引导对话框
    	LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dialog_auth, null);
    	
    	iv_bg1 = (ImageView) ll.findViewById(R.id.iv_bg1);
    	iv_bg2 = (ImageView) ll.findViewById(R.id.iv_bg2);
    	iv_bg3 = (ImageView) ll.findViewById(R.id.iv_bg3);
    	
		iv1 = (ImageView) ll.findViewById(R.id.iv1);
		iv2 = (ImageView) ll.findViewById(R.id.iv2);
		iv3 = (ImageView) ll.findViewById(R.id.iv3);
		
		tv1 = (TextView) ll.findViewById(R.id.tv1);
		tv2 = (TextView) ll.findViewById(R.id.tv2);
		tv3 = (TextView) ll.findViewById(R.id.tv3);
		
		tv_num1 = (TextView) ll.findViewById(R.id.tv_num1);
		tv_num2 = (TextView) ll.findViewById(R.id.tv_num2);
		tv_num3 = (TextView) ll.findViewById(R.id.tv_num3);
		
		iv_check1 = (ImageView) ll.findViewById(R.id.iv_check1);
		iv_check2 = (ImageView) ll.findViewById(R.id.iv_check2);
		iv_check3 = (ImageView) ll.findViewById(R.id.iv_check3);
		
		iv_close = (ImageView) ll.findViewById(R.id.iv_close);
		tv_time_toast = (TextView) ll.findViewById(R.id.tv_time_toast);
		
		iv_bg1.setOnClickListener(nameClickListener);
		iv_bg2.setOnClickListener(cardClickListener);
		iv_bg3.setOnClickListener(pwdClickListener);
		iv_close.setOnClickListener(closeDgClickListener);
		
		// Must run before the dialog is shown so that the tiles already reflect the user's
		// progress.
		showView(auth);

		dg_auth = new Dialog(context, R.style.dialog);
		// Back and outside taps cannot close it; only the close icon, a step tile or the countdown
		// reaching 0 can.
		dg_auth.setCancelable(false);
		dg_auth.setCanceledOnTouchOutside(false);
		dg_auth.setContentView(ll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		dg_auth.show();
    } 
	
	/**
	 * Returns true only when the user is logged in and all three flags differ from "0". Otherwise
	 * it sends the user to login or opens the guide at the first unfinished step.
	 */
	public Boolean startAuth(Context context){
		Boolean flag = true;
		if(toLogin()){
			// The checks run in a fixed order, so a user missing both the name and the card is
			// sent to the name step first.
			if(App.userInfo.sidFlag.equals("0")){
				//去认证姓名
				flag = false;
				startAuth(context, 0);
			}else if(App.userInfo.payCardFlag.equals("0")){
				flag = false;
				//去认证银行卡
				startAuth(context, 1);
			}else if(App.userInfo.epwdFlag.equals("0")){
				flag = false;
				//去认证支付密码
				startAuth(context, 2);
			}
		}else{
			flag = false;
		}
		return flag;
	}
	
	/**
	 * A daemon timer, so it does not keep the process alive. Both countdowns share it, and each
	 * cancels only its own task.
	 */
	Timer timer = new Timer(true);
	/**
	 * Opens the guide at the given step and starts a three-second auto-jump.
	 */
	public void startAuth(Context context,int auth){
		//启动定时器，并启动任务
		auth_num = 3;
		showAuthDialog(context,auth);
		// A cancelled TimerTask cannot be scheduled again, which is why a fresh MyTimerTask is
		// created each time.
		if(timer != null && task != null){
			task.cancel();
		}
		task = new MyTimerTask();
		// The first tick comes after 1 second. Ticks move auth_num from 3 to 2, 1 and 0, so the
		// jump happens about 3 seconds after the dialog opens.
		timer.schedule(task, 1000, 1000);
	}
	
	/**
	 * Stops only the auth task; the SMS countdown on the same timer keeps running.
	 */
	private void closeTimeTask(){
		if(timer != null && task != null){
			task.cancel();
		}
	}
	
	/**
	 * Seconds left before the guide jumps on its own.
	 */
	private int auth_num = 3;
	private OnClickListener closeDgClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			closeTimeTask();
			cancelCustomDialog(dg_auth);
		}
	};
	
	/**
	 * Fires only while step 0 is current, since showView enables just the current tile.
	 */
	private OnClickListener nameClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//身份认证
			closeTimeTask();
			cancelCustomDialog(dg_auth);
			//去认证姓名
			startAc(AuthRealNameActivity_.class);
		}
	};
	
	private OnClickListener cardClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//银行卡认证
			closeTimeTask();
			cancelCustomDialog(dg_auth);
			//去认证银行卡
			startAc(AddBankCardActivity_.class);
		}
	};
	

	private OnClickListener pwdClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//支付密码
			closeTimeTask();
			cancelCustomDialog(dg_auth);
			//去认证支付密码
			Bundle b = new Bundle();
			// Opens the password screen in its set mode instead of another epwd_type.
			b.putInt("epwd_type", AppCommon.EPWD.set);
			startAc(b, EPwdActivity_.class);
		}
	};
	 
	/**
	 * Created on the main thread with the activity, so messages from the timer thread are handled
	 * where views may be touched.
	 */
	private Handler baseHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				
				// Worked example: 3 becomes 2 and the text shows "(2)"; when it reaches 0, the
				// task is cancelled, the dialog closes and the screen for auth_code opens.
				auth_num --;
				tv_time_toast.setText("点击前往  或  自动跳转  ("+auth_num+")");
				if(auth_num == 0){
					closeTimeTask();
					cancelCustomDialog(dg_auth);
					// Reset so the guide can be opened again without counting from 0.
					auth_num = 3;
					//倒计时结束，按当前认证步骤跳转
					switch (auth_code) {
					case 0:
						//去认证姓名
						startAc(AuthRealNameActivity_.class);
						break;
					case 1:
						//去认证银行卡
						startAc(AddBankCardActivity_.class);
						break;
					
					case 2:
						//去认证支付密码
						Bundle b = new Bundle();
						b.putInt("epwd_type", AppCommon.EPWD.set);
						startAc(b,EPwdActivity_.class);
						break;
					}
				}
				break;
			case 2:
				// The first tick brings sms_num from 60 to 59 and disables tv with a grey
				// background. At 0 the task stops and tv is re-enabled with the send-code text.
				sms_num --;
				if(sms_num == 0){
					// tv refers to whichever TextView was passed to the latest startCountdown.
					if(timer != null && task_sms != null){
						task_sms.cancel();
					}
					tv.setText("获取验证码");
					tv.setBackgroundColor(Color.parseColor("#ff4400"));
					tv.setEnabled(true);
				}else{
					tv.setEnabled(false);
					tv.setText("重新发送"+"("+sms_num+")");
					tv.setBackgroundColor(Color.parseColor("#999999"));
				}
				break;
			}
		};
	};
	
	
	/**
	 * Colours the three tiles. Finished steps turn green with a check and are disabled, the
	 * current step turns black and is the only one enabled, and steps still ahead show green or
	 * grey according to their flags.
	 */
	private void showView(int auth){
		auth_code = auth;
		switch (auth) {
		case 0:
			//认证姓名状态
			iv_bg1.setBackgroundResource(R.drawable.auth_frame_black);
			iv1.setBackgroundResource(R.drawable.auth_user_black);
			tv1.setTextColor(Color.parseColor("#000000"));
			tv_num1.setTextColor(Color.parseColor("#000000"));
			iv_check1.setVisibility(View.INVISIBLE);
			iv_bg1.setEnabled(true);
			
			
			// A flag of "1" means that step is already done, even though the name step before it
			// is still pending.
			if(App.userInfo.payCardFlag.equals("1")){
				//银行卡
				iv_bg2.setBackgroundResource(R.drawable.auth_frame_green);
				iv2.setBackgroundResource(R.drawable.auth_card_green);
				tv2.setTextColor(Color.parseColor("#8CEA00"));
				tv_num2.setTextColor(Color.parseColor("#8CEA00"));
				iv_check2.setVisibility(View.VISIBLE);
				iv_bg2.setEnabled(false);
			}else{
				iv_bg2.setBackgroundResource(R.drawable.auth_frame_gray);
				iv2.setBackgroundResource(R.drawable.auth_card_gray);
				tv2.setTextColor(Color.parseColor("#999999"));
				tv_num2.setTextColor(Color.parseColor("#999999"));
				iv_check2.setVisibility(View.INVISIBLE);
				iv_bg2.setEnabled(false);
			}
			
			if(App.userInfo.epwdFlag.equals("1")){
				//支付密码
				iv_bg3.setBackgroundResource(R.drawable.auth_frame_green);
				iv3.setBackgroundResource(R.drawable.auth_lock_green);
				tv3.setTextColor(Color.parseColor("#8CEA00"));
				tv_num3.setTextColor(Color.parseColor("#8CEA00"));
				iv_check3.setVisibility(View.VISIBLE);
				iv_bg3.setEnabled(false);
			}else{
				iv_bg3.setBackgroundResource(R.drawable.auth_frame_gray);
				iv3.setBackgroundResource(R.drawable.auth_lock_gray);
				tv3.setTextColor(Color.parseColor("#999999"));
				tv_num3.setTextColor(Color.parseColor("#999999"));
				iv_check3.setVisibility(View.INVISIBLE);
				iv_bg3.setEnabled(false);
			}
			break;
		case 1:
			//认证银行卡状态
			iv_bg1.setBackgroundResource(R.drawable.auth_frame_green);
			iv1.setBackgroundResource(R.drawable.auth_user_green);
			tv1.setTextColor(Color.parseColor("#8CEA00"));
			tv_num1.setTextColor(Color.parseColor("#8CEA00"));
			iv_check1.setVisibility(View.VISIBLE);
			iv_bg1.setEnabled(false);
			
			//银行卡
			iv_bg2.setBackgroundResource(R.drawable.auth_frame_black);
			iv2.setBackgroundResource(R.drawable.auth_card_black);
			tv2.setTextColor(Color.parseColor("#000000"));
			tv_num2.setTextColor(Color.parseColor("#000000"));
			iv_check2.setVisibility(View.INVISIBLE);
			iv_bg2.setEnabled(true);
			
			
			if(App.userInfo.epwdFlag.equals("1")){
				//支付密码
				iv_bg3.setBackgroundResource(R.drawable.auth_frame_green);
				iv3.setBackgroundResource(R.drawable.auth_lock_green);
				tv3.setTextColor(Color.parseColor("#8CEA00"));
				tv_num3.setTextColor(Color.parseColor("#8CEA00"));
				iv_check3.setVisibility(View.VISIBLE);
				iv_bg3.setEnabled(false);
			}else{
				iv_bg3.setBackgroundResource(R.drawable.auth_frame_gray);
				iv3.setBackgroundResource(R.drawable.auth_lock_gray);
				tv3.setTextColor(Color.parseColor("#999999"));
				tv_num3.setTextColor(Color.parseColor("#999999"));
				iv_check3.setVisibility(View.INVISIBLE);
				iv_bg3.setEnabled(false);
			}
			break;
		// Reached only when the name and card steps are done, so both are drawn green without
		// checking their flags.
		case 2:
			iv_bg1.setBackgroundResource(R.drawable.auth_frame_green);
			iv_bg2.setBackgroundResource(R.drawable.auth_frame_green);
			iv_bg3.setBackgroundResource(R.drawable.auth_frame_black);
			
			iv1.setBackgroundResource(R.drawable.auth_user_green);
			iv2.setBackgroundResource(R.drawable.auth_card_green);
			iv3.setBackgroundResource(R.drawable.auth_lock_black);
			
			tv1.setTextColor(Color.parseColor("#8CEA00"));
			tv2.setTextColor(Color.parseColor("#8CEA00"));
			tv3.setTextColor(Color.parseColor("#000000"));
			
			tv_num1.setTextColor(Color.parseColor("#8CEA00"));
			tv_num2.setTextColor(Color.parseColor("#8CEA00"));
			tv_num3.setTextColor(Color.parseColor("#000000"));
			
			iv_check1.setVisibility(View.VISIBLE);
			iv_check2.setVisibility(View.VISIBLE);
			iv_check3.setVisibility(View.INVISIBLE);
			
			iv_bg1.setEnabled(false);
			iv_bg2.setEnabled(false);
			iv_bg3.setEnabled(true);
			break;
		}
	}
	
	//定义任务
	private  TimerTask task = new MyTimerTask();
	
	//自定义task任务类
	class MyTimerTask extends TimerTask
	{  
		/**
		 * Runs on the timer thread, so it only posts what 1 and leaves all view work to
		 * baseHandler.
		 */
		@Override
		public void run() 
		{
			//执行任务的相关操做:通知handler, 由handler接收到消息处理
			//构建message对象
			Message message = new Message();
			message.what = 1;
			//在任务中发送消息:handler 对象
			baseHandler.sendMessage(message);
		}
	}
	
	/**
	 * 启动倒计时60秒
	 */
	public TextView tv;
	@SuppressLint("ResourceAsColor") 
	public void startCountdown(TextView tvs){
		tv = tvs;
		sms_num = 60;
		//启动定时器，并启动任务
		if(timer != null && task_sms != null){
			task_sms.cancel();
		}
		task_sms = new SmsTimerTask();
		// A zero delay makes the button change from the first tick, so a double tap cannot fire
		// before it is disabled.
		timer.schedule(task_sms, 0, 1000);
	}
	
	//定义任务
	private  TimerTask task_sms = new SmsTimerTask();
	//自定义task任务类
	class SmsTimerTask extends TimerTask
	{  
		@Override
		public void run() 
		{
			//执行任务的相关操做:通知handler, 由handler接收到消息处理
			//构建message对象
			Message message = new Message();
			message.what = 2;
			//在任务中发送消息:handler 对象
			baseHandler.sendMessage(message);
		}
	}
	
	/**
	 * Seconds left before the SMS button is enabled again.
	 */
	private int sms_num = 60;
	/**
	 * Every finish, including the title bar back tap, plays the slide-right pair, which mirrors
	 * startAc's slide-left.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Does nothing for null or already hidden dialogs. The field holding the dialog is not
	 * cleared, so the show methods only test isShowing on it.
	 */
	public void cancelCustomDialog(Dialog mDialog) {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog.cancel();
			}
		}
	}	
	
	//设置EditText提示文字大小
	public void setTextHitSize(EditText et,String text){
		SpannableString hintText = new SpannableString(text);
		// true means 12 is read as density-independent pixels. The span covers the whole hint, and
		// the SpannedString keeps the size when it is set as the hint.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);  
		hintText.setSpan(ass, 0, hintText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et.setHint(new SpannedString(hintText));
	}
	
	public int getBankLogo(String payCardName){
		// Maps each of twenty exact bank names to a logo drawable. Null, empty, or unmatched
		// names, including ones that differ only in spacing, return 0.
		int id = 0;
		if(!Util.isNullOrEmpty(payCardName)){
			if(payCardName.equals("中国工商银行")){
				id = R.drawable.bank_zggsyh; 
			}else if(payCardName.equals("中国农业银行")){
				id = R.drawable.bank_zgnyyh; 
			}else if(payCardName.equals("中国银行")){
				id = R.drawable.bank_zgyh;
			}else if(payCardName.equals("中国建设银行")){
				id = R.drawable.bank_jsyh;
			}else if(payCardName.equals("交通银行")){
				id = R.drawable.bank_jtyh;
			}else if(payCardName.equals("招商银行")){
				id = R.drawable.bank_zsyh;
			}else if(payCardName.equals("上海浦东发展银行")){
				id = R.drawable.bank_pfyh;
			}else if(payCardName.equals("中信银行")){
				id = R.drawable.bank_zxyh;
			}else if(payCardName.equals("兴业银行")){
				id = R.drawable.bank_xyyh;
			}else if(payCardName.equals("中国民生银行")){
				id = R.drawable.bank_zgmsyh;
			}else if(payCardName.equals("浙商银行")){
				id = R.drawable.bank_zhesyh;
			}else if(payCardName.equals("广发银行")){
				id = R.drawable.bank_gfyh;
			}else if(payCardName.equals("中国光大银行")){
				id = R.drawable.bank_zggdyh;
			}else if(payCardName.equals("华夏银行")){
				id = R.drawable.bank_hxyh;
			}else if(payCardName.equals("中国邮政储蓄银行")){
				id = R.drawable.bank_zgyzcxyh;
			}else if(payCardName.equals("南京银行")){
				id = R.drawable.bank_njyh; 
			}else if(payCardName.equals("宁波银行")){
				id = R.drawable.bank_nbyh;
			}else if(payCardName.equals("上海银行")){
				id = R.drawable.bank_shyh;
			}else if(payCardName.equals("平安银行")){
				id = R.drawable.bank_payh;
			}else if(payCardName.equals("天津银行")){
				id = R.drawable.bank_tjyh;
			}
		}
		return id;
	}
	
	public void setBankLogo(ImageView iv_logo,String payCardName){
		// An id of 0 clears the ImageView, so an unknown bank shows no logo instead of failing.
		iv_logo.setImageResource(getBankLogo(payCardName));
	}
	
	/**
	 * One-button notice. If one is already showing, this call is dropped and its text is not
	 * shown.
	 */
	public void showSureDiglog(Context context,String content){
		if (dg_sure == null || (!dg_sure.isShowing())) {
			//显示对话框
	    	LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.dialog_sure, null);
	    	TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
	    	// With null or empty content, the text from the layout stays.
	    	if(!Util.isNullOrEmpty(content))
	    		tv_content.setText(content);
	    	TextView btn_sure = (TextView) ll.findViewById(R.id.btn_sure);
	    	btn_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelCustomDialog(dg_sure);
				}
			});
			dg_sure = new Dialog(context, R.style.dialog);
			dg_sure.setCancelable(false);
			dg_sure.setCanceledOnTouchOutside(false);
			dg_sure.setContentView(ll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			dg_sure.show();
		}
    }
	
	/**
	 * The caller's listener replaces the built-in close on OK, so the listener must dismiss
	 * dg_sure itself if it should close.
	 */
	public void showSureDiglog(Context context,String content,OnClickListener ocl){
		if (dg_sure == null || (!dg_sure.isShowing())) {
			//显示对话框
	    	LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.dialog_sure, null);
	    	TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
	    	if(!Util.isNullOrEmpty(content))
	    		tv_content.setText(content);
	    	TextView btn_sure = (TextView) ll.findViewById(R.id.btn_sure);
	    	btn_sure.setOnClickListener(ocl);
			dg_sure = new Dialog(context, R.style.dialog);
			// Unlike the other variant, the back key can close this one.
			dg_sure.setCancelable(true);
			dg_sure.setCanceledOnTouchOutside(false);
			dg_sure.setContentView(ll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			dg_sure.show();
		}
    }
	
	/**
	 * The left button always just closes the dialog; only the right button runs the caller's
	 * listener. A call is ignored while dg_choose is showing.
	 */
	public void showChooseDiglog(Context context,String sure,String submit,String content,OnClickListener ocl){
		if (dg_choose == null || (!dg_choose.isShowing())) {
			//显示对话框
	    	LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.dialog_choose, null);
	    	
	    	TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
	    	
	    	TextView btn_left = (TextView) ll.findViewById(R.id.btn_left);
	    	TextView btn_right = (TextView) ll.findViewById(R.id.btn_right);
	    	tv_content.setText(content);
	    	btn_left.setText(sure);
	    	btn_right.setText(submit);
	    	btn_left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelCustomDialog(dg_choose);
				}
			});
	    	btn_right.setOnClickListener(ocl);
			dg_choose = new Dialog(context, R.style.dialog);
			dg_choose.setCancelable(false);
			dg_choose.setCanceledOnTouchOutside(false);
			dg_choose.setContentView(ll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			dg_choose.show();
		}
    }
	
	/**
	 * This variant skips the isShowing check, so each call builds a new dialog and points
	 * dg_choose at it. Closing is left entirely to the two listeners.
	 */
	public void showChooseDiglog(Context context,String sure,String submit,String content,OnClickListener ocl_left,OnClickListener ocl_right){
			//显示对话框
	    	LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.dialog_choose, null);
	    	
	    	TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);
	    	
	    	TextView btn_left = (TextView) ll.findViewById(R.id.btn_left);
	    	TextView btn_right = (TextView) ll.findViewById(R.id.btn_right);
	    	tv_content.setText(content);
	    	btn_left.setText(sure);
	    	btn_right.setText(submit);
	    	btn_left.setOnClickListener(ocl_left);
	    	btn_right.setOnClickListener(ocl_right);
	    	dg_choose = new Dialog(context, R.style.dialog);
			dg_choose.setCancelable(false);
			dg_choose.setCanceledOnTouchOutside(false);
			dg_choose.setContentView(ll, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			dg_choose.show();
    }
	
	/**
	 * Slides a view from its own place down by its full height over 200 ms, for hiding a panel at
	 * the bottom.
	 */
	public static TranslateAnimation moveToViewBottom() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(200);
		return mHiddenAction;
	}
	
	/**
	 * Reverse of moveToViewBottom: the view starts one full height lower and slides up into place
	 * over 200 ms.
	 */
	public static TranslateAnimation moveToViewLocation() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(200);
		return mHiddenAction;
	}
}
