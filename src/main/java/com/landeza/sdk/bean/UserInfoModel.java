/*
 * Holds the saved account list that SharedPreferUtil reads and writes as JSON through Gson.
 */
package com.landeza.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的账号列表，以json保存在"z_account"的"userInfo"中，最近登录的在最前
 */
public class UserInfoModel {
    private List<UserInfoBean> userInfoBeans = new ArrayList<>();

    public List<UserInfoBean> getUserInfoBeans() {
        return userInfoBeans;
    }
}
