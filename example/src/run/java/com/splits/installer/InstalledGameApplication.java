package com.splits.installer;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * The example game as a device installs it: Robolectric's package manager gives the app no signing
 * certificate, which an installed app always has, so one is set before the game's own start runs.
 */
public class InstalledGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate(), which starts the SDK's process-wide part; set later, that
        // start would see no certificate.
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        super.onCreate();
    }
}
