package com.torsazo.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torsazo.dlna.dataItem.CommonType;
import com.torsazo.dlna.dataItem.ContentTree;
import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.server.UpnpService;
import com.torsazo.dlna.view.DlnaMainDialog;
import com.torsazo.sanping.dalian.widget.DMRListDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teleal.cling.support.model.TransportState;

import stubs.renderer.MediaRenderer;

/** The renderer picker of the media library's music tab: the given URI plays on the renderer, the time follows it, a drag seeks. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryRendererTest {

    /** The ids DMRListDialog gives its progress bar in place of the layout's. */
    private static final int PROGRESS = 1024 * 12 + 2;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theMusicPlaysOnThePickedRendererAndTheTimeFollowsItsPosition() throws Exception {
        DlnaHost.setUp();
        DlnaHost.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, "Song", DlnaHost.wav(dir.newFile("song.wav"), 10),
                "audio/x-wav", 10000);
        DlnaMainDialog home = Robolectric.buildActivity(DlnaMainDialog.class).setup().get();
        ((ToggleButton) home.findViewById(R.id.toggleDlnaSwitch)).performClick();
        assertTrue(DlnaHost.waitUntil(() -> ContentTree.getNode("audio-item-3") != null));
        MediaRenderer speaker = new MediaRenderer("Kitchen speaker");
        UpnpService.GetService().GetUPnPService().getRegistry().addDevice(speaker.getDevice());

        // As the music tab starts it: the picked track as the detail item, its URL as externURI.
        DetailItem.GetDetailItem().SetItem(ContentTree.getNode("audio-item-3").getItem());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DMRListDialog.class)
                .putExtra(CommonType.EXTERN_URI, DetailItem.GetDetailItem().GetItemURI());
        DMRListDialog picker = Robolectric.buildActivity(DMRListDialog.class, intent).setup().get();
        ListView renderers = (ListView) picker.findViewById(com.torsazo.sanping.dalian.R.id.DMRListView);
        assertTrue(DlnaHost.waitUntil(() -> renderers.getChildCount() == 2));
        assertEquals(picker.getString(com.torsazo.sanping.dalian.R.string.local), name(renderers, 0));
        assertEquals("Kitchen speaker", name(renderers, 1));

        renderers.getChildAt(1).performClick();
        assertTrue(DlnaHost.waitUntil(() -> speaker.getState() == TransportState.PLAYING));
        assertEquals("http://127.0.0.1:19714/audio-item-3", speaker.getUri());
        TextView time = (TextView) picker.findViewById(com.torsazo.sanping.dalian.R.id.tvTime);
        assertTrue(DlnaHost.waitUntil(() -> time.getText().toString().matches("00:00:0[1-9]/00:00:10")));

        SeekBar progress = (SeekBar) picker.findViewById(PROGRESS);
        picker.onStartTrackingTouch(progress);
        progress.setProgress(50);
        picker.onStopTrackingTouch(progress);
        assertTrue(DlnaHost.waitUntil(() -> speaker.getPositionSeconds() >= 5));
        assertTrue(DlnaHost.waitUntil(() -> time.getText().toString().matches("00:00:0[6-9]/00:00:10")));
    }

    private static String name(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(com.torsazo.sanping.dalian.R.id.tvDeviceName)).getText().toString();
    }
}
