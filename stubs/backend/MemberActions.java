/*
 * Stand-in for the app's backend: membership packages, orders, payment state, tickets and invoices.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class MemberActions {

    private final Store store;
    private final JsonObject seed;

    private MemberActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("member");
    }

    static void register(Actions actions, Store store) {
        MemberActions area = new MemberActions(store);
    }
}
