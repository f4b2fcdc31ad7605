/*
 * Runs one SOAP request in the background. doInBackground builds a BaseSoapImplClient by class
 * name through BaseFactory, gives it the data object and listener, and returns its response
 * string. onPostExecute and onCancelled relay the outcome to the listener.
 */
package com.torsazo.ivideo.datacore.baseclass;

import android.os.AsyncTask;

import com.torsazo.ivideo.datacore.callback.OnSoapImplListener;
import com.torsazo.ivideo.datacore.factory.BaseFactory;

/**
 * Thread loader
 *
 */
public class BaseLoaderTask<D> extends AsyncTask<String, Void, String>{
	
	/**
	 * The listener
	 */
	private OnSoapImplListener mListener;
	
	private D mCls;
	
	public BaseLoaderTask(D cls, OnSoapImplListener l) {
		mListener = l;
		mCls = cls;
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		BaseFactory<BaseSoapImplClient<D>> factory = new BaseFactory<BaseSoapImplClient<D>>();
		BaseSoapImplClient<D> soapClient = factory.getInstance("com.torsazo.ivideo.datacore.baseclass.BaseSoapImplClient");
		soapClient.setEnvVars(mCls, mListener);
		// Only the first parameter is sent, so execute() needs at least one URL argument.
		return soapClient.doRequest(params[0]);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		mListener.onImplCancelledListener();
	}
	
	@Override
	protected void onPostExecute(String s) {
		// A null response produces no callback at all.
		if (s != null) {
			mListener.onImplCompletionListener(s);
		}
	}
}
