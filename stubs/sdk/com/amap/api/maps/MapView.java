// Stand-in for the AMap map SDK (a renderer, not had here): the map's view; draws nothing, reports the map loaded
// once it first resumes.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private boolean loaded;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
        if (!loaded) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (map.loadedListener != null) {
                        map.loadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    // Nothing is drawn, so there are no tiles to load, pause, save or free in these.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
