/*
 * Checks Home's two parts against the stub portal, with external storage mounted for the image
 * cache. It waits until the hot list has 4 entries and its first poster shows a picture, then
 * compares one pixel with the colour the stub made for that picture's path. The carousel must have
 * 9 items and move forward by one after 5.1 virtual seconds. Tapping each laid-out page records
 * what it opened, and the set must include P2001's detail both as a screen and as an advert link.
 * Row 2's "more" must open its column with Home as the way back, and its second programme must
 * open P2005's detail.
 */
package com.torsazo.sanping.dalian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanColumnInfoList;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.widget.CustomViewPager;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.portal.PortalServer;

/** Home: the welcome carousel with its adverts, and the hot list with its posters. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the posters' colours
public class HomeTest {

    private static final String D = "com.torsazo.sanping.dalian.";
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void carouselAndHotListOpenDetailSubAndAdverts() throws Exception {
        // Without a mounted state the image cache has no storage and posters may not load.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // ImageLoader's cache (the host's part)
        Activity home = Launch.toHome(portal);
        ListView list = (ListView) home.findViewById(R.id.listView1);
        // The list fills asynchronously; 4 entries are expected from the stub's data.
        assertTrue(AppStart.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 15000));

        // The first hot poster shows the picture the portal made for its path (fetched, cached, decoded).
        assertTrue(AppStart.waitUntil(() -> AppStart.showsPictures(list.getChildAt(1)), 15000));
        // The poster's tag holds its URL; only the path is used to look up the colour the stub
        // drew.
        ImageView poster = (ImageView) list.getChildAt(1).findViewById(R.id.imageView1);
        int served = PortalServer.pictureColour(Uri.parse(poster.getTag().toString()).getPath());
        // The top-left pixel stands for the whole picture.
        int shown = ((BitmapDrawable) poster.getDrawable()).getBitmap().getPixel(0, 0);
        // Shifts 0, 8 and 16 compare blue, green and red, skipping alpha, each within 12. For
        // example, a served green of 0x66 (102) passes for shown values from 90 to 114.
        for (int shift = 0; shift < 24; shift += 8) { // JPEG and RGB_565 round each channel a little
            assertEquals(Integer.toHexString(served) + " shown " + Integer.toHexString(shown), served >> shift & 0xff, shown >> shift & 0xff, 12);
        }

        // 4 welcome pages and 3 boot adverts, with a padding page at each end; it advances by itself.
        CustomViewPager pager = (CustomViewPager) home.findViewById(R.id.viewpager);
        assertEquals(9, pager.getAdapter().getCount());
        int first = pager.getCurrentItem();
        // 5100 ms of virtual time must move the pager exactly one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(first + 1, pager.getCurrentItem());

        Set<String> opened = new HashSet<String>();
        // Only pages the pager has laid out are tapped, so the set holds what those pages open.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent next = Launch.next(home);
            // Advert intents are recorded by their URL. Detail intents are recorded by action plus
            // the programme id read from DataManager's cache.
            opened.add(next.getAction().equals(Intent.ACTION_VIEW) ? next.getDataString()
                    : next.getAction() + " " + ((BeanProgramInfo) DataManager.getInstance().getCacheData(BeanProgramInfo.class)).getProgramID());
        }
        // P2001 must open both as the app's detail screen and as the portal's detail page in an
        // advert.
        assertTrue(opened.toString(), opened.contains(D + "VODDETAIL P2001"));
        assertTrue(opened.toString(), opened.contains(portal.getBase() + "/vod/detail/P2001"));

        // A hot group's "more" opens its column; a programme opens its detail.
        View row = list.getAdapter().getView(2, null, list);
        // getView builds a fresh row for position 2, apart from the rows on screen.
        row.findViewById(R.id.ivMore).performClick();
        Intent sub = Launch.next(home);
        assertEquals(D + "VODSUB", sub.getAction());
        // The backUrl extra names Home as the screen to return to.
        assertEquals(D + "HOME", sub.getStringExtra("backUrl"));
        assertEquals("102", ((BeanColumnInfoList) DataManager.getInstance().getCacheData(BeanColumnInfoList.class)).getColumnId());

        GridView programs = (GridView) row.findViewById(R.id.gridView1);
        // Position 1 with no view is the row's second programme, which must be P2005.
        programs.performItemClick(null, 1, 1);
        assertEquals(D + "VODDETAIL", Launch.next(home).getAction());
        assertEquals("P2005", ((BeanProgramInfo) DataManager.getInstance().getCacheData(BeanProgramInfo.class)).getProgramID());
    }
}
