/*
 * Click listener for an ad image. Each click builds a new ViewWeb over the given activity and
 * loads the ad's click URL into it.
 */
package com.zenlara.sdk.ad;

import android.app.Activity;
import android.view.View;

import com.zenlara.sdk.ad.ui.AbstractAd;
import com.zenlara.sdk.ad.ui.ViewWeb;

/** 广告图片的点击：在 activity 上用 ViewWeb 打开广告的点击地址 */
public class AdClick implements View.OnClickListener {

    private Activity activity;
    private AdContent adContent;

    public AdClick(Activity activity, View adView, AbstractAd abstractAd, AdContent adContent) {
        this.activity = activity;
        this.adContent = adContent;
    }

    @Override
    public void onClick(View v) {
        // A fresh overlay is made for every click, so repeated clicks stack overlays on the
        // content view.
        new ViewWeb(activity).loadUrl(adContent.getAdProtocol().getClickUrl());
    }
}
