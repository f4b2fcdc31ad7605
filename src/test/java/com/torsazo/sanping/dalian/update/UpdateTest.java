/*
 * Takes a non-forced update from offer to installer. The app starts as a returning user, the
 * notification service it started is created by hand, and the update dialog is accepted. The
 * progress screen then downloads the package and starts the installer with the file. The test
 * compares the file's bytes with what the server serves, and checks the two notices with the
 * intents they open. It then replaces the offer with version 3 and checks that portal requests
 * still go out afterwards.
 */
package com.torsazo.sanping.dalian.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.notification.service.AppNotifyService;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** An update the portal offers at start: asked, downloaded from appUrl, handed to the installer, with its notices. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class UpdateTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void offeredUpdateIsDownloadedAndOpenedInTheInstallerAndItsNoticesArePosted() throws Exception {
        // Version "2", not forced, so the package served is dalian-phone-2.apk.
        portal.offerUpdate("1", "2", "0");
        Activity main = Updates.start(portal);
        Application app = RuntimeEnvironment.getApplication();
        // The service the app starts with (the host creates it).
        Intent service;
        // Started services are drained in order until the one for AppNotifyService; any other
        // started service is skipped.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service.getComponent() == null || !AppNotifyService.CLASS.equals(service.getComponent().getClassName()));
        // Creating the service lets it post the notices checked below.
        Robolectric.buildService(AppNotifyService.class, service).create();

        Intent ask = AppStart.waitForNextScreen(main, 30000);
        assertEquals("com.torsazo.ivideo.dialog.DialogUpdate", ask.getAction());
        Activity dialog = AppStart.follow(ask);
        // Visible because this update is not forced.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnCancel).getVisibility());
        dialog.findViewById(R.id.btnOk).performClick();
        // OK leads to the progress screen within 5000 ms.
        Activity progress = AppStart.follow(AppStart.waitForNextScreen(dialog, 5000));

        // The installer intent comes only after the download ends, so the progress bar is read
        // after it.
        Intent installer = AppStart.waitForNextScreen(progress, 30000);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(1000, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
        byte[] served;
        // The package is fetched again straight from the server, so the bytes can be compared with
        // the file passed to the installer.
        try (InputStream in = new URL(portal.getBase() + "/apk/dalian-phone-2.apk").openStream()) {
            served = in.readAllBytes();
        }
        // The installer's data is a file URI; its path names the downloaded file.
        assertTrue(Arrays.equals(served, Files.readAllBytes(new File(installer.getData().getPath()).toPath())));

        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notices: one for the update's progress and one for installing.
        assertTrue(AppStart.waitUntil(() -> shadowOf(notices).size() == 2, 5000));
        // The notice with id 16777200 opens the progress dialog.
        Notification update = shadowOf(notices).getNotification(16777200);
        assertEquals("com.torsazo.ivideo.tab.dalian.view.dialog.DialogUpdateProgress",
                shadowOf(update.contentIntent).getSavedIntent().getAction());
        // The notice with id -1 opens the same file the installer was given.
        Notification install = shadowOf(notices).getNotification(-1);
        assertEquals(installer.getData(), shadowOf(install.contentIntent).getSavedIntent().getData());

        // Version 3 replaces version 2, whose file is then gone: its download fails for good and ends,
        // so the portal requests queued behind it go out.
        portal.offerUpdate("1", "3", "0");
        AppStart.follow(shadowOf(update.contentIntent).getSavedIntent());
        // Taken before the server-time request, so the wait below sees only requests made after
        // it.
        int sent = portal.getRequests().size();
        PortalManager.getInstance().getServerTime(main);
        assertTrue(AppStart.waitUntil(() -> portal.getRequests().size() > sent, 10000));
    }
}
