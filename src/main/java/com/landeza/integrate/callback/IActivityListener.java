/*
 * The Activity events a channel can observe. ZYSDK forwards eight of them. onStart, onRestart,
 * onConfigurationChanged and onSaveInstanceState have no forwarding method in ZYSDK, but
 * implementers must still define them.
 */
package com.landeza.integrate.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 生命周期监听器接口，由 ZYSDK 转发游戏 Activity 的生命周期
 */
public interface IActivityListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);
}
