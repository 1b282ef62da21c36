package com.landeza.integrate.data;

import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.core.SdkManager;

/**
 * Forwards results to the listeners in SdkManager.callbacks. Each listener must be registered
 * before its report is made.
 */
public final class EventReporter {
	public static void reportLoginFail() {
		SdkManager.getInstance().callbacks.loginListener.loginFail();
	}

	public static void reportLoginCancel() {
		SdkManager.getInstance().callbacks.loginListener.loginCancel();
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
	
	public static void reportSetDataFail() {
		SdkManager.getInstance().callbacks.setDataListener.setDataFail();
	}
	
	public static void reportCancelExit() {
		SdkManager.getInstance().callbacks.exitListener.cancelExit();
	}
}
