/*
 * Keeps one lazily created PayComponent. It holds a PayHelper that init() obtains from
 * PluginFactory and casts, and pay() forwards the activity and PayParams to that helper. init()
 * must run first, because pay() silently does nothing while the helper is null.
 */
package com.landeza.integrate.manager;

import android.app.Activity;

import com.landeza.integrate.PluginFactory;
import com.landeza.integrate.base.PayHelper;
import com.landeza.integrate.bean.PayParams;

/**
 * 支付组件管理类
 *
 */
public class PayComponent {
	private static PayComponent instance;
	private PayHelper payComponent;

	public static PayComponent getInstance() {
		if (instance == null) {
			instance = new PayComponent();
		}
		return instance;
	}

	private PayComponent() {

	}

	/**
	 * 初始化pay组件
	 */
	public void init() {
		payComponent = (PayHelper) PluginFactory.getInstance().createPlugin(
				1);
	}

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param pay
	 */
	public void pay(Activity activity, PayParams pay) {
		if (payComponent == null) {
			return ;

		}
		payComponent.pay(activity, pay);
	}

	

}
