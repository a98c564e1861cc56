/*
 * Stand-in for the app's backend: favourites and their folders.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class FavouriteActions {

    private final Store store;
    private final JsonObject seed;

    private FavouriteActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("favourite");
    }

    static void register(Actions actions, Store store) {
        FavouriteActions area = new FavouriteActions(store);
    }
}
