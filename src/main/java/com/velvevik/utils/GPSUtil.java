package com.velvevik.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 使用GPS获取定位信息
 */
public class GPSUtil {

	LocationManager locationManager;
	LocationListener listener;

	/**
	 * Each call replaces the listener of the call before; stopGPS removes it. Updates come at most
	 * every 2 seconds, or after a move of more than 8 metres.
	 */
	public void getGPS(Context mContext) {
		stopGPS();
		locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		// 从GPS获取最近的定位信息
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// The last known fix can be null when there is none yet, so updateView must accept null.
		updateView(location);
		// 设置监听器，自动更新的最小时间为间隔N秒(1秒为1*1000，这样写主要为了方便)或最小位移变化超过N米
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				2 * 1000, 8, listener = new LocationListener() {

					@Override
					public void onLocationChanged(Location location) {
						updateView(location);
					}

					@Override
					public void onProviderDisabled(String provider) {
						// A disabled provider is passed on as a null location.
						updateView(null);
					}

					@Override
					public void onProviderEnabled(String provider) {
						Location location = locationManager
								.getLastKnownLocation(provider);
						updateView(location);
					}

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

				});
	}

	/**
	 * Stops the updates that getGPS started: call it when the screen that started them closes.
	 */
	public void stopGPS() {
		if (listener != null) {
			locationManager.removeUpdates(listener);
			listener = null;
		}
	}

	private void updateView(Location location) {
	}

}
