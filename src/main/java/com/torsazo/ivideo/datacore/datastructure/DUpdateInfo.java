/*
 * Fills one reused BeanUpdateInfo from a getUpdateInfo reply by copying six required string
 * fields.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/* 获取升级信息数据结构类 */
public class DUpdateInfo extends BaseDataStructure {
	public static final String METHOD = "getUpdateInfo";
	private BeanUpdateInfo bean = new BeanUpdateInfo();

	public BeanUpdateInfo getBean() {
		return bean;
	}

	@Override
	public void parse(JSONObject json) throws JSONException {
		// getString throws on a missing key, so fields before it take the new reply's values and
		// the rest keep the previous ones.
		bean.setAppName(json.getString(SJsonKey.APP_NAME));
		bean.setAppType(json.getString(SJsonKey.APP_TYPE));
		bean.setVersionName(json.getString(SJsonKey.VERSION_NAME));
		bean.setVersionCode(json.getString(SJsonKey.VERSION_CODE));
		bean.setAppUrl(json.getString(SJsonKey.APP_URL));
		bean.setFlag(json.getString(SJsonKey.FLAG));
	}
}
