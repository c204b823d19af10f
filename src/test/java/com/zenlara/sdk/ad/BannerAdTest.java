/*
 * Checks the banner ad end to end against the local ad server: it is placed in the container with
 * a listener reporting load then open, sized to the screen width, shows a delayed close button
 * unless turned off, keeps a single refresh thread across reloads, reports a 404 for an unknown
 * space, and opens its click URL in a web layer over the activity.
 */
package com.zenlara.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenlara.sdk.adInterface.BannerAdInterface;

import org.junit.Test;

import java.util.Arrays;

public class BannerAdTest extends AdTestBase {

    private ViewGroup loadBanner(String space, boolean setCloseButton) throws InterruptedException {
        BannerAdInterface banner = reflect.getBannerAd();
        banner.initialize(activity, container, APP, space);
        banner.setAdListener(listener("banner"));
        // When true the close button is turned off before loading; the second half of the close
        // test relies on it staying hidden.
        if (setCloseButton) {
            banner.setShowCloseButton(false);
        }
        banner.loadAd();
        // Stops on open, or as soon as the first event is a failure, since a failed load never
        // opens; the banner view is then the container's first child, or null on failure.
        waitUntil(() -> events.contains("banner onAdOpen") || events.size() > 0 && events.get(0).contains("Fail"));
        return (ViewGroup) container.getChildAt(0);
    }

    @Test
    public void bannerShowsTheAdInTheContainer() throws Exception {
        ViewGroup bannerView = loadBanner("banner-1", false);
        assertEquals(Arrays.asList("banner onLoadSuccess", "banner onAdOpen"), events);
        assertEquals(View.VISIBLE, bannerView.getVisibility());
        // 320dp wide screen: 640x100 scaled to the width
        assertEquals(320, bannerView.getWidth());
        assertEquals(50, bannerView.getHeight());
        Bitmap drawn = ((BitmapDrawable) ((ImageView) bannerView.getChildAt(0)).getDrawable()).getBitmap();
        // The bitmap keeps its own 450x100 size, separate from the 320x50 view it is drawn in.
        assertEquals(450, drawn.getWidth());
        assertEquals(100, drawn.getHeight());
    }

    @Test
    public void closeButtonShowsAfterTheCloseDelayOrAsSetAndClosesTheBanner() throws Exception {
        ViewGroup bannerView = loadBanner("banner-1", false);
        View close = bannerView.getChildAt(1);
        assertEquals(View.GONE, close.getVisibility());
        // Three seconds of looper time passes the close delay, so the button turns visible.
        idleFor(3);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.GONE, bannerView.getVisibility());
        // Events 0 and 1 are load success and open, so the close callback is the third.
        assertEquals("banner onAdClose", events.get(2));

        // Cleared so loadBanner's wait, which also inspects the first event, matches the new
        // banner's events rather than the old ones.
        events.clear();
        bannerView = loadBanner("banner-1", true);
        idleFor(3);
        assertEquals(View.GONE, bannerView.getChildAt(1).getVisibility());
    }

    @Test
    public void loadingAgainKeepsOneRefreshLoop() throws Exception {
        BannerAdInterface banner = reflect.getBannerAd();
        banner.initialize(activity, container, APP, "banner-1");
        banner.loadAd();
        banner.loadAd();
        // a replaced loop ends after its 3 s sleep, as do the loops of finished activities
        Thread.sleep(3500);
        // Counts live threads running code in the banner's inner or anonymous classes; after the
        // sleep exactly one, the second load's loop, is expected.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(thread -> Arrays.stream(
                thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(
                "com.zenlara.sdk.ad.ui.BannerAd$"))).count());
    }

    @Test
    public void unknownSpaceTellsLoadFail() throws Exception {
        loadBanner("unknown-space", false);
        // The server's 404 is passed through as code and message, and no view is added.
        assertEquals(Arrays.asList("banner onLoadFail 404 File not found"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void clickOpensTheClickUrlOverTheActivityAndBackRemovesIt() throws Exception {
        loadBanner("banner-1", false);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // The web layer is added as the last child of the activity's content frame, with the web
        // view first and a close control second.
        ViewGroup web = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("http://localhost:8089/landing.html",
                shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
        web.getChildAt(1).performClick();
        // Clicking the close control detaches the whole layer from content.
        assertTrue(web.getParent() == null);
    }
}
