/*
 * Counts down once per second from given hours, minutes and seconds, writing the remaining time
 * into a TextView as HH:MM:SS. When the time runs out it calls TimeUpListener.timeUpListener. The
 * constructor starts a java.util.Timer whose task only posts a message. The Handler receives that
 * message and runs caculteTimer, which decrements the fields and pads each part to two digits.
 */
package com.velvevik.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 控件的使用说明：1.使用之前需要在接口声明TimerCounterView.TimeUpListener 
 * 2.实例化TimerCounterView并传入对应的参数 3.实现TimeUpListener接口中的方法，
 *        这里可以在初始化TimerCounterView的时候带入接口的实例；
 */

public class TimerCounterView {
	private Timer timer;
	private TimerTask timerTask;
	private TextView mTimeView;

	private int hour = -1;
	private int minute = -1;
	private int second = -1;
	private TimerCounterView.TimeUpListener listener;

	/**
	 * new Handler() binds to the constructing thread's Looper, so creating this object on the UI
	 * thread makes caculteTimer and the setText calls run there rather than on the Timer thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			caculteTimer();
		}
	};

	public interface TimeUpListener {
		public void timeUpListener();
	}

	public TimerCounterView(TextView mTimeView, int hour, int minute,
			int second, TimeUpListener listener) {
		if (mTimeView != null) {
			mTimeView.setText("");
		}
		this.mTimeView = mTimeView;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.listener = listener;
		startCount();
	}

	private void startCount() {
		// When minute and second are both -1, the start becomes 1:01:00, whatever hour was passed.
		if (minute == -1 && second == -1) {
			hour = 1;
			minute = 1;
			second = 0;
		}
		timerTask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		};
		timer = new Timer();
		// The first tick runs at once and then every 1000 ms; that first tick already decrements,
		// so 0:0:5 shows 00:00:04 at the start.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 计时器算法部分
	 */
	private void caculteTimer() {
		if (hour == 0 && minute == 0) {// 剩下的时间小于1分钟的情况
			// From 0:0:1, one tick shows 00:00:00; the following tick finds second at 0, cancels
			// the timer and fires the callback.
			if (second == 0) {// 说明定时时间到了
				timer.cancel();
				timer = null;
				listener.timeUpListener();// 回调接口中的计时结束回调方法
				return;
			}
			second--;
			if (second >= 10) {
				mTimeView.setText("00:00:" + second);
			} else {
				mTimeView.setText("00:00:0" + second);
			}
		} else if (hour == 0 && minute != 0) {// 剩下的时间小于1小时大于等于1分钟的情况
			// Only a negative minute reaches this check, and it returns without changing any field
			// or the text.
			if (minute <= 0) {
				return;
			}
			// Borrows a minute: 0:5:0 becomes 0:4:59 and shows 00:04:59.
			if (second == 0) {
				second = 59;
				minute--;
				if (minute >= 10) {
					mTimeView.setText("00:" + minute + ":" + second);
				} else {
					mTimeView.setText("00:0" + minute + ":" + second);
				}
				return;
			}
			second--;
			if (second >= 10) {
				if (minute >= 10) {
					mTimeView.setText("00:" + minute + ":" + second);
				} else {
					mTimeView.setText("00:0" + minute + ":" + second);
				}
			} else {
				if (minute >= 10) {
					mTimeView.setText("00:" + minute + ":0" + second);
				} else {
					mTimeView.setText("00:0" + minute + ":0" + second);
				}
			}
		} else if (hour > 0) {// 剩余的时间大于1小时的情况
			if (second == 0) {
				second = 59;
				// Borrows an hour: 1:0:0 becomes 0:59:59, shown as 00:59:59, and the next tick
				// takes the branch for less than an hour.
				if (minute == 0) {
					minute = 59;
					hour--;
					if (hour >= 10) {
						mTimeView.setText(hour + ":" + minute + ":" + second);
					} else {
						mTimeView.setText("0" + hour + ":" + minute + ":"
								+ second);
					}
				} else {
					minute--;
					if (minute >= 10) {
						if (hour >= 10) {
							mTimeView.setText(hour + ":" + minute + ":" + second);
						} else {
							mTimeView.setText("0" + hour + ":" + minute + ":"
									+ second);
						}
					} else {
						if (hour >= 10) {
							mTimeView
									.setText(hour + ":0" + minute + ":" + second);
						} else {
							mTimeView.setText("0" + hour + ":0" + minute + ":"
									+ second);
						}
					}
				}
			} else {
				second--;
				if (minute >= 10) {
					if (hour >= 10) {
						if (second >= 10) {
							mTimeView.setText(hour + ":" + minute + ":" + second);
						} else {
							mTimeView.setText(hour + ":" + minute + ":0" + second);
						}
					} else {
						if (second >= 10) {
							mTimeView.setText("0" + hour + ":" + minute + ":"
									+ second);
						} else {
							mTimeView.setText("0" + hour + ":" + minute + ":0"
									+ second);
						}
					}
				} else {
					if (hour >= 10) {
						if (second >= 10) {
							mTimeView
									.setText(hour + ":0" + minute + ":" + second);
						} else {
							mTimeView.setText(hour + ":0" + minute + ":0"
									+ second);
						}
					} else {
						if (second >= 10) {
							mTimeView.setText("0" + hour + ":0" + minute + ":"
									+ second);
						} else {
							mTimeView.setText("0" + hour + ":0" + minute + ":0"
									+ second);
						}
					}
				}
			}
		}
	}
}
