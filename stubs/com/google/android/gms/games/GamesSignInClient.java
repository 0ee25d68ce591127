// Stand-in for Play Games Services GamesSignInClient: signed in, and server access granted, only with the account handed to PlayGames.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static final int SIGN_IN_REQUIRED = 4;

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.serverAuthCode != null));
    }

    /** The sign-in screen: cancelled (not signed in) when no account was handed. */
    public Task<AuthenticationResult> signIn() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.serverAuthCode != null));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        String code = PlayGames.serverAuthCode;
        if (code == null) {
            return Tasks.forException(new ApiException(SIGN_IN_REQUIRED, "Sign in required"));
        }
        return Tasks.forResult(code);
    }
}
