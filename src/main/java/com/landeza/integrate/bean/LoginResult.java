/*
 * Holds the login outcome given to the game. toJsonString serializes it with Gson, using the field
 * names as keys, so thirdAccoutId appears spelled as "thirdAccoutId". For example, with only token
 * "t" and userId "7" set, the output is {"token":"t","userId":"7"}.
 */
package com.landeza.integrate.bean;

import com.google.gson.Gson;

/**
 * 登录结果，交给游戏的登录回调
 */
public class LoginResult {
	private String token;
	private String userId;
	private String subChannel;
	private String thirdAppId;
	private String thirdAccoutId;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSubChannel() {
		return subChannel;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}

	public void setThirdAppId(String thirdAppId) {
		this.thirdAppId = thirdAppId;
	}

	public void setThirdAccoutId(String thirdAccoutId) {
		this.thirdAccoutId = thirdAccoutId;
	}

	/**
	 * 各字段按字段名转成 JSON 文本，null 字段不输出
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}
}
