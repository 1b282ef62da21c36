/*
 * Application subclass that adds nothing beyond BaseApplication's own startup.
 */
package com.landeza.integrate.sdk;

import com.landeza.sdk.baseview.BaseApplication;

public class  MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
