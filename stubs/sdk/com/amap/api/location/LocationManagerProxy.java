// Stand-in for the AMap location SDK (a device, not had here): reports the position a run sets, on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private static AMapLocation position;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    /** Where the device is from now on (desc: the address text); a null city leaves it without a fix. */
    public static void setPosition(double latitude, double longitude, String city, String desc) {
        position = city == null ? null : new AMapLocation(latitude, longitude, city, desc);
    }

    /** The position set last, or null. */
    public static AMapLocation getPosition() {
        return position;
    }

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /** The fix comes as soon as the main looper runs, if the device has one then and the listener still waits. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
                                       final AMapLocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            public void run() {
                if (position != null && listeners.contains(listener)) {
                    listener.onLocationChanged(position);
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
