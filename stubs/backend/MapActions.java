/*
 * Stand-in for the app's backend: the project maps and projects near a point.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class MapActions {

    private final Store store;
    private final JsonObject seed;

    private MapActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("map");
    }

    static void register(Actions actions, Store store) {
        MapActions area = new MapActions(store);
    }
}
