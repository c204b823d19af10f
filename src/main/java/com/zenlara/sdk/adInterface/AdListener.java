/*
 * Callbacks an ad sends to its host when it loads, fails, opens or closes. onLoadFail carries the
 * error code and message.
 */
package com.zenlara.sdk.adInterface;

public interface AdListener {

    void onLoadSuccess();

    void onLoadFail(int code, String message);

    void onAdOpen();

    void onAdClose();
}
