package com.solritra.androidbinomo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solritra.androidbinomo.modules.splash.LogoScreenActivity;
import com.solritra.stubserver.StubServer;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts the server stand-in, points the app at it (the settings solritra.server and
 * eltenix.balancer) and runs the app as Android starts it: MainApplication, then the launcher
 * activity, following each activity that the current one starts. Each test's app starts as in a
 * new process (FreshStartApplication).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshStartApplication.class)
public abstract class AppTestBase {

    protected static StubServer server;
    protected ActivityController<? extends Activity> screen;
    /** The screens under the current one, the nearest first. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();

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

    private static int closedPort;

    /** Points the app at a free local port where nothing answers yet (call from a @BeforeClass). */
    protected static void pointAtClosedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("solritra.server", "http://127.0.0.1:" + closedPort);
    }

    /** The server stand-in comes up at the port pointAtClosedPort gave the app. */
    protected static void serverComesUp() throws Exception {
        server.shutdown();
        server = new StubServer();
        server.start(closedPort);
    }

    /**
     * Runs what the test's last taps posted: ButterKnife takes clicks again (in every later test)
     * only then. The app's sockets close, so this app's threads stop feeding later tests' looper.
     */
    @After
    public void settle() {
        idle();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        if (app.connectionManager != null) app.connectionManager.disconnect();
        idle();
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
        while (true) {
            if ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) open(next);
            else if (screen.get().isFinishing() && !below.isEmpty()) back();
            else break;
            idle();
        }
        return screen.get();
    }

    /** Closes the finished screen and hands its result, if it set one, to the screen below. */
    private void back() {
        Activity done = screen.get();
        screen.pause().stop().destroy();
        screen = below.pop();
        screen.restart();
        if (shadowOf(done).getResultIntent() != null) {
            shadowOf(screen.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        screen.resume();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            leaving(screen.get());
            // A new task clears the old one: its activity goes as it would on a device.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) screen.get().finish();
            if (!screen.get().isFinishing()) below.push(screen.pause().stop());
            else screen.pause().stop().destroy();
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!below.isEmpty()) below.pop().destroy();
            }
            screen = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Called with each activity that the app leaves for another. */
    protected void leaving(Activity activity) {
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
            // The app's clock goes on as the real one does, so its delayed work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until the activity of the given class is shown. */
    protected <T extends Activity> T waitForScreen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(screen.get()));
        return type.cast(screen.get());
    }

    /**
     * Waits until the activity of the given class has stayed shown for a second: the start chain
     * may open the trading screen once more for each socket that connects.
     */
    protected <T extends Activity> T waitForSettled(Class<T> type) {
        Activity shown = waitForScreen(type);
        for (long since = System.currentTimeMillis(); System.currentTimeMillis() - since < 1000; ) {
            if (current() != shown) {
                shown = waitForScreen(type);
                since = System.currentTimeMillis();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return type.cast(shown);
    }

    /** The events that the app's analytics trackers logged (firebase_analytics.log), or "" before the first. */
    protected static String analyticsLog() {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "firebase_analytics.log");
        try {
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    protected String text(int id) {
        View view = screen.get().findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected void type(int id, String text) {
        ((EditText) screen.get().findViewById(id)).setText(text);
    }

    /** Taps a ProgressButton: its inner button takes the clicks. */
    protected void tap(int id) {
        screen.get().findViewById(id).findViewById(R.id.button).performClick();
    }

    /** The error that a TextInputLayout shows, or null. */
    protected String error(int id) {
        CharSequence error = ((TextInputLayout) screen.get().findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
