// Stand-in for the Baidu location SDK (com.baidu.location), which no package registry serves; written from the app's calls. See the class comment.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client. The device is not there, so its position comes
 * from a setting: the system properties location.latitude and location.longitude (degrees,
 * default 39.9075 / 116.388056), and location.province and location.city for the address (not
 * known unless set). When started, the client reports that one position once, on the main thread
 * after start returns, to the listeners registered by then, unless it was stopped first.
 */
public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        // One fix per start whatever the scan span, whereas Baidu's client repeats fixes every
        // scanSpan milliseconds when that is 1000 or more.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(
                        Double.parseDouble(System.getProperty("location.latitude", "39.9075")),
                        Double.parseDouble(System.getProperty("location.longitude", "116.388056")),
                        System.getProperty("location.province"),
                        System.getProperty("location.city"));
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
