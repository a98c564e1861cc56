/*
 * Stand-in for the app's backend: subscriptions and their projects.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions of this area; each registers under its Action number. A subscription (beans.SubscribeInfo)
 * is a named set of conditions of one user: projectCityCode (province or city codes, "111111" for the
 * whole country), projectTypeId (type ids) and stage (stage codes), each comma-separated, empty for any.
 */
final class SubscriptionActions {

    /** The code of the whole country in the app's province list. */
    private static final String WHOLE_COUNTRY = "111111";

    private final Store store;
    private final JsonObject seed;
    /** The subscriptions of each user (by userId), in the order they were saved. */
    private final Map<String, List<JsonObject>> plans = new LinkedHashMap<>();
    private int nextPlanId = 5001;

    private SubscriptionActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("subscription");
        if (seed.has("plans")) {
            for (JsonElement element : seed.getAsJsonArray("plans")) {
                JsonObject plan = element.getAsJsonObject();
                plansOf(Json.text(plan, "userId")).add(plan);
                nextPlanId = Math.max(nextPlanId, Json.number(plan, "planId", 0) + 1);
            }
        }
    }

    static void register(Actions actions, Store store) {
        SubscriptionActions area = new SubscriptionActions(store);
        actions.on(337, area::list);
        actions.on(341, area::save);
        actions.on(339, area::delete);
        actions.on(340, area::projects);
    }

    private List<JsonObject> plansOf(String userId) {
        return plans.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private JsonObject plan(String userId, String planId) {
        for (JsonObject plan : plansOf(userId)) {
            if (Json.text(plan, "planId").equals(planId)) {
                return plan;
            }
        }
        return null;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /** 337: the user's subscriptions (beans.SubscribeResultBase: appData of SubscribeInfo). */
    private synchronized JsonObject list(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonArray plans = new JsonArray();
        for (JsonObject plan : plansOf(Json.text(user, "userId"))) {
            // each condition also as the string array that SubscribeInfo carries
            JsonObject reply = plan.deepCopy();
            reply.add("projectCityCodeList", strings(Json.list(Json.text(plan, "projectCityCode"))));
            reply.add("projectTypeIdList", strings(Json.list(Json.text(plan, "projectTypeId"))));
            reply.add("stageList", strings(Json.list(Json.text(plan, "stage"))));
            plans.add(reply);
        }
        return Replies.list(plans, null, "");
    }

    /**
     * 341: saves a new subscription (beans.SubScribeData: planName, setDefault, projectCityCode, projectTypeId,
     * stage). A name is needed, unique among the user's subscriptions, and at least one condition; a new
     * default takes the mark from the one before.
     */
    private synchronized JsonObject save(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String userId = Json.text(user, "userId");
        String name = request.text("planName");
        String cities = request.text("projectCityCode");
        String types = request.text("projectTypeId");
        String stages = request.text("stage");
        if (name.isEmpty()) {
            return Replies.failureWithContent("400", "请输入订阅名称");
        }
        if (cities.isEmpty() && types.isEmpty() && stages.isEmpty()) {
            return Replies.failureWithContent("400", "请选择订阅条件");
        }
        for (JsonObject plan : plansOf(userId)) {
            if (Json.text(plan, "planName").equals(name)) {
                return Replies.failureWithContent("409", "订阅名称已存在");
            }
        }
        String setDefault = "1".equals(request.text("setDefault")) ? "1" : "0";
        if ("1".equals(setDefault)) {
            for (JsonObject plan : plansOf(userId)) {
                plan.addProperty("setDefault", "0");
            }
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("planId", String.valueOf(nextPlanId++));
        plan.addProperty("userId", Json.number(user, "userID", 0));
        plan.addProperty("planName", name);
        plan.addProperty("setDefault", setDefault);
        plan.addProperty("projectCityCode", cities);
        plan.addProperty("projectTypeId", types);
        plan.addProperty("stage", stages);
        plansOf(userId).add(plan);
        return Replies.success("1", Replies.content("订阅成功"));
    }

    /** 339: deletes one of the user's subscriptions by planId. */
    private synchronized JsonObject delete(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonObject plan = plan(Json.text(user, "userId"), request.text("planId"));
        if (plan == null) {
            return Replies.failureWithContent("404", "订阅不存在");
        }
        plansOf(Json.text(user, "userId")).remove(plan);
        return Replies.success("1", Replies.content("删除成功"));
    }

    /**
     * 340: the projects that match a subscription's conditions (beans.SubscribeHome: planId, pageIndex from 1,
     * pageSize). Reply: beans.ProjectResultBase.
     */
    private synchronized JsonObject projects(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonObject plan = plan(Json.text(user, "userId"), request.text("planId"));
        if (plan == null) {
            return Replies.failureWithContent("404", "订阅不存在");
        }
        List<String> cities = Json.list(Json.text(plan, "projectCityCode"));
        List<String> types = Json.list(Json.text(plan, "projectTypeId"));
        List<String> stages = Json.list(Json.text(plan, "stage"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject project : store.projects()) {
            if (!cities.isEmpty() && !cities.contains(WHOLE_COUNTRY)
                    && !cities.contains(Json.text(project, "projectCityCode"))
                    && !cities.contains(Json.text(project, "projectProvinceCode"))) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(Json.text(project, "projectType"))) {
                continue;
            }
            if (!stages.isEmpty() && !stages.contains(Json.text(project, "projectStage"))) {
                continue;
            }
            found.add(project);
        }

        int pageSize = Math.max(1, request.number("pageSize", 20));
        int pageIndex = Math.max(1, request.number("pageIndex", 1));
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        JsonArray appData = new JsonArray();
        for (JsonObject project : found.subList(from, to)) {
            JsonObject item = project.deepCopy();
            item.remove("projectRelatePerson");
            appData.add(item);
        }
        JsonObject pageUtil = new JsonObject();
        pageUtil.addProperty("currentPage", String.valueOf(pageIndex));
        pageUtil.addProperty("pageCount", String.valueOf((found.size() + pageSize - 1) / pageSize));
        pageUtil.addProperty("pageSize", pageSize);
        pageUtil.addProperty("recordCount", found.size());
        return Replies.list(appData, pageUtil, found.isEmpty() ? "没有数据" : "");
    }
}
