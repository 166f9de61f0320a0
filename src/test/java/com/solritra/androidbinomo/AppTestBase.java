package com.solritra.androidbinomo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solritra.androidbinomo.modules.splash.LogoScreenActivity;
import com.solritra.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the server stand-in, points the app at it (the settings solritra.server and
 * eltenix.balancer) and runs the app as Android starts it: MainApplication, then the launcher
 * activity, following each activity that the current one starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;
    protected ActivityController<? extends Activity> screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer();
        server.start();
        System.setProperty("solritra.server", server.url());
        System.setProperty("eltenix.balancer", server.url() + "/eltenix/web");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /** Launches the app from its launcher activity. */
    protected Activity start() {
        screen = Robolectric.buildActivity(LogoScreenActivity.class).setup();
        return current();
    }

    /** The activity shown now, after the app's pending work and the activities it started. */
    protected Activity current() {
        idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(next);
            idle();
        }
        return screen.get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // An intent that clears the task ends the screen that started it, as Android does.
            if (!screen.get().isFinishing() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0) screen.pause().stop();
            else screen.pause().stop().destroy();
            screen = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the server and the app's threads work. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            current();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " on " + screen.get());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity of the given class is shown. */
    protected <T extends Activity> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(screen.get()));
        return type.cast(screen.get());
    }

    protected String text(int id) {
        View view = screen.get().findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
