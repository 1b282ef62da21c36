/*
 * Builds a centered, untitled dialog on the "Transparent" style and pairs it with a
 * FloatMenuAdapter that can dismiss it. The constructor is private, so create is the only way in.
 * Pressing back dismisses the dialog and then reports a login cancel to the game.
 */
package com.landeza.integrate.menu;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.landeza.integrate.data.EventReporter;
import com.landeza.sdk.utils.string.ResourceUtil;

public final class FloatMenuDialog extends Dialog {
	public Context context;
	public FloatMenuAdapter adapter;

	private FloatMenuDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}

	public static FloatMenuDialog create(Context context) {
		int themeId = ResourceUtil.getStyleId(context, "Transparent");
		FloatMenuDialog dialog = new FloatMenuDialog(context, themeId);
		// This must happen before any content is set, or Android rejects the feature request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		attributes.gravity = Gravity.CENTER;
		dialog.adapter = new FloatMenuAdapter(context, dialog);
		return dialog;
	}

	public final void onBackPressed() {
		super.onBackPressed();
		EventReporter.reportLoginCancel();
	}
}
