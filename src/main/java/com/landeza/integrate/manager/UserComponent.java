/*
 * Keeps one UserComponent that wraps a UserBase helper created by init() through PluginFactory. It
 * forwards account actions to that helper: activity setup, login, account switching, extra data,
 * exit, float visibility and the antiAddiction check. Every forwarding method returns without
 * effect while the helper is null, so the no-argument init() must run before any of them.
 */
package com.landeza.integrate.manager;

import android.app.Activity;

import com.landeza.integrate.PluginFactory;
import com.landeza.integrate.base.UserBase;
import com.landeza.integrate.bean.SubmitExtraDataParams;

/**
 * 用户组件管理类
 */
public class UserComponent {
	private static UserComponent instance;
	private UserBase userComponent;

	public static UserComponent getInstance() {
		if (instance == null) {
			instance = new UserComponent();
		}
		return instance;
	}

	/**
	 * 初始化user组件
	 */
	public void init() {
		userComponent = (UserBase) PluginFactory.getInstance().createPlugin(
				0);
	}

	/**
	 * Unlike init(), this overload creates nothing and only hands the activity to an existing
	 * helper, so calling it before init() has no effect.
	 */
	public void init(Activity activity) {
		if (userComponent == null) {
			return;
		}
		userComponent.init(activity);
	}

	public void login(Activity activity, String type) {
		if (userComponent == null) {
			return;
		}
		userComponent.login(activity, type);
	}

	public void switchAccount(Activity activity) {

		if (userComponent == null) {
			return;
		}
		userComponent.switchAccount(activity);
	}

	public void submitExtraData(Activity activity, SubmitExtraDataParams extra) {

		if (userComponent == null) {
			return;
		}
		userComponent.submitExtraData(activity, extra);
	}

	public void exit(Activity activity) {
		if (userComponent == null) {
			return;
		}
		userComponent.exit(activity);
	}

	public void setFloatVisible(boolean visible) {
		if (userComponent == null) {
			return;
		}
		userComponent.setFloatVisible(visible);
	}

	public void setData(Activity activity, SubmitExtraDataParams params) {
		if (userComponent == null) {
			return;
		}

		userComponent.setData(activity, params);

	}

	public void doAntiAddiction(Activity activity) {
		if (userComponent == null) {
			return;
		}

		userComponent.antiAddiction(activity);

	}

	private UserComponent() {

	}

}
