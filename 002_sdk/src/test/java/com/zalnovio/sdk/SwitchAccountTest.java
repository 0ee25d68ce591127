/*
 * Exercises account and platform switching after a login, with the platform accounts the base
 * class hands out before each test. Each switch is followed through its dialogs, the logout code
 * the game is told, the sign-in that platform needs and the login that follows, checked by account
 * number. The last test shows an email switch tip directly and reads the stored reload type.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;

import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;
import com.zalnovio.sdk.ui.dialog.SwitchFireAccountTipDialog;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Before;
import org.junit.Test;

public class SwitchAccountTest extends AccountTestBase {

    @Before
    public void handAccounts() {
        handPlatformAccounts();
    }

    @Test
    public void switchAccountOrPlatformLogsOutAndSignsInAgain() {
        loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();
        sdk.switchAccount();
        confirmSwitch("logout 1");
        pause(500);
        clickRow(waitForDialog("aw_phone_login_new_vertical"), "Play as guest");
        // Choosing guest again signs into the same account, so the check is for a second 100001
        // login rather than a new number.
        waitFor(() -> times("login success: 100001") == 2);

        // Each switch is confirmed and its logout code awaited. The code differs from the platform
        // number: 1 gives 6, 2 gives 5, 3 gives 7, 4 gives 8 and 5 gives 9. Each platform login
        // brings the next account, 100002 to 100006.
        sdk.switchPlatform(1);
        confirmSwitch("logout 6");
        finishSignIn();
        waitFor(() -> said("login success: 100002"));
        sdk.switchPlatform(2);
        confirmSwitch("logout 5");
        finishSignIn();
        waitFor(() -> said("login success: 100003"));
        sdk.switchPlatform(3);
        confirmSwitch("logout 7");
        // Platform 3 signs in with an emailed code instead of finishSignIn.
        emailCode(waitForDialog("aw_email_login"), "et_phone", "s@example.com");
        waitFor(() -> said("login success: 100004"));
        sdk.switchPlatform(4);
        confirmSwitch("logout 8");
        finishSignIn();
        waitFor(() -> said("login success: 100005"));
        sdk.switchPlatform(5);
        confirmSwitch("logout 9");
        // Platform 5 logs in straight after the logout, with no sign-in step.
        waitFor(() -> said("login success: 100006"));
    }

    @Test
    public void switchFirePlatformAsksThenLogsIntoThePlatformAccount() {
        loginAsGuest();
        AwInSDK sdk = AwInSDK.getInstance();
        // No switch-account tip and no logout come first here: the platform sign-in runs, and the
        // login finishes only after the fire-account tip is confirmed.
        sdk.switchFirePlatform(1);
        finishSignIn();
        click(waitForDialog("aw_dialog_switch_fire_account_tip"), "tv_confirm");
        waitFor(() -> said("login success: 100002"));
        sdk.switchFirePlatform(2);
        finishSignIn();
        click(waitForDialog("aw_dialog_switch_fire_account_tip"), "tv_confirm");
        waitFor(() -> said("login success: 100003"));
        sdk.switchFirePlatform(3);
        emailCode(waitForDialog("aw_email_login"), "et_phone", "f@example.com");
        click(waitForDialog("aw_dialog_switch_fire_account_tip"), "tv_confirm");
        waitFor(() -> said("login success: 100004"));
        sdk.switchFirePlatform(4);
        finishSignIn();
        click(waitForDialog("aw_dialog_switch_fire_account_tip"), "tv_confirm");
        waitFor(() -> said("login success: 100005"));
    }

    @Test
    public void emailSwitchTipThatIsNoCafeLoginLogsInAfresh() {
        AwInSDK sdk = AwInSDK.getInstance();
        startGameAndAgree();
        sdk.loginPlatform(3);
        emailCode(waitForDialog("aw_email_login"), "et_phone", "c@example.com");
        waitFor(() -> said("login success: 100001"));
        // The player waits until the login's push token has reached the server; the next login renews the token.
        waitFor(() -> !server.reports("/php/user-center/v1/user/firebase/notice").isEmpty());
        // A one-slot array, because the anonymous callback can only write to an effectively final
        // variable.
        String[] sent = new String[1];
        AwInSDK.setEmailVerifyCodeCallback(new EmailVerifyCodeCallback() { // a game that sends codes hears of them
            @Override
            public void onSuccess() {
                sent[0] = "sent";
            }

            @Override
            public void onFail(String msg) {
                sent[0] = msg;
            }
        });
        sdk.sendEmailVerifyCode("c@example.com");
        waitFor(() -> "sent".equals(sent[0]));
        // The tip is given the code the stub server issued for this address, so confirming it logs
        // in with a valid code.
        SwitchFireAccountTipDialog.show(3, "c@example.com", server.codeFor("c@example.com"), false);
        click(waitForDialog("aw_dialog_switch_fire_account_tip"), "tv_confirm");
        waitFor(() -> times("login success: 100001") == 2);
        assertEquals("1", SPUtils.getUserInfo().reloadType); // "2" only for a cafe login into the same account
    }

    /**
     * Confirms the switch-account tip, then waits until the game has been told the given logout
     * message.
     */
    private void confirmSwitch(String logout) {
        click(waitForDialog("aw_dialog_switch_account_tip"), "tv_confirm");
        waitFor(() -> said(logout));
    }
}
