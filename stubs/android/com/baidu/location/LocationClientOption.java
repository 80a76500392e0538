// Stand-in for Baidu's location SDK (not served here): the options AppHelper.startLocation sets.
// A device's location service would honour them; this stand-in only keeps them.
package com.baidu.location;

public class LocationClientOption {
	/**
	 * Only Hight_Accuracy exists in this stub; Baidu's enum also has Battery_Saving and
	 * Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
