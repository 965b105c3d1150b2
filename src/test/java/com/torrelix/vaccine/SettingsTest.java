/*
 * Exercises the settings screen reached from the main menu. Checkbox and time choices are read
 * back both from the screen and from Tools.getSettings. The language radio buttons restart the
 * screens in the chosen language. Back from settings starts a main screen, which later steps
 * follow to reach the next visit.
 */
package com.torrelix.vaccine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.torrelix.vaccine.model.Settings;
import com.torrelix.vaccine.tool.Tools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

public class SettingsTest extends AppTest {

    /**
     * Same order as the first three values saved() returns, so index 0 is notification, 1 is sound
     * and 2 is vibrate.
     */
    private static final int[] BOXES = {R.id.acvitity_settings_chkbox_notification,
            R.id.acvitity_settings_chkbox_sound, R.id.acvitity_settings_chkbox_vibrate};

    private static SettingsActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_item_settings);
        return follow(SettingsActivity.class);
    }

    private static String[] saved() {
        Settings settings = Tools.getSettings(RuntimeEnvironment.getApplication());
        return new String[]{settings.getNotification(), settings.getSound(),
                settings.getVibrate(), settings.getTime()};
    }

    private static boolean[] boxes(SettingsActivity settings) {
        boolean[] checked = new boolean[BOXES.length];
        for (int i = 0; i < BOXES.length; i++) {
            checked[i] = ((CheckBox) settings.findViewById(BOXES[i])).isChecked();
        }
        return checked;
    }

    private static void back(SettingsActivity settings) {
        settings.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void choicesAndTimeAreSavedAndShownOnTheNextVisit() {
        MainActivity main = startMain();
        SettingsActivity first = openSettings(main);
        assertArrayEquals(new boolean[]{true, true, true}, boxes(first));
        // Opening the screen for the first time already saves the defaults: every choice is YES
        // and the time is "0:0".
        assertArrayEquals(new String[]{"YES", "YES", "YES", "0:0"}, saved());
        first.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        assertTrue(first.isFinishing());

        SettingsActivity second = openSettings(main);
        TimePicker time = (TimePicker) second.findViewById(R.id.acvitity_settings_timepicker);
        time.setCurrentHour(7);
        time.setCurrentMinute(5);
        second.findViewById(R.id.acvitity_settings_chkbox_sound).performClick();
        // Clicking a checkbox saves at once and takes the picker's current time with it, so hour 7
        // and minute 5 are stored unpadded as "7:5".
        assertArrayEquals(new String[]{"YES", "NO", "YES", "7:5"}, saved());
        time.setCurrentHour(21);
        back(second);
        // A change to the time alone, the hour 21 here, is saved when back leaves the screen.
        assertArrayEquals(new String[]{"YES", "NO", "YES", "21:5"}, saved());

        // The third visit opens from the main screen that back started, and it shows the saved
        // checkboxes and time.
        SettingsActivity third = openSettings(follow(MainActivity.class));
        assertArrayEquals(new boolean[]{true, false, true}, boxes(third));
        time = (TimePicker) third.findViewById(R.id.acvitity_settings_timepicker);
        assertArrayEquals(new int[]{21, 5}, new int[]{time.getCurrentHour(), time.getCurrentMinute()});
    }

    private static List<String> texts(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static SettingsActivity choose(SettingsActivity settings, int language) {
        settings.findViewById(language).performClick();
        // Picking a language finishes the screen and starts a new settings screen with that radio
        // button already checked.
        assertTrue(settings.isFinishing());
        SettingsActivity restarted = follow(SettingsActivity.class);
        assertTrue(((RadioButton) restarted.findViewById(language)).isChecked());
        return restarted;
    }

    @Test
    public void languageChoiceSwitchesTheStringsOfTheRestartedScreens() {
        SettingsActivity vietnamese = choose(openSettings(startMain()), R.id.radio_vietnam);
        // Both the restarted settings screen and the main screen that back starts show strings in
        // the chosen language, and switching back to English restores them.
        assertTrue(texts(vietnamese).contains("Thông báo"));
        back(vietnamese);
        MainActivity main = follow(MainActivity.class);
        assertTrue(texts(main).contains("Các con"));

        SettingsActivity english = choose(openSettings(main), R.id.radio_eng);
        assertTrue(texts(english).contains("Notification"));
        back(english);
        assertTrue(texts(follow(MainActivity.class)).contains("Children"));
    }
}
