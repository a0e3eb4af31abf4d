/*
 * Stand-in for android-maps-utils' default cluster renderer: each item becomes one marker, shaped by
 * onBeforeClusterItemRendered; the markers of the last render are removed first.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final Map<Marker, T> drawn = new HashMap<Marker, T>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    /**
     * Draws at once on the calling thread; the library renders on background threads and may
     * animate markers.
     */
    public void render(List<T> items) {
        for (Marker marker : drawn.keySet()) {
            marker.remove();
        }
        drawn.clear();
        for (T item : items) {
            MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            Marker marker = map.addMarker(options);
            drawn.put(marker, item);
            onClusterItemRendered(item, marker);
        }
    }

    public T itemOf(Marker marker) {
        return drawn.get(marker);
    }
}
