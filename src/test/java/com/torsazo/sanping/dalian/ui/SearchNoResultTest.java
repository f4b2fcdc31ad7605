/*
 * Covers two empty paths of search on one search screen and its text field. Whitespace-only input
 * launches nothing. A keyword that no programme holds still opens the result screen, where the VOD
 * page shows a count of 0 with an empty list and the live tab shows no channel groups and a count
 * of "0".
 */
package com.torsazo.sanping.dalian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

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

/** Blank input starts no search; a keyword nothing holds shows empty VOD and live results. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class SearchNoResultTest {

    /**
     * A new server for each test, stopped after it.
     */
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void blankOrUnmatchedKeywordShowsNoResult() throws Exception {
        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.btnMenuSearch).performClick();
        Activity search = AppStart.follow(Launch.next(home));
        EditText input = (EditText) search.findViewById(R.id.search_txt_cond);

        input.setText("   ");
        search.findViewById(R.id.search_btn).performClick();
        // Spaces alone count as blank, so search starts no screen and Launch.next gives null.
        assertNull(Launch.next(search));

        input.setText("不存在的节目");
        search.findViewById(R.id.search_btn).performClick();
        Activity result = AppStart.follow(Launch.next(search));
        ListView vod = (ListView) result.findViewById(R.id.listView1);
        assertTrue(AppStart.waitUntil(() -> vod.getAdapter() != null, 15000));
        // The count row sits on the page that holds the list, so it is found through the list's
        // parent.
        View page = (View) vod.getParent();
        // texts joins every text inside the row in brackets: the quoted keyword with the VOD
        // heading, then the count 0.
        assertEquals("[\"不存在的节目\"点播搜索结果：][0]", AppStart.texts(page.findViewById(R.id.llSearchCount)));
        assertEquals(0, vod.getAdapter().getCount());

        result.findViewById(R.id.ibtnSearchTabLive).performClick();
        ExpandableListView live = (ExpandableListView) result.findViewById(R.id.elistLiveResult);
        // The live tab loads its own adapter, so it is waited for separately before zero groups
        // and the count "0" are checked.
        assertTrue(AppStart.waitUntil(() -> live.getExpandableListAdapter() != null, 15000));
        assertEquals(0, live.getExpandableListAdapter().getGroupCount());
        assertEquals("0", ((TextView) result.findViewById(R.id.tvSearchCount)).getText().toString());
    }
}
