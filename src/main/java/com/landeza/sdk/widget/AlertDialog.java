/*
 * Builds a simple confirm dialog in code rather than from a layout. builder() creates the title,
 * the message and an empty button row and wraps them in a Dialog; the setters then fill them in.
 * The views exist only after builder(), so it must be called first, or every setter and show()
 * meets null fields. Each button runs its own listener and then dismisses the dialog.
 */
package com.landeza.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：new AlertDialog(context).builder().setTitle(..).setMsg(..).setPositiveButton(..).show()
 * 点击按钮先执行其监听再关闭对话框
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private LinearLayout buttonLayout;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 30, 40, 10);
        txtTitle = new TextView(context);
        txtTitle.setTextSize(18);
        txtTitle.setGravity(Gravity.CENTER);
        txtMsg = new TextView(context);
        txtMsg.setGravity(Gravity.CENTER);
        txtMsg.setPadding(0, 20, 0, 20);
        buttonLayout = new LinearLayout(context);
        layout.addView(txtTitle);
        layout.addView(txtMsg);
        layout.addView(buttonLayout);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Appending at getChildCount() keeps positive buttons in call order after everything
        // already in the row.
        addButton(text, listener, buttonLayout.getChildCount());
        return this;
    }

    //取消按钮放在左边
    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        // Index 0 puts the button before everything already added, so it lands leftmost even when
        // called after setPositiveButton. Two negative buttons end up in reverse call order.
        addButton(text, listener, 0);
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener, int index) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing; dismiss follows only after
                // it returns.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        // Width 0 with weight 1 splits the row equally, so two buttons each take half.
        buttonLayout.addView(button, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        dialog.show();
    }
}
