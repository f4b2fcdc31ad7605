/*
 * Controls volume and mute on a renderer's RenderingControl service through the shared cling
 * control point. A single instance comes from GetVolumeControl, and SetControl must be called
 * first to store the device's service and the listener that receives every volume and mute result.
 * Each public action checks the service, then builds a callback and executes it. Mute is set by
 * building a SetMute invocation by hand, while mute and volume queries and setting the volume use
 * cling's prepared callbacks.
 */
package com.torsazo.dlna.control;

import com.torsazo.dlna.listener.OnControlPointListener;
import com.torsazo.dlna.server.UpnpService;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Action;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.renderingcontrol.callback.GetMute;
import org.teleal.cling.support.renderingcontrol.callback.GetVolume;
import org.teleal.cling.support.renderingcontrol.callback.SetVolume;

public class VolumeControl {
	private ActionCallback mSetVolumeAction;
	private ActionCallback mGetVolumeAction;
	private ActionCallback mGetMuteAction;
	private Service<?, ?> mRs;
	/**
	 * Despite its name, this listener also receives volume results and failures.
	 */
	private OnControlPointListener mMuteListener;
	private static VolumeControl mControl = null;
	private static ServiceId ServiceId;

	
	/**
	 * 分配ServiceId
	 * @return mControl
	 */
	public static VolumeControl GetVolumeControl() {
		// ServiceId is assigned only on first creation; the instance then needs SetControl before
		// any action.
		if (mControl == null) {
			mControl = new VolumeControl();
			ServiceId = new UDAServiceId("RenderingControl");
		}
		return mControl;
	}
	
	
	
	/**
	 * 根据设备获得服务器的RenderingControl服务
	 * @param vDev
	 * @param listener
	 */
	public void SetControl(Device<?, ?, ?> vDev, OnControlPointListener listener) {
		// If the device yields no RenderingControl service here, mRs stays null and every checked
		// action reports code 4128.
		this.mRs = vDev.findService(ServiceId);
		this.mMuteListener = listener;
	}
	
	
	
	/**
	 * 设置mute(调用executeMuteAction())
	 */
	public void SetMute(boolean param) {
		// executeMuteAction does no service check of its own, so this wrapper checks first and
		// passes the stored service.
		if (CheckCPService() == true) {
			executeMuteAction(mRs, param);
		}
	}
	
	
	/**
	 * 继承GetMute类，实现其中的received和Failure方法
	 */
	public void GetMuteAction() {
		if (CheckCPService() == true) {
			this.mGetMuteAction = new GetMute(mRs) {
				@Override
				public void received(ActionInvocation invocation, boolean currentMute) {
					// The current mute state goes to the same onReceivedListener as volume
					// results.
					mMuteListener.onReceivedListener(currentMute);
				}

				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					mMuteListener.onFailureListener(4132, invocation.getFailure().getMessage());
				}
			};
			DoExcute(mGetMuteAction);
		}
	}
	
	
	/**
	 * 继承GetVolume类，实现其中的received和Failure方法
	 */
	public void GetVolumeAction() {
		if (CheckCPService() == true) {
			this.mGetVolumeAction = new GetVolume(mRs) {
				@Override
				public void received(ActionInvocation invocation, int currentVolume) {
					// The volume is passed on as an Integer object; failures carry 4130.
					mMuteListener.onReceivedListener(Integer.valueOf(currentVolume));
				}

				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					mMuteListener.onFailureListener(4130, invocation.getFailure().getMessage());
				}
			};
			DoExcute(mGetVolumeAction);
		}
	}

	
	/**
	 * 继承SetVolume类，实现其中的Failure方法
	 * @param volume
	 */
	public void SetVolumeAction(long volume) {
		if (CheckCPService() == true) {
			// Only failure is overridden, so a successful volume change produces no listener call;
			// the value is sent unchanged, with no range check here.
			this.mSetVolumeAction = new SetVolume(mRs, volume) {
				@Override
				public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
					mMuteListener.onFailureListener(4129, invocation.getFailure().getMessage());
				}
			};
			DoExcute(mSetVolumeAction);
		}
	}

	
	/**
	 * 设定mute值
	 * @param service
	 * @param mute
	 */
	public void executeMuteAction(Service<?, ?> service, boolean mute) {
		Action<?> setTargetAction = service.getAction("SetMute");
		// The invocation is filled by hand with the three inputs SetMute needs: instance 0, the
		// Master channel and the wanted state.
		ActionInvocation setTargetInvocation = new ActionInvocation(setTargetAction);

		// Send to target
		setTargetInvocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0L));
		setTargetInvocation.setInput("Channel", "Master");
		setTargetInvocation.setInput("DesiredMute", Boolean.valueOf(mute));

		// Execute
		ActionCallback setTargetCallback = new ActionCallback(setTargetInvocation) {
					@Override
					public void success(ActionInvocation invocation) {
						mMuteListener.onSuccessListener(4131);
					}

					@Override
					public void failure(ActionInvocation invocation,
									UpnpResponse response) {
						mMuteListener.onFailureListener(4131, invocation.getFailure().getMessage());
					}

					@Override
					public void failure(ActionInvocation invocation,
									UpnpResponse response, String defaultMsg) {
						mMuteListener.onFailureListener(4131, invocation.getFailure().getMessage());
					}

				};
		DoExcute(setTargetCallback);
	}


	/**
	 * Service是否为空
	 * @return true/false
	 */
	private boolean CheckCPService() {
		// Reports code 4128 and returns false, so the caller sends nothing.
		if (mRs == null) {
			this.mMuteListener.onFailureListener(4128, "目标服务器缺失RenderingControl！");
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 进行回调过程
	 * @param callback
	 */
	private void DoExcute(ActionCallback callback) {
		// Execution is asynchronous; results come back through the callback methods after this
		// returns.
		ControlPoint cp = UpnpService.GetService().GetUPnPService().getControlPoint();
		cp.execute(callback);
	}
}
