package com.velvevik.utils;

public class CaluteTimeBetweenTwoDates {
	private long endDate =0;
	private long currentDate =0;
	
	public CaluteTimeBetweenTwoDates(long endDate,long currentDate) {
		this.endDate = endDate;
		this.currentDate  = currentDate;
	}
	
	public long[] calcute(){
		long[] times = new long[3];
		try {
			// milliseconds to seconds
			long diff = (endDate - currentDate) / 1000;
			// Whole days are dropped: hour is the remainder within one day, so 90000 seconds gives
			// 1, 0, 0.
			long hour = diff % (24 * 3600) / 3600;
			long minute = diff % 3600 / 60;
			long second = diff % 60;
			times[0] = hour;
			times[1] = minute;
			times[2] = second;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return times;
	}
	
}
