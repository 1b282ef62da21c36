/*
 * Tests two CommonUtil helpers. isFastDoubleClick measures its window from the last click it
 * accepted. unZip extracts a zip from the app's assets into a directory. The unzip test builds the
 * zip in memory and wraps it as assets/a.zip in a temporary APK. It then passes unZip a context
 * whose AssetManager reads only that APK.
 */
package com.landeza.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    @Test
    public void doubleClickWindowCountsFromLastAcceptedClick() throws Exception {
        // The first call is accepted and one 300 ms later is refused. These checks pass only if
        // the window is longer than 300 ms and no longer than 1.1 s.
        assertFalse(CommonUtil.isFastDoubleClick());
        Thread.sleep(300);
        assertTrue(CommonUtil.isFastDoubleClick());
        Thread.sleep(800); // 1.1 s after the accepted click, 0.8 s after the refused one
        assertFalse(CommonUtil.isFastDoubleClick());
    }

    @Test
    public void unZipExtractsAssetZip() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            // A directory entry, a small file inside it, and a 2,000,000-byte file of zeros. unZip
            // must create the directory, and the large file's full length must come through.
            z.putNextEntry(new ZipEntry("d/"));
            z.putNextEntry(new ZipEntry("d/f.txt"));
            z.write("hello".getBytes());
            z.putNextEntry(new ZipEntry("g.txt"));
            z.write(new byte[2000000]);
        }
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(apk))) {
            z.putNextEntry(new ZipEntry("assets/a.zip"));
            z.write(zip.toByteArray());
        }
        // A bare AssetManager with only the temp APK added, so "a.zip" resolves to its
        // assets/a.zip entry.
        final AssetManager assets = ReflectionHelpers.callConstructor(AssetManager.class);
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, apk.getPath()));
        // The out directory does not exist yet, so the extraction itself must create it and its d
        // subfolder.
        File out = new File(Files.createTempDirectory("unzip").toFile(), "out");
        CommonUtil.unZip(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        }, "a.zip", out.getPath());
        assertArrayEquals("hello".getBytes(), Files.readAllBytes(new File(out, "d/f.txt").toPath()));
        assertArrayEquals(new byte[2000000], Files.readAllBytes(new File(out, "g.txt").toPath()));
    }
}
