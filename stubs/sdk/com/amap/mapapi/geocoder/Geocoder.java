// Stand-in for the old AMap geocoding service (remote, not had here): answers with the city and address text of the
// position a run set (LocationManagerProxy.setPosition), none when no position is set.
package com.amap.mapapi.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Geocoder {
    public Geocoder(Context context) {
    }

    public List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> result = new ArrayList<Address>();
        AMapLocation known = LocationManagerProxy.getPosition();
        if (known != null && maxResults > 0) {
            Address address = new Address(Locale.CHINA);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setLocality(known.getCity());
            address.setAddressLine(0, known.getExtras().getString("desc"));
            result.add(address);
        }
        return result;
    }
}
