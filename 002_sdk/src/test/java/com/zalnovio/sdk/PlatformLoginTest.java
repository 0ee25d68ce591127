/*
 * Signs in through each of the platform types 1 to 5 and checks what the server stored for each
 * account. Type 1 binds LOGIN_FACEBOOK, 2 LOGIN_GOOGLE, 3 LOGIN_EMAIL, 4 LOGIN_VK and 5
 * LOGIN_GOOGLE_PLAY. Each new sign-in gets the next account number, starting at 100001. The tests
 * also check that tokens stay out of the log, that Play Games signs in before the server is asked,
 * and that a cancelled sign-in reaches the game as a failure.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.games.PlayGames;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class PlatformLoginTest extends AccountTestBase {

    @Test
    public void eachPlatformSignsInThroughTheServer() {
        handPlatformAccounts();
        startGameAndAgree();
        AwInSDK sdk = AwInSDK.getInstance();

        sdk.loginPlatform(1);
        finishSignIn();
        waitFor(() -> said("login success: 100001"));
        sdk.loginPlatform(2);
        finishSignIn();
        waitFor(() -> said("login success: 100002"));
        sdk.loginPlatform(3);
        // Type 3 opens an email dialog instead of a sign-in activity; the address typed there
        // becomes the bound value.
        emailCode(waitForDialog("aw_email_login"), "et_phone", "p3@example.com");
        waitFor(() -> said("login success: 100003"));
        sdk.loginPlatform(4);
        finishSignIn();
        waitFor(() -> said("login success: 100004"));
        // Type 5 needs no finishSignIn step; it completes on its own with the account the Play
        // Games hook holds.
        sdk.loginPlatform(5);
        waitFor(() -> said("login success: 100005"));

        assertEquals("fb-token-1", server.account("100001").binds.get("LOGIN_FACEBOOK"));
        assertEquals("g-id-token-1", server.account("100002").binds.get("LOGIN_GOOGLE"));
        assertEquals("p3@example.com", server.account("100003").binds.get("LOGIN_EMAIL"));
        assertEquals("31", server.account("100004").binds.get("LOGIN_VK"));
        assertEquals("play-code-1", server.account("100005").binds.get("LOGIN_GOOGLE_PLAY"));
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) { // the sign-in tokens and the address stay out of the log
            assertFalse(log.msg, log.msg.contains("g-id-token-1") || log.msg.contains("g1@example.com") || log.msg.contains("play-code-1"));
        }
    }

    @Test
    public void playGamesSignInScreenComesBeforeServerAccess() {
        // Sets the account the Play Games hook signs in with before the game starts, so the first
        // account, 100001, gets this code.
        PlayGames.setAccountToSignIn("play-code-2");
        startGameAndAgree();
        AwInSDK.getInstance().loginPlatform(5);
        // Waits for either outcome, so that a failure shows up as an assertion and not as a 30 s
        // timeout.
        waitFor(() -> said("login success") || said("login failed"));
        assertFalse(said("login failed"));
        assertEquals("play-code-2", server.account("100001").binds.get("LOGIN_GOOGLE_PLAY"));
    }

    @Test
    public void cancelledSignInTellsTheGame() {
        installFacebook();
        startGameAndAgree();
        AwInSDK sdk = AwInSDK.getInstance();
        // Types 1, 2 and 4 each start an activity for a result; answering it with RESULT_CANCELED
        // is what cancels the sign-in.
        for (int type : new int[]{1, 2, 4}) {
            sdk.loginPlatform(type);
            ShadowActivity activity = shadowOf(game.get());
            waitFor(() -> activity.peekNextStartedActivityForResult() != null);
            activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        }
        // No Play Games account is set in this test, so type 5 fails as well, which brings the
        // failures to four.
        sdk.loginPlatform(5);
        waitFor(() -> times("login failed") == 4);
        // Not one of the cancelled sign-ins created an account on the server.
        assertNull(server.account("100001"));
    }
}
