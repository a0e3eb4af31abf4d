/*
 * Turns stored user, request and location records into clustered markers on a Google Map. Each
 * public list method maps its input to phone numbers and looks up the matching records through
 * DBHandler. It keeps only users whose location lies inside the verifyLocation box and, except in
 * setSkrMarkerListNoFilter, whose yatra start time is recent enough. It wraps them as SkrMarker
 * items and hands them to the private plotClusters, which swaps the map's items on the UI thread.
 * getInstance must be called first: it stores the map, activity and context and wires the
 * ClusterManager and renderer that every plot uses.
 */
package com.seltaro.labs.pinaka.handler.cluster;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;

import java.util.ArrayList;
import java.util.List;

public class ClusterHandler {
    /**
     * The map being drawn on; getInstance compares it by reference to decide whether the shared
     * handler must be rebuilt.
     */
    public GoogleMap mMap = null;
    /**
     * Created in setupClusterManager for mMap; holds the items currently plotted and is replaced
     * together with the handler when the map changes.
     */
    private ClusterManager<SkrMarker> mClusterManager;
    private static ClusterHandler mInstance = null;
    /**
     * Application context taken from the activity, used for every DBHandler lookup and every
     * marker built here.
     */
    Context mContext = null;
    /**
     * Used to post map updates to the UI thread in plotClusters.
     */
    Activity mActivity = null;

    /**
     * True only when both coordinates are non-zero and inside the wider box, latitude 30.0 to 31.1
     * and longitude 78.65 to 79.4, bounds inclusive; null gives false. For example (30.9, 79.0)
     * passes here but fails verifyLocation.
     */
    public static boolean verifyLocationUser(LocationData aLD) {
        boolean lResult = false;
        if (aLD != null) {
            double lLat = aLD.getLatitude();
            double lLon = aLD.getLongitude();

            // A zero in either coordinate is rejected before the range test is made.
            if (0.0 != lLat && 0.0 !=lLon) {
                lResult = (lLat < 30.0 || lLat > 31.1 || lLon < 78.65 || lLon > 79.4) ? false : true;
            }
        }
        return lResult;
    }

    /**
     * Same test as verifyLocationUser over a narrower box, latitude 30.265 to 30.805 and longitude
     * 78.954 to 79.120. For example (30.5, 79.0) passes and (30.9, 79.0) fails on latitude. Every
     * marker list built in this class is filtered with it.
     */
    public static boolean verifyLocation(LocationData aLD) {
        boolean lResult = false;
        if (aLD != null) {
            double lLat = aLD.getLatitude();
            double lLon = aLD.getLongitude();

            if (0.0 != lLat && 0.0 !=lLon) {
                lResult = (lLat < 30.265 || lLat > 30.805 || lLon < 78.954 || lLon > 79.120) ? false : true;
            }
        }
        return lResult;
    }

    /**
     * Builds markers from location records, looking up each one's user by phone number for the
     * start-time check. A null or empty list still reaches plotClusters with no items, which
     * clears the map.
     */
    public void setSkrMarkerListLD(List<LocationData> aL) {
        List<SkrMarker> lItems = new ArrayList<SkrMarker>();

        if (aL != null && aL.size() != 0) {
            Print.d("List size = " + aL.size());
            for (LocationData lD : aL) {
                UserData lUD = DBHandler.getInstance(mContext).getUD(lD.getUserPhoneNumber());
                // Only users whose yatra started less than a week (in ms) ago
                if (lD != null && verifyLocation(lD) && lUD != null && ((System.currentTimeMillis() - lUD.getYatraStartTime()) < Constants.USER_LOGIN_EXPIRY)) {
                    SkrMarker lMarker = new SkrMarker(mContext, lD);
                    lItems.add(lMarker);
                }
            }
        }

        plotClusters(lItems);
    }

    /**
     * Each request is used only for its phone number. The marker is built from the stored
     * location, so its request data is reloaded from DBHandler rather than taken from the passed
     * object.
     */
    public void setSkrMarkerListRD(List<RequestData> aL) {
        List<SkrMarker> lItems = new ArrayList<SkrMarker>();

        if (aL != null && aL.size() != 0) {
            Print.d("List size = " + aL.size());
            for (RequestData lRD : aL) {
                LocationData lLD = DBHandler.getInstance(mContext).getLD(lRD.getUserPhoneNumber());
                UserData lUD = DBHandler.getInstance(mContext).getUD(lRD.getUserPhoneNumber());
                if (lLD != null && verifyLocation(lLD) && lUD != null && ((System.currentTimeMillis() - lUD.getYatraStartTime()) < Constants.USER_LOGIN_EXPIRY)) {
                    SkrMarker lMarker = new SkrMarker(mContext, lLD);
                    lItems.add(lMarker);
                }
            }
        }

        plotClusters(lItems);
    }

    /**
     * Filters on the start time of the passed user, but the marker reloads its user record from
     * DBHandler by phone number. lLD is reused across iterations and overwritten on each one.
     */
    public void setSkrMarkerListUD(List<UserData> aL) {
        List<SkrMarker> lItems = new ArrayList<SkrMarker>();
        LocationData lLD = null;

        if (aL != null && aL.size() != 0) {
            Print.d("List size = " + aL.size());
            for (UserData uD : aL) {
                lLD = DBHandler.getInstance(mContext).getLD(uD.getPhoneNumber());
                if (lLD != null && verifyLocation(lLD) && ((System.currentTimeMillis() - uD.getYatraStartTime()) < Constants.USER_LOGIN_EXPIRY)) {
                    SkrMarker lMarker = new SkrMarker(mContext, lLD);
                    lItems.add(lMarker);
                }
            }
        }

        plotClusters(lItems);
    }

    /**
     * Plots every stored location inside the verifyLocation box, with no user lookup and no
     * start-time limit.
     */
    public void setSkrMarkerListNoFilter() {
        List<SkrMarker> lItems = new ArrayList<SkrMarker>();
        List<LocationData> aL = DBHandler.getInstance(mContext).getAllLD();

        if (aL != null && aL.size() != 0) {
            Print.d("List size = " + aL.size());
            for (LocationData lD : aL) {
                if (lD != null && verifyLocation(lD)) {
                    SkrMarker lMarker = new SkrMarker(mContext, lD);
                    lItems.add(lMarker);
                }
            }
        }

        plotClusters(lItems);
    }

    /**
     * Plots every stored user whose location passes verifyLocation and whose yatra started under
     * USER_LOGIN_EXPIRY (7 days) ago.
     */
    public void plotClusters() {
        List<SkrMarker> lItems = new ArrayList<SkrMarker>();
        List<UserData> aL = DBHandler.getInstance(mContext).getAllUD();

        if (aL != null && aL.size() != 0) {
            Print.d("List size = " + aL.size());
            for (UserData uD : aL) {
                // One DBHandler lookup per stored user; users with no stored location are skipped.
                LocationData lD = DBHandler.getInstance(mContext).getLD(uD.getPhoneNumber());
                if (lD != null && verifyLocation(lD) && ((System.currentTimeMillis() - uD.getYatraStartTime()) < Constants.USER_LOGIN_EXPIRY)) {
                    SkrMarker lMarker = new SkrMarker(mContext, lD);
                    lItems.add(lMarker);
                }
            }
        }

        plotClusters(lItems);
    }

    /**
     * Replaces all plotted items with aItems. The work is posted to the UI thread, where the map
     * and the cluster manager are touched. The try covers only the posting, so an exception thrown
     * inside run is not caught here.
     */
    private void plotClusters(final List<SkrMarker> aItems) {
        try {
            Print.d("Enter markers = " + aItems.size());
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // clear removes every marker on the map, cluster markers included, before the
                    // cluster manager's items are swapped; cluster() then renders the new set.
                    mMap.clear();
                    mClusterManager.clearItems();
                    mClusterManager.addItems(aItems);
                    mClusterManager.cluster();

                    // Each plot resets the camera to the same fixed centre and zoom, discarding
                    // the user's pan and zoom.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng (30.57262987, 79.034774489), Constants.ADMIN_ZOOM_LEVEL));
                }
            });
        } catch (Exception e) {
            Print.e("Exception : " + e.getMessage());
        }
    }

    /**
     * Needs mMap and mContext set, as getInstance does before calling it. It registers the cluster
     * manager as the map's camera, marker-click and info-window listener, and its marker manager
     * as the info-window adapter. As a result clusters re-form on zoom, and each item's info
     * window shows the title and snippet from SkrClusterRenderer.
     */
    public void setupClusterManager() {
        mClusterManager = new ClusterManager<SkrMarker>(mContext, mMap);
        mClusterManager.setRenderer(new SkrClusterRenderer(mContext, mMap, mClusterManager));
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        mMap.setOnCameraChangeListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnInfoWindowClickListener(mClusterManager);

        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(true);

        // Map taps do nothing.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
            }
        });

        // Returning false from the click listeners leaves the map's default marker-click handling
        // to run.
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<SkrMarker>() {
            @Override
            public boolean onClusterClick(Cluster<SkrMarker> cluster) {
                return false;
            }
        });

        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<SkrMarker>() {
            @Override
            public boolean onClusterItemClick(SkrMarker item) {
                return false;
            }
        });

        mClusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<SkrMarker>() {
            @Override
            public void onClusterItemInfoWindowClick(SkrMarker item) {
                // Tapping an item's info window only logs the user's full name.
                Print.d("mClusterManager.setOnClusterItemClickListener " + item.getUserData().getFullName());
            }
        });
    }

    /**
     * Sets each single marker's title to the name and phone number, and its snippet to the
     * request flags and member count.
     */
    private class SkrClusterRenderer extends DefaultClusterRenderer<SkrMarker> {

        public SkrClusterRenderer(Context context, GoogleMap map, ClusterManager<SkrMarker> clusterManager) {
            super(context, map, clusterManager);
        }

        /**
         * Runs before each single item's marker is created. Example: evacuation 1, food 0, medical
         * 2 and 4 members give the snippet "\nRequest: E M\nPersons: 4". With no flags set and
         * null members it is just "\nRequest: ".
         */
        @Override
        protected void onBeforeClusterItemRendered(SkrMarker item, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions);

            UserData lUD = item.getUserData();
            RequestData lRD = item.getRequestData();
            String lS = "\nRequest: ";
            if (lRD.getEvacuationRequest() > 0) lS += "E ";
            if (lRD.getFoodRequest() > 0) lS += "F ";
            if (lRD.getMedicalRequest() > 0) lS += "M";
            if (null != lUD.getNumOfMembers()) {
                lS += "\nPersons: " + lUD.getNumOfMembers();
            }

            markerOptions.title(lUD.getFullName() + ", " + lUD.getPhoneNumber());
            markerOptions.snippet(lS);
        }

        @Override
        protected void onClusterItemRendered(SkrMarker clusterItem, Marker marker) {
            super.onClusterItemRendered(clusterItem, marker);
        }
    }

    private ClusterHandler() {
    }

    /**
     * A call with another map, as a recreated screen brings, makes a new instance for it; for the
     * same map, later arguments are ignored.
     */
    public static ClusterHandler getInstance(Activity aActivity, GoogleMap aMap) {
        // A null instance or a different map object rebuilds the handler, so the new map gets its
        // own cluster manager and listeners.
        if (mInstance == null || aMap != mInstance.mMap) {
            mInstance = new ClusterHandler();
            mInstance.mMap = aMap;
            mInstance.mActivity = aActivity;
            mInstance.mContext = aActivity.getApplicationContext();
            mInstance.setupClusterManager();
        }

        return mInstance;
    }
}
