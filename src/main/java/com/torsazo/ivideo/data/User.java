package com.torsazo.ivideo.data;

/**
 * 当前用户(单例)，由DataManager在设置用户和令牌时更新
 */
public class User {

	private static final User INSTANCE = new User();

	/** 用户ID */
	private String uid;

	/** 令牌 */
	private String token;

	private User() {
	}

	public static User getInstance() {
		return INSTANCE;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
