/*
 * Shows one account, looked up by the "accountId" intent extra, so its name and type can be
 * edited, its balance set through a calculator screen and its date set through a date picker, and
 * then saves or deletes it. The balance and date are kept as raw strings in fields apart from the
 * formatted text on screen, and saving writes those fields. On save, the new name is also copied
 * into expense, income, transfer and recurrent records, found by the name read at load time. The
 * database opens in onCreate and closes in onDestroy.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class UpdateAccount extends Activity {
	EditText updateaccount_editacctname,updateaccount_editaccttype,updateaccount_editacctbal,
	updateaccount_editacctdate;
	/**
	 * accountName keeps the name as loaded, even after the field is edited, because the rename and
	 * delete queries find related rows by it. mainamount holds the balance with a dot as decimal
	 * separator, and maindate holds the date as year-month-day.
	 */
	String accountId, accountName,updateaccount_mainamount,updateaccount_maindate;
	DBAdapt db;
	/**
	 * Request code for the calculator screen; onActivityResult accepts its reply only when the
	 * result code is 6.
	 */
	public static final int CALCULATOR = 6;
	private final int DATE_DIALOG = 1;
	private final int DELETE_DIALOG = 3;
	ReturnSettings rs = new ReturnSettings();
	/**
	 * The month is zero-based, as DatePickerDialog expects.
	 */
	private int year;
	private int month;
	private int day;
	Context cxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		// The theme is set before super.onCreate and setContentView, so the views are inflated
		// with it.
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateaccount);
		cxt=this;

		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);

		updateaccount_editacctname = (EditText) findViewById(R.id.updateaccount_editacctname);
		updateaccount_editaccttype = (EditText) findViewById(R.id.updateaccount_editaccttype);
		updateaccount_editacctbal = (EditText) findViewById(R.id.updateaccount_editacctbal);
		updateaccount_editacctdate = (EditText) findViewById(R.id.updateaccount_editacctdate);
		// With no key listener, balance and date can't be typed; they change only through the
		// calculator and the date picker.
		updateaccount_editacctbal.setKeyListener(null);
		updateaccount_editacctdate.setKeyListener(null);
		TextView updateaccount_save = (TextView) findViewById(R.id.updateaccount_save);
		TextView deleteaccount = (TextView) findViewById(R.id.deleteaccount);

		accountId = getIntent().getStringExtra("accountId");

		db = new DBAdapt(this);
		// An IOException here is only printed, and openDataBase still runs.
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Expects a row for the id, with columns 0 to 3 read as name, type, balance and date.
		Cursor cur = db.getAccountDetails(accountId);
		cur.moveToFirst();
		accountName = cur.getString(0).toString();
		updateaccount_editacctname.setText((cur.getString(0)).toString());
		updateaccount_editaccttype.setText((cur.getString(1)).toString());
		// A comma separator becomes a dot, so "12,50" is stored and shown as "12.50".
		String amttemp= (cur.getString(2)).toString().replace(",", ".");
		updateaccount_mainamount = amttemp;
		updateaccount_editacctbal.setText(amttemp);
		updateaccount_maindate = (cur.getString(3)).toString();
		
		updateaccount_editacctdate.setText(rs.getDateInFormat(cxt, updateaccount_maindate));
		
		// The stored date is split on "-"; a month part "04" parses to 4 and is kept as 3 for the
		// picker.
		String[] d = (cur.getString(3).toString()).split("[-]");
		cur.close();
		year=Integer.parseInt(d[0]);
		month=Integer.parseInt(d[1])-1;
		day=Integer.parseInt(d[2]);

		updateaccount_editacctname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Shows the error image at the right end while the field is empty and clears it
				// once it has text; the next two watchers do the same for type and balance.
				if (updateaccount_editacctname.length() > 0) {
					updateaccount_editacctname
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
				} else {
					updateaccount_editacctname
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									rs.getCompressedErrorimage(cxt), null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		updateaccount_editaccttype.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (updateaccount_editaccttype.length() > 0) {
					updateaccount_editaccttype
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
				} else {
					updateaccount_editaccttype
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									rs.getCompressedErrorimage(cxt), null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		updateaccount_editacctbal.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (updateaccount_editacctbal.length() > 0) {
					updateaccount_editacctbal
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									null, null);
				} else {
					updateaccount_editacctbal
							.setCompoundDrawablesWithIntrinsicBounds(null, null,
									rs.getCompressedErrorimage(cxt), null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});

		updateaccount_editacctbal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Hides the soft keyboard before the calculator opens; the chosen amount comes
				// back through onActivityResult.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
				Intent calIntent = new Intent(UpdateAccount.this,
						Calculator.class);
				startActivityForResult(calIntent, CALCULATOR);
			}
		});

		updateaccount_editacctdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG);
			}
		});

		deleteaccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DELETE_DIALOG);
            }
        });

		updateaccount_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Only the three text fields are checked; the date field is filled from the stored
				// row at load time.
				if ((updateaccount_editacctname.getText().toString()).equals("")
						|| (updateaccount_editaccttype.getText().toString()).equals("")
						|| (updateaccount_editacctbal.getText().toString()).equals("")) {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields),
							Toast.LENGTH_SHORT).show();

				} else {
					// Writes the raw amount and date fields, not the on-screen text, which
					// ReturnSettings formats for display.
					db.updateAccount(accountId, updateaccount_editacctname.getText().toString(), 
							updateaccount_editaccttype.getText().toString(),
							updateaccount_mainamount,updateaccount_maindate);
					
					// The old name finds every record that names this account, and each kind of
					// record is renamed to the new field text before the screen closes.
					db.updateAccountNameInExpense(accountName, updateaccount_editacctname.getText().toString());
					db.updateAccountNameInIncome(accountName, updateaccount_editacctname.getText().toString());
					db.updateAccountNameInTransferFrom(accountName, updateaccount_editacctname.getText().toString());
					db.updateAccountNameInTransferTo(accountName, updateaccount_editacctname.getText().toString());
					db.updateAccountNameInRecurrent(accountName, updateaccount_editacctname.getText().toString());
					db.updateAccountNameInRecurrentIfTransfer(accountName, updateaccount_editacctname.getText().toString());
					
					finish();

				}

			}
		});
	}

	/**
	 * Has a View parameter, so it can serve as a click handler; it opens the same date dialog.
	 */
	public void showDateDialog(View v) {
		showDialog(DATE_DIALOG);
	}

	/**
	 * Stores the picked date, with its zero-based month, and rebuilds the raw date string and the
	 * shown text.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int pYear, int pMonth,
				int pDay) {
			year = pYear;
			month = pMonth;
			day = pDay;
			updateDateDisplay();
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs shown through showDialog are created here once per id and reused on later calls.
		super.onCreateDialog(id);

		Dialog ad;
		switch (id) {
		
		case DATE_DIALOG:
			ad = new DatePickerDialog(this, dateSetListener, year,
					month, day);
			break;
		case DELETE_DIALOG:
		    AlertDialog.Builder ab = new AlertDialog.Builder(this);
		    ab.setTitle(getResources().getString(R.string.delete));
		    ab.setMessage(getResources().getString(R.string.confirm_message));
		    ab.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
		    ab.setPositiveButton(getResources().getString(R.string.yes), new
		            DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        // Related entries and the account are removed before the Accounts screen opens and
		        // this one finishes.
		        deleteAccountEntriesAndAccount();
		            Intent i  = new 
		            Intent(UpdateAccount.this,Accounts.class);
		            startActivity(i);
		            finish();
		            dialog.dismiss();
		        }
		    });
		    ab.setNegativeButton(getResources().getString(R.string.no), new
		            DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            dialog.dismiss();
		        }
		    });
		    ad = ab.create();
		    break;
		default:
		    ad = null;
		    break;
		}
		return ad;
	}
	
	/**
	 * Deletes in this order: incomes, then expenses, then transfers for the account name, and
	 * finally the account row by id.
	 */
	protected void deleteAccountEntriesAndAccount() {
	    
		Cursor c1 = db.getIncByAccount(accountName);
		// An empty cursor skips the loop, and the cursor is closed either way.
		if (c1.getCount() > 0) {
			if (c1.moveToFirst()) {
				do {
					db.deleteIncome(c1.getString(0).toString());
				} while (c1.moveToNext());
			}
		}
		if (c1 != null) {
			c1.close();
		}
		Cursor c2 = db.getExpByAccount(accountName);
		if (c2.getCount() > 0) {
			if (c2.moveToFirst()) {
				do {
					// Marks the bill linked to this expense with the unpaid string before the
					// expense row is removed.
					db.updateBillStatusByExpId((c2.getString(0)).toString(),
							getResources().getString(R.string.unpaid));// for clearing pay tag in bill list
					db.deleteExpense(c2.getString(0).toString());
				} while (c2.moveToNext());
			}
		}
		if (c2 != null) {
			c2.close();
		}
		Cursor c3 = db.getTransByAccount(accountName);
		if (c3.getCount() > 0) {
			if (c3.moveToFirst()) {
				do {
					db.deleteTransfer(c3.getString(0).toString());
				} while (c3.moveToNext());
			}
		}
		if (c3 != null) {
			c3.close();
		}
		
		// The account row goes last, after every entry found by name is gone.
		db.deleteAccount(accountId);
	}

	private void updateDateDisplay() {

		// Rebuilds a zero-padded year-month-day string; for example month 3 and day 7 become "04"
		// and "07".
		int actualmonth = month + 1;
		String y = "" + year;
		String d = "";
		if (day < 10) {
			d = "0" + day;
		} else {
			d = "" + day;
		}
		String m = "" + actualmonth;
		if (actualmonth < 10) {
			m = "0" + actualmonth;
		}
		updateaccount_maindate = new StringBuilder().append(y).append("-").append(m).append("-")
				.append(d).toString();
		updateaccount_editacctdate.setText(rs.getDateInFormat(cxt, updateaccount_maindate));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case CALCULATOR:
			// Any other result code, such as the user backing out, leaves the stored amount
			// unchanged.
			if (resultCode == 6) {
				// The raw amount is normalised to a dot separator, while the field shows it
				// formatted by getAmountInFormat.
				updateaccount_mainamount=data.getStringExtra("Selectedamount").replace(",", ".");
				updateaccount_editacctbal.setText(rs.getAmountInFormat(cxt, updateaccount_mainamount));
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		// Plays the reverse of the entry animation set in onCreate.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate.
		db.close();
	}

}
