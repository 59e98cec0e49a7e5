/*
 * Downloads an APK on a background thread into the app's cache directory and then asks the system
 * installer to open it, or opens a web address in a browser. On Android 7.0 and later the file is
 * passed as a content URI built from the authority of DownProvider; earlier versions make the file
 * world-readable and pass a file URI. The downIng flag is cleared in the finally block when the
 * download thread ends, whether it succeeded or failed.
 */
package com.umeng.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.umeng.log.WindLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 下载安装包 / 打开网页
 */
public class DownUtil {

	public static boolean downIng = false;// 正在下载

	//后台下载apk到应用私有目录，完成后经DownProvider请求安装
	public static void Down(final Activity act, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The file name is everything after the last slash of the URL, with any query
					// text included.
					File file = new File(act.getCacheDir(),
							url.substring(url.lastIndexOf('/') + 1));
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = conn.getInputStream();
					FileOutputStream os = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int count;
					while ((count = is.read(buffer)) > 0) {
						os.write(buffer, 0, count);
					}
					os.close();
					is.close();
					WindLogUtil.i("Down.end:" + file.getAbsolutePath());
					Uri uri = Uri.fromFile(file);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0起只能交出content地址
						String authority = act.getPackageManager()
								.getProviderInfo(new ComponentName(act, DownProvider.class), 0).authority;
						// The name is URI-encoded so that spaces and reserved characters stay
						// within a single path segment.
						uri = Uri.parse("content://" + authority + "/" + Uri.encode(file.getName()));
					} else {
						file.setReadable(true, false);// 7.0以下安装程序直接读此文件
					}
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					// The read grant lets the installer open the content URI through the provider.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							act.startActivity(intent);
						}
					});
				} catch (Exception e) {
					WindLogUtil.e("Down error", e);
				} finally {
					downIng = false;
				}
			}
		}).start();
	}

	//用浏览器打开网页
	public static void openView(Activity act, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		act.startActivity(intent);
	}
}
