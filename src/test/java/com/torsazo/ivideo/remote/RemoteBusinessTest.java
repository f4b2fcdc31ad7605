/*
 * Drives the remote to its traditional mode, waits for the portal's business list, taps the third
 * service and checks the MIDDLE_APP push the box receives. Remote.open does the start-up and box
 * match; the portal stub serves the services and the box stub keeps each push as JSON, so the
 * assertions read back what went over the wire.
 */
package com.torsazo.ivideo.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DRemoteBusiness;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** Traditional mode's business grid: the portal's services (getRemoteBusiness); a tap pushes the service page to the box. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class RemoteBusinessTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own portal and box stubs;
     * port 0 lets each bind any free port, which Remote.open then hands to the app.
     */
    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void aServiceTapPushesItsPageWithItsQueryPairs() throws Exception {
        Activity remote = Remote.open(portal, box).get();
        // The grid's count of 4 is checked only once the DRemoteBusiness data is in DataManager;
        // the wait allows up to 10 s.
        assertTrue(AppStart.waitUntil(() -> DataManager.getInstance().getData(DRemoteBusiness.class) != null, 10000));
        remote.findViewById(R.id.remote_mode_trad).performClick();
        GridView services = (GridView) remote.findViewById(R.id.remote_trad_gridservice);
        assertEquals(4, services.getAdapter().getCount());

        services.performItemClick(null, 2, 2);

        assertTrue(box.await(SetTopBox.MIDDLE_APP, 1, 10000));
        JSONObject push = box.pushes().get(0);
        String url = portal.getBase() + "/biz/weather.html";
        assertEquals(3, push.getInt("command"));
        // The pushed appUrl is the page's URL with the pairs added as a query string, while
        // parameters repeats the bare URL and gives each pair as its own string field.
        assertEquals(url + "?city=210200&days=3", push.getString("appUrl"));
        JSONObject p = push.getJSONObject("parameters");
        assertEquals(url, p.getString("appUrl"));
        assertEquals("210200", p.getString("city"));
        assertEquals("3", p.getString("days"));
    }
}
