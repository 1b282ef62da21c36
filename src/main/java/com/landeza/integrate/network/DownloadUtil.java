/*
 * Downloads a file through the system DownloadManager, shows its progress in a dialog and then
 * offers to install the result as an APK. download() first reuses a finished earlier download
 * whose id and path were saved in preferences; otherwise startDownload() enqueues a Wi-Fi-only
 * request and registers a ContentObserver. On each change, queryDownloadStatus() reads the task's
 * row and posts it to a main-looper handler. That handler updates the dialog, saves the id and
 * path on success, or removes the task on failure.
 */
package com.landeza.integrate.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

@SuppressLint("NewApi")
public class DownloadUtil {
	
	private static String TAG = DownloadUtil.class.getName(); 
	
	/**
	 * Obtained in download(); startDownload, queryDownloadStatus and the failure branch all use
	 * it, so download() must run first.
	 */
	private DownloadManager dowanloadmanager = null;
	/**
	 * 当前下载任务在DownloadManager中的id
	 */
	private long lastDownloadId;

	/**
	 * Activity from the latest download() call; the handler, the toasts and the install dialog all
	 * use it, and both install-dialog buttons finish it.
	 */
	Activity context;
	/**
	 * Created on the UI thread by startDownload, then updated and closed by the handler.
	 */
	ProgressDialog dialog;
	

	public void download(final Activity context, String url, final String fileName) {
		this.context = context;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"checkVerion", Context.MODE_PRIVATE);
		// Defaults to 0 when no download has been saved yet.
		long downloadId = sharedPreferences.getLong("downloadId", 0);
		String savedFileName = sharedPreferences.getString("fileName", "");
		dowanloadmanager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = dowanloadmanager.query(query);
		// A saved download is reused only when its row reports STATUS_SUCCESSFUL and the saved
		// file still exists; a missing row, any other status or a deleted file starts a new
		// download.
		if (c != null && c.moveToFirst()) {

			int columnIndex = c
					.getColumnIndex(DownloadManager.COLUMN_STATUS);
			if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL
					&& new File(savedFileName).exists()) {
				downloadFinish(savedFileName);
			} else {
				startDownload(context, url, fileName);
			}

		} else {
			startDownload(context, url, fileName);
		}
		// Closed after either branch, so the cursor is released whether or not a row was found.
		if (c != null) {
			c.close();
		}

	}

	/** 开始下载 */
	private void startDownload(final Activity context, String url, final String fileName) {
		// DownloadManager exists only from API level 9, the first level above FROYO, so older
		// devices just get a toast.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					dialog = new ProgressDialog(context);
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					dialog.setCancelable(false);
					dialog.setIndeterminate(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage(fileName);
					dialog.setMax(100);
					dialog.show();

				}
			});

			DownloadManager.Request request = new DownloadManager.Request(
					Uri.parse(url));
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, fileName);
			// 只允许在wifi下下载
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			// 不在系统下载管理界面中显示
			request.setVisibleInDownloadsUi(false);
			/** 启动下载 */
			lastDownloadId = dowanloadmanager.enqueue(request);
			// 监听下载内容变化以查询下载进度
			downloadObserver = new DownloadChangeObserver(null);
			// With descendants enabled, changes to any download under this URI are reported, but
			// queryDownloadStatus still reads only the lastDownloadId row. The observer has no
			// handler of its own, so results are passed to the main-looper handler, which does all
			// UI work.
			context.getContentResolver().registerContentObserver(
					Uri.parse("content://downloads/my_downloads"), true,
					downloadObserver);

		} else {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "download error:android version code too low", Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	/**
	 * Runs on the main looper, so dialog and toast updates happen on the UI thread; msg.what
	 * carries a DownloadManager status and the bundle carries the fields written by
	 * queryDownloadStatus.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			long bytesDL = bd.getLong("bytesDL");
			long fileSize = bd.getLong("fileSize");
			String title = bd.getString("title");

			String fileName = bd.getString("fileName");
			int reason = bd.getInt("reason");
			// Sizes are shown in MB with two decimals; for example, 5242880 of 10485760 bytes
			// gives "(5.00MB/10.00MB)".
			StringBuilder size = new StringBuilder().append("(")
					.append(String.format("%.2f", bytesDL / 1048576.0))
					.append("MB/")
					.append(String.format("%.2f", fileSize / 1048576.0))
					.append("MB)");
			switch (msg.what) {
			case DownloadManager.STATUS_PENDING:
				dialog.setMessage(title + "\n" + "准备下载" + size);
				Toast.makeText(context, "准备下载", Toast.LENGTH_LONG).show();
				break;
			case DownloadManager.STATUS_PAUSED:
				dialog.setMessage(title + "\n" + "等待网络" + size);
				Toast.makeText(context, "等待网络", Toast.LENGTH_LONG).show();
				break;
			case DownloadManager.STATUS_RUNNING:
				dialog.setMessage(title + "\n" + "下载更新中" + size);
				// The percentage is computed in long arithmetic before the int cast: 5242880 * 100
				// / 10485760 = 50.
				dialog.setProgress((int) (bytesDL * 100 / fileSize));
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// Unregistering first stops further status callbacks for the finished task. The id
				// and local path are then saved, so the next download() call can go straight to
				// the install prompt.
				context.getContentResolver().unregisterContentObserver(downloadObserver);
				dialog.cancel();
				dialog.dismiss();
				downloadFinish(fileName);
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("checkVerion", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putLong("downloadId", lastDownloadId);
				editor.putString("fileName", fileName);
				editor.commit();
				break;
			// A failed task is removed from DownloadManager and the reason code picks a toast; a
			// reason not listed here shows no toast.
			case DownloadManager.STATUS_FAILED:
				dialog.setMessage(title + "\n" + "出现错误" + size);
				context.getContentResolver().unregisterContentObserver(downloadObserver);
				dialog.dismiss();
				dowanloadmanager.remove(lastDownloadId);
				switch (reason) {
				case DownloadManager.ERROR_CANNOT_RESUME:
					Toast.makeText(context, "ERROR_CANNOT_RESUME",
							Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_DEVICE_NOT_FOUND:
					Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND",
							Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
					Toast.makeText(context, "ERROR_FILE_ALREADY_EXISTS",
							Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_FILE_ERROR:
					Toast.makeText(context, "文件错误", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_HTTP_DATA_ERROR:
					Toast.makeText(context, "ERROR_HTTP_DATA_ERROR",
							Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_INSUFFICIENT_SPACE:
					Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
					Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS",
							Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
					Toast.makeText(context, "ERROR_UNHANDLED_HTTP_CODE",
							Toast.LENGTH_LONG).show();
					break;
				case DownloadManager.ERROR_UNKNOWN:
					Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
				break;

			}
			super.handleMessage(msg);
		}
	};

	private DownloadChangeObserver downloadObserver;

	/**
	 * Each change notification only triggers a fresh query; the status itself comes from that
	 * query.
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}

	}

	/** 查询当前任务下载状态并交给handler处理 */
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(lastDownloadId);
		Cursor c = dowanloadmanager.query(query);
		// When no row matches lastDownloadId, nothing is posted and the dialog keeps its last
		// state.
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reason = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_REASON));
			String title = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_TITLE));
			String fileName = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
			long fileSize = c
					.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			long bytesDL = c
					.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

			Message msg = new Message();
			// Using the status as msg.what lets the handler switch directly on DownloadManager
			// constants; the bundle keys must match the ones the handler reads.
			msg.what = status;
			Bundle bundle = new Bundle();
			bundle.putLong("bytesDL", bytesDL);
			bundle.putLong("fileSize", fileSize);
			bundle.putString("title", title);
			bundle.putString("fileName", fileName);
			bundle.putInt("reason", reason);
			msg.setData(bundle);
			handler.sendMessage(msg);

		}
		if (c != null) {
			c.close();
		}
	}

	/**
	 * Shows a non-cancelable prompt on the UI thread. Installing opens the file through
	 * ACTION_VIEW with the APK MIME type, and both choices finish the activity.
	 */
	protected void downloadFinish(final String fileName) {
		context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(context)
						.setMessage("更新已下载完毕，是否安装？")
						.setCancelable(false)
						.setPositiveButton("安装",
								new DialogInterface.OnClickListener() {
									/**
									 * 安装下载好的更新包
									 */
									public void onClick(
											DialogInterface dialog, int which) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										intent.setDataAndType(
												Uri.fromFile(new File(fileName)),
												"application/vnd.android.package-archive");
										context.startActivity(intent);
										context.finish();
									}
								}).setNegativeButton("退出", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								context.finish();

							}
						}).show();

			}
		});

	}
}
