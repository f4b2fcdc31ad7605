package com.torsazo.sanping.dalian.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After a boot the app's screens never ran: BootCompletedReceiver starts the time service, and the
 * first tick reads the booked programmes from the database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoopbackApplication.class)
public class BootReminderTest {

    @Test
    public void bootStartsTheServiceWhichReadsBookingsFromTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long minute = ReminderFiringTest.thisMinute();
        ReminderFiringTest.book("CCTV-5", "体育新闻", (minute + 1) * 60000);
        DTableRemind.getInstance().clearData(); // only the database row stays, as after a restart
        shadowOf(app).clearStartedServices(); // the one the Application asked for

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ReminderFiringTest.startTimeService(app);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));

        Notification n = ReminderFiringTest.onlyNotice(app);
        assertEquals("CCTV-5", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("体育新闻"));
    }
}
