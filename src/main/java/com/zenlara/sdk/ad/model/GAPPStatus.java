/*
 * Writes two string values into a private preferences file under fixed keys. Each write replaces
 * the previous value, and apply saves it in the background.
 */
package com.zenlara.sdk.ad.model;

import android.content.Context;

/** 广点通数据，保存在 SharedPreferences 中供加载方读取 */
public class GAPPStatus {

    public static final String PREFERENCES_NAME = "zenlara_ad_gapp";
    public static final String GAPPSTATUSJSON_KEY = "GAPPSTATUSJSON";
    public static final String TX_AD_ID_KEY = "txAdId";

    public static void setGAPPSTATUSJSON(Context context, String json) {
        save(context, GAPPSTATUSJSON_KEY, json);
    }

    public static void setTxAdId(Context context, String txAdId) {
        save(context, TX_AD_ID_KEY, txAdId);
    }

    private static void save(Context context, String key, String value) {
        // A null value removes the key, because SharedPreferences treats putString with null like
        // remove.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
