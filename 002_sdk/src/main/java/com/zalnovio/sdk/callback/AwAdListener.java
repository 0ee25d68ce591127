/*
 * Callback set for one rewarded ad's whole life, from platform init through load, playback, reward
 * and close.
 */
package com.zalnovio.sdk.callback;

/**
 * All-in-one rewarded ad events (deprecated API).
 */
public interface AwAdListener {
    void initSuccess();
    void loadSuccess();
    void loadFailed(String msg);
    void onVideoStart();
    void onVideoCompleted();
    void onRewardVerify();
    void onVideoClosed();
    void onAdClick();
}
