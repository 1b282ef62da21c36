/*
 * Process-wide static fields for the package, version, app name and channels. Until they are
 * assigned, the strings stay null and the version code stays 0.
 */
package com.game.android.util;

//游戏配置信息，由 J2CBaseActivityDelegate.onActivityCreate 填写
public class Config {
    public static String m_strPackageName;//包名
    public static String m_strVersionName;//版本名
    public static int m_iVersionCode;//版本号
    public static String m_strGameName;//应用名
    public static String m_strCustomChannel;//自定义渠道
    public static String m_strUMengChannel;//友盟渠道
}
