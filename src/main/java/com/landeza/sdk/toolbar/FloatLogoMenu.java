/*
 * Shows a draggable logo in its own window over the Activity and drives the expandable menu and
 * the drag-to-hide gesture. The Builder collects settings, and showWithListener runs the
 * constructor, which builds the logo and its FloatMenuView and adds the window at once.
 * LogoTouchListener tells taps from drags by the touch slop. A tap opens the menu toward the
 * screen centre. A drag moves the window and uses the ToolBarManager from SDKGamesManager to show,
 * highlight and remove its delete area.
 */
package com.landeza.sdk.toolbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.string.ResourceUtil;

import java.util.List;

/**
 * 悬浮logo，作为Activity的一个窗口显示。点击展开菜单（FloatMenuView）；拖动时显示ToolBarManager的删除区域，
 * 在删除区域松开则隐藏，否则停靠到最近的左右边缘。
 */
public class FloatLogoMenu {
    private Activity activity;
    private WindowManager winManager;
    /**
     * The only LayoutParams for the logo window; drags and docking change x and y in place and
     * reapply them with updateViewLayout.
     */
    private LayoutParams params;
    private ImageView logoView;
    private FloatMenuView menuView;
    private int displayWidth;

    private FloatLogoMenu(Builder builder, FloatMenuView.OnMenuClickListener listener) {
        activity = builder.activity;
        winManager = activity.getWindowManager();
        displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
        logoView = new ImageView(activity);
        logoView.setImageBitmap(builder.logo);
        if (builder.drawCicleMenuBg) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(builder.backMenuColor);
            logoView.setBackground(circle);
        }
        logoView.setOnTouchListener(new LogoTouchListener());
        menuView = new FloatMenuView(activity, builder.floatItems, builder.bgDrawable, builder.drawRedPointNum, listener);
        params = new LayoutParams();
        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the game, and NOT_TOUCH_MODAL lets touches outside
        // the logo reach the windows behind it.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        // defaultLocation为0停靠左边，否则停靠右边
        params.x = builder.defaultLocation == 0 ? 0 : displayWidth - builder.logo.getWidth();
        // Starts a third of the way down; e.g. a 1080x1920 screen with a 150px logo docked right
        // gives x 930, y 640.
        params.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        // The window is added here, so the logo appears as soon as showWithListener returns; show
        // and hide only toggle its visibility.
        winManager.addView(logoView, params);
    }

    public void show() {
        logoView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the menu first so no popup stays anchored to a logo that is GONE.
     */
    public void hide() {
        menuView.dismiss();
        logoView.setVisibility(View.GONE);
    }

    private class LogoTouchListener implements View.OnTouchListener {
        private int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        private float downX, downY;
        private int startX, startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ToolBarManager toolBar = SDKGamesManager.getInstance().getGameBarManager();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // Moves are applied as offsets from the position at touch-down, so rounding
                    // errors do not build up.
                    startX = params.x;
                    startY = params.y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动超过系统的滑动距离才算拖动，否则松开时当作点击
                    if (!moved && Math.abs(event.getRawX() - downX) + Math.abs(event.getRawY() - downY) < touchSlop) {
                        break;
                    }
                    // After this, moved stays true for the rest of the gesture. The slop test
                    // above adds dx and dy, so with slop 24, dx 10 and dy 10 give 20 and still
                    // count as a tap.
                    moved = true;
                    if (!toolBar.isDeleteWindowShowing()) {
                        toolBar.createDeleteWindow(activity);
                    }
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    winManager.updateViewLayout(logoView, params);
                    boolean inDeleteArea = toolBar.isInDeleteArea(event.getRawX(), event.getRawY());
                    toolBar.setDeleteTextColor(inDeleteArea ? Color.RED : Color.WHITE);
                    toolBar.setDeleteBackground(inDeleteArea ? ResourceUtil.getDrawableId(activity, "zy_hide_float_view_press") : 0);
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        // Tap: the menu opens to the right when the logo's left edge is in the
                        // left half of the screen, and to the left otherwise.
                        menuView.show(logoView, params.x < displayWidth / 2);
                    } else if (toolBar.isInDeleteArea(event.getRawX(), event.getRawY())) {
                        toolBar.removeFloatView(activity);
                    } else {
                        // 停靠到最近的左右边缘
                        params.x = params.x + logoView.getWidth() / 2 < displayWidth / 2 ? 0 : displayWidth - logoView.getWidth();
                        // Compares the logo's centre with the middle of the screen: with width
                        // 1080 and a 150px logo at x 400, the centre is 475 < 540, so x becomes 0.
                        // At x 500 the centre is 575, so x becomes 930.
                        winManager.updateViewLayout(logoView, params);
                    }
                    // Runs on every ACTION_UP, tap or drag, so the delete area is torn down
                    // whenever a gesture ends.
                    toolBar.removeDeleteFloatWindow(activity);
                    break;
            }
            return true;
        }
    }

    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private boolean drawCicleMenuBg;
        private int backMenuColor;
        private Drawable bgDrawable;
        private List<FloatItem> floatItems;
        private int defaultLocation;
        private boolean drawRedPointNum;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        /**
         * 是否在logo下画backMenuColor颜色的圆形背景
         */
        public Builder drawCicleMenuBg(boolean drawCicleMenuBg) {
            this.drawCicleMenuBg = drawCicleMenuBg;
            return this;
        }

        public Builder backMenuColor(int backMenuColor) {
            this.backMenuColor = backMenuColor;
            return this;
        }

        /**
         * 展开菜单的背景
         */
        public Builder setBgDrawable(Drawable bgDrawable) {
            this.bgDrawable = bgDrawable;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> floatItems) {
            this.floatItems = floatItems;
            return this;
        }

        public Builder defaultLocation(int defaultLocation) {
            this.defaultLocation = defaultLocation;
            return this;
        }

        /**
         * 菜单项是否显示红点数字（FloatItem的dotNum）
         */
        public Builder drawRedPointNum(boolean drawRedPointNum) {
            this.drawRedPointNum = drawRedPointNum;
            return this;
        }

        /**
         * 创建并显示悬浮logo
         */
        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            return new FloatLogoMenu(this, listener);
        }
    }
}
