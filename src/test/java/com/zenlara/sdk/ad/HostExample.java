/*
 * Runs the banner, interstitial, splash and suspend ads once in sequence as a host app would,
 * printing each callback and the size of each view instead of asserting. It initializes the SDK,
 * then loads each ad in turn, waiting on its open or load success or on its load failure, and
 * finally clicks the banner to print the URL of the web view it opens. Ids come from system
 * properties so the run can be pointed at other server data.
 */
package com.zenlara.sdk.ad;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenlara.sdk.adInterface.BannerAdInterface;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;
import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SuspendAdInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the app that loads the plug-in: run with `stubs/adserver.sh mvn -B -q test -Dtest=HostExample`;
 * -Dapp, -Dbanner, -Dinterstitial, -Dsplash and -Dsuspend choose the ids.
 */
public class HostExample extends AdTestBase {

    /**
     * Echoes each callback to standard output on top of recording it, so a run shows the callback
     * order.
     */
    @Override
    protected void record(String event) {
        super.record(event);
        System.out.println("callback: " + event);
    }

    private static void print(String what, View view) {
        System.out.println(what + ": " + (view == null ? "none" : view.getWidth() + "x" + view.getHeight()));
    }

    private void waitForEither(final String ad, final String event) throws InterruptedException {
        // Also ends on that ad's load failure; the joined string is searched because a failure
        // event carries code and message after the prefix.
        waitUntil(() -> events.contains(ad + " " + event) || events.toString().contains(ad + " onLoadFail"));
    }

    @Test
    public void run() throws Exception {
        System.out.println("sdkVersion " + reflect.sdkVersion() + ", apiVersion " + reflect.apiVersion());

        reflect.getSDKClass().initSDK(activity, APP, initListener());
        // Either initSuccess or initFail ends the wait, since both contain init.
        waitUntil(() -> events.toString().contains("init"));

        BannerAdInterface banner = reflect.getBannerAd();
        banner.initialize(activity, container, APP, System.getProperty("banner", "banner-1"));
        banner.setAdListener(listener("banner"));
        banner.loadAd();
        waitForEither("banner", "onAdOpen");
        print("banner view", container.getChildAt(0));

        InterstitialAdInterface interstitial = reflect.getInterstitialAd();
        interstitial.initialize(activity, APP, System.getProperty("interstitial", "interstitial-1"));
        interstitial.setAdListener(listener("interstitial"));
        interstitial.loadAd();
        waitForEither("interstitial", "onLoadSuccess");
        interstitial.showAd();
        // One second of looper time lets the popup show before it is looked up.
        idleFor(1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("interstitial popup showing: " + (popup != null && popup.isShowing()));
        print("interstitial popup", popup == null ? null : popup.getContentView());
        interstitial.closeAd();
        idleFor(1);

        // A second container with weight 2 goes below the banner's weight-1 container, so the
        // splash gets two thirds of the free height.
        FrameLayout splashContainer = new FrameLayout(activity);
        ((ViewGroup) container.getParent()).addView(splashContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 2));
        SplashAdInterface splash = reflect.getSplashAd();
        splash.initialize(activity, splashContainer, APP, System.getProperty("splash", "splash-1"));
        splash.setAdListener(listener("splash"));
        splash.loadAd();
        waitForEither("splash", "onAdOpen");
        print("splash view", splashContainer.getChildAt(0));
        // Runs the looper past the splash's default show time so its timed close happens before
        // the next ad.
        idleFor(AdConfigConst.AD_DEFAUTL_SHOW_TIMES);

        SuspendAdInterface suspend = reflect.getSuspendAd();
        suspend.initialize(activity, APP, System.getProperty("suspend", "suspend-1"));
        suspend.setAdListener(listener("suspend"));
        suspend.loadAd();
        waitForEither("suspend", "onLoadSuccess");
        suspend.showAd();
        idleFor(1);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Content's first child is the app layout; the suspend view, when added, is the second.
        print("suspend view", content.getChildCount() > 1 ? content.getChildAt(1) : null);

        View bannerView = container.getChildAt(0);
        // Null when the banner failed to load, and then the click step is skipped.
        if (bannerView != null) {
            ((ViewGroup) bannerView).getChildAt(0).performClick();
            idleFor(1);
            // The web layer is the last child of content and holds the web view first.
            WebView webView = (WebView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
            System.out.println("web view URL: " + shadowOf(webView).getLastLoadedUrl());
            print("web view layer", (View) webView.getParent());
        }
    }
}
