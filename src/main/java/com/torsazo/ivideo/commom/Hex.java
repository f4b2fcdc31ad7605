package com.torsazo.ivideo.commom;

/**
 * 十六进制与字节转换，整数按大端序(高位在前)
 */
public class Hex {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * 字节数组转为小写十六进制字符串，无分隔符
	 */
	public static String byte2HexStr(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * int转为4个字节，大端序
	 */
	public static byte[] int2Byte(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/**
	 * 字节数组按大端序转为int，任意长度，超过4字节时保留最后4个字节
	 */
	public static int byte2Int(byte[] bytes) {
		int value = 0;
		if (bytes != null) {
			for (byte b : bytes) {
				value = (value << 8) | (b & 0xff);
			}
		}
		return value;
	}
}
