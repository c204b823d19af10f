/*
 * Starts SDK initialization: it wraps the appliance id in an SDKInfo, constructs SDKStatus with
 * it, and sends the init request, whose reply goes to InitSDKResponse with the caller's listener.
 * A static block records at class load whether a class with a fixed name can be loaded.
 */
package com.zenlara.sdk.ad;

import android.content.Context;

import com.zenlara.sdk.ad.http.request.HttpRequestServer;
import com.zenlara.sdk.ad.http.response.InitSDKResponse;
import com.zenlara.sdk.ad.model.SDKInfo;
import com.zenlara.sdk.adInterface.InitSDKListener;
import com.zenlara.sdk.adInterface.SDKInterface;

public class SDKClass implements SDKInterface {

    //应用中是否带有广点通 SDK
    public static boolean hasGDT;

    static {
        try {
            // Loading by name throws when the class is absent. Catching Throwable also covers
            // linkage errors, which leave the flag false.
            Class.forName("com.qq.e.comm.managers.GDTADManager");
            hasGDT = true;
        } catch (Throwable throwable) {
            hasGDT = false;
        }
    }

    @Override
    public void initSDK(Context context, String applianceId, InitSDKListener initSDKListener) {
        SDKInfo sdkInfo = new SDKInfo();
        sdkInfo.setApplianceId(applianceId);
        new SDKStatus(sdkInfo);
        new HttpRequestServer(context).initSDK(sdkInfo, new InitSDKResponse(context, initSDKListener));
    }
}
