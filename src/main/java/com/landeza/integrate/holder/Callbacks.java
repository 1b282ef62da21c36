/*
 * Holds one public, mutable slot per game callback, each null until assigned. Assigning a slot
 * again replaces the previous callback, so each kind holds at most one listener at a time. ZYSDK
 * and SimulateShare reach it through SdkManager.getInstance().callbacks and read and write it
 * there.
 */
package com.landeza.integrate.holder;

import com.landeza.integrate.callback.GameAntiAddictionCallBack;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameInviteCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GamePariseCallBack;
import com.landeza.integrate.callback.GamePayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.GameShareCallBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;

/**
 * 游戏传入的回调，由各任务与 ZYSDK 保存，EventReporter 读取
 */
public final class Callbacks {
    public GameInitCallBack initCallback;
    public GameLoginCallBack loginCallback;
    public GamePayCallBack payCallback;
    public GameSetDataBack setDataCallback;
    public GameExitCallBack exitCallback;
    public GameAntiAddictionCallBack antiAddictionCallback;
    public SDKChangeAccCallBack changeAccCallback;
    public GameShareCallBack shareCallback;
    public GamePariseCallBack pariseCallback;
    public GameInviteCallBack inviteCallback;
    /**
     * Typed by the nested interface below rather than by one of the game callback types.
     */
    public SubmitDataListener submitDataListener;

    /**
     * 扩展数据提交结果（EventReporter.reportSubmitData*）
     */
    public interface SubmitDataListener {
        void submitDataSuccess();

        void submitDataFail();

        void submitDataCancel();
    }
}
