package com.torsazo.ivideo.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** What the remote-control tests share: the app's start with Wi-Fi on and the box matched, then the header's remote icon. */
final class Remote {

    private Remote() {
    }

    /** Starts the app up to Home (start-up matches the box), then opens the remote as the header's icon does. */
    static ActivityController<RemoteControlActivity> open(PortalServer portal, SetTopBox box) throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        Activity home = Launch.toHome(portal);
        assertTrue(AppStart.waitUntil(() -> !PreferencesService.getString(PreferencesService.STB_IP).isEmpty(), 10000));
        home.findViewById(R.id.ivRomote).performClick();
        Intent remote = Launch.next(home);
        assertEquals("com.torsazo.sanping.dalian.REMOTE", remote.getAction());
        assertEquals(RemoteControlActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(remote, 0).activityInfo.name);
        return Robolectric.buildActivity(RemoteControlActivity.class, remote).setup().visible();
    }

    /** Clicks a view and waits until the box has received count frames of command. */
    static void press(Activity remote, int id, SetTopBox box, byte command, int count) throws Exception {
        remote.findViewById(id).performClick();
        assertTrue(box.await(command, count, 10000));
    }

    /** The first grid under root, or null. */
    static GridView grid(View root) {
        if (root instanceof GridView) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) root).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
