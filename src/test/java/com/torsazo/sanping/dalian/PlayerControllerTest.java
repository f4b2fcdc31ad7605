/*
 * Opens the first episode of programme P2001 in the VOD player with rights mask 8 and exercises
 * the controller. seekWith clicks a button, reads the seek the player was asked for, then lets the
 * looper apply it, so each seek starts from the previous one. Fast-forward moves 30 s ahead,
 * backward stops at 0, and near the end fast-forward stops 2001 ms short of the duration. The lock
 * hides the header, footer and right bar until its overlay is clicked, and the volume keys step
 * the music stream by one.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The controller's rules on a VOD episode: 30-second seeks kept inside the film, the lock, the volume keys. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class PlayerControllerTest {

    /**
     * Assigned inside the test by Players.startApp and stopped after it.
     */
    private PortalServer portal;

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** The position the button seeks the player to. */
    private static int seekWith(Activity player, int button) {
        player.findViewById(button).performClick();
        // Read before playing, so the value is the target the click asked for, not where the
        // player ends up.
        int to = Players.player.getPendingSeek();
        // A zero-length play lets the pending seek be applied, so the next seek starts from it.
        Players.playFor(Duration.ZERO);
        return to;
    }

    private static int[] visibility(Activity a, int... ids) {
        int[] v = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = a.findViewById(ids[i]).getVisibility();
        }
        return v;
    }

    @Test
    public void seeksStayInsideTheFilmTheLockHidesTheControlsAndVolumeKeysStepTheVolume() throws Exception {
        portal = Players.startApp();
        portal.grantRights(8);
        AudioManager audio = (AudioManager) AppApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 is the known start the key presses are counted from.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Activity player = VodPlayerTest.tapEpisode(VodPlayerTest.openDetail("P2001").getBean().get(0));
        int duration = Players.player.getDurationRaw();

        int at = Players.player.getCurrentPositionRaw();
        // The third argument is a 100 ms tolerance, since the position may move between reading it
        // and the click.
        assertEquals(at + 30000, seekWith(player, R.id.ibtnFastward), 100);
        // Brings the position back near where it was; the next backward seek must clamp at 0, e.g.
        // from 500 ms it goes to 0, not to -29500.
        seekWith(player, R.id.ibtnBackward);
        assertEquals(0, seekWith(player, R.id.ibtnBackward));
        Players.playFor(Duration.ofMillis(duration - 10000));
        // With 10 s left, a 30 s seek would pass the end, so it is held at the duration minus
        // 2001; a duration of 1800000 gives 1797999.
        assertEquals(duration - 2001, seekWith(player, R.id.ibtnFastward));

        int[] bars = {R.id.playerControllerHeader, R.id.playerControllerFooter, R.id.rvPlayerControllerRight};
        // Locking shows the lockRl overlay and hides all three bars; clicking the overlay unlocks
        // and shows them again.
        player.findViewById(R.id.btnLock).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.lockRl).getVisibility());
        assertEquals(java.util.Arrays.toString(new int[] {View.GONE, View.GONE, View.GONE}),
                java.util.Arrays.toString(visibility(player, bars)));
        player.findViewById(R.id.lockRl).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.lockRl).getVisibility());
        assertEquals(java.util.Arrays.toString(new int[] {View.VISIBLE, View.VISIBLE, View.VISIBLE}),
                java.util.Arrays.toString(visibility(player, bars)));

        // From 5, one press up gives 6 and two presses down give 4, so each key moves exactly one
        // step.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
