/*
 * Follows search from the search screen to a VOD detail against a local PortalServer. A hot
 * keyword tap and typed text both start the result screen, with the keyword in the
 * "selectedKeyword" extra. The result screen builds one tab for all hits plus one per column with
 * hits. page finds a pager page by its heading prefix once loaded, and names reads the programme
 * names from that page's adapter. The last request the server saw shows what a column tab asked
 * for, and the DataManager cache shows what opening a hit left for the detail screen.
 */
package com.torsazo.sanping.dalian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanHotKeyword;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanVod;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** Search: hot keywords and typed text lead to the VOD results, one tab per column, and on to a detail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class SearchTest {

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
    public void aKeywordFindsTheProgrammesWhoseNamesHoldItAndOpensOne() throws Exception {
        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.btnMenuSearch).performClick();
        Activity search = AppStart.follow(Launch.next(home));

        // The hot keywords, most searched first; a tap searches for that keyword.
        GridView hot = (GridView) search.findViewById(R.id.search_grid_keywords);
        // Waits until all ten hot keywords are loaded; index 0 is the most searched.
        assertTrue(AppStart.waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 10, 15000));
        assertEquals("海港人家", ((BeanHotKeyword) hot.getAdapter().getItem(0)).getKeyword());
        // Position 1 is the second keyword. The intent is only checked, not followed, so the test
        // stays on the search screen.
        hot.performItemClick(null, 1, 1);
        Intent tapped = Launch.next(search);
        assertEquals(D + "SEARCHRESULT", tapped.getAction());
        assertEquals("锦绣长安", tapped.getStringExtra("selectedKeyword"));

        ((EditText) search.findViewById(R.id.search_txt_cond)).setText(" 海 ");
        search.findViewById(R.id.search_btn).performClick();
        Intent typed = Launch.next(search);
        assertEquals("海", typed.getStringExtra("selectedKeyword"));
        Activity result = AppStart.follow(typed);

        // A tab for all hits, then one per column holding hits.
        ViewGroup tabs = (ViewGroup) result.findViewById(R.id.llTab);
        // Five tabs: one for all hits and four for the columns that hold hits.
        assertTrue(AppStart.waitUntil(() -> tabs.getChildCount() == 5, 15000));
        assertEquals("[全部][电影][电视剧][少儿][纪录片]", AppStart.texts(tabs));
        ListView all = page(result, "\"海\"点播");
        // Only the first four of the all page are checked, in the order the portal returns them;
        // the count below is 16.
        assertEquals(Arrays.asList("海上追踪", "星海之约", "海港人家", "小海豹历险记"), names(all).subList(0, 4));
        assertEquals("16", ((TextView) ((View) all.getParent()).findViewById(R.id.tvSearchCount)).getText().toString());

        // The column tab pages its own hits.
        tabs.getChildAt(1).performClick();
        ListView movies = page(result, "\"海\"电影");
        assertEquals(Arrays.asList("海上追踪", "星海之约"), names(movies));
        JSONObject last = portal.getRequests().get(portal.getRequests().size() - 1).getJSONObject("parameters");
        // The four parameters are joined with spaces so one assertion covers them all: subId 101,
        // type 1, and a range from 0 to 50 for the first page of the column's hits.
        assertEquals("101 1 0 50", last.getString("subId") + " " + last.getString("type") + " " + last.getString("start") + " " + last.getString("end"));

        // Position 1 is the second movie, P1005. Opening it caches the programme and sets backUrl
        // to the result screen so the detail can return there.
        movies.performItemClick(null, 1, 1);
        Intent detail = Launch.next(result);
        assertEquals(D + "VODDETAIL", detail.getAction());
        assertEquals("P1005", ((BeanProgramInfo) DataManager.getInstance().getCacheData(BeanProgramInfo.class)).getProgramID());
        assertEquals(D + "SEARCHRESULT", DataManager.getInstance().getCacheData("backUrl"));
    }

    /** The result list of the page whose heading starts with heading, once it has loaded. */
    private static ListView page(Activity result, String heading) throws InterruptedException {
        ViewGroup pager = (ViewGroup) result.findViewById(R.id.vPager);
        // A one-element array lets the lambda hand out the list it finds, since a lambda cannot
        // assign a local variable.
        ListView[] found = new ListView[1];
        assertTrue(heading, AppStart.waitUntil(() -> {
            // Pages are added while tabs load, so every poll rescans all current pager children.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (((TextView) page.findViewById(R.id.tvSearchContent)).getText().toString().startsWith(heading)) {
                    found[0] = (ListView) page.findViewById(R.id.listView1);
                    return true;
                }
            }
            return false;
        }, 15000));
        return found[0];
    }

    /**
     * Programme names of the list's beans, in adapter order.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((BeanVod) list.getAdapter().getItem(i)).getProgramName());
        }
        return names;
    }
}
