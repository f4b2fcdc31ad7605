/*
 * Checks when the user guide appears. Right after reaching Home, nothing further is started.
 * Storing "0.9" as first.run.version and starting Home again must start the guide, store the
 * current R.string.version and leave cloud.sync true. The guide must show 4 pages and 4 dots. On
 * the last page, tapping every page child that has a click listener must finish the guide.
 */
package com.torsazo.sanping.dalian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The user guide: shown by Home once per version, closed by a tap on its last page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class GuideTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void firstRunOfAVersionShowsTheGuideOnce() throws Exception {
        Activity home = Launch.toHome(portal);
        // Null means Home started nothing after itself on this run, so no guide.
        assertNull(Launch.next(home));

        // A new version: Home opens the guide and remembers the version.
        PreferencesService.putString("first.run.version", "0.9");
        // Home is started again by its action so it compares the stored version once more.
        home = AppStart.follow(new Intent("com.torsazo.sanping.dalian.HOME"));
        Intent guide = Launch.next(home);
        assertEquals("com.torsazo.sanping.dalian.guide.userGuide", guide.getAction());
        // The stored value becomes the app's version string, so a later Home will not show the
        // guide again.
        assertEquals(home.getString(R.string.version), PreferencesService.getString("first.run.version"));
        assertTrue(PreferencesService.getBoolean("cloud.sync"));

        Activity screen = AppStart.follow(guide);
        ViewPager pages = (ViewPager) screen.findViewById(R.id.vpGuide);
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) screen.findViewById(R.id.llDot)).getChildCount());
        // Index 3 is the fourth and last page, counting from zero.
        pages.setCurrentItem(3);
        // The pager holds only some pages as children, so each child is checked for a listener
        // rather than picked by index.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick(); // only the last page answers a tap
            }
        }
        assertTrue(screen.isFinishing());
    }
}
