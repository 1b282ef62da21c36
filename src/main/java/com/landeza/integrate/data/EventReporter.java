package com.landeza.integrate.data;

import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.core.SdkManager;

/**
 * Forwards results to the listeners in SdkManager.callbacks. Each listener must be registered
 * before its report is made.
 */
public final class EventReporter {
	/**
	 * The game is notified first, and the init log is uploaded after.
	 */
	public static void reportInitSuccess() {
		SdkManager.getInstance().callbacks.initCallback.initSuccess();
		LogUploader.uploadInit(SdkManager.getInstance().activity);
	}

	public static void reportInitFail() {
		SdkManager.getInstance().callbacks.initCallback.initFail();
	}

	/**
	 * The result is kept in SdkManager for pay, then the game is notified and the login log is
	 * uploaded.
	 */
	public static void reportLoginSuccess(LoginResult result) {
		SdkManager.getInstance().loginResult = result;
		SdkManager.getInstance().callbacks.loginCallback.loginSuccess(result);
		LogUploader.uploadLogin(SdkManager.getInstance().activity, result);
	}

	public static void reportLoginFail() {
		SdkManager.getInstance().callbacks.loginCallback.loginFail();
	}

	public static void reportLoginCancel() {
		SdkManager.getInstance().callbacks.loginCallback.loginCancel();
	}

	public static void reportSwitchAccount() {
		SdkManager.getInstance().callbacks.changeAccCallback.doSwitch();
	}

	/**
	 * The game is notified first, and the enter-game log is uploaded after.
	 */
	public static void reportSubmitDataSuccess(SubmitExtraDataParams params) {
		SdkManager.getInstance().callbacks.submitDataListener.submitDataSuccess();
		LogUploader.uploadEnterGame(SdkManager.getInstance().activity, params);
	}

	public static void reportSubmitDataFail() {
		SdkManager.getInstance().callbacks.submitDataListener.submitDataFail();
	}

	public static void reportSubmitDataCancel() {
		SdkManager.getInstance().callbacks.submitDataListener.submitDataCancel();
	}
	
	/**
	 * The game is notified first, and the user (role) log is uploaded after.
	 */
	public static void reportSetDataSuccess(SubmitExtraDataParams params) {
		SdkManager.getInstance().callbacks.setDataCallback.setDataSuccess();
		LogUploader.uploadUser(SdkManager.getInstance().activity, params);
	}

	public static void reportSetDataFail() {
		SdkManager.getInstance().callbacks.setDataCallback.setDataFail();
	}
	
	/**
	 * The game is notified first, and the pay log is uploaded after.
	 */
	public static void reportPaySuccess(PayParams params) {
		SdkManager.getInstance().callbacks.payCallback.paySuccess();
		LogUploader.uploadPay(SdkManager.getInstance().activity, params);
	}

	public static void reportPayFail() {
		SdkManager.getInstance().callbacks.payCallback.payFail();
	}

	public static void reportCancelExit() {
		SdkManager.getInstance().callbacks.exitCallback.cancelExit();
	}
}
