/*
 * Drives the children tab end to end. Children are made through the create form, then read both
 * from the screens and straight from the children table through stored(). The list and grid on
 * page 0 must always mirror the table, including when it is empty. The dialog opened from either
 * view leads to detail, delete or edit through its first, second and third buttons.
 */
package com.torrelix.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrelix.vaccine.database.DBManager;
import com.torrelix.vaccine.model.Child;
import com.torrelix.vaccine.tool.Tools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ChildrenTest extends AppTest {

    /**
     * Reads every child row back as Child objects. The tests show it returns null, not an empty
     * list, when the table is empty.
     */
    private static ArrayList<Child> stored() {
        return Tools.initChildrenFromCursor(DBManager.getChildrenDBAdapter(
                RuntimeEnvironment.getApplication()).getAllChildren());
    }

    @Test
    public void listAndGridShowEveryChildAndNothingWithoutChildren() {
        View empty = page(startMain(), 0);
        // With no children, the views get no adapter at all rather than an empty one.
        assertNull(list(empty, R.id.activity_children_listview).getAdapter());
        assertNull(list(empty, R.id.activity_children_gridview).getAdapter());

        // Rows follow creation order: the first child created sits at position 0 in both the list
        // and the grid.
        createChild("An", false, 3);
        View children = page(createChild("Binh", true, 10), 0);
        AdapterView<?> list = list(children, R.id.activity_children_listview);
        AdapterView<?> grid = list(children, R.id.activity_children_gridview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, grid.getAdapter().getCount());

        View boy = row(list, 0);
        View girl = row(list, 1);
        assertEquals("Name: An", text(boy, R.id.children_information_item_lbl_first));
        assertEquals("Birthday: " + birth(monthsAgo(3)),
                text(boy, R.id.children_information_item_lbl_second));
        // Text colour marks gender, blue for a male row and pink for a female one, and the row
        // icon changes the same way.
        assertEquals(children.getResources().getColor(R.color.blue), ((TextView) boy
                .findViewById(R.id.children_information_item_lbl_first)).getCurrentTextColor());
        assertEquals(children.getResources().getColor(R.color.pink), ((TextView) girl
                .findViewById(R.id.children_information_item_lbl_first)).getCurrentTextColor());
        assertEquals(R.drawable.male, drawable(boy, R.id.children_information_item_image_statue));
        assertEquals(R.drawable.female, drawable(girl, R.id.children_information_item_image_statue));

        View cell = row(grid, 1);
        // The grid cell shows the bare name and birthday, while the list row puts labels in front
        // of them.
        assertEquals("Binh", text(cell, R.id.info_item_name));
        assertEquals(birth(monthsAgo(10)), text(cell, R.id.info_item_birth));
        assertEquals(R.drawable.female, drawable(cell, R.id.info_item_imageview));
    }

    @Test
    public void createRefusesAFutureBirthAndAnEmptyNameThenStoresTheChild() {
        InfomationActivity form = openForm(startMain());
        View root = form.getWindow().getDecorView();
        // With a valid name, a birth date one month in the future is refused with notice1.
        setDate(root, R.id.activity_infomation_datepicker, monthsAgo(-1));
        ((EditText) form.findViewById(R.id.activity_infomation_edittext_name)).setText("An");
        form.findViewById(R.id.activity_infomation_button_create).performClick();
        assertEquals(form.getString(R.string.notice1), ShadowToast.getTextOfLatestToast());

        setDate(root, R.id.activity_infomation_datepicker, monthsAgo(5));
        ((EditText) form.findViewById(R.id.activity_infomation_edittext_name)).setText(" ");
        form.findViewById(R.id.activity_infomation_button_create).performClick();
        assertEquals(form.getString(R.string.notice2), ShadowToast.getTextOfLatestToast());
        assertNull(stored());

        ((EditText) form.findViewById(R.id.activity_infomation_edittext_name)).setText("An");
        form.findViewById(R.id.radioButton_female).performClick();
        ((EditText) form.findViewById(R.id.activity_infomation_edittext_address)).setText("1 Le Loi");
        ((EditText) form.findViewById(R.id.activity_infomation_edittext_district)).setText("Ba Dinh");
        ((EditText) form.findViewById(R.id.activity_infomation_edittext_city)).setText("Ha Noi");
        form.findViewById(R.id.activity_infomation_button_create).performClick();
        // A successful create finishes the form and starts a new main screen, which is followed
        // further down.
        assertTrue(form.isFinishing());

        Child child = stored().get(0);
        assertEquals("An", child.getName());
        // Gender is stored as the plain word "female", not as a localized label.
        assertEquals("female", child.getGender());
        assertEquals(birth(monthsAgo(5)), child.getBirthday());
        assertEquals("1 Le Loi", child.getAddress());
        assertEquals("Ba Dinh", child.getDistrict());
        assertEquals("Ha Noi", child.getCity());
        AdapterView<?> list = list(page(follow(MainActivity.class), 0),
                R.id.activity_children_listview);
        assertEquals("Name: An", text(row(list, 0), R.id.children_information_item_lbl_first));
    }

    @Test
    public void editOpensTheFilledFormAndConfirmUpdatesThatRecord() {
        MainActivity main = createChild("An", true, 7);
        String id = stored().get(0).getId();
        // The grid opens the same dialog as the list. Its third button is edit, which finishes the
        // main screen before the form opens.
        tap(list(page(main, 0), R.id.activity_children_gridview), 0);
        tapInDialog(R.id.dialog_button_third);
        assertTrue(main.isFinishing());

        InfomationActivity form = follow(InfomationActivity.class);
        EditText name = (EditText) form.findViewById(R.id.activity_infomation_edittext_name);
        assertEquals("An", name.getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.radioButton_female)).isChecked());
        // In edit mode the form hides its create button, and confirm does the writing instead.
        assertEquals(View.GONE, form.findViewById(R.id.activity_infomation_button_create).getVisibility());
        name.setText("An Nhien");
        form.findViewById(R.id.activity_infomation_button_confirm).performClick();

        Child child = stored().get(0);
        // Confirm updates the existing row: the count stays at one, the id is kept, and untouched
        // fields such as the birthday keep their values.
        assertEquals(1, stored().size());
        assertEquals(id, child.getId());
        assertEquals("An Nhien", child.getName());
        assertEquals("female", child.getGender());
        assertEquals(birth(monthsAgo(7)), child.getBirthday());
        AdapterView<?> list = list(page(follow(MainActivity.class), 0),
                R.id.activity_children_listview);
        assertEquals("Name: An Nhien", text(row(list, 0), R.id.children_information_item_lbl_first));
    }

    @Test
    public void deleteRemovesTheChildFromTheDatabaseAndBothViews() {
        createChild("An", false, 2);
        View children = page(createChild("Binh", true, 4), 0);
        // Deleting position 0 removes the first child, and the page's list and grid update in
        // place without the screen being reopened.
        tap(list(children, R.id.activity_children_listview), 0);
        tapInDialog(R.id.dialog_button_second);

        assertEquals(1, stored().size());
        assertEquals("Binh", stored().get(0).getName());
        assertEquals(1, list(children, R.id.activity_children_listview).getAdapter().getCount());
        assertEquals("Binh", text(row(list(children, R.id.activity_children_gridview), 0),
                R.id.info_item_name));

        tap(list(children, R.id.activity_children_listview), 0);
        tapInDialog(R.id.dialog_button_second);
        assertNull(stored());
        // Deleting the last child leaves both views with no adapter again, matching the empty
        // start.
        assertNull(list(children, R.id.activity_children_listview).getAdapter());
        assertNull(list(children, R.id.activity_children_gridview).getAdapter());
    }

    @Test
    public void detailShowsTheChildAndBackReturnsToMain() {
        DetailInformationActivity detail = openDetail(createChild("Binh", true, 4), 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("Binh", text(screen, R.id.activity_detail_info_name));
        // The detail screen shows gender through the localized female string, not the stored word.
        assertEquals(detail.getString(R.string.female), text(screen, R.id.activity_detail_info_gender));
        assertEquals(birth(monthsAgo(4)), text(screen, R.id.activity_detail_info_birth));
        assertEquals(R.drawable.female, drawable(screen, R.id.activity_detail_info_imageview));

        // Back finishes the detail screen and starts a main screen, which follow checks.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
        follow(MainActivity.class);
    }
}
