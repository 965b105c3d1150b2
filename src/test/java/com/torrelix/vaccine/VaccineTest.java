/*
 * Drives the vaccine screens under Robolectric: the national schedule page, the per-child Vaccines
 * and All vaccines lists on the detail screen, and the scheduling dialog whose result is stored
 * and then listed on the schedule tab. Children are built through the shared helpers in AppTest,
 * list rows are read through each adapter, and dialogs are inspected through Robolectric shadows.
 */
package com.torrelix.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TimePicker;

import com.torrelix.vaccine.model.Vaccine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class VaccineTest extends AppTest {

    /**
     * Returns the text of one view from every adapter row, or an empty string when that view is
     * hidden, so group titles shown only on a group's first row read as "".
     */
    private static List<String> column(AdapterView<?> list, int id) {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            shown.add(row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "");
        }
        return shown;
    }

    /**
     * The detail screen fills a single list from whichever button is clicked, so the list is
     * looked up again after each click.
     */
    private static AdapterView<?> vaccines(DetailInformationActivity detail, int button) {
        detail.findViewById(button).performClick();
        return list(detail.getWindow().getDecorView(), R.id.activity_detail_info_listview);
    }

    @Test
    public void nationalScheduleListsEveryVaccineByAgeAndShowsItsDetail() {
        AdapterView<?> list = list(page(startMain(), 2), R.id.activity_vaccine_nation_listview);
        assertEquals(14, list.getAdapter().getCount());
        List<String> titles = column(list, R.id.children_information_item_lbl_title);
        // Only the first row of each age group shows its title; the two vaccines at 0 months give
        // "Age: 0 months" followed by "".
        assertEquals(Arrays.asList("Age: 0 months", "", "Age: 2 months", "", "Age: 3 months", "",
                "Age: 4 months", "", "Age: 5 months", "Age: 9 months", "Age: 12 months",
                "Age: 18 months", "", "Age: 24 months"), titles);

        // Row 9 is the only vaccine in the 9 months group, and tapping it opens an alert with that
        // vaccine's description.
        tap(list, 9);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Measles", dialog.getTitle());
        assertTrue(dialog.getMessage().toString().startsWith("Protects against measles"));
    }

    @Test
    public void vaccinesButtonListsTheSlotForTheChildsAgeInMonths() {
        MainActivity main = createChild("An", false, 3);
        AdapterView<?> three = vaccines(openDetail(main, 0), R.id.activity_detail_info_button_Vaccines);
        // At three months the slot is the "Age: 3 months" group, which holds these two vaccines.
        assertEquals(Arrays.asList("DTP-HepB-Hib", "OPV"),
                column(three, R.id.children_information_item_lbl_first));
        assertEquals("Age: 3 months", text(row(three, 0), R.id.children_information_item_lbl_title));

        // At ten months the slot is still the 9 months group, since 12 is above the child's age,
        // and that group holds only Measles.
        AdapterView<?> ten = vaccines(openDetail(createChild("Binh", true, 10), 1),
                R.id.activity_detail_info_button_Vaccines);
        assertEquals(Arrays.asList("Measles"), column(ten, R.id.children_information_item_lbl_first));
    }

    @Test
    public void allVaccinesButtonListsEveryVaccineDetail() {
        AdapterView<?> all = vaccines(openDetail(createChild("An", false, 3), 0),
                R.id.activity_detail_info_button_allvaccine);
        assertEquals(Arrays.asList("BCG", "Hepatitis B", "DTP-HepB-Hib", "OPV", "IPV", "Measles",
                "Japanese encephalitis", "Measles-Rubella", "DTP"),
                column(all, R.id.children_information_item_lbl_first));
        // The title row for the full list reads "All vaccines" instead of an age.
        assertEquals("All vaccines", text(row(all, 0), R.id.children_information_item_lbl_title));
    }

    @Test
    public void tappingAVaccineStoresItsScheduleAndTheScheduleTabListsIt() {
        DetailInformationActivity detail = openDetail(createChild("An", false, 3), 0);
        AdapterView<?> list = vaccines(detail, R.id.activity_detail_info_button_Vaccines);
        // Tapping row 1 (OPV) opens the dialog for choosing a date and time.
        tap(list, 1);
        // A negative count gives a date one month ahead.
        Calendar when = monthsAgo(-1);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        setDate(dialog, R.id.dialog_timeschedule_datepicker, when);
        TimePicker time = (TimePicker) dialog.findViewById(R.id.dialog_timeschedule_timepicker);
        time.setCurrentHour(9);
        time.setCurrentMinute(5);
        dialog.findViewById(R.id.dialog_timeschedule_btnOK).performClick();

        // The time is appended without zero padding, so 9 hours and 5 minutes is stored as "9:5".
        String schedule = birth(when) + " 9:5";
        Vaccine stored = storedSchedules().get(0);
        assertEquals(Arrays.asList("An", "OPV", schedule, "2"), Arrays.asList(
                stored.getChildren_name(), stored.getVaccineName(), stored.getSchedule(),
                stored.getStatus()));
        // After saving, the tapped row shows the stored schedule in its second column.
        assertEquals(schedule, text(row(list, 1), R.id.children_information_item_lbl_second));

        // A freshly started main activity reads the stored schedule back, so page 1 lists the OPV
        // entry.
        AdapterView<?> tab = list(page(startMain(), 1), R.id.activity_vaccine_nation_listview);
        assertEquals("Vaccine: OPV", text(row(tab, 0), R.id.children_information_item_lbl_second));
    }
}
