/*
 * Keeps vaccine schedule rows in scheduleDB, each tied to a child by name and to a vaccine by name
 * rather than by _id. Inserts, updates and deletes read those two names from a Vaccine object or
 * from the arguments, and the list query returns a raw cursor. The connection is the inherited db
 * field, normally set by DBManager through setDatabase.
 */
package com.torrelix.vaccine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrelix.vaccine.model.Vaccine;

public class ScheduleVaccineDBAdapter extends DBAdapter {

    //bang Scedule Database
    public static String TAG_TABLE_NAME = "scheduleDB";
    /**
     * Rows are matched on this column and TAG_VACCINE_NAME, so two children with the same name
     * share schedule rows.
     */
    public static String TAG_CHILDREN_NAME = "child_name";
    public static String TAG_VACCINE_NAME = "vaccine_name";
    public static String TAG_SCHEDULE = "schedule";
    public static String TAG_STATUS = "status";

    /**
     * Like the children helper, its onCreate is empty, so tables exist only if DBAdapter's helper
     * created them.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    private DatabaseHelper dbHelper;

    private final Context mCtx;

    public ScheduleVaccineDBAdapter(Context ctx) {
        super(ctx);
        this.mCtx = ctx;
    }

    //open database
    @Override
    public ScheduleVaccineDBAdapter open() throws SQLException {
        dbHelper = new DatabaseHelper(mCtx);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //close database
    @Override
    public void close() {
        dbHelper.close();
    }

    public boolean createVaccineSchedule(Vaccine vaccine) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(TAG_CHILDREN_NAME, vaccine.getChildren_name());
        initialValues.put(TAG_VACCINE_NAME, vaccine.getVaccineName());
        initialValues.put(TAG_SCHEDULE, vaccine.getSchedule());
        initialValues.put(TAG_STATUS, vaccine.getStatus());
        // A rowid of 1 or more means the insert succeeded; -1 means it failed.
        return db.insert(TAG_TABLE_NAME, null, initialValues) > 0;
    }

    public boolean deleteAllVaccineSchedule() {
        return db.delete(TAG_TABLE_NAME, null, null) > 0;
    }

    public boolean deleteVaccineSchedule(String childName) {
        // Removes every schedule row for this child name, whatever the vaccine.
        return db.delete(TAG_TABLE_NAME, TAG_CHILDREN_NAME + "= ?", new String[]{childName}) > 0;
    }

    public boolean deleteVaccineSchedule(String childName, String vaccineName) {
        String DELETE_SCHEDULE = "DELETE FROM " + TAG_TABLE_NAME + " WHERE " + TAG_CHILDREN_NAME + " = ? AND " + TAG_VACCINE_NAME + " = ?;";
        try {
            // execSQL returns no count, so true means only that the statement ran, even when no
            // row matched. False is returned only when an exception is caught.
            db.execSQL(DELETE_SCHEDULE, new Object[]{childName, vaccineName});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean updateVaccineSchedule(Vaccine vaccine) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(TAG_CHILDREN_NAME, vaccine.getChildren_name());
        initialValues.put(TAG_VACCINE_NAME, vaccine.getVaccineName());
        initialValues.put(TAG_SCHEDULE, vaccine.getSchedule());
        initialValues.put(TAG_STATUS, vaccine.getStatus());
        // The where clause uses the Vaccine's own names, so only schedule and status can change.
        // Every row with that pair is updated, and false means none matched.
        return db.update(TAG_TABLE_NAME, initialValues, TAG_CHILDREN_NAME + "= ?" + " AND " + TAG_VACCINE_NAME + "=?", new String[]{vaccine.getChildren_name(), vaccine.getVaccineName()}) > 0;
    }

    public Cursor getAllVaccineSchedule() {
        String GET_ALL_VACCINE_SCHEDULE = "SELECT * FROM " + TAG_TABLE_NAME;
        // The caller must close the returned cursor.
        return db.rawQuery(GET_ALL_VACCINE_SCHEDULE, null);
    }
}
