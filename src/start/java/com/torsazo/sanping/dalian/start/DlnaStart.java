package com.torsazo.sanping.dalian.start;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.dlna.DlnaHost;
import com.torsazo.dlna.R;
import com.torsazo.dlna.server.UpnpService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teleal.cling.support.model.TransportState;

import stubs.renderer.MediaRenderer;

/**
 * An example start of the DLNA screens of com.torsazo.dlna.view, which the app itself does not open:
 * the host puts one track in the phone's media store (DlnaHost) and opens DlnaMainDialog by an explicit
 * intent as a host app would; the start switches DLNA on, the renderer stand-in joins the registry,
 * and the start browses the phone's own server to the track, plays it on the renderer and prints what
 * each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaStart {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void start() throws Exception {
        DlnaHost.setUp();
        DlnaHost.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1, "Song", DlnaHost.wav(dir.newFile("song.wav"), 10),
                "audio/x-wav", 10000);
        Activity home = AppStart.follow(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.torsazo.dlna.view.DlnaMainDialog"));
        print(home);
        home.findViewById(R.id.toggleDlnaSwitch).performClick();
        ListView servers = (ListView) home.findViewById(R.id.listViewDevice);
        DlnaHost.waitUntil(() -> servers.getChildCount() == 1);
        // The renderer on the LAN answers the phone's search; the Cling stand-in sends none, so the host adds it.
        MediaRenderer tv = new MediaRenderer("Living room TV");
        UpnpService.GetService().GetUPnPService().getRegistry().addDevice(tv.getDevice());
        print(home);

        servers.getChildAt(0).performClick();
        Activity browser = AppStart.follow(AppStart.waitForNextScreen(home, 10000));
        ListView content = (ListView) browser.findViewById(R.id.ContentListView);
        DlnaHost.waitUntil(() -> content.getChildCount() == 3);
        print(browser);
        content.getChildAt(0).performClick();
        DlnaHost.waitUntil(() -> content.getChildCount() == 1
                && "Song".equals(((TextView) content.getChildAt(0).findViewById(R.id.DMRItemText)).getText().toString()));
        print(browser);

        content.getChildAt(0).performClick();
        Activity control = AppStart.follow(AppStart.waitForNextScreen(browser, 10000));
        ListView renderers = (ListView) control.findViewById(R.id.DMRListView);
        DlnaHost.waitUntil(() -> renderers.getChildCount() == 2);
        print(control);
        renderers.getChildAt(1).performClick();
        DlnaHost.waitUntil(() -> tv.getState() == TransportState.PLAYING && tv.getPositionSeconds() >= 2);
        print(control);
        System.out.println("Renderer \"Living room TV\": " + tv.getState() + " " + tv.getUri() + " at " + tv.getPositionSeconds() + " s");
    }

    private static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName() + " " + AppStart.texts(screen.getWindow().getDecorView()));
    }
}
