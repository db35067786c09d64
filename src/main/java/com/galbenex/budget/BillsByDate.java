/*
 * Shows the bills stored for one date, which arrives in the "selectedDate" intent extra. Each
 * onResume reloads the currency symbol and then calls getBills. getBills queries the database once
 * per status string and fills seven parallel String arrays, one slot per bill. The Demo adapter
 * reads those arrays by list position to build rows, and onItemClick uses the same position to
 * pick the row id for UpdateBill, so the arrays must keep equal length and matching order. A
 * header button opens AddBills with the same date.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;

public class BillsByDate extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Date from the launching intent, used as the query key in getBills and forwarded to AddBills.
	 */
	String selecteddate;

	int width, viewsize, textsize;

	ListView billsbydate_listview;

	TextView billsbydate_nobills;
	double thismonthtotal_paidamount, thismonthtotal_unpaidamount;
	Context context;
	Context cxt;
	CurrencyReturn cr;
	Currency curr;
	/**
	 * Currency symbol refreshed in onResume before getBills, so every row the adapter builds
	 * prefixes its amount with the current setting.
	 */
	String currysmbol;
	/**
	 * Parallel arrays rebuilt by getBills: index i in each array describes the same bill.
	 */
	String[] rowidarray, datesarray, namearray, amountarray, catarray,
			statusarray, catimagearray;

	String[] monthsName;
	String d, m, y;

	ReturnSettings rs = new ReturnSettings();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window flags and theme are applied before super.onCreate and setContentView, so the
		// first layout already uses them.
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billsbydate);
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);

		cxt = this;
		monthsName = getResources().getStringArray(
				R.array.monthnames_array);
		// No bills are loaded here; onResume follows onCreate and calls getBills, which also
		// refreshes the list after returning from AddBills or UpdateBill.
		selecteddate = getIntent().getStringExtra("selectedDate");
		billsbydate_listview = (ListView) findViewById(R.id.billsbydate_listview);
		billsbydate_listview.setOnItemClickListener(this);
		TextView billsbydate_datetitle = (TextView) findViewById(R.id.billsbydate_datetitle);
		// The Spanned from Html.fromHtml is turned into plain text by the string concatenation, so
		// only the arrow character survives, not any styling.
		String datetitle = Html.fromHtml("<font  >&#10149;</font>")
				+ rs.getDateInFormat(cxt, selecteddate);
		billsbydate_datetitle.setText(datetitle);

		TextView billsbydate_add = (TextView) findViewById(R.id.billsbydate_add);
		billsbydate_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BillsByDate.this, AddBills.class);
				i.putExtra("selectedDate", selecteddate);
				startActivity(i);
			}
		});

		/** billsbydate_nobills **/
		billsbydate_nobills = (TextView) findViewById(R.id.billsbydate_nobills);
	}

	/**
	 * Bills come out grouped by status in the order of the status array: all bills of the first
	 * status precede those of the second, and within a status the query's order is kept.
	 */
	public void getBills() {
		List<String> rowidlist = new ArrayList<String>();
		List<String> catlist = new ArrayList<String>();
		List<String> datelist = new ArrayList<String>();
		List<String> nameslist = new ArrayList<String>();
		List<String> amountlist = new ArrayList<String>();
		List<String> catimagelist = new ArrayList<String>();
		List<String> statuslist = new ArrayList<String>();
		// An IOException from createDataBase is only printed; openDataBase is still attempted.
		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();

		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		String[] status1 = getResources().getStringArray(R.array.status_array);
		Cursor cursor = null;

		Log.d("selecteddate", selecteddate);

		for (int i = 0; i < status1.length; i++) {

			cursor = db.getsBillsByStatusAndDate(status1[i], selecteddate);

			// Column layout used below: 0 row id, 1 status, 2 amount, 3 name, 4 category, 5 date,
			// 7 category image name.
			if (cursor.getCount() > 0) {

				if (cursor.moveToFirst()) {
					do {
						String rowid = cursor.getString(0).toString();

						String cat = cursor.getString(4).toString();
						String catimage;
						// A null image name becomes "stub", so the adapter's drawable lookup
						// always receives a name.
						if (cursor.getString(7) == null) {
							catimage = "stub";
						} else {
							catimage = cursor.getString(7).toString();
						}
						String amount = cursor.getString(2).toString();
						// Decimal commas become dots so Double.parseDouble accepts the value. For
						// example, "12,50" becomes "12.50".
						amount = amount.replace(",", ".");
						String date = cursor.getString(5).toString();
						String status = cursor.getString(1).toString();
						String name = cursor.getString(3).toString();
						rowidlist.add(rowid);
						catlist.add(cat);
						nameslist.add(name);
						amountlist.add(amount);
						datelist.add(date);
						statuslist.add(status);
						catimagelist.add(catimage);
					} while (cursor.moveToNext());
				}
			}
			// Each status's cursor is closed before the next query replaces it.
			cursor.close();
		}

		if (cursor != null) {
			cursor.close();
		}

		db.close();

		// Every row added one entry to each list, so the resulting arrays share one length.
		rowidarray = rowidlist.toArray(new String[rowidlist.size()]);

		catarray = catlist.toArray(new String[catlist.size()]);
		namearray = nameslist.toArray(new String[nameslist.size()]);
		amountarray = amountlist.toArray(new String[amountlist.size()]);
		datesarray = datelist.toArray(new String[datelist.size()]);
		statusarray = statuslist.toArray(new String[statuslist.size()]);

		catimagearray = catimagelist.toArray(new String[catimagelist.size()]);

		if (rowidarray.length > 0) {
			billsbydate_nobills.setVisibility(View.GONE);
		} else {
			billsbydate_nobills.setVisibility(View.VISIBLE);
		}

		// A new adapter is installed on every call, so the list shows the arrays just built.
		billsbydate_listview.setAdapter(new Demo(this));

	}

	/**
	 * Builds a label for a year-month-day string relative to today. Both calendars start at the
	 * current time and set(y, m, d) keeps the time of day, so their difference is close to whole
	 * days.
	 */
	public String getDaysLeft(String date) {
		Calendar c = Calendar.getInstance();
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] to = date.split("[-]");
		// The string's month is 1-based while Calendar months are 0-based, so "03" becomes 2.
		int tomonth = Integer.parseInt(to[1]) - 1;

		cal1.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2]));
		long diff1 = cal2.getTime().getTime() - cal1.getTime().getTime();
		// 86,400,000 milliseconds per day; the rounding below absorbs small time offsets and
		// one-hour daylight-saving shifts.
		long DAY_IN_MILIS = 1000 * 60 * 60 * 24;
		// The difference is rounded to the nearest whole day. A due date three days ago gives k = -3, which
		// prints as "3 days (overdue)". Tomorrow gives k = 1, which prints the "tomorrow" string.
		int k = (int) Math.round((double) diff1 / DAY_IN_MILIS);

		String result = null;

		// The five branches cover every integer value of k, so result is always set.
		if (k == 0) {
			result = getResources().getString(R.string.today);
		} else if (k == -1) {
			result = "1 " + getResources().getString(R.string.day) + " ("
					+ getResources().getString(R.string.overdue) + ")";
		} else if (k == 1) {
			result = getResources().getString(R.string.tommorow);
		} else if (k < -1) {
			k = k * (-1);
			String s = String.valueOf(k);
			result = new StringBuilder(s).append(" ")
					.append(getResources().getString(R.string.days)).append(" (")
					.append(getResources().getString(R.string.overdue))
					.append(")").toString();
		} else if (k > 1) {
			String s = String.valueOf(k);
			result = new StringBuilder(s).append(" ")
					.append(getResources().getString(R.string.days)).toString();
		}

		return result;

	}

	/**
	 * Adapter over the parallel arrays; the row count comes from datesarray, and getItem and
	 * getItemId return null and 0, so callers work with the position instead.
	 */
	public class Demo extends BaseAdapter {

		private Context mContext;

		public Demo(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return datesarray.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// A new row is inflated on every call, replacing any view the list passed in.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.bills_listview_layout, null);

			TextView listview_accountName = (TextView) v
					.findViewById(R.id.listview_billName);
			TextView listview_accounttype = (TextView) v
					.findViewById(R.id.listview_billtype);
			TextView listview_accountbalance = (TextView) v
					.findViewById(R.id.listview_billamount);
			TextView listview_billstatus = (TextView) v
					.findViewById(R.id.listview_billstatus);
			ImageView billCatimg = (ImageView) v.findViewById(R.id.billCatimg);
			TextView listview_billmore = (TextView) v
					.findViewById(R.id.listview_billmore);

			String name = namearray[pos];
			String cat = catarray[pos];

			listview_accountName.setText(name);
			listview_accounttype.setText(cat);

			String statustemp = null;
			// Both the literal English value and the localized string are accepted. Paid shows the
			// status text in green, unpaid shows the days-left label in red, and any other status
			// leaves the text null.
			if (statusarray[pos].equals("Paid")
					|| statusarray[pos].equals(getResources().getString(
							R.string.paid))) {

				statustemp = statusarray[pos];
				listview_billstatus.setTextColor(Color.parseColor("#2BB22B"));
			}

			else if (statusarray[pos].equals("UnPaid")
					|| statusarray[pos].equals(getResources().getString(
							R.string.unpaid))) {

				statustemp = getDaysLeft(datesarray[pos]);
				listview_billstatus.setTextColor(Color.parseColor("#EB5252"));

			}

			// Commas become dots so parseDouble accepts the value; "%.2f" then gives two decimals,
			// e.g. "12.5" becomes "12.50", using the default locale's decimal separator.
			amountarray[pos] = amountarray[pos].replaceAll(",", ".");
			String billamt = String.format("%.2f",
					Double.parseDouble(amountarray[pos]));

			listview_accountbalance.setText(currysmbol + " "
					+ rs.getAmountInFormat(cxt, billamt));

			listview_billstatus.setText(statustemp);
			// The image name, or "stub", is resolved as a drawable resource of this package.
			String uri = "drawable/" + catimagearray[pos];

			int imageResource = getResources().getIdentifier(uri, null,
					getPackageName());

			Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
					imageResource);

			// target size in pixels
			int dstWidth = 80;
			int dstHeight = 80;

			// The icon is scaled to exactly 80 by 80 pixels with filtering.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg,
					dstWidth, dstHeight, true);

			BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
			billCatimg.setImageDrawable(bmd);

			bitmapOrg.recycle();

			listview_billmore.setVisibility(View.INVISIBLE);

			return v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position indexes rowidarray, whose value is sent as "billId".
		Intent intent = new Intent(this, UpdateBill.class);
		intent.putExtra("billId", rowidarray[position]);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The symbol is recomputed from the stored currency code before getBills, so a changed
		// setting shows on return.
		cr = new CurrencyReturn();
		curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();
		getBills();
	}

	// handling animation transition
	@Override
	protected void onPause() {
		// The reverse animations play when leaving the screen.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}
}
