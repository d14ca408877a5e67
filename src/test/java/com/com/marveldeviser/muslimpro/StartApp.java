/*
 * Runs the app without a device as a JUnit test. show prints every visible, non-empty TextView in
 * view-tree order, then renders the window's decor view to a PNG.
 */
package com.com.marveldeviser.muslimpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.com.marveldeviser.muslimpro.api.APIClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.ApiServer;

/**
 * The start command of the README (not one of the tests): opens the launcher activity against the
 * API stand-in serving stubs/data, goes on to the main screen when the splash opens it, prints what
 * each screen shows and saves it as target/splash.png and target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = ApiServer.start(new File("stubs/data"));
        // Set before the splash is built, so its request goes to this server's port.
        APIClient.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash);
        SplashActivityTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Stopped once the splash has started main. The main screen reads only the database.
        server.stop(0);
        // Built from the splash's own intent, as the system would start it.
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Idles so the adapter's rows are laid out before printing.
        shadowOf(Looper.getMainLooper()).idle();
        show("main", main);
    }

    static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + name + " screen:");
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Relies on the decor view having been laid out, because createBitmap throws on a zero
        // width or height.
        Bitmap image = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(image));
        // The target folder must already exist, since FileOutputStream doesn't create folders.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void print(View view) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        // The instanceof check in the loop condition ends the loop at once for views that aren't
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
