/*
 * Sends text/xml POST requests through one static HttpClient with three-second connect and read
 * timeouts. The body is returned as a string only on status 200, and every other outcome yields
 * null.
 */
package com.torsazo.ivideo.commom;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * WEB请求工具类
 */
public class HttpClientHelper {

	private static HttpClient httpClient = null;

	// 请求超时
	private static final int REQUEST_TIMEOUT = 3 * 1000;

	// 等待回应超时
	private static final int SO_TIMEOUT = 3 * 1000;

	static {
		// Built once when the class loads, so every call to httpPostData shares this client and
		// its timeouts.
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		httpClient = new DefaultHttpClient(httpParameters);
	}

	/**
	 * 使用HTTP POST请求
	 * 
	 * @param content
	 *            请求内容
	 * @param url
	 *            请求URL
	 * @return String 返回的内容
	 * */
	public static String httpPostData(String content, String url) {
		String retdata = null;
		try {
			Log.d("FFFFFF_Req", "uri=" + url);
			HttpPost httpPost = new HttpPost(url);
			httpPost.addHeader("Authorization", "YOUR_AUTHORIZATION");
			httpPost.addHeader("Content-Type", "text/xml");
			httpPost.addHeader("User-Agent", "imgfornote");
			final StringEntity entity = new StringEntity(content);
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			// Only status 200 returns a body. Any other status returns null even if the server
			// sent content.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity();
				retdata = EntityUtils.toString(httpEntity);
				Log.d("FFFFFF_Rep", "rev=" + retdata);
			} else if (response.getEntity() != null) {
				// The unread entity is consumed so the connection is released before the next
				// request on the shared client.
				response.getEntity().consumeContent();
			}
		} catch (Exception e) {
			// Any failure, including a timeout after three seconds, is logged and reported as
			// null.
			Log.d("FFFFFF_E", "e=" + e.toString());
			return null;
		}
		return retdata;
	}
}
