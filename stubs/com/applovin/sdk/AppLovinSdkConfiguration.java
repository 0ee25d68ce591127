package com.applovin.sdk;

// Stand-in for AppLovin AppLovinSdkConfiguration: the configuration handed over when initialising completes.
public class AppLovinSdkConfiguration {
    private final boolean testModeEnabled;

    public AppLovinSdkConfiguration(boolean testModeEnabled) {
        this.testModeEnabled = testModeEnabled;
    }

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }
}
