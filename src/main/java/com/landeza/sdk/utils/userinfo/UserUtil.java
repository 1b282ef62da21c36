/*
 * Builds a UserInfoBean from a login or registration response. Fields are copied from the
 * response's data object, the already encrypted password is stored as given, and the app key comes
 * from SDKGamesManager's loaded properties.
 */
package com.landeza.sdk.utils.userinfo;

import android.app.Activity;

import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.manager.SDKGamesManager;

import org.json.JSONObject;

/**
 * 由登录/注册接口的返回生成用户信息
 */
public class UserUtil {

    /**
     * @param jsonObject 服务器返回，用户信息在data中，缺少的字符串字段为""
     * @param password   rsa加密后的密码
     */
    public static UserInfoBean setUserInfo(Activity activity, JSONObject jsonObject, String password) {
        // The response must contain a data object. Missing int fields such as userId become 0
        // through optInt.
        JSONObject data = jsonObject.optJSONObject("data");
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUserId(data.optInt("userId"));
        userInfoBean.setUserName(data.optString("userName"));
        userInfoBean.setToken(data.optString("token"));
        userInfoBean.setThirdPartyId(data.optString("thirdPartyId"));
        userInfoBean.setEmail(data.optString("email"));
        userInfoBean.setPhoneNumber(data.optString("phoneNumber"));
        userInfoBean.setUserType(data.optInt("userType"));
        userInfoBean.setAccountType(data.optInt("accountType"));
        userInfoBean.setUserPassword(password);
        // Requires SDKGamesManager to have its properties loaded before any response is turned
        // into a user.
        userInfoBean.setAppKey(SDKGamesManager.getInstance().getPropertiesBean().getAppKey());
        return userInfoBean;
    }
}
