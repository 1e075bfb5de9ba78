/*
 * Shows the outcome of a transfer-in from the extras money, code, card and order, choosing among
 * success, failure, timed-out and waiting views by code. From the timed-out view, the wait button
 * starts a one-second timer whose ticks go to a main-thread Handler. The Handler animates the
 * loading text, counts seconds, and on every third tick resubmits the order through payOrder. A
 * result of 0 stops the timer and shows success, a result other than 0 or 1 stops it and shows
 * failure, and after 60 ticks the timed-out view returns.
 */
package com.velvevik.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvevik.activity.BaseActivity;
import com.velvevik.bean.ErrorBean;
import com.velvevik.bean.ServerData;
import com.velvevik.tools.ApiUtil;
import com.velvevik.utils.volley.interf.ResultResponse;
import com.yp.yprich.R;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 充值页面 充值成功或失败页面
 * 
 */
@EActivity(R.layout.activity_recharge_result)
public class RechargeResultActivity extends BaseActivity {
	@ViewById(R.id.tv_result)
	TextView tv_result;
	@ViewById(R.id.iv_logo)
	ImageView iv_logo;
	@ViewById(R.id.tv_money)
	TextView tv_money;
	@ViewById(R.id.tv_load)
	TextView tv_load;
	@ViewById(R.id.tv_time)
	TextView tv_time;
	@ViewById(R.id.ll_money)
	LinearLayout ll_money;
	@ViewById(R.id.ll_waiting)
	LinearLayout ll_waiting;
	@ViewById(R.id.tv_bankname)
	TextView tv_bankname;

	@ViewById(R.id.btn_ok1)
	Button btn_ok1;
	@ViewById(R.id.btn_ok2)
	Button btn_ok2;
	@ViewById(R.id.btn_wait)
	Button btn_wait;
	@ViewById(R.id.btn_call)
	Button btn_call;

	private String money;
	// 0 充值成功
	// 1 超时失败
	// 100 超时等待
	private String code = "-1";
	private String card;
	/**
	 * Daemon timer; its thread does not keep the process alive. It is cancelled when the screen is
	 * destroyed.
	 */
	Timer timers = new Timer(true);
	MyTimerTask task;
	/**
	 * Seconds elapsed in the current wait; startLoading resets it and 60 ends the wait.
	 */
	private int num = 0;
	/**
	 * Order id resubmitted by submitOrder.
	 */
	private String order = "";

	@AfterViews
	void initView() {
		initTitle();
		// The back arrow is hidden and its click area disabled, so only the buttons below leave
		// the screen.
		iv_left.setVisibility(View.GONE);
		rl_left.setOnClickListener(null);
		setTitles("转入详情");
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Both money and code must be present; otherwise code stays "-1" and switchView is not
			// called, so the views keep their layout state.
			if (b.containsKey("money") && b.containsKey("code")) {
				money = b.getString("money");
				code = b.getString("code");
				card = b.getString("card");
				order = b.getString("order");
				switchView(code);
				tv_bankname.setText(card);
				tv_money.setText(getResources().getString(R.string.china_money)
						+ " " + money);
			}
		}

	}

	/**
	 * 显示充值成功或失败或等待界面
	 * 
	 * @param code
	 */
	private void switchView(String code) {
		if ("0".equals(code)) {
			iv_logo.setBackgroundResource(R.drawable.money_success);
			tv_result.setText("转入成功");
			ll_money.setVisibility(View.VISIBLE);
			ll_waiting.setVisibility(View.GONE);
			btn_ok1.setVisibility(View.VISIBLE);
			btn_ok2.setVisibility(View.GONE);
			btn_call.setVisibility(View.GONE);
			btn_wait.setVisibility(View.GONE);
		} else if ("1".equals(code)) {
			iv_logo.setBackgroundResource(R.drawable.money_loading);
			tv_result.setText("转入请求链接中");
			ll_money.setVisibility(View.GONE);
			ll_waiting.setVisibility(View.GONE);
			btn_ok1.setVisibility(View.GONE);
			btn_ok2.setVisibility(View.GONE);
			btn_call.setVisibility(View.VISIBLE);
			btn_wait.setVisibility(View.VISIBLE);
		} else if ("100".equals(code)) {
			iv_logo.setBackgroundResource(R.drawable.money_loading);
			tv_result.setText("转入请求链接中");
			ll_money.setVisibility(View.GONE);
			ll_waiting.setVisibility(View.VISIBLE);
			btn_ok1.setVisibility(View.GONE);
			btn_ok2.setVisibility(View.GONE);
			btn_call.setVisibility(View.VISIBLE);
			btn_wait.setVisibility(View.GONE);
		} else {
			iv_logo.setBackgroundResource(R.drawable.money_failure);
			tv_result.setText("转入失败");
			ll_money.setVisibility(View.GONE);
			ll_waiting.setVisibility(View.GONE);
			btn_ok1.setVisibility(View.GONE);
			btn_ok2.setVisibility(View.VISIBLE);
			btn_call.setVisibility(View.VISIBLE);
			btn_wait.setVisibility(View.GONE);
		}
	}

	@Click(R.id.btn_ok1)
	void clickOK1() {
		finish();
	}

	@Click(R.id.btn_ok2)
	void clickOK2() {
		finish();
	}

	@Click(R.id.btn_wait)
	void clickWait() {
		startLoading();
		// The timer starts before the view switches; the first tick arrives one second later.
		switchView("100");
	}

	@Click(R.id.btn_call)
	void clickCall() {
		Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:4001234567"));
		startActivity(phoneIntent);
		finish();
	}

	private void startLoading() {
		num = 0;
		if (timers != null && task != null) {
			task.cancel();
		}
		task = new MyTimerTask();
		// Waits 1000 ms, then fires every 1000 ms; the task runs on the timer's thread, so it only
		// posts a message.
		timers.schedule(task, 1000, 1000);
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Cancels only the task, so the timer stays usable and wait can schedule a new task.
	 */
	private void closeTimeTask() {
		if (timers != null && task != null) {
			task.cancel();
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				num++;
				// The remainder cycles the dot count; submissions fall on ticks 2, 5, 8 up to 59,
				// which is 20 in one 60-second wait, and tick 60 submits nothing.
				if (num % 3 == 1) {
					tv_load.setText("LOADING..");
				} else if (num % 3 == 2) {
					tv_load.setText("LOADING...");
					submitOrder();
				} else {
					tv_load.setText("LOADING.");
				}
				tv_time.setText("链接中" + num + "秒");
				// At 60 the polling stops and the view switches to code "1", where the wait button
				// can restart the count from zero.
				if (num == 60) {
					closeTimeTask();
					code = "1";
					switchView(code);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 重新提交订单
	 */
	private void submitOrder() {
		ApiUtil.getInstance().payOrder(order, new ResultResponse<ServerData>() {

			@Override
			public void successBack(ServerData s) {
				if (s != null) {
					try {
						if (s.result == 0) {
							closeTimeTask();
							switchView("0");
						} else if (s.result == 1) {
							// Result 1 keeps polling; only a reply that arrives when num is
							// already 60, e.g. to the tick-59 request, applies the timed-out view
							// again.
							if (num == 60) {
								switchView("1");
							}
						} else {
							closeTimeTask();
							switchView("-1");
						}
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}

			// Network errors are ignored; the next third tick retries.
			@Override
			public void errorBack(ErrorBean bean) {

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the whole timer and any scheduled task, so no tick reaches the Handler after
		// destruction.
		timers.cancel();
	}
}
