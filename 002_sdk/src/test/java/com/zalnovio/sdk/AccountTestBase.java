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

import org.robolectric.shadows.ShadowActivity;

/** Account-job helpers: the player's part of the sign-in screens and the e-mail code. */
public abstract class AccountTestBase extends SdkTestBase {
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
        pause(500);
        ((PhoneCode) view(dialog, "et_code")).setText(server.codeFor(email));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
