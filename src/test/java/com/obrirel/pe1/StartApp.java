/*
 * Starts a local backend, points the app's base URL at it, launches whatever activity the manifest
 * declares as launcher and renders it to an image. The server is stopped in a finally block, so a
 * failure while launching or drawing still shuts it down.
 */
package com.obrirel.pe1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obrirel.pe1.network.PaymentApplicationApiCalls;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): runs the backend replacement on 127.0.0.1, opens the manifest's launcher
 * activity under Robolectric and writes a PNG of what it shows to target/start/launcher.png.
 * Not part of the test suite; run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        // The property is set before the launcher activity is built, so the app's calls use the
        // local server's URL.
        System.setProperty(PaymentApplicationApiCalls.BASE_URL_PROPERTY, server.baseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obrirel.pe1");
            // Loads the launcher class by name; asSubclass throws if it is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs tasks posted to the main looper during setup, so the drawn screen includes
            // their effects.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // Measuring and laying out at exactly 1080x1920 give the decor view the bitmap's size;
            // without this it has no size to draw at.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // An absolute path gives a non-null getParentFile for mkdirs and a complete printed
            // location.
            File png = new File("target/start/launcher.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("PE1 started: " + launcher.getSimpleName() + " shown, screen written to " + png);
        } finally {
            server.stop();
        }
    }
}
