package com.torsazo.ivideo.datacore.baseclass;

import com.torsazo.ivideo.datacore.absclass.AbsBaseSoapImplClient;
import com.torsazo.ivideo.datacore.callback.OnSoapImplListener;

import java.lang.reflect.InvocationTargetException;

/**
 * SOAP客户端：从数据模型类中取得Host、命名空间和方法名
 *
 * @param <D> 数据模型类（BaseDataStructure的子类）
 */
public class BaseSoapImplClient<D> extends AbsBaseSoapImplClient {

	/** 数据模型 */
	private D mData;

	/**
	 * 设置环境变量及返回结果监听器
	 * @param data 数据模型
	 * @param l 监听器
	 */
	public void setEnvVars(D data, OnSoapImplListener l) {
		mListener = l;
		setEnvVars(data);
	}

	/**
	 * 设置环境变量：Host、命名空间和方法名由数据模型的getBaseHost/getBaseNamespace/getBaseMethod给出
	 * @param data 数据模型
	 */
	public void setEnvVars(D data) {
		mData = data;
		mHost = (String) invoke(BaseDataStructure.M_HOST);
		mNamespace = (String) invoke(BaseDataStructure.M_NAMESPACE);
		mMethod = (String) invoke(BaseDataStructure.M_METHOD);
	}

	/**
	 * 把原始结果交给数据模型解析
	 */
	@Override
	protected void fillData(String strJsonVars) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		mData.getClass().getMethod(BaseDataStructure.M_SET_RESULT_STR, String.class).invoke(mData, strJsonVars);
	}

	private Object invoke(String name) {
		try {
			return mData.getClass().getMethod(name).invoke(mData);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
