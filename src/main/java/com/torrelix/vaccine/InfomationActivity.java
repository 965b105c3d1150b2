/*
 * Collects a child's name, address, district, city, gender and birthday, then either creates a new
 * record or updates an existing one through ChildrenDBAdapter. Passing a Child under the
 * "infomation" extra switches to edit mode: the form is prefilled, the confirm button replaces the
 * create button, and the record's id is kept for the update. Both save paths first reject a
 * birthday whose getMonthOfBirth result is negative, then an empty name, each with a toast.
 * Otherwise they save, start MainActivity and finish.
 */
package com.torrelix.vaccine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.torrelix.vaccine.database.ChildrenDBAdapter;
import com.torrelix.vaccine.database.DBManager;
import com.torrelix.vaccine.model.Child;
import com.torrelix.vaccine.tool.Tools;

public class InfomationActivity extends SherlockActivity {

	private String name;
	private String birth;
	/**
	 * Defaults to "male"; the radio listener changes it, and edit mode sets it directly for a
	 * female child.
	 */
	private String gender = "male";
	private String address;
	private String district;
	private String city;
	private String TAG = "InfomationActivity";
	/**
	 * Set only in edit mode; the update call uses it as its key.
	 */
	private String id;

	private EditText edittextName;
	private EditText edittextAddress;
	private EditText edittextDistrict;
	private EditText edittextCity;
	private RadioGroup radioSexGroup;
	private DatePicker datePicker;
	private Button buttonCreate;
	private Button buttonConfirm;

	private Context context;
	private ChildrenDBAdapter childrenDB;

	/**
	 * Starts as a fresh Child for create mode and is swapped for the parcelled one in edit mode;
	 * getInfomation fills whichever is current.
	 */
	private Child child;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infomation);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		edittextName = (EditText) findViewById(R.id.activity_infomation_edittext_name);
		edittextAddress = (EditText) findViewById(R.id.activity_infomation_edittext_address);
		edittextDistrict = (EditText) findViewById(R.id.activity_infomation_edittext_district);
		edittextCity = (EditText) findViewById(R.id.activity_infomation_edittext_city);

		radioSexGroup = (RadioGroup) findViewById(R.id.activity_infomation_radioSex);

		datePicker = (DatePicker) findViewById(R.id.activity_infomation_datepicker);

		buttonCreate = (Button) findViewById(R.id.activity_infomation_button_create);
		buttonConfirm = (Button) findViewById(R.id.activity_infomation_button_confirm);

		context = this;
		childrenDB = DBManager.getChildrenDBAdapter(context);

		child = new Child();
		

		Bundle mbundle = getIntent().getExtras();

		if (mbundle != null && mbundle.containsKey("infomation")) {
			buttonConfirm.setVisibility(View.VISIBLE);
			buttonCreate.setVisibility(View.GONE);

			child = mbundle.getParcelable("infomation");

			id = child.getId();
			edittextName.setText(child.getName());
			edittextAddress.setText(child.getAddress());
			edittextCity.setText(child.getCity());
			edittextDistrict.setText(child.getDistrict());
			// Birthday is stored as day-month-year with a one-based month, e.g. "5-3-2014".
			String[] date = child.getBirthday().split("-");
			// DatePicker months are zero-based, so a stored month of 3 is passed as 2; updateDate
			// takes year, month and day, hence the reversed indexes.
			datePicker.updateDate(Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));

			RadioButton radioBtn;

			if (child.getGender().equals("male")) {
				radioBtn = (RadioButton) findViewById(R.id.radioButton_male);
				radioBtn.setChecked(true);
			} else {
				radioBtn = (RadioButton) findViewById(R.id.radioButton_female);
				radioBtn.setChecked(true);
				// the checked-change listener is not attached yet
				gender = "female";
			}

			buttonConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					birth = datePicker.getDayOfMonth() + "-"
							+ (datePicker.getMonth() + 1) + "-"
							+ datePicker.getYear();

					// The date is checked before the name; a negative month count from
					// getMonthOfBirth blocks the save and shows notice1.
					if (Tools.getMonthOfBirth(birth) < 0) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.notice1), Toast.LENGTH_SHORT)
								.show();
					} else {
						if (Tools.isEmpty(edittextName.getText().toString())) {
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.notice2),
									Toast.LENGTH_SHORT).show();
						} else {
							child = getInfomation();
							// MainActivity is started and this screen finished whatever
							// updateChildInfo returns; the result is only logged.
							boolean result = childrenDB.updateChildInfo(id,
									child);

							Log.d(TAG,
									(result) ? "EDIT ID: " + id + " OKIE"
											: "EDIT ID: " + id + " FALSE");

							Intent intent = new Intent(context,
									MainActivity.class);
								startActivity(intent);
								finish();
						}
					}
				}
			});
		}

		radioSexGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					// Only the two known button ids change gender; any other id leaves it as it
					// was.
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// find which radio button is selected
						switch (checkedId) {
						case R.id.radioButton_male:
							gender = "male";
							break;
						case R.id.radioButton_female:
							gender = "female";
							break;
						}
					}
				});

		buttonCreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				birth = datePicker.getDayOfMonth() + "-"
						+ (datePicker.getMonth() + 1) + "-"
						+ datePicker.getYear();

				if (Tools.getMonthOfBirth(birth) < 0) {
					Toast.makeText(context,
							context.getResources().getString(R.string.notice1),
							Toast.LENGTH_SHORT).show();
				} else {
					if (Tools.isEmpty(edittextName.getText().toString())) {
						Toast.makeText(
								context,
								context.getResources().getString(R.string.notice2),
								Toast.LENGTH_SHORT).show();
					} else {
						// getInfomation writes into the fresh Child made in onCreate, so the new
						// record carries no id from this screen.
						boolean result = childrenDB
								.createChildrenInfo(getInfomation());
						// As with editing, the app moves to MainActivity even when
						// createChildrenInfo fails.
						Intent intent = new Intent(context, MainActivity.class);

						Log.d(TAG, (result) ? "CREATE OKIE" : "CREATE NONE");

						startActivity(intent);
						finish();
					}
				}
			}

		});

	}

	private Child getInfomation() {
		// Reads every field again, including the date, so the values checked in the click handlers
		// are re-read here rather than reused.
		name = edittextName.getText().toString();
		birth = datePicker.getDayOfMonth() + "-" + (datePicker.getMonth() + 1)
				+ "-" + datePicker.getYear();
		address = edittextAddress.getText().toString();
		district = edittextDistrict.getText().toString();
		city = edittextCity.getText().toString();

		// The same child object is returned, not a copy, so in edit mode its id and any other
		// fields not set here stay as they were parcelled.
		child.setName(name);
		child.setGender(gender);
		child.setBirthday(birth);
		child.setAddress(address);
		child.setDistrict(district);
		child.setCity(city);

		return child;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
		// Any menu item, including the home-as-up button, closes the form without saving.
		finish();
		return true;
	}

}
