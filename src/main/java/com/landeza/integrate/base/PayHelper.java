/*
 * Base payment adapter that only stores the activity, both at construction and on each pay call.
 */
package com.landeza.integrate.base;

import android.app.Activity;

import com.landeza.integrate.bean.PayParams;

public class PayHelper {
	public Activity context;
	public PayHelper(Activity context) {
		this.context = context;
	}
	
	public void pay(Activity context, PayParams params) {
		this.context = context;
	}
}
