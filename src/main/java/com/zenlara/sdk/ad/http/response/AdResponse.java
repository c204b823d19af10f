/*
 * Handles the ad request reply on the network thread. It turns each element of the result array
 * into an AdProtocol and downloads its image synchronously into the cache. Only when every
 * download succeeds does it post the list, its first item and its size to the ad on the main
 * thread. A non-zero code, an empty list or any exception, including one failed image, ends in
 * onAdDataLoadFail, which onErrorResponse also posts to the main thread.
 */
package com.zenlara.sdk.ad.http.response;

import android.content.Context;

import com.zenlara.sdk.ad.AdContent;
import com.zenlara.sdk.ad.AdLog;
import com.zenlara.sdk.ad.ErrorMsg;
import com.zenlara.sdk.ad.http.request.HttpRequestServer;
import com.zenlara.sdk.ad.http.response.comm.HttpResponseJson;
import com.zenlara.sdk.ad.model.AdProtocol;
import com.zenlara.sdk.ad.ui.AbstractAd;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** 广告请求的返回：下载每个广告的图片，再在主线程通知广告 */
public class AdResponse extends HttpResponseJson {
    private static final String TAG = "AdResponse";

    private Context context;
    private AbstractAd abstractAd;

    public AdResponse(Context context, AbstractAd abstractAd) {
        super();
        this.context = context;
        this.abstractAd = abstractAd;
    }

    @Override
    public void successResponseFunc(String responseString) {
        try {
            //code 不为 0 时没有广告，按失败处理
            JSONArray result = isRequestSuccess() ? new JSONArray(getResultString()) : new JSONArray();
            final List<AdContent> adContentList = new ArrayList<>();
            HttpRequestServer httpRequestServer = new HttpRequestServer(context);
            for (int i = 0; i < result.length(); i++) {
                AdProtocol adProtocol = new AdProtocol(result.getJSONObject(i));
                // Downloads run one after another on this thread, so the success callback waits
                // for all of them.
                adContentList.add(new AdContent(adProtocol, httpRequestServer.downloadImage(adProtocol.getImageUrl())));
            }
            if (adContentList.isEmpty()) {
                onErrorResponse(ErrorMsg.ServerError.getCode(), ErrorMsg.ServerError.getMessage(), null);
                return;
            }
            abstractAd.runMainUIThread(new Runnable() {
                @Override
                public void run() {
                    // The first ad becomes the current one, and the size sets how many ads the
                    // carousel rotates through.
                    abstractAd.onAdDataLoadSuccess(adContentList, adContentList.get(0), adContentList.size());
                }
            });
        } catch (Exception ex) {
            AdLog.e(TAG, ex);
            onErrorResponse(ErrorMsg.ServerError.getCode(), ex.getMessage(), ex);
        }
    }

    @Override
    public void onErrorResponse(final int statusCode, final String responseString, final Throwable throwable) {
        abstractAd.runMainUIThread(new Runnable() {
            @Override
            public void run() {
                abstractAd.onAdDataLoadFail(statusCode, responseString, throwable);
            }
        });
    }
}
