/*
 * Starts the app as a returning user while the portal offers a forced update. It then checks that
 * the update dialog hides its cancel button and that Back finishes both the dialog and the start
 * screen.
 */
package com.torsazo.sanping.dalian.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

/** A forced update (flag "1") has no cancel, and refusing it with Back closes the app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class ForcedUpdateTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void refusingAForcedUpdateClosesTheApp() throws Exception {
        // The last argument "1" makes the update forced; the other update tests pass "0" and keep
        // cancel visible.
        portal.offerUpdate("1", "2", "1");
        Activity main = Updates.start(portal);
        // Up to 30000 ms is allowed, because the dialog only comes after start-up's portal
        // requests.
        Activity dialog = AppStart.follow(AppStart.waitForNextScreen(main, 30000));
        // Hidden as INVISIBLE, so the button keeps its place in the layout.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btnCancel).getVisibility());
        dialog.onBackPressed();
        // Both must be finishing: Back closes the start screen too, not only the dialog.
        assertTrue(dialog.isFinishing() && main.isFinishing());
    }
}
