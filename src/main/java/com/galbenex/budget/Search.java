/*
 * Lists the income and expense records whose names match the text typed in the search box, with
 * running income, expense and balance totals. Each edit of the box and each return to the screen
 * call getSearchList. That method resets the totals and calls getDetailsList, which fills the
 * shared searchsarray and sums it, and then it installs a fresh Demo adapter that renders the same
 * array by position. Tapping a row opens the matching income or expense editor by row id. A
 * left-to-right fling on the list closes the screen.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Currency;

public class Search extends Activity implements AdapterView.OnItemClickListener {

	EditText search_edittext;
	TextView search_incomeamount, search_expenseamount, search_balamount;
	ListView search_listview;
	/**
	 * Holds the records from the latest search, one delimited string per row. The adapter and the
	 * click handler both index it by list position, so it must only be replaced together with a
	 * new adapter, as getSearchList does.
	 */
	String searchsarray[];
	/**
	 * Running totals; getSearchList zeroes them before every re-sum, otherwise each keystroke
	 * would add onto the previous search's totals.
	 */
	double incomeamount = 0, expenseamount = 0;
	CurrencyReturn cr;
	Currency curr;
	String currysmbol;
	ReturnSettings rs = new ReturnSettings();
	Context cxt;
	public ImageLoader imageLoader;
	/**
	 * Fling limits in pixels and pixels per second: more than 250 px of vertical drift cancels the
	 * gesture, and a horizontal move needs over 120 px at over 200 px/s.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window flags and theme are set before super.onCreate and setContentView so that the
		// inflated layout picks them up.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		overridePendingTransition(R.anim.infromrightanimation,
				R.anim.sameposition_animation);
		cxt = this;
		ImageView search_swipeimage = (ImageView) findViewById(R.id.search_swipeimage);
		// The swipe hint stays visible until onPause first clears the setting, so it appears only
		// on visits before the first time this screen is left.
		boolean showswipeimage = rs.getShowSwipeImage(cxt);
		if (showswipeimage == false) {
			search_swipeimage.setVisibility(View.GONE);
		}
		imageLoader = new ImageLoader(cxt);
		cr = new CurrencyReturn();
		// The currency code from settings becomes a Currency whose symbol is put in front of every
		// amount shown here.
		curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();
		search_listview = (ListView) findViewById(R.id.search_listview);

		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// Touches on the list go through the gesture detector. Its callbacks return false, so the
		// list still gets the event and keeps scrolling and handling item clicks.
		search_listview.setOnTouchListener(gestureListener);

		search_edittext = (EditText) findViewById(R.id.search_edittext);
		search_incomeamount = (TextView) findViewById(R.id.search_incomeamount);
		search_expenseamount = (TextView) findViewById(R.id.search_expenseamount);
		search_balamount = (TextView) findViewById(R.id.search_balamount);

		search_listview.setOnItemClickListener(this);

		// The right-hand drawable is shown while the box is empty; getSearchList removes it as
		// soon as text is present and restores it when the box is cleared.
		search_edittext
				.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						rs.getCompressedErrorimage(cxt),
						null);

		search_edittext.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// Every edit reruns the whole query and rebuilds the adapter, so the list and
				// totals always match the current text.
				getSearchList();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});

	}

	/**
	 * pos indexes searchsarray directly, which is valid because the adapter is built from that
	 * same array. Any type other than the localized income string is handled as an expense.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		String tempsearchsarray[];

		// Each record's fields are joined by the unit separator; field 0 is the row id, 1 the name,
		// 2 the date, 3 the amount, 4 the image name and 5 the type, matched against the localized
		// income string.
		tempsearchsarray = searchsarray[pos].split("\u001F");
		if (tempsearchsarray[5]
				.equals(getResources().getString(R.string.income))) {
			Intent i = new Intent(Search.this, UpdateIncome.class);
			i.putExtra("rowid", tempsearchsarray[0]);
			startActivity(i);
		} else {
			Intent i = new Intent(Search.this, UpdateExpense.class);
			i.putExtra("rowid", tempsearchsarray[0]);
			startActivity(i);
		}

	}

	/**
	 * Adapter over searchsarray. getItem and getItemId return placeholders, so callers must go by
	 * position. getView inflates a new row on every call without reusing convertView, and it
	 * borrows the bills row layout with the title hidden.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;

		public Demo(Context context) {
			mContext = context;
		}

		public int getCount() {
			return searchsarray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.bills_listview_layout, null);
			TextView listview_accountName = (TextView) v
					.findViewById(R.id.listview_billName);
			TextView listview_accounttype = (TextView) v
					.findViewById(R.id.listview_billtype);
			TextView listview_accountbalance = (TextView) v
					.findViewById(R.id.listview_billamount);
			TextView listview_billstatus = (TextView) v
					.findViewById(R.id.listview_billstatus);
			TextView listview_billltitle = (TextView) v
					.findViewById(R.id.billstitle);
			ImageView listview_billcatimage = (ImageView) v
					.findViewById(R.id.billCatimg);
			TextView view = (TextView) v.findViewById(R.id.listview_billmore);
			String tempsearchsarray[];
			tempsearchsarray = searchsarray[pos].split("\u001F");
			listview_billltitle.setVisibility(View.GONE);
			listview_accountName.setVisibility(View.VISIBLE);
			listview_accounttype.setVisibility(View.VISIBLE);
			listview_accountbalance.setVisibility(View.VISIBLE);
			listview_billstatus.setVisibility(View.VISIBLE);
			listview_billcatimage.setVisibility(View.VISIBLE);
			listview_accountName.setText(tempsearchsarray[1]);
			listview_accounttype.setText(rs.getDateInFormat(cxt,
					tempsearchsarray[2]));
			// Parsed as double and printed with two decimals, so "12.5" shows as "12.50"; a comma
			// decimal was already replaced by "." in getSearchArray.
			double floatval = Double.parseDouble(tempsearchsarray[3]);
			String res = String.format("%.2f", floatval);

			listview_accountbalance.setText(currysmbol
					+ " " + rs.getAmountInFormat(cxt, res));
			Log.d("Image name", tempsearchsarray[4]);
			imageLoader.DisplayImage(tempsearchsarray[4], listview_billcatimage);


			// Income amounts are drawn in green and all other types in red, the same
			// income/expense split used for the totals.
			if (tempsearchsarray[5].equals(getResources().getString(
					R.string.income))) {
				listview_accountbalance.setTextColor(Color.parseColor("#2BB22B"));
			} else {
				listview_accountbalance.setTextColor(Color.parseColor("#EB5252"));

			}
			return v;
		}
	}

	/**
	 * Refreshing on resume makes changes made in UpdateIncome or UpdateExpense show up when the
	 * user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getSearchList();

	}



	/**
	 * Refreshes the search in a fixed order: update the box's drawable, zero the totals, refill
	 * and sum searchsarray, then replace the adapter so it reads the new array.
	 */
	private void getSearchList() {
		if (search_edittext.length() > 0) {
			search_edittext.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);

		} else {
			search_edittext
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							rs.getCompressedErrorimage(cxt),
							null);
		}
		expenseamount = 0;
		incomeamount = 0;
		getDetailsList();
		search_listview.setAdapter(new Demo(this));
	}

	private void getDetailsList() {

		String searchname = search_edittext.getText().toString();
		// An empty box is replaced by a fixed string of z's, so getSearchArray is never asked with
		// an empty name.
		if (search_edittext.getText().toString().equals("")) {
			searchname = "zzzzzzzzzzzzz";

		}

		searchsarray = rs.getSearchArray(cxt, searchname);

		for (int i = 0; i < searchsarray.length; i++) {
			String tempsearchsarray[];
			tempsearchsarray = searchsarray[i].split("\u001F");
			if (tempsearchsarray[5].equals(getResources().getString(
					R.string.income))) {
				// Commas become dots before parsing, so an amount stored as "12,5" adds 12.5
				// instead of throwing NumberFormatException.
				String temp = tempsearchsarray[3].replace(",", ".");
				incomeamount = incomeamount + Double.parseDouble(temp);

			} else {
				String temp = tempsearchsarray[3].replace(",", ".");
				expenseamount = expenseamount + Double.parseDouble(temp);

			}

		}
		String tag;
		// A negative balance is shown as "-" plus its absolute value in red. For example, income
		// 100 and expense 150 give -50, which is shown as "- " + symbol + " " + the formatted
		// "50.0".
		double balamount = incomeamount - expenseamount;
		if (balamount < 0) {
			tag = "-";
			balamount = balamount * -1;
			search_balamount.setTextColor(Color.parseColor("#EB5252"));
		} else {
			tag = "+";
			search_balamount.setTextColor(Color.parseColor("#2BB22B"));

		}
		// Amounts reach getAmountInFormat as Java's default double text, for example "50.0".
		search_balamount.setText(tag+" " +
				currysmbol + " "
						+ rs.getAmountInFormat(cxt, "" + balamount));

		search_expenseamount.setText(currysmbol + " "
				+ rs.getAmountInFormat(cxt, "" + expenseamount));
		search_incomeamount.setText(currysmbol + " "
				+ rs.getAmountInFormat(cxt, "" + incomeamount));

	}

	@Override
	protected void onPause() {
		// The exit animation is set before super.onPause so that it applies to this screen's
		// transition.
		overridePendingTransition(R.anim.sameposition_animation,
				R.anim.outtoright_animation);

		super.onPause();
		boolean showswipeimage = rs.getShowSwipeImage(cxt);
		// Leaving the screen once turns the swipe hint off for later visits.
		if (showswipeimage == true) {
			rs.setShowSwipeImageToFalse(cxt);
		}
	}



	/**
	 * Reports no gesture as handled; its only effect is closing the screen.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			try {
				// Example: a start at x=100 and an end at x=300 with 40 px vertical drift at 900
				// px/s pass every check (200 > 120, 900 > 200, 40 ≤ 250), so the screen finishes.
				// Any exception while the events are read is swallowed and treated as no gesture.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe is ignored
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// left to right swipe closes the screen
					finish();

				}
			} catch (Exception e) {
			}
			return false;
		}
	}
}
