/*
 * Starts the app the way its launcher would, under Robolectric, and records the screen it ends on.
 * launch starts the server, grants three permissions and builds the launcher activity through
 * start. For up to 30 simulated seconds it then idles the main looper and builds each activity the
 * current one started, until MainActivity is current. After that it gives the network answers two
 * seconds of real time and, outside the listed areas, waits for the fourth home tab. The test
 * draws that screen into a 720×1280 bitmap, saves it as a PNG and writes the activity's class name
 * followed by every shown non-empty text that texts collects.
 */
package com.evralix.sharearn;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.sharearn.home.MainActivity;
import com.evralix.sharearn.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Wait;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the app as a phone runs it, under Robolectric. The stand-in server starts
 * first; the manifest's Application and launcher activity come up, timers run and started screens
 * follow until home.MainActivity shows. Writes target/start/screen.png and screen.txt.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** Starts the app from its launcher and returns the screen it settles on. */
    public static Activity launch() throws Exception {
        // Started before the launcher activity is built, so the calls made while the app starts
        // have a server to reach.
        StubServer server = StubServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity exists, so permission checks made during start-up already
        // see these as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(intent);
        // At most 30 rounds of one simulated second each. If MainActivity never appears, the last
        // activity started is returned and the tab wait below is skipped.
        for (int i = 0; i < 30 && !(current instanceof MainActivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // getNextStartedActivity hands back each started intent once, so every screen is built
            // only once. A round in which nothing was started just moves the clock on.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = start(next);
            }
        }
        // Let the answers of the calls made at the start arrive.
        for (int i = 0; i < 20; i++) {
            // These are real sleeps, not looper time: the answers arrive on other threads, and
            // each idle then runs what they posted to the main looper. 20 rounds of 100 ms give
            // them two seconds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Outside the listed areas the area answer adds the scratch tab and switches to it.
        String area = server.state().settings.get("area.127.0.0.1");
        // Only the text after the last comma of the area setting is checked; for example, a value
        // "x,y" checks "y". When there is no setting, the empty string is passed instead.
        if (current instanceof MainActivity && !CommonUtil.isInDangerArea(area == null ? "" : area.substring(area.lastIndexOf(',') + 1))) {
            TabLayout tabs = current.findViewById(R.id.home_tab);
            Wait.until(() -> tabs.getTabCount() == 4);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The intent's component names the activity class; an intent with no component throws
        // here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the activity returned is
        // already on screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Collects the text of every shown TextView with non-empty text, depth-first in child order. A
     * view that is not shown is skipped together with all its children.
     */
    static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        View root = screen.getWindow().getDecorView();
        // 720×1280 pixels is the configured 360×640 dp at the xhdpi scale of 2.
        int w = 720, h = 1280;
        // The decor view is measured and laid out by hand at exactly that size, so the drawing has
        // a size whether or not a layout pass already ran.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        // The first line is the activity's class name, then comes one line per collected text,
        // written in UTF-8.
        try (PrintWriter txt = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            txt.println(screen.getClass().getName());
            for (String t : texts) {
                txt.println(t);
            }
        }
        System.out.println("Screen: " + screen.getClass().getName() + " " + texts);
    }
}
