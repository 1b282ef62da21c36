/*
 * The invite listener stored by ZYSDK.invite; SimulateShare calls one of its methods per button
 * click.
 */
package com.landeza.integrate.callback;

/**
 * 邀请好友结果回调
 */
public interface GameInviteCallBack {
    void inviteSuccess();

    void inviteFail();

    void inviteCancel();
}
