/*
 * Defines the schema for the childrenDB and scheduleDB tables and owns the SQLiteOpenHelper that
 * creates them in vaccine.sqlite. The protected db field is the connection that subclasses query.
 * It is set by open() or setDatabase(), and the transaction wrappers act on it only once it is
 * non-null.
 */
package com.torrelix.vaccine.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {

    public static final String DATABASE_NAME = "vaccine.sqlite";
    public static final int DATABASE_VERSION = 1;
    /**
     * This is null until open() or setDatabase() runs.
     */
    protected SQLiteDatabase db;

    /**
     * Column names come from the subclasses' static fields, so the schema follows whatever those
     * fields hold when this class loads.
     */
    private static final String CREATE_TABLE_CHILDREN = "create table "
            + ChildrenDBAdapter.TAG_TABLE_NAME
            + " (_id integer primary key autoincrement, "
            + ChildrenDBAdapter.TAG_NAME + " TEXT, "
            + ChildrenDBAdapter.TAG_GENDER + " TEXT, "
            + ChildrenDBAdapter.TAG_BIRTH + " TEXT, "
            + ChildrenDBAdapter.TAG_ADDRESS + " TEXT, "
            + ChildrenDBAdapter.TAG_DISTRICT + " TEXT, "
            + ChildrenDBAdapter.TAG_CITY + " TEXT);";

    private static final String CREATE_TABLE_SCHEDULE = "create table "
            + ScheduleVaccineDBAdapter.TAG_TABLE_NAME
            + " (_id integer primary key autoincrement, "
            + ScheduleVaccineDBAdapter.TAG_CHILDREN_NAME + " TEXT, "
            + ScheduleVaccineDBAdapter.TAG_VACCINE_NAME + " TEXT, "
            + ScheduleVaccineDBAdapter.TAG_STATUS + " TEXT, "
            + ScheduleVaccineDBAdapter.TAG_SCHEDULE + " TEXT);";

    /**
     * Call order is beginTransaction, then setTransactionSuccessful, then endTransaction. Ending
     * without the success mark rolls the work back. Before any connection exists, each wrapper
     * does nothing.
     */
    public void beginTransaction() {
        if (db != null) {
            db.beginTransaction();
        }
    }

    public void endTransaction() {
        if (db != null) {
            db.endTransaction();
        }
    }

    public void setTransactionSuccessful() {
        if (db != null) {
            db.setTransactionSuccessful();
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_CHILDREN);
            db.execSQL(CREATE_TABLE_SCHEDULE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops both tables and their rows, then recreates them empty.
            db.execSQL("DROP TABLE IF EXISTS " + ChildrenDBAdapter.TAG_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + ScheduleVaccineDBAdapter.TAG_TABLE_NAME);
            onCreate(db);
        }
    }

    private final Context context;
    private DatabaseHelper DBHelper;

    public DBAdapter(Context ctx) {
        this.context = ctx;
        // The constructor does not touch the file; getWritableDatabase in open() creates it and
        // runs onCreate on first use.
        DBHelper = new DatabaseHelper(context);
    }

    public DBAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public void setDatabase(SQLiteDatabase db) {
        this.db = db;
    }
}
