/*
 * Collects one expense in a form and saves it either as a single entry or as a dated series of
 * entries. The category, amount, account and date fields cannot be typed into; clicks open
 * CategoryList, Calculator, AccountsList or a date dialog, and onActivityResult or the date
 * listeners write the chosen values back. Those values are kept both as displayed text and as raw
 * strings (addexpense_mainamount, addexpense_startmaindate, addexpense_endmaindate), and the save
 * path reads the raw strings. The static flags addexpensefrombill and addExpenseFromEntries are
 * read here but not set, and decide whether the form is prefilled from a bill row or from the
 * "acctName" extra. On save, onClick checks the fields and records a new payee, then calls
 * addSingleExpense or addRepeatExpense; the second creates a recurrent record and then one
 * add...Bills method, which walks a calendar from start to end and adds one expense per step.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AddExpense extends Activity implements View.OnClickListener{

	EditText addexpense_editsubcategory;
	EditText addexpense_editamount;
	EditText addexpense_editdate;
	EditText addexpense_editenddate;
	TextView addexpense_cycle, addexpense_enddate, addexpense_repeat;
	EditText addexpense_editpayfrom;
	AutoCompleteTextView addexpense_editpayee;
	EditText addexpense_editnotes;
	Spinner addexpense_editrepeat;
	/**
	 * Static, so the value outlives this instance. When true, onCreate prefills from the bill
	 * named by the "billid" extra, and addSingleExpense passes that bill id on with the new
	 * expense id.
	 */
	static boolean addexpensefrombill = false;
	String billId;
	/**
	 * These request codes pair with a result code that each picker sends back: category 3 with 2,
	 * payee 4 with 4, account 5 with 5, calculator 6 with 6. onClick passes the literals 3, 5 and
	 * 6, which equal these constants, so the results reach the matching cases.
	 */
	public final static int SUBCATEGORY_SELECT = 3;
	public final static int PAYEE_SELECT = 4;
	public final static int PAYFROM_SELECT = 5;
	public final static int CALCULATOR = 6;
	/**
	 * The raw amount, always with a dot as decimal separator, is what gets stored. The amount
	 * field shows only the text returned for it by rs.getAmountInFormat.
	 */
	String addexpense_mainamount;
	/**
	 * Zero-padded yyyy-MM-dd strings rebuilt by updateDueDateDisplay and updateEndDateDisplay. The
	 * repeat methods split them on '-', and the save check compares them as plain strings.
	 */
	String addexpense_startmaindate;
	String addexpense_endmaindate;
	/**
	 * Starts as "stub" and is replaced by the category picker's image, or by column 8 of the bill
	 * row when that column is not null.
	 */
	String catImage;
	/**
	 * When false, onCreate fills the pay-from field from the "acctName" intent extra.
	 */
	static boolean addExpenseFromEntries;
	/**
	 * Returned by db.addRecurrent and passed as the last argument of every expense in the series.
	 * A single expense passes "NILL" in that place instead.
	 */
	long recurrId;
	/**
	 * Filled by getPayees. It feeds the autocomplete adapter, and addPayee checks it to skip names
	 * already present.
	 */
	List<String> payeeslist;
	/**
	 * Spinner items. addRepeatExpense picks the schedule by position, not by text, so the array
	 * order must match that switch.
	 */
	String[] repeatarray;
	private final int DUEDATE_DIALOG = 1;
	private final int ENDDATE_DIALOG = 2;
	/**
	 * Date parts follow the Calendar convention: the month is zero-based and the day is one-based.
	 * The update methods add one to the month before formatting it.
	 */
	private int dueYear;
	private int dueMonth;
	private int dueDay;
	private int endYear;
	private int endMonth;
	private int endDay;
	Context cxt;
	ReturnSettings rs = new ReturnSettings();
	DBAdapt db;
	/**
	 * Holds "Once" or "Repeat" and is set by the radio buttons. It picks the save path and decides
	 * whether the end date is checked.
	 */
	String addtype;
	
	@Override  
	public void onCreate(Bundle savedInstanceState)  
	{  
		// The window flags and setTheme come before super.onCreate and setContentView, because a
		// theme must be in place before any view is inflated.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addexpense);
		cxt = this;
		this.overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		
		// Get the repeat items list
		repeatarray = getResources().getStringArray(R.array.repeat_array);
		
		// Get the EditTexts
		addexpense_editsubcategory = (EditText) findViewById(R.id.addexpense_editsubcategory);
		addexpense_editamount = (EditText) findViewById(R.id.addexpense_editamount);
		addexpense_editdate = (EditText)  findViewById(R.id.addexpense_editdate);
		addexpense_editenddate = (EditText)  findViewById(R.id.addexpense_editenddate);
		addexpense_editpayfrom = (EditText) findViewById(R.id.addexpense_editpayfrom);
		addexpense_editpayee = (AutoCompleteTextView) findViewById(R.id.addexpense_editpayee);
		addexpense_editnotes = (EditText) findViewById(R.id.addexpense_editnotes);
		addexpense_editrepeat = (Spinner) findViewById(R.id.addexpense_editrepeat);
		
		// Make them non editable
		addexpense_editsubcategory.setKeyListener(null);
		// These fields still take clicks, and onClick opens the picker, calculator or dialog that
		// fills each one. Their text therefore changes only through those paths.
		addexpense_editamount.setKeyListener(null);
		addexpense_editdate.setKeyListener(null);
		addexpense_editenddate.setKeyListener(null);
		addexpense_editpayfrom.setKeyListener(null);
		
		addexpense_cycle = (TextView) findViewById(R.id.addexpense_cycle);
		addexpense_enddate = (TextView) findViewById(R.id.addexpense_enddate);
		addexpense_repeat = (TextView) findViewById(R.id.addexpense_repeat);
		
		// Get views
		RadioButton repeat_off = (RadioButton) findViewById(R.id.repeat_off);
		RadioButton repeat_on = (RadioButton) findViewById(R.id.repeat_on);
		RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		
		// Repeat starts off, which matches addtype "Once" and the hideRepeatItems call further
		// down.
		repeat_off.setChecked(true);
		
		// Add repeat items for spinner
		ArrayAdapter aa = new ArrayAdapter(this,R.layout.spinnerlist, repeatarray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		addexpense_editrepeat.setAdapter(aa);
		
		TextView addexpense_save = (TextView) findViewById(R.id.addexpense_save);
	
		
		// Get bundle data
		if(!addExpenseFromEntries){
			// Coming from expenses
			String actname = getIntent().getStringExtra("acctName");
			// When the extra holds a name, the pay-from watcher below clears the error icon
			// straight away.
			addexpense_editpayfrom.setText(actname);
		}
	
		// Defaults: the amount is 1.00 in both raw and displayed form, and catImage is "stub". The
		// spinner starts at position 2, which addRepeatExpense sends to add2WeeksBills.
		addexpense_mainamount = "1.00";
		addexpense_editamount.setText("1.00");
		addtype = "Once";
		catImage = "stub";
		addexpense_editrepeat.setSelection(2);
		
		// Runs on every change, including setText from a picker or from the bill prefill. An empty
		// field shows the drawable from rs.getCompressedErrorimage on its right; any text removes
		// it.
		addexpense_editpayee.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				if(addexpense_editpayee.length() > 0){
					addexpense_editpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, null , null);		
				}else{
					addexpense_editpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt) , null);				
				}			
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {			
			}			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
		
		
		// The same empty-or-filled icon rule as the payee watcher, applied to the category field.
		addexpense_editsubcategory.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				if(addexpense_editsubcategory.length() > 0){
					addexpense_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null, null, null , null);		
				}else{
					addexpense_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt) , null);				
				}			
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {			
			}			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
		
		
		// The same icon rule again, applied to the pay-from field.
		addexpense_editpayfrom.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {				
				if(addexpense_editpayfrom.length() > 0){
					addexpense_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null, null, null , null);		
				}else{
					addexpense_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt) , null);				
				}			
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {			
			}			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
		
		// Set Listeners
		repeat_on.setOnClickListener(this);
		repeat_off.setOnClickListener(this);
		addexpense_editenddate.setOnClickListener(this);
		addexpense_editsubcategory.setOnClickListener(this);
		addexpense_editdate.setOnClickListener(this);
		addexpense_editpayfrom.setOnClickListener(this);
		addexpense_save.setOnClickListener(this);
		addexpense_editamount.setOnClickListener(this);
			
		// Both createDataBase and openDataBase run before the first query below, getBillsbyId or
		// getAllPayees.
		db = new DBAdapt(this);		
		try {
			db.createDataBase();
		} catch (IOException e) {			
			e.printStackTrace();
		}		
		db.openDataBase();
		
		// Get current dates
		Calendar c = Calendar.getInstance();
		dueYear = c.get(Calendar.YEAR);
		dueMonth = endMonth = c.get(Calendar.MONTH);
		endDay = dueDay = c.get(Calendar.DAY_OF_MONTH);	
		endYear = dueYear+1;
		
		// Update the due dates
		updateDueDateDisplay();
		// Both raw date strings must exist now, because saving reads them even if no date dialog
		// was ever opened.
		updateEndDateDisplay();
		
		// The repeat controls start out of view because the form starts in Once mode.
		hideRepeatItems();	
		
		if(addexpensefrombill){
			billId = getIntent().getStringExtra("billid");
			// Columns read from the bill row: 1 is the category, 2 the payee, 3 the amount, 7 the
			// notes and 8 the image. The notes and image are applied only when not null.
			Cursor cur = db.getBillsbyId(billId);
			if(cur.getCount() > 0){
				if(cur.moveToFirst()){
					String cat = cur.getString(1).toString();
					if(cur.getString(7) != null){
						String note = cur.getString(7).toString();
						addexpense_editnotes.setText(note);
					}
					String pyee = cur.getString(2).toString();
					if(cur.getString(8) != null){
						catImage = cur.getString(8).toString();
					}
					cur.getString(5).toString();
					cur.getString(6).toString();
					String amt = cur.getString(3).toString();
					// A comma decimal becomes a dot, so "12,50" is kept as "12.50" before
					// formatting.
					amt = amt.replace(",", ".");
					addexpense_mainamount = amt;
					addexpense_editamount.setText(rs.getAmountInFormat(cxt, amt));
					addexpense_editpayee.setText(pyee);
					addexpense_editsubcategory.setText(cat);
					// Hiding the radio group leaves addtype at "Once", so a bill is always saved
					// through addSingleExpense, which passes the bill id on.
					radiogroup.setVisibility(View.GONE);
					addexpense_repeat.setVisibility(View.GONE);
				}
			}
			// The cursor is closed whether or not a row matched.
			if(cur!=null){
				cur.close();
			}
		}
		
		// Get payees lists
		getPayees();
		
		// The watchers react only to changes, so fields still empty after the prefill get their
		// error icon here once.
		if(addexpense_editpayee.getText().toString().equals("")){
			addexpense_editpayee.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt) , null);
		}
		if(addexpense_editsubcategory.getText().toString().equals("")){
			addexpense_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt) , null);
		}
		if(addexpense_editpayfrom.getText().toString().equals("")){
			addexpense_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt) , null);
		}
	}
	
	
	
	
	
	/**
	 * Passes each repeat control and the screen width to the rs slide calls: the cycle label and
	 * spinner to the left ones, the end-date field and label to the right ones. showRepeatItems
	 * makes the matching "From" calls.
	 */
	private void hideRepeatItems() {
		Context c = this;
		int sx = getDisplayWidth(c);
		rs.slideWheelToLeft(addexpense_cycle,sx);
		rs.slideWheelToLeft(addexpense_editrepeat,sx);
		rs.slideWheelToRight(addexpense_editenddate,sx);
		rs.slideWheelToRight(addexpense_enddate,sx);
	}




	private void showRepeatItems() {
		Context c = this;
		int sx = getDisplayWidth(c);
		rs.slideWheelFromLeft(addexpense_editrepeat,sx);
		rs.slideWheelFromLeft(addexpense_cycle,sx);
		rs.slideWheelFromRight(addexpense_enddate,sx);
		rs.slideWheelFromRight(addexpense_editenddate,sx);		
	}




	/**
	 * Returns the default display's width in pixels, as measured by Display.getSize.
	 */
	private int getDisplayWidth(Context c) {
		 Display display = getWindowManager().getDefaultDisplay();
	        Point size = new Point();
	        display.getSize(size);
	        return size.x;
		
	}




	/**
	 * The category case reads both a name and an image. The payee and account cases read only a
	 * name. The calculator case replaces the raw amount and reformats the displayed one.
	 */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		 // A non-matching result code falls through to the next case
		 switch(requestCode) { 
			 case (SUBCATEGORY_SELECT) : { 
				 if (resultCode == 2) {
					 String cName = data.getStringExtra("Selectedcat");
					 catImage = data.getStringExtra("Selectedimg");
					 addexpense_editsubcategory.setText(cName);
					 break; 
				 } 
			 }			 
			 case (PAYEE_SELECT) : { 
				 if (resultCode == 4) {
					 String cName = data.getStringExtra("Selectedpayee");
					 addexpense_editpayee.setText(cName);
					 break; 
				 } 
			 }			 
			 case (PAYFROM_SELECT) : { 
				 if (resultCode == 5) {
					 String cName = data.getStringExtra("Selectedacct");
					 addexpense_editpayfrom.setText(cName);
					 break; 
				 } 
			 }			 
			 case (CALCULATOR) : { 
				 if (resultCode == 6) {
					 addexpense_mainamount = data.getStringExtra("Selectedamount");
					 // A comma decimal from the calculator becomes a dot, so "7,25" is stored as
					 // "7.25" and only the display is formatted.
					 addexpense_mainamount = addexpense_mainamount.replace(",", ".");
					 addexpense_editamount.setText(rs.getAmountInFormat(cxt,addexpense_mainamount));
				 } 
				 break; 
			 } 
	     } 
	}

	
	/**
	 * Both methods take a View so they fit the android:onClick handler signature, and they open
	 * the same dialogs as the field clicks.
	 */
	public void showFromDateDialog(View v)
	{
		showDialog(DUEDATE_DIALOG);
	}
	public void showToDateDialog(View v)
	{
		showDialog(ENDDATE_DIALOG);
	}
	
	/**
	 * Builds a DatePickerDialog that starts at the stored date parts for the given id; any other
	 * id returns null. Through showDialog the activity creates each id's dialog once and then
	 * reuses it.
	 */
	@Override   
	protected Dialog onCreateDialog(int id) {  
		DatePickerDialog picker = null;  
		switch (id) { 
			case DUEDATE_DIALOG:{
				picker=new DatePickerDialog(this,this.fromDateSetListener,dueYear,dueMonth,dueDay); break;
			}
			case ENDDATE_DIALOG:{
				picker=new DatePickerDialog(this,this.toDateSetListener,endYear,endMonth,endDay); break;
			}
		}  
		return picker;    
	}

	/**
	 * Stores the picked date parts, then rebuilds both the shown text and the raw start string
	 * that saving reads.
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener = 	 
		new DatePickerDialog.OnDateSetListener() 		
		{  
			@Override  
			public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay)  
			{  
				dueYear = pYear;  
				dueMonth = pMonth;  
				dueDay = pDay;  
				updateDueDateDisplay();
			}  
		};  

	/**
	 * The same pattern as the start listener, for the end date.
	 */
	private DatePickerDialog.OnDateSetListener toDateSetListener = 	 
		new DatePickerDialog.OnDateSetListener() 		
		{  
			@Override  
			public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay)  
			{  
				endYear = pYear;  
				endMonth = pMonth;  
				endDay = pDay;
				updateEndDateDisplay();
			}  
		};
		
		/**
		 * Example: endMonth 2 and endDay 5 become month "03" and day "05", giving "Y-03-05". The
		 * padding keeps every part at a fixed width, which the save check relies on.
		 */
		private void updateEndDateDisplay() {
			int actualmonth = endMonth +1;
			String y = "" + endYear;
			String d,m;
			if (endDay < 10) {d = "0" + endDay;} else {d = "" + endDay;	}
			if (actualmonth < 10) { m = "0" + actualmonth;} else {m = "" + actualmonth;}
			addexpense_endmaindate = y + "-" + m + "-" + d;
			addexpense_editenddate.setText(rs.getDateInFormat(cxt,addexpense_endmaindate));
		}

	
		/**
		 * Zero padding makes string order match date order for four-digit years, so "Y-03-05"
		 * sorts before "Y-12-01", as the end-before-start check in onClick needs.
		 */
		private void updateDueDateDisplay() {
			int actualmonth = dueMonth +1;
			String y = "" + dueYear;
			String d,m;
			if (dueDay < 10) { d = "0" + dueDay;} else { d = "" + dueDay;	}
			if (actualmonth < 10) { m = "0" + actualmonth;	} else  {m = "" + actualmonth;}
			addexpense_startmaindate = y + "-" + m + "-" + d;
			addexpense_editdate.setText(rs.getDateInFormat(cxt,addexpense_startmaindate));
		}
	
	
	
	
	/**
	 * Reads column 0 of every row from db.getAllPayees. No rows leave an empty list and an empty
	 * adapter, and addPayee then treats any name as new.
	 */
	private void getPayees(){
		
		payeeslist =  new ArrayList<String>();		
		Cursor cur = db.getAllPayees();
		if(cur.getCount() > 0){
			if(cur.moveToFirst()){
				do{
					String name = cur.getString(0).toString();
					payeeslist.add(name);					
				}while(cur.moveToNext());
			}
		}	
		String[] payeesarray = payeeslist.toArray(new String[payeeslist.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinnerlist, payeesarray);
		addexpense_editpayee.setAdapter(adapter);
		if(cur!=null){
			cur.close();
		}
	}
	
	
	
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		case R.id.repeat_on:{
			showRepeatItems();
			addtype = "Repeat";
			break;	
		}
			
		case R.id.repeat_off:{
			hideRepeatItems();
			addtype = "Once";
			break;
		}
		case R.id.addexpense_save: {
			
			// All four fields must be non-empty. Otherwise the phone vibrates for 500 ms and a
			// toast asks for the missing fields, and nothing is saved.
			if(addexpense_editsubcategory.getText().toString().equals("") ||
					addexpense_editamount.getText().toString().equals("") ||
					addexpense_editpayfrom.getText().toString().equals("") ||
					addexpense_editpayee.getText().toString().equals("")){
				Vibrator r = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				r.vibrate(500);
				Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
			}else if(addtype.equals("Repeat") && addexpense_endmaindate.compareTo(addexpense_startmaindate) < 0){
				Vibrator r = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				r.vibrate(500);
				showDialog(ENDDATE_DIALOG);
			}else{
				// addPayee runs before the expense methods, so a new payee name is added once per
				// save, whatever number of entries follow.
				if(addtype.equals("Repeat")){
					addPayee();
					addRepeatExpense();		
					finish();			
				}else{
					addPayee();
					addSingleExpense();		
					finish();
				}
			}
			break;
		}
		
		case R.id.addexpense_editsubcategory:{
			Intent subcatIntent = new Intent(getApplicationContext(),CategoryList.class);		
			startActivityForResult(subcatIntent, 3);
			break;
		}
		
		case R.id.addexpense_editamount:{
			// Close the keyboard, if open on screen entry
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			Intent calIntent = new Intent(this,Calculator.class);
			startActivityForResult(calIntent, 6);
			break;
		}
		
		case R.id.addexpense_editdate:{
			showDialog(DUEDATE_DIALOG);
			break;
		}
		
		case R.id.addexpense_editpayfrom:{
			Intent payfromIntent = new Intent(this,AccountsList.class);
			startActivityForResult(payfromIntent, 5);
			break;
		}
		
		case R.id.addexpense_editenddate:{
			showDialog(ENDDATE_DIALOG);
			break;
		}
		
		default:{
			break;
		}			
		}
	}
	
	
	/**
	 * List.contains compares with String.equals, so the match is exact and case-sensitive, and
	 * "rent" is added even when "Rent" exists.
	 */
	private void addPayee() {
		String payeename = addexpense_editpayee.getText().toString();
		if(!payeeslist.contains(payeename)){
			db.addPayee(payeename);
		}		
	}




	/**
	 * Creates the recurrent record first so that recurrId exists before any entry is written. The
	 * spinner text and R.string.expense go into that record. Positions 0 to 8 choose daily,
	 * weekly, two weeks, four weeks, monthly, two, three or six months, or yearly; any other
	 * position adds only the recurrent record.
	 */
	private void addRepeatExpense() {
		
		recurrId = db.addRecurrent(addexpense_editsubcategory.getText().toString(), 
				addexpense_startmaindate, 
				addexpense_endmaindate, 
				addexpense_editrepeat.getSelectedItem().toString(), 
				addexpense_mainamount, 
				addexpense_editpayee.getText().toString(), 
				addexpense_editpayfrom.getText().toString(), 
				addexpense_editnotes.getText().toString(), 
				catImage,
				getResources().getString(R.string.expense));
		switch(addexpense_editrepeat.getSelectedItemPosition()){		
		case 0:{		
			addDailyBills();
			break;
		}
		case 1:{		
			addWeeklyBills();
			break;
		}
		case 2:{
			add2WeeksBills();
			break;
		}
		case 3:{
			add4WeeksBills();
			break;
		}
		case 4:{
			addMonthlyBills();
			break;
		}
		case 5:{
			add2MonthsBills();
			break;
		}
		case 6:{
			add3MonthsBills();
			break;
		}
		case 7:{
			add6MonthsBills();
			break;
		}
		case 8:{
			addYealyBills();
			break;
		}			
		}
		
	}




	/**
	 * Writes one entry on the start date with "NILL" as its last argument. When paying a bill, the
	 * returned id, as a string, goes to updateRefIdInBills together with billId and R.string.paid.
	 */
	private void addSingleExpense() {
		long expenseId = db.addExpense(addexpense_editsubcategory.getText().toString(), 
				addexpense_mainamount, 
				addexpense_startmaindate, 
				addexpense_editpayee.getText().toString(), 
				addexpense_editpayfrom.getText().toString(), 
				addexpense_editnotes.getText().toString(), 
				catImage, "NILL" );
		// Update the bill as paid, if we are paying at billing
		if(addexpensefrombill){
			db.updateRefIdInBills(billId, String.valueOf(expenseId), getResources().getString(R.string.paid));
		}
		db.close();
		finish();
	}





	/**
	 * Steps cal1 forward by seven days at a time, starting on the start date.
	 */
	protected void addWeeklyBills() {	
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Count the days
		int days = (int) Math.round( (cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000d * 60 * 60 * 24));
		// The loop writes count+1 entries, including the start date. A span of 365 days gives 52,
		// so 53 entries.
		int count = (int)(days/7);
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth +1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// GregorianCalendar is lenient by default, so a day past the month's end rolls
			// forward. Day 28 of a 31-day month plus 7 is day 35, which becomes day 4 of the next
			// month, and December carries into the next year.
			actualday = actualday + 7;	
			cal1.set(actualYear, tempmonth, actualday);
		}
	}



	protected void add3MonthsBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Whole calendar months from start to end, in steps of three, count the entries.
		int count = rs.monthsBetween(cal1, cal2)/3;
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth+1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// actualMonth is one-based, so adding 2 passes tempmonth + 3 as the zero-based month,
			// three months ahead. Index 10 gives 13, which carries into the next year as in the
			// monthly case. The start day from from[2] is passed again each time, so a shortened
			// month does not shift the later entries.
			actualMonth = actualMonth + 2;	
			rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
		}		
	}





	protected void addYealyBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Whole calendar months from start to end, in steps of twelve, count the entries. The
		// default end date is one year after the start, which gives a count of 1 and two entries.
		int count = rs.monthsBetween(cal1, cal2)/12;
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth +1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// Unlike the month methods, this one passes tempmonth, which is already zero-based, so
			// only the year moves.
			actualYear = actualYear +1;	
			// Keeps the same month and day a year later. A year that lacks the day, such as
			// 29 February, uses the last day of that month instead.
			rs.setMonthDay(cal1, actualYear, tempmonth, Integer.parseInt(from[2]));
		}		
	}





	protected void addMonthlyBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Whole calendar months from start to end count the entries. The default one-year span
		// gives 12, so 13 entries, from the start month to the same month a year later.
		int count = rs.monthsBetween(cal1, cal2);
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth +1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// actualMonth is one-based, so passing it as Calendar's zero-based month moves one
			// month ahead. Month index 11 plus one gives 12, which the lenient calendar turns into
			// January of the next year. The start day is kept, and a month too short for it uses
			// its last day instead, so day 31 lands on day 28 of a 28-day month.
			rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
		}		
		
	}




	protected void add2MonthsBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Whole calendar months from start to end, in steps of two, count the entries.
		int count = rs.monthsBetween(cal1, cal2)/2;
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth +1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// actualMonth is one-based, so actualMonth + 1 equals tempmonth + 2, two months ahead.
			// Passing the original start day each time lets a day clipped in a short month return
			// to the start day in later months.
			actualMonth = actualMonth +1;	
			rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
		}		
	}




	protected void add6MonthsBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Whole calendar months from start to end, in steps of six, count the entries.
		int count = rs.monthsBetween(cal1, cal2)/6;
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth +1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// actualMonth + 5 equals tempmonth + 6, six months ahead, with the start day passed
			// again each time.
			actualMonth = actualMonth + 5;	
			rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
		}	
		
	}




	// Repeated methods
	protected void addDailyBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Count the days
		int days = (int) Math.round( (cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000d * 60 * 60 * 24));
		// One entry per day including the start, so a 365-day span writes 366 entries.
		int count = (int)(days);
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth +1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// The lenient calendar rolls day 32 into day 1 of the next month, and day 32 of
			// December into the next year.
			actualday = actualday +1;	
			cal1.set(actualYear, tempmonth, actualday);
		}		
	}




	protected void add2WeeksBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Count the days
		int days = (int) Math.round( (cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000d * 60 * 60 * 24));
		// A 365-day span gives 26, so 27 entries; the last falls on day 364.
		int count = (int)(days/14);
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth +1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// Same lenient rollover as the weekly method, 14 days at a time.
			actualday = actualday + 14;	
			cal1.set(actualYear, tempmonth, actualday);
		}
	}




	protected void add4WeeksBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		String[] from = addexpense_startmaindate.split("[-]");
		String[] to   = addexpense_endmaindate.split("[-]");
		int frmmonth  = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		// Set calendar
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]), tomonth , Integer.parseInt(to[2]));
		
		// Count the days
		int days = (int) Math.round( (cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000d * 60 * 60 * 24));
		// 365 / 28 is 13, so 14 entries; the last falls on day 364 because 13 × 28 = 364.
		int count = (int)(days/28);
		for (int i=0; i < count+1; i++) {
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth +1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			String month, date;
			if (actualMonth < 10) { month = "0" + actualMonth;	} else  {month = "" + actualMonth;}
			if (actualday < 10) { date = "0" + actualday;	} else  {date = "" + actualday;}
			String duedates = cal1.get(Calendar.YEAR) + "-" + month + "-" + date;
			
			db.addExpense(addexpense_editsubcategory.getText().toString(), addexpense_mainamount, duedates, 
					addexpense_editpayee.getText().toString(), addexpense_editpayfrom.getText().toString(), 
					addexpense_editnotes.getText().toString(), catImage, ""+recurrId );			
			// Same lenient rollover, 28 days at a time, so the day of the month drifts; a step
			// from day 30 of a 31-day month lands on day 27 of the next.
			actualday = actualday + 28;	
			cal1.set(actualYear, tempmonth, actualday);
		}		
	}



	/**
	 * Also runs after the finish() calls in the save path, so db is closed whenever the form goes
	 * away.
	 */
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		db.close();
	}



	@Override
	protected void onPause() {
		// The leaving animation reverses the entering pair from onCreate: the form comes in from
		// the bottom and goes out to the bottom.
		this.overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();		
	}



}
