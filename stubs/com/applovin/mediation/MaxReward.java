// Stand-in for AppLovin MaxReward: the reward the user earned.
package com.applovin.mediation;

/**
 * Real rewards carry a label and an amount; this one carries neither.
 */
public class MaxReward {
}
