/*
 * Stand-in for the app's backend: the project maps and projects near a point.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The actions of this area; each registers under its Action number. */
final class MapActions {

    private static final double EARTH_MEAN_RADIUS_METRES = 6371008.8;
    private static final DateTimeFormatter UPDATED_AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;
    private final JsonObject seed;

    private MapActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("map");
    }

    static void register(Actions actions, Store store) {
        MapActions area = new MapActions(store);
        // NearProjectAction (near me) and the nearby projects of a project's map page
        actions.on(413, area::nearProjects);
        actions.on(356, area::nearProjects);
    }

    /**
     * 413 / 356: the projects within distance kilometres of the point latitude / longitude
     * (beans.NearProjectParameterBean, NearProjectSendBean), nearest first; filtered by projectStage
     * and projectType (comma-separated codes) and updateTime (全部, 最近一天, 最近一周, 最近一个月,
     * 最近两个月: updated within that time before now). Reply: beans.NearProjectListCopyBean.
     */
    private JsonObject nearProjects(Actions.ActionRequest request) {
        final double latitude = decimal(request.text("latitude"));
        final double longitude = decimal(request.text("longitude"));
        double distance = decimal(request.text("distance"));
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return Replies.failure("400", "没有位置", null);
        }
        List<String> stages = Json.list(request.text("projectStage"));
        List<String> types = Json.list(request.text("projectType"));
        LocalDateTime updatedSince = updatedSince(request.text("updateTime"));

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject project : store.projects()) {
            if (!stages.isEmpty() && !stages.contains(Json.text(project, "projectStage"))) {
                continue;
            }
            if (!types.isEmpty() && !types.contains(Json.text(project, "projectType"))) {
                continue;
            }
            if (updatedSince != null && !updatedAfter(project, updatedSince)) {
                continue;
            }
            if (metres(latitude, longitude, project) <= distance * 1000) {
                found.add(project);
            }
        }
        found.sort(Comparator.comparingDouble(project -> metres(latitude, longitude, project)));

        JsonArray appData = new JsonArray();
        for (JsonObject project : found) {
            appData.add(ProjectActions.listRow(project));
        }
        JsonObject data = new JsonObject();
        data.add("appData", appData);
        data.addProperty("content", found.isEmpty() ? "没有数据" : "");
        return Replies.success("1", data);
    }

    private static double decimal(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The start of the update-time window the label names, or null for all times. */
    private static LocalDateTime updatedSince(String label) {
        LocalDateTime now = LocalDateTime.now();
        switch (label) {
        case "最近一天":
            return now.minusDays(1);
        case "最近一周":
            return now.minusWeeks(1);
        case "最近一个月":
            return now.minusMonths(1);
        case "最近两个月":
            return now.minusMonths(2);
        default:
            return null;
        }
    }

    private static boolean updatedAfter(JsonObject project, LocalDateTime since) {
        try {
            return !LocalDateTime.parse(Json.text(project, "updatedAt"), UPDATED_AT).isBefore(since);
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** Great-circle distance in metres from the point to the project's coordinates. */
    private static double metres(double latitude, double longitude, JsonObject project) {
        double projectLatitude = Math.toRadians(decimal(Json.text(project, "projectLatitude")));
        double startLatitude = Math.toRadians(latitude);
        double latitudeDifference = projectLatitude - startLatitude;
        double longitudeDifference = Math.toRadians(decimal(Json.text(project, "projectLongitude")) - longitude);
        double haversine = Math.sin(latitudeDifference / 2) * Math.sin(latitudeDifference / 2)
                + Math.cos(startLatitude) * Math.cos(projectLatitude)
                * Math.sin(longitudeDifference / 2) * Math.sin(longitudeDifference / 2);
        return 2 * EARTH_MEAN_RADIUS_METRES * Math.atan2(Math.sqrt(haversine), Math.sqrt(1 - haversine));
    }
}
