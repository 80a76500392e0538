// Stand-in for Baidu's location SDK (not served here; it needs a device and Baidu's location
// service): a reported position, as LocationClient hands it to its listeners.
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String district;

	public BDLocation(double latitude, double longitude, String addrStr, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getDistrict() {
		return district;
	}
}
