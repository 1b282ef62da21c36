/*
 * Lazily created singleton that opens the SDK's login, registration, password-recovery and
 * web-page dialogs on an activity's fragment manager. Each method builds a fresh dialog through
 * its newInstance factory and shows it under a fixed tag. Only the manual login dialog is kept in
 * a field, together with the activity it was shown on.
 */
package com.landeza.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.string.ResourceUtil;

public class DialogManager {
	private static DialogManager dialogManager;
	public LoginDialog loginDialog;
	private Context mContext;
    
    /**
     * Checking again inside the class lock keeps two threads that both saw null from each creating
     * an instance.
     */
    public static DialogManager getInstance() {  
        if (dialogManager == null) {  
            synchronized (DialogManager.class) {  
                if (dialogManager == null) {  
                    dialogManager = new DialogManager();  
                }  
            }  
        }  
        return dialogManager;
    }
    
    
    /**
     * 显示手动选择方式登录
     * @param activity
     */
    public void showLoginDialog(Activity activity) {
		// Each call replaces loginDialog and mContext, so both point to the most recently shown
		// manual login dialog.
		mContext = activity;
		loginDialog = LoginDialog.newInstance();
		loginDialog.show(activity.getFragmentManager(), "showLogin");

	}
    
    /**
     * 自动登录提示框
     * @param activity
     * @param args
     */
    public void autoLoginDialog(Activity activity, Bundle args) {
		AutoLoginDialog autoLoginDialog = AutoLoginDialog.newInstance(args);
		autoLoginDialog.show(activity.getFragmentManager(), "autoLogin");
	}
    
    
    /**
     * 显示手机注册登录框
     *
     */
    public void showRegisterPhoneDialog(Activity activity) {
    	RegisterPhoneDialog registerPhoneDialog = RegisterPhoneDialog.newInstance();
		registerPhoneDialog.show(activity.getFragmentManager(), "registerPhone");
	}


	/**
	 * 注册框
	 * @param activity
	 */
	public void registerDialog(Activity activity) {
		RegisterDialog registerDialog = RegisterDialog.newInstance();
		registerDialog.show(activity.getFragmentManager(), "register");
	}
	
	 /**
     * 忘记密码页面
     * @param activity
     */
    public void forgetPwdDialog(Activity activity) {
		ForgetPwdDialog forgetPwdDialog = ForgetPwdDialog.newInstance();
		forgetPwdDialog.show(activity.getFragmentManager(), "forgetPwd");
	}

	
	/**
     * 忘记密码->电话验证->修改密码
     * @param activity
     * @param args
     */
    public void forgetPwdVertifyDialog(Activity activity, Bundle args) {
		// args is passed unchanged to the dialog's factory; the tag is the same one
		// forgetPwdDialog uses.
		ForgetPwdVertifyDialog forgetPwdVertifyDialog = ForgetPwdVertifyDialog.newInstance(args);
		forgetPwdVertifyDialog.show(activity.getFragmentManager(), "forgetPwd");
	}

	/**
	 * 用户协议
	 */
	public void AgreementDialog(Activity activity) {
		Bundle bundle = new Bundle();
		bundle.putString("title", activity.getResources().getString(ResourceUtil.getStringId(activity,"ui_regist_agreement")));
		// "userProtocol.html" is appended directly to the configured base URL, so the base must
		// end with a slash: "base/" gives "base/userProtocol.html".
		bundle.putString("url",  SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "userProtocol.html");
		WebViewDialog agreementDialog = WebViewDialog.newInstance(bundle);
		agreementDialog.show(activity.getFragmentManager(), "agreement");
	}

	/**
	 * Shows any page; args is passed as is, and AgreementDialog shows the "title" and "url" keys
	 * such a bundle carries.
	 */
	public void WebViewDialog(Activity activity, Bundle args) {
		WebViewDialog webViewDialog = WebViewDialog.newInstance(args);
		webViewDialog.show(activity.getFragmentManager(), "agreement");
	}
}
