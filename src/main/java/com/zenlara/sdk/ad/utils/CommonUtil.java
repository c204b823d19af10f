/*
 * Reads the size and density of the activity's default display into a new DisplayMetrics. SplashAd
 * uses its pixel width and height.
 */
package com.zenlara.sdk.ad.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class CommonUtil {

    public static DisplayMetrics windowDisplayMetrics(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric;
    }
}
