/*
 * Points the app at a loopback UDP port where nothing listens, pulls, and checks the outcome: the
 * frame handler's first code is MSG_PULL_FAILED, a toast shows the pull-failed string, STB_IP
 * stays empty and no activity is started.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** A pull from the frame's switch panel when no box answers: two silent match tries, then the failure message. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbNoBoxTest {

    @Test
    public void pullWithNoBoxAnsweringShowsPullFailed() throws Exception {
        // Binding port 0 takes a free loopback port; closing the socket at the end of the try
        // leaves that port unused, so match requests sent there get no answer.
        try (DatagramSocket free = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0))) {
            LoopbackApplication.stbPort = free.getLocalPort();
        }
        AppStart.wifiOn();
        StbTestSupport.FrameHandler frame = new StbTestSupport.FrameHandler();
        StbManager.getInstance().setmHandler(frame);

        StbManager.getInstance().pull();

        // The 30 s limit leaves room for both match tries to time out before the failure is
        // reported.
        assertTrue(StbTestSupport.idleUntil(() -> !frame.codes.isEmpty(), 30000));
        assertEquals(StbManager.MSG_PULL_FAILED, (int) frame.codes.get(0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_pull_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferencesService.getString(PreferencesService.STB_IP));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
