/*
 * Runnable that passes a float-window visibility flag to the UserComponent singleton. Unlike the
 * other tasks, it registers no callback and changes no SdkManager state.
 */
package com.landeza.integrate.core;

import com.landeza.integrate.manager.UserComponent;

public final class FloatVisibleTask implements Runnable {
    final boolean isVisible;
    final SdkManager sdkManager;

    /**
     * 设置悬浮窗是否可见
     *
     * @param isVisible
     */
    public FloatVisibleTask(SdkManager sdkManager, boolean isVisible) {
        this.sdkManager = sdkManager;
        this.isVisible = isVisible;
    }

    @Override
    public final void run() {
        UserComponent.getInstance().setFloatVisible(isVisible);
    }
}
