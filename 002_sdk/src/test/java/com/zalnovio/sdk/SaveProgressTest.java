/*
 * Checks that saving a guest's progress binds the guest to platform accounts. saveProgress does
 * this through the login dialog, saveProgressOnly takes a platform type. All five platforms end up
 * bound to the one guest account. If the platform already belongs to another account, saving moves
 * the game to that account.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class SaveProgressTest extends AccountTestBase {

    /**
     * Runs before each test, so that both tests have platform accounts to sign in with.
     */
    @Before
    public void handAccounts() {
        handPlatformAccounts();
    }

    @Test
    public void saveProgressBindsTheGuestToEachPlatform() {
        String account = loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.saveProgress();
        clickRow(waitForDialog("aw_phone_login_new_vertical"), "Google");
        finishSignIn();
        waitFor(() -> said("bind result: " + account));

        int[] others = {1, 3, 4, 5};
        // Each platform type needs its own step: type 3 takes an email code, type 5 needs no
        // sign-in screen, and the rest finish a sign-in activity.
        for (int i = 0; i < others.length; i++) {
            sdk.saveProgressOnly(others[i]);
            if (others[i] == 3) {
                emailCode(waitForDialog("aw_email_login"), "et_phone", "p@example.com");
            } else if (others[i] != 5) {
                finishSignIn();
            }
            // The Google bind above already printed one result, so platform others[i] is the (i +
            // 2)-th; for i = 0 (type 1) the count to wait for is 2.
            int saved = i + 2;
            waitFor(() -> times("bind result: " + account) == saved);
        }
        // Five binds, one for each platform, all on the guest account.
        assertEquals(5, server.account(account).binds.size());
    }

    @Test
    public void savingToAPlatformOfAnotherAccountMovesToThatAccount() {
        startGameAndAgree();
        AwInSDK.getInstance().loginPlatform(2);
        finishSignIn();
        waitFor(() -> said("login success: 100001"));
        AwInSDK.getInstance().logout(true);
        clickRow(waitForDialog("aw_phone_login_new_vertical"), "Play as guest");
        waitFor(() -> said("login success: 100002"));

        // Platform 2 is already bound to 100001, so saving the guest 100002 to it logs in as
        // 100001 again.
        AwInSDK.getInstance().saveProgressOnly(2);
        finishSignIn();
        waitFor(() -> times("login success: 100001") == 2);
    }
}
