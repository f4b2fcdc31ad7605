/*
 * Single callback through which a player reports its state, with the event kind in what and any
 * details in the bundle. The codes are consecutive offsets from 208, so they run from 208 to 214.
 */
package com.torsazo.ivideo.playercore.callback;

import android.os.Bundle;

public interface OnPlayerCallBackListener<M> {
	public final int MSG_CALLBACK_DATAPREPARED = 208;// 首次缓冲数据已缓冲完毕，可以开始播放了
	public final int MSG_CALLBACK_VIDEOSIZE_CHANGE = MSG_CALLBACK_DATAPREPARED + 1;// 视频宽、高改变
	public final int MSG_CALLBACK_PREPARED = MSG_CALLBACK_DATAPREPARED + 2;// 播放器准备完毕
	public final int MSG_CALLBACK_ERROR = MSG_CALLBACK_DATAPREPARED + 3;// 播放器出错
	public final int MSG_CALLBACK_PLAYBACK_COMPLETION = MSG_CALLBACK_DATAPREPARED + 4;//播放完成
	public final int MSG_CALLBACK_INFO = MSG_CALLBACK_DATAPREPARED + 5;// 推送播放器信息,应用者需要判断 
	public final int MSG_CALLBACK_RELEASE = MSG_CALLBACK_DATAPREPARED + 6;// 播放器释放
	/**
	 * The player itself is passed back so the receiver knows which instance raised the event.
	 */
	public void callback(M player, int what, Bundle bundle);
}
