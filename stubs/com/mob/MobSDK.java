// Stand-in for the Mob SDK (com.mob), which no package registry serves; written from the app's calls. See the class comment.
package com.mob;

import android.content.Context;

/**
 * Stand-in for the Mob SDK's initialisation (used by ShareSDK). The stand-in share service needs
 * no keys or servers, so there is nothing to initialise.
 */
public class MobSDK {

    public static void init(Context context) {
    }
}
