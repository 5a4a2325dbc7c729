// Stand-in for the AMap map SDK (a renderer, not had here): turns points on the earth into screen pixels and back,
// for the camera the map has (a flat projection; north is up).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double centerLat, centerLon, pixelsPerDegree;
    private final int width, height;

    Projection(double centerLat, double centerLon, double pixelsPerDegree, int width, int height) {
        this.centerLat = centerLat;
        this.centerLon = centerLon;
        this.pixelsPerDegree = pixelsPerDegree;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(width / 2.0 + (p.longitude - centerLon) * pixelsPerDegree),
                (int) Math.round(height / 2.0 - (p.latitude - centerLat) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(centerLat - (p.y - height / 2.0) / pixelsPerDegree,
                centerLon + (p.x - width / 2.0) / pixelsPerDegree);
    }
}
