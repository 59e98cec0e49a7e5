package com.umeng.util;

public class CVersion {
	public static final String version="v1.3.8326";
}
