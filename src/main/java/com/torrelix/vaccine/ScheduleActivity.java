/*
 * Lists the saved vaccination schedule rows and sends a notification when each future row's time
 * arrives. onCreateView reads every row, binds a ScheduleAdapter that receives this fragment as
 * its EditorScheduleInterface, and calls schedule. A row action reaches editor, which opens a
 * dialog to change the status, delete the row or edit its date and time. Each action writes to the
 * database and then calls reloadListView, which re-reads the rows and rebuilds both the list and
 * the pending notifications. One static Timer holds every pending notification and is replaced on
 * each reschedule.
 */
package com.torrelix.vaccine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.torrelix.vaccine.database.DBManager;
import com.torrelix.vaccine.database.ScheduleVaccineDBAdapter;
import com.torrelix.vaccine.model.ScheduleAdapter;
import com.torrelix.vaccine.model.Vaccine;
import com.torrelix.vaccine.tool.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduleActivity extends Fragment implements
        EditorScheduleInterface {

    private ListView mListView;
    private String TAG = "ScheduleActivity";
    /**
     * Set by newInstance, then to the host activity by onCreateView, so a fragment that the system
     * restores without newInstance has it too.
     */
    Context context;
    /**
     * The rows that back both the list and the timer tasks. Each load replaces the whole list.
     */
    private ArrayList<Vaccine> mVaccines;
    private ScheduleVaccineDBAdapter scheduleVaccineDB;
    /**
     * The two status labels, read from resources in onCreateView. The status dialog offers one of
     * them, depending on the row's current status.
     */
    private String injected;
    private String noInjected;
    /** Shared by every instance, so a new screen's schedule() cancels the reminders of the last. */
    private static Timer timer;

    /**
     * The context is stored in a package-visible field, not in the fragment's arguments.
     */
    public static Fragment newInstance(Context mContext) {
        ScheduleActivity ad = new ScheduleActivity();
        ad.context = mContext;
        return ad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        // Reuses the national schedule layout. Its header belongs to that other screen, so it is
        // hidden below.
        View view = inflater.inflate(R.layout.activity_vaccine_nation_schedule,
                container, false);
        injected = context.getResources().getString(
                R.string.injected);
        noInjected = context.getResources().getString(
                R.string.no_injected);
        // schedule() cancels this timer and makes a new one before adding tasks. This first timer
        // only gives that cancel() something to act on; the one it replaces is cancelled first.
        if (timer != null) timer.cancel();
        timer = new Timer("alertTimer", true);
        LinearLayout header = (LinearLayout) view
                .findViewById(R.id.layout_header);
        header.setVisibility(View.GONE);

        mListView = (ListView) view
                .findViewById(R.id.activity_vaccine_nation_listview);
        scheduleVaccineDB = DBManager.getScheduleVaccineDBAdapter(context);
        // Tools turns the cursor of all schedule rows into Vaccine objects. The result may be null
        // or empty.
        mVaccines = Tools.initScheduleFromCursor(scheduleVaccineDB
                .getAllVaccineSchedule());
        if (mVaccines != null && mVaccines.size() > 0) {
            // Passing this as the fourth argument lets the adapter call editor for a row.
            ScheduleAdapter adapter = new ScheduleAdapter(context,
                    R.layout.activity_detail_infomation, mVaccines, this);
            mListView.setAdapter(adapter);
            schedule();
            Log.d(TAG, "SCHEDULE: " + mVaccines.size());
        }
        return view;

    }

    /**
     * Opens the three-action dialog for one row. Each button first dismisses this dialog, then
     * opens the next dialog or deletes the row.
     */
    private void showdialog(final Vaccine vaccine) {

        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle(context.getResources().getString(R.string.action));
        final Button buttonChangeStatus = (Button) dialog
                .findViewById(R.id.dialog_button_first);
        final Button buttonDelete = (Button) dialog
                .findViewById(R.id.dialog_button_second);
        final Button buttonEdit = (Button) dialog
                .findViewById(R.id.dialog_button_third);
        buttonChangeStatus.setText(context.getResources().getString(
                R.string.change_status));
        buttonDelete.setText(context.getResources().getString(
                R.string.delete_schedule));
        buttonEdit.setText(context.getResources().getString(
                R.string.edit_schedule));

        buttonChangeStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDialog(vaccine);
            }

            // Shows a list with a single item, so which is always 0 when that item is picked.
            // Tracing the status: "1" offers the noInjected label and becomes "2"; "2" offers the
            // injected label and becomes "1"; any other value offers injected and becomes "2".
            public void showDialog(final Vaccine vaccine) {
                String[] array;
                final String status = vaccine.getStatus();
                if (status.equals("1")) {
                    array = new String[]{noInjected};
                } else {
                    array = new String[]{injected};
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        context);
                alertDialog
                        .setTitle(getResources().getString(R.string.status))
                        .setItems(array, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        if (status.equals("2")) {
                                            // The Vaccine object is changed in memory before the
                                            // write. reloadListView then re-reads from the
                                            // database whether or not the update worked.
                                            vaccine.setStatus("1");
                                        } else {
                                            vaccine.setStatus("2");
                                        }

                                        boolean updated = scheduleVaccineDB
                                                .updateVaccineSchedule(vaccine);
                                        Log.d(TAG,
                                                updated ? "EDIT SCHEDULE OKIE"
                                                        : "EDIT SCHEDULE FAIL");
                                        reloadListView();

                                        break;
                                    default:
                                        break;
                                }

                            }
                        });

                final AlertDialog dialog = alertDialog.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // A row is found by child name and vaccine name together. The list is reloaded
                // only when the delete reports success.
                if (scheduleVaccineDB.deleteVaccineSchedule(
                        vaccine.getChildren_name(), vaccine.getVaccineName())) {
                    Log.d(TAG, "delete schedule OKIE");
                    reloadListView();
                } else {
                    Log.d(TAG, "delete schedule FALSE");
                }
            }
        });
        buttonEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showScheduleDialog(vaccine);
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens a date and time dialog that starts at the row's current schedule and saves the new
     * pick to the row.
     */
    public void showScheduleDialog(final Vaccine vaccine) {
        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_timeschedule);
        dialog.setTitle(context.getResources().getString(
                R.string.time_schedule));
        final Button buttonOK = (Button) dialog
                .findViewById(R.id.dialog_timeschedule_btnOK);
        final Button buttonCancel = (Button) dialog
                .findViewById(R.id.dialog_timeschedule_btnCancel);
        final TimePicker timePicker = (TimePicker) dialog
                .findViewById(R.id.dialog_timeschedule_timepicker);
        timePicker.setIs24HourView(true);
        final DatePicker datePicker = (DatePicker) dialog
                .findViewById(R.id.dialog_timeschedule_datepicker);
        String time = vaccine.getSchedule();

        // The stored string is parsed by Tools into a Date, and a Calendar splits it into the
        // fields the pickers need.
        Date date = Tools.formatStringtoDate(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 and so does DatePicker, so the month goes in unchanged.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        datePicker.updateDate(year, month, day);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMonth counts from 0, so 1 is added. There is no zero padding: day 5 of picker
                // month index 2 at 9:05 gives "5-3-" plus the year, and a time of "9:5".
                String day = datePicker.getDayOfMonth() + "-"
                        + (datePicker.getMonth() + 1) + "-"
                        + datePicker.getYear();
                String time = timePicker.getCurrentHour() + ":"
                        + timePicker.getCurrentMinute();
                // The day and the time are joined with one space into the string the row stores as
                // its schedule.
                vaccine.setSchedule(day + " " + time);
                boolean updated = scheduleVaccineDB.updateVaccineSchedule(vaccine);
                Log.d(TAG, updated ? "EDIT SCHEDULE OKIE" : "EDIT SCHEDULE FAIL");
                dialog.dismiss();
                reloadListView();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Re-reads every row and rebuilds the adapter, then reschedules notifications. An empty result
     * clears the list and cancels the pending notifications.
     */
    public void reloadListView() {
        // The database adapter is fetched again from DBManager before each read.
        scheduleVaccineDB = DBManager.getScheduleVaccineDBAdapter(context);
        mVaccines = Tools.initScheduleFromCursor(scheduleVaccineDB
                .getAllVaccineSchedule());
        if (mVaccines != null && mVaccines.size() > 0) {
            ScheduleAdapter adapter = new ScheduleAdapter(context,
                    R.layout.activity_detail_infomation, mVaccines, this);
            mListView.setAdapter(adapter);
            Log.d(TAG, "SCHEDULE: " + mVaccines.size());
            schedule();
        } else {
            mListView.setAdapter(null);
            // After cancel() this timer can take no more tasks. Only the next schedule() call,
            // which makes a new Timer, can schedule again.
            timer.cancel();
        }
    }

    @Override
    public void editor(Vaccine vaccine) {
        showdialog(vaccine);
    }

    /**
     * Replaces every pending notification with one task for each row whose time is strictly later
     * than now. For example, a row one hour ahead is scheduled, and a row in the past is skipped.
     */
    public void schedule() {
        Date today = new Date();
        // A cancelled Timer rejects new tasks, so a new one is made right after. This one is not a
        // daemon thread, unlike the one made in onCreateView.
        timer.cancel();
        timer = new Timer();

        for (Vaccine v : mVaccines) {
            String time = v.getSchedule();
            // Copied into a final local so the anonymous task can capture the child name.
            final String name = v.getChildren_name();
            Date date = Tools.formatStringtoDate(time);
            if (date.getTime() > today.getTime()) {
                Log.d(TAG, name + " : " + date.getTime());
                TimerTask timetask = new TimerTask() {

                    @Override
                    public void run() {
                        // Runs on the Timer's background thread, not the UI thread, and passes the
                        // stored context and the child's name.
                        Tools.PushNotification(context, name);
                    }

                };
                timer.schedule(timetask, date);
            }
        }
    }
}
