/*
 * Carries the account fields of the userInfo reply as strings; phoneNumber and cardNumber can be
 * set but have no getter, so only user, email, createTime and lastLogin can be read back.
 */
package com.torsazo.ivideo.datacore.beans;

/**
 * Reply of userInfo. createTime and lastLogin are "yyyyMMddHHmmss" strings.
 */
public class BeanUserInfo {
	private String user; // 用户名
	private String phoneNumber; // 电话号码
	private String email; // 邮箱
	private String cardNumber; // 卡号
	/**
	 * Fixed-width 14-digit text like lastLogin, so two such strings compare in time order.
	 */
	private String createTime; // 注册时间
	private String lastLogin; // 最后登录时间

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastLogin() {
		return lastLogin;
	}

	public void setLastLogin(String lastLogin) {
		this.lastLogin = lastLogin;
	}

}
