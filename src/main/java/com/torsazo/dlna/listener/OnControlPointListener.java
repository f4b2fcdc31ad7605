/*
 * Implements ControlPointListener with empty success and failure handlers. It funnels every typed
 * onReceivedListener overload into one onReceivedListener(ReceivedType, Object) call, so a
 * subclass can override a single method and switch on the tag. Primitive results reach it boxed,
 * as Boolean or Integer.
 */
package com.torsazo.dlna.listener;

import com.torsazo.dlna.dataItem.ReceivedType;

import org.teleal.cling.support.model.MediaInfo;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.TransportAction;
import org.teleal.cling.support.model.TransportInfo;

/**
 * the class implements ControlPointListener,and use ReceivedType to callback
 */
public abstract class OnControlPointListener implements ControlPointListener {

	/**
	 * Empty by default; override it to act on a successful operation code.
	 */
	@Override
	public void onSuccessListener(int opr) {
		
	}

	/**
	 * Empty by default; failures are ignored unless a subclass overrides this.
	 */
	@Override
	public void onFailureListener(int opr, String msg) {
		
	}

	@Override
	public void onReceivedListener(MediaInfo result) {
		onReceivedListener(ReceivedType.MEDIA_INFO,result);
	}

	@Override
	public void onReceivedListener(TransportInfo result) {
		onReceivedListener(ReceivedType.TRANSPORT_INFO,result);
	}

	@Override
	public void onReceivedListener(PositionInfo result) {
		onReceivedListener(ReceivedType.POSITION_INFO,result);
	}

	@Override
	public void onReceivedListener(TransportAction[] result) {
		onReceivedListener(ReceivedType.TRANSPORT_ACTION,result);
	}

	@Override
	public void onReceivedListener(boolean result) {
		// The boolean is boxed to Boolean and tagged GET_MUTE, so a handler must cast result to
		// Boolean.
		onReceivedListener(ReceivedType.GET_MUTE, result);
	}

	@Override
	public void onReceivedListener(int result) {
		// The int is boxed to Integer and tagged GET_VOLUME, so the handler casts result to
		// Integer.
		onReceivedListener(ReceivedType.GET_VOLUME, result);
	}
	/**
	 * Does nothing by default, so every received result is dropped unless a subclass overrides
	 * this.
	 */
	public void onReceivedListener(ReceivedType type,Object result){
		
	}
}
