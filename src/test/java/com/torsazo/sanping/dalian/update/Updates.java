/*
 * Starts the app the way a returning user would, for the update tests. start points the
 * application at the portal's port, saves a chosen city and the current version as first-run
 * version, then launches and returns the start screen.
 */
package com.torsazo.sanping.dalian.update;

import android.app.Activity;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.robolectric.RuntimeEnvironment;

import stubs.portal.PortalServer;

/** The start of a returning user (city chosen, guide seen) against portal; returns the start screen. */
final class Updates {

    private Updates() {
    }

    static Activity start(PortalServer portal) throws Exception {
        // The test classes use @LazyApplication(ON), so the application is created only at the
        // next call; the port is set first so the new application reads it.
        LoopbackApplication.portalPort = portal.getPort();
        RuntimeEnvironment.getApplication();
        // The city code and name are stored as already chosen.
        PreferencesService.putString("current.location.code", "210200");
        PreferencesService.putString("current.location.name", "大连");
        // first.run.version is set to the app's own version string, so the guide counts as seen.
        PreferencesService.putString("first.run.version", RuntimeEnvironment.getApplication().getString(R.string.version));
        return AppStart.launch();
    }
}
