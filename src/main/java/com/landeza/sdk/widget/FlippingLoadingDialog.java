/*
 * A loading dialog built in code: a horizontal row with a ProgressBar beside a text label, shown
 * without a title bar. setText changes the label while the dialog is up.
 */
package com.landeza.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示框
 */
public class FlippingLoadingDialog extends Dialog {
    private TextView mTextView;

    public FlippingLoadingDialog(Context context, String text) {
        super(context);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(30, 30, 30, 30);
        layout.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setText(text);
        layout.addView(mTextView);
        setContentView(layout);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
