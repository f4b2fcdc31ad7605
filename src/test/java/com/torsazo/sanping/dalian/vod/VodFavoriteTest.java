/*
 * Follows one programme, P2005, through favourites. It is opened from home's hot list, marked as a
 * favourite on its detail, found in the menu's favourites grid and opened from there. It is then
 * ticked and deleted in edit mode. The checks read the favourites table's in-memory map, the
 * DataManager cache that opening sets, and the rows that SQLiteManager returns for the table,
 * where the deleted item stays with status "-1".
 */
package com.torsazo.sanping.dalian.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.database.SQLiteManager;
import com.torsazo.ivideo.datacore.datastructure.DTableVodFavorite;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** A programme made a favourite on its detail shows in the menu's favourites, opens its detail and can be deleted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class VodFavoriteTest {

    private static final String D = "com.torsazo.sanping.dalian.";
    /**
     * A new server for each test, stopped after it.
     */
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void favouriteShowsOpensAndDeletes() throws Exception {
        Activity home = Launch.toHome(portal);
        ListView hot = (ListView) home.findViewById(R.id.listView1);
        // Waits for all four rows of home's hot list.
        assertTrue(AppStart.waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 4, 15000));
        // The hot list's first series programme: only its id is known, the detail asks for the rest.
        ((GridView) hot.getAdapter().getView(2, null, hot).findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
        Activity detail = AppStart.follow(Launch.next(home));
        // The detail's texts are scanned until the programme name arrives from the portal.
        assertTrue(AppStart.waitUntil(() -> AppStart.texts(detail.getWindow().getDecorView()).contains("大宋提刑录"), 15000));
        // The button toggles: on, off, on again.
        detail.findViewById(R.id.btnFavorite).performClick();
        detail.findViewById(R.id.btnFavorite).performClick();
        // After the second click, P2005 is not in the favourites map; the third click marks it
        // again.
        assertTrue(!DTableVodFavorite.getInstance().getHashBean().containsKey("P2005"));
        detail.findViewById(R.id.btnFavorite).performClick();

        home.findViewById(R.id.tvSpaceFavorite).performClick();
        Activity favourites = AppStart.follow(Launch.next(home));
        GridView grid = (GridView) favourites.findViewById(R.id.gvVodFavorite);
        // The favourites grid loads asynchronously; it must settle at exactly one item.
        assertTrue(AppStart.waitUntil(() -> grid.getAdapter().getCount() == 1, 15000));
        assertTrue(AppStart.texts(grid).contains("大宋提刑录"));

        // Opening caches the programme and sets backUrl to the favourites screen so the detail
        // returns there.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = Launch.next(favourites);
        assertEquals(D + "VODDETAIL", open.getAction());
        assertEquals("P2005", ((BeanProgramInfo) DataManager.getInstance().getCacheData(BeanProgramInfo.class)).getProgramID());
        assertEquals(D + "widget.VodFavoriteActivity", DataManager.getInstance().getCacheData("backUrl"));

        // Edit, tick the item, leave edit: it is gone, and its row is marked deleted for the sync.
        favourites.findViewById(R.id.btnVFEdit).performClick();
        // Running the main looper's pending tasks applies entering edit mode before the item is
        // ticked.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.ll).performClick();
        favourites.findViewById(R.id.btnVFEdit).performClick();
        // Runs the pending tasks again so the grid drops the deleted item before its children are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildCount());
        // Reads every row's programId and status with no filter, so a single row with status "-1"
        // shows the favourite is kept and marked rather than removed.
        JSONArray rows = SQLiteManager.getInstance().query(DTableVodFavorite.TABLE_NAME,
                new String[] {"programId", "status"}, null, null, null, null, null);
        assertEquals("[{\"programId\":\"P2005\",\"status\":\"-1\"}]", rows.toString());
    }
}
