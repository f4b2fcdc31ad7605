/*
 * Runs GetCACardTask twice by hand. The first run happens while no set-top box listens on the
 * configured UDP port. The second happens after a box starts on that same port with a CA card
 * number. Only the second run must make the portal receive a device upload, carrying that number
 * and the address resolved beforehand from a simulated GPS fix.
 */
package com.torsazo.ivideo.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** A run of GetCACardTask while no box answers uploads nothing; the next run, with the box there, uploads. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LocationNoBoxTest {

    private final PortalServer portal = PortalServer.start(0);
    private SetTopBox box;

    @After
    public void stop() {
        if (box != null) {
            box.stop();
        }
        portal.stop();
    }

    @Test
    public void noCardNumberSkipsTheRunAndTheNextRunTriesAgain() throws Exception {
        int stbPort;
        // Binding to port 0 lets the system pick a free loopback port. Closing the socket leaves
        // that port unused, so the first run finds no box there and the box can take it later.
        try (DatagramSocket free = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
            stbPort = free.getLocalPort();
        }
        // Both ports must be set before wifiOn, whose getApplication call creates the lazy
        // LoopbackApplication that writes them into the preferences.
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = stbPort;
        AppStart.wifiOn();
        Application app = RuntimeEnvironment.getApplication();
        LocationUtils.getTerminalAddress(app);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.1);
        here.setLongitude(121.72);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        assertTrue(AppStart.waitUntil(() -> LocationUtils.pAddress != null, 5000));
        GetCACardTask task = new GetCACardTask(app);

        task.run();
        // A condition that is never true just runs the main looper for 500 ms, giving the first
        // run time to send any upload before the check.
        AppStart.waitUntil(() -> false, 500);
        assertFalse(portal.requestedMethods().contains("uploadDeviceAndSTBInfo"));

        box = SetTopBox.start(stbPort);
        box.setCaCardNo("8000777888");
        task.run();
        assertTrue(AppStart.waitUntil(() -> !portal.getDeviceUploads().isEmpty(), 10000));
        assertEquals("8000777888", portal.getDeviceUploads().get(0).getString("caCardNumber"));
        assertEquals("辽宁省大连市金州区", portal.getDeviceUploads().get(0).getString("address"));
    }
}
