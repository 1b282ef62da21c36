/*
 * The game's exit listener, told either to quit or that quitting was cancelled.
 */
package com.landeza.integrate.callback;

/**
 * 退出游戏回调
 */
public interface GameExitCallBack {
    void didExit();

    void cancelExit();
}
