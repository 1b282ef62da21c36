package com.game.android.util;

//常量接口，J2CBaseActivityDelegate 实现
public interface Const {
}
