/*
 * Holds the bitmap to share and an int channel, both set through setters only; SimulateShare.share
 * ignores them.
 */
package com.landeza.integrate.bean;

import android.graphics.Bitmap;

/**
 * 分享参数
 */
public class ShareParams {
	private Bitmap shareBitmap;
	private int shareChannel;

	public void setShareBitmap(Bitmap shareBitmap) {
		this.shareBitmap = shareBitmap;
	}

	public void setShareChannel(int shareChannel) {
		this.shareChannel = shareChannel;
	}
}
