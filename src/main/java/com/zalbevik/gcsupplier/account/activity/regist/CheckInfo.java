/*
 * Asks the server whether a phone number can be used and returns a fixed message string instead of
 * a status code. send() issues an authenticated GET to the identity check URL and maps the HTTP
 * status to one of the RESULT_ constants. sendLocal() posts the number as JSON to the base URL
 * from UriUtil, picks the operation with an Action header and distinguishes only 200 from any
 * other status. Callers detect the positive case by the string "success", and every failure,
 * including a network error, comes back as one of the message strings.
 */
package com.zalbevik.gcsupplier.account.activity.regist;

import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BasicAuthBuilder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/*
 * 检查用户名是否存在
 */
public class CheckInfo {
    /*
     * 遵循单例原则，保持一个实例
     */
    private static final CheckInfo instance = new CheckInfo();
    /*
     * 服务器返回的内容
     */
    private static final String RESULT_200 = "success";
    /**
     * Messages chosen by HTTP status in send, with the suffix naming the status; RESULT_other
     * covers any status without its own constant and every exception.
     */
    private static final String RESULT_401 = "认证失败";
    private static final String RESULT_400 = "用户名不合法";
    private static final String RESULT_409 = "此手机号已绑定其他账号,\n请用此手机号登录,\n或更换手机号";
    private static final String RESULT_423 = "用户名未激活";
    private static final String RESULT_other = "未知错误";
    private static String URL = "http://www.supplier-info.example/";

    /*
     * 初始化时，私有化对象，防止被实例化(在这里指的是不能被其他的方法创建本类的对象)
     */
    private CheckInfo() {
    }

    /*
     * 返回本类的一个实例
     */
    public static CheckInfo getInstance() {
        return instance;
    }

    /*
     * 发送手机号码到服务器，得到相关信息
     */
    public String send(String phoneNum) {
        // 创建HttpGet对象，相关请求信息通过该方法传递至服务器
        HttpGet request = new HttpGet(UrlBuilder.buildNameCheckerUrl(phoneNum));
        request.addHeader(BasicAuthBuilder.headerKey(),
                BasicAuthBuilder.headerValue());

        // 创建HttpClient对象，HttpGet请求实际是通过HttpClient完成的
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // 执行请求，取得服务器返回的响应
            HttpResponse response = httpClient.execute(request);

            // 把服务器返回的状态码转译成提示信息

            String result;
            //获得服务器返回的传送内容

            String returnMessage = EntityUtils.toString(response.getEntity());
            // The body has already been read into returnMessage before this point, which consumes
            // the entity. The status codes are distinct, so the order of the branches does not
            // change the result: a 423 reply gives RESULT_423 and a 500 reply gives RESULT_other.
            if (200 == response.getStatusLine().getStatusCode()) {
                result = RESULT_200;

            } else if (401 == response.getStatusLine().getStatusCode()) {
                result = RESULT_401;

            } else if (400 == response.getStatusLine().getStatusCode()) {
                result = RESULT_400;

            } else if (409 == response.getStatusLine().getStatusCode()) {
                result = RESULT_409;

            } else if (423 == response.getStatusLine().getStatusCode()) {
                result = RESULT_423;

            } else {
                result = RESULT_other;
            }

            return result;
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return RESULT_other;
    }
    public String sendLocal(String phoneNum){
        // Unlike send, this targets the base URL from UriUtil and selects the operation through
        // the Action header rather than through the path.
        String codeURL = UriUtil.getUriBaseNew();
        String result ;
        try {
            URL url = new URL(codeURL);
            HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
            httpConn.setRequestProperty("Content-type", "application/json");
            httpConn.setRequestProperty("contentType", "UTF-8");
            httpConn.setRequestProperty("Action", "368");
            // Connecting and reading are each limited to ten seconds; a timeout arrives as an
            // IOException and becomes RESULT_other.
            httpConn.setConnectTimeout(10000);
            httpConn.setReadTimeout(10000);
            httpConn.setDoOutput(true);

            OutputStream outputStream = httpConn.getOutputStream();
            DataOutputStream printout = new DataOutputStream(outputStream);

            // The number is escaped so that a quote or backslash cannot end the JSON string early:
            // input a"b produces the body {"userPhone":"a\"b"}. A null number makes the
            // concatenation insert the text null between the quotes.
            String jsonStr = "{\"userPhone\":\""+escapeJson(phoneNum)+"\"}";
            printout.write(jsonStr.getBytes("UTF-8"));
            printout.flush();

            // getResponseCode sends the request and waits for the reply. In this path any status
            // other than 200 gives RESULT_409.
            int httpCode = httpConn.getResponseCode();
            if(httpCode == 200){
                result ="success";
            }else{
                result = RESULT_409;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = RESULT_other;
        }
        return result;
    }

    /*
     * 转义JSON字符串中的反斜杠和双引号
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; if quotes were escaped first, this pass would double the
        // backslashes just added. Example: a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
