/*
 * Mutable holder for three strings, a location name, a plist URL and an app URL, each null until
 * its setter runs and returned exactly as stored.
 */
package com.torsazo.ivideo.datacore.beans;

public class BeanAppUpdateUrl {
	private String locationName;
	private String plistUrl;
	private String appUrl;
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getPlistUrl() {
		return plistUrl;
	}
	public void setPlistUrl(String plistUrl) {
		this.plistUrl = plistUrl;
	}
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
