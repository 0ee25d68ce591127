// Stand-in for Play Games Services PlayGames: the player is signed in with the account handed to setSignedInAccount, or not at all.
package com.google.android.gms.games;

import android.app.Activity;

/**
 * The running game or test hands the account with setSignedInAccount(serverAuthCode) (null: none); the sign-in
 * client then reports the player signed in and grants server access with that auth code.
 */
public final class PlayGames {
    static String serverAuthCode;

    public static synchronized void setSignedInAccount(String serverAuthCode) {
        PlayGames.serverAuthCode = serverAuthCode;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }
}
