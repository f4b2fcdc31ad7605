package com.torsazo.ivideo.stb.command;

import com.torsazo.ivideo.stb.AbsCommand;

/**
 * 
 *中间件应用切换指令，参数为任一DTO的getAdditionalData()
 */
public class MiddleAppCommand extends AbsCommand {

	static final byte COMMAND_MIDDLE_APP = 0x6;

	public MiddleAppCommand(Object dto) {
		super(dto);
	}

	@Override
	public byte[] builder() {
		// The DTO classes share no type, so their getAdditionalData() is looked up by name.
		try {
			return builder(COMMAND_MIDDLE_APP, (byte[]) paramsObj.getClass().getMethod("getAdditionalData").invoke(paramsObj));
		} catch (Exception e) {
			return null;
		}
	}

}
