/*
 * Parses a channel list response into three views built in one pass: the list in response order, a
 * map by channel id, and a map from each channel type to the channels tagged with it.
 * buildSubBeanByType fills the type map from the channel's channelType text, which it reads as a
 * JSON array. getMultiListBeanByChannelType reads that map, while getListBeanByChannelType scans
 * the list and matches the raw text instead.
 */
package com.torsazo.ivideo.datacore.datastructure;

import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DChannelInfoList extends BaseDataStructure {
	public final static String METHOD = "getChannelInfoListCoke";
	List<BeanChannelInfoList> bean = new ArrayList<BeanChannelInfoList>();
	Map<String, BeanChannelInfoList> mapBean = new HashMap<String, BeanChannelInfoList>();
	Map<String, List<BeanChannelInfoList>> mTypeBean = new HashMap<String, List<BeanChannelInfoList>>();
	
	@Override
	public void parse(JSONObject obj) throws JSONException {
		if (null != bean) {
			bean.clear();
			mapBean.clear();
			mTypeBean.clear();
		}
		JSONArray delArray = obj.getJSONArray("channelInfos");
		for (int i = 0; i < delArray.length(); i++) {
			JSONObject item = delArray.getJSONObject(i);
			BeanChannelInfoList listChannelInfo = new BeanChannelInfoList();
			listChannelInfo.setChannelID(item.getString("channelID"));
			listChannelInfo.setChannelName(item.getString("channelName"));
			listChannelInfo.setChannelUrl(new DPrivateUrl(this, item.getJSONArray("channelUrl"), 0));
			
			listChannelInfo.setChannelDes(item.getString("channelDes"));
			listChannelInfo.setImageUrl(new DPrivateUrl(this, item.getJSONArray("imageUrl"), 1));
			listChannelInfo.setOtherInfo(item.getString("otherInfo"));
			listChannelInfo.setOnetID(item.getString("onetID"));
			listChannelInfo.setFreq(item.getString("freq"));
			listChannelInfo.setNetworkID(item.getString("networkID"));
			
			listChannelInfo.setTsID(item.getString("tsID"));
			listChannelInfo.setServiceID(item.getString("serviceID"));
			listChannelInfo.setModulation(item.getString("modulation"));
			listChannelInfo.setSymbolRate(item.getString("symbolRate"));
			listChannelInfo.setProgramNumber(item.getString("programNumber"));
			
			listChannelInfo.setVideoPID(item.getString("videoPID"));
			listChannelInfo.setAudioPID(item.getString("audioPID"));
			listChannelInfo.setRank(item.getString("rank"));
			listChannelInfo.setChannelType(item.getString("channelType"));
			listChannelInfo.setHdFlag(item.getString("hdFlag"));
			
			// charges is the only optional key here; any other missing key makes getString throw
			// and stops the parse.
			if (item.has("charges")) {
				listChannelInfo.setCharges(item.getString("charges"));
			}
			bean.add(listChannelInfo);
			// A repeated channelID leaves both items in the list but only the later one in the id
			// map.
			mapBean.put(listChannelInfo.getChannelID(), listChannelInfo);
			//构建按分类的map
			buildSubBeanByType(listChannelInfo);
		}
	}
	
	private void buildSubBeanByType(BeanChannelInfoList listChannelInfo) {
		/*
		 * 频道类型为JSON数组，频道加入其每个分类的集合：
		 * 分类已存在且集合中没有本频道时加入；
		 * 分类不存在时创建新的集合并放入map<分类,集合>
		 */
		String type = listChannelInfo.getChannelType();
		try {
			JSONArray obj = new JSONArray(type);
			for (int i = 0; i < obj.length(); i++){
				// Each element is turned into a string key, so "[3,7]" files the channel under "3"
				// and under "7".
				if (mTypeBean.containsKey(String.valueOf(obj.get(i)))){
					List<BeanChannelInfoList> tmp = mTypeBean.get(String.valueOf(obj.get(i)));
					// The contains check, which relies on the bean's equals, stops a type listed
					// twice, as in "[3,3]", from adding the channel twice.
					if (!tmp.contains(listChannelInfo)){
						tmp.add(listChannelInfo);
					}
				} else {
					List<BeanChannelInfoList> tmp = new ArrayList<BeanChannelInfoList>();
					tmp.add(listChannelInfo);
					mTypeBean.put(String.valueOf(obj.get(i)), tmp);
				}
			}
		} catch (JSONException e) {
			// A channelType that is not a JSON array is only logged, so that channel joins no type
			// group but stays in the list and the id map.
			e.printStackTrace();
		}
	}
	
	public List<BeanChannelInfoList> getBean(){
		return bean;
	}
	
	public Map<String, BeanChannelInfoList> getMapBean(){
		return mapBean;
	}
	
	//根据频道分类获得某个分类的频道Bean
	public List<BeanChannelInfoList> getListBeanByChannelType(String channelType){
		// The four patterns match the type as the first, a middle, the last or the only element of
		// the raw text, so for "3" the text "[1,3]" matches but "[13]" and "[1, 3]" with a space
		// do not.
		String firstInList = "[" + channelType + ",";
		String middleInList = "," + channelType + ",";
		String lastInList = "," + channelType + "]";
		String onlyInList = "[" + channelType + "]";
		List<BeanChannelInfoList> resultByType = new ArrayList<BeanChannelInfoList>();
		for (int i = 0; i < bean.size(); i++){
			if (bean.get(i).getChannelType() != null) {
				if (bean.get(i).getChannelType().contains(firstInList) 
						||bean.get(i).getChannelType().contains(middleInList) 
						||bean.get(i).getChannelType().contains(lastInList)
						||bean.get(i).getChannelType().contains(onlyInList)) {
					resultByType.add(bean.get(i));
				}
			}
		}
		return resultByType;
	}
	
	public List<BeanChannelInfoList> getMultiListBeanByChannelType(String channelType){

		List<BeanChannelInfoList> resultByTypeTmp = new ArrayList<BeanChannelInfoList>();
		List<BeanChannelInfoList> resultByType = new ArrayList<BeanChannelInfoList>();
		try {
			// channelType here must itself be JSON array text such as "[3,7]"; if it does not
			// parse, the error is logged and an empty list is returned.
			JSONArray obj = new JSONArray(channelType);
			for (int i = 0; i < obj.length(); i++){
				if (mTypeBean.get(String.valueOf(obj.get(i))) != null){
					resultByTypeTmp.addAll(mTypeBean.get(String.valueOf(obj.get(i))));
				}
			}
			//去重
			for (int j = 0; j < resultByTypeTmp.size(); j++){
				if (!resultByType.contains(resultByTypeTmp.get(j))){
					resultByType.add(resultByTypeTmp.get(j));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
    	//清空，释放内存
    	resultByTypeTmp.clear();
		
		return resultByType;
	}
	
}
