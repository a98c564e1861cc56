/*
 * Wraps a shared OkHttpClient and Gson for the app's asynchronous calls. initialization lazily
 * builds both under a lock, and each request method calls it first. executeNetworkRequest turns
 * its parameters into a query string through groupUrl and a form body through groupBody, signs
 * "/app/" URLs via md5Sign, adds common headers with setHeaders and enqueues the call. Responses
 * are parsed into JsonResult, where code "10200" marks success, and an HTTP 401 clears the stored
 * login in SPUtil and SystemConstant and redirects to a login page. uploadImage follows the same
 * pattern for multipart images, while postLog and getData send bare requests with no network check
 * or dialog.
 */
package com.zalbevik.gcsupplier.utils;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activity.LoginViewActivty;
import com.zalbevik.gcsupplier.activity.MainActivity;
import com.zalbevik.gcsupplier.activity.VueWebViewActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.bean.config.InterfaceConfig;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.bean.response.JsonResult;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.UIHandler;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 说明：AsynHttp工具类，提供了OkHttp3.0的一些简单封装
 */
public class AsynHttp {

	/**
	 * Created once by initialization and reused by every request; null until the first request
	 * method runs.
	 */
	private static OkHttpClient client = null;// okHttpClient实例

	private static Gson gson = null;

	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	public static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

	/**
	 * Lock for initialization so concurrent first calls build only one client and one Gson.
	 */
	private static final Object object = new Object();

	/**
	 * Idempotent: once both fields are set, later calls return without rebuilding; connect and
	 * read timeouts are 15 seconds each.
	 */
	private static void initialization() {
		synchronized (object) {
			if (gson == null) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.disableHtmlEscaping();// 不转义HTML字符
				gson = gsonBuilder.create();
			}
			if (client == null) {
				client = new OkHttpClient.Builder()
						.connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
						.readTimeout(15, TimeUnit.SECONDS)//设置读取超时时间
						.build();
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param actionUrl
	 * @param activity
	 * @param callBack
	 * @param fileList
	 * @param classz
	 */
	public static void uploadImage(final String actionUrl, final BaseActivity activity, final HttpCallBack callBack, List<byte[]> fileList, Type classz) {
		// The offline check comes before any dialog is shown, so the caller gets failure()
		// synchronously and no request is made.
		if (!NetUtil.checkNet(activity)) {
			Toast.makeText(activity, activity.getString(R.string.not_net), Toast.LENGTH_SHORT).show();
			callBack.failure();
			return;
		}
		initialization();
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		// 遍历fileList中所有图片，拼接到builder中
		for (int i=0;i<fileList.size();i++) {
			// Each image becomes a "file" part named by its list index, e.g. the third one is
			// "2.jpg".
			builder.addFormDataPart("file", i+".jpg", RequestBody.create(MediaType.parse("image/png"), fileList.get(i)));
		}
		Request.Builder request = new Request.Builder().url(InterfaceConfig.INTERFACEURL + actionUrl).post(builder.build());
		setHeaders(request, 0,activity);
		activity.showDialog();
		client.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				activity.closeDialog();
				// OkHttp callbacks run off the main thread, so the toast is posted through
				// UIHandler.
				UIHandler.sendEmptyMessage(0, new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
							return false;
						}
					
				});
				callBack.failure();
			}

			@Override
			public void onResponse(final Call call, final Response response) throws IOException {
				
				activity.closeDialog();
				if (response.isSuccessful()) {
					String message = response.body().string();
					Log.e("111111111", message);
					// classz decides the JsonResult subtype to parse; the raw body is also stored
					// with setResult so callers can read it themselves.
					JsonResult result = gson.fromJson(message, classz);
					if (result == null) {
						result = new JsonResult<>();
					}
					if (result != null) {
						// Only body code "10200" sets the success flag; an HTTP success status
						// alone does not.
						if ("10200".equals(result.getCode())) {
							result.setSuccess(true);
						}
					}
					result.setResult(message);
					callBack.success(result);
				} else if (response.code() == 401) {
					// A 401 means the session ended: the saved user, login flag and token are all
					// cleared before navigating to the web login page.
					SPUtil.putString("user", "");
					SystemConstant.user = null;
					SystemConstant.isLogin = false;
					SystemConstant.login_token = "";
					UIHandler.sendEmptyMessage(0, new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							Toast.makeText(activity, "会话失效", Toast.LENGTH_SHORT).show();
							return false;
						}
						
					});
					Bundle bundle = new Bundle();
					bundle.putString("url",  InterfaceConfig.HOST+"#/login");
					activity.goToOther(bundle, VueWebViewActivity.class);

				} else {
					// Other HTTP errors are still delivered through success(), with only the
					// status message set and the success flag left unset.
					JsonResult result = new JsonResult<>();
					result.setMsg(response.message());
					callBack.success(result);
				}
			}
		});
	}

	/**
	 * 异步请求
	 *
	 * @param actionUrl 接口地址
	 * @param requestMap  请求的参数
	 * @param classz 	返回的实体类
	 * @param callBack
	 */
	public static void executeNetworkRequest(final String actionUrl, Object requestMap, final Type classz, final BaseActivity activity, final HttpCallBack callBack, String method) {
		// Delegates with isDialog true, so this overload always shows the loading dialog.
		executeNetworkRequest(actionUrl, requestMap, classz, activity, callBack, true, method);
	}

	/**
	 * 异步请求
	 * @param actionUrl 接口地址
	 * @param obj  请求的参数
	 * @param classz 	返回的实体类
	 * @param callBack
	 *
	 */
	public static void executeNetworkRequest(final String actionUrl, Object obj, final Type classz, final BaseActivity activity, final HttpCallBack callBack, boolean isDialog, String method) {
		if (!NetUtil.checkNet(activity)) {
			Toast.makeText(activity, activity.getString(R.string.not_net), Toast.LENGTH_SHORT).show();
			callBack.failure();
			return;
		}
		initialization();

		String url = actionUrl;
		// A URL containing "http" anywhere is used as given; a relative path is prefixed with
		// INTERFACEURL.
		if (url.indexOf("http") < 0) {
			url = InterfaceConfig.INTERFACEURL + actionUrl;
		}
		try {
			// The body is built for every method, even GET, which does not attach it.
			RequestBody body = groupBody(obj);
			// FORCE_NETWORK makes OkHttp skip any cached response.
			Request.Builder request = new Request.Builder().cacheControl(CacheControl.FORCE_NETWORK).url(url+groupUrl(method, obj));
			Log.e("111111111", url+groupUrl(method, obj));

			// An unrecognised method leaves the builder at OkHttp's default, a GET with no body.
			switch (method) {
				//get
				case "GET":
					request.get();
					break;
				//delete
				case "DELETE":
					request.delete(body);
					break;
				//put
				case "PUT":
					request.put(body);
					break;
				//post
				case "POST":
					request.post(body);
					break;
				//默认
				default:
			}

			/**
			 * 接口中 包 含/app/ 的需要加header验证
			 */
			if (url.indexOf("/app/") > -1){
				// Signing keys off the full URL, so any path without "/app/" is sent with no sign
				// header.
				md5Sign(request, obj);
			}

			setHeaders(request, 0,activity);
			if (isDialog) {
				activity.showDialog();
			}
			client.newCall(request.build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
					callBack.failure();
					activity.closeDialog();
					UIHandler.sendEmptyMessage(0, new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
							return false;
						}

					});
				}

				@Override
				public void onResponse(final Call call, final Response response) throws IOException {
					String message = unicodeToString(response.body().string());
					Log.e("111111111", message);
					activity.closeDialog();
					if (response.code() == 200) {
						JsonResult result = new JsonResult<>();
						result = gson.fromJson(message, classz);
						if (result == null) {
							result = new JsonResult<>();
						}
						/**
						 * 请求参数也是json字符串
						 */
						if (obj instanceof String) {
							// The raw body is kept only when the parameters were passed as a JSON
							// string.
							result.setResult(message);
						}
						if (result != null && "10200".equals(result.getCode())) {// 其他接口
							result.setSuccess(true);
						}
						// For URLs containing "api/tokens" but not "api/tokens/", a non-empty msg
						// with code 11001, 11002 or 11003 also counts as success, alongside 10200.
						if (actionUrl.indexOf("api/tokens/") <= -1) {
							if (!TextUtils.isEmpty(result.getMsg())) {
								if (actionUrl.indexOf("api/tokens") > -1) {
									if ("10200".equals(result.getCode())
											|| "11001".equals(result.getCode())
											|| "11002".equals(result.getCode())
											|| "11003".equals(result.getCode())) {
										result.setSuccess(true);
									}
								}
							}
						}
						callBack.success(result);
					} else if (response.code() == 401) {
						// Same session reset as uploadImage, but MainActivity.back runs on the
						// main thread and navigation goes to LoginViewActivty.
						SPUtil.putString("user", "");
						SystemConstant.user = null;
						SystemConstant.isLogin = false;
						SystemConstant.login_token = "";

						UIHandler.sendEmptyMessage(0, new Handler.Callback() {

							@Override
							public boolean handleMessage(Message msg) {
								MainActivity.back();
								return false;
							}

						});
						Bundle bundle = new Bundle();
						bundle.putString("url",  InterfaceConfig.HOST+"#/login");
						activity.goToOther(bundle, LoginViewActivty.class);
					} else {
						JsonResult result = new JsonResult<>();
						result.setMsg(response.message());
						callBack.success(result);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拼接get请求的参数
	 * @param method
	 *
	 * @param obj
	 * @return
	 * @throws IllegalAccessException
	 */
	public static String groupUrl(String method, Object obj) throws IllegalAccessException {
		// Builds a query string only for GET. Example: a Map {page=1} gives "?page=1&", keeping
		// the trailing ampersand. A JSON string is parsed into a map and handled by the recursive
		// call. Any other object contributes its declared fields by reflection, skipping "$change"
		// and "serialVersionUID". For every other method the result is "?", which
		// executeNetworkRequest still appends to the URL.
		String bodyStr = "?";
		if (method.equals("GET")){
				if (obj instanceof Map) {
					HashMap<String, String> requestMap = (HashMap<String, String>) obj;
					for (Map.Entry<String, String> entry : requestMap.entrySet()) {
						bodyStr = bodyStr + (entry.getKey() + "=" + entry.getValue() + "&");
					}
				} else if (obj instanceof String) {
					if (TextUtils.isEmpty(String.valueOf(obj))){
						return bodyStr;
					}
					Map<String, String> requestMap = gson.fromJson((String) obj, new TypeToken<HashMap<String, String>>() {
					}.getType());
					bodyStr =  groupUrl( method, requestMap);
				}  else {
					Class temp = obj.getClass();
					Field[] deflields = temp.getDeclaredFields();
					for (Field field : deflields) {
						String key = field.getName();
						if (!key.equals("$change") && !key.equals("serialVersionUID")) {
							field.setAccessible(true);
							bodyStr = bodyStr + key + "=" + field.get(obj) + "&";
						}
					}
				}
			// A GET with no parameters yields "" rather than a lone "?".
			if (bodyStr.equals("?")){
				bodyStr = "";
			}
		}

		return  bodyStr;
	}

	/**
	 * 将请求的参数转成requestBody
	 *
	 * @param obj 参数，支持map集合和实体类，如果参数自己拼好了旧传字符串就ok了
	 * @return
	 * @throws IllegalAccessException
	 */
	public static RequestBody groupBody(Object obj) throws IllegalAccessException {
		// Mirrors groupUrl's three cases for a form body; an empty string gives an empty form, and
		// field values pass through String.valueOf, so a null field is sent as "null".
		FormBody.Builder builder = new FormBody.Builder();
		if (obj instanceof Map) {
			HashMap<String, String> requestMap = (HashMap<String, String>) obj;
			for (Map.Entry<String, String> entry : requestMap.entrySet()) {
				builder.add(entry.getKey(), entry.getValue());
			}
		} else  if (obj instanceof String) {
			if (TextUtils.isEmpty(String.valueOf(obj))){
				return builder.build();
			}
			Map<String, String> requestMap = gson.fromJson((String) obj, new TypeToken<HashMap<String, String>>() {
			}.getType());
			return groupBody(requestMap);
		} else {
			Class temp = obj.getClass();
			Field[] deflields = temp.getDeclaredFields();
			for (Field field : deflields) {
				String key = field.getName();
				if (!key.equals("$change") && !key.equals("serialVersionUID")) {
					field.setAccessible(true);
					builder.add(key, String.valueOf(field.get(obj)));
				}
			}
		}
		return builder.build();
	}

	/**
	 * Adds a "sign" header. The parameters, taken as a JSON string or serialised with Gson, are
	 * read into a map, sorted by key, joined as key=value pairs with "&" between them and none
	 * after the last, then given a fixed suffix before MD5.getMessageDigest hashes the UTF-8
	 * bytes. Example: {b:"2", a:"1"} gives "a=1&b=2" plus the suffix. A null map produces no
	 * pairs, so only the suffix is hashed.
	 */
	public static void md5Sign(Request.Builder request, Object obj) {
		if (!TextUtils.isEmpty(String.valueOf(obj))){
			String json = obj instanceof String ? (String) obj : gson.toJson(obj);
			Map<String, String> requestMap = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
			}.getType());
			//key值排序，遍历排序的map集合，按照key=value&拼接字符串
			String str = "";
			int i = 1;
			// all is the entry count, so the pair where i equals all is the last one and gets no
			// "&".
			int all = requestMap == null ? 0 : requestMap.entrySet().size();
			Map<String,String> sortMap= sortMapByKey(requestMap);
			if (sortMap == null) {
				sortMap = new TreeMap<String, String>();
			}
			for (Map.Entry<String, String> entry : sortMap.entrySet()) {
				if (i < all) {
					str = str + (entry.getKey() + "=" + entry.getValue() + "&");
				} else {
					str = str + (entry.getKey() + "=" + entry.getValue());
				}
				i++;
			}
			str = str + "YOUR_SIGN_SALT";
			try {
				Log.e("签名字符串",MD5.getMessageDigest(str.getBytes("utf-8")));
				request.addHeader("sign",MD5.getMessageDigest(str.getBytes("utf-8")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 使用 Map按key进行排序
	 *
	 * @param map
	 * @return
	 */
	public static Map<String, String> sortMapByKey(Map<String, String> map) {
		// Returns null, not an empty map, for null or empty input; md5Sign replaces that with an
		// empty TreeMap.
		if (map == null || map.isEmpty()) {
			return null;
		}

		Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());

		sortMap.putAll(map);

		return sortMap;
	}

	/**
	 * Natural String order, which is case-sensitive, so "B" sorts before "a".
	 */
	private static class MapKeyComparator implements Comparator<String> {

		@Override
		public int compare(String str1, String str2) {

			return str1.compareTo(str2);
		}
	}

	/**
	 * 发送日志
	 * @param obj
	 */
	public static void postLog(Object obj) {
		// Sends obj as JSON and ignores the response; failures are only printed.
		initialization();
		String bodyStr = gson.toJson(obj);
		RequestBody body = RequestBody.create(JSON, bodyStr);
		Request.Builder request = new Request.Builder().url("http://stats.example/log").post(body);
		try {
			client.newCall(request.build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
				}

				@Override
				public void onResponse(Call call, Response response)
						throws IOException {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载
	 * @param url
	 * @param callBack
	 */
	public static void getData(String url, final HttpCallBack callBack){
		initialization();
		Request request = new Request.Builder()
				.get()
				.url(url)
				.build();
		// Only a response reaches the callback, with the raw body string rather than a JsonResult;
		// on network failure the error is printed and callBack is never called.
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				callBack.success(response.body().string());
			}
		});
	}

	/**
	 * 设置Header头
	 * @param action
	 * @param activity
	 */
	private static void setHeaders(Request.Builder request, int action,Activity activity) {
		// An action of 0 or below adds no Action header; both callers pass 0.
		if (action > 0)
		{
			request.addHeader("Action", action + "");
		}

		try
		{
			// The token comes from SystemConstant; the brand is URL-encoded and joined to the
			// model with "+", and the device ID comes from AppInfoUtil.getIMEI. If one call
			// throws, the remaining headers are skipped and the request goes out with those
			// already added.
			request.addHeader("LoginToken", SystemConstant.login_token);
			request.addHeader("Client", "ANDROID");
			request.addHeader("ClientBrand", URLEncoder.encode(android.os.Build.BRAND, "UTF-8")+"+"+ Build.MODEL);
			request.addHeader("ClientId", AppInfoUtil.getIMEI(activity));
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	//////////////////////////////
	/////Unicode编码转字符串
	/////////////////////////////
	public static String unicodeToString(String str) {

		Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
		Matcher matcher = pattern.matcher(str);
		char ch;
		while (matcher.find()) {
			   ch = (char) Integer.parseInt(matcher.group(2), 16);
			   str = str.replace(matcher.group(1), ch + "");
		}
		return str;
	}
}
