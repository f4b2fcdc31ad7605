/*
 * Drives the DLNA screens as a user would. The phone gets one picture in its media store, the home
 * activity is switched on and must list exactly one server, and clicking through that server's
 * root folder to the picture must end at the renderer list with the picture's URI stored in
 * DetailItem. Each screen after the home is built from the intent the one before it started, so
 * the steps must run in this order.
 */
package com.torsazo.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.view.ContentDirectoryDialog;
import com.torsazo.dlna.view.DMRListDialog;
import com.torsazo.dlna.view.DlnaMainDialog;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The DLNA home: switched on it lists the phone's own server; picking it browses; folders open in place. */
@RunWith(RobolectricTestRunner.class)
public class DlnaHomeTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void switchingOnListsTheOwnServerWhoseFoldersOpenInPlaceAndWhoseItemOpensTheRendererList() throws Exception {
        DlnaHost.setUp();
        // Id 4 is the number the last assertion expects to find in the item URI, as image-item-4.
        DlnaHost.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 4, "Beach", dir.newFile("beach.png"), "image/png", 0);

        DlnaMainDialog home = Robolectric.buildActivity(DlnaMainDialog.class).setup().get();
        ((ToggleButton) home.findViewById(R.id.toggleDlnaSwitch)).performClick();
        ListView servers = (ListView) home.findViewById(R.id.listViewDevice);
        // The only server expected is the phone's own, and its row is titled with the device
        // model.
        assertTrue(DlnaHost.waitUntil(() -> servers.getChildCount() == 1));
        assertEquals(Build.MODEL, ((TextView) servers.getChildAt(0).findViewById(R.id.DMRItemText)).getText().toString());

        servers.getChildAt(0).performClick();
        // A one-element array lets the lambda keep the intent it polls for. Robolectric hands each
        // started intent out only once, and both the assertion below and the browser activity need
        // it.
        Intent[] started = new Intent[1];
        assertTrue(DlnaHost.waitUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null));
        assertEquals(ContentDirectoryDialog.class.getName(), started[0].getComponent().getClassName());

        ContentDirectoryDialog browser = Robolectric.buildActivity(ContentDirectoryDialog.class, started[0]).setup().get();
        ListView list = (ListView) browser.findViewById(R.id.ContentListView);
        assertTrue(DlnaHost.waitUntil(() -> list.getChildCount() == 3));
        // The root is expected to hold three folders, and the third, Pictures, is where the image
        // added above lands.
        assertEquals("Pictures", ((TextView) list.getChildAt(2).findViewById(R.id.DMRItemText)).getText().toString());

        list.getChildAt(2).performClick();
        // The answer comes on the control point's thread; until the main thread runs, the list and its adapter agree.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            assertEquals(list.getCount(), list.getAdapter().getCount());
        }
        assertTrue(DlnaHost.waitUntil(() -> list.getChildCount() == 1
                && "Beach".equals(((TextView) list.getChildAt(0).findViewById(R.id.DMRItemText)).getText().toString())));

        // The renderer list must be started at once by the click, with no wait, and the stored URI
        // joins the server's port 19714 to the item id.
        list.getChildAt(0).performClick();
        Intent renderers = shadowOf(browser).getNextStartedActivity();
        assertEquals(DMRListDialog.class.getName(), renderers.getComponent().getClassName());
        assertEquals("http://127.0.0.1:19714/image-item-4", DetailItem.GetDetailItem().GetItemURI());
    }
}
