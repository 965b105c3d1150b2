/*
 * Shows the stored children twice, in a list and in a grid, with both adapters built from the same
 * mChild list, so a tapped position in either view indexes that list. reloadListview rebuilds
 * mChild from the children database and resets both adapters; it runs when the view is created and
 * after a successful delete. Tapping a child opens a dialog whose three buttons open its details,
 * delete it, or open it for editing. The action-bar item opens the editor empty so that a new
 * child can be created.
 */
package com.torrelix.vaccine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torrelix.vaccine.database.ChildrenDBAdapter;
import com.torrelix.vaccine.database.DBManager;
import com.torrelix.vaccine.model.Child;
import com.torrelix.vaccine.model.ChildInfoAdapter;
import com.torrelix.vaccine.model.ChildrenInfomationAdapter;
import com.torrelix.vaccine.tool.Tools;

import java.util.ArrayList;

public class ChildrenListActivity extends SherlockFragment {

	private String TAG = "ChildrenListActivity";
	Context context;
	private ListView mListview;
	private GridView mGridview;
	/**
	 * Replaced rather than cleared on every reload, and item clicks read it by position, so its
	 * order must match the order given to both adapters.
	 */
	private ArrayList<Child> mChild;

	private ChildrenDBAdapter childrenDB;

	/**
	 * Each instance keeps its own context, and onCreateView sets it to the host activity, so a
	 * fragment that the system restores without this factory has it too. All dialogs, intents and
	 * database access use it.
	 */
	public static Fragment newInstance(Context mContext) {
		ChildrenListActivity ad = new ChildrenListActivity();
		ad.context = mContext;
		return ad;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Launches InfomationActivity with no extras, so that activity skips its edit branch and
		// takes the create path.
		menu.add("CREATE NEW INFORMATION")
				.setIcon(R.drawable.add_selector)
				.setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								Intent intent = new Intent(context,
										InfomationActivity.class);
								context.startActivity(intent);

								return true;
							}
						}).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		setHasOptionsMenu(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.activity_children_list, container,
				false);

		mListview = (ListView) view
				.findViewById(R.id.activity_children_listview);
		mGridview = (GridView) view
				.findViewById(R.id.activity_children_gridview);

		// The adapter must exist before reloadListview runs, because that method queries it.
		childrenDB = DBManager.getChildrenDBAdapter(context);
		mChild = new ArrayList<Child>();

		reloadListview();

		// A child passed in the arguments is added on top of the database rows after the reload,
		// so the next reload, which replaces mChild, drops it.
		Bundle mBundle = getArguments();

		if (mBundle != null && mBundle.containsKey("child_info")) {
			Child child = mBundle.getParcelable("child_info");
			mChild.add(child);
		}

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// The position comes straight from the view and is used as an index into mChild,
				// which matches because both adapters were built from that same list.
				Child selectedChild = mChild.get(position);
				showdialog(selectedChild);
				setHasOptionsMenu(true);
			}
		});

		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Child selectedChild = mChild.get(position);
				showdialog(selectedChild);
				setHasOptionsMenu(true);
			}
		});

		return view;
	}

	private void showdialog(final Child selectedChild) {
		final Dialog dialog = new Dialog(context);

		dialog.setContentView(R.layout.dialog);
		dialog.setTitle(context.getResources().getString(R.string.action));

		// Dialog Button
		Button buttonChangeActivity = (Button) dialog
				.findViewById(R.id.dialog_button_first);
		Button buttonDelete = (Button) dialog
				.findViewById(R.id.dialog_button_second);
		Button buttonEdit = (Button) dialog
				.findViewById(R.id.dialog_button_third);

		buttonChangeActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(context,
						DetailInformationActivity.class);
				intent.putExtra("select", selectedChild);
				startActivity(intent);
			}
		});
		buttonDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Remove selected infomation
				if (childrenDB.deleteChildInfo(selectedChild.getId())) {
					// Runs only when deleteChildInfo returned true; a failed delete leaves both
					// views as they were.
					reloadListview();
				}

			}
		});
		buttonEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(context, InfomationActivity.class);
				intent.putExtra("infomation", selectedChild);

				// The host activity is finished before the editor starts, so it leaves the back
				// stack; InfomationActivity starts MainActivity itself after a save.
				ChildrenListActivity.this.getActivity().finish();

				startActivity(intent);
			}
		});

		dialog.show();
	}

	// Reload All children in here
	private void reloadListview() {
		mChild = Tools.initChildrenFromCursor(childrenDB.getAllChildren());

		// A non-empty result gets new adapters for both views. A null or empty result clears both,
		// so stale rows from an earlier load, such as a child just deleted as the last one,
		// disappear.
		if (mChild != null && mChild.size() > 0) {
			Log.d(TAG, "Number of Children: " + mChild.size());

			ChildrenInfomationAdapter adapter = new ChildrenInfomationAdapter(
					context, R.layout.activity_children_list, mChild);
			mListview.setAdapter(adapter);

			ChildInfoAdapter gridAdapter = new ChildInfoAdapter(context,
					R.layout.activity_children_list, mChild);
			mGridview.setAdapter(gridAdapter);
		} else {
			mListview.setAdapter(null);
			mGridview.setAdapter(null);
		}
	}

}
