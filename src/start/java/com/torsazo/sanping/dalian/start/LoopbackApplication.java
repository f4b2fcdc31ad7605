package com.torsazo.sanping.dalian.start;

import android.content.Context;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.AppApplication;

/**
 * The app as it starts on this machine: AppApplication, with the back-door server preferences
 * (the ones the About screen edits) pointing at a portal on 127.0.0.1 before the app reads them,
 * and the set-top box frames (the MATCH broadcast and the box's port) pointing at a box on
 * 127.0.0.1.
 */
public class LoopbackApplication extends AppApplication {

    /** The loopback port of the portal; set before the app is created. */
    public static int portalPort;

    /** The loopback port of the set-top box; set before the app is created (the box's own 6666 by default). */
    public static int stbPort = 6666;

    @Override
    public void onCreate() {
        getSharedPreferences("appconfig", Context.MODE_MULTI_PROCESS).edit()
                .putString(PreferencesService.HOST, "127.0.0.1")
                .putString(PreferencesService.PORT, String.valueOf(portalPort))
                .putString(PreferencesService.HOST_VARS, "/PortalServer-App/services/PortalServer4Client?wsdl")
                .putString(PreferencesService.STB_BROADCAST, "127.0.0.1")
                .putString(PreferencesService.STB_PORT, String.valueOf(stbPort))
                .commit();
        super.onCreate();
    }
}
