/*
 * Connects a BaseDataStructure to the SOAP layer: excute serializes the JSON arguments and runs
 * them in a BaseLoaderTask, with this loader as its OnSoapImplListener. The raw result is passed
 * to the model's setBaseResultStr by reflection. Failures and cancellation are forwarded to the
 * OnDataLoaderListener, using the overload that carries the model's mSource whenever one is set.
 */
package com.torsazo.ivideo.datacore.baseclass;

import com.torsazo.ivideo.datacore.ErrorMessage;
import com.torsazo.ivideo.datacore.callback.OnDataLoaderListener;
import com.torsazo.ivideo.datacore.callback.OnSoapImplListener;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 数据加载器<br>
 * <p>
 * 用法：<br>
 * <ul>
 * <li>new BaseDataLoader(BaseDataStructure, OnDataLoaderListener)</li>
 * <li>BaseDataLoader.excute(JSONObject)</li>
 * </ul>
 * </p>
 */
public class BaseDataLoader implements OnSoapImplListener {
	
	private BaseDataStructure mDataCls;
	private OnDataLoaderListener mListener;
	
	/**
	 * 构造函数
	 * @param cls 数据模型类
	 * @param l 数据加载监听器
	 */
	public BaseDataLoader(BaseDataStructure cls,
			OnDataLoaderListener l) {
		mDataCls = cls;
		mListener = l;
	}
	
	/**
	 * 请求数据<br>
	 * 参数或数据模型为空时不发起请求。
	 * @param vars 请求参数
	 */
	public void excute(JSONObject vars) {
		// A null argument or a null model makes the call a silent no-op, and no listener is
		// notified.
		if (vars == null || mDataCls == null) return;
		BaseLoaderTask<BaseDataStructure> task = new BaseLoaderTask<BaseDataStructure>(mDataCls, this);
		task.execute(vars.toString());
	}

	@Override
	public void onImplCompletionListener(String result) {
		try {
			// 设置返回值
			Method method = mDataCls.getClass().getMethod(BaseDataStructure.M_SET_RESULT_STR, String.class);
			method.invoke(mDataCls, result);
		} catch (Exception e) {
			// Any reflection failure, including an exception thrown inside setBaseResultStr, is
			// reported as ERR_REFLECT_INVOKE.
			if (mDataCls.mSource == null) {
				mListener.onDataLoaderErrorListener(mDataCls.getClass(), mDataCls.getInterfaceMethod(), ErrorMessage.ERR_REFLECT_INVOKE, mDataCls.getResStatus(), e.getMessage());
			} else {
				mListener.onDataLoaderErrorListener(mDataCls.mSource, mDataCls.getClass(), mDataCls.getInterfaceMethod(), ErrorMessage.ERR_REFLECT_INVOKE, mDataCls.getResStatus(), e.getMessage());
			}
		}
	}

	@Override
	public void onImplCancelledListener() {
		mListener.onDataLoaderCancelListener(mDataCls.getClass(), mDataCls.getInterfaceMethod());
	}

	@Override
	public void onImplErrorListener(int what, String msg) {
		if (mDataCls.mSource == null) {
			mListener.onDataLoaderErrorListener(mDataCls.getClass(), mDataCls.getInterfaceMethod(), what, mDataCls.getResStatus(), msg);
		} else {
			mListener.onDataLoaderErrorListener(mDataCls.mSource, mDataCls.getClass(), mDataCls.getInterfaceMethod(), what, mDataCls.getResStatus(), msg);
		}
	}

}
