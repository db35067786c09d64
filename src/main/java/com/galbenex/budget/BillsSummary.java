/*
 * Lists the bills that the database returns for a cutoff date 30 days past today, and lets the
 * user open one for editing or duplicate it. On each resume, showBills stores today's date in
 * Year, Month and Day. getMonthlyBills then queries with the cutoff, joins each row into one
 * separator-delimited string, and hands the array of them to the Demo adapter. Click handlers and
 * the adapter split those strings again by the same field indexes. The two Calendar fields are
 * shared scratch objects that several methods reset, so each use sets them before reading.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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

public class BillsSummary extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Records are collected here while the cursor is read, then copied into billdetailarray.
	 */
	List<String> billdetaillist;

	/**
	 * The adapter and the click handlers index this by list position, so it is replaced only
	 * together with a new adapter.
	 */
	String[] billdetailarray;
	public ImageLoader imageLoader;
	Context cxt;
	Currency curr;
	String currysmbol;
	ListView reminderbills_listview;
	CurrencyReturn cr;

	TextView billsdesc;
	boolean overdue_check;
	boolean today_check;
	 
	boolean month_check;
	String dur;

	/**
	 * Year, Month and Day hold today's date, refreshed by showBills; Month is zero-based, as
	 * Calendar.MONTH is.
	 */
	private int Year;

	private int Month;

	private int Day;
	
	/**
	 * Shared by getMonthlyBills, addToArrayList, getDaysLeft and getDaysString, and each sets them
	 * before reading. They keep the time of day from their creation, because set(year, month, day)
	 * leaves it in place.
	 */
	Calendar cal1=new GregorianCalendar();
	Calendar cal2=new GregorianCalendar();
	
	String billtypetext;
	ReturnSettings rs=new ReturnSettings();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Fullscreen and theme are applied before super.onCreate and setContentView, so the first
		// layout already uses them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.billssummary);

		// This is the entry animation; onPause plays the reverse pair.
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		cxt = this;
		
		imageLoader = new ImageLoader(cxt.getApplicationContext());
		cr = new CurrencyReturn();
		// The currency code from CurrencyReturn gives the symbol shown before every amount in the
		// list.
		curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();

		reminderbills_listview = (ListView) findViewById(R.id.reminderbills_listview);
		billdetaillist = new ArrayList<String>();
		billsdesc = (TextView) findViewById(R.id.billsdesc);
		reminderbills_listview.setOnItemClickListener(this);
		reminderbills_listview.setOnItemLongClickListener(this);
	}

	
	private void getMonthlyBills() {

		DBAdapt db = new DBAdapt(this);

		try {

			db.createDataBase();

		} catch (IOException e) {

			e.printStackTrace();

		}

		db.openDataBase();

		billdetaillist.clear();

		// Day+30 is passed through a string and back. A lenient GregorianCalendar rolls an
		// overflowing day into later months, so Day 20 in a 31-day month gives day 19 of the next
		// month.
		int thisMonth = Month;
		String thisDay =  Day+30 + "";

		cal1.set(Year, thisMonth, Integer.parseInt(thisDay));
		int getday=cal1.get(Calendar.DATE);
		// Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded below to build
		// a yyyy-MM-dd cutoff.
		int getmonth=cal1.get(Calendar.MONTH)+1;
		int getyear=cal1.get(Calendar.YEAR);
		
		String y=getyear+"";
		String m ;
		
		if(getmonth<10)
			m="0"+getmonth;
		else
			m=getmonth+"";
		
		String d;
		if(getday<10)
			d="0"+getday;
		else
			d=getday+"";
		
		  String Date1 =y + "-" +m+ "-" +d; 
    
		Cursor cur = db.getBillsBeforeCurrentDate(Date1);

		// With no rows, the no-upcoming-bills text is shown instead. The adapter still gets an
		// empty array, which clears any earlier rows.
		if (cur.getCount() > 0) {
			billsdesc.setVisibility(View.GONE);

			if (cur.moveToFirst()) {

				do {

					// The amount is stored with a decimal comma in some locales. Turning it into a
					// dot lets Double.parseDouble in the adapter read it.
					String amt = removeComma(cur.getString(2).toString());
					// This turns the due date into a label such as today or a day count. It must
					// run after the cutoff was read from cal1, because it resets cal1 to today.
					String daystemp = getDaysString(cur.getString(5).toString());

					// Each bill becomes one record joined by the unit separator control character.
					// Other code reads it by index: 0 id, 2 amount, 3 name, 4 category, 5 due
					// text, 6 image. That separator inside any field would shift every later index.
					String billdetails = cur.getString(0) + "\u001F"
							+ cur.getString(1) + "\u001F" + amt + "\u001F"
							+ cur.getString(3) + "\u001F" + cur.getString(4) + "\u001F"
							+ daystemp + "\u001F"+cur.getString(6)+"\u001F"+cur.getString(7);

					addToArrayList(billdetails, cur.getString(5).toString());

				} while (cur.moveToNext());

			}

		}

		else {
			

			billsdesc.setVisibility(View.VISIBLE);

			billsdesc.setText(getResources().getString(R.string.no_upcoming_bills));

		}

		billdetailarray = billdetaillist
				.toArray(new String[billdetaillist.size()]);

		// A new adapter is set on each load, so the list reads the fresh array.
		reminderbills_listview.setAdapter(new Demo(this));
		cur.close();

		db.close();

	}

	/**
	 * Appends the record to billdetaillist, keeping the cursor's order.
	 */
	private void addToArrayList(String billdetails, String date) {

		int tempMonth = Month + 1;

		String googlepov = Year + "-" + tempMonth + "-" + Day;

		int tDay=Day+30;
		 cal2.set(Year, tempMonth, tDay);
		int gday=cal2.get(Calendar.DATE);
		int gmonth=cal2.get(Calendar.MONTH);
		int gyear=cal2.get(Calendar.YEAR);
		
		String y=gyear+"";
		String m ;
		
		if(gmonth<10)
			m="0"+gmonth;
		else
			m=gmonth+"";
		
		String d;
		if(gday<10)
			d="0"+gday;
		else
			d=gday+"";
		
		  String templastDate =y + "-" +m+ "-" +d; 

		getDaysLeft(date);

				billdetaillist.add(billdetails);
	}

	/**
	 * Counts whole days from today to a due date given as year-month-day text split on '-'; the
	 * month is made zero-based before cal2.set. Both calendars share one time of day, and rounding
	 * absorbs a daylight-saving hour: a 23-hour gap gives 0.958, which rounds to 1. A negative
	 * result means past due.
	 */
	public int getDaysLeft(String date) {
		String[] to = date.split("[-]");
		int tomonth = Integer.parseInt(to[1])-1;

		cal1.set(Year, Month, Day);
		cal2.set(Integer.parseInt(to[0]), tomonth,Integer.parseInt(to[2]));

		long day2 = cal2.getTime().getTime();
		long day1 = cal1.getTime().getTime();
		
		long time_diff=day2-day1;
		int k=(int) Math.round(time_diff/(1000.0 * 60 * 60 * 24));
		
		return k;
	}

	

	/**
	 * Uses the same day count as getDaysLeft, mapped to a label: 0 is today, 1 is tomorrow, -1 is
	 * one day overdue, below -1 is the absolute count plus overdue, and above 1 is the count in
	 * days. For example, k = -4 gives "4 days (overdue)" with localized words. Every int falls in
	 * one branch, so the result is never null.
	 */
	public String getDaysString(String date) {

		String dd = date;
		String[] to = dd.split("[-]");
		int tomonth = Integer.parseInt(to[1])-1;

		cal1.set(Year, Month, Day);
		cal2.set(Integer.parseInt(to[0]), tomonth,Integer.parseInt(to[2]));

		
		long day2 = cal2.getTime().getTime();
		long day1 = cal1.getTime().getTime();
		
		long time_diff=day2-day1;
		int k=(int) Math.round(time_diff/(1000.0 * 60 * 60 * 24));
		
		
		String str = null;
		if (k == 0) {
			str = getResources().getString(R.string.today);
		} else if (k == -1) {
			str = 1 + " " + getResources().getString(R.string.day) + " (" + getResources().getString(R.string.overdue) + ")";
		} else if (k == 1) {
			str = getResources().getString(R.string.tommorow);
		} else if (k < -1) {
			k = k * (-1);
			String temp = String.valueOf(k);
			str = temp + " " + getResources().getString(R.string.days) + " (" + getResources().getString(R.string.overdue) + ")";
		} else if (k > 1) {
			String temp = String.valueOf(k);
			str = temp + " " + getResources().getString(R.string.days);
		}
		return str;
	}


	/**
	 * Replaces every comma, so "12,50" becomes "12.50".
	 */
	public String removeComma(String number) {
		String num = number.replace(",", ".");
		return num;
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The list is rebuilt on every resume, so changes saved while another screen was open show
		// on return.
		overdue_check = true;
		today_check = true;
		month_check = true;

		showBills();

		super.onResume();
	}

	private void showBills() {

		// Today's date is read before loading, since getMonthlyBills and the day counts rely on
		// these fields.
		Calendar c = Calendar.getInstance();
		 Year =c.get(Calendar.YEAR);
	
		 Month =c.get(Calendar.MONTH);
	
		 Day =c.get(Calendar.DATE);
		
		
		getMonthlyBills();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(BillsSummary.this, UpdateBill.class);
		// Field 0 of the record is the bill id that UpdateBill receives under the "billId" key.
		intent.putExtra("billId", billdetailarray[position].split("\u001F")[0]);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String[] bil = billdetailarray[position].split("\u001F");
		String img = bil[6];
		// For the image name "stub", the category's image is looked up by field 4 instead.
		if (img == null || img.equals("stub") ) {
			img = updateCatImageInBill(bil[4]);
		}
	
		showAccountDialog(bil[0], bil[3], img);
		// The long click is reported as consumed.
		return true;
	}
	/**
	 * Reads the category's image name from the first column of the first matching row, and returns
	 * "cate1" when no row matches. It opens and closes its own database connection.
	 */
	private String updateCatImageInBill(String cat) {
		String catimage = "cate1";

		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getCatImageByCategories(cat);
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			catimage = cur.getString(0).toString();
		}
		if (cur != null) {
			cur.close();
		}
		db.close();
		return catimage;
	}

	// Showing @Account dialog Box. Call this method to show dialog box.
	public void showAccountDialog(final String billid, String billname,
			String catimage) {
		// Item order matters: index 0 opens UpdateBill, and index 1 duplicates the bill and
		// reloads through showBills so the copy can appear. Passing -1 preselects nothing, and the
		// dialog closes after either choice.
		final CharSequence[] items = {
				getResources().getString(R.string.update_bill),
				getResources().getString(R.string.create_duplicate) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(billname);
		builder.setIcon(rs.getIconDrawable(cxt, catimage));
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							Intent ii = new Intent(BillsSummary.this,
									UpdateBill.class);
							ii.putExtra("billId", billid);
							startActivity(ii);
						} else if (item == 1) {
							
							rs.duplicateBill(cxt, billid);
							showBills();
						}
						dialog.dismiss();
					}
				});
		Dialog ad = builder.create();
		ad.show();

	}

	/**
	 * getItem and getItemId return null and 0, so handlers go by position into billdetailarray
	 * instead.
	 */
	public class Demo extends BaseAdapter {

		private Context mContext;

		public Demo(Context c) {
			mContext = c;
		}

		public int getCount() {
			return billdetailarray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int pos, View convertView, ViewGroup parent) {

			// Each call inflates a new row rather than reusing convertView, and every visibility
			// is then set explicitly.
			View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.bills_listview_layout, null);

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
			TextView listview_billmore = (TextView) v
					.findViewById(R.id.listview_billmore);
			
			String bill[] = billdetailarray[pos].split("\u001F");

			listview_billltitle.setVisibility(View.GONE);
			listview_accountName.setVisibility(View.VISIBLE);
			listview_accounttype.setVisibility(View.VISIBLE);
			listview_accountbalance.setVisibility(View.VISIBLE);
			listview_billstatus.setVisibility(View.VISIBLE);
			listview_billcatimage.setVisibility(View.VISIBLE);

			// Field 5 is the due label from getDaysString, always drawn in red.
			listview_billstatus.setText(bill[5]);
			listview_billstatus.setTextColor(Color.parseColor("#EB5252"));
			listview_accountName.setText(bill[3]);
			listview_accounttype.setText(bill[4]);
			
			
			// Field 2 already has a dot decimal from removeComma, so parseDouble accepts it.
			// "12.5" becomes "12.50" before getAmountInFormat and the currency symbol are applied.
			String res = String.format("%.2f",  Double.parseDouble( bill[2]));
			listview_accountbalance.setText( currysmbol +" "+rs.getAmountInFormat(cxt, res));
			imageLoader.DisplayImage(bill[6], listview_billcatimage);

			// Html.fromHtml turns the numeric character entity into the single character shown as
			// the row's menu glyph.
			String more =Html.fromHtml("<font  >&#926;</font>").toString();
			listview_billmore.setText(more);
				
			// Tapping the glyph opens the same dialog as a long click, using the pos captured by
			// this getView call.
			listview_billmore
			.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String[] bil = billdetailarray[pos].split("\u001F");
					String img = bil[6];
					if (img == null || img.equals("stub") ) {
						img = updateCatImageInBill(bil[4]);
					}
					
					showAccountDialog(bil[0], bil[3], img);
				}
			});			
			
			return v;
		}

	}

}
