/*
 * Binds Child records to rows of the information_item layout, the same layout ScheduleAdapter and
 * VaccineAdapter fill, showing a labelled name, a labelled birthday and a gender picture. A
 * recycled row is reused when given, and each bind rewrites the image, text colour and both texts,
 * so nothing from the row's previous child survives.
 */
package com.torrelix.vaccine.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelix.vaccine.R;

import java.util.ArrayList;

public class ChildrenInfomationAdapter extends ArrayAdapter<Child> {

  Context context;
  ArrayList<Child> mChildren;

  public ChildrenInfomationAdapter(Context context, int textViewResourceId,
      ArrayList<Child> objects) {
    super(context, textViewResourceId, objects);
    this.context = context;
    this.mChildren = objects;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View row = convertView;
    if (row == null) {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.information_item, parent, false);
    }

    TextView textviewName = (TextView) row
        .findViewById(R.id.children_information_item_lbl_first);
    TextView textviewBirth = (TextView) row
        .findViewById(R.id.children_information_item_lbl_second);
    ImageView image = (ImageView) row.findViewById(R.id.children_information_item_image_statue);
    image.setVisibility(View.VISIBLE);
    // A case-insensitive "male" picks the male picture and blue name text; any other gender gets
    // the female picture and pink text.
    if (mChildren.get(position).getGender().equalsIgnoreCase("male")) {
      image.setBackgroundResource(R.drawable.male);
      textviewName.setTextColor(context.getResources().getColor(R.color.blue));
    } else {
      image.setBackgroundResource(R.drawable.female);
      textviewName.setTextColor(context.getResources().getColor(R.color.pink));
    }
    // Each text is the localized prefix string, one space, then the value, e.g. the child_name
    // string followed by " " and the child's name.
    textviewName.setText(context.getResources().getString(R.string.child_name)+" "
        + mChildren.get(position).getName());
    textviewBirth.setText(context.getResources().getString(R.string.day_of_birth)+" "+
        mChildren.get(position).getBirthday());
    return row;
  }
}
