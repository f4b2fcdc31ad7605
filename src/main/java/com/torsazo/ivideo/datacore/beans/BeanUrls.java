/*
 * Pairs a resolution ID with one URL string; both are plain fields set and read without checks.
 */
package com.torsazo.ivideo.datacore.beans;

public class BeanUrls {

	private String resolutionId;
	private String url;

	public String getResolutionId() {
		return resolutionId;
	}

	public String getUrl() {
		return url;
	}

	public void setResolutionId(String resolutionId) {
		this.resolutionId = resolutionId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
