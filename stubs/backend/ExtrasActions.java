/*
 * Stand-in for the app's backend: shake to win, lucky draw, invitations, banners' pages, version update, usage log.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class ExtrasActions {

    private final Store store;
    private final JsonObject seed;

    private ExtrasActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("extras");
    }

    static void register(Actions actions, Store store) {
        ExtrasActions area = new ExtrasActions(store);
    }
}
