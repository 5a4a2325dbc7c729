/*
 * Moves a map marker from one coordinate to another over 1500 ms. Each run measures the time since
 * startTime, maps the elapsed fraction through the interpolator, and places the marker on the
 * straight blend between the two points. It posts itself again on the given handler about every 16
 * ms until the interpolated value reaches 1.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MarkerAnimator implements Runnable {
    final ActNeighborMap map;
    final Interpolator interpolator;
    final Marker marker;
    final LatLng fromLatLng;
    final LatLng toLatLng;
    final Handler mainHandler;
    final long startTime;

    MarkerAnimator(ActNeighborMap map, long startTime, Interpolator interpolator, LatLng to, LatLng from, Marker marker, Handler handler) {
        this.map = map;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.toLatLng = to;
        this.fromLatLng = from;
        this.marker = marker;
        this.mainHandler = handler;
    }

    @Override
    public void run() {
        long uptimeMillis = SystemClock.uptimeMillis() - this.startTime;
        // Example: 750 ms after startTime the input is 0.5; with a linear interpolator the marker
        // sits halfway.
        float interpolation = this.interpolator.getInterpolation(uptimeMillis / 1500.0f);
        // Latitude and longitude are blended separately as to*t + from*(1-t), so t = 0 is the
        // start point and t = 1 the target.
        LatLng latLng = new LatLng((interpolation * this.toLatLng.latitude) + ((1.0f - interpolation) * this.fromLatLng.latitude), (interpolation * this.toLatLng.longitude) + ((1.0f - interpolation) * this.fromLatLng.longitude));
        this.marker.setPosition(latLng);
        // The animation ends only when the interpolator returns 1 or more; the frame at that value
        // has already placed the marker on the target.
        if (interpolation < 1.0) {
            this.mainHandler.postDelayed(this, 16);
        }
    }
}
