/*
 * Edits the notification preferences and the app language. The preferences are three "YES"/"NO"
 * flags for notification, sound and vibrate, plus an "H:m" time string. onCreate loads a saved
 * Settings through Tools, or seeds and saves the defaults, and only then attaches listeners. After
 * that, every checkbox change saves the whole Settings again. A language choice sets a new locale
 * and restarts this screen. Back saves, closes this screen and starts MainActivity.
 */
package com.torrelix.vaccine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockActivity;
import com.torrelix.vaccine.model.Settings;
import com.torrelix.vaccine.tool.Tools;

import java.util.Locale;

public class SettingsActivity extends SherlockActivity {
    private String TAG = "SettingActivity";
    private Context context;
    private TimePicker timepicker;
    private CheckBox checkboxNotification;
    private CheckBox checkboxSound;
    private CheckBox checkboxVibrate;
    /**
     * The one Settings object for this screen. It is replaced by the saved copy when one exists,
     * and every save writes it whole.
     */
    private Settings setting;
    private RadioGroup radioLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.context = this;
        checkboxNotification = (CheckBox) findViewById(R.id.acvitity_settings_chkbox_notification);
        checkboxSound = (CheckBox) findViewById(R.id.acvitity_settings_chkbox_sound);
        checkboxVibrate = (CheckBox) findViewById(R.id.acvitity_settings_chkbox_vibrate);
        timepicker = (TimePicker) findViewById(R.id.acvitity_settings_timepicker);
        radioLanguage = (RadioGroup) findViewById(R.id.activity_settings_radioLanguage);
        setting = new Settings();
        // getDisplayName gives the locale's name in the default locale's language. An English
        // locale gives a name containing "English", so it checks the English radio. Any other
        // locale checks the Vietnamese radio.
        String locale = getResources().getConfiguration().locale
                .getDisplayName();
        Log.d(TAG, locale);
        if (locale.contains("English")) {
            RadioButton radioBtn = (RadioButton) findViewById(R.id.radio_eng);
            radioBtn.setChecked(true);
        } else {
            RadioButton radioBtn = (RadioButton) findViewById(R.id.radio_vietnam);
            radioBtn.setChecked(true);
        }
        // The radio group listener is attached after the initial check, so setting that check does
        // not call changeLanguage and restart the screen.
        radioLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_vietnam:
                        changeLanguage(new Locale("vi"));
                        break;
                    case R.id.radio_eng:
                        changeLanguage(new Locale("en"));
                        break;
                    default:
                        break;
                }

            }
        });
        timepicker.setIs24HourView(true);
        // The picker starts at 0:0. A saved time replaces this value below.
        timepicker.setCurrentHour(0);
        timepicker.setCurrentMinute(0);
        if (Tools.hasSavedSettings(context)) {
            setting = Tools.getSettings(context);
            // Matching ignores case, so "yes" also counts as checked. Any other value unchecks the
            // box.
            if (setting.getNotification().equalsIgnoreCase("YES")) {
                checkboxNotification.setChecked(true);
            } else {
                checkboxNotification.setChecked(false);
            }
            if (setting.getSound().equalsIgnoreCase("YES")) {
                checkboxSound.setChecked(true);
            } else {
                checkboxSound.setChecked(false);
            }
            if (setting.getVibrate().equalsIgnoreCase("YES")) {
                checkboxVibrate.setChecked(true);
            } else {
                checkboxVibrate.setChecked(false);
            }
            // Expects "hour:minute" with two parts. For example, "7:5" sets the hour to 7 and the
            // minute to 5.
            String[] aTime = setting.getTime().split(":");
            timepicker.setCurrentHour(Integer.parseInt(aTime[0]));
            timepicker.setCurrentMinute(Integer.parseInt(aTime[1]));

        } else {
            // First run: all three flags start as YES and are saved at once, with the picker's
            // time, 0:0.
            checkboxNotification.setChecked(true);
            checkboxSound.setChecked(true);
            checkboxVibrate.setChecked(true);
            setting.setSound("YES");
            setting.setNotification("YES");
            setting.setVibrate("YES");
            saveSharePreference();
        }

        // The checkbox listeners are attached only after the boxes are set from saved values, so
        // loading does not trigger a save.
        checkboxNotification
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        changeSettings();
                    }
                });
        checkboxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                changeSettings();
            }
        });
        checkboxVibrate
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        changeSettings();
                    }
                });

    }

    /**
     * Reads all three boxes, not just the one that changed, and saves the full set together with
     * the picker's current time.
     */
    private void changeSettings() {
        setting.setNotification(checkboxNotification.isChecked() ? "YES" : "NO");
        setting.setSound(checkboxSound.isChecked() ? "YES" : "NO");
        setting.setVibrate(checkboxVibrate.isChecked() ? "YES" : "NO");
        saveSharePreference();
    }

    /**
     * Nothing listens to the time picker, so the time is saved only on the first visit, on a
     * checkbox change or on Back. For example, 7:05 is stored as "7:5".
     */
    private void saveSharePreference() {
        String time = timepicker.getCurrentHour() + ":"
                + timepicker.getCurrentMinute();
        setting.setTime(time);
        Tools.saveSettings(context, setting);
    }

    /**
     * Sets the new locale as the JVM default and on the base resources. It then closes and
     * restarts this screen with the same intent, so every string is loaded again in the new
     * language.
     */
    private void changeLanguage(Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves, including the picker time, and opens MainActivity as a new activity.
        // Returning true consumes the key, so the default Back handling does not run. Other keys
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSharePreference();
            finish();
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
