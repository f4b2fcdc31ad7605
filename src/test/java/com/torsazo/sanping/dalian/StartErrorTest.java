/*
 * Stores a city before launch so the start does not wait on the dialog. It then makes
 * getWelcomeList fail at the portal and checks that the start still reaches Home with a
 * connection-error toast. The request log must stop at the failing method.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.portal.PortalServer;

/** A portal error in the start chain: a toast, then Home, with no further requests. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StartErrorTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void portalErrorReplyShowsToastAndOpensHome() throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        // Makes the lazily loaded application now, after the port is set, so the preference writes
        // below happen inside it before launch.
        RuntimeEnvironment.getApplication();
        // With a city already stored, the test goes straight from launch to waiting for the next
        // screen, with no dialog step.
        PreferencesService.putString("current.location.code", "210200");
        PreferencesService.putString("current.location.name", "大连");
        portal.failMethod("getWelcomeList");
        // An address without a path cannot be split: the start goes on with this portal.
        portal.answerPortalServerIP("127.0.0.1:" + portal.getPort());

        Activity activity = AppStart.launch();
        Intent next = AppStart.waitForNextScreen(activity, 30000);

        assertEquals("com.torsazo.sanping.dalian.HOME", next.getAction());
        assertEquals(activity.getString(R.string.msg_connect_to_server_error), ShadowToast.getTextOfLatestToast());
        // The log ends at the failing method: nothing after getWelcomeList was requested once its
        // error reply came back.
        assertEquals("getPortalServerIP,getLocation,getUpdateInfo,getWelcomeList", portal.requestedMethods());
    }
}
