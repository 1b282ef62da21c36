/*
 * Singleton entry point that sets up the SDK and drives payment. init keeps the activity, creates
 * a fresh Callbacks holder and loads config. It then maps plugin types to class names from the
 * plugin_config.xml asset, falling back to simulated classes on any error, and initialises the
 * user, pay and share components. pay posts an order to the server; on success it rewrites
 * payParams with the server's ids and runs PayWayTask on the UI thread, whose reply reaches the
 * handler here. init must run before any task, and a login must set loginResult before pay.
 */
package com.landeza.integrate.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.landeza.integrate.PluginFactory;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.IActivityListener;
import com.landeza.integrate.holder.Callbacks;
import com.landeza.integrate.manager.PayComponent;
import com.landeza.integrate.manager.ShareComponent;
import com.landeza.integrate.manager.UserComponent;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.string.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 功能描述 ：SDK初始化操作入口
 */
public final class SdkManager {

  /**
   * 登录结果
   */
  public LoginResult loginResult;
  /**
   * SDK管理类实例
   */
  private static SdkManager instance;
  /**
   * Activity实例
   */
  public Activity activity;
  /**
   * Application实例
   */
  public Application application;
  /**
   * 回调类
   */
  public Callbacks callbacks;
  /**
   * 配置类
   */
  public SDKConfigData sdkConfig;

  /**
   * 生命周期监听器接口
   */
  public IActivityListener activityListener;

  /**
   * 支付参数类
   */
  PayParams payParams;
  /**
   * 日志打印标签
   */
  private final String logTag = "sdk";
  /**
   * 消息队列Handler
   */
  final Handler handler = new Handler(Looper.getMainLooper()) {

    /**
     * 事件处理
     */
    @Override
    public final void handleMessage(Message msg) {
      List<String> payway = new ArrayList<String>();
      payway.add("6009");
      payway.add("6006");
      payway.add("6008");
      // what 0 carries the payment-guide reply and is only read when arg1 is 1; with any other
      // arg1 nothing is paid. 1 and any unknown code go straight to the channel pay with the
      // stored payParams. 2 shows a toast and tells the game payFail.
      switch (msg.what) {
        case 0:
          // 平台支付指引
          if (msg.arg1 == 1) {
            // obj must be the parsed reply, with a data object holding both booleans. A missing
            // key raises JSONException, which is only printed, so the game gets no pay callback.
            JSONObject jb = (JSONObject) msg.obj;
            try {
              boolean confine_channel_pay =
                  jb.getJSONObject("data").getBoolean("confineChannelPay");
              boolean isWapPay = jb.getJSONObject("data").getBoolean("isWapPay");
              // When channel pay is confined, the message ends here with no pay call; the game
              // hears payFail.
              if (confine_channel_pay) {
                // 不允许渠道支付
                callbacks.payCallback.payFail();
                return;
              } else {
                if (isWapPay) {
                  // 走H5支付
                  String exInfo = jb.getJSONObject("data").getString("exInfo");
                  // The H5 path opens exInfo as a URL with ACTION_VIEW on the stored activity and
                  // sends no pay callback from here.
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(exInfo));
                  activity.startActivity(intent);
                  return;
                } else {
                  // Channel pay uses payParams as rewritten by pay, which carry the server
                  // transactionId, oExInfo and channelProductId.
                  PayComponent.getInstance().pay(activity, payParams);
                  return;
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
              return;
            }
          }
          break;
        case 1:
          PayComponent.getInstance().pay(activity, payParams);
          return;
        case 2:
          // 网络异常
          Toast.makeText(activity, "请检查您的网络连接状态后重试", Toast.LENGTH_SHORT).show();
          callbacks.payCallback.payFail();
          return;
        default:
          PayComponent.getInstance().pay(activity, payParams);
          return;
      }
    }
  };

  /**
   * 默认的构造方法
   */
  public SdkManager() {}

  /**
   * 获取SDK管理类唯一实例
   */
  public static SdkManager getInstance() {
    // Created lazily on the first call, with no lock. The constructor is public, but init and
    // PayWayTask read state through this instance, so the SDK must be driven through
    // getInstance().
    if (instance == null) {
      instance = new SdkManager();
    }
    return instance;
  }

  /**
   * 游戏初始化
   */

  public final void init(final Activity activity, GameInitCallBack callback) {
    this.activity = activity;
    // A second init replaces the holder and drops every callback stored earlier.
    this.callbacks = new Callbacks(); // 创建回调类实例
    callbacks.initCallback = callback; // 保存SDK初始化回调接口，在初始化完成时触发

    // 加载配置
    sdkConfig = PluginFactory.getInstance().loadConfig(activity);

    // 初始化插件
    PluginFactory pluginFactory = PluginFactory.getInstance();
    XmlPullParser xrp = Xml.newPullParser();
    // Reads activity through the singleton, not through this object. If init runs on another
    // instance and the singleton has no activity, this throws NullPointerException before the try.
    AssetManager assetManager = SdkManager.getInstance().activity.getAssets();
    try (InputStream in = assetManager.open("plugin_config.xml")) {
      xrp.setInput(in, "utf-8");
      for (int event = xrp.getEventType(); event != XmlPullParser.END_DOCUMENT; event =
          xrp.next()) {
        if (event == XmlPullParser.START_TAG) {
          if ("plugin".equals(xrp.getName())) {
            // Attributes are read by position, not by name: the first is the class name and the
            // second is a decimal type key. A later element with the same type replaces the
            // earlier name.
            String pluginName = xrp.getAttributeValue(0);
            int pluginType = Integer.parseInt(xrp.getAttributeValue(1));
            pluginFactory.pluginClasses.put(pluginType, pluginName);
          }
        }
      }
    } catch (Exception e) {
      LogUtil.e("Exception ===> " + e);
      pluginFactory.fallbackClasses.put(0, "com.landeza.achive.SimulateUser");
      pluginFactory.fallbackClasses.put(1, "com.landeza.achive.SimulatePay");
      pluginFactory.fallbackClasses.put(2, "com.landeza.achive.SimulateShare");
    }
    UserComponent.getInstance().init();
    PayComponent.getInstance().init();
    ShareComponent.getInstance().init();

    // Only the user plugin's init is posted to the UI thread. It runs after all three components
    // hold their plugins.
    activity.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        UserComponent.getInstance().init(activity);
      }
    });
  }

  /**
   * synchronized on the instance while the request is built. loginResult must already be set by a
   * login, or NullPointerException escapes, since only JSONException is caught.
   */
  public final synchronized void pay(final PayParams payParams,
      final GameNewPayCallBack payCallback) {

    try {
      // 参数传递
      SDKConfigData sdkConfig = getInstance().sdkConfig;
      String logUrl = sdkConfig.getValue("logUrl");
      StringBuffer url = new StringBuffer(logUrl).append("api/order");
      String appKey = sdkConfig.getValue("logKey");
      String appSecret = sdkConfig.getValue("logSecret");
      String advChannel = sdkConfig.getValue("advChannel");
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("userId", loginResult.getUserId());
      params.put("productId", payParams.getProductId());
      params.put("gameZoneId", payParams.getServerId());
      params.put("roleId", payParams.getRoleId());
      params.put("roleName", payParams.getRoleName());
      params.put("roleLevel", payParams.getRoleLevel());
      params.put("money", payParams.getMoney());
      params.put("appKey", appKey);
      params.put("channel", advChannel);
      // device is the MAC address and the Android ID joined by '#'.
      params.put("device",
          DeviceUtil.getLocalMacAddress(activity) + "#" + DeviceUtil.getAndroidId(activity));
      params.put("deviceNo", DeviceUtil.getDeviceId(activity));
      params.put("gameOrderId", payParams.getOrderId());
      params.put("cpPrivateInfo", payParams.getrExInfo());
      // exInfo：goods_name、role_name、roleId、roleLevel、serverId
      JSONObject exInfoObject = new JSONObject();
      exInfoObject.put("goods_name", payParams.getProductName());
      exInfoObject.put("role_name", payParams.getRoleName());
      exInfoObject.put("roleId", payParams.getRoleId());
      exInfoObject.put("roleLevel", payParams.getRoleLevel());
      exInfoObject.put("serverId", payParams.getServerId());
      params.put("exInfo", exInfoObject.toString());
      params.put("notifyUrl", payParams.getNotifyUrl());
      // The sign is the MD5 of the fields joined with no separators in this exact order: userId,
      // productId, advChannel, serverId, roleId, orderId, money, appKey, appSecret. The server
      // must rebuild the same string, and orderId here is still the game's own id.
      StringBuffer signSource =
          new StringBuffer().append(loginResult.getUserId()).append(payParams.getProductId())
              .append(advChannel).append(payParams.getServerId()).append(payParams.getRoleId())
              .append(payParams.getOrderId()).append(payParams.getMoney()).append(appKey)
              .append(appSecret);
      params.put("sign", CryptogramUtil.encryptMD5(signSource.toString()));

      // 请求服务器创建支付订单
      HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST,
          null, new HttpConnectionUtil.HttpConnectionCallback() {
        @Override
        public void onComplete(String body, Object attachment) {
          Log.i(logTag, body);
          // These defaults make a body that is not JSON log as code:0 with an empty message before
          // payFail.
          int code = 0;
          String message = "";
          try {
            JSONObject jsonObject = new JSONObject(body);
            code = jsonObject.getInt("code");
            // error_msg is required even on success; without it the JSONException path ends in
            // payFail.
            message = jsonObject.getString("error_msg");
            if (code == 200) {
              String transactionId = jsonObject.getJSONObject("data").getString("transactionId");
              String oExInfo = jsonObject.getJSONObject("data").getString("oExInfo");
              String channelProductId =
                  jsonObject.getJSONObject("data").getString("channelProduct");
              // 这里要设置订单号到payParams中，后续支付需要
              payParams.setOrderId(transactionId);
              payParams.setoExInfo(oExInfo);
              payParams.setChannelProductId(channelProductId);
              // The game hears the transactionId before the payway request starts.
              payCallback.payTransactionId(transactionId);
              // 执行支付流程
              activity.runOnUiThread(new PayWayTask(SdkManager.this, payParams, payCallback));
              return;
            }
            // Any other code, like a JSONException, reaches the log and payFail below.
          } catch (JSONException e) {
            e.printStackTrace();
          }
          Log.e(logTag, "error order-->code:" + code + " message:" + message);
          payCallback.payFail();
        }

        @Override
        public void onFault() {
          // A client-side failure with no body to parse, so the game only gets payFail.
          Log.e(logTag, "order in client error");
          payCallback.payFail();
        }
      });
    } catch (JSONException e) {
      // Only exInfoObject.put can throw JSONException here; it is printed, and the game gets no
      // callback.
      e.printStackTrace();
    }


  }


}
