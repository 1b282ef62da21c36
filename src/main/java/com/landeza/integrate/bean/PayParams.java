/*
 * Order data that the game fills in before ZYSDK.startPay hands it to SdkManager.pay. Every value
 * except count is text, so money, levels and IDs travel exactly as the game formats them. Nothing
 * here parses or checks them.
 */
package com.landeza.integrate.bean;

/**
 * 支付参数
 */
public class PayParams {
	private String orderId;
	private String serverId;
	private String roleId;
	private String roleName;
	private String roleLevel;
	/**
	 * Money is kept as a string, so "6.00" and "6" remain distinct values.
	 */
	private String money;
	private String coinType;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Defaults to 0 if setCount is never called.
	 */
	private int count;
	/**
	 * Stored as given, with no URL check.
	 */
	private String notifyUrl;
	/**
	 * The accessor names keep the field's lowercase first letter, as in getrExInfo and setoExInfo.
	 */
	private String rExInfo;
	private String oExInfo;
	private String channelProductId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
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

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getrExInfo() {
		return rExInfo;
	}

	public void setoExInfo(String oExInfo) {
		this.oExInfo = oExInfo;
	}

	public void setChannelProductId(String channelProductId) {
		this.channelProductId = channelProductId;
	}
}
