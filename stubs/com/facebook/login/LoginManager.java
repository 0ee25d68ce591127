// Stand-in for Facebook Login's LoginManager: the login screen answers with the account handed to setSignedInAccount, or is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * The running game or test hands the account with setSignedInAccount(userId, token) (null token: none).
 * logInWithReadPermissions starts the login screen (an Intent with no real target) for REQUEST_CODE; when that
 * activity result reaches CallbackManager.onActivityResult, the login completes with the handed account if the
 * result is RESULT_OK and an account was handed, and is cancelled otherwise.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    private static volatile String handedUserId;
    private static volatile String handedToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public static void setSignedInAccount(String userId, String token) {
        handedUserId = userId;
        handedToken = token;
    }

    /**
     * Permissions are ignored; Facebook Login requests them from the user.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.login.LOGIN"), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String userId = handedUserId;
            String token = handedToken;
            if (resultCode != Activity.RESULT_OK || token == null) {
                callback.onCancel();
                return;
            }
            AccessToken accessToken = new AccessToken(token, userId);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
