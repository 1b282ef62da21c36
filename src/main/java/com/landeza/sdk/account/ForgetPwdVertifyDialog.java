/*
 * Second step of password recovery: takes a verification code and a new password entered twice and
 * checks them locally. It then sends the password's MD5 hash, the code, and the userId and key
 * from its arguments bundle to the SDK's resetPass. As in the first step, it is an SDK listener
 * for its lifetime, turns replies into messages in onFinished and onFault, and lets handler hide
 * the spinner and show the outcome. A successful reset shows an alert whose button returns to the
 * login dialog.
 */
package com.landeza.sdk.account;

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
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.string.ResourceUtil;
import com.landeza.sdk.widget.AlertDialog;
import com.landeza.sdk.widget.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdVertifyDialog extends DialogFragment implements IDispatcherCallback {
	public static final String TAG = "ForgetPwdVertifyDialog";

	private EditText vertifyCodeEt;

	private EditText pwdEt;

	private EditText rePwdEt;

	private Activity instance;

	private CustomProgressDialog vPdDialog;
	private int userId;
	private String key;
	/**
	 * Holds the arguments from newInstance, which must contain userId and key from the first step.
	 */
	private Bundle mBundle;

	/**
	 * what 0 is success, 1 failure and anything else a network error; arg1 holds the request code,
	 * so replies to request 44 get toasts, while any other code is treated as the reset result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissMPdDialog();
			switch (msg.what) {
			case 0:
				if(msg.arg1 == 44){
					Toast.makeText(instance, instance.getString(ResourceUtil.getStringId(instance, "hint_send_to_email_success")), Toast.LENGTH_LONG).show();
				}else{
					initBackDialog(getResources().getString(ResourceUtil.getStringId(instance, "hint_reset_pwd_success_ok")),
								   getResources().getString(ResourceUtil.getStringId(instance, "hint_reset_pwd_success")),
								   getResources().getString(ResourceUtil.getStringId(instance, "hint_com_login")));
				}
				break;
			case 1:	
				if(msg.arg1 == 44){
					String messageStr = "";
					// arg2 carries the server code; only 105 and 106 are mapped, and any other
					// code toasts empty text.
					if (msg.arg2 == 105) {
						messageStr = instance.getString(ResourceUtil.getStringId(instance, "error_105_account_inexistence"));
					} else if (msg.arg2 == 106) {
						messageStr = instance.getString(ResourceUtil.getStringId(instance, "error_106"));
					}
					Toast.makeText(instance, messageStr, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(instance, instance.getString(ResourceUtil.getStringId(instance, "hint_reset_pwd_fail")), Toast.LENGTH_SHORT).show();				
				}
				break;
			default:
				Toast.makeText(instance, instance.getString(ResourceUtil.getStringId(instance, "error_net_not_connected")), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * The bundle is stored as fragment arguments, so it survives recreation and is read in
	 * initView.
	 */
	public static ForgetPwdVertifyDialog newInstance(Bundle bundle) {
		ForgetPwdVertifyDialog f = new ForgetPwdVertifyDialog();
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = getActivity();
		setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(instance, "dialog"));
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
		View view = inflater.inflate(ResourceUtil.getLayoutId(instance, "zy_modify_vertify_activity"), container, false);
		initView(view);
		return view;
	}

	private void initView(View v) {
		TextView tv_title = (TextView) v.findViewById(ResourceUtil.getId(instance, "zy_tv_title"));
		tv_title.setText(getResources().getString(ResourceUtil.getStringId(instance, "ui_login_button_forget_password_account")));
		vertifyCodeEt = (EditText) v.findViewById(ResourceUtil.getId(instance, "zy_verfication_et"));

		pwdEt = (EditText) v.findViewById(ResourceUtil.getId(instance, "zy_bind_pwd_et"));
		rePwdEt = (EditText) v.findViewById(ResourceUtil.getId(instance, "zy_bind_pwd_again_et"));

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

		mBundle = getArguments();
		Button nextBtn = (Button) v.findViewById(ResourceUtil.getId(instance, "zy_password_btn"));
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = pwdEt.getText().toString().trim();
				String rePwd = rePwdEt.getText().toString().trim();
				// Read on every click; Bundle.getInt returns 0 and getString returns null when the
				// keys are absent.
				userId = mBundle.getInt("userId");
				key = mBundle.getString("key");
				// Checks run in order and stop at the first failure. For example, a 5-character
				// pwd fails the 6–20 length test before rePwd is examined. rePwd only gets a
				// minimum check, but the later equality test bounds it to the same range.
				if (pwd.equals("")) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
					return;
				} else if (pwd.length() < 6 || pwd.length() > 20) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"), Toast.LENGTH_SHORT).show();
					return;
				} else if (rePwd.equals("")) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
					return;
				} else if (rePwd.length() < 6) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"), Toast.LENGTH_SHORT).show();
					return;
				} else if (!pwd.equals(rePwd)) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_006_two_password_unlike"), Toast.LENGTH_SHORT).show();
					return;
				} else if (!NetWorkUtils.isNetworkConnect(instance)) {
					Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
					return;
				} else {
					showMPdDialog();
					// Only the MD5 of the password leaves the device, and rePwd equals pwd at this
					// point. The verification code is sent as typed, without trimming.
					SDKGamesManager.getInstance()
					.getUserManager()
					.resetPass(CryptogramUtil.encryptMD5(rePwd), vertifyCodeEt.getText().toString(), userId, key);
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
	 * Every request code is forwarded, unlike the first step, and handler tells the cases apart by
	 * arg1.
	 */
	@Override
	public void onFinished(int requestCode, String data) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(data);
			Message msg = new Message();
			int resultCode = jsonObj.getInt("code");
			LogUtil.d(TAG, jsonObj.toString());
			if (resultCode == 200) {
				msg.arg1 = requestCode;
				msg.what = 0;
			} else {
				msg.arg1 = requestCode;
				msg.arg2 = resultCode;
				msg.what = 1;
			}
			handler.sendMessage(msg);
		} catch (JSONException e) {
			// Posts what 1 with arg1 0, which handler shows as a reset-failure toast.
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Network failures post what 2, which falls to the handler's not-connected toast.
	 */
	@Override
	public void onFault(int requestCode, int errorCode) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

	/**
	 * Creates the spinner once and reuses it; back dismisses it through the key listener even
	 * though it is not cancelable.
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
	/**
	 * Success alert for a reset; its button goes back to login and closes this dialog.
	 */
	private void initBackDialog(String title, String msg, String button) {
		new AlertDialog(instance).builder().setTitle(title)
		.setMsg(msg)
		.setPositiveButton(button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().showLoginDialog(instance);
				dismiss();
			}
		}).show();
	}
}
