package com.torsazo.sanping.dalian.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.ui.adpter.LiveListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** Live: category pages of channel rows with now/next; a channel plays, its EPG button opens the guide. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class LiveTest {

    static final String D = "com.torsazo.sanping.dalian.";
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void channelRowsShowNowNextAndOpenPlayerAndGuide() throws Exception {
        Activity live = toLive(portal);
        assertEquals("[全部][央视][卫视][本地]", AppStart.texts(live.findViewById(R.id.llTab)));

        // The "all" page lists every channel by rank, each with what is on now and next.
        ListView all = categoryList(live, 0, "");
        assertTrue(AppStart.waitUntil(() -> text(all, 0, R.id.playNow).startsWith("正在播放：")
                && text(all, 0, R.id.playNow).length() > 5, 15000));
        assertEquals(6, all.getAdapter().getCount());
        assertEquals("CCTV-1", text(all, 0, R.id.tvName));
        assertEquals("大连新闻综合", text(all, 5, R.id.tvName));
        assertTrue(text(all, 0, R.id.playNext).matches("下一节目：.+"));
        assertTrue(portal.requestedMethods().contains("getCurrentEPGInfo"));

        // A category page holds the channels of that category only; 辽宁卫视 is in 卫视 and 本地.
        assertEquals("[辽宁卫视][湖南卫视高清]", names(categoryList(live, 2, "2")));
        assertEquals("[辽宁卫视][大连新闻综合]", names(categoryList(live, 3, "3")));

        // A channel tap caches it and asks for the live player.
        all.performItemClick(null, 0, 0);
        Intent play = Launch.next(live);
        assertEquals(D + "LIVEPLAYER", play.getAction());
        assertEquals("101", ((BeanChannelInfoList) DataManager.getInstance().getCacheData(BeanChannelInfoList.class)).getChannelID());
        assertEquals(PlayDTO.TYPE_LIVE, PlayDTO.getInstance().getType());
        assertTrue(PlayDTO.getInstance().getPlayUrl(), PlayDTO.getInstance().getPlayUrl().contains("/dvr/cctv1/"));

        // The EPG button hands its channel to the guide under the guide's action.
        all.getAdapter().getView(3, null, all).findViewById(R.id.btnEpg).performClick();
        Intent epg = Launch.next(live);
        assertEquals(D + "EPG", epg.getAction());
        assertEquals("201", ((BeanChannelInfoList) DataManager.getInstance().getCacheData(D + "EPG")).getChannelID());

        // With the categories cached but the channel list gone (as after a failed load), Live
        // opens and shows the channels once they arrive.
        DataManager.getInstance().removeData(DChannelInfoList.class);
        Activity again = AppStart.follow(new Intent(D + "LIVE"));
        assertTrue(AppStart.waitUntil(() -> ((ViewGroup) again.findViewById(R.id.llTab)).getChildCount() == 4, 15000));
        assertEquals(6, categoryList(again, 0, "").getAdapter().getCount());
    }

    /** The app from its launcher to Home, then the footer's Live tab. */
    static Activity toLive(PortalServer portal) throws Exception {
        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.btnMenuLive).performClick();
        Intent intent = Launch.next(home);
        assertEquals(D + "LIVE", intent.getAction());
        return AppStart.follow(intent);
    }

    /** Taps tab i and returns the shown list of that category ("" = all). */
    static ListView categoryList(Activity live, int tab, String categoryId) throws Exception {
        ((ViewGroup) live.findViewById(R.id.llTab)).getChildAt(tab).performClick();
        ListView[] found = new ListView[1];
        assertTrue(AppStart.waitUntil(() -> {
            for (ListView l : lists(live.findViewById(R.id.vPager))) {
                if (categoryId.equals(((LiveListAdapter) l.getAdapter()).getmCategoryID())) {
                    found[0] = l;
                }
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    /** The list views under root. */
    static List<ListView> lists(View root) {
        List<ListView> out = new ArrayList<ListView>();
        if (root instanceof ListView) {
            out.add((ListView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(lists(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    static String text(ListView list, int row, int id) {
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append('[').append(text(list, i, R.id.tvName)).append(']');
        }
        return sb.toString();
    }
}
