/*
 * Checks that with the cloud.sync preference off, a login still gives the anonymous favourite to
 * the user locally but sends no cloud table request. Sync.favouriteBeforeLogin sets up the account
 * and the favourite, Sync.logIn goes through the login screen, and the checks read the local
 * database, the in-memory favourite table and the stub's recorded methods.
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** Cloud sync off: the login still moves the anonymous favourite to the user, but nothing goes to the cloud tables. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class CloudSyncOffTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void loginSendsNothingToTheCloudTables() throws Exception {
        Activity home = Sync.favouriteBeforeLogin(portal, false);

        Sync.logIn(home, "alice", "secret1");

        // Both conditions must hold together: the uid column of the P1001 row in the database and
        // the in-memory table's key, so the wait ends only after the local hand-over is complete.
        assertTrue(AppStart.waitUntil(() -> "alice".equals(Sync.localFavourite("uid"))
                && DTableVodFavorite.getInstance().getHashBean().containsKey("P1001"), 15000));
        // The condition never holds, so this is a one second pause that gives any late cloud
        // request time to reach the stub before the negative checks.
        AppStart.waitUntil(() -> false, 1000);
        // The regex covers every query, update and delete of the three cloud tables; the whole
        // method list is the failure message, so a failure shows what was sent.
        assertFalse(portal.requestedMethods(), portal.requestedMethods().matches(".*(query|update|delete)(History|Remind|VodFavorite).*"));
        assertFalse(DTableHistory.getInstance().getHashBean().containsKey("P1002"));
        // Asking the portal directly shows its favourite table for the user is still empty.
        assertEquals(0, Sync.portalRows(portal, "queryVodFavorite", "vod").length());
    }
}
