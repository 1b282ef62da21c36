/*
 * A singleton created lazily and without locking. Its only check, isLoginFailOrCancel, returns
 * false on every call.
 */
package com.landeza.achive;

/**
 * 模拟 SDK：登录结果回来时问它模拟登录是否已失败或取消
 */
public class SimulateSDK {
    private static SimulateSDK instance;

    public static SimulateSDK getInstance() {
        if (instance == null) {
            instance = new SimulateSDK();
        }
        return instance;
    }

    /**
     * 只有模拟插件会让登录失败或取消，未写模拟插件，所以总是 false
     */
    public boolean isLoginFailOrCancel() {
        return false;
    }
}
