package com.velvevik.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velvevik.utils.LogUtil;
import com.velvevik.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package named name from url on its own thread, shows the progress in the
 * given dialog and then hands the file to the package installer.
 */
public class UpdataDownLoad {
	private String url;
	/** the release notes of the version; kept with the download, not shown */
	private String versionContext;
	private String name;
	private ProgressDialog dialog;
	private Context context;
	/** true while the download may go on; setRunning(false) stops it */
	private volatile boolean running = true;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdataDownLoad(String url, String name, ProgressDialog dialog, Context context) {
		this.url = url;
		this.name = name;
		this.dialog = dialog;
		this.context = context;
	}

	public UpdataDownLoad(String url, String versionContext, String name, ProgressDialog dialog, Context context) {
		this(url, name, dialog, context);
		this.versionContext = versionContext;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public void upTheard() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				downLoad();
			}
		}).start();
	}

	/** where the packages are saved; UpdateFileProvider reads them from here */
	static File dir(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getCacheDir();
	}

	private void downLoad() {
		final File file = new File(dir(context), name);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			final int length = conn.getContentLength();
			if (length > 0) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.setMax(length);
					}
				});
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int count = 0;
			int n;
			try {
				while (running && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					count += n;
					final int progress = count;
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.setProgress(progress);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
			if (!running) {
				// cancelled: the dialog is already gone
				file.delete();
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					install(file);
				}
			});
		} catch (IOException e) {
			LogUtil.e("update download failed: " + e);
			file.delete();
			handler.post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
					if (running) {
						ToastUtil.showToast(context, "下载失败，请稍后重试");
					}
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("content://" + context.getPackageName() + ".update/" + file.getName());
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
