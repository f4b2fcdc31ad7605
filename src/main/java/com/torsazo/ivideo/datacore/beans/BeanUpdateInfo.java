package com.torsazo.ivideo.datacore.beans;

/**
 * Reply of getUpdateInfo. versionCode is an integer as text (callers use Integer.valueOf);
 * flag "1" means a forced update.
 */
public class BeanUpdateInfo {
	private String appName; // 应用名称
	private String appType; // 应用类型
	private String versionName; // 版本名称
	private String versionCode; // 版本号
	private String appUrl; // 下载地址
	private String flag; // 1：强制升级

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
