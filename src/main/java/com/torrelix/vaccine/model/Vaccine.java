/*
 * Plain holder for one vaccine entry, used both as a catalogue item (name, age in months,
 * schedule) and as a scheduled injection for a named child with a status.
 */
package com.torrelix.vaccine.model;

public class Vaccine {

  private String vaccineName;
  private String schedule;
  private String time;
  private String childrenName;
  private String status;

  /**
   * Status starts as "2", which ScheduleAdapter draws with the vaccine_deactive picture until a
   * cursor or caller sets another value.
   */
  public Vaccine() {
    status = "2";
  }

  public String getSchedule() {
    return this.schedule;
  }

  public void setSchedule(String schedule) {
    this.schedule = schedule;
  }

  public String getVaccineName() {
    return this.vaccineName;
  }

  public void setVaccineName(String name) {
    this.vaccineName = name;
  }

  public String getTime() {
    return this.time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getChildren_name() {
    return this.childrenName;
  }

  public void setChildren_name(String children_name) {
    this.childrenName = children_name;
  }
  public String getStatus() {
    return this.status;
  }

  public void setStatus(String status) {
    this.status = status;
  }
  
}
