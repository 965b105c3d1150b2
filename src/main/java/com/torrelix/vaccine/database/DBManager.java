/*
 * Hands out shared table adapters through static getters. The first getter call opens one
 * DBAdapter, whose helper creates the tables. The children and schedule adapters are then built
 * once and given that same connection instead of opening their own.
 */
package com.torrelix.vaccine.database;

import android.content.Context;

public class DBManager {

    private static DBAdapter mainAdapter;

    private static ChildrenDBAdapter ChildrenTable;
    private static ScheduleVaccineDBAdapter scheduleTable;
    private static VaccineDBAdapter vaccineTable;

    private DBManager() {
    }

    private static void createDatabases(Context context) {
        // Only the first caller's context is used to open the database; later contexts are ignored
        // here.
        if (mainAdapter == null) {
            mainAdapter = new DBAdapter(context);
            mainAdapter.open();
        }
    }

    public static ChildrenDBAdapter getChildrenDBAdapter(Context context) {
        createDatabases(context);
        if (ChildrenTable == null) {
            ChildrenTable = new ChildrenDBAdapter(context);
            // setDatabase is used rather than open(), so this adapter shares the connection from
            // mainAdapter.
            ChildrenTable.setDatabase(mainAdapter.getDatabase());
        }
        return ChildrenTable;
    }

    public static ScheduleVaccineDBAdapter getScheduleVaccineDBAdapter(Context context) {
        createDatabases(context);
        if (scheduleTable == null) {
            scheduleTable = new ScheduleVaccineDBAdapter(context);
            scheduleTable.setDatabase(mainAdapter.getDatabase());
        }
        return scheduleTable;
    }

    public static VaccineDBAdapter getVaccineDBAdapter(Context context) {
        // This adapter is not cached; each call builds a new one, and its constructor opens
        // vaccinedata.sqlite again.
        vaccineTable = new VaccineDBAdapter(context);
        return vaccineTable;
    }
}
