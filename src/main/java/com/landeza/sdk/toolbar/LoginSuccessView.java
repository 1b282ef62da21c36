/*
 * Shows a login banner with the current user's name in its own window, sliding it down from the
 * top, holding it, then sliding it back up and hiding it. The constructor adds the still invisible
 * view to the window manager once. Each show() resets position and counters and starts a runnable
 * that ticks the handler every refreshTime ms while the view is visible. The handler advances
 * currentTime and moves params.y, and hiding the view is what stops the runnable.
 */
package com.landeza.sdk.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.string.ResourceUtil;

/**
 * 登录成功提示条，从屏幕顶部滑入，停留后再滑出
 */
public class LoginSuccessView {

    private LayoutParams params;
    private View layout;
    private TextView nameView;
    private Activity instance;
    private int moveTime=300;       //移动一次所用的时间
    private int refreshTime=10;      //刷新频率（ms）
    private int pauseTime=800;      //显示状态停留的时间
    private int currentTime=0;      //当前位于第多少
    private int moveLength;         //移动距离，应该根据屏幕大小而变化
    private boolean movingUp=false;     //false向下，true向上
    private WindowManager winManager;
    private String userName;
    /**
     * Static, so it holds the screen height from the last constructed instance; it must be set
     * before initView derives moveLength from it.
     */
    private static int displayHeight;
    public LoginSuccessView(Activity activity){
        instance=activity;
        winManager = (WindowManager)instance.getSystemService(Context.WINDOW_SERVICE);
        displayHeight=instance.getResources().getDisplayMetrics().heightPixels;
        initView();
        winManager.addView(layout, params);
        // Built with the no-argument constructor, so it binds to the looper of the constructing
        // thread, which must have one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (movingUp) {
                    currentTime = currentTime - refreshTime;
                    if (currentTime <= moveTime) {
                        if (currentTime < 0) {
                            layout.setVisibility(View.INVISIBLE);
                        } else {
                            // Integer maths: on a 1920 px screen moveLength is 96 and each step is
                            // 96*10/300 = 3 px; upward steps run from currentTime 300 down to 0,
                            // and -10 hides the view.
                            params.y = params.y - moveLength * refreshTime / moveTime;
                            winManager.updateViewLayout(layout, params);
                        }
                    }
                } else {
                    currentTime = currentTime + refreshTime;
                    // With the defaults this is 1100 ms: thirty 3 px steps down during the first
                    // 300 ms, then an 800 ms pause before rising.
                    if (currentTime >= moveTime + pauseTime) {
                        movingUp = true;
                    } else if (currentTime <= moveTime) {
                        params.y = params.y + moveLength * refreshTime / moveTime;
                        winManager.updateViewLayout(layout, params);
                    }
                }
            }
        };
    }


    private void initView(){
        if (layout == null){
            layout= LayoutInflater.from(instance).inflate(ResourceUtil.getLayoutId(instance, "zy_login_success"), null);
            nameView= (TextView) layout.findViewById(ResourceUtil.getId(instance, "text_name"));
        }
        if (params==null){
            params=new LayoutParams();
            params.format = PixelFormat.RGBA_8888;
            // The banner takes no key focus and lets touches outside it reach the windows behind.
            params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.x = 0;
            params.y = 0;
            // Above N_MR1 the overlay type is used, N and N_MR1 get the plain application type,
            // and older releases the toast type.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.N_MR1){
                params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
            }else if(Build.VERSION.SDK_INT>Build.VERSION_CODES.M){
                params.type = LayoutParams.TYPE_APPLICATION;
            }else{
                params.type = LayoutParams.TYPE_TOAST;
            }
        }
        moveLength=displayHeight/20;
        layout.setVisibility(View.INVISIBLE);
    }

    public void show(){
        params.x=0;params.y=0;
        currentTime=0;
        movingUp=false;
        UserInfoBean user = SDKGamesManager.getInstance().getUserManager().getUserBean();
        // With no user, the name from the previous show() stays.
        if(user != null){
            nameView.setText(user.getUserName());
        }
        layout.setVisibility(View.VISIBLE);
        // Drops the loop of an earlier show() that is still running.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Visibility is the only stop condition; the handler sets INVISIBLE once
                // currentTime drops below zero.
                if (layout.getVisibility()==View.VISIBLE){
                    handler.sendEmptyMessage(0);
                    handler.postDelayed(this,refreshTime);
                }else{
                    handler.removeCallbacks(this);
                }
            }
        }, refreshTime);
    }

    public void removeView(){
    }

    Handler handler;
}
