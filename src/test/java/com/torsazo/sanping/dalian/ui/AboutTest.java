package com.torsazo.sanping.dalian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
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

/** About: feedback reaches the portal; the hidden server panel sets the server the next start uses. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class AboutTest {

    private final PortalServer portal = PortalServer.start(0);
    /**
     * The second stub only receives traffic once the panel points the app at it. Its port is known
     * only after it has started.
     */
    private final PortalServer other = PortalServer.start(0);

    @After
    public void stopPortals() {
        portal.stop();
        other.stop();
    }

    @Test
    public void feedbackIsSentAndTheServerPanelPointsTheNextStartElsewhere() throws Exception {
        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.tvSpaceAboutUs).performClick();
        Activity about = AppStart.follow(Launch.next(home));

        about.findViewById(R.id.btnAboutUsFedback).performClick();
        Dialog feedback = AppStart.waitForDialog(5000);
        ((EditText) feedback.findViewById(R.id.edtFedBack)).setText("  画面很清晰  ");
        feedback.findViewById(R.id.tvFedBack).performClick();
        // The dialog closes only after the send completes, so its closing marks the request done.
        assertTrue(AppStart.waitUntil(() -> !feedback.isShowing(), 15000));
        assertEquals("画面很清晰", portal.getFeedbacks().get(0).getString("suggestion"));
        assertEquals(about.getString(R.string.fedok), ShadowToast.getTextOfLatestToast());

        // More than 30 quick taps on the logo open the panel.
        View logo = about.findViewById(R.id.ivAboutUsLogo);
        // 32 taps, just past the threshold.
        for (int i = 0; i < 32; i++) {
            logo.performClick();
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.llBackDoor).getVisibility());
        ((EditText) about.findViewById(R.id.edtAboutUsIp)).setText("127.0.0.1");
        ((EditText) about.findViewById(R.id.edtAboutUsPort)).setText(String.valueOf(other.getPort()));
        about.findViewById(R.id.btnAboutUsOk).performClick();
        // Confirming saves the address and hides the panel again.
        assertEquals(View.GONE, about.findViewById(R.id.llBackDoor).getVisibility());

        // The next start of the app reads the saved server.
        new LibAppApplication(RuntimeEnvironment.getApplication());
        // Waiting for the first screen gives the start time to make its opening calls.
        AppStart.waitForNextScreen(AppStart.launch(), 30000);
        // The failure message is the method list. The first two calls must be getPortalServerIP
        // and then getLocation, in that order.
        assertTrue(other.requestedMethods(), other.requestedMethods().startsWith("getPortalServerIP,getLocation"));
    }
}
