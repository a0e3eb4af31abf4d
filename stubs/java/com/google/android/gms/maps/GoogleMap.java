/*
 * Stand-in for the Google Maps Android API v2 map (a renderer that can't be had here), with the
 * members this app calls. It keeps what is drawn on it (markers, polylines, polygons, camera) so
 * that it can be read back, and its my-location is the last fix handed in through its
 * LocationSource.
 */
package com.google.android.gms.maps;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapClickListener { void onMapClick(LatLng point); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }
    public interface CancelableCallback { void onFinish(); void onCancel(); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Polygon> polygons = new ArrayList<Polygon>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled = false;
    private Location myLocation = null;
    private LocationSource locationSource = null;
    private OnCameraChangeListener cameraChangeListener = null;
    /** The view that shows this map; redrawn on every change. */
    View view = null;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        polylines.add(line);
        changed();
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        changed();
        return polygon;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        changed();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
        changed();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
        changed();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * This stub moves the camera at once and calls onFinish before returning, while the Maps API
     * animates over the duration and calls back when the animation ends.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The last fix from the location source, or null while there is none or my-location is off. */
    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null) {
            source.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                    changed();
                }
            });
        }
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return camera; }
    public List<Marker> getMarkers() { return new ArrayList<Marker>(markers); }
    public List<Polyline> getPolylines() { return new ArrayList<Polyline>(polylines); }
    public List<Polygon> getPolygons() { return new ArrayList<Polygon>(polygons); }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraChangeListener = listener; }
    /**
     * These four setters drop their argument in this stub, so the app never gets map clicks,
     * marker clicks, info-window clicks or adapter calls, unlike the Maps API, which invokes them.
     */
    public void setOnMapClickListener(OnMapClickListener listener) { }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { }

    private void changed() {
        if (view != null) {
            view.postInvalidate();
        }
    }
}
