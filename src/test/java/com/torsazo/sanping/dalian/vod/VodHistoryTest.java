/*
 * Drives the app from the home screen to the watch-history grid against a local portal server and
 * checks a single history row end to end. The row is put straight into DTableHistory as the player
 * would leave it, and is then checked in four ways: its text shows the resume time in full,
 * tapping it starts the player with that programme and episode in DataManager's cache, a later
 * save callback starts nothing, and edit mode deletes it. The fixed 360dp phone qualifiers and
 * native graphics make the text-fit check measure real line layout.
 */
package com.torsazo.sanping.dalian.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanHistory;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.database.SQLiteManager;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DTableHistory;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.ui.activity.VodHistoryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** A history row in the menu's history shows where it was left, plays its episode, and can be deleted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodHistoryTest {

    /**
     * Prefix of the intent actions the app starts, for example D + "VODPLAYER" for the player.
     */
    private static final String D = "com.torsazo.sanping.dalian.";
    /**
     * JUnit makes a new instance for each test, so each test gets its own portal server, whose
     * base address the history image points at.
     */
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        // Each test starts its own server, so each test stops it here.
        portal.stop();
    }

    @Test
    public void historyRowPlaysItsEpisodeAndDeletes() throws Exception {
        Activity home = Launch.toHome(portal);
        // What the player writes when it leaves episode 3 of P2001 at 10 minutes.
        BeanHistory watched = new BeanHistory();
        watched.setProgramId("P2001");
        watched.setEpisodeId("3");
        watched.setProgramName("海港人家");
        watched.setTitleName("第3集");
        // The resume point is in milliseconds: 600000 ms is 600 s, or 10 minutes, which the row
        // later shows as 00:10:00.
        watched.setLastPosition("600000");
        // The image URL points at this test's portal, so the row's picture loads from the same
        // server.
        watched.setImageUrl(new DPrivateUrl(null,
                new JSONArray().put(new JSONObject().put("1", portal.getBase() + "/images/vod/p2001.jpg")), 1));
        // Status "0" is what the row is written with; after the delete below, the same row reads
        // "-1".
        watched.setStatus("0");
        // Inserted before the history screen opens, so the grid's first load finds it.
        DTableHistory.getInstance().insert(watched);

        home.findViewById(R.id.tvSpaceHistory).performClick();
        // Launch.next gives the intent the click started, and AppStart.follow brings up that
        // activity.
        Activity history = AppStart.follow(Launch.next(home));
        GridView grid = (GridView) history.findViewById(R.id.gvVodHistory);
        assertTrue(AppStart.waitUntil(() -> grid.getChildCount() == 1, 15000));
        assertTrue(AppStart.texts(grid), AppStart.texts(grid).contains("第3集"));
        // the three-column grid of a 360dp phone shows the whole text, up to where it was left
        TextView info = (TextView) grid.getChildAt(0).findViewById(R.id.textView1);
        // The message of each assertion is the actual text, so a failure shows what was there.
        assertTrue(info.getText().toString(), info.getText().toString().endsWith("\n观看到 00:10:00"));
        // The bottom of the last laid-out line must fit inside the view's content height, so no
        // part of the text is cut off.
        assertTrue(info.getLayout().getLineBottom(info.getLineCount() - 1)
                <= info.getHeight() - info.getTotalPaddingTop() - info.getTotalPaddingBottom());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent player = AppStart.waitForNextScreen(history, 15000);
        assertEquals(D + "VODPLAYER", player.getAction());
        // The test reads the player's episode from DataManager's cache, keyed by bean class,
        // rather than from the intent.
        BeanProgramInfoItem item = (BeanProgramInfoItem) DataManager.getInstance().getCacheData(BeanProgramInfoItem.class);
        assertEquals("P2001 3", item.getProgramID() + " " + item.getEpisodeID());
        assertEquals("海港人家", ((BeanProgramInfo) DataManager.getInstance().getCacheData(BeanProgramInfo.class)).getProgramName());
        // A later answer (the cloud history) does not start the player again without a tap.
        ((VodHistoryActivity) history).onDataSaveCompletion(DTableHistory.class, DTableHistory.getInstance());
        // Null means the callback started no further screen.
        assertNull(Launch.next(history));

        // Tap edit, tap the row's inner layout, then tap edit again; idling the main looper after
        // each edit tap runs the UI work posted by the click.
        history.findViewById(R.id.btnVHisEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.ll).performClick();
        history.findViewById(R.id.btnVHisEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildCount());
        // No selection is given, so every history row comes back with only these two columns.
        JSONArray rows = SQLiteManager.getInstance().query(DTableHistory.TABLE_NAME,
                new String[] {"programId", "status"}, null, null, null, null, null);
        // The row is still in the table, now with status "-1", while the grid shows nothing.
        assertEquals("[{\"programId\":\"P2001\",\"status\":\"-1\"}]", rows.toString());
    }
}
