/*
 * Inflates the hide-toolbar drop area by resource name into this layout, finds its three child
 * views the same way and hands them out through getters. The constructor also copies the outer
 * relative layout's declared width and height into static fields, so other code can read the
 * area's size without an instance; each new instance overwrites them.
 */
package com.landeza.sdk.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FloatWindowDeleteView extends LinearLayout {

    private RelativeLayout deleteFloatWindow;
    private LinearLayout deleteBgFloatWindow;
    private TextView tv_hideFloatView;
    /**
     * 记录删除区域的宽度
     */
    public static int widthOfDeleteView;

    /**
     * 记录删除区域的高度
     */
    public static int heightOfDeleteView;

    public FloatWindowDeleteView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(context.getResources().getIdentifier(
                "zy_hide_toolbar_delete_window", "layout", context.getPackageName()), this);
        deleteFloatWindow = findViewById(context.getResources().getIdentifier("rl_hide_float_view", "id", context.getPackageName()));
        deleteBgFloatWindow = findViewById(context.getResources().getIdentifier("ll_hide_float_view", "id", context.getPackageName()));
        tv_hideFloatView = findViewById(context.getResources().getIdentifier("tv_hide_float_view", "id", context.getPackageName()));
        // These are layout-param values from the inflated XML, not measured sizes, so they exist
        // right after inflation; they may also be the negative MATCH_PARENT or WRAP_CONTENT
        // constants.
        widthOfDeleteView = deleteFloatWindow.getLayoutParams().width;
        heightOfDeleteView = deleteFloatWindow.getLayoutParams().height;
    }

    public TextView getTextView(){
        return tv_hideFloatView;
    }

    public LinearLayout getdeleteBgFloatWindow() {
        return deleteBgFloatWindow;
    }

    public RelativeLayout getdeleteFloatWindow() {
        return deleteFloatWindow;
    }

}
