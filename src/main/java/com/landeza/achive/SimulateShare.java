/*
 * Stands in for a real share, like and invite plugin. Each request opens a titled AlertDialog
 * whose buttons report cancel, fail or success to the matching game callback in SdkManager's
 * Callbacks. The request parameters are never read. ZYSDK.share, parise and invite store the
 * game's callback in Callbacks before handing off to ShareComponent, so the dialog reports to the
 * callback of the latest request.
 */
package com.landeza.achive;

import android.app.Activity;
import android.view.View;

import com.landeza.integrate.base.SocialHelper;
import com.landeza.integrate.bean.InviteParams;
import com.landeza.integrate.bean.PariseParams;
import com.landeza.integrate.bean.ShareParams;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.holder.Callbacks;
import com.landeza.sdk.widget.AlertDialog;

/**
 * 模拟分享插件（type 2）：渠道没有自己的分享插件时，由提示框让用户选择结果，回调给游戏
 */
public class SimulateShare extends SocialHelper {

    /**
     * The activity is passed on to SocialHelper, but each method builds its dialog from the
     * activity given to that call.
     */
    public SimulateShare(Activity context) {
        super(context);
    }

    @Override
    public void share(Activity context, ShareParams params) {
        // The Callbacks object is fetched when the dialog opens, but each listener reads
        // shareCallback only when its button is clicked. So if a newer share request is made while
        // this dialog is open, this dialog's result goes to the newer callback.
        final Callbacks callbacks = SdkManager.getInstance().callbacks;
        new AlertDialog(context).builder().setTitle("模拟分享")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.shareCallback.shareCancel();
                    }
                })
                .setPositiveButton("失败", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.shareCallback.shareFail();
                    }
                })
                .setPositiveButton("成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.shareCallback.shareSuccess();
                    }
                })
                .show();
    }

    @Override
    public void parise(Activity context, PariseParams params) {
        // Same dialog pattern as share, but results go to pariseCallback, which is read at click
        // time.
        final Callbacks callbacks = SdkManager.getInstance().callbacks;
        new AlertDialog(context).builder().setTitle("模拟点赞")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.pariseCallback.pariseCancel();
                    }
                })
                .setPositiveButton("失败", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.pariseCallback.pariseFail();
                    }
                })
                .setPositiveButton("成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.pariseCallback.pariseSuccess();
                    }
                })
                .show();
    }

    @Override
    public void invite(Activity context, InviteParams params) {
        // Same pattern again, with results going to inviteCallback; the InviteParams fields are
        // ignored.
        final Callbacks callbacks = SdkManager.getInstance().callbacks;
        new AlertDialog(context).builder().setTitle("模拟邀请好友")
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.inviteCallback.inviteCancel();
                    }
                })
                .setPositiveButton("失败", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.inviteCallback.inviteFail();
                    }
                })
                .setPositiveButton("成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbacks.inviteCallback.inviteSuccess();
                    }
                })
                .show();
    }
}
