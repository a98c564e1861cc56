/*
 * Stand-in for the app's backend: the project lists, search and history.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The actions of this area; each registers under its Action number. */
final class ProjectActions {

    /** Release dates as the app's date bar sends them: "2024-6-1" as well as "2024-06-01". */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

    /** The stage codes that the entries of the right sliding menu's "工程进度" group stand for, by position (0 = all). */
    private static final String[][] MENU_STAGES = { {}, { "GS", "WJCY" }, { "SJ" }, { "SGZB", "JBH" },
            { "SGDWZB", "ZTSG" }, { "GCFB" }, { "SNZX" }, {}, { "JGYS" }, { "QTJD" } };

    /**
     * The type ids that the entries of the right sliding menu's "工程类别" group stand for, by position
     * (0 = all); an entry without ids (景观绿化, 资源开采, 其他工程) matches no project here.
     */
    private static final String[][] MENU_TYPES = { {}, { "12", "1" }, { "10" }, { "14" }, { "4" }, { "2" },
            { "7" }, { "6" }, { "3" }, { "8" }, { "9" }, { "101" }, { "13" }, { "137" }, { "5" }, { "15" },
            { "11" }, {}, {} };

    /** The stage value of the "全部阶段" row of the app's stage list: every stage. */
    private static final String ALL_STAGES = "全部阶段";

    private final Store store;
    private final JsonObject seed;

    private ProjectActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("project");
    }

    static void register(Actions actions, Store store) {
        ProjectActions area = new ProjectActions(store);
        actions.on(342, area::projectList);
        actions.on(343, area::projectList);
        actions.on(10001, area::currentUpdateList);
        actions.on(426, area::browseHistory);
        actions.on(367, area::boughtAreas);
    }

    /**
     * 342 / 343: projects filtered by the request bean (beans.ProjectInfo) and paged. Filters:
     * cityCode (else provinceCode; comma-separated codes, each a city or a province), projectType /
     * projectStage (type ids and stage codes, comma-separated), typeString / stageString (positions in
     * the right sliding menu's groups, "1, 4"), keyWords / key / projectName (in the name, or the
     * project number or id), releaseTimeBegin / releaseTimeEnd (release date bounds).
     * <p>
     * One reply serves both list shapes that the app reads from this action: the newer one
     * (beans.ProjectResultBase: appData and pageUtil, pageIndex counted from 1) and the older one
     * (beans.ProjectResult through JasonResult, code 0: list, totalCount, totalPages, pageIndex counted
     * from 0).
     */
    JsonObject projectList(Actions.ActionRequest request) {
        List<JsonObject> found = filter(request);
        int pageSize = Math.max(1, request.number("pageSize", 10));
        int pageIndex = request.number("pageIndex", 1);
        int pageCount = (found.size() + pageSize - 1) / pageSize;

        int newPage = Math.max(1, pageIndex);
        JsonObject pageUtil = new JsonObject();
        pageUtil.addProperty("currentPage", String.valueOf(newPage));
        pageUtil.addProperty("pageCount", String.valueOf(pageCount));
        pageUtil.addProperty("pageSize", pageSize);
        pageUtil.addProperty("recordCount", found.size());

        JsonObject data = new JsonObject();
        data.add("appData", page(found, newPage - 1, pageSize));
        data.add("pageUtil", pageUtil);
        data.add("list", page(found, Math.max(0, pageIndex), pageSize));
        data.addProperty("pageIndex", Math.max(0, pageIndex));
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", found.size());
        data.addProperty("totalPages", pageCount);
        data.addProperty("content", found.isEmpty() ? "没有数据" : "");
        return bothShapes(data);
    }

    /** 10001: the latest updated projects (older shape: list, totalCount), newest first, one page. */
    JsonObject currentUpdateList(Actions.ActionRequest request) {
        List<JsonObject> projects = store.projects();
        projects.sort(Comparator.comparing((JsonObject project) -> Json.text(project, "updatedAt")).reversed());
        int pageSize = Math.max(1, request.number("pageSize", 10));
        JsonObject data = new JsonObject();
        data.add("list", page(projects, 0, pageSize));
        data.addProperty("pageIndex", 0);
        data.addProperty("pageSize", pageSize);
        data.addProperty("totalCount", projects.size());
        data.addProperty("totalPages", (projects.size() + pageSize - 1) / pageSize);
        return bothShapes(data);
    }

    /**
     * 426: the logged-in user's browse history (beans.history.HistoryProject in appData, pageUtil),
     * newest view first, pageIndex from 1. A project's detail page (344) records each view.
     */
    JsonObject browseHistory(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        List<JsonObject> views = store.views(user);
        int pageSize = Math.max(1, request.number("pageSize", 20));
        int pageIndex = Math.max(1, request.number("pageIndex", 1));
        int from = Math.min(views.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(views.size(), from + pageSize);
        JsonArray appData = new JsonArray();
        for (JsonObject view : views.subList(from, to)) {
            JsonObject project = store.project(Json.text(view, "projectNumber"));
            if (project == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("pid", Json.text(project, "projectID"));
            item.addProperty("projectNumber", Json.text(project, "projectNumber"));
            item.addProperty("projectProvinceName", Json.text(project, "projectProvinceName"));
            item.addProperty("releaseTime", Json.text(view, "viewedAt"));
            item.addProperty("viewName", Json.text(project, "projectName"));
            item.addProperty("projectDescCh", Json.text(project, "projectDesc"));
            item.addProperty("stageName", Json.text(project, "stageName"));
            appData.add(item);
        }
        JsonObject pageUtil = new JsonObject();
        pageUtil.addProperty("currentPage", String.valueOf(pageIndex));
        pageUtil.addProperty("pageCount", String.valueOf((views.size() + pageSize - 1) / pageSize));
        pageUtil.addProperty("pageSize", pageSize);
        pageUtil.addProperty("recordCount", views.size());
        JsonObject data = new JsonObject();
        data.add("appData", appData);
        data.add("pageUtil", pageUtil);
        return Replies.success("1", data);
    }

    /**
     * 367: the provinces whose project data the logged-in user bought (beans.BuyCheckArea:
     * provinceCode), from the user record's accessAreas that a paid order fills, those not ended.
     */
    JsonObject boughtAreas(Actions.ActionRequest request) {
        JsonObject user = store.sessionUser(request.accessToken());
        JsonObject data = new JsonObject();
        JsonArray codes = new JsonArray();
        Store.accessAreas(user).forEach(codes::add);
        data.add("provinceCode", codes);
        return Replies.success("1", data);
    }

    private List<JsonObject> filter(Actions.ActionRequest request) {
        List<String> cities = Json.list(request.text("cityCode"));
        List<String> provinces = Json.list(request.text("provinceCode"));
        List<String> types = codes(request.text("projectType"), request.text("typeString"), MENU_TYPES);
        List<String> stages = codes(request.text("projectStage"), request.text("stageString"), MENU_STAGES);
        if (stages != null && stages.contains(ALL_STAGES)) {
            stages = null;
        }
        String keyword = request.text("keyWords", "key", "projectName");
        LocalDate releasedFrom = day(request.text("releaseTimeBegin"));
        LocalDate releasedTo = day(request.text("releaseTimeEnd"));

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject project : store.projects()) {
            List<String> places = !cities.isEmpty() ? cities : provinces;
            if (!places.isEmpty() && !places.contains(Json.text(project, "projectCityCode"))
                    && !places.contains(Json.text(project, "projectProvinceCode"))) {
                continue;
            }
            if (types != null && !types.contains(Json.text(project, "projectType"))) {
                continue;
            }
            if (stages != null && !stages.contains(Json.text(project, "projectStage"))) {
                continue;
            }
            if (!keyword.isEmpty() && !Json.text(project, "projectName").contains(keyword)
                    && !keyword.equals(Json.text(project, "projectNumber"))
                    && !keyword.equals(Json.text(project, "projectID"))) {
                continue;
            }
            LocalDate released = day(Json.text(project, "projectReleaseTime"));
            if ((releasedFrom != null || releasedTo != null) && (released == null
                    || releasedFrom != null && released.isBefore(releasedFrom)
                    || releasedTo != null && released.isAfter(releasedTo))) {
                continue;
            }
            found.add(project);
        }
        return found;
    }

    /**
     * The codes to filter by: the given codes ("12,10") and those of the menu positions ("1, 4");
     * null (no filter) when neither is given or the menu's position 0 ("all") is among them.
     */
    private static List<String> codes(String given, String positions, String[][] menu) {
        List<String> codes = Json.list(given);
        List<String> chosen = Json.list(positions);
        for (String position : chosen) {
            int index;
            try {
                index = Integer.parseInt(position);
            } catch (NumberFormatException e) {
                continue;
            }
            if (index == 0) {
                return null;
            }
            if (index > 0 && index < menu.length) {
                codes.addAll(Arrays.asList(menu[index]));
            }
        }
        return codes.isEmpty() && chosen.isEmpty() ? null : codes;
    }

    private static LocalDate day(String text) {
        if (Json.isEmpty(text)) {
            return null;
        }
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The projects of one page (index from 0), without their contacts; pid is the project's id. */
    private static JsonArray page(List<JsonObject> projects, int index, int pageSize) {
        int from = (int) Math.min(projects.size(), (long) index * pageSize);
        int to = Math.min(projects.size(), from + pageSize);
        JsonArray items = new JsonArray();
        for (JsonObject project : projects.subList(from, to)) {
            items.add(listRow(project));
        }
        return items;
    }

    /** A project as a list row: a copy without its contacts, with pid as the project's id. */
    static JsonObject listRow(JsonObject project) {
        JsonObject item = project.deepCopy();
        item.remove("projectRelatePerson");
        item.add("pid", project.get("projectID"));
        return item;
    }

    /** A success that both reply shapes read: success "true" for JsonResult, code 0 for JasonResult. */
    private static JsonObject bothShapes(JsonObject data) {
        JsonObject reply = Replies.success("0", data);
        reply.addProperty("message", "");
        reply.addProperty("content", "");
        return reply;
    }
}
