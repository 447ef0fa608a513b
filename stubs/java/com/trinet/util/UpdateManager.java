package com.trinet.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

/**
 * Stand-in for the update library's UpdateManager. It reads an update description (a properties
 * file: versionCode, info, apk = package address, relative to the description) from UPDATE_URL,
 * compares versionCode with the installed one, downloads the package with progress and asks the
 * system to install it. Callbacks run on the main thread.
 */
public class UpdateManager {
	/** Address of the update description; null or empty means "no update". */
	public static String UPDATE_URL = null;

	public interface UpdateCallback {
		void downloadProgressChanged(int progress);
		void downloadCompleted(Boolean sucess, CharSequence errorMsg);
		void downloadCanceled();
		void checkUpdateCompleted(Boolean hasUpdate, CharSequence updateInfo);
	}

	public Context context;
	public UpdateCallback callback;
	public Handler handler = new Handler(Looper.getMainLooper());
	public URL apkUrl;
	public File apkFile;

	public UpdateManager(Context c, UpdateCallback cb) {
		context = c;
		callback = cb;
	}

	public void checkUpdate() {
		new Thread(() -> {
			boolean has = false;
			String info = "";
			try {
				if (UPDATE_URL != null && UPDATE_URL.length() > 0) {
					Properties p = new Properties();
					try (InputStream in = new URL(UPDATE_URL).openStream()) {
						p.load(new InputStreamReader(in, "UTF-8"));
					}
					int cur = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					apkUrl = new URL(new URL(UPDATE_URL), p.getProperty("apk"));
					info = p.getProperty("info", "");
					has = Integer.parseInt(p.getProperty("versionCode").trim()) > cur;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			final boolean h = has;
			final String s = info;
			handler.post(() -> callback.checkUpdateCompleted(h, s));
		}).start();
	}

	public void downloadPackage() {
		new Thread(() -> {
			try {
				URLConnection con = apkUrl.openConnection();
				int len = con.getContentLength(), got = 0, n;
				apkFile = new File(context.getExternalFilesDir(null), "update.apk");
				byte[] buf = new byte[4096];
				try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						got += n;
						if (len > 0) {
							final int pr = got * 100 / len;
							handler.post(() -> callback.downloadProgressChanged(pr));
						}
					}
				}
				handler.post(() -> callback.downloadCompleted(true, ""));
			} catch (Exception e) {
				e.printStackTrace();
				handler.post(() -> callback.downloadCompleted(false, e.toString()));
			}
		}).start();
	}

	/** Asks the system's package installer to install the downloaded package. */
	public void update() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
