/*
 * Holds one child's strings behind getters and setters and flattens them into a Parcel, so Android
 * can carry the object between activities. writeToParcel and the private Parcel constructor must
 * move the seven strings in the same order. Android calls CREATOR to rebuild the object on the
 * receiving side. Any field may be null, and a null string goes through the Parcel as null.
 */
package com.torrelix.vaccine.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One child record, one field per column of the children table. Parcelable, so it travels in the
 * Intent extras with every field, the id included.
 */
public class Child implements Parcelable {

  private String id;
  private String name;
  private String gender;
  private String birthday;
  private String address;
  private String district;
  private String city;

  /**
   * Leaves every field null until the setters fill it.
   */
  public Child() {
  }

  /**
   * Reads the strings back in exactly the order writeToParcel writes them. If two lines were
   * swapped, the name would land in gender with no error raised.
   */
  private Child(Parcel in) {
    id = in.readString();
    name = in.readString();
    gender = in.readString();
    birthday = in.readString();
    address = in.readString();
    district = in.readString();
    city = in.readString();
  }

  /**
   * Android finds this static field by name to rebuild Child objects and arrays from a Parcel.
   */
  public static final Parcelable.Creator<Child> CREATOR = new Parcelable.Creator<Child>() {
    public Child createFromParcel(Parcel in) {
      return new Child(in);
    }

    public Child[] newArray(int size) {
      return new Child[size];
    }
  };

  @Override
  public int describeContents() {
    // Zero means the parcel carries no file descriptors, only strings.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(name);
    dest.writeString(gender);
    dest.writeString(birthday);
    dest.writeString(address);
    dest.writeString(district);
    dest.writeString(city);
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getGender() {
    return this.gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public String getBirthday() {
    return this.birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getAddress() {
    return this.address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getDistrict() {
    return this.district;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public String getCity() {
    return this.city;
  }

  public void setCity(String city) {
    this.city = city;
  }
}
