/*
 * Writes the API and SDK version constants into the SDKInfo it receives at construction and logs
 * them. The info object must be non-null, or the constructor throws.
 */
package com.zenlara.sdk.ad;

import com.zenlara.sdk.ad.model.SDKInfo;

public class SDKStatus {

    private SDKInfo sdkInfo;

    public SDKStatus(SDKInfo sdkInfo) {
        this.sdkInfo = sdkInfo;

        this.sdkInfo.setApiVersion(getApiVersion());
        this.sdkInfo.setSdkVersion(getSDKVersion());
        AdLog.v("SDKStatus", "ApiVersion=" + getApiVersion() + ";SDKVersion=" + getSDKVersion());
    }

    public String getApiVersion() {
        return AdConfigConst.API_VERSION;
    }

    public String getSDKVersion() {
        return AdConfigConst.SDK_VERSION;
    }

}
