/*
 * Opens the live player for the first channel while the portal stub grants no rights, and checks
 * the refusal path. The channel is cached in DataManager and prepared in PlayDTO as a tap on the
 * live screen does, then the player is started by its action. The latest dialog must show the
 * drm_1011 text with a single OK button. The shadow media player must still be idle, and a touch
 * on OK must finish the player.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torsazo.ivideo.commom.HttpClientHelper;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.portal.PortalServer;

/** The rights server refuses: the live player shows why and closes without opening the stream. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LivePlayerRefusedTest {

    /**
     * Assigned inside the test by Players.startApp and stopped after it.
     */
    private PortalServer portal;

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void refusedRightsShowTheNoRightMessageAndOkClosesThePlayer() throws Exception {
        // Starts the app against a fresh portal stub; no grantRights call follows, so the rights
        // request is refused.
        portal = Players.startApp();
        // a time-shift notice the portal answers 404 leaves the client able to ask for rights
        HttpClientHelper.httpPostData("", "http://127.0.0.1:" + portal.getPort() + "/channelTs/none&token=t");
        // a channel row tapped on the live screen
        BeanChannelInfoList channel = DataManager.getInstance().getData(DChannelInfoList.class).getBean().get(0);
        // The same two steps as LivePlayerTest.tapChannel, done before the player is started.
        DataManager.getInstance().setCacheData(channel);
        PlayDTO.getInstance().initLivePlay(channel);
        Intent intent = new Intent("com.torsazo.sanping.dalian.LIVEPLAYER");
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppApplication.getInstance().startActivity(intent);
        // Players.openNext opens the activity the start asked for.
        Activity player = Players.openNext();

        // Takes Robolectric's most recent dialog as the refusal, so any later dialog would be
        // checked instead.
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertEquals(player.getString(R.string.drm_1011),
                ((TextView) refusal.findViewById(R.id.tvMessage)).getText().toString());
        // IDLE means the media player was never prepared or started, so no stream was opened.
        assertEquals(ShadowMediaPlayer.State.IDLE, Players.player.getState());
        assertEquals(View.GONE, refusal.findViewById(R.id.llCancel).getVisibility()); // a single OK

        // OK is driven by a touch-up event rather than a click, and finishing must follow from
        // that event alone.
        refusal.findViewById(R.id.btnOK).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(player.isFinishing());
    }
}
