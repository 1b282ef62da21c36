/*
 * Keeps the login account list in the z_account preferences as JSON, newest first. Each save reads
 * the list, drops entries with the same user id, inserts the user at the front and writes
 * everything back together with the login time.
 */
package com.landeza.sdk.utils.sharedprefer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.bean.UserInfoModel;

import java.util.List;

/**
 * 本地保存登录过的账号
 */
public class SharedPreferUtil {

    /**
     * 把用户放到"userInfo"账号列表的最前面（同一账号只保留一条），并记录登录时间"loginDate"
     */
    public static void setSharedPrefer(Activity activity, UserInfoBean userInfoBean) {
        SharedPreferences sp = activity.getSharedPreferences("z_account", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Gson returns null for an empty string, so the first save starts with a fresh model.
        UserInfoModel users = gson.fromJson(sp.getString("userInfo", ""), UserInfoModel.class);
        if (users == null) {
            users = new UserInfoModel();
        }
        List<UserInfoBean> list = users.getUserInfoBeans();
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getUserId() == userInfoBean.getUserId()) {
                list.remove(i);
            }
        }
        list.add(0, userInfoBean);
        // The list and the time are written in one edit; apply saves it asynchronously.
        sp.edit().putString("userInfo", gson.toJson(users))
                .putLong("loginDate", System.currentTimeMillis())
                .apply();
    }
}
