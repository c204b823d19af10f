/*
 * Opens a URL in a white overlay that fills the activity's content view. A WebView takes the whole
 * area, and a 30 dp back image sits at the top left, added after the WebView so it is drawn above
 * it. Tapping that image removes the overlay. Each loadUrl call adds a new overlay on top of any
 * earlier ones.
 */
package com.zenlara.sdk.ad.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlara.sdk.ad.AdConfigConst;
import com.zenlara.sdk.ad.utils.DimenUtil;
import com.zenlara.sdk.ad.utils.ImageUtils;
import com.zenlara.sdk.adInterface.ViewBase;

/** 铺满 activity 内容区的网页，左上角返回按钮移除它 */
public class ViewWeb implements ViewBase {

    private Activity activity;

    public ViewWeb(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadUrl(String url) {
        final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        final BaseRelativeLayout mainRL = new BaseRelativeLayout(activity);
        mainRL.setBackgroundColor(Color.WHITE);

        WebView webView = new WebView(activity);
        mainRL.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView backImg = new ImageView(activity);
        backImg.setImageDrawable(ImageUtils.getDrawableFromAssets(activity, AdConfigConst.SSP_AD_BACK_IMG));
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only this call's overlay and leaves any others in place.
                contentView.removeView(mainRL);
            }
        });
        int backWidth = DimenUtil.dp2px(activity, 30f);
        // No placement rules are added, so RelativeLayout puts the button at its top-left corner.
        mainRL.addView(backImg, new RelativeLayout.LayoutParams(backWidth, backWidth));

        contentView.addView(mainRL, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The page loads after the overlay is attached. Because this method creates views, it
        // belongs on the main thread.
        webView.loadUrl(url);
    }
}
