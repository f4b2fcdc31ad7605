package com.torsazo.ivideo.datacore.baseclass;

import com.torsazo.ivideo.commom.Hex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class BaseSecurityMD5 {

	/**
	 * 计算MD5，返回32位小写十六进制字符串(与FileUtil.getFileName一致)，失败返回null
	 */
	public static String ToMD5(byte[] data) {
		try {
			return Hex.byte2HexStr(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
}
