/*
 * Calls StringUtil.ToastHint for each code in turn on a started activity. Each time it compares
 * the latest toast's text with the hint at the same index, so the two arrays must stay in matching
 * order.
 */
package com.landeza.sdk.utils.string;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {
    /** The server's error codes shown as their hints; an unknown code as the unknown error. */
    @Test
    public void serverCodesToHints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] codes = {101, 102, 105, 106, 500};
        String[] hints = {"该账号已被注册", "账号或密码错误", "账号不存在", "该账号未绑定邮箱或手机，无法找回密码", "未知错误，请重试"};
        for (int i = 0; i < codes.length; i++) {
            StringUtil.ToastHint(codes[i], activity);
            assertEquals(hints[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
