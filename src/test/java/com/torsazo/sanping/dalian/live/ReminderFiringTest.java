package com.torsazo.sanping.dalian.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torsazo.ivideo.datacore.beans.BeanReminds;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.MainActivity;
import com.torsazo.sanping.dalian.service.TimeService;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.ui.SanpingActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;

/** The app's start starts the time service; on the minute tick before a booked start a notice is posted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class ReminderFiringTest {

    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void bookedProgrammeStartingNextMinuteIsNotified() throws Exception {
        Activity home = Launch.toHome(portal);
        startTimeService(home.getApplication());

        long minute = thisMinute();
        book("大连新闻综合", "天气预报", (minute + 1) * 60000);
        book("CCTV-1", "新闻联播", (minute + 2) * 60000);
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the programme starting on the next minute is due; a tap opens SanpingActivity.
        Notification n = onlyNotice(home);
        assertEquals("大连新闻综合", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("开始播出：天气预报"));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SanpingActivity.class.getName(), tap.getComponent().getClassName());

        // With no other task of the app behind it, SanpingActivity opens the app and closes.
        Activity trampoline = Robolectric.buildActivity(SanpingActivity.class, tap).setup().get();
        assertEquals(MainActivity.class.getName(), Launch.next(trampoline).getComponent().getClassName());
        assertTrue(trampoline.isFinishing());
    }

    /** The service the app asked for, resolved through the manifest and brought up as Android would. */
    static TimeService startTimeService(Application app) {
        Intent asked = shadowOf(app).getNextStartedService();
        assertEquals("com.torsazo.sanping.dalian.TIMESERVICE", asked.getAction());
        assertEquals(app.getPackageName(), asked.getPackage()); // the host takes explicit service intents only
        String cls = app.getPackageManager().resolveService(asked, 0).serviceInfo.name;
        assertEquals(TimeService.class.getName(), cls);
        return Robolectric.buildService(TimeService.class, asked).create().startCommand(0, 1).get();
    }

    /** Books as the guide does (EPGListAdapter): a remind row for a programme starting at start. */
    static void book(String channel, String programme, long start) throws Exception {
        BeanReminds r = new BeanReminds();
        r.setChannelId(channel);
        r.setProgramId(channel + start);
        r.setChannelName(channel);
        r.setProgramName(programme);
        r.setImageUrl(new DPrivateUrl(DTableRemind.getInstance(), new JSONArray(), 1));
        r.setRemindTime(String.valueOf(start));
        DTableRemind.getInstance().insert(r);
    }

    /** The current minute, waiting past a minute's end so that a tick sent now falls in it. */
    static long thisMinute() throws InterruptedException {
        if (new Date().getTime() % 60000 > 55000) {
            Thread.sleep(6000);
        }
        return new Date().getTime() / 60000;
    }

    static Notification onlyNotice(Context context) throws InterruptedException {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStart.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 5000);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }
}
