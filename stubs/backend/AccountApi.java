/*
 * Stand-in for the app's backend: the account REST API of the stand-in server, as called by
 * account/activity/regist (name check, SMS codes, captcha, password reset), cloud/MidifyPasswordUtil
 * (password change) and net/LoginUtil (password token). Results are told by the HTTP status, as
 * those callers read them.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class AccountApi {
    /** Body codes that regist/SmsCodeSender reads (RegistSmsResponse.code). */
    static final int CODE_NOT_REGISTERED = 605;
    static final int CODE_BAD_PARAMETER = 630;

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = "POST".equals(method)
                ? parseForm(new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8))
                : new HashMap<>();

        if (path.equals("/api/identity") && "GET".equals(method)) {
            identity(exchange, query);
        } else if (path.equals("/api/code") && "GET".equals(method)) {
            smsCode(exchange, query);
        } else if (path.equals("/api/signup/captcha") && "GET".equals(method)) {
            captchaImage(exchange);
        } else if (path.equals("/api/signup/captcha") && "POST".equals(method)) {
            captchaCheck(exchange, form);
        } else if (path.equals("/api/mobile/reset_password") && "POST".equals(method)) {
            resetPassword(exchange, form);
        } else if (path.equals("/api/password") && "POST".equals(method)) {
            changePassword(exchange, form);
        } else if (path.equals("/oauth2/token") && "POST".equals(method)) {
            token(exchange, form);
        } else {
            reply(exchange, 404, 404, "没有这个接口: " + method + " " + path);
        }
    }

    /** GET /api/identity?identity=phone: 200 when the phone is free to register, 409 when it has an account. */
    private void identity(HttpExchange exchange, Map<String, String> query) throws IOException {
        String phone = value(query, "identity");
        if (phone.isEmpty()) {
            reply(exchange, 400, 400, "用户名不合法");
        } else if (store.findUser(phone) != null) {
            reply(exchange, 409, 409, "此手机号已绑定其他账号");
        } else {
            reply(exchange, 200, 200, "可以注册");
        }
    }

    /**
     * GET /api/code?mobile=phone&type=signup|login|bind|reset: issues an SMS code (printed by the
     * server, read in-process with BackendServer.smsCode). A reset code needs a registered phone,
     * a signup or bind code a free one.
     */
    private void smsCode(HttpExchange exchange, Map<String, String> query) throws IOException {
        String phone = value(query, "mobile");
        String type = value(query, "type");
        if (phone.isEmpty() || !(type.equals("signup") || type.equals("login") || type.equals("bind")
                || type.equals("reset"))) {
            reply(exchange, 406, CODE_BAD_PARAMETER, "参数错误");
            return;
        }
        boolean registered = store.findUser(phone) != null;
        if (type.equals("reset") && !registered) {
            reply(exchange, 406, CODE_NOT_REGISTERED, "此手机号未注册");
            return;
        }
        if ((type.equals("signup") || type.equals("bind")) && registered) {
            reply(exchange, 406, CODE_BAD_PARAMETER, "此手机号已注册");
            return;
        }
        store.issueSmsCode(type, phone);
        reply(exchange, 200, 200, "验证码已发送");
    }

    /** GET /api/signup/captcha: a captcha picture, its key in the Signup-Key header. */
    private void captchaImage(HttpExchange exchange) throws IOException {
        String key = store.issueCaptcha();
        exchange.getResponseHeaders().set("Signup-Key", key);
        BackendServer.send(exchange, 200, "image/png", Images.digits(store.captcha(key)));
    }

    /** POST /api/signup/captcha (Signup-Key header, form captcha): 200 when the answer matches. */
    private void captchaCheck(HttpExchange exchange, Map<String, String> form) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("Signup-Key");
        if (store.captcha(key) == null) {
            reply(exchange, 406, 632, "没有Signup-Key或者已经失效");
        } else if (store.useCaptcha(key, value(form, "captcha"))) {
            reply(exchange, 200, 200, "验证通过");
        } else {
            reply(exchange, 406, 601, "验证码不正确");
        }
    }

    /** POST /api/mobile/reset_password (form mobile, code, pwd): 200 done, 601 wrong code, 400 failed. */
    private void resetPassword(HttpExchange exchange, Map<String, String> form) throws IOException {
        String phone = value(form, "mobile");
        String password = value(form, "pwd");
        JsonObject user = store.findUser(phone);
        if (user == null || password.isEmpty()) {
            reply(exchange, 400, 400, "重置失败");
        } else if (!store.useSmsCode("reset", phone, value(form, "code"))) {
            reply(exchange, 601, 601, "验证码错误");
        } else {
            user.addProperty("password", password);
            store.closeSessions(user);
            reply(exchange, 200, 200, "重置成功");
        }
    }

    /** POST /api/password (Authorization: Bearer access token; form p, np): 200 done, 401 unknown token, 406 wrong password. */
    private void changePassword(HttpExchange exchange, Map<String, String> form) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()).trim() : null;
        JsonObject user = store.userByAccessToken(token);
        if (user == null) {
            reply(exchange, 401, 401, "未授权");
        } else if (!value(form, "p").equals(Json.text(user, "password")) || value(form, "np").isEmpty()) {
            reply(exchange, 406, 406, "修改失败");
        } else {
            user.addProperty("password", value(form, "np"));
            reply(exchange, 200, 200, "成功");
        }
    }

    /** POST /oauth2/token (grant_type=password, username, password): the tokens (beans.SingleLoginResponse), 401 on a wrong password. */
    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonObject user = store.findUser(value(form, "username"));
        if (!"password".equals(value(form, "grant_type")) || user == null
                || value(form, "password").isEmpty() || !value(form, "password").equals(Json.text(user, "password"))) {
            reply(exchange, 401, 401, "用户名或密码错误");
            return;
        }
        JsonObject session = store.openSession(user);
        JsonObject body = new JsonObject();
        body.add("access_token", session.get("accessToken"));
        body.add("refresh_token", session.get("refreshToken"));
        body.addProperty("token_type", "bearer");
        body.addProperty("expires_in", "7200");
        body.addProperty("scope", "all");
        BackendServer.send(exchange, 200, "application/json", body.toString());
    }

    private static void reply(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        BackendServer.send(exchange, status, "application/json", body.toString());
    }

    private static String value(Map<String, String> values, String key) {
        String value = values.get(key);
        return value == null ? "" : value.trim();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                values.put(key, value);
            }
        }
        return values;
    }
}
