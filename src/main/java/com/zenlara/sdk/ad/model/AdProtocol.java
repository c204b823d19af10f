/*
 * Reads one ad object from the server's JSON into fixed fields at construction.
 */
package com.zenlara.sdk.ad.model;

import com.zenlara.sdk.ad.AdConfigConst;

import org.json.JSONObject;

/** 服务器返回的一个广告 */
public class AdProtocol {

    private String title;
    private String imageUrl;
    private String clickUrl;
    private int showTimes;
    private int closeTimes;

    public AdProtocol(JSONObject json) {
        // Missing string keys become empty strings rather than null.
        title = json.optString("title");
        imageUrl = json.optString("imageUrl");
        clickUrl = json.optString("clickUrl");
        // Missing or non-numeric timing keys fall back to the AdConfigConst defaults. Numeric text
        // such as "5" is read as 5.
        showTimes = json.optInt("showTimes", AdConfigConst.AD_DEFAUTL_SHOW_TIMES);
        closeTimes = json.optInt("closeTimes", AdConfigConst.AD_DEFAUTL_CLOSE_TIMES);
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public int getCloseTimes() {
        return closeTimes;
    }
}
