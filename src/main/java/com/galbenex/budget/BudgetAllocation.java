/*
 * Edits one allocated budget row. It loads the row's amount, start date and repeat cycle from
 * DBAdapt into read-only fields, lets the user change the amount through a Calculator activity and
 * the start through a date picker, and then saves or deletes the row. On save, the spinner
 * position picks one of eight methods. Each derives the cycle's end date as start plus one period
 * minus one day and writes the row back through updateBudget. The start date is kept both as a
 * year-month-day string in budgetalloc_maindate and in the year, month and day fields, and
 * updateDateDisplay rebuilds the string from the fields. The database is opened in onCreate and
 * closed before each finish and again in onDestroy.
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
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements OnClickListener so the single onClick method handles the save, delete, date and
 * amount views.
 */
public class BudgetAllocation extends 	Activity implements View.OnClickListener { 

	EditText budgetalloc_cycledateedit,budgetalloc_amountedit;
	Spinner budgetalloc_cycleedit;

	TextView budgetalloc_save,budgetalloc_del;

	/**
	 * rowId and subcat come from intent extras, budgetalloc_mainamount holds the amount with a dot
	 * decimal separator, budgetalloc_maindate holds the start as year-month-day, and
	 * bugetrunningdate holds column 0 of the category's last history row.
	 */
	String rowId,budgetalloc_mainamount,budgetalloc_maindate,subcat,type,bugetrunningdate;
	private int year;
	private int month;
	/**
	 * month is zero-based, as Calendar and DatePickerDialog use it, while day is one-based.
	 */
	private int day;
	DBAdapt db; 
	private final int DELETE_DIALOG=3; 
	private final int DATE_DIALOG = 1;
	/**
	 * Set to true only when the category's budget history has a row; saves are then gated by
	 * Compare in onClick.
	 */
	boolean budgetsetAlready=false;
	ReturnSettings rs=new ReturnSettings();
	String[] cyclearray;
	/**
	 * Used as the request code when starting the calculator and also as the result code
	 * onActivityResult accepts.
	 */
	public static final int CALCULATOR = 6;
	Context cxt;
	CurrencyReturn cr;

	public void onCreate(Bundle savedInstanceState) {
		// The window flags and theme are applied before super.onCreate and setContentView so that
		// the layout is inflated with them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.budgetallocation);



		cxt=this;

		cr=new CurrencyReturn();

		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);

		cyclearray=getResources().getStringArray(R.array.budgetrepeat_array);
		budgetalloc_amountedit=(EditText) findViewById(R.id.budgetalloc_amountedit);
		budgetalloc_cycleedit=(Spinner) findViewById(R.id.budgetalloc_cycleedit);
		budgetalloc_cycledateedit=(EditText) findViewById(R.id.budgetalloc_cycledateedit);
		// Null key listeners stop typing in the amount and date fields; their values change only
		// through the calculator and the date picker opened from onClick.
		budgetalloc_amountedit.setKeyListener(null);

		budgetalloc_cycledateedit.setKeyListener(null);
		budgetalloc_save=(TextView) findViewById(R.id.budgetalloc_save);
		budgetalloc_del=(TextView) findViewById(R.id.budgetalloc_del);
		rowId=getIntent().getStringExtra("rowid");
		subcat=getIntent().getStringExtra("subcat");

		ArrayAdapter aa= new ArrayAdapter(this,R.layout.spinnerlist,cyclearray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		budgetalloc_cycleedit.setAdapter(aa);
		db=new DBAdapt(this);

		// A failing createDataBase only prints the stack trace, and openDataBase runs regardless.
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur=db.getAllocatedBudget(rowId);
		// Columns are read by index: 0 is the type, 1 the amount, 2 the cycle label and 3 the
		// start date. Only the first row is used; with no row the fields stay empty and the
		// defaults below apply.
		if(cur.getCount()>0)
		{
			cur.moveToFirst();
			type=cur.getString(0).toString();
			// A comma decimal separator is turned into a dot so the amount matches what
			// onActivityResult stores; for example "12,50" becomes "12.50".
			String amttemp=cur.getString(1).toString().replace(",",".");
			budgetalloc_mainamount=amttemp;
			budgetalloc_amountedit.setText(rs.getAmountInFormat(cxt,budgetalloc_mainamount));


			budgetalloc_maindate=cur.getString(3).toString();
			budgetalloc_cycledateedit.setText(rs.getDateInFormat(cxt,budgetalloc_maindate));

			String cyc=cur.getString(2).toString();

			// The stored cycle may be an English name or a localized label, because the save
			// methods store the spinner's displayed text.
			budgetalloc_cycleedit.setSelection(returnCycleSpinnerPos(cyc));


		}
		if(cur!=null)
		{
			cur.close();
		}

		Cursor cursor=db.checkCatinBudgetHistory(subcat);

		if(cursor.getCount()>0)
		{

			// Only the last row's first column is kept as the running date compared against on
			// save.
			if(cursor.moveToLast())
			{
				budgetsetAlready=true;
				bugetrunningdate=cursor.getString(0).toString();
			}
		}

		if(cursor!=null)
		{
			cursor.close();
		}



		// Empty date text means no stored row, so the start defaults to day 1 of the current
		// month. Otherwise the stored string is split and its month made zero-based; for example
		// "09" becomes 8.
		if(budgetalloc_cycledateedit.getText().toString().equals(""))
		{
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = 1;

		}

		else
		{
			String d[]=budgetalloc_maindate.split("[-]");

			year=Integer.parseInt(d[0]);
			month=Integer.parseInt(d[1])-1;
			day=Integer.parseInt(d[2]);
		}


		// Runs in both branches so budgetalloc_maindate is rebuilt from year, month and day before
		// any save reads it.
		updateDateDisplay();

		budgetalloc_cycledateedit.setOnClickListener(this);
		budgetalloc_save.setOnClickListener(this); 
		budgetalloc_del.setOnClickListener(this);
		budgetalloc_amountedit.setOnClickListener(this);

		// An error image marks the amount field when no amount was loaded.
		if(budgetalloc_amountedit.getText().toString().equals(""))
		{
			budgetalloc_amountedit.setCompoundDrawablesWithIntrinsicBounds(null,null,rs.getCompressedErrorimage(cxt),null);

		}

	}

	/**
	 * Maps the type names to positions 0 to 2; any other name gives 0.
	 */
	private int returnTypeSpinnerPos(String typ) {

		int pos=0;

		if(typ.equals("Fixed"))
		{
			pos=0;
		}
		else if(typ.equals("Variable"))
		{
			pos=1;
		}

		else if(typ.equals("Discretionary"))
		{
			pos=2;
		}
		return pos;
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CALCULATOR:
			// Only a result code equal to CALCULATOR is accepted; anything else leaves the amount
			// unchanged.
			if (resultCode == CALCULATOR) {


				String camount=data.getStringExtra("Selectedamount").replace(",",".");

				// The comma is replaced first so Float.parseFloat accepts it, and Locale.US forces
				// a dot in the output; for example "7,5" becomes "7.50".
				budgetalloc_mainamount=String.format(Locale.US, "%.2f", Float.parseFloat(camount));
				budgetalloc_amountedit.setText(rs.getAmountInFormat(cxt, budgetalloc_mainamount));

			}
			break;
			}
	}

	/**
	 * Each cycle is matched against both its English name and its localized string resource.
	 * Positions 0 to 7 must line up with the branches of saveBudget, and an unmatched label falls
	 * back to 0, the weekly position.
	 */
	private int returnCycleSpinnerPos(String cyc) {

		int pos = 0;

		if (cyc.equals("Weekly")
				|| cyc.equals(getResources().getString(R.string.weekly))) {
			pos = 0;
		} else if (cyc.equals("Every 2 Weeks")
				|| cyc.equals(getResources().getString(R.string.every_2weeks))) {
			pos = 1;
		} else if (cyc.equals("Every 4 Weeks")
				|| cyc.equals(getResources().getString(R.string.every_4weeks))) {
			pos = 2;
		} else if (cyc.equals("Monthly")
				|| cyc.equals(getResources().getString(R.string.monthly))) {
			pos = 3;
		} else if (cyc.equals("Every 2 Months")
				|| cyc.equals(getResources()
						.getString(R.string.every_2months))) {
			pos = 4;
		} else if (cyc.equals("Every 4 Months")
				|| cyc.equals(getResources()
						.getString(R.string.every_4months))) {
			pos = 5;
		} else if (cyc.equals("Every 6 Months")
				|| cyc.equals(getResources()
						.getString(R.string.every_6months))) {
			pos = 6;
		} else if (cyc.equals("Yearly")
				|| cyc.equals(getResources().getString(R.string.yearly))) {
			pos = 7;
		}
		return pos;
	}

	public void showDateDialog(View v)
	{       
		showDialog(DATE_DIALOG); 

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);

		Dialog ad = null;

		switch (id) {
		case DATE_DIALOG:
			ad= new DatePickerDialog(this, dateSetListener, year, month, day);
			break;

		case DELETE_DIALOG:
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getResources().getString(R.string.delete) + "!");
			ab.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
			ab.setMessage(getResources().getString(R.string.confirm_message));
			// Deletes the row, closes the database and finishes; nothing is written back.
			ab.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					db.deleteBudget(rowId);
					db.close();
					finish();
					dialog.dismiss();
				}

			});
			ab.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			ad = ab.create();
			break;
		}

		return ad;
	}


	/**
	 * pMonth is zero-based like the month field, so it is stored without conversion before the
	 * display is refreshed.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {   
		public void onDateSet(DatePicker view, int pYear, 
				int pMonth, int pDay) {
			year = pYear;
			month = pMonth;
			day = pDay;
			updateDateDisplay();

		}   
	};

	/**
	 * Builds the zero-padded year-month-day string; for example month index 8 and day 5 give
	 * "-09-05" after the year.
	 */
	private void updateDateDisplay() {
		int actualmonth = month + 1;
		String d, m, y;
		y = year + "";
		if (day < 10) {
			d = "0" + day;
		} else {
			d = day + "";
		}

		if (actualmonth < 10) {
			m = "0" + actualmonth;
		} else {
			m = actualmonth + "";
		}

		budgetalloc_maindate=y+"-"+m+"-"+d;
		budgetalloc_cycledateedit.setText(rs.getDateInFormat(cxt, budgetalloc_maindate));
	}


	public void onClick(View v) {

		switch (v.getId()) {
		// When history exists, saveBudget runs only if Compare, with budgetdatecheck set, returns
		// 1 for the running date and the new start; any other result shows both dates in a toast
		// and nothing is saved.
		case R.id.budgetalloc_save:
			if(budgetsetAlready)
			{
				Compare cmp=new Compare();
				cmp.budgetdatecheck=true;
				int x=cmp.compare(bugetrunningdate, budgetalloc_maindate);
				if(x==1)
				{
					saveBudget();
				}
				else
				{
					Toast.makeText(getBaseContext(),budgetalloc_maindate+" > "+bugetrunningdate, Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				saveBudget();
			}

			break;
		case R.id.budgetalloc_del:
			showDialog(DELETE_DIALOG);
			break;
		case R.id.budgetalloc_cycledateedit:
			showDialog(DATE_DIALOG);		
			break;
		case R.id.budgetalloc_amountedit:
			// The chosen amount comes back through onActivityResult with request code CALCULATOR.
			Intent payeeIntent=new Intent(this,Calculator.class);
			startActivityForResult(payeeIntent, CALCULATOR);
			break;

		}

	}

	
	/**
	 * Checks the displayed amount text, not budgetalloc_mainamount. Positions 0 to 7 go to weekly,
	 * 2 weeks, 4 weeks, monthly, 2 months, 4 months, 6 months and yearly; any other position saves
	 * nothing and leaves the activity open.
	 */
	private void saveBudget() {
		if(budgetalloc_amountedit.getText().toString().equals(""))
		{
			Toast.makeText(getBaseContext(), getResources().getString(R.string.enter_amount), Toast.LENGTH_SHORT).show();

		}
		else if(budgetalloc_cycleedit.getSelectedItemPosition()==0)
		{	
			addWeeklyBudget();
		}
		else if(budgetalloc_cycleedit.getSelectedItemPosition()==1)
		{	
			add2weeksbudget();
		}
		else if(budgetalloc_cycleedit.getSelectedItemPosition()==2)
		{	
			add4weeksbudget();
		}
		else if(budgetalloc_cycleedit.getSelectedItemPosition()==3)
		{	
			addMonthlyBudget();
		}
		else if(budgetalloc_cycleedit.getSelectedItemPosition()==4)
		{	
			add2monthssbudget();
		}
		else if(budgetalloc_cycleedit.getSelectedItemPosition()==5)
		{	
			add4monthsbudget();
		}
		else if(budgetalloc_cycleedit.getSelectedItemPosition()==6)
		{	
			add6monthsbudget();
		}
		else if(budgetalloc_cycleedit.getSelectedItemPosition()==7)
		{	
			addyearlybudget();
		}
	}

	/**
	 * Adds one year. For a start on day 29 of month index 1, the following year may lack that day,
	 * so the calendar rolls to day 1 of the next month, and minus one day gives day 28.
	 */
	private void addyearlybudget() {

		// GregorianCalendar is lenient by default, so an overflowing month or day passed to set is
		// carried into the next month or year.
		Calendar cal1=new GregorianCalendar();
		String []from=budgetalloc_maindate.split("[-]");
		int month=Integer.parseInt(from[1])-1;
		int year=Integer.parseInt(from[0]);
		int day=Integer.parseInt(from[2]);
		year=year+1;


		cal1.set(year, month, day);
		cal1.add(Calendar.DATE, -1);

		// These locals shadow the fields, so the picker's year, month and day are left untouched;
		// month goes back to one-based for the string.
		year=cal1.get(Calendar.YEAR);
		month=cal1.get(Calendar.MONTH)+1;
		day=cal1.get(Calendar.DATE);

		String actualmonth;

		if(month<10)
		{
			actualmonth="0"+month;
		}
		else
		{
			actualmonth=""+month;
		}

		String actualday;
		if(day<10)
		{
			actualday="0"+day;
		}
		else
		{
			actualday=""+day;
		}

		// The end date is start plus one period minus one day. Each of the eight save methods
		// writes "Fixed" as the type and the spinner's displayed label as the cycle, then closes
		// the database and finishes.
		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount, budgetalloc_cycleedit.getSelectedItem().toString(), budgetalloc_maindate, year+"-"+actualmonth+"-"+actualday);
		db.close();
		finish();	
	}

	private void add6monthsbudget() {

		Calendar cal1=new GregorianCalendar();
		String []from=budgetalloc_maindate.split("[-]");
		int month=Integer.parseInt(from[1])-1;
		int year=Integer.parseInt(from[0]);
		int day=Integer.parseInt(from[2]);
		// Month index plus 6 can pass 11; for example index 8 becomes 14, which set carries over
		// to index 2 of the next year.
		month=month+6;


		cal1.set(year, month, day);
		cal1.add(Calendar.DATE, -1);

		year=cal1.get(Calendar.YEAR);
		month=cal1.get(Calendar.MONTH)+1;
		day=cal1.get(Calendar.DATE);

		String actualmonth;

		if(month<10)
		{
			actualmonth="0"+month;
		}
		else
		{
			actualmonth=""+month;
		}

		String actualday;
		if(day<10)
		{
			actualday="0"+day;
		}
		else
		{
			actualday=""+day;
		}

		int noofdays=cal1.getMaximum(Calendar.DATE);
		noofdays=noofdays*6;



		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount, budgetalloc_cycleedit.getSelectedItem().toString(), budgetalloc_maindate, year+"-"+actualmonth+"-"+actualday);
		db.close();
		finish();
	}

	private void add4monthsbudget() {

		Calendar cal1=new GregorianCalendar();
		String []from=budgetalloc_maindate.split("[-]");
		int month=Integer.parseInt(from[1])-1;
		int year=Integer.parseInt(from[0]);
		int day=Integer.parseInt(from[2]);
		// Month index plus 4 rolls into the next year the same way; for example index 10 becomes
		// 14, which is index 2 of the next year.
		month=month+4;


		cal1.set(year, month, day);
		cal1.add(Calendar.DATE, -1);

		year=cal1.get(Calendar.YEAR);
		month=cal1.get(Calendar.MONTH)+1;
		day=cal1.get(Calendar.DATE);

		String actualmonth;

		if(month<10)
		{
			actualmonth="0"+month;
		}
		else
		{
			actualmonth=""+month;
		}

		String actualday;
		if(day<10)
		{
			actualday="0"+day;
		}
		else
		{
			actualday=""+day;
		}

		int noofdays=cal1.getMaximum(Calendar.DATE);
		noofdays=noofdays*4;



		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount, budgetalloc_cycleedit.getSelectedItem().toString(), budgetalloc_maindate, year+"-"+actualmonth+"-"+actualday);
		db.close();
		finish();
	}

	private void add2monthssbudget() {

		Calendar cal1=new GregorianCalendar();
		String []from=budgetalloc_maindate.split("[-]");
		int month=Integer.parseInt(from[1])-1;
		int year=Integer.parseInt(from[0]);
		int day=Integer.parseInt(from[2]);
		// Month index plus 2; for example index 11 becomes 13, which is index 1 of the next year.
		month=month+2;


		cal1.set(year, month, day);
		cal1.add(Calendar.DATE, -1);

		year=cal1.get(Calendar.YEAR);
		month=cal1.get(Calendar.MONTH)+1;
		day=cal1.get(Calendar.DATE);

		String actualmonth;

		if(month<10)
		{
			actualmonth="0"+month;
		}
		else
		{
			actualmonth=""+month;
		}

		String actualday;
		if(day<10)
		{
			actualday="0"+day;
		}
		else
		{
			actualday=""+day;
		}

		int noofdays=cal1.getMaximum(Calendar.DATE);
		noofdays=noofdays*2;



		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount, budgetalloc_cycleedit.getSelectedItem().toString(), budgetalloc_maindate, year+"-"+actualmonth+"-"+actualday);
		db.close();
		finish();
	}

	private void addMonthlyBudget() {

		Calendar cal1=new GregorianCalendar();
		String []from=budgetalloc_maindate.split("[-]");
		int month=Integer.parseInt(from[1])-1;
		int year=Integer.parseInt(from[0]);
		int day=Integer.parseInt(from[2]);
		// For example day 15 of month index 0 becomes day 15 of index 1, and minus one day gives
		// day 14. A start day beyond the target month's length rolls forward into the following
		// month.
		month=month+1;


		cal1.set(year, month, day);
		cal1.add(Calendar.DATE, -1);

		year=cal1.get(Calendar.YEAR);
		month=cal1.get(Calendar.MONTH)+1;
		day=cal1.get(Calendar.DATE);

		String actualmonth;

		if(month<10)
		{
			actualmonth="0"+month;
		}
		else
		{
			actualmonth=""+month;
		}

		String actualday;
		if(day<10)
		{
			actualday="0"+day;
		}
		else
		{
			actualday=""+day;
		}

		int noofdays=cal1.getMaximum(Calendar.DATE);



		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount, budgetalloc_cycleedit.getSelectedItem().toString(), budgetalloc_maindate, year+"-"+actualmonth+"-"+actualday);
		db.close();
		finish();
	}

	private void add4weeksbudget() {

		Calendar cal1=new GregorianCalendar();
		String []from=budgetalloc_maindate.split("[-]");
		int month=Integer.parseInt(from[1])-1;
		int year=Integer.parseInt(from[0]);
		int day=Integer.parseInt(from[2]);
		// The day can pass the month's length; for example day 20 plus 28 is 48, which in a 31-day
		// month is day 17 of the next month, and minus one day gives day 16.
		day=day+28;


		cal1.set(year, month, day);
		cal1.add(Calendar.DATE, -1);

		year=cal1.get(Calendar.YEAR);
		month=cal1.get(Calendar.MONTH)+1;
		day=cal1.get(Calendar.DATE);

		String actualmonth;

		if(month<10)
		{
			actualmonth="0"+month;
		}
		else
		{
			actualmonth=""+month;
		}

		String actualday;
		if(day<10)
		{
			actualday="0"+day;
		}
		else
		{
			actualday=""+day;
		}



		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount, budgetalloc_cycleedit.getSelectedItem().toString(), budgetalloc_maindate, year+"-"+actualmonth+"-"+actualday);
		db.close();
		finish();
	}

	private void add2weeksbudget() {

		Calendar cal1=new GregorianCalendar();
		String []from=budgetalloc_maindate.split("[-]");
		int month=Integer.parseInt(from[1])-1;
		int year=Integer.parseInt(from[0]);
		int day=Integer.parseInt(from[2]);
		// For example day 20 plus 14 is 34, which in a 30-day month is day 4 of the next month,
		// and minus one day gives day 3.
		day=day+14;


		cal1.set(year, month, day);
		cal1.add(Calendar.DATE, -1);

		year=cal1.get(Calendar.YEAR);
		month=cal1.get(Calendar.MONTH)+1;
		day=cal1.get(Calendar.DATE);

		String actualmonth;

		if(month<10)
		{
			actualmonth="0"+month;
		}
		else
		{
			actualmonth=""+month;
		}

		String actualday;
		if(day<10)
		{
			actualday="0"+day;
		}
		else
		{
			actualday=""+day;
		}



		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount, budgetalloc_cycleedit.getSelectedItem().toString(), budgetalloc_maindate, year+"-"+actualmonth+"-"+actualday);
		db.close();
		finish();
	}

	private void addWeeklyBudget() {

		Calendar cal1=new GregorianCalendar();
		String []from=budgetalloc_maindate.split("[-]");
		int month=Integer.parseInt(from[1])-1;
		int year=Integer.parseInt(from[0]);
		int day=Integer.parseInt(from[2]);
		// For example day 10 plus 7 is 17, and minus one day gives day 16, so the cycle covers
		// days 10 to 16 inclusive.
		day=day+7;


		cal1.set(year, month, day);
		cal1.add(Calendar.DATE, -1);

		year=cal1.get(Calendar.YEAR);
		month=cal1.get(Calendar.MONTH)+1;
		day=cal1.get(Calendar.DATE);

		String actualmonth;

		if(month<10)
		{
			actualmonth="0"+month;
		}
		else
		{
			actualmonth=""+month;
		}

		String actualday;
		if(day<10)
		{
			actualday="0"+day;
		}
		else
		{
			actualday=""+day;
		}
		

		db.updateBudget(rowId, subcat, "Fixed", budgetalloc_mainamount, budgetalloc_cycleedit.getSelectedItem().toString(), budgetalloc_maindate, year+"-"+actualmonth+"-"+actualday);
		db.close();
		finish();
	}


	protected void onPause() {
		// Uses the reverse of the entry animations set in onCreate for leaving the screen.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Closes the database on teardown, which covers leaving without saving or deleting.
		db.close();
		super.onDestroy();
	}


}
