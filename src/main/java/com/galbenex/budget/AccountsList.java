/*
 * Lets the user pick one account and returns its name to the calling screen. onResume queries all
 * accounts into cursor c and binds an adapter that reads c by position. A tap moves c to that row
 * and returns column 1 under "Selectedacct" with result code 5. The cursor is closed in onPause
 * and re-queried on the next resume, so c must be set by onResume before the list is drawn or
 * tapped.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

public class AccountsList extends Activity implements AdapterView.OnItemClickListener{
	ListView payfrom_listview;
	TextView payfromlist_addaccount;
	DBAdapt db;
	Cursor c;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payfromlist);
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		payfrom_listview=(ListView)findViewById(R.id.payfrom_listview); 
		payfromlist_addaccount=(TextView)findViewById(R.id.payfromlist_addaccount);
		payfromlist_addaccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i=new Intent(AccountsList.this,AddAccount.class);
				startActivity(i);
			}
		});
		payfrom_listview.setOnItemClickListener(this);

	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 
		// Aligns the shared cursor with the tapped row before its name is read.
		c.moveToPosition(position);
		sendResult(c.getString(1).toString()); 
	}
	/**
	 * Closes the database helper and the cursor before finishing, so the screen does not use
	 * either again.
	 */
	public void sendResult(String acct){
		Intent r = new Intent();
		r.putExtra("Selectedacct", acct);
		setResult(5, r);
		db.close();
		c.close();
		finish();
	}
	@Override
	protected void onResume() {

		super.onResume();

		db=new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) { 
			e.printStackTrace();
		}
		db.openDataBase();
		// Column 1 of this cursor is the account name, used both for display and for the result.
		c=db.getAccounts();
		payfrom_listview.setAdapter(new Demo(this));
		db.close();
	}

	@Override
	protected void onPause() {
		c.close();
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}
	/**
	 * Reuses the category row layout, hiding its image and showing only the account name.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;

		public Demo(Context context) {
			mContext = context;
		}

		public int getCount() {
			return (c.getCount());
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.category_listview_layout, null);

			TextView categoryname_listview=(TextView)v.findViewById(R.id.categoryname_listview);
			ImageView categoryimage_listview =(ImageView)v.findViewById(R.id.categoryimage_listview);
			categoryimage_listview.setVisibility(View.GONE);

			// Repositions the shared cursor for each row, so the cursor stays on whichever row was
			// drawn last.
			c.moveToPosition(pos);
			String catname=c.getString(1);
			categoryname_listview.setText(catname);

			return v;
		}
	}
	
}
