/*
 * Enters a push offset of 5 and a pull offset of -10 on ConfigActivity, then takes it through
 * pause, stop and destroy so it saves. A rebuilt screen must show the saved pull value. VodDTO
 * then applies the offsets: a pushed time of 120 carries offset_time 125 (120 + 5), and a pulled
 * offset_time of 300 parses to 290 (300 - 10).
 */
package com.torsazo.sanping.dalian.settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.torsazo.ivideo.stb.dto.VodDTO;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.activity.ConfigActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The set-top-box offsets: saved when their screen is left, shown again, added to pushed and pulled VOD times. */
@RunWith(RobolectricTestRunner.class)
public class StbOffsetTest {

    @Test
    public void offsetsAreSavedAndAddedToPushedAndPulledTimes() throws Exception {
        ActivityController<ConfigActivity> screen = Robolectric.buildActivity(ConfigActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.etPush)).setText("5");
        ((EditText) screen.get().findViewById(R.id.etPull)).setText("-10");
        // Leaving the screen is what saves the fields, so a fresh instance is needed to see them
        // reloaded.
        screen.pause().stop().destroy();
        ConfigActivity again = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertEquals("-10", ((EditText) again.findViewById(R.id.etPull)).getText().toString());

        // getAdditionalData returns the pushed JSON as bytes, with the time under
        // parameters.offset_time.
        JSONObject pushed = new JSONObject(new String(new VodDTO(120, "a1", "p1").getAdditionalData()));
        assertEquals(125, pushed.getJSONObject("parameters").getInt("offset_time"));
        // The parsed time adds the pull offset: 300 + (-10) = 290.
        VodDTO pulled = new VodDTO().parseReceiverData(new JSONObject("{\"offset_time\":300,\"assetID\":\"a1\",\"providerID\":\"p1\"}"));
        assertEquals(290, pulled.getOffset_time());
    }
}
