package com.zalnovio.sdk.net;

import com.zalnovio.sdk.net.frame.XApi;

import okhttp3.OkHttpClient;

/**
 * Network set-up that Api.init runs before any request.
 */
public class ApiManage {

    /**
     * Gives XApi the HTTP client that all services share.
     */
    public static void registerProvider() {
        // This must run before any Retrofit is built, or XApi hands Retrofit a null client and the
        // build throws.
        XApi.registerProvider(new OkHttpClient());
    }
}
