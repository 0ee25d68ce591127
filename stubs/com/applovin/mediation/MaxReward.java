package com.applovin.mediation;

// Stand-in for AppLovin MaxReward: the reward the user earned.
public class MaxReward {
}
