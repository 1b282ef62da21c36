package com.landeza.integrate.callback;

/**
 * 防沉迷回调（AntiAddictionTask 只保存它）
 */
public interface GameAntiAddictionCallBack {
}
