/*
 * Books two programmes from tomorrow's guide, opens the reminder list from the guide and checks
 * that its rows are built from the remind table. It then marks one row, marks and unmarks a
 * second, and leaves the list. Nothing is deleted while the list is open: only leaving it removes
 * the reminders that are still marked, so the final asserts depend on the back press coming after
 * all the taps.
 */
package com.torsazo.sanping.dalian.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.beans.BeanReminds;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The reminder list from the sliding menu: marked reminders are deleted when the list is left. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class RemindListTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void bookedProgrammesListedAndMarkedOnesDeleted() throws Exception {
        Activity epg = EPGTest.openGuide(portal, 0);
        // The predicate waits until every row's button still shows the booking word, so the two
        // taps below book programmes rather than cancel them.
        ListView tomorrow = EPGTest.dayList(epg, 8, b -> b.stream().allMatch("预约"::equals));
        EPGTest.button(tomorrow, 0).performClick();
        // Two taps make two reminders, and the reminder list is expected to hold exactly 2 rows.
        EPGTest.button(tomorrow, 1).performClick();

        // This view on the guide opens the reminder list under the action asserted below.
        epg.findViewById(R.id.tvSpaceBook).performClick();
        Intent intent = Launch.next(epg);
        assertEquals(LiveTest.D + "widget.RemindActivity", intent.getAction());
        Activity reminds = AppStart.follow(intent);

        // Newest booking first: channel, start time, programme, and a cancel button.
        ListView list = (ListView) reminds.findViewById(R.id.lstRmd);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is checked against the table's first bean, so the list shows reminders in the
        // table's order.
        List<BeanReminds> booked = DTableRemind.getInstance().getBean();
        BeanReminds first = booked.get(0);
        BeanReminds second = booked.get(1);
        // The expected row is built from the bean's own time and programme name, so the check
        // holds whatever time the guide's programmes carry.
        assertEquals("[CCTV-1][" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(first.getRemindTime())
                + "][" + first.getProgramName() + "][取消预约]", AppStart.texts(list.getAdapter().getView(0, null, list)));

        // A tap marks a row (the word turns to "book"); a second tap unmarks it.
        Button row0 = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.btnChannelBook);
        Button row1 = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.btnChannelBook);
        // Row 0 gets one tap and stays marked; row 1 gets two taps and ends unmarked.
        row0.performClick();
        row1.performClick();
        row1.performClick();
        assertEquals("预约", row0.getText().toString());
        assertEquals("取消预约", row1.getText().toString());

        // Leaving the list deletes the marked reminder only.
        reminds.findViewById(R.id.imgbtnRmdBack).performClick();
        assertTrue(reminds.isFinishing());
        // Only the marked row is removed: one of two reminders is left, and it is the second bean.
        assertEquals(1, DTableRemind.getInstance().getBean().size());
        assertEquals(second, DTableRemind.getInstance().getBean().get(0));
        // The removed bean's own object now carries status "-1", as well as being gone from the
        // table.
        assertEquals("-1", first.getStatus());
    }
}
