/*
 * A write-only holder for the invite channel, image URL and link URL; SimulateShare.invite does
 * not read it.
 */
package com.landeza.integrate.bean;

/**
 * 邀请好友参数
 */
public class InviteParams {
	private int inviteChannel;
	private String inviteImageUrl;
	private String inviteUrl;

	public void setInviteChannel(int inviteChannel) {
		this.inviteChannel = inviteChannel;
	}

	public void setInviteImageUrl(String inviteImageUrl) {
		this.inviteImageUrl = inviteImageUrl;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}
}
