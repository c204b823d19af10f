/*
 * Logging wrappers that write to the Android log only while the AdConfigConst print flag is on.
 */
package com.zenlara.sdk.ad;

import android.util.Log;

public class AdLog {

    public static void v(String tag, String msg) {
        if (AdConfigConst.iS_PRINT_LOG) {
            Log.v(tag, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (AdConfigConst.iS_PRINT_LOG) {
            // String.valueOf turns a missing message into the text "null".
            Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
