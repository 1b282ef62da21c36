// Stand-in for the Facebook SDK's com.facebook.AccessToken (no Facebook SDK in this build).
package com.facebook;

/**
 * A Facebook sign-in: the user's id and the token. The current token is set by the stand-in
 * LoginManager on a sign-in and cleared by its logOut.
 */
public class AccessToken {
    private static AccessToken currentAccessToken;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Kept in memory only; Facebook's SDK also caches it and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
