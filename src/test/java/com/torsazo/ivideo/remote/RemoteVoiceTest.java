/*
 * Walks the voice path end to end: the remote's voice button starts a dialog, the dialog asks for
 * speech recognition, and a faked recogniser result names a channel by its spoken alias. After the
 * dialog finishes, pausing and resuming the remote makes it act on the result, and the box must
 * receive a push whose program number and frequency match the CCTV-5 entry of the channel list.
 * The searchKey cache entry must be gone afterwards.
 */
package com.torsazo.ivideo.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeListByHot;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/** Voice mode: the voice dialog's result, a channel's spoken alias, pushes that channel to the box when the remote comes back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class RemoteVoiceTest {

    private final PortalServer portal = PortalServer.start(0);
    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stop() {
        box.stop();
        portal.stop();
    }

    @Test
    public void aSpokenChannelIsPushed() throws Exception {
        ActivityController<RemoteControlActivity> controller = Remote.open(portal, box);
        // Waits up to 15 s for the portal's DWelcomeListByHot data, so that it is loaded before
        // the voice flow begins.
        assertTrue(AppStart.waitUntil(() -> DataManager.getInstance().getData(DWelcomeListByHot.class) != null, 15000));
        Activity remote = controller.get();
        // The speech recogniser is another program: the host stands in for it.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "org.example.recogniser";
        recogniser.activityInfo.name = "org.example.recogniser.Listen";
        // Robolectric's package manager knows no activity for ACTION_RECOGNIZE_SPEECH unless told;
        // this entry makes that intent resolve.
        shadowOf(remote.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);

        remote.findViewById(R.id.remote_mode_voice).performClick();
        remote.findViewById(R.id.remote_voice_btn).performClick();
        Intent voice = Launch.next(remote);
        assertEquals("com.torsazo.ivideo.dialog.Voice", voice.getAction());
        // AppStart.follow turns the captured intent into a running dialog activity, whose own next
        // intent and result the test can then drive.
        Activity dialog = AppStart.follow(voice);
        Intent listen = Launch.next(dialog);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        // receiveResult delivers RESULT_OK to the dialog with one recognised phrase in
        // EXTRA_RESULTS, as if the recogniser had returned.
        shadowOf(dialog).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("体育频道"))));
        assertTrue(dialog.isFinishing());
        // The push is sent when the remote comes back to the foreground, so the controller runs
        // pause and then resume.
        controller.pause().resume();

        assertTrue(box.await(SetTopBox.MIDDLE_APP, 1, 10000));
        BeanChannelInfoList cctv5 = null;
        // Keeps the last entry named CCTV-5; if the list has none, cctv5 stays null and the
        // assertions below throw a NullPointerException.
        for (BeanChannelInfoList ch : DataManager.getInstance().getData(DChannelInfoList.class).getBean()) {
            if ("CCTV-5".equals(ch.getChannelName())) {
                cctv5 = ch;
            }
        }
        JSONObject p = box.pushes().get(0).getJSONObject("parameters");
        assertEquals(cctv5.getServiceID(), String.valueOf(p.getInt("tv_ProgramNumber")));
        assertEquals(cctv5.getFreq(), String.valueOf(p.getInt("tv_freq")));
        assertNull(DataManager.getInstance().getCacheData("searchKey"));
    }
}
