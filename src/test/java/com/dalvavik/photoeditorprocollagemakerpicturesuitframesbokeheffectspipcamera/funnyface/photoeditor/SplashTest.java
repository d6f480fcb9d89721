/*
 * Tests the splash screen's fetch of ad settings. StartApp.serve serves a body at the URL held in
 * Confingurationfile.Adjson_url, the splash runs until it opens the main screen and finishes, and
 * then the values saved in MyPref are checked.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.StartApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SplashTest extends AppTest {

    /** Serves body as the ad settings, runs the splash out, and returns the saved settings. */
    private SharedPreferences runSplash(String body) throws Exception {
        HttpServer server = StartApp.serve(body.getBytes(StandardCharsets.UTF_8));
        Confingurationfile.Adjson_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_data.json";
        // An empty body stops the server before the splash starts, so the fetch meets a closed
        // port: the server-down case.
        if (body.isEmpty()) {
            server.stop(0);
        }
        // the fetch runs at once on this thread; its result still comes back through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Splash_mainScreen splash = open(Splash_mainScreen.class, intent(Splash_mainScreen.class));
        // 4000 ms is long enough for the splash to start the main screen.
        idleFor(4000);
        server.stop(0);
        next(splash, FuunyMainActivity.class);
        assertTrue(splash.isFinishing());
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    @Test
    public void savesTheAdSettingsAndOpensTheMainScreen() throws Exception {
        // The path is read relative to the test's working folder. The saved values are strings
        // with comma-separated fields.
        SharedPreferences prefs = runSplash(new String(Files.readAllBytes(Paths.get("stubs/ad_data.json")), StandardCharsets.UTF_8));
        assertEquals("ca-app-pub-0000000000000000/0000000003,0,60000", prefs.getString("Admob_Int_03", null));
        assertEquals("ca-app-pub-0000000000000000/0000000016,0", prefs.getString("Admob_Ban_06", null));
        assertEquals("0", prefs.getString("Admob_OpenClose", null));
        assertEquals("30000", prefs.getString("update_time_duration", null));
        assertEquals("0", prefs.getString("Review_Check", null));
    }

    @Test
    public void aServerThatIsDownOrAnswersWithoutAdDataSavesNothing() throws Exception {
        // Preferences are not cleared between the two runs, so the second check also proves that
        // the second run added nothing.
        assertTrue(runSplash("").getAll().isEmpty());
        assertTrue(runSplash("{\"other\":[]}").getAll().isEmpty());
    }
}
