/*
 * Wraps android.util.Log behind a process-wide isdebug switch, which starts false, and a default
 * tag. The tagged d, both i overloads and w print only when isdebug is set. d(text), both e
 * overloads and the Trace methods always print, and the Trace methods and e(text, Throwable) add
 * one error line per stack frame after the text.
 */
package com.umeng.log;

import android.util.Log;

public class WindLogUtil {
	private static boolean isdebug = false;
	public static final String LOG_TAG = "tc";
	public  static boolean isIsdebug() {
		return isdebug;
	}

	public static void setIsdebug(boolean isdebug) {
		WindLogUtil.isdebug = isdebug;
	}

	public static void d(String TAG,String text){
		if(isdebug)
			Log.d(TAG,text);
	}

	public static void i(String text){
		if(isdebug)
			Log.i(LOG_TAG,text);
	}


	public static void e(String text){
		Log.e(LOG_TAG,text);
	}
	public static void d(String text){
		Log.d(LOG_TAG,text);
	}
	public static void Trace(String text,StackTraceElement[] st){
		Log.e(LOG_TAG,text);
		for(StackTraceElement se : st){
			Log.e(LOG_TAG,se.getClassName()+"-"+se.getMethodName()+"-"+se.getLineNumber());
		}
	}
	public static void Trace(Exception ex){
		Log.e(LOG_TAG,String.valueOf(ex.getMessage()));
		StackTraceElement[] st =ex.getStackTrace();
		for(StackTraceElement s : st) {
			Log.e(LOG_TAG,s.getClassName()+" "+s.getMethodName()+","+s.getLineNumber());
		}
	}

	public static void e(String TAG,String text){
		Log.e(TAG,text);
	}
	public static void e(String text,Throwable ex){
		Log.e(LOG_TAG,text);
		StackTraceElement[] st =ex.getStackTrace();
		for(StackTraceElement s : st) {
			Log.e(LOG_TAG,s.getClassName()+" "+s.getMethodName()+","+s.getLineNumber());
		}
	}

	public static void i(String TAG,String text){
		if(isdebug)
			Log.i(TAG,text);
	}
	public static void w(String text){
		if(isdebug)
			Log.w(LOG_TAG,text);
	}
}
