/*
 * Builds the account API URLs used by the registration classes by filling MessageFormat patterns.
 * {0} is the API root from apiAccountUrl, and {1} is the caller's identity or phone number,
 * inserted unchanged. For example, buildSmsCodeFetcherUrl("12345") gives the root followed by
 * /code?mobile=12345&type=signup.
 */
package com.zalbevik.gcsupplier.account.activity.regist;

import com.zalbevik.gcsupplier.net.UriUtil;

import java.text.MessageFormat;

public class UrlBuilder {

    /**
     * None of the patterns contains a single quote, which MessageFormat would treat as a quoting
     * character and drop from the output.
     */
    private static final String NAME_CHECK_URL = "{0}/identity?identity={1}";

    private static final String USER_FETCHER_URL = "{0}/userid?identity={1}";

    private static final String CAPTCHA_FETCHER_URL = "{0}/signup/captcha";

    private static final String SMS_CODE_FETCHER_URL = "{0}/code?mobile={1}&type=signup";

    private static final String SMS_CODE_FETCHER_URLS = "{0}/code?mobile={1}&type=login";

    private static final String SIGN_UP_URL = "{0}/signup";

    /**
     * 账号接口地址，设置了服务器地址（gcsupplier.server）时指向它
     */
    private static String apiAccountUrl() {
        // Evaluated on every build, so each URL uses whatever serverAddress returns at that
        // moment.
        return UriUtil.serverAddress(Constants.API_ACCOUNT_URL);
    }

    public static String buildNameCheckerUrl(String name) {
        return MessageFormat.format(NAME_CHECK_URL, apiAccountUrl(),
                name);
    }

    public static String buildUserFetcherUrl(String name) {
        return MessageFormat.format(USER_FETCHER_URL,
                apiAccountUrl(), name);
    }

    public static String buildCaptchaFetcherUrl() {
        return MessageFormat.format(CAPTCHA_FETCHER_URL,
                apiAccountUrl());
    }

    public static String buildSmsCodeFetcherUrl(String name) {
        return MessageFormat.format(SMS_CODE_FETCHER_URL,
                apiAccountUrl(), name);
    }

    public static String buildSmsCodeFetcherUrls(String name) {
        return MessageFormat.format(SMS_CODE_FETCHER_URLS,
                apiAccountUrl(), name);
    }

    public static String buildSignupUrl() {
        return MessageFormat
                .format(SIGN_UP_URL, apiAccountUrl());
    }
}
