/*
 * Parses a programme guide response for one channel into a list of programme beans. Each bean is
 * tagged with the channel id from the request vars and with a remind status from the reminder
 * table. The status is fixed at parse time, so reminders set or removed later show only after the
 * next parse.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.beans.BeanReminds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DEPGInfoList extends BaseDataStructure {
	public final static String METHOD = "getEPGInfoList";
	public static final String REMINDED = "reminded";
	public static final String NO_REMIND = "noRemind";
	
	private String channelId;

	List<BeanEPGInfoList> bean = new ArrayList<BeanEPGInfoList>();
	
	private void getChannelId() {
		JSONObject vars = getVars();
		try {
			// If channelID is missing, the error is only logged and channelId keeps its earlier
			// value, which is null before any successful read.
			channelId = vars.getString("channelID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void parse(JSONObject obj) throws JSONException {
		getChannelId();
		// 应答命令
		if (null != bean) {
			bean.clear();
		}
		//获取已经设置的节目提醒提醒表Map
		Map<String, BeanReminds> reminds = DTableRemind.getInstance().getHashBean();
		JSONArray jArray = obj.getJSONArray("epgs");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject item = jArray.getJSONObject(i);
			BeanEPGInfoList listEPGInfo = new BeanEPGInfoList();
			listEPGInfo.setChannelId(channelId);
			listEPGInfo.setProgramID(item.getString("programID"));
			listEPGInfo.setProgramName(item.getString("programName"));
			listEPGInfo.setRank(item.getString("rank"));
			listEPGInfo.setProgramDes(item.getString("programDes"));
			listEPGInfo.setOnetID(item.getString("onetID"));
			listEPGInfo.setFreq(item.getString("freq"));
			listEPGInfo.setNetworkID(item.getString("networkID"));
			listEPGInfo.setTsID(item.getString("tsID"));
			listEPGInfo.setServiceID(item.getString("serviceID"));
			listEPGInfo.setStartTime(item.getString("startTime"));
			listEPGInfo.setEndTime(item.getString("endTime"));
			
			// Reminder keys are the channel id followed directly by the program id, so channel 12
			// and program 345 look up "12345"; a null channel id gives "null345".
			if (reminds.containsKey(listEPGInfo.getChannelId()+listEPGInfo.getProgramID())) {
				listEPGInfo.setRemindStatus(REMINDED);
			} else {
				listEPGInfo.setRemindStatus(NO_REMIND);
			}

			// historyUrl must be a JSON array, or getJSONArray throws and stops the parse.
			listEPGInfo.setHistoryUrl(new DPrivateUrl(this, item
					.getJSONArray("historyUrl"), 2));
			listEPGInfo.setChannelName(item.getString("channelName"));

			bean.add(listEPGInfo);
		}
	}

	public List<BeanEPGInfoList> getBean() {
		return bean;
	}

}
