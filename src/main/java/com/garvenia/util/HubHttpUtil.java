/*
 * HTTP and file helpers that return a response or file as text. sendPost posts a body, accepts
 * gzip and decodes the reply, using convertStreamToString for compressed streams;
 * getResultForHttpGet does a plain GET; the two readFileToString overloads read a stream or a file
 * path. Failures are printed and an empty string is returned, so callers test the length instead
 * of catching.
 */
package com.garvenia.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HubHttpUtil {

	/* 读取回应,缺省用utf8来解码 */
	public static String readFileToString(InputStream in, String charset) {
		// A null or empty charset falls back to UTF-8.
		if (charset == null || charset.length() < 1)
			charset = "utf-8";
		// On any read error this stays empty, so text already read is dropped.
		String ret = "";
		try {
			BufferedReader fin = new BufferedReader(new InputStreamReader(in,
					charset));
			StringBuffer stringbuffer = new StringBuffer();
			char[] chars = new char[8192];
			int i;
			while ((i = fin.read(chars)) > 0) {
				stringbuffer.append(chars, 0, i);
			}
			in.close();
			fin.close();

			ret = stringbuffer.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Only a 200 reply yields a body; other statuses and exceptions fall through to the empty
	 * string at the end.
	 */
	public static String sendPost(String getUrl, String jsonstr) {

		// ===========POST请求===========
		// 创建HttpClient对象
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 创建POST请求方法
		HttpPost httpPost = new HttpPost(getUrl);

		// 添加Accept-Encoding:gzip标头，表示接受有压缩的内容
		httpPost.addHeader("Accept-Encoding", "gzip");

		try {
			StringEntity stringEntity = new StringEntity(jsonstr);
			stringEntity.setContentType("text/html");
			httpPost.setEntity(stringEntity);
			HttpResponse response = httpClient.execute(httpPost);

			if (response.getStatusLine().getStatusCode() == 200) {
				String body = "";
				boolean isGzip = false;

				// 检查Content-Encoding标头响应是否等于 gzip.
				Header[] headers = response.getHeaders("Content-Encoding");
				for (Header header : headers) {
					String value = header.getValue();
					// Matching is exact and case-sensitive; any one of several Content-Encoding
					// headers equal to gzip is enough.
					if (value.equals("gzip")) {
						isGzip = true;
					}
				}
				System.out.println("isGzip:" + isGzip);

				HttpEntity entity = response.getEntity();
				if (isGzip) {
					// 读取gzip流
					InputStream in = entity.getContent();
					GZIPInputStream gzipIn = new GZIPInputStream(in);
					body = convertStreamToString(gzipIn);// 读取流并转换为字符串
				} else {
					// EntityUtils uses the charset the entity declares and falls back to UTF-8
					// only when none is given.
					body = EntityUtils.toString(entity, "UTF-8");
					System.out.println("result:" + body);
				}
				System.out.println("result:" + body.length());
				return body;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs after the body is already a string, including on the early
			// return, and each call shuts down its own client.
			httpClient.getConnectionManager().shutdown();
		}
		return "";
	}

	public static String convertStreamToString(InputStream is)
			throws IOException {
		String result = "";
		// A null stream gives an empty string, and a read or decode error is caught and also gives
		// an empty string.
		if (is != null) {
			try {
				// Bytes are collected whole and decoded once at the end, so a multibyte UTF-8
				// character split across two reads still decodes correctly.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					byte[] buffer = new byte[3096];
					int count=0;
					while((count=is.read(buffer))>0){
						bytes.write(buffer, 0, count);
					}
				} finally {
					is.close();
				}
				result = bytes.toString("UTF-8");
				System.out.println(result);
			} catch (Exception e) {
				result = "";
				e.printStackTrace();
			}
		}
		return result;
	}

	/* 解文件，缺省用utf8来解码 */
	public static String readFileToString(String path, String charset) {
		// A missing or unreadable path is printed and yields an empty string.
		if (charset == null || charset.length() < 1)
			charset = "utf-8";
		String ret = "";
		System.out.println("readFileToString.path=" + path);
		try {
			BufferedReader fin = new BufferedReader(new InputStreamReader(
					new FileInputStream(path), charset));
			StringBuffer stringbuffer = new StringBuffer();
			char[] chars = new char[8192];
			int i;
			while ((i = fin.read(chars)) > 0) {
				stringbuffer.append(chars, 0, i);
			}
			fin.close();

			ret = stringbuffer.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public static String getResultForHttpGet(String uri)
			throws ClientProtocolException, IOException {
		System.out.println("getResultForHttpGet.uri=" + uri);
		
		if (uri == null || uri.length() < 20)
			return "";
		String s = "";
		try {
			HttpGet httpGet = new HttpGet(uri);
			HttpResponse response = new DefaultHttpClient().execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				s = EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}
	public static String redXML(String path){
		String ret="";
		
		return ret;
	}

}
