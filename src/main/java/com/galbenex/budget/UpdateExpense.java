/*
 * Edits or deletes one stored expense row, whose id arrives as the "rowid" intent extra. onCreate
 * opens the database, copies the row's columns into the form, and records whether the expense is
 * tied to a bill. Picker screens, the calculator and a date dialog then change fields, reporting
 * back through onActivityResult or the date listener. The raw amount and the yyyy-mm-dd date are
 * kept in their own fields, apart from the formatted text shown, and save writes those raw values.
 * Saving or deleting also updates the linked bill when there is one.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpdateExpense extends Activity implements View.OnClickListener{
	/**
	 * The main amount and main date hold the values written on save, while the edit texts show
	 * only formatted copies of them. catImage and billId are written back unchanged unless a
	 * selection or the bill link sets them.
	 */
	String rowId, updateexpense_mainamount, updateexpense_maindate, catImage,billId;
	/**
	 * Date parts seeded from the stored date; month is zero-based to match DatePickerDialog.
	 */
	private int day, month, year;
	EditText updateexpense_editsubcategory, updateexpense_editamount, updateexpense_editdate, updateexpense_editpayfrom, updateexpense_editnotes;
	AutoCompleteTextView updateexpense_editpayee;
	DBAdapt db;
	/**
	 * Dialog ids are passed to showDialog and matched in onCreateDialog. The public constants are
	 * request codes for startActivityForResult, which the selection screens also send back as
	 * result codes.
	 */
	private final int DATE_DIALOG = 1;
	public static final int SUBCATEGORY_SELECT = 2;
	public static final int PAYEE_SELECT = 4;
	public static final int PAYFROM_SELECT = 5;
	public static final int CALCULATOR = 6;
	public static final int DELETE_DIALOG = 6;
	Context cxt;
	/**
	 * Static, so the value set in onCreate is shared by every instance of this screen.
	 */
	static boolean updateexpensefrombill;// check to see whether this expense was made from bills screen
	ReturnSettings rs = new ReturnSettings();
	static String Cat;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window flags and theme are applied before super.onCreate and setContentView so that
		// the layout is inflated under them.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateexpense);
		// Keeps the keyboard from opening when the screen is entered.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// animate transition of screens
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		cxt = this;
		rowId = getIntent().getStringExtra("rowid");
		db = new DBAdapt(this);
		// A failure to create the database is only printed, and openDataBase runs either way.
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		// The row's columns are read by index below: 1 subcategory, 2 amount, 3 date, 4 payee, 5
		// pay-from account, 6 notes, 7 category image.
		Cursor cursor = db.getExpenseById(rowId);
		cursor.moveToFirst();

		updateexpense_editsubcategory = (EditText) findViewById(R.id.updateexpense_editsubcategory);
		updateexpense_editpayfrom = (EditText) findViewById(R.id.updateexpense_editpayfrom);
		updateexpense_editamount = (EditText) findViewById(R.id.updateexpense_editamount);
		updateexpense_editdate = (EditText) findViewById(R.id.updateexpense_editdate);

		// A zero input type and no key listener stop typing into these four fields, so their
		// values come only from the pickers opened in onClick.
		updateexpense_editsubcategory.setInputType(0);
		updateexpense_editpayfrom.setInputType(0);
		updateexpense_editamount.setInputType(0);
		updateexpense_editdate.setInputType(0);
		updateexpense_editsubcategory.setKeyListener(null);
		updateexpense_editpayfrom.setKeyListener(null);
		updateexpense_editamount.setKeyListener(null);
		updateexpense_editdate.setKeyListener(null);

		updateexpense_editpayee = (AutoCompleteTextView) findViewById(R.id.updateexpense_editpayee);
		updateexpense_editnotes = (EditText) findViewById(R.id.updateexpense_editnotes);
		TextView updateexpense_save = (TextView) findViewById(R.id.updateexpense_save);
		TextView deleteeexpense = (TextView) findViewById(R.id.deleteexpense);

		updateexpense_editsubcategory.setText(cursor.getString(1).toString());
		// Commas become dots so the saved amount always uses a dot decimal; for example, "12,50"
		// becomes "12.50", and the shown text is a formatted copy.
		String amttemp = cursor.getString(2).toString().replace(",", ".");
		updateexpense_mainamount = amttemp;
		updateexpense_editamount.setText(rs.getAmountInFormat(cxt, amttemp));
		updateexpense_maindate = cursor.getString(3).toString();
		updateexpense_editdate.setText(rs.getDateInFormat(cxt, updateexpense_maindate));
		updateexpense_editpayee.setText(cursor.getString(4).toString());
		updateexpense_editpayfrom.setText(cursor.getString(5).toString());
		// A null note or the markers "Nill" and "NILL" leave the notes box empty, so such a note
		// is saved back as empty if the user saves.
		if (cursor.getString(6)!=null && !cursor.getString(6).equals("Nill")&& !cursor.getString(6).equals("NILL")) {
			updateexpense_editnotes.setText(cursor.getString(6).toString());
		}
		// Rows without an image fall back to "stub".
		catImage = "stub";
		if (cursor.getString(7) == null)
			catImage = "stub";
		else
			catImage = cursor.getString(7).toString();
		getPayees();
		// Shows an error image at the right end of the payee box while it is empty and removes it
		// once any text is typed. Payee is not checked on save.
		updateexpense_editpayee.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (updateexpense_editpayee.length() > 0) {
					updateexpense_editpayee
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
				} else
					updateexpense_editpayee
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									rs.getCompressedErrorimage(cxt), null);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		updateexpense_editsubcategory.setOnClickListener(this);
		updateexpense_editdate.setOnClickListener(this);
		updateexpense_editpayfrom.setOnClickListener(this);
		updateexpense_save.setOnClickListener(this);
		deleteeexpense.setOnClickListener(this);
		updateexpense_editamount.setOnClickListener(this);

		// check whether this update expense screen is from bills screen
		String[] temp = rs.checkExpenseMadeFromBills(cxt,rowId).split("[,]");
		updateexpensefrombill = Boolean.parseBoolean(temp[0]);
		billId = temp[1];

		// The stored date is split on "-" to seed the date picker. The month is lowered by one
		// because the picker counts months from zero.
		String[] d = cursor.getString(3).toString().split("[-]");
		year = Integer.parseInt(d[0]);
		month = Integer.parseInt(d[1]) - 1;
		day = Integer.parseInt(d[2]);

		if (cursor != null)
			cursor.close();
	}

	/**
	 * Builds the payee box's suggestion list from column 0 of every payee row. With no rows the
	 * adapter is empty and no suggestions appear.
	 */
	private void getPayees() {
		List<String> payeeslist = new ArrayList<String>();
		Cursor cur = db.getAllPayees();

		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				do {
					String name = cur.getString(0).toString();
					payeeslist.add(name);
				} while (cur.moveToNext());
			}
		}
		String[] payeesarray = payeeslist.toArray(new String[payeeslist.size()]);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinnerlist, payeesarray);
		updateexpense_editpayee.setAdapter(adapter);

		if (cur != null)
			cur.close();
	}

	/** Get the selected values back from the selection screens **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each selection screen answers with its own request code as the result code, so a result
		// is applied only when the two match.
		switch (requestCode) {
		case SUBCATEGORY_SELECT:
			if (resultCode == SUBCATEGORY_SELECT) {
				String cName = data.getStringExtra("Selectedcat");
				updateexpense_editsubcategory.setText(cName);
				catImage = data.getStringExtra("Selectedimg");
				break;
			}
		case PAYEE_SELECT:
			if (resultCode == PAYEE_SELECT) {
				String cName = data.getStringExtra("Selectedpayee");
				updateexpense_editpayee.setText(cName);
				break;
			}
		case PAYFROM_SELECT:
			if (resultCode == PAYFROM_SELECT) {
				String cName = data.getStringExtra("Selectedacct");
				updateexpense_editpayfrom.setText(cName);
				break;
			}
		case CALCULATOR:
			if (resultCode == CALCULATOR) {
				// The calculator's amount gets the same comma-to-dot step as on load before it is
				// stored and formatted.
				updateexpense_mainamount = data.getStringExtra("Selectedamount").replace(",", ".");
				updateexpense_editamount.setText(rs.getAmountInFormat(cxt, updateexpense_mainamount));
			}
			break;
		}
	}

	// Date dialog
	public void showDateDialog(View v) {
		showDialog(DATE_DIALOG);
	}

	/**
	 * showDialog calls this once per id and reuses the returned dialog afterwards, so the date
	 * picker starts from the date read in onCreate and later keeps its own last choice. Unknown
	 * ids yield null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		Dialog ad;
		switch (id) {
		case DATE_DIALOG:
			DatePickerDialog dpd = new DatePickerDialog(this,
					dateSetListener, year, month, day);
			ad=dpd;
			break;
		
		case DELETE_DIALOG:    
			// confirmation message for delete
			AlertDialog.Builder ab=new AlertDialog.Builder(this);
			ab.setTitle(getResources().getString(R.string.delete));
			ab.setMessage(getResources().getString(R.string.confirm_message));
			ab.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
			ab.setPositiveButton(getResources().getString(R.string.yes), new Dialog.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					db.deleteExpense(rowId);						
					// A linked bill gets reference "0" and the unpaid status string, so it no
					// longer points at the removed expense.
					if(updateexpensefrombill){
						// update ref and status of bills screen
						db.updateRefIdInBills(billId, "0",getResources().getString(R.string.unpaid));
					}	
					// Finishing leaves the database for onDestroy to close.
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
		// Turns the zero-based fields into the stored yyyy-mm-dd form with a two-digit month and
		// day; for example, month index 2 and day 7 give "-03-07" after the year.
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

		updateexpense_maindate = y + "-" + m + "-" + d;
		updateexpense_editdate.setText(rs.getDateInFormat(cxt,updateexpense_maindate));
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// The picked values overwrite the fields, so the shown text and the next save use them.
		public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
			year = pYear;
			month = pMonth;
			day = pDay;
			updateDateDisplay();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.updateexpense_save:
			// Only subcategory and amount must be non-empty; payee, pay-from and notes may be
			// saved blank.
			if (!updateexpense_editsubcategory.getText().toString()
					.equals("")
					&& !updateexpense_editamount.getText().toString()
							.equals("")) {
				db.updateExpense(rowId,
						updateexpense_editsubcategory.getText().toString(),
						updateexpense_mainamount, updateexpense_maindate,
						updateexpense_editpayee.getText().toString(),
						updateexpense_editpayfrom.getText().toString(),
						updateexpense_editnotes.getText().toString(), catImage);
				// A linked bill gets the new payee and raw amount so it matches the edited
				// expense.
				if(updateexpensefrombill){
					// if this was made from bills screen, then update corresponding bill
					db.updateBillWhenExpenseUpdate(billId, updateexpense_editpayee.getText().toString(),updateexpense_mainamount);						
				}
				db.close();
				finish();
			} else
				Toast.makeText(getBaseContext(),
						getResources().getString(R.string.fillallfields),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.deleteexpense:
			showDialog(DELETE_DIALOG);						
			break;
		case R.id.updateexpense_editsubcategory:
			Intent subcatIntent = new Intent(getApplicationContext(),
					CategoryList.class);
			startActivityForResult(subcatIntent, SUBCATEGORY_SELECT);
			break;
		case R.id.updateexpense_editamount:
			// The keyboard is hidden before the calculator screen opens, and its amount comes back
			// under CALCULATOR.
			InputMethodManager inputMethodManager = (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			Intent calIntent = new Intent(UpdateExpense.this, Calculator.class);
			startActivityForResult(calIntent, CALCULATOR);
			break;
		case R.id.updateexpense_editdate:
			showDialog(DATE_DIALOG);
			break;
		case R.id.updateexpense_editpayfrom:
			Intent payfromIntent = new Intent(this, AccountsList.class);
			startActivityForResult(payfromIntent, PAYFROM_SELECT);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the database on every way of leaving, including after save, which has already
		// closed it.
		db.close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// function for transition effects of the activity
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}

}
