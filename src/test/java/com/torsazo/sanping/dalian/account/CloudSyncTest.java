/*
 * Checks the cloud sync path with cloud.sync on. Sync.favouriteBeforeLogin stores a history row on
 * the portal and an anonymous favourite in the app, then Sync.logIn signs in. The checks follow
 * the favourite up to the portal, the history row down into DTableHistory, and a later delete back
 * up to the portal. Every wait polls for up to 15 seconds because the sync runs asynchronously.
 */
package com.torsazo.sanping.dalian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.ivideo.datacore.datastructure.DTableVodFavorite;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/**
 * Cloud sync on: at login the anonymous favourite becomes the user's and goes up, the user's history comes
 * down; a favourite removed while signed in is deleted on the portal.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class CloudSyncTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void loginSendsTheAnonymousFavouriteAndLoadsTheUsersHistory() throws Exception {
        Activity home = Sync.favouriteBeforeLogin(portal, true);
        // Before login, no method name the app sent contains Favorite.
        assertFalse(portal.requestedMethods().contains("Favorite"));

        Sync.logIn(home, "alice", "secret1");

        assertTrue(AppStart.waitUntil(() -> DTableHistory.getInstance().getHashBean().containsKey("P1002"), 15000));
        // The value 60000 is the lastPosition that Sync's updateHistory call stored on the portal,
        // so this proves the row came from the server.
        assertEquals("60000", DTableHistory.getInstance().getHashBean().get("P1002").getLastPosition());
        // Sync inserts the favourite with serverModifyTime "0", so any other value means the
        // upload finished and the server's time was written back.
        assertTrue(AppStart.waitUntil(() -> !"0".equals(Sync.localFavourite("serverModifyTime")), 15000));
        assertEquals("alice", Sync.localFavourite("uid"));
        JSONArray vod = Sync.portalRows(portal, "queryVodFavorite", "vod");
        assertEquals(1, vod.length());
        assertEquals("海上追踪", vod.getJSONObject(0).getString("programName"));
        // The local row carries the same server time as the portal's copy of the row.
        assertEquals(vod.getJSONObject(0).getString("serverModifyTime"), Sync.localFavourite("serverModifyTime"));

        // Removing it while signed in sends the delete.
        DTableVodFavorite.getInstance().delete(DTableVodFavorite.getInstance().getHashBean().get("P1001"));
        // A delete keeps the portal row and marks it with status -1, so the test polls the first
        // row's status rather than the row count.
        assertTrue(AppStart.waitUntil(() -> "-1".equals(Sync.portalRows(portal, "queryVodFavorite", "vod").optJSONObject(0).optString("status")), 15000));
    }
}
