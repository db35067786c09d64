/*
 * Lets the user enter a new account's name, type, opening balance and date, and saves it through
 * DBAdapt. The balance comes back from the Calculator activity in onActivityResult, and the date
 * comes from a DatePickerDialog whose listener calls updateDateDisplay. Both are held as raw
 * strings in mainamount and maindate, which are saved in onSaveInstanceState and read back in
 * onCreate. The save handler needs all three text fields to be non-empty, then reformats maindate
 * and writes one account row before finishing.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;

public class AddAccount extends Activity{
	EditText addaccount_editacctname,addaccount_editaccttype,addaccount_editacctbal,addaccount_editacctdate;
	DBAdapt db;
	/**
	 * mainamount is the calculator's amount with a dot as decimal mark, and it is what gets
	 * stored; maindate is kept as yyyy-mm-dd.
	 */
	String mainamount,maindate;
	public static final int CALCULATOR=6; 
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;
	/**
	 * year, month and day feed the date picker and updateDateDisplay; month is 0-based as Calendar
	 * returns it.
	 */
	private int year;
	private int month;
	 private int day;
	Context cxt;
	ReturnSettings rs = new ReturnSettings();
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	//full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addaccount);
        
        cxt = this;
        // The amount is read back before any listeners run, so a recreated screen still saves the
        // earlier calculator result.
        if (savedInstanceState != null) {
        	mainamount = savedInstanceState.getString("mainamount");
        }
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        addaccount_editacctname=(EditText)findViewById(R.id.addaccount_editacctname);
        addaccount_editaccttype=(EditText)findViewById(R.id.addaccount_editaccttype);
        addaccount_editacctbal=(EditText)findViewById(R.id.addaccount_editacctbal);
        addaccount_editacctdate=(EditText)findViewById(R.id.addaccount_editacctdate);
        // All three required fields start with the error icon; each watcher below removes it once
        // its field has text and puts it back when the field is emptied again.
        addaccount_editacctname.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
        addaccount_editaccttype.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
        addaccount_editacctbal.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
        addaccount_editacctname.addTextChangedListener(new TextWatcher(){


			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (addaccount_editacctname.length() > 0){
					addaccount_editacctname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}
				else{
					addaccount_editacctname.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
					}
			}
        });
        addaccount_editaccttype.addTextChangedListener(new TextWatcher(){


			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (addaccount_editaccttype.length() > 0){
					addaccount_editaccttype.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}
				else{
					addaccount_editaccttype.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
					}
			}
        });
        addaccount_editacctbal.addTextChangedListener(new TextWatcher(){


			@Override
			public void afterTextChanged(Editable s) {
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (addaccount_editacctbal.length() > 0){
					addaccount_editacctbal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					}
				else{
					addaccount_editacctbal.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
				}
			}
        });
        // With no key listener the balance can only be filled by the calculator and the date only
        // by the dialog, so mainamount and maindate stay in step with what is shown.
        addaccount_editacctbal.setKeyListener(null);
        addaccount_editacctdate.setKeyListener(null);
        addaccount_editacctdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG);
				
			}
		});
        addaccount_editacctbal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
			    // Hides the soft keyboard before the calculator opens over this screen.
			    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				Intent calIntent = new Intent(AddAccount.this,
						Calculator.class);
				// The result arrives in onActivityResult under request code CALCULATOR.
				startActivityForResult(calIntent, CALCULATOR); 
				
			}
		});
        // get the current date
        final Calendar c = Calendar.getInstance();
        // Defaults the date to today, which updateDateDisplay turns into maindate.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
      
        updateDateDisplay();
        // Read after updateDateDisplay so a saved maindate replaces today's value in the string
        // the save handler stores.
        if (savedInstanceState != null) {
        	maindate = savedInstanceState.getString("maindate");
        }
      //opening database
        db = new DBAdapt(this);
     // save the account to the database
        TextView addaccount_save=(TextView)findViewById(R.id.addaccount_save);
        addaccount_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The balance check uses the field text, but the value written is mainamount.
				if (addaccount_editacctname.getText().toString().equals("")
						||addaccount_editaccttype.getText().toString().equals("")
						||addaccount_editacctbal.getText().toString().equals("") ){
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		            v.vibrate(500);
					Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
				}else{
					// createDataBase runs before openDataBase; an IOException is only printed and
					// the open is still attempted.
					try {
			    		db.createDataBase();
			    	} catch (IOException ioe) {
			    		ioe.printStackTrace();
			    	}
			    	db.openDataBase();
			    	//split date in yyyy-mm-dd format into an array
			    	String[] datearray=maindate.split("[-]"); // will split yyyy-mm-dd to tokens and store it in array {yyyy,mm,dd} 
			    	String m = datearray[1];
			    	String y = datearray[0];
			    	String d;
			    	// A one-digit day token is padded, so a day of "7" is stored as "07".
			    	if(datearray[2].length()==1){ // for converting days if it is not two digits
			    		d = "0"+datearray[2]; 
			    	}else{
			    		d = datearray[2];
			    	}
			    	// adding the account
			    	db.addAccount(addaccount_editacctname.getText().toString(),
			    			addaccount_editaccttype.getText().toString(),
			    			mainamount,y+"-"+m+"-"+d); 
			    	//close database
			    	db.close();
			    	// The database is closed before finish so no connection outlives the screen.
			    	finish();
				}
			}
		});
    }
    /**
     * Takes a View so it can be used as a click handler; it opens the same dialog as tapping the
     * date field.
     */
    public void showDateDialog(View v){
    	showDialog(DATE_DIALOG); // calling callback method to open date dialog
    }
    @Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		Dialog dialog = null;
		switch (id) {
		// The dialog opens on the current year, month and day fields; any other id gives null.
		case DATE_DIALOG:
			dialog = new DatePickerDialog(this, dateSetListener, year,
					month, day);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}
    /**
     * Copies the picked date into the fields and refreshes maindate and the date field.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
			year = pYear;
			month = pMonth;
			day = pDay;

			updateDateDisplay();
		}
	};
	/**
	 * Builds maindate from the 0-based month and pads both parts, so month 2 and day 9 give "03"
	 * and "09"; the field shows the text from getDateInFormat, while maindate keeps the yyyy-mm-dd
	 * form.
	 */
	private void updateDateDisplay() {
		// updating the date format
		int actualmonth = month + 1;
		String y = "" + year;
		String d,m;
		if (day < 10) {
			d = "0" + day;
		} else {
			d = "" + day;
		}
		if (actualmonth < 10) {
			m = "0" + actualmonth;
		} else {
			m = "" + actualmonth;
		}
		// setting date in edittext field
		maindate=y+"-"+m+"-"+d;
		addaccount_editacctdate.setText(rs.getDateInFormat(cxt,maindate));
	}
	/**
	 * Only a result code of 6 is used; commas become dots, so "12,50" is kept as "12.50" and shown
	 * through getAmountInFormat.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CALCULATOR:
			// getting amount from calculator and setting it in textview
			if(resultCode == 6){
				mainamount=data.getStringExtra("Selectedamount").replace(",", ".");
				addaccount_editacctbal.setText(rs.getAmountInFormat(cxt, mainamount));
			}
		}
	}
	/**
	 * Saves both raw strings so a recreated activity can still save them.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mainamount", mainamount);
		outState.putString("maindate", maindate);
	}
	@Override
	protected void onPause() {
		// Plays the reverse of the entry animation used in onCreate.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}
