/*
 * Stand-in for the app's backend: precise and senior search, companies and contacts.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class SearchActions {

    private final Store store;
    private final JsonObject seed;

    private SearchActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("search");
    }

    static void register(Actions actions, Store store) {
        SearchActions area = new SearchActions(store);
    }
}
