/*
 * Image helpers: one loads a drawable from the app's assets, and the other rescales a bitmap.
 */
package com.zenlara.sdk.ad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.zenlara.sdk.ad.AdLog;

import java.io.InputStream;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    public static Drawable getDrawableFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return Drawable.createFromStream(in, fileName);
        } catch (Exception ex) {
            AdLog.e(TAG, ex);
            return null;
        }
    }

    //缩放图片到指定宽高
    public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Scale factors are target over source: 200 by 100 to 100 by 100 gives 0.5 and 1.0.
        // Filtering smooths the result, which is a new bitmap.
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
