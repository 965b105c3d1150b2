/*
 * Lists the vaccines from the age-ordered vaccine query. Tapping a row opens a dialog titled with
 * that vaccine's name, showing the detail text looked up by that name. onCreateView loads the list
 * once. The adapter and the click listener share mVaccines, so a row's position indexes the same
 * entry in both.
 */
package com.torrelix.vaccine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrelix.vaccine.database.DBManager;
import com.torrelix.vaccine.database.VaccineDBAdapter;
import com.torrelix.vaccine.model.Vaccine;
import com.torrelix.vaccine.model.VaccineAdapter;
import com.torrelix.vaccine.tool.Tools;

import java.util.ArrayList;

public class VaccineNationScheduleActivity extends Fragment {
    private ListView mListView;
    private String TAG = "VaccineNationScheduleActivity";
    /**
     * Set by newInstance, then to the host activity by onCreateView, so a fragment that the system
     * restores without newInstance has it too.
     */
    Context context;
    private VaccineDBAdapter vaccineDB;
    /**
     * The list bound to the adapter. It is also used in onItemClick to turn a tapped position back
     * into a vaccine name.
     */
    private ArrayList<Vaccine> mVaccines;

    /**
     * The context is stored in a package-visible field, not in the fragment's arguments.
     */
    public static Fragment newInstance(Context mContext) {
        VaccineNationScheduleActivity ad = new VaccineNationScheduleActivity();
        ad.context = mContext;
        return ad;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        context = getActivity();
        View view = inflater.inflate(R.layout.activity_vaccine_nation_schedule, container, false);
        mListView = (ListView) view.findViewById(R.id.activity_vaccine_nation_listview);
        vaccineDB = DBManager.getVaccineDBAdapter(context);
        // Tools turns the age query's cursor into Vaccine objects, and this same list is given to
        // the adapter.
        mVaccines = Tools.initVaccinesFromCursor(vaccineDB.getAllVaccineInAge());
        VaccineAdapter adapter = new VaccineAdapter(context, R.layout.activity_detail_infomation, mVaccines);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail query is keyed by the vaccine's name, and Tools turns its cursor into
                // one display string.
                String detail = Tools.initDetailVaccineFromCursor(vaccineDB
                        .getDetailFromName(mVaccines.get(position).getVaccineName()));
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        context);
                alertDialog.setTitle(mVaccines.get(position)
                        .getVaccineName());
                alertDialog.setMessage(detail);
                // The dialog has no buttons, so it is closed by a touch outside it or by Back.
                Dialog dialog = alertDialog.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

        // This runs the age query a second time, only to log its row count, and closes it.
        Cursor ages = vaccineDB.getAllVaccineInAge();
        Log.d(TAG, "Vaccine size: " + ages.getCount());
        ages.close();

        return view;
    }

}
