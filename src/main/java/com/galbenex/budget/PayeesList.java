/*
 * Shows the stored payees in a list and returns the one tapped to the caller as the
 * "Selectedpayee" extra with result code 4. onResume opens the database and the cursor through
 * showList, and onPause closes them, so the list is queried again every time the screen returns,
 * for example after AddPayee. Both the adapter and the click handler move the shared cursor to the
 * list position and read column 1 as the payee name.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

public class PayeesList extends Activity implements AdapterView.OnItemClickListener {

	DBAdapt db;
	/**
	 * Shared cursor over the payee rows; it is valid only between showList and the close in
	 * onPause or sendResult.
	 */
	Cursor c;

	Button editpayee, payeelist_addpayee;

	ListView payee_listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payeeslist);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		payee_listview = (ListView) findViewById(R.id.payee_listview);
		payeelist_addpayee = (Button) findViewById(R.id.payeelist_addpayee);
		
		payeelist_addpayee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(PayeesList.this, AddPayee.class);
				startActivity(i);
			}
		});

		payee_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions map one-to-one to cursor rows, because the adapter builds rows from the
		// same cursor.
		c.moveToPosition(position);
		String catname = c.getString(1).toString();

		sendResult(catname);

	}

	/**
	 * Sets the result, then closes the database and the cursor before finishing the activity.
	 */
	public void sendResult(String payee) {
		Intent r = new Intent();
		r.putExtra("Selectedpayee", payee);
		setResult(4, r);

		db.close();
		c.close();
		finish();
	}

	public class Demo extends BaseAdapter {
		private Context mContext;

		public Demo(Context context) {
			mContext = context;
		}

		public int getCount() {
			return c.getCount();
		}

		public Object getItem(int item) {
			return null;
		}

		public long getItemId(int id) {
			return 0;
		}

		/**
		 * Inflates a new row on each call, ignoring convertView, and hides the image view so that
		 * only the name shows.
		 */
		public View getView(int pos, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.category_listview_layout, null);
			TextView categoryname_listview = (TextView) v
					.findViewById(R.id.categoryname_listview);

			ImageView categoryimage_listview = (ImageView) v
					.findViewById(R.id.categoryimage_listview);
			categoryimage_listview.setVisibility(View.GONE);

			c.moveToPosition(pos);
			String catname = c.getString(1);
			categoryname_listview.setText(catname);

			return v;
		}

	}

	public void showList() {
		db = new DBAdapt(PayeesList.this);
		// A createDataBase failure is only printed, and openDataBase still runs.
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		c = db.getPayee();

		payee_listview.setAdapter(new Demo(PayeesList.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying again on each resume picks up payees added in another screen.
		showList();

	}

	@Override
	protected void onPause() {
		super.onPause();
		c.close();
		db.close();
	}

}
