// Stand-in for Play Games Services PlayGames: the player is signed in with the account handed to setSignedInAccount, or with
// the one handed to setAccountToSignIn once through the sign-in screen, or not at all.
package com.google.android.gms.games;

import android.app.Activity;

/**
 * The running game or test hands the account with setSignedInAccount(serverAuthCode) (null: none); the sign-in
 * client then reports the player signed in and grants server access with that auth code. An account handed with
 * setAccountToSignIn is signed in only when the player finishes the sign-in screen.
 */
public final class PlayGames {
    static String serverAuthCode;
    static boolean signedIn;

    public static synchronized void setSignedInAccount(String serverAuthCode) {
        PlayGames.serverAuthCode = serverAuthCode;
        signedIn = serverAuthCode != null;
    }

    public static synchronized void setAccountToSignIn(String serverAuthCode) {
        PlayGames.serverAuthCode = serverAuthCode;
        signedIn = false;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }
}
