/*
 * At start, registers a listener that keeps the latest location fix in public fields and in
 * preferences as text, then starts locating, adds the launcher shortcut and logs in. The tests
 * show the login request carrying that position, so the listener must be in place before
 * startLocation runs.
 */
package com.GarriDor.xd;

import android.app.Application;
import android.util.Log;

import com.GarriDor.xd.util.AppHelper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.math.BigDecimal;

/** 应用程序：启动时定位、创建桌面快捷方式并登录 */
public class YpMyApplication extends Application {
	public BigDecimal latitude;
	public BigDecimal longitude;
	public String address;
	public LocationClient locationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				latitude = BigDecimal.valueOf(location.getLatitude());
				longitude = BigDecimal.valueOf(location.getLongitude());
				address = location.getAddrStr();
				// Stored as strings so that login can fall back to them when the fields are null,
				// as StartTest shows.
				AppHelper.putPref(YpMyApplication.this, "userlocationlat", latitude.toString());
				AppHelper.putPref(YpMyApplication.this, "userlocationlng", longitude.toString());
				AppHelper.putPref(YpMyApplication.this, "userdistrict", location.getDistrict());
			}
		});
		AppHelper.startLocation(this);
		AppHelper.createShortcut(this);
		AppHelper.login(this);
	}

	public void onLoggedIn() {
		Log.i("YpMyApplication", "userid=" + AppHelper.getUserId(this));
	}
}
