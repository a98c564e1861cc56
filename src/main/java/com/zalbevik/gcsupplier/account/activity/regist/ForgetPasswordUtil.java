/*
 * Resets a user's password using an SMS code. resetPassword first checks that the UserDomain
 * carries an identity, a captcha code and a new password. It then posts them as a URL-encoded form
 * to reset_password under the account API, with Basic authentication and a client from
 * ConnectionManager, and maps the reply status to a message string. A single shared instance is
 * used.
 */
package com.zalbevik.gcsupplier.account.activity.regist;

import com.zalbevik.gcsupplier.beans.UserDomain;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.net.ssl.ConnectionManager;
import com.zalbevik.gcsupplier.util.BasicAuthBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 通过验证码重置密码
 */
public class ForgetPasswordUtil {
    private static final ForgetPasswordUtil instance = new ForgetPasswordUtil();
    /**
     * Only RESULT_200 ("success") marks a completed reset. RESULT_other is also returned when
     * validation fails or the request throws.
     */
    private static final String RESULT_200 = "success";
    private static final String RESULT_401 = "对不起，认证失败";
    private static final String RESULT_400 = "重置失败";
    private static final String RESULT_601 = "对不起，验证码错误";
    private static final String RESULT_other = "重置密码失败";

    private ForgetPasswordUtil() {
    }

    public static ForgetPasswordUtil getInstance() {
        return instance;
    }

    public String resetPassword(UserDomain userEntity) {
        // Incomplete input is rejected locally with RESULT_other, and no request is sent.
        if (!validate(userEntity)) {
            return RESULT_other;
        }
        String result;
        HttpPost request = new HttpPost(UriUtil.serverAddress(Constants.API_ACCOUNT_URL
                + "/mobile/reset_password"));
        request.addHeader(BasicAuthBuilder.headerKey(), BasicAuthBuilder.headerValue());
        request.addHeader("Content-type", "application/x-www-form-urlencoded");
        StringEntity entity = null;
        try {
            // Each value is URL-encoded as UTF-8 so that characters such as & or = cannot split
            // the form; a password a&b is sent as pwd=a%26b.
            String content = "mobile=" + URLEncoder.encode(userEntity.getIdentity(), "UTF-8")
                    +"&code=" + URLEncoder.encode(userEntity.getCaptcha(), "UTF-8")
                    +"&pwd=" + URLEncoder.encode(userEntity.getPassword(), "UTF-8");
            // After URL encoding the content is plain ASCII, so the default charset of
            // StringEntity leaves it unchanged.
            entity = new StringEntity(content);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        request.setEntity(entity);

        HttpClient httpClient = ConnectionManager.getNewHttpClient();
        try {
            HttpResponse response = httpClient.execute(request);
            // The body is read before the status is examined, which consumes the entity.
            String value = EntityUtils.toString(response.getEntity());

            System.out.println(value);
            if (200 == response.getStatusLine().getStatusCode()) {
                result = RESULT_200;
            } else if (401 == response.getStatusLine().getStatusCode()) {
                result = RESULT_401;
            } else if (400 == response.getStatusLine().getStatusCode()) {
                result = RESULT_400;
            }else if (601 == response.getStatusLine().getStatusCode()){
                result = RESULT_601;
            }else {
                result = RESULT_other;
            }
            return result;
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return RESULT_other;
    }

    /**
     * 验证重置密码所需的信息是否完整
     *
     * @param userEntity
     *            实体类
     * @return 是否合法
     */
    private boolean validate(UserDomain userEntity) {
        // Each field must be non-null and non-empty; only the length is checked, so a value made
        // only of spaces passes.
        if (userEntity == null) {
            return false;
        }
        if (userEntity.getIdentity() == null
                || userEntity.getIdentity().length() <= 0) {
            return false;
        }
        if (userEntity.getPassword() == null
                || userEntity.getPassword().length() <= 0) {
            return false;
        }
        if (userEntity.getCaptcha() == null
                || userEntity.getCaptcha().length() <= 0) {
            return false;
        }

        return true;
    }
}
