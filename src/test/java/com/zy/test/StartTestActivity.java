/*
 * Runs the sample screen under Robolectric with native graphics: Host is started, configured and
 * made to launch TestActivity, then each comma-separated input step is applied and followed by
 * Host.print with that step as its label. With a shot path, the topmost window is drawn into a
 * bitmap and saved as a PNG: a dialog's window if one is showing, else the top activity's.
 */
package com.zy.test;

import android.app.Dialog;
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
 *     [-Dsignin=ID] [-Dserver.NAME=value]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTestActivity {
    @Test
    public void run() throws Exception {
        Host.start();
        Host.settings();
        Host.launch(TestActivity.class, null);
        Host.settle();
        Host.print("start");
        String input = System.getProperty("input", "");
        // Splitting an empty string would give one empty step, so no input means no steps.
        for (String item : input.isEmpty() ? new String[0] : input.split(",")) {
            Host.input(item);
            Host.print(item);
        }
        String shot = System.getProperty("shot");
        if (shot != null) {
            Dialog dialog = Host.topDialog();
            View view = (dialog != null ? dialog.getWindow() : Host.top().getWindow()).getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + shot);
        }
    }
}
