/*
 * Sends an old and a new password as a form-encoded POST carrying the application's bearer token.
 * It then maps the HTTP status to a fixed Chinese result text. Network failures give the same
 * failure text as a rejected change.
 */
package com.zalbevik.gcsupplier.cloud;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BasicAuthBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * @description 修改密码的数据访问
 */
public class MidifyPasswordUtil {

    private final static String RESULT_200 = "成功";
    private final static String RESULT_401 = "未授权";
    private final static String RESULT_406 = "修改失败";
    private final static String RESULT_other = "修改失败";

    public static String modifyPassword(String password, String newPassword) {
        HttpPost request = new HttpPost(UriUtil.serverAddress("https://account.example/api/password"));
        // The header name comes from BasicAuthBuilder, and its value is the token held on the
        // application singleton.
        request.addHeader(BasicAuthBuilder.headerKey(), "Bearer " + MyApplication.getInstance().access_token);
        request.addHeader("Content-type", "application/x-www-form-urlencoded");
        StringEntity entity = null;
        // Both values pass through encode so characters such as & or = stay inside their own form
        // parameter.
        String body = "p=" + encode(password) + "&np=" + encode(newPassword);
        try {
            entity = new StringEntity(body);
            request.setEntity(entity);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        try {
            response = client.execute(request);
            // The body is read and discarded; only the status code decides the result.
            EntityUtils.toString(response.getEntity());

            // For example, 200 gives "成功" and 401 gives "未授权", while 406 and any other status both
            // give "修改失败", so callers cannot tell those apart by the text.
            return (200 == response.getStatusLine().getStatusCode() ? RESULT_200 :
                    (401 == response.getStatusLine().getStatusCode() ? RESULT_401 : (406 == response.getStatusLine().getStatusCode() ? RESULT_406 : RESULT_other)));

        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        }
        // Reached when execute or reading the response throws.
        return RESULT_other;
    }

    // 表单参数编码，避免密码中的 & = + 等字符破坏请求体
    private static String encode(String value) {
        // String.valueOf turns a null argument into the text "null", which is then sent as the
        // value.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
