/*
 * Stand-in for the app's backend: the action API (POST /main/commonEntrance) of the stand-in server.
 * The app (net/DataUtil) sends the common parameters of net/BaseParams as request headers, the
 * "Action" header picks the operation, and the request bean comes as the JSON body.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One method per action; the constructor registers each under its Action number (the numbers in
 * net/UriUtil and at the app's call sites). To serve another action, write its method and add one
 * {@code on(number, this::method)} line.
 */
public class Actions {

    /** One action of the API: answers a request with the reply object. */
    interface Action {
        JsonObject handle(ActionRequest request);
    }

    /**
     * A decoded request: the Action number, the headers (BaseParams) and the body: the request bean
     * (JSON), or for an upload the form fields (as the body) and the files.
     */
    static class ActionRequest {
        final int action;
        final HttpExchange exchange;
        final JsonObject body;
        final Map<String, byte[]> files;

        ActionRequest(int action, HttpExchange exchange, JsonObject body, Map<String, byte[]> files) {
            this.action = action;
            this.exchange = exchange;
            this.body = body;
            this.files = files;
        }

        /** First non-empty body value among the keys. */
        String text(String... keys) {
            return Json.first(body, keys);
        }

        int number(String key, int fallback) {
            return Json.number(body, key, fallback);
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        /** The session token: accessToken of the request bean, else the accessToken header (action 426). */
        String accessToken() {
            String token = text("accessToken");
            return token.isEmpty() ? header("accessToken") : token;
        }

        String baseUrl() {
            return BackendServer.baseUrl(exchange);
        }
    }

    private final Store store;
    /** Seed of the account part: latestVersion, payment. */
    private final JsonObject accountSeed;
    private final Map<Integer, Action> actions = new HashMap<>();

    Actions(Store store) {
        this.store = store;
        this.accountSeed = Store.seedOf("account");
        // account
        on(302, this::passwordLogin);
        on(415, this::mobileLogin);
        on(416, this::tokenLogin);
        on(314, this::register);
        on(395, this::safeVerify);
        on(330, this::bindPhone);
        on(332, this::userInfo);
        on(333, this::modifyUserInfo);
        on(304, this::modifyNickname);
        on(354, this::changePassword);
        on(361, this::perfectInfo);
        on(378, this::inviteCode);
        on(392, this::paymentApp);
        on(393, this::paymentMerchant);
        on(358, this::appVersion);
        // start screen and home
        on(370, this::splash);
        on(301, this::banners);
        // projects: 344, the project detail, is in DetailActions
        // the actions of each job area, one file each
        ProjectActions.register(this, store);
        DetailActions.register(this, store, AccountPageActions.register(this, store));
        MapActions.register(this, store);
        SubscriptionActions.register(this, store);
        FavouriteActions.register(this, store);
        StoreActions.register(this, store);
        MemberActions.register(this, store);
        ExtrasActions.register(this, store);
        // last: some of its numbers are shared with other areas (see SearchActions.register)
        SearchActions.register(this, store);
    }

    void on(int action, Action handler) {
        actions.put(action, handler);
    }

    /** The handler registered so far for the action, or null: an area may add to another area's reply. */
    Action handler(int action) {
        return actions.get(action);
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] raw = BackendServer.readBody(exchange);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
        if (Multipart.isMultipart(contentType)) {
            Multipart multipart = Multipart.parse(contentType, raw);
            for (Map.Entry<String, String> field : multipart.fields.entrySet()) {
                body.addProperty(field.getKey(), field.getValue());
            }
            files = multipart.files;
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) {
                    body = parsed.getAsJsonObject();
                }
            }
        }
        String actionHeader = exchange.getRequestHeaders().getFirst("Action");
        int action = actionHeader == null ? Json.number(body, "Action", 0) : parseAction(actionHeader);
        ActionRequest request = new ActionRequest(action, exchange, body, files);
        Action handler = actions.get(action);
        JsonObject reply = handler == null ? unknownAction(request) : handler.handle(request);
        BackendServer.send(exchange, 200, "application/json", reply.toString());
    }

    private static int parseAction(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject unknownAction(ActionRequest request) {
        System.out.println("[backend] unknown action " + request.action);
        return Replies.failure("404", "未知的Action: " + request.action, null);
    }

    // ---------------- account ----------------

    /** 302: log in with account (phone or login name) and password. */
    private JsonObject passwordLogin(ActionRequest request) {
        String account = request.text("userPhone", "loginName", "userName");
        String password = request.text("userPwd", "password");
        if (account.isEmpty() || password.isEmpty()) {
            return Replies.failureWithContent("400", "用户名或密码不能为空");
        }
        JsonObject user = store.findUser(account);
        if (user == null || !password.equals(Json.text(user, "password"))) {
            return Replies.failureWithContent("400", "用户名或密码错误");
        }
        if (Boolean.parseBoolean(Json.text(user, "isDoubleRole"))) {
            // a user with a personal and a company role picks one first (code 99: PerAndcomActivity)
            int userType = request.number("userType", 0);
            if (userType != 3 && userType != 4) {
                JsonObject data = publicUser(user);
                data.addProperty("content", "请选择登录身份");
                return Replies.failure("99", "请选择登录身份", data);
            }
            JsonObject reply = loginReply(user, false, "登录成功");
            reply.getAsJsonObject("data").addProperty("userType", String.valueOf(userType));
            return reply;
        }
        if (Json.isEmpty(Json.text(user, "userPhone"))) {
            // an account without a phone is logged in and asked to bind one (code 306: AccountBindPhoneActivity)
            JsonObject reply = loginReply(user, false, "请绑定手机号");
            reply.addProperty("code", "306");
            return reply;
        }
        return loginReply(user, false, "登录成功");
    }

    /** 415: log in with phone and the SMS code issued for "login"; an unknown phone gets a new account. */
    private JsonObject mobileLogin(ActionRequest request) {
        String phone = request.text("userPhone", "mobile");
        String code = request.text("mobileValidCode", "phoneCode", "captcha");
        if (phone.isEmpty() || code.isEmpty()) {
            return Replies.failureWithContent("400", "手机号和验证码不能为空");
        }
        if (!store.useSmsCode("login", phone, code)) {
            return Replies.failureWithContent("601", "验证码不正确");
        }
        JsonObject user = store.findUser(phone);
        boolean isNewUser = user == null;
        if (isNewUser) {
            user = store.createUser(phone, "");
            copyIfPresent(request.body, user, "regChannel");
        }
        return loginReply(user, isNewUser, "登录成功");
    }

    /** 416: log in again with the refresh token from an earlier login; an unknown token loses the session. */
    private JsonObject tokenLogin(ActionRequest request) {
        JsonObject user = store.userByRefreshToken(request.text("refreshToken"));
        if (user == null) {
            return Replies.sessionLost();
        }
        return loginReply(user, false, "登录成功");
    }

    /** 314: register with phone, password and the SMS code issued for "signup"; logs the new user in. */
    private JsonObject register(ActionRequest request) {
        String phone = request.text("userPhone", "identity", "userTel", "mobile");
        String password = request.text("userPwd", "password");
        String code = request.text("captcha", "mobileValidCode");
        if (phone.isEmpty() || password.isEmpty() || code.isEmpty()) {
            return Replies.failureWithContent("400", "注册信息不完整");
        }
        if (store.findUser(phone) != null) {
            return Replies.failureWithContent("409", "该手机号已注册");
        }
        if (!store.useSmsCode("signup", phone, code)) {
            return Replies.failureWithContent("601", "验证码错误");
        }
        JsonObject user = store.createUser(phone, password);
        copyIfPresent(request.body, user, "companyName", "regChannel", "regSource");
        return loginReply(user, true, "注册成功");
    }

    /** 395: security check of a login by the SMS code issued for "login" (older reply: code 1 passed, 0 wrong code). */
    private JsonObject safeVerify(ActionRequest request) {
        String phone = request.text("userPhone");
        if (store.useSmsCode("login", phone, request.text("phoneCode"))) {
            return Replies.legacy(1, "验证成功", Replies.content("验证成功"));
        }
        return Replies.legacy(0, "验证码输入不正确", Replies.content("验证码输入不正确"));
    }

    /** 330: bind a new phone to the logged-in user with the SMS code issued for "bind". */
    private JsonObject bindPhone(ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String phone = request.text("userPhone");
        JsonObject owner = store.findUser(phone);
        if (phone.isEmpty()) {
            return Replies.failureWithContent("400", "手机号不能为空");
        }
        if (owner != null && owner != user) {
            return Replies.failureWithContent("409", "此手机号已绑定其他账号");
        }
        if (!store.useSmsCode("bind", phone, request.text("captcha", "activationCode"))) {
            return Replies.failureWithContent("601", "验证码不正确");
        }
        if (Json.text(user, "loginName").equals(Json.text(user, "userPhone"))) {
            user.addProperty("loginName", phone);
        }
        user.addProperty("userPhone", phone);
        JsonObject data = publicUser(user);
        data.addProperty("content", "绑定成功");
        return Replies.success("1", data);
    }

    /** 332: the logged-in user's profile. */
    private JsonObject userInfo(ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        return Replies.success("1", publicUser(user));
    }

    /** 333: change the profile fields the request carries (the sex goes with the real name). */
    private JsonObject modifyUserInfo(ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        updateProfile(request, user, !request.text("userTruename").isEmpty());
        return Replies.success("1", Replies.content("修改成功"));
    }

    /** 304: change the nickname. */
    private JsonObject modifyNickname(ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String nickname = request.text("userNickname", "nickName");
        if (nickname.isEmpty()) {
            return Replies.failureWithContent("400", "昵称不能为空");
        }
        user.addProperty("userNickname", nickname);
        user.addProperty("nickName", nickname);
        return Replies.success("1", Replies.content("修改成功"));
    }

    /** 354: change the password after checking the old one; the user's sessions end. */
    private JsonObject changePassword(ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String oldPassword = request.text("oldPassword");
        String newPassword = request.text("newPassword");
        String repeat = request.text("newPasswordRe");
        if (!oldPassword.equals(Json.text(user, "password"))) {
            return Replies.failureWithContent("400", "原密码错误");
        }
        if (newPassword.isEmpty()) {
            return Replies.failureWithContent("400", "新密码不能为空");
        }
        if (!repeat.isEmpty() && !repeat.equals(newPassword)) {
            return Replies.failureWithContent("400", "两次输入的新密码不一致");
        }
        user.addProperty("password", newPassword);
        store.closeSessions(user);
        return Replies.success("1", Replies.content("密码修改成功，请重新登录"));
    }

    /** 361: save the profile form filled after registration. */
    private JsonObject perfectInfo(ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        updateProfile(request, user, true);
        return Replies.success("1", publicUser(user));
    }

    /** 378: the logged-in user's invite code (beans.InviteBean content); each user keeps the code first given. */
    private JsonObject inviteCode(ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        synchronized (store) {
            if (Json.isEmpty(Json.text(user, "inviteCode"))) {
                user.addProperty("inviteCode", Integer.toString(Integer.parseInt(Json.text(user, "userId")) * 7 + 100000, 36).toUpperCase());
            }
        }
        return Replies.success("1", Replies.content(Json.text(user, "inviteCode")));
    }

    /** 392: the payment service's app id and secret (beans.AppIdBean), for logged-in users. */
    private JsonObject paymentApp(ActionRequest request) {
        return paymentSettings(request, "appId", "appSecret");
    }

    /** 393: the payment service's merchant id and secret (beans.ApiKeyBean), for logged-in users. */
    private JsonObject paymentMerchant(ActionRequest request) {
        return paymentSettings(request, "mchId", "mchSecret");
    }

    private JsonObject paymentSettings(ActionRequest request, String... keys) {
        store.sessionUser(request.accessToken());
        JsonObject payment = accountSeed.getAsJsonObject("payment");
        JsonObject data = new JsonObject();
        for (String key : keys) {
            data.addProperty(key, Json.text(payment, key));
        }
        return Replies.success("1", data);
    }

    /**
     * 358: the latest version (beans.Version); updateApp when it is newer than the request's version,
     * or when the request names none (the app then compares itself). Read in both reply shapes
     * (HomeActivity the older, SettingHomeActivity the newer), so the reply carries both.
     */
    private JsonObject appVersion(ActionRequest request) {
        JsonObject latest = accountSeed.getAsJsonObject("latestVersion").deepCopy();
        String installed = request.text("version");
        latest.addProperty("updateApp", installed.isEmpty() || compareVersions(Json.text(latest, "version"), installed) > 0);
        absolute(latest, "appUri", request.baseUrl());
        JsonObject reply = Replies.legacy(0, "", latest);
        reply.addProperty("success", "true");
        reply.addProperty("msg", "");
        return reply;
    }

    /** Compares dotted version numbers part by part ("6.10" is newer than "6.9"). */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length ? versionPart(left[i]) : 0;
            int y = i < right.length ? versionPart(right[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int versionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * POST /main/uploadHeader (net/AvatarPostUploadUtil: form accessToken, file): stores the picture
     * as the user's avatar; the profile's userLogo then points at it. 401 without a session.
     */
    void uploadAvatar(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = BackendServer.readBody(exchange);
        Multipart multipart = Multipart.isMultipart(contentType) ? Multipart.parse(contentType, raw) : null;
        JsonObject user = multipart == null ? null : store.userByAccessToken(multipart.fields.get("accessToken"));
        byte[] picture = multipart == null ? null : multipart.files.get("file");
        if (user == null || picture == null || picture.length == 0) {
            BackendServer.send(exchange, user == null ? 401 : 400, "application/json",
                    Replies.legacy(1, user == null ? "未授权" : "没有图片", null).toString());
            return;
        }
        String path = store.saveAvatar(Json.text(user, "userId"), picture);
        user.addProperty("userLogo", BackendServer.baseUrl(exchange) + path);
        JsonObject data = new JsonObject();
        data.addProperty("userLogo", Json.text(user, "userLogo"));
        BackendServer.send(exchange, 200, "application/json", Replies.legacy(0, "上传成功", data).toString());
    }

    private static final String[] PROFILE_FIELDS = { "userNickname", "userName", "userPlace", "userTruename",
            "companyName", "businessScope", "companyProvinceCode", "companyProvinceName", "companyCityCode",
            "companyCityName", "companyAddress", "userEmail" };

    private void updateProfile(ActionRequest request, JsonObject user, boolean withSex) {
        copyIfPresent(request.body, user, PROFILE_FIELDS);
        if (!request.text("userNickname").isEmpty()) {
            user.addProperty("nickName", request.text("userNickname"));
        }
        if (withSex && request.body.has("userSex")) {
            user.addProperty("userSex", request.number("userSex", 1));
        }
    }

    private static void copyIfPresent(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            String value = Json.text(from, key).trim();
            if (!value.isEmpty()) {
                to.addProperty(key, value);
            }
        }
    }

    /** Login reply (beans.UserInfo): code "401" is a successful login. */
    private JsonObject loginReply(JsonObject user, boolean isNewUser, String content) {
        JsonObject data = user.deepCopy();
        JsonObject session = store.openSession(user);
        data.add("accessToken", session.get("accessToken"));
        data.add("refreshToken", session.get("refreshToken"));
        data.addProperty("isNewUser", isNewUser ? 1 : 0);
        data.addProperty("isComplete", isComplete(user) ? "1" : "0");
        data.addProperty("completeState", isComplete(user) ? 1 : 0);
        data.add("realName", user.get("userTruename"));
        data.addProperty("content", content);
        return Replies.success("401", data);
    }

    /** The profile without the password. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("password");
        data.add("realName", user.get("userTruename"));
        data.addProperty("completeState", isComplete(user) ? 1 : 0);
        return data;
    }

    /** The same fields the app's profile form asks for. */
    private static boolean isComplete(JsonObject user) {
        for (String key : new String[] { "userTruename", "companyName", "businessScope", "companyCityName",
                "companyAddress" }) {
            if (Json.isEmpty(Json.text(user, key))) {
                return false;
            }
        }
        return true;
    }

    // ---------------- start screen and home ----------------

    /** 370: the start-screen picture (beans.SplashBean: url, seconds, link, viewCode). */
    private JsonObject splash(ActionRequest request) {
        JsonObject splash = store.splash();
        absolute(splash, "url", request.baseUrl());
        absolute(splash, "link", request.baseUrl());
        return Replies.success("1", splash);
    }

    /** 301: the home banners (beans.BannerLists: appData of BannerInfo). */
    private JsonObject banners(ActionRequest request) {
        JsonArray list = new JsonArray();
        for (JsonObject banner : store.banners()) {
            JsonObject item = banner.deepCopy();
            absolute(item, "bannerImgUrl", request.baseUrl());
            absolute(item, "bannerUrl", request.baseUrl());
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("appData", list);
        return Replies.success("1", data);
    }

    /** A stored path ("/images/x.png") becomes an address on this server. */
    private static void absolute(JsonObject object, String key, String baseUrl) {
        String value = Json.text(object, key);
        if (value.startsWith("/")) {
            object.addProperty(key, baseUrl + value);
        }
    }
}
