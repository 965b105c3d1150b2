/*
 * Covers the schedule tab and its reminders. Rows are written straight into the schedule table
 * with store, and the tab on page 1 lists them. Each row's edit button opens a dialog whose first,
 * second and third buttons change the status, delete the row or reschedule it. The reminder tests
 * use reflection to reach ScheduleActivity's static timer and the JDK Timer's task queue, see
 * which reminders are pending and run one at once. They then check the resulting notification,
 * sound and vibration against the saved settings.
 */
package com.torrelix.vaccine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.torrelix.vaccine.model.Settings;
import com.torrelix.vaccine.tool.Tools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduleTest extends AppTest {

    /**
     * Each constant is computed once when the class loads, in the birthday form plus a time, two
     * months ahead and two months back from the run. Only AHEAD lies in the future.
     */
    private static final String AHEAD = birth(monthsAgo(-2)) + " 8:30";
    private static final String PAST = birth(monthsAgo(2)) + " 8:30";

    /** The schedule tab's list, after its row's edit button and the dialog's button at this id. */
    private static AdapterView<?> editRow(AdapterView<?> list, int position, int buttonId) {
        row(list, position).findViewById(R.id.children_information_item_edit).performClick();
        tapInDialog(buttonId);
        return list;
    }

    /**
     * Starts a new main screen on every call and returns its schedule list.
     */
    private static AdapterView<?> scheduleTab() {
        return list(page(startMain(), 1), R.id.activity_vaccine_nation_listview);
    }

    @Test
    public void scheduleTabListsEachRowWithItsStatusIcon() {
        store("An", "BCG", AHEAD, "1");
        store("Binh", "OPV", PAST, "2");
        View page = page(startMain(), 1);
        // On the schedule tab, the layout's header is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.layout_header).getVisibility());
        AdapterView<?> list = list(page, R.id.activity_vaccine_nation_listview);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        // Status "1" shows the active icon and status "2" the inactive one, and the row texts
        // carry Name:, Vaccine: and Schedule: prefixes.
        assertEquals(R.drawable.vaccine_active, drawable(first, R.id.children_information_item_image_statue));
        assertEquals("Name: An", text(first, R.id.children_information_item_lbl_first));
        assertEquals("Vaccine: BCG", text(first, R.id.children_information_item_lbl_second));
        assertEquals("Schedule: " + AHEAD, text(first, R.id.children_information_item_lbl_third));
        assertEquals(R.drawable.vaccine_deactive,
                drawable(row(list, 1), R.id.children_information_item_image_statue));
    }

    @Test
    public void changeStatusOffersTheOppositeStateAndStoresIt() {
        store("An", "BCG", AHEAD, "2");
        AdapterView<?> list = editRow(scheduleTab(), 0, R.id.dialog_button_first);
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The status dialog offers only the state the row is not in. A row with status "2" offers
        // Injected, and picking it stores "1" and refreshes the icon.
        assertArrayEquals(new CharSequence[]{"Injected"}, choice.getItems());
        choice.clickOnItem(0);
        assertEquals("1", storedSchedules().get(0).getStatus());
        assertEquals(R.drawable.vaccine_active, drawable(row(list, 0), R.id.children_information_item_image_statue));

        editRow(list, 0, R.id.dialog_button_first);
        choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The reverse also holds: the row that is now injected offers Not injected, and picking it
        // stores "2".
        assertArrayEquals(new CharSequence[]{"Not injected"}, choice.getItems());
        choice.clickOnItem(0);
        assertEquals("2", storedSchedules().get(0).getStatus());
    }

    @Test
    public void deleteRemovesThatRowFromTheDatabaseAndTheList() {
        store("An", "BCG", AHEAD, "2");
        store("An", "OPV", AHEAD, "2");
        // Deleting position 0 removes only the first stored row, so the second stays as the single
        // entry.
        AdapterView<?> list = editRow(scheduleTab(), 0, R.id.dialog_button_second);
        assertEquals(1, storedSchedules().size());
        assertEquals("OPV", storedSchedules().get(0).getVaccineName());
        assertEquals(1, list.getAdapter().getCount());
        editRow(list, 0, R.id.dialog_button_second);
        assertNull(storedSchedules());
        // With the last row gone, the list has no adapter, just like an empty children tab.
        assertNull(list.getAdapter());
    }

    @Test
    public void editOpensOnTheStoredTimeAndStoresTheNewOne() {
        store("An", "BCG", "5-3-2030 9:5", "2");
        AdapterView<?> list = editRow(scheduleTab(), 0, R.id.dialog_button_third);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DatePicker date = (DatePicker) dialog.findViewById(R.id.dialog_timeschedule_datepicker);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.dialog_timeschedule_timepicker);
        // The pickers open on the stored text. Day 5, hour 9 and minute 5 read as written, but
        // month 3 reads back as 2 because DatePicker months start at 0.
        assertArrayEquals(new int[]{5, 2, 2030, 9, 5}, new int[]{date.getDayOfMonth(),
                date.getMonth(), date.getYear(), time.getCurrentHour(), time.getCurrentMinute()});
        date.updateDate(2031, 0, 7);
        dialog.findViewById(R.id.dialog_timeschedule_btnOK).performClick();
        // The new day and month index 0 are written back as "7-1-" followed by the year. The
        // untouched time keeps its unpadded form "9:5", and the row's text updates too.
        assertEquals("7-1-2031 9:5", storedSchedules().get(0).getSchedule());
        assertEquals("Schedule: 7-1-2031 9:5", text(row(list, 0), R.id.children_information_item_lbl_third));
    }

    /** The reminder timer that the schedule tabs share. */
    private static Timer timer() throws Exception {
        // The timer sits in a static field, so it is read with a null target and shared by every
        // ScheduleActivity.
        Field timerField = ScheduleActivity.class.getDeclaredField("timer");
        timerField.setAccessible(true);
        return (Timer) timerField.get(null);
    }

    /** The reminders that this timer holds. */
    private static List<TimerTask> reminders(Timer timer) throws Exception {
        Field queueField = Timer.class.getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(timer);
        Method size = queue.getClass().getDeclaredMethod("size");
        Method get = queue.getClass().getDeclaredMethod("get", int.class);
        size.setAccessible(true);
        get.setAccessible(true);
        List<TimerTask> tasks = new ArrayList<TimerTask>();
        // Reads entries from index 1 through size, the range this loop covers. The result is a
        // snapshot, not a live view of the queue.
        for (int i = 1; i <= (Integer) size.invoke(queue); i++) {
            tasks.add((TimerTask) get.invoke(queue, i));
        }
        return tasks;
    }

    @Test
    public void reopeningTheMainScreenCancelsTheRemindersOfTheLastOne() throws Exception {
        store("An", "BCG", AHEAD, "2");
        startMain();
        Timer last = timer();
        startMain();
        // Starting a second main screen leaves the first timer's queue empty and gives the new
        // timer the one reminder for the future row.
        assertEquals(0, reminders(last).size());
        assertEquals(1, reminders(timer()).size());
    }

    @Test
    public void reminderNotifiesPlaysAndVibratesUnlessItsSettingSaysNo() throws Exception {
        // Ring volume is raised to 5 before any reminder, and a create listener collects every
        // MediaPlayer the app builds, so the player's state can be checked later.
        Application app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        store("An", "BCG", AHEAD, "2");
        store("Binh", "OPV", PAST, "2");
        MainActivity main = startMain();
        page(main, 1);
        List<TimerTask> reminders = reminders(timer());
        // Only the row dated in the future gets a reminder and the past row is skipped. Running
        // the task here fires it at once instead of waiting for its time.
        assertEquals(1, reminders.size());
        reminders.get(0).run();

        // The reminder posts under notification id 0, with a fixed title and a text ending in a
        // colon and the child's name.
        Notification posted = shadowOf(notifications).getNotification(0);
        assertEquals("Vaccine App Reminder", posted.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(": An"));
        Intent[] stack = shadowOf(posted.contentIntent).getSavedIntents();
        // Its content intent carries a stack of two intents, both for MainActivity.
        assertEquals(2, stack.length);
        for (Intent intent : stack) {
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The sound has reached STARTED, and the vibrator ran for 300 ms, the same length as the
        // fake media.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        // Each row sets one of notification, sound and vibrate to NO, in that order. Only that
        // effect must disappear, while the other two still happen.
        String[][] choices = {{"NO", "YES", "YES"}, {"YES", "NO", "YES"}, {"YES", "YES", "NO"}};
        for (String[] choice : choices) {
            // Effects from the previous round are cleared, so each check sees only this push.
            notifications.cancelAll();
            players.clear();
            vibrator.cancel();
            Settings settings = new Settings();
            settings.setNotification(choice[0]);
            settings.setSound(choice[1]);
            settings.setVibrate(choice[2]);
            Tools.saveSettings(app, settings);
            // Called directly with the settings just saved, skipping the timer.
            Tools.PushNotification(app, "An");
            assertEquals(choice[0].equals("YES"), shadowOf(notifications).size() == 1);
            assertEquals(choice[1].equals("YES"), !players.isEmpty());
            assertEquals(choice[2].equals("YES"), shadowOf(vibrator).isVibrating());
        }
    }
}
