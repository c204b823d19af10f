/*
 * Contract for a splash ad drawn into a host ViewGroup; SplashAd implements it.
 */
package com.zenlara.sdk.adInterface;

import android.app.Activity;
import android.view.ViewGroup;

public interface SplashAdInterface {

    void initialize(Activity context, ViewGroup viewGroup, String applianceId, String advertisingSpaceId);

    void loadAd();

    void showAd();

    void setAdListener(AdListener adListener);
}
