/*
 * Checks that the OAID from MdidSdkHelper reaches the game as its device id after start, and that
 * isEmulator turns true once the build hardware is set to "ranchu".
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class DeviceTest extends SdkTestBase {

    @Test
    public void emulatorCheckAndOaidReachTheGame() {
        startGame();
        waitFor(() -> said("device id: odid-" + MdidSdkHelper.oaid));
        assertFalse(AwInSDK.getInstance().isEmulator(game.get()));
        ShadowBuild.setHardware("ranchu");
        assertTrue(AwInSDK.getInstance().isEmulator(game.get()));
    }
}
