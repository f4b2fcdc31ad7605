/*
 * Holds playback settings for one session as an ordinary object. It resembles PlayDTO but has no
 * shared instance, enter way, pause state or selected URL. Look-back duration and offset are
 * derived from the stored EPG entry: setBeanEPGInfoList recomputes the duration, while
 * setLookingBackOffset must be called after an entry is set, or it stores 0. setBitrate only
 * stores the number, and parse reads nothing.
 */
package com.torsazo.ivideo.data;

import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayInfo extends BaseDataStructure {
  /**
   * Type codes; setType zeroes offset for every type except TYPE_LOOKING_BACK.
   */
  public static final int TYPE_LIVE=1;
  public static final int TYPE_VOD=2;
  public static final int TYPE_LOOKING_BACK=3;
  
  private int type;
  private String columnID; //同vodID liveID
  private BeanEPGInfoList beanEPGInfoList;
  private DPrivateUrl playUrls;
  private int bitrate=0;//清晰度
  private int lastPlayTime=0;//上次播放时间
  private boolean isDestorySurface=false;
  private int offset=0;
  private String playingName;//正在播放的直播节目名称
  private int duration=0;//回看节目总时长
  
  
  public PlayInfo() {
    super();
  }
  
  
  public PlayInfo(int bitrate, int lastPlayTime) {
    super();
    this.bitrate = bitrate;
    this.lastPlayTime = lastPlayTime;
  }
  
  /**
   * Reads the 14 characters before ".mp4/playlist.m3u8" as a yyyyMMddHHmmss time and stores the
   * EPG start minus that time. An empty URL keeps the old offset, and any exception, such as a
   * missing marker or no entry, stores 0.
   */
  public void setLookingBackOffset(String playUrl){
    if(!StringUtil.isEmpty(playUrl)){
      int rv=0;
      try {
        int playUrlTimeEnd=playUrl.indexOf(".mp4/playlist.m3u8");
        String playUrlTime=playUrl.substring(playUrlTimeEnd-14, playUrlTimeEnd);
        rv=(int) (DateUtil.getDate(beanEPGInfoList.getStartTime(), "yyyyMMddHHmmss").getTime()-DateUtil.getDate(playUrlTime, "yyyyMMddHHmmss").getTime());
      } catch (Exception e) {
      }
      offset=rv;
    }
  }
  
  
  /**
   * Stores the EPG end minus the start in getTime() units, or 0 when no entry is set or a time
   * does not parse.
   */
  public void setLookingBackDuration(){
    int rv=0;
    try {
      rv=(int) (DateUtil.getDate(beanEPGInfoList.getEndTime(), "yyyyMMddHHmmss").getTime()-DateUtil.getDate(beanEPGInfoList.getStartTime(), "yyyyMMddHHmmss").getTime());
    } catch (Exception e) {
    }
    duration=rv;
  }
  
  public int getBitrate() {
    return bitrate;
  }


  public void setBitrate(int bitrate) {
    this.bitrate = bitrate;
  }


  public int getLastPlayTime() {
    return lastPlayTime;
  }


  public void setLastPlayTime(int lastPlayTime) {
    this.lastPlayTime = lastPlayTime;
  }


  public boolean isDestorySurface() {
    return isDestorySurface;
  }


  public void setDestorySurface(boolean isDestorySurface) {
    this.isDestorySurface = isDestorySurface;
  }


  public String getColumnID() {
    return columnID;
  }


  public void setColumnID(String columnID) {
    this.columnID = columnID;
  }


  public int getType() {
    return type;
  }


  public void setType(int type) {
    if(type!=TYPE_LOOKING_BACK){
      offset=0;
    }
    this.type = type;
  }


  public int getOffset() {
    return offset;
  }


  public void setOffset(int offset) {
    this.offset = offset;
  }


  public int getDuration() {
    return duration;
  }


  public void setDuration(int duration) {
    this.duration = duration;
  }


  public String getPlayingName() {
    return playingName;
  }


  public void setPlayingName(String playingName) {
    this.playingName = playingName;
  }


  public BeanEPGInfoList getBeanEPGInfoList() {
    return beanEPGInfoList;
  }


  public void setBeanEPGInfoList(BeanEPGInfoList beanEPGInfoList) {
    this.beanEPGInfoList = beanEPGInfoList;
    setLookingBackDuration();
  }


  public DPrivateUrl getPlayUrls() {
    return playUrls;
  }


  public void setPlayUrls(DPrivateUrl playUrls) {
    this.playUrls = playUrls;
  }


  @Override
  public void parse(JSONObject json) throws JSONException {

  }

}
