/*
 * Edits or deletes one stored recurring transfer between two accounts, and rebuilds the dated
 * transfer entries made from it. onCreate finds the record by the from-account, to-account and
 * amount in the launching intent, then fills the form. Account lists and a calculator return their
 * choices through onActivityResult, and date dialogs write back into the start and end fields. The
 * two update methods keep the yyyy-MM-dd strings addtransfer_startmaindate and
 * addtransfer_endmaindate in step with those fields; saving validates and stores these strings.
 * Saving updates the record, deletes its generated entries, then calls the add method that matches
 * the spinner position to write one entry per period from start to end.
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
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class EditRecurrentTransfer extends Activity{
	EditText editrecurrenttransfer_editdate,editrecurrenttransfer_editfromacct;
	EditText editrecurrenttransfer_edittoacct,editrecurrenttransfer_editamount,editrecurrenttransfer_editnotes;
	EditText editrecurrenttransfer_editenddate;
	/**
	 * Localized labels of the repeat spinner. A position here is the same index that
	 * addRecurrentEntries switches on and that the selection chain in onCreate sets, so positions
	 * 0 to 8 must keep that shared order.
	 */
	String[] repeatarray;
	Spinner editrecurrenttransfer_editrepeat;
	/**
	 * Request codes for startActivityForResult. onActivityResult also expects result code 5 from
	 * the account list and result code 6 from the calculator.
	 */
	public static final int FROMACCOUNTS = 1;
	public static final int TOACCOUNTS = 2;
	public static final int CALCULATOR = 6;
	/**
	 * Dialog ids passed to showDialog and built in onCreateDialog.
	 */
	private final int DELETE_DIALOG = 4;
	private final int DUEDATE_DIALOG = 7;
    private final int ENDDATE_DIALOG = 8;
    /**
     * Picked dates kept as Calendar-style fields. The month is 0-based, so March is stored as 2,
     * while the date strings use 1-based months.
     */
    private int dueYear,dueMonth,dueDay;
    private int endYear,endMonth,endDay;
    long recurrId;
    /**
     * From-account, to-account and amount as received in the intent. They are assigned only in
     * onCreate. Lookups and the deletion of generated entries therefore keep using these first
     * values, even after the user picks other accounts or another amount.
     */
    String fromaccount,fromamount,recid;
	String toaccount;
	/**
	 * Repeat label read from the record, then overwritten with the spinner's label each time an
	 * item is selected.
	 */
	String repeatduration;
	/**
	 * Today's date as zero-padded yyyy-MM-dd, filled by setCurrentDate during onCreate.
	 */
	String currentdate;
	/**
	 * End and start dates as zero-padded yyyy-MM-dd strings. The update*DateDisplay methods
	 * rebuild them from the int fields, and saving compares them as plain strings.
	 */
	String addtransfer_endmaindate;
	/**
	 * Amount with any comma replaced by a dot. This form is stored and written into generated
	 * entries, while the amount field shows it formatted by ReturnSettings.
	 */
	String addtransfer_mainamount;
	String addtransfer_startmaindate;
	String billId;
	DBAdapt db;
    Context cxt;
    ReturnSettings rs = new ReturnSettings();
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView, so the theme applies to
        // the views the layout inflates.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updaterecurrenttransfer);
		cxt=this;
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		repeatarray=getResources().getStringArray(R.array.repeat_array);
                  
		editrecurrenttransfer_editdate = (EditText)findViewById(R.id.editrecurrenttransfer_editduedate);
		editrecurrenttransfer_editfromacct = (EditText)findViewById(R.id.editrecurrenttransfer_editfromacct);
		editrecurrenttransfer_edittoacct = (EditText)findViewById(R.id.editrecurrenttransfer_edittoacct);
		editrecurrenttransfer_editamount = (EditText)findViewById(R.id.editrecurrenttransfer_editamount);
		editrecurrenttransfer_editnotes = (EditText)findViewById(R.id.editrecurrenttransfer_editnotes);
		// Fills currentdate now, before any save or delete reads it.
		setCurrentDate();
		editrecurrenttransfer_editrepeat = (Spinner)findViewById(R.id.editrecurrenttransfer_editrepeat);
		editrecurrenttransfer_editenddate = (EditText)findViewById(R.id.editrecurrenttransfer_editenddate); 
		TextView editrecurrenttransfer_save = (TextView)findViewById(R.id.editrecurrenttransfer_save);
		TextView editrecurrenttransfer_delete = (TextView)findViewById(R.id.editrecurrenttransfer_delete);
		// These four fields take no typing. Their text comes only from the date pickers, the
		// account list and the calculator; the notes field stays editable.
		editrecurrenttransfer_editdate.setKeyListener(null);
		editrecurrenttransfer_editfromacct.setKeyListener(null);
		editrecurrenttransfer_edittoacct.setKeyListener(null);
		editrecurrenttransfer_editamount.setKeyListener(null);
		fromaccount = getIntent().getStringExtra("fromaccount");
		toaccount = getIntent().getStringExtra("toaccount");
		fromamount = getIntent().getStringExtra("fromamount");
		// If createDataBase throws an IOException, the exception is only printed, and openDataBase
		// still runs afterwards.
		db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		db.openDataBase();
		// Looks the record up by the intent's three values and reads its first row. Column 0 is
		// the id, 2 the amount, 3 the repeat label, 4 the end date, 6 the start date and 7 the
		// notes, which may be null.
		Cursor cur = db.getRecurrentTransferByDetails(fromaccount, toaccount, fromamount);
		cur.moveToFirst();
		recid = cur.getString(0).toString();
		// A stored "12,50" becomes "12.50", the same form the calculator result is converted to.
		addtransfer_mainamount = cur.getString(2).toString().replace(",", ".");
		repeatduration = cur.getString(3).toString();
		addtransfer_endmaindate = cur.getString(4).toString();
		addtransfer_startmaindate = cur.getString(6).toString();
		if(cur.getString(7) != null)
			editrecurrenttransfer_editnotes.setText(cur.getString(7).toString());
		if(cur != null)
			cur.close();
		editrecurrenttransfer_editfromacct.setText(fromaccount);
		editrecurrenttransfer_edittoacct.setText(toaccount);
		editrecurrenttransfer_editamount.setText(rs.getAmountInFormat(cxt, addtransfer_mainamount));
		
		// Splits the stored yyyy-MM-dd strings into int parts and subtracts one from the month for
		// Calendar use: "2024-03-05" gives dueYear 2024, dueMonth 2, dueDay 5.
		String[] due = addtransfer_startmaindate.split("[-]");
		String[] end = addtransfer_endmaindate.split("[-]");
		dueYear = Integer.parseInt(due[0]);
		dueMonth = Integer.parseInt(due[1]) - 1;
		dueDay = Integer.parseInt(due[2]);
		endYear = Integer.parseInt(end[0]);
		endMonth = Integer.parseInt(end[1]) - 1;
		endDay = Integer.parseInt(end[2]);
		// Both calls rebuild the date strings from the int fields and show them in the app's date
		// format.
		updateEndDateDisplay();
		updateDueDateDisplay();
		ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinnerlist,repeatarray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		editrecurrenttransfer_editrepeat.setAdapter(aa);
		// Maps the stored repeat label to a spinner position by testing each English literal and
		// the matching localized string. A label that matches none leaves the spinner at its
		// default selection.
		if(repeatduration.equals("Daily") || repeatduration.equals(getResources().getString(R.string.daily))){
			editrecurrenttransfer_editrepeat.setSelection(0);
		}else{
			if(repeatduration.equals("Weakly") || repeatduration.equals("Weekly") || repeatduration.equals(getResources().getString(R.string.weekly))){
				editrecurrenttransfer_editrepeat.setSelection(1);
			}else{
				if(repeatduration.equals("Every 2 Weeks") || repeatduration.equals(getResources().getString(R.string.every_2weeks))){
					editrecurrenttransfer_editrepeat.setSelection(2);
				}else{
					if(repeatduration.equals("Every 4 Weeks") || repeatduration.equals(getResources().getString(R.string.every_4weeks))){
						editrecurrenttransfer_editrepeat.setSelection(3);
					}else{
						if(repeatduration.equals("Monthly") || repeatduration.equals(getResources().getString(R.string.monthly))){
							editrecurrenttransfer_editrepeat.setSelection(4);
						}else{
							if(repeatduration.equals("Every 2 Months") || repeatduration.equals(getResources().getString(R.string.every_2months))){
								editrecurrenttransfer_editrepeat.setSelection(5);
							}else{
								if(repeatduration.equals("Every 3 Months") || repeatduration.equals(getResources().getString(R.string.every_3months))){
									editrecurrenttransfer_editrepeat.setSelection(6);
								}else{
									if(repeatduration.equals("Every 6 Months") || repeatduration.equals(getResources().getString(R.string.every_6months))){
										editrecurrenttransfer_editrepeat.setSelection(7);
									}else{
										if(repeatduration.equals("Yearly") || repeatduration.equals(getResources().getString(R.string.yearly))){
											editrecurrenttransfer_editrepeat.setSelection(8);
										}
									}
								}
								
							}
						}
					}
				}
			}
		}
		// Registered after the initial setSelection, it copies the label at the chosen position
		// into repeatduration. Saving itself reads the spinner's selected item and position
		// directly.
		editrecurrenttransfer_editrepeat.setOnItemSelectedListener(new OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View v,int position, long rowid) {
				repeatduration = repeatarray[position];
			}
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		editrecurrenttransfer_delete.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0){
					showDialog(DELETE_DIALOG);
				}
		});
		// Each of these three watchers puts the error image at the end of its field when the field
		// becomes empty, and clears it otherwise. The fields take no keys, so changes arrive
		// through setText.
		editrecurrenttransfer_editfromacct.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editrecurrenttransfer_editfromacct.length()>0)
					editrecurrenttransfer_editfromacct.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				else editrecurrenttransfer_editfromacct.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
			} 
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {} 
		    public void afterTextChanged(Editable s) {} 
		});
		
		editrecurrenttransfer_edittoacct.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editrecurrenttransfer_edittoacct.length()>0)
					editrecurrenttransfer_edittoacct.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				else editrecurrenttransfer_edittoacct.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
			} 
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {} 
		    public void afterTextChanged(Editable s) {} 
		});
		
		editrecurrenttransfer_editamount.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(editrecurrenttransfer_editamount.length()>0)
					editrecurrenttransfer_editamount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				else editrecurrenttransfer_editamount.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
			} 
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {} 
		    public void afterTextChanged(Editable s) {} 
		});
		editrecurrenttransfer_editdate.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				showDialog(DUEDATE_DIALOG);
			}
		});
		editrecurrenttransfer_editenddate.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(ENDDATE_DIALOG);	
			}
		});
		editrecurrenttransfer_editamount.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// Hides the soft keyboard before opening the calculator, whose result comes back
				// to onActivityResult under CALCULATOR.
				InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				Intent calIntent = new Intent(EditRecurrentTransfer.this,Calculator.class);
				startActivityForResult(calIntent, CALCULATOR);
			}
		});
		// Both account fields open the same account list. Only the request code tells
		// onActivityResult which field receives the choice.
		editrecurrenttransfer_editfromacct.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent payfromIntent = new Intent(EditRecurrentTransfer.this, AccountsList.class);  
				startActivityForResult(payfromIntent, FROMACCOUNTS); 
			}
		});
		editrecurrenttransfer_edittoacct.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent payfromIntent = new Intent(EditRecurrentTransfer.this, AccountsList.class);  
				startActivityForResult(payfromIntent, TOACCOUNTS); 
			}
		});
		editrecurrenttransfer_save.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0){
				// Checks run in order: the three read-only fields must be non-empty, the two
				// accounts must differ, checkdate must not return 1, and the end date must not
				// come before the start date. Each failure shows a message and nothing is saved; a
				// bad end date instead vibrates and reopens its picker.
				if(!editrecurrenttransfer_editfromacct.getText().toString().equals("") && !editrecurrenttransfer_edittoacct.getText().toString().equals("") && !editrecurrenttransfer_editamount.getText().toString().equals("")){
					if(editrecurrenttransfer_editfromacct.getText().toString().equals(editrecurrenttransfer_edittoacct.getText().toString())){
						Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields),Toast.LENGTH_SHORT).show();
					}else{
						if(checkdate() == 1){
							Toast.makeText(getBaseContext(), getResources().getString(R.string.cycle_startdate_mess), Toast.LENGTH_LONG).show();
						}else if(addtransfer_endmaindate.compareTo(addtransfer_startmaindate) < 0){
							Vibrator vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
							vib.vibrate(500);
							showDialog(ENDDATE_DIALOG);
						}else{
							// Writes the edited values back to the record under recid. The repeat
							// label comes from the spinner's selected item and the amount from
							// addtransfer_mainamount.
							db.updateRecurrent(recid, editrecurrenttransfer_edittoacct.getText().toString(), 
												addtransfer_startmaindate, addtransfer_endmaindate, 
												editrecurrenttransfer_editrepeat.getSelectedItem().toString(),
												addtransfer_mainamount, "NILL", 
												editrecurrenttransfer_editfromacct.getText().toString(),
												editrecurrenttransfer_editnotes.getText().toString(),
												"transfer_icon", getResources().getString(R.string.transfer));
							// Old entries are deleted before new ones are written, so fresh
							// entries that match the same details are not caught by the deletion.
							deleteRecurrentEntriesInTransfer();
							addRecurrentEntries();
							finish();
						}
					}
				}else{
					Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Fetches the transfers tied to this recurrence using today's date and the account and amount
	 * values from the intent, then deletes each by the id in column 0. An empty cursor deletes
	 * nothing.
	 */
	protected void deleteRecurrentEntriesInTransfer() {
		Cursor cur = db.getTransferWithRecurrent(currentdate,toaccount,fromamount, fromaccount);
		if(cur.getCount()>0 && cur.moveToFirst()){
			do{
				db.deleteTransfer(cur.getString(0).toString());
			}while(cur.moveToNext());
		}
		if(cur!=null)
			cur.close();
	}

	/**
	 * Compare.budgetdatecheck is static, so setting it here leaves it set for later Compare calls
	 * too. The start date is compared with today, and the save handler treats a result of 1 as a
	 * start date it refuses.
	 */
	protected int checkdate() {
		Compare cmp = new Compare();
		Compare.budgetdatecheck=true;
		int res = cmp.compare(addtransfer_startmaindate,currentdate);
		return res;
	}

	/**
	 * Builds today's date as zero-padded yyyy-MM-dd so it compares with the stored dates as
	 * strings: 5 March 2024 gives "2024-03-05".
	 */
	private void setCurrentDate() {
		final Calendar c1 = Calendar.getInstance();
		int mYear = c1.get(Calendar.YEAR);
	    int mMonth = c1.get(Calendar.MONTH);
	    int mDay=c1.get(Calendar.DAY_OF_MONTH);
	    String y,m,d;
		int actualMonth = mMonth + 1;
		y=mYear+"";m=actualMonth+"";d=mDay+"";
		if(mDay<10)
			d="0"+mDay+"";
		if(actualMonth<10)
			m="0"+actualMonth+"";
		
		currentdate= y + "-" + m + "-"+d;
	}

	/**
	 * Dispatches on the spinner position. A position outside 0 to 8 writes no entries.
	 */
	private void addRecurrentEntries() {
		switch(editrecurrenttransfer_editrepeat.getSelectedItemPosition()){
	   	 	case 0: addDailyTransfer();
	   	 			break;
	   	 	case 1: addWeeklyTransfer(); 
					break;
	   	 	case 2: add2WeeksTransfer();
	   	 			break;
	   	 	case 3: add4WeeksTransfer();
	   	 			break;
	   	 	case 4: addMonthlyTransfer();
	   	 			break;
	   	 	case 5: add2MonthsTransfer();
	   	 			break;
	   	 	case 6: add3MonthsTransfer();
	   	 			break;
	   	 	case 7: add6MonthsTransfer();
	   	 			break;
	   	 	case 8: addYealyTransfer();
	   	 			break;
		}
		
	}

	// A request whose result code does not match falls through to the next case.
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		switch (requestCode) { 
			case FROMACCOUNTS:   
        	if (resultCode == 5) {
        			String cName = data.getStringExtra("Selectedacct");
                    editrecurrenttransfer_editfromacct.setText(cName);
                    break;
        		} 
        	case TOACCOUNTS:   
            	if (resultCode == 5) {
            			String cName = data.getStringExtra("Selectedacct");
            			editrecurrenttransfer_edittoacct.setText(cName);
            			break;
            		} 
        	case CALCULATOR:   
	        	if (resultCode == 6) {
	        			// The calculator's amount gets the same comma-to-dot change as the stored
	        			// amount, so addtransfer_mainamount always holds one decimal form.
	        			addtransfer_mainamount = data.getStringExtra("Selectedamount").replace(",", ".");
	        			editrecurrenttransfer_editamount.setText(rs.getAmountInFormat(cxt, addtransfer_mainamount));
	        		} 
	        break;
		} 
	}
	
	/**
	 * The public method taking a View is the form an android:onClick handler in a layout must
	 * have; each of these two just opens the matching date dialog.
	 */
	public void showFromDateDialog(View v) {
		showDialog(DUEDATE_DIALOG);
	}
    public void showToDateDialog(View v) {
		showDialog(ENDDATE_DIALOG);
	}

	/**
	 * DatePicker months are 0-based like the fields, so they are copied unchanged; the display
	 * update adds the one.
	 */
	private DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {  
		public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
			dueYear = pYear;
			dueMonth = pMonth;
			dueDay = pDay;
			updateDueDateDisplay();
		}
    };
    
    /**
     * Works like the due-date listener but for the end date. Rebuilding the end string here means
     * a later save sees the new value.
     */
    private DatePickerDialog.OnDateSetListener toDateSetListener = new DatePickerDialog.OnDateSetListener() {  
		public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
			endYear = pYear;
			endMonth = pMonth;
			endDay = pDay;
			updateEndDateDisplay();
		}
    };
    
    /**
     * showDialog calls this once per id and reuses the dialog afterwards. Each date picker
     * therefore starts from the field values only the first time it opens, and later shows the
     * date last chosen in it. Unknown ids give null.
     */
    protected Dialog onCreateDialog(int id) {
		Dialog  ad;
		switch (id) {
		case DUEDATE_DIALOG:
			ad= new DatePickerDialog(this, fromDateSetListener,dueYear, dueMonth, dueDay);
			break;
		case ENDDATE_DIALOG:
			ad = new DatePickerDialog(this, toDateSetListener,endYear, endMonth, endDay);
			break;
			
		// Yes removes the generated entries, then the recurrence record, then closes the screen;
		// No only dismisses.
		case DELETE_DIALOG:AlertDialog.Builder ab=new AlertDialog.Builder(this);
					   ab.setTitle(getResources().getString(R.string.delete));
					   ab.setMessage(getResources().getString(R.string.confirm_message));
					   ab.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
					   ab.setPositiveButton(getResources().getString(R.string.yes), 
							   new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										deleteRecurrentEntriesInTransfer();
										db.deleteRecurrent(recid);
										finish();
										dialog.dismiss();
									}
						});
						ab.setNegativeButton(getResources().getString(R.string.no), 
								new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
						});
						ad=ab.create();
						break;
		default:
			ad = null;
			break;
		}
		return ad;
	}
    /**
     * Converts endMonth from 0-based to 1-based and zero-pads day and month: endYear 2024,
     * endMonth 0, endDay 9 gives "2024-01-09".
     */
    private void updateEndDateDisplay() {
		String d,m,y;
		int actualmonth = endMonth + 1;
		y=endYear+"";
		if(endDay<10)
			d="0"+endDay+"";
		else d=endDay+"";
		if(actualmonth<10)
			m="0"+actualmonth+"";
		else m=actualmonth+"";
		addtransfer_endmaindate = y + "-" + m + "-"+d;
        editrecurrenttransfer_editenddate.setText(rs.getDateInFormat(cxt, addtransfer_endmaindate));
	}
    /**
     * Applies the same padding to the start date. The string, not the int fields, is what
     * checkdate, the save and the add methods read.
     */
    private void updateDueDateDisplay() {
		String d,m,y;
		int actualmonth = dueMonth + 1;
		y=dueYear+"";
		if(dueDay<10)
			d="0"+dueDay+"";
		else d=dueDay+"";
		if(actualmonth<10)
			m="0"+actualmonth+"";
		else m=actualmonth+"";
		addtransfer_startmaindate = y + "-" + m + "-"+d;
        editrecurrenttransfer_editdate.setText(rs.getDateInFormat(cxt, addtransfer_startmaindate));
	}
    
    /**
     * Writes one transfer every seven days from the start date through the end date. Each entry
     * passes the amount negated for the from account and unchanged for the to account, for example
     * "-12.50" and "12.50".
     */
    protected void addWeeklyTransfer() {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		// Both calendars start at the current instant and only their date fields are reset.
		// 86400000 is the number of milliseconds in a day; the quotient is rounded so that a
		// daylight-saving hour between the dates still gives a whole day count.
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime())/86400000.0);
		// Integer division drops a partial week: 2024-01-01 to 2024-01-20 is 19 days, giving count
		// 2 and entries on Jan 1, 8 and 15, none after the end.
		int count=k/7;
		// count + 1 makes the run include the start date.
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			// A day past the month's end relies on the lenient calendar to roll over: Jan 29 plus
			// 7 is day 36 of January, which becomes Feb 5.
			day = day + 7;
			cal1.set(year, month, day);
		}
	}
    /**
     * Writes one transfer every three calendar months, keyed to the start date's day of month.
     */
    protected void add3MonthsTransfer() {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		// A quarter is three calendar months. 2024-01-01 to 2024-10-01 spans 9 months, so count is
		// 3 and four entries are written: Jan, Apr, Jul, Oct.
		int count=rs.monthsBetween(cal1, cal2)/3;
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			// setMonthDay takes a 0-based month, so actualMonth + 2 lands three months on: January
			// has actualMonth 1, which becomes 3, meaning April. The day is read again from the
			// stored start date each time, not from the previous entry.
			actualMonth=actualMonth+2;
			rs.setMonthDay(cal1, year, actualMonth, Integer.parseInt(from[2]));
		}
	}
	/**
	 * Writes one transfer per year on the start date's month and day.
	 */
	protected void addYealyTransfer() {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		// Whole calendar months in steps of twelve. 2020-01-01 to 2024-01-01 is 48 months, so count
		// is 4 and five entries are written.
		int count=rs.monthsBetween(cal1, cal2)/12;
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			// Only the year advances. month is already 0-based and is passed unchanged, and the
			// day is taken again from the stored start date.
			year =year+1;
			rs.setMonthDay(cal1, year, month, Integer.parseInt(from[2]));
		}
	}
	/**
	 * Writes one transfer per calendar month from the start date through the end date.
	 */
	protected void addMonthlyTransfer() {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		// The span is counted in calendar months. 2024-01-15 to 2024-04-15 spans 3 months, so
		// count is 3 and four entries are written: Jan 15, Feb 15, Mar 15, Apr 15.
		int count=rs.monthsBetween(cal1, cal2);
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			// Calendar months are 0-based and actualMonth is already month + 1, so this sets the
			// following month. The lenient calendar rolls month 12 into January of the next year.
			// The start day is kept, and a month too short for it uses its last day: Jan 31 is
			// followed by Feb 28 or 29, then Mar 31.
			rs.setMonthDay(cal1, year, actualMonth, Integer.parseInt(from[2]));
		}
	}
	

	/**
	 * Writes one transfer every two calendar months, keyed to the start date's day of month.
	 */
	protected void add2MonthsTransfer() {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		// Two calendar months per step. 2024-01-10 to 2024-05-10 spans 4 months, so count is 2 and
		// three entries are written: Jan, Mar, May.
		int count=rs.monthsBetween(cal1, cal2)/2;
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			// Read as a 0-based month, actualMonth + 1 is two months on: January gives 2, which is
			// March.
			actualMonth=actualMonth+1;
			rs.setMonthDay(cal1, year, actualMonth, Integer.parseInt(from[2]));
		}
	}

	/**
	 * Writes one transfer every six calendar months, keyed to the start date's day of month.
	 */
	protected void add6MonthsTransfer() {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		// Whole calendar months in steps of six. 2024-01-01 to 2025-01-01 is 12 months, so count
		// is 2 and three entries are written.
		int count=rs.monthsBetween(cal1, cal2)/6;
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			// Read as a 0-based month, actualMonth + 5 is six months on: January gives 6, which is
			// July.
			actualMonth=actualMonth+5;
			rs.setMonthDay(cal1, year, actualMonth, Integer.parseInt(from[2]));
		}
	}
	
   /**
    * Writes one transfer per day, with both the start and end dates included: 2024-01-01 to
    * 2024-01-03 gives k 2, count 2 and three entries.
    */
   protected void addDailyTransfer() {
		
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime())/86400000.0);
		int count=k/1;
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			// Day overflow rolls into the next month through the lenient calendar, so Jan 31 plus
			// one becomes Feb 1.
			day=day+1;
			cal1.set(year, month, day);
		}
	}

	/**
	 * Writes one transfer every fourteen days: 2024-01-01 to 2024-02-01 is 31 days, giving count 2
	 * and entries on Jan 1, 15 and 29.
	 */
	protected void add2WeeksTransfer() {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime())/86400000.0);
		int count=k/14;
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			day=day+14;
			cal1.set(year, month, day);
		}
	}
	/**
	 * Writes one transfer every 28 days: 2024-01-01 to 2024-03-31 is 90 days, giving count 3 and
	 * entries on Jan 1, Jan 29, Feb 26 and Mar 25. The last date comes from Feb 54 rolling past
	 * the 29 days of leap-year February.
	 */
	protected void add4WeeksTransfer() {
		Calendar cal1 = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		int year,month,day;
		String[] from = addtransfer_startmaindate.split("[-]");
		String[] to = addtransfer_endmaindate.split("[-]");
		int frmmonth=Integer.parseInt(from[1])-1;
		int tomonth = Integer.parseInt(to[1])-1;
		cal1.set(Integer.parseInt(from[0]) , frmmonth, Integer.parseInt(from[2]));
		cal2.set(Integer.parseInt(to[0]) , tomonth, Integer.parseInt(to[2]));
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime())/86400000.0);
		int count=k/28;
		for (int i = 0; i < count + 1; i++) {
			year = cal1.get(Calendar.YEAR);
			month = cal1.get(Calendar.MONTH);
			int actualMonth = month + 1;
			day = cal1.get(Calendar.DAY_OF_MONTH);
			String date,duedates;
			if (actualMonth < 10) {
				date = "0" + actualMonth;
			} else {
				date = actualMonth + "";
			}
			if (day < 10) {
				duedates = "0" + day;
			} else {
				duedates = day + "";
			}
			duedates = cal1.get(Calendar.YEAR) + "-" + date + "-"+ duedates;
			db.addAccountTransfer(duedates,editrecurrenttransfer_editfromacct.getText().toString(),
					editrecurrenttransfer_edittoacct.getText().toString(), "-"+addtransfer_mainamount, addtransfer_mainamount, editrecurrenttransfer_editnotes.getText().toString());
			day=day+28;
			cal1.set(year, month, day);
		}
	}
		
   
    /**
     * Sets the exit animation pair, the reverse of the one set in onCreate, before pausing.
     */
    protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
    /**
     * Closes the database that onCreate opened once the activity is destroyed.
     */
    protected void onDestroy() {
		super.onDestroy();
		db.close();
		
	}
    
	
}
