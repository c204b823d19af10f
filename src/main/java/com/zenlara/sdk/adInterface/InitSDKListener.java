/*
 * Result of SDK initialization; initFail carries a message and the cause.
 */
package com.zenlara.sdk.adInterface;

public interface InitSDKListener {

    void initSuccess();

    void initFail(String message, Throwable throwable);
}
