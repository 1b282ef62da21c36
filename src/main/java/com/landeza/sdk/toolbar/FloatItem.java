/*
 * Plain data for one floating-menu entry; the package-private fields are read directly by
 * FloatMenuView when it builds each item view.
 */
package com.landeza.sdk.toolbar;

import android.graphics.Bitmap;

/**
 * 悬浮菜单的一项：标题（点击时也作为tag返回）、标题颜色、红点背景色、图标、红点数字
 */
public class FloatItem {
    String title;
    int titleColor;
    int bgColor;
    Bitmap icon;
    String dotNum;

    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.dotNum = dotNum;
    }
}
