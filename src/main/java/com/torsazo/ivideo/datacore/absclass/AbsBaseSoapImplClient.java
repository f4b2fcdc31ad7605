/*
 * Sends one string argument to a SOAP service through ksoap2 and returns the text of the
 * response's "return" property. Subclasses set mHost, mNamespace and mMethod before calling
 * doRequest, and may set mListener to be told of failures. A null response body, a timeout, an I/O
 * error or an XML parse error triggers a recursive retry while the instance's retry budget lasts.
 * After that the listener gets an error code and doRequest returns null.
 */
package com.torsazo.ivideo.datacore.absclass;

import android.util.Log;

import com.torsazo.ivideo.datacore.ErrorMessage;
import com.torsazo.ivideo.datacore.callback.OnSoapImplListener;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbsBaseSoapImplClient {

	/** 完整的服务器地址（包括参数） */
	protected String mHost;
	/** xml的命名空间（在SOAP协议上的命名空间） */
	protected String mNamespace;
	/** 接口调用的方法名 */
	protected String mMethod;
	/** 请求TimeOut的时间 */
	protected int mTimeOut = 4 * 1000;
	/** 返回结果监听器 */
	protected OnSoapImplListener mListener;
	
	/**
	 * Every doRequest call on this instance shares this budget, since retryCount is only ever
	 * decremented: 3 retries, so at most 4 attempts in total.
	 */
	private static final int RETRY_COUNTS = 3;
	/** 重试计数器 */
	private int retryCount = RETRY_COUNTS;
	
	
	/**
	 * SOAP解析动作前的封装回调函数
	 * @throws SecurityException 
	 * @throws NoSuchMethodException 
	 * @throws IllegalArgumentException 
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException
	 */
	protected abstract void fillData(String strJsonVars)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException;

	/**
	 * 发出SOAP请求，并且返回原始结果
	 * 
	 * @param vars
	 *            第一个变量
	 * @return 得到的原始数据
	 */
	public String doRequest(final String vars) {
		String returns = null;
		Log.d("BBBBBB_Request", vars);
		if (mHost == null || mNamespace == null || mMethod == null) {
			throw new IllegalStateException("Params Error");
		}
		
		SoapObject rpc = new SoapObject(mNamespace, mMethod);
		// mTimeOut is passed in milliseconds, so the default of 4 * 1000 allows four seconds per
		// attempt.
		HttpTransportSE ht = new HttpTransportSE(mHost, mTimeOut);
		rpc.addProperty("arg0", vars);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(rpc);
		envelope.encodingStyle = "UTF-8";
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(envelope);
		
		ht.debug = false;
		try {
			// The SOAP action is the namespace and the method name joined with no separator.
			ht.call(mNamespace + mMethod, envelope);
			SoapObject soapResult = envelope.bodyIn instanceof SoapObject
					? (SoapObject) envelope.bodyIn : null;
			if (soapResult == null) {
				if (isNeedRetry()) {
					return doRequest(vars);
				} else {
					// 发送ERROR信息
					if (mListener != null)
						mListener.onImplErrorListener(ErrorMessage.ERR_SOAP_RESULT_NULL, null);
					return returns;
				}
			} else {
				Log.d("BBBBBB_Response", soapResult.getProperty("return").toString());
				// 返回原始数据
				returns = soapResult.getProperty("return").toString();
			}
		} catch (SocketTimeoutException e) {
			if (isNeedRetry()) {
				return doRequest(vars);
			}
			if (mListener != null)
				mListener.onImplErrorListener(
						ErrorMessage.ERR_NET_TIMEOUT, e.getMessage());
		} catch (IOException e) {
			if (isNeedRetry()) {
				return doRequest(vars);
			}
			if (mListener != null)
				mListener.onImplErrorListener(
						ErrorMessage.ERR_NET_IO, e.getMessage());
		} catch (XmlPullParserException e) {
			if (isNeedRetry()) {
				return doRequest(vars);
			}
			if (mListener != null)
				mListener.onImplErrorListener(
						ErrorMessage.ERR_NET_XML_PULL_PARSE, e.getMessage());
		}

		return returns;
	}
	
	/**
	 * 是否需要重试<br>
	 * 	true - 需要<br>
	 * 	false - 达到最大限制
	 * @return
	 */
	private boolean isNeedRetry() {
		// This is a post-decrement: with retryCount at 3, 2 and 1 it returns true; at 0 it returns
		// false and the count goes negative, so every later call returns false as well.
		return retryCount-- > 0;
	}

}
