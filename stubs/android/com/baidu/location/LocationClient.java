// Stand-in for Baidu's location SDK (not served here; it needs a device and Baidu's location
// service). requestLocation() on a started client hands each listener the position set for this
// run in the system properties baidu.location.latitude, baidu.location.longitude,
// baidu.location.address and baidu.location.district, and nothing when no position is set.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		String lat = System.getProperty("baidu.location.latitude");
		String lng = System.getProperty("baidu.location.longitude");
		if (!started || lat == null || lng == null) {
			return;
		}
		boolean needAddress = option != null && option.isNeedAddress;
		BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng),
				needAddress ? System.getProperty("baidu.location.address") : null,
				needAddress ? System.getProperty("baidu.location.district") : null);
		// Listeners run at once on the calling thread here, while Baidu's client reports later
		// from its location service.
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
