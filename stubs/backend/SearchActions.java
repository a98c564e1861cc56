/*
 * Stand-in for the app's backend: precise and senior search, companies and contacts, and the
 * user's sign-ins at projects.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The actions of this area; each registers under its Action number. Companies and contacts come
 * from seed/search.json, each with the projects of seed.json that it takes part in (projectRoles).
 * Phone numbers and mail addresses show in full only to a user with access to the province
 * (Store.accessAreas: the province codes whose access the user bought, until their end); others get
 * them masked with "*" and a prompt, as the app's detail screens expect (hasPower, resultMsg).
 */
final class SearchActions {

    /**
     * Senior search conditions that name dictionary entries: the request key (codes), the
     * dictionary of the conditions (action 431) and the project field holding the entry names.
     */
    private static final String[][] NAMED_CONDITIONS = {
            { "typesOfForeignInvestmentList", "foreignTypeList", "foreignInvestment" },
            { "finishList", "decorateSituation", "decorateCondition" },
            { "steelStructureDemandList", "steelStructures", "steelStructure" },
            { "heatingMethodList", "heatingStyle", "heatingmethod" },
            { "externalWallMaterialList", "externalWallList", "wallmaterial" },
            { "demandOfAirOnditionerList", "airConditioners", "demandofari" },
            { "elevatorNeedsList", "elevators", "elevator" } };

    /** Senior search date ranges ("yyyy-MM-dd"): the lower and upper key and the project field. */
    private static final String[][] DATE_CONDITIONS = {
            { "planDateOfCommenceLower", "planDateOfCommenceUpper", "onStreamTime" },
            { "planFinishDateLower", "planFinishDateUpper", "completeTime" },
            { "releaseTimeLower", "releaseTimeUpper", "releaseTime" } };

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private final Store store;
    private final JsonObject seed;
    private final List<JsonObject> companies = new ArrayList<>();
    private final List<JsonObject> contacts = new ArrayList<>();
    /** Sign-ins by userId, newest first. */
    private final Map<String, List<JsonObject>> signs = new HashMap<>();

    private SearchActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("search");
        for (JsonElement company : array(seed, "companies")) {
            companies.add(company.getAsJsonObject());
        }
        for (JsonElement contact : array(seed, "contacts")) {
            contacts.add(contact.getAsJsonObject());
        }
        // the search attributes go to the project records, so the detail shows what the search finds
        JsonObject attributes = seed.has("projectAttributes") ? seed.getAsJsonObject("projectAttributes")
                : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : attributes.entrySet()) {
            JsonObject project = store.project(entry.getKey());
            if (project == null) {
                continue;
            }
            for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                if (!project.has(field.getKey())) {
                    project.add(field.getKey(), field.getValue());
                }
            }
        }
    }

    static void register(Actions actions, Store store) {
        SearchActions area = new SearchActions(store);
        actions.on(431, area::conditions);
        actions.on(427, area::seniorSearch);
        actions.on(417, area::companyList);
        actions.on(418, area::companyDetail);
        actions.on(419, area::companyProjects);
        actions.on(420, area::companyContacts);
        // 421-423 are also the numbers of the project comments (net/UriUtil CommentAction, CommentList,
        // replyAction); a contact request carries contactName / contactId, a comment request does not
        share(actions, 421, "contactName", area::contactList);
        share(actions, 422, "contactId", area::contactDetail);
        share(actions, 423, "contactId", area::contactProjects);
        actions.on(380, area::sign);
        actions.on(381, area::signList);
    }

    /** Serves the number with this area's handler when the body has the key, else with the other one. */
    private static void share(Actions actions, int number, String key, Actions.Action handler) {
        Actions.Action other = actions.handler(number);
        actions.on(number, request -> {
            if (request.body.has(key)) {
                return handler.handle(request);
            }
            if (other != null) {
                return other.handle(request);
            }
            System.out.println("[backend] unknown action " + number);
            return Replies.failure("404", "未知的Action: " + number, null);
        });
    }

    // ---------------- senior search ----------------

    /** 431: the senior search conditions (data.appData[0]: the dictionaries, entries dictNo/dictCode/dictName). */
    private JsonObject conditions(Actions.ActionRequest request) {
        JsonArray appData = new JsonArray();
        appData.add(seed.getAsJsonObject("conditions").deepCopy());
        JsonObject data = new JsonObject();
        data.add("appData", appData);
        return Replies.success("1", data);
    }

    /**
     * 427: the projects that meet every condition of the senior search map (SeniorSearchActivity.paramMap):
     * code lists (projectCityCodeList, projectTypeIdList, stageList and the dictionary lists of
     * NAMED_CONDITIONS; an empty list is no condition), number ranges (floors, total area in square metres,
     * total cost in millions) and date ranges; an empty bound is no bound. Paged by pageIndex (from 1) and
     * pageSize. Reply: beans.ProjectResultBase.
     */
    private JsonObject seniorSearch(Actions.ActionRequest request) {
        JsonObject body = request.body;
        List<String> cities = strings(body, "projectCityCodeList");
        List<String> types = strings(body, "projectTypeIdList");
        List<String> stages = strings(body, "stageList");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject project : store.projects()) {
            if (!cities.isEmpty() && !cities.contains(Json.text(project, "projectCityCode"))) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(Json.text(project, "projectType"))) {
                continue;
            }
            if (!stages.isEmpty() && !stages.contains(Json.text(project, "projectStage"))) {
                continue;
            }
            if (!namedConditionsMet(body, project)) {
                continue;
            }
            if (!inRange(body, "floorsLower", "floorsUpper", number(Json.text(project, "projectlayer")))
                    || !inRange(body, "allAreaOfStructureLower", "allAreaOfStructureUpper",
                            number(Json.text(project, "coveredArea")))
                    || !inRange(body, "totalProjectCostLower", "totalProjectCostUpper", millions(project))) {
                continue;
            }
            if (!datesMet(body, project)) {
                continue;
            }
            JsonObject item = ProjectActions.listRow(project);
            item.add("viewName", project.get("projectName"));
            found.add(item);
        }
        JsonObject data = page(request, found);
        data.addProperty("content", found.isEmpty() ? "没有数据" : "");
        return Replies.success("1", data);
    }

    private boolean namedConditionsMet(JsonObject body, JsonObject project) {
        JsonObject conditions = seed.getAsJsonObject("conditions");
        for (String[] condition : NAMED_CONDITIONS) {
            List<String> codes = strings(body, condition[0]);
            if (codes.isEmpty()) {
                continue;
            }
            List<String> values = Json.list(Json.text(project, condition[2]));
            boolean met = false;
            for (JsonElement entry : array(conditions, condition[1])) {
                JsonObject dictionaryEntry = entry.getAsJsonObject();
                if (codes.contains(Json.text(dictionaryEntry, "dictCode"))
                        && values.contains(Json.text(dictionaryEntry, "dictName"))) {
                    met = true;
                }
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    /** True when the value lies within the bounds of the request; a value is needed once a bound is set. */
    private static boolean inRange(JsonObject body, String lowerKey, String upperKey, Double value) {
        Double lower = number(Json.text(body, lowerKey));
        Double upper = number(Json.text(body, upperKey));
        if (lower == null && upper == null) {
            return true;
        }
        return value != null && (lower == null || value >= lower) && (upper == null || value <= upper);
    }

    private static boolean datesMet(JsonObject body, JsonObject project) {
        for (String[] condition : DATE_CONDITIONS) {
            String lower = Json.text(body, condition[0]).trim();
            String upper = Json.text(body, condition[1]).trim();
            if (lower.isEmpty() && upper.isEmpty()) {
                continue;
            }
            String date = Json.text(project, condition[2]).trim();
            if (date.length() == 7) {
                // month precision ("2024-09"): the first day of the month
                date = date + "-01";
            }
            if (date.isEmpty() || !lower.isEmpty() && date.compareTo(lower) < 0
                    || !upper.isEmpty() && date.compareTo(upper) > 0) {
                return false;
            }
        }
        return true;
    }

    /** The total cost in millions (the project's projectCost is in ten thousands). */
    private static Double millions(JsonObject project) {
        Double cost = number(Json.text(project, "projectCost"));
        return cost == null ? null : cost / 100;
    }

    /** The first number in the text ("20000平方米" gives 20000), or null. */
    private static Double number(String text) {
        Matcher matcher = NUMBER.matcher(text == null ? "" : text);
        return matcher.find() ? Double.valueOf(matcher.group()) : null;
    }

    // ---------------- companies ----------------

    /** 417: companies whose name holds companyName (all when empty), paged. Reply: beans.company.CompanyListResponse. */
    private JsonObject companyList(Actions.ActionRequest request) {
        String key = request.text("companyName").toUpperCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject company : companies) {
            if (Json.text(company, "companyName").toUpperCase().contains(key)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Json.text(company, "companyId"));
                item.addProperty("companyName", Json.text(company, "companyName"));
                item.addProperty("projectCount", array(company, "projectRoles").size());
                found.add(item);
            }
        }
        return Replies.success("1", page(request, found));
    }

    /** 418: one company by companyId (its own id, or the company reference of a project's contact). */
    private JsonObject companyDetail(Actions.ActionRequest request) {
        JsonObject company = company(request.text("companyId"));
        if (company == null) {
            return Replies.failure("404", "公司不存在", null);
        }
        JsonObject user = store.userByAccessToken(request.accessToken());
        String province = Json.text(company, "provinceAreaCode");
        boolean hasPower = hasPower(user, province);
        JsonObject data = company.deepCopy();
        data.remove("projectRoles");
        if (!hasPower) {
            mask(data, "phone", "fax", "mailbox");
        }
        data.addProperty("projectCount", array(company, "projectRoles").size());
        data.addProperty("contactCount", contactsOf(company).size());
        data.addProperty("hasPower", hasPower);
        data.addProperty("resultMsg", prompt(user, hasPower, Json.text(company, "provinceAreaName")));
        return Replies.success("1", data);
    }

    /** 419: the projects the company takes part in, paged. Reply: beans.contact.RelevantProjectListResponse. */
    private JsonObject companyProjects(Actions.ActionRequest request) {
        JsonObject company = company(request.text("companyId"));
        if (company == null) {
            return Replies.failure("404", "公司不存在", null);
        }
        return Replies.success("1", page(request, relevantProjects(company)));
    }

    /** 420: the contacts of the company, paged. Reply: beans.contact.ContactListResponse. */
    private JsonObject companyContacts(Actions.ActionRequest request) {
        JsonObject company = company(request.text("companyId"));
        if (company == null) {
            return Replies.failure("404", "公司不存在", null);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject contact : contactsOf(company)) {
            found.add(contactItem(contact));
        }
        return Replies.success("1", page(request, found));
    }

    private JsonObject company(String companyId) {
        if (companyId.isEmpty()) {
            return null;
        }
        for (JsonObject company : companies) {
            if (companyId.equals(Json.text(company, "companyId"))) {
                return company;
            }
            for (JsonElement role : array(company, "projectRoles")) {
                if (companyId.equals(Json.text(role.getAsJsonObject(), "projectCompanyId"))) {
                    return company;
                }
            }
        }
        return null;
    }

    private List<JsonObject> contactsOf(JsonObject company) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject contact : contacts) {
            if (Json.text(contact, "companyId").equals(Json.text(company, "companyId"))) {
                found.add(contact);
            }
        }
        return found;
    }

    // ---------------- contacts ----------------

    /** 421: contacts whose name holds contactName (all when empty), paged. Reply: beans.contact.ContactListResponse. */
    private JsonObject contactList(Actions.ActionRequest request) {
        String key = request.text("contactName").toUpperCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject contact : contacts) {
            if (Json.text(contact, "contactsName").toUpperCase().contains(key)) {
                found.add(contactItem(contact));
            }
        }
        return Replies.success("1", page(request, found));
    }

    /** 422: one contact by contactId, with the company's name and id and the count of projects. */
    private JsonObject contactDetail(Actions.ActionRequest request) {
        JsonObject contact = contact(request.text("contactId"));
        if (contact == null) {
            return Replies.failure("404", "联系人不存在", null);
        }
        JsonObject user = store.userByAccessToken(request.accessToken());
        boolean hasPower = hasPower(user, Json.text(contact, "provinceCode"));
        JsonObject company = company(Json.text(contact, "companyId"));
        JsonObject data = contact.deepCopy();
        data.remove("projectRoles");
        if (!hasPower) {
            mask(data, "mobilephone", "contactsPhone", "contactsFax", "mailbox");
        }
        data.addProperty("companyName", company == null ? "" : Json.text(company, "companyName"));
        data.addProperty("projectCount", array(contact, "projectRoles").size());
        data.addProperty("hasPower", hasPower);
        data.addProperty("resultMsg", prompt(user, hasPower, Json.text(contact, "provinceName")));
        return Replies.success("1", data);
    }

    /** 423: the projects the contact takes part in, paged. Reply: beans.contact.RelevantProjectListResponse. */
    private JsonObject contactProjects(Actions.ActionRequest request) {
        JsonObject contact = contact(request.text("contactId"));
        if (contact == null) {
            return Replies.failure("404", "联系人不存在", null);
        }
        return Replies.success("1", page(request, relevantProjects(contact)));
    }

    private JsonObject contact(String contactId) {
        for (JsonObject contact : contacts) {
            if (!contactId.isEmpty() && contactId.equals(Json.text(contact, "id"))) {
                return contact;
            }
        }
        return null;
    }

    /** A row of a contact list (beans.contact.ContactInfo). */
    private JsonObject contactItem(JsonObject contact) {
        JsonObject company = company(Json.text(contact, "companyId"));
        JsonObject item = new JsonObject();
        for (String key : new String[] { "id", "contactsName", "chineseAppellation", "branch", "chinesePosition" }) {
            item.addProperty(key, Json.text(contact, key));
        }
        item.addProperty("companyName", company == null ? "" : Json.text(company, "companyName"));
        item.addProperty("projectCount", array(contact, "projectRoles").size());
        return item;
    }

    /** The projects of a company or contact (beans.contact.RelevantProjectInfo), the role as functionType. */
    private List<JsonObject> relevantProjects(JsonObject owner) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array(owner, "projectRoles")) {
            JsonObject role = element.getAsJsonObject();
            JsonObject project = store.project(Json.text(role, "projectID"));
            if (project == null) {
                continue;
            }
            Double cost = millions(project);
            JsonObject item = new JsonObject();
            item.addProperty("pid", Json.text(project, "projectID"));
            item.addProperty("projectNumber", Json.text(project, "projectNumber"));
            item.addProperty("viewName", Json.text(project, "projectName"));
            item.addProperty("address", Json.text(project, "projectAddress"));
            item.addProperty("stage", Json.text(project, "stageName"));
            item.addProperty("releaseTime", Json.text(project, "updatedAt"));
            item.addProperty("totalProjectCost", cost == null ? "0" : String.valueOf(cost));
            item.addProperty("isLatest", "1");
            item.addProperty("functionType", Json.text(role, "functionType"));
            found.add(item);
        }
        return found;
    }

    // ---------------- access to contact details ----------------

    /** True when the user bought access to the province and it has not ended (Store.accessAreas). */
    private static boolean hasPower(JsonObject user, String provinceCode) {
        return Store.accessAreas(user).contains(provinceCode);
    }

    /** The prompt above a company's or contact's details: log in, or buy access to the province. */
    private static String prompt(JsonObject user, boolean hasPower, String provinceName) {
        if (user == null) {
            return "登录后即可查看联系方式";
        }
        return hasPower ? "" : "开通" + provinceName + "地区的会员服务，即可查看完整联系方式";
    }

    /** Hides the last four characters of a phone number, and a mail address's name but its first character. */
    private static void mask(JsonObject data, String... keys) {
        for (String key : keys) {
            String value = Json.text(data, key);
            int at = value.indexOf('@');
            if (at > 0) {
                data.addProperty(key, value.charAt(0) + "****" + value.substring(at));
            } else if (value.length() > 4) {
                data.addProperty(key, value.substring(0, value.length() - 4) + "****");
            }
        }
    }

    // ---------------- sign-ins ----------------

    /** 380: the user signs in at a project (beans.sign.SignInfo: projectId / projectNumber, signDistance, remark). */
    private JsonObject sign(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        String number = request.text("projectNumber", "projectId");
        JsonObject project = number.isEmpty() ? null : store.project(number);
        if (project == null) {
            return Replies.failure("404", "项目不存在", null);
        }
        JsonObject record = new JsonObject();
        record.addProperty("projectId", Json.text(project, "projectID"));
        record.addProperty("projectNumber", Json.text(project, "projectNumber"));
        record.addProperty("projectName", Json.text(project, "projectName"));
        record.addProperty("signDistance", request.text("signDistance"));
        record.addProperty("remark", request.text("remark"));
        record.addProperty("signDate", System.currentTimeMillis());
        synchronized (signs) {
            signs.computeIfAbsent(Json.text(user, "userId"), id -> new ArrayList<>()).add(0, record);
        }
        return Replies.success("1", record.deepCopy());
    }

    /** 381: the user's sign-ins, newest first. Reply: beans.sign.SignListResponse. */
    private JsonObject signList(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        List<JsonObject> records;
        synchronized (signs) {
            records = new ArrayList<>(signs.getOrDefault(Json.text(user, "userId"), new ArrayList<>()));
        }
        return Replies.success("1", page(request, records));
    }

    // ---------------- helpers ----------------

    /** One page of the records (pageIndex from 1, pageSize, default 20): appData and pageUtil. */
    private static JsonObject page(Actions.ActionRequest request, List<JsonObject> found) {
        int pageSize = Math.max(1, request.number("pageSize", 20));
        int pageIndex = Math.max(1, request.number("pageIndex", 1));
        int pageCount = (found.size() + pageSize - 1) / pageSize;
        int from = Math.min(found.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        JsonObject pageUtil = new JsonObject();
        pageUtil.addProperty("currentPage", String.valueOf(pageIndex));
        pageUtil.addProperty("pageCount", String.valueOf(pageCount));
        pageUtil.addProperty("pageSize", pageSize);
        pageUtil.addProperty("recordCount", found.size());
        JsonObject data = new JsonObject();
        data.add("appData", Store.toArray(found.subList(from, to)));
        data.add("pageUtil", pageUtil);
        return data;
    }

    /** The values of a JSON array of the body (or of comma-separated text), empty ones left out. */
    private static List<String> strings(JsonObject body, String key) {
        JsonElement value = body.get(key);
        if (value == null || !value.isJsonArray()) {
            return Json.list(Json.text(body, key));
        }
        List<String> values = new ArrayList<>();
        for (JsonElement element : value.getAsJsonArray()) {
            if (element.isJsonPrimitive() && !element.getAsString().trim().isEmpty()) {
                values.add(element.getAsString().trim());
            }
        }
        return values;
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
