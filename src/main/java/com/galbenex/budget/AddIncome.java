/*
 * Records an income, either once or as a repeating series of dated rows. onCreate makes most
 * fields read-only, so values come from pickers: the category list, the account list, the
 * calculator and two date dialogs. Their results arrive through onActivityResult or the date
 * listeners and land in fields holding the saved amount and zero-padded year-month-day strings. On
 * save the input is checked, then written as one row by addSingleIncome. A repeat instead writes a
 * recurrent record and runs the generator for the chosen frequency, which adds one row per due
 * date tagged with the recurrent id. The database is opened in onCreate and closed in onDestroy.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Acts as its own click listener. onClick dispatches on the view id for the two radio buttons, the
 * save label and each picker field.
 */
public class AddIncome extends Activity implements View.OnClickListener{
	DBAdapt db;
	/**
	 * Every field here except notes has its key listener removed in onCreate, so its text comes
	 * only from a picker or a date dialog.
	 */
	EditText addincome_editsubcategory, addincome_editenddate,addincome_editamount, addincome_editdate, addincome_editnotes, addincome_editpayfrom;
	/**
	 * Request codes for startActivityForResult. onActivityResult matches them, then checks the
	 * result code each picker returns.
	 */
	public static final int SUBCATEGORY_SELECT = 3;
	public static final int PAYEE_SELECT= 4;
	public static final int PAYFROM_SELECT= 5;
	public static final int CALCULATOR= 6;
	/**
	 * Ids passed to showDialog. onCreateDialog builds a date picker seeded from the due fields or
	 * the end fields, depending on the id.
	 */
	private final int DUEDATE_DIALOG = 1;
	private final int ENDDATE_DIALOG = 2;
	
	/**
	 * Holds either Once or Repeat, set by the two radio buttons. Save compares it by string
	 * equality to pick the write path.
	 */
	String addtype;
	/**
	 * Picked start date. The month is 0-based, as Calendar and DatePicker give it, and is raised
	 * by one only when formatted.
	 */
	private int dueYear;
	private int dueMonth;
	private int dueDay;
	/**
	 * End date of a repeat. It defaults to the start date one year later.
	 */
	private int endYear;
	private int endMonth;
	private int endDay;
	Context cxt;
	String catImage;
	
	TextView addincome_enddate, addincome_cycle;
	
	/**
	 * Labels loaded from the repeat_array resource. The spinner shows them in resource order, and
	 * addRepeatIncome relies on that order through the selected position.
	 */
	String[] repeatarray;
	String repeatduration;
	
	Spinner addincome_editrepeat;
	
	/**
	 * Values that actually get saved: both dates as zero-padded year-month-day strings, and the
	 * amount as the calculator string with a dot decimal. They are kept apart from the localized
	 * text shown in the fields.
	 */
	String addincome_startmaindate, addincome_endmaindate, addincome_mainamount;
	
	/**
	 * Id returned by addRecurrent. Every generated row carries it as text, which links the row
	 * back to its recurrent record.
	 */
	long recurrId;
	
	/**
	 * Static, so its value is shared by every instance of this screen. When it is false, onCreate
	 * prefills the pay-from field from the acctName intent extra.
	 */
	static boolean addIncomeFromEntries;
	
	ReturnSettings  rs = new ReturnSettings();
	
/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// The full-screen flag and the theme are applied before super.onCreate and setContentView,
    	// so the inflated layout uses that theme.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setTheme(Menu.THEME);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addincome);
        
        cxt = this;
        
        // Keeps the soft keyboard hidden on entry, since only the notes field is typed into.
        this.getWindow().setSoftInputMode(
        	      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        
        repeatarray = getResources().getStringArray(R.array.repeat_array);
        
        addincome_editsubcategory = (EditText)findViewById(R.id.addincome_editsubcategory);
        addincome_editenddate = (EditText)findViewById(R.id.addincome_editenddate);
        addincome_editamount = (EditText)findViewById(R.id.addincome_editamount);
        addincome_editdate = (EditText)findViewById(R.id.addincome_editdate);
        addincome_editpayfrom = (EditText)findViewById(R.id.addincome_editpayfrom);
        addincome_editrepeat = (Spinner) findViewById(R.id.addincome_editrepeat);
        // With no key listener these fields stay clickable but cannot be typed into. Taps reach
        // onClick, which opens the matching picker.
        addincome_editsubcategory.setKeyListener(null);
        addincome_editenddate.setKeyListener(null);
        addincome_editamount.setKeyListener(null);
        addincome_editdate.setKeyListener(null);
        addincome_editpayfrom.setKeyListener(null);
        // The category starts empty, so it starts with the error icon. The watcher below clears
        // the icon or brings it back as text appears or is removed.
        addincome_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
        addincome_cycle = (TextView)findViewById(R.id.addincome_cycle);
        addincome_editnotes = (EditText)findViewById(R.id.addincome_editnotes);
        addincome_enddate = (TextView)findViewById(R.id.addincome_enddate);
        
        RadioButton repeat_off = (RadioButton)findViewById(R.id.repeat_off);
        RadioButton repeat_on = (RadioButton)findViewById(R.id.repeat_on);

        TextView addincome_save = (TextView)findViewById(R.id.addincome_save);
        
        if(!addIncomeFromEntries){
        	
        	String actname = getIntent().getStringExtra("acctName");
        	
        	addincome_editpayfrom.setText(actname);
        	
        }
        
        addincome_editsubcategory.addTextChangedListener(new TextWatcher() {
        

        	public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
				// The length is read from the field after the change, so clearing the text brings
				// the error icon back.
				if(addincome_editsubcategory.length() > 0 ){
					
					addincome_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					
				}else{
					
					addincome_editsubcategory.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
						
				}
				
				
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
				
				
			}

			public void afterTextChanged(Editable s) {
				
			}
        });
        
        // Attached after the prefill above, so that setText never reached this watcher. The check
        // after openDataBase covers the empty case.
        addincome_editpayfrom.addTextChangedListener(new TextWatcher() {
            

        	public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				
				if(addincome_editpayfrom.length() > 0 ){
					
					addincome_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					
				}else{
					
					addincome_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
						
				}
				
				
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
				
				
			}

			public void afterTextChanged(Editable s) {
				
			}
        });

        
        // The saved amount and the shown amount are set separately. A calculator result later
        // replaces both.
        addincome_mainamount = "1.00";
        
        addincome_editamount.setText("1.00");
		
        repeat_off.setChecked(true);
        
        ArrayAdapter aa = new ArrayAdapter(this,R.layout.spinnerlist, repeatarray);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        addincome_editrepeat.setAdapter(aa);
        
        // This default matches the repeat_off button checked above, and the repeat controls are
        // hidden further down to agree with it.
        addtype = "Once";
        
        // Preselects position 2, which addRepeatIncome sends to the two-week generator.
        addincome_editrepeat.setSelection(2);
      
        addincome_editrepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				repeatduration = repeatarray[position];
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
        });
        
		repeat_on.setOnClickListener(this);
		repeat_off.setOnClickListener(this);
		addincome_editsubcategory.setOnClickListener(this);
		addincome_editdate.setOnClickListener(this);
		addincome_editenddate.setOnClickListener(this);
		addincome_editpayfrom.setOnClickListener(this);
		addincome_save.setOnClickListener(this);
		addincome_editamount.setOnClickListener(this);
		
		// Both dates default to today. The end date is copied from the start and its year raised
		// by one, so a repeat spans one year unless the user changes it.
		Calendar c = Calendar.getInstance();
		dueYear = c.get(Calendar.YEAR);
		dueMonth = c.get(Calendar.MONTH);
		dueDay = c.get(Calendar.DAY_OF_MONTH);
		
		endYear = dueYear;
		endMonth = dueMonth;
		endDay = dueDay;
		
		endYear = endYear + 1;
		
		// These calls fill the saved date strings. They must run before any save, because onClick
		// compares those strings and the generators parse them.
		updateDueDateDisplay();
		updateEndDateDisplay();
		
		// Slides the repeat controls off screen, matching the Once default.
		hideRepeatItems();
		
		db = new DBAdapt(this);
		
		// A failing createDataBase is only logged. openDataBase still runs afterwards.
		try {
			db.createDataBase();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		db.openDataBase();
        
        // Setting the text before the watcher existed did not trigger it. When no account name was
        // prefilled, the error icon is set here instead.
        if(addincome_editpayfrom.getText().toString().equals("")){
	    	
        	addincome_editpayfrom.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
	    	
	    }
        
    }
    

    /**
     * Slides the repeat label and spinner out to the left, and the two end-date views out to the
     * right, each by the full screen width. showRepeatItems brings the same four views back.
     */
    private void hideRepeatItems(){
    	
    	int width = getDisplayWidth(cxt);
    	
    	rs.slideWheelToLeft(addincome_cycle, width);
    	rs.slideWheelToLeft(addincome_editrepeat, width);

    	rs.slideWheelToRight(addincome_editenddate,width);
    	rs.slideWheelToRight(addincome_enddate,width);
    	
    }
    
    /**
     * Reads the current size of the default display and returns its width in pixels, the distance
     * the slide helpers move the views.
     */
    private int getDisplayWidth(Context cxt){
		
		Display display = getWindowManager().getDefaultDisplay();
		
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		return width;   	
    	
    }

    /**
     * Mirror of hideRepeatItems, called when repeat_on is clicked.
     */
    private void showRepeatItems(){
    	
    	int width = getDisplayWidth(cxt);
    	
    	rs.slideWheelFromLeft(addincome_editrepeat,width);
    	rs.slideWheelFromLeft(addincome_cycle,width);
    	rs.slideWheelFromRight(addincome_enddate,width);
    	rs.slideWheelFromRight(addincome_editenddate,width);
    	
    	
    }
    
    /**
     * Each picker answers with its own result code: 2 for the category, 5 for the account and 6
     * for the calculator.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// a result code that doesn't match its request falls through to the next case
		switch (requestCode) {
		
		case SUBCATEGORY_SELECT:
			if (resultCode == 2) {
				String cName = data.getStringExtra("Selectedcat");
				// The image name is held only in catImage. Every row written on save passes it to
				// the database.
				catImage = (data.getStringExtra("Selectedimg"));
				addincome_editsubcategory.setText(cName);
				
				break;
			}
			
		case PAYFROM_SELECT:
			if (resultCode == 5) {
				String cName = data.getStringExtra("Selectedacct");
				addincome_editpayfrom.setText(cName);
				
				break;
			}
			
		case CALCULATOR:
			if (resultCode == 6) {
				
				addincome_mainamount = data.getStringExtra("Selectedamount");
				
				// Commas become dots so the stored amount always has a dot decimal. For example,
				// 12,50 becomes 12.50, while the field shows the form returned by
				// getAmountInFormat.
				addincome_mainamount = addincome_mainamount.replace(",", ".");
				
				addincome_editamount.setText(rs.getAmountInFormat(cxt,addincome_mainamount));
				
			}
			
			break;

		}
	}
	
	/**
	 * Public with a single View parameter, the signature Android requires for a layout onClick
	 * handler.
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
	 * The Activity creates a managed dialog once per id and then reuses it. The seed date
	 * therefore counts only the first time, and later shows keep the picker's last state.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dateprocess = null;
		switch (id) {
			case DUEDATE_DIALOG:
				dateprocess = new DatePickerDialog(this,
									fromDateSetListener,
									dueYear, dueMonth, dueDay);
				break;
			case ENDDATE_DIALOG:
				dateprocess = new DatePickerDialog(this,
										toDateSetListener,
										endYear, endMonth, endDay);
				break;
		}
		// An id other than the two date dialogs gives null.
		return dateprocess;
	}
	
private DatePickerDialog.OnDateSetListener fromDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int pYear,
				                       int pMonth, int pDay) {
			// Stores the picked date and reformats it. The month arrives 0-based from the picker.
			dueYear = pYear;
			dueMonth = pMonth;
			dueDay = pDay;
			updateDueDateDisplay();
		}
	};
	
private DatePickerDialog.OnDateSetListener toDateSetListener =
		new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int pYear,
				                       int pMonth, int pDay) {
			endYear = pYear;
			endMonth = pMonth;
			endDay = pDay;
			updateEndDateDisplay();
		}
	};

private void updateEndDateDisplay(){
	
	// Builds the zero-padded year-month-day string. Month index 2 with day 5 gives month 03 and
	// day 05. The padding is what lets onClick compare the two dates as plain strings.
	int actualmonth = (endMonth+1);
	
	String y ,m ,d;
	
	y = (endYear)+"";
	
	if(endDay < 10){
        d = "0"+endDay;
  }else{
  	  d = endDay+"";
  }
  
  if( actualmonth < 10 ){

  	m = "0"+(actualmonth);

  }else{

  	m = actualmonth+"";

  }
  
  addincome_endmaindate = y+"-"+m+"-"+d;
	
	addincome_editenddate.setText(
			rs.getDateInFormat(cxt,addincome_endmaindate));
}

/**
 * Same formatting as updateEndDateDisplay, written to the start-date string and its field.
 */
private void updateDueDateDisplay(){

	int actualmonth = (dueMonth+1);

	String y ,m ,d;

	y = (dueYear)+"";

	if(dueDay < 10){
        d = "0"+dueDay;
  }else{
  	  d = dueDay+"";
  }
  
  if( actualmonth < 10 ){

  	m = "0"+(actualmonth);

  }else{

  	m = actualmonth+"";

  }

  addincome_startmaindate = y+"-"+m+"-"+d;

	addincome_editdate.setText(
			rs.getDateInFormat(cxt,addincome_startmaindate));
}

	/**
	 * Save, the radio buttons and each picker field all arrive here, told apart by view id.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		
			case R.id.repeat_on:
				
					showRepeatItems();
					addtype = "Repeat";
					break;
	
			case R.id.repeat_off:
					
					hideRepeatItems();
					addtype = "Once";
					break;
					
			case R.id.addincome_save:
				
					// Saving needs a category, an amount and a pay-from account. If any is empty
					// the phone vibrates for 500 ms, a toast appears, and the screen stays open.
					if(addincome_editsubcategory.getText().toString().equals("") 
							|| addincome_editamount.getText().toString().equals("") 
							|| addincome_editpayfrom.getText().toString().equals("")){
						
						Vibrator vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
						
				    	vib.vibrate(500);
				    	
						Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields),
								Toast.LENGTH_SHORT).show();
						
				    	
				    }else if(addtype.equals("Repeat") && addincome_endmaindate.compareTo(addincome_startmaindate) < 0){
				    	
				    	// Only a repeat checks the end date. Both strings are zero-padded
				    	// year-month-day, so compareTo orders them as dates; unpadded, month 3
				    	// would sort after month 11. The end-date picker reopens so the date can
				    	// be corrected.
				    	Vibrator vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				    	
				    	vib.vibrate(500);
				    	
				    	showDialog(ENDDATE_DIALOG);
				    	
				    }else{
					
						// Each branch finishes the activity after writing. addSingleIncome also
						// closes the database and calls finish itself.
						if(addtype.equals("Repeat")){
							
							addRepeatIncome();
							finish();
		
						}else{
							
							addSingleIncome();
							finish();
							
						}
				  }
				
			break;
			
			case R.id.addincome_editsubcategory:
				
					Intent subcatIntent = new Intent(getApplicationContext(), CategoryList.class);
					startActivityForResult(subcatIntent, SUBCATEGORY_SELECT);
					
					break;
					
			case R.id.addincome_editamount:
							
				    // Hides the keyboard using the focused view's window token before the
				    // calculator opens.
				    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				    
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					
					Intent calIntent = new Intent(this, Calculator.class);
					startActivityForResult(calIntent, CALCULATOR);
					
					break;
			
			case R.id.addincome_editdate:
					
					showDialog(DUEDATE_DIALOG);
							
					break;
			case R.id.addincome_editpayfrom:
					
					Intent payfromIntent = new Intent(this, AccountsList.class);
					startActivityForResult(payfromIntent, PAYFROM_SELECT);
							
					break;
				
			case R.id.addincome_editenddate:
					
					showDialog(ENDDATE_DIALOG);
							
					break;

		}

	}
	
	/**
	 * The recurrent record is written first because its returned id goes into every generated row.
	 * It stores the spinner's selected label as the repeat text and the income string resource as
	 * the entry type.
	 */
	private void addRepeatIncome(){
		
		recurrId = db.addRecurrent(addincome_editsubcategory.getText().toString(), 
				addincome_startmaindate, addincome_endmaindate, addincome_editrepeat.getSelectedItem().toString(), addincome_mainamount, 
				"NILL", addincome_editpayfrom.getText().toString(),
				addincome_editnotes.getText().toString(), catImage, getResources().getString(R.string.income));
		
		// The spinner position picks the generator, so repeat_array must keep this order: 0 daily,
		// 1 weekly, 2 two weeks, 3 four weeks, 4 monthly, 5 two months, 6 three months, 7 six
		// months, 8 yearly. Any other position adds only the recurrent record.
		switch(addincome_editrepeat.getSelectedItemPosition()){
			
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
		
	}
	
	
	/**
	 * Writes one row on the start date, with NILL in the recurrent-id slot.
	 */
	private void addSingleIncome(){
		
		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, addincome_startmaindate,
				addincome_editpayfrom.getText().toString(), addincome_editnotes.getText().toString(), catImage, "NILL");
		
		db.close();
		
		finish();
		
	}
	
	/**
	 * Adds one row every seven days, from the start date through the end date.
	 */
	protected void addWeeklyBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		
		// Parses the saved strings back into calendars, turning the month into a 0-based index
		// again. Each calendar keeps the time of day from its own construction.
		String[] from = addincome_startmaindate.split("[-]");
		String[] to = addincome_endmaindate.split("[-]");
		
		int frmmonth = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
	       
	    long duration = cal2.getTime().getTime() - cal1.getTime().getTime(); 
	    
	    // Whole days between start and end, rounded, so a daylight-saving hour does not drop a day.
	    int k =(int) Math.round(duration/(24.0*60*60*1000));
	    
	    // The row count is the number of whole weeks plus one for the start date. A 365-day span
	    // gives 52, so 53 rows.
	    int count = k/7;
	    int actualYear, tempmonth, actualMonth, actualday;
        
        for (int i = 0; i <(count+1); i++) {
        	
        	actualYear = cal1.get(Calendar.YEAR);
    		tempmonth = cal1.get(Calendar.MONTH);
    		actualMonth = (tempmonth+1);
    		actualday = cal1.get(Calendar.DAY_OF_MONTH);
    		
    		String month, date; 
        	
    		if( actualMonth < 10 ){
    			
    			month = "0"+(actualMonth);
    			
    		}else{
    			
    			month = actualMonth+"";
    			
    		}
    		
    		if(actualday < 10){
    			
    			date = "0"+actualday;
    			
    		}else{
    			
    			date = actualday+"";
    			
    		}
    		
    	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
    	    				+ month + "-"
    	                    + date;
    		
            
	 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
	 				duedates,addincome_editpayfrom.getText().toString(), 
	 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
	            
		   // Adding 7 can take the day past the end of the month. The lenient GregorianCalendar
		   // rolls it over on the next get, so day 28 plus 7 in a 31-day month becomes day 4 of
		   // the next month.
		   actualday = actualday+7;
		   cal1.set(Calendar.YEAR, actualYear);
		   cal1.set(Calendar.MONTH, tempmonth);
		   cal1.set(Calendar.DAY_OF_MONTH, actualday);
		   
		}
		
	}

	
	/**
	 * Adds one row every three calendar months. With twelve months between the dates, 12/3 = 4,
	 * which gives five rows.
	 */
	protected void add3MonthsBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		
		String[] from = addincome_startmaindate.split("[-]");
		String[] to = addincome_endmaindate.split("[-]");
		
		int frmmonth = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
	    
	    int count = rs.monthsBetween(cal1, cal2)/3;
	    int actualYear, tempmonth, actualMonth, actualday;
        
        for (int i = 0; i <(count+1); i++) {
        	
        	actualYear = cal1.get(Calendar.YEAR);
    		tempmonth = cal1.get(Calendar.MONTH);
    		actualMonth = (tempmonth+1);
    		actualday = cal1.get(Calendar.DAY_OF_MONTH);
    		
    		String month, date; 
        	
    		if( actualMonth < 10 ){
    			
    			month = "0"+(actualMonth);
    			
    		}else{
    			
    			month = actualMonth+"";
    			
    		}
    		
    		if(actualday < 10){
    			
    			date = "0"+actualday;
    			
    		}else{
    			
    			date = actualday+"";
    			
    		}
    		
    	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
    	    				+ month + "-"
    	                    + date;
    		
            
	 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
	 				duedates,addincome_editpayfrom.getText().toString(), 
	 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
	            
		   // actualMonth is already the 0-based month plus one, so adding 2 moves the month index
		   // three ahead. Entries are counted in whole calendar months.
		   actualMonth = actualMonth+2;
		   // The start day from from[2] is passed every time, not the current day. So a day cut
		   // short in one month is not carried on into the next.
		   rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
		   
	}
	
}
	
/**
 * Adds one income row per year from the start date, tagged with recurrId. The default one-year end
 * date gives 12/12 = 1, so two entries.
 */
protected void addYealyBills() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		
		String[] from = addincome_startmaindate.split("[-]");
		String[] to = addincome_endmaindate.split("[-]");
		
		int frmmonth = Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		
		cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
	    
	    int count = rs.monthsBetween(cal1, cal2)/12;
	    int actualYear, tempmonth, actualMonth, actualday;
        
        for (int i = 0; i <(count+1); i++) {
        	
        	actualYear = cal1.get(Calendar.YEAR);
    		tempmonth = cal1.get(Calendar.MONTH);
    		actualMonth = (tempmonth+1);
    		actualday = cal1.get(Calendar.DAY_OF_MONTH);
    		
    		String month, date; 
        	
    		if( actualMonth < 10 ){
    			
    			month = "0"+(actualMonth);
    			
    		}else{
    			
    			month = actualMonth+"";
    			
    		}
    		
    		if(actualday < 10){
    			
    			date = "0"+actualday;
    			
    		}else{
    			
    			date = actualday+"";
    			
    		}
    		
    	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
    	    				+ month + "-"
    	                    + date;
    		
            
	 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
	 				duedates,addincome_editpayfrom.getText().toString(), 
	 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
	            
		   // Same month and day, one year on. Day 29 of month index 1 in a year without it becomes
		   // day 28.
		   actualYear++;
		   rs.setMonthDay(cal1, actualYear, tempmonth, Integer.parseInt(from[2]));
		   
	}
	
}


/**
 * Adds one row per calendar month, from the start date through the end date.
 */
protected void addMonthlyBills() {
	
	Calendar cal1 = new GregorianCalendar();
	Calendar cal2 = new GregorianCalendar();
	
	String[] from = addincome_startmaindate.split("[-]");
	String[] to = addincome_endmaindate.split("[-]");
	
	int frmmonth = Integer.parseInt(from[1])-1;
	int tomonth = Integer.parseInt(to[1])-1;
	
	cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
	cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
       
    
    // Whole calendar months from start to end give the entry count. A one-year span gives 12,
    // so 13 entries.
    int count = rs.monthsBetween(cal1, cal2);
    int actualYear, tempmonth, actualMonth, actualday;
    
    for (int i = 0; i <(count+1); i++) {
    	
    	actualYear = cal1.get(Calendar.YEAR);
		tempmonth = cal1.get(Calendar.MONTH);
		actualMonth = (tempmonth+1);
		actualday = cal1.get(Calendar.DAY_OF_MONTH);
		
		String month, date; 
    	
		if( actualMonth < 10 ){
			
			month = "0"+(actualMonth);
			
		}else{
			
			month = actualMonth+"";
			
		}
		
		if(actualday < 10){
			
			date = "0"+actualday;
			
		}else{
			
			date = actualday+"";
			
		}
		
	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
	    				+ month + "-"
	                    + date;
		
        
 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
 				duedates,addincome_editpayfrom.getText().toString(), 
 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
            
	   // actualMonth is one more than the 0-based month, so setting it advances exactly one month.
	   // Index 12 rolls into month 0 of the next year. The start day is kept, and a month too short
	   // for it uses its last day instead, so day 31 lands on day 28 of a 28-day month.
	   rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
	   
	}

}

/**
 * Adds one income row every two months, counted in whole calendar months.
 */
protected void add2MonthsBills() {
	
	Calendar cal1 = new GregorianCalendar();
	Calendar cal2 = new GregorianCalendar();
	
	String[] from = addincome_startmaindate.split("[-]");
	String[] to = addincome_endmaindate.split("[-]");
	
	int frmmonth = Integer.parseInt(from[1])-1;
	int tomonth = Integer.parseInt(to[1])-1;
	
	cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
	cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
    
    // With twelve months between the dates, 12/2 = 6, which gives seven rows.
    int count = rs.monthsBetween(cal1, cal2)/2;
    int actualYear, tempmonth, actualMonth, actualday;
    
    for (int i = 0; i <(count+1); i++) {
    	
    	actualYear = cal1.get(Calendar.YEAR);
		tempmonth = cal1.get(Calendar.MONTH);
		actualMonth = (tempmonth+1);
		actualday = cal1.get(Calendar.DAY_OF_MONTH);
		
		String month, date; 
    	
		if( actualMonth < 10 ){
			
			month = "0"+(actualMonth);
			
		}else{
			
			month = actualMonth+"";
			
		}
		
		if(actualday < 10){
			
			date = "0"+actualday;
			
		}else{
			
			date = actualday+"";
			
		}
		
	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
	    				+ month + "-"
	                    + date;
		
        
 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
 				duedates,addincome_editpayfrom.getText().toString(), 
 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
            
	   // actualMonth is already one past the 0-based month, so adding one more moves the index two
	   // ahead.
	   actualMonth = actualMonth+1;
	   rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
	   
	}

}

/**
 * Adds one row every six calendar months. With twelve months between the dates, 12/6 = 2, which
 * gives three rows.
 */
protected void add6MonthsBills() {
	
	Calendar cal1 = new GregorianCalendar();
	Calendar cal2 = new GregorianCalendar();
	
	String[] from = addincome_startmaindate.split("[-]");
	String[] to = addincome_endmaindate.split("[-]");
	
	int frmmonth = Integer.parseInt(from[1])-1;
	int tomonth = Integer.parseInt(to[1])-1;
	
	cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
	cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
    
    int count = rs.monthsBetween(cal1, cal2)/6;
    int actualYear, tempmonth, actualMonth, actualday;
    
    for (int i = 0; i <(count+1); i++) {
    	
    	actualYear = cal1.get(Calendar.YEAR);
		tempmonth = cal1.get(Calendar.MONTH);
		actualMonth = (tempmonth+1);
		actualday = cal1.get(Calendar.DAY_OF_MONTH);
		
		String month, date; 
    	
		if( actualMonth < 10 ){
			
			month = "0"+(actualMonth);
			
		}else{
			
			month = actualMonth+"";
			
		}
		
		if(actualday < 10){
			
			date = "0"+actualday;
			
		}else{
			
			date = actualday+"";
			
		}
		
	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
	    				+ month + "-"
	                    + date;
		
        
 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
 				duedates,addincome_editpayfrom.getText().toString(), 
 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
            
	   // actualMonth is already the 0-based month plus one, so adding 5 moves the month index six
	   // ahead. Entries are counted in whole calendar months.
	   actualMonth = actualMonth+5;
	   rs.setMonthDay(cal1, actualYear, actualMonth, Integer.parseInt(from[2]));
	   
	}

}

/**
 * Adds one row per day, from the start date through the end date inclusive.
 */
protected void addDailyBills() {
	
	Calendar cal1 = new GregorianCalendar();
	Calendar cal2 = new GregorianCalendar();
	
	String[] from = addincome_startmaindate.split("[-]");
	String[] to = addincome_endmaindate.split("[-]");
	
	int frmmonth = Integer.parseInt(from[1])-1;
	int tomonth = Integer.parseInt(to[1])-1;
	
	cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
	cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
       
    long duration = cal2.getTime().getTime() - cal1.getTime().getTime(); 
    
    // Math.round absorbs the few milliseconds between building the two calendars, and also a
    // daylight-saving hour. A 365-day span gives 365, so 366 rows.
    int k =(int) Math.round(duration/(24.0*60*60*1000));
    
    int count = k/1;
    int actualYear, tempmonth, actualMonth, actualday;
    
    for (int i = 0; i <(count+1); i++) {
    	
    	
    	actualYear = cal1.get(Calendar.YEAR);
		tempmonth = cal1.get(Calendar.MONTH);
		actualMonth = (tempmonth+1);
		actualday = cal1.get(Calendar.DAY_OF_MONTH);
		
		String month, date; 
    	
		if( actualMonth < 10 ){
			
			month = "0"+(actualMonth);
			
		}else{
			
			month = actualMonth+"";
			
		}
		
		if(actualday < 10){
			
			date = "0"+actualday;
			
		}else{
			
			date = actualday+"";
			
		}
		
	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
	    				+ month + "-"
	                    + date;
		
        
 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
 				duedates,addincome_editpayfrom.getText().toString(), 
 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
            
	   // Year and month are written back from the values just read. The lenient calendar turns day
	   // 31 plus 1 into day 1 of the next month.
	   actualday = actualday+1;
	   cal1.set(Calendar.YEAR, actualYear);
	   cal1.set(Calendar.MONTH, tempmonth);
	   cal1.set(Calendar.DAY_OF_MONTH, actualday);
	   
	}

	}

/**
 * Adds one row every 14 days. A 365-day span gives 365/14 = 26, so 27 rows.
 */
protected void add2WeeksBills() {
	Calendar cal1 = new GregorianCalendar();
	Calendar cal2 = new GregorianCalendar();
	
	String[] from = addincome_startmaindate.split("[-]");
	String[] to = addincome_endmaindate.split("[-]");
	
	int frmmonth = Integer.parseInt(from[1])-1;
	int tomonth = Integer.parseInt(to[1])-1;
	
	cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
	cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
       
    long duration = cal2.getTime().getTime() - cal1.getTime().getTime(); 
    
    int k =(int) Math.round(duration/(24.0*60*60*1000));
    
    int count = k/14;
    int actualYear, tempmonth, actualMonth, actualday;
    
    for (int i = 0; i <(count+1); i++) {
    	
    	actualYear = cal1.get(Calendar.YEAR);
		tempmonth = cal1.get(Calendar.MONTH);
		actualMonth = (tempmonth+1);
		actualday = cal1.get(Calendar.DAY_OF_MONTH);
		
		String month, date; 
    	
		if( actualMonth < 10 ){
			
			month = "0"+(actualMonth);
			
		}else{
			
			month = actualMonth+"";
			
		}
		
		if(actualday < 10){
			
			date = "0"+actualday;
			
		}else{
			
			date = actualday+"";
			
		}
		
	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
	    				+ month + "-"
	                    + date;
		
        
 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
 				duedates,addincome_editpayfrom.getText().toString(), 
 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
            
	   // A day past the end of the month rolls over: day 20 plus 14 in a 30-day month becomes day
	   // 4 of the next month.
	   actualday = actualday+14;
	   cal1.set(Calendar.YEAR, actualYear);
	   cal1.set(Calendar.MONTH, tempmonth);
	   cal1.set(Calendar.DAY_OF_MONTH, actualday);
	   
	}		
	
}

/**
 * Adds one row every 28 days. A 365-day span gives 365/28 = 13, so 14 rows.
 */
protected void add4WeeksBills() {
	
	Calendar cal1 = new GregorianCalendar();
	Calendar cal2 = new GregorianCalendar();
	
	String[] from = addincome_startmaindate.split("[-]");
	String[] to = addincome_endmaindate.split("[-]");
	
	int frmmonth = Integer.parseInt(from[1])-1;
	int tomonth = Integer.parseInt(to[1])-1;
	
	cal1.set(Integer.parseInt(from[0]), frmmonth, Integer.parseInt(from[2]));
	cal2.set(Integer.parseInt(to[0]),tomonth , Integer.parseInt(to[2]));
       
    long duration = cal2.getTime().getTime() - cal1.getTime().getTime(); 
    
    int k =(int) Math.round(duration/(24.0*60*60*1000));
    
    int count = k/28;
    int actualYear, tempmonth, actualMonth, actualday;
    
    for (int i = 0; i <(count+1); i++) {
    	
    	actualYear = cal1.get(Calendar.YEAR);
		tempmonth = cal1.get(Calendar.MONTH);
		actualMonth = (tempmonth+1);
		actualday = cal1.get(Calendar.DAY_OF_MONTH);
		
		String month, date; 
    	
		if( actualMonth < 10 ){
			
			month = "0"+(actualMonth);
			
		}else{
			
			month = actualMonth+"";
			
		}
		
		if(actualday < 10){
			
			date = "0"+actualday;
			
		}else{
			
			date = actualday+"";
			
		}
		
	    String duedates = ( cal1.get(Calendar.YEAR) ) + "-" 
	    				+ month + "-"
	                    + date;
		
        
 		db.addIncome(addincome_editsubcategory.getText().toString(), addincome_mainamount, 
 				duedates,addincome_editpayfrom.getText().toString(), 
 				addincome_editnotes.getText().toString(),catImage, ""+recurrId);
            
	   // A day past the end of the month rolls over: day 15 plus 28 in a 31-day month becomes day
	   // 12 of the next month.
	   actualday = actualday+28;
	   cal1.set(Calendar.YEAR, actualYear);
	   cal1.set(Calendar.MONTH, tempmonth);
	   cal1.set(Calendar.DAY_OF_MONTH, actualday);
	   
	}

}

	/**
	 * Closes the database opened in onCreate, whichever save path ran.
	 */
	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	
	}

	@Override
	protected void onPause() {
		
		// Plays the reverse of the entry animation set in onCreate, so the screen leaves the way
		// it came in.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		
		super.onPause();
	}

    
}
