/*
 * Drives the frame around Home. Each footer tab and the remote icon must start the action D plus
 * its name, and the header button and flings must open and close the sliding menu. Each menu entry
 * must start its screen. The test then walks the tabs, each tapped on the screen the previous tap
 * opened, back to a new Home, keeping every activity in a list. There, Back twice starts the Exit
 * dialog activity: Cancel must finish only the dialog, and OK must finish every listed screen.
 * menuOpen reads mainBody's left margin, fling calls the activity's onFling directly, and settle
 * advances the main looper.
 */
package com.torsazo.sanping.dalian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The common frame around Home: footer tabs, the sliding menu, the remote icon and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class FrameTest {

    /**
     * Prefix shared by the app's screen actions.
     */
    private static final String D = "com.torsazo.sanping.dalian.";
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void footerMenuRemoteAndBackLeadToTheirScreens() throws Exception {
        Activity home = Launch.toHome(portal);

        // tabs and actions are parallel arrays: index i of one pairs with index i of the other.
        int[] tabs = {R.id.btnMenuLive, R.id.btnMenuVod, R.id.btnMenuSearch, R.id.btnMenuMedia, R.id.btnMenuHome};
        String[] actions = {"LIVE", "VOD", "SEARCH", "MEDIA", "HOME"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // The intent is only read, not followed, so every tap in this loop happens on Home.
            assertEquals(D + actions[i], Launch.next(home).getAction());
        }

        home.findViewById(R.id.ivRomote).performClick();
        assertEquals(D + "REMOTE", Launch.next(home).getAction());

        // The header button opens the menu; a left fling closes it again, a right fling opens it.
        home.findViewById(R.id.btnHeaderLeft).performClick();
        // The menu slides over time; the margin is read only after the looper has advanced.
        settle();
        assertTrue(menuOpen(home));
        // A negative dx flings left and closes the menu; the positive one reopens it.
        fling(home, -400);
        assertTrue(!menuOpen(home));
        fling(home, 400);
        assertTrue(menuOpen(home));

        // Each entry is tapped on Home with the menu left open by the last fling; screens pairs
        // with entries by index.
        int[] entries = {R.id.tvSpaceFavorite, R.id.tvSpaceLogin, R.id.tvSpaceAboutUs, R.id.tvSpaceHelp,
                R.id.tvSpaceSetting, R.id.tvSpaceHistory, R.id.tvSpaceBook};
        String[] screens = {"widget.VodFavoriteActivity", "login", "about.aboutus", "guide.userGuide",
                "widget.SysConfig", "widget.VodHistoryActivity", "widget.RemindActivity"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(D + screens[i], Launch.next(home).getAction());
        }

        // Through the tabs, each tapped on the screen the previous one opened, to a new Home.
        int[] walk = {R.id.btnMenuVod, R.id.btnMenuSearch, R.id.btnMenuMedia, R.id.btnMenuLive, R.id.btnMenuHome};
        // Holds Home and every screen the walk starts, in order, for the finish check at the end.
        List<Activity> opened = new ArrayList<Activity>();
        opened.add(home);
        for (int tab : walk) {
            // Each tab is tapped on the newest screen, so the walk chains through a new instance
            // of each.
            Activity screen = opened.get(opened.size() - 1);
            screen.findViewById(tab).performClick();
            opened.add(AppStart.follow(Launch.next(screen)));
        }
        // The walk ends on btnMenuHome, so last is a new Home.
        Activity last = opened.get(opened.size() - 1);

        // Back opens the menu, Back again asks to exit; 取消 closes only the dialog, 确定 every screen.
        last.onBackPressed();
        // The first Back opens the menu; settling lets it finish before the second Back, which
        // asks to exit.
        settle();
        last.onBackPressed();
        // The exit dialog is an activity started by this intent, so it is followed like a screen.
        Intent exit = Launch.next(last);
        assertEquals("com.torsazo.ivideo.dialog.Exit", exit.getAction());
        Activity dialog = AppStart.follow(exit);
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(dialog.isFinishing() && !last.isFinishing());
        // A new dialog is started from the same intent to test OK.
        dialog = AppStart.follow(exit);
        dialog.findViewById(R.id.btnOk).performClick();
        for (Activity screen : opened) {
            // The class name in the message shows which screen stayed open.
            assertTrue(screen.getLocalClassName(), screen.isFinishing());
        }
    }

    private static boolean menuOpen(Activity home) {
        // Open means the body is pushed right; a margin of 0 or less counts as closed.
        return ((RelativeLayout.LayoutParams) home.findViewById(R.id.mainBody).getLayoutParams()).leftMargin > 0;
    }

    /**
     * The activity must implement GestureDetector.OnGestureListener or the cast fails. For dx =
     * 400 the lift is at x = 700 with velocity 4000; for -400 it is at x = -100 with velocity
     * -4000.
     */
    private static void fling(Activity home, float dx) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 300 + dx, 300, 0);
        ((android.view.GestureDetector.OnGestureListener) home).onFling(down, up, dx * 10, 0);
        settle();
    }

    private static void settle() {
        // 600 ms of virtual main-looper time, passed without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
