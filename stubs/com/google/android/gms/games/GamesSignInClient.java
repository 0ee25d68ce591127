// Stand-in for Play Games Services GamesSignInClient: signed in, and server access granted, only with the account handed to
// PlayGames, once the player is signed in.
package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static final int SIGN_IN_REQUIRED = 4;

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
    }

    /** The sign-in screen: the player finishes it after the caller's current step; cancelled (not signed in) when no account was handed. */
    public Task<AuthenticationResult> signIn() {
        new Handler(Looper.getMainLooper()).post(() -> PlayGames.signedIn = PlayGames.serverAuthCode != null);
        return Tasks.forResult(new AuthenticationResult(PlayGames.serverAuthCode != null));
    }

    /**
     * The code ignores serverClientId; Play Games issues it for that server client.
     */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        String code = PlayGames.serverAuthCode;
        if (code == null || !PlayGames.signedIn) {
            return Tasks.forException(new ApiException(SIGN_IN_REQUIRED, "Sign in required"));
        }
        return Tasks.forResult(code);
    }
}
