/*
 * Lets the user record a transfer of an amount between two accounts, either once or as a series of
 * dated entries between a start and an end date. The account fields and the amount field cannot be
 * typed into: they are filled by results from an account list and a calculator screen through
 * onActivityResult, and the two dates come from picker dialogs that rewrite shared year, month and
 * day fields and their yyyy-MM-dd strings. Saving checks the inputs, then either writes one
 * transfer row or writes a recurrence record followed by one row per date that a
 * frequency-specific loop generates. Each write path opens the database, inserts, and closes it
 * before the screen finishes.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class AccountsTransfer extends Activity {
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them to tell which
	 * screen answered, so the three values must stay distinct.
	 */
	public static final int FROMACCOUNTS = 1;
	public static final int TOACCOUNTS = 2;
	public static final int CALCULATOR = 6;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog. The date field clicks,
	 * the public show*DateDialog methods and the save check all open the pickers through them.
	 */
	private final int DUEDATE_DIALOG = 7;
	private final int ENDDATE_DIALOG = 8;
    /**
     * The from, to, date and amount fields get no key listener in onCreate, so their text is set
     * by code: the date pickers, the account list result and the calculator result.
     */
    EditText accountstransfer_editfromacct,accountstransfer_edittoacct,accountstransfer_editdate,accountstransfer_editamount,accountstransfer_editenddate;
	EditText accountstransfer_editnotes;
	TextView accountstransfer_cycle,accountstransfer_enddate;
	Spinner accountstransfer_editrepeat; 
	String repeatduration;
	String[] repeatarray;
	/**
	 * Picker state for the start and end dates. Months are zero-based as Calendar uses them, and
	 * the display methods add one when they build the stored strings.
	 */
	private int dueYear;
	private int dueMonth;
	private int dueDay;
	private int endYear;
	private int endMonth;
	private int endDay;
	/**
	 * Both dates are zero-padded yyyy-MM-dd strings, so comparing them as strings orders them by
	 * date. The amount is the calculator's raw result and is what gets stored, while the amount
	 * field shows only a formatted copy.
	 */
	String addtransfer_startmaindate, addtransfer_endmaindate, addtransfer_mainamount;
	/**
	 * addtype holds "Once" or "Repeat". The radio buttons set it, and the save click reads it to
	 * choose between the single path and the recurring path.
	 */
	String billId,addtype="Once";
	/**
	 * Row id returned by addRecurrent on the latest recurring save.
	 */
	long recurrId;
	DBAdapt db;
	ReturnSettings rs=new ReturnSettings();
	Context cxt;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
	// The full-screen flag and the theme are applied before super.onCreate and setContentView, so
	// the layout is inflated and drawn with them.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	
	setTheme(Menu.THEME);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.accountstransfer);
	cxt=this;
	// After recreation, only the raw amount is restored here. It is the value written on save, and
	// the amount field cannot supply it because the field holds a formatted copy.
	if (savedInstanceState != null) {
		addtransfer_mainamount = savedInstanceState.getString("addtransfer_mainamount");
	}
	overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
	repeatarray=getResources().getStringArray(R.array.repeat_array);
	accountstransfer_editdate = (EditText) findViewById(R.id.accountstransfer_editdate);
	accountstransfer_editfromacct = (EditText)findViewById(R.id.accountstransfer_editfromacct);
	accountstransfer_edittoacct = (EditText)findViewById(R.id.accountstransfer_edittoacct);
	accountstransfer_editamount = (EditText) findViewById(R.id.accountstransfer_editamount);
	accountstransfer_editnotes = (EditText) findViewById(R.id.accountstransfer_editnotes);
	accountstransfer_cycle = (TextView)findViewById(R.id.accountstransfer_cycle);
	accountstransfer_enddate = (TextView)findViewById(R.id.accountstransfer_enddate);
	accountstransfer_editrepeat = (Spinner) findViewById(R.id.accountstransfer_editrepeat);
	accountstransfer_editenddate = (EditText) findViewById(R.id.accountstransfer_editenddate);
	// Clearing the key listeners stops typing in these four fields. The click handlers below still
	// fire, and each setText still reaches the text watchers.
	accountstransfer_editdate.setKeyListener(null);
	accountstransfer_editfromacct.setKeyListener(null);
	accountstransfer_edittoacct.setKeyListener(null);
	accountstransfer_editamount.setKeyListener(null);
	final RadioButton repeat_off = (RadioButton) findViewById(R.id.repeat_off);
	final RadioButton repeat_on = (RadioButton) findViewById(R.id.repeat_on);
	// Repeat starts off. hideRepeatItems slides the frequency and end date widgets out of view,
	// which matches the initial addtype of "Once".
	repeat_off.setChecked(true);
	hideRepeatItems();
	final TextView accountstransfer_save = (TextView) findViewById(R.id.accountstransfer_save);
	// The three required fields start with the error icon. The watchers below remove it once a
	// field has text and put it back if the field is emptied.
	accountstransfer_editfromacct.setCompoundDrawablesWithIntrinsicBounds( null, null, 
			rs.getCompressedErrorimage(cxt), null); 
	accountstransfer_edittoacct.setCompoundDrawablesWithIntrinsicBounds( null, null, 
			rs.getCompressedErrorimage(cxt), null); 
	accountstransfer_editamount.setCompoundDrawablesWithIntrinsicBounds( null, null, 
			rs.getCompressedErrorimage(cxt), null); 
	/* get current date */
	final Calendar c = Calendar.getInstance();
	// The start defaults to today. The end defaults to the same month and day one year later, so a
	// repeat saved without changes already ends after it starts.
	dueYear = c.get(Calendar.YEAR);
	endMonth = dueMonth = c.get(Calendar.MONTH);
	endDay = dueDay = c.get(Calendar.DAY_OF_MONTH);
	endYear = dueYear+1;

	/* updating the accountstransfer_editdate and the Repeating time according to the selected item */
	updateDueDateDisplay();
		updateEndDateDisplay();
		// Closed spinner rows use the app's spinnerlist layout, and the open list uses the
		// platform's dropdown item layout.
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,R.layout.spinnerlist,repeatarray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountstransfer_editrepeat.setAdapter(aa);
		addtype="Once";
		// Position 2 is the two-week case in addRepeatTransfer's switch, so two weeks is the
		// default frequency. The order of the resource array must match that switch.
		accountstransfer_editrepeat.setSelection(2);
		accountstransfer_editrepeat.setOnItemSelectedListener(
				new Spinner.OnItemSelectedListener(){
	    			public void onItemSelected(AdapterView<?> adapterView, View view,
	    					int position, long id) {
	    				repeatduration = repeatarray[position];    				
	    			}

					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
	    	    	
	    	    });  
		/* shows the error icon while a required field is empty */
				  accountstransfer_editfromacct.addTextChangedListener(new TextWatcher( ){
				        public void onTextChanged(CharSequence s, int start, int before, int count)
				        {
				            // length() reads the field's current text, so a setText from
				            // onActivityResult also toggles the icon.
				            if (accountstransfer_editfromacct.length() > 0)
				            	accountstransfer_editfromacct.setCompoundDrawablesWithIntrinsicBounds( null, null, 
				            			null, null); 
				            else 
				            	accountstransfer_editfromacct.setCompoundDrawablesWithIntrinsicBounds( null, null, 
				            			rs.getCompressedErrorimage(cxt), null); 

				        }
				        public void beforeTextChanged(CharSequence s, int start, int count, int after)
				        {
				        }
				        public void afterTextChanged(Editable s)
				        {
				        }
				    });
				  accountstransfer_edittoacct.addTextChangedListener(new TextWatcher( ){
				        public void onTextChanged(CharSequence s, int start, int before, int count)
				        {
				            if (accountstransfer_edittoacct.length() > 0)
				            	accountstransfer_edittoacct.setCompoundDrawablesWithIntrinsicBounds( null, null, 
				            			null, null); 
				            else 
				            	accountstransfer_edittoacct.setCompoundDrawablesWithIntrinsicBounds( null, null, 
				            			rs.getCompressedErrorimage(cxt), null); 

				        }
				        public void beforeTextChanged(CharSequence s, int start, int count, int after)
				        {
				        }
				        public void afterTextChanged(Editable s)
				        {
				        }
				    });
				  accountstransfer_editamount.addTextChangedListener(new TextWatcher( ){
				        public void onTextChanged(CharSequence s, int start, int before, int count)
				        {
				            if (accountstransfer_editamount.length() > 0)
				            	accountstransfer_editamount.setCompoundDrawablesWithIntrinsicBounds( null, null, 
				            			null, null); 
				            else 
				            	accountstransfer_editamount.setCompoundDrawablesWithIntrinsicBounds( null, null, 
				            			rs.getCompressedErrorimage(cxt), null); 

				        }
				        public void beforeTextChanged(CharSequence s, int start, int count, int after)
				        {
				        }
				        public void afterTextChanged(Editable s)
				        {
				        }
				    });
	accountstransfer_editdate.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			showDialog(DUEDATE_DIALOG);    				
		}
	});
	accountstransfer_editenddate.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			showDialog(ENDDATE_DIALOG);    				
		}
	});
	// The radio buttons only slide the repeat widgets in and out, so the spinner keeps its
	// selection while hidden. addtype alone decides the save path.
	repeat_off.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		hideRepeatItems();
		addtype="Once";
		}
	});
	repeat_on.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			showRepeatItems();
			addtype="Repeat";
		}
	});
	accountstransfer_editamount.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// Hides the soft keyboard before the calculator opens. The calculator's result comes
			// back under the CALCULATOR request code.
			InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(
				    INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			Intent cal = new Intent(AccountsTransfer.this, Calculator.class);
			 startActivityForResult(cal, CALCULATOR);		
		}
	});
	/* Redirecting to accounts to select the account as from accounts and to accounts*/
		accountstransfer_editfromacct.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// Both account fields open the same list. Only the request code tells
    			// onActivityResult which field receives the chosen name.
    			Intent payfromIntent = new Intent(AccountsTransfer.this, AccountsList.class);
    			startActivityForResult(payfromIntent, FROMACCOUNTS);			    			
    		}
    	});		
		accountstransfer_edittoacct.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent payfromIntent = new Intent(AccountsTransfer.this, AccountsList.class);
    			startActivityForResult(payfromIntent, TOACCOUNTS);			    			
    		}
    	});	
		// One adapter serves every save. Each add method opens it and closes it itself.
		db = new DBAdapt(this);
				accountstransfer_save.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    	    // The from account, the to account and the amount must all have text. An empty one
    	    // gets the fill-all-fields message.
    	    if((!accountstransfer_editfromacct.getText().toString().equals(""))&&(!accountstransfer_edittoacct.getText().toString().equals("")) &&(!accountstransfer_editamount.getText().toString().equals("")))
    	    {
    	    	// Choosing the same account on both sides is refused with that same message.
    	    	if(accountstransfer_editfromacct.getText().toString().equals(accountstransfer_edittoacct.getText().toString()))
    	    	 {
    			 	 	Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields),
    			 	 		  Toast.LENGTH_SHORT).show();    	    		
    	    	 }
    	    	// A repeat whose end date is before its start is refused, and the end date picker opens.
    	    	else if(addtype.equals("Repeat") && addtransfer_endmaindate.compareTo(addtransfer_startmaindate) < 0)
    	    	 {
    	    		showDialog(ENDDATE_DIALOG);
    	    	 }
    	    	else{
    	    		 // A repeat whose end equals its start passes the check above and writes a
    	    		 // single dated row.
    	    		 if(addtype.equals("Repeat"))
    	    		{
    	    		 addRepeatTransfer();
    	    		 finish();
    	    		 }
    	    		 else
    	    		 {
    	    			 addSingleTransfer();
    	    			 finish();
    	    		 }
    	    	}
    	    }
    	    else{
    	    	Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields),
  			 	 		  Toast.LENGTH_SHORT).show();
    	    }
    	    }
    	});	
	}		
	/**
	 * Writes one recurrence record, then the dated rows for the chosen frequency. An IOException
	 * from createDataBase is only printed, and openDataBase still runs after it.
	 */
	private void addRepeatTransfer() {
		try {
       		db.createDataBase();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		db.openDataBase();
		// The record gets the to account first and the from account later. The other arguments are
		// the two date strings, the spinner's label, the amount, the fixed "NILL" text, the notes,
		// an icon name and the transfer label string.
		recurrId=db.addRecurrent(accountstransfer_edittoacct.getText().toString(), addtransfer_startmaindate,addtransfer_endmaindate,
				accountstransfer_editrepeat.getSelectedItem().toString(),addtransfer_mainamount,"NILL",
				accountstransfer_editfromacct.getText().toString(), accountstransfer_editnotes.getText().toString(),"transfer_icon",getResources().getString(R.string.transfer));						
			// Positions map to frequencies in this order: daily, weekly, two weeks, four weeks,
			// monthly, two months, three months, six months and yearly. A position past 8 writes
			// the recurrence record but no dated rows.
			switch (accountstransfer_editrepeat.getSelectedItemPosition())
			{
			case 0:
				addDailyTransfer();
				break;
			case 1:
				addWeeklyTransfer();
				break;
			case 2:
				add2WeeksTransfer();
				break;
			case 3:
				add4WeeksTransfer();
				break;
			case 4: 
				addMonthlyTransfer();
				break;
			case 5:
				add2MonthsTransfer();
				break;
			case 6:
				add3MonthsTransfer();
				break;
			case 7:
				add6MonthsTransfer();
				break;
			case 8:
				addYealyTransfer();
				break;
			}
			db.close();
					
	}
	/**
	 * Stores one row on the start date. The amount goes in twice after the from and to accounts:
	 * first with a leading minus sign, then unchanged.
	 */
	private void addSingleTransfer() {
		try {
       		db.createDataBase();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		db.openDataBase();
		db.addAccountTransfer(addtransfer_startmaindate, 
				accountstransfer_editfromacct.getText().toString(), accountstransfer_edittoacct.getText().toString(),
		         "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());
		
		db.close();		
		finish();
		
	}
	/* Hides and shows the repeat items on click of repeat radio buttons */
	private void hideRepeatItems()
	{
		int width = getDisplayWidth(cxt);
		rs.slideWheelToLeft(accountstransfer_cycle,width);
		rs.slideWheelToLeft(accountstransfer_editrepeat,width);
		rs.slideWheelToRight(accountstransfer_editenddate,width);
		rs.slideWheelToRight(accountstransfer_enddate,width);
	}
	/**
	 * Returns the screen width in pixels from the default display. The slide methods use it as
	 * their distance.
	 */
	private int getDisplayWidth(Context cxt)
	{

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
	  return size.x;
	}
	private void showRepeatItems()
	{
		
		int width = getDisplayWidth(cxt);
		rs.slideWheelFromLeft(accountstransfer_editrepeat,width);
		rs.slideWheelFromLeft(accountstransfer_cycle,width);
		rs.slideWheelFromRight(accountstransfer_enddate,width);
		rs.slideWheelFromRight(accountstransfer_editenddate,width);
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	 // The account list answers with result code 5 and puts the name in "Selectedacct". The
	 // calculator answers with 6 and puts the amount in "Selectedamount".
	 switch (requestCode) { 
	 case FROMACCOUNTS: 
	  if (resultCode == 5) { 
	   String cName = data.getStringExtra("Selectedacct");
	   accountstransfer_editfromacct.setText(cName);
	   break;
	  } 
	 case TOACCOUNTS: 
		  if (resultCode == 5) { 
		   String cName = data.getStringExtra("Selectedacct");
		   accountstransfer_edittoacct.setText(cName);		    
		   break;
		  } 
	 case CALCULATOR: 
		  if (resultCode == 6) { 
		   // Commas become points before storing, so "12,50" is kept as "12.50". The field shows
		   // the formatted copy from rs.
		   addtransfer_mainamount = data.getStringExtra("Selectedamount").replace(",", ".");
		   accountstransfer_editamount.setText(rs.getAmountInFormat(cxt, addtransfer_mainamount));						    
		  } 
		  break;
	 } 
	}
	/**
	 * Public entry points that open the same pickers as the field clicks. The View argument is not
	 * read.
	 */
	public void showFromDateDialog(View v) {
		showDialog(DUEDATE_DIALOG);
	}
	public void showToDateDialog(View v) {
		showDialog(ENDDATE_DIALOG);		
	}
	/**
	 * Each listener copies the picked date into its fields and rebuilds the matching string and
	 * field text. The save click reads those strings later.
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener =  new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
        	dueYear = pYear;
        	dueMonth = pMonth;
        	dueDay = pDay;
			updateDueDateDisplay();
        }
    };
	private DatePickerDialog.OnDateSetListener toDateSetListener =  new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
        	endYear = pYear;
        	endMonth = pMonth;
        	endDay = pDay;
        	updateEndDateDisplay();
        }
    };
	/**
	 * showDialog calls this only the first time for an id and then reuses the dialog. The picker
	 * therefore starts from the field values at that first call and afterwards keeps its own
	 * selection. An unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case DUEDATE_DIALOG:
			
			dialog = new DatePickerDialog(this,
					fromDateSetListener,
					dueYear, dueMonth, dueDay);
			break;
		case ENDDATE_DIALOG:
			dialog = new DatePickerDialog(this,
					toDateSetListener,
					endYear, endMonth, endDay);
			break;
		}
		return dialog;
	}
	/* updating the end accountstransfer_editdate */
	private void updateEndDateDisplay() {
		// Calendar months run from 0 to 11, so one is added. Month and day below 10 get a leading
		// zero so the string sorts like a date: month index 2 and day 5 give "03" and "05".
		int actualmonth = endMonth + 1;
		String y = ""+ endYear;
		String d= (endDay < 10) ? "0"+endDay : "" +endDay;
		String m = (actualmonth < 10) ? "0"+ actualmonth : "" +actualmonth;
		addtransfer_endmaindate=y+"-"+m+"-"+d;
		accountstransfer_editenddate.setText(rs.getDateInFormat(cxt, addtransfer_endmaindate));
	}
	
	/* updating the due accountstransfer_editdate */
	private void updateDueDateDisplay() {
		// Builds the start string in the same format as the end string, because the save check
		// compares the two strings directly.
		int actualmonth = dueMonth + 1;
		String y = ""+ dueYear;
		String d= (dueDay < 10) ? "0"+dueDay : "" +dueDay;
		String m = (actualmonth < 10) ? "0"+ actualmonth : "" +actualmonth;
		addtransfer_startmaindate=y+"-"+m+"-"+d ;
		accountstransfer_editdate.setText(rs.getDateInFormat(cxt, addtransfer_startmaindate));
	} 
	/**
	 * Inserts one row per week from the start date up to the end date. Both strings are split on
	 * '-', and the months are made zero-based for Calendar.set.
	 */
	protected void addWeeklyTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth,k;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
       	// Whole days from start to end, rounded. Both calendars keep the same time of day, so the
       	// difference is a whole number of days, or an hour off across a daylight-saving change.
       	k =(int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime())/(1000.0*60*60*24));
       	// k/7 counts the full weeks. The loop runs once more to include the start itself, so a
       	// 20-day span gives 2 and writes rows on days 0, 7 and 14.
       	int count = k/7;
      	// Each pass reads its fields back from cal1, so the stored string shows the normalised
      	// date rather than the raw sum of days.
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);  
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH);   
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
		String date = (actualday < 10) ? "0"+ actualday: ""+actualday;
        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());
        // Adding 7 can pass the length of the month. GregorianCalendar is lenient by default and
        // rolls the day over, so day 28 plus 7 in a 31-day month becomes day 4 of the next month.
        actualday = actualday + 7; 
		cal1.set(actualYear,tempmonth,actualday); 
	  }
	}
	/**
	 * Uses the same row loop as the weekly method but steps by calendar months through
	 * rs.setMonthDay. Each step passes the start's original day, not cal1's current day.
	 */
	protected void add3MonthsTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
       	// Whole calendar months, divided by 3, count the entries; the dates step by calendar months. A
       	// seven-month span gives 2, so 3 entries.
       	int count = rs.monthsBetween(cal1,cal2)/3;
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);   
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH); 
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
		String date = (actualday < 10) ? "0"+ actualday: ""+actualday;
 
        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());

        // actualMonth is one-based, so adding 2 gives tempmonth plus 3. That is three months past
        // the current one, counted on the zero-based scale the yearly method passes as tempmonth.
        actualMonth = actualMonth + 2; 
		rs.setMonthDay(cal1,actualYear,actualMonth,Integer.parseInt(from[2])); 
	  }
	}
	protected void addYealyTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
        // Whole calendar months, divided by 12, count the entries, and the step is one calendar year.
        // A two-year span gives 2, so 3 entries.
        int count = rs.monthsBetween(cal1,cal2)/12;
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);   
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH);   
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
        String date = (actualday < 10) ? "0"+ actualday: ""+actualday;

        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());
        // The year goes up by one and the month stays tempmonth. The day passed is again the
        // start's day.
        actualYear = actualYear+1; 
		rs.setMonthDay(cal1,actualYear,tempmonth,Integer.parseInt(from[2])); 
	  }
	}
	protected void addMonthlyTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
        // Whole calendar months from start to end count the entries, and the step is one calendar
        // month. A one-year span gives 12, so 13 entries.
        int count = rs.monthsBetween(cal1,cal2);
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);   
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH);  
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
        String date = (actualday < 10) ? "0"+ actualday: ""+actualday;

        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());
		// actualMonth, being one-based, equals tempmonth plus one, so this asks for the next month
		// with the start's day.
		rs.setMonthDay(cal1,actualYear,actualMonth,Integer.parseInt(from[2])); 
	  }
	}
	protected void add2MonthsTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
        // Whole calendar months, divided by 2, count the entries, and the step is two calendar months.
        int count = rs.monthsBetween(cal1,cal2)/2;
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);   
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH);   
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
        String date = (actualday < 10) ? "0"+ actualday: ""+actualday;

        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());
        // actualMonth plus 1 equals tempmonth plus 2, two months ahead.
        actualMonth = actualMonth+1; 
		rs.setMonthDay(cal1,actualYear,actualMonth,Integer.parseInt(from[2])); 
	  }
	}
	protected void add6MonthsTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
       	// Whole calendar months, divided by 6, count the entries, and the step is six calendar months.
       	int count = rs.monthsBetween(cal1,cal2)/6;
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);   
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH);  
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
        String date = (actualday < 10) ? "0"+ actualday: ""+actualday;

        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());

        // actualMonth plus 5 equals tempmonth plus 6, half a year ahead.
        actualMonth = actualMonth + 5; 
		rs.setMonthDay(cal1,actualYear,actualMonth,Integer.parseInt(from[2])); 
	  }
	}
	/**
	 * Inserts one row per day with the end date included, so a 10-day span gives a count of 10 and
	 * writes 11 rows.
	 */
	protected void addDailyTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth,k;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
       	// Uses the same rounded day difference as the weekly method, so a daylight-saving hour
       	// does not drop a day from the count.
       	k =(int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime())/(1000.0*60*60*24));
       	int count = k;
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);   
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH);  
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
        String date = (actualday < 10) ? "0"+ actualday: ""+actualday;

        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());
        // Adds one day and lets the lenient calendar normalise it, so the last day of a month
        // steps to the first day of the next.
        actualday = actualday + 1; 
		cal1.set(actualYear,tempmonth,actualday); 
	  }
	}
	protected void add2WeeksTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth,k;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
       	k =(int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime())/(1000.0*60*60*24));
       	// Steps of 14 days: a 30-day span gives 2, so rows are written on days 0, 14 and 28.
       	int count = k/14;
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);   
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH); 
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
        String date = (actualday < 10) ? "0"+ actualday: ""+actualday;

        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());
        actualday = actualday + 14; 
		cal1.set(actualYear,tempmonth,actualday); 
	  }
	}
	protected void add4WeeksTransfer() {
		Calendar cal1 = new GregorianCalendar(); 
		Calendar cal2 = new GregorianCalendar();
        String from[] = addtransfer_startmaindate.split("[-]");
	    String to[] = addtransfer_endmaindate.split("[-]");
        int frmmonth=Integer.parseInt(from[1])-1,tomonth=Integer.parseInt(to[1])-1,tempmonth,k;
       	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
       	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
       	k =(int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime())/(1000.0*60*60*24));
       	// Steps of 28 days: any span under 28 days gives 0, so only the start date is written.
       	int count = k/28;
      	for(int i=0;i<count+1;i++) { 
		int actualYear = cal1.get(Calendar.YEAR);  
		tempmonth = cal1.get(Calendar.MONTH);   
		int actualMonth = tempmonth + 1;
		int actualday= cal1.get(Calendar.DAY_OF_MONTH);  
		String month = (actualMonth < 10) ? "0"+ actualMonth : "" +actualMonth;
        String date = (actualday < 10) ? "0"+ actualday: ""+actualday;

        String duedates = cal1.get(Calendar.YEAR)+"-"+month+"-"+date;
        db.addAccountTransfer(duedates, accountstransfer_editfromacct.getText().toString(),
        		accountstransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount,addtransfer_mainamount, accountstransfer_editnotes.getText().toString());

        actualday = actualday + 28; 
		cal1.set(actualYear,tempmonth,actualday); 
	  }
	}	
	/**
	 * Puts only the raw amount in the bundle, for onCreate to read back. The dates, account names
	 * and frequency are not saved here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("addtransfer_mainamount", addtransfer_mainamount);
	}
	@Override
	protected void onPause() {
		// Plays the slide opposite to the one set in onCreate as the screen leaves.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}	

}
