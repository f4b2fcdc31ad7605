package com.torsazo.ivideo.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.util.Timer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/**
 * The start asks for the phone's address (MainActivity.onCreate); GetCACardTask, on the timer the
 * start schedules, uploads it with the box's CA card number and then cancels itself.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LocationUploadTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void startResolvesTheAddressAndTheTaskUploadsItWithTheCardNumberThenCancelsItself() throws Exception {
        // Both ports are set before wifiOn, whose getApplication call creates the lazy
        // LoopbackApplication that copies them into the preferences.
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        // The card number is given to the box before the start, so any run of the task that
        // reaches the box can read it.
        box.setCaCardNo("8000123456");
        Launch.toHome(portal);

        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(38.9146);
        here.setLongitude(121.6121);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        assertTrue(AppStart.waitUntil(() -> LocationUtils.pAddress != null, 5000));
        assertEquals("辽宁省大连市西岗区", LocationUtils.pAddress);

        // the start's timer runs the task every TIME_INTEVAL; here the same task runs every 300 ms
        GetCACardTask task = new GetCACardTask(app);
        // A daemon timer does not keep the JVM alive if the test ends while it is still scheduled.
        new Timer(true).schedule(task, 0, 300);
        assertTrue(AppStart.waitUntil(() -> !portal.getDeviceUploads().isEmpty(), 20000));
        JSONObject upload = portal.getDeviceUploads().get(0);
        assertEquals(AndroidSystem.getSerialNumber(app), upload.getString("serialNumber"));
        assertEquals("8000123456", upload.getString("caCardNumber"));
        assertEquals("辽宁省大连市西岗区", upload.getString("address"));
        // The coordinates must arrive as the same decimal strings that were set on the fix, with
        // no rounding.
        assertEquals("38.9146", upload.getString("latitude"));
        assertEquals("121.6121", upload.getString("longitude"));

        // The wait covers five 300 ms periods. TimerTask.cancel then returns false only if the
        // task already cancelled itself, because a repeating task that is still scheduled would
        // make it return true.
        AppStart.waitUntil(() -> false, 1500);
        assertFalse("the task cancelled itself after the upload", task.cancel());
    }
}
