/*
 * Plain holder for the appliance id and the API and SDK version strings. SDKClass.initSDK fills
 * it, and HttpRequestServer.initSDK reads all three into the init URL.
 */
package com.zenlara.sdk.ad.model;

public class SDKInfo {

    private String applianceId;
    private String apiVersion;
    private String sdkVersion;

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
