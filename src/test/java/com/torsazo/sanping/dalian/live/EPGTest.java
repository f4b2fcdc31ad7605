/*
 * Checks one channel's programme guide, opened from the Live screen's first channel row. openGuide
 * reaches the guide, dayList taps a day tab and polls the pager's lists until one matches the
 * expected button words, and buttons and button read rows by building fresh views from the
 * adapter. The test covers the range of day tabs, playing the live programme, booking and
 * cancelling tomorrow's programme, playing back yesterday's, and the toast for a failed guide
 * request.
 */
package com.torsazo.sanping.dalian.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.beans.BeanReminds;
import com.torsazo.ivideo.datacore.database.SQLiteManager;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.portal.PortalServer;

/** The programme guide of one channel: day pages; book and cancel, live now, look back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class EPGTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void dayPagesBookCancelLiveNowAndLookBack() throws Exception {
        // Row 0 of the all-channels list is the channel named CCTV-1.
        Activity epg = openGuide(portal, 0);
        assertEquals("CCTV-1", ((TextView) epg.findViewById(R.id.tvChannelName)).getText().toString());

        // Pages run from 7 days back (today is page 7) to the next Sunday.
        ViewGroup tabs = (ViewGroup) epg.findViewById(R.id.llTab);
        // M.d gives dates with no leading zeros, for example 3.7 for March 7, and the tab shows
        // the date and then a newline.
        String today = new SimpleDateFormat("M.d").format(new Date());
        assertTrue(title(tabs, 7), title(tabs, 7).startsWith(today + "\n"));
        assertTrue(title(tabs, tabs.getChildCount() - 1).endsWith("周日"));
        // The count depends on the weekday: a Saturday gives 7 past days, today and Sunday, so 9;
        // a Sunday runs to the next Sunday, so 15.
        assertTrue(tabs.getChildCount() >= 9 && tabs.getChildCount() <= 15);

        // Today: the programme on air plays live and heads the page.
        String liveNow = epg.getString(R.string.epg_live_now);
        // Only today's list has the live-now word among its buttons, which picks it out from the
        // pager's neighbouring pages.
        ListView todays = dayList(epg, 7, b -> b.contains(liveNow));
        int live = buttons(todays).indexOf(liveNow);
        assertTrue(((TextView) epg.findViewById(R.id.tvPlayName)).getText().length() > 0);
        button(todays, live).performClick();
        // Launch.next gives the next intent the activity started; the player is opened by action
        // name.
        assertEquals(LiveTest.D + "LIVEPLAYER", Launch.next(epg).getAction());
        // PlayDTO is a singleton that the guide fills before it starts the player.
        assertEquals(PlayDTO.TYPE_LIVE, PlayDTO.getInstance().getType());

        // Tomorrow: booking writes the remind table, cancelling marks the row deleted.
        ListView tomorrow = dayList(epg, 8, b -> b.stream().allMatch("预约"::equals));
        Button book = button(tomorrow, 0);
        book.performClick();
        // The button's text changes in place after the tap.
        assertEquals("取消预约", book.getText().toString());
        List<BeanReminds> booked = DTableRemind.getInstance().getBean();
        assertEquals(1, booked.size());
        // The booking is stored with channel id 101.
        assertEquals("101", booked.get(0).getChannelId());
        String programId = booked.get(0).getProgramId();
        // An active booking row has status 0 in the database.
        assertEquals("0", status(programId));
        // A freshly built row view also shows the cancel text, so the booked state comes from the
        // data and not only from the tapped button.
        assertEquals("取消预约", buttons(tomorrow).get(0));

        book.performClick();
        assertEquals("预约", book.getText().toString());
        assertEquals(0, DTableRemind.getInstance().getBean().size());
        // Cancelling removes the booking from the in-memory list but keeps the database row, now
        // with status -1.
        assertEquals("-1", status(programId));

        // Yesterday: every programme has ended and plays back from its recording.
        ListView yesterday = dayList(epg, 6, b -> b.stream().allMatch("回看"::equals));
        button(yesterday, 0).performClick();
        assertEquals(LiveTest.D + "LIVEPLAYER", Launch.next(epg).getAction());
        PlayDTO dto = PlayDTO.getInstance();
        assertEquals(PlayDTO.TYPE_LOOKING_BACK, dto.getType());
        // The playback URL ends with the programme's start time and .mp4/playlist.m3u8, and the
        // URL is the failure message.
        assertTrue(dto.getPlayUrl(), dto.getPlayUrl().endsWith(dto.getBeanEPGInfoList().getStartTime() + ".mp4/playlist.m3u8"));
        // Each guide programme here lasts one hour, 3600000 ms.
        assertEquals(3600000, dto.getDuration());

        // A day the portal cannot give is told in a toast.
        portal.failMethod("getEPGInfoList");
        tabs.getChildAt(0).performClick();
        assertTrue(AppStart.waitUntil(() -> "获取节目单失败".equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /** From the app's start: Home, Live, then the EPG button of a channel row. */
    static Activity openGuide(PortalServer portal, int row) throws Exception {
        Activity live = LiveTest.toLive(portal);
        ListView all = LiveTest.categoryList(live, 0, "");
        // A view built from the adapter with no convertView still carries the row's EPG button,
        // and tapping it opens the guide.
        all.getAdapter().getView(row, null, all).findViewById(R.id.btnEpg).performClick();
        return AppStart.follow(Launch.next(live));
    }

    /** Taps day tab i and waits for a day list whose button words match. */
    static ListView dayList(Activity epg, int tab, Predicate<List<String>> words) throws Exception {
        ((ViewGroup) epg.findViewById(R.id.llTab)).getChildAt(tab).performClick();
        // A one-slot array is used because the lambda can only capture effectively final locals.
        ListView[] found = new ListView[1];
        assertTrue("day " + tab, AppStart.waitUntil(() -> {
            // The scan covers every ListView under the pager and the last match wins, so the
            // predicate must tell the wanted day apart from the neighbouring pages the pager
            // keeps.
            for (ListView l : LiveTest.lists(epg.findViewById(R.id.vPager))) {
                if (l.getAdapter().getCount() > 0 && words.test(buttons(l))) {
                    found[0] = l;
                }
            }
            return found[0] != null;
        }, 15000));
        return found[0];
    }

    static List<String> buttons(ListView list) {
        List<String> out = new ArrayList<String>();
        // Each row is built anew with a null convertView, so the text is what the adapter would
        // show at this moment.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(button(list, i).getText().toString());
        }
        return out;
    }

    static Button button(ListView list, int row) {
        View v = list.getAdapter().getView(row, null, list);
        // Row views built here are not attached to the list, but a click on their button still
        // acts on the adapter's data.
        return (Button) v.findViewById(R.id.btnOption);
    }

    private static String title(ViewGroup tabs, int i) {
        return ((TextView) tabs.getChildAt(i)).getText().toString();
    }

    /** The status column of the remind row of CCTV-1's programme, as stored. */
    private static String status(String programId) throws Exception {
        JSONArray rows = SQLiteManager.getInstance().query(DTableRemind.TABLE_NAME, new String[] {DTableRemind.FIELD_STATUS},
                "channelId = ? and programId = ?", new String[] {"101", programId}, null, null, null);
        // Exactly one row is expected: cancelling updates the booked row and adds no second one.
        assertEquals(1, rows.length());
        return rows.getJSONObject(0).getString(DTableRemind.FIELD_STATUS);
    }
}
