/*
 * Posts a username, a password and the password grant type as form parameters to an OAuth2 token
 * endpoint through LoginUtil.httpPost, then prints the raw reply. Separately it prints the Base64
 * encoding of a client id and secret.
 */
package com.zalbevik.gcsupplier.test;

import android.test.AndroidTestCase;

import com.zalbevik.gcsupplier.net.LoginUtil;
import com.zalbevik.gcsupplier.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTest extends AndroidTestCase {
    public void test() throws Exception {

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("username", "test_user_1"));
        postParams.add(new BasicNameValuePair("password",
                "PASSWORD_PLACEHOLDER"));
        postParams.add(new BasicNameValuePair("grant_type",
                "password"));
        new LoginUtil();
        String result = LoginUtil.httpPost(
                "https://account.example/oauth2/token", postParams);
        System.out.println(result);
    }
    public void testBase64() throws Exception {
        String client_id="CLIENT_ID_PLACEHOLDER";
        String client_secret="CLIENT_SECRET_PLACEHOLDER";
        // Joining the id and secret with a colon and Base64-encoding them gives the credential
        // layout that HTTP Basic authentication expects.
        String string = Base64.encodeToString(client_id+":"+client_secret);
        System.out.println(string);

    }
}
