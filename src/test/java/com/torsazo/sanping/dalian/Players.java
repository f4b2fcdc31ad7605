package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.portal.PortalServer;

/**
 * Steps the player tests share: the app started against the portal stand-in, the media the
 * platform player opens read from the files the stand-in serves (Robolectric's MediaPlayer
 * needs each source's length), and screens opened from the intents the app sends.
 */
public final class Players {

    /** The platform player under the stand-in, once the app has made it. */
    static ShadowMediaPlayer player;

    private static final Map<String, ShadowMediaPlayer.MediaInfo> media = new HashMap<>();
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    private Players() {
    }

    /** Starts the portal stand-in and the app, takes the first city, and waits for the chain to reach Home. */
    static PortalServer startApp() throws Exception {
        PortalServer portal = PortalServer.start(0);
        LoopbackApplication.portalPort = portal.getPort();
        ShadowMediaPlayer.setMediaInfoProvider(Players::mediaInfo);
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        Activity main = AppStart.launch();
        Dialog city = AppStart.waitForDialog(10000);
        city.findViewById(R.id.tvDlgSCOK).performClick();
        Intent home = AppStart.waitForNextScreen(main, 30000);
        assertEquals("com.torsazo.sanping.dalian.HOME", home.getAction());
        return portal;
    }

    /**
     * Opens the screen the app started last, as Android does: the activity the manifest names for
     * its intent; a screen that finished meanwhile is paused first and stopped and destroyed after.
     */
    static Activity openNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", next);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(next, 0);
        assertEquals("activities for " + next.getAction(), 1, found.size());
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get().isFinishing()) {
                finished.add(c.pause());
            }
        }
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(cls, next).setup().visible();
        for (ActivityController<? extends Activity> c : finished) {
            c.stop().destroy();
            screens.remove(c);
        }
        screens.add(opened);
        return opened.get();
    }

    /** Leaves a screen with Back: onBackPressed, then pause, stop, destroy. */
    static void back(Activity activity) {
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get() == activity) {
                activity.onBackPressed();
                c.pause().stop().destroy();
                screens.remove(c);
                return;
            }
        }
    }

    /** Runs the main looper (the clock stands) until done holds. */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + (player == null ? "" : " (player " + player.getState() + ")"), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The source the platform player opened last. */
    static String source() {
        return ReflectionHelpers.getField(player.getDataSource(), "dataSource");
    }

    /** A finger put down on the bar at progress and lifted there. */
    static void drag(SeekBar bar, int progress) {
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (float) progress / bar.getMax();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper: playback moves on, delayed messages run. */
    static void playFor(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Portal data the way a screen loads it: one PortalManager call, answered on the main looper. */
    static <T> T load(Class<T> cls, java.util.function.Consumer<Listener> request) throws InterruptedException {
        Listener l = new Listener();
        request.accept(l);
        waitFor(cls.getSimpleName(), () -> l.data != null || l.error != null);
        assertEquals(null, l.error);
        return cls.cast(l.data);
    }

    /** A screen's data listener: keeps what arrives. */
    public static class Listener implements OnDataManagerListener {
        volatile Object data;
        volatile String error;

        @Override
        public void onDataSaveCompletion(Class<?> cls, Object obj) {
            data = obj;
        }

        @Override
        public void onDataLoaderError(Class<?> cls, String method, Integer what, String status, String message) {
            error = method + " " + status + " " + message;
        }

        @Override
        public void onDataLoaderCannel(Class<?> cls, String method) {
            error = method + " cancelled";
        }
    }

    /** A source's length, from the file it names: an HLS playlist's segments or an MP4's mvhd box. */
    private static synchronized ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        String where = ReflectionHelpers.getField(source, "dataSource");
        if (!media.containsKey(where)) {
            int ms = -1;
            try {
                byte[] data;
                if (where.startsWith("http")) {
                    try (InputStream in = new URL(where).openStream()) {
                        data = in.readAllBytes();
                    }
                } else {
                    data = Files.readAllBytes(Paths.get(where));
                }
                ms = length(data);
            } catch (Exception e) {
                // unreadable: no media info, so the player fails to open it
            }
            media.put(where, ms < 0 ? null : new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        return media.get(where);
    }

    private static int length(byte[] data) {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (text.startsWith("#EXTM3U")) {
            double seconds = 0;
            for (String line : text.split("\n")) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
                }
            }
            return (int) Math.round(seconds * 1000);
        }
        int i = text.indexOf("mvhd");
        if (i < 0 || data[i + 4] != 0) {
            return -1;
        }
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data);
        return (int) (b.getInt(i + 20) * 1000L / b.getInt(i + 16));
    }
}
