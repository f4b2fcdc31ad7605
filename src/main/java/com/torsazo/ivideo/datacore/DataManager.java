/*
 * Runs every data request of the app through one shared manager. A request picks a data structure
 * object for a class: a table singleton, a cached instance that implements ISQLite, or a new one
 * from BaseFactory. It writes the method and parameters into the single shared ImplHeader JSON,
 * then starts a BaseDataLoader or BaseSQLiteLoader. The completion callbacks store each result in
 * mObject under the class name. The result is kept as one object, or appended to an ArrayList when
 * mObjectArrFlag marks the class as an array load. Results and errors go either to a source
 * object, by reflection, or to the registered OnDataManagerListener list. setHost must be called
 * before the first request, because the host is copied into each structure only when the structure
 * is created.
 */
package com.torsazo.ivideo.datacore;

import android.util.Log;

import com.torsazo.ivideo.CoreIvideoConfig;
import com.torsazo.ivideo.CoreUtils;
import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.data.User;
import com.torsazo.ivideo.datacore.baseclass.BaseDataLoader;
import com.torsazo.ivideo.datacore.baseclass.BaseDataStructure;
import com.torsazo.ivideo.datacore.baseclass.BaseSQLiteLoader;
import com.torsazo.ivideo.datacore.callback.OnDataLoaderListener;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.coreinterface.IDataManager;
import com.torsazo.ivideo.datacore.database.ISQLite;
import com.torsazo.ivideo.datacore.database.SQLiteException;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.ivideo.datacore.datastructure.DTableLiveFavorite;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.ivideo.datacore.datastructure.DTableVodFavorite;
import com.torsazo.ivideo.datacore.factory.BaseFactory;
import com.torsazo.ivideo.portal.IPortal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager implements IDataManager, OnDataLoaderListener {

    /**
     * Key names of the header JSON kept by ImplHeader; fillHeader sends them together with a
     * "parameters" entry that holds the caller's own vars.
     */
    public static final String VARS_HEADER_METHOD = "method";
    public static final String VARS_HEADER_TYPE = "type";
    public static final String VARS_HEADER_VERSION = "version";
    public static final String VARS_HEADER_SESSION_ID = "sessionId";
    public static final String VARS_HEADER_PROTAL_VERSION = "protalVersion";
    public static final String VARS_HEADER_USER = "user";
    public static final String VARS_HEADER_TOKEN = "token";
    public static final String VARS_HEADER_SERVERADDR = "serverAddress";
    public static final String VARS_HEADER_SERIANUMBER = "serialNumber";
    public static final String VARS_HEADER_LOCATION = "location";

    /**
     * Created on the first getInstance call; there is no locking, so the first call should come
     * from a single thread.
     */
    private static DataManager mManager;
    /**
     * Notified in the order they were registered; registerDataManagerListener keeps each listener
     * at most once.
     */
    private List<OnDataManagerListener> mDataListener;
    /**
     * Loaded results keyed by class name: either the structure itself, or an ArrayList of
     * structures when the class's flag in mObjectArrFlag is true at completion time.
     */
    private Map<String, Object> mObject;
    /**
     * Temporary store, separate from mObject; keys are either a class name or a caller-chosen
     * string, and both kinds share one namespace.
     */
    private Map<String, Object> mCacheObject;

    // 本地对象是那种类型的
    private Map<String, Boolean> mObjectArrFlag;

    /**
     * One header object is shared by all requests, so each call overwrites its method and
     * parameters before starting a loader.
     */
    private ImplHeader mImplHeader;

    // 服务器地址
    private String mHost = null;

    // 服务器时间
    private String mServerTime = null;

    // 服务器时间与当前系统时间的差值
    private long mOffset = -1;

    /**
     * Starts true and is only read or written through getPlayReleaseFlag and setPlayReleaseFlag.
     */
    private boolean mIsPlayerRelease = true;

    /**
     * 构造方法
     */
    private DataManager() {
        // init builds the maps and default header, then creates the app directories, so the first
        // getInstance call also touches storage.
        init();
    }

    public boolean getPlayReleaseFlag() {
        return mIsPlayerRelease;
    }

    public void setPlayReleaseFlag(boolean flag) {
        this.mIsPlayerRelease = flag;
    }

    /**
     * 获取管理方法实例
     * 
     * @return DataManager 管理方法实例
     */
    public static DataManager getInstance() {
        if (mManager == null) {
            mManager = new DataManager();
        }
        return mManager;
    }

    /**
     * 获取管理方法实例
     * 
     * @return 实例接口方法
     */
    public IDataManager getDataManager() {
        return this;
    }

    /**
     * 设置服务器地址
     * 
     * @param host 地址
     * @param port 端口
     * @param vars 路由
     */
    public void setHost(String host, String port, String vars) {
        if (host.substring(0, 4).equals("http")) {
            mHost = host + ":" + port + vars;
        } else {
            mHost = "http://" + host + ":" + port + vars;
        }
    }

    /**
     * 获取服务器地址（setHost拼成的完整地址，即交给各数据对象的地址）
     * 
     * @return 地址
     */
    public String getHost() {
        return mHost;
    }

    /**
     * 初始化
     */
    private void init() {
        mDataListener = new ArrayList<OnDataManagerListener>();
        mObject = new HashMap<String, Object>();
        mCacheObject = new HashMap<String, Object>();
        mObjectArrFlag = new HashMap<String, Boolean>();

        // Default header values. The user "freeuser" is the value setData checks to refuse cloud
        // requests, and the token defaults to the device ID. setUser and setToken also copy these
        // values into the User singleton.
        mImplHeader = new ImplHeader();
        mImplHeader.setType("1");
        mImplHeader.setLocation("");
        mImplHeader.setUser("freeuser");
        mImplHeader.setToken(AndroidSystem.getDeviceID());
        mImplHeader.setSessionId("");
        mImplHeader.setProtalVersion("3");
        mImplHeader.setVersion("030101");
        createAppPath();
    }

    /**
     * 创建存放APP所需的文件目录
     */
    private void createAppPath() {
        // The root folder is created first and the three subfolders after it, each under
        // CoreIvideoConfig.PATH_APP.
        CoreUtils.createPath(CoreIvideoConfig.PATH_SDCARD, "U_Video");
        createImagePath();
        createDownloadPath();
        createSkinPath();
    }

    /**
     * 创建存放图片缓存目录
     */
    private void createImagePath() {
        CoreUtils.createPath(CoreIvideoConfig.PATH_APP, "images");
    }

    /**
     * 创建存放下载文件目录
     */
    private void createDownloadPath() {
        CoreUtils.createPath(CoreIvideoConfig.PATH_APP, "download");
    }

    /**
     * 创建存放皮肤文件(背景)目录
     */
    private void createSkinPath() {
        CoreUtils.createPath(CoreIvideoConfig.PATH_APP, "skin");
    }

    /**
     * 注册数据加载监听
     * 
     * @param l 数据加载监听
     */
    public void registerDataManagerListener(OnDataManagerListener l) {
        // The contains check keeps duplicates out, so a listener registered twice is still
        // notified once per event.
        if (!mDataListener.contains(l)) {
            mDataListener.add(l);
        }
    }

    /**
     * 取消注册数据加载监听
     * 
     * @param l 数据加载监听
     */
    public void unregisterDataManagerListener(OnDataManagerListener l) {
        // Removal matches by equals; removing a listener that was never registered does nothing.
        if (mDataListener.contains(l)) {
            mDataListener.remove(l);
        }
    }

    /**
     * 取消所有注册数据加载监听
     */
    public void unregisterAllDataManagerListener() {
        mDataListener.clear();
    }

    /**
     * 根据传入的类对象，查询其在内存中是否存在，并提供反向得到对象实例
     * 
     * @param cls 传入的类对象
     * @return 传回已经存在对象的类实例
     */
    @SuppressWarnings({
                    "unchecked", "rawtypes"
    })
    private Object getSubClassInstance(Class<?> cls) {
        // Hands back a stored object only when it implements ISQLite. A stored result of any other
        // class gives null here, which makes getSubClass create a new instance.
        Object tmpClass = null;
        if (mObject.containsKey(cls.getName())) {
            tmpClass = mObject.get(cls.getName());
            if (tmpClass instanceof ISQLite) {
                tmpClass = mObject.get(cls.getName());
            } else {
                tmpClass = null;
            }
        }
        return tmpClass;
    }

    /**
     * 设置数据源
     * 
     * @param method 加载方法名
     * @param cls 加载类对象
     * @param vars 传参(JSONObject对象)
     */
    public void setData(Object source, String method, Class<?> cls, JSONObject vars) {
        this.setData(source, method, cls, vars, false);
    }

    /**
     * 设置数据源
     * 
     * @param method 加载方法名
     * @param cls 加载类对象
     * @param vars 传参(JSONObject对象)
     * @param sqliteflag 当前未使用
     */
    public void setData(Object source, String method, Class<?> cls, JSONObject vars, boolean sqliteflag) {

        releaseArrayData();
        BaseDataStructure tmpClass;
        // The method is written to the shared header before the cloud checks, so a request that
        // returns early below still leaves its method in the header.
        mImplHeader.setMethod(method);

        // getSubClass returns null for DTableLiveFavorite, and that class is then created by the
        // factory in the null branch below.
        tmpClass = getSubClass(cls);

        // 针对云操作的特殊处理
        if (tmpClass instanceof IPortal) {
            // Cloud (IPortal) requests need the "cloud.sync" preference set to true and a
            // logged-in user. When either is missing, the method only logs and returns, and the
            // source gets no callback at all.
            boolean sync = PreferencesService.getBoolean("cloud.sync");
            // 如果此时关闭了云同步, 则不操作
            if (!sync) {
                Log.v("DataManager", "close sync");
                return;
            }

            // 如果是未登录状态, 不支持云操作
            if (getUniversalVars().getUser().equals("freeuser")) {
                Log.v("DataManager", "freeuser can't sync");
                return;
            }
        }

        // 如果还未实例化该类，则新创建一个实例对象
        if (tmpClass == null) {
            // Only a structure created here gets the host and the interface method. A table
            // singleton returned by getSubClass keeps the host and method it already had.
            tmpClass = (BaseDataStructure) new BaseFactory<>().getInstance(cls.getName());
            tmpClass.setHost(mHost);
            tmpClass.setInterfaceMethod(method);
            // A false flag makes the completion callback replace any earlier result for this class
            // instead of appending to it.
            mObjectArrFlag.put(cls.getName(), false);
        }

        // The source object is later called back by reflection through onDataSaveCompletion or
        // onDataLoaderError; mManager is the singleton, so this is the same object as this once
        // getInstance has run.
        tmpClass.setOnDataLoaderListener(source, mManager);

        tmpClass.setVars(vars);

        BaseDataLoader loader = new BaseDataLoader(tmpClass, this);
        // fillHeader returns the shared header instance itself, not a copy, so the loader gets the
        // same object that the next request will overwrite.
        loader.excute(fillHeader(vars));

    }

    public void setData(String method, Class<?> cls, JSONObject vars) {
        setData(method, cls, vars, false);
    }

    /**
     * Same flow as the overload with a source, but the structure is registered without a source
     * object to call back.
     */
    public void setData(String method, Class<?> cls, JSONObject vars, boolean sqliteflag) {

        releaseArrayData();
        BaseDataStructure tmpClass;
        mImplHeader.setMethod(method);

        tmpClass = getSubClass(cls);
        if (tmpClass instanceof IPortal) {
            boolean sync = PreferencesService.getBoolean("cloud.sync");
            if (!sync) {
                Log.v("DataManager", "close sync");
                return;
            }

            if (getUniversalVars().getUser().equals("freeuser")) {
                Log.v("DataManager", "freeuser can't sync");
                return;
            }
        }
        if (tmpClass == null) {
            tmpClass = (BaseDataStructure) new BaseFactory<>().getInstance(cls.getName());
            tmpClass.setHost(mHost);
            tmpClass.setInterfaceMethod(method);
            mObjectArrFlag.put(cls.getName(), false);
        }

        tmpClass.setOnDataLoaderListener(mManager);
        tmpClass.setVars(vars);
        BaseDataLoader loader = new BaseDataLoader(tmpClass, this);
        loader.excute(fillHeader(vars));
    }

    private void releaseArrayData() {
    }

    /**
     * 添加多方法
     * 
     * @param method 加载方法名
     * @param cls 加载类对象
     * @param vars 传参(JSONObject对象)
     */
    public void addArrayData(String method, Class<?> cls, JSONObject vars) {
        // Always makes a new instance, skips the cloud checks and does not set the interface
        // method. The true flag makes each completion for this class append to a list. Example:
        // two calls for the same class give a two-element list once both have finished. The flag
        // is per class, so a setData or getData on that class before completion sets it back to
        // false, and the late result then replaces the list.
        mImplHeader.setMethod(method);
        BaseDataStructure tmpClass = (BaseDataStructure) new BaseFactory<>().getInstance(cls
                        .getName());
        tmpClass.setHost(mHost);
        mObjectArrFlag.put(cls.getName(), true);
        tmpClass.setOnDataLoaderListener(mManager);
        tmpClass.setVars(vars);
        BaseDataLoader loader = new BaseDataLoader(tmpClass, this);
        loader.excute(fillHeader(vars));
    }

    /**
     * Same as the overload without a source, except that results go to the given source object by
     * reflection.
     */
    public void addArrayData(Object source, String method, Class<?> cls, JSONObject vars) {
        mImplHeader.setMethod(method);
        BaseDataStructure tmpClass = (BaseDataStructure) new BaseFactory<>().getInstance(cls
                        .getName());
        tmpClass.setHost(mHost);
        mObjectArrFlag.put(cls.getName(), true);
        tmpClass.setOnDataLoaderListener(source, mManager);
        tmpClass.setVars(vars);
        BaseDataLoader loader = new BaseDataLoader(tmpClass, this);
        loader.excute(fillHeader(vars));
    }

    /**
     * 取得数据源
     * 
     * @param cls 加载类对象
     * @return 返回传输数据源对象
     */
    public <T> T getData(Class<T> cls) {
        T tmpClass;

        // getSubClass is called here mostly for its side effects. For a class that does not
        // implement ISQLite it builds a new, unused instance and resets the class's array flag to
        // false.
        Object subClass = getSubClass(cls);

        // ISQLite classes return the live structure. Other classes return what the completion
        // callback stored: null if nothing was loaded, or an ArrayList if the class was loaded
        // through addArrayData.
        if (!(subClass instanceof ISQLite)) {
            tmpClass = (T) mObject.get(cls.getName());
        } else {
            tmpClass = (T) subClass;
        }

        return tmpClass;
    }

    /**
     * 取得数据源
     * 
     * @param cls 加载类对象
     * @return 返回传输数据源数组列表
     */
    public <T> List<T> getArrayData(Class<T> cls) {
        List<T> list = null;
        List<T> tmp = null;

        // A single stored object is wrapped in a new one-element list. A stored list is returned
        // as is, not copied, so adding to or removing from it changes mObject. Nothing stored
        // gives null, not an empty list.
        if (mObject.get(cls.getName()) != null) {
            if (!(mObject.get(cls.getName()) instanceof ArrayList)) {
                tmp = new ArrayList<>();
                tmp.add((T) mObject.get(cls.getName()));
            } else {
                tmp = (List) mObject.get(cls.getName());
            }
            list = tmp;
        }

        return list;

    }

    /**
     * 移除已经加载的数据
     * 
     * @param cls 加载类对象
     */
    @Override
    public void removeData(Class<?> cls) {
        // Only the loaded result is removed; the class's array flag and any cache entries stay.
        mObject.remove(cls.getName());
    }

    /**
     * 返回已经加载数据的数量
     * 
     * @return 返回已经加载数据的数量
     */
    public int getDataCount() {
        return mObject.size();
    }

    public int getCacheDataCount() {
        return mCacheObject.size();
    }

    /**
     * 存放临时数据
     * 
     * @param obj 对象
     */
    public <T> void setCacheData(T obj) {
        // The key is the runtime class name, so getCacheData(T) with any other instance of the
        // same class returns this object. The same key is also used by getCacheData(Class).
        mCacheObject.put(obj.getClass().getName(), obj);
    }

    public <T> void setCacheData(String key, T obj) {
        mCacheObject.put(key, obj);
    }

    /**
     * 取得临时数据
     * 
     * @param obj 对象
     */
    @SuppressWarnings("unchecked")
    public <T> T getCacheData(T obj) {
        return (T) mCacheObject.get(obj.getClass().getName());
    }

    public Object getCacheData(String key) {
        return mCacheObject.get(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getCacheData(Class<?> cls) {
        return (T) mCacheObject.get(cls.getName());
    }

    public void removeCacheData(String key) {
        mCacheObject.remove(key);
    }

    /**
     * 设置服务器时间
     * 
     * @param serverTime (yyyyMMddHHmmss)
     */
    public void setServerTime(String serverTime) {
        // offset = server time minus local time in milliseconds. Example: a server clock 10 s
        // ahead gives 10000. The offset is computed before mServerTime is assigned, so if parsing
        // throws, both fields keep their old values.
        mOffset = DateUtil.getDate(serverTime, "yyyyMMddHHmmss").getTime() - System.currentTimeMillis();
        mServerTime = serverTime;
    }

    public String getServerTimer() {
        return mServerTime;
    }

    /**
     * 获取服务器时间和当前系统时间的差值 (服务器时间 - 系统时间 = offset)
     * 
     * @return long
     */
    public long getTimeOffset() {
        // Still -1 until setServerTime is called, and -1 is also a valid offset, so the value
        // alone cannot show whether a time was ever set.
        return this.mOffset;
    }

    /**
     * 查询本地数据库数据
     */
    public void query(Object source, Class<?> cls) {
        BaseDataStructure tmpClass = getSubClass(cls);
        // Only ISQLite structures are queried; for any other class this method does nothing and
        // the source gets no callback.
        if (tmpClass instanceof ISQLite) {

            tmpClass.setOnDataLoaderListener(source, mManager);

            String method = null;
            try {
                // METHOD_QUERY must be a public field of the class. If it is missing, the
                // exception is only printed, and null is written as the method into both the
                // header and the structure.
                method = (String) cls.getField("METHOD_QUERY").get(tmpClass);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            tmpClass.setHost(mHost);
            mImplHeader.setMethod(method);

            tmpClass.setInterfaceMethod(method);

            BaseSQLiteLoader sqlLoader = new BaseSQLiteLoader(tmpClass, this);
            sqlLoader.query();

        }

    }

    /**
     * Queries the given instance itself instead of the one getSubClass would pick, so a caller can
     * query a structure it has already filled.
     */
    public <D> void query(Object source, D data) {

        if (data != null && data instanceof ISQLite) {

            String method = null;

            try {
                method = (String) data.getClass().getField("METHOD_QUERY").get(data);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            mImplHeader.setMethod(method);
            ((BaseDataStructure) data).setInterfaceMethod(method);

            ((BaseDataStructure) data).setHost(mHost);

            // The source listener is attached after the loader is built but before query() starts
            // it.
            BaseSQLiteLoader sqlLoader = new BaseSQLiteLoader((BaseDataStructure) data, this);
            ((BaseDataStructure) data).setOnDataLoaderListener(source, mManager);
            sqlLoader.query();
        }

    }

    /**
     * 查询本地数据库数据
     * 
     * @param source 回调对象
     * @param cls 加载类对象
     * @param tableName query.tableName
     * @param columns query.columns
     * @param selection query.selection
     * @param selectionArgs query.selectionArgs
     * @param groupBy query.groupBy
     * @param having query.having
     * @param orderBy query.orderBy
     * @throws SQLiteException
     */
    public void query(Object source, Class<?> cls, String tableName, String[] columns,
                    String selection, String[] selectionArgs, String groupBy, String having,
                    String orderBy) throws SQLiteException {
        // Unlike the other query overloads, this one sets neither host nor method; the SQL parts
        // are passed straight to the loader.
        BaseDataStructure tmpClass = getSubClass(cls);
        tmpClass.setOnDataLoaderListener(source, mManager);
        if (tmpClass instanceof ISQLite) {
            BaseSQLiteLoader sqlLoader = new BaseSQLiteLoader(tmpClass, this);
            sqlLoader.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

    }

    /**
     * Matching is by simple name, so any class whose simple name equals that of a table class maps
     * to that table's singleton. A table singleton and each newly created instance set the class's
     * array flag to false; a cached ISQLite instance leaves the flag unchanged.
     */
    private BaseDataStructure getSubClass(Class<?> cls) {
        BaseDataStructure tmpClass = null;
        if (cls.getSimpleName().equals(DTableHistory.class.getSimpleName())) {
            tmpClass = DTableHistory.getInstance();
            mObjectArrFlag.put(cls.getName(), false);
        } else if (cls.getSimpleName().equals(DTableLiveFavorite.class.getSimpleName())) {
            // 直播收藏表不在此处提供实例, 返回null
        } else if (cls.getSimpleName().equals(DTableRemind.class.getSimpleName())) {
            tmpClass = DTableRemind.getInstance();
            mObjectArrFlag.put(cls.getName(), false);
        } else if (cls.getSimpleName().equals(DTableVodFavorite.class.getSimpleName())) {
            tmpClass = DTableVodFavorite.getInstance();
            mObjectArrFlag.put(cls.getName(), false);
        } else {
            tmpClass = (BaseDataStructure) getSubClassInstance(cls);
            if (tmpClass == null) {
                tmpClass = (BaseDataStructure) new BaseFactory<>().getInstance(cls.getName());
                mObjectArrFlag.put(cls.getName(), false);
                tmpClass.setHost(mHost);
            }
        }
        return tmpClass;
    }

    /**
     * 类加载数据返回后调用此方法
     * 
     * @param cls 加载类对象
     * @param obj 数据返回后实例化类对象
     */
    @Override
    public void onDataLoaderCompletionListener(Object source, Class<?> cls, BaseDataStructure obj) {
        Method clsMethodSuccess;
        try {
            // If the class never got a flag, unboxing the null Boolean throws
            // NullPointerException. The catch below swallows it, so the result is neither stored
            // nor delivered.
            boolean ArrFlag = mObjectArrFlag.get(cls.getName());
            if (!ArrFlag) {
                mObject.put(cls.getName(), obj);
            } else {
                // The first array result creates the list; later ones for the same class are
                // appended to it.
                if (!mObject.containsKey(cls.getName())) {
                    List<Object> newArrObj = new ArrayList<Object>();
                    mObject.put(cls.getName(), newArrObj);
                }
                List<Object> arrObj = (List<Object>) mObject.get(cls.getName());
                arrObj.add(obj);
            }

            // getMethod finds only public methods, so the source must declare a public
            // onDataSaveCompletion(Class, Object). It receives a clone, while mObject keeps the
            // original obj.
            clsMethodSuccess = source.getClass().getMethod("onDataSaveCompletion", Class.class,
                            Object.class);
            clsMethodSuccess.invoke(source, cls, obj.cloneMe());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 类加载数据返回后调用此方法
     * 
     * @param cls 加载类对象
     * @param obj 数据返回后实例化类对象
     */
    public void onDataLoaderCompletionListener(Class<?> cls, BaseDataStructure obj) {

        // Same unboxing rule as the completion callback with a source, but nothing catches the
        // NullPointerException here. The result is stored once, whatever the number of listeners.
        boolean ArrFlag = mObjectArrFlag.get(cls.getName());
        if (!ArrFlag) {
            mObject.put(cls.getName(), obj);
        } else {
            if (!mObject.containsKey(cls.getName())) {
                List<Object> newArrObj = new ArrayList<Object>();
                mObject.put(cls.getName(), newArrObj);
            }
            List<Object> arrObj = (List<Object>) mObject.get(cls.getName());
            arrObj.add(obj);
        }

        // Each listener gets its own clone, in registration order; null entries are skipped.
        for (int i = 0; i < mDataListener.size(); i++) {
            OnDataManagerListener listener = mDataListener.get(i);
            if (listener != null) {
                listener.onDataSaveCompletion(cls, obj.cloneMe());
            }
        }
    }

    /**
     * 类加载数据错误时调用此方法
     * 
     * @param cls 加载类对象
     * @param method 方法名
     * @param what 错误动作
     * @param status 状态码
     * @param msg 信息
     */
    @Override
    public void onDataLoaderErrorListener(Object source, Class<?> cls, String method, int what,
                    String status, String msg) {
        Method clsMethodFailure;
        try {
            // The lookup asks for an Integer parameter, not int, so the source must declare
            // Integer; the int value is boxed at invoke. Without a matching method the error is
            // only printed and dropped.
            clsMethodFailure = source.getClass().getMethod("onDataLoaderError", Class.class,
                            String.class, Integer.class, String.class, String.class);
            clsMethodFailure.invoke(source, cls, method, what, status, msg);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * 类加载数据错误时调用此方法
     * 
     * @param cls 加载类对象
     * @param method 方法名
     * @param what 错误动作
     * @param status 状态码
     * @param msg 信息
     */
    public void onDataLoaderErrorListener(Class<?> cls, String method, int what, String status,
                    String msg) {
        // Listeners are called in registration order; one that throws stops delivery to those
        // after it.
        for (int i = 0; i < mDataListener.size(); i++) {
            OnDataManagerListener listener = mDataListener.get(i);
            listener.onDataLoaderError(cls, method, what, status, msg);
        }

    }

    /**
     * 类加载数据取消时调用此方法
     * 
     * @param cls 加载类对象
     * @param method 方法名
     */
    @Override
    public void onDataLoaderCancelListener(Class<?> cls, String method) {
        // Cancellation reaches only the registered listeners, never a source object.
        for (int i = 0; i < mDataListener.size(); i++) {
            OnDataManagerListener listener = mDataListener.get(i);
            listener.onDataLoaderCannel(cls, method);
        }
    }

    /**
     * 封装参数头与自定义参数体
     * 
     * @param vars 自定义参数（JSONObject）
     * @return 参数头集合（含参数体）
     */
    public JSONObject fillHeader(JSONObject vars) {

        try {
            // Replaces the previous request's parameters. With org.json, putting null removes the
            // "parameters" key, so a null vars sends the header without any parameters.
            mImplHeader.getHeaderVars().put("parameters", vars);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mImplHeader.getHeaderVars();
    }

    /**
     * 外部曝露参数控制对象
     * 
     * @return（ImplHeader）对象
     */
    public ImplHeader getUniversalVars() {
        return mImplHeader;
    }

    /**
     * 参数控制类
     * 
     */
    public class ImplHeader {
        /**
         * Holds every header field; the ImplHeader setters and getters read and write this one
         * object.
         */
        private JSONObject mVars = new JSONObject();

        ImplHeader() {
            String serverAddr = "http://";

            try {
                serverAddr += PreferencesService
                                .getString("backdoor.host.20141030");
                serverAddr += ":";
                serverAddr += PreferencesService
                                .getString("backdoor.port.20141030");
                serverAddr += PreferencesService
                                .getString("backdoor.vars.20141030");

                // Every key is seeded with an empty string, so the getters below find it even
                // before the matching setter has run.
                mVars.put(VARS_HEADER_METHOD, "");
                mVars.put(VARS_HEADER_TYPE, "");
                mVars.put(VARS_HEADER_LOCATION, "");
                mVars.put(VARS_HEADER_USER, "");
                mVars.put(VARS_HEADER_TOKEN, "");
                mVars.put(VARS_HEADER_SESSION_ID, "");
                mVars.put(VARS_HEADER_PROTAL_VERSION, "");
                mVars.put(VARS_HEADER_VERSION, "");

                mVars.put(VARS_HEADER_SERVERADDR, serverAddr);
                mVars.put(VARS_HEADER_SERIANUMBER, AndroidSystem.getDeviceID());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置版本号
         * 
         * @param version 版本号
         */
        public void setVersion(String version) {
            try {
                mVars.put(VARS_HEADER_VERSION, version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getVersion() {
            String header = null;
            try {
                header = mVars.getString(VARS_HEADER_VERSION);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return header;
        }

        /**
         * 设置方法名
         * 
         * @param mMethod 方法名
         */
        public void setMethod(String mMethod) {
            try {
                mVars.put(VARS_HEADER_METHOD, mMethod);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置类型
         * 
         * @param mType 类型
         */
        public void setType(String mType) {
            try {
                mVars.put(VARS_HEADER_TYPE, mType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 设置平台选择
         * 
         * @param mLocation 平台
         */
        public void setLocation(String mLocation) {
            try {
                mVars.put(VARS_HEADER_LOCATION, mLocation);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * getString throws JSONException only for a missing key, so with the keys seeded in the
         * constructor these getters return a value instead of null.
         */
        public String getLocation() {
            String authToken = null;
            try {
                authToken = mVars.getString(VARS_HEADER_LOCATION);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return authToken;
        }

        /**
         * 设置已登录的uid
         * 
         * @param mUser uid
         */
        public void setUser(String mUser) {
            try {
                mVars.put(VARS_HEADER_USER, mUser);
                // The User singleton's uid is updated only through this setter; a direct write to
                // getHeaderVars leaves it unchanged.
                User.getInstance().setUid(mUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getUser() {
            String authToken = null;
            try {
                authToken = mVars.getString(VARS_HEADER_USER);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return authToken;
        }

        /**
         * 设置用户的令牌
         */
        public void setToken(String mToken) {
            try {
                mVars.put(VARS_HEADER_TOKEN, mToken);
                // Kept in step with User the same way as setUser; the default token written by
                // init is the device ID.
                User.getInstance().setToken(mToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getToken() {
            String authToken = null;
            try {
                authToken = mVars.getString(VARS_HEADER_TOKEN);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return authToken;
        }

        public void setSessionId(String mSessionId) {
            try {
                mVars.put(VARS_HEADER_SESSION_ID, mSessionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getSessionId() {
            String authToken = null;
            try {
                authToken = mVars.getString(VARS_HEADER_SESSION_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return authToken;
        }

        public void setProtalVersion(String mProtalVersion) {
            try {
                mVars.put(VARS_HEADER_PROTAL_VERSION, mProtalVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getProtalVersion() {
            String authToken = null;
            try {
                authToken = mVars.getString(VARS_HEADER_PROTAL_VERSION);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return authToken;
        }

        /**
         * 取得类型
         * 
         * @return 类型
         */
        public String getType() {
            String type = null;
            try {
                type = mVars.getString(VARS_HEADER_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return type;
        }

        /**
         * 取得参数头集合
         * 
         * @return 参数头集合（含参数体）
         */
        public JSONObject getHeaderVars() {
            // Returns the live object, not a copy, so any change a caller makes here is sent with
            // the next request.
            return mVars;
        }
    }

    /**
     * Returns the same object as getUniversalVars.
     */
    public ImplHeader getmImplHeader() {
        return mImplHeader;
    }

}
