/*
 * Checks logout from the sliding menu on the portal side and in the app. The test signs in through
 * auto login, proves the session token works with one userInfo call, and taps logout. It then
 * checks the anonymous name in the shared header, the menu views, the cleared auto login flag and
 * the portal's refusal of the same token.
 */
package com.torsazo.sanping.dalian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.datacore.DataManager;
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

/** Logout from the sliding menu ends the portal session and the app is the anonymous user again. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LogoutTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void logoutReturnsToTheAnonymousUser() throws Exception {
        portal.call(new JSONObject("{method:register,parameters:{user:alice,password:secret1}}"));
        Activity home = Sync.autoLoginToHome(portal);
        // The header is fetched once and read again inside the wait, so the test expects logout to
        // change this same object.
        DataManager.ImplHeader header = DataManager.getInstance().getUniversalVars();
        JSONObject userInfo = new JSONObject().put("method", "userInfo").put("user", "alice").put("token", header.getToken());
        // This call succeeds now, which shows the token is valid before logout; the same request
        // is sent again at the end.
        portal.call(userInfo);

        home.findViewById(R.id.tvSpaceLogout).performClick();
        // The anonymous user is named freeuser in the header.
        assertTrue(AppStart.waitUntil(() -> "freeuser".equals(header.getUser()), 15000));
        assertEquals(home.getString(R.string.unlogin), ((TextView) home.findViewById(R.id.tvSpaceUserName)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvSpaceLogin).getVisibility());
        assertFalse(PreferencesService.getBoolean("AutoLogin"));
        // The stub's call throws a RuntimeException carrying the portal's message, so reusing the
        // same token after logout must fail with the not-logged-in text.
        assertEquals("未登录或登录已失效", assertThrows(RuntimeException.class, () -> portal.call(userInfo)).getMessage());
    }
}
