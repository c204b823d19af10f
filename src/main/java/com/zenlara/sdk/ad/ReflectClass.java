/*
 * Acts as the factory behind ReflectClassInterface: each ad and web-view getter builds a new
 * instance of the matching implementation, so callers that hold only the interface get a fresh
 * object on every call. The two version methods pass the constants from AdConfigConst straight
 * through.
 */
package com.zenlara.sdk.ad;

import android.app.Activity;

import com.zenlara.sdk.ad.ui.BannerAd;
import com.zenlara.sdk.ad.ui.InterstitialAd;
import com.zenlara.sdk.ad.ui.SplashAd;
import com.zenlara.sdk.ad.ui.SuspendAd;
import com.zenlara.sdk.ad.ui.ViewWeb;
import com.zenlara.sdk.adInterface.BannerAdInterface;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;
import com.zenlara.sdk.adInterface.ReflectClassInterface;
import com.zenlara.sdk.adInterface.SDKInterface;
import com.zenlara.sdk.adInterface.SplashAdInterface;
import com.zenlara.sdk.adInterface.SuspendAdInterface;
import com.zenlara.sdk.adInterface.ViewBase;

public class ReflectClass implements ReflectClassInterface {

    @Override
    public SDKInterface getSDKClass() {
        return new SDKClass();
    }

    @Override
    public BannerAdInterface getBannerAd() {
        return new BannerAd();
    }

    @Override
    public InterstitialAdInterface getInterstitialAd() {
        return new InterstitialAd();
    }

    @Override
    public SuspendAdInterface getSuspendAd() {
        return new SuspendAd();
    }

    @Override
    public SplashAdInterface getSplashAd() {
        return new SplashAd();
    }

    /**
     * This is the only getter that takes an argument, and the Activity goes straight to the
     * ViewWeb constructor.
     */
    @Override
    public ViewBase getViewWeb(Activity context) {
        return new ViewWeb(context);
    }

    @Override
    public String sdkVersion() {
        return AdConfigConst.SDK_VERSION;
    }

    @Override
    public String apiVersion() {
        return AdConfigConst.API_VERSION;
    }
}
