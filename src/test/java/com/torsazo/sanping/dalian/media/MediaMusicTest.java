/*
 * Puts one ten-second WAV track into the phone's audio store and opens the media library's music
 * tab. The tab counts and names that track and starts the phone's media server. A renderer stub is
 * then added to the UPnP registry, and a tap on the track opens the renderer picker. Picking the
 * stub makes it play the track from the phone's server. The picker's time line follows playback,
 * and a simulated drag on its seek bar moves the stub's position. The library is driven by an
 * activity controller, so it can be paused under the picker and resumed afterwards, where its
 * count must still be 1.
 */
package com.torsazo.sanping.dalian.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsazo.dlna.DlnaHost;
import com.torsazo.dlna.dataItem.ContentTree;
import com.torsazo.dlna.server.UpnpService;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.ui.activity.MediaActivity;
import com.torsazo.sanping.dalian.widget.DMRListDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.teleal.cling.support.model.TransportState;

import stubs.portal.PortalServer;
import stubs.renderer.MediaRenderer;

/**
 * The music tab lists the phone's track; a tap offers the renderers of the LAN, and the picked one plays the
 * track from the phone's own media server, its time followed and a drag seeking; back on the tab its count stays.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class MediaMusicTest {

    /** The id DMRListDialog gives its progress bar in place of the layout's. */
    private static final int PROGRESS = 1024 * 12 + 2;

    /**
     * The portal stub serves the start-up path to Home; the music itself never touches it.
     */
    private final PortalServer portal = PortalServer.start(0);

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void aTappedTrackPlaysOnThePickedRendererAndTheTabKeepsItsCount() throws Exception {
        Activity home = Launch.toHome(portal);
        DlnaHost.setUp();
        // Media id 3 becomes the content tree node "audio-item-3" awaited below, and the
        // ten-second length reappears as 00:00:10 in the picker's time.
        DlnaHost.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, "Song", DlnaHost.wav(dir.newFile("song.wav"), 10),
                "audio/x-wav", 10000);
        home.findViewById(R.id.btnMenuMedia).performClick();
        // Kept as a controller rather than followed, so the test can pause and resume the library
        // as Android would around the picker.
        ActivityController<MediaActivity> library = Robolectric.buildActivity(MediaActivity.class, Launch.next(home))
                .setup().visible();
        MediaActivity media = library.get();
        ((View) media.findViewById(R.id.ivMediaVideo).getParent()).performClick();
        ((View) media.findViewById(R.id.ivMediaMusic).getParent()).performClick();
        GridView music = (GridView) media.findViewById(R.id.gvMediaMusic);
        assertEquals(View.VISIBLE, music.getVisibility());
        assertEquals("1", text(media, R.id.tvAllCount));
        assertEquals(media.getString(com.torsazo.dlna.R.string.musics), text(media, R.id.tvPicOrVideo));
        assertEquals(R.drawable.media_music, icon(media, R.id.ivMediaMusic));
        assertEquals(R.drawable.ml_buttonpic_video_1, icon(media, R.id.ivMediaVideo));
        assertEquals("Song", Media.text(music, R.id.tvMusicName));

        // The renderer stand-in joins the LAN once the tab has started the phone's media server.
        assertTrue(DlnaHost.waitUntil(() -> ContentTree.getNode("audio-item-3") != null));
        MediaRenderer speaker = new MediaRenderer("Kitchen speaker");
        UpnpService.GetService().GetUPnPService().getRegistry().addDevice(speaker.getDevice());

        music.performItemClick(Media.cell(music), 0, 0);
        Intent pick = Launch.next(media);
        assertEquals(DMRListDialog.class.getName(), pick.getComponent().getClassName());
        // Paused before the picker is shown, as it would be under a new activity.
        library.pause();
        DMRListDialog picker = (DMRListDialog) AppStart.follow(pick);
        ListView renderers = (ListView) picker.findViewById(R.id.DMRListView);
        // The picker lists the phone itself first and then the stub, so 2 rows are expected.
        assertTrue(DlnaHost.waitUntil(() -> renderers.getChildCount() == 2));
        assertEquals(picker.getString(R.string.local), name(renderers, 0));
        assertEquals("Kitchen speaker", name(renderers, 1));

        renderers.getChildAt(1).performClick();
        assertTrue(DlnaHost.waitUntil(() -> speaker.getState() == TransportState.PLAYING));
        // The stub is told to play the track from the phone's server, the path being the content
        // tree node.
        assertEquals("http://127.0.0.1:19714/audio-item-3", speaker.getUri());
        TextView time = (TextView) picker.findViewById(R.id.tvTime);
        // Any second from 1 to 9 out of 10 shows that the time line follows playback.
        assertTrue(DlnaHost.waitUntil(() -> time.getText().toString().matches("00:00:0[1-9]/00:00:10")));
        SeekBar progress = (SeekBar) picker.findViewById(PROGRESS);
        // The picker's own seek bar callbacks are called around setProgress to stand in for a
        // finger drag.
        picker.onStartTrackingTouch(progress);
        progress.setProgress(50);
        picker.onStopTrackingTouch(progress);
        // Progress 50 must land the stub at least 5 seconds into the track, and the picker's time
        // must follow to 6 to 9 seconds.
        assertTrue(DlnaHost.waitUntil(() -> speaker.getPositionSeconds() >= 5));
        assertTrue(DlnaHost.waitUntil(() -> time.getText().toString().matches("00:00:0[6-9]/00:00:10")));

        picker.finish();
        // Resuming the library after the picker closes must not reset the music count.
        library.resume();
        assertEquals("1", text(media, R.id.tvAllCount));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // Reads the resource id that the shown drawable was created from, so the test can tell
        // selected icons from unselected ones.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String name(ListView list, int row) {
        // Reads laid-out child rows rather than adapter views, so the picker list must have drawn
        // them first, which the child count wait ensures.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvDeviceName)).getText().toString();
    }
}
