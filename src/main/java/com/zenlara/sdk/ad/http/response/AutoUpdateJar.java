/*
 * Locates the SDK jar file in the app's files directory and reports download failures to the init
 * listener. A static helper stores the time of the last jar update in private preferences.
 */
package com.zenlara.sdk.ad.http.response;

import android.content.Context;

import com.zenlara.sdk.adInterface.InitSDKListener;

import java.io.File;

/** 下载的 SDK jar 保存在应用的 files 目录，由加载方读取 */
public class AutoUpdateJar {

    public static final String JAR_NAME = "zenlara_ad_sdk.jar";
    public static final String PREFERENCES_NAME = "zenlara_ad_sdk";
    public static final String JAR_LAST_DATE_KEY = "jarLastDate";

    private Context context;
    private InitSDKListener initSDKListener;

    private AutoUpdateJar(Context context, InitSDKListener initSDKListener) {
        this.context = context;
        this.initSDKListener = initSDKListener;
    }

    public static AutoUpdateJar getInstance(Context context, InitSDKListener initSDKListener) {
        // Each call builds a new object; nothing is kept between calls.
        return new AutoUpdateJar(context, initSDKListener);
    }

    public File getJarFile() {
        return new File(context.getFilesDir(), JAR_NAME);
    }

    public void onDownloadFail(Throwable throwable) {
        // The listener may be null, in which case the failure is dropped.
        if (initSDKListener != null) {
            initSDKListener.initFail(throwable.getMessage(), throwable);
        }
    }

    public static void updateJarLastDate(Context context) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putLong(JAR_LAST_DATE_KEY, System.currentTimeMillis()).apply();
    }
}
