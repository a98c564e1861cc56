/*
 * Stand-in for the app's backend: favourites and their folders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions of this area; each registers under its Action number. Each user has folders (beans.CollectCopy:
 * favoriteId, favoriteName, isDefault), the first of them the default folder "未分类" that is made when the
 * user first needs it and can be neither renamed nor deleted; a collected project sits in one folder.
 */
final class FavouriteActions {

    /** The name of the default folder; the app keeps it out of its folder manager. */
    static final String DEFAULT_FOLDER = "未分类";
    /** The fields of a project that a favourite carries (beans.CollectCopy, and beans.Project for the map). */
    private static final String[] PROJECT_FIELDS = { "projectID", "projectNumber", "projectName", "stageName",
            "projectStage", "projectTypeName", "projectProvinceName", "projectCityName", "projectDistrictName",
            "projectAddress", "projectDesc", "projectLatitude", "projectLongitude", "projectReleaseTime",
            "releaseTime", "updatedAt" };
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;
    private final JsonObject seed;
    /** The folders of each user (by userId), the default one first. */
    private final Map<String, List<JsonObject>> folders = new LinkedHashMap<>();
    /** The favourites of each user: enjoyID, projectID, favoriteId, createdTime. */
    private final Map<String, List<JsonObject>> favourites = new LinkedHashMap<>();
    private long nextFolderId = 7001;
    private int nextEnjoyId = 1;
    /** The project page's list of the user's notes of a project (action 353), when served. */
    private Actions.Action notes;

    private FavouriteActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("favourite");
        if (seed.has("folders")) {
            for (JsonElement element : seed.getAsJsonArray("folders")) {
                JsonObject folder = element.getAsJsonObject();
                foldersOf(Json.text(folder, "userId")).add(folder);
                nextFolderId = Math.max(nextFolderId, Json.number(folder, "favoriteId", 0) + 1);
            }
        }
        if (seed.has("favourites")) {
            for (JsonElement element : seed.getAsJsonArray("favourites")) {
                JsonObject favourite = element.getAsJsonObject();
                favouritesOf(Json.text(favourite, "userId")).add(favourite);
                nextEnjoyId = Math.max(nextEnjoyId, Json.number(favourite, "enjoyID", 0) + 1);
            }
        }
    }

    static void register(Actions actions, Store store) {
        FavouriteActions area = new FavouriteActions(store);
        actions.on(336, area::folders);
        actions.on(350, area::createFolder);
        final Actions.Action praise = actions.handler(424);
        actions.on(424, request -> request.body.has("favoriteName") || praise == null
                ? area.renameFolder(request) : praise.handle(request));
        actions.on(425, area::deleteFolder);
        actions.on(345, area::collect);
        actions.on(348, area::cancel);
        actions.on(357, area::move);
        actions.on(335, area::projects);
        area.notes = actions.handler(353);
        final Actions.Action detail = actions.handler(344);
        if (detail != null) {
            actions.on(344, request -> area.withEnjoyId(request, detail.handle(request)));
        }
    }

    private List<JsonObject> foldersOf(String userId) {
        return folders.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private List<JsonObject> favouritesOf(String userId) {
        return favourites.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    /** The user's default folder, made first in the list when the user has none yet. */
    private JsonObject defaultFolder(String userId) {
        for (JsonObject folder : foldersOf(userId)) {
            if (Json.number(folder, "isDefault", 0) == 1) {
                return folder;
            }
        }
        JsonObject folder = new JsonObject();
        folder.addProperty("favoriteId", nextFolderId++);
        folder.addProperty("favoriteName", DEFAULT_FOLDER);
        folder.addProperty("isDefault", 1);
        foldersOf(userId).add(0, folder);
        return folder;
    }

    private JsonObject folder(String userId, String favoriteId) {
        defaultFolder(userId);
        for (JsonObject folder : foldersOf(userId)) {
            if (Json.text(folder, "favoriteId").equals(favoriteId)) {
                return folder;
            }
        }
        return null;
    }

    private JsonObject favourite(String userId, JsonObject project) {
        for (JsonObject favourite : favouritesOf(userId)) {
            if (Json.text(favourite, "projectID").equals(Json.text(project, "projectID"))) {
                return favourite;
            }
        }
        return null;
    }

    /** The project a request names by proNumber or projectId, or null. */
    private JsonObject project(Actions.ActionRequest request) {
        String key = request.text("proNumber", "projectId", "projectID");
        return key.isEmpty() ? null : store.project(key);
    }

    private boolean nameTaken(String userId, String name, JsonObject except) {
        for (JsonObject folder : foldersOf(userId)) {
            if (folder != except && Json.text(folder, "favoriteName").equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** 336: the user's folders, the default one first, each with its number of projects (beans.CollectionResultBase). */
    private synchronized JsonObject folders(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String userId = Json.text(user, "userId");
        defaultFolder(userId);
        JsonArray appData = new JsonArray();
        for (JsonObject folder : foldersOf(userId)) {
            JsonObject item = folder.deepCopy();
            item.remove("userId");
            int count = 0;
            for (JsonObject favourite : favouritesOf(userId)) {
                if (Json.text(favourite, "favoriteId").equals(Json.text(folder, "favoriteId"))) {
                    count++;
                }
            }
            item.addProperty("favoriteNum", count);
            appData.add(item);
        }
        return Replies.list(appData, null, "");
    }

    /** 350: a new folder named typeName; the name must be new among the user's folders. */
    private synchronized JsonObject createFolder(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String userId = Json.text(user, "userId");
        String name = request.text("typeName");
        defaultFolder(userId);
        if (name.isEmpty()) {
            return Replies.failureWithContent("400", "请输入分类名称");
        }
        if (nameTaken(userId, name, null)) {
            return Replies.failureWithContent("409", "收藏分类名称不能重复");
        }
        JsonObject folder = new JsonObject();
        folder.addProperty("favoriteId", nextFolderId++);
        folder.addProperty("favoriteName", name);
        folder.addProperty("isDefault", 0);
        foldersOf(userId).add(folder);
        return Replies.success("1", Replies.content("新建成功"));
    }

    /** 424 with favoriteId and favoriteName: renames one of the user's folders (not the default one). */
    private synchronized JsonObject renameFolder(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String userId = Json.text(user, "userId");
        JsonObject folder = folder(userId, request.text("favoriteId"));
        String name = request.text("favoriteName");
        if (folder == null) {
            return Replies.failureWithContent("404", "收藏分类不存在");
        }
        if (Json.number(folder, "isDefault", 0) == 1) {
            return Replies.failureWithContent("400", "默认分类不能修改");
        }
        if (name.isEmpty()) {
            return Replies.failureWithContent("400", "请输入分类名称");
        }
        if (nameTaken(userId, name, folder)) {
            return Replies.failureWithContent("409", "收藏分类名称不能重复");
        }
        folder.addProperty("favoriteName", name);
        return Replies.success("1", Replies.content("修改成功"));
    }

    /** 425: deletes one of the user's folders (not the default one); its projects go to the default folder. */
    private synchronized JsonObject deleteFolder(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String userId = Json.text(user, "userId");
        JsonObject folder = folder(userId, request.text("favoriteId"));
        if (folder == null) {
            return Replies.failureWithContent("404", "收藏分类不存在");
        }
        if (Json.number(folder, "isDefault", 0) == 1) {
            return Replies.failureWithContent("400", "默认分类不能删除");
        }
        JsonElement defaultId = defaultFolder(userId).get("favoriteId");
        for (JsonObject favourite : favouritesOf(userId)) {
            if (Json.text(favourite, "favoriteId").equals(Json.text(folder, "favoriteId"))) {
                favourite.add("favoriteId", defaultId);
            }
        }
        foldersOf(userId).remove(folder);
        return Replies.success("1", Replies.content("删除成功"));
    }

    /** 345: collects a project (beans.FocusStateBean) into the folder favoriteId, the default one when empty. */
    private synchronized JsonObject collect(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String userId = Json.text(user, "userId");
        JsonObject project = project(request);
        if (project == null) {
            return Replies.failureWithContent("404", "项目不存在");
        }
        if (favourite(userId, project) != null) {
            return Replies.failureWithContent("409", "您已收藏过该项目");
        }
        String favoriteId = request.text("favoriteId");
        JsonObject folder = favoriteId.isEmpty() ? defaultFolder(userId) : folder(userId, favoriteId);
        if (folder == null) {
            return Replies.failureWithContent("404", "收藏分类不存在");
        }
        JsonObject favourite = new JsonObject();
        favourite.addProperty("enjoyID", nextEnjoyId++);
        favourite.add("projectID", project.get("projectID"));
        favourite.add("favoriteId", folder.get("favoriteId"));
        favourite.addProperty("createdTime", LocalDateTime.now().format(TIME));
        favouritesOf(userId).add(favourite);
        return Replies.success("1", Replies.content("收藏成功"));
    }

    /** 348: takes a project (projectId) out of the user's favourites. */
    private synchronized JsonObject cancel(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonObject project = project(request);
        JsonObject favourite = project == null ? null : favourite(Json.text(user, "userId"), project);
        if (favourite == null) {
            return Replies.failureWithContent("404", "您还没有收藏该项目");
        }
        favouritesOf(Json.text(user, "userId")).remove(favourite);
        return Replies.success("1", Replies.content("取消收藏成功"));
    }

    /** 357: moves a collected project (base.CollectSelectType: projectId) into the folder favoriteId. */
    private synchronized JsonObject move(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String userId = Json.text(user, "userId");
        JsonObject folder = folder(userId, request.text("favoriteId"));
        if (folder == null) {
            return Replies.failureWithContent("404", "收藏分类不存在");
        }
        JsonObject project = project(request);
        JsonObject favourite = project == null ? null : favourite(userId, project);
        if (favourite == null) {
            return Replies.failureWithContent("404", "您还没有收藏该项目");
        }
        favourite.add("favoriteId", folder.get("favoriteId"));
        return Replies.success("1", Replies.content("选择分类成功"));
    }

    /**
     * 335: the projects of one folder (beans.CollectSendBean: favoriteId, "0" or empty for all folders;
     * pageIndex from 1, pageSize), the latest collected first. Each item is the project's fields of a list row
     * with the favourite's fields of beans.CollectCopy. Reply: beans.CollectionListBean.
     */
    private synchronized JsonObject projects(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String userId = Json.text(user, "userId");
        String favoriteId = request.text("favoriteId");
        boolean all = favoriteId.isEmpty() || "0".equals(favoriteId);
        if (!all && folder(userId, favoriteId) == null) {
            return Replies.failureWithContent("404", "收藏分类不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject favourite : favouritesOf(userId)) {
            if (all || Json.text(favourite, "favoriteId").equals(favoriteId)) {
                found.add(0, favourite);
            }
        }
        int pageSize = Math.max(1, request.number("pageSize", 10));
        int pageIndex = Math.max(1, request.number("pageIndex", 1));
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        JsonArray appData = new JsonArray();
        for (JsonObject favourite : found.subList(from, to)) {
            JsonObject project = store.project(Json.text(favourite, "projectID"));
            JsonObject folder = folder(userId, Json.text(favourite, "favoriteId"));
            JsonObject item = new JsonObject();
            for (String key : PROJECT_FIELDS) {
                if (project.has(key)) {
                    item.add(key, project.get(key));
                }
            }
            item.add("projectId", project.get("projectID"));
            item.add("projectDescCh", project.get("projectDesc"));
            // beans.CollectCopy reads the cost as a number (in 10 000 yuan).
            item.add("totalProjectCost", project.get("projectCost"));
            item.add("latitude", project.get("projectLatitude"));
            item.add("longitude", project.get("projectLongitude"));
            item.add("enjoyID", favourite.get("enjoyID"));
            item.addProperty("id", Json.text(favourite, "enjoyID"));
            item.add("favoriteId", favourite.get("favoriteId"));
            item.add("favoriteName", folder.get("favoriteName"));
            item.add("createdTime", favourite.get("createdTime"));
            item.add("createdAt", favourite.get("createdTime"));
            item.addProperty("isFavorite", "1");
            item.addProperty("hasPower", DetailActions.hasRights(user, project) ? 1 : 0);
            if (notes != null) {
                // The user's notes of the project, as the project page lists them.
                JsonObject ask = new JsonObject();
                ask.addProperty("accessToken", request.accessToken());
                ask.add("projectId", project.get("projectID"));
                JsonElement noteData = notes.handle(new Actions.ActionRequest(353, request.exchange, ask, request.files)).get("data");
                if (noteData != null && noteData.isJsonObject() && noteData.getAsJsonObject().has("appData")) {
                    item.add("notes", noteData.getAsJsonObject().get("appData"));
                }
            }
            appData.add(item);
        }
        JsonObject pageUtil = new JsonObject();
        pageUtil.addProperty("currentPage", String.valueOf(pageIndex));
        pageUtil.addProperty("pageCount", (found.size() + pageSize - 1) / pageSize);
        pageUtil.addProperty("pageSize", pageSize);
        pageUtil.addProperty("recordCount", found.size());
        return Replies.list(appData, pageUtil, found.isEmpty() ? "暂无收藏" : "");
    }

    /** 344: the project detail tells the logged-in user's favourite by its enjoyID (0 when not collected). */
    private synchronized JsonObject withEnjoyId(Actions.ActionRequest request, JsonObject reply) {
        JsonObject user = store.userByAccessToken(request.accessToken());
        JsonElement data = reply.get("data");
        if (user != null && data != null && data.isJsonObject()) {
            JsonObject favourite = favourite(Json.text(user, "userId"), data.getAsJsonObject());
            data.getAsJsonObject().addProperty("enjoyID", favourite == null ? 0 : Json.number(favourite, "enjoyID", 0));
        }
        return reply;
    }
}
