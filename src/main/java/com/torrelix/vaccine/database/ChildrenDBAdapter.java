/*
 * Stores and edits child records in the childrenDB table. Each method builds a ContentValues or a
 * selection and runs it on the inherited db field. That field comes either from open() or from
 * setDatabase(), which is how DBManager hands over the connection whose helper created the tables.
 */
package com.torrelix.vaccine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrelix.vaccine.model.Child;

public class ChildrenDBAdapter extends DBAdapter {

    //bảng ChildrenDB
    public static String TAG_TABLE_NAME = "childrenDB";
    /**
     * TAG_ID names the autoincrement primary key made by DBAdapter's CREATE TABLE; delete and
     * update match rows on it. DBAdapter reads these column names when building that statement, so
     * renaming one only affects newly created tables.
     */
    public static String TAG_ID = "_id";
    public static String TAG_NAME = "name";
    public static String TAG_GENDER = "gender";
    public static String TAG_BIRTH = "birth";
    public static String TAG_ADDRESS = "address";
    public static String TAG_DISTRICT = "district";
    public static String TAG_CITY = "city";

    /**
     * This helper uses the same file name and version as DBAdapter's helper, but its onCreate does
     * nothing. If this helper opens the file first, no tables are created.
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

    public ChildrenDBAdapter(Context ctx) {
        super(ctx);
        this.mCtx = ctx;
    }

    //open database
    @Override
    public ChildrenDBAdapter open() throws SQLException {
        // This replaces any connection given through setDatabase with a new one from this class's
        // own helper.
        dbHelper = new DatabaseHelper(mCtx);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    //close database
    @Override
    public void close() {
        // close() expects open() to have run, since dbHelper is only assigned there.
        dbHelper.close();
    }


    public boolean createChildrenInfo(Child child) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(TAG_NAME, child.getName());
        initialValues.put(TAG_GENDER, child.getGender());
        initialValues.put(TAG_BIRTH, child.getBirthday());
        initialValues.put(TAG_ADDRESS, child.getAddress());
        initialValues.put(TAG_DISTRICT, child.getDistrict());
        initialValues.put(TAG_CITY, child.getCity());
        // insert returns the new rowid, or -1 on failure. Autoincrement ids start at 1, so true
        // means a row was added.
        return db.insert(TAG_TABLE_NAME, null, initialValues) > 0;
    }

    public boolean deleteAllChildrenInfo(){
        // A null where clause deletes every row; the result is false when the table was already
        // empty.
        return db.delete(TAG_TABLE_NAME, null, null) > 0;
    }

    public boolean deleteChildInfo(String _id) {
        // The id is bound to the placeholder as text; false means no row had that _id.
        return db.delete(TAG_TABLE_NAME, TAG_ID + "= ?", new String[]{_id}) > 0;
    }

    public boolean updateChildInfo(String _id, Child child) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(TAG_NAME, child.getName());
        initialValues.put(TAG_GENDER, child.getGender());
        initialValues.put(TAG_BIRTH, child.getBirthday());
        initialValues.put(TAG_ADDRESS, child.getAddress());
        initialValues.put(TAG_DISTRICT, child.getDistrict());
        initialValues.put(TAG_CITY, child.getCity());

        return db.update(TAG_TABLE_NAME, initialValues, TAG_ID + "= ?", new String[]{_id}) > 0;
    }

    public Cursor getAllChildren() {
        String GET_ALL_CHILDREN = "SELECT * FROM " + TAG_TABLE_NAME;
        // The caller must close the returned cursor.
        return db.rawQuery(GET_ALL_CHILDREN, null);
    }
}
