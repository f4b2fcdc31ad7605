/*
 * Installs the bundled sprite skin APK into Robolectric's package manager, but with a versionCode
 * one above the app's. It then opens Settings directly by its action. Tapping Sprite must raise a
 * CustomAlertDialog and leave SkinManager on the app's own package. A package context for the skin
 * can still be created, which shows that the version mismatch, not a missing package, keeps the
 * skin from being applied. No portal stub is needed.
 */
package com.torsazo.sanping.dalian.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.sanping.dalian.AppConfig;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.widget.CustomAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A skin package of another versionCode than the app's counts as not installed: choosing it offers the install again. */
@RunWith(RobolectricTestRunner.class)
public class SkinVersionTest {

    @Test
    public void skinOfAnotherVersionIsOfferedForInstallInsteadOfApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("sprite", ".apk");
        try (InputStream in = app.getAssets().open("com.torsazo.sanping.skin.sprite.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Only the archive's metadata is read; sourceDir then points at the temp copy so the
        // package is backed by a real file.
        PackageInfo skin = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        skin.applicationInfo.sourceDir = apk.getPath();
        // For example, an app at versionCode 7 gets a skin at 8. Equal codes would take the skin
        // as installed.
        skin.versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + 1;
        shadowOf(app.getPackageManager()).installPackage(skin);

        // Starts Settings straight from its action, without Home or a portal.
        Activity settings = AppStart.follow(new Intent("com.torsazo.sanping.dalian.widget.SysConfig"));
        settings.findViewById(R.id.ivSprite).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertEquals(app.getPackageName(), SkinManager.getManager().getContext().getPackageName());
        // Proves the package is present, so the dialog comes from the version check and not from
        // absence.
        assertEquals(AppConfig.SKIN_SPRITE, app.createPackageContext(AppConfig.SKIN_SPRITE, 0).getPackageName());
    }
}
