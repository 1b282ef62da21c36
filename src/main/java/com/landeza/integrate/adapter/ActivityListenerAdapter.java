/*
 * Gives IActivityListener implementers empty lifecycle hooks and a back-button handler that shows
 * a one-row confirmation dialog. onBackPressed creates a ChooseView on SdkManager's activity. Its
 * listener fills the pack_view row's labels and backgrounds from named resources and wires two
 * touch-driven buttons. Confirming dismisses the dialog, finishes the activity and kills the
 * process; cancelling only dismisses it. The newest dialog is kept in a field so onDestroy can
 * dismiss it.
 */
package com.landeza.integrate.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.callback.IActivityListener;
import com.landeza.integrate.choose.ChooseListener;
import com.landeza.integrate.choose.ChooseView;
import com.landeza.sdk.utils.string.ResourceUtil;

/**
 * Same exit confirmation dialog as LogoutDialogListener, built with ChooseView and bound to
 * SdkManager's activity.
 */
public abstract class ActivityListenerAdapter implements IActivityListener {

	/**
	 * Replaced on each back press, so only the newest dialog can still be dismissed.
	 */
	ChooseView chooseView;

	@Override
	public void onBackPressed() {

		// Built on SdkManager's activity, not on a caller-supplied one.
		chooseView = ChooseView.create(SdkManager.getInstance().activity);

		chooseView.setChooseListener(new ChooseListener() {

			@Override
			public void onModifyItem(final Context context, View convertView, int index) {

				// Views are looked up by resource name at runtime, so the row layout must contain
				// every one of these ids, or the setter calls below fail on a null view.
				LinearLayout logout_back_config = convertView.findViewById(ResourceUtil.getId(context, "logout_back_config"));
				LinearLayout logout_back_cancel = convertView.findViewById(ResourceUtil.getId(context, "logout_back_cancel"));
				TextView logout_tips_config = convertView.findViewById(ResourceUtil.getId(context, "logout_tips_config"));
				TextView logout_tips_cancel = convertView.findViewById(ResourceUtil.getId(context, "logout_tips_cancel"));
				TextView logout_txt = convertView.findViewById(ResourceUtil.getId(context, "logout_txt"));
				TextView logout_title = convertView.findViewById(ResourceUtil.getId(context, "logout_title"));

				logout_back_config.setBackgroundResource(ResourceUtil.getDrawableId(context, "weixin_btn"));
				logout_tips_config.setText(ResourceUtil.getStringId(context, "back_config"));
				logout_back_cancel.setBackgroundResource(ResourceUtil.getDrawableId(context, "qq_btn"));
				logout_tips_cancel.setText(ResourceUtil.getStringId(context, "back_cancel"));
				logout_txt.setText(ResourceUtil.getStringId(context, "back_content"));
				logout_title.setText(ResourceUtil.getStringId(context, "back_title"));
				logout_back_config.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Press dims the button to half alpha; release restores it and acts;
						// cancel only restores it.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setAlpha(0.5f);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.setAlpha(1);
							chooseView.dismiss();
							//退出游戏
							SdkManager.getInstance().activity.finish();
							// Killing the process after finish ends the whole app, not just this
							// activity.
							android.os.Process.killProcess(android.os.Process.myPid());

						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							v.setAlpha(1);
						}

						// Returning true consumes every event, so this touch handler alone decides
						// what the button does.
						return true;
					}
				});
				logout_back_cancel.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setAlpha(0.5f);
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.setAlpha(1);
							//关闭
							chooseView.dismiss();
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							v.setAlpha(1);
						}

						return true;
					}
				});
			}

			@Override
			public int onItemCount() {
				// A single row, laid out from the resource name returned by onCreateItem.
				return 1;
			}

			@Override
			public String onCreateItem(Context context) {
				return "pack_view";
			}

			@Override
			public void onItemClick(Context context, int index) {

			}
		});
		// Item clicks are off so only the button touch handlers respond, which is why onItemClick
		// stays empty.
		chooseView.setItemClickEnable(false);
		chooseView.show();
	}
	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onDestroy() {
		// The field is null until the first back press; dismissing here keeps the dialog from
		// outliving the activity.
		if (chooseView != null) {
			chooseView.dismiss();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
