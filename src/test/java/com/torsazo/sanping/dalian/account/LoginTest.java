/*
 * Walks the menu's login entry through each check on the login screen and the register dialog. It
 * starts with a 3-letter name, then an email with no domain ending, then a name already on the
 * portal, then a good registration. After that come a wrong password and finally the right one
 * with auto login ticked. Refusals made by the form show a toast at once, while those from the
 * portal are polled for. The last part checks the shared header, the saved preferences and the
 * request order.
 */
package com.torsazo.sanping.dalian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.portal.PortalServer;

/** From the menu's login entry: register (a taken name refused), then log in (a wrong password refused). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LoginTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void registerThenLogInWithTheRightPassword() throws Exception {
        // The name is registered before the app starts, so the dialog's first name is refused by
        // the portal.
        portal.call(new JSONObject("{method:register,parameters:{user:bobby,password:secret1}}"));
        Activity home = Launch.toHome(portal);
        // This must run before the register dialog is used, because the dialog shows the portal's
        // refusal message only on Wi-Fi.
        onWifi();
        home.findViewById(R.id.tvSpaceLogin).performClick();
        Activity login = AppStart.follow(Launch.next(home));

        fill(login, R.id.edtName, "ali");
        fill(login, R.id.edtPsw, "secret1");
        login.findViewById(R.id.tvLogin).performClick();
        // A 3-letter name is refused by the form with the username_length toast.
        assertEquals(login.getString(R.string.username_length), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.tvRegister).performClick();
        Dialog reg = AppStart.waitForDialog(5000);
        fill(reg, R.id.etDlgUserName, "bobby");
        fill(reg, R.id.etDlgEmail, "alice@example");
        fill(reg, R.id.etDlgPasswd, "secret1");
        fill(reg, R.id.etDlgPasswd2, "secret1");
        ((CheckBox) reg.findViewById(R.id.chkboxDlg)).setChecked(true);
        reg.findViewById(R.id.tvDlgOK).performClick();
        // An email with no part after the domain's dot is refused with the email_error toast.
        assertEquals(login.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

        fill(reg, R.id.etDlgEmail, "alice@example.cn");
        reg.findViewById(R.id.tvDlgOK).performClick();
        // The portal's refusal text for a taken name arrives asynchronously as a toast.
        assertTrue(AppStart.waitUntil(() -> "用户名已被注册".equals(ShadowToast.getTextOfLatestToast()), 15000));

        fill(reg, R.id.etDlgUserName, "alice");
        reg.findViewById(R.id.tvDlgOK).performClick();
        assertTrue(AppStart.waitUntil(() -> !reg.isShowing(), 15000));
        // A successful registration closes the dialog and copies the new name into the login form.
        assertEquals("alice", text(login, R.id.edtName));

        fill(login, R.id.edtPsw, "secret2");
        login.findViewById(R.id.tvLogin).performClick();
        assertTrue(AppStart.waitUntil(() -> login.getString(R.string.loginerror).equals(ShadowToast.getTextOfLatestToast()), 15000));
        // After a wrong password the login screen shows loginerror and stays open.
        assertFalse(login.isFinishing());

        // Ticking auto login before the good attempt makes the app save the name and password
        // checked below.
        login.findViewById(R.id.chkAutoLogin).performClick();
        fill(login, R.id.edtPsw, "secret1");
        login.findViewById(R.id.tvLogin).performClick();
        assertTrue(AppStart.waitUntil(login::isFinishing, 15000));
        assertEquals(login.getString(R.string.loginok), ShadowToast.getTextOfLatestToast());
        assertEquals("alice", DataManager.getInstance().getUniversalVars().getUser());
        assertEquals("alice", PreferencesService.getString("UserName"));
        assertEquals("secret1", PreferencesService.getString("UserPassword"));
        // The two logins are the refused attempt and the accepted one, and userInfo follows the
        // accepted login.
        assertTrue(AppStart.waitUntil(() -> portal.requestedMethods().endsWith("login,login,userInfo"), 15000));
    }

    /** The phone is on Wi-Fi (the register dialog shows the server's message only then). */
    private static void onWifi() {
        // Only the Wi-Fi entry of the shadow ConnectivityManager is set, marked connected and
        // available.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * There are two overloads because Dialog and Activity each declare findViewById with no shared
     * supertype.
     */
    private static void fill(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }

    private static void fill(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
