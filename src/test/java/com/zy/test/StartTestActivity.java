package com.zy.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of the sample game screen (not a test): the host's part for TestActivity.
 * mvn -q test -Dtest=StartTestActivity [-Dinput=login_btn,zy_login_username_et=name,...,back] [-Dshot=file.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTestActivity {
    private int printed;

    @Test
    public void run() throws Exception {
        Host.start();
        Host.launch(TestActivity.class, null);
        step("start");
        String input = System.getProperty("input", "");
        for (String item : input.isEmpty() ? new String[0] : input.split(",")) {
            int eq = item.indexOf('=');
            if (item.equals("back")) {
                Host.back();
            } else if (eq > 0) {
                Host.type(item.substring(0, eq), item.substring(eq + 1));
            } else {
                Host.click(item);
            }
            step(item);
        }
        String shot = System.getProperty("shot");
        if (shot != null) {
            View view = Host.top().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + shot);
        }
    }

    private void step(String what) {
        if (what.equals("start")) {
            Host.settle();
        }
        System.out.println("> " + what);
        for (; printed < Host.events.size(); printed++) {
            System.out.println("  " + Host.events.get(printed));
        }
    }
}
