/*
 * Shows an exit confirmation on back press by assembling a FloatMenuDialog by hand: it sets the
 * adapter's item provider, the dialog layout and the list adapter before showing. The provider's
 * bindView fills the pack_view row with named string and drawable resources. It also wires a
 * confirm button, which dismisses the dialog, finishes SdkManager's activity and kills the
 * process, and a cancel button, which only dismisses. The other lifecycle hooks are empty for
 * subclasses to override, and onDestroy dismisses the dialog if one was created.
 */
package com.landeza.integrate.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landeza.integrate.callback.IActivityListener;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.menu.FloatMenuDialog;
import com.landeza.integrate.menu.MenuItemProvider;
import com.landeza.sdk.utils.string.ResourceUtil;

public abstract class LogoutDialogListener implements IActivityListener {
    /**
     * Holds only the most recent dialog; each back press replaces it.
     */
    FloatMenuDialog chooseView;

    public LogoutDialogListener() {
    }

    public void onBackPressed() {
        // The dialog is tied to SdkManager's activity, the same activity that is finished on
        // confirm.
        this.chooseView = FloatMenuDialog.create(SdkManager.getInstance().activity);
        FloatMenuDialog dialog = this.chooseView;
        MenuItemProvider itemProvider = new MenuItemProvider() {
            // Every id looked up here must exist in the inflated row; a missing one leaves a null
            // view, and the setter calls below throw.
            public final void bindView(final Context context, View view) {
                LinearLayout logout_back_config = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "logout_back_config"));
                LinearLayout logout_back_cancel = (LinearLayout) view.findViewById(ResourceUtil.getId(context, "logout_back_cancel"));
                TextView logout_tips_config = (TextView) view.findViewById(ResourceUtil.getId(context, "logout_tips_config"));
                TextView logout_tips_cancel = (TextView) view.findViewById(ResourceUtil.getId(context, "logout_tips_cancel"));
                TextView logout_txt = (TextView) view.findViewById(ResourceUtil.getId(context, "logout_txt"));
                TextView logout_title = (TextView) view.findViewById(ResourceUtil.getId(context, "logout_title"));
                logout_back_config.setBackgroundResource(ResourceUtil.getDrawableId(context, "weixin_btn"));
                logout_tips_config.setText(ResourceUtil.getStringId(context, "back_config"));
                logout_back_cancel.setBackgroundResource(ResourceUtil.getDrawableId(context, "qq_btn"));
                logout_tips_cancel.setText(ResourceUtil.getStringId(context, "back_cancel"));
                logout_txt.setText(ResourceUtil.getStringId(context, "back_content"));
                logout_title.setText(ResourceUtil.getStringId(context, "back_title"));
                logout_back_config.setOnTouchListener(new View.OnTouchListener() {
                    public final boolean onTouch(View v, MotionEvent event) {
                        // Press dims the button to half alpha; release or cancel restores it.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.setAlpha(0.5F);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setAlpha(1.0F);
                            LogoutDialogListener.this.chooseView.dismiss();
                            SdkManager.getInstance().activity.finish();
                            // Killing the process after finish ends the whole app, not just this
                            // activity.
                            Process.killProcess(Process.myPid());
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            v.setAlpha(1.0F);
                        }

                        // Consuming every event keeps click handling out, so this listener alone
                        // drives both the feedback and the action.
                        return true;
                    }
                });
                logout_back_cancel.setOnTouchListener(new View.OnTouchListener() {
                    public final boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.setAlpha(0.5F);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setAlpha(1.0F);
                            // Cancel only closes the dialog, and the activity keeps running.
                            LogoutDialogListener.this.chooseView.dismiss();
                        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                            v.setAlpha(1.0F);
                        }

                        return true;
                    }
                });
            }

            public final String getLayoutName() {
                return "pack_view";
            }
        };
        // The provider goes on the adapter first, because it carries both the row layout name and
        // the binding code.
        dialog.adapter.itemProvider = itemProvider;
        // The content view must be set before findViewById, or the list lookup below finds
        // nothing.
        dialog.setContentView(ResourceUtil.getLayoutId(dialog.context,
                "dialog_choose_login_way"));
        ListView listView = (ListView) dialog.findViewById(ResourceUtil.getId(dialog.context,
                "login_way_list"));
        listView.setAdapter(dialog.adapter);
        this.chooseView.adapter.enabled = false;
        this.chooseView.show();
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        // The field is null until the first back press, hence the guard; dismissing keeps the
        // dialog from outliving the activity.
        if (this.chooseView != null) {
            this.chooseView.dismiss();
        }

    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
