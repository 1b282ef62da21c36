/*
 * Shows a floating logo menu and a bottom drop zone window over one Activity, but only after
 * setLogin(true) has been called. showInternal posts a ShowTask on mHandler, which rebuilds the
 * menu items and then either builds the FloatLogoMenu once or re-shows the existing one. A shake
 * listener calls show(), which queues showInternal again after 100 ms. The drop zone window is
 * added straight to the WindowManager. Its position and the isInDeleteArea hit test use the static
 * display size, which each constructor overwrites with its own context's metrics.
 */
package com.landeza.sdk.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.taptap.sdk.TapTapSdk;
import com.landeza.sdk.account.DialogManager;
import com.landeza.sdk.account.userinfo.UserCenterManager;
import com.landeza.sdk.bean.PropertiesBean;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.string.ResourceUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Owns the floating logo menu and the drop zone window for one Activity. The context given to the
 * constructor must be an Activity, because it is cast to one here.
 */
public class ToolBarManager {
    /**
     * Same object as context, held as an Activity for the menu builder, the web dialog and the
     * forum call.
     */
    private Activity activity;
    private FloatWindowDeleteView deleteFloatWindow;
    /**
     * Static, so it is built once by the first createDeleteWindow call and reused by every later
     * instance and every re-add of the window.
     */
    private static WindowManager.LayoutParams deleteWindowParams;
    /**
     * Static and overwritten by each constructor, so every instance uses the display size of the
     * most recently constructed one.
     */
    private static int displayWidth;
    private static int displayHeight;
    /**
     * False until setLogin(true), and showInternal does nothing while it is false.
     */
    private boolean mIsLogin;
    //登录是否为游客登录
    private boolean mIsVistor;
    private boolean mIsUpdate;
    private WindowManager.LayoutParams paramsContent;


    public static String TAG = ToolBarManager.class.getName();

    private Context context;
    private WindowManager winManager;
    private WindowManager.LayoutParams params;
    private int showType;

    private SensorManagerHelper sensorHelper;


    /**
     * Throws ClassCastException when the context is not an Activity, because of the cast on the
     * next line.
     */
    public ToolBarManager(Context context) {
        this.activity = (Activity) context;
        this.context = context;
        winManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // 获取屏幕宽度
        displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        // 获取屏幕高度(实际高度(低于手机高度))
        displayHeight = context.getResources().getDisplayMetrics().heightPixels;

    }

    /**
     * 开启悬浮框
     */
    public void showInternal() {
        // 判断是否登录
        if (!isLogin()) {
            // Not logged in: no menu is posted and no shake listener is set.
            return;
        }

        //创建Float窗口
        showFloat();

        // The helper is created once per manager, but the shake listener is set again on every
        // showInternal call.
        if (sensorHelper == null) {
            // 创建Floatview   将上下文传入
            LogUtil.d(TAG, "创建Floatview");
            sensorHelper = new SensorManagerHelper(context);
        }
        // 设置监听
        sensorHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                // A shake calls show(), which re-runs showInternal after 100 ms, so shaking brings
                // a hidden menu back while the user is logged in.
                show();
            }
        });
    }

    private FloatLogoMenu mFloatMenu;

    /**
     * A Handler built without a Looper is bound to the looper of the thread that constructs this
     * manager, so all posted tasks run on that thread.
     */
    public Handler mHandler = new Handler();

    /*
     *   显示Float窗口
     *
     */
    public void showFloat() {
        // Posting moves the menu work onto the handler thread even when showFloat is called from
        // elsewhere.
        mHandler.post(new ShowTask());
    }


    private class ShowTask implements Runnable {
        @Override
        public void run() {
            // Clearing first keeps the list at one or two items however often the task runs.
            itemList.clear();
            itemList.add(new FloatItem(context.getString(ResourceUtil.getStringId(context, "float_button_user_center")), Color.BLACK, 0xFF333333,
                    BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "float_menu_user_center")), String.valueOf(0)));
            PropertiesBean propertiesBean = SDKGamesManager.getInstance().getPropertiesBean();
            // With no properties, the task stops here: the list holds only the user-center item
            // and no menu is built or shown.
            if (propertiesBean == null) {
                return;
            }
            Log.e("SubChannel", "" + SDKGamesManager.getInstance().getPropertiesBean().getSubChannel());
            // The second item is the forum when the sub channel equals the tap channel, otherwise
            // the customer-service item. The click handler repeats this same test to decide what
            // position 1 does. A null sub channel throws here.
            if (propertiesBean.getSubChannel().equals(propertiesBean.getTapChannel())) {
                itemList.add(new FloatItem(context.getString(ResourceUtil.getStringId(context, "float_button_forum")), Color.BLACK, 0xFF333333,
                        BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "float_menu_forum")), String.valueOf(0)));
            } else {
                itemList.add(new FloatItem(context.getString(ResourceUtil.getStringId(context, "float_button_service")), Color.BLACK, 0xFF333333,
                        BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "float_menu_custom_service")), String.valueOf(0)));
            }

            // The menu is built only on the first successful run. Later runs only call show() on
            // it.
            if (mFloatMenu == null) {
                mFloatMenu = new FloatLogoMenu.Builder()
                        .withActivity(activity)
                        .logo(BitmapFactory.decodeResource(context.getResources(), ResourceUtil.getDrawableId(context, "yw_game_logo")))
                        .drawCicleMenuBg(true)
                        .backMenuColor(0xffe4e3e1)
                        .setBgDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "yw_game_float_menu_bg")))
                        .setFloatItems(itemList)
                        .defaultLocation(0)
                        .drawRedPointNum(false)
                        .showWithListener(new FloatMenuView.OnMenuClickListener() {
                            @Override
                            public void onItemClick(int position, String tag) {
                                // Position 0 opens the user center in a web dialog. Nothing
                                // happens if either the properties or the user bean is null.
                                if (position == 0) {
                                    PropertiesBean propertiesBean = SDKGamesManager.getInstance().getPropertiesBean();
                                    UserInfoBean userInfoBean = SDKGamesManager.getInstance().getUserManager().getUserBean();
                                    if (propertiesBean != null && userInfoBean != null) {
                                        String fbUserType;
                                        // "1" only when the account type is 2 and the user name
                                        // contains "fb_", otherwise "0".
                                        if (userInfoBean.getAccountType() == 2 && userInfoBean.getUserName().contains("fb_")) {
                                            fbUserType = "1";
                                        } else {
                                            fbUserType = "0";
                                        }
                                        String isOverseas;
                                        // The mapping is inverted relative to the flag:
                                        // getIsAbroad() returning "false" gives "1", and "true"
                                        // gives "2".
                                        if (!SDKGamesManager.getInstance().getIsAbroad().equals("true")) {
                                            isOverseas = "1";
                                        } else {
                                            isOverseas = "2";
                                        }

                                        // Built from the default locale, for example language "en"
                                        // and country "US" give "en-US". An empty country gives
                                        // "en-".
                                        String language = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
                                        // Form-style body in which only userName and deviceNo are
                                        // URL-encoded, using the single-argument
                                        // URLEncoder.encode. The other values go in as they are.
                                        String postdata = "userId=" + userInfoBean.getUserId() + "&userName=" + URLEncoder.encode(userInfoBean.getUserName()) + "&appId=" + propertiesBean.getAppId() + "&appKey="
                                                + propertiesBean.getAppKey() + "&advChannel=" + propertiesBean.getAdvChannel() + "&deviceNo=" + URLEncoder.encode(DeviceUtil.getDeviceId(context))
                                                + "&fbUserType=" + fbUserType + "&source=1" + "&language=" + language + "&isOverseas=" + isOverseas;
                                        Bundle bundle = new Bundle();
                                        // "center/index" is appended with no separator, so the
                                        // configured URL must already end with a slash.
                                        bundle.putString("url", SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "center/index");
                                        bundle.putString("postdata", postdata);
                                        DialogManager.getInstance().WebViewDialog(activity, bundle);
                                    }
                                } else if (position == 1) {
                                    // 论坛
                                    // 客服
                                    if (SDKGamesManager.getInstance().getPropertiesBean() != null &&
                                            SDKGamesManager.getInstance().getPropertiesBean().getSubChannel().equals(SDKGamesManager.getInstance().getPropertiesBean().getTapChannel())) {
                                        // Opens the TapTap forum using the tap app id and
                                        // orientation from the properties.
                                        TapTapSdk.Config config = new TapTapSdk.Config();
                                        config.appid = SDKGamesManager.getInstance().getPropertiesBean().getTapAppId();
                                        // Integer.valueOf throws NumberFormatException if the
                                        // orientation property is not a whole number.
                                        config.orientation = Integer.valueOf(SDKGamesManager.getInstance().getPropertiesBean().getOrientation());
                                        //TapTap请填null
                                        config.uri = null;
                                        //默认为中文环境
                                        config.locale = Locale.CHINA;
                                        //默认加载国服
                                        config.site = "cn";
                                        TapTapSdk.openTapTapForum(activity, config);
                                    } else {
                                        // Any other channel shows the customer-service dialog.
                                        UserCenterManager.getInstance().showCustomerDialog(context);
                                    }

                                }
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
            } else {
                // The existing menu is shown again.
                mFloatMenu.show();
            }
        }
    }

    /**
     * Rebuilt by every ShowTask run and handed to the menu builder on the first run.
     */
    private ArrayList<FloatItem> itemList = new ArrayList<>();

    /**
     * Hiding is posted to the same handler as showing, so it runs after any show already queued.
     * It does nothing if the menu was never built.
     */
    public void dismissInternal() {
        mHandler.post(new DissmissTask());
    }

    private class DissmissTask implements Runnable {
        @Override
        public void run() {
            if (mFloatMenu != null) {
                mFloatMenu.hide();
            }
        }
    }

    /**
     * 是否登录
     *
     * @param login
     */
    public void setLogin(boolean login) {
        this.mIsLogin = login;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public boolean isVistor() {
        return mIsVistor;
    }

    public boolean isUpdate() {
        return mIsUpdate;
    }

    /**
     * 是否游客
     *
     * @param mIsVistor
     */
    public void setVistor(boolean mIsVistor) {
        this.mIsVistor = mIsVistor;
    }

    public void setUpdate(boolean mIsUpdate) {
        this.mIsUpdate = mIsUpdate;
    }


    /**
     * Delays showing by 100 ms. Repeated calls within that window collapse into one run through
     * mRun.
     */
    public void show() {
        mHandler.postDelayed(mRun, 100);
    }

    protected Runnable mRun = new Runnable() {
        @Override
        public void run() {
            showInternal();
            // Removes any further queued copies of mRun. For example, three show() calls within
            // 100 ms give one showInternal.
            mHandler.removeCallbacks(mRun);
        }
    };

    public void dismiss() {
        dismissInternal();
    }


    /**
     * Adds the drop zone only if none is attached. The x offset centres it horizontally, for
     * example width 1080 and view width 300 give x = 390. Because gravity is LEFT|BOTTOM, y = 0
     * places it on the bottom edge.
     */
    public void createDeleteWindow(Context context) {
        if (deleteFloatWindow == null) {
            deleteFloatWindow = new FloatWindowDeleteView(context);
            if (deleteWindowParams == null) {
                deleteWindowParams = new WindowManager.LayoutParams();
                deleteWindowParams.x = (displayWidth - FloatWindowDeleteView.widthOfDeleteView) / 2;
                deleteWindowParams.y = 0;
                // Window type depends on API level: above N_MR1 it is an application overlay,
                // above M it is an application window, and older releases use a toast window.
                if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    deleteWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    deleteWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                } else {
                    deleteWindowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                deleteWindowParams.format = PixelFormat.RGBA_8888;
                // Not focusable and not touch-modal, so touches outside the zone still reach the
                // windows beneath.
                deleteWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                deleteWindowParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                deleteWindowParams.width = FloatWindowDeleteView.widthOfDeleteView;
                deleteWindowParams.height = FloatWindowDeleteView.heightOfDeleteView;
            }
            // Runs every time the window is recreated after removeDeleteFloatWindow, reusing the
            // static params.
            winManager.addView(deleteFloatWindow, deleteWindowParams);
        }
    }

    /**
     * No-op when the drop zone is not attached.
     */
    public void setDeleteTextColor(int color) {
        if (deleteFloatWindow != null) {
            deleteFloatWindow.getTextView().setTextColor(color);
        }
    }

    /**
     * No-op when the drop zone is not attached.
     */
    public void setDeleteBackground(int res) {
        if (deleteFloatWindow != null) {
            deleteFloatWindow.getdeleteBgFloatWindow().setBackgroundResource(res);
        }
    }

    /**
     * The context argument is unused. Clearing the field lets a later createDeleteWindow add a
     * fresh view.
     */
    public void removeDeleteFloatWindow(Context context) {
        if (deleteFloatWindow != null) {
            deleteFloatWindow.removeAllViews();
            winManager.removeView(deleteFloatWindow);
            deleteFloatWindow = null;
        }
    }

    /**
     * Only hides the menu through dismiss(). The context is ignored.
     */
    public void removeFloatView(Context context) {
        dismiss();
    }

    /**
     * 返回删除窗口是否显示了
     */
    public boolean isDeleteWindowShowing() {
        // "Showing" means the view has been added and not yet removed.
        return (deleteFloatWindow != null);
    }

    /**
     * 判断坐标是否在DeleteWindow里 x，y 为像素
     */
    public boolean isInDeleteArea(float x, float y) {
        // Strict bounds with integer division. For example, width 1080 and view width 300 accept x
        // in (390, 690). Height 1920 and view height 200 accept y > 1720. The height comes from
        // display metrics, which can be less than the physical screen.
        return (x > ((displayWidth - FloatWindowDeleteView.widthOfDeleteView) / 2) && x < (displayWidth / 2 + FloatWindowDeleteView.widthOfDeleteView / 2))
                && (y > displayHeight - FloatWindowDeleteView.heightOfDeleteView);
    }

}
