package com.landeza.sdk.baseview;

import android.app.Application;

/**
 * 游戏Application的基类
 */
public class BaseApplication extends Application {
}
