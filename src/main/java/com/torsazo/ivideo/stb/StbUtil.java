/*
 * Sends set-top box commands as UDP datagrams through UDPTool to the port from stbPort(). Match
 * requests go to the broadcast address, and everything else goes to the stored stb_ip.
 */
package com.torsazo.ivideo.stb;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.UDPTool;
import com.torsazo.ivideo.stb.receiver.MatchReceiver;

import org.json.JSONException;

/**
 * 中间件调用方法
 **/
public class StbUtil {
	
	/**
	 * The reply from sendAndReceive is discarded; this method always returns null.
	 */
	public static AbsReceiver execute(AbsCommand command){
		UDPTool.sendAndReceive(command.builder(), PreferencesService.getString("stb_ip"), UDPTool.stbPort());
		return null;
	}
	
	/**
	 * cls must be an AbsReceiver subtype with an accessible no-arg constructor. The destination is
	 * chosen by whether cls is MatchReceiver, not by the command's type. JSON or reflection
	 * failures are printed and turned into null, which callers treat as no reply.
	 */
	public static AbsReceiver executeAndReciever(Class<?> cls, AbsCommand command){
		try {
			AbsReceiver receiver = (AbsReceiver) cls.newInstance();
			
			//匹配命令用广播地址发送
			if(cls.getName().equals(MatchReceiver.class.getName())){
				return receiver.parse(UDPTool.sendAndReceive(command.builder(), "255.255.255.255", UDPTool.stbPort()));
			}else {
				return receiver.parse(UDPTool.sendAndReceive(command.builder(), PreferencesService.getString("stb_ip"), UDPTool.stbPort()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

}
