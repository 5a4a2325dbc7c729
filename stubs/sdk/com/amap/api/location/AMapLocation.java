// Stand-in for the AMap location SDK (a device, not had here): a position fix with its city; the address text is in the extras under "desc".
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {
    private final String city;

    public AMapLocation(double latitude, double longitude, String city, String desc) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.city = city;
        Bundle extras = new Bundle();
        extras.putString("desc", desc);
        setExtras(extras);
    }

    public String getCity() {
        return city;
    }
}
