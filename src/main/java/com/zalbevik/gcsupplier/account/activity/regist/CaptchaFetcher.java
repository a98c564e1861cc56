/*
 * Fetches a signup captcha image from the account API and later submits the user's answer for
 * verification. fetch() sends a GET with Basic authentication to the captcha URL built by
 * UrlBuilder. It returns the image stream paired with the key taken from the Signup-Key response
 * header. check() posts the answer to the same URL and sends that key back in the same header, so
 * fetch must succeed before check has a key to send. A single shared instance is used, and it
 * keeps no state between calls.
 */
package com.zalbevik.gcsupplier.account.activity.regist;

import com.zalbevik.gcsupplier.net.ssl.ConnectionManager;
import com.zalbevik.gcsupplier.util.BasicAuthBuilder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 服务器captcha获取器
 */
public class CaptchaFetcher {

    /**
     * Used both as the response header read in fetch and as the request header written in check,
     * so both directions depend on this one name.
     */
    public static final String CAPTCHA_HEADER_KEY = "Signup-Key";
    private static final CaptchaFetcher instance = new CaptchaFetcher();

    private CaptchaFetcher() {
    }

    public static CaptchaFetcher getInstance() {
        return instance;
    }

    /**
     * 获取captcha图片
     *
     * @return CaptchaEntity captcha框架实体类
     */
    public CaptchaEntity fetch() {
        HttpGet request = new HttpGet(UrlBuilder.buildCaptchaFetcherUrl());
        // 添加http Basic认证头
        request.addHeader(BasicAuthBuilder.headerKey(), BasicAuthBuilder.headerValue());
        HttpClient httpClient = ConnectionManager.getNewHttpClient();
        HttpResponse response;
        try {
            response = httpClient.execute(request);
            // A 401 becomes null instead of an exception, so a caller gets the same null for
            // failed authentication, a missing key header or a network error.
            if (401 == response.getStatusLine().getStatusCode()) {
                // 认证失败
                return null;
            }

            // 获取captcha key
            Header header;
            header = response.getFirstHeader(CAPTCHA_HEADER_KEY);
            // If the response lacks the Signup-Key header, getFirstHeader returns null and no
            // captcha can be read, so null is returned.
            if (header == null) {
                return null;
            }
            String captchaKey = header.getValue();

            CaptchaEntity captchaEntity = new CaptchaEntity();
            captchaEntity.setCaptchaKey(captchaKey);

            // 读取captcha图片输入流
            HttpEntity entity = response.getEntity();
            // The body is handed over unread and still tied to the live response, so reading and
            // closing the stream is left to whoever receives the entity.
            captchaEntity.setInputStream(entity.getContent());

            return captchaEntity;
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Reached only when execute or getContent throws; the exception is discarded.
        return null;
    }

    /**
     * 验证captcha
     *
     * @param key
     *            CAPTCHA_HEADER_KEY值
     * @param code
     *            用户输入的code
     * @return 验证是否成功
     */
    public boolean check(String key, String code) {
        // Posts to the same URL as fetch; the key from fetch goes in the Signup-Key header and the
        // user's answer goes in the form field captcha.
        HttpPost request = new HttpPost(UrlBuilder.buildCaptchaFetcherUrl());
        // 添加http Basic认证头
        request.addHeader(BasicAuthBuilder.headerKey(), BasicAuthBuilder.headerValue());
        request.addHeader(CAPTCHA_HEADER_KEY, key);

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("captcha", code));

        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(nvps);
        } catch (UnsupportedEncodingException e1) {
        }
        request.setEntity(entity);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(request);
            // Only status 200 counts as a correct answer; any other status, including 401, gives
            // false, just as a network error does.
            return 200 == response.getStatusLine().getStatusCode();
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * 测试
     *
     * @param args
     *            command line arguments
     */
    public static void main(String[] args) {
        // Runs a single fetch and ignores the result.
        CaptchaFetcher.getInstance().fetch();
    }

}
