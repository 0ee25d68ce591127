package com.zalnovio.sdk.bean;

/**
 * Ad kinds the game loads, shows or checks.
 */
public enum AdType {
    /**
     * Adding or reordering constants changes each one's ordinal().
     */
    BANNER,
    REWARDED,
    INTERSTITIAL,
    OPENAD
}
