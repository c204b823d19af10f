/*
 * Entry points that return each ad type, the SDK object and a web view, plus the SDK and API
 * version strings.
 */
package com.zenlara.sdk.adInterface;

import android.app.Activity;

/** 加载方通过反射取得 ReflectClass 后调用的入口 */
public interface ReflectClassInterface {

    SDKInterface getSDKClass();

    BannerAdInterface getBannerAd();

    InterstitialAdInterface getInterstitialAd();

    SuspendAdInterface getSuspendAd();

    SplashAdInterface getSplashAd();

    ViewBase getViewWeb(Activity context);

    String sdkVersion();

    String apiVersion();
}
