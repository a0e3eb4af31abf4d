/*
 * Draws the admin map: on each refresh it clears the map, lays down fixed point-of-interest icons
 * and route paths, adds one marker per user item, then resets the camera to a wide view.
 * getInstance builds the handler, which stores the map and configures its UI settings and starting
 * camera. After that, plotUserMarkers is the entry point, and it posts all drawing to the
 * activity's UI thread. Every drawing step uses the shared mMap, and plotMarkers also needs
 * mContext. verifyLocation and verifyLocationUser are static bounding-box checks that need no
 * instance.
 */
package com.seltaro.labs.pinaka.handler.cluster;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.seltaro.labs.pinaka.R;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.MapLegends;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.handler.route.RouteHandler;

import java.util.List;

/**
 * Singleton that draws admin markers, points of interest and routes on one GoogleMap. A
 * getInstance call with another map, as a recreated screen brings, makes a new one for it.
 */
public class AdminMapHandler {
    /**
     * Latest handler built by getInstance; it is replaced whenever a different map object is
     * passed.
     */
    private static AdminMapHandler mInstance = null;
    /**
     * Set only by configureMap. getInstance compares it by reference to decide whether to rebuild.
     */
    public GoogleMap mMap = null;

    /**
     * Application context taken from mActivity in the constructor, and passed to UserRequestList
     * for each marker.
     */
    Context mContext = null;
    /**
     * Used to post drawing onto the UI thread. It is kept for as long as this instance stays in
     * mInstance.
     */
    Activity mActivity = null;

    public void plotUserMarkers(final List<AdminMarker.AdminMarkerItem> items) {
        try{
            // items.size() runs here, so a null list throws before anything is posted and lands in
            // the catch below.
            Print.d("Enter | marker count = " + items.size());
            // Map calls must run on the UI thread, so all drawing is posted and this method
            // returns before the markers appear.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // clear removes every marker and path, including the POI and routes, so they
                    // are redrawn below on each refresh rather than piling up.
                    mMap.clear();
                    plotPOI();
                    plotMarkers(items);
                    // This overrides the close-up that plotPOI sets and returns to the same wide
                    // view that configureMap opens with.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.57262987, 79.034774489), Constants.ADMIN_ZOOM_LEVEL));
                }
            });
        }catch (Exception e){
            // Only errors from the size call and from posting reach here; anything thrown inside
            // run happens later on the UI thread, outside this try.
            Print.e("Exception : " + e.getMessage());
        }
    }

    /**
     * Adds one marker per item. The item matching UserRequestList keeps the default marker colour;
     * all others are drawn in azure.
     */
    private void plotMarkers(List<AdminMarker.AdminMarkerItem> items){
        LatLng ll;
        Print.d("Enter");
        for(AdminMarker.AdminMarkerItem item : items){
            ll = new LatLng(item.lat, item.lng);
            // UserRequestList.get is called again for each item, and only an exact string match on
            // phone gets the default colour, so a number stored in another format is drawn azure.
            if(UserRequestList.get(mContext).equals(item.phone)){
                Print.d("Found UserRequestList item: " + item.phone);
                mMap.addMarker(new MarkerOptions().position(ll).title(item.title).snippet(item.snippet));
            }else {
                mMap.addMarker(new MarkerOptions().position(ll).title(item.title)
                        .snippet(item.snippet)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            }
        }
    }

    /**
     * Parallel arrays: the i-th title goes with lats[i] and lngs[i]. The loop stops at the
     * shortest of the three, e.g. 3 titles with 2 lats and 3 lngs gives 2 markers.
     */
    private void plotLegend(String[] titles, double[] lats, double[] lngs, int resId){
        int i = 0;
        LatLng ll;
        for (String title: titles){
            if(i >= lats.length || i >= lngs.length){
                break;
            }
            ll = new LatLng(lats[i], lngs[i]);
            mMap.addMarker(new MarkerOptions().position(ll).title(title)
                    .icon(BitmapDescriptorFactory.fromResource(resId)));
            i++;
        }
    }

    /**
     * latsLngs is flat pairs [lat0, lng0, lat1, lng1, ...], and each pair becomes a marker sharing
     * the one title. The array needs an even length, since i+1 is read for every i.
     */
    private void plotLegend(String title, double[] latsLngs, int resId){
        for(int i = 0; i < latsLngs.length; i+=2){
            mMap.addMarker(new MarkerOptions().position(new LatLng(latsLngs[i], latsLngs[i+1])).title(title)
                    .icon(BitmapDescriptorFactory.fromResource(resId)));
        }
    }

    /**
     * Same flat-pair layout, but pair k takes titles[k]: i/2 maps the array index to the pair,
     * e.g. i = 4 reads lat/lng at 4 and 5 and the title at 2. titles needs at least
     * latsLngs.length/2 entries.
     */
    private void plotLegend(String[] titles, double[] latsLngs, int resId){
        for(int i = 0; i < latsLngs.length; i+=2){
            mMap.addMarker(new MarkerOptions().position(new LatLng(latsLngs[i], latsLngs[i+1])).title(titles[i/2])
                    .icon(BitmapDescriptorFactory.fromResource(resId)));
        }
    }

    /**
     * Wider box than verifyLocation: lat 30 to 31.1 and lng 78.65 to 79.4, bounds inclusive, and a
     * zero in either coordinate fails. E.g. (30.9, 79.0) passes here but fails verifyLocation.
     */
    public static boolean verifyLocationUser(LocationData locationData){
        double lat, lng;
        lat = locationData.getLatitude();
        lng = locationData.getLongitude();
        if(0 == lat || 0 == lng ||
                lat < 30 || lat > 31.1 ||
                lng < 78.65 || lng > 79.4){
            return false;
        }
        return true;
    }

    /**
     * Box check applied by every builder in AdminMarker: lat 30.265 to 30.805 and lng 78.954 to
     * 79.12, inclusive. E.g. (30.5, 79.0) passes, while (30.5, 79.2) fails on lng.
     */
    public static boolean verifyLocation(LocationData locationData){
        double lat, lng;
        lat = locationData.getLatitude();
        lng = locationData.getLongitude();
        if(0 == lat || 0 == lng ||
                lat < 30.265 || lat > 30.805 ||
                lng < 78.954 || lng > 79.12){
            return false;
        }
        return true;
    }

    /**
     * Adds the fixed icon layers from MapLegends, then routes, then a close-up camera. It must run
     * on the UI thread after mMap is set, and the caller clears the map first.
     */
    private void plotPOI(){
        Print.d("setupMap ENTER");

        // The overload is picked by the types of the MapLegends fields: separate lat and lng
        // arrays, or one flat lat/lng pair array with one title or one title per pair.
        plotLegend(MapLegends.titlesBridge,
                MapLegends.latsBridge,
                MapLegends.lngsBridge,
                R.drawable.map_bridge_32);

        plotLegend(MapLegends.titlesHelipad,
                MapLegends.latsHelipad,
                MapLegends.lngsHelipad,
                R.drawable.map2_helipad_32);

        plotLegend(MapLegends.titlesTemple,
                MapLegends.latsTemple,
                MapLegends.lngsTemple,
                R.drawable.map_temple1_32);

        plotLegend(MapLegends.titlesFlags,
                MapLegends.latLngFlags,
                R.drawable.map2_marker_green);

        plotLegend(MapLegends.titlesGMVN1,
                MapLegends.latLngGMVN1,
                R.drawable.map_gmvn_hut);

        plotLegend(MapLegends.titlesGMVN2,
                MapLegends.latLngGMVN2,
                R.drawable.map2_gmvn_hut);

        plotLegend(MapLegends.titlesMedi2,
                MapLegends.latLngMedi2,
                R.drawable.map_medical_32);

        plotLegend(MapLegends.titlesPolice2,
                MapLegends.latLngPolice2,
                R.drawable.map_police_32);

        plotLegend(MapLegends.titlesBiometric2,
                MapLegends.latLngBiometric2,
                R.drawable.map_biometric_32);

        plotLegend(MapLegends.titlesMagistrate2,
                MapLegends.latLngMagistrate2,
                R.drawable.map_magistrate_32);

        plotLegend(MapLegends.titlesMule,
                MapLegends.latLngMule,
                R.drawable.map_mule_32);

        plotLegend(MapLegends.titlesGhodaPadav,
                MapLegends.latLngGhodaPadav,
                R.drawable.map2_ghoda_padaav);

        plotLegend(MapLegends.titlesRSZ,
                MapLegends.latLngRSZ,
                R.drawable.map2_landslide_zone);

        plotLegend(MapLegends.titlesNIM,
                MapLegends.latLngNim,
                R.drawable.map2_nim_32);

        plotLegend(MapLegends.titlePCO,
                MapLegends.latLngPCO,
                R.drawable.map2_pco_24);

        plotLegend(MapLegends.titleSDRF,
                MapLegends.latLngSDRF,
                R.drawable.map2_sdrf_24);

        plotLegend(MapLegends.titleShops,
                MapLegends.latLngShops,
                R.drawable.map2_shop_28);

        plotLegend(MapLegends.titleToilet,
                MapLegends.latLngToilet,
                R.drawable.maps2_toilet_white_24);

        plotLegend(MapLegends.titleBSNL,
                MapLegends.latLngBSNL,
                R.drawable.map2_bsnl_tower);

        plotLegend(MapLegends.titleWaterPost,
                MapLegends.latLngWaterPost,
                R.drawable.map2_water_tank_24);

        plotLegend(MapLegends.titleBrokenPath,
                MapLegends.latLngBrokenPath,
                R.drawable.map2_broken_path_24);

        plotLegend(MapLegends.titleKitchen,
                MapLegends.latLngKitchen,
                R.drawable.map2_kitchen_24);

        // Routes go on after the icons, drawn on the same map object.
        RouteHandler.plotMainPaths(mMap);
        RouteHandler.plotSubPaths(mMap);

        // Jumps to the close-up zoom, then runs a 2000 ms zoomTo the same level with no completion
        // callback.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.698236901796225, 79.03247281908989), Constants.MAP_ZOOM_LEVEL));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(Constants.MAP_ZOOM_LEVEL), 2000, null);
    }

    /* Configure Map setting */
    private void configureMap(GoogleMap setMap){
        // Stored here so getInstance can compare later maps against it.
        mMap = setMap;
        // The Maps SDK needs location permission granted before this call, or it throws a
        // SecurityException.
        mMap.setMyLocationEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        // With the toolbar off and tilt and rotate gestures disabled, the user cannot tilt or turn
        // the map.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);

        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.57262987, 79.034774489), Constants.ADMIN_ZOOM_LEVEL));

        // Logs the tapped coordinates; a click does nothing else.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                Print.d("Lat = " + point.latitude + " , Lng = " + point.longitude);
            }
        });
    }

    private AdminMapHandler(Activity activity, GoogleMap setMap){
        Print.d("ENTER");

        mActivity = activity;
        // The application context outlives the activity; it is what plotMarkers hands to
        // UserRequestList.
        mContext = mActivity.getApplicationContext();

        // Runs before getInstance stores this object, so the map is configured by the time a
        // caller receives it.
        configureMap(setMap);
    }

    /**
     * Not synchronized. For the same map, the activity passed on later calls is ignored.
     */
    public static AdminMapHandler getInstance(Activity activity, GoogleMap setMap) {
        // Rebuilding for a new map reruns configureMap, so its camera and UI settings are applied
        // again, and the old instance is dropped.
        if (null == mInstance || setMap != mInstance.mMap) {
            mInstance = new AdminMapHandler(activity, setMap);
        }
        return mInstance;
    }
}
