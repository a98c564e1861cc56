// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener of location fixes.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
