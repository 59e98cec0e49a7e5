/*
 * Fetches an ad reply and parses it in the background. getInstance(Activity) must run first, since
 * the stored context and activity feed the request and the version lookup. Init then takes app and
 * space ids from the affiliation config and starts a worker thread that builds the request JSON,
 * posts it to the configured SDK URL, saves the reply to external storage and passes it by Handler
 * message to HubResponseModel.
 */
package com.garvenia.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garvenia.model.req.RequestModel;
import com.garvenia.model.resp.HubResponseModel;
import com.umeng.log.WindLogUtil;
import com.umeng.model.AbstractAffrelation;

import java.io.File;
import java.io.FileOutputStream;

public class HubUtil {
	private String app_id, space_id;
	private AbstractAffrelation aff;
	private static HubUtil mtUtil = null;
	public static Context mContext;
	public static Activity activity;

	public static HubUtil getInstance() {
		return mtUtil;
	}

	public static HubUtil getInstance(Activity act) {
		// Only the first call stores the activity; later calls return the same instance and ignore
		// their argument.
		if (mtUtil == null) {
			mtUtil = new HubUtil();
			mContext = act;
			activity = act;
		}
		return mtUtil;
	}

	public void Init(AbstractAffrelation affrelation) throws Exception {
		aff = affrelation;
		String appid = aff.getCadhub().getAppid();
		// An empty app id aborts before any request thread starts, though aff has already been
		// replaced.
		if (appid == null || appid.length() < 1) {
			throw new Exception("none appid");
		}
		app_id = appid;
		aff.getFtype().intValue();
		space_id = aff.getCadhub().getSpaceid();
		// The request runs on a new thread, so Init returns before any reply is parsed;
		// HubResponseModel.isReady reports when parsing has finished.
		doRequest();
	}

	private void doRequest() {
		Thread accessWebServiceThread = new Thread(new WebServiceHandler());
		accessWebServiceThread.start();
	}

	class WebServiceHandler implements Runnable {
		@Override
		public void run() {
			// Looper.prepare gives the worker thread a message queue, and Looper.loop at the end
			// then blocks it processing that queue; an empty request returns before the loop is
			// reached.
			Looper.prepare();
			try {
				String ret = getRequest();
				if (ret.length() < 1)
					return;
				String url = aff.getCadhub().getSdkurl();
				 String result = HubHttpUtil.sendPost(url, ret);
				 saveFile(result,"adhubres.txt");
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				message.what = 1;
				message.obj = "zxn";
				message.setData(bundle);
				handle_agent.sendMessage(message);
			} catch (Exception ex) {
			}
			Looper.loop();
		}
	}
	/**
	 *  保存广告响应内容到SD卡上
	 * @param content
	 * @param fileName
	 */
    public static void saveFile( String  content,String fileName) {   
        // An existing file is deleted first, so each call replaces the previous content; the bytes
        // use the platform default charset.
        try {   
            File dir = Environment.getExternalStorageDirectory();   
            System.out.println("savefile:"+dir.getAbsolutePath()+","+fileName);
            File file = new File(dir, fileName);   
            if (file.exists()) {   
                file.delete();   
            }   
            file.createNewFile();   
            FileOutputStream outStream = new FileOutputStream(file);   
            outStream.write(content.getBytes());   
            outStream.close();   
        } catch (Exception e) {   
            e.printStackTrace();   
        }   
    }  
	public String getRequest() {
		String json = "";
		// RequestModel is initialised with the stored context, ids and app version before its JSON
		// is read; a failure while reading leaves an empty string, which the worker treats as
		// nothing to send.
		RequestModel.initRequest(mContext, app_id, space_id, getVersion());
		try {
			json = RequestModel.getRequestObj();
			System.out.println("getRequest.json="+json);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		String version = "";
		try {
			PackageManager manager = activity.getPackageManager();
			ApplicationInfo ai = manager.getApplicationInfo(
					activity.getPackageName(), 0);
			String nm = (String) manager.getApplicationLabel(ai);
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return version;
	}

	/**
	 * Created with the no-argument Handler constructor while HubUtil is built, so messages from
	 * the worker are handled on the Looper of the thread that constructed it; only what 1 with a
	 * non-empty result is parsed, replacing the shared HubResponseModel.
	 */
	private Handler handle_agent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				String result = (String) bundle.get("result");

				if (result == null || result.length() < 1) {
					return;
				}
				
				HubResponseModel.getDefaultResponseModel(result);
				WindLogUtil.i("HubResponseModel .parse end.");
				break;
			}
		}
	};

}
