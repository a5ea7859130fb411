/*
 * Drives the app's launch as a plain Java program: main runs run() through JUnit, and run() starts
 * the launch intent, then moves the main looper's clock forward in 100 ms ticks. After each tick
 * it starts the next activity the app asked for and checks for a newly shown dialog. It also
 * drains the activities that reached the resumed state, handed over by a lifecycle callback
 * through a shared list. start builds each activity, and save lays out and renders a window's
 * decor view to a numbered PNG, laying it out first if needed.
 */
package ai.photo.enhancer.photoclear.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the host's part of launching the app, under Robolectric (not a test; surefire skips it).
 * Robolectric creates the manifest's application; this starts the LAUNCHER activity as Android would,
 * runs the main looper so timers and coroutines go on, starts each activity the app asks for, prints
 * each activity that comes to the front and each dialog, and saves a PNG of each under target/screens/.
 * mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Read from the start.seconds system property; the loop runs SECONDS * 10 ticks, so the
     * default 20 gives 200 ticks of 100 ms each.
     */
    private static final int SECONDS = Integer.getInteger("start.seconds", 20);
    private int shots;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        // Prints each failure's trace to stderr; the exit code is 0 only when the run passed, and
        // 1 otherwise.
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // Robolectric leaves a non-daemon looper thread behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        List<Activity> front = new ArrayList<>();
        // Only onActivityResumed does work: it queues the activity in front, which the tick loop
        // drains after the looper has run, so each screenshot is taken after that tick's pending
        // work.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) {
                System.out.println("front: " + a.getClass().getName());
                front.add(a);
            }
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Thrown when the package has no launch intent, which fails the run and makes main exit
        // with 1.
        if (launch == null) throw new AssertionError("no LAUNCHER activity in the manifest");
        start(launch);
        ShadowApplication shadowApp = Shadows.shadowOf(app);
        Dialog lastDialog = null;
        for (int tick = 0; tick < SECONDS * 10; tick++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // At most one started intent is taken per tick, so a second start in the same tick
            // waits for the next tick.
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null) start(next);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The identity check against lastDialog keeps a dialog that stays showing from being
            // saved again on every tick.
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                System.out.println("dialog: " + dialog.getClass().getName());
                save(dialog.getWindow().getDecorView(), "dialog");
            }
            while (!front.isEmpty()) {
                Activity a = front.remove(0);
                // Activities that are already finishing are dropped without a screenshot.
                if (!a.isFinishing()) save(a.getWindow().getDecorView(), a.getClass().getSimpleName());
            }
        }
    }

    private void start(Intent intent) throws Exception {
        // An implicit intent has no class to build, so it is only printed.
        if (intent.getComponent() == null) {
            System.out.println("intent without a component: " + intent);
            return;
        }
        String name = intent.getComponent().getClassName();
        System.out.println("start: " + name);
        // The class lookup sits outside the try, so an unknown or non-activity class ends the
        // whole run.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        try {
            // setup drives the activity to resumed; a RuntimeException it throws is printed and
            // the tick loop carries on.
            Robolectric.buildActivity(cls, intent).setup();
        } catch (RuntimeException e) {
            System.out.println("start failed: " + name + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    private void save(View decor, String name) throws Exception {
        Context ctx = decor.getContext();
        // A width of 0 means the view was never laid out. It is measured to the screen: with
        // w360dp-h640dp-xhdpi that is exactly 720 px wide and at most 1280 px high.
        if (decor.getWidth() == 0) {
            DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects a zero size, so each side is kept at 1 or more.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // shots is incremented before use, so files are numbered from 1 in save order, for example
        // 1-MainActivity.png.
        File out = new File("target/screens/" + (++shots) + "-" + name + ".png");
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screen: " + out.getPath());
    }
}
