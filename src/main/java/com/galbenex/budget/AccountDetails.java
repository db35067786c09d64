/*
 * Shows one account's transactions for a chosen date range, with a running balance on each row and
 * totals for money in, money out and net at the top. A range choice sets fromdate, todate and the
 * title, and then updateList reloads everything; the choice comes from a saved default, the filter
 * list or two date pickers. getAccounts merges expenses, incomes and transfers in either direction
 * into one sorted list, splits it into parallel arrays indexed by list position, and computes the
 * balances. The Demo adapter and every click handler read those arrays by position. Each row id
 * carries its type after a comma, and taps, long presses and menu choices split it to route edits,
 * deletes, duplicates and account moves, each followed by a reload.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as its own click and long-click listener for the list, so both handlers map a list position
 * straight into the row arrays.
 */
public class AccountDetails extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	DBAdapt db;
	Cursor cursor = null;
	/**
	 * Holds rows from all four queries before sorting. It is a field, so getAccounts clears it at
	 * the end; without that, a reload would append every row again.
	 */
	List<Object> objlist = new ArrayList<Object>();
	Object[] objarray;
	String accountId;
	String acctName;
	/**
	 * Parallel arrays rebuilt by getAccounts, where index i in each describes the same sorted row.
	 * rowIdarray entries have the form id,Type, where Type is Expense, Income, Transferfrom or
	 * Transferto.
	 */
	String[] rowIdarray, namearray, amountarray, datearray, descarray, monthsName;
	/**
	 * balarray[i] is the account balance after row i and every row after it in sorted order.
	 */
	Double[] balarray;
	CurrencyReturn cr;
	Currency curr;
	Context cxt;
	
	Float[] accountdetailsAmount;
	String currysmbol;
	Insert ins;
	String payeerowid;
	/**
	 * Dates are kept as yyyy-MM-dd strings. fromdate and todate bound the queries, and monthtitle
	 * is the header text.
	 */
	String currentdate,fromdate,todate,monthtitle;
	int year,month,day;
	/**
	 * Index of the last chosen range, matching the cases of sendResult.
	 */
	int filterPos;
	/**
	 * Picker state with a zero-based month, as Calendar uses. onCreate sets it to today, so both
	 * pickers first open on today.
	 */
	private int startYear;
	private int startMonth;
	private int startDay;
	private int endYear;
	private int endMonth;
	private int endDay;
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int STARTDATE_DIALOG = 1;
	private final int ENDDATE_DIALOG = 2;
	
	
	TextView accountsMonthName,thismonth_fundinamount,thismonth_fundoutamount,thismonth_fundbalamount;
	/**
	 * balance_tillstartdate starts as the balance before fromdate and is moved row by row in
	 * getAccounts, ending as the balance after the whole range.
	 */
	double thismonthtotal_fundinamount,thismonthtotal_fundoutamount,balance_tillstartdate;
	ListView accountdetails_listview;
	Compare cmp = new Compare();
	/**
	 * Captured once when the activity is built, so the date that setCurrentDate and the month
	 * cases treat as today does not move while the screen stays open.
	 */
	final Calendar cal = Calendar.getInstance();
	ReturnSettings rs = new ReturnSettings();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window flags and theme are set before super.onCreate and setContentView, so the
		// content is laid out full-screen in that theme.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountdetails);
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		Compare.budgetdatecheck = false;
		AddExpense.addexpensefrombill = false;
		UpdateExpense.updateexpensefrombill = false;
		monthsName = getResources().getStringArray(R.array.monthnames_array);
		TextView filter = (TextView)findViewById(R.id.filter);
		cxt = this;
		/**
		 * Set current year,month,day
		 */
		Calendar c = Calendar.getInstance();

    	endYear=startYear=c.get(Calendar.YEAR);
    	endMonth=startMonth=c.get(Calendar.MONTH);
    	endDay=startDay=c.get(Calendar.DAY_OF_MONTH);
	
		cr = new CurrencyReturn();
		// The stored currency code is turned into a Currency so its symbol can prefix every amount
		// shown. Currency.getInstance throws IllegalArgumentException for a code it does not know.
		curr=Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();
		accountdetails_listview = (ListView)findViewById(R.id.accountdetails_listview);
		thismonth_fundinamount = (TextView)findViewById(R.id.thismonth_fundinamount);
		thismonth_fundoutamount = (TextView)findViewById(R.id.thismonth_fundoutamount);
		thismonth_fundbalamount = (TextView)findViewById(R.id.thismonth_fundbalamount);
		accountsMonthName = (TextView)findViewById(R.id.accountsMonthName);
		// accountId is only passed to getAccountsArrayExceptOneAccount, while acctName is what the
		// queries and the previous-balance lookup use.
		accountId = getIntent().getStringExtra("accountId");
		acctName = getIntent().getStringExtra("acctName");
		accountdetails_listview.setOnItemClickListener(this);
		accountdetails_listview.setOnItemLongClickListener(this);
		filter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectFilter();
				
			}
		});
		
		// setCurrentDate must run before sendResult, since most range cases split currentdate.
		filterPos = rs.getTransaction(cxt);
		setCurrentDate();
		sendResult(filterPos);
	}
	
	
	
	/**
	 * Show DatePicker for from date
	 * @param v
	 */
	public void showFromDateDialog(View v) {
		
		showDialog(STARTDATE_DIALOG);
		
	}

	/**
	 * Show DatePicker for to date
	 * @param v
	 */
	public void showToDateDialog(View v) {
		showDialog(ENDDATE_DIALOG);
		
	}

	/**
	 * Listener for From Date Set Listener
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener = 
		
		new DatePickerDialog.OnDateSetListener()
	
		{
			public void onDateSet(DatePicker view,
					
					int pYear, int pMonth, int pDay) {
				
				startYear = pYear;
				startMonth = pMonth;
				startDay = pDay;
				updateStartDateDisplay();
				
			}
			
		};

		/**
		 * Listener for To Date Set Listener
		 */
		private DatePickerDialog.OnDateSetListener toDateSetListener = 
			
			new DatePickerDialog.OnDateSetListener()
	
			{
				public void onDateSet(DatePicker view,
						
						int pYear, int pMonth, int pDay) {
					endYear=pYear;
					endMonth=pMonth;
					endDay=pDay;
					updateEndDateDisplay();
									
				}
			};
			/**
			 * Zero-pads day and month into fromdate, so day 5 of month index 2 gives "-03-05". It
			 * then opens the end picker, so the list reloads only once both ends are chosen.
			 */
			private void updateStartDateDisplay() {
				
				int actualmonth = startMonth + 1;
				String d,m,y;
				y = "" + startYear;
				d=""+startDay;
				m=""+actualmonth;
				if(startDay < 10)
					d = "0"+startDay;
				if(actualmonth < 10)
					m="0"+actualmonth;
				
				fromdate=y+"-"+m+"-"+d;
				showDialog(ENDDATE_DIALOG);
			}
			private void updateEndDateDisplay() {
				int actualmonth = endMonth + 1;
				String d,m,y;
				y = "" + endYear;
				d=""+endDay;
				m=""+actualmonth;
				if(endDay < 10)
					d = "0"+endDay;
				if(actualmonth < 10)
					m="0"+actualmonth;
				
				
				todate=y+"-"+m+"-"+d;
				String[] fdate = fromdate.split("[-]");
				int fm = Integer.parseInt(fdate[1])-1;
				String[] tdate = todate.split("[-]");
				int tm = Integer.parseInt(tdate[1])-1;
				
				// The one-based month in each date string is turned back into a zero-based index
				// into monthsName for the title.
				monthtitle=fdate[2]+" "+monthsName[fm]+", "+fdate[0]+" - "+tdate[2]+" "+monthsName[tm]+", "+tdate[0];
				updateList();
			}

			/**
			 * Load the account's transactions in the selected date range
			 */
			
	public void getAccounts() {
		
	
		// Read first, because the loop below moves this same field row by row, starting from the
		// balance before fromdate.
		balance_tillstartdate = rs.getPreviousBalance(cxt, acctName, fromdate);
		db = new DBAdapt(this);
		try {
			// An IOException here is only printed, and openDataBase still runs.
			db.createDataBase();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		accountsMonthName.setText(monthtitle);
		cursor = db.getExpenseByAccountBetweenDates(acctName, fromdate, todate);
		// The count check skips empty results; moveToFirst also returns false for them.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				ins = new Insert();
				// The type is appended after a comma so later code can split id and type apart
				// with split("[,]"), which needs the id itself to hold no comma.
				ins.setRowid(cursor.getString(0).toString()+",Expense");
				ins.setName(cursor.getString(1).toString());
				ins.setAmount(cursor.getString(2).toString());
				ins.setDate(cursor.getString(3).toString());
				// Nill marks rows with no description, and getView then shows the name alone.
				ins.setDesc("Nill");
				objlist.add(ins);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Income rows are read with the same column order as expenses: id, name, amount, date.
		cursor = db.getIncomeByAccountBetweenDates(acctName, fromdate, todate);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				ins = new Insert();
				ins.setRowid(cursor.getString(0).toString()+",Income");
				ins.setName(cursor.getString(1).toString());
				ins.setAmount(cursor.getString(2).toString());
				ins.setDate(cursor.getString(3).toString());
				ins.setDesc("Nill");
				objlist.add(ins);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// Transfer rows are read as id, amount, date and description. The name is a fixed label
		// whose arrow shows the direction.
		cursor = db.getTransferFromAccountBetweenDates(acctName, fromdate, todate);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				ins = new Insert();
				ins.setRowid(cursor.getString(0).toString()+",Transferfrom");
				ins.setName(getResources().getString(R.string.transfer)+" -> ");
				String amt;
				// A null transfer amount becomes "0", so the Double parsing in the balance and
				// totals code does not fail on it.
				if(cursor.getString(1) == null)
					amt = "0";
				else
					amt = cursor.getString(1).toString();
				ins.setAmount(amt);
				ins.setDate(cursor.getString(2).toString());
				ins.setDesc(cursor.getString(3).toString());
				objlist.add(ins);
			} while (cursor.moveToNext());
		}
		cursor.close();
		cursor = db.getTransferToAccountBetweenDates(acctName, fromdate, todate);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			do {
				ins = new Insert();
				ins.setRowid(cursor.getString(0).toString()+",Transferto");
				ins.setName(getResources().getString(R.string.transfer)+" <- ");
				String amt;
				if(cursor.getString(1) == null)
					amt = "0";
				else
					amt = cursor.getString(1).toString();
				ins.setAmount(amt);
				ins.setDate(cursor.getString(2).toString());
				ins.setDesc(cursor.getString(3).toString());
				objlist.add(ins);
			} while (cursor.moveToNext());
		}
		// Rows of all four kinds are sorted together with the Compare comparator, and every array
		// below follows this order.
		objarray = objlist.toArray(new Object[objlist.size()]);
		Arrays.sort(objarray,cmp);
		List<String> rowidlist = new ArrayList<String>();
		List<String> namelist = new ArrayList<String>();
		List<String> datelist = new ArrayList<String>();
		List<String> desclist = new ArrayList<String>();
		List<String> amountlist = new ArrayList<String>();
		List<Double> ballist = new ArrayList<Double>();
		for (int i = 0; i < objarray.length; i++) {
			Insert ins = (Insert) objarray[i];
			rowidlist.add(ins.getRowid());
			namelist.add(ins.getName());
			datelist.add(ins.getDate());
			desclist.add(ins.getDesc());
			amountlist.add(ins.getAmount());

		}
		rowIdarray = rowidlist.toArray(new String[rowidlist.size()]);
		namearray = namelist.toArray(new String[namelist.size()]);
		amountarray = amountlist.toArray(new String[amountlist.size()]);
		datearray = datelist.toArray(new String[datelist.size()]);
		descarray = desclist.toArray(new String[namelist.size()]);
		double baltemp;
		// The walk goes from the last sorted row to the first, so the last row counts as the
		// earliest. Expense and Transferfrom subtract, while Income and Transferto add. With a
		// starting balance of 100, rows [Income 50, Expense 30] give 70 at index 1 and then 120 at
		// index 0.
		for (int i = 0; i < amountarray.length; i++) {
			int pos = amountarray.length - i-1;
			if (rowIdarray[pos].contains("Expense") || rowIdarray[pos].contains("Transferfrom") ) {
				// Amounts may be stored with a comma as the decimal separator, as in "12,50". It
				// is swapped for a dot so parseDouble accepts it.
				baltemp = Double.parseDouble(amountarray[pos].replace(",", "."));
				balance_tillstartdate = balance_tillstartdate-baltemp;
			}else if (rowIdarray[pos].contains("Income") || rowIdarray[pos].contains("Transferto") ) {
				baltemp = Double.parseDouble(amountarray[pos].replace(",", "."));
				balance_tillstartdate = balance_tillstartdate+baltemp;
			}
			ballist.add(balance_tillstartdate);

		}
		balarray = ballist.toArray(new Double[ballist.size()]);
		// Arrays.asList is backed by balarray, so this reverses the array in place and puts the
		// balances back in row order: [70, 120] becomes [120, 70].
		Collections.reverse(Arrays.asList(balarray));
		objlist.clear();
		rowidlist.clear();
		namelist.clear();
		datelist.clear();
		desclist.clear();
		amountlist.clear();
		ballist.clear();
		
		// A new adapter is set on each load, so the list reflects the arrays just built.
		accountdetails_listview.setAdapter(new Demo(this));
		// Only the last cursor, the transfer-to one, is closed here. The earlier ones are closed
		// before being replaced.
		if (cursor != null) {
			cursor.close();
		}
		db.close();
	}
	
	/**
	 * Display Calendar DatePickerDialog
	 */
	
	@Override
    protected Dialog onCreateDialog(int id) {

    	// With showDialog, the activity calls this only on the first show of each id and keeps the
    	// dialog, so later shows reuse the same picker.
    	super.onCreateDialog(id);

    	Dialog dialog=null;

    	switch (id) {
    		case STARTDATE_DIALOG:
    			dialog = new DatePickerDialog(this, fromDateSetListener, startYear, startMonth, startDay);
    			break;
    		case ENDDATE_DIALOG:
    			dialog = new DatePickerDialog(this, toDateSetListener, endYear, endMonth, endDay);
    			break;
		
    	}

    	// Unknown ids return null.
    	return dialog;

    }
	

	/**
	 * Reads the activity's parallel arrays by position. getItem and getItemId return placeholders
	 * because every handler uses the position instead.
	 */
	public class Demo extends BaseAdapter {

		private Context mContext;

		public Demo(Context context) {
			mContext = context;
		}

		public int getCount() {
			// The row count follows namearray, which has the same length as the other arrays.
			return namearray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		
		public View getView(final int pos, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = mInflater.inflate(R.layout.accountdetails_listview_layout, null);
			TextView listview_accountExpenseName = (TextView) v.findViewById(R.id.listview_accountExpenseName);
			TextView listview_accountExpenseAmount = (TextView) v.findViewById(R.id.listview_accountExpenseAmount);
			TextView listview_accountbalances = (TextView) v.findViewById(R.id.listview_accountbalances);
			TextView listview_accountExpenseDate = (TextView) v.findViewById(R.id.listview_accountExpenseDate);
			TextView listview_accountdetailsmore = (TextView) v.findViewById(R.id.listview_accountdetailssmore);
			// Transfers append their description, while rows marked Nill show the name alone.
			String name;
			if(descarray[pos].equals("Nill"))
				name=namearray[pos];
			else
				name=namearray[pos]+" "+descarray[pos];
			String rw = rowIdarray[pos];
			// The stored id,Type string is split to pick the amount color: one color for money
			// out, another for money in.
			String[] rowArray = rw.split("[,]");
			if (rowArray[1].equals("Expense") || rowArray[1].equals("Transferfrom")) {
				listview_accountExpenseAmount.setTextColor(Color.parseColor("#EB5252"));
			}else if (rowArray[1].equals("Income") || rowArray[1].equals("Transferto")) {
				listview_accountExpenseAmount.setTextColor(Color.parseColor("#2BB22B"));
			}
			// A negative balance is shown as its absolute value and marked only by color, so -42.5
			// shows as 42.50.
			double baltemp = (double) balarray[pos];
			
			if(balarray[pos] < 0){
				baltemp *=-1;
				listview_accountbalances.setTextColor(Color.parseColor("#EB5252"));
			}
			else{
				listview_accountbalances.setTextColor(Color.parseColor("#2BB22B"));
			}
			String amt = amountarray[pos].replace(",",".");
			// Amounts are fixed to two decimals before the shared formatter runs.
			String accountamount = String.format("%.2f",Double.parseDouble(amt));
			String balamount = String.format("%.2f",baltemp);
			listview_accountbalances.setText(currysmbol+" "+rs.getAmountInFormat(cxt,balamount));
			listview_accountExpenseName.setText(name);
			listview_accountExpenseAmount.setText(currysmbol+" "+rs.getAmountInFormat(cxt,accountamount));
			listview_accountExpenseDate.setText(rs.getDateInFormat(cxt,datearray[pos]));
			final String more = Html.fromHtml("<font  >&#926;</font>").toString();
			listview_accountdetailsmore.setText(more);
			// The more button opens the same edit menu as a long press, using this row's position.
			listview_accountdetailsmore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String[] rowArray = rowIdarray[pos].split("[,]");
					showEditDialog(rowArray[0],rowArray[1]);
				}
			});
			return v;
		}

		
	}

	

	

	/**
	 * Opens the edit screen for the row's type. Transfers pass their id under transferId, and the
	 * others pass it under rowid.
	 */
	public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
		String[] rowArray = rowIdarray[pos].split("[,]");
		if (rowArray[1].equals("Expense")) {
			Intent i = new Intent(AccountDetails.this, UpdateExpense.class);
			i.putExtra("rowid", rowArray[0]);
			startActivity(i);
		}else if(rowArray[1].equals("Income")){
			Intent ii = new Intent(AccountDetails.this, UpdateIncome.class);
			ii.putExtra("rowid", rowArray[0]);
			startActivity(ii);
		} else if (rowArray[1].equals("Transferfrom") || rowArray[1].equals("Transferto")) {
			Intent ii = new Intent(AccountDetails.this, UpdateTransfer.class);
			ii.putExtra("transferId", rowArray[0]);
			startActivity(ii);

		}
	}
	/**
	 * Shows the range list with nothing checked (-1). The tapped index goes straight to
	 * sendResult, so the order of datesrangefullversion_array must match its cases.
	 */
	public void selectFilter(){
		String[] items =getResources().getStringArray(R.array.datesrangefullversion_array);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_date_range));
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				sendResult(item);
				dialog.dismiss();
			}
		});
		final AlertDialog ad = builder.create();
		ad.show();
	}
	/**
	 * Each case sets fromdate, todate and monthtitle and then reloads. Case 13 is the exception:
	 * it only opens the start picker, and the reload waits for the end picker.
	 */
	protected void sendResult(int item) {
		filterPos = item;
		switch(item){
		case 0:
			getMonthToDate();
			break;
		case 1:
			// Covers the whole current month, with the last day taken from cal, e.g. 30 for a
			// 30-day month.
			String[] dt1 = currentdate.split("[-]");

				fromdate =dt1[0]+"-"+dt1[1]+"-"+"01";
				String lastdate = checkNumber(cal.getActualMaximum(Calendar.DATE));
				todate = dt1[0]+"-"+dt1[1]+"-"+lastdate;
				// monthsName is indexed from zero, so the month string "03" selects index 2.
				monthtitle = monthsName[returnMonthNumber(dt1[1])]+", "+ dt1[0];
				updateList();
			break;
		case 2:
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DATE);
			// December wraps to January of the next year. The title is built while month is still
			// zero-based, and then month is made one-based for the strings.
			if(month == 11){
				month = 0;
				year = year+1;
			}else{
				month = month+1;

			}
			monthtitle = monthsName[month]+", "+ year;

			month = month+1;
			fromdate =year+"-"+checkNumber(month)+"-"+"01";
			todate = year+"-"+checkNumber(month)+"-"+31;
			updateList();
			
			
			break;
		case 3:
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DATE);
			
			// January wraps back to December of the previous year.
			if(month == 0){
				month = 11;
				year = year-1;
			}else{
				month = month-1;

			}
			monthtitle = monthsName[month]+", "+ year;

			month = month+1;
			fromdate =year+"-"+checkNumber(month)+"-"+"01";
			todate = year+"-"+checkNumber(month)+"-"+31;
			updateList();
			
			
			break;
		case 4:
			Calendar cal1=new GregorianCalendar();
			 String[] from = currentdate.split("[-]");
			 
			 
				 int lmonth = Integer.parseInt(from[1])-1; //--(Month is zero based, so you need to subtract 1)
				 int lyear = Integer.parseInt(from[0]);
				 int lday = Integer.parseInt(from[2]);
				 // Going back 30 days can give a zero or negative day; day 15 becomes -15, which
				 // the lenient calendar rolls into the previous month when the fields are read
				 // back.
				 lday = lday-30;
				 
				
				 cal1.set(lyear, lmonth, lday);
				 lyear = cal1.get(Calendar.YEAR);
				 lmonth = cal1.get(Calendar.MONTH)+1; //--(Month is zero based, so you need to add 1, for normal mortals)
				 lday = cal1.get(Calendar.DAY_OF_MONTH)-1;
				 fromdate =lyear+"-"+checkNumber(lmonth)+"-"+checkNumber(lday);
				 // The range ends today, and the title uses the formatted forms of both ends.
				 todate=currentdate;
				String ftemp = rs.getDateInFormat(cxt, fromdate);
				String ttemp = rs.getDateInFormat(cxt, todate);
			monthtitle = ftemp+" - "+ ttemp;
			updateList();

			break;
		case 5:
			Calendar cal2=new GregorianCalendar();
			 String[] from2 = currentdate.split("[-]");
			 
			 
				 lmonth = Integer.parseInt(from2[1])-1; //--(Month is zero based, so you need to subtract 1)
				 lyear = Integer.parseInt(from2[0]);
				 lday = Integer.parseInt(from2[2]);
				 // Same steps as the 30-day case, but 60 days back.
				 lday = lday-60;
				 
				
				 cal2.set(lyear, lmonth, lday);
				 lyear = cal2.get(Calendar.YEAR);
				 lmonth = cal2.get(Calendar.MONTH)+1; //--(Month is zero based, so you need to add 1, for normal mortals)
				 lday = cal2.get(Calendar.DAY_OF_MONTH)-1;
				 fromdate =lyear+"-"+checkNumber(lmonth)+"-"+checkNumber(lday);
				 todate=currentdate;
				String ftemp2 = rs.getDateInFormat(cxt, fromdate);
				String ttemp2 = rs.getDateInFormat(cxt, todate);
			monthtitle = ftemp2+" - "+ ttemp2;
			updateList();
			break;
		case 6:
			Calendar cal3=new GregorianCalendar();
			 String[] from3 = currentdate.split("[-]");
			 
			 
				 lmonth = Integer.parseInt(from3[1])-1; //--(Month is zero based, so you need to subtract 1)
				 lyear = Integer.parseInt(from3[0]);
				 lday = Integer.parseInt(from3[2]);
				 // Same steps again, 90 days back.
				 lday = lday-90;
				 
				
				 cal3.set(lyear, lmonth, lday);
				 lyear = cal3.get(Calendar.YEAR);
				 lmonth = cal3.get(Calendar.MONTH)+1; //--(Month is zero based, so you need to add 1, for normal mortals)
				 lday = cal3.get(Calendar.DAY_OF_MONTH)-1;
				 fromdate =lyear+"-"+checkNumber(lmonth)+"-"+checkNumber(lday);
				 todate=currentdate;
				String ftemp3 = rs.getDateInFormat(cxt, fromdate);
				String ttemp3 = rs.getDateInFormat(cxt, todate);
			monthtitle = ftemp3+" - "+ ttemp3;
			updateList();
			break;
		case 7:
			Calendar cal4=new GregorianCalendar();
			 String[] from4 = currentdate.split("[-]");
			 
			 
				 lmonth = Integer.parseInt(from4[1])-1; //--(Month is zero based, so you need to subtract 1)
				 lyear = Integer.parseInt(from4[0]);
				 lday = Integer.parseInt(from4[2]);
				 // Goes six months back to day 1. A negative month rolls into the previous year:
				 // index 2 minus 6 is -4, which reads back as index 8 of the year before, so
				 // fromdate gets month 09.
				 lmonth = lmonth-6;
				 
				 cal4.set(lyear, lmonth, 1);
				 lyear = cal4.get(Calendar.YEAR);
				 lmonth = cal4.get(Calendar.MONTH)+1; //--(Month is zero based, so you need to add 1, for normal mortals)
				int lday4 = cal4.get(Calendar.DAY_OF_MONTH)-1;
				 fromdate =lyear+"-"+checkNumber(lmonth)+"-"+"01";
				 todate=from4[0]+"-"+from4[1]+"-31";
				String ftemp4 = rs.getDateInFormat(cxt, fromdate);
				String ttemp4 = rs.getDateInFormat(cxt, todate);
			monthtitle = ftemp4+" - "+ ttemp4;
			updateList();
			break;
		case 8:
			String[] from5 = currentdate.split("[-]");
			// Year to date, from the first of January of the current year through today.
			fromdate=from5[0]+"-01-01";

			todate=currentdate;

			String ftemp5 = rs.getDateInFormat(cxt, fromdate);
			String ttemp5 = rs.getDateInFormat(cxt, todate);
		monthtitle = ftemp5+" - "+ ttemp5;
		updateList();
			break;
		case 9:
			String[] from6 = currentdate.split("[-]");
			fromdate=from6[0]+"-01-01";
			// The whole current calendar year, including days after today.
			todate=from6[0]+"-12-31";
			

			String ftemp6 = rs.getDateInFormat(cxt, fromdate);
			String ttemp6 = rs.getDateInFormat(cxt, todate);
		monthtitle = ftemp6+" - "+ ttemp6;
		updateList();
			break;
		case 10:
			// Only the year part of currentdate is needed for last year's bounds.
			int yearval = Integer.parseInt(currentdate.split("[-]")[0]);


			int lastyear = yearval - 1;



			fromdate = lastyear + "-01-01";


			todate = lastyear + "-12-31";
			String ftemp7 = rs.getDateInFormat(cxt, fromdate);
			String ttemp7 = rs.getDateInFormat(cxt, todate);
			monthtitle = ftemp7 + " - " + ttemp7;
			updateList();
			break;
		case 11:
			String[] from7 = currentdate.split("[-]");
			// A fixed early start paired with today; the title uses a resource label instead of
			// the start date.
			fromdate="2006-01-01";
			todate=currentdate;
			String ttemp8 = rs.getDateInFormat(cxt, todate);
			monthtitle = getResources().getString(R.string.from_start)+" - "+ ttemp8;
			updateList();
			break;

		case 12:
			// Fixed wide bounds so every stored transaction falls inside, with a resource label as
			// the title.
			fromdate="2006-01-01";
			todate="2500-12-31";
			monthtitle = getResources().getString(R.string.all_transactions);
			updateList();
			break;
			case 13:
			// Custom range: fromdate, todate and the title are set later by the two picker
			// callbacks.
			showDialog(STARTDATE_DIALOG);
			break;
		}
	}

	/**
	 * Clears the arrays, rebuilds them and then the totals. getMonthFundDetails reads rowIdarray
	 * and amountarray, so it must run after getAccounts.
	 */
	private void updateList() {
		 objarray = null;
		 rowIdarray = null;
		 namearray = null;
		 amountarray = null;
		 datearray = null;
		 descarray = null;
		 balarray = null;
		getAccounts();
		getMonthFundDetails();
		
	}
	/**
	 * Turns a one-based month string into a zero-based index, so "03" gives 2.
	 */
	public int returnMonthNumber(String num) {
		int k = Integer.parseInt(num) - 1;
		return k;
	}
	/**
	 * Totals only the rows in the current arrays, so the figures follow the chosen range, not just
	 * a month.
	 */
	private void getMonthFundDetails() {
		thismonthtotal_fundinamount=0;
		thismonthtotal_fundoutamount=0;
		Double fundin = 0.0;
		Double fundout = 0.0;
		for(int i=0;i<amountarray.length;i++){
			String[] rowArray = rowIdarray[i].split("[,]");
			if (rowArray[1].equals("Expense") || rowArray[1].equals("Transferfrom")) {
				String amount = amountarray[i].replace(",", ".");
				fundout = Double.valueOf(amount);
				thismonthtotal_fundoutamount += fundout;
			}else{
				String amount = amountarray[i].replace(",", ".");
				fundin = Double.valueOf(amount);
				thismonthtotal_fundinamount += fundin;

			}
		}
		String tag;
		// Net is money in minus money out. A negative net is shown with a minus tag and its
		// absolute value, so in 200 and out 250 give "- 50.00".
		double balfunds = thismonthtotal_fundinamount-thismonthtotal_fundoutamount;
		if(balfunds < 0){
			tag="-";
			balfunds *=-1;
			thismonth_fundbalamount.setTextColor(Color.parseColor("#EB5252"));
		}
		else{
			tag="+";
			thismonth_fundbalamount.setTextColor(Color.parseColor("#2BB22B"));
		}
		String fbal = String.format("%.2f", balfunds);
		String fin = String.format("%.2f", thismonthtotal_fundinamount);
		String fout = String.format("%.2f", thismonthtotal_fundoutamount);

		
		thismonth_fundinamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt,fin));
		thismonth_fundoutamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt,fout)+" ");
		thismonth_fundbalamount.setText(tag+" "+currysmbol+" "+rs.getAmountInFormat(cxt,fbal)+"  ");
	}
	
	@Override
	protected void onResume() {
		// Reloads every time the screen returns, so edits, deletes or moves made in the screens it
		// started show up.
		updateList();
		super.onResume();
	}


	/**
	 * From the first of the current month through today.
	 */
	private void getMonthToDate() {
		String[] dt = currentdate.split("[-]");
		fromdate=dt[0]+"-"+dt[1]+"-01";
		todate=currentdate;
		String ftemp = rs.getDateInFormat(cxt, fromdate);
		String ttemp = rs.getDateInFormat(cxt, todate);
	monthtitle = ftemp+" - "+ ttemp;
	updateList();
	}
	
	/**
	 * Builds currentdate as yyyy-MM-dd from cal and presets fromdate and todate to the whole
	 * current month; a range case in sendResult may then overwrite those two.
	 */
	private void setCurrentDate() {
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DATE);
		int actualmonth = month + 1;
		String d,m,y;
		y = "" + year;
		d=checkNumber(day);
		m=checkNumber(actualmonth);
		currentdate=y+"-"+m+"-"+d;
		fromdate=y+"-"+m+"-"+"01";
		String lastdate = checkNumber(cal.getActualMaximum(Calendar.DATE));
		todate=y+"-"+m+"-"+lastdate;

	}
	
	/**
	 * Pads single digits with a leading zero so each date part has two digits: 7 gives "07" and 12
	 * stays "12".
	 */
	public String checkNumber(int num){
		String number;
		if(num < 10)
			number="0"+num;
		else
			number=""+num;
		return number;
	}
	@Override
	protected void onPause() {
		// Sets the exit animation, the reverse pair of the one chosen in onCreate.
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final String[] rowArray = rowIdarray[position].split("[,]");
		final String id1=rowArray[0];
		final String type=rowArray[1];
		showEditDialog(id1,type);
		return true;
	}
	/**
	 * Menu indices 0 to 3 are edit, delete, duplicate and move to another account, so the order
	 * must match transactionoptions_array. Delete and duplicate reload the list at once, while
	 * move reloads after an account is picked.
	 */
	public void showEditDialog(final String id, final String type){
		CharSequence[] items = getResources().getStringArray(R.array.transactionoptions_array);
		AlertDialog.Builder builder = new AlertDialog.Builder(AccountDetails.this);
		String title=getLocaleName(type);
		builder.setTitle(title);
		String iconname=getIconName(type);
		builder.setIcon(rs.getIconDrawable(cxt, iconname));
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if(item==0){
					if (type.equals("Expense")) {
						Intent ii = new Intent(AccountDetails.this, UpdateExpense.class);
						ii.putExtra("rowid", id);
						startActivity(ii);
					}else if(type.equals("Income")){
						Intent ii = new Intent(AccountDetails.this, UpdateIncome.class);
						ii.putExtra("rowid", id);
						startActivity(ii);
					} else if (type.equals("Transferfrom") || type.equals("Transferto")) {
						Intent ii = new Intent(AccountDetails.this, UpdateTransfer.class);
						ii.putExtra("transferId", id);
						startActivity(ii);

					}
				}else if (item==1){
					// Both transfer directions call deleteTransfer with the same row id.
					if(type.equals("Expense"))
						rs.deleteExpense(cxt, id);
					else if(type.equals("Income"))
						rs.deleteIncome(cxt, id);
					else if(type.equals("Transferfrom") || type.equals("Transferto"))
						rs.deleteTransfer(cxt, id);
					updateList();
				}else if(item==2){
					if(type.equals("Expense"))
						rs.duplicateExpense(cxt, id);
					else if(type.equals("Income"))
						rs.duplicateIncome(cxt, id);
					else if(type.equals("Transferfrom") || type.equals("Transferto"))
						rs.duplicateTransfer(cxt, id);
					updateList();
				}else if(item==3){
					showAccountDialog(id,type);
				}
				dialog.dismiss();
			}
		});
		final AlertDialog ad = builder.create();
		ad.show();
	}
	/**
	 * Any type other than Income or Expense, meaning both transfer kinds, gets the transfer icon.
	 */
	private String getIconName(String type){
		String imgname;
		if(type.equals("Income"))
			imgname="income_icon";
		else if(type.equals("Expense"))
			imgname="expense_icon";
		else
			imgname="transfer_icon";

		return imgname;
	}
	private String getLocaleName(String type){
		// Uses the same type rule as getIconName to pick the dialog title.
		return (type.equals("Income"))?getResources().getString(R.string.income):(type.equals("Expense"))?getResources().getString(R.string.expense):getResources().getString(R.string.transfer);


	}
	/**
	 * Lists the accounts returned for accountId, and the picked name replaces the account on the
	 * record. For transfers only the side matching this row changes: Transferfrom changes the
	 * source account and Transferto the destination.
	 */
	public void showAccountDialog(final String id, final String type){
		final String[] items = rs.getAccountsArrayExceptOneAccount(cxt, accountId);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_account));
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if(type.equals("Expense"))
					rs.changeAccountNameInExpense(cxt,id,items[item]);
				else if(type.equals("Income"))
					rs.changeAccountNameInIncome(cxt, id,items[item]);
				else if(type.equals("Transferfrom"))
					rs.changeFromAccountNameInTransfer(cxt, id,items[item]);
				else if(type.equals("Transferto"))
					rs.changeToAccountNameInTransfer(cxt, id,items[item]);
				// Reloads so the list reflects the changed account.
				updateList();
				dialog.dismiss();
			}
		});
		final AlertDialog ad = builder.create();
		ad.show();
	}

}
