/*
 * Contract for a banner ad placed in a host ViewGroup. Besides load and show, it takes refresh
 * rate, looping and close-button settings.
 */
package com.zenlara.sdk.adInterface;

import android.app.Activity;
import android.view.ViewGroup;

public interface BannerAdInterface {

    void initialize(Activity context, ViewGroup viewGroup, String applianceId, String advertisingSpaceId);

    void loadAd();

    void showAd();

    void setAdListener(AdListener adListener);

    void setRefreshRate(int refreshRate);

    void setLoop(boolean isLoop);

    void setShowCloseButton(boolean isShow);
}
