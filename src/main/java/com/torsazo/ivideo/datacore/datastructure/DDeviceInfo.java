/*
 * Parses a getDeviceInfo response into one device bean, which is created on the first parse and
 * overwritten field by field on later ones.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DDeviceInfo extends BaseDataStructure {
	public final static String METHOD = "getDeviceInfo";

	private BeanDeviceInfo bean;

	/**
	 * Returns null until parse has run once; after that the same bean object is returned every
	 * time.
	 */
	public BeanDeviceInfo getBean() {
		return bean;
	}

	@Override
	public void parse(JSONObject obj) throws JSONException {
		//应答命令
		if (bean == null) {
			bean = new BeanDeviceInfo();
		}
		// All nine keys are required; a missing one throws partway and leaves the bean with a mix
		// of new and old values.
		bean.setMode(obj.getString("mode"));
		bean.setSdkVersion(obj.getString("sdkVersion"));
		bean.setManufacturer(obj.getString("manufacturer"));
		bean.setVodCountS(obj.getString("vodCountS"));
		bean.setLiveCountS(obj.getString("liveCountS"));
		bean.setVodCountU(obj.getString("vodCountU"));
		bean.setLiveCountU(obj.getString("liveCountU"));
		bean.setWriteAble(obj.getString("writeAble"));
		bean.setOtherInfo(obj.getString("otherInfo"));
	}
	
}
