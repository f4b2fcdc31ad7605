/*
 * Sends AVTransport actions to one renderer through the shared cling control point: setting the
 * URI, play, pause, seek, stop, and queries for media, transport, position and available actions.
 * A single instance comes from GetAVTransportControl, and SetAVTransportService must be called
 * before any action, since it stores the device's AVTransport service and the listener every
 * result goes to. Each action first checks the service with CheckAVService, then builds a cling
 * callback that reports to onSuccessListener or onReceivedListener on success and to
 * onFailureListener on failure, tagged with an integer code per action. Execution is asynchronous,
 * so results reach the listener after the call returns.
 */
package com.torsazo.dlna.control;

import android.util.Log;

import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.listener.OnControlPointListener;
import com.torsazo.dlna.server.UpnpService;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.support.avtransport.callback.GetCurrentTransportActions;
import org.teleal.cling.support.avtransport.callback.GetMediaInfo;
import org.teleal.cling.support.avtransport.callback.GetPositionInfo;
import org.teleal.cling.support.avtransport.callback.GetTransportInfo;
import org.teleal.cling.support.avtransport.callback.Pause;
import org.teleal.cling.support.avtransport.callback.Play;
import org.teleal.cling.support.avtransport.callback.Seek;
import org.teleal.cling.support.avtransport.callback.SetAVTransportURI;
import org.teleal.cling.support.avtransport.callback.Stop;
import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.TransportAction;
import org.teleal.cling.support.model.TransportInfo;

public class AVTransportControl {

	/**
	 * Each field holds the callback last built for its action; a new call replaces it.
	 */
	private ActionCallback mPlayAction;
	private ActionCallback mStopAction;
	private ActionCallback mPauseAction;
	private ActionCallback mSeekAction;
	private ActionCallback mGetPositionInfoAction;
	private ActionCallback mGetTransportInfosAction;
	private ActionCallback mGetMediaInfosAction;
	private ActionCallback mGetCurrentTransportAction;
	private ActionCallback mSetAVTransportURIAction;
	private Service<?, ?> mRs;
	private OnControlPointListener mListener;
	private static AVTransportControl mAVTransport = null;
	/**
	 * The static field shares its name with the ServiceId type; in expressions inside this class
	 * the name means this field.
	 */
	private static ServiceId ServiceId;
	
	/**
	 * 获取单例，并分配AVTransport的ServiceId
	 * @return mAVTransport
	 */
	public static AVTransportControl GetAVTransportControl() {
		if (mAVTransport == null) {
			mAVTransport = new AVTransportControl();
			ServiceId = new UDAServiceId("AVTransport");
		}
		return mAVTransport;
	}
	
	
	/**
	 * 清空mAVTransport
	 */
	public void Relese() {
		// Only the static reference is cleared; code still holding the old instance can keep using
		// it.
		mAVTransport = null;
	}
	
	
	
	/**
	 * 根据设备获得服务器的AVTransport服务
	 * @param vDev
	 * @param listener
	 */	
	public void SetAVTransportService(Device<?, ?, ?> vDev, OnControlPointListener listener) {
		// If the device yields no AVTransport service here, mRs stays null and CheckAVService
		// turns every later action into a 4096 failure.
		this.mRs = vDev.findService(ServiceId);
		// The listener must be set before any action, because CheckAVService and every callback
		// call it.
		this.mListener = listener;
	}

	
	/**
	 * 继承GetMediaInfo类，实现它的received和Failure方法
	 */
	public void GetMediaInfo() {
		// Results arrive as the cling MediaInfo object passed to onReceivedListener; failures
		// carry the code 4145.
		if (CheckAVService() == true) {
			this.mGetMediaInfosAction = new GetMediaInfo(mRs) {
				@Override
				public void received(ActionInvocation invocation, MediaInfo mediaInfo) {
					AVTransportControl.this.mListener.onReceivedListener(mediaInfo);
				}

				@Override
				public void failure(ActionInvocation invocation,
								UpnpResponse operation, String defaultMsg) {
					// The failure text is taken from the invocation's failure, not from
					// defaultMsg.
					AVTransportControl.this.mListener.onFailureListener(4145, invocation.getFailure().getMessage());
				}
			};
			DoExcute(mGetMediaInfosAction);
		}
	}

	
	/**
	 * 继承GetTransportInfo类，实现它的received和Failure方法
	 */
	public void GetTransportInfosAct() {
		if (CheckAVService() == true) {
			// The TransportInfo result goes to the same onReceivedListener as other queries, so a
			// listener tells results apart by object type.
			this.mGetTransportInfosAction = new GetTransportInfo(mRs) {
				@Override
				public void received(ActionInvocation invocation, TransportInfo transportInfo){
					AVTransportControl.this.mListener.onReceivedListener(transportInfo);
				}

				@Override
				public void failure(ActionInvocation invocation,
								UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4147, invocation.getFailure().getMessage());
				}
			};
			DoExcute(mGetTransportInfosAction);
		}
	}

	
	/**
	 * 继承GetPositionInfo类，实现它的received和Failure方法
	 */
	public void GetPositionInfoAct() {
		if (CheckAVService() == true) {
			// Failures here carry 4146; the PositionInfo object is handed over unchanged.
			this.mGetPositionInfoAction = new GetPositionInfo(mRs) {
				@Override
				public void received(ActionInvocation invocation,
						PositionInfo positionInfo) {
					AVTransportControl.this.mListener.onReceivedListener(positionInfo);
				}

				@Override
				public void failure(ActionInvocation invocation,
						UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4146, invocation.getFailure().getMessage());
				}
			};
			DoExcute(mGetPositionInfoAction);
		}
	}

	
	/**
	 * 继承GetCurrentTransportActions类，实现它的received和Failure方法
	 */
	public void GetCurrentTransportAct() {
		if (CheckAVService() == true) {
			// The renderer's currently allowed actions arrive as an array and are passed through
			// as one object.
			this.mGetCurrentTransportAction = new GetCurrentTransportActions(mRs) {
				@Override
				public void received(ActionInvocation invocation, TransportAction[] actions) {
					AVTransportControl.this.mListener.onReceivedListener(actions);
				}

				@Override	
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4144, invocation.getFailure().getMessage());
				}
			};
			DoExcute(mGetCurrentTransportAction);
		}
	}
	
	
	/**
	 * 调用SetAVTransportURI中的Success和Failure
	 * @param Uri the URI to play; null plays the current item's, as {@link #SetURI()} does
	 */
	public void SetURI(String Uri) {
		// A null URI delegates to SetURI(), which plays the first resource of the current
		// DetailItem.
		if (Uri == null) {
			SetURI();
		} else if (CheckAVService() == true) {
			// Success and failure both report code 4102, so the listener distinguishes them by
			// which method is called.
			this.mSetAVTransportURIAction = new SetAVTransportURI(mRs, Uri, "NO METADATA"){
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4102, invocation.getFailure().getMessage());
				}
				@Override
				public void success(ActionInvocation invocation) {
					AVTransportControl.this.mListener.onSuccessListener(4102);
				}
			};
			Log.d("AVTransportControl", Uri);
			DoExcute(mSetAVTransportURIAction);
		}
	}
	
	
	
	/**
	 * 调用SetAVTransportURI中的Success和Failure（使用当前条目的第一个资源地址）
	 */
	public void SetURI() {
		if (CheckAVService() == true) {
			// Takes the first resource of the item held by DetailItem, so that item must be set
			// and have at least one resource; the same value is read again for the log line below.
			this.mSetAVTransportURIAction = new SetAVTransportURI(mRs, 
					((Res) DetailItem.GetDetailItem().GetItem().getResources().get(0)).getValue(), "NO METADATA") {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4102, invocation.getFailure().getMessage());
				}
				@Override
				public void success(ActionInvocation invocation) {
					AVTransportControl.this.mListener.onSuccessListener(4102);
				}
			};
			Log.d("AVTransportControl", ((Res) DetailItem.GetDetailItem().GetItem().getResources().get(0)).getValue());
			DoExcute(mSetAVTransportURIAction);
		}
	}
	
	
	/**
	 * 调用Play中的Success和Failure
	 */
	public void Play() {
		if (CheckAVService() == true) {
			// Success and failure report 4097.
			this.mPlayAction = new Play(mRs) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4097, invocation.getFailure().getMessage());
				}
				
				@Override
				public void success(ActionInvocation invocation) {
					AVTransportControl.this.mListener.onSuccessListener(4097);
				}
			};
			DoExcute(mPlayAction);
		} 
	}
	
	
	/**
	 * 调用Pause中的Success和Failure
	 */
	public void Pause() {
		if (CheckAVService() == true) {
			// Pause reports code 4099 on both outcomes.
			this.mPauseAction = new Pause(mRs) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4099, invocation.getFailure().getMessage());
				}
				@Override
				public void success(ActionInvocation invocation) {
					mListener.onSuccessListener(4099);
				}
			};
			DoExcute(mPauseAction);
		}
	}
	
	
	/**
	 * 调用Seek中的Success和Failure
	 * @param position
	 */
	public void Seek(String position) {
		if (CheckAVService() == true) {
			// The position string is passed unchanged as the seek target, so it must be in a
			// format the renderer accepts for the Seek action.
			this.mSeekAction = new Seek(mRs, position) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4101, invocation.getFailure().getMessage());
				}
				@Override
				public void success(ActionInvocation invocation) {
					AVTransportControl.this.mListener.onSuccessListener(4101);
				}
			};
			DoExcute(mSeekAction);
		}
	}
	
	
	/**
	 * 调用Stop中的Success和Failure
	 */
	public void Stop() {
		if (CheckAVService() == true) {
			// Stop reports code 4098 on both outcomes.
			this.mStopAction = new Stop(mRs) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					AVTransportControl.this.mListener.onFailureListener(4098, invocation.getFailure().getMessage());
				}
				@Override
				public void success(ActionInvocation invocation) {
					AVTransportControl.this.mListener.onSuccessListener(4098);
				}
			};
			DoExcute(mStopAction);
		}
	}
	
	
	/**
	 * 判断AVTransport Service是否存在
	 * @return true/false
	 */
	private boolean CheckAVService() {
		// Reports code 4096 and returns false, so the calling action builds and sends nothing.
		if (mRs == null) {
			this.mListener.onFailureListener(4096,
					"目标服务器缺失AVTransportService！");
			return false;
		} else {
			return true;
		}
	}

	
	/**
	 * 执行回调方法
	 * @param callback
	 */
	private void DoExcute(ActionCallback callback) {
		// Every action goes through the one control point of the UpnpService singleton; execute
		// returns at once and the callback methods run later.
		ControlPoint cp = UpnpService.GetService().GetUPnPService()
				.getControlPoint();
		
		cp.execute(callback);
	}

}
