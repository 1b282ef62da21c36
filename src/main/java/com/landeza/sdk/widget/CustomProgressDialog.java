/*
 * Shows a loading dialog with an animated image and an optional message, using a style, layout and
 * view ids that ResourceUtil looks up by name at runtime. createDialog is the entry point: it
 * applies the style and sets the content view. setMessage and the focus handler then rely on that
 * content view, so a dialog built only through a constructor has no message view or loading image.
 */
package com.landeza.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeza.sdk.utils.string.ResourceUtil;

public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
    public CustomProgressDialog setTitile(String strTitle){
        return this;
    } 
    /**
     * Callers should use this factory rather than the constructors, because only here are the
     * dialog style and the progress layout applied.
     */
    public static CustomProgressDialog createDialog(Context context){
        CustomProgressDialog customProgressDialog = 
        		new CustomProgressDialog(context, ResourceUtil.getStyleId(context, "phone_custom_progress_dialog"));
        customProgressDialog.setContentView(ResourceUtil.getLayoutId(context, "zy_common_progress_dialog_view"));
        WindowManager.LayoutParams lParams = customProgressDialog.getWindow().getAttributes();
        lParams.gravity = Gravity.CENTER;
        return customProgressDialog;
    }
    /**
     * This runs on every focus change, whether gained or lost. It needs the loading image view in
     * the content view with an AnimationDrawable background; if either is absent, the lookup or
     * the cast throws.
     */
    public void onWindowFocusChanged(boolean hasFocus){
        ImageView imageView = (ImageView)findViewById(ResourceUtil.getId(getContext(), "phone_common_progress_dialog_loading_iv"));
        AnimationDrawable animationDrawable = (AnimationDrawable)imageView.getBackground();
        animationDrawable.start();
        
    }
     
    /**
     * Returns this so calls can be chained, for example createDialog(ctx).setMessage(text). If the
     * message view is not found, such as before the layout is set, the text is dropped without
     * error.
     */
    public CustomProgressDialog setMessage(String strMessage){
        TextView tvMsg = (TextView)this.findViewById(ResourceUtil.getId(getContext(), "phone_common_progress_dialog_msg_tv"));
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }    
        return this;
    }
}
