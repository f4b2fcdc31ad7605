/*
 * Builds the 0x7 command frame that asks the middleware for the current app; the isPull flag picks
 * the JSON command value, 2 when set and 1 otherwise.
 */
package com.torsazo.ivideo.stb.command;

import com.torsazo.ivideo.stb.AbsCommand;

/**
 * 
 *中间件拉起应用获取当前应用信息指令
 */
public class CurrentAppCommand extends AbsCommand {
	public static final byte COMMAND_CURRENT_APP = 0x7;
	private boolean isPull = false;
	@Override
	public byte[] builder() {
		if(isPull) {
			return builder(COMMAND_CURRENT_APP, "{\"command\":2,\"parameters\":\"\"}".getBytes());
		}else {
			return builder(COMMAND_CURRENT_APP, "{\"command\":1,\"parameters\":\"\"}".getBytes());
		}
		
	}
	public boolean isPull() {
		return isPull;
	}

	public void setPull(boolean isPull) {
		this.isPull = isPull;
	}




}
