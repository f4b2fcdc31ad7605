/*
 * Frames a single key press as command 0x2, passing the key code through Hex.int2Byte as the
 * payload.
 */
package com.torsazo.ivideo.stb.command;

import com.torsazo.ivideo.commom.Hex;
import com.torsazo.ivideo.stb.AbsCommand;

/**
 * 
 *键盘输入指令
 */
public class KeyCommand extends AbsCommand {

	static final byte COMMAND_KEY = 0x2;

	private int keyCode;

	public KeyCommand(int keyCode) {
		this.keyCode = keyCode;
	}

	@Override
	public byte[] builder() {
		return builder(COMMAND_KEY, Hex.int2Byte(keyCode));
	}

}
