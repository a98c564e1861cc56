/*
 * Stand-in for the app's backend: the project lists, search and history (issue: projects).
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class ProjectActions {

    private final Store store;
    private final JsonObject seed;

    private ProjectActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("project");
    }

    static void register(Actions actions, Store store) {
        ProjectActions area = new ProjectActions(store);
    }
}
