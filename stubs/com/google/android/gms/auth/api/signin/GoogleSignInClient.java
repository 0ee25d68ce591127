// Stand-in for Google Sign-In GoogleSignInClient: gives the sign-in screen's Intent (it has no real target) and signs out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Opens a sign-in under this client's options; GoogleSignIn.getSignedInAccountFromIntent reads its answer. */
    public Intent getSignInIntent() {
        GoogleSignIn.openSignInOptions = options;
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
