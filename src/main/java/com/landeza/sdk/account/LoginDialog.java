/*
 * Shows the SDK's account login dialog and runs every login path from it: username and password,
 * quick guest login or registration, Facebook and Google. onCreate registers the fragment as an
 * SDK listener, onCreateView wires the buttons in initView and then fills the fields in initData
 * from the account history saved in the "z_account" preferences. Each attempt hands off to a
 * manager. Server replies come back through onFinished or onFault, which post messages to the
 * main-thread handler; the handler hides the loading dialog and either closes the login or reports
 * the error. mPassword and mUserHistorys are the state shared between these steps.
 */
package com.landeza.sdk.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.antiaddiction.sdk.manager.AuthManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.landeza.sdk.adapter.LoginPopAdpter;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.bean.UserInfoModel;
import com.landeza.sdk.callbacK.IDispatcherCallback;
import com.landeza.sdk.manager.FacebookManager;
import com.landeza.sdk.manager.GoogleManager;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.Cache;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.RandomUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.encrypt.RSAUtils;
import com.landeza.sdk.utils.http.NetWorkUtils;
import com.landeza.sdk.utils.sharedprefer.SharedPreferUtil;
import com.landeza.sdk.utils.string.ResourceUtil;
import com.landeza.sdk.utils.string.StringUtil;
import com.landeza.sdk.utils.userinfo.UserUtil;
import com.landeza.sdk.widget.AlertDialog;
import com.landeza.sdk.widget.FlippingLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives taps on rows of the saved-account dropdown through selectItem, and request results from
 * the SDK through onFinished and onFault.
 */
public class LoginDialog extends DialogFragment implements LoginPopAdpter.PopWindowCallback, IDispatcherCallback {
    public static final String TAG = "LoginDialog";
    /**
     * Host activity, captured in onCreate and used as the Context for every resource lookup, toast
     * and manager call; it is null until onCreate runs.
     */
    private Activity instance;
    /**
     * In-memory copy of the saved account list, most recent first as initData reads it. selectItem
     * uses one adapter position to index both this list and the stored list, so the two must stay
     * in the same order.
     */
    private List<UserInfoBean> mUserHistorys = new ArrayList<>();
    private PopupWindow vPopView;
    private RelativeLayout vPopAcountIb;
    private EditText vLoginUserNameEt;
    private EditText vLoginPasswordEt;
    private LoginPopAdpter mDropDownAdapter;
    private FlippingLoadingDialog mLoadingDialog;
    private ImageButton btn_pop_Rl;
    private String isAbroad;
    private Button fbBtn;
    private Button googleBtn;
    private CallbackManager mCallbackManager;
    /**
     * Plain password of the latest login or quick-login attempt. It is set before the request goes
     * out so that onFinished's password branch can store it encrypted once the server accepts it.
     */
    private String mPassword;
    /**
     * Request code handed to GoogleManager; onActivityResult matches it to route the sign-in
     * result back.
     */
    private static final int RC_SIGN_IN = 9003;

    /**
     * Arguments are empty; the dialog reads all its state from the activity and the SDK managers.
     */
    public static LoginDialog newInstance() {
        LoginDialog dialog = new LoginDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
        // setStyle has to run before DialogFragment builds its dialog, so it belongs in onCreate
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtil.getStyleId(instance, "dialog"));
        // Paired with removeSDKListener in onDestroy, so server results stop reaching this
        // fragment once it is gone.
        SDKGamesManager.addSDKListener(this);
        // Needed by the Facebook login and fed every activity result in onActivityResult.
        mCallbackManager = CallbackManager.Factory.create();
        // The floating bar stays hidden while logging in; the handler's success case shows it
        // again.
        SDKGamesManager.getInstance().dismissFloat();
        SDKGamesManager.getInstance().getDataAnalysis().onOpenLogin(instance);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SDKGamesManager.removeSDKListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the EditTexts and the
        // dropdown toggle that initView looks up.
        View view = inflater.inflate(ResourceUtil.getLayoutId(instance, "zy_login_activity"), container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        TextView tv_title = (TextView) view.findViewById(ResourceUtil.getId(instance, "zy_tv_title"));
        tv_title.setText(instance.getString(ResourceUtil.getStringId(instance, "zy_iostorm_logo")));
        vLoginUserNameEt = (EditText) view.findViewById(ResourceUtil.getId(instance, "zy_login_username_et"));
        vLoginPasswordEt = (EditText) view.findViewById(ResourceUtil.getId(instance, "zy_login_password_et"));
        Button cg_register_user_btn = (Button) view.findViewById(ResourceUtil.getId(instance, "cg_register_user_btn"));
        // Any edit to the username wipes the password, so a filled-in saved password is never sent
        // for a different account.
        vLoginUserNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires when code calls setText on the username, which is why initData
                // and selectItem set the username first and the password after it.
                vLoginPasswordEt.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        vLoginPasswordEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    String name = vLoginUserNameEt.getText().toString().trim();
                }
                return false;
            }
        });
        // Leaves the login dialog and opens the registration dialog when getIsAbroad is "true",
        // otherwise the phone-number registration dialog.
        cg_register_user_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if ("true".equals(SDKGamesManager.getInstance().getIsAbroad())) {
                    DialogManager.getInstance().registerDialog(instance);
                } else {
                    DialogManager.getInstance().showRegisterPhoneDialog(instance);
                }
            }
        });
        ((TextView) view.findViewById(ResourceUtil.getId(instance, "zy_btn_forgot_pwd"))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                DialogManager.getInstance().forgetPwdDialog(instance);
            }
        });
        // Closing without logging in reports loginCancel to the game's login callback before
        // dismissing.
        view.findViewById(ResourceUtil.getId(instance, "zy_login_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginCancel();
                dismiss();
            }
        });
        // This close button is hidden but keeps the same cancel listener.
        view.findViewById(ResourceUtil.getId(instance, "back_login")).setVisibility(View.GONE);
        view.findViewById(ResourceUtil.getId(instance, "back_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginCancel();
                dismiss();
            }
        });
        vPopAcountIb = (RelativeLayout) view.findViewById(ResourceUtil.getId(instance, "zy_pop_Rl"));
        // Tapping the account toggle rebuilds and shows the saved-account dropdown each time.
        vPopAcountIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopView();
            }
        });
        Button loginBtn = (Button) view.findViewById(ResourceUtil.getId(instance, "zy_login_btn"));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKGamesManager.getInstance().getDataAnalysis().onClickLogin(instance);
                // Checks run in order and stop at the first failure, before any network call.
                // Example: username "abc" (3 characters) fails the 4 to 50 length check; password
                // "12345" fails the minimum of 6.
                String username = vLoginUserNameEt.getText().toString().trim();
                mPassword = vLoginPasswordEt.getText().toString().trim();
                if (username.equals("")) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "ui_bind_account_input_account"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (username.length() > 50 || username.length() < 4) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_004_account_length"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPassword.equals("")) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_003_password_empty"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mPassword.length() < 6) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_005_password_length"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetWorkUtils.isNetworkConnect(instance)) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog(getResources().getString(ResourceUtil.getStringId(instance, "zy_account_autologin_now_logining")));
                // Only the MD5 of the password is sent; the plain value stays in mPassword for
                // onFinished.
                SDKGamesManager.getInstance().getUserManager().login(username, CryptogramUtil.encryptMD5(mPassword), 0);
            }
        });
        Button quiklyLoginBtn = view.findViewById(ResourceUtil.getId(instance, "zy_quikly_login_btn"));
        // Quick login reuses the guest credentials cached under keys built from the device id. If
        // either value is missing, it registers a new account with a fresh random 8-character
        // password. onFinished then caches the new guest name and password under the same keys, so
        // the next tap logs in instead.
        quiklyLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetworkConnect(instance)) {
                    Toast.makeText(instance, ResourceUtil.getStringId(instance, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoadingDialog(getResources().getString(ResourceUtil.getStringId(instance, "zy_account_autologin_now_logining")));
                String androidId = DeviceUtil.getDeviceId(instance);
                String userName = Cache.getInstance(instance).get("username_" + androidId);
                // The cached password is stored RSA-encoded and decoded here. An empty result
                // counts as missing and leads to a new registration.
                mPassword = RSAUtils.rsaDecode(Cache.getInstance(instance).get("password_" + androidId));
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(mPassword)) {
                    mPassword = RandomUtil.genRandomNum(8);
                    SDKGamesManager.getInstance().getUserManager().register(2, "", CryptogramUtil.encryptMD5(mPassword), 0, "", "", null);
                    SDKGamesManager.getInstance().getDataAnalysis().onFastRegister(instance);
                } else {
                    SDKGamesManager.getInstance().getUserManager().login(userName, CryptogramUtil.encryptMD5(mPassword), 0);
                }
            }
        });
        // The hardware back key behaves like the close button: it reports cancel and dismisses.
        // Returning true consumes the event.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginCancel();
                    dismiss();
                    return true;
                }
                return false;
            }
        });


        fbBtn = view.findViewById(ResourceUtil.getId(instance, "fb_login_btn"));
        fbBtn.setOnClickListener(fbLogin);
        googleBtn = view.findViewById(ResourceUtil.getId(instance, "google_login_btn"));
        googleBtn.setOnClickListener(googleLogin);
        //是否显示第三方登录
        isAbroad = SDKGamesManager.getInstance().getIsAbroad();
        // With no abroad flag, the third-party buttons and their container keep their layout
        // visibility.
        if (isAbroad == null) {
            return;
        }
        // Abroad builds hide both buttons, then show only those whose code appears in getThirdArr:
        // "3003" for Google and "3004" for Facebook. A null array leaves both hidden. Other builds
        // hide the whole third-party row.
        if (isAbroad.equals("true")) {
            fbBtn.setVisibility(View.GONE);
            googleBtn.setVisibility(View.GONE);
            String[] arr = SDKGamesManager.getInstance().getThirdArr();
            if (arr == null) {
                return;
            }
            for (int i = 0; i < arr.length; i++) {
                String num = arr[i];
                switch (num) {
                    case "3003":
                        googleBtn.setVisibility(View.VISIBLE);
                        break;
                    case "3004":
                        fbBtn.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        } else {
            LinearLayout llOtherLogin = view.findViewById(ResourceUtil.getId(instance, "ll_other_login"));
            llOtherLogin.setVisibility(View.GONE);
        }


    }

    /**
     * Field initializers run when the fragment is constructed, so this listener already exists
     * when initView attaches it. The 3 passed here matches the requestType branch in onFinished
     * that reads the Facebook access token.
     */
    View.OnClickListener fbLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FacebookManager.getInstance().loginWithFacebook(instance, mCallbackManager, 3/*fb登录*/);
        }
    };

    /**
     * The loading dialog is shown before the sign-in intent starts. The result comes back through
     * onActivityResult under RC_SIGN_IN, and the server reply is handled in onFinished's
     * requestType 4 branch.
     */
    View.OnClickListener googleLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoadingDialog(getResources().getString(ResourceUtil.getStringId(instance, "zy_account_autologin_now_logining")));
            String clientId = getResources().getString(ResourceUtil.getStringId(instance, "google_client_id"));

            GoogleManager.getInstance().loginWithGoogle(instance, clientId, RC_SIGN_IN/*登录*/);
        }
    };

    /**
     * Loads the saved account list as JSON. With no saved value the string is empty, Gson returns
     * null, and the list stays empty, which hides the dropdown toggle.
     */
    private void initData() {
        SharedPreferences sp = instance.getSharedPreferences("z_account", Activity.MODE_PRIVATE);
        String userInfoJson = sp.getString("userInfo", "");
        Gson gson = new Gson();
        UserInfoModel users = gson.fromJson(userInfoJson, UserInfoModel.class);
        mUserHistorys.clear();
        if (users != null && users.getUserInfoBeans() != null) {
            mUserHistorys.addAll(users.getUserInfoBeans());
        } else {
            mUserHistorys.addAll(new ArrayList());
        }
        if (mUserHistorys != null && mUserHistorys.size() > 0) {
            // Accounts of type 2 are shown by phone number, others by user name; the same rule
            // applies in selectItem and after a deletion.
            if (mUserHistorys.get(0).getAccountType() == 2) {
                vLoginUserNameEt.setText(mUserHistorys.get(0).getPhoneNumber());
            } else {
                vLoginUserNameEt.setText(mUserHistorys.get(0).getUserName());
            }
            // Puts the cursor at the start of the username.
            vLoginUserNameEt.setSelection(0);
            // Set after the username, because setting the username clears the password through the
            // text watcher.
            vLoginPasswordEt.setText(RSAUtils.rsaDecode(mUserHistorys.get(0).getUserPassword()));
            vPopAcountIb.setVisibility(View.VISIBLE);
        } else {
            vPopAcountIb.setVisibility(View.GONE);
        }
    }

    //初始化下拉框
    private void initPopView() {
        // A fresh adapter is made for every opening over the shared mUserHistorys, so a deletion's
        // notifyDataSetChanged refreshes the open list.
        mDropDownAdapter = new LoginPopAdpter(instance, mUserHistorys);
        mDropDownAdapter.setPopWindowCallback(this);
        ListView listView = new ListView(instance);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setDivider(instance.getResources().getDrawable(ResourceUtil.getDrawableId(instance, "zy_divide_line")));
        listView.setBackgroundResource(ResourceUtil.getDrawableId(instance, "bottom_conner"));
        listView.setAdapter(mDropDownAdapter);
        // The popup is as wide as the username field, which has been laid out by the time the user
        // can tap.
        vPopView = new PopupWindow(listView, vLoginUserNameEt.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Focusable and outside-touchable, together with the background set below, let a tap
        // outside or the back key close the popup.
        vPopView.setFocusable(true);
        vPopView.setOutsideTouchable(true);
        // 设置窗口没有背景时，点击返回键和屏幕其他地方，窗口没有响应
        vPopView.setBackgroundDrawable(instance.getResources().getDrawable(ResourceUtil.getColorId(instance, "cg_gamesdk_white")));
        //显示在指定元素的特定位置,X轴的偏移量，Y轴的偏移量
        vPopView.showAsDropDown(vLoginUserNameEt, 0, -10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first, and only the Google request
        // code goes on to GoogleManager.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleManager.getInstance().handleSignInResult(instance, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void selectItem(final int position, int type) {
        vPopView.dismiss();
        if (type == 0) {
            UserInfoBean userInfoBean = mUserHistorys.get(position);
            if (userInfoBean.getAccountType() == 2) {
                vLoginUserNameEt.setText(userInfoBean.getPhoneNumber());
            } else {
                vLoginUserNameEt.setText(userInfoBean.getUserName());
            }
            vLoginPasswordEt.setText(RSAUtils.rsaDecode(userInfoBean.getUserPassword()));
        } else {
            new AlertDialog(instance).builder()
                    .setTitle(instance.getString(ResourceUtil.getStringId(instance, "hint_hint")))
                    .setMsg(instance.getString(ResourceUtil.getStringId(instance, "details_delete_user_1")) + "【" + mUserHistorys.get(position).getUserName() + "】" + instance.getString(ResourceUtil.getStringId(instance, "details_delete_user_2")))
                    .setPositiveButton(instance.getString(ResourceUtil.getStringId(instance, "alert_button_yes")), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion re-reads the stored JSON and removes the same index from it
                            // and from mUserHistorys. If nothing is stored, neither list changes.
                            SharedPreferences sp = instance.getSharedPreferences("z_account", Activity.MODE_PRIVATE);
                            String userInfoJson = sp.getString("userInfo", "");
                            if (!userInfoJson.equals("")) {
                                Gson gson = new Gson();
                                UserInfoModel users = gson.fromJson(userInfoJson, UserInfoModel.class);
                                users.getUserInfoBeans().remove(position);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("userInfo", gson.toJson(users));
                                editor.apply();
                                mUserHistorys.remove(position);
                                mDropDownAdapter.notifyDataSetChanged();
                                // Once the last account is removed, the fields are cleared and the
                                // toggle is hidden. Otherwise the fields show the new first
                                // account, username before password.
                                if (mUserHistorys.size() == 0) {
                                    //清空文本
                                    vLoginUserNameEt.setText("");
                                    vLoginPasswordEt.setText("");
                                    vPopAcountIb.setVisibility(View.GONE);
                                } else {
                                    if (mUserHistorys.get(0).getAccountType() == 2) {
                                        vLoginUserNameEt.setText(mUserHistorys.get(0).getPhoneNumber());
                                    } else {
                                        vLoginUserNameEt.setText(mUserHistorys.get(0).getUserName());
                                    }
                                    vLoginPasswordEt.setText(RSAUtils.rsaDecode(mUserHistorys.get(0).getUserPassword()));
                                    vPopAcountIb.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }).setNegativeButton(instance.getString(ResourceUtil.getStringId(instance, "alert_button_no")), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    @Override
    public void onFinished(int requestType, String backVal) {
        Message msg = new Message();
        try {
            JSONObject jsonObject = new JSONObject(backVal);
            int code = jsonObject.getInt("code");
            if (code == 200) {
                if (requestType == 3) {
                    AccessToken mAccessToken = SDKGamesManager.getInstance().getAccessToken();
                    // Third-party accounts get a user name made of a prefix and the provider's
                    // user id. The stored password is a fixed prefix plus that id, RSA-encoded.
                    String userName = "fb_" + mAccessToken.getUserId();
                    String password = "ONEWORLDONEFLOWER" + mAccessToken.getUserId();
                    UserInfoBean userInfoBean = UserUtil.setUserInfo(instance, jsonObject, RSAUtils.rsaEncode(password));
                    userInfoBean.setUserName(userName);
                    SharedPreferUtil.setSharedPrefer(instance, userInfoBean);
                    SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
                    if (userInfoBean.getUserType() == 0) {
                        SDKGamesManager.getInstance().getGameBarManager().setVistor(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setVistor(false);
                    }
                    // Null email and phone become "" so the equals checks below cannot throw.
                    // setUpdate is true only when both are empty.
                    userInfoBean.setEmail(userInfoBean.getEmail() == null ? "" : userInfoBean.getEmail());
                    userInfoBean.setPhoneNumber(userInfoBean.getPhoneNumber() == null ? "" : userInfoBean.getPhoneNumber());
                    if (userInfoBean.getEmail().equals("") && userInfoBean.getPhoneNumber().equals("")) {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
                    }
                    SDKGamesManager.getInstance().getUserManager().setUserBean(userInfoBean);

                    msg.what = 0;
                    if (userInfoBean.getUserType() == 0) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    handler.sendMessageDelayed(msg, 1500);
                    SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(instance);
                } else if (requestType == 4) {
                    GoogleSignInAccount googleAccount = SDKGamesManager.getInstance().getGoogleAccount();
                    String password = "ONEWORLDONEFLOWER" + googleAccount.getId();
                    UserInfoBean userInfoBean = UserUtil.setUserInfo(instance, jsonObject, RSAUtils.rsaEncode(password));
                    userInfoBean.setUserName("google_" + googleAccount.getId());
                    SharedPreferUtil.setSharedPrefer(instance, userInfoBean);
                    SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
                    if (userInfoBean.getUserType() == 0) {
                        SDKGamesManager.getInstance().getGameBarManager().setVistor(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setVistor(false);
                    }
                    userInfoBean.setEmail(userInfoBean.getEmail() == null ? "" : userInfoBean.getEmail());
                    userInfoBean.setPhoneNumber(userInfoBean.getPhoneNumber() == null ? "" : userInfoBean.getPhoneNumber());
                    if (userInfoBean.getEmail().equals("") && userInfoBean.getPhoneNumber().equals("")) {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
                    }
                    SDKGamesManager.getInstance().getUserManager().setUserBean(userInfoBean);

                    msg.what = 0;
                    if (userInfoBean.getUserType() == 0) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    handler.sendMessageDelayed(msg, 1500);
                    SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(instance);
                } else {
                    // mPassword here comes from the login button or quick login, whichever ran
                    // last.
                    UserInfoBean userInfoBean = UserUtil.setUserInfo(instance, jsonObject, RSAUtils.rsaEncode(mPassword));
                    SharedPreferUtil.setSharedPrefer(instance, userInfoBean);
                    SDKGamesManager.getInstance().getGameBarManager().setLogin(true);
                    if (userInfoBean.getUserType() == 0) {
                        SDKGamesManager.getInstance().getGameBarManager().setVistor(true);
                        // Guest logins cache their name and encoded password under the device-id
                        // keys that quick login reads.
                        Cache.getInstance(instance).put("username_" + DeviceUtil.getDeviceId(instance), userInfoBean.getUserName());
                        Cache.getInstance(instance).put("password_" + DeviceUtil.getDeviceId(instance), RSAUtils.rsaEncode(mPassword));
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setVistor(false);
                    }
                    userInfoBean.setEmail(userInfoBean.getEmail() == null ? "" : userInfoBean.getEmail());
                    userInfoBean.setPhoneNumber(userInfoBean.getPhoneNumber() == null ? "" : userInfoBean.getPhoneNumber());
                    if (userInfoBean.getEmail().equals("") && userInfoBean.getPhoneNumber().equals("")) {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(true);
                    } else {
                        SDKGamesManager.getInstance().getGameBarManager().setUpdate(false);
                    }
                    SDKGamesManager.getInstance().getUserManager().setUserBean(userInfoBean);
                    msg.what = 0;
                    if (userInfoBean.getUserType() == 0) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    handler.sendMessageDelayed(msg, 1500);
                    SDKGamesManager.getInstance().getDataAnalysis().onLoginSuccess(instance);
                }
            } else {
                msg.what = 1;
                msg.arg1 = code;
                handler.sendMessage(msg);
                SDKGamesManager.getInstance().getDataAnalysis().onLoginFail(instance);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onFault(int requestType, int errorCode) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = errorCode;
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so results delivered on any thread update the UI on the main
     * thread. Every message first hides the loading dialog.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            String token;
            switch (msg.what) {
                case 0://登录成功
                    // Success closes this dialog and shows the success view. It then gives the
                    // user's token to the game's loginSuccess callback, restores the floating bar
                    // and toasts a guest or normal message by arg1.
                    dismiss();
                    SDKGamesManager.getInstance().getLoginSuccessView().show();
                    UserInfoBean userInfoBean = SDKGamesManager.getInstance().getUserManager().getUserBean();
                    token = userInfoBean.getToken();
                    SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginSuccess(token);
                    SDKGamesManager.getInstance().showFloat();
                    if (msg.arg1 == 0) {
                        Toast.makeText(instance, ResourceUtil.getStringId(instance, "hint_guest_login"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(instance, ResourceUtil.getStringId(instance, "hint_login_normal"), Toast.LENGTH_SHORT).show();
                    }
                    // When the abroad flag is null, "", or "false", what 3 is queued 1500 ms later
                    // to check the user's verification status.
                    if (isAbroad == null || isAbroad.equals("") || isAbroad.equals("false")) {
                        Message msgg = new Message();
                        msgg.what = 3;
                        handler.sendMessageDelayed(msgg, 1500);
                    }
                    break;
                case 1: //登录失败
                    SDKGamesManager.getInstance().getSdkManager().getLoginCallBack().loginFail();
                    // The failing server code in arg1 picks the toast text.
                    StringUtil.ToastHint(msg.arg1, instance);
                    break;
                case 3://检测实名认证状态
                    UserInfoBean bean = SDKGamesManager.getInstance().getUserManager().getUserBean();
                    // No current user means nothing to verify, so the check is skipped.
                    if (bean == null) {
                        return;
                    }
                    AuthManager.getInstance().checkVerifyStatus(instance, bean.getUserId() + "", bean.getAppKey());
                    break;
                default:
                    Toast.makeText(instance, msg.arg1, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Creates the loading dialog once and reuses it afterwards, replacing its text whenever a
     * non-null message is given.
     */
    protected void showLoadingDialog(String message) {
        if (mLoadingDialog == null)
            mLoadingDialog = new FlippingLoadingDialog(instance, message);
        if (message != null)
            mLoadingDialog.setText(message);
        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Dismisses only when showing, so the handler can call this for every message, including
        // messages that arrive with no loading dialog open.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
