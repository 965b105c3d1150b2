/*
 * Base class for the screen tests. Its helpers start activities through Robolectric, take the
 * start intents the app fires, and read the views and database rows that the screens leave behind.
 * A test usually builds data with createChild or store, reaches a screen with startMain, page,
 * openForm or openDetail, acts with tap and tapInDialog, then checks texts, drawables or stored
 * rows. Each follow consumes one recorded start, so a screen can be followed only after the app
 * has started it and only once.
 */
package com.torrelix.vaccine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.torrelix.vaccine.database.DBManager;
import com.torrelix.vaccine.database.ScheduleVaccineDBAdapter;
import com.torrelix.vaccine.model.Vaccine;
import com.torrelix.vaccine.tool.Tools;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Starts the app's screens as a user reaches them. DBManager and Tools keep the first context's
 * database and preferences in static fields for the life of the process; each test is a new
 * process here, so they are cleared before it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Runs before every test method. It resets all static fields of DBManager, but only the two
     * preference fields of Tools, so the helpers and screens begin from nulls instead of objects
     * bound to an earlier test's application.
     */
    @Before
    public void newProcess() throws Exception {
        for (Field field : DBManager.class.getDeclaredFields()) {
            clear(field);
        }
        clear(Tools.class.getDeclaredField("mAppPreferences"));
        clear(Tools.class.getDeclaredField("mEditor"));
    }

    /**
     * Instance fields are skipped because there is no object to set them on: set(null, null) only
     * works for static fields, and setAccessible lets it reach private ones.
     */
    private static void clear(Field field) throws Exception {
        if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views and first tab page exist when the method returns.
     */
    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen the app started last, checked to be of the given class and started from it. */
    static <T extends Activity> T follow(Class<T> type) {
        // Takes one recorded start intent off Robolectric's list. If the app started nothing, this
        // is null and the next line fails with a NullPointerException rather than an assertion
        // message.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the same intent passes its extras, such as a parcelled Child, to the new
        // activity just as the app's own start would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The fragment of the main screen's page at this position, as its pager tags it. */
    static Fragment fragment(MainActivity main, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // this lookup only finds pages the pager has already created.
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** Taps the tab at this position (0 children, 1 schedule, 2 national) and returns its page. */
    static View page(MainActivity main, int position) {
        // The array maps a position to that tab's text view, so 1 picks second_text. Clicking it
        // switches the pager, which makes the fragment exist before the lookup.
        main.findViewById(new int[]{R.id.first_text, R.id.second_text, R.id.third_text}[position])
                .performClick();
        return fragment(main, position).getView();
    }

    /** Every text that the views under root show. */
    static List<String> texts(View root) {
        List<String> shown = new ArrayList<String>();
        // TextView subclasses such as buttons and edit fields are counted too. Views that are
        // neither kind add nothing, and children are read depth first in layout order.
        if (root instanceof TextView) {
            shown.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                shown.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return shown;
    }

    static AdapterView<?> list(View root, int id) {
        return (AdapterView<?>) root.findViewById(id);
    }

    static View row(AdapterView<?> list, int position) {
        // Passing null as the recycled view makes the adapter inflate a fresh row on every call. A
        // row taken before a data change therefore never shows the new data, so tests fetch the
        // row again.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int drawable(View root, int id) {
        Drawable drawable = root.findViewById(id).getBackground();
        // Gives the resource id the background was loaded from, which tests compare against
        // R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static void tap(AdapterView<?> list, int position) {
        // Delivers the click through the list's item click listener, with a freshly built row and
        // the adapter's id at that position, as a real tap would.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    static Dialog tapInDialog(int buttonId) {
        // Takes whichever dialog was shown last in the process, so the caller must have just
        // opened the one it means.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        return dialog;
    }

    /**
     * DatePicker months count from 0, as Calendar.MONTH does, so the Calendar's fields pass
     * through unchanged.
     */
    static void setDate(View root, int id, Calendar date) {
        ((DatePicker) root.findViewById(id)).updateDate(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    static Calendar monthsAgo(int months) {
        Calendar date = Calendar.getInstance();
        // A negative count moves the date forward, so monthsAgo(-1) is one month ahead; the tests
        // use this for a birth date in the future.
        date.add(Calendar.MONTH, -months);
        return date;
    }

    /** The children page's menu item "CREATE NEW INFORMATION", as the action bar shows it. */
    static InfomationActivity openForm(MainActivity main) {
        RoboMenu menu = new RoboMenu(main);
        // Asks the activity to fill a fresh menu the way the action bar would, then clicks every
        // item whose title matches exactly. If nothing matches, nothing is clicked and follow then
        // fails.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++) {
            if ("CREATE NEW INFORMATION".equals(menu.getItem(i).getTitle())) {
                ((RoboMenuItem) menu.getItem(i)).click();
            }
        }
        return follow(InfomationActivity.class);
    }

    /** Creates a child through the form and returns the MainActivity that the form starts. */
    static MainActivity createChild(String name, boolean female, int monthsOld) {
        // Each call starts its own main screen and leaves it behind. The method returns the main
        // screen that the create button starts afterwards.
        InfomationActivity form = openForm(startMain());
        ((EditText) form.findViewById(R.id.activity_infomation_edittext_name)).setText(name);
        // Clicking the radio button checks it, and that is how gender reaches the form.
        form.findViewById(female ? R.id.radioButton_female : R.id.radioButton_male).performClick();
        setDate(form.getWindow().getDecorView(), R.id.activity_infomation_datepicker,
                monthsAgo(monthsOld));
        form.findViewById(R.id.activity_infomation_button_create).performClick();
        return follow(MainActivity.class);
    }

    /** Taps the child at this position of the children list, then the dialog's first button. */
    static DetailInformationActivity openDetail(MainActivity main, int position) {
        tap(list(page(main, 0), R.id.activity_children_listview), position);
        // The dialog's first button leads to the detail screen, which follow then builds from the
        // started intent.
        tapInDialog(R.id.dialog_button_first);
        return follow(DetailInformationActivity.class);
    }

    private static ScheduleVaccineDBAdapter schedules() {
        return DBManager.getScheduleVaccineDBAdapter(RuntimeEnvironment.getApplication());
    }

    /** Stores a schedule row of a child and a vaccine. */
    static void store(String child, String vaccine, String schedule, String status) {
        Vaccine row = new Vaccine();
        // Writes straight through the schedule adapter, bypassing the UI. In the tests, status "1"
        // shows as injected and "2" as not injected.
        row.setChildren_name(child);
        row.setVaccineName(vaccine);
        row.setSchedule(schedule);
        row.setStatus(status);
        schedules().createVaccineSchedule(row);
    }

    /** The stored schedule rows, or null when there are none. */
    static List<Vaccine> storedSchedules() {
        return Tools.initScheduleFromCursor(schedules().getAllVaccineSchedule());
    }

    /**
     * Formats the date as day-month-year without padding, adding 1 because Calendar.MONTH starts
     * at 0. A Calendar on day 5 with MONTH 2 gives "5-3-" followed by the year, the same form the
     * screens show for birthdays.
     */
    static String birth(Calendar date) {
        return date.get(Calendar.DAY_OF_MONTH) + "-" + (date.get(Calendar.MONTH) + 1) + "-"
                + date.get(Calendar.YEAR);
    }
}
