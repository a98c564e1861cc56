/*
 * Stand-in for the app's backend: the project page: contacts, images, notes, comments, versions, error reports, follows.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The actions of this area; each registers under its Action number. A user sees a project's full
 * detail when the user bought access to its province and its end has not passed (Store.accessAreas,
 * as in SearchActions); others get the contacts masked with "*", the follow-up records without their
 * text and no material bill. Notes, follows, comments, pictures and error reports are kept here and given back in later
 * requests; the versions of a project come from seed/detail.json. Pictures uploaded to a project
 * send its followers a new-pictures message (type 205, kept by AccountPageActions).
 */
final class DetailActions {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter NOTE_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter NOTE_TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter NOTE_CREATED = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    /** The note that a follow adds to the user's notes of the project (the notes list marks it with a star). */
    static final String FOLLOW_NOTE = "我已关注了该项目";

    private final Store store;
    private final JsonObject seed;
    private final AccountPageActions messages;
    /** Follows: enjoyID, userID, projectID, updatedTime. */
    private final List<JsonObject> follows = new ArrayList<>();
    /** Notes: noteID, userID, projectID, content, createdAt (LocalDateTime as text). */
    private final List<JsonObject> notes = new ArrayList<>();
    /** Comments: commentaryID, projectID, userID, content, time, praisedBy (userIDs), replies. */
    private final List<JsonObject> comments = new ArrayList<>();
    /** Pictures: imageID, projectID, userID, path, time. */
    private final List<JsonObject> pictures = new ArrayList<>();
    /** Error reports as sent, each with the sender's userID and the time. */
    private final List<JsonObject> errorReports = new ArrayList<>();
    /** "userID:projectID" of the projects whose information a user has obtained (action 310). */
    private final Set<String> obtained = new HashSet<>();
    private int nextId = 1;

    private DetailActions(Store store, AccountPageActions messages) {
        this.store = store;
        this.seed = Store.seedOf("detail");
        this.messages = messages;
        for (JsonElement picture : array(seed, "pictures")) {
            pictures.add(picture.getAsJsonObject().deepCopy());
            nextId = Math.max(nextId, Json.number(picture.getAsJsonObject(), "imageID", 0) + 1);
        }
        for (JsonElement comment : array(seed, "comments")) {
            JsonObject record = comment.getAsJsonObject().deepCopy();
            if (!record.has("praisedBy")) {
                record.add("praisedBy", new JsonArray());
            }
            if (!record.has("replies")) {
                record.add("replies", new JsonArray());
            }
            comments.add(record);
            nextId = Math.max(nextId, Json.number(record, "commentaryID", 0) + 1);
            for (JsonElement reply : record.getAsJsonArray("replies")) {
                nextId = Math.max(nextId, Json.number(reply.getAsJsonObject(), "replyID", 0) + 1);
            }
        }
    }

    static void register(Actions actions, Store store, AccountPageActions messages) {
        DetailActions area = new DetailActions(store, messages);
        actions.on(344, area::projectDetail);
        actions.on(310, area::permission);
        actions.on(391, area::shareImage);
        actions.on(404, area::uploadPictures);
        actions.on(405, area::pictures);
        actions.on(407, area::follow);
        actions.on(411, area::follows);
        actions.on(410, area::unfollow);
        actions.on(408, area::noteList);
        actions.on(353, area::notes);
        actions.on(351, area::addNote);
        actions.on(409, area::editNote);
        actions.on(422, area::comments);
        actions.on(421, area::comment);
        actions.on(423, area::reply);
        actions.on(424, area::praise);
        actions.on(1002, area::reportError);
        actions.on(1011, area::versions);
        actions.on(429, area::materials);
    }

    // ---------------- the project ----------------

    /**
     * 344: one project by projectNumber (or projectID) as beans.ProjectDetailInfo, for the user of the
     * session (none: a visitor). isNormal 1 when the user has access to the project's province; else
     * the contacts are masked, the follow-up texts left out, and resultMsg tells how to get access.
     * A view by the user (isUserBrowse not "0") is recorded for the recently viewed list.
     */
    private synchronized JsonObject projectDetail(Actions.ActionRequest request) {
        String number = request.text("projectNumber", "projectID", "projectId");
        JsonObject project = number.isEmpty() ? null : store.project(number);
        if (project == null) {
            return Replies.failure("404", "项目不存在", null);
        }
        JsonObject viewer = store.userByAccessToken(request.accessToken());
        if (viewer != null && !"0".equals(request.text("isUserBrowse"))) {
            store.recordView(viewer, Json.text(project, "projectNumber"));
        }
        boolean rights = hasRights(viewer, project);
        String projectId = Json.text(project, "projectID");
        String userId = viewer == null ? "" : Json.text(viewer, "userID");

        JsonObject detail = project.deepCopy();
        detail.add("viewName", project.get("projectName"));
        detail.add("address", project.get("projectAddress"));
        detail.add("latitude", project.get("projectLatitude"));
        detail.add("longitude", project.get("projectLongitude"));
        detail.add("stageCode", project.get("projectStage"));
        detail.add("projectStage", project.get("stageName"));
        detail.add("updated_at", project.get("updatedAt"));
        // the list gives the cost in 10 000 yuan, the detail in millions
        detail.addProperty("projectCost", plain(Json.number(project, "projectCost", 0) / 100.0));
        detail.addProperty("coveredArea", leadingNumber(Json.text(project, "coveredArea")));
        // dates go as yyyy-MM-dd with their precision ("1": to the month) beside them
        for (String[] date : new String[][] { { "onStreamTime", "planDateOfCommencePrecision" },
                { "completeTime", "finishDatePrecesion" } }) {
            String value = Json.text(project, date[0]);
            if (value.matches("\\d{4}-\\d{2}")) {
                detail.addProperty(date[0], value + "-01");
                detail.addProperty(date[1], "1");
            }
        }

        JsonObject type = new JsonObject();
        type.add("projectOneType", project.get("projectTypeName"));
        type.add("twoLevelProjectTypeReleases", new JsonArray());
        JsonArray types = new JsonArray();
        types.add(type);
        detail.add("projectOneList", types);

        JsonArray versions = versionsOf(project);
        JsonArray followUps = new JsonArray();
        for (JsonElement version : versions) {
            JsonObject followUp = version.getAsJsonObject().deepCopy();
            if (!rights) {
                followUp.remove("followContent");
            }
            followUps.add(followUp);
        }
        detail.add("projectInfoFollow", followUps);
        detail.add("version", versions.get(0).getAsJsonObject().get("version"));

        JsonArray persons = new JsonArray();
        for (JsonElement element : project.getAsJsonArray("projectRelatePerson")) {
            JsonObject person = element.getAsJsonObject().deepCopy();
            person.addProperty("superName", superName(Json.text(person, "functiontypename")));
            if (!rights) {
                mask(person, "tel", "mobile", "fax", "companyemail", "persionmail");
            }
            persons.add(person);
        }
        detail.add("projectRelatePerson", persons);
        detail.addProperty("linkUsersCount", persons.size());

        detail.addProperty("note", count(notes, userId, projectId));
        detail.addProperty("image", count(pictures, "", projectId));
        detail.addProperty("commentary", count(comments, "", projectId));
        detail.addProperty("isNormal", rights ? 1 : 0);
        detail.addProperty("remainCount", 0);
        detail.addProperty("resultMsg", prompt(viewer, rights, Json.text(project, "projectProvinceName")));
        detail.addProperty("enjoyID", 0);
        return Replies.success("1", detail);
    }

    /**
     * 310 (beans.ProjectPermissionBean: userID, projectID): whether the user may obtain the project's
     * information. Code 0: obtained (access to the province); 1: no access left; 2: not logged in or
     * no such project, with the message.
     */
    private synchronized JsonObject permission(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        JsonObject project = store.project(request.text("projectID", "projectId"));
        if (user == null) {
            return Replies.legacy(2, "请先登录", null);
        }
        if (project == null) {
            return Replies.legacy(2, "项目不存在", null);
        }
        if (!hasRights(user, project)) {
            return Replies.legacy(1, "您的工程信息商机条数已用完", null);
        }
        obtained.add(Json.text(user, "userID") + ":" + Json.text(project, "projectID"));
        return Replies.legacy(0, "该工程信息已获取", Replies.content("该工程信息已获取"));
    }

    /** 391 (beans.UrlBean): the picture that a shared project shows (imageurl). */
    private JsonObject shareImage(Actions.ActionRequest request) {
        JsonObject data = new JsonObject();
        data.addProperty("imageurl", request.baseUrl() + "/images/share.png");
        return Replies.success("1", data);
    }

    /**
     * 404: pictures of a project taken or picked by a user (form fields userID and projectID, files
     * file1, file2...): kept and served under /images/project/; the project's other followers get a
     * new-pictures message (type 205).
     */
    private synchronized JsonObject uploadPictures(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        JsonObject project = store.project(request.text("projectID", "projectId"));
        if (user == null || project == null || request.files.isEmpty()) {
            return Replies.legacy(1, user == null ? "请先登录" : project == null ? "项目不存在" : "没有图片", null);
        }
        for (byte[] file : request.files.values()) {
            int id = nextId++;
            String path = "/images/project/" + Json.text(project, "projectID") + "-" + id + ".jpg";
            store.savePicture(path, file);
            JsonObject picture = new JsonObject();
            picture.addProperty("imageID", id);
            picture.add("projectID", project.get("projectID"));
            picture.add("userID", user.get("userID"));
            picture.addProperty("path", path);
            picture.addProperty("time", now());
            pictures.add(0, picture);
        }
        for (JsonObject follow : follows) {
            if (Json.text(follow, "projectID").equals(Json.text(project, "projectID"))
                    && !Json.text(follow, "userID").equals(Json.text(user, "userID"))) {
                JsonObject message = new JsonObject();
                message.add("userID", follow.get("userID"));
                message.addProperty("messageTypeID", 205);
                message.addProperty("messageTitle", "实景图更新");
                message.addProperty("messageNote", "您关注的" + Json.text(project, "projectName") + "有新的实景图。");
                message.addProperty("messageTime", now().substring(0, 16));
                message.addProperty("messageStatu", 0);
                message.add("projectID", project.get("projectID"));
                message.add("projectName", project.get("projectName"));
                messages.add(message);
            }
        }
        return Replies.legacy(0, "上传成功", Replies.content("上传成功"));
    }

    /** 405 (beans.ImageInfo: projectID, pageIndex from 0, pageSize): the project's pictures, the latest first. */
    private synchronized JsonObject pictures(Actions.ActionRequest request) {
        String projectId = request.text("projectID", "projectId");
        JsonArray list = new JsonArray();
        for (JsonObject picture : pictures) {
            if (Json.text(picture, "projectID").equals(projectId)) {
                JsonObject item = new JsonObject();
                item.add("imageID", picture.get("imageID"));
                item.addProperty("imageUrl", request.baseUrl() + Json.text(picture, "path"));
                item.addProperty("imageUserName", name(store.user(Json.text(picture, "userID"))));
                item.add("imageUpTime", picture.get("time"));
                list.add(item);
            }
        }
        return Replies.legacy(0, "", page(list, request.number("pageIndex", 0), request.number("pageSize", 200)));
    }

    /**
     * 429 (projectNumber, materialName, pageIndex from 1, pageSize): the project's material bill from
     * seed/detail.json, the names holding materialName, paged (beans.material.MaterialListResponse).
     * Only for a user with access to the project's province.
     */
    private synchronized JsonObject materials(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonObject project = store.project(request.text("projectNumber"));
        if (project == null) {
            return Replies.failureWithContent("404", "项目不存在");
        }
        if (!hasRights(user, project)) {
            return Replies.failureWithContent("403", "您当前没有材料清单查阅权限");
        }
        JsonObject seeded = seed.has("materials") ? seed.getAsJsonObject("materials") : new JsonObject();
        String name = request.text("materialName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement material : array(seeded, Json.text(project, "projectNumber"))) {
            if (Json.text(material.getAsJsonObject(), "materialName").contains(name)) {
                found.add(material.getAsJsonObject());
            }
        }
        int pageSize = Math.max(1, request.number("pageSize", 30));
        int pageIndex = Math.max(1, request.number("pageIndex", 1));
        JsonObject data = new JsonObject();
        data.add("appData", Store.toArray(found.subList(Math.min(found.size(), (pageIndex - 1) * pageSize),
                Math.min(found.size(), pageIndex * pageSize))));
        JsonObject pageUtil = new JsonObject();
        pageUtil.addProperty("currentPage", String.valueOf(pageIndex));
        pageUtil.addProperty("pageCount", String.valueOf((found.size() + pageSize - 1) / pageSize));
        pageUtil.addProperty("pageSize", pageSize);
        pageUtil.addProperty("recordCount", found.size());
        data.add("pageUtil", pageUtil);
        data.addProperty("content", found.isEmpty() ? "没有数据" : "");
        return Replies.success("1", data);
    }

    // ---------------- follows ----------------

    /**
     * 407 (beans.FocusStateBean: userID, projectID): the user follows the project; the first follow
     * adds the follow note to the user's notes of the project. Following again changes nothing.
     */
    private synchronized JsonObject follow(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        JsonObject project = store.project(request.text("projectID", "projectId"));
        if (user == null || project == null) {
            return Replies.legacy(1, user == null ? "请先登录" : "项目不存在", null);
        }
        String userId = Json.text(user, "userID");
        String projectId = Json.text(project, "projectID");
        if (find(follows, userId, projectId) == null) {
            JsonObject follow = new JsonObject();
            follow.addProperty("enjoyID", nextId++);
            follow.add("userID", user.get("userID"));
            follow.add("projectID", project.get("projectID"));
            follow.addProperty("updatedTime", now());
            follows.add(0, follow);
            addNote(user, project, FOLLOW_NOTE);
        }
        return Replies.legacy(0, "关注成功", Replies.content("关注成功"));
    }

    /**
     * 411 (beans.FocusBean: userID, pageIndex from 0, pageSize): the user's followed projects, the
     * latest first (beans.FocusInfo), each with the user's latest note of it.
     */
    private synchronized JsonObject follows(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        if (user == null) {
            return Replies.legacy(1, "请先登录", null);
        }
        String userId = Json.text(user, "userID");
        JsonArray list = new JsonArray();
        for (JsonObject follow : follows) {
            if (!Json.text(follow, "userID").equals(userId)) {
                continue;
            }
            JsonObject project = store.project(Json.text(follow, "projectID"));
            JsonObject item = new JsonObject();
            item.add("enjoyID", follow.get("enjoyID"));
            item.add("projectID", follow.get("projectID"));
            item.add("projectName", project.get("projectName"));
            item.add("latitude", project.get("projectLatitude"));
            item.add("longitude", project.get("projectLongitude"));
            item.add("updatedTime", follow.get("updatedTime"));
            JsonObject latest = find(notes, userId, Json.text(follow, "projectID"));
            item.addProperty("content", latest == null ? "" : Json.text(latest, "content"));
            list.add(item);
        }
        return Replies.legacy(0, "", page(list, request.number("pageIndex", 0), request.number("pageSize", 10)));
    }

    /** 410 (beans.FocusBean: enjoyID, several joined by ","): the user stops following those projects. */
    private synchronized JsonObject unfollow(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        List<String> ids = Json.list(request.text("enjoyID"));
        if (user == null || ids.isEmpty()) {
            return Replies.legacy(1, user == null ? "请先登录" : "请选择项目", Replies.content("取消关注失败"));
        }
        String userId = Json.text(user, "userID");
        int removed = 0;
        for (JsonObject follow : new ArrayList<>(follows)) {
            if (Json.text(follow, "userID").equals(userId) && ids.contains(Json.text(follow, "enjoyID"))) {
                follows.remove(follow);
                removed++;
            }
        }
        if (removed == 0) {
            return Replies.legacy(1, "没有关注这些项目", Replies.content("取消关注失败"));
        }
        return Replies.legacy(0, "取消关注成功", Replies.content("取消关注成功"));
    }

    // ---------------- notes ----------------

    /**
     * 408 (beans.UploadNoteBean: userID, projectID, pageIndex from 0, pageSize): the user's notes of
     * the project, the latest first (beans.NoteResultList: noteID, content, creatDate, creatTime).
     */
    private synchronized JsonObject noteList(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        if (user == null) {
            return Replies.legacy(1, "请先登录", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject note : notesOf(Json.text(user, "userID"), request.text("projectID", "projectId"))) {
            LocalDateTime created = LocalDateTime.parse(Json.text(note, "createdAt"), TIME);
            JsonObject item = new JsonObject();
            item.add("noteID", note.get("noteID"));
            item.add("content", note.get("content"));
            item.addProperty("creatDate", created.format(NOTE_DATE));
            item.addProperty("creatTime", created.format(NOTE_TIME));
            list.add(item);
        }
        return Replies.legacy(0, "", page(list, request.number("pageIndex", 0), request.number("pageSize", 10)));
    }

    /** 353 (beans.FocusStateBean: accessToken, projectId): the user's notes of the project (beans.NoteResultBase). */
    private synchronized JsonObject notes(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonArray appData = new JsonArray();
        for (JsonObject note : notesOf(Json.text(user, "userID"), request.text("projectId", "projectID"))) {
            JsonObject item = new JsonObject();
            item.add("content", note.get("content"));
            item.addProperty("createdAt", LocalDateTime.parse(Json.text(note, "createdAt"), TIME).format(NOTE_CREATED));
            appData.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("appData", appData);
        return Replies.success("1", data);
    }

    /** 351 (beans.UploadNoteBean: accessToken, projectId, content): a new note of the user on the project. */
    private synchronized JsonObject addNote(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonObject project = store.project(request.text("projectId", "projectID"));
        if (project == null) {
            return Replies.failureWithContent("404", "项目不存在");
        }
        String content = request.text("content");
        if (content.isEmpty()) {
            return Replies.failureWithContent("400", "内容不能为空！");
        }
        addNote(user, project, content);
        return Replies.success("1", Replies.content("保存成功"));
    }

    /** 409 (beans.EditNote: noteID, content): changes the text of one of the user's notes. */
    private synchronized JsonObject editNote(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        String content = request.text("content");
        JsonObject note = null;
        for (JsonObject candidate : notes) {
            if (Json.text(candidate, "noteID").equals(request.text("noteID"))) {
                note = candidate;
            }
        }
        if (user == null || note == null || !Json.text(note, "userID").equals(Json.text(user, "userID"))) {
            return Replies.legacy(1, "没有这条笔记", null);
        }
        if (content.isEmpty()) {
            return Replies.legacy(1, "内容不能为空！", null);
        }
        note.addProperty("content", request.body.get("content").getAsString());
        return Replies.legacy(0, "修改成功", Replies.content("修改成功"));
    }

    private void addNote(JsonObject user, JsonObject project, String content) {
        JsonObject note = new JsonObject();
        note.addProperty("noteID", nextId++);
        note.add("userID", user.get("userID"));
        note.add("projectID", project.get("projectID"));
        note.addProperty("content", content);
        note.addProperty("createdAt", now());
        notes.add(0, note);
    }

    private List<JsonObject> notesOf(String userId, String projectId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject note : notes) {
            if (Json.text(note, "userID").equals(userId) && Json.text(note, "projectID").equals(projectId)) {
                found.add(note);
            }
        }
        return found;
    }

    // ---------------- comments ----------------

    /**
     * 422 (beans.CommentaryInfo: userID, projectID, pageIndex from 0, pageSize): the project's
     * comments, the latest first, each with its replies and praises (beans.CommentaryResult); praised
     * tells whether the asking user praised it.
     */
    private synchronized JsonObject comments(Actions.ActionRequest request) {
        String projectId = request.text("projectID", "projectId");
        String userId = request.text("userID");
        JsonArray list = new JsonArray();
        for (JsonObject comment : comments) {
            if (!Json.text(comment, "projectID").equals(projectId)) {
                continue;
            }
            JsonObject author = store.user(Json.text(comment, "userID"));
            JsonObject item = new JsonObject();
            item.add("commentaryID", comment.get("commentaryID"));
            item.add("commentaryContent", comment.get("content"));
            item.addProperty("commentaryUserName", name(author));
            String logo = author == null ? "" : Json.text(author, "userLogo");
            if (!logo.isEmpty()) {
                item.addProperty("commentaryUserHeadUrl", logo.startsWith("/") ? request.baseUrl() + logo : logo);
            }
            item.addProperty("commentaryTime", Json.text(comment, "time").substring(0, 16));
            JsonArray praisedBy = comment.getAsJsonArray("praisedBy");
            item.addProperty("praiseNumber", praisedBy.size());
            item.addProperty("praised", praisedBy.contains(new JsonPrimitive(userId)));
            JsonArray replies = new JsonArray();
            for (JsonElement element : comment.getAsJsonArray("replies")) {
                JsonObject reply = element.getAsJsonObject();
                JsonObject replyItem = new JsonObject();
                replyItem.add("replyID", reply.get("replyID"));
                replyItem.add("replyContent", reply.get("content"));
                replyItem.addProperty("replyUserName", name(store.user(Json.text(reply, "userID"))));
                replies.add(replyItem);
            }
            item.add("list", replies);
            list.add(item);
        }
        return Replies.legacy(0, "", page(list, request.number("pageIndex", 0), request.number("pageSize", 10)));
    }

    /** 421 (beans.CommentaryInfo: userID, projectID, content): a new comment on the project. */
    private synchronized JsonObject comment(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        JsonObject project = store.project(request.text("projectID", "projectId"));
        String content = request.text("content");
        if (user == null || project == null || content.isEmpty()) {
            return Replies.legacy(1, user == null ? "请先登录" : project == null ? "项目不存在" : "评论内容不能为空", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("commentaryID", nextId++);
        comment.add("projectID", project.get("projectID"));
        comment.addProperty("userID", Json.text(user, "userID"));
        comment.addProperty("content", content);
        comment.addProperty("time", now());
        comment.add("praisedBy", new JsonArray());
        comment.add("replies", new JsonArray());
        comments.add(0, comment);
        return Replies.legacy(0, "评论成功", Replies.content("评论成功"));
    }

    /** 423 (beans.CommentaryInfo: commentaryID, userID, content): a reply to a comment. */
    private synchronized JsonObject reply(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        JsonObject comment = comment(request.text("commentaryID"));
        String content = request.text("content");
        if (user == null || comment == null || content.isEmpty()) {
            return Replies.legacy(1, user == null ? "请先登录" : comment == null ? "评论不存在" : "跟帖内容不能为空", null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("replyID", nextId++);
        reply.addProperty("userID", Json.text(user, "userID"));
        reply.addProperty("content", content);
        reply.addProperty("time", now());
        comment.getAsJsonArray("replies").add(reply);
        return Replies.legacy(0, "跟帖成功", Replies.content("跟帖成功"));
    }

    /**
     * 424 (beans.CommentaryInfo: commentaryID, userID): the user praises the comment once; the data is
     * the comment's new number of praises. A second praise by the same user is refused (code 1).
     */
    private synchronized JsonObject praise(Actions.ActionRequest request) {
        JsonObject user = userOf(request);
        JsonObject comment = comment(request.text("commentaryID"));
        if (user == null || comment == null) {
            return Replies.legacy(1, user == null ? "请先登录" : "评论不存在", null);
        }
        JsonArray praisedBy = comment.getAsJsonArray("praisedBy");
        JsonPrimitive userId = new JsonPrimitive(Json.text(user, "userID"));
        if (praisedBy.contains(userId)) {
            return Replies.legacy(1, "您已经赞过了", new JsonPrimitive(String.valueOf(praisedBy.size())));
        }
        praisedBy.add(userId);
        return Replies.legacy(0, "点赞成功", new JsonPrimitive(String.valueOf(praisedBy.size())));
    }

    private JsonObject comment(String commentaryId) {
        for (JsonObject comment : comments) {
            if (Json.text(comment, "commentaryID").equals(commentaryId)) {
                return comment;
            }
        }
        return null;
    }

    // ---------------- versions and error reports ----------------

    /** 1011 (beans.ProjectInfoFollow: projectNumber): the project's versions, the latest first (beans.ProjectInfoFollowList). */
    private synchronized JsonObject versions(Actions.ActionRequest request) {
        JsonObject project = store.project(request.text("projectNumber", "projectID"));
        if (project == null) {
            return Replies.legacy(1, "项目不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("list", versionsOf(project));
        return Replies.legacy(0, "", data);
    }

    /**
     * 1002 (beans.ProjectErrorBean: projectID, type, projectName, advice, contact): an error report of
     * a project. The categories are required; a contact longer than 11 characters is refused.
     */
    private synchronized JsonObject reportError(Actions.ActionRequest request) {
        String type = request.text("type");
        String contact = request.text("contact");
        if (type.isEmpty() || contact.length() > 11) {
            return Replies.legacy(1, type.isEmpty() ? "问题分类不能为空" : "联系方式不正确", null);
        }
        JsonObject report = request.body.deepCopy();
        JsonObject user = userOf(request);
        report.addProperty("userID", user == null ? "" : Json.text(user, "userID"));
        report.addProperty("time", now());
        errorReports.add(report);
        return Replies.legacy(0, "提交成功", Replies.content("提交成功"));
    }

    /** The error reports received so far (for a look at what was sent). */
    synchronized List<JsonObject> errorReports() {
        return new ArrayList<>(errorReports);
    }

    /**
     * The versions of the project in seed/detail.json (by projectNumber), the latest first; a
     * project without any has its first release as version 1.
     */
    private JsonArray versionsOf(JsonObject project) {
        JsonObject seeded = seed.has("versions") ? seed.getAsJsonObject("versions") : new JsonObject();
        String number = Json.text(project, "projectNumber");
        if (seeded.has(number)) {
            return seeded.getAsJsonArray(number).deepCopy();
        }
        JsonObject first = new JsonObject();
        first.add("projectID", project.get("projectID"));
        first.add("projectNumber", project.get("projectNumber"));
        first.addProperty("version", "1");
        first.add("stage", project.get("projectStage"));
        first.add("stageName", project.get("stageName"));
        first.add("releaseAt", project.get("projectReleaseTime"));
        first.add("refreshTime", project.get("projectReleaseTime"));
        first.addProperty("followContent", "项目发布：" + Json.text(project, "projectDesc"));
        JsonArray versions = new JsonArray();
        versions.add(first);
        return versions;
    }

    // ---------------- helpers ----------------

    /** The user of the request: by the session token, else by the userID of the bean or of the headers. */
    private JsonObject userOf(Actions.ActionRequest request) {
        JsonObject user = store.userByAccessToken(request.accessToken());
        if (user != null) {
            return user;
        }
        String userId = request.text("userID", "userId");
        if (userId.isEmpty() || "0".equals(userId)) {
            userId = request.header("UserID");
        }
        return userId.isEmpty() ? null : store.user(userId);
    }

    /** True when the user bought access to the project's province and it has not ended (Store.accessAreas). */
    static boolean hasRights(JsonObject user, JsonObject project) {
        return Store.accessAreas(user).contains(Json.text(project, "projectProvinceCode"));
    }

    private static String prompt(JsonObject user, boolean rights, String provinceName) {
        if (user == null) {
            return "登录后即可查看完整项目信息";
        }
        return rights ? "" : "开通" + provinceName + "地区的会员服务，即可查看完整项目信息";
    }

    /** The contact group of a function (甲方, 设计, 承建商, 分包商) from seed/detail.json's superNames. */
    private String superName(String functionTypeName) {
        JsonObject names = seed.has("superNames") ? seed.getAsJsonObject("superNames") : new JsonObject();
        return names.has(functionTypeName) ? names.get(functionTypeName).getAsString() : "";
    }

    /** Hides the last four characters of a number, and a mail address's name but its first character. */
    private static void mask(JsonObject person, String... keys) {
        for (String key : keys) {
            String value = Json.text(person, key);
            int at = value.indexOf('@');
            if (at > 0) {
                person.addProperty(key, value.charAt(0) + "***" + value.substring(at));
            } else if (value.length() > 4) {
                person.addProperty(key, value.substring(0, value.length() - 4) + "****");
            }
        }
    }

    private static String name(JsonObject user) {
        if (user == null) {
            return "";
        }
        String name = Json.first(user, "nickName", "userNickname", "userTruename");
        if (!name.isEmpty()) {
            return name;
        }
        String phone = Json.text(user, "userPhone");
        return phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** The record of the user (by userID; "" for any user) and project that comes first in the list, or null. */
    private static JsonObject find(List<JsonObject> records, String userId, String projectId) {
        for (JsonObject record : records) {
            if ((userId.isEmpty() || Json.text(record, "userID").equals(userId))
                    && Json.text(record, "projectID").equals(projectId)) {
                return record;
            }
        }
        return null;
    }

    private static int count(List<JsonObject> records, String userId, String projectId) {
        int count = 0;
        for (JsonObject record : records) {
            if ((userId.isEmpty() || Json.text(record, "userID").equals(userId))
                    && Json.text(record, "projectID").equals(projectId)) {
                count++;
            }
        }
        return count;
    }

    /** One page (pageIndex from 0) of the list with its paging fields. */
    private static JsonObject page(JsonArray all, int pageIndex, int pageSize) {
        pageIndex = Math.max(0, pageIndex);
        pageSize = Math.max(1, pageSize);
        JsonArray list = new JsonArray();
        for (int i = pageIndex * pageSize; i < Math.min(all.size(), (pageIndex + 1) * pageSize); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pageIndex", pageIndex);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", all.size());
        data.addProperty("totalPages", (all.size() + pageSize - 1) / pageSize);
        return data;
    }

    private static String leadingNumber(String text) {
        int end = 0;
        while (end < text.length() && (Character.isDigit(text.charAt(end)) || text.charAt(end) == '.')) {
            end++;
        }
        return end == 0 ? "" : text.substring(0, end);
    }

    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
