/*
 * Base Handler that keeps its owning AbsBaseActvity as a weak reference and, once setHandler has
 * been called, also as a strong reference. A constructor that takes the activity, or setHandler,
 * must run before handleMessage, because handleMessage dereferences mWsContext. The
 * mWithBaseHandler flag is only stored here, for subclasses to read.
 */
package com.torsazo.ivideo.datacore.absclass;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.torsazo.ivideo.datacore.coreinterface.IBaseHandler;

import java.lang.ref.WeakReference;

public abstract class AbsBaseSafeHandler extends Handler implements IBaseHandler {

	/** 封装上下文对象 */
	protected WeakReference<AbsBaseActvity> mWsContext = null;
	
	/**
	 * Both setHandler overloads set this strong reference alongside the weak one, while the
	 * one-argument constructor sets only the weak reference.
	 */
	protected AbsBaseActvity mContext = null;
	/** 标记是否允许使用BaseHandler的handleMessage */
	protected boolean mWithBaseHandler = true;

	/**
	 * 默认构造函数
	 */
	protected AbsBaseSafeHandler() {
	}

	/**
	 * handler 构造函数
	 * 
	 * @param This
	 *            经过封装的上下文对象
	 */
	protected AbsBaseSafeHandler(AbsBaseActvity This) {
		this.mWsContext = new WeakReference<AbsBaseActvity>(This);
	}

	/**
	 * 设置handler上下文与是否使用基类方法
	 * 
	 * @param This
	 *            上下文对象
	 * @param witchBaseHandler
	 *            是否使用基类方法<br>
	 *            true - 使用<br>
	 *            false - 不使用
	 */
	public void setHandler(AbsBaseActvity This, boolean witchBaseHandler) {
		this.mWsContext = new WeakReference<AbsBaseActvity>(This);
		this.mContext = This;
		this.mWithBaseHandler = witchBaseHandler;
	}

	@Override
	public void setHandler(AbsBaseActvity This) {
		this.mWsContext = new WeakReference<AbsBaseActvity>(This);
		this.mContext = This;
	}

	@Override
	public void handleMessage(Message msg) {
		@SuppressWarnings("unused")
		Activity myCon = (Activity) mWsContext.get();
	}

}
