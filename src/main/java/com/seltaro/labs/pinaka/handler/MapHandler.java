/*
 * Sets up a Google Map for display, fills it with fixed markers and routes, and makes this object
 * the map's location source. The constructor tunes the UI controls, plots the legend sets from
 * MapLegends and the paths from RouteHandler, starts LocationManager updates and then places the
 * camera. Each later fix reaches onLocationChanged, which forwards it to the map, redraws the
 * single "You are here" marker and saves it in UserConfig. The map and that marker sit in static
 * fields, so the static markMyLocation methods and AlarmReceiver depend on a constructor having
 * run first.
 */
package com.seltaro.labs.pinaka.handler;

import android.content.Context;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.seltaro.labs.pinaka.R;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.MapLegends;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.handler.route.RouteHandler;

import java.util.ArrayList;

/**
 * Acts both as the LocationSource the map pulls fixes from and as the LocationListener that
 * LocationManager pushes them to, and onLocationChanged joins the two.
 */
public class MapHandler implements LocationSource,
        LocationListener, OnMarkerClickListener {

    private Context mContext = null;
    /**
     * Both markMyLocation methods remove the marker held here before they add and store a new one,
     * so at most one current-location marker exists. It is static and shared by every instance.
     */
    static Marker mCurrentLocMarker = null;
    private Criteria mCriteria = null;
    private LocationManager mLocationManager = null;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null,
     * so nothing is drawn or saved before the map activates this source.
     */
    private OnLocationChangedListener mListener = null;

    /**
     * Public and static so other classes can read the current map; each new MapHandler replaces
     * it, and it stays null until the first one is built.
     */
    public static GoogleMap mMap = null;

    /**
     * mMap must be assigned before any helper runs, because each of them draws on it or configures
     * it. The camera move below is overridden by zoomCamera, which runs last and moves to its own
     * point.
     */
    public MapHandler(Context context, GoogleMap map) {
        Print.d("ENTER");

        mContext = context;
        mMap = map;

        // enabling My Location button
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.698236901796225, 79.03247281908989), Constants.MAP_ZOOM_LEVEL));

        setupMapUser();

        // If the location setup throws, the error is logged inside setupLocListener and
        // construction goes on with the map's default location source.
        setupLocListener();

        zoomCamera();

        // Taps on the map are only logged with their latitude and longitude.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                Print.d("LatLng = " + point.latitude + ", " + point.longitude);
            }
        });
    }

    private class CurrentLocationMapper implements LocationSource, LocationListener {

        private OnLocationChangedListener mListener;
        private final Criteria criteria = new Criteria();
        private LocationManager locationManager;
        private final int minTime = 30000; // ms
        private final int minDistance = 50; // meters
        private String bestAvailableProvider;

        /* Updates the location and zoom of the MapView */
        private CurrentLocationMapper() {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            criteria.setBearingRequired(true);
            criteria.setSpeedRequired(true);
            criteria.setCostAllowed(false);
            bestAvailableProvider = locationManager.getBestProvider(criteria, true);
        }

        @Override
        public void activate(OnLocationChangedListener listener) {
            mListener = listener;
            if (bestAvailableProvider != null) {
                locationManager.requestLocationUpdates(bestAvailableProvider, minTime, minDistance,
                        this);
            } else {
                Print.e( "No Location Provider available");
            }
        }

        @Override
        public void deactivate() {
            locationManager.removeUpdates(this);
            mListener = null;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }

            mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(),
                    location.getLongitude())));
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }

    /**
     * Returning true marks the click as handled, so when this object is the marker click listener
     * the map skips its default of centring on the marker and opening its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Fixes come from the LocationManager requests made in setupLocListener and activate. Handing
     * each one to mListener is what updates the map's my-location layer, since this object is its
     * location source.
     */
    @Override
    public void onLocationChanged(Location location) {
        if(mListener != null){
            mListener.onLocationChanged(location);
            markMyLocation(location);
            UserConfig.getInstance(mContext).setLastLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * The map calls this once setLocationSource has registered this object; it requests updates
     * again with the same thresholds, criteria and listener.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        mLocationManager.requestLocationUpdates(Constants.MIN_TIME_LOC_CHANGE, Constants.MIN_DISTANCE_LOC_CHANGE, mCriteria, this, null);
    }

    /**
     * The map calls this when it stops using the source; removing updates and clearing mListener
     * stop the forwarding as well as the marker and UserConfig writes.
     */
    @Override
    public void deactivate() {
        mLocationManager.removeUpdates(this);
        mListener = null;
    }

    /**
     * Reads the fix from the map's own location layer rather than from an argument; until the map
     * has a fix, getMyLocation returns null and only an error is logged.
     */
    public static void markMyLocation() {

        Location location = mMap.getMyLocation();
        if (null == location) {
            Print.e("location = " + location);
        } else {
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            Print.d("lat = " + String.valueOf(lat) + ", lng = "
                    + String.valueOf(lng));

            LatLng coordinate = new LatLng(lat, lng);
            if (mCurrentLocMarker != null) {
                mCurrentLocMarker.remove();
            }

            mCurrentLocMarker = mMap.addMarker(new MarkerOptions()
                    .position(coordinate)
                    .title("You are here")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.map_marker_green_32)));
        }
    }

    /**
     * Does the same marker update as the no-argument version, but for a given fix; a null location
     * is ignored and the old marker stays in place.
     */
    public static void markMyLocation(Location location) {
        if (null != location) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            LatLng coordinate = new LatLng(lat, lng);
            if (mCurrentLocMarker != null) {
                mCurrentLocMarker.remove();
            }

            mCurrentLocMarker = mMap.addMarker(new MarkerOptions()
                    .position(coordinate)
                    .title("You are here")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.map_marker_green_32)));
        }
    }

    /**
     * The criteria overload lets LocationManager pick a provider for fine accuracy, and the two
     * Constants thresholds limit how often fixes arrive. A null looper delivers callbacks on the
     * calling thread's looper, here the thread that built this MapHandler.
     */
    private void setupLocListener() {
        Print.d("Enter");
        try {
            mCriteria = new Criteria();
            mCriteria.setAccuracy(Criteria.ACCURACY_FINE);
            mLocationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            mLocationManager.requestLocationUpdates(Constants.MIN_TIME_LOC_CHANGE, Constants.MIN_DISTANCE_LOC_CHANGE, mCriteria, this, null);
            // This runs only after the request succeeds; if anything above throws, the map keeps
            // its default source.
            mMap.setLocationSource(this);
        } catch (Exception ex) {
            // Any exception, such as a SecurityException when location permission is missing, is
            // logged and then swallowed.
            Print.e(ex.getMessage());
        }
    }

    /**
     * Adds one marker set per legend type, each with its own icon, and then the main paths and
     * sub-paths.
     */
    private void setupMapUser() {

        Print.d("setupMap ENTER");

        plotLegend(MapLegends.titlesBridge, MapLegends.latsBridge, MapLegends.lngsBridge,
                R.drawable.map_bridge_32);

        plotLegend(MapLegends.titlesHelipad, MapLegends.latsHelipad, MapLegends.lngsHelipad,
                R.drawable.map2_helipad_32);

        plotLegend(MapLegends.titlesTemple, MapLegends.latsTemple, MapLegends.lngsTemple,
                R.drawable.map_temple1_32);

        plotLegend(MapLegends.titlesFlags, MapLegends.latLngFlags,
                R.drawable.map2_marker_green);

        plotLegend(MapLegends.titlesGMVN1, MapLegends.latLngGMVN1,
                R.drawable.map_gmvn_hut);

        plotLegend(MapLegends.titlesGMVN2, MapLegends.latLngGMVN2,
                R.drawable.map2_gmvn_hut);

        plotLegend(MapLegends.titlesMedi2, MapLegends.latLngMedi2,
                R.drawable.map_medical_32);

        plotLegend(MapLegends.titlesPolice2, MapLegends.latLngPolice2,
                R.drawable.map_police_32);

        plotLegend(MapLegends.titlesBiometric2, MapLegends.latLngBiometric2,
                R.drawable.map_biometric_32);

        plotLegend(MapLegends.titlesMagistrate2, MapLegends.latLngMagistrate2,
                R.drawable.map_magistrate_32);

        plotLegend(MapLegends.titlesMule, MapLegends.latLngMule,
                R.drawable.map_mule_32);

        plotLegend(MapLegends.titlesGhodaPadav, MapLegends.latLngGhodaPadav,
                R.drawable.map2_ghoda_padaav);

        plotLegend(MapLegends.titlesRSZ, MapLegends.latLngRSZ,
                R.drawable.map2_landslide_zone);

        plotLegend(MapLegends.titlesNIM, MapLegends.latLngNim,
                R.drawable.map2_nim_32);

        plotLegend(MapLegends.titlePCO, MapLegends.latLngPCO,
                R.drawable.map2_pco_24);

        plotLegend(MapLegends.titleSDRF, MapLegends.latLngSDRF,
                R.drawable.map2_sdrf_24);

        plotLegend(MapLegends.titleShops, MapLegends.latLngShops,
                R.drawable.map2_shop_28);

        plotLegend(MapLegends.titleToilet, MapLegends.latLngToilet,
                R.drawable.maps2_toilet_white_24);

        plotLegend(MapLegends.titleBSNL, MapLegends.latLngBSNL,
                R.drawable.map2_bsnl_tower);

        plotLegend(MapLegends.titleWaterPost, MapLegends.latLngWaterPost,
                R.drawable.map2_water_tank_24);

        plotLegend(MapLegends.titleBrokenPath, MapLegends.latLngBrokenPath,
                R.drawable.map2_broken_path_24);

        plotLegend(MapLegends.titleKitchen, MapLegends.latLngKitchen,
                R.drawable.map2_kitchen_24);

        RouteHandler.plotMainPaths(mMap);

        RouteHandler.plotSubPaths(mMap);
    }

    /**
     * Jumps at once to a fixed centre at the configured zoom, then animates a zoom to that same
     * level over 2000 ms, with no completion callback.
     */
    private void zoomCamera() {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.653799542010674,
                79.02674295008183), Constants.MAP_ZOOM_LEVEL));

        mMap.animateCamera(CameraUpdateFactory.zoomTo(Constants.MAP_ZOOM_LEVEL), 2000, null);
    }

    /**
     * Pairs names, lats and lngs by index and stops at the shortest of the three. For example, 4
     * names with 3 lats and 3 lngs give 3 markers, and the fourth name gets none.
     */
    private void plotLegend(String[] names, double[] lats, double[] lngs,
                            int resourceId) {
        int i = 0;

        for (String name : names) {
            // The loop walks names, so this guard stops it before indexing past a shorter
            // coordinate array; any coordinates beyond names.length are never read.
            if (i >= lats.length || i >= lngs.length) {
                break;
            }

            LatLng coordinate = new LatLng(lats[i], lngs[i]);
            mMap.addMarker(new MarkerOptions()
                    .position(coordinate).title(name)
                    .icon(BitmapDescriptorFactory.fromResource(resourceId)));

            i++;
        }
    }

    // coords holds latitude/longitude pairs one after the other
    private void plotLegend(String name, double[] coords, int resourceId) {
        int i;

        // Steps by two, and every marker gets the same title; coords {a, b, c, d} gives markers at
        // (a, b) and (c, d). The length must be even, or the last pass reads past the end and
        // throws ArrayIndexOutOfBoundsException.
        for (i = 0; i < coords.length; i = i + 2) {

            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(coords[i], coords[i + 1])).title(name)
                    .icon(BitmapDescriptorFactory.fromResource(resourceId)));
        }
    }

    // coords holds latitude/longitude pairs; each pair takes the title at the same index
    private void plotLegend(String[] names, double[] coords, int resourceId) {
        int i;

        // Pair k sits at coords[2k] and coords[2k+1] and takes names[k], so names needs at least
        // coords.length / 2 entries. For example, a length of 6 reads names[0] through names[2];
        // an even length is required here as well.
        for (i = 0; i < coords.length; i = i + 2) {

            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(coords[i], coords[i + 1])).title(names[i/2])
                    .icon(BitmapDescriptorFactory.fromResource(resourceId)));
        }
    }

    private void drawRectangle() {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        LatLng pt = new LatLng(30.731668795196203,78.0671256184578);
        points.add(pt);
        LatLng pt1 = new LatLng(30.731031597739328,78.0671256184578);
        points.add(pt1);
        LatLng pt2 = new LatLng(30.731031597739328,78.06778678297997);
        points.add(pt2);
        LatLng pt3 = new LatLng(30.731668795196203,78.06778678297997);
        points.add(pt3);
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(points);
        polygonOptions.strokeColor(Color.DKGRAY);
        polygonOptions.strokeWidth(2);
        polygonOptions.fillColor(Color.CYAN);
        mMap.addPolygon(polygonOptions);
    }
}
