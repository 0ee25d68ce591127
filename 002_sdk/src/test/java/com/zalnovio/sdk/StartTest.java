/*
 * Checks the SDK's first start in the example game. Agreeing to the first-start notice brings init
 * success and the API base from the stub server's config. Refusing it reports only the rejection.
 * With no server, init failure reaches the game once before the config-retry dialog appears.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnovio.sdk.net.Api;

import org.junit.Test;

public class StartTest extends SdkTestBase {

    @Test
    public void agreeingToTheFirstStartNoticeStartsTheSdk() {
        startGameAndAgree();
        assertTrue(said("init success, channel 101"));
        assertEquals(server.config.getJSONObject("domain").getString("API_BASE_URL_PHP"), Api.API_BASE_URL_PHP);
    }

    @Test
    public void refusingTheFirstStartNoticeTellsTheGame() {
        startGame();
        click(waitForDialog("aw_dialog_first_start"), "tv_reject");
        waitFor(() -> said("privacy rejected"));
        assertFalse(said("privacy agreed"));
    }

    @Test
    public void noServerMeansInitFails() throws Exception {
        server.stop();
        startGame();
        waitForDialog("aw_dialog_regain_sdk_config"); // the silent retry failed too
        // Only one init failure reaches the game, even though the retry before the dialog also
        // failed.
        assertEquals(1, times("init failed"));
    }
}
