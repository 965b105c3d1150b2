package com.torrelix.vaccine.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Read-only reference data in its own file, vaccinedata.sqlite, copied from the app assets the
 * first time it is used.
 */
public class VaccineDBAdapter extends DBAdapter {

    //bảng vaccine
    public static String TAG_DATABASE_NAME = "vaccinedata.sqlite";
    public static String TAG_TABLE_NAME_VACCINE = "vaccine";
    public static String TAG_TABLE_NAME_VACCINEDETAIL = "vaccine_detail";
    public static String TAG_ID = "_id";
    public static String TAG_VACCINE_ID = "vaccine_id";
    public static String TAG_NAME = "vaccine_name";
    public static String TAG_TIME = "time";

    //bảng vaccine detail
    public static String TAG_DETAIL = "detail";

    private DatabaseHelper dbHelper;

    private final Context mCtx;

    public VaccineDBAdapter(Context ctx) {
        super(ctx);
        this.mCtx = ctx;
        // This must be the same directory SQLiteOpenHelper uses for this name: the copy is written
        // here, but queries go through the helper.
        String DB_PATH = ctx.getDatabasePath(TAG_DATABASE_NAME).getParent() + "/";
        Log.d("PATH", DB_PATH);
        this.open(DB_PATH);
    }

    //open database
    public VaccineDBAdapter open(String DB_PATH) {
        dbHelper = new DatabaseHelper(mCtx, DB_PATH);
        // Queries use this connection, not myDataBase from opendatabase.
        db = dbHelper.getReadableDatabase();
        return this;
    }

    //close database
    @Override
    public void close() {
        dbHelper.close();
    }

    public Cursor getAllVaccineInAge() {
        String GET_ALL_VACCINE_IN_AGE = "SELECT * FROM " + TAG_TABLE_NAME_VACCINE;
        return db.rawQuery(GET_ALL_VACCINE_IN_AGE, null);
    }

    public Cursor getAllVaccine() {
        String GET_ALL_VACCINE = "SELECT * FROM " + TAG_TABLE_NAME_VACCINEDETAIL;
        return db.rawQuery(GET_ALL_VACCINE, null);
    }

    public Cursor getDetailFromName(String name) {
        // LIKE treats % and _ in name as wildcards and compares ASCII letters without regard to
        // case.
        String GET_DETAIL_FROM_NAME = "SELECT * FROM " + TAG_TABLE_NAME_VACCINEDETAIL + " WHERE " + TAG_NAME + " LIKE ?";
        return db.rawQuery(GET_DETAIL_FROM_NAME, new String[]{String.valueOf(name)});
    }

    public Cursor getDetailFromId(int id) {
        // id is an int, so it is joined into the SQL directly.
        String GET_DETAIL_FROM_ID = "SELECT * FROM " + TAG_TABLE_NAME_VACCINEDETAIL + " WHERE " + TAG_ID + " = " + id;
        return db.rawQuery(GET_DETAIL_FROM_ID, null);
    }

    public Cursor getVaccineByTime(String time) {
        String GET_VACCINE_BY_TIME = "SELECT * FROM " + TAG_TABLE_NAME_VACCINE + " WHERE " + TAG_TIME + " LIKE ?";
        return db.rawQuery(GET_VACCINE_BY_TIME, new String[]{String.valueOf(time)});
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        //The Android's default system path of your application database.
        private String DB_PATH = "";

        private SQLiteDatabase myDataBase;

        private Context myContext;

        /**
         * Constructor Takes and keeps a reference of the passed context in order
         * to access to the application assets and resources.
         */
        public DatabaseHelper(Context context, String DB_PATH) {
            // Version 1 with an empty onUpgrade. A changed asset never reaches a device that
            // already has a copy, because checkdatabase tests only that the file exists.
            super(context, TAG_DATABASE_NAME, null, 1);
            this.myContext = context;
            this.DB_PATH = DB_PATH;
            // The copy finishes inside the constructor, before any query can open the file.
            boolean dbexist = checkdatabase();
            if (dbexist) {
                opendatabase();
            } else {
                Log.d(TAG_DATABASE_NAME, "Database doesn't exist");
                createdatabase();
            }
        }

        /**
         * Creates an empty database on the system on the system and rewrites it with 
         * your own database.
         */
        public void createdatabase() {
            boolean dbexist = checkdatabase();
            if (!dbexist) {
                // By calling this method and empty database will be created there. It is closed
                // before the copy, so no connection stays on the empty file.
                this.getReadableDatabase();
                this.close();
                try {
                    copydatabase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Check if the database already exist to avoid rewriting it again.
         *
         * @return if exists or not
         */
        private boolean checkdatabase() {
            boolean checkdb = false;
            try {
                // A partly copied file also counts as existing.
                String myPath = DB_PATH + TAG_DATABASE_NAME;
                File dbfile = new File(myPath);
                checkdb = dbfile.exists();
                // Logged whether or not the file exists.
                Log.d(TAG_DATABASE_NAME, "Database exist");
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            return checkdb;
        }

        /**
         * Copies your database from your local assets-folder to the just created
         * empty database in the system folder, from where it can be accessed and
         * handled. This is done by transfering bytestream.
         */
        private void copydatabase() throws IOException {
            //Open your local db as the input stream
            InputStream myinput = myContext.getAssets().open(TAG_DATABASE_NAME);
            // Path to the just created empty db
            String outfilename = DB_PATH + TAG_DATABASE_NAME;
            //Open the empty db as the output stream
            OutputStream myoutput = new FileOutputStream(outfilename);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream.
            while ((length = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, length);
            }
            //Close the streams
            myoutput.flush();
            myoutput.close();
            myinput.close();
        }

        public void opendatabase() {
            //Open the database
            String myPath = DB_PATH + TAG_DATABASE_NAME;
            try {
            	// Opened read-only. On failure the error is printed and myDataBase stays null,
            	// which close() allows for.
            	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
			} catch (Exception e) {
				e.printStackTrace();
			}
            
        }

        @Override
        public synchronized void close() {
            if (myDataBase != null)
                myDataBase.close();
            super.close();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }
}
