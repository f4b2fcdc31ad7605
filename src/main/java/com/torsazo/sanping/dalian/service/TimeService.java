package com.torsazo.sanping.dalian.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.torsazo.sanping.dalian.ui.broadcast.TimeBroadCastReceiver;

/**
 * Answers com.torsazo.sanping.dalian.TIMESERVICE (started by AppApplication and
 * BootCompletedReceiver). TIME_TICK reaches only receivers registered at run time, so this service
 * holds the reminder receiver and keeps running.
 */
public class TimeService extends Service {

    private TimeBroadCastReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mReceiver = new TimeBroadCastReceiver(this);
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
