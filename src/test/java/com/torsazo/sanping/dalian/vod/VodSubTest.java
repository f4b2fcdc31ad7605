/*
 * Opens the fourth VOD column, which holds 32 programmes, and checks its programme grid against
 * the requests the local portal recorded. The grid pages in blocks of 30: it loads a further block
 * when scrolled to the end. It reloads from the start when the sort changes, asks again in the
 * chosen order after the cached lists are dropped, and narrows to one category from the filter
 * panel. lastRequest reads the parameters of the newest portal call of a given method, so the
 * order of steps decides which request each check sees.
 */
package com.torsazo.sanping.dalian.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoList;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The programme grid of a column of 32: pages of 30, sort, category filter, back to the columns. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class VodSubTest {

    /**
     * Prefix of the intent actions, for example D + "VOD" for the column screen.
     */
    private static final String D = "com.torsazo.sanping.dalian.";
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void pagesSortAndCategoryFilter() throws Exception {
        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.btnMenuVod).performClick();
        Activity vod = AppStart.follow(Launch.next(home));
        GridView columns = (GridView) vod.findViewById(R.id.gridView1);
        assertTrue(AppStart.waitUntil(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 4, 15000));
        // Position 3 is the column with id 104 and 32 programmes.
        columns.performItemClick(null, 3, 3);
        Activity sub = AppStart.follow(Launch.next(vod));
        GridView grid = (GridView) sub.findViewById(R.id.gridView1);

        // The first page holds 30; scrolling to its end asks for 30-60, which brings the last 2.
        assertTrue(AppStart.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 30, 15000));
        assertEquals("海边的学校", name(grid, 0)); // updated last
        // Selecting the last of the 30 loaded items counts as reaching the end, which asks for the
        // next page.
        grid.setSelection(29);
        assertTrue(AppStart.waitUntil(() -> grid.getAdapter().getCount() == 32, 15000));
        JSONObject page2 = lastRequest("getProgramInfoList");
        // The second page request is start 30, end 60 in column 104, and the portal returns the
        // remaining 2.
        assertEquals("30 60 104", page2.getString("start") + " " + page2.getString("end") + " " + page2.getString("columnId"));

        // Hottest first starts again from the first page.
        sub.findViewById(R.id.btnByHot).performClick();
        // Changing the sort reloads, so the count drops back to a first page of 30.
        assertTrue(AppStart.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 30, 15000));
        // Sort type 3 is the hottest-first order, and start 0 shows paging began again.
        assertEquals("3 0", lastRequest("getProgramInfoList").getString("sortType") + " " + lastRequest("getProgramInfoList").getString("start"));
        assertEquals("北方的地铁", name(grid, 0)); // rank 9.9
        // Coming back with the cached pages gone asks again in the highlighted order.
        DataManager.getInstance().removeData(DProgramInfoList.class);
        // Calls onResume directly, as if the user came back to the screen.
        new Instrumentation().callActivityOnResume(sub);
        assertTrue(AppStart.waitUntil(() -> grid.getAdapter().getCount() == 60, 15000));
        // The reload keeps sort type 3, the order still highlighted.
        assertEquals("3", lastRequest("getProgramInfoList").getString("sortType"));

        // The filter panel's second category: its 10 programmes only, still hottest first.
        sub.findViewById(R.id.llFilter).performClick();
        // The category buttons are the children of the first child of vodSubCategory1.
        ViewGroup categories = (ViewGroup) ((ViewGroup) sub.findViewById(R.id.vodSubCategory1)).getChildAt(0);
        assertEquals(4, categories.getChildCount());
        // Tapping the child at index 2 selects category 10402, as the request check below shows.
        categories.getChildAt(2).performClick();
        assertTrue(AppStart.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10, 15000));
        // Every one of the 10 items must be in that category, not just the first.
        for (int i = 0; i < 10; i++) {
            assertEquals("人文", ((BeanProgramInfo) grid.getAdapter().getItem(i)).getCategoryName());
        }
        // The filter request carries the category and keeps sort type 3.
        assertEquals("10402 3", lastRequest("getProgramInfoList").getString("categoryId") + " " + lastRequest("getProgramInfoList").getString("sortType"));

        // Back goes to the column screen it came from.
        sub.findViewById(R.id.btnHeaderLeft).performClick();
        assertEquals(D + "VOD", Launch.next(sub).getAction());
        // Back starts the column screen and also finishes this one.
        assertTrue(sub.isFinishing());
    }

    /**
     * Reads the name of the programme bean at position i of the grid's adapter.
     */
    private static String name(GridView grid, int i) {
        return ((BeanProgramInfo) grid.getAdapter().getItem(i)).getProgramName();
    }

    private JSONObject lastRequest(String method) throws Exception {
        List<JSONObject> requests = portal.getRequests();
        // Scans from the newest request back, so the most recent call of that method wins; returns
        // null when the portal saw none.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (method.equals(requests.get(i).getString("method"))) {
                return requests.get(i).getJSONObject("parameters");
            }
        }
        return null;
    }
}
