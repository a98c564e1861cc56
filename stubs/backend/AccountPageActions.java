/*
 * Stand-in for the app's backend: the account pages: messages, feedback, cooperation, recently viewed, my business.
 */
package backend;

import com.google.gson.JsonObject;

/** The actions of this area; each registers under its Action number. */
final class AccountPageActions {

    private final Store store;
    private final JsonObject seed;

    private AccountPageActions(Store store) {
        this.store = store;
        this.seed = Store.seedOf("accountpage");
    }

    static void register(Actions actions, Store store) {
        AccountPageActions area = new AccountPageActions(store);
    }
}
