/*
 * Stand-in for the app's backend: the in-memory store of the stand-in server (users, sessions,
 * SMS and captcha codes, projects, banners, splash), loaded at start from seed.json beside this file.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records are kept as JSON objects with the field names the app's beans use, so a record can be
 * handed back as it is stored. All methods are synchronized: one store serves every request.
 */
public class Store {
    /** Classpath location of the seed, then the path relative to the project folder. */
    static final String SEED_RESOURCE = "/backend/seed.json";
    static final String SEED_FILE = "stubs/backend/seed.json";

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> projects = new ArrayList<>();
    private final List<JsonObject> banners = new ArrayList<>();
    private JsonObject splash = new JsonObject();

    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Map<String, List<JsonObject>> views = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;

    static Store fromSeed() throws IOException {
        Store store = new Store();
        try (Reader reader = openSeed()) {
            store.load(JsonParser.parseReader(reader).getAsJsonObject());
        }
        return store;
    }

    private static Reader openSeed() throws IOException {
        InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE);
        if (in == null) {
            File file = new File(System.getProperty("user.dir"), SEED_FILE);
            if (!file.isFile()) {
                throw new IOException("seed data not found: classpath " + SEED_RESOURCE + " or " + file);
            }
            in = Files.newInputStream(file.toPath());
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    /**
     * The seed of one job area: stubs/backend/seed/NAME.json (on the classpath as
     * /backend/seed/NAME.json); an empty object when the area has none.
     */
    static JsonObject seedOf(String name) {
        InputStream in = Store.class.getResourceAsStream("/backend/seed/" + name + ".json");
        try {
            if (in == null) {
                File file = new File(System.getProperty("user.dir"), "stubs/backend/seed/" + name + ".json");
                if (!file.isFile()) {
                    return new JsonObject();
                }
                in = Files.newInputStream(file.toPath());
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed of " + name + " unreadable", e);
        }
    }

    private void load(JsonObject seed) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject record = user.getAsJsonObject();
            users.put(Json.text(record, "userId"), record);
            nextUserId = Math.max(nextUserId, record.get("userID").getAsInt() + 1);
        }
        for (JsonElement project : seed.getAsJsonArray("projects")) {
            projects.add(project.getAsJsonObject());
        }
        for (JsonElement banner : seed.getAsJsonArray("banners")) {
            banners.add(banner.getAsJsonObject());
        }
        splash = seed.getAsJsonObject("splash");
    }

    // ---- users ----

    /** The user whose phone or login name is the given account, or null. */
    public synchronized JsonObject findUser(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (JsonObject user : users.values()) {
            if (account.equals(Json.text(user, "userPhone")) || account.equals(Json.text(user, "loginName"))) {
                return user;
            }
        }
        return null;
    }

    public synchronized JsonObject user(String userId) {
        return users.get(userId);
    }

    /** Creates a personal user (type 3) with the phone as login name. */
    public synchronized JsonObject createUser(String phone, String password) {
        int id = nextUserId++;
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(id));
        user.addProperty("userID", id);
        user.addProperty("globalId", 90000000 + id);
        user.addProperty("loginName", phone);
        user.addProperty("userPhone", phone);
        user.addProperty("password", password == null ? "" : password);
        user.addProperty("userType", "3");
        user.addProperty("userSex", 1);
        user.addProperty("isDoubleRole", false);
        users.put(String.valueOf(id), user);
        return user;
    }

    /**
     * The provinces whose data the user bought and whose end has not passed: the user record's
     * "accessAreas" holds each bought area code with its end (yyyy-MM-dd HH:mm:ss).
     */
    static List<String> accessAreas(JsonObject user) {
        List<String> running = new ArrayList<>();
        if (user != null && user.has("accessAreas") && user.get("accessAreas").isJsonObject()) {
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            for (Map.Entry<String, JsonElement> area : user.getAsJsonObject("accessAreas").entrySet()) {
                if (area.getValue().getAsString().compareTo(now) >= 0) {
                    running.add(area.getKey());
                }
            }
        }
        return running;
    }

    // ---- sessions ----

    /** Issues a new access token (and a refresh token when the user has none yet) for the user. */
    public synchronized JsonObject openSession(JsonObject user) {
        String userId = Json.text(user, "userId");
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(accessToken, userId);
        String refreshToken = null;
        for (Map.Entry<String, String> entry : refreshTokens.entrySet()) {
            if (entry.getValue().equals(userId)) {
                refreshToken = entry.getKey();
            }
        }
        if (refreshToken == null) {
            refreshToken = UUID.randomUUID().toString().replace("-", "");
            refreshTokens.put(refreshToken, userId);
        }
        JsonObject session = new JsonObject();
        session.addProperty("accessToken", accessToken);
        session.addProperty("refreshToken", refreshToken);
        return session;
    }

    /** The user that the access token was issued to, or null when the token is unknown. */
    public synchronized JsonObject userByAccessToken(String accessToken) {
        String userId = accessToken == null ? null : accessTokens.get(accessToken);
        return userId == null ? null : users.get(userId);
    }

    /**
     * The user of the session that the access token opened. An unknown token ends the request:
     * BackendServer answers it with Replies.sessionLost(), which makes the app log in again.
     */
    public JsonObject sessionUser(String accessToken) {
        JsonObject user = userByAccessToken(accessToken);
        if (user == null) {
            throw new Replies.SessionLost();
        }
        return user;
    }

    public synchronized JsonObject userByRefreshToken(String refreshToken) {
        String userId = refreshToken == null ? null : refreshTokens.get(refreshToken);
        return userId == null ? null : users.get(userId);
    }

    /** Ends every session of the user (after a password change or reset). */
    public synchronized void closeSessions(JsonObject user) {
        String userId = Json.text(user, "userId");
        accessTokens.values().removeIf(userId::equals);
        refreshTokens.values().removeIf(userId::equals);
    }

    // ---- SMS and captcha codes ----

    /** Issues a 6-digit SMS code for the phone and purpose (signup, login, bind, reset). */
    public synchronized String issueSmsCode(String type, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + ":" + phone, code);
        System.out.println("[backend] SMS code for " + phone + " (" + type + "): " + code);
        return code;
    }

    public synchronized String smsCode(String type, String phone) {
        return smsCodes.get(type + ":" + phone);
    }

    /** True when the code is the one issued for this phone and purpose; a matching code is used up. */
    public synchronized boolean useSmsCode(String type, String phone, String code) {
        String key = type + ":" + phone;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** Issues a captcha; returns its key, the text is kept under that key. */
    public synchronized String issueCaptcha() {
        String key = UUID.randomUUID().toString();
        captchas.put(key, String.format("%04d", random.nextInt(10000)));
        return key;
    }

    public synchronized String captcha(String key) {
        return key == null ? null : captchas.get(key);
    }

    public synchronized boolean useCaptcha(String key, String text) {
        String expected = captcha(key);
        if (expected == null || !expected.equalsIgnoreCase(text == null ? "" : text.trim())) {
            return false;
        }
        captchas.remove(key);
        return true;
    }

    // ---- pictures ----

    /** Keeps an uploaded avatar; returns its path on this server. */
    public synchronized String saveAvatar(String userId, byte[] picture) {
        String path = "/images/avatar/" + userId + "-" + System.currentTimeMillis() + ".png";
        pictures.put(path, picture);
        return path;
    }

    /** Keeps an uploaded picture under its path on this server (e.g. /images/project/...). */
    public synchronized void savePicture(String path, byte[] picture) {
        pictures.put(path, picture);
    }

    /** An uploaded picture by its path, or null. */
    public synchronized byte[] picture(String path) {
        return pictures.get(path);
    }

    // ---- content ----

    public synchronized List<JsonObject> projects() {
        return new ArrayList<>(projects);
    }

    public synchronized JsonObject project(String projectNumberOrId) {
        for (JsonObject project : projects) {
            if (projectNumberOrId.equals(Json.text(project, "projectNumber"))
                    || projectNumberOrId.equals(Json.text(project, "projectID"))) {
                return project;
            }
        }
        return null;
    }

    /** Notes that the user opened the project's page now; the latest view of a project replaces its earlier one. */
    public synchronized void recordView(JsonObject user, String projectNumber) {
        List<JsonObject> list = views.computeIfAbsent(Json.text(user, "userId"), id -> new ArrayList<>());
        list.removeIf(view -> projectNumber.equals(Json.text(view, "projectNumber")));
        JsonObject view = new JsonObject();
        view.addProperty("projectNumber", projectNumber);
        view.addProperty("viewedAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        list.add(0, view);
    }

    /** The user's project views (projectNumber, viewedAt), the latest first. */
    public synchronized List<JsonObject> views(JsonObject user) {
        return new ArrayList<>(views.getOrDefault(Json.text(user, "userId"), new ArrayList<>()));
    }

    public synchronized List<JsonObject> banners() {
        return new ArrayList<>(banners);
    }

    public synchronized JsonObject splash() {
        return splash.deepCopy();
    }

    /** Replaces the start-screen record (url, seconds, link, viewCode), as an operator would. */
    public synchronized void setSplash(JsonObject record) {
        splash = record.deepCopy();
    }

    static JsonArray toArray(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(record.deepCopy());
        }
        return array;
    }
}
