package com.torsazo.dlna;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * What the phone gives the DLNA code in a test or a start, done as Android does it: the media
 * store's rows, a Wi-Fi address (loopback), and the UPnP service that the manifest names for its
 * action, bound when the app binds that action.
 */
public final class DlnaHost {

    /** The host's MediaStore: rows per table (e.g. external/audio/media), answered with the asked columns. */
    public static class MediaStoreProvider extends ContentProvider {
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            tables.computeIfAbsent(uri.getPath(), k -> new ArrayList<>()).add(values);
            return Uri.withAppendedPath(uri, values.getAsString("_id"));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : tables.getOrDefault(uri.getPath(), new ArrayList<>())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private DlnaHost() {
    }

    /** The media store, Wi-Fi on 127.0.0.1, and the UPnP service bound by its manifest action. */
    public static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        Intent bind = new Intent("com.torsazo.dlna.server.UpnpService").setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveService(bind, 0);
        Class<? extends Service> cls = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
        Service service = Robolectric.setupService(cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, cls), service.onBind(bind));
    }

    /** Adds a media store row as the media scanner would for this file. */
    public static void addMedia(Uri table, long id, String title, File file, String mimeType, long durationMs) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("title", title);
        row.put("_data", file.getAbsolutePath());
        row.put("mime_type", mimeType);
        row.put("_size", file.length());
        row.put("artist", "artist " + id);
        row.put("album", "album " + id);
        row.put("duration", durationMs);
        row.put("resolution", "640x360");
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
    }

    /** A PCM WAV file of silence: 8 kHz, 8 bits, mono, this many seconds. */
    public static File wav(File file, int seconds) throws IOException {
        int rate = 8000;
        int size = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(size);
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 30 s. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
