/*
 * Launches the app against a local PortalServer and waits for the city dialog. It picks the second
 * city and confirms it, then waits for the Home intent. It then checks three things: the chosen
 * city's code and name are in the preferences, each start step left its data cached in
 * DataManager, and the portal saw exactly twelve methods in one fixed order. A fresh server is
 * made with each test instance and stopped after the test, so request logs never carry over
 * between tests.
 */
package com.torsazo.sanping.dalian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DConfig;
import com.torsazo.ivideo.datacore.datastructure.DGetAdvertisementsInfos;
import com.torsazo.ivideo.datacore.datastructure.DLiveCategoryList;
import com.torsazo.ivideo.datacore.datastructure.DLocation;
import com.torsazo.ivideo.datacore.datastructure.DResolution;
import com.torsazo.ivideo.datacore.datastructure.DServerTime;
import com.torsazo.ivideo.datacore.datastructure.DUpdateInfo;
import com.torsazo.ivideo.datacore.datastructure.DWelcomeList;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;
import com.torsazo.sanping.dalian.widget.SelectCity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.portal.PortalServer;

/** A first start against the portal stand-in: the city dialog, then the whole chain to Home. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = LoopbackApplication.class)
public class StartChainTest {

    /**
     * Made when JUnit builds the test instance, which happens before the test method runs. Its
     * port is therefore known before the app is launched.
     */
    private final PortalServer portal = PortalServer.start(0);

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void unknownCityOpensSelectCityThenTheChainCachesItsDataAndOpensHome() throws Exception {
        // Must be set before launch: with the lazily made application, this is the port the app's
        // portal requests go to.
        LoopbackApplication.portalPort = portal.getPort();
        Activity activity = AppStart.launch();

        Dialog city = AppStart.waitForDialog(10000);
        assertTrue(city instanceof SelectCity);
        GridView grid = (GridView) city.findViewById(R.id.gridView1);
        // Read before the click. Index 1 of this object is compared with the preferences below,
        // and that is the same position the grid click selects.
        DLocation locations = DataManager.getInstance().getData(DLocation.class);
        // Position 1 and id 1 select the second city. getChildAt(1) needs the grid laid out with
        // at least two children, or the clicked view is null.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        city.findViewById(R.id.tvDlgSCOK).performClick();

        // Blocks for up to 30 seconds while the chain runs through its requests; the intent it
        // returns is the screen the chain ends on.
        Intent next = AppStart.waitForNextScreen(activity, 30000);
        assertEquals("com.torsazo.sanping.dalian.HOME", next.getAction());
        // Both the key and the name must come from index 1. A mismatch here means the dialog
        // stored a different city than the one clicked.
        assertEquals(locations.getLocationKey().get(1), PreferencesService.getString("current.location.code"));
        assertEquals(locations.getLocations().get(1), PreferencesService.getString("current.location.name"));

        DataManager data = DataManager.getInstance();
        // Each check below shows that one step of the chain stored its answer, so a step that was
        // skipped or failed to parse shows up here.
        assertNotNull(data.getData(DUpdateInfo.class).getBean());
        assertFalse(data.getData(DWelcomeList.class).getBean().isEmpty());
        assertFalse(data.getData(DResolution.class).getAllResolutions().isEmpty());
        assertFalse(data.getData(DChannelInfoList.class).getBean().isEmpty());
        assertFalse(data.getData(DLiveCategoryList.class).getBean().isEmpty());
        assertEquals("true", data.getData(DConfig.class).getCheckSwitch());
        assertEquals(AppConfig.VOD_DETAIL_GROUP_COLUMNIDS, data.getData(DConfig.class).getAndroidConfig());
        // Only the length is checked: the server time string must be exactly 14 characters long.
        assertEquals(14, data.getData(DServerTime.class).getServerTime().length());
        assertFalse(data.getData(DGetAdvertisementsInfos.class).getAdvBean_1().isEmpty());
        assertEquals(Boolean.TRUE, data.getCacheData("updateFlag"));
        // Compared as one comma-joined string, so order and count both matter. A repeated, missing
        // or extra request fails the test.
        assertEquals(String.join(",", "getPortalServerIP", "getLocation", "getUpdateInfo", "getWelcomeList", "getResolution",
                "getChannelInfoListCoke", "getLiveCategoryList", "getConfig", "getServerTime", "getLiveVoiceKeyWords",
                "getVodVoiceKeyWords", "getAdvertisement"), portal.requestedMethods());
        // No later dialog was shown during the chain, and the city dialog was dismissed after OK.
        assertTrue(ShadowDialog.getLatestDialog() == city && !city.isShowing());
    }
}
