/*
 * Checks that skins switch as expected. After noting the app's own color_bg_2 and opening
 * Settings, tapping Fenta raises a confirmation whose OK starts an ACTION_VIEW intent for an APK.
 * The test then plays the package installer: it copies the offered file, installs its PackageInfo
 * in Robolectric's package manager, and sends PACKAGE_ADDED to InstallBroadcastReceiver.
 * Afterwards the app must start MAIN, with SkinManager on the skin's package and a different
 * colour. Tapping Coke must restore the app's own colour at once, and Fenta, now installed, must
 * re-apply without a dialog.
 */
package com.torsazo.sanping.dalian.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.sanping.dalian.AppConfig;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.ui.broadcast.InstallBroadcastReceiver;
import com.torsazo.sanping.dalian.widget.CustomAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** Skins: an uninstalled skin offers its package from the assets; installed, choosing it or the app's own switches at once. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class SkinTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void fentaIsInstalledFromTheAssetsThenOwnSkinAndFentaApplyAtOnce() throws Exception {
        Activity home = Launch.toHome(portal);
        Application app = RuntimeEnvironment.getApplication();
        int own = app.getResources().getColor(R.color.color_bg_2);
        Activity settings = SettingsTest.open(home);
        // Before any skin is chosen, SkinManager resolves resources through the app's own package.
        assertEquals(app.getPackageName(), SkinManager.getManager().getContext().getPackageName());

        settings.findViewById(R.id.ivFenta).performClick();
        Dialog ask = AppStart.waitForDialog(5000);
        assertTrue(ask instanceof CustomAlertDialog);
        // SettingsTest.tap sends a down and up touch because this dialog acts on the lift, not on
        // performClick.
        SettingsTest.tap(ask.findViewById(R.id.btnOK));
        Intent installer = Launch.next(settings);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // This MIME type marks an Android package archive, so the intent asks the system installer
        // to install the file.
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // The package installer (the host's part): install the file it was given, then tell the apps.
        File installed = File.createTempFile("fenta", ".apk");
        // The installed copy gets a path of its own, separate from the file the app offered.
        Files.copy(new File(installer.getData().getPath()).toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Reading the archive proves the offered asset really is the Fenta package.
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(installed.getPath(), 0);
        assertEquals(AppConfig.SKIN_FENTA, info.packageName);
        // Android loads a package's resources from these paths, so both point at the copy;
        // otherwise a context for the skin would find no resources.
        info.applicationInfo.sourceDir = installed.getPath();
        info.applicationInfo.publicSourceDir = installed.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // Robolectric keeps only the actions of a manifest filter, so the broadcast names its receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", info.packageName, null))
                .setClass(app, InstallBroadcastReceiver.class));
        // Runs the receiver and whatever work it posts on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Once the skin is installed, the app restarts itself through the MAIN action.
        assertEquals("com.torsazo.sanping.MAIN", Launch.next(settings).getAction());
        assertEquals(AppConfig.SKIN_FENTA, SkinManager.getManager().getContext().getPackageName());
        // The skin's colour is read through SkinManager and must differ from the app's own one.
        int fenta = SkinManager.getManager().getColor(R.color.color_bg_2);
        assertNotEquals(own, fenta);

        settings.findViewById(R.id.ivCoke).performClick();
        assertEquals(own, SkinManager.getManager().getColor(R.color.color_bg_2));
        // Advances the main looper two virtual seconds so pending work from the switch to Coke
        // runs before Fenta is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settings.findViewById(R.id.ivFenta).performClick();
        // The second Fenta tap shows no dialog and applies the installed skin at once.
        assertEquals(fenta, SkinManager.getManager().getColor(R.color.color_bg_2));
    }
}
