/*
 * Stand-in for the app's backend: the account pages: messages, feedback, cooperation, recently viewed, my business.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The actions of this area; each registers under its Action number. */
final class AccountPageActions {

    private final Store store;
    private final JsonObject seed;

    /** Every user's messages (beans.SysMessage with the owner's userID); messageStatu 0 is unread. */
    private final List<JsonObject> messages = new ArrayList<>();
    /** The cooperative suppliers' business by userID: powerCount and the projectIDs obtained. */
    private final Map<String, JsonObject> business = new HashMap<>();
    /** The feedback sent, each with the sender's userId, the content and the time. */
    private final List<JsonObject> feedbacks = new ArrayList<>();

    private AccountPageActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("accountpage");
        if (seed.has("messages")) {
            for (JsonElement message : seed.getAsJsonArray("messages")) {
                messages.add(message.getAsJsonObject().deepCopy());
            }
        }
        if (seed.has("business")) {
            for (JsonElement entry : seed.getAsJsonArray("business")) {
                business.put(Json.text(entry.getAsJsonObject(), "userID"), entry.getAsJsonObject().deepCopy());
            }
        }
    }

    static AccountPageActions register(Actions actions, Store store) {
        AccountPageActions area = new AccountPageActions(store);
        actions.on(306, area::messageList);
        actions.on(307, area::markRead);
        actions.on(317, area::unreadCount);
        actions.on(112, area::markAllRead);
        actions.on(111, area::deleteMessage);
        actions.on(363, area::feedback);
        actions.on(312, area::businessHeader);
        actions.on(311, area::businessProjects);
        actions.on(414, area::recentlyViewed);
        return area;
    }

    /** Adds a message (beans.SysMessage with the owner's userID) under the next messageID. */
    synchronized void add(JsonObject message) {
        int id = 1;
        for (JsonObject existing : messages) {
            id = Math.max(id, Json.number(existing, "messageID", 0) + 1);
        }
        message.addProperty("messageID", id);
        messages.add(message);
    }

    /** The user of an older-shape request: the body's userID, else the UserID header (BaseParams). */
    private static String userId(Actions.ActionRequest request) {
        String id = request.text("userID");
        return id.isEmpty() || id.equals("0") ? request.header("UserID") : id;
    }

    // ---------------- messages ----------------

    /**
     * 306: the user's messages, the latest first, paged by pageIndex (from 0) and pageSize
     * (beans.SysMessageResult, older reply shape).
     */
    private synchronized JsonObject messageList(Actions.ActionRequest request) {
        String userId = userId(request);
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject message : messages) {
            if (userId.equals(Json.text(message, "userID"))) {
                own.add(message);
            }
        }
        own.sort(Comparator.comparing((JsonObject message) -> Json.text(message, "messageTime")).reversed());
        return Replies.legacy(0, "", page(own, request, "list"));
    }

    /** 307: marks one message (messageID) as read; without a messageID, all the user's messages. */
    private synchronized JsonObject markRead(Actions.ActionRequest request) {
        String messageId = request.text("messageID");
        if (messageId.isEmpty() || messageId.equals("0")) {
            return markAllRead(request);
        }
        JsonObject message = message(messageId);
        if (message == null) {
            return Replies.legacy(1, "消息不存在", null);
        }
        message.addProperty("messageStatu", 1);
        return Replies.legacy(0, "标记成功", null);
    }

    /** 112: marks all the user's messages as read. */
    private synchronized JsonObject markAllRead(Actions.ActionRequest request) {
        String userId = userId(request);
        for (JsonObject message : messages) {
            if (userId.equals(Json.text(message, "userID"))) {
                message.addProperty("messageStatu", 1);
            }
        }
        return Replies.legacy(0, "标记成功", null);
    }

    /** 317: the number of the user's unread messages (beans.MessageDetail). */
    private synchronized JsonObject unreadCount(Actions.ActionRequest request) {
        String userId = userId(request);
        int unread = 0;
        for (JsonObject message : messages) {
            if (userId.equals(Json.text(message, "userID")) && Json.number(message, "messageStatu", 0) == 0) {
                unread++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("unReadCount", unread);
        return Replies.legacy(0, "", data);
    }

    /** 111: deletes one message (messageID). */
    private synchronized JsonObject deleteMessage(Actions.ActionRequest request) {
        JsonObject message = message(request.text("messageID"));
        if (message == null) {
            return Replies.legacy(1, "消息不存在", null);
        }
        messages.remove(message);
        return Replies.legacy(0, "删除成功", null);
    }

    private JsonObject message(String messageId) {
        for (JsonObject message : messages) {
            if (messageId.equals(Json.text(message, "messageID"))) {
                return message;
            }
        }
        return null;
    }

    // ---------------- feedback ----------------

    /** 363: keeps the logged-in user's feedback (beans.FeekBackResult). */
    private synchronized JsonObject feedback(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String content = request.text("content");
        if (content.isEmpty()) {
            return Replies.failureWithContent("400", "请留下您的宝贵意见！");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userId", Json.text(user, "userId"));
        feedback.addProperty("content", content);
        feedback.addProperty("createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        feedbacks.add(feedback);
        return Replies.success("1", Replies.content("提交成功"));
    }

    // ---------------- my business ----------------

    /** 312: the user's rights count, used and unused (beans.BussinessProjectHeader). */
    private synchronized JsonObject businessHeader(Actions.ActionRequest request) {
        JsonObject entry = business.get(userId(request));
        int powerCount = entry == null ? 0 : Json.number(entry, "powerCount", 0);
        int used = entry == null ? 0 : entry.getAsJsonArray("projects").size();
        JsonObject data = new JsonObject();
        data.addProperty("powerCount", powerCount);
        data.addProperty("used", used);
        data.addProperty("unUsed", Math.max(0, powerCount - used));
        return Replies.legacy(0, "", data);
    }

    /** 311: the projects the user obtained, paged by pageIndex (from 0) and pageSize (beans.BussinessProductList). */
    private synchronized JsonObject businessProjects(Actions.ActionRequest request) {
        JsonObject entry = business.get(userId(request));
        List<JsonObject> list = new ArrayList<>();
        if (entry != null) {
            for (JsonElement id : entry.getAsJsonArray("projects")) {
                JsonObject project = store.project(id.getAsString());
                if (project == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("projectID", project.get("projectID"));
                item.add("projectName", project.get("projectName"));
                item.add("projectDesc", project.get("projectDesc"));
                item.add("projectType", project.get("projectTypeName"));
                item.add("projectStage", project.get("stageName"));
                item.add("updated_at", project.get("updatedAt"));
                item.add("latitude", project.get("projectLatitude"));
                item.add("longitude", project.get("projectLongitude"));
                item.addProperty("enjoyed", false);
                item.addProperty("geng", false);
                list.add(item);
            }
        }
        return Replies.legacy(0, "", page(list, request, "list"));
    }

    // ---------------- recently viewed ----------------

    /**
     * 414: the projects the user opened (recorded by the project page, 344), the latest first,
     * paged by pageIndex (from 0) and pageSize (beans.ProjectResult).
     */
    private synchronized JsonObject recentlyViewed(Actions.ActionRequest request) {
        JsonObject user = store.user(userId(request));
        List<JsonObject> list = new ArrayList<>();
        if (user != null) {
            for (JsonObject view : store.views(user)) {
                JsonObject project = store.project(Json.text(view, "projectNumber"));
                if (project == null) {
                    continue;
                }
                JsonObject item = project.deepCopy();
                item.remove("projectRelatePerson");
                item.add("lookTime", view.get("viewedAt"));
                list.add(item);
            }
        }
        return Replies.legacy(0, "", page(list, request, "list"));
    }

    /** One page of the records (pageIndex from 0) with the paging totals. */
    private static JsonObject page(List<JsonObject> records, Actions.ActionRequest request, String listKey) {
        int pageSize = Math.max(1, request.number("pageSize", 10));
        int pageIndex = Math.max(0, request.number("pageIndex", 0));
        int from = Math.min(records.size(), pageIndex * pageSize);
        int to = Math.min(records.size(), from + pageSize);
        JsonArray list = new JsonArray();
        for (JsonObject record : records.subList(from, to)) {
            list.add(record.deepCopy());
        }
        JsonObject data = new JsonObject();
        data.add(listKey, list);
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", records.size());
        data.addProperty("totalPages", (records.size() + pageSize - 1) / pageSize);
        return data;
    }
}
