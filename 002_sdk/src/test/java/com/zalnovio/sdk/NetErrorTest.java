/*
 * Drives server errors through public SDK calls after a login. For a banned account, a command
 * fails with code 410 without opening the ban dialog, and the next call opens it. A stopped server
 * gives the network-failure toast. After a quick login, an expired token is replaced by the
 * server's new one without a logout.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zalnovio.sdk.callback.ExeCmdListener;
import com.zalnovio.sdk.util.ResourceUtil;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The error paths that every server job rests on (BaseHttpListener), as a logged-in game meets them.
 */
public class NetErrorTest extends SdkTestBase {

    /** Waits for the login and its own follow-up requests (the push token goes out a second later). */
    private void loggedIn() {
        waitFor(() -> said("login success"));
        waitFor(() -> !server.reports("/php/user-center/v1/user/firebase/notice").isEmpty());
    }

    @Test
    public void aCommandSwallowsOneFailureTheNextBanOpensTheBanDialogALostServerGivesTheTip() {
        startGameAndLogin("Play as guest");
        loggedIn();
        server.ban(SPUtils.getUserInfo().account);

        // A one-element array lets the anonymous listener write the failure code back.
        int[] cmdFail = new int[1];
        AwInSDK.getInstance().exeCmd("h5/user_info/have", "{}", new ExeCmdListener() {
            @Override
            public void onSuccess(String cmd, String data) {
            }

            @Override
            public void onFail(String cmd, int code, String msg) {
                cmdFail[0] = code;
            }
        });
        waitFor(() -> cmdFail[0] == 410);
        // The first failure after the ban reaches only the listener, and no ban dialog is open
        // yet.
        assertNull(showing("aw_account_ban"));

        AwInSDK.getInstance().getFacebookFriends();
        waitForDialog("aw_account_ban");

        server.stop();
        AwInSDK.getInstance().exchangeGameProp("SDK1000001", null);
        waitFor(() -> ResourceUtil.getString("aw_net_fail_hint").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onAFastLoginAnExpiredTokenRegistersTheVisitorAgain() {
        server.config.put("jump_login", 1);
        startGameAndAgree();
        AwInSDK.getInstance().startLogin();
        loggedIn();
        String account = SPUtils.getUserInfo().account;
        String expired = SPUtils.getToken();
        server.expireToken(expired);

        AwInSDK.getInstance().getFacebookFriends();
        waitFor(() -> !expired.equals(SPUtils.getToken()));
        // The stored token now matches the server's current token for the same account.
        assertEquals(server.account(account).token, SPUtils.getToken());
        // No logout message reached the game.
        assertFalse(said("logout"));
    }
}
