/*
 * Starts SDK initialization for an appliance id and reports the outcome to the listener.
 */
package com.zenlara.sdk.adInterface;

import android.content.Context;

public interface SDKInterface {

    void initSDK(Context context, String applianceId, InitSDKListener initSDKListener);
}
