package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsazo.ivideo.commom.UITool;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.portal.PortalServer;

/** Live rights granted: a channel tap plays the stream; pause, seek back and bitrate on the controller, whose bottom row fits a 360dp phone. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePlayerTest {

    private PortalServer portal;

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Taps a channel row as the live screen does and opens the player it starts. */
    static Activity tapChannel(BeanChannelInfoList channel) throws Exception {
        DataManager.getInstance().setCacheData(channel);
        PlayDTO.getInstance().initLivePlay(channel);
        Intent intent = new Intent("com.torsazo.sanping.dalian.LIVEPLAYER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getInstance().startActivity(intent);
        Activity player = Players.openNext();
        Players.waitFor("the controller", () -> player.findViewById(R.id.llProgress).getVisibility() == View.GONE);
        return player;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void grantedLiveRightsPlayTheChannelAndTheControllerDrivesIt() throws Exception {
        portal = Players.startApp();
        portal.grantRights(1); // live only
        BeanChannelInfoList channel = DataManager.getInstance().getData(DChannelInfoList.class).getBean().get(0);
        Activity player = tapChannel(channel);

        assertEquals(ShadowMediaPlayer.State.STARTED, Players.player.getState());
        String source = Players.source();
        assertTrue(source, source.startsWith(channel.getChannelUrl().getDefaultUrl(true, 0) + "?"));
        assertTrue(source, source.contains("channelid=" + channel.getChannelID()) && source.contains("&sid="));
        assertEquals(View.VISIBLE, player.findViewById(R.id.rvPlayerController).getVisibility());
        assertEquals(player.getString(R.string.status_live), text(player, R.id.tvRightTime));
        assertEquals(UITool.getSeekBarTime(Players.player.getDurationRaw()), text(player, R.id.tvLeftTime));

        // the bottom row on a 360dp phone: every button ends inside the screen; the art-less ones carry their words
        ViewGroup row = (ViewGroup) ((ViewGroup) player.findViewById(R.id.playerControllerFooter)).getChildAt(2);
        int[] at = new int[2];
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).getLocationOnScreen(at);
            assertTrue("button " + i, at[0] + row.getChildAt(i).getWidth() <= player.getWindow().getDecorView().getWidth());
        }
        assertEquals("[播放][声音][自动][全屏]", AppStart.texts(row));

        // pause and play again
        player.findViewById(R.id.ibtnPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, Players.player.getState());
        assertFalse(PlayDTO.getInstance().isPlaying());
        player.findViewById(R.id.ibtnPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, Players.player.getState());

        // no time-shift right: seeking back is refused and the bar stays at live
        player.findViewById(R.id.ibtnBackward).performClick();
        assertEquals(player.getString(R.string.drm_no_shift_right), ShadowToast.getTextOfLatestToast());
        SeekBar bar = (SeekBar) player.findViewById(R.id.seekBar1);
        assertEquals(bar.getMax(), bar.getProgress());

        // HD from the bitrate menu: the player restarts on the HD stream
        Activity hd = pickBitrate(player, R.id.btnBitrateHD);
        source = Players.source();
        assertTrue(source, source.startsWith(channel.getChannelUrl().getUrlById("3") + "?"));
        assertEquals(player.getString(R.string.hd), text(hd, R.id.btnBitrate));

        // 超清 (SPD) likewise: the player restarts on the level-4 stream, not the smooth one
        Activity spd = pickBitrate(hd, R.id.btnBitrateSPD);
        source = Players.source();
        assertTrue(source, source.startsWith(channel.getChannelUrl().getUrlById("4") + "?"));
        assertEquals(player.getString(R.string.spd), text(spd, R.id.btnBitrate));
    }

    /** Picks a bitrate from the player's menu; the player closes and the one it restarts is returned once ready. */
    private static Activity pickBitrate(Activity player, int button) throws Exception {
        player.findViewById(R.id.btnBitrate).performClick();
        shadowOf(AppApplication.getInstance()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
        assertTrue(player.isFinishing());
        Activity next = Players.openNext();
        Players.waitFor("the restarted controller", () -> next.findViewById(R.id.llProgress).getVisibility() == View.GONE);
        return next;
    }
}
