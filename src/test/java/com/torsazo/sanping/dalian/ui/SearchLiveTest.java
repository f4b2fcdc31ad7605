package com.torsazo.sanping.dalian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanLiveChannelDetial;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The live results: channels whose schedule holds the keyword; each showing offers look back, live now or booking. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class SearchLiveTest {

    private static final String D = "com.torsazo.sanping.dalian.";
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void aLiveResultBooksLooksBackAndPlaysLive() throws Exception {
        Activity home = Launch.toHome(portal);
        home.findViewById(R.id.btnMenuSearch).performClick();
        Activity search = AppStart.follow(Launch.next(home));

        // 新闻联播 runs daily at 19:00 on CCTV-1 and four other channels' programmes hold the name.
        ExpandableListView cctv1 = liveResults(search, "新闻联播", 5);
        BeanLiveChannelDetial[] days = showings(cctv1);
        assertEquals(7, days.length);

        // Three days ago: look back plays the recording from the programme's start.
        Button back = (Button) child(cctv1, 0).findViewById(R.id.btnOption);
        assertEquals("回看", back.getText().toString());
        back.performClick();
        assertEquals(D + "LIVEPLAYER", Launch.next(search).getAction());
        assertEquals(PlayDTO.TYPE_LOOKING_BACK, PlayDTO.getInstance().getType());
        assertTrue(PlayDTO.getInstance().getPlayUrl(), PlayDTO.getInstance().getPlayUrl().endsWith(days[0].getStartTime() + ".mp4/playlist.m3u8"));

        // In three days: booking stores a reminder at the start time and turns the button into cancel.
        View last = child(cctv1, 6);
        assertEquals(new SimpleDateFormat("HH:mm MM月dd日 ").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(days[6].getStartTime())),
                ((TextView) last.findViewById(R.id.startTime)).getText().toString());
        Button book = (Button) last.findViewById(R.id.btnOption);
        assertEquals("预约", book.getText().toString());
        book.performClick();
        assertEquals("取消预约", ((Button) child(cctv1, 6).findViewById(R.id.btnOption)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse(days[6].getStartTime()).getTime(),
                DTableRemind.getInstance().getBeanById("101", days[6].getProgramID()).getRemindTime());

        // The programme on air now plays the channel live.
        ExpandableListView onAir = liveResults(search, onAirOnCctv1(), -1);
        for (int i = 0; i < showings(onAir).length; i++) {
            Button b = (Button) child(onAir, i).findViewById(R.id.btnOption);
            if (b.getText().toString().equals("收看直播")) {
                b.performClick();
            }
        }
        assertEquals(D + "LIVEPLAYER", Launch.next(search).getAction());
        assertEquals(PlayDTO.TYPE_LIVE, PlayDTO.getInstance().getType());
        assertEquals("101", ((BeanChannelInfoList) DataManager.getInstance().getCacheData(BeanChannelInfoList.class)).getChannelID());
        assertTrue(PlayDTO.getInstance().getPlayUrl(), PlayDTO.getInstance().getPlayUrl().contains("/live/cctv1/"));
    }

    /** Searches keyword, opens the live tab (channels expected, -1 = any) and expands the first channel. */
    private static ExpandableListView liveResults(Activity search, String keyword, int channels) throws Exception {
        ((EditText) search.findViewById(R.id.search_txt_cond)).setText(keyword);
        search.findViewById(R.id.search_btn).performClick();
        Activity result = AppStart.follow(Launch.next(search));
        result.findViewById(R.id.ibtnSearchTabLive).performClick();
        ExpandableListView list = (ExpandableListView) result.findViewById(R.id.elistLiveResult);
        assertTrue(AppStart.waitUntil(() -> list.getExpandableListAdapter() != null, 15000));
        if (channels >= 0) {
            assertEquals(String.valueOf(channels), ((TextView) result.findViewById(R.id.tvSearchCount)).getText().toString());
        }
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        list.performItemClick(adapter.getGroupView(0, false, null, list), 0, 0);
        assertTrue(AppStart.waitUntil(() -> adapter.getChildrenCount(0) > 0, 15000));
        assertTrue(list.isGroupExpanded(0));
        return list;
    }

    private static BeanLiveChannelDetial[] showings(ExpandableListView list) {
        BeanLiveChannelDetial[] out = new BeanLiveChannelDetial[list.getExpandableListAdapter().getChildrenCount(0)];
        for (int i = 0; i < out.length; i++) {
            out[i] = (BeanLiveChannelDetial) list.getExpandableListAdapter().getChild(0, i);
        }
        return out;
    }

    private static View child(ExpandableListView list, int i) {
        return list.getExpandableListAdapter().getChildView(0, i, false, null, list);
    }

    /** The name of the programme CCTV-1 (catalogue channel 101, whose days are fully scheduled) shows now. */
    private static String onAirOnCctv1() throws Exception {
        JSONObject catalog = new JSONObject(new String(PortalServer.class.getResourceAsStream("catalog.json").readAllBytes(),
                StandardCharsets.UTF_8));
        JSONArray today = catalog.getJSONArray("channels").getJSONObject(0).getJSONObject("schedule")
                .getJSONArray(String.valueOf(LocalDate.now().getDayOfWeek().getValue()));
        int minute = LocalTime.now().toSecondOfDay() / 60;
        for (int i = 0; i < today.length(); i++) {
            String start = today.getJSONObject(i).getString("start");
            int from = Integer.parseInt(start.substring(0, 2)) * 60 + Integer.parseInt(start.substring(2));
            if (from <= minute && minute < from + Integer.parseInt(today.getJSONObject(i).getString("duration"))) {
                return today.getJSONObject(i).getString("name");
            }
        }
        throw new AssertionError("nothing on air");
    }
}
