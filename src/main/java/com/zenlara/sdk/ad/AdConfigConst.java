/*
 * Holds constants shared across the ad SDK: the server base address, switches for logging and
 * parameter encryption, the version strings, asset paths for the close, mark and back images,
 * default ad counts and timings in seconds, download toast text, notification channel identifiers,
 * and file naming for downloaded packages.
 */
package com.zenlara.sdk.ad;

public class AdConfigConst {

    //服务地址
    public final static String WEB_URL = "https://api.adserver.example/api/";

    //控制日志输出
    public final static boolean iS_PRINT_LOG = false;
    //控制serverparams和http参数是否加密传输
    public final static boolean IS_ENCRYP_HTTPPARAMS = true;

    //版本号
    public final static String API_VERSION = "1";
    /**
     * Returned by ReflectClass.sdkVersion, and written into SDKInfo by SDKStatus together with
     * API_VERSION.
     */
    public final static String SDK_VERSION = "20";

    //广告
    public final static String SSP_AD_CLOSE_IMG = "ssp/spp_banner_close.png";
    public final static String CIRCLE_CLOSE_IMG = "ssp/ssp_ad_circle_close.png";
    public final static String NOCIRCLE_CLOSE_IMG = "ssp/ssp_ad_nocircle_close.png";
    public final static String SSP_AD_MARK_IMG = "ssp/spp_ad_mark.png";
    public final static String SSP_AD_BACK_IMG = "ssp/ssp_ad_back.png";
    public final static int GET_AD_NUM = 1;//每次获取广告的个数
    public final static int AD_DEFAUTL_SHOW_TIMES = 5;//默认广告展示时间，单位秒
    public final static int AD_DEFAUTL_CLOSE_TIMES = 0;//默认广告显示关闭按钮时间，单位秒

    //下载
    public final static String DOWNLOAD_TOAST = "下载中，请稍后";
    public final static String DOWNLOAD_START_TOAST = "开始下载";

    //通知,下载
    public final static String NOTIFI_CHANNEL_ID = "com.zenlara.sdk.ad.utils.configcost.ad.download";
    public final static String NOTIFI_CHANNEL_NAME = "下载";

    //下载目录
    public final static String APP_DOWNLOAD = "/DownLoadAPP/";
    public final static String APP_SUFFIX = ".dat";
    public final static String APP_TMP_SUFFIX = ".tmp";
    public final static String FILEPROVIDER_PATH = ".fileprovider";

    /**
     * BannerAd compares its refresh rate with this value to decide whether the server's showTimes
     * may replace it. Its setter clamps values to 30..120, so 29 can only be the untouched
     * default.
     */
    public final static int BANNERAD_DEFAULT_REFRESH = 29;//横幅广告默认刷新时间，单位秒
}
