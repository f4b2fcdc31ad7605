/*
 * Starts the app as a returning user while the portal offers version "3" as a non-forced update.
 * The test cancels the update dialog, resumes the start screen so start-up carries on to home, and
 * opens the settings from home. The settings' update line must end in "3.0", and a click on it
 * must start the update dialog again.
 */
package com.torsazo.sanping.dalian.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.TextView;

import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** An update put off at start goes on to Home; the settings' update line then names it and asks again. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class SettingsUpdateLineTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void cancelledUpdateIsOfferedAgainFromTheSettings() throws Exception {
        // Version "3", not forced ("0"), so the dialog has a cancel button.
        portal.offerUpdate("1", "3", "0");
        Activity main = Updates.start(portal);
        Activity dialog = AppStart.follow(AppStart.waitForNextScreen(main, 30000));
        dialog.findViewById(R.id.btnCancel).performClick();
        // Android brings the start screen back when the dialog is gone.
        new Instrumentation().callActivityOnResume(main);
        // With the dialog gone, the start screen's next screen is home.
        Activity home = AppStart.follow(AppStart.waitForNextScreen(main, 30000));

        home.findViewById(R.id.tvSpaceSetting).performClick();
        Activity settings = AppStart.follow(Launch.next(home));
        TextView line = (TextView) settings.findViewById(R.id.tvSystemUpdate);
        // The offered "3" shows as "3.0"; the line's text is also the failure message.
        assertTrue(line.getText().toString(), line.getText().toString().endsWith("3.0"));
        line.performClick();
        // The line asks again with the same dialog action that start-up uses.
        assertEquals("com.torsazo.ivideo.dialog.DialogUpdate", Launch.next(settings).getAction());
    }
}
