// Stand-in for AppLovin AppLovinSdkConfiguration: the configuration handed over when initialising completes.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final boolean testModeEnabled;

    public AppLovinSdkConfiguration(boolean testModeEnabled) {
        this.testModeEnabled = testModeEnabled;
    }

    public boolean isTestModeEnabled() {
        return testModeEnabled;
    }
}
