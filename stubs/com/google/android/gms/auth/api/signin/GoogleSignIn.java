// Stand-in for Google Sign-In GoogleSignIn: the sign-in screen answers with the account handed to setSignedInAccount, or is cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The running game or test hands the account with setSignedInAccount(id, idToken, email) (null id: none; the e-mail
 * is not read). After the sign-in Intent's activity result, getSignedInAccountFromIntent completes with that account
 * (id token only when requestIdToken was asked), or fails with ApiException 12501 (cancelled).
 */
public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private static String handedId;
    private static String handedIdToken;
    static GoogleSignInOptions openSignInOptions;
    static GoogleSignInAccount lastSignedInAccount;

    public static synchronized void setSignedInAccount(String id, String idToken, String email) {
        handedId = id;
        handedIdToken = idToken;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * data is ignored and the answer comes from setSignedInAccount; Google Sign-In reads it from
     * data.
     */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInOptions options = openSignInOptions;
        openSignInOptions = null;
        if (options == null || handedId == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        lastSignedInAccount = new GoogleSignInAccount(options.serverClientId != null ? handedIdToken : null);
        return Tasks.forResult(lastSignedInAccount);
    }
}
