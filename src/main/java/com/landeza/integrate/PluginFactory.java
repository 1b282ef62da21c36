/*
 * Maps integer plugin types to class names, builds plugin objects by reflection, and reads the SDK
 * configuration from an assets file. createPlugin first checks the type with isSupported. It then
 * takes a class name from pluginClasses, or from fallbackClasses when pluginClasses is empty, and
 * calls that class's one-Activity constructor with SdkManager's current activity. Both maps are
 * public and shared through the single instance, so they must be filled before createPlugin is
 * called. loadConfig is static and does not use the maps; it decrypts the file line by line before
 * parsing it as properties.
 */
package com.landeza.integrate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.util.Encrypt;
import com.landeza.sdk.utils.string.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PluginFactory {
    /**
     * Once this map holds any entry it acts as the whitelist, and only its keys can be created.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, String> pluginClasses = new HashMap<Integer, String>();
    /**
     * Read only when pluginClasses is empty, and it then supplies every class name.
     */
    @SuppressLint("UseSparseArrays")
    public Map<Integer, String> fallbackClasses = new HashMap<Integer, String>();

    private PluginFactory() {

    }

    private static volatile PluginFactory instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static PluginFactory getInstance() {
        if (instance == null) {
            synchronized (PluginFactory.class) {
                if (instance == null) {
                    instance = new PluginFactory();
                }
            }
        }
        return instance;
    }


    /**
     * An empty pluginClasses means no restriction, so every type passes; otherwise the type must
     * be a key, e.g. with keys {1, 2}, type 3 is rejected.
     */
    private boolean isSupported(int type) {

        if (pluginClasses.isEmpty()) {
            return true;
        } else {
            return pluginClasses.containsKey(type);
        }

    }


    public static SDKConfigData loadConfig(Context context) {
        Properties p = new Properties();
        try {
            InputStream in = context.getAssets().open("developer_config.properties");// 这是assets资源文件夹下的Properties文件
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(inputStreamReader);

            String str = "";
            String line = "";
            // Each line is decrypted on its own and rejoined with a newline, so the file must hold
            // one encrypted entry per line for Properties to parse.
            while ((line = reader.readLine()) != null) {
                str = str + Encrypt.decrypt(line) + "\n";
            }
            reader.close();

            p.load(new ByteArrayInputStream(str.getBytes("utf-8")));
        } catch (Exception e) {
            Log.e("TAG", "get developer_config.properties wrong");
            p.setProperty("appId", "YOUR_APP_ID");
            p.setProperty("isDebug", "1");
            p.setProperty("logOpen", "0");
            p.setProperty("sdkVersion", "1.0.2");
            p.setProperty("advChannel", "900049");
            p.setProperty("channelName", "ceshi");
        }
        return new SDKConfigData(p);
    }

    public final Object createPlugin(int type) {
        try {
            if (!isSupported(type)) {
                LogUtil.e("The config of channel is not support plugin type:" + type);
                return null;
            }

            String clzName = null;
            if (isSupported(type)) {
                if (pluginClasses.isEmpty()) {
                    clzName = fallbackClasses.get(type);
                } else {
                    clzName = pluginClasses.get(type);
                }


            }
            Log.e("TAG", "Class.forName ====> " + clzName);
            // The name is null when the selected map lacks the type; forName then throws, and the
            // generic catch returns null.
            Class<?> clz = Class.forName(clzName);
            // Plugin classes must declare a constructor taking exactly one Activity; it receives
            // SdkManager's current activity.
            Constructor<?> constructor = clz.getDeclaredConstructor(Activity.class);
            return constructor.newInstance(SdkManager.getInstance().activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
