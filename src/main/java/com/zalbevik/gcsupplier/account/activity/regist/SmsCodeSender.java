/*
 * Requests SMS verification codes from the account API and turns each reply into a message string.
 * send, sends, bindSend and resetSend ask for the code types signup, login, bind and reset. Each
 * sends an authenticated GET, parses the body as JSON into RegistSmsResponse through DataUtil, and
 * then picks a message. The HTTP status is tested first, and the body's code field only when the
 * status has no mapping, so a 200, 401, 403 or 406 reply never reaches the body-code branches. The
 * one exception is the 406 split in resetSend. Nothing is kept between calls.
 */
package com.zalbevik.gcsupplier.account.activity.regist;

import com.zalbevik.gcsupplier.beans.RegistSmsResponse;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.net.ssl.ConnectionManager;
import com.zalbevik.gcsupplier.util.BasicAuthBuilder;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 发送短信验证码
 */
public class SmsCodeSender {

    /**
     * Messages returned to callers. The 401, 403 and 406 entries are chosen by HTTP status, while
     * 601, 630, 632 and 605 are chosen by the code field in the body. RESULT_406 and RESULT_630
     * have the same text.
     */
    private static final String RESULT_200 = "success";
    private static final String RESULT_401 = "认证失败";
    private static final String RESULT_403 = "发送速率太快";
    private static final String RESULT_406 = "参数错误";
    private static final String RESULT_601 = "验证码不正确！！";
    private static final String RESULT_630 = "参数错误";
    private static final String RESULT_632 = "没有Signup-Key或者已经失效";
    private static final String RESULT_other = "未知错误";
    /**
     * Only this message is public; resetSend returns it when the body code is 605.
     */
    public static final String RESULT_605 = "此手机号未注册，点击前去注册";

    private static final SmsCodeSender instance = new SmsCodeSender();

    private SmsCodeSender() {

    }

    public static SmsCodeSender getInstance() {
        return instance;
    }

    /**
     * 发送注册用的短信验证码
     *
     * @param name
     *            手机号
     * @return 发送结果
     */
    public String send(String name) {
        // The URL carries type=signup through UrlBuilder.
        HttpGet request = new HttpGet(UrlBuilder.buildSmsCodeFetcherUrl(name));
        // 添加http Basic认证头
        request.addHeader(BasicAuthBuilder.headerKey(), BasicAuthBuilder.headerValue());

        // 创建HttpClient对象
        HttpClient httpClient = ConnectionManager.getNewHttpClient();
        try {
            // 执行请求
            HttpResponse response = httpClient.execute(request);
            // 解析响应信息
            String json = EntityUtils.toString(response.getEntity());
            // The body is parsed for every status before the status is checked. The body-code
            // branches test statu for null before reading its code, so an unparsed body falls
            // through to RESULT_other.
            DataUtil format = new DataUtil();
            RegistSmsResponse statu = format.getData(json,
                    RegistSmsResponse.class);

            String result;
            // The status takes precedence over the body. A 200 reply gives RESULT_200 whatever its
            // code field holds. A 400 reply whose body code is 632 gives RESULT_632, and a 400
            // reply with an unrecognised code gives RESULT_other.
            if (200 == response.getStatusLine().getStatusCode()) {
                result = RESULT_200;
            } else if (401 == response.getStatusLine().getStatusCode()) {
                // 认证失败
                result = RESULT_401;
            } else if (403 == response.getStatusLine().getStatusCode()) {
                result = RESULT_403;
            } else if (406 == response.getStatusLine().getStatusCode()) {
                result = RESULT_406;
            }else if (statu !=null && 601 == statu.getCode()) {
                result = RESULT_601;
            }else if (statu !=null && 632 == statu.getCode()) {
                result = RESULT_632;
            }else if (statu !=null && 630 == statu.getCode()) {
                result = RESULT_630;
            } else {
                result = RESULT_other;
            }

            return result;
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Reached only when the request or reading the body throws; the exception is dropped.
        return RESULT_other;
    }
    /**
     * Follows the same flow as send, but the URL from buildSmsCodeFetcherUrls carries type=login.
     */
    public String sends(String name) {
        HttpGet request = new HttpGet(UrlBuilder.buildSmsCodeFetcherUrls(name));
        // 添加http Basic认证头
        request.addHeader(BasicAuthBuilder.headerKey(), BasicAuthBuilder.headerValue());

        // 创建HttpClient对象
        HttpClient httpClient = ConnectionManager.getNewHttpClient();
        try {
            // 执行请求
            HttpResponse response = httpClient.execute(request);
            // 解析响应信息
            String json = EntityUtils.toString(response.getEntity());
            DataUtil format = new DataUtil();
            RegistSmsResponse statu = format.getData(json,
                    RegistSmsResponse.class);

            String result;
            // Uses the same order of checks as send, so identical replies give identical messages
            // in both methods.
            if (200 == response.getStatusLine().getStatusCode()) {
                result = RESULT_200;
            } else if (401 == response.getStatusLine().getStatusCode()) {
                // 认证失败
                result = RESULT_401;
            } else if (403 == response.getStatusLine().getStatusCode()) {
                result = RESULT_403;
            } else if (406 == response.getStatusLine().getStatusCode()) {
                result = RESULT_406;
            }else if (statu !=null && 601 == statu.getCode()) {
                result = RESULT_601;
            }else if (statu !=null && 632 == statu.getCode()) {
                result = RESULT_632;
            }else if (statu !=null && 630 == statu.getCode()) {
                result = RESULT_630;
            } else {
                result = RESULT_other;
            }

            return result;
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return RESULT_other;
    }
    /*
     * 发送绑定手机号用的验证码
     */
    public String bindSend(String name) {
        String result;
        //要传递的数据
        String url=UriUtil.serverAddress("https://account.vendor-cloud.example/api/code?mobile="+name+"&type=bind");
        //创建HttpGet方法
        HttpGet request = new HttpGet(url);
        request.addHeader(BasicAuthBuilder.headerKey(), BasicAuthBuilder.headerValue());
        //创建HttpClient对象
        HttpClient httpClient = new DefaultHttpClient();
        try {
            //执行请求
            HttpResponse response = httpClient.execute(request);
            //解析响应信息
            String json = EntityUtils.toString(response.getEntity());
            DataUtil format = new DataUtil();
            RegistSmsResponse statu = format.getData(json,
                    RegistSmsResponse.class);
            // Uses the same status-first order as send.
            if (200 == response.getStatusLine().getStatusCode()) {
                result = RESULT_200;
            } else if (401 == response.getStatusLine().getStatusCode()) {
                // 认证失败
                result = RESULT_401;
            } else if (403 == response.getStatusLine().getStatusCode()) {
                result = RESULT_403;
            } else if (406 == response.getStatusLine().getStatusCode()) {
                result = RESULT_406;
            }else if (statu !=null && 601 == statu.getCode()) {
                result = RESULT_601;
            }else if (statu !=null && 632 == statu.getCode()) {
                result = RESULT_632;
            }else if (statu !=null && 630 == statu.getCode()) {
                result = RESULT_630;
            } else {
                result = RESULT_other;
            }
            return result;

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Same text as RESULT_other, so an exception and an unmapped reply look the same to the
        // caller.
        return "未知错误";
    }

    public String resetSend(String name){
        //要传递的数据
        String url=UriUtil.serverAddress("https://account.vendor-cloud.example/api/code?mobile="+name+"&type=reset");
        //创建HttpGet方法
        HttpGet request = new HttpGet(url);
        request.addHeader(BasicAuthBuilder.headerKey(), BasicAuthBuilder.headerValue());
        //创建HttpClient对象
        HttpClient httpClient = new DefaultHttpClient();
        try {
            //执行请求
            HttpResponse response = httpClient.execute(request);
            //解析响应信息
            String json = EntityUtils.toString(response.getEntity());
            DataUtil format = new DataUtil();
            RegistSmsResponse statu = format.getData(json,RegistSmsResponse.class);
            String str;
            if (200 == response.getStatusLine().getStatusCode()) {
                str = RESULT_200;
            } else if (401 == response.getStatusLine().getStatusCode()) {
                // 认证失败
                str = RESULT_401;
            } else if (403 == response.getStatusLine().getStatusCode()) {
                str = RESULT_403;
            } else if (406 == response.getStatusLine().getStatusCode()) {
                // A 406 reply is split by its body code. 605 means the number is not registered
                // and gives RESULT_605. Any other 406 returns RESULT_406 at once.
                if (statu != null && 605 == statu.getCode()){
                    // 手机号未注册
                    str = RESULT_605;
                }else {
                    str = RESULT_406;
                    return str;
                }

            }else if (statu !=null && 601 == statu.getCode()) {
                str = RESULT_601;
            }else if (statu !=null && 632 == statu.getCode()) {
                str = RESULT_632;
            }else if (statu !=null && 630 == statu.getCode()) {
                str = RESULT_630;
            } else if(statu !=null && 605 == statu.getCode()){
                str = RESULT_605;
            }else {
                str = RESULT_other;
            }
            return str;

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        // Exceptions end here with the same text as RESULT_other.
        return "未知错误";
    }

}
