/*
 * Shared Robolectric fixture for the ad tests: each test gets a fresh activity whose content is a
 * vertical layout holding one weighted container, the plug-in entry point, and an event log that
 * listeners append to. Tests drive the plug-in, then poll with waitUntil, which pumps the main
 * looper so callbacks posted from background requests get delivered, or move the looper clock
 * forward with idleFor to reach timed behaviour.
 */
package com.zenlara.sdk.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.InitSDKListener;
import com.zenlara.sdk.adInterface.ReflectClassInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The app's side: an activity with a content layout, the plug-in taken as ReflectClassInterface, listeners that record. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /**
     * Overridable from the command line with -Dapp so the same tests can run against other app
     * ids.
     */
    protected static final String APP = System.getProperty("app", "demo-app");

    protected final ReflectClassInterface reflect = new ReflectClass();
    /**
     * Copy-on-write so the test thread can read and iterate the log while callbacks append to it.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(activity);
        // Height 0 with weight 1 makes the container take all free height of the layout, so ad
        // views are sized against a real area.
        layout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(layout);
    }

    @After
    public void finishActivity() {
        activity.finish();
    }

    protected void record(String event) {
        events.add(event);
    }

    protected AdListener listener(final String ad) {
        return new AdListener() {
            public void onLoadSuccess() { record(ad + " onLoadSuccess"); }
            public void onLoadFail(int code, String message) { record(ad + " onLoadFail " + code + " " + message); }
            public void onAdOpen() { record(ad + " onAdOpen"); }
            public void onAdClose() { record(ad + " onAdClose"); }
        };
    }

    protected InitSDKListener initListener() {
        return new InitSDKListener() {
            public void initSuccess() { record("initSuccess"); }
            public void initFail(String message, Throwable throwable) { record("initFail " + message); }
        };
    }

    /** Runs the main looper until the condition holds; background requests go on meanwhile. */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline; the assertion below fails the test with the events recorded so far,
        // which shows which callback never came.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; events: " + events, System.currentTimeMillis() < end);
            // Idling delivers messages already posted to the main looper; the sleep then lets
            // background threads make progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle so anything posted together with the awaited event has run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitFor(final String event) throws InterruptedException {
        waitUntil(() -> events.contains(event));
    }

    /**
     * Moves the looper clock forward, running delayed posts due within that time, without real
     * waiting.
     */
    protected void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
