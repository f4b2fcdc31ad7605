/*
 * Checks an incoming frame laid out like the command frames and hands its parameter bytes to a
 * subclass. parse() reads the length at offsets 39–42 and checks that the frame fits in the
 * buffer. It then checks that the last byte equals the sum of every byte before it. If both checks
 * pass, it records the command code and returns whatever parseExtra() returns. The result, message
 * and CA card fields start as FAILED and empty strings and are changed only through the setters or
 * subclasses.
 */
package com.torsazo.ivideo.stb;

import com.torsazo.ivideo.commom.Hex;

import org.json.JSONException;

public abstract class AbsReceiver {
	public static final int SUCCESS = 1;
	public static final int FAILED = 0;
	protected int commandType=0;
	/**
	 *处理结果:SUCCESS:成功; FAILED:失败
	 */
	protected int result=FAILED;
	
	/**
	 * 扩展信息
	 */
	protected String message="";
	
	/**
	 * 操作的目标CA卡号
	 */
	protected String caCardNo="";
	
	protected byte command;
	
	/**
	 * 
	 * @param bTemp
	 * @return 返回本对象，例如果返回的是BrowseRecevier对象，强制类型转换即可得到
	 * @throws JSONException
	 */
	public AbsReceiver parse(byte[] bTemp) throws JSONException{
		if(bTemp==null||bTemp.length<44){
			return null;

		}
		byte[] bLen = new byte[4];
		
		System.arraycopy(bTemp, 39, bLen, 0, 4);
		
		int iLen = Hex.byte2Int(bLen);
		int full = iLen+44;
		// A negative length, or one larger than what remains after the 44 fixed bytes, means the
		// frame cannot be complete.
		if(iLen < 0 || bTemp.length - 44 < iLen){
			return null;
		}
		
		byte[] temp = new byte[full];
		// Only the declared frame is kept; for example, a 50-byte buffer declaring 3 parameter
		// bytes gives full = 47, and bytes 47–49 are ignored.
		System.arraycopy(bTemp, 0, temp, 0, full);
		if(temp[full-1] == getCheckCode(temp)){
			command = temp[38];
			bLen = new byte[iLen];
			System.arraycopy(temp, 43, bLen, 0, bLen.length);
			
			return parseExtra(bLen);			
		}else{
			return null;
		}
	}

	/**
	 * 解析扩展部分的数据信息
	 * @param temp
	 */
	public abstract AbsReceiver parseExtra(byte[] temp);
		
	

	

	public int getCommandType() {
		return commandType;
	}


	public void setCommandType(int commandType) {
		this.commandType = commandType;
	}


	public int getResult() {
		return result;
	}


	public void setResult(int result) {
		this.result = result;
	}


	public String getMessage() {
		return message;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public String getCaCardNo() {
		return caCardNo;
	}


	public void setCaCardNo(String caCardNo) {
		this.caCardNo = caCardNo;
	}


	protected byte getCheckCode(byte[] cmd) {

		byte[] code = new byte[1];
		code[0] = 0;
		// Unlike the sender's sum, this skips the last byte, because in a received frame that slot
		// holds the checksum itself.
		for (int i = 0; i < cmd.length-1; i++) {
			code[0] += cmd[i];
		}

		return code[0];

	}

}
