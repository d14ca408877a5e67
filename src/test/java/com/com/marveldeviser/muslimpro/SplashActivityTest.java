/*
 * Robolectric tests of the splash screen's sync against a local HTTP server that ApiServer starts
 * over a data folder. Each test points APIClient.BASE_URL at the chosen port and empties the
 * database before building the activity, then waits on the real network reply. Three outcomes are
 * checked: a good answer stores data and opens the main screen, a port with no listener gives a
 * connection error, and a non-JSON body gives a data error.
 */
package com.com.marveldeviser.muslimpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.com.marveldeviser.muslimpro.api.APIClient;
import com.com.marveldeviser.muslimpro.database.AppDatabase;
import com.com.marveldeviser.muslimpro.database.DBAccessor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    HttpServer server;

    @After
    public void stopServer() {
        // Stops without delay. server stays null when the test used a closed port.
        if (server != null) server.stop(0);
    }

    /** Starts the splash against the API stand-in serving dataFolder, or against a closed port. */
    SplashActivity startSplash(File dataFolder) throws Exception {
        int port;
        if (dataFolder != null) {
            server = ApiServer.start(dataFolder);
            port = server.getAddress().getPort();
        } else {
            // Binding port 0 takes a free port, and closing it leaves nothing listening there, so
            // the request fails to connect.
            try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
        }
        // BASE_URL is static and joined to the path on every request, so it must be set before the
        // splash starts its call.
        APIClient.BASE_URL = "http://localhost:" + port + "/";
        AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Runs the main looper, with the clock moving on, until done or twenty seconds have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each advancing the looper clock 100 ms and sleeping 50 ms of real
        // time. 400 × 50 ms gives the twenty seconds, leaving the HTTP client's own thread time to
        // answer.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void goodAnswerStoresDataAndOpensMain() throws Exception {
        SplashActivity splash = startSplash(new File("stubs/data"));
        ShadowActivity shadow = shadowOf(splash);
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        waitFor(() -> shadow.peekNextStartedActivity() != null);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MyApplication app = (MyApplication) splash.getApplication();
        // The sample answer turns ads on and lists three categories.
        assertTrue(app.getAdStatus());
        assertEquals(3, new DBAccessor(AppDatabase.getDatabase(app)).getCategories().size());
    }

    @Test
    public void noServerShowsConnexionError() throws Exception {
        SplashActivity splash = startSplash(null);
        TextView error = splash.findViewById(R.id.splash_error);
        waitFor(() -> error.getText().length() > 0);
        assertTrue(error.getText().toString().startsWith("Connexion Error : "));
    }

    @Test
    public void unreadableAnswerShowsDataError() throws Exception {
        File data = Files.createTempDirectory("api").toFile();
        // The body is HTML under quotes.json, so the request succeeds but parsing fails.
        Files.writeString(new File(data, "quotes.json").toPath(), "<html>not json</html>");
        SplashActivity splash = startSplash(data);
        TextView error = splash.findViewById(R.id.splash_error);
        waitFor(() -> error.getText().length() > 0);
        assertTrue(error.getText().toString().startsWith("Data Error : "));
    }
}
