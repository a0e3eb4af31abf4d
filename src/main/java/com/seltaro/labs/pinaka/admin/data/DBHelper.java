/*
 * Defines the local SQLite schema of three tables (user data, location data and request data) and
 * hands out one shared helper per process. Each table is keyed by a text phone-number column and
 * carries an INTEGER Timestamp column. getInstance builds the helper on first use.
 * SQLiteOpenHelper calls onCreate when the database file is first created, and onUpgrade when the
 * stored version is lower than DATABASE_VERSION. Queries elsewhere should use the public column
 * constants, since the create statements are built from them.
 */
package com.seltaro.labs.pinaka.admin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltaro.labs.pinaka.common.Print;

class DBHelper extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "skr_a.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, and that
     * clears every table of its rows.
     */
    static final int DATABASE_VERSION = 2;

    public static final String TABLE_UD = "UserData";
    public static final String UD_PhoneNumber = "PhoneNumber";
    public static final String UD_FullName = "FullName";
    public static final String UD_PostalAddress = "PostalAddress";
    public static final String UD_EmergencyContactName = "EmergencyContactName";
    public static final String UD_EmergencyContactNumber = "EmergencyContactNumber";
    public static final String UD_NumOfMembers = "NumOfMembers";
    public static final String UD_YatraStartTime = "YatraStartTime";
    public static final String UD_AndroidId = "AndroidId";
    public static final String UD_GcmRegId = "GcmRegId";
    public static final String UD_Timestamp = "Timestamp";

    public static final String TABLE_LD = "LocationData";
    public static final String LD_UserPhoneNumber = "UserPhoneNumber";
    public static final String LD_Latitude = "Latitude";
    public static final String LD_Longitude = "Longitude";
    public static final String LD_Timestamp = "Timestamp";

    public static final String TABLE_RD = "RequestData";
    public static final String RD_UserPhoneNumber = "UserPhoneNumber";
    public static final String RD_FoodRequest = "FoodRequest";
    public static final String RD_EvacuationRequest = "EvacuationRequest";
    public static final String RD_MedicalRequest = "MedicalRequest";
    public static final String RD_Timestamp = "Timestamp";


    /**
     * The phone number is the primary key, so this table holds at most one row per phone.
     */
    static final String DB_CREATE_UD =
            "create table " + TABLE_UD + "(" +
                    UD_PhoneNumber + " text primary key, " +
                    UD_FullName + " text, " + UD_PostalAddress + " text, " +
                    UD_EmergencyContactName + " text, " +
                    UD_EmergencyContactNumber + " text, " +
                    UD_NumOfMembers + " text, " +
                    UD_YatraStartTime + " text, " +
                    UD_AndroidId + " text, " + UD_GcmRegId + " text, " +
                    UD_Timestamp + " INTEGER);";

    /**
     * Latitude and longitude are stored as text, so any numeric comparison must convert them
     * first.
     */
    static final String DB_CREATE_LD =
            "create table " + TABLE_LD + "(" +
                    LD_UserPhoneNumber + " text primary key, " +
                    LD_Latitude + " text, " + LD_Longitude + " text, " +
                    LD_Timestamp + " INTEGER);";

    /**
     * One row per phone number holds all three request kinds together.
     */
    static final String DB_CREATE_RD =
            "create table " + TABLE_RD + "(" +
                    RD_UserPhoneNumber + " text primary key, " +
                    RD_FoodRequest + " text, " +
                    RD_EvacuationRequest + " text, " +
                    RD_MedicalRequest + " text, " +
                    RD_Timestamp + " INTEGER);";

    /**
     * The single helper shared by all callers, so every caller uses the same open database.
     */
    private static DBHelper mInstance = null;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The method is synchronized so two threads cannot each create a helper. Only the context from
     * the first call is kept, and later contexts are ignored.
     */
    public static synchronized DBHelper getInstance(Context context){
        if(mInstance == null){
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database){
        // Create UserDataTable
        database.execSQL(DB_CREATE_UD);

        // Create LocationDataTable
        database.execSQL(DB_CREATE_LD);

        // Create RequestDataTable
        database.execSQL(DB_CREATE_RD);
    }

    /**
     * There is no migration: whatever oldVersion is, all three tables are dropped and rebuilt
     * empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Print.d("Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_UD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RD);
        // Reusing onCreate makes an upgraded schema identical to a fresh install.
        onCreate(db);
    }
}
