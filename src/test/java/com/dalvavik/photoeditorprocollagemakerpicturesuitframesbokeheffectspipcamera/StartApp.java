/*
 * Runs the app under Robolectric against a local HTTP server and records what the first two
 * screens draw. The settings address in Confingurationfile is set before any activity starts. It
 * then launches the activity, advances the main looper clock and polls the shared preferences
 * until the ad settings land. Last, it builds the activity the splash started and saves both
 * screens.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor.Confingurationfile;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start, not a test: serves stubs/ad_data.json on a free localhost port, launches the
 * launcher activity that the manifest names as Android does, lets the splash run out to the main
 * screen, and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = serve(Files.readAllBytes(Paths.get("stubs/ad_data.json")));
        // This must be set before launch, since the splash reads the address when it starts.
        Confingurationfile.Adjson_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_data.json";

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // idleFor moves the paused looper clock on by 900 ms and runs the tasks due by then, so
        // the splash has drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        save(activity, "1_splash");
        // Real sleeps give work that runs off the main looper time to finish, and idle runs
        // whatever it posted back; up to 50 rounds of 100 ms, about 5 seconds, after which the run
        // goes on anyway.
        for (int i = 0; i < 50 && !app.getSharedPreferences("MyPref", 0).contains("Admob_Int_01"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // When the splash has started nothing, the intent is null and launch throws
        // NullPointerException.
        Activity main = launch(shadowOf(activity).getNextStartedActivity());
        save(main, "2_main");
        server.stop(0);
    }

    /** Serves body on a free localhost port at /ad_data.json. */
    public static HttpServer serve(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad_data.json", exchange -> {
            // The exact body length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static Activity launch(Intent intent) throws Exception {
        // The class comes from the intent's component, so the manifest's launcher entry decides
        // what starts.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate, resume and visible, so it is
        // laid out and can be drawn.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException when the decor view has not been laid out
        // and its size is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is made relative to the working directory, and mkdirs does nothing if it
        // already exists.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
