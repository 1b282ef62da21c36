/*
 * Runs Google sign-in in two steps: loginWithGoogle creates a client and launches its sign-in
 * Intent, and the Activity must pass the returned Intent to handleSignInResult. A non-null account
 * is stored on SDKGamesManager and sent to thirdLogin as operator 4 with its email and display
 * name. A null account reports onFault for operator 4.
 */
package com.landeza.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.string.ResourceUtil;

/**
 * 谷歌登录
 */
public class GoogleManager {
    private static GoogleManager instance;
    /**
     * Null until loginWithGoogle runs, so logging out before any login does nothing.
     */
    private GoogleSignInClient mGoogleSignInClient;

    public static GoogleManager getInstance() {
        if (instance == null) {
            instance = new GoogleManager();
        }
        return instance;
    }

    /**
     * 打开谷歌登录页，结果由onActivityResult(requestCode)交给handleSignInResult
     */
    public void loginWithGoogle(Activity activity, String clientId, int requestCode) {
        mGoogleSignInClient = GoogleSignIn.getClient(activity, clientId);
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), requestCode);
    }

    /**
     * 登录成功后以operator 4登录平台（LoginDialog.onFinished读取GoogleSignInAccount），取消时回调onFault
     */
    public void handleSignInResult(Activity activity, Intent data) {
        GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (account == null) {
            SDKGamesManager.sdkCallbacks.onFault(4, ResourceUtil.getStringId(activity, "back_cancel"));
            return;
        }
        SDKGamesManager.getInstance().setGoogleAccount(account);
        // Same scheme as Facebook: the name is "google_" plus the account id, and the password is
        // the MD5 of a fixed prefix plus that id.
        SDKGamesManager.getInstance().getUserManager().thirdLogin("google_" + account.getId(),
                CryptogramUtil.encryptMD5("ONEWORLDONEFLOWER" + account.getId()), 4, account.getId(),
                account.getEmail(), 0, account.getDisplayName());
    }

    /**
     * 注销谷歌登录
     */
    public void logoutWithGoogle() {
        if (mGoogleSignInClient != null) {
            mGoogleSignInClient.signOut();
        }
    }
}
