/*
 * RelativeLayout with no added behavior, used as the root of ad and web overlays.
 */
package com.zenlara.sdk.ad.ui;

import android.content.Context;
import android.widget.RelativeLayout;

public class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context) {
        super(context);
    }
}
