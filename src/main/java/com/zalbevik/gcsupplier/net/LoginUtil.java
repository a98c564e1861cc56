/*
 * Sends a blocking form POST and returns the response as a string, so it must run off the Android
 * main thread.
 */
package com.zalbevik.gcsupplier.net;

import com.zalbevik.gcsupplier.net.ssl.ConnectionManager;
import com.zalbevik.gcsupplier.util.BasicAuthBuilder;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class LoginUtil {
	/**
	 * Encodes para as UTF-8 form fields, adds the header pair from BasicAuthBuilder, and sets
	 * 20000 ms connect and read timeouts. Status 200 returns the body, any other status returns
	 * "error", and any exception returns "lose". Callers tell these cases apart only by comparing
	 * strings.
	 */
	public static String httpPost(String url,List<NameValuePair> para) {
		 HttpPost request =null;
		 try {
		  request =new HttpPost(url);
		  request.addHeader(BasicAuthBuilder.headerKey(),BasicAuthBuilder.headerValue());
		  HttpEntity reqEntity=new UrlEncodedFormEntity(para, "UTF-8");//设置请求的编码方式
		  request.setEntity(reqEntity);// 设置请求体
		  // 设置请求超时时间
          HttpParams param = request.getParams();
          HttpConnectionParams.setConnectionTimeout(param,20000 );
          HttpConnectionParams.setSoTimeout(param,20000 );
		  
	       HttpResponse response = ConnectionManager.getNewHttpClient().execute(request);
		  if(200 == response.getStatusLine().getStatusCode()){
			  String strResult =EntityUtils.toString(response.getEntity());
				return strResult;
		  }else{
			  return "error";
		  }
		 }catch (Exception e){
		  e.printStackTrace();
		  return "lose";
		 }
	}
}
