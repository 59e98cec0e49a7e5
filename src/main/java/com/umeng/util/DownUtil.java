package com.umeng.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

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

	//后台下载apk到SD卡，完成后请求安装
	public static void Down(final Activity act, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(Environment.getExternalStorageDirectory(),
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
					final Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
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
