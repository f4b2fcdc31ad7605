/*
 * Wraps text input as command 0x3, storing it re-encoded as GBK so builder() frames those bytes.
 */
package com.torsazo.ivideo.stb.command;

import com.torsazo.ivideo.stb.AbsCommand;

import java.io.UnsupportedEncodingException;

public class InputCommand extends AbsCommand {

	public static final byte COMMAND_INPUT = 0x3;
	private byte[] inputContent;

	public InputCommand(Object inputContent) {
		super(inputContent);
		try {
			// The argument must be a byte[]; it is decoded with the platform default charset
			// before the GBK encoding.
			this.inputContent = new String((byte[]) inputContent).getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] builder() {
		return builder(COMMAND_INPUT, inputContent);
	}
}
