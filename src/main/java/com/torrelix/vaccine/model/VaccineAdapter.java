/*
 * Lists catalogue vaccines in the information_item layout, grouped under age headings. Each row
 * shows the vaccine name and schedule, and checkLabel decides whether the row also shows a title:
 * either the age in months taken from getTime, or the all_vaccines text when the time is empty.
 */
package com.torrelix.vaccine.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrelix.vaccine.R;
import com.torrelix.vaccine.tool.Tools;

import java.util.ArrayList;

public class VaccineAdapter extends ArrayAdapter<Vaccine> {

  private Context context;
  final ArrayList<Vaccine> mVaccine;

  public VaccineAdapter(Context context, int textViewResourceId,
      ArrayList<Vaccine> objects) {
    super(context, textViewResourceId, objects);
    this.context = context;
    this.mVaccine = objects;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    // A fresh row is inflated on every call and convertView is never reused; because the title is
    // only ever switched to VISIBLE here, the new view is what keeps a heading shown on one row
    // from carrying over to another.
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.information_item, parent, false);
    TextView textviewName = (TextView) view
        .findViewById(R.id.children_information_item_lbl_first);
    TextView textviewSchedule = (TextView) view
        .findViewById(R.id.children_information_item_lbl_second);
    TextView textviewTitle = (TextView) view
        .findViewById(R.id.children_information_item_lbl_title);
    if (checkLabel(mVaccine, position)) {
      textviewTitle.setVisibility(View.VISIBLE);
    }
    // Title text is set even when the title stays hidden; with time "6" it reads the age string,
    // ": 6 ", then the month string.
    if (!Tools.isEmpty(mVaccine.get(position).getTime())) {
      textviewTitle.setText(context.getResources().getString(R.string.age) + ": "
          + mVaccine.get(position).getTime() + " "
          + context.getResources().getString(R.string.month));
    } else {
      textviewTitle.setText(context.getResources().getString(R.string.all_vaccines));
    }
    textviewName.setText(mVaccine.get(position).getVaccineName());
    textviewName.setTextColor(context.getResources().getColor(R.color.black));
    // A schedule that Tools.isEmpty treats as empty, such as null or "null", becomes an empty
    // label rather than being shown as literal text.
    if(Tools.isEmpty(mVaccine.get(position).getSchedule())){
      textviewSchedule.setText("");
    }else{
      textviewSchedule.setText(mVaccine.get(position).getSchedule());
    }
    return view;
  }

  // The age label is shown on the first row and wherever the time differs from the row before.
  private boolean checkLabel(ArrayList<Vaccine> mVaccine, int position) {
    if (position != 0) {
      for (int i = 1; i < mVaccine.size(); i++) {
        if (!mVaccine.get(i).getTime().equalsIgnoreCase(mVaccine.get(i - 1).getTime())
            && i == position) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }

}
