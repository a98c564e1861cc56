/*
 * Stand-in for the app's backend: subscriptions and their projects.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class SubscriptionActions {

    private final Store store;
    private final JsonObject seed;

    private SubscriptionActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("subscription");
    }

    static void register(Actions actions, Store store) {
        SubscriptionActions area = new SubscriptionActions(store);
    }
}
