package com.splits.installer;

import android.app.Application;

import com.zalnovio.sdk.AwInSDK;

/**
 * The example game's Application: starts the SDK's process-wide part.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before GameActivity.onCreate() starts the SDK.
        AwInSDK.getInstance().initApplication(this);
    }
}
