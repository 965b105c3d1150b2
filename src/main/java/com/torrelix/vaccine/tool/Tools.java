/*
 * Static helpers that turn database cursors into Child and Vaccine lists, do month arithmetic on
 * "dd-MM-yyyy" dates, keep the four reminder settings in a cached SharedPreferences store, and
 * raise a reminder that plays a sound, posts a notification and vibrates. Each cursor reader
 * closes the cursor it receives, so a caller must not use that cursor afterwards. PushNotification
 * reads saved settings through hasSavedSettings and getSettings, and both call initPrefs so the
 * preferences are loaded on first use.
 */
package com.torrelix.vaccine.tool;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.torrelix.vaccine.ChildrenListActivity;
import com.torrelix.vaccine.MainActivity;
import com.torrelix.vaccine.R;
import com.torrelix.vaccine.database.ChildrenDBAdapter;
import com.torrelix.vaccine.database.ScheduleVaccineDBAdapter;
import com.torrelix.vaccine.database.VaccineDBAdapter;
import com.torrelix.vaccine.model.Child;
import com.torrelix.vaccine.model.Settings;
import com.torrelix.vaccine.model.Vaccine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Tools {

  /**
   * Treats as empty: null, a string with no characters, a string made only of space characters
   * (tabs and newlines do not count), and the strings "null", "(null)" and "<null>" in any case.
   * Any non-null object that is not a String is never empty.
   */
  public static boolean isEmpty(Object object) {

    if (object == null) {
      return true;
    } else {
      if (object instanceof String && ((String) object).length() == 0) {
        return true;
      } else if (object instanceof String && ((String) object).replace(" ", "").length() == 0) {
        return true;
      } else if (object instanceof String && ((String) object).equalsIgnoreCase("null")) {
        return true;
      } else if (object instanceof String && ((String) object).equalsIgnoreCase("(null)")) {
        return true;
      } else if (object instanceof String && ((String) object).equalsIgnoreCase("<null>")) {
        return true;
      } else {
        return false;
      }
    }
  }

  /**
   * True when there is an active network that is connected or still connecting; with no active
   * network the result is false.
   */
  public static boolean isOnline(Context _context) {
    ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
      return true;
    }
    return false;
  }

  /**
   * Returns null for a null or empty cursor rather than an empty list, so callers must check for
   * null. If reading a row throws, the exception is printed and the rows read so far are returned.
   * The finally block closes the cursor on every path, including the early return.
   */
  public static ArrayList<Child> initChildrenFromCursor(Cursor c) {
    ArrayList<Child> mChild = new ArrayList<Child>();
    try {
      if (c == null || c.getCount() == 0) {
        Log.i("QUERY", "Cursor null or empty");
        return null;
      }

      c.moveToFirst();
      do {
        Child child = new Child();

        child.setId(c.getString(c.getColumnIndex(ChildrenDBAdapter.TAG_ID)));
        child.setName(c.getString(c.getColumnIndex(ChildrenDBAdapter.TAG_NAME)));
        child.setGender(c.getString(c.getColumnIndex(ChildrenDBAdapter.TAG_GENDER)));
        child.setBirthday(c.getString(c.getColumnIndex(ChildrenDBAdapter.TAG_BIRTH)));
        child.setAddress(c.getString(c.getColumnIndex(ChildrenDBAdapter.TAG_ADDRESS)));
        child.setDistrict(c.getString(c.getColumnIndex(ChildrenDBAdapter.TAG_DISTRICT)));
        child.setCity(c.getString(c.getColumnIndex(ChildrenDBAdapter.TAG_CITY)));
        mChild.add(child);
      } while (c.moveToNext());
    } catch (Exception e) {

      e.printStackTrace();
    } finally {

      if (c != null) {
        c.close();
      }
    }
    return mChild;
  }

  public static ArrayList<Vaccine> initVaccinesFromCursor(Cursor c) {
    ArrayList<Vaccine> mVaccine = new ArrayList<Vaccine>();
    try {
      if (c == null || c.getCount() == 0) {
        Log.i("QUERY", "Cursor null or empty");
        return null;
      }

      c.moveToFirst();
      do {
        Vaccine vac = new Vaccine();

        // Time is read only when the column index is positive; a missing column (-1) or one at
        // index 0 leaves time as "", so VaccineAdapter's string comparisons never receive null
        // from this path.
        if (c.getColumnIndex(VaccineDBAdapter.TAG_TIME) > 0) {
          vac.setTime(c.getString(c.getColumnIndex(VaccineDBAdapter.TAG_TIME)));
        } else {
          vac.setTime("");
        }
        vac.setVaccineName(c.getString(c.getColumnIndex(VaccineDBAdapter.TAG_NAME)));

        mVaccine.add(vac);
      } while (c.moveToNext());
    } catch (Exception e) {

      e.printStackTrace();
    } finally {

      if (c != null) {
        c.close();
      }
    }
    return mVaccine;
  }

  /**
   * Reads the vaccine name, child name, schedule and status of each row, so the stored status
   * replaces Vaccine's default. Unlike the other cursor readers, a failure while reading returns
   * null instead of a partial list; the cursor is still closed.
   */
  public static ArrayList<Vaccine> initScheduleFromCursor(Cursor c) {
    ArrayList<Vaccine> mVaccine = new ArrayList<Vaccine>();
    try {
      if (c == null || c.getCount() == 0) {
        Log.i("QUERY", "Cursor null or empty");
        return null;
      }

      c.moveToFirst();
      do {
        Vaccine vac = new Vaccine();
        vac.setVaccineName(c.getString(c
            .getColumnIndex(ScheduleVaccineDBAdapter.TAG_VACCINE_NAME)));
        vac.setChildren_name(c.getString(c
            .getColumnIndex(ScheduleVaccineDBAdapter.TAG_CHILDREN_NAME)));
        vac.setSchedule(c.getString(c.getColumnIndex(ScheduleVaccineDBAdapter.TAG_SCHEDULE)));
        vac.setStatus(c.getString(c.getColumnIndex(ScheduleVaccineDBAdapter.TAG_STATUS)));
        mVaccine.add(vac);
      } while (c.moveToNext());
    } catch (Exception e) {

      e.printStackTrace();
      return null;
    } finally {

      if (c != null) {
        c.close();
      }
    }
    return mVaccine;
  }

  /**
   * Visits every row but keeps only the detail of the last one; a null or empty cursor gives null.
   */
  public static String initDetailVaccineFromCursor(Cursor c) {
    String detail = null;
    try {
      if (c == null || c.getCount() == 0) {
        Log.i("QUERY", "Cursor null or empty");
        return null;
      }

      c.moveToFirst();
      do {
        detail = c.getString(c.getColumnIndex(VaccineDBAdapter.TAG_DETAIL));
      } while (c.moveToNext());
    } catch (Exception e) {

      e.printStackTrace();
    } finally {

      if (c != null) {
        c.close();
      }
    }
    return detail;
  }

  /**
   * Scans times in list order and returns the time of the entry just before the first one whose
   * time is greater than month; if none is greater, it returns the last entry's time. With times
   * 0, 2, 4, 6 and month 3, the scan stops at 4 and returns "2"; with month 7 it returns "6". An
   * empty list gives "0", and every time must parse as an integer.
   */
  public static String identifyMonth(ArrayList<Vaccine> vaccines, int month) {
    int identify = 0;
    for (int i = 0; i < vaccines.size(); i++) {
      int time = Integer.parseInt(vaccines.get(i).getTime());
      if (month < time) {
        identify = Integer.parseInt(vaccines.get(i - 1).getTime());
        break;
      } else {
        identify = Integer.parseInt(vaccines.get(vaccines.size() - 1).getTime());
        continue;
      }
    }
    return String.valueOf(identify);
  }

  /**
   * Counts calendar months from a "dd-MM-yyyy" date to today as the difference of year*12 + month,
   * ignoring the day. Birth "15-03-2020" with today "01-05-2021" gives (2021*12+5) - (2020*12+3) =
   * 24257 - 24243 = 14. A future date gives a negative number.
   */
  public static int getMonthOfBirth(String date) {
    Calendar c = Calendar.getInstance();
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);

    String ToDay = df.format(c.getTime());
    String[] time = date.split("-");
    String[] timetoday = ToDay.split("-");
    
    int a = Integer.parseInt(time[2]) * 12 + Integer.parseInt(time[1]);
    int b =  Integer.parseInt(timetoday[2])* 12 + Integer.parseInt(timetoday[1]);

    return b - a ;
  }

  /**
   * Parses "dd-MM-yyyy HH:mm" in the device's default time zone and returns null when the text
   * does not match.
   */
  public static Date formatStringtoDate(String time) {
    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm",Locale.ENGLISH);
    Date date;

    try {
      date = formatter.parse(time);

    } catch (ParseException e) {
      e.printStackTrace();
      date = null;
    }

    return date;
  }

  private static final String SETTINGS_NOTIFICATION = "notification";
  private static final String SETTINGS_SOUND = "sound";
  private static final String SETTINGS_VIBRATE = "vibrate";
  private static final String SETTINGS_TIME = "time";
  /**
   * Loaded once by initPrefs and kept for the life of the process; every settings method calls
   * initPrefs first, so this field is never read while null.
   */
  private static SharedPreferences mAppPreferences;
  private static SharedPreferences.Editor mEditor;

  public static void initPrefs(Context context) {

    if (mAppPreferences == null) {
      mAppPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
  }

  /**
   * The notification key serves as the marker that saveSettings has run, because saveSettings
   * always writes it together with the other three.
   */
  public static boolean hasSavedSettings(Context context) {
    initPrefs(context);
    return mAppPreferences.contains(SETTINGS_NOTIFICATION);
  }

  public static void saveSettings(Context context, Settings setting) {
    initPrefs(context);
    
     Log.d("SharedPreferences","Save settings : Noti: "+setting.getNotification()+"Sound: "
         +setting.getSound()+" Vibrate: "+setting.getVibrate()+" time: "+setting.getTime() );

    mEditor = mAppPreferences.edit();
    mEditor.putString(SETTINGS_NOTIFICATION, setting.getNotification());
    mEditor.putString(SETTINGS_SOUND, setting.getSound());
    mEditor.putString(SETTINGS_VIBRATE, setting.getVibrate());
    mEditor.putString(SETTINGS_TIME, setting.getTime());
    // commit writes synchronously, so a hasSavedSettings or getSettings call made right after sees
    // the new values.
    mEditor.commit();
  }

  public static Settings getSettings(Context context) {
    initPrefs(context);
    Settings settings = new Settings();
    // Keys that were never saved come back as "", which PushNotification treats as enabled because
    // only "NO" turns a feature off.
    settings.setNotification(mAppPreferences.getString(SETTINGS_NOTIFICATION, ""));
    settings.setSound(mAppPreferences.getString(SETTINGS_SOUND, ""));
    settings.setVibrate(mAppPreferences.getString(SETTINGS_VIBRATE, ""));
    settings.setTime(mAppPreferences.getString(SETTINGS_TIME, ""));

    return settings;
  }

  /**
   * Sound, notification and vibration are each on unless a saved setting equals "NO" in any case;
   * with no saved settings all three run. Sound plays the default notification ringtone, and any
   * failure there is printed without stopping the rest.
   */
  public static void PushNotification(Context context, String name) {
    boolean noti = true;
    boolean sound = true;
    boolean vibrate = true;
    if (hasSavedSettings(context)) {
      Settings settings = getSettings(context);
      if (settings.getNotification().equalsIgnoreCase("NO")) {
        noti = false;
      }

      if (settings.getSound().equalsIgnoreCase("NO")) {
        sound = false;
      }

      if (settings.getVibrate().equalsIgnoreCase("NO")) {
        vibrate = false;
      }
    }
    if (sound) {
      try {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (noti) {
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
          .setSmallIcon(R.drawable.icon).setContentTitle("Vaccine App Reminder")
          .setContentText("Don't forget injusted vaccine for your children"+" : "+name);
      // Tapping the notification opens MainActivity on a back stack built from the parents
      // declared for ChildrenListActivity.
      Intent resultIntent = new Intent(context, MainActivity.class);
      TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
      stackBuilder.addParentStack(ChildrenListActivity.class);
      stackBuilder.addNextIntent(resultIntent);
      PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
          PendingIntent.FLAG_UPDATE_CURRENT);
      mBuilder.setContentIntent(resultPendingIntent);
      NotificationManager mNotificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      // Id 0 is always used, so a new reminder replaces any earlier one still shown instead of
      // adding another.
      mNotificationManager.notify(0, mBuilder.build());
    }
    if (vibrate) {
      Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
      // Vibrates for 300 milliseconds.
      v.vibrate(300);
    }
  }

  
}
