/*
 * Clustering item for one user. Each constructor takes one of the user, request or location
 * records, loads the other two from DBHandler by the same phone number, and fixes the marker
 * position from the location's latitude and longitude. The renderer reads the user and request
 * records to build the marker text.
 */
package com.seltaro.labs.pinaka.handler.cluster;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;

/** Map marker at a user's location, carrying their user and request data. */
public class SkrMarker implements ClusterItem {
    private UserData mUD = null;
    private RequestData mRD = null;
    private LocationData mLD = null;
    private final LatLng mPosition;

    /**
     * The position is copied into a new LatLng here, so later changes to the location object do
     * not move the marker.
     */
    public SkrMarker(Context aContext, LocationData aLD) {
        mLD = aLD;
        mUD = DBHandler.getInstance(aContext).getUD(aLD.getUserPhoneNumber());
        mRD = DBHandler.getInstance(aContext).getRD(aLD.getUserPhoneNumber());
        mPosition = new LatLng(mLD.getLatitude(), mLD.getLongitude());
    }

    /**
     * The location comes from DBHandler and is read at once for the position, so a stored location
     * must exist for the phone number.
     */
    public SkrMarker(Context aContext, RequestData aRD) {
        mRD = aRD;
        mUD = DBHandler.getInstance(aContext).getUD(aRD.getUserPhoneNumber());
        mLD = DBHandler.getInstance(aContext).getLD(aRD.getUserPhoneNumber());
        mPosition = new LatLng(mLD.getLatitude(), mLD.getLongitude());
    }

    /**
     * Same lookups as the request form, keyed by the user's phone number.
     */
    public SkrMarker(Context aContext, UserData aUD) {
        mUD = aUD;
        mRD = DBHandler.getInstance(aContext).getRD(aUD.getPhoneNumber());
        mLD = DBHandler.getInstance(aContext).getLD(aUD.getPhoneNumber());
        mPosition = new LatLng(mLD.getLatitude(), mLD.getLongitude());
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public UserData getUserData() {
        return mUD;
    }

    public RequestData getRequestData() {
        return mRD;
    }

    public LocationData getLocationData() {
        return mLD;
    }
}
