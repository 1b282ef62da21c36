// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (no Facebook SDK and no
// Facebook sign-in screen in this build).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * logInWithReadPermissions starts the sign-in screen for a result; when that result comes back
 * through CallbackManager.onActivityResult, the sign-in has an account only if a test gave one
 * with setAccount and the result is RESULT_OK; otherwise it is cancelled.
 */
public class LoginManager {
    private static final String TAG = "LoginManager";
    public static final int REQUEST_CODE = 64206;
    private static LoginManager instance;
    private static AccessToken account;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The account the sign-in screen answers with (set by tests only; null: none). */
    public static void setAccount(AccessToken accessToken) {
        account = accessToken;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                Log.d(TAG, "sign-in result " + resultCode + ", account " + (account == null ? null : account.getUserId()));
                // The result Intent is never read: success rests only on RESULT_OK and the account
                // a test set; Facebook's LoginManager reads the token from the result data and
                // reports failures through onError.
                if (resultCode != Activity.RESULT_OK || account == null) {
                    callback.onCancel();
                    return;
                }
                AccessToken.setCurrentAccessToken(account);
                callback.onSuccess(new LoginResult(account));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d(TAG, "logIn " + permissions);
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }

    public void logOut() {
        Log.d(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
    }
}
