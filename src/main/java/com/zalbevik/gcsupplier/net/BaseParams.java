/*
 * Builds the common parameter map sent with requests by the tasks in this package, and supplies a
 * device identifier. One eagerly created instance serves all callers, and each call builds a fresh
 * map. getImieStatus takes the first non-empty value from a chain of sources: the telephony device
 * ID, OpenUDID, a random UUID with its dashes removed, and finally a random eight-digit number. It
 * then writes the chosen value to the "config" preferences.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.net.support.OpenUDIDManager;
import com.zalbevik.gcsupplier.util.AppInfoUtil;
import com.zalbevik.gcsupplier.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BaseParams {
	/**
	 * Created once at class load; the private constructor prevents other instances.
	 */
	private static BaseParams instance = new BaseParams();

	private BaseParams() {

	}

	public static BaseParams getInstance() {
		return instance;
	}


	/**
	 * Uses action 0, so no access token is added.
	 */
	public Map<String, String> getBaseParams(Activity activity) {
		return getBaseParams(0, activity);
	}


	public Map<String, String> getBaseParams(int action,
			Activity activity) {
		Map<String, String> map = new HashMap<String, String>();

		// token添加的地方
		if (action == 426) {
			map.put("accessToken", MyApplication.getInstance().access_token);
		}
		// Numbers are stored as decimal strings; for example, action 426 becomes "426".
		map.put("Action", new StringBuilder().append(action).toString());
		map.put("UserID", new StringBuilder().append(MyApplication.getInstance().getUser_2().userID)
				.toString());

		try {
			// Only Location and Brand are URL-encoded; the other values go into the map as they
			// are.
			map.put("Location",URLEncoder.encode(Tools.trim(ConstantUtil.loacation), "UTF-8"));
			map.put("Brand", URLEncoder.encode(Build.BRAND, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		map.put("Mobile", Tools.trim(Tools.getUserPhoneNumber(activity)));
		// The activity must not be null: its package name, window manager and preferences are all
		// read while building the map.
		map.put("Version", AppInfoUtil.getAppVersion(activity, activity.getPackageName()));
		map.put("Time", new StringBuilder().append(System.currentTimeMillis())
				.toString());
		// getImieStatus may write to preferences on every call.
		map.put("PHONEIMEI", getImieStatus(activity));
		map.put("PHONETYPE", Build.MODEL);
		map.put("OS", "1");
		map.put("UA", android.os.Build.VERSION.RELEASE);
		map.put("modulename", ConstantUtil.loacation);

		// 屏幕像素（高X宽）
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Height comes first; for example, a 1080-wide, 1920-tall screen gives "1920X1080".
		map.put("Screen",new StringBuilder().append(metrics.heightPixels).append("X").append(metrics.widthPixels).toString());
		map.put("gid",String.valueOf(MyApplication.getInstance().getUser_2().globalId));
		map.put("uid" , String.valueOf(MyApplication.getInstance().getUser_2().userID));
		return map;
	}

	public static String getImieStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor Ed = sp.edit();
		// ID starts empty, so the lookup chain below runs on every call.
		String ID = "";
		
		if (Tools.isEmpty(ID)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm!=null) {
				ID = tm.getDeviceId();
				ID = Tools.trim(ID);
			}else{
				ID = "";
			}
		
			if (Tools.isEmpty(ID)) {
				// OpenUDID is used only once the manager reports that it is initialised after
				// sync.
				OpenUDIDManager.sync(context);
				if (OpenUDIDManager.isInitialized()) {
					ID = OpenUDIDManager.getOpenUDID();
				}
				if (Tools.isEmpty(ID)) {
					// A random UUID has 36 characters; removing its four dashes leaves 32 hex
					// characters.
					UUID uuid = UUID.randomUUID();
					String uuidStr = uuid.toString();
					if (!Tools.isEmpty(uuidStr)) {
						if (uuidStr.contains("-")) {
							uuidStr = uuidStr.replace("-", "");
						}
					}
					ID = uuidStr;
				}
				if (Tools.isEmpty(ID)) {
					Random random=new Random();
					// nextInt(89999999) yields 0 to 89999998, so the number lies between 10000000
					// and 99999998, which is always eight digits.
					int number=random.nextInt(89999999)+10000000;
					ID = String.valueOf(number);
				}
			}
			Ed.putString("IDID", ID);
			// commit writes synchronously, before the ID is returned.
			Ed.commit();
		}
		return Tools.trim(ID);
	}

}
