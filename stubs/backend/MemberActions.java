/*
 * Stand-in for the app's backend: membership packages, orders, payment state, tickets and invoices.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * The actions of this area; each registers under its Action number.
 * <ul>
 * <li>An order (a membership package, or the data access of areas by the month) is created unpaid.
 * It becomes paid only when the payment service reports it paid (POST /pay/notify with its
 * prepay_id), or when the user's coupons cover its whole price. Paying it gives its rights: each
 * area until a date, kept with that date in the user record's "accessAreas" (which the project
 * pages check; a date passed counts as not bought), and for a membership the cooperative state.
 * Paying spends its coupons: they are no longer offered, and an order naming one is refused.</li>
 * <li>The web payment page (GET /pay/alipay) stands in for a billing service: it shows the order as
 * not paid and offers no way to pay it.</li>
 * </ul>
 */
final class MemberActions {

    /** The area of each running server's store, for the payment paths (/pay/...). */
    private static final Map<Store, MemberActions> AREAS = new WeakHashMap<>();

    static final String WECHAT = "60000";
    static final String WEB = "50000";
    /** The code and name the app gives the whole country. */
    static final String NATIONAL_CODE = "111111";
    static final String NATIONAL_NAME = "全国";

    private final Store store;
    private final JsonObject seed;
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> rights = new ArrayList<>();
    private final List<JsonObject> coupons = new ArrayList<>();
    private int nextId = 1;

    private MemberActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("member");
        for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
            coupons.add(coupon.getAsJsonObject().deepCopy());
        }
    }

    static void register(Actions actions, Store store) {
        MemberActions area = new MemberActions(store);
        synchronized (AREAS) {
            AREAS.put(store, area);
        }
        actions.on(432, area::packages);
        actions.on(433, area::memberOrder);
        actions.on(347, area::areaPrices);
        actions.on(401, area::coupons);
        actions.on(371, request -> area.dataOrder(request, WECHAT));
        actions.on(349, request -> area.dataOrder(request, WEB));
        actions.on(372, request -> area.payAgain(request, WECHAT));
        actions.on(359, request -> area.payAgain(request, WEB));
        actions.on(355, area::unpaidOrders);
        actions.on(352, area::rights);
        actions.on(369, area::userState);
    }

    // ---------------- packages and prices ----------------

    /** 432 (read as a map): the packages, the year discounts, the price of an extra sub-account. */
    private JsonObject packages(Actions.ActionRequest request) {
        store.sessionUser(request.accessToken());
        JsonArray list = new JsonArray();
        list.add(seed.getAsJsonObject("packages").deepCopy());
        JsonObject data = new JsonObject();
        data.add("appData", list);
        return Replies.success("1", data);
    }

    /** 347 (beans.AccessAreaAndPriceListBean): the areas with their price a month, and the discount rule. */
    private JsonObject areaPrices(Actions.ActionRequest request) {
        JsonObject data = new JsonObject();
        data.add("appData", seed.getAsJsonArray("areas").deepCopy());
        data.add("discountRule", seed.getAsJsonObject("discountRule").deepCopy());
        return Replies.success("1", data);
    }

    /** 401 (beans.TicketBean): the user's unused cash coupons that have not expired, and their sum. */
    private synchronized JsonObject coupons(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonArray list = new JsonArray();
        double sum = 0;
        for (JsonObject coupon : usableCoupons(user, null)) {
            JsonObject item = coupon.deepCopy();
            item.remove("userId");
            list.add(item);
            sum += coupon.get("amount").getAsDouble();
        }
        JsonObject data = new JsonObject();
        data.addProperty("usableAmount", sum);
        data.add("coupons", list);
        return Replies.success("1", data);
    }

    /** The user's unused, unexpired coupons; only those whose code is listed when codes is not null. */
    private List<JsonObject> usableCoupons(JsonObject user, Set<String> codes) {
        List<JsonObject> usable = new ArrayList<>();
        for (JsonObject coupon : coupons) {
            if (Json.text(coupon, "userId").equals(Json.text(user, "userId")) && !coupon.has("usedBy")
                    && coupon.get("expiredAt").getAsLong() > System.currentTimeMillis()
                    && (codes == null || codes.contains(Json.text(coupon, "couponCode")))) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    // ---------------- orders ----------------

    /**
     * 433 (beans.PayOrderBean, reply beans.PayOrderResponse): a membership order of a package for
     * duration years, accountNum sub-accounts (5 included) and areaNum areas (area: their codes, or
     * ALL for the national package). The price is the server's: the package price times the years
     * times the year discount, plus each sub-account above 5. payUrl is the web payment page, or for
     * WECHAT_PAY the prepay order (JSON of beans.WxBean).
     */
    private synchronized JsonObject memberOrder(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonObject packages = seed.getAsJsonObject("packages");
        JsonObject product = null;
        for (JsonElement item : packages.getAsJsonArray("product")) {
            if (Json.text(item.getAsJsonObject(), "productId").equals(request.text("productId"))) {
                product = item.getAsJsonObject();
            }
        }
        int years = request.number("duration", 0);
        String discount = null;
        for (JsonElement item : packages.getAsJsonArray("yearDiscount")) {
            if (Json.number(item.getAsJsonObject(), "year", -1) == years) {
                discount = Json.text(item.getAsJsonObject(), "discount");
            }
        }
        int accounts = request.number("accountNum", 0);
        List<String> areas = Json.list(request.text("area"));
        int areaNum = product == null ? 0 : Json.number(product, "areaNum", 0);
        String payWay = request.text("payWayNo");
        String refusal = product == null ? "请选择套餐"
                : discount == null ? "请选择购买年限"
                : accounts < 5 || accounts > 5000 ? "子账号数量应在5到5000之间"
                : areaNum == 0 ? (areas.equals(List.of("ALL")) ? null : "全国套餐不能选择地区")
                : areas.size() != areaNum || !provinces().containsAll(areas) ? "请选择" + areaNum + "个地区"
                : request.text("company").isEmpty() ? "请填写公司"
                : request.text("name").isEmpty() ? "请填写用户名称"
                : !request.text("phone").matches("1\\d{10}") ? "请输入正确的手机号"
                : !payWay.equals("ALI_PAY") && !payWay.equals("WECHAT_PAY") ? "请选择支付方式" : null;
        if (refusal != null) {
            JsonObject data = new JsonObject();
            data.addProperty("messeage", refusal);
            return Replies.failure("400", refusal, data);
        }
        double price = Json.number(product, "price", 0) * years * Double.parseDouble(discount) / 10
                + (accounts - 5) * Json.number(packages, "accountPrice", 0);
        JsonObject order = newOrder(user, "会员开通", payWay.equals("WECHAT_PAY") ? WECHAT : WEB, round(price));
        JsonObject member = new JsonObject();
        member.add("productId", product.get("productId"));
        member.add("packageName", product.get("name"));
        member.addProperty("years", years);
        member.addProperty("accountNum", accounts);
        order.add("member", member);
        if (areaNum == 0) {
            order.getAsJsonArray("detailList").add(line(order, NATIONAL_CODE, NATIONAL_NAME, years * 12, order.get("totalPrice").getAsDouble()));
        } else {
            for (String code : areas) {
                order.getAsJsonArray("detailList").add(line(order, code, Json.text(seed.getAsJsonObject("provinces"), code), years * 12,
                        round(order.get("totalPrice").getAsDouble() / areas.size())));
            }
        }
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("payUrl", WECHAT.equals(Json.text(order, "provider")) ? prepay(order).toString()
                : webPayUrl(request, order));
        data.addProperty("messeage", "");
        return Replies.success("1", data);
    }

    /**
     * 371 and 349 (beans.OrderFromBean, reply beans.WxBean or beans.UriBean): the data access of
     * areas (appData: locationCode, monthCount). A line costs the month package of its months
     * (monthPackages) or the area's price a month times the months; the listed coupons of the user
     * are taken off the sum (not below 0), then the discount of the months (discountRule) applies.
     * tag "1": bought for the registered users of forPaymenterMobile (comma-separated phones).
     */
    private synchronized JsonObject dataOrder(Actions.ActionRequest request, String provider) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonArray lines = request.body.has("appData") && request.body.get("appData").isJsonArray()
                ? request.body.getAsJsonArray("appData") : new JsonArray();
        List<String> beneficiaries = new ArrayList<>();
        String refusal = lines.size() == 0 ? "请选择购买的城市和月份" : null;
        if ("1".equals(request.text("tag"))) {
            for (String phone : Json.list(request.text("forPaymenterMobile"))) {
                JsonObject other = store.findUser(phone);
                if (other == null) {
                    refusal = "手机号" + phone + "尚未注册";
                } else {
                    beneficiaries.add(Json.text(other, "userId"));
                }
            }
            if (beneficiaries.isEmpty() && refusal == null) {
                refusal = "替人支付的手机号不能为空！";
            }
        } else {
            beneficiaries.add(Json.text(user, "userId"));
        }
        JsonObject order = newOrder(user, "数据购买", provider, 0);
        double sum = 0;
        Set<Integer> months = new LinkedHashSet<>();
        for (JsonElement element : lines) {
            JsonObject area = areaOf(Json.text(element.getAsJsonObject(), "locationCode"));
            int count = Json.number(element.getAsJsonObject(), "monthCount", 0);
            if (area == null || count < 1 || count > 12) {
                refusal = refusal == null ? "请选择购买的城市和月份" : refusal;
                continue;
            }
            JsonObject packagePrices = seed.getAsJsonObject("monthPackages");
            double price = packagePrices.has(String.valueOf(count)) ? packagePrices.get(String.valueOf(count)).getAsDouble()
                    : area.get("price").getAsDouble() * count;
            order.getAsJsonArray("detailList").add(line(order, Json.text(area, "areaCode"), Json.text(area, "name"), count, price));
            sum += price;
            months.add(count);
        }
        if (refusal == null && spent(request.body.get("couponCodes"))) {
            refusal = "现金券已使用";
        }
        if (refusal != null) {
            return Replies.failureWithContent("400", refusal);
        }
        Set<String> codes = new LinkedHashSet<>();
        if (request.body.has("couponCodes") && request.body.get("couponCodes").isJsonArray()) {
            for (JsonElement code : request.body.getAsJsonArray("couponCodes")) {
                codes.add(code.getAsString());
            }
        }
        JsonArray used = new JsonArray();
        for (JsonObject coupon : usableCoupons(user, codes)) {
            sum -= coupon.get("amount").getAsDouble();
            used.add(coupon.get("couponCode"));
        }
        String rule = months.size() == 1 ? "M" + months.iterator().next() : "";
        JsonObject discountRule = seed.getAsJsonObject("discountRule");
        double discount = discountRule.has(rule) ? Double.parseDouble(Json.text(discountRule.getAsJsonObject(rule), "discount")) : 1;
        order.addProperty("totalPrice", round(Math.max(0, sum) * discount));
        order.add("couponCodes", used);
        JsonArray owners = new JsonArray();
        beneficiaries.forEach(owners::add);
        order.add("beneficiaries", owners);
        orders.add(order);
        if (order.get("totalPrice").getAsDouble() == 0) {
            // the coupons pay all of it
            paid(order);
        }
        return Replies.success("1", payment(request, order));
    }

    /**
     * 372 and 359 (beans.OrderFromSendBean: accessToken, orderNo): pays an unpaid order of the user
     * again, through WeChat (reply beans.WxBean) or the web page (beans.UriBean).
     */
    private synchronized JsonObject payAgain(Actions.ActionRequest request, String provider) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonObject order = order("orderNo", request.text("orderNo"));
        if (order == null || !Json.text(order, "userId").equals(Json.text(user, "userId"))) {
            return Replies.failureWithContent("404", "订单不存在");
        }
        if (!"unpaid".equals(Json.text(order, "state"))) {
            return Replies.failureWithContent("400", "订单已支付");
        }
        if (spent(order.get("couponCodes"))) {
            return Replies.failureWithContent("400", "现金券已使用");
        }
        order.addProperty("provider", provider);
        return Replies.success("1", payment(request, order));
    }

    /** The payment of an order: the prepay order (WeChat) or the page address (web), or paidFinish. */
    private JsonObject payment(Actions.ActionRequest request, JsonObject order) {
        boolean paid = "paid".equals(Json.text(order, "state"));
        JsonObject data = paid || !WECHAT.equals(Json.text(order, "provider")) ? new JsonObject() : prepay(order);
        if (!paid && WEB.equals(Json.text(order, "provider"))) {
            data.addProperty("url", webPayUrl(request, order));
        }
        data.addProperty("paidFinish", String.valueOf(paid));
        data.addProperty("content", paid ? "支付成功" : "订单已提交，请支付" + Json.text(order, "totalPrice") + "元");
        return data;
    }

    /** A new prepay order of WeChat Pay for the order (beans.WxBean); the earlier one no longer counts. */
    private JsonObject prepay(JsonObject order) {
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        order.addProperty("prepayId", prepayId);
        JsonObject data = new JsonObject();
        data.addProperty("prepay_id", prepayId);
        return data;
    }

    private static String webPayUrl(Actions.ActionRequest request, JsonObject order) {
        return request.baseUrl() + "/pay/alipay?orderNo=" + Json.text(order, "orderNo");
    }

    private JsonObject newOrder(JsonObject user, String type, String provider, double totalPrice) {
        int id = nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", "GC" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", id));
        order.add("userId", user.get("userId"));
        order.addProperty("orderType", type);
        order.addProperty("orderSource", "2");
        order.addProperty("provider", provider);
        order.addProperty("totalPrice", totalPrice);
        order.addProperty("state", "unpaid");
        order.addProperty("updatetime", now());
        order.addProperty("updateTimeFormatStr", now());
        order.add("detailList", new JsonArray());
        return order;
    }

    /** One line of an order (beans.ChildBean). */
    private JsonObject line(JsonObject order, String code, String name, int months, double price) {
        JsonObject line = new JsonObject();
        line.addProperty("id", nextId++);
        line.add("orderId", order.get("id"));
        line.addProperty("locationCode", code);
        line.addProperty("locationName", name);
        line.addProperty("monthCount", months);
        line.addProperty("price", price);
        return line;
    }

    private JsonObject order(String key, String value) {
        for (JsonObject order : orders) {
            if (!value.isEmpty() && value.equals(Json.text(order, key))) {
                return order;
            }
        }
        return null;
    }

    /**
     * The order is paid: its coupons are used and its owners get its rights: each line's area for
     * its months more (from today, or from the end of a right still running), the area codes with
     * that end in accessAreas (all provinces for the national one), and for a membership the
     * cooperative state.
     */
    private void paid(JsonObject order) {
        order.addProperty("state", "paid");
        order.addProperty("updatetime", now());
        for (JsonElement code : order.has("couponCodes") ? order.getAsJsonArray("couponCodes") : new JsonArray()) {
            for (JsonObject coupon : coupons) {
                if (Json.text(coupon, "couponCode").equals(code.getAsString())) {
                    coupon.add("usedBy", order.get("orderNo"));
                }
            }
        }
        JsonArray owners = order.has("beneficiaries") ? order.getAsJsonArray("beneficiaries") : new JsonArray();
        if (owners.size() == 0) {
            owners.add(order.get("userId"));
        }
        for (JsonElement owner : owners) {
            JsonObject user = store.user(owner.getAsString());
            for (JsonElement element : order.getAsJsonArray("detailList")) {
                JsonObject line = element.getAsJsonObject();
                // the accounts that may use the right: the membership's sub-accounts, else the buyer's own
                int accounts = order.has("member") ? Json.number(order.getAsJsonObject("member"), "accountNum", 1) : 1;
                grant(user, Json.text(line, "locationCode"), Json.text(line, "locationName"), Json.number(line, "monthCount", 0), accounts);
            }
            if (order.has("member")) {
                user.addProperty("cooperative", true);
            }
        }
    }

    private void grant(JsonObject user, String code, String name, int months, int accounts) {
        JsonObject right = null;
        for (JsonObject existing : rights) {
            if (Json.text(existing, "userId").equals(Json.text(user, "userId")) && Json.text(existing, "locationCode").equals(code)) {
                right = existing;
            }
        }
        LocalDate from = LocalDate.now();
        if (right == null) {
            right = new JsonObject();
            right.addProperty("id", nextId++);
            right.add("userId", user.get("userId"));
            right.addProperty("locationCode", code);
            right.addProperty("locationName", name);
            rights.add(right);
        } else if (validity(right).isAfter(from)) {
            from = validity(right);
        }
        right.addProperty("validityTime", from.plusMonths(months) + " 23:59:59");
        right.addProperty("accountNumber", Math.max(accounts, Json.number(right, "accountNumber", 0)));
        right.addProperty("updateTime", now());
        if (!user.has("accessAreas") || !user.get("accessAreas").isJsonObject()) {
            user.add("accessAreas", new JsonObject());
        }
        JsonObject access = user.getAsJsonObject("accessAreas");
        for (String province : NATIONAL_CODE.equals(code) ? provinces() : Set.of(code)) {
            if (Json.text(access, province).compareTo(Json.text(right, "validityTime")) < 0) {
                access.add(province, right.get("validityTime"));
            }
        }
    }

    // ---------------- what the account pages read ----------------

    /** 355 (beans.GainOrderListBean): the user's unpaid orders, the latest first. */
    private synchronized JsonObject unpaidOrders(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (Json.text(order, "userId").equals(Json.text(user, "userId")) && "unpaid".equals(Json.text(order, "state"))) {
                list.add(order.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("appData", list);
        return Replies.success("1", data);
    }

    /** 352 (beans.RightsAndInterestsListBean): the user's rights (area, until when, sub-accounts). */
    private synchronized JsonObject rights(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonArray list = new JsonArray();
        for (JsonObject right : rights) {
            if (Json.text(right, "userId").equals(Json.text(user, "userId"))) {
                list.add(right.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("appData", list);
        data.addProperty("content", list.size() == 0 ? "暂无权益" : "");
        return Replies.success("1", data);
    }

    /**
     * 369 (beans.UserState): 正常 while a right runs, 已到期 with the areas when all have ended, 未开通
     * without any; the type name from the cooperative state.
     */
    private synchronized JsonObject userState(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        boolean running = false;
        JsonArray ended = new JsonArray();
        for (JsonObject right : rights) {
            if (Json.text(right, "userId").equals(Json.text(user, "userId"))) {
                if (validity(right).isBefore(LocalDate.now())) {
                    JsonObject city = new JsonObject();
                    city.add("abbreviation", right.get("locationName"));
                    ended.add(city);
                } else {
                    running = true;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("userState", running ? "正常" : ended.size() > 0 ? "已到期" : "未开通");
        data.add("overCityList", ended);
        data.addProperty("userTypeName", "true".equals(Json.text(user, "cooperative")) ? "合作供应商" : "非合作供应商");
        return Replies.success("1", data);
    }

    // ---------------- the payment service ----------------

    /**
     * /pay/notify (POST, JSON {"prepay_id": ...}): the payment service reports a prepay order paid;
     * its order becomes paid. /pay/alipay?orderNo=...: the web payment page, which shows the order
     * unpaid.
     */
    static void payment(HttpExchange exchange, Store store) throws IOException {
        MemberActions area;
        synchronized (AREAS) {
            area = AREAS.get(store);
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/pay/notify")) {
            String body = new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8);
            JsonObject notice = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            boolean known;
            synchronized (area) {
                JsonObject order = area.order("prepayId", Json.text(notice, "prepay_id"));
                known = order != null;
                if (known && "unpaid".equals(Json.text(order, "state")) && !area.spent(order.get("couponCodes"))) {
                    area.paid(order);
                }
            }
            BackendServer.send(exchange, known ? 200 : 404, "application/json",
                    "{\"return_code\":\"" + (known ? "SUCCESS" : "FAIL") + "\"}");
        } else if (path.equals("/pay/alipay")) {
            String query = exchange.getRequestURI().getRawQuery();
            String orderNo = query == null ? "" : URLDecoder.decode(query.replaceFirst("^.*orderNo=([^&]*).*$", "$1"), StandardCharsets.UTF_8);
            JsonObject order;
            synchronized (area) {
                order = area.order("orderNo", orderNo);
            }
            String text = order == null ? "订单不存在"
                    : "订单 " + orderNo + " 应付 " + Json.text(order, "totalPrice") + " 元：" + ("paid".equals(Json.text(order, "state")) ? "已支付" : "支付未完成");
            BackendServer.send(exchange, order == null ? 404 : 200, "text/html",
                    "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>" + text + "</p></body></html>");
        } else {
            BackendServer.send(exchange, 404, "application/json", Replies.failure("404", "没有这个地址: " + path, null).toString());
        }
    }

    // ---------------- helpers ----------------

    /** The area codes of the provinces (the national package covers them all). */
    private Set<String> provinces() {
        return seed.getAsJsonObject("provinces").keySet();
    }

    private JsonObject areaOf(String code) {
        for (JsonElement area : seed.getAsJsonArray("areas")) {
            if (Json.text(area.getAsJsonObject(), "areaCode").equals(code)) {
                return area.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the codes (a JSON array) name a coupon that a paid order has used. */
    private boolean spent(JsonElement codes) {
        if (codes == null || !codes.isJsonArray()) {
            return false;
        }
        for (JsonObject coupon : coupons) {
            if (coupon.has("usedBy") && codes.getAsJsonArray().contains(coupon.get("couponCode"))) {
                return true;
            }
        }
        return false;
    }

    /** The last day of a right (validityTime: yyyy-MM-dd HH:mm:ss). */
    private static LocalDate validity(JsonObject right) {
        return LocalDate.parse(Json.text(right, "validityTime").substring(0, 10));
    }

    private static double round(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
