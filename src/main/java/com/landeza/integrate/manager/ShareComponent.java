/*
 * Keeps one ShareComponent whose SocialHelper, created by init() through PluginFactory, receives
 * every share, parise and invite call with its activity and parameters. Until init() has run,
 * these calls silently do nothing.
 */
package com.landeza.integrate.manager;

import android.app.Activity;

import com.landeza.integrate.PluginFactory;
import com.landeza.integrate.base.SocialHelper;
import com.landeza.integrate.bean.InviteParams;
import com.landeza.integrate.bean.PariseParams;
import com.landeza.integrate.bean.ShareParams;

/**
 * 分享组件管理类
 *
 */
public class ShareComponent {
	private static ShareComponent instance;
	private SocialHelper shareComponent;

	public static ShareComponent getInstance() {
		if (instance == null) {
			// The lock is taken only while no instance exists, and the second null check inside it
			// keeps a thread that waited on the lock from creating another instance.
			synchronized (ShareComponent.class) {
				if (instance == null) {
					instance = new ShareComponent();
				}
			}
		}
		return instance;
	}

	private ShareComponent() {
	}

	/**
	 * 初始化share 组件
	 */
	public void init() {
		shareComponent = (SocialHelper) PluginFactory.getInstance().createPlugin(
				2);
	}

	public void share(Activity activity, ShareParams share) {
		if (shareComponent != null)
			shareComponent.share(activity, share);
	}

	public void parise(Activity activity, PariseParams parise) {
		if (shareComponent != null)
			shareComponent.parise(activity, parise);
	}

	public void invite(Activity activity, InviteParams invite) {
		if (shareComponent != null)
			shareComponent.invite(activity, invite);
	}

	public String name() {
		return "";
	}

}
