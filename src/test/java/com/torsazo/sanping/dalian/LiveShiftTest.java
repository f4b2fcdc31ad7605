/*
 * Grants live and time-shift rights, opens a channel in the live player and drags its seek bar
 * back ten minutes. That drag must close the live player and open a time-shift one playing about
 * ten minutes behind live. Dragging the shift bar to its end must in turn close that player and
 * reopen live with the live label back. A final drag to the live edge, a pause and a second of
 * play must then leave both time labels moving. PlayDTO.isShit is read as the shared flag telling
 * which mode is playing.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** With the time-shift right, dragging back switches the live player to time shift, and to the end back to live. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LiveShiftTest {

    /**
     * Assigned inside the test by Players.startApp and stopped after it.
     */
    private PortalServer portal;

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void draggingBackShiftsAndDraggingToTheEndReturnsToLive() throws Exception {
        portal = Players.startApp();
        // Rights form a bit mask: 1 is live and 2 is time shift, so 1 | 2 is 3.
        portal.grantRights(1 | 2); // live and time shift
        BeanChannelInfoList channel = DataManager.getInstance().getData(DChannelInfoList.class).getBean().get(0);
        Activity live = LivePlayerTest.tapChannel(channel);
        SeekBar bar = (SeekBar) live.findViewById(R.id.seekBar1);
        // The bar's max stands for the live edge, so the max minus a position is how far behind
        // live that position lies.
        int window = bar.getMax();

        // 10 * 60 * 1000 is 600000 ms; with a max of 3600000 the drag lands at 3000000.
        Players.drag(bar, window - 10 * 60 * 1000);
        // Read before the live player closes, to compare with the label the shift player shows.
        String shiftedBy = LivePlayerTest.text(live, R.id.tvRightTime);
        assertTrue(live.isFinishing());
        Activity shift = Players.openNext();
        // Also waits for a position above 0, so the distance behind live is not computed from an
        // unstarted player.
        Players.waitFor("the shift controller", () -> shift.findViewById(R.id.llProgress).getVisibility() == View.GONE
                && Players.player.getCurrentPositionRaw() > 0);
        assertTrue(PlayDTO.getInstance().isShit());
        int behind = window - Players.player.getCurrentPositionRaw();
        // Allows 60 s of slack: with a window of 3600000 and a position of 3010000, behind is
        // 590000, 10000 off, which passes.
        assertTrue("behind live " + behind, Math.abs(behind - 10 * 60 * 1000) < 60 * 1000);
        assertEquals(shiftedBy, LivePlayerTest.text(shift, R.id.tvRightTime));

        SeekBar shiftBar = (SeekBar) shift.findViewById(R.id.seekBar1);
        // Dragging to the max reaches the live edge, which ends time shift.
        Players.drag(shiftBar, shiftBar.getMax());
        assertTrue(shift.isFinishing());
        Activity back = Players.openNext();
        Players.waitFor("the live controller", () -> back.findViewById(R.id.llProgress).getVisibility() == View.GONE);
        assertFalse(PlayDTO.getInstance().isShit());
        assertEquals(back.getString(R.string.status_live), LivePlayerTest.text(back, R.id.tvRightTime));

        // a drag that ends at the live edge leaves the time labels running: paused, the live edge moves away
        SeekBar liveBar = (SeekBar) back.findViewById(R.id.seekBar1);
        // Already live here, so this drag to the edge must not open a new player.
        Players.drag(liveBar, liveBar.getMax());
        String at = LivePlayerTest.text(back, R.id.tvLeftTime);
        back.findViewById(R.id.ibtnPlay).performClick();
        // 2100 ms of real time must pass because the controller measures a pause on the wall
        // clock, not on the looper's clock.
        Thread.sleep(2100); // the controller counts a pause on the wall clock
        Players.playFor(Duration.ofSeconds(1));
        // The left label must have changed, and the right one must no longer read live.
        assertFalse(at, at.equals(LivePlayerTest.text(back, R.id.tvLeftTime)));
        assertFalse(back.getString(R.string.status_live).equals(LivePlayerTest.text(back, R.id.tvRightTime)));
    }
}
