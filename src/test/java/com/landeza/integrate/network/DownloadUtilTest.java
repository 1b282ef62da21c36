package com.landeza.integrate.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    @Test
    public void showsProgressThenOffersInstall() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadUtil util = new DownloadUtil();
        util.download(a, "http://127.0.0.1:18080/game.apk", "game.apk");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        long id = ReflectionHelpers.getField(util, "lastDownloadId");
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
        // the download finishes; the shadow's cursor needs a title where the real one may give null
        request.setTitle("game.apk");
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        a.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertEquals("更新已下载完毕，是否安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(id, a.getSharedPreferences("checkVerion", Context.MODE_PRIVATE).getLong("downloadId", -1));
        // later changes in the downloads offer no second install
        int shown = ShadowDialog.getShownDialogs().size();
        a.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failureDismissesProgress() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadUtil util = new DownloadUtil();
        util.download(a, "http://127.0.0.1:18080/game.apk", "game.apk");
        Dialog progress = ShadowDialog.getLatestDialog();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(dm).getRequest(ReflectionHelpers.getField(util, "lastDownloadId"));
        request.setTitle("game.apk");
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        a.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
    }
}
