/*
 * Posts a status-bar reminder one minute before a saved reminder's time, checking on each minute
 * tick. When the app has started, every tick reads the reminder list from the DTableRemind
 * singleton. Otherwise the list is queried through DataManager with this receiver as the listener,
 * and onDataSaveCompletion stores the result and runs the first check. checkRemind compares each
 * reminder's minute with the current minute and calls showNotification for each match.
 */
package com.torsazo.sanping.dalian.ui.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanReminds;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.SanpingActivity;

import java.util.Date;
import java.util.List;

public class TimeBroadCastReceiver extends BroadcastReceiver implements OnDataManagerListener {
	
	/**
	 * Cached reminders. While this is null and the app has not started, each tick starts a new
	 * query, so a failed query is tried again on the next minute.
	 */
	private List<BeanReminds> list;
	private NotificationManager nm; // 通知管理器
	private int notification_id = 0x11110000;
	private Context mContext;
	
	
	/**
	 * This context supplies the string resources and the notification service; the context passed
	 * to onReceive is not used for either.
	 */
	public TimeBroadCastReceiver(Context context){
		mContext = context;
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	
		if(Intent.ACTION_TIME_TICK.equals(intent.getAction())){
			
			if(AppApplication.isStart){
				list = DTableRemind.getInstance().getBean();
				checkRemind();
			}else{
				if(list == null){
					DTableRemind dTableRemind = DataManager.getInstance().getData(DTableRemind.class);
					
					// A guest sees every pending future reminder, while a signed-in user sees only
					// rows whose uid matches the user name. Status "0" together with a remindTime
					// later than now selects reminders that are not yet due.
					if("freeuser".equals(DataManager.getInstance().getUniversalVars().getUser())){
						dTableRemind.selection = "status = ? and remindTime > ?";
						dTableRemind.selectionArgs = new String[2];
						dTableRemind.selectionArgs[0] = "0";
						dTableRemind.selectionArgs[1] = String.valueOf(System.currentTimeMillis());
						
						DataManager.getInstance().query(this, DTableRemind.class);
					}else{
					
						dTableRemind.selection = "uid = ? and status = ? and remindTime > ?";
						dTableRemind.selectionArgs = new String[3];
						dTableRemind.selectionArgs[0] = DataManager.getInstance().getUniversalVars().getUser();
						dTableRemind.selectionArgs[1] = "0";
						dTableRemind.selectionArgs[2] = String.valueOf(System.currentTimeMillis());
						
						DataManager.getInstance().query(this, DTableRemind.class);
					}
				}else{
					// Once loaded, the cached list is reused without a new query.
					checkRemind();
				}
			}
		}
	}
	
	private String getRemindInfo(BeanReminds item){
		// 获得提醒信息
		String sInfoFormat = mContext.getResources().getString(R.string.notify_info);
		// The reminder time is rendered as month, day, hour and minute, and placed with the
		// program name into the notify_info format.
		String sFinalInfo = String.format(sInfoFormat, DateUtil.parseTime(item.getRemindTime(), " MM月dd日 HH:mm "), item.getProgramName());
		return sFinalInfo;
	}
	
	
	    public void showNotification(int icon, String tickertext, String title, String content) {

		   nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		   Notification notification = new Notification(icon, tickertext, System.currentTimeMillis());

		   notification.defaults = Notification.DEFAULT_ALL; // 闪光，振动，响铃
		   notification.flags |= Notification.FLAG_AUTO_CANCEL; // 自动消失
		   
		   Intent openintent = new Intent(mContext,SanpingActivity.class);

		   PendingIntent pt = PendingIntent.getActivity(mContext, 0, openintent, 0);

		   notification.setLatestEventInfo(mContext, title, content, pt);

		   // Adding the current time modulo 0xffff to the base id gives notifications posted at
		   // different moments different ids, unless two of them land on the same value.
		   nm.notify(notification_id + (int)(System.currentTimeMillis() % 0xffff), notification);
		  }

	@Override
	public void onDataSaveCompletion(Class<?> cls, Object obj) {
		// Classes are matched by simple name because this callback serves any DataManager query.
		if(cls.getSimpleName().equals(DTableRemind.class.getSimpleName())){
			list = DataManager.getInstance().getData(DTableRemind.class).getBean();
			checkRemind();
		}
	}

	@Override
	public void onDataLoaderError(Class<?> cls, String method,Integer what, String status, String msg) {
		
	}

	@Override
	public void onDataLoaderCannel(Class<?> cls, String method) {
		
	}
	
	private void checkRemind(){
		if(list != null){
			for(BeanReminds item : list){
				// 查询提醒表，若开始时间-1分钟=当前分钟，则弹出提醒 (TIME_TICK comes once a minute)
				long rTime = item.getRemindTime()/60000 - 1;
				long cTime = new Date().getTime()/60000;
				if(rTime == cTime ){
					String info = getRemindInfo(item);
					if(!StringUtil.isEmpty(info)){
						showNotification(R.drawable.ic_launcher,item.getChannelName()+info,item.getChannelName(), info);
					}
				}
			}
		}
	}

}
