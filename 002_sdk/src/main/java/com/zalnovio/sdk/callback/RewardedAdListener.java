/*
 * Rewarded ad callbacks from load through start, completion, reward verification and close, with
 * messages for load and display failures.
 */
package com.zalnovio.sdk.callback;

/**
 * Rewarded ad events.
 */
public interface RewardedAdListener {
    void onRewardedLoaded();
    void onRewardedLoadFailed(String msg);
    void onRewardedStart();
    void onRewardedCompleted();
    void onRewardedVerify();
    void onRewardedClosed();
    void onRewardedDisplayFailed(String msg);
    void onRewardedClicked();
}
