/*
 * Drives the user centre from the menu after an auto login. It first waits for the account details
 * to arrive from the portal. Then it walks the password change dialog through three cases: new
 * passwords that differ, refused locally with an error dialog; a wrong old password, refused by
 * the portal; and a correct change. It ends by logging in on the portal with the new password.
 */
package com.torsazo.sanping.dalian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.widget.ChangePswDlg;
import com.torsazo.sanping.dalian.widget.ErrorDlg;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.portal.PortalServer;

/** The user centre from the menu: the user's details, then a password change the portal takes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class UserCentreTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void showsTheUserAndChangesThePassword() throws Exception {
        // The email is registered so that the user centre has one to show.
        portal.call(new JSONObject("{method:register,parameters:{user:alice,password:secret1,email:'alice@example.cn'}}"));
        Activity home = Sync.autoLoginToHome(portal);

        home.findViewById(R.id.tvSpaceUserCenter).performClick();
        Activity centre = AppStart.follow(Launch.next(home));
        TextView email = (TextView) centre.findViewById(R.id.tvUCEmail);
        // The details arrive asynchronously, and the email view holds a label before the address,
        // so the wait uses endsWith.
        assertTrue(AppStart.waitUntil(() -> email.getText().toString().endsWith("alice@example.cn"), 15000));
        // The name view is the ucpetname label followed directly by the name.
        assertEquals(centre.getString(R.string.ucpetname) + "alice", ((TextView) centre.findViewById(R.id.tvUCName)).getText().toString());

        centre.findViewById(R.id.tvUCChangePsw).performClick();
        Dialog change = AppStart.waitForDialog(5000);
        assertTrue(change instanceof ChangePswDlg);
        fill(change, R.id.etDlgCPOldPsw, "secret1");
        fill(change, R.id.etDlgCPNewPsw, "better22");
        fill(change, R.id.etDlgCPNewPsw2, "better23");
        // better22 and better23 differ, so the form shows the pswnotsame error dialog.
        change.findViewById(R.id.tvDlgCPOK).performClick();
        Dialog error = AppStart.waitForDialog(5000);
        assertTrue(error instanceof ErrorDlg);
        assertEquals(centre.getString(R.string.pswnotsame), ((TextView) error.findViewById(R.id.tvErrorDlgMsg)).getText().toString());
        error.findViewById(R.id.ivErrorDlgClose).performClick();
        // Closing the error dialog leaves the change dialog open with its fields, so the next
        // steps edit only the fields that changed.
        assertTrue(!error.isShowing() && change.isShowing());

        // The new passwords now match but the old one is wrong, so the request reaches the portal,
        // which refuses it with a toast.
        fill(change, R.id.etDlgCPOldPsw, "secret9");
        fill(change, R.id.etDlgCPNewPsw2, "better22");
        change.findViewById(R.id.tvDlgCPOK).performClick();
        assertTrue(AppStart.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));

        fill(change, R.id.etDlgCPOldPsw, "secret1");
        change.findViewById(R.id.tvDlgCPOK).performClick();
        assertTrue(AppStart.waitUntil(() -> !change.isShowing(), 15000));
        // A correct old password closes the dialog and shows changepswOK.
        assertEquals(centre.getString(R.string.changepswOK), ShadowToast.getTextOfLatestToast());
        // The stub's call throws when the portal refuses, so the test fails here if the portal did
        // not store the new password.
        portal.call(new JSONObject("{method:login,parameters:{user:alice,password:better22}}"));
    }

    private static void fill(Dialog d, int id, String s) {
        ((EditText) d.findViewById(id)).setText(s);
    }
}
