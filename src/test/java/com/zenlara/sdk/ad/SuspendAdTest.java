/*
 * Checks that a suspend ad, once loaded and shown, is added over the activity's content as a 100dp
 * view at the right edge, and that closing removes it and reports close.
 */
package com.zenlara.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import com.zenlara.sdk.adInterface.SuspendAdInterface;

import org.junit.Test;

import java.util.Arrays;

public class SuspendAdTest extends AdTestBase {

    @Test
    public void suspendFloatsOverTheContentUntilClosed() throws Exception {
        SuspendAdInterface suspend = reflect.getSuspendAd();
        suspend.initialize(activity, APP, "suspend-1");
        suspend.setAdListener(listener("suspend"));
        suspend.loadAd();
        waitFor("suspend onLoadSuccess");
        suspend.showAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The suspend view is added as the content frame's last child, after the app layout.
        final View suspendView = content.getChildAt(content.getChildCount() - 1);
        // Polls until layout has given the view a size.
        waitUntil(() -> suspendView.getWidth() > 0);
        // 100dp wide at the right edge, over the content layout
        assertEquals(100, suspendView.getWidth());
        assertEquals(content.getWidth(), suspendView.getRight());
        assertEquals(2, content.getChildCount());

        suspend.closeAd();
        // Removal is immediate: no looper idling is needed before the parent is null.
        assertNull(suspendView.getParent());
        assertEquals(Arrays.asList("suspend onLoadSuccess", "suspend onAdOpen", "suspend onAdClose"), events);
    }
}
