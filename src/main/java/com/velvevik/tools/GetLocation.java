/*
 * Returns the last known position as a "latitude,longitude" string. It tries the network provider
 * first, then GPS, and returns an empty string when neither has a fix.
 */
package com.velvevik.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GetLocation {
    public static String getLocation(Context context) {
        String address = "";
        LocationManager locationManager =(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are read and no update is requested, so the result can be stale.
        Location location =locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location == null){
            // 未获取到位置时再通过GPS定位
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (location != null) {

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // For example, 31.2 and 121.5 give "31.2,121.5", using Java's default double
            // formatting.
            address = latitude + "," + longitude;

            return address;
        }
        return address;
    }
}
