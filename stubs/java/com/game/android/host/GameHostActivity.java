// Stand-in for a Cocos game's activity: it does only the engine's part towards
// J2CBaseActivityDelegate (create, permission step, GL-thread run) and forwards its lifecycle to
// ZYSDK as TestActivity does. The engine's GL thread is this activity's thread here.
package com.game.android.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.android.J2CBaseActivityDelegate;
import com.landeza.integrate.ZYSDK;

public class GameHostActivity extends Activity implements J2CBaseActivityDelegate.CocosActBriage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        J2CBaseActivityDelegate.onActivityCreate(savedInstanceState, this);
    }

    @Override
    public void runOnGLForCocos(Runnable runnable) {
        // Runs the task inline on the caller's thread before returning, where Cocos's
        // runOnGLThread would queue it for the GL thread.
        runnable.run();
    }

    @Override
    public void preRequestPermission() {
        J2CBaseActivityDelegate.initZYSDK();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZYSDK.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZYSDK.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZYSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ZYSDK.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZYSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZYSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        ZYSDK.onDestroy();
        super.onDestroy();
    }
}
