/*
 * Checks that a start with auto login already saved signs in with no input on screen. The test
 * registers the account on the portal stub directly, then Sync.autoLoginToHome stores the name,
 * password and flag in the preferences and launches to Home. The checks then read three places:
 * the requests the stub recorded, the shared DataManager header, and the views of Home's sliding
 * menu. Each test gets its own stub from the field initializer, and the @After hook stops it.
 */
package com.torsazo.sanping.dalian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The next start after a login with "auto login" ticked (LoginTest checks what it saves) signs in by itself. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class AutoLoginTest {

    /**
     * Sync reads this stub's port back through getPort and hands it to LoopbackApplication, so the
     * app talks to this instance.
     */
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void theStartLogsInWithTheSavedNameAndPassword() throws Exception {
        portal.call(new JSONObject("{method:register,parameters:{user:alice,password:secret1}}"));
        Activity home = Sync.autoLoginToHome(portal);

        // Index 3 fixes the order: the login must be the fourth recorded request, counting the
        // test's own register call, so any extra request earlier in the start moves it.
        JSONObject login = portal.getRequests().get(3);
        assertEquals("login", login.getString("method"));
        assertEquals("secret1", login.getJSONObject("parameters").getString("password"));
        assertEquals("alice", DataManager.getInstance().getUniversalVars().getUser());
        assertTrue(portal.requestedMethods().contains("userInfo"));
        // The menu shows the signed-in name, hides the login entry and shows the user centre
        // entry.
        assertEquals("alice", ((TextView) home.findViewById(R.id.tvSpaceUserName)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tvSpaceLogin).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSpaceUserCenter).getVisibility());
    }
}
