/*
 * Binds a list of Child records to rows of the info_item layout, showing each child's name,
 * birthday and a gender picture. getView reuses a recycled row when the list passes one and
 * inflates a new one otherwise, then fills it from the Child at that position.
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

public class ChildInfoAdapter extends ArrayAdapter<Child> {
  
  Context context;
  ArrayList<Child> mChildren;
  
  public ChildInfoAdapter(Context context, int textViewResourceId, ArrayList<Child> objects) {
    super(context, textViewResourceId, objects);
    this.context = context;
    this.mChildren = objects;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View row = convertView;
    if (row == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.info_item, parent, false);
  }
    
    TextView textviewName = (TextView) row.findViewById(R.id.info_item_name);
    TextView textviewBirth = (TextView) row.findViewById(R.id.info_item_birth);
    ImageView image = (ImageView) row.findViewById(R.id.info_item_imageview);
    image.setVisibility(View.VISIBLE);
    // Only a gender equal to "male", ignoring case, gets the male picture; every other value,
    // including an empty string, falls to the female one.
    if(mChildren.get(position).getGender().equalsIgnoreCase("male")){
      image.setBackgroundResource(R.drawable.male);
    }else{
      image.setBackgroundResource(R.drawable.female);
    }
    textviewName.setText(mChildren.get(position).getName());
    textviewBirth.setText(mChildren.get(position).getBirthday());
    return row;
  }
}
