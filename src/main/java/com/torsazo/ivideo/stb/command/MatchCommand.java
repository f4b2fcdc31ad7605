/*
 * Frames the 0x01 match request to the middleware server, whose payload is the fixed version id 1
 * converted by Hex.int2Byte.
 */
package com.torsazo.ivideo.stb.command;

import com.torsazo.ivideo.commom.Hex;
import com.torsazo.ivideo.stb.AbsCommand;

/**
 * 
 *向中间件服务器发送匹配指令
 */
public class MatchCommand extends AbsCommand {

	public static final byte COMMAND_MATCH = 0x01;
	
	private static final int VERSION_ID = 1; // 版本id
	@Override
	public byte[] builder() {

		return builder(COMMAND_MATCH, Hex.int2Byte(VERSION_ID));
	}

}
