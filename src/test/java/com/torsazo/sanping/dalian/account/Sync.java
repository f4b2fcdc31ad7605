package com.torsazo.sanping.dalian.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanVodFavorite;
import com.torsazo.ivideo.datacore.database.SQLiteManager;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DTableVodFavorite;
import com.torsazo.sanping.dalian.Launch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.start.AppStart;
import com.torsazo.sanping.dalian.start.LoopbackApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubs.portal.PortalServer;

/** Steps shared by the cloud sync tests. */
final class Sync {

    private Sync() {
    }

    /**
     * alice has an account with one history row sent from another device (P1002); the app starts
     * anonymous with cloud.sync as given and keeps a favourite (P1001) as the VOD detail page does.
     */
    /** A start with auto login saved for alice / secret1 (registered on the portal first); returns Home. */
    static Activity autoLoginToHome(PortalServer portal) throws Exception {
        LoopbackApplication.portalPort = portal.getPort();
        RuntimeEnvironment.getApplication();
        PreferencesService.putBoolean("AutoLogin", true);
        PreferencesService.putString("UserName", "alice");
        PreferencesService.putString("UserPassword", "secret1");
        return Launch.toHome(portal);
    }

    static Activity favouriteBeforeLogin(PortalServer portal, boolean cloudSync) throws Exception {
        portal.call(new JSONObject("{method:register,parameters:{user:alice,password:secret1}}"));
        String token = portal.call(new JSONObject("{method:login,parameters:{user:alice,password:secret1}}")).getString("token");
        portal.call(new JSONObject("{method:updateHistory,user:alice,parameters:{updates:[{programId:P1002,episodeId:'1',"
                + "lastPosition:'60000',localModifyTime:'1000'}]}}").put("token", token));
        LoopbackApplication.portalPort = portal.getPort();
        RuntimeEnvironment.getApplication();
        PreferencesService.putBoolean("cloud.sync", cloudSync);
        Activity home = Launch.toHome(portal);

        BeanVodFavorite favourite = new BeanVodFavorite();
        favourite.setProgramID("P1001");
        favourite.setProgramName("海上追踪");
        favourite.setImageUrl(new DPrivateUrl(DTableVodFavorite.getInstance(),
                new JSONArray().put(new JSONObject().put("1", portal.getBase() + "/images/vod/p1001.jpg")), 1));
        favourite.setLocalModifyTime(String.valueOf(System.currentTimeMillis()));
        favourite.setStatus("0");
        favourite.setServerModifyTime("0");
        DTableVodFavorite.getInstance().insert(favourite);
        return home;
    }

    /** Logs in from the sliding menu's login entry. */
    static void logIn(Activity home, String user, String password) throws Exception {
        home.findViewById(R.id.tvSpaceLogin).performClick();
        Activity login = AppStart.follow(Launch.next(home));
        ((EditText) login.findViewById(R.id.edtName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPsw)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        assertTrue(AppStart.waitUntil(login::isFinishing, 15000));
    }

    /** The rows of a cloud table that the portal keeps for the app's signed-in user. */
    static JSONArray portalRows(PortalServer portal, String method, String key) {
        try {
            JSONObject q = new JSONObject().put("method", method).put("user", "alice")
                    .put("token", DataManager.getInstance().getUniversalVars().getToken())
                    .put("parameters", new JSONObject("{lastQueryTime:'0'}"));
            return portal.call(q).getJSONArray(key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A column of P1001's row in the app's favourites table. */
    static String localFavourite(String column) {
        try {
            return SQLiteManager.getInstance().query(DTableVodFavorite.TABLE_NAME, new String[] {column},
                    "programId = ?", new String[] {"P1001"}, null, null, null).getJSONObject(0).getString(column);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
