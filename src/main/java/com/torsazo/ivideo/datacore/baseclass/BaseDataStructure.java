/*
 * Base model for one JSON-over-SOAP interface: it carries the connection settings, the request
 * arguments and a listener, and turns a raw response into parsed fields. setBaseResultStr reads
 * the method, status and errorMessage keys of the response; on status "0" it hands the data object
 * to parse, which subclasses override, and then notifies completion, while any other status or
 * failure goes to the listener's error callback. The xxxById helpers read and write a subclass's
 * own fields by name through reflection, returning fixed defaults when that fails, and cloneMe
 * makes a shallow copy.
 */
package com.torsazo.ivideo.datacore.baseclass;

import com.torsazo.ivideo.datacore.ErrorMessage;
import com.torsazo.ivideo.datacore.beans.BeanUrls;
import com.torsazo.ivideo.datacore.callback.OnDataLoaderListener;
import com.torsazo.ivideo.datacore.coreinterface.IJsonDataParse;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：定义SOAP请求参数结构类，并为其赋值。<br> SOAP属于接口范畴，不指定具体接口
 *
 */
public abstract class BaseDataStructure implements IJsonDataParse, Cloneable {

	/**
	 * 接口返回字段占位符<br>
	 * 占位符：返回结果参数占位符，指定method字段<br>
	 * 请求时不需要设置
	 */
	protected static final String RESULT_JSON_KEY_METHOD = "method";

	/**
	 * 接口返回字段占位符<br>
	 * 占位符：接口返回数据结构体key值，指定data字段值<br>
	 */
	protected static final String RESULT_JSON_KEY_DATA = "data";

	/**
	 * 接口返回字段占位符<br>
	 * 占位符：返回结果参数占位符，指定status字段
	 */
	protected static final String RESULT_JSON_KEY_STATUS = "status";

	/**
	 * 接口返回字段占位符<br>
	 * 占位符：返回结果参数占位符，指定errorMessage尾缀
	 */
	protected static final String RESULT_JSON_KEY_ERR = "errorMessage";

	/**
	 * 请求返回状态码 <br/>
	 * 0-API调用成功
	 */
	public static final String RESULT_VALUE_SUCCESS = "0";

	// ###Attributes静态类变量
	/** 静态字段每个子类需要自己重载 */
	protected static BaseDataStructure mThis = null;
	/** 服务器打入的结果method */
	public static final String METHOD_ID = "method";
	/** 每个子类重载的标识符 */
	public static final String GET_FIELD_STATIC = "mIsStatic";
	/** 你得重在方法名 */
	public static final String M_GET_INSTANCE = "getInstance";
	/** 你得重在方法名 */
	public static final String M_GET_RESULT_DATA = "getResultStr";
	/** 你得重在方法名 */
	public static final String M_GET_RESULT_STATUS = "getResStatus";
	/** 你得重在方法名 */
	public static final String M_GET_RESULT_ERR = "getResErrorMsg";
	/** 你得重在方法名 */
	public static final String M_SET_RESULT_STR = "setBaseResultStr";
	/** 你得重在方法名 获得基类的方法名 */
	public static final String M_HOST = "getBaseHost";
	/** 你得重在方法名 获得基类的方法名 */
	public static final String M_NAMESPACE = "getBaseNamespace";
	/** 你得重在方法名 获得基类的方法名 */
	public static final String M_METHOD = "getBaseMethod";

	// ###Attributes
	
	/** host */
	protected String mBaseHost = null;
	/** 命名空间 */
	protected String mBaseNamespace = null;
	/** 接口名称 */
	protected String mBaseMethod = "doRequest";

	/** 返回的Method */
	protected String mResMethod = null;
	/** 返回的status */
	protected String mResStatus = null;
	/** 返回的Err */
	protected String mResErrorMsg = null;
	/** 原始文本结果 */
	protected JSONObject mResultStr = null;

	// ###Attributes接口关联属性

	/** 接口调用的方法名 */
	protected String mMethod;
	/** 请求参数 */
	protected JSONObject mVars;
	/** 监听器 **/
	protected OnDataLoaderListener mListener;

	/** 监听载体（一般为上下文对象） */
	protected Object mSource = null;

	// ###Constructors构造方法
	public BaseDataStructure() {
		// 设置命名空间
		mBaseNamespace = "http://webservice.tvstore.example/";
	}

	// ###GetterSetter Method存取方法
	/**
	 * 设置Host<br/>
	 * 参数：设置服务器地址前面一段
	 * 
	 * @param host
	 *            SOAP完整的服务器地址
	 */
	public void setHost(String host) {
		// The value is stored as mBaseHost, which both getHost and getBaseHost return; the M_HOST
		// constant holds the name of getBaseHost.
		this.mBaseHost = host;
	}

	/**
	 * 获得Host地址<br/>
	 * 返回：SOAP完整的服务器地址
	 */
	public String getHost() {
		return this.mBaseHost;
	}

	/**
	 * 设置接口方法<br/>
	 * 参数：设置SOAP的API方法名
	 * 
	 * @param method
	 *            (非双向接口)SOAP xml的method
	 */
	public void setInterfaceMethod(String method) {
		// mMethod is separate from mBaseMethod: mMethod is the name reported back in every error
		// callback, while mBaseMethod defaults to "doRequest".
		this.mMethod = method;
	}

	/**
	 * 获得接口方法<br/>
	 * 返回：获得SOAP的API方法名
	 */
	public String getInterfaceMethod() {
		return this.mMethod;
	}

	/**
	 * 设置请求参数<br/>
	 * 参数：JSON请求参数对象
	 * 
	 * @param params
	 *            SOAP请求的参数
	 */
	public void setVars(JSONObject params) {
		this.mVars = params;
	}

	/**
	 * 获得请求参数<br/>
	 * 返回：JSON请求参数对象
	 */
	public JSONObject getVars() {
		return this.mVars;
	}

	/**
	 * 获得返回结果的method值<br/>
	 * 返回：返回的Method
	 */
	public String getResMethod() {
		return this.mResMethod;
	}

	/**
	 * 获得状态码<br/>
	 * 返回：返回的Status
	 */
	public String getResStatus() {
		return this.mResStatus;
	}

	/**
	 * 获得错误信息<br/>
	 * 返回：返回的Err
	 */
	public String getResErrorMsg() {
		return this.mResErrorMsg;
	}

	/**
	 * 获得SOAP返回的原始结果<br/>
	 * 返回：返回的原始数据
	 */
	public JSONObject getResultStr() {
		return this.mResultStr;
	}

	/**
	 * 获得基类必备的数据Host
	 * 
	 * @return
	 */
	public String getBaseHost() {
		return this.mBaseHost;
	}

	/**
	 * 获得基类必备的数据命名空间
	 * 
	 * @return
	 */
	public String getBaseNamespace() {
		return this.mBaseNamespace;
	}

	/**
	 * 获得基类必备的数据方法
	 * 
	 * @return
	 */
	public String getBaseMethod() {
		return this.mBaseMethod;
	}

	/**
	 * 设置解析结果监听器句柄
	 * @param l 监听器句柄
	 */
	public void setOnDataLoaderListener(OnDataLoaderListener l) {
		// This overload leaves mSource as it was, so a source set earlier through the two-argument
		// form is still passed to callbacks.
		this.mListener = l;
	}
	
	/**
	 * 设置解析结果监听器句柄
	 * @param l 监听器句柄
	 */
	public void setOnDataLoaderListener(Object source, OnDataLoaderListener l) {
		this.mListener = l;
		// A non-null source makes setBaseResultStr and BaseDataLoader use the listener overloads
		// that take the source as their first argument, and null selects the overloads without it.
		this.mSource = source;
	}
	
	/**
	 * 加载图片
	 * 
	 * @param uri
	 * @return 返回加载图片后缀。
	 */
	public String loaderImage(String uri) {
		// Nothing is loaded here; the result is only the key BaseSecurityMD5.ToMD5 derives from
		// the URI bytes, which AbsImageDownloader uses as the cache file name.
		String UUID = BaseSecurityMD5.ToMD5(uri.getBytes());
		return UUID;
	}

	// ###Method Methods方法
	/**
	 * 原始的SOAP请求返回参数
	 */
	public void setBaseResultStr(String result) {
		JSONObject mJsonObj = null;
		try {
			// getString throws JSONException when a key is absent, so a response must carry
			// method, status and errorMessage even on success. For example,
			// {"method":"m","status":"0","errorMessage":"","data":{...}} passes, while a response
			// without errorMessage lands in the ERR_PARSE_JSON branch.
			mJsonObj = new JSONObject(result);
			// 设置返回码
			mResMethod = mJsonObj.getString(RESULT_JSON_KEY_METHOD);
			// 设置状态
			mResStatus = mJsonObj.getString(RESULT_JSON_KEY_STATUS);
			// 设置错误赋值
			mResErrorMsg = mJsonObj.getString(RESULT_JSON_KEY_ERR);
			// 状态是否正确，正确时解析
			if (mResStatus.equals(RESULT_VALUE_SUCCESS)) {
				// Only a status of exactly "0" reaches parse; a missing data value, or one that is
				// not an object, throws JSONException here and is reported as ERR_PARSE_JSON.
				mResultStr = mJsonObj.getJSONObject(RESULT_JSON_KEY_DATA);
				// 解析JSON数据
				Method method = this.getClass().getMethod(
						"parse", JSONObject.class);
				// The reflective lookup resolves the subclass's public parse override, since the
				// base version does nothing.
				method.invoke(this, mResultStr);
				// 销毁参数
				mResMethod = null;
				mResErrorMsg = null;
				// Clearing these means getResStatus, getResMethod and getResErrorMsg return null
				// once the completion callback runs, while mResultStr keeps the data object.
				mResStatus = null;
				// 完成解析，交付API
				if (mSource == null) {
					mListener.onDataLoaderCompletionListener(this.getClass(), this);
				} else {
					mListener.onDataLoaderCompletionListener(mSource, this.getClass(), this);
				}
			} else {
				// For any other status, for example "1", the error callback gets ERR_SOAP_RESULT
				// together with that status and the server's errorMessage text.
				if (mSource == null) {
					mListener.onDataLoaderErrorListener(this.getClass(),
							getInterfaceMethod(), ErrorMessage.ERR_SOAP_RESULT,
							getResStatus(), mResErrorMsg);
				} else {
					mListener.onDataLoaderErrorListener(mSource, this.getClass(),
							getInterfaceMethod(), ErrorMessage.ERR_SOAP_RESULT,
							getResStatus(), mResErrorMsg);
				}
			}
		} catch (JSONException e) {
			// The status reported is whatever mResStatus holds when the failure occurs, which is
			// this response's value only if the status key had already been read.
			if (mSource == null) {
				mListener.onDataLoaderErrorListener(this.getClass(),
						getInterfaceMethod(), ErrorMessage.ERR_PARSE_JSON,
						getResStatus(), e.toString());
			} else {
				mListener.onDataLoaderErrorListener(mSource, this.getClass(),
						getInterfaceMethod(), ErrorMessage.ERR_PARSE_JSON,
						getResStatus(), e.toString());
			}
		} catch (SecurityException | NoSuchMethodException
				| IllegalArgumentException | IllegalAccessException e) {
			// For these reflection failures the message is the fixed text "ERR_REFLECT_INVOKE"
			// rather than the exception's own message.
			if (mSource == null) {
				mListener.onDataLoaderErrorListener(this.getClass(),
						getInterfaceMethod(), ErrorMessage.ERR_REFLECT_INVOKE,
						getResStatus(), "ERR_REFLECT_INVOKE");
			} else {
				mListener.onDataLoaderErrorListener(mSource, this.getClass(),
						getInterfaceMethod(), ErrorMessage.ERR_REFLECT_INVOKE,
						getResStatus(), "ERR_REFLECT_INVOKE");
			}
		} catch (InvocationTargetException e) {
			// Here parse itself threw, for instance a JSONException from a subclass, so the
			// message of that underlying exception is reported.
			if (mSource == null) {
				mListener.onDataLoaderErrorListener(this.getClass(),
						getInterfaceMethod(), ErrorMessage.ERR_REFLECT_INVOKE,
						getResStatus(), e.getTargetException().getMessage());
			} else {
				mListener.onDataLoaderErrorListener(mSource, this.getClass(),
						getInterfaceMethod(), ErrorMessage.ERR_REFLECT_INVOKE,
						getResStatus(), e.getTargetException().getMessage());
			}
		}
	}

	/**
	 * Unlike the other helpers, this uses getField, which finds only public fields but includes
	 * inherited ones; it returns null when no such field exists.
	 */
	protected Class<?> getTypeById(String id) {
		Class<?> type = null;
		try {
			Field field = this.getClass().getField(id);
			type = field.getType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}
	
	/**
	 * 父类获得任意属性值
	 * @param id
	 * @return
	 */
	public Object getObjectById(String id) {
		Object value = null;
		try {
			// getDeclaredField sees fields of any access, but only those declared by the runtime
			// class itself, so fields inherited from BaseDataStructure or an intermediate class
			// are not found and null is returned.
			Field field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			value = field.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 解析url列表，每项的第一个key为清晰度id，其值为url
	 * @param urlArray
	 * @return
	 * @throws JSONException 
	 */
	public List<BeanUrls> parseUrlList(JSONArray urlArray) throws JSONException {
		List<BeanUrls> urlList = new ArrayList<BeanUrls>();
		if (urlArray != null) {
			for (int i = 0; urlArray != null && i < urlArray.length(); i++) {
				// Each element must be a JSON object, or getJSONObject throws. For example,
				// [{"hd":"u1"},{}] yields one bean with resolution id "hd" and url "u1", and the
				// empty object is skipped.
				JSONObject urlObj = urlArray.getJSONObject(i);
				if (!urlObj.keys().hasNext()) {
					continue;
				}
				BeanUrls urlBean = new BeanUrls();
				// Only the first key the iterator yields is used, and any further keys in the same
				// object are ignored.
				String resolutionType = urlObj.keys().next();
				urlBean.setResolutionId(resolutionType);
				// An empty key still produces a bean, with its resolution id set but no url.
				if (resolutionType != null && !resolutionType.equals("")) {
					String media_url = urlObj.getString(resolutionType);
					if (media_url == null)
						media_url = "";
					urlBean.setUrl(media_url);
				}
				urlList.add(urlBean);
			}
		}
		return urlList;
	}
	
	/**
	 * 父类注入属性值
	 * @param id
	 * @param value
	 */
	protected void setObjectById(String id, Object value) {
		try {
			// A failure, for example a value whose type does not match the field, only prints a
			// stack trace and leaves the field unchanged.
			Field field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			field.set(this, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过filed id 得到对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @return
	 */
	public String getStringById(String id) {
		String value = null;
		try {
			Field field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			// If the field is not a String, the cast throws ClassCastException, which is caught,
			// so the result is null just as for a missing field.
			value = (String) field.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	
	/**
	 * 通过filed id 设置对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @param value
	 */
	public void setStringById(String id, String value) {
		Field field;
		try {
			field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			field.set(this, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 通过filed id 得到对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @return
	 */
	public long getLongById(String id) {
		// -1 is the failure value, so a real -1 stored in the field cannot be told apart from a
		// lookup error.
		Long value = -1L;
		try {
			Field field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			// getLong also widens int, short, char and byte fields, so an int 7 reads as 7L; a
			// double field throws and yields -1.
			value = field.getLong(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 通过filed id 设置对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @param value
	 */
	protected void setLongById(String id, long value) {
		Field field;
		try {
			field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			// setLong works only on long, float and double fields, where widening is allowed; an
			// int field throws and is left unchanged.
			field.setLong(this, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过filed id 得到对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @return
	 */
	public int getIntById(String id) {
		int value = -1;
		try {
			Field field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			// getInt widens byte, short and char but rejects long, so a long field returns -1
			// here.
			value = field.getInt(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 通过filed id 设置对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @param value
	 */
	protected void setIntById(String id, int value) {
		Field field;
		try {
			field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			field.setInt(this, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过filed id 得到对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @return
	 */
	public boolean getBooleanById(String id) {
		boolean value = false;
		try {
			Field field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			// getBoolean accepts only boolean fields, and false doubles as the failure value.
			value = field.getBoolean(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 通过filed id 设置对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @param value
	 */
	protected void setBooleanById(String id, boolean value) {
		Field field;
		try {
			field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			field.setBoolean(this, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过filed id 得到对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @return
	 */
	public double getDoubleById(String id) {
		Double value = -1D;
		try {
			Field field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			// Any primitive numeric field widens to double here, so an int 3 returns 3.0; -1 means
			// the lookup failed.
			value = field.getDouble(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 通过filed id 设置对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @param value
	 */
	protected void setDoubleById(String id, double value) {
		Field field;
		try {
			field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			field.setDouble(this, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过filed id 得到对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @return
	 */
	public float getFloatById(String id) {
		Float value = -1F;
		try {
			Field field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			// getFloat widens integer types but rejects double, so a double field returns -1.
			value = field.getFloat(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 通过filed id 设置对应的值。<br/>
	 * PS: 子类可以通过重载<em>setBaseResultStr(String)</em>方法，来覆盖post-》get流程中的 reflect refix 方法。 
	 * @param id
	 * @param value
	 */
	protected void setFloatById(String id, float value) {
		Field field;
		try {
			field = this.getClass().getDeclaredField(id);
			field.setAccessible(true);
			field.setFloat(this, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This default does nothing, so a subclass that does not override it completes with only
	 * mResultStr filled.
	 */
	@Override
	public void parse(JSONObject json) throws JSONException {
		
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so the copy shares mVars, mResultStr, the listener
		// and mSource with the original.
		return super.clone();
	}
	
	/**
	 * 复制当前对象
	 * @return
	 */
	public BaseDataStructure cloneMe() {
		BaseDataStructure newObj = null;
		try {
			// Because this class implements Cloneable, the base clone does not throw, so null is
			// returned only if a subclass's clone override throws.
			newObj = (BaseDataStructure) clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newObj;
	}

}
