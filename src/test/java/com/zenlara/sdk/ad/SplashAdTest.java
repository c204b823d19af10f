/*
 * Checks that a splash ad loaded into the container fills the content area, reports load then
 * open, and removes itself with a close callback after its show time.
 */
package com.zenlara.sdk.ad;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenlara.sdk.adInterface.SplashAdInterface;

import org.junit.Test;

import java.util.Arrays;

public class SplashAdTest extends AdTestBase {

    @Test
    public void splashFillsTheContainerAndClosesAfterItsShowTime() throws Exception {
        SplashAdInterface splash = reflect.getSplashAd();
        splash.initialize(activity, container, APP, "splash-1");
        splash.setAdListener(listener("splash"));
        splash.loadAd();
        waitFor("splash onAdOpen");
        View splashView = container.getChildAt(0);
        View content = activity.findViewById(android.R.id.content);
        assertEquals(content.getWidth(), splashView.getWidth());
        assertEquals(content.getHeight(), splashView.getHeight());
        assertEquals(Arrays.asList("splash onLoadSuccess", "splash onAdOpen"), events);

        // Still present after two seconds of looper time and gone after three, which bounds the
        // show time.
        idleFor(2);
        assertEquals(1, container.getChildCount());
        idleFor(1);
        assertEquals(0, container.getChildCount());
        assertEquals("splash onAdClose", events.get(2));
    }
}
