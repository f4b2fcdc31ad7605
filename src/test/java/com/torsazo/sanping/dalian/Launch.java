package com.torsazo.sanping.dalian;

import android.app.Activity;
import android.content.Intent;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.robolectric.RuntimeEnvironment;

import stubs.portal.PortalServer;

/** Test steps shared by the screen tests: the app started from its launcher up to Home. */
public final class Launch {

    private Launch() {
    }

    /** A returning user (city chosen, guide seen) starts the app; returns the Home screen. */
    public static Activity toHome(PortalServer portal) throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        RuntimeEnvironment.getApplication();
        PreferencesService.putString("current.location.code", "210200");
        PreferencesService.putString("current.location.name", "大连");
        PreferencesService.putString("first.run.version", RuntimeEnvironment.getApplication().getString(R.string.version));
        Activity main = AppStart.launch();
        Intent home = AppStart.waitForNextScreen(main, 30000);
        return AppStart.follow(home);
    }

    /** The next screen the app asked for, or null. */
    public static Intent next(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
