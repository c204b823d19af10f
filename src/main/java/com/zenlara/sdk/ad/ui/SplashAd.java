/*
 * Splash ad of type "4", sized to the window in pixels. A successful load notifies the listener
 * and then shows the ad at once. showAdView replaces the container's content with the ad view and
 * schedules closeAd after the ad's show time, and the close button can call closeAd earlier.
 * closeAd cancels the pending timer, removes the view and reports onAdClose.
 */
package com.zenlara.sdk.ad.ui;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.ad.AdConfigConst;
import com.zenlara.sdk.ad.AdContent;
import com.zenlara.sdk.ad.utils.CommonUtil;
import com.zenlara.sdk.adInterface.SplashAdInterface;

import java.util.List;

/** 开屏广告：加载后铺满容器，展示时间到或点击跳过后关闭 */
public class SplashAd extends AbstractAd implements SplashAdInterface {

    private ViewGroup viewGroup;
    private BaseRelativeLayout mainRL;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            closeAd();
        }
    };

    public void initialize(Activity context, ViewGroup viewGroup, String applianceId, String advertisingSpaceId) {
        super.initialize(context, "4", applianceId, advertisingSpaceId);
        this.viewGroup = viewGroup;
        mainRL = null;

        DisplayMetrics metric = CommonUtil.windowDisplayMetrics(context);
        setWidth(metric.widthPixels);
        setHeight(metric.heightPixels);
    }

    @Override
    public void loadAd() {
        loadAdData();
    }

    @Override
    public void showAd() {
        carouselAd();
        // onAdOpen is reported even when showAdView returned early because the image file is
        // missing.
        if (adListener != null) {
            adListener.onAdOpen();
        }
    }

    @Override
    protected void showAdView(AdContent adContent) {
        if (!adContent.localImageIsExist()) {
            return;
        }
        mainRL = createAdView(adContent, AdConfigConst.CIRCLE_CLOSE_IMG, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        // The container is emptied first, so the ad is its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(mainRL, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Posted on the view itself and cancelled in closeAd. For example, showTimes 5 closes the
        // ad after 5000 ms.
        mainRL.postDelayed(closeRunnable, adContent.getShowTimes() * 1000L);
    }

    private void closeAd() {
        // The null check turns a second call, from either the timer or the button, into a no-op,
        // so onAdClose is reported once per shown view.
        if (mainRL == null) {
            return;
        }
        mainRL.removeCallbacks(closeRunnable);
        viewGroup.removeView(mainRL);
        mainRL = null;
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    @Override
    public void onAdDataLoadSuccess(List<AdContent> adContentList, AdContent adContent, int adCount) {
        super.onAdDataLoadSuccess(adContentList, adContent, adCount);
        if (adListener != null) {
            adListener.onLoadSuccess();
        }
        // Shown right after onLoadSuccess, so the host need not call showAd itself.
        showAd();
    }
}
