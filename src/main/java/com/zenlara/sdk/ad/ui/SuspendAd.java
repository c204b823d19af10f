/*
 * Floating ad of type "3" that requests a 100 by 100 ad. When shown, it adds a 100 dp wide view at
 * the right edge of the activity's content view, centered vertically, with a height that keeps the
 * image's aspect ratio. Unlike the splash ad, a successful load only notifies the listener, and
 * the host must call showAd.
 */
package com.zenlara.sdk.ad.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlara.sdk.ad.AdConfigConst;
import com.zenlara.sdk.ad.AdContent;
import com.zenlara.sdk.ad.utils.DimenUtil;
import com.zenlara.sdk.adInterface.SuspendAdInterface;

import java.util.List;

/** 悬浮广告：小广告图悬浮在 activity 内容的右边缘 */
public class SuspendAd extends AbstractAd implements SuspendAdInterface {

    private static final int WIDTH = 100;//宽度，单位dp

    private BaseRelativeLayout mainRL;

    public void initialize(Activity activity, String applianceId, String advertisingSpaceId) {
        super.initialize(activity, "3", applianceId, advertisingSpaceId);
        mainRL = null;
        setWidth(WIDTH);
        setHeight(WIDTH);
    }

    @Override
    public void loadAd() {
        loadAdData();
    }

    @Override
    public void showAd() {
        carouselAd();
        if (adListener != null) {
            adListener.onAdOpen();
        }
    }

    @Override
    public void closeAd() {
        if (mainRL != null) {
            ((ViewGroup) mainRL.getParent()).removeView(mainRL);
            mainRL = null;
        }
        // onAdClose is reported even when no view was showing.
        if (adListener != null) {
            adListener.onAdClose();
        }
    }

    @Override
    protected void showAdView(AdContent adContent) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixels are loaded. A file that cannot be decoded
        // leaves the sizes non-positive, and then nothing is shown.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(adContent.getLocalImagePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        // Any earlier view is removed first, so only one floating ad exists at a time.
        if (mainRL != null) {
            ((ViewGroup) mainRL.getParent()).removeView(mainRL);
        }
        int width = DimenUtil.dp2px(activity, WIDTH);
        // Integer math: at density 2 the width is 200 px, and a 300 by 450 image gives 200 * 450 /
        // 300 = 300 px.
        int height = width * options.outHeight / options.outWidth;
        mainRL = createAdView(adContent, AdConfigConst.NOCIRCLE_CLOSE_IMG, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAd();
            }
        });
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The gravity in these params pins the view to the right edge, centered vertically.
        contentView.addView(mainRL, new FrameLayout.LayoutParams(width, height, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void onAdDataLoadSuccess(List<AdContent> adContentList, AdContent adContent, int adCount) {
        super.onAdDataLoadSuccess(adContentList, adContent, adCount);
        if (adListener != null) {
            adListener.onLoadSuccess();
        }
    }
}
