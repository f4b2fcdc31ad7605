/*
 * Follows a user's path from Home to a VOD detail screen and presses its switch button, checking
 * that the detail's episode is pushed to the stub box. Home is reached through Launch.toHome as a
 * returning user. The test then waits for the box's address to be stored and for the hot list to
 * fill before tapping. The second item of the grid in the third row opens the detail, whose
 * episode tab must show a grid before the switch is pressed.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.Launch;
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

/** VOD detail's switch button: the episode the detail would play goes to the box. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbVodDetailSwitchTest {

    /**
     * Fresh stubs for each test instance, stopped after each test.
     */
    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void switchPushesTheDetailsEpisode() throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        Activity home = Launch.toHome(portal);
        // The box's IP must be stored before the switch is pressed; an empty string means none has
        // been found yet.
        assertTrue(AppStart.waitUntil(() -> !PreferencesService.getString(PreferencesService.STB_IP).isEmpty(), 10000));
        ListView hot = (ListView) home.findViewById(R.id.listView1);
        // The adapter must exist and hold exactly 4 rows before row 2 is built by hand and tapped.
        assertTrue(AppStart.waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4, 15000));
        ((GridView) hot.getAdapter().getView(2, null, hot).findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
        // Launch.next returns the intent the tap asked for; its action is checked before the
        // screen is opened.
        Intent detailIntent = Launch.next(home);
        assertEquals("com.torsazo.sanping.dalian.VODDETAIL", detailIntent.getAction());
        Activity detail = AppStart.follow(detailIntent);
        // Opening the episode tab builds the episode pager; the wait below holds until a grid
        // appears under it.
        detail.findViewById(R.id.llTabEpisode).performClick();
        assertTrue(AppStart.waitUntil(() -> StbTestSupport.grid(detail.findViewById(R.id.pagersEpisode)) != null, 15000));

        // The switch's push is only observable on the box side, since no handler is installed
        // here.
        detail.findViewById(R.id.btnSwitch).performClick();

        // Waits up to 10 s for one push of kind MIDDLE_APP.
        assertTrue(box.await(SetTopBox.MIDDLE_APP, 1, 10000));
        JSONObject p = box.pushes().get(0).getJSONObject("parameters");
        // Type 2 with A2005E01 shows that the detail's episode, not a live channel, was sent.
        assertEquals(2, p.getInt("type"));
        assertEquals("A2005E01", p.getString("assetID"));
        assertEquals("DLTV", p.getString("providerID"));
    }
}
