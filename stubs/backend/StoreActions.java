/*
 * Stand-in for the app's backend: enquiries, quotes, the supplier's store and its products, exclusive queries.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class StoreActions {

    private final Store store;
    private final JsonObject seed;

    private StoreActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("store");
    }

    static void register(Actions actions, Store store) {
        StoreActions area = new StoreActions(store);
    }
}
