/*
 * Builds analytics event records about user actions and posts them to the server.
 * groupCommonParams assembles a map of device, network, user and time fields, reading user id, app
 * version and login flag from the MyApplication singleton. Both statisticUserBehavior overloads
 * turn that map into JSON with Gson and hand it to sendLog, which posts it through GldHttpClient.
 * The remaining static helpers supply the IP, MAC-style id and timestamp. retrieveInputStream is
 * an instance method that reads an HTTP entity body into a string.
 */
package com.zalbevik.gcsupplier.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalbevik.gcsupplier.MyApplication;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import cz.msebera.android.httpclient.Header;
import org.apache.http.HttpEntity;

public class BuriedPointUtil {
	// 用户自定义操作
	public static String statisticUserBehavior(Context context,String fncode,Map<String, Object> query) {
		// fncode must hold a decimal integer, because groupCommonParams runs Integer.parseInt on
		// it and throws NumberFormatException otherwise.
		Map<String, Object> map = groupCommonParams(context,fncode,query);
		Gson gson = new Gson();
		String str = gson.toJson(map);
		RequestParams params = new RequestParams();
		// The whole record travels as one JSON string in the single form field "s".
		params.put("s", str);
		sendLog(params);
		// The post is asynchronous and its outcome is not reported back; null is returned on every
		// path.
		return null;
	}

	//用户访问
	public static String statisticUserBehavior(Context context,String fncode,Map<String, Object> query,String fngroup,String fnname) {
		Map<String, Object> map = groupCommonParams(context,fncode,query);
		// The page-visit variant adds these two keys on top of the common fields before
		// serializing.
		map.put("fngroup", fngroup);
		map.put("fnname", fnname);
		Gson gson = new Gson();
		String str = gson.toJson(map);
		RequestParams params = new RequestParams();
		params.put("s", str);
		sendLog(params);
		return null;

	}

	public static Map<String, Object> groupCommonParams(Context context,String fncode,Map<String, Object> query) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", 3);
		params.put("fncode", Integer.parseInt(fncode));
		params.put("clientip", getLocalIpAddress(context));
		params.put("createdate", nowTime());
		if (!TextUtils.isEmpty(getLocalMacAddress(context))) {
			params.put("mac", getLocalMacAddress(context));	
		}else{
			params.put("mac", "0");
		}
		// gid is the current user's userId, taken from the application singleton.
		params.put("gid", MyApplication.getInstance().getUser_2().userId);
		params.put("sys", 1);
		// Joined with a comma, giving "MODEL,RELEASE".
		params.put("sysver", Build.MODEL + ","
				+ Build.VERSION.RELEASE);

		// A null query is replaced by a new map; a caller's non-null map is changed in place,
		// since it gains the clientos entry.
		if(query == null){
			query = new HashMap<String, Object>();
		}
		query.put("clientos", "android");
		params.put("query", query);
		params.put("ver", MyApplication.getInstance().version);
		// The user type is 2 when the application reports a login and 1 otherwise.
		if (MyApplication.getInstance().isLogin) {
			params.put("utype", 2);
		} else {
			params.put("utype", 1);
		}
		return params;

	}

	/***
	 * 发送埋点数据
	 * 
	 * @param params
	 */
	public static void sendLog(RequestParams params) {

		// The response is only logged under the tag "buriedPoint:", with no retry.
		GldHttpClient.post("", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Log.i("buriedPoint:", "success");
			}

			@Override
			public void onFailure(int arg0, Header[] arg1,
					byte[] arg2, Throwable arg3) {
				Log.i("buriedPoint:", "fail");
			}

		});
	}

	protected String retrieveInputStream(HttpEntity httpEntity) {
		// The content length is cast to int. A length of 0 returns "" at once, and a negative
		// (unknown) length falls back to a 10000-char buffer.
		int length = (int) httpEntity.getContentLength();
		int contentLength = length;
		// 这里如果服务器没有返回长度，就设置一个默认的值吧
		if (contentLength == 0) {
			return "";
		}
		if (contentLength < 0) {
			contentLength = 10000;
		}
		StringBuffer stringBuffer = new StringBuffer(contentLength);

		try {
			InputStreamReader inputStream = new InputStreamReader(
					httpEntity.getContent(), "UTF-8");

			char buffer[] = new char[contentLength];

			int count;

			// Each read fills at most buffer.length - 1 chars, and each chunk is appended until
			// read returns -1. IllegalStateException and IOException are swallowed, so the text
			// read so far is returned.
			while ((count = inputStream.read(buffer, 0, buffer.length - 1)) > 0) {
				stringBuffer.append(buffer, 0, count);
			}
		} catch (IllegalStateException e) {
		} catch (IOException e1) {

		}

		String result = stringBuffer.toString();
		return result;// 最终返回的是字符串了
	}

	/*******************
	 * 获取手机ip
	 *********************/
	public static String getPhoneIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface ni = en.nextElement();
				// Returns the first non-loopback address on any interface, which may be IPv6. It
				// returns null if there is none or if listing the interfaces fails.
				for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("ipException", ex.toString());
		}
		return null;
	}

	/**********
	 * 将int型的ip地址转换为点分格式的字符串
	 ***********************/
	public static String int2ip(int i) {
		StringBuilder sb = new StringBuilder();
		sb.append(i & 0xFF).append(".");
		sb.append((i >> 8) & 0xFF).append(".");
		sb.append((i >> 16) & 0xFF).append(".");
		sb.append((i >> 24) & 0xFF);
		return sb.toString();
	}

	/**********
	 * 获取WIFI下的本机ip地址
	 ***********************/
	
	public static String getLocalIpAddress(Context context) {
		WifiInfo wifiInfo;
		int intaddr;
		String result;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			intaddr=wifiInfo.getIpAddress();
			result = int2ip(intaddr);
		} catch (Exception ex) {
			// On any exception the result is a fixed message plus the exception message rather
			// than an address, and it goes into clientip unchanged.
			result = " 获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!\n" + ex.getMessage();
		}
		return result;
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Colons become dashes, so "aa:bb:cc:dd:ee:ff" turns into "aa-bb-cc-dd-ee-ff".
		String mac = info.getMacAddress();

		if (!Tools.isEmpty(mac)) {
			mac = info.getMacAddress().toString();
			mac = mac.replace(":", "-");
		}

		if (Tools.isEmpty(mac)) {
			// With no MAC, a fresh random UUID without dashes (32 hex chars) is used. It is new on
			// every call and not stored.
			UUID uuid = UUID.randomUUID();
			mac = uuid.toString();

			if (!Tools.isEmpty(mac)) {
				if (mac.contains("-")) {
					mac = mac.replace("-", "");
				}
			}
		}

		if (Tools.isEmpty(mac)) {
			// The last fallback is a random number from 10000000 to 99999998, since
			// nextInt(89999999) returns 0..89999998.
			int randNum = new Random().nextInt(89999999) + 10000000;
			mac = String.valueOf(randNum);
		}
		return mac;
	}

	/***********
	 * * 手机的系统时间 yyyy/MM/dd HH:mm:ss SSS
	 **************/
	public static String nowTime() {
		// A new formatter is made per call and uses the device's default time zone, with
		// milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss SSS");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;

	}
}
