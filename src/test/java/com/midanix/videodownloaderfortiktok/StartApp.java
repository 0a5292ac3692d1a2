/*
 * Follows the app's launch path from the launcher activity, building each activity through resume,
 * then following whatever activity it starts next until none is started. Each screen still showing
 * after onCreate is drawn into a PNG, and its visible texts are written beside it, both numbered
 * in the order reached under target/start. An AppIntro screen is passed by clicking its "SKIP"
 * text. The class-level setup starts the info API and points Remote Config at a file before any
 * activity runs; the teardown undoes both.
 */
package com.midanix.videodownloaderfortiktok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.InfoApiServer;

import com.github.appintro.AppIntro;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, against the stand-in info API and Remote Config, and saves
 * each screen reached under target/start: a PNG and the texts it shows. Run it with
 * {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Relative path, so files land under the working directory the test runs in.
     */
    private static final File OUT = new File("target/start");
    /**
     * JUnit makes a new instance for the test, so numbering starts at 01 each run.
     */
    private int screen;

    /** Before the app starts: the info API runs and Remote Config's fetch finds its values. */
    @BeforeClass
    public static void serve() throws Exception {
        OUT.mkdirs();
        String api = InfoApiServer.start();
        File config = new File(OUT, "remote-config.json");
        // The "settings" value is itself JSON text, stored as a string inside the outer object.
        JSONObject values = new JSONObject().put("settings", "{\"showAcceptTermPage\": false}");
        Files.write(config.toPath(), values.toString().getBytes(StandardCharsets.UTF_8));
        InfoApiServer.writeRemoteConfig(config);
        // Remote Config reads its values from the file this property names.
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getAbsolutePath());
        System.out.println("Info API at " + api + ", Remote Config from " + config);
    }

    @AfterClass
    public static void stop() {
        // Cleared so later test classes in the same JVM don't read this file.
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        InfoApiServer.stop();
    }

    @Test
    public void start() throws Exception {
        // Limiting the launcher intent to the app's own package makes resolveActivity find this
        // app's entry screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Setting the component makes the intent explicit, so its class name can be loaded below.
        Intent next = launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).getComponentInfo().getComponentName());
        while (next != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .create().start().postCreate(null).resume();
            Activity activity = controller.get();
            // A screen that finishes in onCreate (MainActivity on first run) is never shown.
            boolean shown = !activity.isFinishing();
            // visible() attaches the window so the decor view gets a size; with a width of 0,
            // save's createBitmap would throw.
            controller.visible();
            if (shown) {
                save(activity);
            }
            // Idling runs posted work, which is where an activity may start the next one.
            shadowOf(Looper.getMainLooper()).idle();
            if (activity instanceof AppIntro) {
                // First run: the user skips the intro.
                click(activity.getWindow().getDecorView(), "SKIP");
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Returns the next started intent, or null once nothing new was started, which ends
            // the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example "01-MainActivity", for both the PNG and the text file.
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        try (OutputStream png = new FileOutputStream(new File(OUT, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(new File(OUT, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("Screen " + name + ":\n" + texts);
    }

    /**
     * Walks the tree depth first, parent before children, and skips any subtree that is hidden or
     * has no part inside the screen.
     */
    private static void collectTexts(View view, StringBuilder out) {
        // Shown and on the screen (a pager's other pages are not).
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Clicks the first shown TextView, in depth-first order, whose text equals the given text. If
     * performClick returns false, for example because the view has no click listener, the search
     * goes on with the next views.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
