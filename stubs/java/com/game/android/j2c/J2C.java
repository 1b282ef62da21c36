// Stand-in for the Cocos game engine's native bridge (the JNI entry into the engine): it only
// records and prints what the engine would receive.
package com.game.android.j2c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class J2C {
    /** Each call as "id:msg", in order (callbacks may come from any thread). */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void callbackEx(int id, String msg, boolean flag) {
        calls.add(id + ":" + msg);
        System.out.println("J2C.callbackEx(" + id + ", " + msg + ", " + flag + ")");
    }
}
