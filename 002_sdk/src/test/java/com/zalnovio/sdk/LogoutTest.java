/*
 * Checks what logout tells the game. logout(false) reports code 3, clears the token and shows no
 * login screen, while logout(true) reports code 2 and opens the login screen. A stored session
 * whose token the server has expired ends like logout(true) on startLogin. With IS_TD set,
 * refreshToken instead reports the failure to the game.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnovio.sdk.bean.LoginResultBean;
import com.zalnovio.sdk.ui.present.LoginPresent;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Test;

import java.time.Duration;

public class LogoutTest extends AccountTestBase {

    @Test
    public void logoutTellsTheGameItsCode() {
        loginAsGuest();
        AwInSDK.getInstance().logout(false);
        waitFor(() -> said("logout 3"));
        // Runs a second of main-looper time so a login screen posted late would have appeared
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(showing("aw_phone_login_new_vertical"));
        assertEquals("", SPUtils.getToken());

        AwInSDK.getInstance().startLogin();
        pause(500);
        clickRow(waitForDialog("aw_phone_login_new_vertical"), "Play as guest");
        waitFor(() -> times("login success") == 2);
        AwInSDK.getInstance().logout(true);
        waitFor(() -> said("logout 2"));
        waitForDialog("aw_phone_login_new_vertical");
    }

    @Test
    public void failedTokenRefreshEndsTheSessionOrTellsTheGame() {
        // A session an earlier run stored, which the server has expired since.
        LoginResultBean.DataBean stored = new LoginResultBean.DataBean();
        stored.account = "100001";
        stored.token = "stale";
        SPUtils.saveUserInfo(stored);
        server.expireToken("stale");
        startGameAndAgree();
        AwInSDK.getInstance().startLogin();
        waitFor(() -> said("logout 2"));
        waitForDialog("aw_phone_login_new_vertical");
        // The stored local token is cleared along with the session.
        assertEquals("", SPUtils.getLocalToken());

        // A game in TD mode hears of the failure instead of a login screen.
        Constants.IS_TD = true;
        LoginPresent.refreshToken("stale");
        waitFor(() -> said("token refresh failed"));
        // The logout count stays at one, so in TD mode the failed refresh caused no second logout.
        assertEquals(1, times("logout 2"));
    }
}
