// Stand-in for AppLovin AppLovinSdkSettings: verbose logging changes nothing here.
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
