/*
 * Shows a single banner image ad inside a host ViewGroup and keeps refreshing it. loadAd fetches
 * ad data and starts a background loop. When data arrives, onAdDataLoadSuccess stores it, adopts
 * the server's display time as the refresh period unless one was set, and shows the ad: the cached
 * image is scaled, a full-width layout with a capped height is computed, and the view is built on
 * the main thread. The loop polls every 3 seconds and reloads once the period has passed, but only
 * while isLoop is true, the activity is alive and no newer loop has started.
 */
package com.zenlara.sdk.ad.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlara.sdk.ad.AdClick;
import com.zenlara.sdk.ad.AdConfigConst;
import com.zenlara.sdk.ad.AdContent;
import com.zenlara.sdk.ad.AdLog;
import com.zenlara.sdk.ad.ErrorMsg;
import com.zenlara.sdk.ad.utils.CommonUtil;
import com.zenlara.sdk.ad.utils.DimenUtil;
import com.zenlara.sdk.ad.utils.ImageUtils;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.BannerAdInterface;

import java.util.List;

public class BannerAd extends AbstractAd implements BannerAdInterface {

    private static final String TAG = "BannerAd";

    private static final float IMAGE_SCRREN_RATION = 0.2f;

    /**
     * Target width passed with HEIGHT to ImageUtils.zoomImage when the cached image is scaled.
     */
    private static final int MIN_WIDTH = 450;
    /**
     * WIDTH and HEIGHT fix the 640:100 aspect ratio, used both for setWidth/setHeight in
     * initialize and for the on-screen layout size.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 100;

    //广告刷新时间,单位秒
    private int refreshRate = AdConfigConst.BANNERAD_DEFAULT_REFRESH;

    private ViewGroup viewGroup;
    private BaseRelativeLayout mainRL;
    private ImageView adImg;
    private ImageView adMarkImg;

    /**
     * Set by loadAd. Only when it is true does setViewLayoutParas attach the image and click
     * handler and make the banner visible.
     */
    private boolean isDeplayLoadData = false;//延迟加载

    private boolean isLoop = false;//是否循环加载广告
    private volatile int loopId = 0;//当前循环的编号，再次loadAd时旧的循环结束
    /**
     * Written by the loop thread when it starts and after each reload. A reload fires once now
     * minus this value reaches getRefreshRate.
     */
    private long lastShowAdTimes = 0;
    private AdContent adContent;

    /**
     * Records whether setShowCloseButton was called. If it was not, close-button visibility is
     * left to setCloseImageVisible and the ad content.
     */
    private boolean isSetShowCloseButton = false;
    private boolean isShowCloseButtton = false;

    /**
     * Converts the stored seconds to milliseconds for comparison with differences of
     * System.currentTimeMillis; for example, 29 becomes 29000.
     */
    public int getRefreshRate() {
        return refreshRate * 1000;
    }

    /**
     * Clears the views, content and close-button choice from any earlier use, while refreshRate,
     * isLoop and loopId keep their values.
     */
    public void initialize(Activity context, ViewGroup viewGroup, String applianceId, String advertisingSpaceId) {
        super.initialize(context, "1", applianceId, advertisingSpaceId);

        this.viewGroup = viewGroup;
        mainRL = null;

        adMarkImg = null;
        adImg = null;
        adContent = null;

        isDeplayLoadData = false;
        isSetShowCloseButton = false;
        isShowCloseButtton = false;

        setWidth(WIDTH);
        setHeight(HEIGHT);
    }

    @Override
    public void loadAd() {
        // The flag is set before loading so that the response gets displayed. loopLoadData then
        // increments loopId, which ends any loop started by an earlier call.
        isDeplayLoadData = true;
        loadAdData();
        loopLoadData();
    }

    @Override
    public void showAd() {
        try {
            if (adContent != null) {
                showAdView(adContent);
            }
            if (adListener != null) {
                adListener.onAdOpen();
            }
        } catch (Exception ex) {
            if (adListener != null) {
                adListener.onLoadFail(ErrorMsg.ServerError.getCode(),
                        ErrorMsg.ServerError.getMessage());
            }
        }
    }

    /**
     * Builds a new layout each time an ad is shown and reassigns adImg and adMarkImg. The close
     * handler hides this layout, clears the field and sets isLoop to false, which stops reloads
     * while the loop thread keeps polling.
     */
    private BaseRelativeLayout createView() {

        final BaseRelativeLayout mainRL = new BaseRelativeLayout(activity);
        adImg = new ImageView(activity);
        mainRL.addView(adImg);
        mainRL.setBackgroundColor(Color.rgb(222, 221, 221));

        ImageView closeImg = new ImageView(activity);
        Drawable closeDrawable = ImageUtils.getDrawableFromAssets(
                activity, AdConfigConst.SSP_AD_CLOSE_IMG);
        closeImg.setImageDrawable(closeDrawable);
        setCloseImg(closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainRL.setVisibility(View.GONE);
                BannerAd.this.mainRL = null;
                isLoop = false;
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        });
        mainRL.addView(closeImg);

        adMarkImg = new ImageView(activity);
        Drawable adMarkDrawable = ImageUtils.getDrawableFromAssets(
                activity, AdConfigConst.SSP_AD_MARK_IMG);
        adMarkImg.setImageDrawable(adMarkDrawable);
        mainRL.addView(adMarkImg);

        return mainRL;
    }

    /**
     * Does nothing unless the cached image file exists and scales to a non-null bitmap.
     */
    @Override
    protected void showAdView(AdContent adContent) {
        String localImagePath = adContent.getLocalImagePath();
        if (adContent.localImageIsExist()) {
            final Bitmap tempBitmap = BitmapFactory.decodeFile(localImagePath);
            final Bitmap adBitmap = ImageUtils.zoomImage(tempBitmap, MIN_WIDTH, HEIGHT);

            int adImageWidth = WIDTH;
            int adImageHeight = HEIGHT;

            final Drawable adDrawable = new BitmapDrawable(adBitmap);
            if (adBitmap != null) {
                DisplayMetrics metric = CommonUtil.windowDisplayMetrics(activity);
                int screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
                int screenHeight = metric.heightPixels;   // 屏幕高度（像素）

                // Caps the banner height at the 640:100 ratio of the screen's shorter side. On a
                // 1080x1920 portrait screen the cap is 1080*100/640 = 168.
                int adImageMaxHeight = getAdImageMaxHeight(screenWidth);

                if (screenHeight < screenWidth) {
                    adImageMaxHeight = getAdImageMaxHeight(screenHeight);
                }

                int layoutWidth = screenWidth;
                int layoutHeight = adImageMaxHeight;
                //计算高度
                if (adImageWidth > 0) {
                    layoutHeight = adImageHeight * layoutWidth / adImageWidth;
                    if (layoutHeight > adImageMaxHeight) {
                        layoutHeight = adImageMaxHeight;
                    }
                }
                final int width = layoutWidth;
                final int height = layoutHeight;
                // View creation and layout are posted to the main thread because Android views may
                // only be changed there.
                runMainUIThread(new Runnable() {
                    @Override
                    public void run() {
                        setViewLayoutParas(adDrawable, width, height, adContent);
                    }
                });

                super.showAdView(adContent);
            }
        }
    }

    /**
     * Replaces whatever the host ViewGroup holds with a new banner, which stays hidden until the
     * isDeplayLoadData check below.
     */
    private void setViewLayoutParas(Drawable adDrawable, int width, int height, AdContent adContent) {
        mainRL = createView();

        if (viewGroup != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(mainRL);
        }

        mainRL.setVisibility(View.GONE);

        int closeWidth = DimenUtil.dp2px(activity, 15f);
        RelativeLayout.LayoutParams closeParas = new RelativeLayout.LayoutParams(closeWidth, closeWidth);
        closeParas.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeParas.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        getCloseImg().setLayoutParams(closeParas);
        ViewGroup.LayoutParams mainParas = mainRL.getLayoutParams();

        // These params are null only when there is no host ViewGroup, because addView otherwise
        // assigns default params. In both cases the width and height are then set on the object
        // that is used.
        if (mainParas == null) {
            mainParas = new ViewGroup.LayoutParams(width, height);
        }

        mainParas.width = width;
        mainParas.height = height;

        int adMarkWidth = DimenUtil.dp2px(activity, 33f);
        int adMarkHeight = DimenUtil.dp2px(activity, 12f);
        RelativeLayout.LayoutParams adMarkImgParas = new RelativeLayout.LayoutParams(adMarkWidth, adMarkHeight);
        adMarkImgParas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adMarkImgParas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adMarkImg.setLayoutParams(adMarkImgParas);
        mainRL.setLayoutParams(mainParas);

        if (isDeplayLoadData) {
            RelativeLayout.LayoutParams adParas = new RelativeLayout.LayoutParams(width, height);
            adImg.setLayoutParams(adParas);
            adImg.setImageDrawable(adDrawable);
            adImg.setOnClickListener(new AdClick(activity, mainRL, this, adContent));
            mainRL.setVisibility(View.VISIBLE);
        }

        // An explicit setShowCloseButton choice overrides the ad content's own rule for the close
        // button.
        if (!isSetShowCloseButton) {
            setCloseImageVisible(getCloseImg(), adContent);
        } else {
            int visible = View.VISIBLE;
            if (!isShowCloseButtton) {
                visible = View.GONE;
            }
            getCloseImg().setVisibility(visible);
        }
    }

    /**
     * 循环加载广告数据
     */
    private void loopLoadData() {
        // The pre-increment gives this loop a new id. Older threads see loopId change and exit at
        // their next check, within about 3 seconds.
        final int id = ++loopId;

        runNewThread(new Runnable() {
            @Override
            public void run() {
                try {
                    lastShowAdTimes = System.currentTimeMillis();
                    while (id == loopId && activity != null && !activity.isFinishing()) {
                        long now = System.currentTimeMillis();
                        // The first reload waits a full period from the thread start, because
                        // lastShowAdTimes is set there. With the default 29 s, the first poll at
                        // or past 29000 ms comes at about 30 s.
                        if (now - lastShowAdTimes >= getRefreshRate() && isLoop) {
                            loadAdData();
                            AdLog.v(TAG, "请求新广告，loadAdData执行完毕");
                            lastShowAdTimes = now;
                        }
                        Thread.sleep(3000);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAdDataLoadSuccess(List<AdContent> adContentList, AdContent adContent, int adCount) {
        super.onAdDataLoadSuccess(adContentList, adContent, adCount);

        this.adContent = adContent;

        // Only the untouched default is replaced, so a rate set through setRefreshRate (always
        // 30..120, never 29) is kept. The server value is itself clamped by setRefreshRate.
        if (refreshRate == AdConfigConst.BANNERAD_DEFAULT_REFRESH) {
            /**用服务器返回的时间来刷新广告**/
            setRefreshRate(this.adContent.getShowTimes());
        }

        if (adListener != null) {
            adListener.onLoadSuccess();
        }
        showAd();
        // isLoop is set after both success and failure, so any finished load arms the refresh loop
        // again, including one that follows a close.
        isLoop = true;
    }

    @Override
    public void onAdDataLoadFail(int statusCode, String responseString, Throwable throwable) {
        if (adListener != null) {
            adListener.onLoadFail(statusCode, responseString);
        }

        isLoop = true;
    }

    /**
     * Clamps the value to 30..120 seconds: 10 becomes 30, 200 becomes 120, and 45 stays 45.
     */
    public void setRefreshRate(int refreshRate) {
        if (refreshRate < 30) {
            refreshRate = 30;
        } else if (refreshRate > 120) {
            refreshRate = 120;
        }
        this.refreshRate = refreshRate;
    }

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setShowCloseButton(boolean isShow) {
        this.isSetShowCloseButton = true;
        this.isShowCloseButtton = isShow;
    }

    @Override
    public void setAdListener(AdListener adListener) {
        super.setAdListener(adListener);
    }

    /**
     * Returns the height matching the 640:100 ratio for the given width; for example, 720 gives
     * 112 after integer division.
     */
    private int getAdImageMaxHeight(int screenWidth) {
        return (screenWidth * HEIGHT) / WIDTH;
    }
}
