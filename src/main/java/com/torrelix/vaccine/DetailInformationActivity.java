/*
 * Shows one child's name, gender, birthday and picture from the Child passed under "select".
 * Vaccines are listed only after one of two buttons fills mVaccines from the vaccine database,
 * either with all vaccines or with those due at the child's age in months. Tapping a row opens a
 * date-and-time dialog that writes a schedule both onto the listed Vaccine and as a new row
 * through scheduleVaccineDB. The buttons, the dialog and the list positions all share mVaccines,
 * so each button replaces the list and the adapter together.
 */
package com.torrelix.vaccine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockActivity;
import com.torrelix.vaccine.database.DBManager;
import com.torrelix.vaccine.database.ScheduleVaccineDBAdapter;
import com.torrelix.vaccine.database.VaccineDBAdapter;
import com.torrelix.vaccine.model.Child;
import com.torrelix.vaccine.model.Vaccine;
import com.torrelix.vaccine.model.VaccineAdapter;
import com.torrelix.vaccine.tool.Tools;

import java.util.ArrayList;
import java.util.Calendar;

public class DetailInformationActivity extends SherlockActivity {
	private String TAG = "DetailInfomationActivity";
	private TextView labelName;
	private TextView labelGender;
	private TextView labelBirth;
	private ImageView imageView;
	private Button buttonAllVaccine;
	private Button buttonVaccine;
	private ListView mListView;
	private Context context;

	private Child mChild;
	/**
	 * Copied from mChild and stamped onto every schedule the dialog writes.
	 */
	private String name;
	/**
	 * Starts empty, so list clicks can only happen after a button has loaded it; each load
	 * replaces the list and sets a new adapter over it.
	 */
	private ArrayList<Vaccine> mVaccines;
	private VaccineDBAdapter vaccineDB;
	private ScheduleVaccineDBAdapter scheduleVaccineDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_infomation);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		context = this;

		labelName = (TextView) findViewById(R.id.activity_detail_info_name);
		labelGender = (TextView) findViewById(R.id.activity_detail_info_gender);
		labelBirth = (TextView) findViewById(R.id.activity_detail_info_birth);
		imageView = (ImageView) findViewById(R.id.activity_detail_info_imageview);

		buttonAllVaccine = (Button) findViewById(R.id.activity_detail_info_button_allvaccine);
		buttonVaccine = (Button) findViewById(R.id.activity_detail_info_button_Vaccines);
		mListView = (ListView) findViewById(R.id.activity_detail_info_listview);

		vaccineDB = DBManager.getVaccineDBAdapter(context);
		scheduleVaccineDB = DBManager.getScheduleVaccineDBAdapter(context);

		mVaccines = new ArrayList<Vaccine>();

		Bundle mBundle = getIntent().getExtras();
		if (mBundle.containsKey("select")) {
			mChild = mBundle.getParcelable("select");

			name = mChild.getName();
			labelName.setText(name);

			// The label falls back to female for any value other than exactly "male".
			if (mChild.getGender().equals("male")) {
				labelGender.setText(context.getResources().getString(
						R.string.male));
			} else {
				labelGender.setText(context.getResources().getString(
						R.string.female));
			}

			labelBirth.setText(mChild.getBirthday());

			// The picture instead falls back to male unless the value equals "female", ignoring
			// case.
			if (mChild.getGender().equalsIgnoreCase("female")) {
				imageView.setBackgroundResource(R.drawable.female);
			} else {
				imageView.setBackgroundResource(R.drawable.male);
			}

		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				showMainDialog(position);
			}

		});

		buttonVaccine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two queries run here. The first loads all age-based vaccines, from which
				// identifyMonth picks the schedule time matching the child's age in months; the
				// second loads only the vaccines stored under that time.
				mVaccines = Tools.initVaccinesFromCursor(vaccineDB
						.getAllVaccineInAge());

				String timeschedule = Tools.identifyMonth(mVaccines, Tools
						.getMonthOfBirth(mChild.getBirthday()));

				Log.d(TAG, mChild.getName() + " "
						+ Tools.getMonthOfBirth(mChild.getBirthday())
						+ " thang tuoi" + "." + "Dien fai tiem: "
						+ timeschedule);

				mVaccines = Tools.initVaccinesFromCursor(vaccineDB
						.getVaccineByTime(timeschedule));

				VaccineAdapter adapter = new VaccineAdapter(context,
						R.layout.activity_detail_infomation, mVaccines);
				mListView.setAdapter(adapter);
			}
		});

		buttonAllVaccine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lists every vaccine, so the dialog can then schedule any of them.
				mVaccines = Tools.initVaccinesFromCursor(vaccineDB
						.getAllVaccine());

				VaccineAdapter adapter = new VaccineAdapter(context,
						R.layout.activity_detail_infomation, mVaccines);
				mListView.setAdapter(adapter);
			}

		});

	}

	private void showMainDialog(final int position) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_timeschedule);
		dialog.setTitle(context.getResources().getString(R.string.time_schedule));

		Button buttonOK = (Button) dialog.findViewById(R.id.dialog_timeschedule_btnOK);
		Button buttonCancel = (Button) dialog.findViewById(R.id.dialog_timeschedule_btnCancel);
		final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.dialog_timeschedule_timepicker);
		timePicker.setIs24HourView(true);
		final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.dialog_timeschedule_datepicker);
		// Only the time picker is set to the current hour and minute; the date picker keeps its
		// own default.
		Calendar c = Calendar.getInstance(); 
		
		int hour = c.get(Calendar.HOUR_OF_DAY); 
		int minute = c.get(Calendar.MINUTE); 
		
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		buttonOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// DatePicker months are zero-based, hence the +1, and neither string is
				// zero-padded. For example, day 3 with month index 2 gives "3-3-" followed by the
				// year, and 9 hours 5 minutes gives "9:5".
				String datePick = datePicker.getDayOfMonth() + "-" + (datePicker.getMonth()+1) + "-" + datePicker.getYear();
				String time = timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
				dialog.dismiss();
				
				// The listed Vaccine is updated in place whether or not the database insert below
				// succeeds; that result is only logged.
				mVaccines.get(position).setChildren_name(name);
				mVaccines.get(position).setSchedule(datePick + " " + time);
				
				// A separate Vaccine carries just the child name, vaccine name and schedule into
				// createVaccineSchedule.
				Vaccine vaccine = new Vaccine();
				vaccine.setChildren_name(name);
				vaccine.setVaccineName(mVaccines.get(position).getVaccineName());
				vaccine.setSchedule(datePick + " " + time);
				
				boolean createdSchedule = scheduleVaccineDB.createVaccineSchedule(vaccine);
				Log.d(TAG, (createdSchedule) ? "CREATE SCHEDULE OKIE":"CREATE SCHEDULE FAIL");
				
				// The cast holds because rows exist only after a button has set a VaccineAdapter;
				// the refresh shows the schedule just set on the row.
				VaccineAdapter adapter = (VaccineAdapter) mListView.getAdapter();
				adapter.notifyDataSetChanged();
				
			}
		});
		
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, android.view.MenuItem item) {
		// Every menu item, including the home-as-up button enabled in onCreate, simply closes this
		// screen.
		finish();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back closes vaccineDB and replaces this screen with a new MainActivity instead of
		// returning to the previous screen; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			vaccineDB.close();
			finish();
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
