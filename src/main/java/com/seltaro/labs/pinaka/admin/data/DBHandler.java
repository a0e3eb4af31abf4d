/*
 * Keeps a local SQLite copy of three tables (UserData, RequestData and LocationData), each keyed
 * by a user's phone number, and serves the admin screens' lookups from it. Lists arriving from the
 * server go through processServerSync*, which upsert each record with the matching sync* method: a
 * query on the phone number, then an update of the matching rows or an insert of a new one. Reads
 * go through get*, getAll* and the two search methods, and each row is turned back into a model
 * object by the private cursorTo* converters. One shared instance comes from getInstance, which
 * also opens the writable database that every query needs in mDB. The lastSynced* methods report
 * the newest stored Timestamp per table, or 100 when none is usable.
 */
package com.seltaro.labs.pinaka.admin.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.seltaro.labs.pinaka.admin.fragment.FragmentMap;
import com.seltaro.labs.pinaka.common.Print;
import com.seltaro.labs.pinaka.common.UserConfig;
import com.seltaro.labs.pinaka.data.locationdataendpoint.model.LocationData;
import com.seltaro.labs.pinaka.data.requestdataendpoint.model.RequestData;
import com.seltaro.labs.pinaka.data.userdataendpoint.model.UserData;
import com.seltaro.labs.pinaka.handler.cluster.AdminMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton; the private constructor only wires the helper, so the database handle
 * exists only after getInstance has run open().
 */
public class DBHandler {

    /**
     * Set by open(); it stays null until then, and every query method dereferences it.
     */
    private SQLiteDatabase mDB = null;
    private DBHelper mDBHelper = null;
    /**
     * Context of the first getInstance caller; later callers' contexts are ignored.
     * processServerSyncLD uses it to load the active markers.
     */
    private Context mContext = null;
    private static DBHandler mInstance = null;

    /**
     * Both arguments must be non-null because their lengths are read. Each non-empty one becomes a
     * LIKE substring match, and when both are given a row must match both.
     */
    public List<UserData> searchUserData(String name, String phone) {
        List<UserData> listUD = new ArrayList<UserData>();
        Cursor cursor = null;
        try {
            String where = null;
            String[] selectionArgs = null;
            if (name.length() > 0 && phone.length() > 0) {
                where = "FullName LIKE ? AND "
                        + "PhoneNumber LIKE ?";
                // The % wildcards on each side turn the input into a "contains" match: name "ram"
                // matches a FullName such as "Sriram". The value is bound as an argument, not
                // spliced into the SQL text.
                selectionArgs = new String[] { "%" + name + "%",
                        "%" + phone + "%" };
            } else if (name.length() > 0) {
                where = "FullName LIKE ?";
                selectionArgs = new String[] { "%" + name + "%" };
            } else if (phone.length() > 0) {
                where = "PhoneNumber LIKE ?";
                selectionArgs = new String[] { "%" + phone + "%" };
            }

            Print.d("whereClause = " + where + " " + selectionArgs[0]);

            cursor = mDB.query("UserData", null, where, selectionArgs,
                    null, null, null);
            Print.d("Found = " + cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Print.d(cursorToUD(cursor).getFullName());
                    listUD.add(cursorToUD(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Print.e("Exception: " + ex.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return listUD;
    }

    /**
     * Returns requests newer than timestamp. Any flags set to true are ORed together, so a row
     * qualifies if any chosen request count is above zero; with no flag set, only rows with all
     * three counts at zero match.
     */
    public List<RequestData> searchRequestData(boolean evac, boolean food,
            boolean medi, long timestamp) {
        List<RequestData> listRD = new ArrayList<RequestData>();
        Cursor cursor = null;
        try {
            String where = null;
            String[] selectionArgs = null;

            where = "Timestamp > ? AND ( ";
            selectionArgs = new String[] { String.valueOf(timestamp) };

            if (evac) {
                where += "EvacuationRequest" + " > 0 OR ";
            }
            if (food) {
                where += "FoodRequest" + " > 0 OR ";
            }
            if (medi) {
                where += "MedicalRequest" + " > 0 )";
            }

            // An unchanged prefix means no flag was set. An open "( " with nothing after it would
            // be invalid SQL, so the clause is replaced by one that asks for rows with no request
            // at all.
            if (where.equals("Timestamp > ? AND ( ")) {
                where = "Timestamp > ? AND "
                        + "EvacuationRequest = 0 AND "
                        + "FoodRequest = 0 AND "
                        + "MedicalRequest = 0 ";
            } else if (where.endsWith(" OR ")) {
                where = where.substring(0, where.length() - 4);
                where += ") ";
            }

            Print.d("whereClause = " + where);
            cursor = mDB.query("RequestData", null, where,
                    selectionArgs, null, null, null);

            Print.d("Found = " + cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    listRD.add(cursorToRD(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Print.e("Exception: " + ex.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return listRD;
    }

    /**
     * Each record is upserted on its own with no surrounding transaction, so a failing record is
     * logged by syncUD and the rest still go in.
     */
    public void processServerSyncUD(List<UserData> listUD) {
        Print.d("Received " + listUD.size());

        if (listUD.size() > 0) {
            for (UserData ud : listUD) {
                syncUD(ud);
            }
        }
    }

    public void processServerSyncLD(List<LocationData> listLD) {
        Print.d("Received " + listLD.size());

        if (listLD.size() > 0) {
            for (LocationData ld : listLD) {
                syncLD(ld);
            }

            // The map is redrawn once, after all locations are stored, and only when at least one
            // record arrived and the map handler exists. This way the markers are read from the
            // updated table.
            if (FragmentMap.mAdminMapHandler != null) {
                FragmentMap.mAdminMapHandler
                        .plotUserMarkers(AdminMarker.getAllActive(mContext));
            }
        }
    }

    public void processServerSyncRD(List<RequestData> listRD) {
        Print.d("Received " + listRD.size());

        if (listRD.size() > 0) {
            for (RequestData rd : listRD) {
                syncRD(rd);
            }
        }
    }
    
    public void processServerSyncSSD(int mute) {
        // A mute value of 0 turns auto-reply mode on, and any other value turns it off.
        UserConfig.getInstanceUnSafe().setAutoReplyMode(mute==0);
    }

    // User Data table (UD)
    public void syncUD(UserData ud) {
        // The phone number is the row key for update and insert, so a record without one is
        // dropped before any database work.
        if (ud == null || ud.getPhoneNumber() == null) {
            Print.e("Invalid data");
            return;
        }

        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("PhoneNumber", ud.getPhoneNumber());

            // Null fields are left out of the ContentValues. An update therefore keeps the stored
            // value of those columns instead of clearing them, and an insert leaves them to the
            // table's defaults.
            if (ud.getFullName() != null)
                contentValues.put("FullName", ud.getFullName());

            if (ud.getPostalAddress() != null)
                contentValues.put("PostalAddress",
                        ud.getPostalAddress());

            if (ud.getNumOfMembers() != null)
                contentValues.put("NumOfMembers",
                        String.valueOf(ud.getNumOfMembers()));

            if (ud.getEmergencyContactName() != null)
                contentValues
                        .put("EmergencyContactName",
                                ud.getEmergencyContactName());

            if (ud.getEmergencyContactNumber() != null)
                contentValues.put("EmergencyContactNumber",
                        ud.getEmergencyContactNumber());

            if (ud.getYatraStartTime() != null)
                contentValues.put("YatraStartTime",
                        String.valueOf(ud.getYatraStartTime()));

            if (ud.getAndroidId() != null)
                contentValues.put("AndroidId", ud.getAndroidId());

            if (ud.getGcmRegId() != null)
                contentValues.put("GcmRegId", ud.getGcmRegId());

            if (ud.getTimestamp() != null)
                contentValues.put("Timestamp", ud.getTimestamp());

            String where = "PhoneNumber=?";
            String[] selectionArgs = { ud.getPhoneNumber() };

            // The lookup decides between update and insert. Each row matching the phone number is
            // updated, and a new row is inserted only when none matches.
            cursor = mDB.query("UserData", null, where, selectionArgs,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                mDB.update("UserData", contentValues, where,
                        selectionArgs);
                // Returning here still runs the finally block, so the lookup cursor is closed on
                // both paths.
                return;
            }

            mDB.insert("UserData", null, contentValues);

        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public void deleteUD(String phoneNumber) {
        try {
            String where = "PhoneNumber=?";
            String[] selectionArgs = { phoneNumber };

            // Deletes every row with this phone number. A failure is logged, not thrown.
            mDB.delete("UserData", where, selectionArgs);
        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the first matching row, or null when there is no match or the query fails.
     */
    public UserData getUD(String phoneNumber) {
        UserData ud = null;
        Cursor cursor = null;
        try {
            String where = "PhoneNumber=?";
            String[] selectionArgs = { phoneNumber };

            cursor = mDB.query("UserData", null, where, selectionArgs,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ud = cursorToUD(cursor);
            }

        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ud;
    }

    /**
     * Unlike the lookups above, this has no try block, so query or parse errors reach the caller.
     * On an empty table moveToFirst leaves the cursor after the last row, and an empty list comes
     * back.
     */
    public List<UserData> getAllUD() {
        Print.d("ENTER");
        List<UserData> listUD = new ArrayList<UserData>();

        String orderBy = "PhoneNumber ASC";
        Cursor cursor = mDB.query("UserData", null, null, null, null,
                null, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserData ud = cursorToUD(cursor);
            listUD.add(ud);
            cursor.moveToNext();
        }

        if (cursor != null)
            cursor.close();

        return listUD;
    }

    /**
     * Same walk as getAllUD, but ordered by FullName, so the list comes back alphabetical by name.
     */
    public List<UserData> getAllUDNameSorted() {
        Print.d("ENTER");
        List<UserData> listUD = new ArrayList<UserData>();

        String orderBy = "FullName ASC";
        Cursor cursor = mDB.query("UserData", null, null, null, null,
                null, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserData ud = cursorToUD(cursor);
            listUD.add(ud);
            cursor.moveToNext();
        }

        if (cursor != null)
            cursor.close();

        return listUD;
    }

    /**
     * Gives the largest stored Timestamp, to use as the point the next server sync starts from.
     * 100 is the floor returned when nothing usable is stored.
     */
    public long lastSyncedUD() {
        long lastSyncedTime = 100L;
        Cursor cursor = null;
        try {
            cursor = mDB.query("UserData",
                    new String[] { "MAX(Timestamp)" },
                    null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A maximum of 1 or less, including an empty table, keeps the 100 default. A
                // maximum of 1700 would be returned as 1700.
                if (cursor.getLong(0) > 1L) {
                    lastSyncedTime = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lastSyncedTime;
    }

    // Convert Cursor => UserData
    private UserData cursorToUD(Cursor cursor) {
        UserData ud = new UserData();
        ud.setPhoneNumber(cursor.getString(cursor
                .getColumnIndex("PhoneNumber")));

        ud.setFullName(cursor.getString(cursor
                .getColumnIndex("FullName")));

        ud.setPostalAddress(cursor.getString(cursor
                .getColumnIndex("PostalAddress")));

        ud.setEmergencyContactName(cursor.getString(cursor
                .getColumnIndex("EmergencyContactName")));

        ud.setEmergencyContactNumber(cursor.getString(cursor
                .getColumnIndex("EmergencyContactNumber")));

        ud.setAndroidId(cursor.getString(cursor
                .getColumnIndex("AndroidId")));

        ud.setGcmRegId(cursor.getString(cursor
                .getColumnIndex("GcmRegId")));

        if (!cursor.isNull(cursor.getColumnIndex("NumOfMembers"))) {
            ud.setNumOfMembers(Integer.valueOf(cursor.getString(cursor
                    .getColumnIndex("NumOfMembers"))));
        }

        if (!cursor.isNull(cursor.getColumnIndex("YatraStartTime"))) {
            ud.setYatraStartTime(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("YatraStartTime"))));
        }

        if (!cursor.isNull(cursor.getColumnIndex("Timestamp"))) {
            ud.setTimestamp(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("Timestamp"))));
        }

        return ud;
    }

    // Request Data table (RD)
    public void syncRD(RequestData rd) {
        if (rd == null || rd.getUserPhoneNumber() == null) {
            Print.e("Invalid data");
            return;
        }

        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("UserPhoneNumber",
                    rd.getUserPhoneNumber());

            // The counts are stored as text, and cursorToRD reads them back with Long.valueOf.
            // searchRequestData compares these columns against 0.
            contentValues.put("EvacuationRequest",
                    String.valueOf(rd.getEvacuationRequest()));

            contentValues.put("FoodRequest",
                    String.valueOf(rd.getFoodRequest()));

            contentValues.put("MedicalRequest",
                    String.valueOf(rd.getMedicalRequest()));

            contentValues.put("Timestamp",
                    String.valueOf(rd.getTimestamp()));

            String where = "UserPhoneNumber=?";
            String[] selectionArgs = { rd.getUserPhoneNumber() };

            // Upsert keyed on UserPhoneNumber: matching rows are updated, and a row is inserted
            // only when none exists.
            cursor = mDB.query("RequestData", null, where,
                    selectionArgs, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                mDB.update("RequestData", contentValues, where,
                        selectionArgs);
                return;
            }

            mDB.insert("RequestData", null, contentValues);
        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Removes every request row for the given phone number. Errors are only logged.
     */
    public void deleteRD(String phoneNumber) {
        try {

            String where = "UserPhoneNumber=?";
            String[] selectionArgs = { phoneNumber };

            mDB.delete("RequestData", where, selectionArgs);
        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Yields the first request row for the phone number, or null if absent or on error.
     */
    public RequestData getRD(String phoneNumber) {
        RequestData rd = null;
        Cursor cursor = null;
        try {
            String where = "UserPhoneNumber=?";
            String[] selectionArgs = { phoneNumber };

            cursor = mDB.query("RequestData", null, where,
                    selectionArgs, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                rd = cursorToRD(cursor);
            }

        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return rd;
    }

    /**
     * No try block here, so errors reach the caller. An empty table yields an empty list.
     */
    public List<RequestData> getAllRD() {
        List<RequestData> listRD = new ArrayList<RequestData>();

        String orderBy = "UserPhoneNumber ASC";
        Cursor cursor = mDB.query("RequestData", null, null, null,
                null, null, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            RequestData rd = cursorToRD(cursor);
            listRD.add(rd);
            cursor.moveToNext();
        }

        if (cursor != null)
            cursor.close();

        return listRD;
    }

    /**
     * Same rule as lastSyncedUD, applied to RequestData timestamps: 100 unless the maximum stored
     * value is above 1.
     */
    public long lastSyncedRD() {
        long lastSyncedTime = 100L;
        Cursor cursor = null;
        try {
            cursor = mDB.query("RequestData",
                    new String[] { "MAX(Timestamp)" },
                    null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getLong(0) > 1L) {
                    lastSyncedTime = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lastSyncedTime;
    }

    // Convert Cursor => RequestData
    private RequestData cursorToRD(Cursor cursor) {
        RequestData rd = new RequestData();
        rd.setUserPhoneNumber(cursor.getString(cursor
                .getColumnIndex("UserPhoneNumber")));

        if (!cursor.isNull(cursor
                .getColumnIndex("EvacuationRequest"))) {
            rd.setEvacuationRequest(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("EvacuationRequest"))));
        }

        if (!cursor.isNull(cursor.getColumnIndex("FoodRequest"))) {
            rd.setFoodRequest(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("FoodRequest"))));
        }

        if (!cursor.isNull(cursor
                .getColumnIndex("MedicalRequest"))) {
            rd.setMedicalRequest(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("MedicalRequest"))));
        }

        if (!cursor.isNull(cursor.getColumnIndex("Timestamp"))) {
            rd.setTimestamp(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("Timestamp"))));
        }

        return rd;
    }

    // Location Data table (LD)
    public void syncLD(LocationData ld) {
        if (ld == null || ld.getUserPhoneNumber() == null) {
            Print.e("Invalid data");
            return;
        }

        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("UserPhoneNumber",
                    ld.getUserPhoneNumber());

            // Coordinates are stored as text, and cursorToLD parses them back with Double.valueOf.
            contentValues.put("Latitude",
                    String.valueOf(ld.getLatitude()));

            contentValues.put("Longitude",
                    String.valueOf(ld.getLongitude()));

            contentValues.put("Timestamp",
                    String.valueOf(ld.getTimestamp()));

            String where = "UserPhoneNumber=?";
            String[] selectionArgs = { ld.getUserPhoneNumber() };

            // Upsert keyed on UserPhoneNumber, matching syncUD and syncRD.
            cursor = mDB.query("LocationData", null, where,
                    selectionArgs, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                mDB.update("LocationData", contentValues, where,
                        selectionArgs);
                return;
            }

            mDB.insert("LocationData", null, contentValues);
        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Removes every location row for the given phone number. Errors are only logged.
     */
    public void deleteLD(String phoneNumber) {
        try {

            String where = "UserPhoneNumber=?";
            String[] selectionArgs = { phoneNumber };

            mDB.delete("LocationData", where, selectionArgs);
        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the first location row for the phone number, or null if none or on error.
     */
    public LocationData getLD(String phoneNumber) {
        LocationData ld = null;
        Cursor cursor = null;
        try {
            String where = "UserPhoneNumber=?";
            String[] selectionArgs = { phoneNumber };

            cursor = mDB.query("LocationData", null, where,
                    selectionArgs, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ld = cursorToLD(cursor);
            }

        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ld;
    }

    /**
     * Propagates query and parse errors to the caller, since there is no try block. Rows come
     * sorted by phone number.
     */
    public List<LocationData> getAllLD() {
        List<LocationData> listLD = new ArrayList<LocationData>();

        String orderBy = "UserPhoneNumber ASC";
        Cursor cursor = mDB.query("LocationData", null, null, null,
                null, null, orderBy);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocationData ld = cursorToLD(cursor);
            listLD.add(ld);
            cursor.moveToNext();
        }

        if (cursor != null)
            cursor.close();

        return listLD;
    }

    /**
     * Same rule as the other lastSynced methods: 100 unless the maximum stored Timestamp is above
     * 1.
     */
    public long lastSyncedLD() {
        long lastSyncedTime = 100L;
        Cursor cursor = null;
        try {
            cursor = mDB.query("LocationData",
                    new String[] { "MAX(Timestamp)" },
                    null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getLong(0) > 1L) {
                    lastSyncedTime = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            Print.e("Exception: " + e.getLocalizedMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return lastSyncedTime;
    }

    // Convert Cursor => LocationData
    private LocationData cursorToLD(Cursor cursor) {
        LocationData ld = new LocationData();
        ld.setUserPhoneNumber(cursor.getString(cursor
                .getColumnIndex("UserPhoneNumber")));

        if (!cursor.isNull(cursor.getColumnIndex("Latitude"))) {
            ld.setLatitude(Double.valueOf(cursor.getString(cursor
                    .getColumnIndex("Latitude"))));
        }

        if (!cursor.isNull(cursor.getColumnIndex("Longitude"))) {
            ld.setLongitude(Double.valueOf(cursor.getString(cursor
                    .getColumnIndex("Longitude"))));
        }

        if (!cursor.isNull(cursor.getColumnIndex("Timestamp"))) {
            ld.setTimestamp(Long.valueOf(cursor.getString(cursor
                    .getColumnIndex("Timestamp"))));
        }

        return ld;
    }

    /**
     * Takes the helper from DBHelper.getInstance but does not open the database; getInstance calls
     * open() right after construction.
     */
    private DBHandler(Context context) {
        mContext = context;
        mDBHelper = DBHelper.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls create and open only one instance. Later calls
     * ignore the context argument and return the existing instance.
     */
    public static synchronized DBHandler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHandler(context);
            mInstance.open();
        }
        return mInstance;
    }

    /**
     * Must run before any query, because every method uses mDB. Calling it again reassigns mDB
     * from the helper.
     */
    public void open() throws SQLException {
        mDB = mDBHelper.getWritableDatabase();
    }

    /**
     * Closes the helper but leaves mInstance set, so a later getInstance will not reopen the
     * database. Call open() again before querying after a close.
     */
    public void close() {
        mDBHelper.close();
    }
}
