/*
 * Pairs one server ad description with the path of its downloaded image, and passes the timing
 * values through from AdProtocol.
 */
package com.zenlara.sdk.ad;

import com.zenlara.sdk.ad.model.AdProtocol;

import java.io.File;

/** 加载完成的一个广告：服务器数据和下载到本地的图片 */
public class AdContent {

    private AdProtocol adProtocol;
    private String localImagePath;

    public AdContent(AdProtocol adProtocol, String localImagePath) {
        this.adProtocol = adProtocol;
        this.localImagePath = localImagePath;
    }

    public AdProtocol getAdProtocol() {
        return adProtocol;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public boolean localImageIsExist() {
        // False when no path was stored or when the path is not a regular file, for example if the
        // cache file was deleted after download.
        return localImagePath != null && new File(localImagePath).isFile();
    }

    //展示时间，单位秒
    public int getShowTimes() {
        return adProtocol.getShowTimes();
    }

    //显示关闭按钮前的时间，单位秒
    public int getCloseTimes() {
        return adProtocol.getCloseTimes();
    }
}
