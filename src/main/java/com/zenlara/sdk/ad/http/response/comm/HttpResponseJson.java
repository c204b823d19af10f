/*
 * Base for JSON reply handlers. onResponse parses the body, keeps it in responseJsonObject and
 * passes the text to successResponseFunc. Malformed JSON goes to onErrorResponse with the
 * ServerError code instead.
 */
package com.zenlara.sdk.ad.http.response.comm;

import com.zenlara.sdk.ad.ErrorMsg;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON 返回：{"code":0,"result":...}，code 为 0 时请求成功 */
public abstract class HttpResponseJson {

    protected JSONObject responseJsonObject;

    //解析返回内容，再交给 successResponseFunc
    public void onResponse(String responseString) {
        try {
            responseJsonObject = new JSONObject(responseString);
        } catch (JSONException ex) {
            onErrorResponse(ErrorMsg.ServerError.getCode(), ErrorMsg.ServerError.getMessage(), ex);
            return;
        }
        successResponseFunc(responseString);
    }

    public String getResultString() {
        return responseJsonObject.optString("result");
    }

    public boolean isRequestSuccess() {
        // A missing or non-numeric code reads as -1, so only an explicit 0 counts as success.
        return responseJsonObject != null && responseJsonObject.optInt("code", -1) == 0;
    }

    public abstract void successResponseFunc(String responseString);

    public abstract void onErrorResponse(int statusCode, String responseString, Throwable throwable);
}
