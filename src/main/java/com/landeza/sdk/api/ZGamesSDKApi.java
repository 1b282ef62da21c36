/*
 * Static entry point for the game, holding no state of its own. Every method forwards its
 * arguments unchanged to the SDKGamesManager singleton, except onStop and onResume, which go to
 * AuthManager. Any rule about the order of calls therefore comes from those managers.
 */
package com.landeza.sdk.api;

import android.app.Activity;
import android.content.Intent;

import com.antiaddiction.sdk.manager.AuthManager;
import com.landeza.sdk.bean.User;
import com.landeza.sdk.bean.param.PayParamBean;
import com.landeza.sdk.callbacK.GameBindZoneCallBack;
import com.landeza.sdk.callbacK.InitCallBack;
import com.landeza.sdk.callbacK.LoginCallBack;
import com.landeza.sdk.callbacK.LogoutCallBack;
import com.landeza.sdk.callbacK.PayCallBack;
import com.landeza.sdk.callbacK.SwitchCallback;
import com.landeza.sdk.manager.SDKGamesManager;

/**
 * API入口类
 */

public class ZGamesSDKApi {
    /**
     * 初始化SDK
     *
     * @param context
     */

    public static void initSDK(Activity context, String gameId, String appKey, InitCallBack callBack) {
        SDKGamesManager.getInstance().initSDK(context, gameId, appKey, callBack);
    }

    /**
     * 游戏登录接口
     */
    public static void showLogin(LoginCallBack loginCallBack) {
        SDKGamesManager.getInstance().showLogin(loginCallBack);
    }

    /**
     * 游戏注销接口
     */
    public static void logout(LogoutCallBack logoutCallBack) {
        SDKGamesManager.getInstance().logout(logoutCallBack);
    }


    /**
     * 游戏支付接口
     */
    public static void startPay(Activity activity, PayParamBean payParamBean, PayCallBack payCallBack) {
        SDKGamesManager.getInstance().startPay(activity, payParamBean, payCallBack);
    }
  
    /**
     * 获取当前用户信息
     *
     * @return 返回当前用信息，未登录时为null
     */
    public static User getUserInfo() {
        return SDKGamesManager.getInstance().getUserInfo();
    }
    
    /**
     * 自动登录
     */
    public static void autoLogin(LoginCallBack loginCallBack){
    	SDKGamesManager.getInstance().autoLogin(loginCallBack);
    }


    /**
     * 销毁sdk
     */
    public static void destroySDK() {
        // Also reached from UserManager when a logout that is not an account switch completes or
        // fails, so the SDK is torn down in both cases.
        SDKGamesManager.getInstance().destroySDK();
    }
    
    /**
     * 绑定游戏区
     * @param gamesCallback
     * @param zoneId
     * @param roleid
     * @param roleLevel
     */
    public static void bindZone(GameBindZoneCallBack gamesCallback,String zoneId,String roleid,String roleLevel){
    	// The bind result comes back through the bind-zone callback the SDK manager keeps, whether
    	// the request succeeds or fails.
    	SDKGamesManager.getInstance().bindZone(gamesCallback, zoneId, roleid, roleLevel);
    }
    
    /**
     * 提交游戏用户信息接口
     * @param roleid				角色id
     * @param roleName				角色名
     * @param roleBlance			角色余额
     * @param level					角色等级
     * @param vipLevel    			角色vip等级
     * @param gameZoneId  			游戏区id
     * @param gameZoneName			游戏区名称
     * @param guildName				公会名称
     * @param submitType			提交类型
     */
    public static void submitGameUserInfo(GameBindZoneCallBack gamesCallback,String roleid, String roleName, String roleBlance, String level, String vipLevel,
            String gameZoneId, String gameZoneName, String guildName,  int submitType){
    	// This takes the same callback type as bindZone because UserManager reports these replies
    	// under the zone-binding code.
    	SDKGamesManager.getInstance().submitGameUserInfo(gamesCallback, roleid, roleName, roleBlance, level, vipLevel, gameZoneId, gameZoneName, guildName, submitType);
    }
    /**
     * 帐号切换接口
     */
    public static void switchAccount(SwitchCallback switchCallback){
    	SDKGamesManager.getInstance().switchAccount(switchCallback);
    }

	/**
	 * 暂停页面后的相关事项
	 */
	public static void onStop() {
		// Goes to AuthManager rather than SDKGamesManager, paired with onResume below.
		AuthManager.getInstance().onStop();
	}

	/**
	 * 重新开始后的相关事项
	 */
	public static void onResume() {
		AuthManager.getInstance().onResume();
	}
	
	/**
	 * 隐藏悬浮球
	 */
	public static void dismissToolBar(){
		SDKGamesManager.getInstance().dismissFloat();
	}
	
	/**
	 * 显示悬浮球
	 */
	public static void showToolBar(){
		SDKGamesManager.getInstance().showFloat();
	}
    
   public static void onActivityResult(int requestCode, int resultCode, Intent data){

	   // Hands the host Activity's result arguments to SDKGamesManager as they are.
	   SDKGamesManager.getInstance().onActivityResult(requestCode, resultCode, data);
   }
}
