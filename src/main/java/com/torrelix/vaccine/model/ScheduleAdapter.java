/*
 * Shows each scheduled Vaccine as a row of the information_item layout with the child's name,
 * vaccine name, scheduled date, a status picture and an edit button. Clicking the edit button
 * hands that row's Vaccine to the EditorScheduleInterface given to the constructor, so the caller
 * decides how editing happens; the adapter itself only reads the list it was built with.
 */
package com.torrelix.vaccine.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelix.vaccine.EditorScheduleInterface;
import com.torrelix.vaccine.R;

import java.util.ArrayList;

public class ScheduleAdapter extends ArrayAdapter<Vaccine> {

  private Context context;
  private ArrayList<Vaccine> mVaccine;
  private EditorScheduleInterface listener;

  public ScheduleAdapter(Context context, int textViewResourceId, ArrayList<Vaccine> objects,
      EditorScheduleInterface listener) {
    super(context, textViewResourceId, objects);
    this.context = context;
    this.listener = listener;
    this.mVaccine = objects;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    View row = convertView;
    if (row == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.information_item, parent, false);
    }

    TextView textviewName = (TextView) row
        .findViewById(R.id.children_information_item_lbl_first);
    TextView textviewVaccineName = (TextView) row
        .findViewById(R.id.children_information_item_lbl_second);
    TextView textviewSchedule = (TextView) row
        .findViewById(R.id.children_information_item_lbl_third);
    ImageView image = (ImageView) row.findViewById(R.id.children_information_item_image_statue);
    Button buttonEdit = (Button) row.findViewById(R.id.children_information_item_edit);
    image.setVisibility(View.VISIBLE);
    // The third label and the edit button are made visible on every bind because this adapter
    // fills them, while ChildrenInfomationAdapter, which uses the same layout, never touches them.
    textviewSchedule.setVisibility(View.VISIBLE);
    buttonEdit.setVisibility(View.VISIBLE);
    // A new listener is attached on each bind, replacing the one set for the row's earlier
    // position; it captures the final position, so a click reads mVaccine at the index this row
    // now shows.
    buttonEdit.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        listener.editor(mVaccine.get(position));
      }
    });
    // Status is a numeric string: "1" shows vaccine_active, "2" (Vaccine's default) shows
    // vaccine_deactive, and any other number shows vaccine_none.
    switch (Integer.parseInt(mVaccine.get(position).getStatus())) {
    case 1:
      image.setBackgroundResource(R.drawable.vaccine_active);
      break;
    case 2:
    
      image.setBackgroundResource(R.drawable.vaccine_deactive);
      break;
    default:
      image.setBackgroundResource(R.drawable.vaccine_none);
      break;
    }

    textviewName.setText(context.getResources().getString(R.string.child_name) + " "
        + mVaccine.get(position).getChildren_name());
    textviewVaccineName.setText(context.getResources().getString(R.string.Vaccine_name) + " "
        + mVaccine.get(position).getVaccineName());
    textviewSchedule.setText(context.getResources().getString(R.string.schedule) + ": "
        + mVaccine.get(position).getSchedule());
    return row;
  }
}
