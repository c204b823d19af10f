/*
 * Performs the SDK's HTTP GET calls. initSDK and getAd build a path. request appends it to a base
 * URL, taken from the system property when set and from AdConfigConst.WEB_URL otherwise, then
 * reads the reply on a new thread and passes it to the HttpResponseJson callbacks on that same
 * thread. downloadJar saves a file on its own thread, while downloadImage blocks the caller. open
 * gives every connection a 10-second connect timeout and a 10-second read timeout.
 */
package com.zenlara.sdk.ad.http.request;

import android.content.Context;
import android.net.Uri;

import com.zenlara.sdk.ad.AdConfigConst;
import com.zenlara.sdk.ad.AdLog;
import com.zenlara.sdk.ad.http.response.AutoUpdateJar;
import com.zenlara.sdk.ad.http.response.comm.HttpResponseJson;
import com.zenlara.sdk.ad.model.SDKInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** GET 请求，每个请求在新线程中执行 */
public class HttpRequestServer {

    private static final String TAG = "HttpRequestServer";
    //系统属性 zenlara.ad.url 设置时代替 AdConfigConst.WEB_URL
    private static final String URL_PROPERTY = "zenlara.ad.url";
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10000;

    private Context context;

    public HttpRequestServer(Context context) {
        this.context = context;
    }

    public void initSDK(SDKInfo sdkInfo, HttpResponseJson response) {
        // Example: applianceId "a b" gives "init/a%20b?apiVersion=...&sdkVersion=...". Uri.encode
        // escapes each value so it cannot split the path or the query.
        request("init/" + Uri.encode(sdkInfo.getApplianceId())
                + "?apiVersion=" + Uri.encode(sdkInfo.getApiVersion())
                + "&sdkVersion=" + Uri.encode(sdkInfo.getSdkVersion()), response);
    }

    public void getAd(String applianceId, String adType, String advertisingSpaceId, int width, int height,
                      HttpResponseJson response) {
        // adType, the ad count and the sizes go in unescaped. The width and height are the values
        // the ad stored, such as window pixels for splash ads.
        request("ad/" + Uri.encode(advertisingSpaceId) + "?applianceId=" + Uri.encode(applianceId)
                + "&adType=" + adType + "&num=" + AdConfigConst.GET_AD_NUM
                + "&width=" + width + "&height=" + height, response);
    }

    private void request(final String path, final HttpResponseJson response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The property is read on every request, so changing it affects only later
                    // calls.
                    HttpURLConnection connection = open(System.getProperty(URL_PROPERTY, AdConfigConst.WEB_URL) + path);
                    int statusCode = connection.getResponseCode();
                    // Any status other than 200 skips the body and reports the status code and its
                    // message, with no throwable.
                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        response.onErrorResponse(statusCode, connection.getResponseMessage(), null);
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(connection.getInputStream(), body);
                    response.onResponse(body.toString("UTF-8"));
                } catch (Exception ex) {
                    AdLog.e(TAG, ex);
                    // Code 0 marks failures that have no HTTP status, such as timeouts, bad URLs
                    // or read errors.
                    response.onErrorResponse(0, ex.getMessage(), ex);
                }
            }
        }).start();
    }

    public void downloadJar(final String url, final AutoUpdateJar autoUpdateJar) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure is passed to onDownloadFail on the download thread.
                    download(url, autoUpdateJar.getJarFile());
                } catch (Exception ex) {
                    AdLog.e(TAG, ex);
                    autoUpdateJar.onDownloadFail(ex);
                }
            }
        }).start();
    }

    /** 在调用线程中下载广告图片到缓存目录，返回本地路径 */
    public String downloadImage(String url) throws IOException {
        // The name comes from the URL's hash code in hex. For example, a hash of -1 gives
        // "ad_ffffffff", so the same URL always reuses and overwrites one cache file.
        File file = new File(context.getCacheDir(), "ad_" + Integer.toHexString(url.hashCode()));
        download(url, file);
        return file.getPath();
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = open(url);
        // Non-200 statuses become an IOException carrying the status, message and URL, so callers
        // handle them like network errors.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage() + ": " + url);
        }
        copy(connection.getInputStream(), new FileOutputStream(file));
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Try-with-resources closes both streams, including when reading or writing throws.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 only at end of stream, and each chunk writes just the count of bytes
            // actually read.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        }
    }
}
