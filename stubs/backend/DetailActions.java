/*
 * Stand-in for the app's backend: the project page: contacts, images, notes, comments, versions, error reports, follows.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class DetailActions {

    private final Store store;
    private final JsonObject seed;

    private DetailActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("detail");
    }

    static void register(Actions actions, Store store) {
        DetailActions area = new DetailActions(store);
    }
}
