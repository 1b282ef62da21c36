// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (no Facebook SDK in this build).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    /**
     * Facebook's own interface also has onError(FacebookException); this stub has none.
     */
    void onCancel();
}
