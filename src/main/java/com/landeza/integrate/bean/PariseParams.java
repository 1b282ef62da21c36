/*
 * A holder for a single face image URL, which is set through its one setter.
 */
package com.landeza.integrate.bean;

/**
 * 点赞参数
 */
public class PariseParams {
	private String mainFaceUrl;

	public void setMainFaceUrl(String mainFaceUrl) {
		this.mainFaceUrl = mainFaceUrl;
	}
}
