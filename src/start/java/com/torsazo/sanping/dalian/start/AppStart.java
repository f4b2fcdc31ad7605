package com.torsazo.sanping.dalian.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.sanping.dalian.R;

import stubs.portal.PortalServer;
import stubs.stb.SetTopBox;

/**
 * Starts the app in Robolectric as Android does: the manifest's LAUNCHER activity, after the
 * Application, on a phone whose Wi-Fi is on, with the portal and the set-top box stand-ins on
 * loopback ports. Saves a screenshot to target/start.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app is made at launch, once the portal port is known
@Config(application = LoopbackApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PortalServer portal = PortalServer.start(0);
        System.out.println("Portal stand-in: " + portal.getBase());
        LoopbackApplication.portalPort = portal.getPort();
        SetTopBox box = SetTopBox.start(0);
        System.out.println("Set-top box stand-in: udp 127.0.0.1:" + box.getPort());
        LoopbackApplication.stbPort = box.getPort();
        wifiOn();
        // The phone's sdcard, where ImageLoader keeps the pictures it fetches (the host's part).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = launch();
        Intent next = waitForNextScreen(activity, 30000);
        Dialog city = ShadowDialog.getLatestDialog();
        if (next == null && city != null && city.isShowing()) {
            // The first start asks for the city: take the one offered first.
            System.out.println("Dialog: " + texts(city.getWindow().getDecorView()));
            city.findViewById(R.id.tvDlgSCOK).performClick();
            next = waitForNextScreen(activity, 30000);
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        Activity home = follow(next);
        // Home loads its hot list, and on a first run of this version opens the user guide.
        ListView hot = (ListView) home.findViewById(R.id.listView1);
        waitUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 1, 15000);
        // Then the pictures ImageLoader fetches: the carousel's first page and the first hot group's posters.
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        boolean drawn = waitUntil(() -> showsPicture(currentPage(pager)) && showsPictures(hot.getChildAt(1)), 15000);
        System.out.println("Pictures: " + (drawn ? "the first carousel page and the first hot posters drawn" : "not all drawn"));
        screenshot(home, new File("target/start.png"));
        System.out.println("Screen: " + home.getClass().getName() + " " + texts(home.getWindow().getDecorView()));
        Intent guide = shadowOf(home.getApplication()).getNextStartedActivity();
        System.out.println("Next: " + (guide == null ? "none" : guide.getAction()));
        System.out.println("Screenshot: target/start.png");
        box.await(SetTopBox.MATCH, 1, 7000);
        for (int i = 0; i < 100 && PreferencesService.getString(PreferencesService.STB_IP).isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("Set-top box: " + box.frames(SetTopBox.MATCH).size() + " MATCH frame(s), stb_ip \""
                + PreferencesService.getString(PreferencesService.STB_IP) + "\"");
        box.stop();
        portal.stop();
    }

    /** Turns the phone's Wi-Fi on (the host's part); this creates the Application when it is lazy. */
    public static void wifiOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Builds the activity that the manifest names for MAIN/LAUNCHER and brings it on screen. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // A first picture decode on this thread: under native graphics, a first one on ImageLoader's pool
        // thread can abort the JVM ("JniConstants: Class not found: java/nio/FloatBuffer").
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapFactory.decodeStream(new ByteArrayInputStream(png.toByteArray()));
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, main).setup().visible().get();
    }

    /** Opens the screen that answers intent, as Android would, and brings it on screen. */
    public static Activity follow(Intent intent) throws Exception {
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> cls = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Runs the main looper until the activity starts another screen or finishes; returns that intent. */
    public static Intent waitForNextScreen(Activity activity, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next != null || activity.isFinishing()) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper until done says yes; false if the time ran out. */
    public static boolean waitUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the main looper until a dialog shows; returns it, or null. */
    public static Dialog waitForDialog(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Whether v is an ImageView that shows the picture ImageLoader fetched for the URL in its tag. */
    public static boolean showsPicture(View v) {
        return v instanceof ImageView && v.getTag() != null && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() == ImageLoader.mImageCache.get(v.getTag().toString());
    }

    /** Whether a hot list row shows a picture on each poster of its group. */
    public static boolean showsPictures(View row) {
        GridView grid = row == null ? null : (GridView) row.findViewById(R.id.gridView1);
        if (grid == null || grid.getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!showsPicture(grid.getChildAt(i).findViewById(R.id.imageView1))) {
                return false;
            }
        }
        return true;
    }

    /** The page the pager shows (laid out at its scroll position), or null. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Draws the activity's window into a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the visible text views under root, in layout order. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            sb.append('[').append(((TextView) root).getText()).append(']');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
