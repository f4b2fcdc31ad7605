/*
 * Walks the VOD path from the home footer through the column grid, a column's programme grid and a
 * programme's detail screen to the player, against a local portal server. Each step clicks a view,
 * takes the intent the click started with Launch.next, and opens that activity with
 * AppStart.follow. It then waits for the portal's data to fill the new screen. At the end it
 * checks what the player is handed: the action of the intent and the programme and episode beans
 * left in DataManager's cache.
 */
package com.torsazo.sanping.dalian.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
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

/** Footer VOD -> a column -> a programme -> its detail -> play starts the player with that episode. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class VodPlayTest {

    /**
     * Prefix of the intent actions, for example D + "VODSUB" for a column's programme grid.
     */
    private static final String D = "com.torsazo.sanping.dalian.";
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void columnProgrammeDetailPlay() throws Exception {
        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.btnMenuVod).performClick();
        Activity vod = AppStart.follow(Launch.next(home));
        GridView columns = (GridView) vod.findViewById(R.id.gridView1);
        // Waits up to 15 s for the portal's four columns to reach the adapter.
        assertTrue(AppStart.waitUntil(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 4, 15000));

        // The series column: its programmes, newest first.
        columns.performItemClick(null, 1, 1);
        // The item click passes no view, only position 1 and id 1, which is enough for the grid's
        // item listener.
        Intent subIntent = Launch.next(vod);
        assertEquals(D + "VODSUB", subIntent.getAction());
        Activity sub = AppStart.follow(subIntent);
        GridView programmes = (GridView) sub.findViewById(R.id.gridView1);
        // The series column has seven programmes; item 0 is the newest.
        assertTrue(AppStart.waitUntil(() -> programmes.getAdapter() != null && programmes.getAdapter().getCount() == 7, 15000));
        assertEquals("渔家姑娘", ((BeanProgramInfo) programmes.getAdapter().getItem(0)).getProgramName());

        programmes.performItemClick(null, 0, 0);
        Intent detailIntent = Launch.next(sub);
        assertEquals(D + "VODDETAIL", detailIntent.getAction());
        Activity detail = AppStart.follow(detailIntent);
        // The detail screen counts as loaded once any text in its view tree shows the programme's
        // name.
        assertTrue(AppStart.waitUntil(() -> AppStart.texts(detail.getWindow().getDecorView()).contains("渔家姑娘"), 15000));

        // An episode tap plays that episode.
        detail.findViewById(R.id.llTabEpisode).performClick();
        // The episode grid only appears inside the pager after the tab tap, so the test waits
        // until the recursive search finds it.
        assertTrue(AppStart.waitUntil(() -> grid(detail.findViewById(R.id.pagersEpisode)) != null, 15000));
        GridView episodes = grid(detail.findViewById(R.id.pagersEpisode));
        assertEquals(3, episodes.getAdapter().getCount());
        // Position 1 is the second of the three episodes, so episode id "2" is expected.
        episodes.performItemClick(null, 1, 1);
        assertEquals(D + "VODPLAYER", Launch.next(detail).getAction());
        assertEquals("2", ((BeanProgramInfoItem) DataManager.getInstance().getCacheData(BeanProgramInfoItem.class)).getEpisodeID());

        // Play gives the player the first episode.
        detail.findViewById(R.id.btnPlay).performClick();
        // Play on the detail screen hands over episode 1 of the first programme, P2007.
        assertEquals(D + "VODPLAYER", Launch.next(detail).getAction());
        BeanProgramInfoItem item = (BeanProgramInfoItem) DataManager.getInstance().getCacheData(BeanProgramInfoItem.class);
        assertEquals("P2007", item.getProgramID());
        assertEquals("1", item.getEpisodeID());
    }

    /** The first grid under view, or null. */
    static GridView grid(View view) {
        // Searches depth first: the view itself if it is a grid, else each child's subtree in
        // order.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached for a view that is not a group, or for a group with no grid anywhere below it.
        return null;
    }
}
