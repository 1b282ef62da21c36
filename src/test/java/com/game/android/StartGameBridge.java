/*
 * Starts the host and GameHostActivity under Robolectric, then replays a comma-separated script
 * from the msg system property. After every step it prints the host state and each J2C call the
 * engine has received since the last print. Items starting with a digit become engine messages,
 * with an id and an optional payload after the first '='; anything else goes to Host.input. called
 * counts the J2C calls already printed.
 */
package com.game.android;

import android.os.Bundle;
import android.os.Message;

import com.game.android.host.GameHostActivity;
import com.game.android.j2c.J2C;
import com.zy.test.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the game-engine bridge (not a test): the host's part for GameHostActivity, then the
 * engine's messages (id or id=payload) and the user's input (as StartTestActivity's, see Host.input).
 * mvn -q test -Dtest=StartGameBridge -Dmsg=103,100,zy_quikly_login_btn,102={json} [-Dsignin=ID] [-Dserver.NAME=value]
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameBridge {
    private int called;

    @Test
    public void run() throws Exception {
        Host.start();
        Host.settings();
        Host.launch(GameHostActivity.class, null);
        Host.settle();
        step("start");
        // 只在后面跟着 "名字=" 、"名字," 或结尾的逗号处切开，JSON 里的逗号保留
        for (String item : System.getProperty("msg", "").split("(?U),(?=\\w+(=|,|$))")) {
            int eq = item.indexOf('=');
            if (item.isEmpty()) {
                continue;
            } else if (Character.isDigit(item.charAt(0))) {
                Message msg = Message.obtain();
                msg.what = Integer.parseInt(eq > 0 ? item.substring(0, eq) : item);
                Bundle data = new Bundle();
                data.putString("msgContentKey", eq > 0 ? item.substring(eq + 1) : "");
                msg.setData(data);
                J2CBaseActivityDelegate.sendMessage(msg);
                Host.settle();
            } else {
                Host.input(item);
            }
            step(item);
        }
    }

    private void step(String what) {
        Host.print(what);
        for (; called < J2C.calls.size(); called++) {
            System.out.println("  callbackEx " + J2C.calls.get(called));
        }
    }
}
