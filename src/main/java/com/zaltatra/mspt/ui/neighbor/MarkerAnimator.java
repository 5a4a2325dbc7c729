package com.zaltatra.mspt.ui.neighbor;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Moves a marker between two positions over 1500 ms. It reposts itself on the handler every 16 ms,
 * about 60 frames per second, until the interpolated fraction reaches 1.
 */
class MarkerAnimator implements Runnable {
    final ActNeighborMap map;
    final Interpolator interpolator;
    final Marker marker;
    final LatLng m_DesLatLng;
    final LatLng m_currentLatLng;
    final Handler mainHandler;
    final long startTime;

    MarkerAnimator(ActNeighborMap actNeighborMap, long j, Interpolator interpolator, LatLng latLng, LatLng latLng2, Marker marker, Handler handler) {
        this.map = actNeighborMap;
        this.startTime = j;
        this.interpolator = interpolator;
        this.m_currentLatLng = latLng;
        this.m_DesLatLng = latLng2;
        this.marker = marker;
        this.mainHandler = handler;
    }

    @Override
    public void run() {
        // Elapsed time since the start. At 750 ms the raw fraction passed to the interpolator is
        // 0.5.
        long uptimeMillis = SystemClock.uptimeMillis() - this.startTime;
        float interpolation = this.interpolator.getInterpolation(((float) uptimeMillis) / 1500.0f);
        Marker marker = this.marker;
        LatLng latLng = new LatLng((interpolation * this.m_currentLatLng.latitude) + ((1.0f - interpolation) * this.m_DesLatLng.latitude), (interpolation * this.m_currentLatLng.longitude) + ((1.0f - interpolation) * this.m_DesLatLng.longitude));
        marker.setPosition(latLng);
        if (((double) interpolation) < 1.0d) {
            this.mainHandler.postDelayed(this, 16);
        }
    }
}
