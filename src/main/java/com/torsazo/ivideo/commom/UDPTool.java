/*
 * Sends UDP datagrams to a set-top box and optionally waits for one reply, through static methods
 * taking an address and port or instance methods using those given to the constructor. Each send
 * call first requires the Wi-Fi check to pass and a non-empty address, opens a fresh socket and
 * closes it in finally; any exception is logged and turned into false or null. Only the static
 * sendAndReceive treats the broadcast address specially, redirecting it and recording which host
 * answered in the STB_IP preference.
 */
package com.torsazo.ivideo.commom;

import android.util.Log;

import com.torsazo.ivideo.LibAppApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 在需要的UDP广播数据接收回去的页面，判断udp广播数据，保存IP
 * 
 * 向此地址发送UDP数据，保证正确性
 */
public class UDPTool {
	
	private static final String TAG = "UDPTool";
	
	public static final int STB_PORT = 6666;
	
	public static final String BROADCAST_IP = "255.255.255.255";
	
	private String ip;
	private int port;

	public UDPTool(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	
	public static boolean send(byte[] data,String ip,int port) {
		if(!LibAppApplication.checkWifiStatus())
			return false;
		DatagramSocket ds = null;
		try {
			Log.d(TAG , "S:" +new String(Hex.byte2HexStr(data)) );
			if ("".equals(ip) || ip ==null ) {
				return false;
			}		
			//发送UDP数据包		
			ds = new DatagramSocket();			
			// Unlike the static sendAndReceive, a broadcast address is sent to as given, with no
			// redirection.
			InetAddress dest = InetAddress.getByName(ip);
			DatagramPacket dp = new DatagramPacket(data, data.length, dest, port);
			ds.send(dp);
			return true; 
		} catch (Exception e){
			Log.e(TAG,e.toString());
			return false;
		} finally {
			if (ds != null && !ds.isClosed()) {
				ds.close();
			}
		}
		
	}
	

	public boolean send(byte[] data) {
		if(!LibAppApplication.checkWifiStatus())
			return false;
		DatagramSocket ds = null;
		try {
			if ("".equals(ip) || ip ==null ) {
				return false;
			}		
			//发送UDP数据包		
			ds = new DatagramSocket();			
			InetAddress dest = InetAddress.getByName(ip);
			DatagramPacket dp = new DatagramPacket(data, data.length, dest, port);
			ds.send(dp);
			return true; 
		} catch (Exception e){
			Log.e(TAG,e.toString());
			return false;
		} finally {
			if (ds != null && !ds.isClosed()) {
				ds.close();
			}
		}
		
	}
	
	/**
	 * Where a frame for the broadcast address really goes: the preference STB_BROADCAST when set,
	 * else the broadcast address itself.
	 */
	private static String broadcastTarget() {
		String target = PreferencesService.getString(PreferencesService.STB_BROADCAST);
		return "".equals(target) ? BROADCAST_IP : target;
	}

	/**
	 * The set-top box's UDP port: the preference STB_PORT when set, else STB_PORT (6666).
	 */
	public static int stbPort() {
		String port = PreferencesService.getString(PreferencesService.STB_PORT);
		// A non-numeric STB_PORT value makes parseInt throw to the caller, since nothing here
		// catches it.
		return "".equals(port) ? STB_PORT : Integer.parseInt(port);
	}

	public static byte[]  sendAndReceive(byte[] data,String ip,int port) {
		if(!LibAppApplication.checkWifiStatus())
			return null;
		DatagramSocket ds = null;
		try {
			if ("".equals(ip) || ip ==null ) {
				return null;
			}		
			Log.d(TAG , "S:" +new String(Hex.byte2HexStr(data)) );
			//发送UDP数据包		
			ds = new DatagramSocket();			
			// A broadcast request goes to broadcastTarget(), the STB_BROADCAST preference when
			// set; any other address is used directly.
			InetAddress dest = InetAddress.getByName(BROADCAST_IP.equals(ip) ? broadcastTarget() : ip);
			DatagramPacket dp = new DatagramPacket(data, data.length, dest, port);
			ds.send(dp);
			
			//接受反馈数据
			byte[] recvbuf = new byte[512]; // 512
			// The 512-byte buffer is returned whole: a shorter reply leaves trailing zero bytes,
			// and a longer one is cut at 512 bytes.
			DatagramPacket recvPacket = new DatagramPacket(recvbuf, recvbuf.length);
			ds.setSoTimeout(3 * 1000); // 3s超时
			// Blocks for up to 3 s; a timeout throws and lands in the catch, returning null.
			ds.receive(recvPacket);
			// save ip
			if (BROADCAST_IP.equals(ip)) {
				// Whoever answers the broadcast is stored as STB_IP; on any failure the catch
				// blanks it, so STB_IP is empty after a failed discovery.
				PreferencesService.putString(PreferencesService.STB_IP, recvPacket.getAddress().getHostAddress());
			}
			Log.d(TAG , "R:" +new String(Hex.byte2HexStr(recvbuf)) );
			return recvbuf;
		} catch (Exception e){
			if (BROADCAST_IP.equals(ip)) {
				PreferencesService.putString(PreferencesService.STB_IP,"");
			}
			Log.e(TAG,e.toString());
			return null;
		} finally {
			if (ds != null && !ds.isClosed()) {
				ds.close();
			}
		}
		
	}
	

	public byte[] sendAndReceive(byte[] data) {
		if(!LibAppApplication.checkWifiStatus())
			return null;
		DatagramSocket ds = null;
		try {
			if ("".equals(ip) || ip ==null ) {
				return null;
			}		
			Log.d(TAG , "S:" +new String(Hex.byte2HexStr(data)) );
			//发送UDP数据包		
			ds = new DatagramSocket();			
			InetAddress dest = InetAddress.getByName(ip);
			DatagramPacket dp = new DatagramPacket(data, data.length, dest, port);
			ds.send(dp);
			
			//接受反馈数据
			byte[] recvbuf = new byte[512]; // 512
			DatagramPacket recvPacket = new DatagramPacket(recvbuf, recvbuf.length);
			ds.setSoTimeout(3 * 1000); // 3s超时
			ds.receive(recvPacket);

			Log.d(TAG , "R:" +new String(Hex.byte2HexStr(recvbuf)) );
			return recvbuf;
		} catch (Exception e){
			Log.e(TAG,e.toString());
			return null;
		} finally {
			if (ds != null && !ds.isClosed()) {
				ds.close();
			}
		}
		
	}
	
}
