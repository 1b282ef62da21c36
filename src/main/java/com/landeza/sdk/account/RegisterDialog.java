/*
 * A one-screen account registration dialog validates a username, password and confirmation, then
 * asks the user manager to register and reports the outcome. In onCreate it registers itself as an
 * SDKGamesManager listener and removes itself in onDestroy; between those calls its onFinished and
 * onFault callbacks receive results. Those callbacks parse the reply, store the new user's data
 * and forward a message code to the handler. The handler then does the UI work: it closes the
 * dialog, shows the float and the login bar, calls the game's login callback and can schedule a
 * real-name check.
 */
package com.landeza.sdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.encrypt.RSAUtils;
import com.landeza.sdk.utils.http.NetWorkUtils;
import com.landeza.sdk.utils.sharedprefer.SharedPreferUtil;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.string.ResourceUtil;
import com.landeza.sdk.utils.string.StringUtil;
import com.landeza.sdk.utils.userinfo.UserUtil;
import com.landeza.sdk.widget.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  注册
 */

public class RegisterDialog extends DialogFragment implements IDispatcherCallback {

    /**
     * Used as the tag for the reply log in onFinished.
     */
    public static final String TAG = "RegisterDialog";

    private EditText vUserNameEt;   //账号

    private EditText vPasswordEt;   //密码

    private EditText vConfirmEt;    //确认密码

    /**
     * Host activity captured in onCreate; it is the Context for every resource lookup, toast,
     * manager call and dialog switch below.
     */
    private Activity instance;

    /**
     * Starts false and changes only when the checkbox is clicked, so the register button refuses
     * to proceed until the user has ticked the agreement box at least once.
     */
    private boolean isAgreeAgreement;

    private CheckBox isShowAgreement;

    /**
     * Created lazily by showMPdDialog and reused on later register attempts.
     */
    private CustomProgressDialog vPdDialog;

    private TextView tvRegistTitle;

    public RegisterDialog() {

    }

    public static RegisterDialog newInstance() {
        // The arguments Bundle is empty; the dialog reads no arguments.
        RegisterDialog fragment = new RegisterDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
        // The style id is looked up by name through ResourceUtil, the same way as every view,
        // layout and string in this class, rather than through the R class.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                ResourceUtil.getStyleId(instance, "dialog"));
        SDKGamesManager.addSDKListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKGamesManager.removeSDKListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(instance, "zy_register_activity"), container,false);
        initView(view);
        return view;
    }

    @SuppressLint("NewApi")
	private void initView(View view) {

        tvRegistTitle = view.findViewById(ResourceUtil.getId(instance,"zy_tv_title"));
        tvRegistTitle.setText(instance.getString(ResourceUtil.getStringId(instance,"account_register")));
        Button button= view.findViewById(ResourceUtil.getId(instance, "btn_to_phoneNumber"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                DialogManager.getInstance().showRegisterPhoneDialog(instance);
            }
        });
        // The phone-registration entry is hidden only when getIsAbroad returns exactly "true";
        // null or any other value leaves it visible.
        if ("true".equals(SDKGamesManager.getInstance().getIsAbroad())){
            button.setVisibility(View.GONE);
        }
        view.findViewById(ResourceUtil.getId(instance,"tv_regist_agreement")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().AgreementDialog(instance);
            }
        });

        // Both back controls close this dialog without a state-loss check and then open the login
        // dialog in its place.
        view.findViewById(ResourceUtil.getId(instance, "zy_login_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                DialogManager.getInstance().showLoginDialog(instance);
                dismiss();
            }
        });

        view.findViewById(ResourceUtil.getId(instance,"back_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                DialogManager.getInstance().showLoginDialog(instance);
                dismiss();
            }
        });

        isShowAgreement = view.findViewById(ResourceUtil.getId(instance,"zy_user_show_agreement"));
        isShowAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowAgreement.isChecked()) {
                    isAgreeAgreement = true;
                } else {
                    isAgreeAgreement = false;
                }
            }
        });

        // The three fields are read and trimmed only when the register button is clicked, so
        // surrounding spaces never count toward the length limits.
        vUserNameEt = view.findViewById(ResourceUtil.getId(instance,"zy_register_username_et"));
        vPasswordEt = view.findViewById(ResourceUtil.getId(instance,"zy_register_password_et"));
        vConfirmEt = view.findViewById(ResourceUtil.getId(instance, "zy_register_password_et_again"));
        vPasswordEt.setTypeface(Typeface.DEFAULT);
        vConfirmEt.setTypeface(Typeface.DEFAULT);

        Button btn = view.findViewById(ResourceUtil.getId(instance, "zy_register_btn"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isAgreeAgreement){
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "please_agree_agreement"), Toast.LENGTH_SHORT).show();
                    return;
                }
                SDKGamesManager.getInstance().getDataAnalysis().onClickRegister(instance);
                String userName = vUserNameEt.getText().toString().trim();
                String password = vPasswordEt.getText().toString().trim();
                String confirmPassword = vConfirmEt.getText().toString().trim();
                if (!isAgreeAgreement) {  //是否同意协议
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "please_agree_agreement"), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checks run in order and stop at the first failure with a toast: username
                // present, 4–50 characters, accepted by StringUtil.accountFormat; password present
                // and 6–20 characters; confirmation present, at least 6 characters and equal to
                // the password. For example, a 5-character password "abc12" is rejected at the
                // length check, before the confirmation is compared.
                if (userName.equals("")) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_bind_account_input_account"), Toast.LENGTH_SHORT).show();
                    // 用户账号不能为空
                    return;
                }
                if (userName.length()>50 || userName.length()<4){
                    Toast.makeText(instance,ResourceUtil.getStringId(instance,"error_004_account_length"),Toast.LENGTH_SHORT).show();
                    // 用户名长度须为4到50个字符
                    return;
                }
                if (!StringUtil.accountFormat(userName)) {
                    Toast.makeText(instance,ResourceUtil.getStringId(instance,"error_004_account_length"),Toast.LENGTH_SHORT).show();
                    // 用户名格式不正确
                    return;
                }
                if (password.equals("")) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
                    // 密码不能为空
                    return;
                }
                if (password.length() < 6 || password.length() > 20){
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"), Toast.LENGTH_SHORT).show();
                    // 密码长度须为6到20个字符
                    return;
                }
                if (confirmPassword.equals("")) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
                    // 密码不能为空
                    return;
                }
                // The confirmation has no upper bound of its own, but the equality check below
                // holds it to the password's 6–20 range.
                if (confirmPassword.length() < 6) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"), Toast.LENGTH_SHORT).show();
                    // 密码长度至少是6个字符
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_006_two_password_unlike"), Toast.LENGTH_SHORT).show();
                    // 两次输入的密码不一致
                    return;

                }
                // Connectivity is checked only after every input check passes, so invalid input is
                // reported even when offline.
                if (!NetWorkUtils.isNetworkConnect(instance)) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The account type is 1 when StringUtil.emailFormat accepts the username and 0
                // otherwise.
                int accountType = StringUtil.emailFormat(userName) ? 1 : 0;
                showMPdDialog();
                // The password goes through CryptogramUtil.encryptMD5 before it reaches register.
                // The two empty strings and the null are passed as given. The outcome is handled
                // in onFinished and onFault.
                SDKGamesManager.getInstance().getUserManager().register(0, userName, CryptogramUtil.encryptMD5(password), accountType, "", "", null);   //普通注册
            }
        });

        // Returning true for the back key consumes it, so back never closes the registration
        // dialog; other keys return false and keep their default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

    }
    /**
     * Safe to call on every register attempt: the dialog is built once, its key listener is
     * replaced each time and show is skipped if it is already visible.
     */
    public void showMPdDialog() {
        if (vPdDialog == null) {
            vPdDialog = CustomProgressDialog.createDialog(instance);
            vPdDialog.setCancelable(false);
        }
        // Even though setCancelable(false) is set, this listener closes the progress dialog on
        // back key events; it returns false, so the event is not marked as consumed.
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

    public void dismissMPdDialog() {
        if (vPdDialog != null && vPdDialog.isShowing()) {
            vPdDialog.dismiss();
        }
    }


    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the dialog, and
     * the result callbacks post here so the view and toast work runs on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first hides the progress dialog, whatever its code.
            dismissMPdDialog();
            switch (msg.what) {
                // Code 0 is sent by onFinished for any reply whose code is 200.
                case 0:
                    //注册成功，按登录成功处理
                    dismiss();
                    SDKGamesManager.getInstance().showFloat();//显示浮点
                    SDKGamesManager.getInstance().getLoginSuccessView().show();//登录成功小条
                    /**
                     *通过getLoginCallBack将用户Token回调给游戏客户端
                     **/
                    UserInfoBean userinfo = SDKGamesManager.getInstance().getUserManager().getUserBean();
                    // The game's login callback fires only if the user manager holds a user bean;
                    // otherwise the float, the login bar and the success toast still appear.
                    if (userinfo != null) {
                        SDKGamesManager.getInstance().getSdkManager().
                                getLoginCallBack().loginSuccess(userinfo.getToken());
                    }
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_register_success"), Toast.LENGTH_SHORT).show();
                    //实名认证：
                    if (SDKGamesManager.getInstance().getIsAbroad()==null||SDKGamesManager.getInstance().getIsAbroad().equals("")||SDKGamesManager.getInstance().getIsAbroad().equals("false")){
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessageDelayed(message, 1500);
                    }
                    break;
                case 1:
                    // arg1 holds the server's non-200 code; after a JSONException the message is
                    // empty, so arg1 is 0.
                    int errorCode = msg.arg1;
                    StringUtil.ToastHint(errorCode, instance);
                    break;
                case 3:
                    UserInfoBean userBean = SDKGamesManager.getInstance().getUserManager().getUserBean();
                    if (userBean != null) {
                        // The user id is turned into a string by concatenating it with an empty
                        // string; nothing is checked if no user bean is set by then.
                        AuthManager.getInstance().checkVerifyStatus(instance, userBean.getUserId() + "", userBean.getAppKey());
                    }
                    break;
                default:
                    // onFault's code 2 lands here, so the Toast overload that takes an int
                    // receives faultCode as a string resource id.
                    Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


    @Override
    public void onFinished(int what, String json) {
        // The progress dialog is hidden right away, before parsing, so it is gone even if the
        // handler message is delayed.
        dismissMPdDialog();
        try {
            JSONObject jsonObj = new JSONObject(json);
            int code = jsonObj.getInt("code");
            LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
            // Login is marked true for every 200 reply, but user data is stored and analytics
            // recorded only when what is 0; the success message is sent either way.
            if (code == 200) {
                SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
                Message msg = new Message();
                msg.what = 0;
                if (what == 0) {
                    SDKGamesManager.getInstance().getDataAnalysis().onRegisterSuccess(instance);
                    // The stored password value comes from the confirmation field, which equals
                    // the password field after validation, passed through RSAUtils.rsaEncode.
                    UserInfoBean userInfoBean = UserUtil.setUserInfo(instance, jsonObj, RSAUtils.rsaEncode(vConfirmEt.getText().toString().trim()));
                    SDKGamesManager.getInstance().getUserManager().setUserBean(userInfoBean);
                    // The game bar's update flag is set to true only when the returned email is an
                    // empty string.
                    if (userInfoBean.getEmail().equals("")) {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
                    }
                    // The user is persisted only after the bean has been set on the user manager,
                    // so the handler's case 0 can read it back.
                    SharedPreferUtil.setSharedPrefer(instance, userInfoBean);
                }

                handler.sendMessage(msg);
            } else {
                SDKGamesManager.getInstance().getDataAnalysis().onRegisterFail(instance);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = code;
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed, or that lacks an integer "code", is reported like a
            // failed registration.
            handler.sendEmptyMessage(1);
        }

    }

    @Override
    public void onFault(int what, int faultCode) {
        Message msg = new Message();
        // Code 2 has no case of its own in the handler, so it goes to the default branch.
        msg.what = 2;
        msg.arg1 = faultCode;
        handler.sendMessage(msg);
    }
}
