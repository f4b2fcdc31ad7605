/*
 * Checks the CA card number query two ways: against the box stub, where a blocking call returns
 * the number the stub was given and the sent CURRENT_APP frame is read back as JSON; and directly
 * on the reply parser, with a reply of another type.
 */
package com.torsazo.ivideo.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torsazo.ivideo.stb.receiver.CurrentAppReceiver;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.stb.SetTopBox;

/** The CA card query that the location upload (GetCACardTask) makes: blocking, on the caller's thread. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StbCaCardTest {

    private final SetTopBox box = SetTopBox.start(0);

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void caCardQueryReturnsTheBoxCardNumber() throws Exception {
        LoopbackApplication.stbPort = box.getPort();
        AppStart.wifiOn();
        box.setCaCardNo("8000654321");

        // The call returns only after the reply, so the box's first CURRENT_APP frame is already
        // recorded when the next line reads it.
        assertEquals("8000654321", StbManager.getInstance().getStbCACardNo());
        JSONObject query = new JSONObject(new String(box.frames(SetTopBox.CURRENT_APP).get(0).params, StandardCharsets.US_ASCII));
        assertEquals(1, query.getInt("command"));
    }

    @Test
    public void aReplyOfAnotherTypeStillGivesTheCardNumber() throws Exception {
        String reply = "{\"command\":1,\"parameters\":{\"result\":1,\"type\":3,\"message\":\"\",\"caCardNo\":\"8000654321\"}}";

        // A reply of type 3 still yields caCardNo, while getDetail stays null for it.
        CurrentAppReceiver r = (CurrentAppReceiver) new CurrentAppReceiver().parseExtra(reply.getBytes(StandardCharsets.US_ASCII));

        assertEquals("8000654321", r.getCaCardNo());
        assertNull(r.getDetail());
    }
}
