/*
 * Registers a user by serializing a UserDomain to JSON and posting it, with an "Action" header of
 * "314", to the address from UriUtil.getUriBaseNew() through a client from ConnectionManager. The
 * request is sent only when validate accepts the object. Create returns the response body for a
 * 2xx status and null in every other case. Callers reach the single instance through getInstance.
 */
package com.zalbevik.gcsupplier.account.activity.regist;

import com.alibaba.fastjson.JSON;
import com.zalbevik.gcsupplier.beans.UserDomain;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.net.ssl.ConnectionManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class UserCreator {

	private final static String RESULT_201 = "success";
	private final static String RESULT_406 = "验证码错误";
	private final static String RESULT_401 = "对不起，认证失败";
	private final static String RESULT_601 = "对不起，验证码错误";
	private final static String RESULT_other = "注册失败";
	
	/**
	 * Created eagerly when the class loads; the private constructor means this is the only
	 * instance.
	 */
	private static final UserCreator instance = new UserCreator();
	
	/**
	 * 取得单例实例
	 * 
	 * @return
	 */
	public static UserCreator getInstance() {
		return instance;
	}
	
	private UserCreator() {
	}
	
	/**
	 * Returns null when validation fails, when the status is outside 200–299, or when execute
	 * throws ClientProtocolException or IOException; otherwise it returns the raw response body,
	 * which is left for the caller to interpret.
	 */
	public String Create(UserDomain userDomain) {
		String result = null;
		if (validate(userDomain)) {
			HttpPost httpPost = new HttpPost(UriUtil.getUriBaseNew());
			try {
				// Encoding "314" as UTF-8 leaves it unchanged, so the header value sent is always
				// the literal "314".
				httpPost.addHeader("Action", URLEncoder.encode("314","UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// This writes into the caller's object before serialization, so the caller's
			// UserDomain keeps the new regSource after the call returns.
			userDomain.setRegSource("Android注册");
			String json = JSON.toJSONString(userDomain);
			StringEntity entity = null;
			try {
				entity = new StringEntity(json, "UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e1) {
				e1.printStackTrace();
			}
			httpPost.setEntity(entity);
			HttpClient physicalApplicationClient = ConnectionManager.getNewHttpClient();
			HttpResponse httpResponse;
			try {
				httpResponse = physicalApplicationClient.execute(httpPost);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Only a 2xx status reads the body; for example, 201 returns the body text, while
				// 406 or 401 leaves result null.
				if (statusCode >= 200 && statusCode < 300) {
					result = EntityUtils.toString(httpResponse.getEntity());
				} 
			} catch (ClientProtocolException e) {
				
			} catch (IOException e) {
				
			}
		}
		return result;
	}

	private boolean validate(UserDomain userEntity) {
	       // Short-circuit evaluation makes a null entity return false without a
	       // NullPointerException; phone, password and captcha must each be non-null and
	       // non-empty.
	       return (userEntity != null) && (userEntity.getUserPhone() != null)
	                && (userEntity.getUserPhone().length() > 0)
	                && (userEntity.getUserPwd() != null)
	                && (userEntity.getUserPwd().length() > 0)
	                && (userEntity.getCaptcha() != null)
	                && (userEntity.getCaptcha().length() > 0);
	    }
	
	private String convert2Json(UserDomain userEntity) {
        // Concatenates the fields as they are into a JSON object string, writing enterprise as a
        // bare boolean; a null entity yields an empty string.
        return userEntity == null ? "" : "{\"identity\":\""
                + userEntity.getIdentity() + "\", \"password\":\""
                + userEntity.getPassword() + "\", \"name\":\""
                + userEntity.getName() + "\", \"enterprise\":"
                + userEntity.isEnterprise() + ", \"captcha\":\""
                + userEntity.getCaptcha() + "\", \"returnTo\":\""
                + userEntity.getReturnTo() + "\"}";
    }
	
	/**
	 * Builds a sample UserDomain and prints Create's result, which is null whenever validate
	 * rejects the object.
	 */
	public static void main(String[] args){
		UserDomain userEntity = new UserDomain();
		userEntity.setIdentity("sddasds");
		userEntity.setPassword("000000");
		userEntity.setCaptcha("1111");
		userEntity.setCaptchaKey("000");
		System.out.println(UserCreator.getInstance().Create(userEntity));
		
	}
}
