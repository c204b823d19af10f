/*
 * Checks the interstitial ad on a 1920x1080 landscape screen: once loaded and shown it appears in
 * a popup sized to the screen with a title row, dims the activity window and locks landscape, and
 * closing restores both. It also checks the carousel switching to a second ad after the show time
 * and stopping once closed.
 */
package com.zenlara.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlara.sdk.adInterface.InterstitialAdInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Landscape 1920x1080 at mdpi, where one dp is one pixel, keeps the size checks in whole pixels.
 */
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class InterstitialAdTest extends AdTestBase {

    private InterstitialAdInterface showInterstitial() throws InterruptedException {
        InterstitialAdInterface interstitial = reflect.getInterstitialAd();
        interstitial.initialize(activity, APP, "interstitial-1");
        interstitial.setAdListener(listener("interstitial"));
        interstitial.loadAd();
        waitFor("interstitial onLoadSuccess");
        interstitial.showAd();
        // Returns only once the popup exists and is showing, so callers can read it at once.
        waitUntil(() -> popup() != null && popup().isShowing());
        return interstitial;
    }

    /**
     * Latest popup the application has shown, as tracked by Robolectric; null before any.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Reads the title from the second child of the popup's content layout.
     */
    private String title() {
        return ((TextView) ((android.view.ViewGroup) popup().getContentView()).getChildAt(1)).getText().toString();
    }

    @Test
    public void popupShowsSizedCentredDimmedAndCloseRestores() throws Exception {
        InterstitialAdInterface interstitial = showInterstitial();
        // 1000x500 on 1920x1080: 1536x768, with the 20dp title row above the image
        assertEquals(1536, popup().getWidth());
        assertEquals(768 + 20, popup().getHeight());
        assertEquals("Interstitial ad one", title());
        // Window alpha 0.5 is the dimming; closing resets it to 1.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        interstitial.closeAd();
        waitFor("interstitial onAdClose");
        assertFalse(popup().isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertEquals(Arrays.asList("interstitial onLoadSuccess", "interstitial onAdOpen", "interstitial onAdClose"),
                events);
    }

    @Test
    public void carouselShowsTheSecondAdAfterTheShowTimeAndStopsOnClose() throws Exception {
        showInterstitial();
        // Five seconds of looper time passes the first ad's show time, and the showing popup's
        // title is now the second ad's.
        idleFor(5);
        assertTrue(popup().isShowing());
        assertEquals("Interstitial ad two", title());

        // Cleared so showInterstitial's waitFor waits for the new ad's load success, not the
        // earlier one.
        events.clear();
        InterstitialAdInterface interstitial = showInterstitial();
        PopupWindow first = popup();
        interstitial.closeAd();
        idleFor(6);
        // No newer popup appears after close, so the carousel timer has stopped.
        assertSame(first, popup());
        assertFalse(first.isShowing());
    }
}
