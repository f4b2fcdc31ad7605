/*
 * Fills one reused BeanUserInfo from a userInfo reply by copying six required string fields.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/* 获取用户信息数据结构类 */
public class DUserInfo extends BaseDataStructure {
	public static final String METHOD = "userInfo";
	private BeanUserInfo bean = new BeanUserInfo();

	public BeanUserInfo getBean() {
		return bean;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		// getString throws on a missing key, so fields before it take the new reply's values and
		// the rest keep the previous ones.
		bean.setUser(json.getString(SJsonKey.USER));
		bean.setPhoneNumber(json.getString(SJsonKey.PHONE_NUMBER));
		bean.setEmail(json.getString(SJsonKey.EMAIL));
		bean.setCardNumber(json.getString(SJsonKey.CARD_NUMBER));
		bean.setCreateTime(json.getString(SJsonKey.CREATE_TIME));
		bean.setLastLogin(json.getString(SJsonKey.LAST_LOGIN));
	}
}
