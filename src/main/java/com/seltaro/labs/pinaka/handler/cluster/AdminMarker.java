/*
 * Turns stored user, location and request records into map marker items for the admin view. Each
 * builder joins the three records by phone number through DBHandler. It keeps only entries whose
 * location passes AdminMapHandler.verifyLocation and, except in getAllNoFilter, whose start time
 * is within Constants.USER_LOGIN_EXPIRY, then writes a title and a snippet. The builders differ in
 * which list drives the loop and which lookups may be missing. getAllActive and getAllNoFilter
 * read every user from the database themselves.
 */
package com.seltaro.labs.pinaka.handler.cluster;

import android.content.Context;

import com.seltaro.labs.pinaka.admin.data.DBHandler;
import com.seltaro.labs.pinaka.common.Constants;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;

import java.util.ArrayList;
import java.util.List;

public class AdminMarker {

    /**
     * Field holder filled only by the builders below. phone is the stored number, as the title
     * shows it.
     */
    public static class AdminMarkerItem{
        /**
         * Defaults stay only if a builder leaves a field unset, and every builder here sets all
         * five.
         */
        String title = "";
        String snippet = "";
        String phone = "";
        /**
         * Boxed Double, unboxed when plotMarkers builds a LatLng from it.
         */
        Double lat = 0.0;
        Double lng = 0.0;

        /**
         * Package-private, so only code in this package creates items.
         */
        AdminMarkerItem(){}
    }

    /**
     * Driven by user records. A user with no stored location is skipped silently, while a missing
     * request record still yields a marker showing Request: None.
     */
    public static List<AdminMarkerItem> getFromUD(Context context, List<UserData> UDItems) {
        List<AdminMarkerItem> items = new ArrayList<AdminMarkerItem>();

        // Null or empty input gives a new empty list, never null.
        if (null == UDItems || UDItems.size() == 0) {
            return items;
        }
        Print.d("List size = "+UDItems.size());
        for (UserData item : UDItems) {
            // DBHandler.getInstance is fetched for each lookup, and all lookups key on the user's
            // phone number.
            LocationData ld = DBHandler.getInstance(context).getLD(item.getPhoneNumber());
            if (ld != null) {
                if (!AdminMapHandler.verifyLocation(ld)) {
                    continue;
                }
                // Skip yatras started a week or more ago
                if ((System.currentTimeMillis() - item.getYatraStartTime()) >= Constants.USER_LOGIN_EXPIRY) {
                    continue;
                }
                AdminMarkerItem adminItem = new AdminMarkerItem();
                // The snippet starts with a newline before "Request:", and each count above zero
                // adds E, F and M in that order. E.g. evacuation 1, food 0, medical 2 gives
                // "\nRequest: E M".
                String snippet = "\nRequest: ";
                RequestData rd = DBHandler.getInstance(context).getRD(item.getPhoneNumber());
                if (rd != null) {
                    if (rd.getEvacuationRequest() > 0) {
                        snippet = snippet.concat("E ");
                    }
                    if (rd.getFoodRequest() > 0) {
                        snippet = snippet.concat("F ");
                    }
                    if (rd.getMedicalRequest() > 0) {
                        snippet = snippet.concat("M");
                    }
                }
                // An unchanged prefix means no flag was set or there was no request record. E.g.
                // no flags and 4 members yields "\nRequest: None \nPersons: 4".
                if (snippet.equals("\nRequest: ")) {
                    snippet = "\nRequest: None ";
                }
                // A null member count leaves the Persons line out.
                if (item.getNumOfMembers() != null) {
                    snippet = snippet.concat("\nPersons: " + item.getNumOfMembers());
                }
                adminItem.snippet = snippet;
                // Title reads "Full Name, phone".
                adminItem.title = item.getFullName()+", "+item.getPhoneNumber();
                // The raw phone is kept apart from the title so plotMarkers can compare it with
                // UserRequestList.
                adminItem.phone = item.getPhoneNumber();
                adminItem.lat = ld.getLatitude();
                adminItem.lng = ld.getLongitude();

                items.add(adminItem);
            }
        }
        return items;
    }

    /**
     * Same filters and snippet format as getFromUD, but driven by location records. The user
     * record is looked up by the location's phone for title, member count and start time, and a
     * missing user skips the entry.
     */
    public static List<AdminMarkerItem> getFromLD(Context context, List<LocationData> LDItems) {
        List<AdminMarkerItem> items = new ArrayList<AdminMarkerItem>();

        if (null == LDItems || LDItems.size() == 0) {
            return items;
        }
        Print.d("List size = "+LDItems.size());
        for (LocationData ld : LDItems){
            // The user is found by the location's phone, but the request lookup and the title use
            // the user's own phone number.
            UserData item = DBHandler.getInstance(context).getUD(ld.getUserPhoneNumber());
            if (ld != null && item != null) {
                if (!AdminMapHandler.verifyLocation(ld)) {
                    continue;
                }
                // Same expiry rule as getFromUD; the user record is what supplies the start time
                // here.
                if ((System.currentTimeMillis() - item.getYatraStartTime()) >= Constants.USER_LOGIN_EXPIRY) {
                    continue;
                }
                AdminMarkerItem adminItem = new AdminMarkerItem();
                RequestData rd = DBHandler.getInstance(context).getRD(item.getPhoneNumber());
                String snippet = "\nRequest: ";
                if (rd != null) {
                    if (rd.getEvacuationRequest() > 0) {
                        snippet = snippet.concat("E ");
                    }
                    if (rd.getFoodRequest() > 0) {
                        snippet = snippet.concat("F ");
                    }
                    if (rd.getMedicalRequest() > 0) {
                        snippet = snippet.concat("M");
                    }
                }
                if (snippet.equals("\nRequest: ")) {
                    snippet = "\nRequest: None ";
                }
                if (item.getNumOfMembers() != null) {
                    snippet = snippet.concat("\nPersons: " + item.getNumOfMembers());
                }
                adminItem.snippet = snippet;
                adminItem.title = item.getFullName()+", "+item.getPhoneNumber();
                adminItem.phone = item.getPhoneNumber();
                adminItem.lat = ld.getLatitude();
                adminItem.lng = ld.getLongitude();

                items.add(adminItem);
            }
        }
        return items;
    }

    /**
     * Driven by request records, so flags always come from rd. Location and user are looked up by
     * rd's phone, and a missing location or user skips the entry.
     */
    public static List<AdminMarkerItem> getFromRD(Context context, List<RequestData> RDItems) {
        List<AdminMarkerItem> items = new ArrayList<AdminMarkerItem>();

        if (null == RDItems || RDItems.size() == 0) {
            return items;
        }
        Print.d("List size = "+RDItems.size());
        for (RequestData rd : RDItems){
            // Both lookups use rd's phone, while the title and phone field come from the user
            // record.
            UserData item = DBHandler.getInstance(context).getUD(rd.getUserPhoneNumber());
            LocationData ld = DBHandler.getInstance(context).getLD(rd.getUserPhoneNumber());
            if (ld != null && item != null) {
                if (!AdminMapHandler.verifyLocation(ld)) {
                    continue;
                }
                // Same 7-day cutoff as getFromUD.
                if ((System.currentTimeMillis() - item.getYatraStartTime()) >= Constants.USER_LOGIN_EXPIRY) {
                    continue;
                }
                AdminMarkerItem adminItem = new AdminMarkerItem();
                String snippet = "\nRequest: ";
                // A request with all three counts at or below zero still yields a marker, shown as
                // Request: None.
                if (rd.getEvacuationRequest() > 0) {
                    snippet = snippet.concat("E ");
                }
                if (rd.getFoodRequest() > 0) {
                    snippet = snippet.concat("F ");
                }
                if (rd.getMedicalRequest() > 0) {
                    snippet = snippet.concat("M");
                }
                if (snippet.equals("\nRequest: ")) {
                    snippet = "\nRequest: None ";
                }
                if (item.getNumOfMembers() != null) {
                    snippet = snippet.concat("\nPersons: " + item.getNumOfMembers());
                }
                adminItem.snippet = snippet;
                adminItem.title = item.getFullName()+", "+item.getPhoneNumber();
                adminItem.phone = item.getPhoneNumber();
                adminItem.lat = ld.getLatitude();
                adminItem.lng = ld.getLongitude();

                items.add(adminItem);
            }
        }
        return items;
    }

    /**
     * Returns null, not an empty list, when DBHandler returns null. An empty user list gives an
     * empty list via getFromUD.
     */
    public static List<AdminMarkerItem> getAllActive(Context context){
        List<AdminMarkerItem> items = new ArrayList<AdminMarkerItem>();

        List<UserData> UDItems = DBHandler.getInstance(context).getAllUD();
        if(null == UDItems){
            Print.e("No userdata found");
            items = null;
        }else{
            items = getFromUD(context, UDItems);
        }
        return items;
    }

    /**
     * Like getAllActive but without the start-time expiry check. The location box check still
     * applies, and users without a location are skipped.
     */
    public static List<AdminMarkerItem> getAllNoFilter(Context context){
        List<AdminMarkerItem> items = new ArrayList<AdminMarkerItem>();

        List<UserData> UDItems = DBHandler.getInstance(context).getAllUD();
        if(null == UDItems){
            Print.e("No userdata found");
            items = null;
        }else{
            for (UserData item : UDItems){
                LocationData ld = DBHandler.getInstance(context).getLD(item.getPhoneNumber());
                // The request is looked up before the location checks, so it is fetched even for
                // users skipped below.
                RequestData rd = DBHandler.getInstance(context).getRD(item.getPhoneNumber());
                if(ld == null || item == null){
                    continue;
                }
                if(!AdminMapHandler.verifyLocation(ld)){
                    continue;
                }
                AdminMarkerItem adminItem = new AdminMarkerItem();
                String snippet = "\nRequest: ";
                if(rd != null){
                    if(rd.getEvacuationRequest() > 0){
                        snippet = snippet.concat("E ");
                    }
                    if(rd.getFoodRequest() > 0){
                        snippet = snippet.concat("F ");
                    }
                    if(rd.getMedicalRequest() > 0){
                        snippet = snippet.concat("M");
                    }
                }
                if(snippet.equals("\nRequest: ")) {
                    snippet = "\nRequest: None ";
                }
                // Braceless if: only the concat depends on the member count, and the assignments
                // after it always run.
                if(item.getNumOfMembers() != null)
                    snippet = snippet.concat("\nPersons: "+ item.getNumOfMembers());
                adminItem.snippet = snippet;
                // Same title form as the other builders: full name, comma, phone.
                adminItem.title = item.getFullName()+", "+item.getPhoneNumber();
                adminItem.phone = item.getPhoneNumber();
                adminItem.lat = ld.getLatitude();
                adminItem.lng = ld.getLongitude();
                items.add(adminItem);
            }
        }
        return items;
    }
}
