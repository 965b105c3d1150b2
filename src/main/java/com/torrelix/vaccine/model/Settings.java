/*
 * A plain holder that the settings code fills and reads. Nothing here checks the values, so any
 * string, null included, is kept as given.
 */
package com.torrelix.vaccine.model;

/**
 * The saved choices: "YES" or "NO" for notification, sound and vibrate, and the reminder time as
 * "H:m".
 */
public class Settings {

  private String notification;
  private String sound;
  private String vibrate;
  /**
   * Hour and minute are not padded, so 7 hours 5 minutes reads "7:5", as the settings tests store
   * it.
   */
  private String time;

  public String getNotification() {
    return this.notification;
  }

  public void setNotification(String notification) {
    this.notification = notification;
  }

  public String getSound() {
    return this.sound;
  }

  public void setSound(String sound) {
    this.sound = sound;
  }

  public String getVibrate() {
    return this.vibrate;
  }

  public void setVibrate(String vibrate) {
    this.vibrate = vibrate;
  }

  public String getTime() {
    return this.time;
  }

  public void setTime(String time) {
    this.time = time;
  }
}
