package com.landeza.integrate.data;

import com.landeza.achive.SimulateSDK;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.core.SdkManager;
import com.landeza.sdk.utils.http.HttpConnectionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginSessionCallback implements HttpConnectionUtil.HttpConnectionCallback {
	final LoginSession session;

	public LoginSessionCallback(LoginSession session) {
		this.session = session;
	}

	/**
	 * On code 200 the session takes the token and user id even when the login was already failed
	 * or cancelled. In that case only the SdkManager result, the listener call and the log upload
	 * are skipped. Any other code or a malformed reply tells the listener loginFail.
	 */
	public final void onComplete(String response, Object attachment) {
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == 200) {
				// data must hold both userId and token. If either is missing, the JSONException
				// stops everything before any state changes, and the listener hears loginFail.
				String userId = json.getJSONObject("data").getString("userId");
				String token = json.getJSONObject("data").getString("token");
				LoginSession.getInstance().token = token;
				LoginSession.getInstance().userId = userId;

				LoginResult result = LoginSession
						.createLoginResult(token, userId);
				if (SimulateSDK.getInstance().isLoginFailOrCancel()) {
					return;
				}
				SdkManager.getInstance().loginResult = result;
				SdkManager.getInstance().callbacks.loginCallback.loginSuccess(result);
				LogUploader.uploadLogin(SdkManager.getInstance().activity,
						result);
			} else {
				SdkManager.getInstance().callbacks.loginCallback.loginFail();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			SdkManager.getInstance().callbacks.loginCallback.loginFail();
		}
	}

	/**
	 * A network failure is printed and the login listener hears loginFail.
	 */
	public final void onFault() {
		System.out.println("fail ...");
		SdkManager.getInstance().callbacks.loginCallback.loginFail();
	}
}
