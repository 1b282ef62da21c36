package com.landeza.sdk.account.userinfo;

import android.app.Activity;
import android.content.Context;

public class UserCenterManager {

    private Context  mContext;
    private static UserCenterManager userCenterManager;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock keeps two
     * threads that both saw null from each creating one.
     */
    public static UserCenterManager getInstance(){
        if (userCenterManager == null) {
            synchronized (UserCenterManager.class) {
                if (userCenterManager == null) {
                    userCenterManager = new UserCenterManager();
                }
            }
        }
        return userCenterManager;
    }

    /**
     * 显示客服中心
     */
    public void showCustomerDialog(Context context) {
        // The context must be an Activity, or the cast throws; nothing is shown if its fragment
        // manager is null.
        ZCustomerDialog.Builder builder = new ZCustomerDialog.Builder();
        builder.show(context, ((Activity) context).getFragmentManager());
    }

}
