/*
 * Started service that downloads the file at the versionurl preference on a background thread. The
 * file goes into the FileUtils work path, named after the last path segment of the URL. Toasts are
 * posted to the main looper through handler because the worker thread does not show them itself.
 * When the download ends, whether it worked or not, stopSelf is posted the same way. The optional
 * titleId extra gives the app name used in the messages.
 */
package com.velderel.xuewuba.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.velnoren.base.util.FileUtils;
import com.velnoren.base.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包（首选项 versionurl）到工作目录，完成后提示
 */
public class UpdateService extends Service {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String appName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing titleId gives an empty name prefix.
		int titleId = intent == null ? 0 : intent.getIntExtra("titleId", 0);
		appName = titleId == 0 ? "" : getString(titleId);
		final String url = PreferenceUtil.getString("versionurl", "");
		toast(appName + "开始下载");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// For example, a url ending in /app.apk is saved as app.apk, and a url with no
				// slash keeps its whole text because lastIndexOf returns -1 and the substring
				// starts at 0.
				File file = new File(FileUtils.getWorkPath(), url.substring(url.lastIndexOf('/') + 1));
				boolean ok = download(url, file);
				toast(ok ? appName + "下载完成：" + file.getName() : appName + "下载失败");
				handler.post(new Runnable() {
					@Override
					public void run() {
						stopSelf();
					}
				});
			}
		}, "UpdateService").start();
		return START_NOT_STICKY;
	}

	private boolean download(String url, File file) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 counts as failure, and no file is written.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					// read returns -1 at the end of the stream; the loop also stops on 0.
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} catch (Exception e) {
				// A failed copy removes the partial file, then rethrows to the outer catch, which
				// reports false.
				file.delete();
				throw e;
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The connection is disconnected on every path, including the early return for a
			// non-200 status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void toast(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
