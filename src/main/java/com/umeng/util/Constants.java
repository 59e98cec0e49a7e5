package com.umeng.util;

public class Constants {
	
	public static boolean IS_TEST=false;
	public static String  FFID="FFID";// 推广ID
	
	public static int	isShow_banner=-1;
	public static boolean	isShow_cha=false;
	public static boolean	isShow_fullpic=false;
	public static boolean  isViewChaShow=false;
	
	public static enum Logtype
	{
		A_ASK,
		A_SHOW,
		A_CLICK,
		A_ACTIVIE,
		A_ACTIVEII
	}
	
	public static enum TargetType
	{
		TR_APK,
		TR_WEB;
	}
	
	public static enum ADQdao {
		Q_SELF,//自己服务下来的
		Q_PP,//pp助手
		Q_HUB//adhub渠道
		
	}
	
	public static enum AdType {
		AD_BANNER,
		AD_CHA,
		AD_KAI,
		AD_TUI       //推送
		
	}
}
