/*
 * Turns a config HTTP reply into a Handler message. Code 200 sends what 0 with arg1 1 and the
 * parsed JSON in obj. Any other code sends what 1 with the code in arg1 and arg2 1, and a network
 * fault sends an empty message 2.
 */
package com.landeza.integrate.data;

import android.os.Handler;
import android.os.Message;

import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.string.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigHttpCallback implements HttpConnectionUtil.HttpConnectionCallback {
	final SdkConfigHolder configHolder;
	final Handler handler;

	public ConfigHttpCallback(SdkConfigHolder configHolder, Handler handler) {
		this.configHolder = configHolder;
		this.handler = handler;
	}

	public final void onComplete(String response, Object attachment) {
		LogUtil.d(SdkConfigHolder.className, response.toString());
		Message message = handler.obtainMessage();
		try {
			JSONObject json = new JSONObject(response);
			int code = json.getInt("code");
			if (code == 200) {
				message.what = 0;
				message.arg1 = 1;
				message.obj = json;
			} else {
				message.what = 1;
				message.arg1 = code;
				message.arg2 = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(message);
	}

	public final void onFault() {
		System.out.println("fail...");
		handler.sendEmptyMessage(2);
	}
}
