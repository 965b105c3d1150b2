/*
 * Shows three fragment pages in a ViewPager under a tab strip, and opens the settings or about
 * screen from the options menu. Each tab has a text layout and an indicator image that share one
 * click listener, which moves the pager to that page. When a page is selected, only that tab's
 * marker view is shown. onCreate must call setUpView before setTab, because setTab registers its
 * page listener on the pager that setUpView finds.
 */
package com.torrelix.vaccine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Uses SherlockFragmentActivity so the fragments come from the support library and the menu from
 * the Sherlock action bar.
 */
public class MainActivity extends SherlockFragmentActivity {

    /**
     * Holds this activity; it is passed to the adapter and used to build the menu intents.
     */
    private Context context;
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        setUpView();
        setTab();
    }

    /**
     * Binds the adapter, selects page 0 and wires the tab clicks.
     */
    private void setUpView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mAdapter = new ViewPagerAdapter(context, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        findViewById(R.id.first_tab).setVisibility(View.VISIBLE);
        findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
        findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);
        ChangeTab();
    }

    /**
     * Builds one listener per page and gives it to both the text layout and the indicator of that
     * tab, so a tap on either one selects the same page.
     */
    private void ChangeTab() {
        ImageView indicator_first = (ImageView) findViewById(R.id.indicator_first);
        ImageView indicator_second = (ImageView) findViewById(R.id.indicator_second);
        ImageView indicator_third = (ImageView) findViewById(R.id.indicator_third);
        LinearLayout layout_first = (LinearLayout) findViewById(R.id.first_text);
        LinearLayout layout_second = (LinearLayout) findViewById(R.id.second_text);
        LinearLayout layout_third = (LinearLayout) findViewById(R.id.third_text);

        View.OnClickListener ltn1 = new View.OnClickListener() {
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);

            }
        };

        View.OnClickListener ltn2 = new View.OnClickListener() {

            public void onClick(View v) {
                mViewPager.setCurrentItem(1);

            }
        };

        View.OnClickListener ltn3 = new View.OnClickListener() {

            public void onClick(View v) {
                mViewPager.setCurrentItem(2);

            }
        };
        layout_first.setOnClickListener(ltn1);
        layout_second.setOnClickListener(ltn2);
        layout_third.setOnClickListener(ltn3);
        indicator_first.setOnClickListener(ltn1);
        indicator_second.setOnClickListener(ltn2);
        indicator_third.setOnClickListener(ltn3);

    }

    /**
     * Keeps the tab markers in step with the pager, whether the page changes by a swipe or by a
     * tab tap.
     */
    private void setTab() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For each position, the marker of that page becomes VISIBLE and the other two
                // become INVISIBLE. INVISIBLE keeps their space in the layout, so the strip does
                // not shift.
                switch (position) {
                    case 0:

                        findViewById(R.id.first_tab).setVisibility(View.VISIBLE);
                        findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
                        findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);

                        break;

                    case 1:
                        findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
                        findViewById(R.id.second_tab).setVisibility(View.VISIBLE);
                        findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);

                        break;

                    case 2:

                        findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
                        findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
                        findViewById(R.id.third_tab).setVisibility(View.VISIBLE);

                        break;
                    // getCount is 3, so only positions 0 to 2 reach this switch. Any other
                    // position leaves the markers as they are.
                    default:
                        break;

                }

            }
        });
    }

    /**
     * Supplies the three pages in a fixed order: children list, personal schedule, then national
     * vaccine schedule.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;

        public ViewPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            // Each page factory receives this context, which is the activity passed in from
            // setUpView.
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:

                    fragment = ChildrenListActivity.newInstance(mContext);
                    break;

                case 1:
                    fragment = ScheduleActivity.newInstance(mContext);
                    break;

                case 2:
                    fragment = VaccineNationScheduleActivity
                            .newInstance(mContext);
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Adds the settings and about items from the menu resource to the action bar. Returning
        // true makes the menu display.
        getSupportMenuInflater().inflate(R.menu.settings_action_provider,
                menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and about each start their own activity. Any other item does nothing.
        switch (item.getItemId()) {
            case R.id.menu_item_settings:
                Intent intent = new Intent(context, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.menu_item_about:
                Intent intent1 = new Intent(context, AboutActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
        return false;
    }

}
