/*
 * Shows the bills of one calendar month in a list, with paid and unpaid totals above it, and lets
 * the user step to the previous or next month. The shown month is held in yy and mm; the month
 * buttons move them, then getthismonthamount() rebuilds the padded strings y, m and d, sums the
 * totals, and getBills() loads rows into parallel lists and arrays that the Demo adapter reads by
 * position. onResume() loads the currency symbol and runs both steps, so the screen is refreshed
 * each time it comes to the front. Tapping a row opens the bill for update, and its menu also
 * offers a duplicate.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;

public class Bills extends Activity implements AdapterView.OnItemClickListener {

	// Bill Details
	String[] rowidarray, catarray, namearray, amountarray, datesarray,
			statusarray, catimagearray, monthsName;
	/**
	 * Working lists that getBills() clears and refills before copying them into the arrays above.
	 */
	List<String> rowidlist, catlist, nameslist, amountlist, catimagelist,
			statuslist;
	ArrayList<String> datelist = new ArrayList<String>();
	ListView bills_listview;
	TextView billsMonthName, bills_nobills, thismonth_paidamount,
			thismonth_unpaidamount;
	Button prevMonthBills, nextMonthBills;
	Context cxt;
	/**
	 * Sums that getthismonthamount() resets to zero and rebuilds on every call.
	 */
	double thismonthtotal_paidamount, thismonthtotal_unpaidamount;
	// Viewsize, Textsize, Width
	int textsize, viewsize, width;
	// Get Present Date
	final Calendar c = Calendar.getInstance();
	/**
	 * yy and mm are the shown year and 0-based month; dd keeps today's day and is only used to
	 * build d.
	 */
	int yy, mm, dd;
	/**
	 * Zero-padded text forms of yy, mm + 1 and dd, used in the query ranges and as the
	 * selectedDate extra.
	 */
	String y, m, d;
	// Return User Settings
	ReturnSettings rs = new ReturnSettings();
	CurrencyReturn cr;
	// Currency
	Currency curr;
	/**
	 * Set in onResume(), which runs before the totals and rows are first drawn.
	 */
	String currysmbol;
	// Context
	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Remove Notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Apply theme
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bills);
		// Animation onCreate
		this.overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		cxt = this;
		// Get Month Names
		monthsName = getResources().getStringArray(R.array.monthnames_array);
		// Views Declaration
		bills_listview = (ListView) findViewById(R.id.bills_listview);
		bills_listview.setOnItemClickListener(Bills.this);
		final TextView addnewBill = (TextView) findViewById(R.id.addnewBill);
		billsMonthName = (TextView) findViewById(R.id.billsMonthName);
		bills_nobills = (TextView) findViewById(R.id.bills_nobills);
		final ImageView bills_calendar = (ImageView) findViewById(R.id.bills_calendar);
		// post() runs after layout, so getHeight() returns the measured height rather than 0; the
		// calendar icon is then made a square as tall as the add button.
		addnewBill.post(new Runnable() {
			public void run() {
				int height = addnewBill.getHeight();
				bills_calendar.getLayoutParams().height = height;
				bills_calendar.getLayoutParams().width = height;
			}
		});

		thismonth_paidamount = (TextView) findViewById(R.id.thismonth_paidamount);
		thismonth_unpaidamount = (TextView) findViewById(R.id.thismonth_unpaidamount);

		// Initiate all lists
		rowidlist = new ArrayList<String>();
		catlist = new ArrayList<String>();
		nameslist = new ArrayList<String>();
		amountlist = new ArrayList<String>();
		catimagelist = new ArrayList<String>();
		statuslist = new ArrayList<String>();

		// Previous and Next Month Buttons
		prevMonthBills = (Button) findViewById(R.id.prevMonthBills);
		nextMonthBills = (Button) findViewById(R.id.nextMonthBills);

		// Get Date
		yy = c.get(Calendar.YEAR);
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);

		y = "" + yy;
		// Calendar months are 0-based, so 1 is added before padding; for example, mm 8 gives
		// actmnth 9 and m "09".
		int actmnth = mm + 1;
		if (actmnth < 10) {
			m = "0" + actmnth;
		} else {
			m = "" + actmnth;
		}
		if (dd < 10) {
			d = "0" + dd;
		} else {
			d = "" + dd;
		}

		bills_calendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Bills.this, BillsCalendar.class);
				// Passes the shown year and month with today's day number, since y, m and d follow
				// month navigation.
				i.putExtra("selectedDate", y + "-" + m + "-" + d);
				startActivity(i);
			}
		});
		addnewBill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Bills.this, AddBills.class);
				i.putExtra("selectedDate", y + "-" + m + "-" + d);
				startActivity(i);
			}
		});

		prevMonthBills.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping back from January wraps to December of the previous year.
				if (mm == 0) {
					mm = 11;
					yy--;
				} else {
					mm = mm - 1;
				}

				// The totals run first because they rebuild y, m and d, which getBills() uses for
				// its date range.
				getthismonthamount();
				getBills();

			}
		});

		nextMonthBills.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping forward from December wraps to January of the next year.
				if (mm == 11) {
					mm = 0;
					yy++;
				} else {
					mm = mm + 1;
				}
				getthismonthamount();
				getBills();
			}
		});
	}

	// This Month Amount Details
	public void getthismonthamount() {

		// Rebuilt from yy, mm and dd so that every later query and extra uses the month just
		// chosen.
		y = "" + yy;
		int actmnth = mm + 1;
		if (actmnth < 10) {
			m = "0" + actmnth;
		} else {
			m = "" + actmnth;
		}
		if (dd < 10) {
			d = "0" + dd;
		} else {
			d = "" + dd;
		}

		billsMonthName.setText(monthsName[mm] + "," + y);
		// The neighbour labels wrap at the array ends: mm 11 labels the next button with index 0,
		// and mm 0 labels the previous button with index 11.
		if (mm < 11) {
			nextMonthBills.setText(monthsName[mm + 1]);
		} else {
			nextMonthBills.setText(monthsName[0]);
		}
		if (mm > 0) {
			prevMonthBills.setText(monthsName[mm - 1]);
		} else {
			prevMonthBills.setText(monthsName[11]);
		}

		// Open Database
		DBAdapt db = new DBAdapt(this);

		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Reset so that totals from the month shown before do not carry over.
		thismonthtotal_paidamount = 0;
		thismonthtotal_unpaidamount = 0;

		Cursor cursor = null;
		Cursor cursor1 = null;
		// The range is passed as text from day 01 to day 31 of the month, with the status filter
		// taken from the localized paid string.
		cursor = db.getThisMonthBillAmountByStatus(y + "-" + m + "-01", y + "-"
				+ m + "-31", getResources().getString(R.string.paid));
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					// Empty amounts are skipped; others have any comma turned into a dot before
					// parsing, so "12,50" adds 12.5.
					if (!cursor.getString(0).toString().equals("")) {
						Double f = Double.parseDouble(cursor.getString(0)
								.toString().replace(",", "."));

						thismonthtotal_paidamount = thismonthtotal_paidamount
								+ f;
					}
				} while (cursor.moveToNext());
			}
		}

		cursor1 = db.getThisMonthBillAmountByStatus(y + "-" + m + "-01", y
				+ "-" + m + "-31", getResources().getString(R.string.unpaid));
		if (cursor1.getCount() > 0) {
			if (cursor1.moveToFirst()) {
				do {
					if (!cursor1.getString(0).toString().equals("")) {
						Double f = Double.parseDouble(cursor1.getString(0)
								.toString().replace(",", "."));

						thismonthtotal_unpaidamount = thismonthtotal_unpaidamount
								+ f;
					}
				} while (cursor1.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (cursor1 != null) {
			cursor1.close();
		}
		db.close();

		// Format Currency
		String monthpaidamt = String.format("%.2f", thismonthtotal_paidamount);
		String monthunpaidamt = String.format("%.2f",
				thismonthtotal_unpaidamount);
		// Set value
		thismonth_paidamount.setText(getResources()
				.getString(R.string.paid)
				+ " "
				+ currysmbol
				+ " "
				+ rs.getAmountInFormat(cxt, monthpaidamt));
		thismonth_unpaidamount.setText(getResources().getString(
				R.string.unpaid)
				+ " "
				+ currysmbol
				+ " "
				+ rs.getAmountInFormat(cxt, monthunpaidamt));
	}

	// Replace , in number with .
	public String removeComma(String number) {
		// Every comma becomes a dot, so "3,75" is returned as "3.75".
		String num = number.replace(",", ".");
		return num;
	}

	// Fill the bill list view
	public void getBills() {

		// All seven lists are cleared so rows from the month shown before do not remain.
		rowidlist.clear();
		catlist.clear();
		nameslist.clear();
		amountlist.clear();
		datelist.clear();
		catimagelist.clear();
		statuslist.clear();

		// Open Database
		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Pass status
		String[] statuses = getResources().getStringArray(R.array.status_array);

		Cursor cursor = null;

		for (int i = 0; i < statuses.length; i++) {
			cursor = db.getsBillsByStatus(statuses[i], y + "-" + m + "-01", y
					+ "-" + m + "-31");
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						// Columns read here: 0 row id, 1 status, 2 amount, 3 name, 4 category, 5
						// due date, 7 image name.
						String rowid = cursor.getString(0).toString();
						String cat = cursor.getString(4).toString();

						String catimage;
						// A null image column falls back to the name "stub", which getView()
						// resolves as a drawable resource like any other name.
						if (cursor.getString(7) == null) {
							catimage = "stub";
						} else {
							catimage = cursor.getString(7).toString();
						}

						String amount = removeComma(cursor.getString(2)
								.toString());
						// Date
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
			cursor.close();
		}
		if (cursor != null) {
			cursor.close();
		}

		db.close();

		// The adapter reads these arrays, not the lists, so they must be rebuilt before the
		// adapter is set.
		rowidarray = rowidlist.toArray(new String[rowidlist.size()]);
		catarray = catlist.toArray(new String[catlist.size()]);
		namearray = nameslist.toArray(new String[nameslist.size()]);
		amountarray = amountlist.toArray(new String[amountlist.size()]);
		datesarray = datelist.toArray(new String[datelist.size()]);
		statusarray = statuslist.toArray(new String[statuslist.size()]);
		catimagearray = catimagelist.toArray(new String[catimagelist.size()]);

		// The no-bills text shows only when no status query returned a row.
		if (rowidarray.length > 0) {
			bills_nobills.setVisibility(View.GONE);
		} else {
			bills_nobills.setVisibility(View.VISIBLE);
		}
		// A new adapter on each load makes the list read the freshly built arrays.
		bills_listview.setAdapter(new Demo(Bills.this));
	}

	// Adapter for Bill List
	public class Demo extends BaseAdapter {

		private Context mContext;

		public Demo(Context context) {
			mContext = context;
		}

		// Size of Array
		public int getCount() {
			// The row count follows datesarray, which getBills() fills to the same length as the
			// other arrays.
			return datesarray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// Layout of each Item Row
		public View getView(final int pos, View convertView, ViewGroup parent) {

			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = layoutInflater.inflate(R.layout.bills_listview_layout,
					null);

			// Initialise the Views
			final TextView listview_accountName = (TextView) v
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
			// Status is matched against both the fixed English word and the localized string. Paid
			// rows show the status text, unpaid rows show the days-left text instead, and any
			// other status leaves statustemp null.
			if (statusarray[pos].equals("Paid")
					|| statusarray[pos].equals(getResources().getString(
							R.string.paid))) {
				statustemp = statusarray[pos];
				listview_billstatus.setTextColor(Color.parseColor("#2BB22B"));
			} else if (statusarray[pos].equals("UnPaid")
					|| statusarray[pos].equals(getResources().getString(
							R.string.unpaid))) {

				statustemp = getDaysLeft(datesarray[pos]);
				listview_billstatus.setTextColor(Color.parseColor("#EB5252"));
			}
			// The amount is rewritten in place with a dot decimal mark so that Double.parseDouble
			// accepts it.
			amountarray[pos] = amountarray[pos].replaceAll(",", ".");
			// Format Currency
			String billamt = String.format("%.2f",
					Double.parseDouble(amountarray[pos]));
			listview_accountbalance.setText(currysmbol + " "
					+ rs.getAmountInFormat(cxt, billamt));
			listview_billstatus.setText(statustemp);

			// Finds Image in drawable resources
			String uri = "drawable/" + catimagearray[pos];
			int imageResource = getResources().getIdentifier(uri, null,
					getPackageName());
			Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
					imageResource);

			// Resize Bitmap
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, 80, 80,
					true);
			BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
			// SET IMAGEVIEW

			billCatimg.setImageDrawable(bmd);
			// RECYCLE BITMAP
			bitmapOrg.recycle();

			// more
			String more = Html.fromHtml(
					"<font  >&#926;</font>").toString();
			listview_billmore.setText(more);
			// pos is captured so the menu acts on this row's bill id, name and image.
			listview_billmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAccountDialog(rowidarray[pos], namearray[pos],
							catimagearray[pos]);
				}

			});

			return v;
		}
	}

	// Dialog to select updating or duplicating the bill
	public void showAccountDialog(final String billid, String billname,
			String catimage) {
		
		// Item order matters: index 0 is update and index 1 is duplicate, matching the checks in
		// onClick.
		CharSequence[] items = {
				getResources().getString(R.string.update_bill),
				getResources().getString(R.string.create_duplicate) };

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle(billname);
		builder.setIcon(rs.getIconDrawable(cxt, catimage));
		// Passing -1 preselects nothing, so a tap on either item acts at once; the dialog is
		// dismissed after any choice.
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (0 == item) {
							Intent ii = new Intent(Bills.this,
									UpdateBill.class);
							// The row id goes under the "billId" key, the same key onItemClick()
							// uses.
							ii.putExtra("billId", billid);
							startActivity(ii);
							
						} else if (1 == item) {
							
							rs.duplicateBill(cxt, billid);
							// The totals and list are reloaded so the new copy of the bill appears at once.
							getthismonthamount();
							getBills();
						}
						
						
						dialog.dismiss();
					
					}
				});

		Dialog ad = builder.create();
		ad.show();

	}

	// Days left for Due date and Status of Paid
	public String getDaysLeft(String date) {
		// Both start at the current moment; cal2 keeps that time of day and only has its date
		// replaced, so the span is whole days apart from daylight-saving shifts.
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();

		// Split the due date
		String to[] = date.split("[-]");
		// The date is split on hyphens as year, month, day; the month is lowered by 1 for
		// Calendar's 0-based months.
		int tomonth = Integer.parseInt(to[1]) - 1;

		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2]));

		// The span is rounded to the nearest whole day, so a daylight-saving hour does not change
		// the count. For example, a due date two days away gives 172800000 ms / 86400000 = 2.
		int days = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
		String diff = null;
		// 0 gives today, 1 tomorrow and -1 one day overdue; below -1 the sign is flipped, so -4
		// gives "4 days (overdue)", and above 1 it gives "N days".
		if (days == 0) {
			diff = getResources().getString(R.string.today);
		} else if (days == -1) {
			diff = "1 " + getResources().getString(R.string.day) + " ("
					+ getResources().getString(R.string.overdue) + ")";
		} else if (days == 1) {
			diff = getResources().getString(R.string.tommorow);
		} else if (days < -1) {
			days = days * (-1);
			String s = String.valueOf(days);
			diff = s + " " + getResources().getString(R.string.days) + " ("
					+ getResources().getString(R.string.overdue) + ")";
		} else if (days > 1) {
			String s = String.valueOf(days);
			diff = s + " " + getResources().getString(R.string.days);
		}

		return diff;
	}

	// Update the Bill
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this, UpdateBill.class);
		// position indexes rowidarray directly, since the adapter shows rows in array order.
		intent.putExtra("billId", rowidarray[position]);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Get Currency
		cr = new CurrencyReturn();
		// The currency code from CurrencyReturn becomes a Currency, and its symbol is stored for
		// both the totals and the rows.
		this.curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();

		// Runs first so y, m and d are current before getBills() queries the month.
		getthismonthamount();
		getBills();
	}

	@Override
	protected void onPause() {
		// Sets the transition animations used when leaving this screen.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);

		super.onPause();
	}

}
