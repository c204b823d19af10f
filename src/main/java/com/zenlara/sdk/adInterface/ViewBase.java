/*
 * Minimal contract for a view that can be pointed at a URL to load.
 */
package com.zenlara.sdk.adInterface;

public interface ViewBase {

    void loadUrl(String url);
}
