package com.torsazo.ivideo;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.data.User;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.database.SQLiteManager;

import java.io.File;

public class LibAppApplication
{
	private static Application instance;
	
	/**
	 * Stores the application statically first; getInstance and checkWifiStatus read it and fail
	 * before this runs.
	 */
	public LibAppApplication(Application application)
	{
		instance = application;
		
		//读取用户首选项中IP地址和端口
		String host = PreferencesService.getStringById(instance, "backdoor.host.20141030");
		String port = PreferencesService.getStringById(instance, "backdoor.port.20141030");
		String vars = PreferencesService.getStringById(instance, "backdoor.vars.20141030");
		
		//如果某一为空，则给予默认值
		if(host == null)
		{
			host = "203.0.113.10";
			PreferencesService.setValueById(instance, "backdoor.host.20141030", host);
		}
		
		if(port == null)
		{
			port = "8080";
			PreferencesService.setValueById(instance, "backdoor.port.20141030", port);
		}
		
		if(vars == null)
		{
			vars = "/PortalServer-App/services/PortalServer4Client?wsdl";
			PreferencesService.setValueById(instance, "backdoor.vars.20141030", vars);
		}
		
		//设置地址
		DataManager.getInstance().setHost(host, port, vars);
		
		//初始化数据库
		initDataBase(application);
		
		//检查图片目录
		File file = new File(CoreIvideoConfig.IMAGE_PATH);
		
		if(!file.exists())
		{
			file.mkdir();
		}
	}

	public static Application getInstance()
	{
		return instance;
	}
	
	/**
	 * 初始化数据库
	 * @param context
	 */
	private void initDataBase(Context context)
	{
		SQLiteManager.getInstance(context, "ivideo", null, 1);
	}
	
	/**
	 * 判断WIFI是否开启，true为开启，false为已断开
	 */
	public static boolean checkWifiStatus()
	{
        ConnectivityManager conMan = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo == null) {
            return false;
        }
        NetworkInfo.State wifi = wifiInfo.getState();
        
        // Any state other than DISCONNECTED, such as CONNECTING, counts as on.
        return !(wifi == NetworkInfo.State.DISCONNECTED);
	}
	
	/**
	 * 获取用户对象，为空返回一个新对象
	 */
	public static User getUser()
	{
		User user = DataManager.getInstance().getData(User.class);
		
		// Falls back to User.getInstance() when DataManager holds no User.
		if(user == null)
		{
			user = User.getInstance();
		}
		
		return user;
	}
}
