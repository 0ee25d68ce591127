/*
 * Covers email login. The first code sent to an address registers account 100001 and reports one
 * sign_up event, and a later login with the same address reuses that account. The second test
 * checks the toasts for an empty and a malformed address on the login dialog. It then runs the
 * same cases through sendEmailVerifyCode, whose answers reach the registered
 * EmailVerifyCodeCallback.
 */
package com.zalnovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnovio.sdk.callback.EmailVerifyCodeCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class EmailLoginTest extends AccountTestBase {

    @Test
    public void firstCodeRegistersAndTheNextLogsIntoTheSameAccount() {
        startGameAndLogin("Email");
        emailCode(waitForDialog("aw_email_login"), "et_phone", "mail@example.com");
        waitFor(() -> said("login success: 100001"));
        // The server records the address as the account's LOGIN_EMAIL bind.
        assertEquals("mail@example.com", server.account("100001").binds.get("LOGIN_EMAIL"));
        assertEquals(1, signUps());

        AwInSDK.getInstance().logout(true);
        clickRow(waitForDialog("aw_phone_login_new_vertical"), "Email");
        emailCode(waitForDialog("aw_email_login"), "et_phone", "mail@example.com");
        waitFor(() -> times("login success: 100001") == 2);
        // No second account exists and the sign-up count stays at one, so the second code logged
        // into the existing account.
        assertNull(server.account("100002"));
        assertEquals(1, signUps());
    }

    /** Registrations reported to analytics. */
    private static long signUps() {
        // Counts the recorded analytics events whose name, held in first, is sign_up.
        return FirebaseAnalytics.events.stream().filter(e -> e.first.equals("sign_up")).count();
    }

    @Test
    public void emptyOrMalformedAddressShowsItsHint() {
        List<String> answers = new ArrayList<>();
        AwInSDK.setEmailVerifyCodeCallback(new EmailVerifyCodeCallback() {
            @Override
            public void onSuccess() {
                answers.add("sent");
            }

            @Override
            public void onFail(String msg) {
                answers.add(msg);
            }
        });
        startGameAndLogin("Email");
        Dialog dialog = waitForDialog("aw_email_login");
        // Tapping next with the field empty gives its toast at once. The malformed address's toast
        // is only waited for.
        click(dialog, "tv_next");
        assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast());
        ((EditText) view(dialog, "et_phone")).setText("mail.example.com");
        click(dialog, "tv_next");
        waitFor(() -> "invalid email address".equals(ShadowToast.getTextOfLatestToast()));

        // The empty address gets a toast but, as the count of two answers shows, no callback. The
        // malformed and the valid address each answer the callback once.
        AwInSDK.getInstance().sendEmailVerifyCode("");
        assertEquals("The email is Empty", ShadowToast.getTextOfLatestToast());
        AwInSDK.getInstance().sendEmailVerifyCode("mail.example.com");
        AwInSDK.getInstance().sendEmailVerifyCode("mail@example.com");
        waitFor(() -> answers.size() == 2);
        assertTrue(answers.contains("invalid email address") && answers.contains("sent"));
        assertNotNull(server.codeFor("mail@example.com"));
    }
}
