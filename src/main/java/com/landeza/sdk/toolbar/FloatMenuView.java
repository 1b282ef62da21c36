/*
 * Builds a horizontal row of item views, one per FloatItem, and shows it in a focusable
 * PopupWindow anchored to the logo. Each item stacks its icon, its title and, when drawRedPointNum
 * is set, a dot label on the item's bgColor. A click dismisses the popup before it reports the
 * position and title, so the listener's dismiss runs ahead of onItemClick. dismiss also fires when
 * the popup closes for any other reason.
 */
package com.landeza.sdk.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 悬浮logo展开的一行菜单项，显示在logo旁边的弹窗里，点击外面或logo即收起
 */
public class FloatMenuView extends LinearLayout {
    private PopupWindow popupWindow;

    public FloatMenuView(Context context, List<FloatItem> items, Drawable bgDrawable, boolean drawRedPointNum, final OnMenuClickListener listener) {
        super(context);
        // Passing true makes the popup focusable, so a touch outside it or the back key closes it.
        popupWindow = new PopupWindow(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(bgDrawable);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.dismiss();
            }
        });
        // 10dp converted to pixels, e.g. 30px at density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Captured on each pass so every click reports its own index and title.
            final int position = i;
            final FloatItem item = items.get(i);
            LinearLayout itemView = new LinearLayout(context);
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(padding, padding, padding, padding);
            ImageView iconView = new ImageView(context);
            iconView.setImageBitmap(item.icon);
            itemView.addView(iconView);
            TextView titleView = new TextView(context);
            titleView.setText(item.title);
            titleView.setTextColor(item.titleColor);
            itemView.addView(titleView);
            if (drawRedPointNum) {
                TextView dotView = new TextView(context);
                dotView.setText(item.dotNum);
                dotView.setTextColor(Color.WHITE);
                dotView.setBackgroundColor(item.bgColor);
                itemView.addView(dotView);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先收起菜单（回调dismiss），再回调点击
                    popupWindow.dismiss();
                    listener.onItemClick(position, item.title);
                }
            });
            addView(itemView);
        }
    }

    /**
     * logo停靠左边时菜单向右展开，否则向左展开，顶部与logo对齐
     */
    public void show(View logo, boolean onLeft) {
        // An x offset of plus the logo width puts the popup just right of the logo, and minus the
        // width puts it just left. A y offset of minus the logo height lifts it from below the
        // logo up to the logo's top.
        popupWindow.showAsDropDown(logo, onLeft ? logo.getWidth() : -logo.getWidth(), -logo.getHeight(),
                onLeft ? Gravity.START : Gravity.END);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnMenuClickListener {
        void onItemClick(int position, String tag);

        void dismiss();
    }
}
