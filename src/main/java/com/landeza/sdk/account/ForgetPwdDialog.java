/*
 * Lets a user who forgot a password enter an account name, asks the SDK user manager to start
 * recovery, and on success says where the code was sent before opening the verification dialog.
 * The fragment is an SDK listener from onCreate to onDestroy, so server replies arrive in
 * onFinished or onFault. Those callbacks only parse and store results, then post a message to
 * handler, which hides the spinner and shows the matching alert or toast. The userId and key
 * stored in onFinished are read later, when the success alert's button builds the bundle for the
 * next dialog.
 */
package com.landeza.sdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landeza.sdk.callbacK.IDispatcherCallback;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.string.ResourceUtil;
import com.landeza.sdk.utils.string.StringUtil;
import com.landeza.sdk.widget.AlertDialog;
import com.landeza.sdk.widget.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码对话框
 */
public class ForgetPwdDialog extends DialogFragment implements IDispatcherCallback {
	
	public static final String TAG = "ForgetPwdDialog";

	private EditText accountEt;

	private String userName;

	private Activity instance;

	private CustomProgressDialog vPdDialog;

	private int userId;

	private String key;

	private String bindPhoneNumber;
	
	private String forgetBindEmail;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread creating
	 * the fragment; SDK callbacks post here so dialogs and toasts run on that thread. what 0 is
	 * success, 1 a server or parse error, and anything else (onFault sends 2) a network failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply ends the wait, so the spinner is hidden before any branch runs.
			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				// Skipped while the host activity is finishing, so no dialog is attached to a
				// closing window.
				if (!instance.isFinishing()) {
					
					// bindPhoneNumber is always set in onFinished before message 0 is sent, so it
					// is non-null here.
					if(bindPhoneNumber.equals(""))//未绑定手机号  只告诉用户邮箱
						initBackDialog(instance.getString(ResourceUtil.getStringId(instance, "hint_send_to_email_success")), 
								instance.getString(ResourceUtil.getStringId(instance, "details_already_send_email_1"))
								+"【"+forgetBindEmail+"】" +instance.getString(ResourceUtil.getStringId(instance, "details_already_send_email_2")), 
								instance.getString(ResourceUtil.getStringId(instance, "alert_button_confirm")), 1);
					else//绑定了手机号  告诉用户手机号
						initBackDialog(instance.getString(ResourceUtil.getStringId(instance, "hint_send_to_email_success")), 
								instance.getString(ResourceUtil.getStringId(instance, "details_already_send_phone_1"))
								+ "【"+bindPhoneNumber+"】" +instance.getString(ResourceUtil.getStringId(instance, "details_already_send_phone_2")), 
								instance.getString(ResourceUtil.getStringId(instance, "alert_button_confirm")), 0);
					
				}
				break;
			case 1:
				String messageStr = "";
				// arg1 carries the server code; only 105 and 106 have texts, and any other code,
				// including the JSON-failure path where arg1 is 0, leaves the message empty.
				if (msg.arg1 == 105) {
					messageStr = instance.getString(ResourceUtil.getStringId(instance, "error_105_account_inexistence"));
				} else if (msg.arg1 == 106) {
					messageStr = instance.getString(ResourceUtil.getStringId(instance, "error_106"));
				}
				if (!instance.isFinishing()) {
					new AlertDialog(instance).builder()
							.setTitle(instance.getString(ResourceUtil.getStringId(instance, "hint_send_to_email_fail")))
							.setMsg(messageStr)
							.setNegativeButton(instance.getString(ResourceUtil.getStringId(instance, "alert_button_confirm")), new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
				}
				break;
			default:
				Toast.makeText(instance, instance.getString(ResourceUtil.getStringId(instance, "error_net_not_connected")), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * The arguments bundle is empty; this step needs no input to start.
	 */
	public static ForgetPwdDialog newInstance() {
		ForgetPwdDialog f = new ForgetPwdDialog();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = getActivity();
		// STYLE_NO_FRAME leaves the framing to the inflated layout and the SDK's "dialog" style.
		setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(instance, "dialog"));
		// Paired with the removal in onDestroy so replies stop reaching a destroyed fragment.
		SDKGamesManager.addSDKListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SDKGamesManager.removeSDKListener(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceUtil.getLayoutId(instance, "zy_forget_pwd_activity"), container, false);
		initView(view);
		return view;
	}

	@SuppressLint("NewApi") private void initView(View v) {

		TextView tv_title = (TextView) v.findViewById(ResourceUtil.getId(instance, "zy_tv_title"));
		tv_title.setText(getResources().getString(ResourceUtil.getStringId(instance, "ui_login_button_forget_password_account")));

		// Both back controls return to the login dialog and close this one.
		v.findViewById(ResourceUtil.getId(instance, "zy_login_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().showLoginDialog(instance);
				dismiss();
			}
		});
		
		v.findViewById(ResourceUtil.getId(instance, "back_login")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogManager.getInstance().showLoginDialog(instance);
				dismiss();
			}
		});

		accountEt = (EditText) v.findViewById(ResourceUtil.getId(instance, "zy_username_et"));
		Button nextBtn = (Button) v.findViewById(ResourceUtil.getId(instance, "zy_next_btn"));
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so whitespace-only input counts as empty and only shows a
				// toast without sending a request.
				userName = accountEt.getText().toString().trim();
				if (userName.equals("")) {
					Toast.makeText(
							instance,
							ResourceUtil.getStringId(instance,
									"ui_bind_account_input_account"), Toast.LENGTH_SHORT)
							.show();
				} else {
					showMPdDialog();
					// Asynchronous; the reply comes back through onFinished or onFault.
					SDKGamesManager.getInstance().getUserManager()
					.forgetPwd(accountEt.getText().toString().trim());
				}
			}
		});
		
		// Consumes the back key so the dialog can only be left through its own buttons.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				
				if(keyCode == KeyEvent.KEYCODE_BACK)	return true;
				return false;
			}
		});
	}

	/**
	 * The listener is shared across the SDK, so only request code 44 is acted on and other replies
	 * are only logged. A JSONException from a bad body or a missing field posts what 1 with arg1
	 * 0.
	 */
	@Override
	public void onFinished(int requestCode, String data) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			int resultCode = jsonObj.getInt("code");
			Message msg = new Message();
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			if (requestCode == 44) {
				if (resultCode == 200) {
					// A 200 reply must carry data.email, phoneNumber, userId and key; any missing
					// field throws into the catch.
					String email = jsonObj.getJSONObject("data").getString("email");
					String phoneNumber = jsonObj.getJSONObject("data").getString("phoneNumber");
					userId = jsonObj.getJSONObject("data").getInt("userId");
					key = jsonObj.getJSONObject("data").getString("key");
					forgetBindEmail = StringUtil.formatEmail(email);
					bindPhoneNumber = phoneNumber;		
					// Formatting is applied only to a non-empty number, so the empty string still
					// tells handler that no phone is bound.
					if(!bindPhoneNumber.equals(""))
						bindPhoneNumber = StringUtil.formatPhone(phoneNumber);
					handler.sendEmptyMessage(0);
				} else {
					msg.what = 1;
					msg.arg1 = resultCode;
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Transport failures post what 2, which the handler's default branch shows as a not-connected
	 * toast.
	 */
	@Override
	public void onFault(int requestCode, int errorCode) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

	/**
	 * The alert's button hands userId and key from the last successful reply to the verification
	 * dialog, then closes this one.
	 */
	private void initBackDialog(String title, String msg, String button, final int type) {
		new AlertDialog(instance).builder().setTitle(title)
		.setMsg(msg)
		.setPositiveButton(button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("userId", userId);
				bundle.putString("key", key);
				DialogManager.getInstance().forgetPwdVertifyDialog(instance, bundle);
				dismiss();
			}
		}).show();
	}
	

	/**
	 * Creates the spinner once and reuses it; setCancelable(false) blocks taps outside it, while
	 * the key listener still lets back dismiss it.
	 */
	public void showMPdDialog() {
		if(vPdDialog == null){
			vPdDialog = CustomProgressDialog.createDialog(instance);
			vPdDialog.setCancelable(false);
		}
		
		vPdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					dialog.dismiss();
				}
				return false;
			}
		});
		// Avoids calling show again when a second request starts while the spinner is still up.
		if (!vPdDialog.isShowing()) {
			vPdDialog.show();
		}
	}

	/**
	 * Does nothing when the spinner was never created or is already hidden.
	 */
	public void dismissMPdDialog() {
		if (vPdDialog != null && vPdDialog.isShowing()) {
			vPdDialog.dismiss();
		}
	}
}
