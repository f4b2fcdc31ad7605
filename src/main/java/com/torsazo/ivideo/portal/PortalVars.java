/*
 * Holds the string key names for user account details and upgrade information, so that every
 * caller spells each key the same way.
 */
package com.torsazo.ivideo.portal;

public class PortalVars
{
	// 用户相关信息
	public static final String USER_NAME = "user";
	public static final String USER_NUMBER = "phoneNumber";
	public static final String USER_EMAIL = "email";
	public static final String USER_PASSWORD = "password";
	public static final String USER_CARD_NUMBER = "cardNumber";
	public static final String USER_CARD_PASSWORD = "cardPassword";
	
	//升级相关信息
	public static final String UPDATE_VERSION_CODE = "versionCode";
	public static final String UPDATE_SERIAL_NUMBER = "serialNumber";
	public static final String UPDATE_MODE = "mode";
}
