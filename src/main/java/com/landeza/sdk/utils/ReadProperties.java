/*
 * Combines the caller's app id and key with settings from a properties file in assets into a
 * PropertiesBean. A missing or unreadable file is only logged, so every field read from the file
 * comes back null and both boolean flags come back false.
 */
package com.landeza.sdk.utils;

import android.app.Activity;

import com.landeza.sdk.bean.PropertiesBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets下的sdk配置
 */
public class ReadProperties {
    private static final String FILE_NAME = "zgames_sdk.properties";

    public static PropertiesBean load(Activity activity, String appId, String appKey) {
        Properties properties = new Properties();
        try {
            InputStream in = activity.getAssets().open(FILE_NAME);
            properties.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PropertiesBean bean = new PropertiesBean();
        bean.setAppId(appId);
        bean.setAppKey(appKey);
        bean.setUrl(properties.getProperty("url"));
        bean.setAdvChannel(properties.getProperty("advChannel"));
        bean.setSubChannel(properties.getProperty("subChannel"));
        bean.setSdkVersion(properties.getProperty("sdkVersion"));
        bean.setIsOfficial(properties.getProperty("isOfficial"));
        bean.setOrientation(properties.getProperty("orientation"));
        // parseBoolean is true only for "true" in any case, so a missing key or a value like "1"
        // gives false.
        bean.setDebug(Boolean.parseBoolean(properties.getProperty("isDebug")));
        bean.setFloatShow(Boolean.parseBoolean(properties.getProperty("isFloatShow")));
        bean.setTapAppId(properties.getProperty("tapAppId"));
        bean.setTapChannel(properties.getProperty("tapChannel"));
        bean.setTapUri(properties.getProperty("tapUri"));
        return bean;
    }
}
