/*
 * Wraps a FloatMenuDialog. The listener set on it becomes the adapter's item provider. show then
 * loads the dialog_choose_login_way layout and attaches the adapter to its login_way_list
 * ListView.
 */
package com.landeza.integrate.choose;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.landeza.integrate.menu.FloatMenuDialog;
import com.landeza.integrate.menu.MenuItemProvider;
import com.landeza.sdk.utils.string.ResourceUtil;

/**
 * 选择对话框，建在 FloatMenuDialog 及其适配器上；行布局与填充由 ChooseListener 提供。
 * FloatMenuAdapter 固定一行，行的点击只由 setItemClickEnable 开关。
 */
public final class ChooseView {
    private final FloatMenuDialog dialog;

    private ChooseView(Context context) {
        dialog = FloatMenuDialog.create(context);
    }

    public static ChooseView create(Context context) {
        return new ChooseView(context);
    }

    public void setChooseListener(final ChooseListener listener) {
        // Replaces the adapter's provider outright, so only the last listener set is used. The
        // dialog and adapter exist from construction, so this can be called before show.
        dialog.adapter.itemProvider = new MenuItemProvider() {
            public void bindView(Context context, View convertView) {
                // FloatMenuAdapter has one row, so the index is always 0.
                listener.onModifyItem(context, convertView, 0);
            }

            public String getLayoutName() {
                // Asks using the dialog's context, not the context passed to bindView.
                return listener.onCreateItem(dialog.context);
            }
        };
    }

    /**
     * Turns the adapter's row touch handling on or off; while on, a row release closes the dialog.
     */
    public void setItemClickEnable(boolean enable) {
        dialog.adapter.enabled = enable;
    }

    public void show() {
        // The content view must be set before findViewById runs; otherwise the list lookup finds
        // nothing.
        dialog.setContentView(ResourceUtil.getLayoutId(dialog.context, "dialog_choose_login_way"));
        ListView listView = (ListView) dialog.findViewById(ResourceUtil.getId(dialog.context,
                "login_way_list"));
        listView.setAdapter(dialog.adapter);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
