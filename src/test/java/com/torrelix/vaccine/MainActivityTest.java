/*
 * Checks the main screen's own behaviour. The three tab texts, the indicators and paging must keep
 * a single marker in step with the pager's page. A recreated screen must open every tab's dialog
 * on itself. The menu's about entry must open the about screen, whose home item closes it.
 */
package com.torrelix.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class MainActivityTest extends AppTest {

    private static void assertMarker(MainActivity main, int position) {
        // Exactly one marker is VISIBLE and the others are INVISIBLE rather than GONE, so they
        // still take up their space in the tab row.
        int[] markers = {R.id.first_tab, R.id.second_tab, R.id.third_tab};
        for (int i = 0; i < markers.length; i++) {
            assertEquals(i == position ? View.VISIBLE : View.INVISIBLE,
                    main.findViewById(markers[i]).getVisibility());
        }
        assertEquals(position, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void tabTextIndicatorAndPagingShowThePageAndMoveTheMarker() {
        MainActivity main = startMain();
        assertMarker(main, 0);
        main.findViewById(R.id.second_text).performClick();
        assertMarker(main, 1);
        main.findViewById(R.id.indicator_third).performClick();
        assertMarker(main, 2);
        main.findViewById(R.id.indicator_first).performClick();
        assertMarker(main, 0);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertMarker(main, 1);
    }

    @Test
    public void aRecreatedMainScreenOpensEachTabsDialogOnItself() {
        createChild("An", false, 3);
        // One child and one future schedule row give each of the three tabs a row to tap.
        store("An", "BCG", "5-3-2030 9:5", "2");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        page(screen.get(), 2);
        // Page 2 is opened first so that fragments exist for recreation to rebuild. Each dialog
        // must then belong to the new activity, not the destroyed one.
        MainActivity main = screen.recreate().get();
        tap(list(page(main, 0), R.id.activity_children_listview), 0);
        assertSame(main, owner(ShadowDialog.getLatestDialog()));
        row(list(page(main, 1), R.id.activity_vaccine_nation_listview), 0)
                .findViewById(R.id.children_information_item_edit).performClick();
        assertSame(main, owner(ShadowDialog.getLatestDialog()));
        tap(list(page(main, 2), R.id.activity_vaccine_nation_listview), 0);
        assertSame(main, owner(ShadowDialog.getLatestDialog()));
    }

    /** The screen that a dialog was opened on. */
    private static Context owner(Dialog dialog) {
        // A dialog's context wraps the activity it was built on, so its base context identifies
        // that activity.
        return ((ContextWrapper) dialog.getContext()).getBaseContext();
    }

    @Test
    public void aboutShowsWhatTheAppIsAndHomeClosesIt() {
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.menu_item_about);
        AboutActivity about = follow(AboutActivity.class);
        List<String> shown = texts(about.getWindow().getDecorView());
        assertTrue(shown.contains(about.getString(R.string.app_name)));
        assertTrue(shown.contains(about.getString(R.string.about_text)));
        // Home arrives as a menu item with the id android.R.id.home, and AboutActivity finishes on
        // any item.
        about.onMenuItemSelected(0, new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
