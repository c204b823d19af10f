/*
 * Converts dp to pixels for the current screen density.
 */
package com.zenlara.sdk.ad.utils;

import android.content.Context;

public class DimenUtil {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 82.5 + 0.5 = 83 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
