/*
 * Shows an auto-login screen that cannot be closed with BACK and logs a saved account in with its
 * stored password. It stays up for at least two seconds before it reports the outcome. onCreate
 * registers the dialog as an SDK listener, and the login request is sent from initView. The result
 * arrives in onFinished or onFault, which post messages to the handler; the handler sets isSuccess
 * or isFail and re-checks through message -1. Only when the two-second delay has passed and a
 * result is known does -1 show the success view and fire the login callback, or reopen manual
 * login and report failure. Switch account skips this path.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.antiaddiction.sdk.manager.AuthManager;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.callbacK.IDispatcherCallback;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.encrypt.RSAUtils;
import com.landeza.sdk.utils.sharedprefer.SharedPreferUtil;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.string.ResourceUtil;
import com.landeza.sdk.utils.userinfo.UserUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginDialog extends DialogFragment implements IDispatcherCallback{
    public static final String TAG = "AutoLoginDialog";
    /**
     * Set only by message -2, two seconds after onCreate; the -1 check waits for it so the screen
     * stays visible at least that long.
     */
    private boolean isShowFinish = false; //两秒时间是否停留完毕
    /**
     * isSuccess and isFail are set only by messages 0 and 1, and at most one of them is true at a
     * time.
     */
    private boolean isSuccess = false;
    private boolean isFail = false;
    /**
     * Once true, the -1 check does nothing, so a login result that arrives later fires no login
     * callbacks.
     */
    private boolean switchUser = false;
    /**
     * Read from the arguments in initView; it is MD5-hashed for the login request and passed
     * through RSAUtils.rsaEncode when the user info is saved.
     */
    private String mPassword; //用于保存到本地
    private String userName;
    private Activity instance; //activity对象

    /**
     * args must hold the keys initView reads: userName, password, accountType and userType.
     */
    public static AutoLoginDialog newInstance(Bundle args) {
        AutoLoginDialog dialog = new AutoLoginDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
        setStyle(STYLE_NO_FRAME, ResourceUtil.getStyleId(instance,"dialog"));
        // onCreate runs before onCreateView, so the listener is registered before initView sends
        // the login request.
        SDKGamesManager.addSDKListener(this);
        // Starts the two-second minimum display; message -2 then sets isShowFinish and re-checks
        // for a result.
        handler.sendEmptyMessageDelayed(-2, 2000);
        SDKGamesManager.getInstance().dismissFloat();

        //数据统计
        SDKGamesManager.getInstance().getDataAnalysis().onOpenLogin(instance);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKGamesManager.removeSDKListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(instance,"zy_account_login_auto"), container, false);
        initView(view);
        return view;
    }

    //整个调用流程就为启动本页面自动完成登录+取返回的token
    public void initView(View view){

        Button btn_switch_account = view.findViewById(ResourceUtil.getId(instance,"btn_switch_account"));
        btn_switch_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUser = true;
                // switchUser is set first so that a pending -1 check ignores any login result;
                // message -3 then opens the manual login dialog.
                handler.sendEmptyMessage(-3);
                SDKGamesManager.getInstance().getGameBarManager().setLogin(false);
                dismiss();
            }
        });

        Bundle args = getArguments();
        userName = args.getString("userName");
        mPassword = args.getString("password");
        int accountType = args.getInt("accountType");
        int userType = args.getInt("userType"); // 获取用户是否是游客
        // A missing or empty password skips auto-login: the manual login dialog opens and this one
        // is dismissed, though the view setup below still runs.
        if (mPassword != null && !mPassword.equals("")) {
            SDKGamesManager.getInstance().getUserManager().login(userName,CryptogramUtil.encryptMD5(mPassword), accountType);
        } else {
            DialogManager.getInstance().showLoginDialog(instance);
            dismiss();
        }
        TextView txt_account = view.findViewById(ResourceUtil.getId(instance,"txt_account"));
        TextView txt_pwd_value = view.findViewById(ResourceUtil.getId(instance,"txt_pwd_value"));
        LinearLayout lin_password = view.findViewById(ResourceUtil.getId(instance,"lin_password"));

        // userType 0 shows both the account and the saved password; any other value shows only the
        // account and hides the password row.
        if(userType == 0) {  // 普通用户
            txt_pwd_value.setText(mPassword);
            txt_account.setText(userName);
        }else{ //游客
            txt_account.setText(userName);
            lin_password.setVisibility(View.GONE);
        }

         // Consuming BACK stops the user from closing the dialog while login is pending; every
         // other key passes through.
         getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
        }
        });
    }

    @Override
    public void onFinished(int eventType, String result) {
        try {
            // result must be JSON with an integer "code"; a parse failure or a missing code is
            // handled as a failed login through message 1.
            JSONObject jsonObject = new JSONObject(result);
            LogUtil.d(TAG, jsonObject.toString());
            int code = jsonObject.getInt("code"); // 状态码
            Message handerMsg = new Message();
            switch (eventType) {
                // Only eventType 1 is acted on; any other event is parsed and then ignored.
                case 1: // 登陆
                    if (code == 200) {
                        //数据统计
                        SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(instance);

                        // 保存用户信息
                        UserInfoBean user = UserUtil.setUserInfo(instance, jsonObject, RSAUtils.rsaEncode(mPassword));
                        user.setUserName(userName);
                        SDKGamesManager.getInstance().getUserManager().setUserBean(user);
                        SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
                        // A user type of 0 sets the game bar's visitor flag; any other value
                        // clears it.
                        if(user.getUserType() == 0){
                            SDKGamesManager.getInstance().getGameBarManager().setVistor(true);
                        } else {
                            SDKGamesManager.getInstance().getGameBarManager().setVistor(false);
                        }

                        user.setEmail(user.getEmail() == null ? "" : user.getEmail());
                        user.setPhoneNumber(user.getPhoneNumber() == null ? "" : user.getPhoneNumber());
                        // The update flag is raised only when both email and phone are empty; the
                        // nulls were turned into "" just above, so equals cannot throw.
                        if(user.getEmail().equals("") && user.getPhoneNumber().equals("")) {
                            SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
                        }else{
                            SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
                        }
                        SharedPreferUtil.setSharedPrefer(instance, user);
                        // Message 0 is delayed two more seconds, so success is shown no sooner
                        // than two seconds after the server reply.
                        handler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        //数据统计
                        SDKGamesManager.getInstance().getDataAnalysis().onLoginFail(instance);

                        // arg1 carries the server code so that message 1 can choose between the
                        // account/password error text and the generic error.
                        handerMsg.what = 1;
                        handerMsg.arg1 = code;
                        handler.sendMessage(handerMsg);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFault(int eventType, int code) {
        // Message 2 only shows a toast; isFail is not set, so the -1 check takes neither branch
        // and the dialog stays open.
        Message handerMsg = new Message();
        handerMsg.what = 2;
        handerMsg.arg1 = code;
        handler.sendMessage(handerMsg);

    }

    /**
     * All flag changes happen inside this handler, so they are applied one at a time in the order
     * the messages arrive.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -3: // 切换账号，显示登录框
                    DialogManager.getInstance().showLoginDialog(instance);
                    break;
                case -2: // 登录界面显示2秒完毕
                    isShowFinish = true;
                    handler.sendEmptyMessage(-1);
                    break;
                case -1:  //等待登录成功与登录2秒之后，
                    // -1 can arrive several times (from -2 and from 0 or 1); it acts only when the
                    // delay is over and a result flag is set, and both branches dismiss the
                    // dialog.
                    if(isShowFinish && !switchUser) {
                        //登录成功，显示登录成功页面，回调登录结果
                        if(isSuccess) {
                            SDKGamesManager.getInstance().getLoginSuccessView().show();
                            SDKGamesManager.getInstance().showFloat();
                            AutoLoginDialog.this.dismiss();

                            UserInfoBean user = SDKGamesManager.getInstance().getUserManager().getUserBean();
                            String token = user.getToken();
                            SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginSuccess(token);

                            int userType = user.getUserType();
                            if(userType == 1){
                                Toast.makeText(instance, instance.getString(ResourceUtil.getStringId(instance,"hint_login_normal")), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(instance, instance.getString(ResourceUtil.getStringId(instance,"hint_guest_login")), Toast.LENGTH_SHORT).show();
                            }

                            String isAbroad = SDKGamesManager.getInstance().getIsAbroad();
                            // The identity check (message 3) is scheduled 1.5 seconds later only
                            // when isAbroad is null, empty or "false".
                            if(isAbroad == null || isAbroad.equals("") || isAbroad.equals("false")) { // 如果不是海外版本
                                Message message = new Message();
                                message.what = 3;
                                handler.sendMessageDelayed(message, 1500);
                            }
                        }

                        //登录失败
                        if(isFail){
                            SDKGamesManager.getInstance().showLogin(SDKGamesManager.getInstance().getSdkManager().getLoginCallBack());
                            SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
                            AutoLoginDialog.this.dismiss();
                        }

                    }
                    break;
                case 0:
                    //设置成功状态
                    isSuccess = true;
                    isFail = false;
                    handler.sendEmptyMessage(-1);
                    break;
                case 1:
                    isSuccess = false;
                    isFail = true;
                    handler.sendEmptyMessage(-1);

                    // Example: arg1 102 keeps the account/password text, while 500, or the 0 sent
                    // after a JSON failure, switches to the unknown-error text.
                    int errorMsg = ResourceUtil.getStringId(instance,"error_102_account_password_error");
                    if (msg.arg1 != 102) {
                        errorMsg = ResourceUtil.getStringId(instance,"error_000_unknown_error");
                    }
                    Toast.makeText(instance, errorMsg, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    UserInfoBean user = SDKGamesManager.getInstance().getUserManager().getUserBean();
                    // The user bean may be null by this time, and then the check is skipped; the
                    // userId is turned into a string by concatenation.
                    if(user != null) {
                        AuthManager.getInstance().checkVerifyStatus(instance, user.getUserId() + "", user.getAppKey());
                    }
                    break;
            }
        }
    };
}
