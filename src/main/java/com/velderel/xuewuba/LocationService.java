/*
 * Keeps AMap location updates running while the service is started and rebroadcasts each fix as an
 * intent carrying latitude and longitude as strings. The proxy is created on the first start
 * command only, so repeated starts do not register twice, and onDestroy unregisters and releases
 * it. The android.location callbacks are empty, so only AMap fixes are broadcast.
 */
package com.velderel.xuewuba;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 定位服务：每次定位结果以广播 "woqunimade"（String extra latitude、longitude）发给 JRLocationReceiver
 */
public class LocationService extends Service implements AMapLocationListener {

	private LocationManagerProxy mLocationManagerProxy;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mLocationManagerProxy == null) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			// Requests fixes from the "lbs" provider; 5000 and 10 are the minimum time in
			// milliseconds and the minimum distance between updates.
			mLocationManagerProxy.requestLocationUpdates("lbs", 5000, 10, this);
		}
		// If the system kills the service, it is not restarted until something starts it again.
		return START_NOT_STICKY;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		Intent intent = new Intent("woqunimade");
		intent.putExtra("latitude", String.valueOf(location.getLatitude()));
		intent.putExtra("longitude", String.valueOf(location.getLongitude()));
		sendBroadcast(intent);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
			mLocationManagerProxy = null;
		}
		super.onDestroy();
	}
}
