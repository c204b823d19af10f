/*
 * Handles the server reply to SDK initialization. On a successful response it reads string fields
 * from the nested result object and starts a download of a new SDK package when a download address
 * is present. When SDKClass.hasGDT is set it also stores the social advertising description and
 * id. It then notifies the listener of success and records the update date. An exception anywhere
 * in that sequence reaches the listener as an init failure, and a transport error is forwarded to
 * the listener unchanged.
 */
package com.zenlara.sdk.ad.http.response;

import android.content.Context;
import android.text.TextUtils;

import com.zenlara.sdk.ad.AdLog;
import com.zenlara.sdk.ad.SDKClass;
import com.zenlara.sdk.ad.http.request.HttpRequestServer;
import com.zenlara.sdk.ad.http.response.comm.HttpResponseJson;
import com.zenlara.sdk.ad.model.GAPPStatus;
import com.zenlara.sdk.adInterface.InitSDKListener;

import org.json.JSONObject;

public class InitSDKResponse extends HttpResponseJson {
    private static final String DOWNLOAD_URL_KEY = "sdkDownLoadUrl";
    private static final String TAG = "InitSDKResponse";

    private static final String TX_AD_DESC_KEY = "txSocialAdvertisingDesc";
    private static final String TX_AD_DESC_KEY_LAND = "txSocialAdvertisingDescLandscape";
    private static final String TX_AD_ID_KEY = "txSocialAdvertisingId";
    private static final String TX_AD_ID_KEY_LAND = "txSocialAdvertisingIdLandscape";

    private Context context;
    private InitSDKListener initSDKListener;

    public InitSDKResponse(Context context, InitSDKListener initSDKListener) {
        super();
        this.context = context;
        this.initSDKListener = initSDKListener;
    }

    /**
     * Parses the result string into a new JSONObject on each call and returns the key's value as
     * text. It returns an empty string when the result is missing, the key is absent or JSON null,
     * or parsing fails, so callers use TextUtils.isEmpty to skip absent keys.
     */
    public String getResultInnerString(String key) {
        String result = "";
        try {
            if (responseJsonObject != null && responseJsonObject.has("result")) {
                String resultStr = getResultString();
                JSONObject resultJsonObject = new JSONObject(resultStr);
                if (resultJsonObject != null && resultJsonObject.has(key) && !resultJsonObject.isNull
                        (key) && resultJsonObject.get(key) != null) {
                    result = resultJsonObject.get(key).toString();

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public void successResponseFunc(String responseString) {
        try {
            // When isRequestSuccess is false, nothing happens here and the listener gets neither
            // initSuccess nor initFail.
            if (isRequestSuccess()) {
                //1.下载jar
                String downLoadUrl = getResultInnerString(DOWNLOAD_URL_KEY);
                if (!TextUtils.isEmpty(downLoadUrl)) {
                    AdLog.v(TAG, "downLoadUrl = " + downLoadUrl);
                    HttpRequestServer httpRequestDownload = new HttpRequestServer(context);
                    httpRequestDownload.downloadJar(downLoadUrl, AutoUpdateJar.getInstance(context, this.initSDKListener));
                }

                //2.保存广点通数据
                if (SDKClass.hasGDT) {
                    String txAdDesc = getResultInnerString(TX_AD_DESC_KEY);
                    if (!TextUtils.isEmpty(txAdDesc)) {
                        AdLog.v(TAG, "txAdDesc = " + txAdDesc);
                        GAPPStatus.setGAPPSTATUSJSON(context, txAdDesc);
                    }
                    String txAdId = getResultInnerString(TX_AD_ID_KEY);
                    if (!TextUtils.isEmpty(txAdId)) {
                        AdLog.v(TAG, "txAdId = " + txAdId);
                        GAPPStatus.setTxAdId(context, txAdId);
                    }
                }

                //3.通知
                if (this.initSDKListener != null) {
                    this.initSDKListener.initSuccess();
                }

                // This runs after the listener is notified, so an exception thrown by initSuccess
                // skips the date update and also leads to initFail being called.
                AutoUpdateJar.updateJarLastDate(context);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AdLog.e(TAG, exception);
            if (initSDKListener != null) {
                initSDKListener.initFail(exception.getMessage(), exception);
            }
        }
    }

    @Override
    public void onErrorResponse(int statusCode, String responseString, Throwable throwable) {
        if (this.initSDKListener != null) {
            this.initSDKListener.initFail(responseString, throwable);
        }
    }
}
