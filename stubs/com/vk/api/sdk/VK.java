// Stand-in for the VK SDK's VK: the auth screen answers with the account handed to setSignedInAccount, or fails as cancelled.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.Collection;

/**
 * The running game or test hands the account with setSignedInAccount(userId, accessToken) (null token: none).
 * login starts the auth screen (an Intent with no real target) for AUTH_REQUEST_CODE; onActivityResult with that
 * code logs in with the handed account if the result is RESULT_OK and an account was handed, and fails with
 * AUTH_CANCELED otherwise.
 */
public final class VK {
    public static final int AUTH_REQUEST_CODE = 282;
    private static final int AUTH_CANCELED = 1;

    private static volatile VKAccessToken handedToken;

    public static void setSignedInAccount(int userId, String accessToken) {
        handedToken = accessToken == null ? null : new VKAccessToken(userId);
    }

    /**
     * Unlike the VK SDK, scopes is ignored here, and onActivityResult ignores data, where the SDK
     * finds the token.
     */
    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(new Intent("com.vk.auth.LOGIN"), AUTH_REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE) {
            return false;
        }
        VKAccessToken token = handedToken;
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onLogin(token);
        } else {
            callback.onLoginFailed(AUTH_CANCELED);
        }
        return true;
    }

    /** Tokens handed here never expire, so the handler is never called. */
    public static void addTokenExpiredHandler(VKTokenExpiredHandler handler) {
    }

    /** The stand-in keeps no session, so there is nothing to end. */
    public static void logout() {
    }
}
