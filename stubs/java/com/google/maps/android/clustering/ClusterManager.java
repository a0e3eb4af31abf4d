/*
 * Stand-in for android-maps-utils' cluster manager, with the members ClusterHandler calls. It keeps
 * its items and, when cluster() runs or the camera moves, has its renderer draw each item as a
 * marker of its own (no grouping). A click on such a marker reaches the item listeners.
 */
package com.google.maps.android.clustering;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> { boolean onClusterClick(Cluster<T> cluster); }
    public interface OnClusterItemClickListener<T extends ClusterItem> { boolean onClusterItemClick(T item); }
    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> { void onClusterItemInfoWindowClick(T item); }

    private final List<T> items = new ArrayList<T>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> infoWindowClickListener;

    /**
     * Context and map go unused here, while the library builds a default renderer from them; so
     * until setRenderer runs, cluster() draws nothing.
     */
    public ClusterManager(Context context, GoogleMap map) {
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) { this.renderer = renderer; }

    /** The map's info windows keep their default look. */
    public GoogleMap.InfoWindowAdapter getMarkerManager() {
        return new GoogleMap.InfoWindowAdapter() {
            @Override public View getInfoWindow(Marker marker) { return null; }
            @Override public View getInfoContents(Marker marker) { return null; }
        };
    }

    public void addItems(Collection<T> newItems) { items.addAll(newItems); }
    public void clearItems() { items.clear(); }

    public void cluster() {
        if (renderer != null) {
            renderer.render(items);
        }
    }

    /**
     * The listener is dropped here, since no cluster is ever made; the library keeps it.
     */
    public void setOnClusterClickListener(OnClusterClickListener<T> listener) { }
    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) { itemClickListener = listener; }
    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) { infoWindowClickListener = listener; }

    @Override
    public void onCameraChange(CameraPosition position) {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer == null ? null : renderer.itemOf(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = renderer == null ? null : renderer.itemOf(marker);
        if (item != null && infoWindowClickListener != null) {
            infoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }
}
