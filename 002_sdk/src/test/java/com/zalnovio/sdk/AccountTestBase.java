package com.zalnovio.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.PlayGames;
import com.vk.api.sdk.VK;
import com.zalnovio.sdk.ui.view.verifycode.PhoneCode;
import com.zalnovio.sdk.util.SPUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;

import java.io.PrintStream;
import java.util.regex.Pattern;

/** Account-job helpers: the player's part of the sign-in screens and the e-mail code. */
public abstract class AccountTestBase extends SdkTestBase {
    private final StringBuffer lines = new StringBuffer();

    @Before
    public void keepLines() {
        PrintStream kept = System.out;
        System.setOut(new PrintStream(kept, true) {
            @Override
            public void println(String x) {
                kept.println(x);
                lines.append(x).append('\n');
            }
        });
    }

    /** How many "[game] ..." lines held the text. */
    protected int times(String text) {
        return lines.toString().split(Pattern.quote("[game] " + text), -1).length - 1;
    }

    /** Starts the game, agrees and logs in as a guest; returns the account. */
    protected String loginAsGuest() {
        startGameAndLogin("Play as guest");
        waitFor(() -> said("login success"));
        return SPUtils.getUserInfo().account;
    }

    /** The player's pause before a tap: the SDK drops taps less than 500 ms (real time) after the last one. */
    protected static void pause() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The Facebook app is on the phone. */
    protected void installFacebook() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The player has Facebook installed and an account on each sign-in platform. */
    protected void handPlatformAccounts() {
        installFacebook();
        LoginManager.setSignedInAccount("fb-1", "fb-token-1");
        GoogleSignIn.setSignedInAccount("g-1", "g-id-token-1", "g1@example.com");
        VK.setSignedInAccount(31, "vk-token-31");
        PlayGames.setSignedInAccount("play-code-1");
    }

    /** The player finishes the sign-in screen the SDK opened. */
    protected void finishSignIn() {
        ShadowActivity activity = shadowOf(game.get());
        waitFor(() -> activity.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = activity.getNextStartedActivityForResult();
        activity.receiveResult(r.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the address into the e-mail dialog, asks for a code and types the code the server mailed. */
    protected void emailCode(Dialog dialog, String emailId, String email) {
        ((EditText) view(dialog, emailId)).setText(email);
        click(dialog, "tv_next");
        waitFor(() -> server.codeFor(email) != null);
        pause();
        ((PhoneCode) view(dialog, "et_code")).setText(server.codeFor(email));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
