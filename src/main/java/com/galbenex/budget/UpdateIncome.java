/*
 * Edits or deletes one stored income row, identified by the "rowid" intent extra. onCreate opens
 * the database and fills the form from the row. The category and account screens, the calculator
 * and a date dialog then change fields through onActivityResult or the date listener. Save writes
 * the raw amount and the yyyy-mm-dd date held in fields, not the formatted text shown, and both
 * save and delete close the database and finish the screen.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class UpdateIncome extends Activity implements View.OnClickListener{
	/**
	 * The main amount and main date are the stored forms written on save, while the edit texts
	 * show formatted copies.
	 */
	String rowId,updateincome_mainamount, updateincome_maindate,catImage,billId;
	private int day, month, year;
	EditText updateincome_editsubcategory, updateincome_editamount,updateincome_editdate,updateincome_editpayfrom,updateincome_editnotes;
	DBAdapt db;
	Context cxt;
	/**
	 * DATE_DIALOG and DELETE_DIALOG are dialog ids for showDialog. The public constants are
	 * request codes that the selection screens return as result codes.
	 */
	private final int DATE_DIALOG = 1;
	private final int DELETE_DIALOG = 3;
	public static final int SUBCATEGORY_SELECT = 2;
	public static final int PAYEE_SELECT = 4;
	public static final int PAYFROM_SELECT = 5;
	public static final int CALCULATOR = 6;

	ReturnSettings rs = new ReturnSettings();
	static String Cat;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag and theme come before super.onCreate and setContentView so that the
		// inflated layout uses them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateincome);
		cxt=this;
		// ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus, including on return
		// from a picker screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		// animate transition of screens
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);  
		rowId = getIntent().getStringExtra("rowid");   
		db = new DBAdapt(this);
		// A failed database creation is only printed, and the database is opened anyway.
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Income rows are read by index: 1 subcategory, 2 amount, 3 date, 4 pay-from account, 5
		// notes, 6 category image. There is no payee column here.
		Cursor cursor = db.getIncomeById(rowId);
		cursor.moveToFirst();

		updateincome_editsubcategory =(EditText) findViewById(R.id.updateincome_editsubcategory);
		updateincome_editamount =(EditText) findViewById(R.id.updateincome_editamount);
		updateincome_editdate =(EditText) findViewById(R.id.updateincome_editdate);
		updateincome_editpayfrom =(EditText) findViewById(R.id.updateincome_editpayfrom);

		// Without a key listener these four fields cannot be typed into, so their values come from
		// the pickers started in onClick.
		updateincome_editsubcategory.setKeyListener(null);
		updateincome_editamount.setKeyListener(null);
		updateincome_editdate.setKeyListener(null);
		updateincome_editpayfrom.setKeyListener(null);

		updateincome_editnotes = (EditText)findViewById(R.id.updateincome_editnotes);
		TextView updateincome_save = (TextView)findViewById(R.id.updateincome_save);
		TextView deleteincome = (TextView)findViewById(R.id.deleteincome); 
		updateincome_editsubcategory.setText(cursor.getString(1).toString());
		// Commas become dots, so "7,25" is kept as "7.25" for saving, and only the shown text is
		// formatted.
		String amttemp = cursor.getString(2).toString().replace(",", ".");
		updateincome_mainamount = amttemp;		
		updateincome_editamount.setText(rs.getAmountInFormat(cxt,amttemp));
		updateincome_maindate= cursor.getString(3).toString();
		updateincome_editdate.setText(rs.getDateInFormat(cxt,updateincome_maindate));
		updateincome_editpayfrom.setText(cursor.getString(4).toString());
		// A null note, "Nill" or "NILL" shows as an empty box and is saved back as empty.
		if (cursor.getString(5) != null && !cursor.getString(5).equals("Nill")&& !cursor.getString(5).equals("NILL")) {
			updateincome_editnotes.setText(cursor.getString(5).toString());
		}
		// Rows with no image use "stub".
		if (cursor.getString(6) == null)
			catImage = "stub";
		else
			catImage = cursor.getString(6).toString();
 
		updateincome_editsubcategory.setOnClickListener(this);
		updateincome_editdate.setOnClickListener(this);
		updateincome_editpayfrom.setOnClickListener(this);
		updateincome_save.setOnClickListener(this);
		deleteincome.setOnClickListener(this);
		updateincome_editamount.setOnClickListener(this);
		// Date parts seed the date picker. The month is lowered by one since the picker counts
		// months from zero.
		String[] d =cursor.getString(3).toString().split("[-]");
		year = Integer.parseInt(d[0]);
		month = Integer.parseInt(d[1])-1;
		day = Integer.parseInt(d[2]);

		cursor.close();
	}

	/**Get the selected values back from the selection screens**/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result is applied only when the returning screen sends back its own request code as
		// the result code.
		switch(requestCode)
		{
		case SUBCATEGORY_SELECT:
			if (resultCode == SUBCATEGORY_SELECT){
				String cName = data.getStringExtra("Selectedcat");
				updateincome_editsubcategory.setText(cName);
				catImage=data.getStringExtra("Selectedimg");
				break;
			}
		case PAYFROM_SELECT:
			if (resultCode == PAYFROM_SELECT){
				String cName = data.getStringExtra("Selectedacct");
				updateincome_editpayfrom.setText(cName);
				break;
			}
		case CALCULATOR:
			if(resultCode == CALCULATOR){
				// The calculator amount is normalized to a dot decimal the same way as on load.
				updateincome_mainamount = data.getStringExtra("Selectedamount").replace(",", ".");
				updateincome_editamount.setText(rs.getAmountInFormat(cxt,updateincome_mainamount));
			}
			break;   	
		}
	}

	// Date dialog
	public void showDateDialog(View v)
	{
		showDialog(DATE_DIALOG);
	}
	
	/**
	 * The framework calls this once per id and keeps the dialog, so the date picker starts at the
	 * row's date and afterwards holds its last choice. Unknown ids give null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		Dialog ad;
		switch (id) {
		case DATE_DIALOG:
			DatePickerDialog dpd = new DatePickerDialog(this,
					dateSetListener, year, month, day);
			ad =dpd;
			break;
		case DELETE_DIALOG:    
			// confirmation message for delete
			AlertDialog.Builder ab=new AlertDialog.Builder(this);
			ab.setTitle(getResources().getString(R.string.delete));
			ab.setMessage(getResources().getString(R.string.confirm_message));
			ab.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
			ab.setPositiveButton(getResources().getString(R.string.yes), new Dialog.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					// The database is closed before the screen finishes; onDestroy also closes it
					// when the screen is left another way.
					db.deleteIncome(rowId);
					db.close();
					finish();	
					dialog.dismiss();
				}
			});
	
			ab.setNegativeButton(getResources().getString(R.string.no),new Dialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	
			ad = ab.create();
			break;
		
		default:
			ad=null;
			break;
		}
		return ad;
	}

	// updates the date in the TextView
	private void updateDateDisplay() {
		// Pads month and day to two digits for the stored form; for example, month index 10 and
		// day 5 give "-11-05" after the year.
		int actualmonth = month + 1;
		String y = year + "";
		String d, m;
		if (day < 10) {
			d = 0 + "" + day;
		} else
			d = day + "";
		if (actualmonth < 10) {
			m = 0 + "" + actualmonth;
		} else
			m = actualmonth + "";

		updateincome_maindate = y + "-" + m + "-" + d;
		updateincome_editdate.setText(rs.getDateInFormat(cxt,updateincome_maindate));
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the choice so the shown text and the next save use it.
		public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
			year = pYear;
			month = pMonth;
			day = pDay;
			updateDateDisplay();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.updateincome_save:			
			// Save needs only subcategory and amount to be non-empty; pay-from and notes may be
			// blank.
			if(!updateincome_editsubcategory.getText().toString().equals("")&&
					!updateincome_editamount.getText().toString().equals(""))
			{	
				db.updateIncome(rowId,updateincome_editsubcategory.getText().toString(),
						updateincome_mainamount, 
						updateincome_maindate, 
						updateincome_editpayfrom.getText().toString(), 
						updateincome_editnotes.getText().toString(),catImage);
				// Closed here and again in onDestroy when the screen finishes.
				db.close();
				finish();				
			}			
			else Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields), Toast.LENGTH_SHORT).show();			
			break;
		case R.id.deleteincome:
			showDialog(DELETE_DIALOG);						
			break;						
		case R.id.updateincome_editsubcategory:
			Intent subcatIntent = new Intent(getApplicationContext(), CategoryList.class);
			startActivityForResult(subcatIntent,SUBCATEGORY_SELECT);						
			break;
		case R.id.updateincome_editamount:   
			// Hides the keyboard before the calculator opens, and its amount returns under
			// CALCULATOR.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			Intent calIntent = new Intent(UpdateIncome.this, Calculator.class);
			startActivityForResult(calIntent, CALCULATOR );                      
			break;
		case R.id.updateincome_editdate:
			showDialog(DATE_DIALOG);
			break;
		case R.id.updateincome_editpayfrom:
			Intent payfromIntent = new Intent(this,AccountsList.class);
			startActivityForResult(payfromIntent,PAYFROM_SELECT);						
			break;
		}
	}
	@Override
	protected void onPause() {
		//function for transition effects of the activity
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);         
		super.onPause();
	}	

	@Override
	protected void onDestroy() {
		// Runs on every exit, so the database is closed here even after save or delete already
		// closed it.
		db.close();
		super.onDestroy();
	}
}
