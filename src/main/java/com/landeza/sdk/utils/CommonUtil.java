/*
 * Holds unrelated static helpers. These are a one-second click throttle kept in a shared
 * timestamp, extraction of a zip asset into a directory, the external storage root path, and a
 * click handler that places a phone call to the number shown in a TextView.
 */
package com.landeza.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.landeza.sdk.utils.string.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtil {

    /**
     * Static, so every caller in the process shares one throttle.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // For example, last accepted at 1000 ms and now 1500 ms gives 500, a fast click. The
        // timestamp is not updated, so the one-second window runs from the last accepted click. A
        // zero or negative gap counts as a new accepted click.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 解压assets的zip压缩文件到指定目录
     *
     * @param context       上下文对象
     * @param assetName     压缩文件名
     * @param outputDirPath 输出目录
     * @throws IOException
     */
    public static void unZip(Context context, String assetName, String outputDirPath)
            throws IOException {
        // 创建解压目标目录
        File file = new File(outputDirPath);
        // 如果目标目录不存在，则创建
        if (!file.exists()) {
            // The result of mkdirs is not checked.
            file.mkdirs();
        }
        // 打开压缩文件
        InputStream inputStream = context.getAssets().open(assetName);
        // Closing this stream in the finally block also closes the asset stream it wraps.
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            // 读取一个进入点
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            // 使用1Mbuffer
            byte[] buffer = new byte[1024 * 1024];
            // 解压时字节计数
            int count = 0;
            // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
            while (zipEntry != null) {
                // 如果是一个目录
                if (zipEntry.isDirectory()) {
                    file = new File(outputDirPath + File.separator + zipEntry.getName());
                    // mkdir creates one level only, so a nested directory is made only if its
                    // parent already exists or was created by an earlier entry.
                    file.mkdir();

                } else {
                    // 如果是文件
                    file = new File(outputDirPath + File.separator + zipEntry.getName());
                    // Throws IOException when the entry's parent directory does not exist yet. An
                    // existing file is overwritten, because FileOutputStream truncates it.
                    file.createNewFile();
                    // 将文件流写入到当前文件
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // read returns -1 at the end of the current entry, which ends the copy for
                        // that file.
                        while ((count = zipInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    } finally {
                        // 关闭文件流
                        fileOutputStream.close();
                    }
                }
                // 定位到下一个文件入口
                zipEntry = zipInputStream.getNextEntry();
            }
        } finally {
            // 关闭输入流
            zipInputStream.close();
        }

    }

    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        // Null when external storage is not mounted.
        return sdDir != null ? sdDir.toString() : null;
    }

    public static void callCustomer(Activity context) {
        // The Activity's layout must already contain txt_customer. Otherwise findViewById returns
        // null and the next line throws NullPointerException.
        final TextView customerPh = (TextView) context.findViewById(ResourceUtil.getId( context,"txt_customer"));
        customerPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pn = customerPh.getText().toString();
                Intent intent = new Intent();
                // ACTION_CALL dials at once rather than opening the dialer. startActivity throws
                // SecurityException unless the app holds the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + pn));
                context.startActivity(intent);
            }
        });
    }
}
