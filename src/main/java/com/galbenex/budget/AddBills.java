/*
 * Shows a form for entering a bill and saves it through DBAdapt, either as one bill or as a
 * recurring series. onCreate wires the views: the date, amount and category fields take no typing
 * and are filled by date picker dialogs, a Calculator activity and a CategoryList activity, whose
 * results come back through onActivityResult. Dates are kept as zero-padded yyyy-MM-dd strings in
 * addbill_startmaindate and addbill_endmaindate; the update...Display methods write them, and the
 * click handlers and the add...Bills generators parse them back. On save, a complete form becomes
 * a single bill, or a recurrent record whose id is attached to one bill per occurrence between the
 * start and end dates, and the activity then finishes. The database is opened in onCreate and
 * closed in onDestroy.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AddBills extends Activity {
	
	EditText addbills_editdate;
	EditText addbills_editaddcategory;
	EditText addbills_editamount;
	AutoCompleteTextView addbills_editaddpayee;
	EditText addbills_editenddate;
	EditText addbills_editnotes;
	Spinner addbills_editrepeat;
	TextView addbills_cycle;
	TextView addbills_enddate;
	DBAdapt db;
	
	/**
	 * Either "Once" or "Repeat". The two radio buttons set it, and save reads it to choose single
	 * or recurring storage.
	 */
	String addtype;
	/**
	 * Row id returned by addRecurrent; every generated bill stores it as text so the occurrences
	 * point back to their series.
	 */
	long recurrId;
	String repeatduration;
	/**
	 * Start date as zero-padded yyyy-MM-dd. This string, not the picker ints, is what gets saved
	 * and what the generators parse.
	 */
	String addbill_startmaindate;
	/**
	 * Raw amount with a dot as the decimal separator, stored as it is; the amount field shows a
	 * formatted copy.
	 */
	String addbill_mainamount;
	/**
	 * End date in the same yyyy-MM-dd form; save and the generators read it only for a repeat.
	 */
	String addbill_endmaindate;
	String[] repeatarray;
	/**
	 * Category image handed back by CategoryList; it stays null until a category is picked.
	 */
	String catImage;
	Context cxt;
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final int DUEDATE_DIALOG = 1;
	private final int ENDDATE_DIALOG = 2;
	
    /**
     * Picker seed values with a 0-based month, as Calendar and DatePicker use; the
     * update...Display methods turn them into the 1-based date strings.
     */
    private int dueYear;
    private int dueMonth;
    private int dueDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    
    ReturnSettings rs = new ReturnSettings();
	/**
	 * Request codes for startActivityForResult. onActivityResult accepts each one only with a
	 * result code equal to it, except SUBCATEGORY_SELECT, which expects 2.
	 */
	public static final int SUBCATEGORY_SELECT = 3;
	public static final int PAYEE_SELECT = 4;
	public static final int ACCOUNTS = 5;
	public static final int CALCULATOR = 6;
    	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The window flags and theme are applied before super.onCreate and setContentView so the
		// layout is inflated with them.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbills);
		
		cxt=this;
    	
		// Entry animation: the screen comes in from the bottom while the previous one leaves
		// upward.
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		
		repeatarray = getResources().getStringArray(R.array.repeat_array);
		TextView addbills_save = (TextView) findViewById(R.id.addbills_save);
		addbills_editdate = (EditText) findViewById(R.id.addbills_editdate);
		addbills_editamount = (EditText) findViewById(R.id.addbills_editamount);
		addbills_editaddpayee = (AutoCompleteTextView) findViewById(R.id.addbills_editaddpayee);
		addbills_editaddcategory = (EditText) findViewById(R.id.addbills_editaddcategory);
		addbills_editnotes = (EditText) findViewById(R.id.addbills_editnotes);
		addbills_editrepeat = (Spinner) findViewById(R.id.addbills_editrepeat);
		addbills_editenddate = (EditText) findViewById(R.id.addbills_editenddate);
		addbills_cycle = (TextView) findViewById(R.id.addbills_cycle);
		addbills_enddate = (TextView) findViewById(R.id.addbills_enddate);
		
		// Both required fields start empty, so each shows the error icon; the text watchers below
		// drop it once the field has text.
		addbills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(null, null,
				rs.getCompressedErrorimage(cxt), null);
	    addbills_editaddcategory.setCompoundDrawablesWithIntrinsicBounds(null, null,
				rs.getCompressedErrorimage(cxt), null);
	    
	    // With no key listener these fields can't be typed into, so their text comes only from the
	    // picker dialogs, the calculator and the category list. Payee and notes stay editable.
	    addbills_editdate.setKeyListener(null);
	    addbills_editamount.setKeyListener(null);
	    addbills_editaddcategory.setKeyListener(null);
	    addbills_editenddate.setKeyListener(null);
	    
	    // The raw amount and the shown text start equal; after that, the calculator result sets
	    // both, the shown one formatted.
	    addbill_mainamount="1.00";
	    addbills_editamount.setText("1.00");
	    
		// A passed selectedDate must be yyyy-MM-dd, since the click handlers split it on '-'. It
		// becomes both the start and the end date, and the picker ints stay 0 until a click parses
		// the strings.
		String selectedDate=getIntent().getStringExtra("selectedDate");
		if(selectedDate==null)
		{ 
			Calendar cal = Calendar.getInstance();
			dueYear = cal.get(Calendar.YEAR);
			dueMonth = cal.get(Calendar.MONTH);
			dueDay = cal.get(Calendar.DAY_OF_MONTH);
			
			// Without a passed date, the end date defaults to the same month and day one year
			// after today.
			endYear = dueYear+1;
			endMonth = dueMonth;
			endDay = dueDay;
			//Display the current date
			updateDueDateDisplay();
			updateEndDateDisplay();
		
		}
		else
		{
			addbill_endmaindate = selectedDate;
			addbill_startmaindate = selectedDate;
			addbills_editdate.setText(rs.getDateInFormat(cxt,addbill_startmaindate));
			addbills_editenddate.setText(rs.getDateInFormat(cxt,addbill_endmaindate));
		
		}
			// Hides the right-hand error icon as soon as the payee has text and restores it when
			// the field is cleared.
			addbills_editaddpayee.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable paramEditable) {
			}

			public void beforeTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
			}

			public void onTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
				if (addbills_editaddpayee.length() > 0) {
					addbills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
				} else {
				addbills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(
						null, null, rs.getCompressedErrorimage(cxt),
						null);
				}
			}
		});
			// Same rule for the category. Its text is set only through onActivityResult, so
			// choosing a category clears the icon.
			addbills_editaddcategory.addTextChangedListener(new TextWatcher() {
				public void afterTextChanged(Editable paramEditable) {
				}
	
				public void beforeTextChanged(CharSequence paramCharSequence,
						int paramInt1, int paramInt2, int paramInt3) {
				}
	
				public void onTextChanged(CharSequence paramCharSequence,
						int paramInt1, int paramInt2, int paramInt3) {
					if (addbills_editaddcategory.length() > 0) {
						addbills_editaddcategory.setCompoundDrawablesWithIntrinsicBounds(
								null, null, null, null);
					} else {
						addbills_editaddcategory.setCompoundDrawablesWithIntrinsicBounds(
								null, null,
								rs.getCompressedErrorimage(cxt), null);
					}
				}
			});
	
	
			RadioButton repeat_off = (RadioButton) findViewById(R.id.repeat_off);// Once
			RadioButton repeat_on = (RadioButton) findViewById(R.id.repeat_on);// Repeat
	    /* -- selection by default --*/
	    repeat_off.setChecked(true);
	    
	    //Creating the ArrayAdapter instance having the repeat list
	    ArrayAdapter<String> rptaddp = new ArrayAdapter<String>(this,R.layout.spinnerlist,repeatarray);
	    rptaddp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    //Setting the ArrayAdapter data on the Spinner
	    addbills_editrepeat.setAdapter(rptaddp); 
	    addtype = "Once";//once
	    // Preselects entry 2, which addRepeatExpense maps to the two-week generator.
	    addbills_editrepeat.setSelection(2);
	 
		addbills_editrepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				repeatduration = repeatarray[position];
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Repeat slides in the cycle spinner and the end date, and Once slides them out; only
		// addtype decides how save stores the bill.
		repeat_on.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showRepeatItems();
				addtype = "Repeat";//repeat
			}
			
		});
		
		repeat_off.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	hideRepeatItems();
		    	addtype = "Once";//once
		    }
		});
		
		addbills_editenddate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AddBills.this.finish();
			}
		});
	
		addbills_editdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			      // Parses the saved start string back into the picker ints, with the month made
			      // 0-based, before showing the dialog. showDialog builds a dialog through
			      // onCreateDialog only the first time an id is shown, so these values seed the
			      // picker only on that first opening.
			      String[] dd = addbill_startmaindate.split("[-]");
			      dueYear = Integer.parseInt(dd[0]);
			      dueMonth = Integer.parseInt(dd[1])-1;
			      dueDay = Integer.parseInt(dd[2]);
				showDialog(DUEDATE_DIALOG);
			}
		});
		
		addbills_editenddate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			      // Same parse for the end date, ahead of the end date picker.
			      String[] dd = addbill_endmaindate.split("[-]");
			      endYear = Integer.parseInt(dd[0]);
			      endMonth = Integer.parseInt(dd[1])-1;
			      endDay = Integer.parseInt(dd[2]);
				showDialog(ENDDATE_DIALOG);
			}
		});
	
		addbills_editamount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Hides any soft keyboard left open by the payee or notes field before the
				// calculator opens; its result comes back under CALCULATOR.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(AddBills.this.getCurrentFocus().getWindowToken(), 0);
			
				Intent calIntent = new Intent(AddBills.this, Calculator.class);
				startActivityForResult(calIntent, CALCULATOR);
			}
		});
	
		addbills_editaddcategory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The chosen category comes back under SUBCATEGORY_SELECT and sets both the field
				// text and catImage.
				Intent subcatIntent = new Intent(getApplicationContext(), CategoryList.class);
				startActivityForResult(subcatIntent, SUBCATEGORY_SELECT);
			}
		});
	
	    // The database is created if needed and then opened before getPayees queries it. An
	    // IOException from creation is only printed, and opening still runs.
	    db = new DBAdapt(this);
	  	hideRepeatItems(); //By default
		
		try {
			db.createDataBase();
		 } catch (IOException ioe) {
			 ioe.printStackTrace();
		}
		
	    //database created and opened
		db.openDataBase();
		getPayees();
	
		addbills_save.setOnClickListener(new View.OnClickListener() {
	      public void onClick(View view) {    
	    	
	       // Category, amount and payee must be non-empty. Otherwise the phone vibrates for 500
	       // ms, a toast asks for all fields, and nothing is saved.
	       if(addbills_editaddcategory.getText().toString().equals("") || addbills_editamount.getText().toString().equals("") || addbills_editaddpayee.getText().toString().equals("")){
	    	   Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	    		v.vibrate(500);
	    		Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
			}
	       // A repeat whose end date is before its start is refused, and the end date picker opens.
	    	else if(addtype.equals("Repeat") && addbill_endmaindate.compareTo(addbill_startmaindate) < 0){
	    		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	    		v.vibrate(500);
	    		showDialog(ENDDATE_DIALOG);
	    	}
	    	else{
			 
	    		// The form is valid here. A repeat expands into a series and anything else stores
	    		// one bill; both paths finish the activity after writing.
	    		if(addtype.equals("Repeat")){					//Repeat
		    		   addRepeatExpense();	
		    	   }
		    	   else{									//Once
	
		    		   addSingleExpense();	
		    	   }
			}
	      }
	    });

	}
	
	/**
	 * Fills the payee autocomplete with column 0 of every payee row, so with no rows the adapter
	 * is empty. The cursor is closed after its names are copied out.
	 */
	private void getPayees() 
	{ 
		List<String> list = new ArrayList<String>();
		  Cursor cur = db.getAllPayees(); 
		  if(cur.getCount() > 0)
		  {
			  if (cur.moveToFirst()) {
			      do {
			    	  String name = cur.getString(0).toString();
			    	  list.add(name);
			    	  
			      } while (cur.moveToNext());
			  }
		  }
		  
		  String[] catlist = list.toArray(new String[list.size()]);

		  ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinnerlist, catlist);
	      addbills_editaddpayee.setAdapter(adapter); 
	      if(cur!=null)
	    	  	cur.close();
	}

	/**
	 * Stores the series record first, so its id exists before the occurrences reference it, then
	 * generates the bills for the chosen cycle and closes the screen.
	 */
	protected void addRepeatExpense() {
	
		recurrId = db.addRecurrent(addbills_editaddcategory.getText().toString(),
				   addbill_startmaindate, addbill_endmaindate, 
				   addbills_editrepeat.getSelectedItem().toString(), addbill_mainamount,
				   addbills_editaddpayee.getText().toString(),
				   					"NILL", addbills_editnotes.getText().toString(),
				   catImage,getResources().getString(R.string.bill)); 
		   
	// Spinner positions 0 to 8 map to the daily, weekly, two-week, four-week, monthly, two-month,
	// three-month, six-month and yearly generators; any other position stores only the series
	// record.
	switch(addbills_editrepeat.getSelectedItemPosition()){
	case 0:
		addDailyBills();
		break;
	case 1:
		addWeeklyBills();
		break;
	case 2:
		add2WeeksBills();
		break;
	case 3:
		add4WeeksBills();
		break;
	case 4:
		addMonthlyBills();
		break;
	case 5:
		add2MonthsBills();
		break;
	case 6:
		add3MonthsBills();
		break;
	case 7:
		add6MonthsBills();
		break;
	case 8:
		addYealyBills();
		break;
	}
	finish();
	
}

	/**
	 * Writes one unpaid bill per week from the start date up to the end date. Both calendars are
	 * built at about the same moment, and set(year, month, day) leaves their time of day in place,
	 * so their difference is whole days apart from a few milliseconds.
	 */
	protected void addWeeklyBills() {
	   
	Calendar cal1 = new GregorianCalendar();
	Calendar cal2 =  new GregorianCalendar();	 
	int frmmonth;
	int tomonth;
	
	String[] from = addbill_startmaindate.split("[-]");
	String[] to = addbill_endmaindate.split("[-]");
	frmmonth = Integer.parseInt(from[1])-1;
	tomonth = Integer.parseInt(to[1])-1;
	cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
	cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
	
	// Whole days from the start date to the end date, rounded, as a daylight-saving change leaves
	// the difference an hour off whole days.
	final int k = (int)Math.round((cal2.getTime().getTime()-cal1.getTime().getTime())/(1000.0*60*60*24));
	String duedates ;
	String month;
	String date;
	// The loop writes count + 1 bills. A 22-day span gives 22/7 = 3 steps, so bills fall 0, 7, 14
	// and 21 days after the start; an end equal to the start still yields the one start bill.
	int count =k/7;
	
	for(int i=0;i<count+1;i++)
		{
			int actualYear = cal1.get(Calendar.YEAR);
			int tempmonth = cal1.get(Calendar.MONTH);
			int actualMonth = tempmonth + 1;
			int actualday = cal1.get(Calendar.DAY_OF_MONTH);
			
			// Zero-pads month and day so the stored date is yyyy-MM-dd, the form the other methods
			// split and compare.
			if (actualMonth < 10) {
				month = "0" + (actualMonth);
			} else {
				month = "" + (actualMonth);
			}
			if (actualday < 10) {
				date = "0" + (actualday);
			} else {
				date = "" + (actualday);
			}
			
			duedates=cal1.get(Calendar.YEAR)
			+ "-" + month + "-"
			+date;
			
			// Each occurrence is stored as unpaid, with the form's payee, amount, notes and image,
			// and carries recurrId as text to link it to the series.
			db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
					duedates, getResources().getString(R.string.unpaid), "0",
					addbills_editnotes.getText().toString(), catImage, recurrId+"");
			
			// Calendar is lenient by default, so an overflowing day rolls into the next month or
			// year: day 29 plus 7 in a 31-day month is day 36, which becomes day 5 of the next
			// month.
			actualday = actualday + 7;
			cal1.set(actualYear, tempmonth, actualday);
		
		}
	}

	/**
	 * Three-month series. Dates are parsed and formatted as in the weekly generator, but each step
	 * moves by calendar months through rs.setMonthDay.
	 */
	protected void add3MonthsBills() {
		   
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 =  new GregorianCalendar();	 
		int frmmonth;
		int tomonth;
		
		String[] from = addbill_startmaindate.split("[-]");
		String[] to = addbill_endmaindate.split("[-]");
		frmmonth = Integer.parseInt(from[1])-1;
		tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
		
		String duedates ;
		String month;
		String date;
		// The count is the number of whole calendar months in the span, divided by 3. The dates step
		// by calendar months.
		int count = rs.monthsBetween(cal1, cal2)/3;
		
		for(int i=0;i<count+1;i++)
			{
				int actualYear = cal1.get(Calendar.YEAR);
				int tempmonth = cal1.get(Calendar.MONTH);
				int actualMonth = tempmonth + 1;
				int actualday = cal1.get(Calendar.DAY_OF_MONTH);
				
				if (actualMonth < 10) {
					month = "0" + (actualMonth);
				} else {
					month = "" + (actualMonth);
				}
				if (actualday < 10) {
					date = "0" + (actualday);
				} else {
					date = "" + (actualday);
				}
				
				duedates=cal1.get(Calendar.YEAR)
				+ "-" + month + "-"
				+date;
				
				db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
						duedates, getResources().getString(R.string.unpaid), "0",
						addbills_editnotes.getText().toString(), catImage, recurrId+"");
				
				// actualMonth is the 1-based month, so adding 2 gives the 0-based month three
				// after tempmonth. The day passed is the start date's day, not cal1's current one,
				// so every step aims back at the original day.
				actualMonth = actualMonth + 2;
				rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
			
			}
		}

	/**
	 * Yearly series: one bill per year on the start month and day, with one bill for each whole
	 * year in the span plus the start bill.
	 */
	protected void addYealyBills() {
		   
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 =  new GregorianCalendar();	 
		int frmmonth;
		int tomonth;
		
		String[] from = addbill_startmaindate.split("[-]");
		String[] to = addbill_endmaindate.split("[-]");
		frmmonth = Integer.parseInt(from[1])-1;
		tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
		
		String duedates ;
		String month;
		String date;
		// The count is the number of whole calendar months in the span, divided by 12. The dates step
		// by calendar year.
		int count = rs.monthsBetween(cal1, cal2)/12;
		
		for(int i=0;i<count+1;i++)
			{
				int actualYear = cal1.get(Calendar.YEAR);
				int tempmonth = cal1.get(Calendar.MONTH);
				int actualMonth = tempmonth + 1;
				int actualday = cal1.get(Calendar.DAY_OF_MONTH);
				
				if (actualMonth < 10) {
					month = "0" + (actualMonth);
				} else {
					month = "" + (actualMonth);
				}
				if (actualday < 10) {
					date = "0" + (actualday);
				} else {
					date = "" + (actualday);
				}
				
				duedates=cal1.get(Calendar.YEAR)
				+ "-" + month + "-"
				+date;
				
				db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
						duedates, getResources().getString(R.string.unpaid), "0",
						addbills_editnotes.getText().toString(), catImage, recurrId+"");
				
				// Same month and day one year on. A Feb 29 start falls on Feb 28 in a non-leap
				// year, and back on Feb 29 in a leap year.
				actualYear = actualYear + 1;
				rs.setMonthDay(cal1, actualYear, tempmonth, Integer.parseInt(from[2]));
			
			}
		}

	/**
	 * Monthly series: count + 1 bills, one per calendar month from the start, each aimed at the
	 * start date's day.
	 */
	protected void addMonthlyBills() {
		   
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 =  new GregorianCalendar();	 
		int frmmonth;
		int tomonth;
		
		String[] from = addbill_startmaindate.split("[-]");
		String[] to = addbill_endmaindate.split("[-]");
		frmmonth = Integer.parseInt(from[1])-1;
		tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
		
		String duedates ;
		String month;
		String date;
		// The count is the number of whole calendar months in the span. The dates step by calendar month.
		int count = rs.monthsBetween(cal1, cal2);
		
		for(int i=0;i<count+1;i++)
			{
				int actualYear = cal1.get(Calendar.YEAR);
				int tempmonth = cal1.get(Calendar.MONTH);
				int actualMonth = tempmonth + 1;
				int actualday = cal1.get(Calendar.DAY_OF_MONTH);
				
				if (actualMonth < 10) {
					month = "0" + (actualMonth);
				} else {
					month = "" + (actualMonth);
				}
				if (actualday < 10) {
					date = "0" + (actualday);
				} else {
					date = "" + (actualday);
				}
				
				duedates=cal1.get(Calendar.YEAR)
				+ "-" + month + "-"
				+date;
				
				db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
						duedates, getResources().getString(R.string.unpaid), "0",
						addbills_editnotes.getText().toString(), catImage, recurrId+"");
				
				// actualMonth is 1-based, so as a Calendar month it is already the next month
				rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
			
			}
		}

	/**
	 * Two-month series with the same parsing and formatting; every step moves two calendar months.
	 */
	protected void add2MonthsBills() {
		   
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 =  new GregorianCalendar();	 
		int frmmonth;
		int tomonth;
		
		String[] from = addbill_startmaindate.split("[-]");
		String[] to = addbill_endmaindate.split("[-]");
		frmmonth = Integer.parseInt(from[1])-1;
		tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
		
		String duedates ;
		String month;
		String date;
		// The count is the number of whole calendar months in the span, divided by 2.
		int count = rs.monthsBetween(cal1, cal2)/2;
		
		for(int i=0;i<count+1;i++)
			{
				int actualYear = cal1.get(Calendar.YEAR);
				int tempmonth = cal1.get(Calendar.MONTH);
				int actualMonth = tempmonth + 1;
				int actualday = cal1.get(Calendar.DAY_OF_MONTH);
				
				if (actualMonth < 10) {
					month = "0" + (actualMonth);
				} else {
					month = "" + (actualMonth);
				}
				if (actualday < 10) {
					date = "0" + (actualday);
				} else {
					date = "" + (actualday);
				}
				
				duedates=cal1.get(Calendar.YEAR)
				+ "-" + month + "-"
				+date;
				
				db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
						duedates, getResources().getString(R.string.unpaid), "0",
						addbills_editnotes.getText().toString(), catImage, recurrId+"");
				
				// Adding 1 to the 1-based month gives tempmonth + 2 as a 0-based month, two months
				// on.
				actualMonth = actualMonth + 1;
				rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
			
			}
		}

	/**
	 * Six-month series with the same parsing and formatting; every step moves six calendar months.
	 */
	protected void add6MonthsBills() {
		   
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 =  new GregorianCalendar();	 
		int frmmonth;
		int tomonth;
		
		String[] from = addbill_startmaindate.split("[-]");
		String[] to = addbill_endmaindate.split("[-]");
		frmmonth = Integer.parseInt(from[1])-1;
		tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
		
		String duedates ;
		String month;
		String date;
		// The count is the number of whole calendar months in the span, divided by 6.
		int count = rs.monthsBetween(cal1, cal2)/6;
		
		for(int i=0;i<count+1;i++)
			{
				int actualYear = cal1.get(Calendar.YEAR);
				int tempmonth = cal1.get(Calendar.MONTH);
				int actualMonth = tempmonth + 1;
				int actualday = cal1.get(Calendar.DAY_OF_MONTH);
				
				if (actualMonth < 10) {
					month = "0" + (actualMonth);
				} else {
					month = "" + (actualMonth);
				}
				if (actualday < 10) {
					date = "0" + (actualday);
				} else {
					date = "" + (actualday);
				}
				
				duedates=cal1.get(Calendar.YEAR)
				+ "-" + month + "-"
				+date;
				
				db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
						duedates, getResources().getString(R.string.unpaid), "0",
						addbills_editnotes.getText().toString(), catImage, recurrId+"");
				
				// Adding 5 to the 1-based month gives tempmonth + 6 as a 0-based month, half a
				// year on.
				actualMonth = actualMonth + 5;
				rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
			
			}
		}

	/**
	 * Daily series covering both ends of the span: a span of k days writes k + 1 bills, one per
	 * calendar day.
	 */
	protected void addDailyBills() {
		   
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 =  new GregorianCalendar();	 
		int frmmonth;
		int tomonth;
		
		String[] from = addbill_startmaindate.split("[-]");
		String[] to = addbill_endmaindate.split("[-]");
		frmmonth = Integer.parseInt(from[1])-1;
		tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
		
		final int k = (int)Math.round((cal2.getTime().getTime()-cal1.getTime().getTime())/(1000.0*60*60*24));
		String duedates ;
		String month;
		String date;
		int count =k;
		
		for(int i=0;i<count+1;i++)
			{
				int actualYear = cal1.get(Calendar.YEAR);
				int tempmonth = cal1.get(Calendar.MONTH);
				int actualMonth = tempmonth + 1;
				int actualday = cal1.get(Calendar.DAY_OF_MONTH);
				
				if (actualMonth < 10) {
					month = "0" + (actualMonth);
				} else {
					month = "" + (actualMonth);
				}
				if (actualday < 10) {
					date = "0" + (actualday);
				} else {
					date = "" + (actualday);
				}
				
				duedates=cal1.get(Calendar.YEAR)
				+ "-" + month + "-"
				+date;
				
				db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
						duedates, getResources().getString(R.string.unpaid), "0",
						addbills_editnotes.getText().toString(), catImage, recurrId+"");
				
				// The lenient calendar turns a day past the month's end into the first day of the
				// next month.
				actualday = actualday + 1;
				cal1.set(actualYear, tempmonth, actualday);
			
			}
		}

	/**
	 * Two-week series: a 30-day span gives 30/14 = 2 steps, so bills fall 0, 14 and 28 days after
	 * the start.
	 */
	protected void add2WeeksBills() {
		   
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 =  new GregorianCalendar();	 
		int frmmonth;
		int tomonth;
		
		String[] from = addbill_startmaindate.split("[-]");
		String[] to = addbill_endmaindate.split("[-]");
		frmmonth = Integer.parseInt(from[1])-1;
		tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
		
		final int k = (int)Math.round((cal2.getTime().getTime()-cal1.getTime().getTime())/(1000.0*60*60*24));
		String duedates ;
		String month;
		String date;
		int count =k/14;
		
		for(int i=0;i<count+1;i++)
			{
				int actualYear = cal1.get(Calendar.YEAR);
				int tempmonth = cal1.get(Calendar.MONTH);
				int actualMonth = tempmonth + 1;
				int actualday = cal1.get(Calendar.DAY_OF_MONTH);
				
				if (actualMonth < 10) {
					month = "0" + (actualMonth);
				} else {
					month = "" + (actualMonth);
				}
				if (actualday < 10) {
					date = "0" + (actualday);
				} else {
					date = "" + (actualday);
				}
				
				duedates=cal1.get(Calendar.YEAR)
				+ "-" + month + "-"
				+date;
				
				db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
						duedates, getResources().getString(R.string.unpaid), "0",
						addbills_editnotes.getText().toString(), catImage, recurrId+"");
				
				actualday = actualday + 14;
				cal1.set(actualYear, tempmonth, actualday);
			
			}
		}

	/**
	 * Four-week series: a 60-day span gives 60/28 = 2 steps, so bills fall 0, 28 and 56 days after
	 * the start.
	 */
	protected void add4WeeksBills() {
		   
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 =  new GregorianCalendar();	 
		int frmmonth;
		int tomonth;
		
		String[] from = addbill_startmaindate.split("[-]");
		String[] to = addbill_endmaindate.split("[-]");
		frmmonth = Integer.parseInt(from[1])-1;
		tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]),frmmonth,Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth,Integer.parseInt(to[2]));
		
		final int k = (int)Math.round((cal2.getTime().getTime()-cal1.getTime().getTime())/(1000.0*60*60*24));
		String duedates ;
		String month;
		String date;
		int count =k/28;
		
		for(int i=0;i<count+1;i++)
			{
				int actualYear = cal1.get(Calendar.YEAR);
				int tempmonth = cal1.get(Calendar.MONTH);
				int actualMonth = tempmonth + 1;
				int actualday = cal1.get(Calendar.DAY_OF_MONTH);
				
				if (actualMonth < 10) {
					month = "0" + (actualMonth);
				} else {
					month = "" + (actualMonth);
				}
				if (actualday < 10) {
					date = "0" + (actualday);
				} else {
					date = "" + (actualday);
				}
				
				duedates=cal1.get(Calendar.YEAR)
				+ "-" + month + "-"
				+date;
				
				db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
						duedates, getResources().getString(R.string.unpaid), "0",
						addbills_editnotes.getText().toString(), catImage, recurrId+"");
				
				actualday = actualday + 28;
				cal1.set(actualYear, tempmonth, actualday);
			
			}
		}


 /**
  * Stores one unpaid bill on the start date with "NILL" in place of a series id, then closes the
  * screen; the end date is not used.
  */
 protected void addSingleExpense(){

	db.addBill(addbills_editaddcategory.getText().toString(),addbills_editaddpayee.getText().toString(),addbill_mainamount,
			   addbill_startmaindate, getResources().getString(R.string.unpaid), "0",
			   addbills_editnotes.getText().toString(),catImage,"NILL"); 
	   
	finish();

 }
 
	/**
	 * Slides the cycle label and spinner out to the left and the end-date label and field out to
	 * the right, each by the full display width.
	 */
	private void hideRepeatItems() {
		int width = getDisplayWidth(cxt);
		rs.slideWheelToLeft(addbills_cycle,width);
		rs.slideWheelToLeft(addbills_editrepeat,width);
		rs.slideWheelToRight(addbills_editenddate,width);
		rs.slideWheelToRight(addbills_enddate,width);
	}
		
	/**
	 * Reverses hideRepeatItems: the spinner and cycle label come back from the left, and the
	 * end-date label and field from the right.
	 */
	private void showRepeatItems() {
  	
		int width = getDisplayWidth(cxt);
		rs.slideWheelFromLeft(addbills_editrepeat,width);
		rs.slideWheelFromLeft(addbills_cycle,width);
		rs.slideWheelFromRight(addbills_enddate,width);
		rs.slideWheelFromRight(addbills_editenddate,width);
		
		}

    /**
     * Returns the default display's width in pixels, the distance the repeat controls slide.
     */
    private int getDisplayWidth(Context cxt) {
    Display display = getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size.x;
    }
    /**
     * Setting a field's text here also runs that field's watcher, which removes its error icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    String cName;    	
    // a result code that does not match its request falls through to the next case
    switch(requestCode)
    {
    case SUBCATEGORY_SELECT : if(resultCode == 2){
    		cName = data.getStringExtra("Selectedcat");
    		catImage = data.getStringExtra("Selectedimg");
    	
	 		addbills_editaddcategory.setText(cName);
	 		break;
	 		}
    case ACCOUNTS : if(resultCode == 5){
    		cName = data.getStringExtra("Selectedacct");
	 		addbills_editaddpayee.setText(cName);
	 		break;
    		}
    case PAYEE_SELECT : if(resultCode == 4){
		cName = data.getStringExtra("Selectedpayee");
		addbills_editaddpayee.setText(cName);
		break;
		}
    case CALCULATOR : if(resultCode == 6){
	   // Commas become dots before the amount is kept, so "12,50" is stored as "12.50"; the field
	   // shows it in the format from rs.getAmountInFormat.
	   addbill_mainamount = data.getStringExtra("Selectedamount").replace(",", ".");
	   addbills_editamount.setText(rs.getAmountInFormat(cxt,addbill_mainamount));
    		}
    break;
    }
    }
    
    /**
     * Open the pickers without first parsing the date strings, so a newly built dialog starts from
     * the current int fields.
     */
    public void showFromDateDialog(View v) {
        showDialog(DUEDATE_DIALOG);
       }
      
       public void showToDateDialog(View v) {
        showDialog(ENDDATE_DIALOG);
       }
       
       /**
        * Start date picker callback: stores the chosen year, 0-based month and day, then rebuilds
        * addbill_startmaindate and its shown text.
        */
       private DatePickerDialog.OnDateSetListener fromDateSetListener =
           new DatePickerDialog.OnDateSetListener() {
               public void onDateSet(DatePicker view, int year, 
                                     int monthOfYear, int dayOfMonth) {
         
        	   dueYear = year;
        	   dueMonth = monthOfYear;
 	              dueDay = dayOfMonth;
 	              updateDueDateDisplay();
                  }
           };
           
           /**
            * End date picker callback: stores the chosen values and rebuilds addbill_endmaindate
            * and its shown text.
            */
           private DatePickerDialog.OnDateSetListener toDateSetListener =
        	        new DatePickerDialog.OnDateSetListener() {
        	            public void onDateSet(DatePicker view, int year, 
        	                                  int monthOfYear, int dayOfMonth) {
        	          
        	            	endYear = year;
        	            	endMonth = monthOfYear;
        	            	endDay = dayOfMonth;
        	         	              updateEndDateDisplay();
        	                    }
        	            };
           
           /**
            * Builds the picker for each dialog id, seeded from the int fields at the time it is
            * created; any other id gets null.
            */
           @Override
           protected Dialog onCreateDialog(int id) {
              
        	      switch (id) {
        	      case DUEDATE_DIALOG:
        	       return new DatePickerDialog(this,
        	         fromDateSetListener,dueYear, dueMonth,dueDay);
        	       
        	      case ENDDATE_DIALOG:
         	       return new DatePickerDialog(this,
         	         toDateSetListener,endYear, endMonth, endDay);
         	         }
        	      return null;
        	     }
           
        	    /**
        	     * Builds addbill_endmaindate as zero-padded yyyy-MM-dd from the int fields and
        	     * shows it in the user's format: endMonth 2 and endDay 7 end the string in -03-07.
        	     */
        	    private void updateEndDateDisplay() {
        	    	//monthOfYear 0-11 ; getTime 1-12
        	     int actualmonth= endMonth+1;
        	     String year = ""+endYear;
		  	  	 String day;
		  	  		if(endDay<10)
		  	  			day="0"+endDay;
		  	  		else
		  	  			day = ""+endDay;
		  	  	 String month; 
		  	  		if(actualmonth<10)
		  	  			month="0"+actualmonth;
		  	  		else
		  	  		month = ""+actualmonth;	
		  	  	addbill_endmaindate = year+"-"+month+"-"+day;
        	    addbills_editenddate.setText(rs.getDateInFormat(cxt,addbill_endmaindate));
        	    }
           
        	    /**
        	     * Same for the start date; a single bill and the first occurrence of a series are
        	     * both stored under this string.
        	     */
        	    private void updateDueDateDisplay() {
          	    	//monthOfYear 0-11 ; getTime 1-12
          	     int actualmonth= dueMonth+1;
          	     String year = ""+dueYear;
  		  	  	 String day;
  		  	  		if(dueDay<10)
  		  	  			day="0"+dueDay;
  		  	  		else
  		  	  			day = ""+dueDay;
  		  	  	 String month; 
  		  	  		if(actualmonth<10)
  		  	  			month="0"+actualmonth;
  		  	  		else
  		  	  		month = ""+actualmonth;	
  		  	  	addbill_startmaindate = year+"-"+month+"-"+day;
          	    addbills_editdate.setText(rs.getDateInFormat(cxt,addbill_startmaindate));
          	    }
                
           	/**
           	 * Closes the database opened in onCreate once the activity is gone.
           	 */
           	@Override
           	protected void onDestroy() {
           	super.onDestroy();
           	db.close();
           	}
           	
           	/**
           	 * Exit animation, in the direction opposite to the entry one set in onCreate.
           	 */
           	@Override
       		protected void onPause() {
           		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
       			super.onPause();
       		}
}
