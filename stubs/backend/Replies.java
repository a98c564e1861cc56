/*
 * Stand-in for the app's backend: the reply shapes of the stand-in server's action API, as the
 * app's beans read them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Two reply shapes share the one address:
 * <ul>
 * <li>the newer one, read by beans.JsonResult: {"success":"true"|"false", "code":"...", "msg":"...", "data":{...}};
 * code "000" means the session is lost (the app logs out and opens the login screen);</li>
 * <li>the older one, read by beans.JasonResult (BaseAsyncTask, FullBaseAsyncTask...): {"code":0, "message":"...",
 * "content":"...", "data":{...}} where code 0 is success.</li>
 * </ul>
 */
final class Replies {
    static final String SESSION_LOST = "000";

    private Replies() {
    }

    static JsonObject success(String code, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "true");
        reply.addProperty("code", code);
        reply.addProperty("msg", "");
        reply.add("data", data == null ? new JsonPrimitive("") : data);
        return reply;
    }

    /**
     * A list in the newer shape: data.appData with the items, data.pageUtil (the paging totals) when
     * given, and data.content, the text the app shows for it (e.g. for an empty list).
     */
    static JsonObject list(JsonArray appData, JsonObject pageUtil, String content) {
        JsonObject data = new JsonObject();
        data.add("appData", appData);
        if (pageUtil != null) {
            data.add("pageUtil", pageUtil);
        }
        data.addProperty("content", content);
        return success("1", data);
    }

    static JsonObject failure(String code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", "false");
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("message", msg);
        reply.add("data", data == null ? new JsonPrimitive("") : data);
        return reply;
    }

    /** A failure whose data carries the message in "content", where the app shows data.content. */
    static JsonObject failureWithContent(String code, String msg) {
        return failure(code, msg, content(msg));
    }

    static JsonObject sessionLost() {
        return failure(SESSION_LOST, "登录已失效，请重新登录", null);
    }

    /** Thrown by Store.sessionUser for an unknown session; BackendServer answers with sessionLost(). */
    static final class SessionLost extends RuntimeException {
        SessionLost() {
            super("session lost", null, false, false);
        }
    }

    /** Older reply shape: code 0 is success. */
    static JsonObject legacy(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.addProperty("content", message);
        reply.add("data", data == null ? new JsonPrimitive("") : data);
        return reply;
    }

    static JsonObject content(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("content", text);
        return data;
    }
}
