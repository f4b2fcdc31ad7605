/*
 * Declares the mouse command code 0x05 as an AbsCommand subclass.
 */
package com.torsazo.ivideo.stb.command;

import com.torsazo.ivideo.stb.AbsCommand;

public class MouseCommand  extends AbsCommand {

	public static final byte COMMAND_MOUSE = 0x05;

	@Override
	public byte[] builder() {
		return null;
	}

}
