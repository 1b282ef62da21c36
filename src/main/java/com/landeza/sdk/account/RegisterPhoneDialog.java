/*
 * Runs the phone-number sign-in screen, where a code is requested for an 11-character number and
 * then submitted together with that code to log in. Button handlers call the user manager, and
 * results come back asynchronously through onFinished or onFault, which only build Message
 * objects. Those messages go to a main-looper Handler that updates the UI, starts the 60-second
 * resend countdown and finishes the login. The dialog registers itself as an SDK listener in
 * onCreate and unregisters in onDestroy, so results are delivered only between those two calls.
 */
package com.landeza.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.antiaddiction.sdk.manager.AuthManager;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.callbacK.IDispatcherCallback;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.string.ResourceUtil;
import com.landeza.sdk.utils.userinfo.UserUtil;
import com.landeza.sdk.widget.CustomProgressDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 手机号注册弹框
 */
public class RegisterPhoneDialog extends DialogFragment implements IDispatcherCallback {

    public static final String TAG = "RegisterPhoneDialog";
    //计时器
    private TimeCount timer;
    /**
     * Host activity captured in onCreate; used as the context for resource lookups, toasts and
     * SharedPreferences, and passed to DialogManager when switching screens.
     */
    private Activity instance;
    private Button btn_getVerificationCode;
    private EditText et_phoneNumber;
    private Button btn_verifyAndLogin;
    private EditText et_verificationCode;
    private CheckBox isShowAgreement;
    /**
     * Starts false and changes only in the checkbox click listener, so verify-and-login stays
     * blocked until the user has ticked the box.
     */
    private boolean isAgreeAgreement;
    /**
     * Created lazily by the first showMPdDialog call and reused after that; dismissMPdDialog does
     * nothing while it is still null.
     */
    private CustomProgressDialog vPdDialog;


    public RegisterPhoneDialog() {
    }

    /**
     * The argument bundle is empty, and nothing in this class reads arguments back.
     */
    public static RegisterPhoneDialog newInstance() {
        RegisterPhoneDialog fragment = new RegisterPhoneDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this.getActivity();
        setStyle(STYLE_NO_FRAME, ResourceUtil.getStyleId(instance, "dialog"));
        // Without this registration onFinished and onFault would never be called, and the Handler
        // would never receive a result.
        SDKGamesManager.addSDKListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is built in initView, which runs from onCreateView, so it exists here;
        // cancelling it stops onTick and onFinish from touching the button after the view is gone.
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKGamesManager.removeSDKListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(instance, "zy_register_by_phone_number"),
                container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        // 60000 ms in total with a tick every 1000 ms, which gives about 60 visible countdown
        // steps on the code button.
        timer = new TimeCount(60000, 1000);//构造CountDownTimer对象

        TextView tv_title = (TextView) v.findViewById(ResourceUtil.getId(instance, "zy_tv_title"));
        tv_title.setText(instance.getString(ResourceUtil.getStringId(instance, "phoneNumber_register")));

        btn_getVerificationCode = (Button) v.findViewById(ResourceUtil.getId(instance, "btn_verification_code"));
        et_phoneNumber = (EditText) v.findViewById(ResourceUtil.getId(instance, "et_phone_number"));
        btn_verifyAndLogin = (Button) v.findViewById(ResourceUtil.getId(instance, "btn_verify_and_login"));
        et_verificationCode = (EditText) v.findViewById(ResourceUtil.getId(instance, "et_verification_code"));
        View tv_agreement = v.findViewById(ResourceUtil.getId(instance, "tv_regist_agreement"));
        isShowAgreement = (CheckBox) v.findViewById(ResourceUtil.getId(instance, "zy_user_show_agreement"));

        //返回登录界面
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

        Button btn_to_account = (Button) v.findViewById(ResourceUtil.getId(instance, "btn_to_account"));
        btn_to_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back buttons, this uses dismissAllowingStateLoss, so closing still
                // works if the activity has already saved its state.
                dismissAllowingStateLoss();
                DialogManager.getInstance().registerDialog(instance);
            }
        });

        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().AgreementDialog(instance);
            }
        });

        //获取验证码
        btn_getVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = et_phoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(instance, "请先输入您的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the trimmed length is checked, so any 11-character text is sent; success or
                // failure comes back later through onFinished with type 34.
                if (phoneNumber.length() != 11) {
                    Toast.makeText(instance, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                SDKGamesManager.getInstance().getUserManager().getPhoneVerificationCode(phoneNumber);
            }
        });

        //是否同意协议
        isShowAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowAgreement.isChecked()) {
                    isAgreeAgreement = true;
                } else {
                    isAgreeAgreement = false;
                }
            }
        });

        //点击事件-验证并登录游戏
        btn_verifyAndLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the field values, so a user who has not agreed sees the agreement
                // prompt even when both fields are empty.
                if (!isAgreeAgreement) {
                    Toast.makeText(instance,
                            ResourceUtil.getStringId(instance, "please_agree_agreement"),
                            Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                String phoneNumber = et_phoneNumber.getText().toString().trim();
                String verificationCode = et_verificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verificationCode)) {
                    Toast.makeText(instance, "手机号或验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress dialog is shown before the request, and the Handler dismisses it
                // when any result message arrives.
                showMPdDialog();
                SDKGamesManager.getInstance().getUserManager().verifyAndLogin(phoneNumber, verificationCode);
            }
        });

        Dialog dialog = getDialog();
        //点击返回键不关闭dialog
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key leaves the on-screen back and switch buttons as the only
                // ways to leave this dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });

    }

    /**
     * Bound to the main looper, so the UI work below runs on the main thread whichever thread
     * delivers the SDK callback. what 0 means success (arg1 36 for the code sent, 37 for logged
     * in), 1 means server failure, 2 means fault and 3 means the delayed identity check.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs for every message, including the delayed what 3, which has no progress
            // dialog open; dismissMPdDialog skips that case.
            dismissMPdDialog();
            switch (msg.what) {
                case 0:
                    if (msg.arg1 == 36) {//验证码发送成功
                        Toast.makeText(instance, "验证码已发送至您的手机，请注意查收", Toast.LENGTH_SHORT).show();
                        // Starting the countdown here, only after the server confirms the send,
                        // keeps the button clickable when the request failed.
                        timer.start();//开始计时
                    } else if (msg.arg1 == 37) {//验证登录成功
                        SDKGamesManager.getInstance().showFloat();//显示悬浮球
                        SDKGamesManager.getInstance().getLoginSuccessView().show();
                        String token = SDKGamesManager.getInstance().getUserManager().getUserBean().getToken();
                        SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginSuccess(token);
                        SDKGamesManager.getInstance().getDataAnalysis().onRegisterSuccess(instance);
                        Toast.makeText(instance, "验证登录成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                        // A null, empty or "false" flag schedules the what 3 check 1500 ms later
                        // on this same handler, so it still runs after dismiss() above.
                        String isAbroad = SDKGamesManager.getInstance().getIsAbroad();
                        if (isAbroad == null || isAbroad.equals("") || isAbroad.equals("false")) {
                            Message message = new Message();
                            message.what = 3;
                            handler.sendMessageDelayed(message, 1500);
                        }
                    }
                    break;
                case 1://失败
                    String error_msg = "";
                    // When the response lacks "error_msg", getString throws, the catch leaves
                    // error_msg as "", and the fallback toast for the request type is shown.
                    JSONObject msgResponse = (JSONObject) msg.obj;
                    try {
                        error_msg = msgResponse.getString("error_msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // arg2 holds the request type set in onFinished: 34 for sending the code, 35
                    // for verify-and-login, and any other value gets the generic text.
                    if (msg.arg2 == 34) {//发送验证码请求
                        if (!TextUtils.isEmpty(error_msg)) {
                            Toast.makeText(instance, error_msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(instance, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } else if (msg.arg2 == 35) {//验证登录请求
                        if (!TextUtils.isEmpty(error_msg)) {
                            Toast.makeText(instance, error_msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(instance, "验证登录失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!TextUtils.isEmpty(error_msg)) {
                            Toast.makeText(instance, error_msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(instance, "未知错误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2://网络问题
                    Toast.makeText(instance, "网络异常，请检查网络连接状态", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Passes the stored user's id as a string, plus the app key, to the
                    // anti-addiction check, and skips it when no user bean is set.
                    UserInfoBean infoBean = SDKGamesManager.getInstance().getUserManager().getUserBean();
                    if (infoBean != null) {
                        AuthManager.getInstance().checkVerifyStatus(instance,
                                infoBean.getUserId() + "", infoBean.getAppKey());
                    }
                    break;
            }
        }
    };

    @Override
    public void onFinished(int type, String result) {
        try {
            JSONObject object = new JSONObject(result);
            Message msg = new Message();
            int code = object.getInt("code");
            if (type == 35) {//验证登录
                if (code == 200) {
                    // Saves the login moment as epoch milliseconds under "loginDate" in the
                    // private "z_account" preferences.
                    SharedPreferences.Editor editor = instance.getSharedPreferences("z_account", Context.MODE_PRIVATE).edit();
                    Date date = new Date();
                    long loginTime = date.getTime();
                    editor.putLong("loginDate", loginTime);
                    editor.apply();

                    //用户信息
                    UserInfoBean bean = UserUtil.setUserInfo(instance, object, null);
                    SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
                    // A userType of 0 marks the account as a visitor in the game bar; any other
                    // value clears that flag.
                    if (bean.getUserType() == 0) {
                        SDKGamesManager.getInstance().getGameBarManager().setVistor(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setVistor(false);
                    }
                    //判断是否有个人信息
                    if (TextUtils.isEmpty(bean.getEmail())
                            && TextUtils.isEmpty(bean.getPhoneNumber())
                            && TextUtils.isEmpty(bean.getUserPassword())) {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
                    }
                    // Must happen before the message is posted, because the what 0 / 37 branch
                    // reads the token from getUserBean().
                    SDKGamesManager.getInstance().getUserManager().setUserBean(bean);
                    msg.what = 0;
                    msg.arg1 = 37;
                    msg.obj = object;
                } else {
                    msg.what = 1;
                    msg.arg1 = code;//错误码
                    msg.arg2 = 35;//请求码
                    msg.obj = object;
                }
                handler.sendMessage(msg);
            } else if (type == 34) {//发送验证码
                // getString throws if "error_msg" is missing, and the catch below then posts the
                // fault message (what 2).
                Log.e(TAG, object.getString("error_msg"));
                if (code == 200) {
                    msg.what = 0;
                    msg.arg1 = 36;
                    msg.obj = object;
                } else {
                    msg.what = 1;
                    msg.arg1 = code;//错误码
                    msg.arg2 = 34;//请求码
                    msg.obj = object;
                }
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure reaches the user as the network-error toast, because what 2 is the
            // only fault message.
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onFault(int type, int code) {
        // Both type and code are ignored, so every fault shows the same network toast.
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    public void showMPdDialog() {
        if (vPdDialog == null) {
            vPdDialog = CustomProgressDialog.createDialog(instance);
            vPdDialog.setCancelable(false);
        }
        // The listener is set again on each call. Back dismisses the progress dialog even though
        // it is not cancelable, and returning false still lets the key through.
        vPdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        if (vPdDialog != null && !vPdDialog.isShowing()) {
            vPdDialog.show();
        }
    }

    public void dismissMPdDialog() {
        if (vPdDialog != null && vPdDialog.isShowing()) {
            vPdDialog.dismiss();
        }
    }

    /**
     * Drives the resend countdown on the code button; created in initView and started only by the
     * Handler after a successful send.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            //参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_getVerificationCode.setClickable(false);
            // Integer division truncates, so 45500 ms remaining shows "45秒"; the button stays
            // unclickable while ticks continue.
            btn_getVerificationCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Puts back the original label from resources and re-enables clicking, so the user can
            // request a new code.
            btn_getVerificationCode.setText(ResourceUtil.getStringId(instance, "get_verification_code"));
            btn_getVerificationCode.setClickable(true);
        }
    }

}
