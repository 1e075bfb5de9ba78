/*
 * Splits the gap between two millisecond timestamps into whole hours, minutes and seconds, which
 * calcute returns as a three-element array.
 */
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
			long hour = diff / 3600;
			// For 3,725,000 ms: diff is 3725, hour 1, minute 125 / 60 = 2, second 5.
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
