/*
 * Shared engine of the ad formats. A subclass calls initialize and sets the size, loadAdData sends
 * the request, and AdResponse calls back onAdDataLoadSuccess or onAdDataLoadFail on the main
 * thread through runMainUIThread. After a success, carouselAd shows the current ad through
 * showAdView, which subclasses override to build the view. The base showAdView only schedules
 * carouselRunnable, which moves to the next ad and shows it. One main-looper Handler runs the
 * posted callbacks, the rotation timer and the close-button delay.
 */
package com.zenlara.sdk.ad.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlara.sdk.ad.AdClick;
import com.zenlara.sdk.ad.AdConfigConst;
import com.zenlara.sdk.ad.AdContent;
import com.zenlara.sdk.ad.http.request.HttpRequestServer;
import com.zenlara.sdk.ad.http.response.AdResponse;
import com.zenlara.sdk.ad.utils.DimenUtil;
import com.zenlara.sdk.ad.utils.ImageUtils;
import com.zenlara.sdk.adInterface.AdListener;

import java.util.List;

/**
 * 所有广告的基类：请求广告数据、下载图片，并在有多个广告时轮播。
 * 广告类型：1 横幅，2 插屏，3 悬浮，4 开屏。
 */
public abstract class AbstractAd {

    protected Activity activity;
    protected AdListener adListener;

    private String adType;
    private String applianceId;
    private String advertisingSpaceId;
    private int width;
    private int height;
    private ImageView closeImg;

    /**
     * Bound to the main looper, so posted work runs on the UI thread even when it is posted from a
     * network thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<AdContent> adContentList;
    private AdContent adContent;//当前展示的广告
    /**
     * Ads still to be shown in the rotation. The rotation stops once this reaches 1.
     */
    private int adCount;//剩余轮播次数
    private boolean isCarousel = false;

    //展示时间到后轮播下一个广告
    private final Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            // Example with three ads and adCount 3, starting at index 0: the first run drops
            // adCount to 2 and shows index 1, and the second drops it to 1 and shows index 2; then
            // the check fails and rotation stops. From index 2 the next index would be (2 + 1) % 3
            // = 0.
            if (isCarousel && adCount > 1) {
                adCount--;
                adContent = adContentList.get((adContentList.indexOf(adContent) + 1) % adContentList.size());
                carouselAd();
            }
        }
    };

    /**
     * Must run before loadAdData, because the request uses the activity and these ids.
     */
    protected void initialize(Activity activity, String adType, String applianceId, String advertisingSpaceId) {
        this.activity = activity;
        this.adType = adType;
        this.applianceId = applianceId;
        this.advertisingSpaceId = advertisingSpaceId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** 在新线程请求广告并下载图片，结果在主线程交给 onAdDataLoadSuccess 或 onAdDataLoadFail */
    protected void loadAdData() {
        // The width and height sent are whatever setWidth and setHeight last stored, or 0 if they
        // were never set.
        new HttpRequestServer(activity).getAd(applianceId, adType, advertisingSpaceId, width, height,
                new AdResponse(activity, this));
    }

    public void onAdDataLoadSuccess(List<AdContent> adContentList, AdContent adContent, int adCount) {
        this.adContentList = adContentList;
        this.adContent = adContent;
        setAdCount(adCount);
        // Rotation is on only when more than one ad came back.
        setCarousel(adCount > 1);
    }

    public void onAdDataLoadFail(int statusCode, String responseString, Throwable throwable) {
        if (adListener != null) {
            // Only the code and the message reach the listener; the throwable is not passed on.
            adListener.onLoadFail(statusCode, responseString);
        }
    }

    protected void showAdView(AdContent adContent) {
        // Removing first keeps at most one rotation step pending, so showing an ad again restarts
        // its timer instead of adding a second one.
        handler.removeCallbacks(carouselRunnable);
        if (isCarousel && adCount > 1) {
            // Seconds become milliseconds as a long, so showTimes 5 gives 5000 ms. The long
            // multiplication avoids int overflow for large values.
            handler.postDelayed(carouselRunnable, adContent.getShowTimes() * 1000L);
        }
    }

    //展示当前广告
    protected void carouselAd() {
        if (adContent != null) {
            showAdView(adContent);
        }
    }

    protected void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    protected void setCarousel(boolean isCarousel) {
        this.isCarousel = isCarousel;
    }

    public void runMainUIThread(Runnable runnable) {
        handler.post(runnable);
    }

    protected void runNewThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    protected void setCloseImg(ImageView closeImg) {
        this.closeImg = closeImg;
    }

    protected ImageView getCloseImg() {
        return closeImg;
    }

    //关闭按钮在广告的关闭时间后显示
    protected void setCloseImageVisible(final ImageView closeImg, AdContent adContent) {
        // The button stays hidden for closeTimes seconds and then appears; for example, 3 gives a
        // 3000 ms delay.
        closeImg.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeImg.setVisibility(View.VISIBLE);
            }
        }, adContent.getCloseTimes() * 1000L);
    }

    /** 开屏和悬浮广告的布局：广告图、右下角广告标识、右上角关闭按钮 */
    protected BaseRelativeLayout createAdView(AdContent adContent, String closeImgName,
                                              View.OnClickListener closeListener) {
        BaseRelativeLayout mainRL = new BaseRelativeLayout(activity);
        ImageView adImg = new ImageView(activity);
        // FIT_XY stretches the image to the layout's size without keeping its aspect ratio.
        adImg.setScaleType(ImageView.ScaleType.FIT_XY);
        // decodeFile returns null for a missing or unreadable file, which leaves the image view
        // empty.
        adImg.setImageBitmap(BitmapFactory.decodeFile(adContent.getLocalImagePath()));
        adImg.setOnClickListener(new AdClick(activity, mainRL, this, adContent));
        mainRL.addView(adImg, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView adMarkImg = new ImageView(activity);
        adMarkImg.setImageDrawable(ImageUtils.getDrawableFromAssets(activity, AdConfigConst.SSP_AD_MARK_IMG));
        RelativeLayout.LayoutParams adMarkImgParas = new RelativeLayout.LayoutParams(
                DimenUtil.dp2px(activity, 33f), DimenUtil.dp2px(activity, 12f));
        adMarkImgParas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adMarkImgParas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainRL.addView(adMarkImg, adMarkImgParas);

        ImageView closeImg = new ImageView(activity);
        closeImg.setImageDrawable(ImageUtils.getDrawableFromAssets(activity, closeImgName));
        closeImg.setOnClickListener(closeListener);
        int closeWidth = DimenUtil.dp2px(activity, 30f);
        RelativeLayout.LayoutParams closeParas = new RelativeLayout.LayoutParams(closeWidth, closeWidth);
        closeParas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParas.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The close button is added last, so it is drawn above the ad image.
        mainRL.addView(closeImg, closeParas);
        setCloseImg(closeImg);
        setCloseImageVisible(closeImg, adContent);
        return mainRL;
    }
}
