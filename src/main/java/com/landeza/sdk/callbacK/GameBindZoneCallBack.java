/*
 * Callbacks the game gets after submitting zone or role binding.
 */
package com.landeza.sdk.callbacK;

/**
 * 绑定区服/提交角色信息回调
 */
public interface GameBindZoneCallBack {
    void bindSuccess();

    void bindFail();
}
