package com.torsazo.sanping.dalian.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.widget.CustomAlertDialog;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** Settings from the sliding menu: the update line, cloud sync, and a new city that later requests carry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class SettingsTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void syncTogglesAndANewCityIsSentWithTheRequestsOfTheNextStart() throws Exception {
        Activity home = Launch.toHome(portal);
        Activity settings = open(home);
        assertEquals(settings.getString(R.string.msg_latest_system_version),
                ((TextView) settings.findViewById(R.id.tvSystemUpdate)).getText().toString());
        boolean sync = PreferencesService.getBoolean("cloud.sync");
        settings.findViewById(R.id.chkSysCloudSync).performClick();
        assertEquals(!sync, PreferencesService.getBoolean("cloud.sync"));

        // The change asks first: Cancel keeps the city, OK takes the new one.
        Dialog confirm = chooseThirdCity(settings);
        tap(confirm.findViewById(R.id.btnCancel));
        assertTrue(!confirm.isShowing() && !settings.isFinishing());
        assertEquals("大连", PreferencesService.getString("current.location.name"));
        tap(chooseThirdCity(settings).findViewById(R.id.btnOK));
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertEquals("鞍山", PreferencesService.getString("current.location.name"));

        // Started again, the app sends the new city in the header of its later requests (here: log out).
        Activity again = AppStart.follow(AppStart.waitForNextScreen(AppStart.launch(), 30000));
        again.findViewById(R.id.tvSpaceLogout).performClick();
        assertTrue(AppStart.waitUntil(() -> portal.requestedMethods().endsWith("logout"), 10000));
        List<JSONObject> requests = portal.getRequests();
        assertEquals("210300", requests.get(requests.size() - 1).getString("location"));
    }

    /** Picks the third city in the city dialog; returns the confirmation that follows. */
    private static Dialog chooseThirdCity(Activity settings) throws Exception {
        settings.findViewById(R.id.tvLocation).performClick();
        Dialog city = AppStart.waitForDialog(5000);
        GridView grid = (GridView) city.findViewById(R.id.gridView1);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        city.findViewById(R.id.tvDlgSCOK).performClick();
        Dialog confirm = AppStart.waitForDialog(5000);
        assertTrue(confirm instanceof CustomAlertDialog);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.llCancel).getVisibility());
        return confirm;
    }

    /** The settings screen, opened from the sliding menu of screen. */
    static Activity open(Activity screen) throws Exception {
        screen.findViewById(R.id.tvSpaceSetting).performClick();
        return AppStart.follow(Launch.next(screen));
    }

    /** A finger put down and lifted on view (CustomAlertDialog answers the lift). */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
