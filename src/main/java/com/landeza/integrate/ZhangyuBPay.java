package com.landeza.integrate;

import android.app.Activity;

import com.landeza.integrate.base.PayHelper;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.sdk.ZhangyuSDK;

/**
 * Payment adapter that delegates to ZhangyuSDK.pay using the activity captured in the constructor.
 */
public class ZhangyuBPay extends PayHelper {
    private Activity context;

    public ZhangyuBPay(Activity context) {
        super(context);
        this.context = context;
    }


    @Override
    public void pay(Activity context, PayParams params) {
        // pays with the activity given at construction, not the one passed in
        ZhangyuSDK.getInstance().pay(this.context, params);
    }

}
