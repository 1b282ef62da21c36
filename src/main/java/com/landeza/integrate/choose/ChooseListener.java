/*
 * The row source for ChooseView. onCreateItem names the row layout, and onModifyItem fills in the
 * row view that ChooseView is given.
 */
package com.landeza.integrate.choose;

import android.content.Context;
import android.view.View;

/**
 * ChooseView 的行：行数、行布局名、填充与点击
 */
public interface ChooseListener {
    void onModifyItem(Context context, View convertView, int index);

    int onItemCount();

    String onCreateItem(Context context);

    void onItemClick(Context context, int index);
}
