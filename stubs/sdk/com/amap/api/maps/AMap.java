// Stand-in for the AMap map SDK (a renderer, not had here): holds the markers, camera and listeners the app gives it,
// draws nothing; the click methods below are a finger on the map.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private double centerLat = 39.9, centerLon = 116.4, pixelsPerDegree = 20000;
    private View infoWindow;
    OnMapLoadedListener loadedListener;
    private OnMarkerDragListener dragListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;

    AMap(View view) {
        this.view = view;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener l) {
        dragListener = l;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        loadedListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /**
     * This stub returns every marker added, wherever it lies, while the real AMap returns only the
     * markers inside the current screen area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
        centerLat = (sw.latitude + ne.latitude) / 2;
        centerLon = (sw.longitude + ne.longitude) / 2;
        double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
        // With no laid-out view, the stub's width() and height() stand in 480 and 800 pixels, so
        // the scale can still be derived.
        int side = Math.min(width(), height()) - 2 * update.padding;
        if (span > 0 && side > 0) {
            pixelsPerDegree = side / span;
        }
    }

    public Projection getProjection() {
        return new Projection(centerLat, centerLon, pixelsPerDegree, width(), height());
    }

    /** A tap on a marker: its listener first; unless that takes the tap, the marker's info window opens. */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null && infoWindowAdapter != null) {
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
        marker.showInfoWindow();
    }

    /** The info window opened last, as the adapter made it. */
    public View getShownInfoWindow() {
        return infoWindow;
    }

    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    public void clickMap(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** A marker dragged to a new place. */
    public void dragMarker(Marker marker, LatLng to) {
        if (dragListener != null) {
            dragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (dragListener != null) {
            dragListener.onMarkerDrag(marker);
            dragListener.onMarkerDragEnd(marker);
        }
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : 480;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : 800;
    }
}
