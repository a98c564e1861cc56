/*
 * Stand-in for the app's backend: shake to win, lucky draw, invitations, banners' pages, version update, usage log.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The actions of this area; each registers under its Action number. */
final class ExtrasActions {

    /** The area of each running server's store, for the paths outside the action API. */
    private static final Map<Store, ExtrasActions> AREAS = new WeakHashMap<>();

    private final Store store;
    private final JsonObject seed;
    /** How often each shaker (a user, or a guest at a place) has shaken: the draw goes on from there. */
    private final Map<String, Integer> shakes = new HashMap<>();
    /** The usage records received (the "s" field of each POST /main/buriedPoint), oldest first. */
    private final List<JsonObject> usageLog = new ArrayList<>();

    private ExtrasActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("extras");
    }

    static void register(Actions actions, Store store) {
        ExtrasActions area = new ExtrasActions(store);
        synchronized (AREAS) {
            AREAS.put(store, area);
        }
        actions.on(320, area::shake);
        actions.on(379, area::invitations);
    }

    private static ExtrasActions of(Store store) {
        synchronized (AREAS) {
            return AREAS.get(store);
        }
    }

    /**
     * 320 (beans.ShakeUploadBean: latitude, longitude, and for a logged-in user userID, companyID,
     * cooperative; older reply shape, data beans.ShakeResultBean): the draw. The prizes the shaker
     * can have (their needs met) are given in turn, one a shake, in the seed's order. A near-projects
     * prize carries the radius as distance and the number of projects within it.
     */
    private synchronized JsonObject shake(Actions.ActionRequest request) {
        double latitude = decimal(request.body, "latitude");
        double longitude = decimal(request.body, "longitude");
        JsonObject user = store.user(Json.text(request.body, "userID"));
        int radius = Json.number(seed, "nearRadiusKm", 20);
        int near = 0;
        for (JsonObject project : store.projects()) {
            double lat = decimal(project, "projectLatitude");
            double lon = decimal(project, "projectLongitude");
            if (lat != 0 && lon != 0 && distanceKm(latitude, longitude, lat, lon) <= radius) {
                near++;
            }
        }
        List<JsonObject> prizes = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("prizes")) {
            JsonObject prize = element.getAsJsonObject();
            String needs = Json.text(prize, "needs");
            if (needs.isEmpty() || needs.equals("nearProjects") && near > 0 || needs.equals("login") && user != null
                    || needs.equals("cooperative") && user != null && "true".equals(Json.text(user, "cooperative"))) {
                prizes.add(prize);
            }
        }
        String shaker = user != null ? "user:" + Json.text(user, "userId") : "guest:" + latitude + "," + longitude;
        int count = shakes.merge(shaker, 1, Integer::sum);
        JsonObject prize = prizes.get((count - 1) % prizes.size());
        JsonObject result = new JsonObject();
        result.add("shakeType", prize.get("shakeType"));
        result.addProperty("shakeMessage", String.format(Json.text(prize, "shakeMessage"), radius, near));
        result.addProperty("distance", prize.get("shakeType").getAsInt() == 4 ? radius : 0);
        return Replies.legacy(0, "", result);
    }

    private static double decimal(JsonObject object, String key) {
        try {
            return Double.parseDouble(Json.first(object, key).isEmpty() ? "0" : Json.first(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in kilometres. */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** 379 (beans.InviteBean: accessToken; reply beans.InviteListBean): the friends the user invited. */
    private JsonObject invitations(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("invitations")) {
            JsonObject invitation = element.getAsJsonObject();
            if (Json.text(invitation, "inviterId").equals(Json.text(user, "userId"))) {
                JsonObject item = new JsonObject();
                item.add("inviteeId", invitation.get("inviteeId"));
                item.add("count", invitation.get("count"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("appData", list);
        return Replies.success("1", data);
    }

    /**
     * POST /main/buriedPoint (form field "s": a JSON record of what the user did, util/BuriedPointUtil):
     * kept in the usage log.
     */
    static void usageLog(HttpExchange exchange, Store store) throws IOException {
        String body = new String(BackendServer.readBody(exchange), StandardCharsets.UTF_8);
        String record = null;
        for (String field : body.split("&")) {
            if (field.startsWith("s=")) {
                record = URLDecoder.decode(field.substring(2), StandardCharsets.UTF_8);
            }
        }
        JsonElement parsed = record == null ? null : JsonParser.parseString(record);
        if (parsed == null || !parsed.isJsonObject() || !parsed.getAsJsonObject().has("fncode")) {
            BackendServer.send(exchange, 400, "application/json", Replies.legacy(1, "没有埋点数据", null).toString());
            return;
        }
        ExtrasActions area = of(store);
        synchronized (area) {
            area.usageLog.add(parsed.getAsJsonObject());
        }
        BackendServer.send(exchange, 200, "application/json", Replies.legacy(0, "", null).toString());
    }

    /** The usage records kept so far (a JSON array). */
    static String usageLog(Store store) {
        ExtrasActions area = of(store);
        synchronized (area) {
            JsonArray records = new JsonArray();
            area.usageLog.forEach(records::add);
            return records.toString();
        }
    }

    /**
     * GET /download/NAME: the package file of the latest version (the account seed's latestVersion
     * appUri, which action 358 gives); other names are not found.
     */
    static void download(HttpExchange exchange, Store store) throws IOException {
        JsonObject latest = Store.seedOf("account").getAsJsonObject("latestVersion");
        if (!exchange.getRequestURI().getPath().equals(Json.text(latest, "appUri"))) {
            BackendServer.send(exchange, 404, "application/json", Replies.failure("404", "没有这个文件", null).toString());
            return;
        }
        byte[] name = ("GC Supplier " + Json.text(latest, "version") + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] file = new byte[Json.number(of(store).seed, "apkSize", 65536)];
        for (int i = 0; i < file.length; i++) {
            file[i] = name[i % name.length];
        }
        BackendServer.send(exchange, 200, "application/vnd.android.package-archive", file);
    }
}
