package com.torsazo.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torsazo.dlna.dataItem.ContentTree;
import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.server.UpnpService;
import com.torsazo.dlna.view.DMRListDialog;
import com.torsazo.dlna.view.DlnaMainDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.teleal.cling.support.model.TransportState;

import stubs.renderer.MediaRenderer;

/** Renderer control: pick a renderer, the item plays there; pause, seek, volume, mute and stop reach it. */
@RunWith(RobolectricTestRunner.class)
public class DlnaRendererControlTest {

    /** The ids DMRListDialog gives its controls in place of the layout's. */
    private static final int PLAY = 0x3000, STOP = 0x3001, PROGRESS = 0x3002, VOLUME = 0x3003, MUTE = 0x3004;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void pickingTheRendererPlaysTheItemThereAndTheControlsDriveIt() throws Exception {
        DlnaHost.setUp();
        DlnaHost.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 5, "Tune", DlnaHost.wav(dir.newFile("tune.wav"), 10),
                "audio/x-wav", 10000);
        DlnaMainDialog home = Robolectric.buildActivity(DlnaMainDialog.class).setup().get();
        ((ToggleButton) home.findViewById(R.id.toggleDlnaSwitch)).performClick();
        // The tree node is awaited first because the next lines read the item from it by id.
        assertTrue(DlnaHost.waitUntil(() -> ContentTree.getNode("audio-item-5") != null));
        MediaRenderer tv = new MediaRenderer("Living room TV");
        UpnpService.GetService().GetUPnPService().getRegistry().addDevice(tv.getDevice());
        // As the content browser leaves it when an item is picked.
        DetailItem.GetDetailItem().SetItem(ContentTree.getNode("audio-item-5").getItem());

        DMRListDialog control = Robolectric.buildActivity(DMRListDialog.class).setup().get();
        ListView renderers = (ListView) control.findViewById(R.id.DMRListView);
        // Two rows are expected, and the added TV must be the second one, at index 1.
        assertTrue(DlnaHost.waitUntil(() -> renderers.getChildCount() == 2));
        assertEquals("Living room TV", ((TextView) renderers.getChildAt(1).findViewById(R.id.DMRItemText)).getText().toString());
        renderers.getChildAt(1).performClick();

        TextView title = (TextView) control.findViewById(R.id.control_dmr_textview);
        View bar = control.findViewById(R.id.play_control_bar);
        assertTrue(DlnaHost.waitUntil(() -> tv.getState() == TransportState.PLAYING));
        assertEquals("http://127.0.0.1:19714/audio-item-5", tv.getUri());
        // The play button's label turns to Pause once playback is on, which is why the next click
        // on it pauses.
        assertTrue(DlnaHost.waitUntil(() -> "Pause".equals(playButton(control).getText().toString())));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(control.getString(R.string.title_dmr_control_dialog), title.getText().toString());
        SeekBar volume = (SeekBar) bar.findViewById(VOLUME);
        // The volume slider is expected to start at 30; it is then raised to 70 to prove the
        // change reaches the renderer.
        assertEquals(30, volume.getProgress());

        playButton(control).performClick();
        assertTrue(DlnaHost.waitUntil(() -> tv.getState() == TransportState.PAUSED_PLAYBACK));
        ((SeekBar) bar.findViewById(PROGRESS)).setProgress(50);
        assertTrue(DlnaHost.waitUntil(() -> tv.getPositionSeconds() == 5));
        volume.setProgress(70);
        assertTrue(DlnaHost.waitUntil(() -> tv.getVolume() == 70));
        Button mute = (Button) bar.findViewById(MUTE);
        mute.performClick();
        // The button's label is awaited first, and only then is the renderer's mute flag read,
        // without a wait.
        assertTrue(DlnaHost.waitUntil(() -> control.getString(R.string.control_mute_on).equals(mute.getText().toString())));
        assertTrue(tv.isMute());
        bar.findViewById(STOP).performClick();
        // Stop must do two things: change the state to STOPPED and reset the position to 0.
        assertTrue(DlnaHost.waitUntil(() -> tv.getState() == TransportState.STOPPED && tv.getPositionSeconds() == 0));
    }

    /**
     * The button is looked up again by its fixed id on each call, not kept in a field.
     */
    private static Button playButton(DMRListDialog control) {
        return (Button) control.findViewById(PLAY);
    }
}
