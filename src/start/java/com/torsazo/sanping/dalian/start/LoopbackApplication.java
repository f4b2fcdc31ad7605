package com.torsazo.sanping.dalian.start;

import android.content.Context;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.AppApplication;

/**
 * The app as it starts on this machine: AppApplication, with the back-door server preferences
 * (the ones the About screen edits) pointing at a portal on 127.0.0.1 before the app reads them.
 */
public class LoopbackApplication extends AppApplication {

    /** The loopback port of the portal; set before the app is created. */
    public static int portalPort;

    @Override
    public void onCreate() {
        getSharedPreferences("appconfig", Context.MODE_MULTI_PROCESS).edit()
                .putString(PreferencesService.HOST, "127.0.0.1")
                .putString(PreferencesService.PORT, String.valueOf(portalPort))
                .putString(PreferencesService.HOST_VARS, "/PortalServer-App/services/PortalServer4Client?wsdl")
                .commit();
        super.onCreate();
    }
}
