package com.mirenor.mclibrary.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeUtils {
	
	public static final int TIMER_HANDLER_MESSAGE = 0x142;
	
	private Timer                timer;
	private long                 mHour, mMin, mSecond,mDay;// 小时，分钟，秒，天
	private TimerTask 			 mTimerTask;

	public TimeUtils(long hour, long minute, long second) {
		// -1 marks a countdown without days, and computeTime checks for it.
		this.mDay = -1;
		mHour = hour;
		mMin = minute;
		mSecond = second;

		if (timer == null) {
			timer = new Timer();
		}

	}
	
	public TimeUtils(long day, long hour, long minute, long second) {
		mDay = day;
		mHour = hour;
		mMin = minute;
		mSecond = second;
		
		if (timer == null) {
			timer = new Timer();
		}
		
	}
	
	
	public void setmDay(long mDay) {
		this.mDay = mDay;
	}

	public void setmHour(long mHour) {
		this.mHour = mHour;
	}

	public void setmMin(long mMin) {
		this.mMin = mMin;
	}

	public void setmSecond(long mSecond) {
		this.mSecond = mSecond;
	}

	/**
	 * 停止时钟
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so it is dropped and startRun builds a new
			// one.
			timer = null;
			if (mTimerTask != null) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
		}
	}

	/**
	 * 获取天
	 * @return
	 */
	public String getDayTv(){
		if (mDay >= 10) {
			return mDay + "";
		} else {
			return "0" + mDay;
		}

	}
	
	/**
	 * 获取小时
	 * @return
	 */
	public String getHourTv() {
		if (mHour >= 10) {
			return mHour + "";
		} else {
			return "0" + mHour;
		}
	}


	/**
	 * 获取分钟
	 * @return
	 */
	public String getMinTv() {
		if (mMin >= 10) {
			return mMin + "";
		} else {
			return "0" + mMin;
		}
	}

	/**
	 * 获取秒
	 * @return
	 */
	public String getSecondTv() {
		if (mSecond >= 10) {
			return mSecond + "";
		} else {
			return "0" + mSecond;
		}
	}

	public long getmDay() {
		return mDay;
	}

	public long getmMin() {
		return mMin;
	}

	public long getmHour() {
		return mHour;
	}

	public long getmSecond() {
		return mSecond;
	}

	/**
	 * 开始倒计时，使用默认消息
	 */
	public void startRun(final Handler handler) {
		// The task only posts a message each second, starting at once. The fields change only when
		// the receiver calls computeTime.
		// A restart replaces the running task, so the handler never gets two ticks a second.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				// 每秒发送一次消息
				Message message = Message.obtain();
				message.what = TIMER_HANDLER_MESSAGE;
				handler.sendMessage(message);

			}
		};
		if (timer == null) {
			timer = new Timer();
		}

		timer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * 开始倒计时
	 */
	public void startRun(final Handler handler, final int handlerMessage) {
		// A restart replaces the running task, so the handler never gets two ticks a second.
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				// 每秒发送一次消息
				Message message = Message.obtain();
				message.what = handlerMessage;
				handler.sendMessage(message);

			}
		};
		if (timer == null) {
			timer = new Timer();
		}

		timer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * 时钟开始计时，进行倒计时运算
	 */
	public void computeTime() {

		// Borrows from the next larger unit, e.g. 1:00:00 becomes 0:59:59. When the top unit goes
		// below zero, every field stops at 0.
		mSecond--;
		if (mSecond < 0) {
			mMin--;
			mSecond = 59;
			if (mMin < 0) {
				mMin = 59;
				mHour--;
				if (mHour < 0){
					mHour = 23;
					if(mDay != -1){
						mDay--;
						if(mDay<0){
							mDay = 0;
							mHour = 0;
							mMin = 0;
							mSecond = 0;
						}
					} else {
						mHour = 0;
						mMin = 0;
						mSecond = 0;
					}
					
				}
			}
		}

	}

	private static final Map<String, Long> records = new HashMap<String, Long>();
	/**
	 * 快速点击
	 * @param duration
	 * @return
	 */
	public static boolean isFastClick(long duration) {
		// Clearing past 1000 keys bounds the map, and every site then treats its next click as a
		// first one.
		if (records.size() > 1000) {
			records.clear();
		}
		// The key is the caller's file name plus line number, so each call site is throttled
		// separately.
		String id = new Throwable().getStackTrace()[1].getFileName() + new Throwable().getStackTrace()[1].getLineNumber();
		// A first call stores 0, so timeD equals the current time and the click is not fast.
		if (records.get(id) == null) {
			records.put(id, 0L);
		}
		long lastClick = records.get(id);
		long now = System.currentTimeMillis();
		records.put(id, now);
		long timeD = now - lastClick;
		return 0 < timeD && timeD < duration;
	}
	
	/**
	 * 快速点击
	 * @param duration
	 * @param tag
	 * @return
	 */
	public static boolean isFastClick(long duration, String tag) {
		if (records.size() > 1000) {
			records.clear();
		}
		if (TextUtils.isEmpty(tag)) {
			// Without a tag the caller's file name plus line number is the key, as in isFastClick(duration).
			tag = new Throwable().getStackTrace()[1].getFileName() + new Throwable().getStackTrace()[1].getLineNumber();
		}
		if (records.get(tag) == null) {
			records.put(tag, 0L);
		}
		long lastClick = records.get(tag);
		long now = System.currentTimeMillis();
		records.put(tag, now);
		long timeD = now - lastClick;
		return 0 < timeD && timeD < duration;
	}

}
