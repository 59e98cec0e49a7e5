package com.umeng.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.garvenia.model.imp.ViewBannerImp;
import com.garvenia.model.imp.ViewChaImp;
import com.garvenia.model.resp.HubResponseModel;
import com.garvenia.util.HubHttpUtil;
import com.garvenia.util.HubUtil;
import com.umeng.log.WindLogUtil;
import com.umeng.model.AbstractAffrelation;
import com.umeng.model.RequestModel;
import com.umeng.ui.DynamicBanner;
import com.umeng.ui.DynamicCha;
import com.umeng.ui.DynamicFullPic;
import com.umeng.ui.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WindTcUtil {

	public static boolean isInit=false;
	private  static Activity activity=null;
	public static  boolean  autoShow=false;
	private static int expireDay=20260807;// 在此日期（yyyyMMdd）之前不展示广告
	static int	 bidx=0;
	private static long firsttime=0;
	
	private static Handler aHandler= new Handler(){
	        @Override
	        public void handleMessage(Message msg)
	        {
	            switch (msg.what)
		      {
					case 1000:
					{
						try {
							DynamicCha.btnClickBack(null);
							DynamicFullPic.btnClickBack(null);
							ViewChaImp.removeAd();
							
						} catch (Exception e) {
						}
						
					}
		      }
	            
	        }
	};

	public WindTcUtil(boolean showba) {
		//功能：自动显示下banner，默认不启用
		autoShow=showba;
	}
	
	public static boolean canShow()
	{ 
		boolean  ret=false;
		try {
			 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); 
		     String   ssNow=sdf.format(new  Date( ));
			 int date=Integer.parseInt(ssNow);
			   if(date<expireDay)
			   {
				   ret=false;
				   WindLogUtil.i("canShow=false");
			   }
			   else
			   {
		           ret=true;
			   }
		} catch (Exception e) {
			WindLogUtil.i("canShow2=false");
		}
		return ret;
	}
		
	//初始化广告
	public void Init(Activity act,int tday)
	{
		WindLogUtil.i("int......");
		expireDay=tday;
		if(canShow())
		{
		   activity=act;
		   Thread accessWebServiceThread = new Thread(new WebServiceHandler());
		   accessWebServiceThread.start();
		}
	}
	 
	//日志开关
	public static void LogOnOff(boolean isDebug) {
		    WindLogUtil.setIsdebug(isDebug);
	}
	
	
	//隐藏广告条
	public static void HidBanner(boolean hide) {
		if(!canShow())
			return;
		try {
			if(!isInit)
			{
				WindLogUtil.i("not init ba...return");
				return;
			}
			DynamicBanner.HidBanner(hide);
		} catch (Exception e) {
		}
		
	} 
	
	//初始化广告条
	public  void ShowBanner() {
		if(!canShow())
			return;
		try {
			if(isInit)
			{
				boolean self=ResponseUtil.getDefaultResponse().response.hasContext
						(Constants.ADQdao.Q_SELF.ordinal(), Constants.AdType.AD_BANNER.ordinal());
				if(self)
					DynamicBanner.InitBanner(activity);
				else
				{
					//hub
					WindLogUtil.i(" got hob banner");
					if(bidx<10)
					{
						// 每秒检查一次hub广告是否就绪，最多10次
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								HubResponseModel model=HubResponseModel.getDefaultResponseModel();
								if(model!=null)
								{
									bidx++;
									WindLogUtil.i("bidxxx:"+bidx);
									if(bidx>=10)
										cancel();
									if(HubResponseModel.isReady())
									{
										Looper.prepare();
										bidx=12;
										Message msg = new Message();
										msg.what = 2;
										handler.sendMessage(msg);
										Looper.loop();
										cancel();
									}
									else
										WindLogUtil.i(" xx  hob bnner not ready");
								}
							}
						}, 0, 1000);
					}
					else
						WindLogUtil.i(" xx  hob null");
					ResponseUtil.getDefaultResponse().response.hasContext
							(Constants.ADQdao.Q_PP.ordinal(), Constants.AdType.AD_BANNER.ordinal());
				}
			}
			else
			{
				WindLogUtil.i("not init ba...return");
			}
		} catch (Exception e) {
		}
		
	}
	
	private	Handler 	handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 1:
				String 	result=(String) msg.getData().get("result");
				if(result!=null&&result.length()>=1)
				{
					//解析返回的json串
					ResponseUtil.getDefaultResponse(result);
					try {
						if (ResponseUtil.response.getTotal()<1)
							break;
					} catch (Exception e) {
						WindLogUtil.e("", e);
						break;
					}
					isInit=true;
					//呈现banner
					if(autoShow)
					{
						WindLogUtil.i("autoShow="+autoShow);
						ShowBanner() ;
					}
					//呈现插屏
					if(Constants.IS_TEST)
						 ProcessAd();
					//下载adhub
					boolean hub=ResponseUtil.getDefaultResponse().response.hasContext
							(Constants.ADQdao.Q_HUB.ordinal(), Constants.AdType.AD_CHA.ordinal());
					if(hub)
					{//adhub sdk init
						AbstractAffrelation af=ResponseUtil.getDefaultResponse().response.getFFRelation
								(Constants.ADQdao.Q_HUB.ordinal(), Constants.AdType.AD_CHA.ordinal());
						try {
						   	WindLogUtil.i("qingqiu adhub ");
							HubUtil hUtil = HubUtil.getInstance(activity);
							hUtil.Init(af);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else 
					{
						hub=ResponseUtil.getDefaultResponse().response.hasContext
								(Constants.ADQdao.Q_HUB.ordinal(), Constants.AdType.AD_BANNER.ordinal());
						if(hub)
						{
							AbstractAffrelation af=ResponseUtil.getDefaultResponse().response.getFFRelation
									(Constants.ADQdao.Q_HUB.ordinal(), Constants.AdType.AD_BANNER.ordinal());
							try {
							   	WindLogUtil.i("qingqiu adhub ");
								HubUtil hUtil = HubUtil.getInstance(activity);
								hUtil.Init(af);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
			case 2:
				//ad
				HubResponseModel model=HubResponseModel.getDefaultResponseModel();
				new ViewBannerImp(activity, model);
				break;

			default:
				break;
			}
		}
		
	};
	
	//显示出插屏广告
	public static  void ProcessAd() {
		try {
			if(!canShow())
				return;
			if(isInit)
			{
				if(Constants.isShow_cha)
				{
					WindLogUtil.i("isShow_cha true...return");
					return;
				}
				final long timeBegin=firsttime;
				
				final long timenow=System.currentTimeMillis();
				if(timeBegin>=1)
				{
					try {
						// 两次插屏之间至少间隔5分钟
						if (((timenow - timeBegin) / 1000) < 300) {
							WindLogUtil.i("no 5...return");
							return;
						}
					} catch (Exception e) {
						WindLogUtil.e(e.getMessage());
					}
				}
				boolean   ret = false;
				if(!ret)
					ret=Constants.isShow_cha;
				if(!ret)
					ret=Constants.isShow_fullpic;
				if(!ret)
					ret=Constants.isViewChaShow;
				if(!ret)
				{
					boolean self=ResponseUtil.getDefaultResponse().response.hasContext
							(Constants.ADQdao.Q_SELF.ordinal(), Constants.AdType.AD_CHA.ordinal());
					if(self)
					{
						firsttime=timenow;
					   DynamicCha.InitCha(activity,-1);
					}
					else
					{
						//hub  ad
						WindLogUtil.i(" go hob cha");
						HubResponseModel model=HubResponseModel.getDefaultResponseModel();
						if(model!=null)
						{
						   if(HubResponseModel.isReady())
						   {
							   new ViewChaImp(activity, model); 
							   firsttime=timenow;
						   }
						   else
							   WindLogUtil.i(" xx  hob not ready");
						}
						else
						{
							WindLogUtil.i(" xx  hob null");
						}
					}
				}
			}
			else
			{
				WindLogUtil.i("not init ca...return");
			}
		} catch (Exception e) {
		}
		
	
	}
	
	//展示开屏广告
	public static  void showKai() {
		if(!canShow())
			return;
		try {
			if(isInit)
			{
								
				boolean self=ResponseUtil.getDefaultResponse().response.hasContext
						(Constants.ADQdao.Q_SELF.ordinal(), Constants.AdType.AD_KAI.ordinal());
      	 	   if(!Constants.isShow_fullpic)
		     	 {
      	 		  if(self) 
      	 		    DynamicFullPic.InitKaiping(activity);
				   if(!Constants.isShow_fullpic)
				   {
					 firsttime=0;
					   ProcessAd();
				   }
		     	 }
				
			}
			else
			{
				WindLogUtil.i("not init kai...return");
			}
		} catch (Exception e) {
		}
		
	}
	
	
	private class WebServiceHandler implements Runnable
	{
		@Override
		public void run() {
			// 在这里去做Web Service的访问
			 WindLogUtil.i("WebServiceHandler...");
			Looper.prepare();
			try {
				String result=sendPost();
				Message msg = new Message();
				Bundle getTemp = new Bundle();
				getTemp.putString("result", result);
				msg.what = 1;
				msg.obj = "zxn";
				msg.setData(getTemp);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Looper.loop(); 
		}
	}

	//写日志
	public static void sendLog(final Activity act,final AbstractAffrelation af,final 	int	logtype) {
	   new Thread(new Runnable() {
			@Override
			public void run() {
				RequestModel model=new RequestModel(act);
		 		model.initAsk();
				model.setGserialno(af.getFgserialno());
				model.setLtype(logtype);
				model.setAppid(af.getAppid());
		 		model.setFserialno(af.getFserialno());
		 		 try {
					String js=model.getJsonStr();
					WindLogUtil.i("sendLog.js="+js);
					String net=activity.getString(R.string.serverUrl);
					String   url=net+"/mkfenfa/version.asp?Action=postlog&v="+CVersion.version;
					HubHttpUtil.sendPost(url,js);
				} catch (Exception e) {
					WindLogUtil.e("parse json error", e);
				}
				
			}
		}).start();
		
	
	}
	
	private String sendPost()  {
        RequestModel model=new RequestModel(activity);
		model.initAsk();
		 try {
			String js=model.getJsonStr();
			WindLogUtil.i("sendPost.js="+js);
			String net=activity.getString(R.string.serverUrl);
			String   url=net+"/mkfenfa/version.asp?Action=postversion0&v="+CVersion.version;
			 return HubHttpUtil.sendPost(url,js);
		} catch (Exception e) {
			WindLogUtil.e("parse json error", e);
		}
		 return "";
	}
	
	 
	private   String  sendGet() throws IOException
	{
		TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId(); //获取设备IMEI
		String net=activity.getString(R.string.serverUrl);
		String   url=net+"/mkfenfa/version.asp?Action=getversion0&ArgLen=2&Arg2="+ imei+"&Arg1=com_wordtiger_cargame";
		String result =HubHttpUtil.getResultForHttpGet(url);
		return result;
		
	}
	
	public static  boolean backButtonClicked(final Activity act) {
		boolean ret=false; 
		if(!canShow())
			return ret;
		try {
			ret=Constants.isShow_cha;
			if(!ret)
				ret=Constants.isShow_fullpic;
			if(!ret)
				ret=Constants.isViewChaShow;
             Message msg =aHandler.obtainMessage();
             msg.what=1000;
             msg.sendToTarget(); 
			
		} catch (Exception e) {
		}
		
		return ret;
	}
	
	public static void dialog(final Activity act,int icon) {

		   AlertDialog.Builder builder = new AlertDialog.Builder(act);
		   builder.setIcon(icon);

		   builder.setTitle(R.string.exist);
		   builder.setMessage(R.string.exist_sure);
		   builder.setPositiveButton(R.string.exist_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				muteAudioFocus(act, true);
				act.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		   });
		   if(!canShow()||!isInit)
		   {
			  builder.setNegativeButton(R.string.exist_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			  });
		   }
		   else
	           builder.setNegativeButton(R.string.exist_more, new DialogInterface.OnClickListener() {
	            	   
	        	    
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							showKai();
						} catch (Exception e) {
						}
						
					}
				});
		   builder.create().show();
		 }
	
	

	   @SuppressLint("NewApi")
	private static boolean muteAudioFocus(Context context, boolean bMute) {
		boolean result = false;
			try {
				   if (context == null) {
					      Log.d("ANDROID_LAB", "context is null.");
					      return result;
					     }
					     
					     AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					     
					     if (bMute) {
					      result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT));
					     } else {
					      result = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.abandonAudioFocus(null)); 
					     }
					     
					     Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + result);
			} catch (Exception e) {
			}
		   
		return result;
	}
	   private static void SaveData(Activity act,String key,String value)
		 {
			   SharedPreferences settings = act.getPreferences(Context.MODE_PRIVATE);
			    //定义为SharedPreferences.Editor接口
			    SharedPreferences.Editor editor= settings.edit();
			    //添加数据
			    editor.putString(key, value);
			    //提交数据 
			    editor.commit();
			 }
			 
			 private static String  GetData(Activity act,String key,String defaultValue)
			 {
				   SharedPreferences prefs = act.getPreferences(Context.MODE_PRIVATE);
				    //提取数据
				  String restoredText = prefs.getString(key, defaultValue);
				  return restoredText;
			 }

		public static String getUMengName(Activity act) {
			String appname=""; 
			try {
				PackageManager manager = act.getPackageManager();
	            ApplicationInfo applicationInfo = manager.getApplicationInfo(act.getPackageName(), 0);
	             appname = (String) manager.getApplicationLabel(applicationInfo);
	            PackageInfo  info = manager.getPackageInfo(act.getPackageName(), 0);
	            String version=info.versionName;
	            return appname+"_tc1.0_"+version;
			} catch (Exception e) {
				e.printStackTrace();
				WindLogUtil.i("getUMengName:"+appname);
				return appname+"_tc1.0_";
			}
		}

		public static boolean isAutoShow() {
			return autoShow;
		}

		public static void setAutoShow(boolean autoShow) {
			WindTcUtil.autoShow = autoShow;
		}
		 
		private static int showxy=0;
		public static void showXieyi(final Activity act) {
			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			try {
				try {
					showxy=Integer.parseInt(GetData(act, "showxy","0"));
				} catch (Exception e1) {
					showxy=0;
				}
				if(showxy==0)
				{
			      SaveData(act,"showxy","1");
			      SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); 
			      String   ss=sdf.format(new  Date( ));
			      int date=Integer.parseInt(ss);
			      String   s="为了方便开发者继续优化该应用，本应用将收集部分基础数据。仅限于：1、读取手机状态和身份。"
							   + "本应用会读取手机的状态-手机序列号。2、获取网络粗略位置。";
			      if(expireDay<date)
			      {
						Toast  ts=Toast.makeText(act, s, Toast.LENGTH_SHORT);
						ts.show();
						return;
			      }
						builder.setTitle("用户协议");
						builder.setMessage(s);
						builder.setPositiveButton("不同意", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								SaveData(act,"showxy","0");
								firsttime=-1;
								muteAudioFocus(act, true);
								act.finish();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});
					 builder.setNegativeButton("同      意", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					}); 
					builder.create().show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
}
