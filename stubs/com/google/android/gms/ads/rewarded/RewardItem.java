package com.google.android.gms.ads.rewarded;

// Stand-in for Google Mobile Ads RewardItem: the reward the user earned.
public class RewardItem {
}
