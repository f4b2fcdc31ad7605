/*
 * Carries one image download request: the requesting object, local path, URL and ImageView, all
 * fixed at construction.
 */
package com.torsazo.ivideo.datacore.datastructure;

import android.widget.ImageView;

/* 下载图片任务类 */
public class ImageTask {
	private String path = null;
	private String url = null;
	private Object source = null;
	private ImageView image = null;

	/**
	 * Path and url are both Strings, so the argument order matters.
	 */
	public ImageTask(Object s, String p, String u, ImageView i) {
		source = s;
		path = p;
		url = u;
		image = i;
	}

	public String getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	public Object getSource() {
		return source;
	}

	public ImageView getImageView() {
		return image;
	}
}
