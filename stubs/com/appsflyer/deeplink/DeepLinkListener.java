package com.appsflyer.deeplink;

// Stand-in for AppsFlyer DeepLinkListener.
public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult deepLinkResult);
}
