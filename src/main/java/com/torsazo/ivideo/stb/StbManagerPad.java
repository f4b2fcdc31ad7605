/*
 * Pairs with a set-top box and drives it over UDP. Each public operation starts a background
 * thread that, when the "stb_ip" preference is empty, first sends a match command up to
 * RETRY_COUNT times. It then sends its own command through StbUtil and posts the outcome as one of
 * the MSG_ codes to the Handler given to setmHandler. handlerMessage turns those codes into a
 * toast and, for pull successes, a play broadcast. pull and pushVod also look up program data
 * through DataManager's SOAP client, and pull fills PlayDTO before it posts success.
 */
package com.torsazo.ivideo.stb;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.baseclass.BaseSoapImplClient;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoItem;
import com.torsazo.ivideo.datacore.factory.BaseFactory;
import com.torsazo.ivideo.stb.command.CurrentAppCommand;
import com.torsazo.ivideo.stb.command.MatchCommand;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.LiveDTO;
import com.torsazo.ivideo.stb.dto.VodDTO;
import com.torsazo.ivideo.stb.receiver.CurrentAppReceiver;
import com.torsazo.ivideo.stb.receiver.MatchReceiver;
import com.torsazo.ivideo.stb.receiver.MiddleAppReceiver;
import com.torsazo.ivideo.widget.SanpingToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StbManagerPad {
	/**
	 * Upper bound for every retry loop below. With 2, a match is sent at most twice and each query
	 * or push at most twice.
	 */
	private static final int RETRY_COUNT = 2;
	
	/**
	 * The seven result codes are consecutive offsets from this base, 0x00020001 through
	 * 0x00020007.
	 */
	public static final int MSG_BASE = 0x00020000;
	public static final int MSG_MATCH_SUCCESS = MSG_BASE + 0x01;
	public static final int MSG_MATCH_FAILED = MSG_BASE + 0x02;
	public static final int MSG_PULL_LIVE_SUCCESS = MSG_BASE + 0x03;
	public static final int MSG_PULL_VOD_SUCCESS = MSG_BASE + 0x04;
	public static final int MSG_PULL_FAILED = MSG_BASE + 0x05;
	public static final int MSG_PUSH_SUCCESS = MSG_BASE + 0x06;
	public static final int MSG_PUSH_FAILED = MSG_BASE + 0x07;
	
	/**
	 * Created lazily by getInstance; its Handler field is read by every worker thread this class
	 * starts.
	 */
	private static StbManagerPad instance;
	
	/**
	 * Target for all result codes. Every send is null-checked, so with no handler set the
	 * operations still run but report nothing.
	 */
	private Handler mHandler;
	
	private StbManagerPad(){}

	public static StbManagerPad getInstance(){
		if(instance == null){
			instance = new StbManagerPad();
		}
		return instance;
	}
	
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	/**
	 * Always shows the toast for the code first. Only the two pull-success codes then finish the
	 * given activity (when not null), set the play type and surface flag on PlayDTO, and broadcast
	 * the intent with the code under "Type"; all other codes only toast.
	 */
	public void handlerMessage(Activity activity, int msg){
		showMessage(msg);
		
		Intent intent = new Intent();
		intent.setAction("com.torsazo.ivideo.view.activity.MainActivity");
		intent.putExtra("Type", msg);
		
		switch(msg){
			case StbManagerPad.MSG_PULL_LIVE_SUCCESS:
				if(activity!=null) activity.finish();
				PlayDTO.getInstance().setType(PlayDTO.TYPE_LIVE);
				PlayDTO.getInstance().setDestorySurface(true);
				LibAppApplication.getInstance().sendBroadcast(intent);
				break;
			case StbManagerPad.MSG_PULL_VOD_SUCCESS:
				if(activity!=null) activity.finish();
				PlayDTO.getInstance().setType(PlayDTO.TYPE_VOD);
				PlayDTO.getInstance().setDestorySurface(true);
				LibAppApplication.getInstance().sendBroadcast(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Maps a result code to its string resource; both pull-success codes share one text, and an
	 * unknown code leaves info empty so no toast is shown.
	 */
	private void showMessage(int msg){
		String info = "";
		
		switch(msg){
			case StbManagerPad.MSG_MATCH_SUCCESS:
				info = LibAppApplication.getInstance().getString(R.string.msg_match_success);
				break;
			case StbManagerPad.MSG_MATCH_FAILED:
				info = LibAppApplication.getInstance().getString(R.string.msg_match_failed);
				break;
			case StbManagerPad.MSG_PULL_LIVE_SUCCESS:
			case StbManagerPad.MSG_PULL_VOD_SUCCESS:
				info = LibAppApplication.getInstance().getString(R.string.msg_pull_success);
				break;
			case StbManagerPad.MSG_PULL_FAILED:
				info = LibAppApplication.getInstance().getString(R.string.msg_pull_failed);
				break;
			case StbManagerPad.MSG_PUSH_SUCCESS:
				info = LibAppApplication.getInstance().getString(R.string.msg_push_success);
				break;
			case StbManagerPad.MSG_PUSH_FAILED:
				info = LibAppApplication.getInstance().getString(R.string.msg_push_failed);
				break;	
			default:
				break;
		}
		
		if(!StringUtil.isEmpty(info)){
			SanpingToast.show(info);
		}
	}
	
	/**
	 * 发送匹配消息，最多匹配2次
	 * */
	public void match(){
		Thread t = new Thread(new Runnable() {
			// One command object is reused for both attempts.
			AbsCommand command = new MatchCommand();
			@Override
			public void run() {
				// Each attempt is broadcast because the receiver class is MatchReceiver. A null
				// reply followed by a result of 1 posts MSG_MATCH_SUCCESS on the second try; two
				// misses post MSG_MATCH_FAILED.
				for(int i =0; i < RETRY_COUNT; i++){
					MatchReceiver receiver = (MatchReceiver) StbUtil.executeAndReciever(MatchReceiver.class, command);
					if(receiver!=null && receiver.getResult() == 1){
						if(mHandler !=null) mHandler.sendEmptyMessage(StbManagerPad.MSG_MATCH_SUCCESS);
						return;
					}
				}
				if(mHandler !=null) mHandler.sendEmptyMessage(StbManagerPad.MSG_MATCH_FAILED);
			}
		});
		t.start();
	}
	
	/**
	 * 主动拉取机顶盒上的播放内容，播放本地内容
	 * */
	public void pull(){
		Thread t = new Thread(new Runnable() {
			AbsCommand command = new MatchCommand();
			@Override
			public void run() {
				//如果没有匹配过，执行匹配
				if(StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					// The loop stops at the first result of 1, and a failed match is not reported
					// here; the stb_ip check below decides whether to continue.
					for(int i =0; i < RETRY_COUNT; i++){
						MatchReceiver receiver = (MatchReceiver) StbUtil.executeAndReciever(MatchReceiver.class, command);
						if(receiver!=null&&receiver.getResult()==1){
							break;
						}
					}
				}
				
				//匹配后如果获取到false，则重新匹配一遍该接口，并最多执行2次
				if(!StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					for(int i =0; i < RETRY_COUNT; i++){
						// A fresh query command is built each pass because the no-reply branch
						// below reassigns command to a MatchCommand.
						command = new CurrentAppCommand();
						CurrentAppReceiver r = (CurrentAppReceiver) StbUtil.executeAndReciever(CurrentAppReceiver.class, command);
						
						//第一次获取失败会执行匹配再获取一次数据，避免ip发生变化
						if(r != null){
							// A result of 1 ends the thread even when the handler is null or the
							// type is neither 2 (VOD detail) nor 1 (live detail), so nothing is
							// posted in those cases.
							if(r.getResult() == 1){
								if(mHandler != null) {
									if(r.getType() == 2){
										VodDTO vodDTO = (VodDTO) r.getDetail();
										// Success is posted only when the local lookup succeeds. A
										// failed lookup posts MSG_PULL_FAILED instead.
										if(pullVod(vodDTO)){
											mHandler.sendEmptyMessage(StbManagerPad.MSG_PULL_VOD_SUCCESS);
										}else{
											mHandler.sendEmptyMessage(StbManagerPad.MSG_PULL_FAILED);
										}
										return;
									}else if(r.getType() == 1){
										LiveDTO liveDTO = (LiveDTO) r.getDetail();
										if(pullLive(liveDTO)){
											mHandler.sendEmptyMessage(StbManagerPad.MSG_PULL_LIVE_SUCCESS);
										}else{
											mHandler.sendEmptyMessage(StbManagerPad.MSG_PULL_FAILED);
										}
										return;
									}
								}
								return;
							}
						}else{
							// Because the receiver class passed is CurrentAppReceiver, StbUtil
							// sends this match command to the stored stb_ip, not the broadcast
							// address; its reply is discarded and the next pass queries again.
							command = new MatchCommand();
							StbUtil.executeAndReciever(CurrentAppReceiver.class, command);
						}
						
					}
				}
				
				// Reached when stb_ip stays empty, or when both queries got no reply or a result
				// other than 1.
				if(mHandler != null) mHandler.sendEmptyMessage(StbManagerPad.MSG_PULL_FAILED);
			}
		});
		t.start();
	}
	
	/**
	 * 发送消息给机顶盒，最多发送2次，发送失败时去重新匹配一次
	 * 
	 * @param fCommand
	 * 			服务端真正接收到的消息类
	 * */
	public void push(final AbsCommand fCommand){
		Thread t = new Thread(new Runnable() {
			AbsCommand command = new MatchCommand();
			@Override
			public void run() {
				//如果没有匹配过，执行匹配
				if(StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					for(int i =0; i < RETRY_COUNT; i++){
						MatchReceiver receiver = (MatchReceiver) StbUtil.executeAndReciever(MatchReceiver.class, command);
						if(receiver!=null&&receiver.getResult()==1){
							break;
						}
					}
				}
				
				//匹配后如果获取到false，则重新匹配一遍该接口，并最多执行2次
				if(!StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					for(int i =0; i < RETRY_COUNT; i++){
						// The caller's command goes to the stored address and its reply is read as
						// a MiddleAppReceiver; only a result of 1 counts as delivered.
						MiddleAppReceiver r = (MiddleAppReceiver) StbUtil.executeAndReciever(MiddleAppReceiver.class, fCommand);
						
						//第一次获取失败会执行匹配再获取一次数据，避免ip发生变化
						if(r != null){
							if(r.getResult() == 1){
								if(mHandler != null) mHandler.sendEmptyMessage(StbManagerPad.MSG_PUSH_SUCCESS);
								return;
							}
						}else{
							// As in pull, this match command goes to the stored stb_ip because the
							// receiver class is not MatchReceiver, and its reply is ignored.
							command = new MatchCommand();
							StbUtil.executeAndReciever(CurrentAppReceiver.class, command);
						}
						
					}
				}
				
				if(mHandler != null) mHandler.sendEmptyMessage(StbManagerPad.MSG_PUSH_FAILED);
			}
		});
		t.start();
	}
	
	/**
	 * 发送消息给机顶盒，不考虑结果
	 * 用于手势，键盘的消息
	 * 
	 * @param fCommand
	 * 			服务端真正接收到的消息类
	 * */
	public void keyTouch(final AbsCommand fCommand){
		// Fire-and-forget: after the optional match, the command is sent once through
		// StbUtil.execute and no result code is ever posted.
		Thread t = new Thread(new Runnable() {
			AbsCommand command = new MatchCommand();
			@Override
			public void run() {
				//如果没有匹配过，执行匹配
				if(StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					for(int i =0; i < RETRY_COUNT; i++){
						MatchReceiver receiver = (MatchReceiver) StbUtil.executeAndReciever(MatchReceiver.class, command);
						if(receiver!=null&&receiver.getResult()==1){
							break;
						}
					}
				}
				
				//已匹配时直接发送
				if(!StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					StbUtil.execute(fCommand);
				}
			}
		});
		t.start();
	}
	
	/**
	 * 发送消息给机顶盒，不考虑结果
	 * 用于输入键盘和分屏消息的消息
	 * 
	 * @param fCommand
	 * 			服务端真正接收到的消息类
	 * */
	public void input(final AbsCommand fCommand){
		// Same flow as keyTouch: an optional match, then one send with no reply handling and no
		// message to the handler.
		Thread t = new Thread(new Runnable() {
			AbsCommand command = new MatchCommand();
			@Override
			public void run() {
				//如果没有匹配过，执行匹配
				if(StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					for(int i =0; i < RETRY_COUNT; i++){
						MatchReceiver receiver = (MatchReceiver) StbUtil.executeAndReciever(MatchReceiver.class, command);
						if(receiver!=null&&receiver.getResult()==1){
							break;
						}
					}
				}
				
				//已匹配时直接发送
				if(!StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					StbUtil.execute(fCommand);
				}
			}
		});
		t.start();
	}
	
	/**
	 * 直接发送点播内容给机顶盒，需要调用联网接口
	 * */
	public void pushVod(final String programID, final int index){
		Thread t = new Thread(new Runnable() {
			AbsCommand command = new MatchCommand();
			@Override
			public void run() {
				//如果没有匹配过，执行匹配
				if(StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
					for(int i =0; i < RETRY_COUNT; i++){
						// this.command names the Runnable's MatchCommand field, which is separate
						// from the local command declared further down.
						MatchReceiver receiver = (MatchReceiver) StbUtil.executeAndReciever(MatchReceiver.class, this.command);
						if(receiver!=null&&receiver.getResult()==1){
							break;
						}
					}
				}
				
				// The lookup goes by programId only; the other ids are empty strings, and any
				// exception from put is ignored.
				JSONObject vars = new JSONObject();
				try {
					vars.put("programId", programID);
					vars.put("assetID", "");
					vars.put("providerID", "");
					vars.put("episodeID", "");
				} catch (Exception e) {
				}
				
				// Stays null unless the lookup yields exactly one item and index is 0. In that case the send is
				// skipped and failure is reported.
				AbsCommand command = null;
				
				// The method name is set on DataManager's shared header before fillHeader runs,
				// and fillHeader's return value replaces vars.
				DataManager.getInstance().getmImplHeader().setMethod("getProgramInfoItem");
				vars = DataManager.getInstance().fillHeader(vars);
				BaseFactory<BaseSoapImplClient<DProgramInfoItem>> soapFactory = new BaseFactory<BaseSoapImplClient<DProgramInfoItem>>();
				BaseSoapImplClient<DProgramInfoItem> soapClient=soapFactory.getInstance("com.torsazo.ivideo.datacore.baseclass.BaseSoapImplClient");
				// This same object is filled later by parse, once the response status is checked.
				DProgramInfoItem dProgramInfoItem = new DProgramInfoItem();
				soapClient.setEnvVars(dProgramInfoItem);
				String result = soapClient.doRequest(vars.toString());
						
				// With no response, failure is posted at once and no command is sent to the box.
				if(result == null){
					if(mHandler !=null) mHandler.sendEmptyMessage(StbManagerPad.MSG_PUSH_FAILED);
				}else{
					try {
						JSONObject mJsonObj = new JSONObject(result);
						String mResStatus = mJsonObj.getString("status");
						
						// Only status "0" leads to parsing; a missing status or data field throws
						// JSONException, which is printed and leaves command null.
						if(mResStatus.equals("0")){
							JSONObject mResultStr = mJsonObj.getJSONObject("data");
							dProgramInfoItem.parse(mResultStr);
							if(dProgramInfoItem.getBean()==null||dProgramInfoItem.getBean().size()!=1||index!=0){
								
							}else{
								// With one item and index 0, the VodDTO is built with a first
								// argument of 0 plus the item's movie asset and provider IDs.
								BeanProgramInfoItem beanProgramInfoItem = dProgramInfoItem.getBean().get(index);
								VodDTO vodDTO = new VodDTO(0, beanProgramInfoItem.getMovieAssertID(), beanProgramInfoItem.getMovieProviderID());
								command  = new MiddleAppCommand(vodDTO);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					//未取得节目信息时没有可发送的命令
					if(command != null && !StringUtil.isEmpty(PreferencesService.getString("stb_ip"))){
						// Up to two sends to the stored address; unlike push, there is no re-match
						// between attempts.
						for(int i =0; i < RETRY_COUNT; i++){
							MiddleAppReceiver r = (MiddleAppReceiver) StbUtil.executeAndReciever(MiddleAppReceiver.class, command);
							
							if(r != null){
								if(r.getResult() == 1){
									if(mHandler != null) mHandler.sendEmptyMessage(StbManagerPad.MSG_PUSH_SUCCESS);
									return;
								}
							}
							
						}
					}
					
					// Reached when no command was built, stb_ip is empty, or both sends failed.
					if(mHandler != null) mHandler.sendEmptyMessage(StbManagerPad.MSG_PUSH_FAILED);
				}
			}
		});
		t.start();
	}
	
	/**
	 * Looks up the box's VOD by asset and provider ID. Only when exactly one item comes back does
	 * it set up VOD play in PlayDTO, set the resume time, cache the bean and return true;
	 * otherwise it returns false.
	 */
	private boolean pullVod(VodDTO vodDTO) {
		boolean result = false;
		
		JSONObject vars = new JSONObject();
		try {
			vars.put("programId", "");
			vars.put("assetID", vodDTO.getAssetID());
			vars.put("providerID", vodDTO.getProviderID());
			vars.put("episodeID", "");
		} catch (Exception e) {
		}
		
		DataManager.getInstance().getmImplHeader().setMethod("getProgramInfoItem");
		vars = DataManager.getInstance().fillHeader(vars);
		BaseFactory<BaseSoapImplClient<DProgramInfoItem>> soapFactory = new BaseFactory<BaseSoapImplClient<DProgramInfoItem>>();
		BaseSoapImplClient<DProgramInfoItem> soapClient=soapFactory.getInstance("com.torsazo.ivideo.datacore.baseclass.BaseSoapImplClient");
		DProgramInfoItem dProgramInfoItem = new DProgramInfoItem();
		soapClient.setEnvVars(dProgramInfoItem);
		String mRequestResult = soapClient.doRequest(vars.toString());
		
		if(mRequestResult != null){
			JSONObject mJsonObj;
			try {
				mJsonObj = new JSONObject(mRequestResult);
				String mResStatus = mJsonObj.getString("status");
				
				if(mResStatus.equals("0")){
					JSONObject mResultStr = mJsonObj.getJSONObject("data");
					dProgramInfoItem.parse(mResultStr);
					if(dProgramInfoItem.getBean()==null||dProgramInfoItem.getBean().size()!=1){
						
					}else{
						BeanProgramInfoItem beanProgramInfoItem = dProgramInfoItem.getBean().get(0);
						PlayDTO.getInstance().initVODPlay(beanProgramInfoItem);
						// The offset is multiplied by 1000, so an offset_time of 90 becomes 90000.
						PlayDTO.getInstance().setLastPlayTime(vodDTO.getOffset_time()*1000);
						DataManager.getInstance().setCacheData(beanProgramInfoItem);
						result = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Searches the cached channel list for the first channel whose freq and serviceID strings
	 * equal the box's frequency and program number turned into text. For example, frequency 474
	 * and program 12 match an item with freq "474" and serviceID "12". It returns false when no
	 * list is cached or nothing matches.
	 */
	private boolean pullLive(LiveDTO liveDTO) {
		boolean result = false;
		
		if(DataManager.getInstance().getData(DChannelInfoList.class) != null){
			List<BeanChannelInfoList> list = DataManager.getInstance().getData(DChannelInfoList.class).getBean();
			if(list != null){
				for(BeanChannelInfoList item : list){
					if((liveDTO.getTv_freq()+"").equals(item.getFreq()) && (liveDTO.getTv_ProgramNumber()+"").equals(item.getServiceID())){
						PlayDTO.getInstance().initLivePlay(item);
						PlayDTO.getInstance().setDestorySurface(true);
						DataManager.getInstance().setCacheData(item);
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
}
