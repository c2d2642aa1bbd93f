/*
 * Renders one frame of the face to a PNG, using Robolectric's native graphics so that the bitmap
 * holds real pixels. Both services are found the way the watch would find them, by querying the
 * package manager with their manifest intents. The settings files go to the listener first. The
 * engine then starts on a surface backed by one bitmap, is made visible, and gets the time zone
 * and ambient state from system properties before the main looper runs. Every frame draws on that
 * same bitmap, so the file holds the last one.
 */
package bririmex.me.flashclock;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.watchface.CanvasWatchFaceService;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.WearableListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The start: does the watch's part for the face and writes the frame it draws as a PNG.
 * Run with mvn -B test -Dtest=WatchExample and the watch.* properties that the README lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchExample {

    @Test
    public void drawFace() throws Exception {
        int size = Integer.getInteger("watch.size", 320);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // watch.time is a local date-time read as UTC, which matches the default zone set just
        // before; watch.zone can shift it later.
        SystemClock.setCurrentTimeMillis(LocalDateTime.parse(System.getProperty("watch.time", "2026-03-05T15:37"))
                .toInstant(ZoneOffset.UTC).toEpochMilli());

        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        FlashWatchFaceService face = (FlashWatchFaceService) service(packageManager,
                new Intent(WallpaperService.SERVICE_INTERFACE)
                        .addCategory("com.google.android.wearable.watchface.category.WATCH_FACE"));
        WearableListenerService listener = (WearableListenerService) service(packageManager,
                new Intent("com.google.android.gms.wearable.DATA_CHANGED", Uri.parse("wear://phone/settings")));

        List<DataEvent> events = new ArrayList<>();
        // An unset or empty watch.settings splits into one empty name, which is skipped; with no
        // files the listener still gets one call with an empty buffer.
        for (String file : System.getProperty("watch.settings", "").split(",")) {
            if (!file.isEmpty()) {
                // Each file's bytes go over unchanged, one data item per file, in the order
                // listed.
                events.add(new DataEvent(new DataItem(Files.readAllBytes(Paths.get(file)))));
            }
        }
        listener.onDataChanged(new DataEventBuffer(events.toArray(new DataEvent[0])));

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Each lockCanvas wraps the same bitmap in a new Canvas, so each frame paints over the one
        // before.
        FlashWatchFaceService.Engine engine = Watch.start(face, Watch.surface(size, () -> new Canvas(bitmap)),
                Boolean.getBoolean("watch.round"));
        Bundle properties = new Bundle();
        properties.putBoolean(CanvasWatchFaceService.PROPERTY_LOW_BIT_AMBIENT, Boolean.getBoolean("watch.lowbit"));
        engine.onPropertiesChanged(properties);
        engine.onVisibilityChanged(true);

        String zone = System.getProperty("watch.zone");
        if (zone != null) {
            face.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", zone));
        }
        shadowOf(getMainLooper()).idle();
        // Ambient is entered only after the first idle, so the face has drawn interactively at
        // least once before the switch.
        if (Boolean.getBoolean("watch.ambient")) {
            engine.onAmbientModeChanged(true);
        }
        // One update period, so that the frame drawn last shows everything that came before it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(FlashWatchFaceService.Engine.INTERACTIVE_UPDATE_RATE_MS));

        try (OutputStream out = new FileOutputStream(System.getProperty("watch.out", "face.png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Service service(PackageManager packageManager, Intent intent) throws Exception {
        // Takes the first matching service that the manifest declares; get(0) throws
        // IndexOutOfBoundsException if none matches.
        String name = packageManager.queryIntentServices(intent, 0).get(0).serviceInfo.name;
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
    }
}
