/*
 * Drives DownloadUtil.download through Robolectric's DownloadManager shadow. Setup starts one
 * download and keeps the progress dialog and the enqueued request. Each test then sets the
 * request's status and fires a change on the downloads content URI, which makes DownloadUtil read
 * the status. A successful download must close the progress dialog, ask to install, save the
 * download id in preferences, and react only once. A failed download must close the progress
 * dialog.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    private Activity a;
    private DownloadUtil util;
    private Dialog progress;
    private DownloadManager.Request request;

    @Before
    public void startDownload() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        util = new DownloadUtil();
        util.download(a, "http://127.0.0.1:18080/game.apk", "game.apk");
        progress = ShadowDialog.getLatestDialog();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is found by the id DownloadUtil keeps in its private lastDownloadId field,
        // which is read by reflection.
        request = shadowOf(dm).getRequest(ReflectionHelpers.getField(util, "lastDownloadId"));
        // the shadow's cursor needs a title where the real one may give null
        request.setTitle("game.apk");
    }

    /** The download manager reports a change in the downloads. */
    private void downloadsChanged() {
        // The notification only queues callbacks on the main looper, and idling the looper runs
        // them before the caller asserts anything.
        a.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsProgressThenOffersInstall() {
        assertTrue(progress.isShowing());
        long id = ReflectionHelpers.getField(util, "lastDownloadId");
        // The download must be limited to Wi-Fi.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
        // the download finishes
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        downloadsChanged();
        assertFalse(progress.isShowing());
        assertEquals("更新已下载完毕，是否安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The id stored under downloadId in the checkVerion preferences must equal the enqueued
        // id; the default of -1 makes a missing entry fail.
        assertEquals(id, a.getSharedPreferences("checkVerion", Context.MODE_PRIVATE).getLong("downloadId", -1));
        // later changes in the downloads offer no second install
        int shown = ShadowDialog.getShownDialogs().size();
        // A second change after success must show no new dialog, so the finished download is
        // handled only once.
        downloadsChanged();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failureDismissesProgress() {
        // A failed status needs no install prompt; closing the progress dialog is all that is
        // checked.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        downloadsChanged();
        assertFalse(progress.isShowing());
    }
}
