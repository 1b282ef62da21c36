/*
 * Role data that the game fills in for ZYSDK.setData, which passes it to SetDataTask on the UI
 * thread. Every value except submitType is a string, stored with no conversion or checks.
 */
package com.landeza.integrate.bean;

/**
 * 角色数据上报参数
 */
public class SubmitExtraDataParams {
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	/**
	 * VIP level and balance are text, like the other role values.
	 */
	private String roleVIPLevel;
	private String roleBalance;
	private String society;
	/**
	 * An int that stays 0 until setSubmitType is called, so an unset type reads as 0.
	 */
	private int submitType;
	private String rExInfo;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleVIPLevel() {
		return roleVIPLevel;
	}

	public void setRoleVIPLevel(String roleVIPLevel) {
		this.roleVIPLevel = roleVIPLevel;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getSociety() {
		return society;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	/**
	 * The name comes from the field with its lowercase r kept, giving getrExInfo and setrExInfo.
	 */
	public String getrExInfo() {
		return rExInfo;
	}

	public void setrExInfo(String rExInfo) {
		this.rExInfo = rExInfo;
	}
}
