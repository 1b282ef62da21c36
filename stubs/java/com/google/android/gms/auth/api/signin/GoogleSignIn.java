// Stand-in for Google Sign-In's com.google.android.gms.auth.api.signin.GoogleSignIn (no Google
// Play services and no Google sign-in screen in this build).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The sign-in screen's result has an account only if a test gave one with setAccount;
 * otherwise the sign-in is cancelled (getSignedInAccountFromIntent answers null).
 */
public final class GoogleSignIn {
    private static final String TAG = "GoogleSignIn";
    private static GoogleSignInAccount account;
    static GoogleSignInAccount lastSignedInAccount;

    /** The account the sign-in screen answers with (set by tests only; null: none). */
    public static void setAccount(GoogleSignInAccount googleSignInAccount) {
        account = googleSignInAccount;
    }

    public static GoogleSignInClient getClient(Activity activity, String serverClientId) {
        Log.d(TAG, "getClient " + serverClientId);
        return new GoogleSignInClient();
    }

    /** @return the signed-in account, null when the sign-in was cancelled */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        // data is ignored; the answer is what setAccount left. The real method returns a Task that
        // fails with an ApiException when the sign-in is cancelled.
        Log.d(TAG, "sign-in result, account " + (account == null ? null : account.getId()));
        lastSignedInAccount = account;
        return account;
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
