/*
 * Contract for an interstitial ad shown over an activity, which the host can also close itself.
 */
package com.zenlara.sdk.adInterface;

import android.app.Activity;

public interface InterstitialAdInterface {

    void initialize(Activity activity, String applianceId, String advertisingSpaceId);

    void loadAd();

    void showAd();

    void closeAd();

    void setAdListener(AdListener adListener);
}
