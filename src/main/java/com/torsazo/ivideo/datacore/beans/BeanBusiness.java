package com.torsazo.ivideo.datacore.beans;

import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

/**
 * One remote-control service of getRemoteBusiness. imageUrl is null when the server sends none.
 */
public class BeanBusiness {
	private String name; // 业务名称
	private String url; // 业务地址
	private DPrivateUrl imageUrl; // 业务图标

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public DPrivateUrl getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(DPrivateUrl imageUrl) {
		this.imageUrl = imageUrl;
	}

}
