// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignInClient (no
// Google Play services in this build).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

public class GoogleSignInClient {
    /** The intent to start the sign-in screen with, for a result. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Returns nothing; the real signOut returns a Task<Void>.
     */
    public void signOut() {
        Log.d("GoogleSignIn", "signOut");
        GoogleSignIn.lastSignedInAccount = null;
    }
}
