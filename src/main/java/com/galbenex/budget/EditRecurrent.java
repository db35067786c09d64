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
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
 * Screen for editing one recurrent entry, found by the "recid" intent extra. Saving rewrites the
 * recurrent row, removes the entries generated from it in the income, expense or bills table, then
 * regenerates them from the start date to the end date at the chosen cycle.
 */
public class EditRecurrent extends Activity {
	// Repeat duration Spinner
	Spinner editrecurrent_editrepeat;
	String repeatduration;
	String[] repeatarray;

	EditText editrecurrent_editcat;
	EditText editrecurrent_editamount;
	EditText editrecurrent_editnotes;
	EditText editrecurrent_editduedate;
	EditText editrecurrent_editaccount;

	TextView editrecurrent_payeetext;
	TextView editrecurrent_accounttext;
	EditText editrecurrent_editpayee;

	EditText editrecurrent_editenddate;

	boolean autopaycheck;

	// Child category select code
	public static final int SUBCATEGORY_SELECT = 3;
	public static final int PAYFROM_SELECT = 5;
	public static final int CALCULATOR = 6;

	private int dueYear;
	private int dueMonth;
	private int dueDay;
	private int endYear;
	private int endMonth;
	private int endDay;
	String currentdate;
	Context cxt;
	DBAdapt db;

	String editrecurrent_mainamount;
	String editrecurrent_startmaindate;
	String editrecurrent_endmaindate;

	String reccat;
	String recamount;
	String reccycle;
	String recenddate;
	String rectype;
	String recnotes;
	String recpayee;
	String recaccount;
	String recduedate;
	String reccatimage;
	ReturnSettings rs = new ReturnSettings();
	String recId;
	String billStatus;
	String paydate;
	String[] payeesarray;

	private final int DUEDATE_DIALOG = 1;
	private final int ENDDATE_DIALOG = 2;
	private final int DELETE_DIALOG = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The fullscreen flag and the theme are applied before setContentView, because the window
		// decor is fixed once content is set.
		getWindow().setFlags(
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setTheme(Menu.THEME); // Set theme

		super.onCreate(savedInstanceState);
		setContentView(R.layout.editrecurrent); // Set content view
		cxt = this;
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation); // load activity animation

		repeatarray = getResources().getStringArray(R.array.repeat_array);

		// Declare view variables
		TextView editrecurrent_save = (TextView) findViewById(R.id.editrecurrent_save);
		TextView editrecurrent_delete = (TextView) findViewById(R.id.editrecurrent_delete);
		editrecurrent_editrepeat = (Spinner) findViewById(R.id.editrecurrent_editrepeat);
		editrecurrent_editpayee = (EditText) findViewById(R.id.editrecurrent_editpayee);
		editrecurrent_payeetext = (TextView) findViewById(R.id.editrecurrent_payeetext);
		editrecurrent_editnotes = (EditText) findViewById(R.id.editrecurrent_editnotes);
		editrecurrent_editcat = (EditText) findViewById(R.id.editrecurrent_editcat);
		editrecurrent_editamount = (EditText) findViewById(R.id.editrecurrent_editamount);
		editrecurrent_editduedate = (EditText) findViewById(R.id.editrecurrent_editduedate);
		editrecurrent_editenddate = (EditText) findViewById(R.id.editrecurrent_editenddate);
		editrecurrent_editaccount = (EditText) findViewById(R.id.editrecurrent_editaccount);
		// Removing the key listeners stops typing in these fields. Their values come only from the
		// pickers and child screens opened by the click listeners.
		editrecurrent_editcat.setKeyListener(null);
		editrecurrent_editamount.setKeyListener(null);
		editrecurrent_editduedate.setKeyListener(null);
		editrecurrent_editenddate.setKeyListener(null);
		editrecurrent_editaccount.setKeyListener(null);
		editrecurrent_accounttext = (TextView) findViewById(R.id.editrecurrent_accounttext);

		reccatimage = "stub";

		setCurrentDate();

		// Open database
		db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Get the recurrent entry id from the intent
		recId = getIntent().getStringExtra("recid");

		// Precondition: recId must match a row. The result of moveToFirst is not checked, so an
		// empty cursor makes the getString calls below fail.
		Cursor cur = db.getRecurrentById(recId); // Get all data which match the
													// id
		cur.moveToFirst(); // Move to first row
		// Column layout: 1 category, 2 amount, 3 cycle, 4 end date, 5 type, 6 start/due date, 7
		// notes, 8 account, 9 category image, 10 payee. Only column 9 may be null, because every
		// other column is dereferenced directly.
		reccat = (cur.getString(1).toString());
		recamount = (cur.getString(2).toString());
		// The amount is normalised to a dot decimal separator, so a stored "12,50" is kept and
		// saved as "12.50".
		recamount = recamount.replace(",",".");
		reccycle = (cur.getString(3).toString());
		rectype = (cur.getString(5).toString());
		recnotes = (cur.getString(7).toString());
		recaccount = (cur.getString(8).toString());
		// When column 9 is null, reccatimage keeps the "stub" value set above.
		if (cur.getString(9) != null)
			reccatimage = (cur.getString(9).toString());
		recpayee = (cur.getString(10).toString());
		editrecurrent_startmaindate = (cur.getString(6).toString());
		editrecurrent_endmaindate = (cur.getString(4).toString());

		recenddate = (cur.getString(4).toString());
		recduedate = (cur.getString(6).toString());
		if (cur != null) {
			cur.close();
		}
		// editrecurrent_mainamount holds the raw dot-separated amount that gets saved. The amount
		// field only shows a formatted copy and is never read back.
		editrecurrent_mainamount = recamount;

		editrecurrent_editcat.setText(reccat);
		editrecurrent_editamount.setText(rs.getAmountInFormat(cxt, recamount));
		editrecurrent_editaccount.setText(recaccount);
		editrecurrent_editnotes.setText(recnotes);
		editrecurrent_editduedate.setText(rs
				.getDateInFormat(cxt, recduedate));

		editrecurrent_editpayee.setText(recpayee);
		editrecurrent_editenddate.setText(rs.getDateInFormat(cxt,
				recenddate));

		editrecurrent_accounttext.setText(getResources().getString(
				R.string.account));

		// Type and cycle are matched against both the English literal and the localised string, so
		// rows stored in either form are recognised.
		if (rectype.equals("Income")
				|| rectype.equals(getResources().getString(R.string.income))) {
			editrecurrent_editpayee.setVisibility(View.GONE); // If type is
																// income make
																// payee field
																// invisible
			editrecurrent_payeetext.setVisibility(View.GONE);
		} else if (rectype.equals("Bill")
				|| rectype.equals(getResources().getString(R.string.bill))) {
			editrecurrent_editaccount.setVisibility(View.GONE); // If type is
																// Bill make
																// account field
																// invisible
			editrecurrent_accounttext.setVisibility(View.GONE);
		} else {
			editrecurrent_editpayee.setVisibility(View.VISIBLE); // Otherwise
																	// set
																	// payee
																	// field
																	// visible
		}
		editrecurrent_editpayee.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Show the error image while the payee field is empty
				if (editrecurrent_editpayee.length() > 0) {
					// The error image stays on the payee field while it is empty and is cleared as
					// soon as it has text.
					editrecurrent_editpayee.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
				} else
					editrecurrent_editpayee.setCompoundDrawablesWithIntrinsicBounds(
							null, null, rs.getCompressedErrorimage(cxt),
							null);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Spinner positions come from R.array.repeat_array. The setSelection values 0 to 8 below
		// and the switch in addRecurrentEntries both depend on that order. A cycle matching none
		// of the branches leaves the spinner on its default first item.
		ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinnerlist,
				repeatarray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		editrecurrent_editrepeat.setAdapter(aa); // Set spinner adapter

		// Check which option is selected and set it in spinner
		if (reccycle.equals("Daily")
				|| reccycle.equals(getResources().getString(R.string.daily))) {
			editrecurrent_editrepeat.setSelection(0);
		} else if (reccycle.equals("Weakly") || reccycle.equals("Weekly")
				|| reccycle
						.equals(getResources().getString(R.string.weekly))) {
			editrecurrent_editrepeat.setSelection(1);
		} else if (reccycle.equals("Every 2 Weeks")
				|| reccycle.equals(getResources().getString(
						R.string.every_2weeks))) {
			editrecurrent_editrepeat.setSelection(2);
		} else if (reccycle.equals("Every 4 Weeks")
				|| reccycle.equals(getResources().getString(
						R.string.every_4weeks))) {
			editrecurrent_editrepeat.setSelection(3);
		} else if (reccycle.equals("Monthly")
				|| reccycle.equals(getResources().getString(R.string.monthly))) {
			editrecurrent_editrepeat.setSelection(4);
		} else if (reccycle.equals("Every 2 Months")
				|| reccycle.equals(getResources().getString(
						R.string.every_2months))) {
			editrecurrent_editrepeat.setSelection(5);
		} else if (reccycle.equals("Every 3 Months")
				|| reccycle.equals(getResources().getString(
						R.string.every_3months))) {
			editrecurrent_editrepeat.setSelection(6);
		} else if (reccycle.equals("Every 6 Months")
				|| reccycle.equals(getResources().getString(
						R.string.every_6months))) {
			editrecurrent_editrepeat.setSelection(7);
		} else if (reccycle.equals("Yearly")
				|| reccycle.equals(getResources().getString(R.string.yearly))) {
			editrecurrent_editrepeat.setSelection(8);
		}

		// set on item selected listener
		editrecurrent_editrepeat
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						repeatduration = repeatarray[position]; // retrieve
																		// the
																		// repeat
																		// duration
																		// selected
																		// from
																		// spinner
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Delete recurrent
		editrecurrent_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DELETE_DIALOG); // Show the delete recurrent entry
											// prompt
			}
		});

		// Show calculator on click of amount field
		editrecurrent_editamount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

				Intent payeeIntent = new Intent(EditRecurrent.this,
						Calculator.class); // Intent to calculator class
				startActivityForResult(payeeIntent, CALCULATOR); // Show
																	// calculator
			}
		});

		// Show date on due date
		editrecurrent_editduedate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DUEDATE_DIALOG);
			}
		});

		// Show date on end date
		editrecurrent_editenddate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(ENDDATE_DIALOG);
			}
		});

		editrecurrent_editaccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent payfromIntent = new Intent(EditRecurrent.this,
						AccountsList.class);
				startActivityForResult(payfromIntent, PAYFROM_SELECT); // Show
																		// accounts
																		// list
			}
		});

		// Show category list on click of category field
		editrecurrent_editcat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent subcatIntent = new Intent(getApplicationContext(),
						CategoryList.class);
				startActivityForResult(subcatIntent, SUBCATEGORY_SELECT); // Show
																			// categories
																			// list
			}
		});

		// Split date to Year, month and day
		String[] due = recduedate.split("[-]");
		String[] end = recenddate.split("[-]");
		// Stored dates are yyyy-MM-dd. The month is reduced by 1 because Calendar and DatePicker
		// months are zero-based, so "...-03-07" gives dueMonth 2 and dueDay 7.
		dueYear = Integer.parseInt(due[0]);
		dueMonth = Integer.parseInt(due[1]) - 1;
		dueDay = Integer.parseInt(due[2]);
		endYear = Integer.parseInt(end[0]);
		endMonth = Integer.parseInt(end[1]) - 1;
		endDay = Integer.parseInt(end[2]);

		// These rebuild editrecurrent_startmaindate and editrecurrent_endmaindate in zero-padded
		// form from the parsed numbers. Saving and entry generation read those strings.
		updateEndDateDisplay(); // Update end date text box
		updateDueDateDisplay(); // Update due date text box

		// Save the recurrent entry
		editrecurrent_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Category, amount, account and payee must all be non-empty. The payee and account
				// fields are checked even when hidden for Income or Bill. In that case they still
				// hold the text loaded from the stored row.
				if ((!editrecurrent_editaccount.getText().toString()
						.equals("") && !editrecurrent_editamount.getText()
						.toString().equals(""))
						&& !editrecurrent_editcat.getText().toString()
								.equals("")
						&& !editrecurrent_editpayee.getText().toString()
								.equals("")) {
					// The save is refused when Compare returns 1 for the start date against
					// today's date string. Both strings are in yyyy-MM-dd form.
					if (checkdate() == 1) {
						Toast.makeText(
								getBaseContext(),
								getResources().getString(
										R.string.cycle_startdate_mess),
								Toast.LENGTH_LONG).show();
					} else if (editrecurrent_endmaindate.compareTo(editrecurrent_startmaindate) < 0) {
						Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						vib.vibrate(500);
						showDialog(ENDDATE_DIALOG);
					} else {
						// A type matching none of the three branches saves nothing and keeps the
						// screen open.
						if (rectype.equals("Income")
								|| rectype.equals(getResources().getString(
										R.string.income))) {
							// Income rows are rewritten with the literal "NILL" as payee, whatever
							// the hidden payee field holds.
							db.updateRecurrent(
									recId,
									editrecurrent_editcat.getText().toString(),
									editrecurrent_startmaindate,
									editrecurrent_endmaindate,
									editrecurrent_editrepeat.getSelectedItem()
											.toString(),
									editrecurrent_mainamount,
									"NILL", // add payee as nill since we not
											// using it in
											// income
									editrecurrent_editaccount.getText()
											.toString(), editrecurrent_editnotes
											.getText().toString(), reccatimage,
									rectype);

							// The old entries must be removed before addRecurrentEntries runs.
							// Otherwise the freshly generated rows, which carry the same recId,
							// could be removed along with them.
							deleteRecurrentEntriesInIncome();
							addRecurrentEntries(); // Add entries to income
													// table
							finish(); // Finish the activity
						} else if (rectype.equals("Expense")
								|| rectype.equals(getResources().getString(
										R.string.expense))) {
							db.updateRecurrent(
									recId,
									editrecurrent_editcat.getText().toString(),
									editrecurrent_startmaindate,
									editrecurrent_endmaindate,
									editrecurrent_editrepeat.getSelectedItem()
											.toString(),
									editrecurrent_mainamount,
									editrecurrent_editpayee.getText()
											.toString(), editrecurrent_editaccount
											.getText().toString(),
									editrecurrent_editnotes.getText()
											.toString(), reccatimage, rectype);

							deleteRecurrentEntriesInExpense();
							addRecurrentEntries(); // Add entries to expense
													// table
							finish(); // Finish the activity

						} else if (rectype.equals("Bill")
								|| rectype.equals(getResources().getString(
										R.string.bill))) {
							db.updateRecurrent(
									recId,
									editrecurrent_editcat.getText().toString(),
									editrecurrent_startmaindate,
									editrecurrent_endmaindate,
									editrecurrent_editrepeat.getSelectedItem()
											.toString(),
									editrecurrent_mainamount,
									editrecurrent_editpayee.getText()
											.toString(),
									editrecurrent_editaccount.getText()
											.toString(), editrecurrent_editnotes.getText()
											.toString(), reccatimage, rectype);

							deleteRecurrentEntriesInBills();
							addRecurrentEntries(); // Add entries to bills table
							finish(); // Finish the activity
						}
					}
				} else {
					Toast.makeText(
							getBaseContext(),
							getResources().getString(R.string.fillallfields),
							Toast.LENGTH_SHORT).show(); // If the fields are
														// empty return error
														// message
				}
			}
		});

	}

	// Method to check for the date
	protected int checkdate() {
		Compare cmp = new Compare(); // Class to compare the two dates to see
										// which date comes first
		cmp.budgetdatecheck = true;
		int res = cmp.compare(editrecurrent_startmaindate, currentdate); // Compare
																			// due
																			// date
																			// to
																			// current
																			// date
		return res;

	}

	// Method to Set the current date
	private void setCurrentDate() {
		// Builds today's date as yyyy-MM-dd with zero padding, so it compares and queries in the
		// same form as stored dates. Month index 0 becomes "01".
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int actMonth = month + 1;
		String y = year + "";
		String d;
		String m;
		if (day < 10)
			d = ("0" + day); // prefix "0" to single digits
		else
			d = (day + "");
		if (actMonth < 10)
			m = ("0" + actMonth); // prefix "0" to single digits
		else
			m = (actMonth + "");

		// store the current month, day and year into currentdate variable
		currentdate = (y + "-" + m + "-" + d);
	}

	// Delete recurrent entries method to bills table
	protected void deleteRecurrentEntriesInBills() {
		// Only this entry's unpaid bills are removed, so bills already marked paid stay in place.
		Cursor cur = db.getBillsByRecIdandUnpaid(recId); // Pass recurrent entry
															// id as
															// argument

		if (cur.getCount() > 0) // Check if cursor has entries
		{
			if (cur.moveToFirst()) {
				do {
					db.deleteBill(cur.getString(0).toString()); // Loop through
																// the
																// cursor and
																// delete
																// each entry
				} while (cur.moveToNext());
			}
		}
		cur.close();
	}

	// Method to check which option is selected and call the appropriate method
	public void addRecurrentEntries() {
		// Positions map to cycles in the order of R.array.repeat_array. Any other position adds no
		// entries.
		switch (editrecurrent_editrepeat.getSelectedItemPosition()) {
		case 0:
			addDailyBills(); // Add Daily entries
			break;

		case 1:
			addWeeklyBills(); // Add Weekly entries
			break;

		case 2:
			add2WeeksBills(); // Add Every 2 Weeks entries
			break;

		case 3:
			add4WeeksBills(); // Add Every 4 Weeks entries
			break;

		case 4:
			addMonthlyBills(); // Add Monthly entries
			break;

		case 5:
			add2MonthsBills(); // Add Every 2 Months entries
			break;

		case 6:
			add3MonthsBills(); // Add Every 3 Months entries
			break;

		case 7:
			add6MonthsBills(); // Add Every 6 Months entries
			break;

		case 8:
			addYealyBills(); // Add Yearly entries
			break;

		default:
			break;
		}

	}

	// This method add entries every 3 Months
	protected void add3MonthsBills() {
		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		// Parse start date and end dates for adding it to entries

		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");
		// Calendar months are zero based
		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;

		// Calendar.set leaves the time of day from construction in place, so cal1 and cal2 keep
		// nearly the same clock time. Their millisecond difference divided by 86,400,000 then
		// gives the day count. The other add methods work the same way.
		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int count = rs.monthsBetween(cal1, cal2) / 3;
		int i;
		// count is the number of whole calendar months from start to end, divided by three, and
		// the loop runs count + 1 times so the start date always gets an entry. A span of six
		// months and a few days gives count 2 and entries at start, +3 and +6 months.
		for (i = 0; i < count + 1; i++) {
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth + 1; // Month in 1-12 form; +2 more
												// below makes up 3 months
			int actualday = cal1.get(Calendar.DATE); // Get day
			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // Change
																					// to
																					// proper
																					// format

			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {

				addExpenseEntry(duedates); // Add Expense entries

			} else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bills entries
			}
			// actualMonth is already one ahead of the zero-based Calendar month, so adding 2 steps
			// three months. The lenient Calendar rolls months over: October (index 9, actualMonth
			// 10) becomes index 12, which is January of the next year.
			rs.setMonthDay(cal1, actualYear, actualMonth + 2, Integer.parseInt(from[2]));
		}

	}

	// Delete recurrent entries method to expenses table
	protected void deleteRecurrentEntriesInExpense() {

		// Expenses are selected by recurrent id together with today's date string.
		Cursor cur = db.getExpenseByRecIdandDate(recId, currentdate); // Pass
																		// recurrent
																		// entry
																		// id
																		// and
																		// date
																		// as
																		// arguments

		if (cur.getCount() > 0) // Check if cursor has entries
		{
			if (cur.moveToFirst()) {
				do {
					db.deleteExpense(cur.getString(0).toString()); // Loop
																	// through
																	// the
																	// cursor and
																	// delete
																	// each
																	// entry
				} while (cur.moveToNext());
			}
		}
		cur.close();
	}

	// Delete recurrent entries method to income table
	protected void deleteRecurrentEntriesInIncome() {

		// Incomes are selected by recurrent id together with today's date string, the same as for
		// expenses.
		Cursor cur = db.getIncomeByRecIdandDate(recId, currentdate); // Pass
																		// recurrent
																		// entry
																		// id
																		// and
																		// date
																		// as
																		// arguments

		if (cur.getCount() > 0) // Check if cursor has entries
		{
			if (cur.moveToFirst()) {
				do {
					db.deleteIncome(cur.getString(0).toString()); // Loop
																	// through
																	// the
																	// cursor and
																	// delete
																	// each
																	// entry
				} while (cur.moveToNext());
			}
		}
		cur.close();
	}

	// This method add entries every 2 Months
	protected void add2MonthsBills() {
		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		// Parse start date and end dates for adding it to entries

		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");
		// Calendar months are zero based
		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;

		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int count = rs.monthsBetween(cal1, cal2) / 2;
		int i;
		// Same counting as add3MonthsBills with two months per step. A span of four months gives
		// count 2 and three entries; a span of under two months gives just the start entry.
		for (i = 0; i < count + 1; i++) {
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth + 1; // Month in 1-12 form; +1 more
												// below makes up 2 months
			int actualday = cal1.get(Calendar.DATE); // Get day
			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // Change
																					// to
																					// proper
																					// format
			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {
				addExpenseEntry(duedates); // Add Expense entries
			} else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bill entries
			}

			// actualMonth is one ahead of the zero-based month, so the extra 1 makes a two-month
			// step. Month overflow past index 11 rolls into the next year.
			rs.setMonthDay(cal1, actualYear, actualMonth + 1, Integer.parseInt(from[2]));
		}

	}

	// This method add entries every 6 Months
	protected void add6MonthsBills() {
		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		// Parse start date and end dates for adding it to entries

		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");
		// Calendar months are zero based
		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;

		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int count = rs.monthsBetween(cal1, cal2) / 6;
		int i;
		// Whole calendar months in steps of six. A 13-month span gives count 2 and entries at start,
		// +6 and +12 months.
		for (i = 0; i < count + 1; i++) {
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth + 1; // Month in 1-12 form; +5 more
												// below makes up 6 months
			int actualday = cal1.get(Calendar.DATE); // Get day
			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // Change
																					// to
																					// proper
																					// format

			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {
				addExpenseEntry(duedates); // Add Expense entries
			} else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bill entries
			}
			// actualMonth is one ahead of the zero-based month, so adding 5 makes a six-month
			// step. July (actualMonth 7) becomes index 12, which is January of the next year.
			rs.setMonthDay(cal1, actualYear, actualMonth + 5, Integer.parseInt(from[2]));
		}
	}

	// This method add entries every 2 Weeks
	protected void add2WeeksBills() {
		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		// Parse start date and end dates for adding it to entries

		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");

		// Calendar months are zero based
		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;
		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000.0 * 60 * 60 * 24)); // Calculate
																										// the
																										// difference
																										// between
																										// from
																										// date
																										// and
																										// to
																										// date

		int count = k / 14; // divide the difference by 14
		int i;
		// count = k / 14. A 30-day span gives count 2 and entries on days 0, 14 and 28.
		for (i = 0; i < count + 1; i++) {
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH); // Get month
			int actualMonth = tempmonth + 1;

			int actualday = cal1.get(Calendar.DATE); // Get day
			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // get
																					// the
																					// due
																					// date
			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {
				addExpenseEntry(duedates); // Add Expense entries
			} else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bill entries
			}
			// Day overflow rolls into the next month. The 25th plus 14 in a 31-day month becomes
			// the 8th of the next month.
			cal1.set(actualYear, tempmonth, actualday + 14);
		}

	}

	// This method add entries every 4 Weeks
	protected void add4WeeksBills() {

		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		// Parse start date and end dates for adding it to entries

		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");

		// Calendar months are zero based
		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;
		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000.0 * 60 * 60 * 24)); // Calculate
																										// the
																										// difference
																										// between
																										// from
																										// date
																										// and
																										// to
																										// date

		int count = k / 28; // divide the difference by 28
		int i;
		// count = k / 28. A 60-day span gives count 2 and entries on days 0, 28 and 56.
		for (i = 0; i < count + 1; i++) {
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH); // Get month
			int actualMonth = tempmonth + 1;

			int actualday = cal1.get(Calendar.DATE); // Get day
			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // get
																					// the
																					// due
																					// date
			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {
				addExpenseEntry(duedates); // Add Expense entries
			} else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bill entries
			}

			// Same rollover as the two-week step: the 10th plus 28 in a 30-day month becomes the
			// 8th of the next month.
			cal1.set(actualYear, tempmonth, actualday + 28);
		}

	}

	// This method add entries every Year
	protected void addYealyBills() {

		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		// Parse start date and end dates for adding it to entries

		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");

		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;
		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int count = rs.monthsBetween(cal1, cal2) / 12;
		int i;
		for (i = 0; i < count + 1; i++) { // Add 1 to include the first entry
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth + 1;

			int actualday = cal1.get(Calendar.DATE); // Get day
			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // get
																					// the
																					// due
																					// date
			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {
				addExpenseEntry(duedates); // Add Expense entries
			} else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bill entries
			}

			// Only the year changes. A start on February 29 becomes February 28 in a non-leap
			// year, and later entries keep the start day where the month has it.
			rs.setMonthDay(cal1, actualYear + 1, tempmonth, Integer.parseInt(from[2]));
		}
	}

	// This method add entries every Month
	protected void addMonthlyBills() {

		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		// Parse start date and end dates for adding it to entries

		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");

		// Calendar months are zero based
		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;
		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int count = rs.monthsBetween(cal1, cal2);
		int i;
		// count is the number of whole calendar months. A span of three months and a few days
		// gives count 3 and four monthly entries.
		for (i = 0; i < count + 1; i++) { // Add 1 to include the first entry
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth + 1; // Zero based month + 1 month

			int actualday = cal1.get(Calendar.DATE); // Get day

			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // get
																					// the
																					// due
																					// date
			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {
				addExpenseEntry(duedates); // Add Expense entries
			}

			else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bill entries
			}

			// Passing the one-based actualMonth as the zero-based month steps exactly one month. A
			// day that the next month lacks becomes its last day: the 31st set into April lands on
			// April 30, and later entries keep the start day where the month has it.
			rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
		}
	}

	// This method add entries every Day
	protected void addDailyBills() {

		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();

		// Parse start date and end dates for adding it to entries
		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");

		// Calendar months are zero based
		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;
		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000.0 * 60 * 60 * 24)); // Calculate
																										// the
																										// difference
																										// between
																										// from
																										// date
																										// and
																										// to
																										// date

		int count = k; // one entry per day
		int i;
		// One entry per day, including both the start and end day. A 6-day span gives seven
		// entries.
		for (i = 0; i < count + 1; i++) { // Add 1 to include the first entry
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH); // Get month
			int actualMonth = tempmonth + 1;

			int actualday = cal1.get(Calendar.DATE); // Get day
			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // get
																					// the
																					// due
																					// date
			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {

				addExpenseEntry(duedates); // Add Expense entries

			} else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bill entries
			}

			// The day overflows into the next month through lenient Calendar normalisation: the
			// 31st plus 1 in a 31-day month becomes the 1st of the next month.
			cal1.set(actualYear, tempmonth, actualday + 1);
		}

	}

	// This method add entries every Week
	protected void addWeeklyBills() {

		java.util.Calendar cal1 = new java.util.GregorianCalendar();
		java.util.Calendar cal2 = new java.util.GregorianCalendar();
		// Parse start date and end dates for adding it to entries

		String[] from = editrecurrent_startmaindate.split("[-]");
		String[] to = editrecurrent_endmaindate.split("[-]");

		int frmmonth = Integer.parseInt(from[1]) - 1;
		int tomonth = Integer.parseInt(to[1]) - 1;
		cal1.set(Integer.parseInt(from[0]), frmmonth,
				Integer.parseInt(from[2])); // create object of calendar and set
											// the from date
		cal2.set(Integer.parseInt(to[0]), tomonth, Integer.parseInt(to[2])); // create
																				// object
																				// of
																				// calendar
																				// and
																				// set
																				// the
																				// to
																				// date

		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000.0 * 60 * 60 * 24)); // Calculate
																										// the
																										// difference
																										// between
																										// from
																										// date
																										// and
																										// to
																										// date

		int count = k / 7; // divide the difference by 7 days
		int i;
		// count = k / 7. A 20-day span gives count 2 and entries on days 0, 7 and 14.
		for (i = 0; i < count + 1; i++) { // Add 1 to include the first entry
			int actualYear = cal1.get(Calendar.YEAR); // Get year
			int tempmonth = cal1.get(Calendar.MONTH); // Get month
			int actualMonth = tempmonth + 1;

			int actualday = cal1.get(Calendar.DATE); // Get day
			String month;
			if (actualMonth < 10) // prefix "0" if month has single digits
				month = "0" + actualMonth;
			else
				month = actualMonth + "";

			String date;
			if (actualday < 10) // prefix "0" if day has single digits
				date = "0" + actualday;
			else
				date = actualday + "";

			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date; // get
																					// the
																					// due
																					// date
			if (rectype.equals("Income")
					|| rectype.equals(getResources().getString(R.string.income))) {
				addIncomeEntry(duedates); // Add Income entries
			}

			else if (rectype.equals("Expense")
					|| rectype.equals(getResources().getString(R.string.expense))) {

				addExpenseEntry(duedates); // Add Expense entries

			} else if (rectype.equals("Bill")
					|| rectype.equals(getResources().getString(R.string.bill))) {
				addBillEntry(duedates); // Add Bill entries
			}

			// The lenient Calendar normalises day overflow: the 28th plus 7 in a 30-day month
			// becomes the 5th of the next month.
			cal1.set(actualYear, tempmonth, actualday + 7);
		}

	}

	/**
	 * These take a View so a layout android:onClick attribute can call them.
	 */
	public void showFromDateDialog(View v) {

		showDialog(DUEDATE_DIALOG);

	}

	public void showToDateDialog(View v) {

		showDialog(ENDDATE_DIALOG);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog ad = null;
		AlertDialog.Builder ab;

		switch (id) {
		case DUEDATE_DIALOG:
			// showDialog builds each dialog only once per id and then reuses it. The picker
			// therefore starts from the due date known at first opening and afterwards keeps its
			// own state.
			ad = new DatePickerDialog(this, fromDateSetListener, dueYear,
					dueMonth, dueDay);

			break;

		case ENDDATE_DIALOG:
			ad = new DatePickerDialog(this, toDateSetListener, endYear,
					endMonth, endDay);

			break;

		case DELETE_DIALOG:

			// Create an Alert Dialog prompt for asking user for deleting the
			// recurrent entry
			ab = new AlertDialog.Builder(this);
			ab.setTitle(getResources().getString(R.string.delete));
			ab.setMessage(getResources().getString(R.string.confirm_message));

			ab.setIcon(rs.getIconDrawable(cxt, "delete_icon"));

			ab.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (rectype.equals("Income")
									|| rectype.equals(getResources().getString(
											R.string.income))) {

								deleteRecurrentEntriesInIncome(); // Delete the
																	// recurrent
																	// Income
																	// entries
																	// from the
																	// income
																	// table

							} else if (rectype.equals("Expense")
									|| rectype.equals(getResources().getString(
											R.string.expense))) {

								deleteRecurrentEntriesInExpense(); // Delete
																	// the
																	// recurrent
																	// Expense
																	// entries
																	// from the
																	// expense
																	// table

							} else if (rectype.equals("Bill")
									|| rectype.equals(getResources().getString(
											R.string.bill))) {

								deleteRecurrentEntriesInBills(); // Delete the
																	// recurrent
																	// Bill
																	// entries
																	// from the
																	// Bills
																	// table

							}

							// The generated entries go first, then the recurrent row itself. For a
							// type that matches none of the branches, only the recurrent row is
							// deleted.
							db.deleteRecurrent(recId); // Delete the recurrent
														// entry
							finish();
							dialog.dismiss();
						}
					});

			ab.setNegativeButton(getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});

			ad = ab.create();

			break;
		}
		return ad;
	}

	private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
			dueYear = pYear;
			// pMonth is zero-based and stored as is. The display methods add 1 when formatting.
			dueMonth = pMonth;
			dueDay = pDay;
			updateDueDateDisplay();

		}
	};

	private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
			endYear = pYear;
			endMonth = pMonth;
			endDay = pDay;
			updateEndDateDisplay();

		}
	};

	private void updateEndDateDisplay() {

		String y = (endYear + "");
		String d;
		int actualmonth = endMonth + 1;
		if (endDay < 10)
			d = ("0" + endDay);
		else
			d = (endDay + "");
		String m;
		if (actualmonth < 10)
			m = ("0" + actualmonth);
		else
			m = (actualmonth + "");
		// This string, not the text field, is the end date used for saving and generating entries.
		editrecurrent_endmaindate = (y + "-" + m + "-" + d); // Change to
																// proper
																// format
		editrecurrent_editenddate.setText(rs.getDateInFormat(cxt,
				editrecurrent_endmaindate));
	}

	private void updateDueDateDisplay() {

		// format the selected due date
		String y = (dueYear + "");
		String d;
		int actualmonth = dueMonth + 1;
		if (dueDay < 10)
			d = ("0" + dueDay);
		else
			d = (dueDay + "");
		String m;
		if (actualmonth < 10)
			m = ("0" + actualmonth);
		else
			m = (actualmonth + "");
		// This string, not the text field, is the start date used by checkdate, saving and
		// generating entries.
		editrecurrent_startmaindate = (y + "-" + m + "-" + d);
		editrecurrent_editduedate.setText(rs.getDateInFormat(cxt,
				editrecurrent_startmaindate));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A case whose result code does not match falls through to the next case
		switch (requestCode) {

		case SUBCATEGORY_SELECT:
			// Each branch acts only on its expected result code. A cancelled child therefore
			// leaves the current values unchanged.
			if (resultCode == 2) {
				String cName = data.getStringExtra("Selectedcat");
				editrecurrent_editcat.setText(cName);
				reccatimage = data.getStringExtra("Selectedimg");
				break;
			}

		case PAYFROM_SELECT:
			if (resultCode == 5) {
				String cName = data.getStringExtra("Selectedacct");
				editrecurrent_editaccount.setText(cName);
				break;
			}

		case CALCULATOR:
			if (resultCode == 6) {
				String camount = data.getStringExtra("Selectedamount");
				// The comma is turned into a dot before parsing, so "3,5" reads as 3.5. Text that
				// is still not numeric makes parseFloat throw NumberFormatException.
				camount = camount.replace(",", ".");
				float camt = Float.parseFloat(camount);

				// Rounds to two decimals, so 3.456 becomes "3.46". String.format uses Locale.US,
				// so the decimal separator is always a dot.
				editrecurrent_mainamount = String.format(Locale.US, "%.2f", camt);
				editrecurrent_editamount.setText(rs.getAmountInFormat(cxt,
						editrecurrent_mainamount));
			}

			break;

		default:
			break;
		}

	}

	public void addIncomeEntry(String duedate) {

		// Each generated entry carries recId as text. This is the link the delete methods use to
		// find it again.
		db.addIncome(editrecurrent_editcat.getText().toString(),
				editrecurrent_mainamount, duedate, editrecurrent_editaccount
						.getText().toString(), editrecurrent_editnotes
						.getText().toString(), reccatimage, "" + recId);
		// add the entry to income table
	}

	public void addExpenseEntry(String duedate) {

		db.addExpense(editrecurrent_editcat.getText().toString(),
				editrecurrent_mainamount, duedate, editrecurrent_editpayee
						.getText().toString(), editrecurrent_editaccount
						.getText().toString(), editrecurrent_editnotes
						.getText().toString(), reccatimage, "" + recId);
		// add the entry to expense table

	}

	public void addBillEntry(String duedate) {

		// Each generated bill starts with the localised unpaid status string.
		db.addBill(editrecurrent_editcat.getText().toString(),
				editrecurrent_editpayee.getText().toString(),
				editrecurrent_mainamount, duedate,
				getResources().getString(R.string.unpaid), "0",
				editrecurrent_editnotes.getText().toString(), reccatimage, ""
						+ recId);
		// add the entry to bills table
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		db.close(); // Close the database

	}

	@Override
	protected void onPause() {
		// Plays the reverse of the entry animation when the screen leaves.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation); // load the origin animation
		super.onPause();

	}

}
