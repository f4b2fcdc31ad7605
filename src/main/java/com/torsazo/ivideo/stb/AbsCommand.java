/*
 * Builds the binary command frames sent to the box. Each subclass turns its stored parameter
 * object into bytes in builder() and passes them with a command code to builder(byte, byte[]).
 * That method lays out a 43-byte header, then the parameters, then a one-byte sum checksum. The
 * device ID is read once per constructor and reused for every frame.
 */
package com.torsazo.ivideo.stb;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.Hex;

import java.util.Random;

/**
 * 给盒子发送的命令帧的基类
 */
public abstract class AbsCommand {

	public static final byte[] BEGIN_SYMBOL = new byte[] { 126, 35 }; // 起始符

	/**
	 * 命令参数，不需要参数的命令，可以设置为null
	 */ 
	protected Object paramsObj;

	/**
	 * 本机设备号
	 */
	protected String telephoneId;

	/**
	 * 不需要命令参数的构造方法
	 */
	public AbsCommand() {
		super();
		telephoneId = AndroidSystem.getDeviceID(); // 获取本机设备号
	}

	/**
	 * 有命令参数构造方法，该参数在builder()中处理
	 * 
	 * @param params
	 *            命令参数
	 */
	public AbsCommand(Object params) {
		super();
		telephoneId = AndroidSystem.getDeviceID(); // 获取本机设备号
		this.paramsObj = params;
	}

	/**
	 * 创建并返回该命令。设置命令参数后，必须调用该方法
	 * 
	 * @param command
	 *            命令
	 * @param params
	 *            命令参数
	 * @return 一条命令(最小为44)，参数为null时返回null
	 */
	public byte[] builder(byte command, byte[] params) {
		if (params == null) {
			return null;
		}

		byte[] random = Hex.int2Byte(new Random(System.currentTimeMillis()).nextInt()); // 4个字节随机码
		byte[] paramsLen = Hex.int2Byte(params.length); // 4个字节参数长度码

		// Layout: begin symbol at 0–1, random code at 2–5, device ID at 6–37, command at 38,
		// length at 39–42, parameters from 43, checksum in the last byte; for example, 2 parameter
		// bytes give a 46-byte frame with the checksum at 45.
		byte[] iStopner = new byte[params.length + 44]; // 命令帧由起始符、随机码、设备号、命令码、参数长度、参数和校验码依次排列

		byte[] temp = BEGIN_SYMBOL;
		System.arraycopy(temp, 0, iStopner, 0, temp.length);

		temp = random;
		System.arraycopy(temp, 0, iStopner, 2, temp.length);

		// The ID has 32 slots (6–37); a shorter ID leaves the remaining slots zero.
		temp = telephoneId.getBytes();
		System.arraycopy(temp, 0, iStopner, 6, temp.length);

		iStopner[38] = command;

		temp = paramsLen;
		System.arraycopy(temp, 0, iStopner, 39, 4);

		temp = params;
		System.arraycopy(temp, 0, iStopner, 43, temp.length);

		// The last slot is still zero here, so summing the whole array equals summing every byte
		// before it.
		iStopner[iStopner.length - 1] = getCheckCode(iStopner); // 包括起始符到命令参数进行和校验后所得到的结果

		return iStopner;
	}

	/**
	 * 子类实现，该方法首先处理参数，在返回builder(byte,byte[])
	 * 
	 * @return 一条命令(最小为44)
	 */
	public abstract byte[] builder();

	/**
	 * 计算校验
	 * 
	 * @param cmd
	 *            计算校验部分的源码
	 * @return 校验码
	 */
	protected byte getCheckCode(byte[] cmd) {

		byte[] code = new byte[1];
		code[0] = 0;
		// Byte addition wraps modulo 256; for example, -56 + 100 gives 44 and 100 + 100 gives -56.
		for (int i = 0; i < cmd.length; i++) {
			code[0] += cmd[i];
		}

		return code[0];
	}
}
