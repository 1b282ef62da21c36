package com.landeza.integrate.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.landeza.sdk.utils.string.ResourceUtil;

/**
 * Supplies exactly one row to a list. The layout and its binding come from itemProvider, which
 * must be set before getView runs. Touching the row dims it to half alpha on press and restores it
 * on release or cancel; a release also dismisses the owning dialog. When enabled is false the
 * listener does nothing and returns false, so touches pass through.
 */
public final class FloatMenuAdapter extends BaseAdapter {
	private FloatMenuDialog dialog;
	private Context context;
	public MenuItemProvider itemProvider;
	public boolean enabled = true;

	public FloatMenuAdapter(Context context, FloatMenuDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	public final Object getItem(int position) {
		// The item is just its position.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parentView) {
		if (convertView == null) {
			String layoutName = itemProvider.getLayoutName();
			int layoutId = ResourceUtil.getLayoutId(context, layoutName);
			// Inflating with no parent drops the layout parameters of the XML root.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		// Binding runs on every call, including for reused views.
		itemProvider.bindView(context, convertView);

		// A new listener replaces the previous one on every call. It reads enabled at touch time,
		// so toggling the flag takes effect without a rebind.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			public final boolean onTouch(View v, MotionEvent event) {
				if (enabled) {
					// 0 按下，1 抬起（关闭对话框），3 取消
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						v.setAlpha(0.5F);
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setAlpha(1.0F);
						dialog.dismiss();
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						v.setAlpha(1.0F);
					}
				}
				return enabled;
			}

		});
		return convertView;
	}

	public final int getCount() {
		// Always one row, whatever the provider holds.
		return 1;
	}
}
