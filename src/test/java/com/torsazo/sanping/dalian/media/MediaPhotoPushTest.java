/*
 * Starts the portal and set-top box stubs, points the app at their ports and gives the phone a
 * Wi-Fi address of this machine and a mounted sdcard. A real JPEG written under DCIM then appears
 * as the photos tab's one item. Tapping it opens the viewer with the file's path, and the viewer's
 * push sends the box a JSON command. The test fetches the pushed URL and requires it to return the
 * photo's exact bytes, so the phone must be serving the file itself.
 */
package com.torsazo.sanping.dalian.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.GridView;

import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** A photo under DCIM shows in the photos tab; the viewer's push sends the box a URL that serves the photo. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class MediaPhotoPushTest {

    private final PortalServer portal = PortalServer.start(0);
    /**
     * The box stub records the pushes it receives; both stubs are stopped after each test.
     */
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void photoUnderDcimIsListedAndItsPushServesIt() throws Exception {
        // The ports are set before the app starts, so its portal and box requests reach these
        // stubs.
        LoopbackApplication.portalPort = portal.getPort();
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        // the phone's Wi-Fi address (the host's part): this machine
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        // The phone's Wi-Fi address is set to this machine, so the pushed URL can be fetched from
        // the test.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the sdcard (the host's part)
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/beach.jpg");
        photo.getParentFile().mkdirs();
        // A real 64 by 48 JPEG is written so that there are actual bytes for the served copy to
        // match.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);

        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.btnMenuMedia).performClick();
        Activity media = AppStart.follow(Launch.next(home));
        GridView photos = (GridView) media.findViewById(R.id.gvMediaPhoto);
        // The adapter may be null until the photos have been scanned, so the wait checks for it
        // before the count.
        assertTrue(AppStart.waitUntil(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1, 15000));

        photos.performItemClick(null, 0, 0);
        Intent viewerIntent = Launch.next(media);
        // The viewer receives the tapped photo's file path as the "path" extra.
        assertEquals(photo.getPath(), viewerIntent.getStringExtra("path"));
        Activity viewer = AppStart.follow(viewerIntent);
        viewer.findViewById(R.id.tvPush).performClick();

        // Waits for one push to reach the box's middle app, for up to 15 seconds.
        assertTrue(box.await(SetTopBox.MIDDLE_APP, 1, 15000));
        JSONObject p = box.pushes().get(0).getJSONObject("parameters");
        assertEquals(4, p.getInt("type"));
        String src = p.getString("src");
        // The URL host is the Wi-Fi address set above, and the path is the photo's path under
        // DCIM; the query string is not checked.
        assertTrue(src, src.startsWith("http://127.0.0.1:9876/Camera/beach.jpg?"));
        try (InputStream in = new URL(src).openStream()) {
            // Fetching the URL must return exactly the bytes of the photo on disk.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }
}
