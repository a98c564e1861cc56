/*
 * Stand-in for the app's backend: enquiries, quotes, the supplier's store and its products, exclusive queries.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions of this area; each registers under its Action number. Replies take the older shape
 * (beans.JasonResult: code 0 is success), which the store and enquiry screens parse; the query upload
 * takes the newer one (beans.JsonResult).
 * <ul>
 * <li>A company's store holds products with a review state (released, pending, review_failed) and a
 * price for each area (a city code of the app's city list). A product's price in the store list is
 * the average of its area prices.</li>
 * <li>A change of prices (quote, change, change of all) by a supplier who is not cooperative sends
 * the product back to review (pending), and stamps the store's update time.</li>
 * <li>Enquiries and visitor records belong to the user they were sent to.</li>
 * </ul>
 */
final class StoreActions {

    /** The area of each running server's store, for the upload path (POST /main/uploadQuery). */
    private static final Map<Store, StoreActions> AREAS = new HashMap<>();

    private final Store store;
    private final JsonObject seed;
    private final List<JsonObject> companies = new ArrayList<>();
    private final List<JsonObject> enquiries = new ArrayList<>();
    private final List<JsonObject> visits = new ArrayList<>();
    private final List<JsonObject> queries = new ArrayList<>();
    private final Map<Integer, List<byte[]>> queryImages = new HashMap<>();
    private final JsonObject cities;
    private int nextPriceId = 50001;

    private StoreActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("store");
        for (JsonElement company : seed.getAsJsonArray("companies")) {
            companies.add(company.getAsJsonObject());
        }
        for (JsonElement enquiry : seed.getAsJsonArray("enquiries")) {
            enquiries.add(enquiry.getAsJsonObject());
        }
        for (JsonElement visit : seed.getAsJsonArray("visits")) {
            visits.add(visit.getAsJsonObject());
        }
        cities = seed.getAsJsonObject("cities");
    }

    static void register(Actions actions, Store store) {
        StoreActions area = new StoreActions(store);
        synchronized (AREAS) {
            AREAS.put(store, area);
        }
        actions.on(900, area::visitorRecords);
        actions.on(901, area::enquiries);
        actions.on(911, area::enquiryRead);
        actions.on(702, area::products);
        actions.on(703, area::storeHeader);
        actions.on(704, area::priceList);
        actions.on(705, area::modifyPrices);
        actions.on(706, area::addQuotedPrice);
        actions.on(707, area::productAttrs);
        actions.on(708, area::modifyAllPrices);
    }

    // ---------------- enquiries ----------------

    /** 901: the enquiries sent to the logged-in user, newest first ({list: [XunJia]}). */
    private synchronized JsonObject enquiries(Actions.ActionRequest request) {
        JsonObject user = store.userByAccessToken(request.accessToken());
        if (user == null) {
            return Replies.legacy(1, "登录已失效，请重新登录", Replies.content("登录已失效，请重新登录"));
        }
        return listReply(newestFirst(ownedBy(enquiries, Json.text(user, "userId"))), request.baseUrl());
    }

    /** 900: the visitor records of the logged-in user, newest first ({list: [AllAction]}). */
    private synchronized JsonObject visitorRecords(Actions.ActionRequest request) {
        JsonObject user = store.userByAccessToken(request.accessToken());
        if (user == null) {
            return Replies.legacy(1, "登录已失效，请重新登录", Replies.content("登录已失效，请重新登录"));
        }
        return listReply(newestFirst(ownedBy(visits, Json.text(user, "userId"))), request.baseUrl());
    }

    /** 911: marks an enquiry of the user (user_id) read or unread (is_read "1" / "0"). */
    private synchronized JsonObject enquiryRead(Actions.ActionRequest request) {
        String userId = request.text("user_id");
        for (JsonObject enquiry : enquiries) {
            if (Json.text(enquiry, "act_id").equals(request.text("act_id"))
                    && Json.text(enquiry, "userID").equals(userId)) {
                enquiry.addProperty("ifRead", "1".equals(request.text("is_read")) ? "1" : "0");
                return Replies.legacy(0, "成功", Replies.content("成功"));
            }
        }
        return Replies.legacy(1, "没有这条询价", Replies.content("没有这条询价"));
    }

    private static List<JsonObject> ownedBy(List<JsonObject> records, String userId) {
        List<JsonObject> owned = new ArrayList<>();
        for (JsonObject record : records) {
            if (Json.text(record, "userID").equals(userId)) {
                owned.add(record);
            }
        }
        return owned;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        records.sort((a, b) -> Long.compare(Long.parseLong(Json.text(b, "create_time")),
                Long.parseLong(Json.text(a, "create_time"))));
        return records;
    }

    private static JsonObject listReply(List<JsonObject> records, String baseUrl) {
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            JsonObject item = record.deepCopy();
            item.remove("userID");
            if (Json.text(item, "voice_url").startsWith("/")) {
                item.addProperty("voice_url", baseUrl + Json.text(item, "voice_url"));
            }
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Replies.legacy(0, "成功", data);
    }

    // ---------------- the store ----------------

    /**
     * 702: one page of the company's products in a review state (beans.StoreInfo: companyID,
     * checkStatus, pageIndex from 0, pageSize), with the store's header (beans.ProductInfo).
     */
    private synchronized JsonObject products(Actions.ActionRequest request) {
        JsonObject company = company(request.number("companyID", 0));
        JsonObject data = header(company);
        String state = request.text("checkStatus");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products(company)) {
            if (state.isEmpty() || state.equals(Json.text(product, "checkStatus"))) {
                found.add(product);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject product : page(found, request)) {
            JsonObject item = product.deepCopy();
            item.remove("prices");
            item.remove("attrs");
            item.addProperty("productPrice", average(product));
            item.addProperty("areasCount", product.getAsJsonArray("prices").size());
            list.add(item);
        }
        data.add("list", list);
        return Replies.legacy(0, "成功", data);
    }

    /** 703: the store's header: company name, last update and the count of products in each state. */
    private synchronized JsonObject storeHeader(Actions.ActionRequest request) {
        return Replies.legacy(0, "成功", header(company(request.number("companyID", 0))));
    }

    private JsonObject header(JsonObject company) {
        JsonObject header = new JsonObject();
        int released = 0;
        int pending = 0;
        int failed = 0;
        for (JsonObject product : products(company)) {
            String state = Json.text(product, "checkStatus");
            if ("released".equals(state)) {
                released++;
            } else if ("pending".equals(state)) {
                pending++;
            } else if ("review_failed".equals(state)) {
                failed++;
            }
        }
        if (company != null) {
            header.addProperty("companyName", Json.text(company, "companyName"));
            header.addProperty("updateTime", Json.text(company, "updateTime"));
        }
        header.addProperty("releasedCount", released);
        header.addProperty("pendingCount", pending);
        header.addProperty("review_failedCount", failed);
        return header;
    }

    // ---------------- a product's prices ----------------

    /**
     * 704: one page of a product's area prices (beans.AddQuotedPriceBean: list of ProductPrice,
     * paging counts, avgPrice over all its areas).
     */
    private synchronized JsonObject priceList(Actions.ActionRequest request) {
        JsonObject product = product(request.number("productID", 0));
        if (product == null) {
            return Replies.legacy(1, "产品不存在", Replies.content("产品不存在"));
        }
        List<JsonObject> prices = new ArrayList<>();
        for (JsonElement price : product.getAsJsonArray("prices")) {
            prices.add(price.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (JsonObject price : page(prices, request)) {
            JsonObject item = price.deepCopy();
            JsonArray names = cities.getAsJsonArray(Json.text(price, "cityCode"));
            item.addProperty("princer", names == null ? "" : names.get(0).getAsString());
            item.addProperty("place", names == null ? "" : names.get(1).getAsString());
            list.add(item);
        }
        int pageSize = Math.max(1, request.number("pageSize", 10));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pageIndex", request.number("pageIndex", 0));
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", prices.size());
        data.addProperty("totalPages", (prices.size() + pageSize - 1) / pageSize);
        data.addProperty("avgPrice", average(product));
        return Replies.legacy(0, "成功", data);
    }

    /** 707: the product's other attributes, one text whose lines are marked with "/n". */
    private synchronized JsonObject productAttrs(Actions.ActionRequest request) {
        JsonObject product = product(request.number("productID", 0));
        if (product == null) {
            return Replies.legacy(1, "产品不存在", Replies.content("产品不存在"));
        }
        return Replies.legacy(0, "成功", new JsonPrimitive(Json.text(product, "attrs")));
    }

    /** 705: new prices for some of a product's areas (list of priceID and price). */
    private synchronized JsonObject modifyPrices(Actions.ActionRequest request) {
        JsonObject user = supplier(request);
        JsonObject product = product(request.number("productID", 0));
        String refused = refusal(user, product);
        if (refused != null) {
            return Replies.legacy(1, refused, Replies.content(refused));
        }
        JsonArray changes = request.body.has("list") ? request.body.getAsJsonArray("list") : new JsonArray();
        List<JsonObject> prices = new ArrayList<>();
        for (JsonElement element : changes) {
            JsonObject change = element.getAsJsonObject();
            JsonObject price = priceOf(product, Json.number(change, "priceID", 0));
            if (price == null || !(amount(change, "price") > 0)) {
                return Replies.legacy(1, "价格有误", Replies.content("价格有误"));
            }
            prices.add(price);
        }
        if (prices.isEmpty()) {
            return Replies.legacy(1, "请输入价格", Replies.content("请输入价格"));
        }
        for (int i = 0; i < prices.size(); i++) {
            prices.get(i).addProperty("price", amount(changes.get(i).getAsJsonObject(), "price"));
            prices.get(i).addProperty("updateTime", now());
        }
        changed(user, product);
        return Replies.legacy(0, "修改成功", Replies.content("修改成功"));
    }

    /** 708: one new price for every area of a product. */
    private synchronized JsonObject modifyAllPrices(Actions.ActionRequest request) {
        JsonObject user = supplier(request);
        JsonObject product = product(request.number("productID", 0));
        String refused = refusal(user, product);
        if (refused != null) {
            return Replies.legacy(1, refused, Replies.content(refused));
        }
        double value = amount(request.body, "price");
        if (!(value > 0)) {
            return Replies.legacy(1, "价格有误", Replies.content("价格有误"));
        }
        for (JsonElement price : product.getAsJsonArray("prices")) {
            price.getAsJsonObject().addProperty("price", value);
            price.getAsJsonObject().addProperty("updateTime", now());
        }
        changed(user, product);
        return Replies.legacy(0, "修改成功", Replies.content("修改成功"));
    }

    /** 706: a quote for a new area (list of cityCode, price); an area keeps one price. */
    private synchronized JsonObject addQuotedPrice(Actions.ActionRequest request) {
        JsonObject user = supplier(request);
        JsonObject product = product(request.number("productID", 0));
        String refused = refusal(user, product);
        if (refused != null) {
            return Replies.legacy(1, refused, Replies.content(refused));
        }
        JsonArray quotes = request.body.has("list") ? request.body.getAsJsonArray("list") : new JsonArray();
        if (quotes.size() == 0) {
            return Replies.legacy(1, "请填写价格", Replies.content("请填写价格"));
        }
        for (JsonElement element : quotes) {
            JsonObject quote = element.getAsJsonObject();
            String cityCode = Json.text(quote, "cityCode");
            if (!cities.has(cityCode)) {
                return Replies.legacy(1, "请选择城市", Replies.content("请选择城市"));
            }
            if (!(amount(quote, "price") > 0)) {
                return Replies.legacy(1, "价格有误", Replies.content("价格有误"));
            }
            for (JsonElement price : product.getAsJsonArray("prices")) {
                if (cityCode.equals(Json.text(price.getAsJsonObject(), "cityCode"))) {
                    String message = "该地区已有报价，请在产品价格中修改";
                    return Replies.legacy(1, message, Replies.content(message));
                }
            }
        }
        for (JsonElement element : quotes) {
            JsonObject quote = element.getAsJsonObject();
            JsonObject price = new JsonObject();
            price.addProperty("priceID", nextPriceId++);
            price.addProperty("cityCode", Json.text(quote, "cityCode"));
            price.addProperty("price", amount(quote, "price"));
            price.addProperty("updateTime", now());
            product.getAsJsonArray("prices").add(price);
        }
        changed(user, product);
        return Replies.legacy(0, "添加成功", Replies.content("添加成功"));
    }

    /** The supplier making a change: userID of the request bean, else the UserID header. */
    private JsonObject supplier(Actions.ActionRequest request) {
        String userId = request.text("userID");
        return store.user(userId.isEmpty() ? request.header("UserID") : userId);
    }

    /** Why the user may not change the product's prices, or null when they may. */
    private String refusal(JsonObject user, JsonObject product) {
        if (user == null) {
            return "登录已失效，请重新登录";
        }
        if (product == null) {
            return "产品不存在";
        }
        if (companyOf(product) != company(Json.number(user, "companyID", 0))) {
            return "不能修改其他公司的产品";
        }
        return null;
    }

    /** After a price change: review again unless the supplier is cooperative; the store was updated now. */
    private void changed(JsonObject user, JsonObject product) {
        if (!"true".equals(Json.text(user, "cooperative"))) {
            product.addProperty("checkStatus", "pending");
        }
        companyOf(product).addProperty("updateTime", now());
    }

    private JsonObject company(int companyId) {
        for (JsonObject company : companies) {
            if (Json.number(company, "companyID", 0) == companyId && companyId > 0) {
                return company;
            }
        }
        return null;
    }

    private static List<JsonObject> products(JsonObject company) {
        List<JsonObject> products = new ArrayList<>();
        if (company != null) {
            for (JsonElement product : company.getAsJsonArray("products")) {
                products.add(product.getAsJsonObject());
            }
        }
        return products;
    }

    private JsonObject product(int productId) {
        for (JsonObject company : companies) {
            for (JsonObject product : products(company)) {
                if (Json.number(product, "productID", 0) == productId) {
                    return product;
                }
            }
        }
        return null;
    }

    private JsonObject companyOf(JsonObject product) {
        for (JsonObject company : companies) {
            if (products(company).contains(product)) {
                return company;
            }
        }
        return null;
    }

    private static JsonObject priceOf(JsonObject product, int priceId) {
        for (JsonElement price : product.getAsJsonArray("prices")) {
            if (Json.number(price.getAsJsonObject(), "priceID", 0) == priceId) {
                return price.getAsJsonObject();
            }
        }
        return null;
    }

    /** The average of the product's area prices; 0 when it has none. */
    private static double average(JsonObject product) {
        JsonArray prices = product.getAsJsonArray("prices");
        if (prices.size() == 0) {
            return 0;
        }
        double sum = 0;
        for (JsonElement price : prices) {
            sum += amount(price.getAsJsonObject(), "price");
        }
        return sum / prices.size();
    }

    /** A price of a record; NaN when it is missing or not a number. */
    private static double amount(JsonObject record, String key) {
        try {
            return Double.parseDouble(Json.text(record, key));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A page of the records: pageIndex counts from 0. */
    private static List<JsonObject> page(List<JsonObject> records, Actions.ActionRequest request) {
        int pageSize = Math.max(1, request.number("pageSize", 10));
        int from = Math.min(records.size(), Math.max(0, request.number("pageIndex", 0)) * pageSize);
        return records.subList(from, Math.min(records.size(), from + pageSize));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // ---------------- exclusive queries ----------------

    /**
     * POST /main/uploadQuery (net/FileUploadAsyncTask): an exclusive query of the logged-in user, the
     * fields of beans.ExclusiveQueryBean as form fields and its pictures as files image1, image2...;
     * stored with its pictures. Replies in the newer shape; a refusal's data is the message shown.
     */
    static void uploadQuery(HttpExchange exchange, Store store) throws IOException {
        StoreActions area;
        synchronized (AREAS) {
            area = AREAS.get(store);
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = BackendServer.readBody(exchange);
        Multipart multipart = Multipart.isMultipart(contentType) ? Multipart.parse(contentType, raw) : null;
        JsonObject reply = area.saveQuery(exchange, multipart);
        BackendServer.send(exchange, 200, "application/json", reply.toString());
    }

    private synchronized JsonObject saveQuery(HttpExchange exchange, Multipart multipart) {
        if (multipart == null) {
            return Replies.failure("400", "请求格式有误", new JsonPrimitive("请求格式有误"));
        }
        String token = multipart.fields.get("accessToken");
        if (token == null || token.isEmpty()) {
            token = exchange.getRequestHeaders().getFirst("accessToken");
        }
        JsonObject user = store.sessionUser(token);
        String[][] required = { { "projectName", "请填写项目名称" }, { "projectAddress", "请填写项目地址" },
                { "projectPartyAName", "请填写甲方名称" }, { "createrNote", "请填写查询内容" } };
        for (String[] field : required) {
            String value = multipart.fields.get(field[0]);
            if (value == null || value.trim().isEmpty()) {
                return Replies.failure("400", field[1], new JsonPrimitive(field[1]));
            }
        }
        JsonObject query = new JsonObject();
        query.addProperty("id", queries.size() + 1);
        query.addProperty("userID", Json.text(user, "userId"));
        for (Map.Entry<String, String> field : multipart.fields.entrySet()) {
            if (!"accessToken".equals(field.getKey())) {
                query.addProperty(field.getKey(), field.getValue());
            }
        }
        query.addProperty("createTime", now());
        JsonArray images = new JsonArray();
        for (Map.Entry<String, byte[]> file : multipart.files.entrySet()) {
            JsonObject image = new JsonObject();
            image.addProperty("name", file.getKey());
            image.addProperty("size", file.getValue().length);
            images.add(image);
        }
        query.add("images", images);
        queries.add(query);
        queryImages.put(query.get("id").getAsInt(), new ArrayList<>(multipart.files.values()));
        JsonObject data = new JsonObject();
        data.addProperty("id", query.get("id").getAsInt());
        return Replies.success("1", data);
    }

    /** The queries that the user sent to this server's store, with the names and sizes of their pictures. */
    static JsonArray queriesOf(Store store, String userId) {
        StoreActions area;
        synchronized (AREAS) {
            area = AREAS.get(store);
        }
        synchronized (area) {
            return Store.toArray(ownedBy(area.queries, userId));
        }
    }
}
