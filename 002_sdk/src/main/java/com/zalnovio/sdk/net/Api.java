/*
 * Holds the SDK's endpoint base URLs as static strings and lazily builds one Retrofit ApiService
 * per base URL. init runs first: it replaces the SDK config URL with the base_url asset value,
 * registers the API provider and starts the socket helper. Each getter creates its service once,
 * inside a lock on Api.class, and returns the cached instance afterwards.
 */
package com.zalnovio.sdk.net;

import android.app.Application;

import com.zalnovio.sdk.net.frame.XApi;
import com.zalnovio.sdk.socket.SocketHelper;
import com.zalnovio.sdk.util.AssetsUtil;
import com.zalnovio.sdk.util.Kits;
import com.zalnovio.sdk.util.LogTool;

public class Api {
    public static String EVENT_URL;

    public static String API_BASE_URL_PHP;

    public static String API_BASE_URL_GO;
    public static String API_SDK_CONFIG="https://sdk-config.example";



    public static String PAY_URL;

    public static String CHANNEL_REPORT;


    /**socket 转 http 请求使用的地址*/
    public static String SDK_REPORT_URL;
    public static String EVENT_URL_V3;

    public static ApiService sdkConfigService;
    public static ApiService apiService;
    public static ApiService payService;
    public static ApiService socketService;

    public static void init(Application application) {
        // Overwrites the default config URL; if the asset value is empty, only an error is logged
        // and init carries on with that value.
        API_SDK_CONFIG = AssetsUtil.getValue(application,"base_url");
        ApiManage.registerProvider();
        if (Kits.Empty.check(API_SDK_CONFIG)) {
            LogTool.e("base_url is empty!");
        }

        SocketHelper.init();  // 初始化socket


    }

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the service exists.
     * The base URL is read only on this first call, so a URL assigned later does not reach a
     * service already built; the same holds for the three getters below.
     */
    public static ApiService getSDKConfigService() {
        if (Api.sdkConfigService == null) {
            synchronized (Api.class) {
                if (Api.sdkConfigService == null) {
                    Api.sdkConfigService = XApi.getInstance().getRetrofit(API_SDK_CONFIG, true).create(ApiService.class);
                }
            }
        }
        return Api.sdkConfigService;
    }

    public static ApiService getApiService() {
        if (Api.apiService == null) {
            synchronized (Api.class) {
                if (Api.apiService == null) {
                    Api.apiService = XApi.getInstance().getRetrofit(API_BASE_URL_PHP, true).create(ApiService.class);
                }
            }
        }
        return Api.apiService;
    }

    public static ApiService getPayService() {
        if (Api.payService == null) {
            synchronized (Api.class) {
                if (Api.payService == null) {
                    Api.payService = XApi.getInstance().getRetrofit(PAY_URL, true).create(ApiService.class);
                }
            }
        }
        return Api.payService;
    }

    public static ApiService getSocketToHttp() {
        if (Api.socketService == null) {
            synchronized (Api.class) {
                if (Api.socketService == null) {
                    Api.socketService = XApi.getInstance().getRetrofit(SDK_REPORT_URL, true).create(ApiService.class);
                }
            }
        }
        return Api.socketService;
    }
}
