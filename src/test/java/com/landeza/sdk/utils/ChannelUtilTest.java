/*
 * Checks the order ChannelUtil.getChannel follows. It first returns the value held in its static
 * mChannel. Next comes a value saved in preferences for the same version, then the channel named
 * by a META-INF/zy_channel_ entry in the APK, and last the caller's default. mChannel is cleared
 * by reflection before each step that must look past memory, and again at the end so other tests
 * start clean.
 */
package com.landeza.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {
    @Test
    public void memoryThenSavedForThisVersionThenApkThenDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        ReflectionHelpers.setStaticField(ChannelUtil.class, "mChannel", null);
        assertEquals("d", ChannelUtil.getChannel(app, "d"));
        assertFalse(sp.contains("zy_channel")); // the default is not saved
        File apk = File.createTempFile("app", ".apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            z.putNextEntry(new ZipEntry("META-INF/zy_channel_77"));
        }
        // Pointing sourceDir at a temp zip holding META-INF/zy_channel_77 makes 77 the APK's
        // channel.
        app.getApplicationInfo().sourceDir = apk.getPath();
        sp.edit().putString("zy_channel", "55").putInt("zy_channel_version", 2).commit();
        assertEquals("77", ChannelUtil.getChannel(app, "d")); // saved under another version: ignored
        // The APK value replaced the stale pair and was saved with version 1.
        assertEquals("77 1", sp.getString("zy_channel", null) + " " + sp.getInt("zy_channel_version", 0));
        ReflectionHelpers.setStaticField(ChannelUtil.class, "mChannel", null);
        sp.edit().putString("zy_channel", "55").commit();
        // With mChannel cleared and the saved version now matching, the saved 55 wins over the
        // APK's 77.
        assertEquals("55", ChannelUtil.getChannel(app, "d"));
        sp.edit().putString("zy_channel", "66").commit();
        // Preferences are not read again once a value is in memory, so the later 66 is ignored.
        assertEquals("55", ChannelUtil.getChannel(app, "d"));
        ReflectionHelpers.setStaticField(ChannelUtil.class, "mChannel", null);
    }
}
