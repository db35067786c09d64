/*
 * Shows one bill, loaded by the "billId" intent extra, and lets the user change its category,
 * payee, amount, date and notes, then save it, delete it, or move on to an expense screen to pay
 * or view the payment. onCreate reads the bill row, fills the fields and picks which buttons to
 * show from the bill's status. The category picker and the calculator return their values through
 * onActivityResult, and the date dialog returns through dateSetListener and updateDateDisplay.
 * updatebill_mainamount and updatebill_maindate hold the unformatted stored values while the
 * fields show formatted text, and saving writes those stored values. The database opened in
 * onCreate is closed on save and again in onDestroy.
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

public class UpdateBill extends Activity {

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int DATE_DIALOG = 1;
	private final int DELETE_DIALOG = 3;

	/**
	 * Request codes for started activities; onActivityResult also expects the result code to equal
	 * the same number.
	 */
	public static final int SUBCATEGORY_SELECT = 2;
	public static final int PAYEE_SELECT = 4;
	public static final int ACCOUNTS = 5;
	public static final int CALCULATOR = 6;
	/**
	 * updatebill_mainamount uses a dot as decimal separator, and updatebill_maindate is the
	 * year-month-day string that onCreate splits and updateDateDisplay rebuilds.
	 */
	String updatebill_mainamount, billstatus, updatebill_maindate;
	String notes, pyee, refId;
	String cat, catimage;
	EditText updatebills_editaddcategory, updatebills_editamount,
			updatebills_editnotes;
	EditText updatebills_editdate;
	AutoCompleteTextView updatebills_editaddpayee;
	Context cxt;
	DBAdapt db;
	String billId;
	ReturnSettings rs = new ReturnSettings();

	/**
	 * The month is zero-based, as DatePickerDialog expects.
	 */
	private int year, month, day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatebill);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		cxt = this;

		TextView updatebills_save = (TextView) findViewById(R.id.updatebills_save);
		TextView updatebills_delete = (TextView) findViewById(R.id.updatebills_delete);
		TextView updatebills_paynow = (TextView) findViewById(R.id.updatebills_paynow);
		TextView updatebills_addpayeeto = (TextView) findViewById(R.id.updatebills_addpayeeto);
		updatebills_editaddcategory = (EditText) findViewById(R.id.updatebills_editaddcategory);
		updatebills_editdate = (EditText) findViewById(R.id.updatebills_editdate);
		updatebills_editamount = (EditText) findViewById(R.id.updatebills_editamount);
		// Removing the key listeners stops typing, so these three fields change only through the
		// category list, the date dialog and the calculator.
		updatebills_editaddcategory.setKeyListener(null);
		updatebills_editdate.setKeyListener(null);
		updatebills_editamount.setKeyListener(null);
		updatebills_editaddpayee = (AutoCompleteTextView) findViewById(R.id.updatebills_editaddpayee);
		updatebills_editnotes = (EditText) findViewById(R.id.updatebills_editnotes);

		billId = this.getIntent().getStringExtra("billId");

		db = new DBAdapt(this);
		try {
			// A failed createDataBase is only printed, and openDataBase still runs.
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		String dd = null;
		Cursor c = db.getBillsbyId(billId);
		// Cursor columns: 1 category, 2 payee, 3 amount, 4 date, 5 status, 6 reference id, 7
		// notes, 8 image; a null image becomes "stub".
		if ((c.getCount() > 0) && (c.moveToFirst())) {
			cat = c.getString(1).toString();
			notes = c.getString(7).toString();
			pyee = c.getString(2).toString();
			if (c.getString(8) == null) {
				catimage = "stub";
			} else {
				catimage = c.getString(8).toString();
			}
			billstatus = c.getString(5).toString();
			refId = c.getString(6).toString();
			dd = c.getString(4).toString();
			// A comma decimal becomes a dot, so "12,50" is kept as "12.50" and only the displayed
			// copy is formatted.
			String amt = c.getString(3).toString().replace(",", ".");
			this.updatebill_mainamount = amt;
			this.updatebill_maindate = dd;
			updatebills_editdate.setText(rs.getDateInFormat(cxt,
					updatebill_maindate));
			updatebills_editamount.setText(rs
					.getAmountInFormat(cxt, amt));
			updatebills_editaddpayee.setText(pyee);
			updatebills_editaddcategory.setText(cat);

			// "NILL" is the stored marker for no notes and is shown as an empty field.
			if (notes.equals("NILL")) {
				updatebills_editnotes.setText("");
			} else {
				updatebills_editnotes.setText(notes);
			}
		}
		if (c != null) {
			c.close();
		}
		updatebills_addpayeeto.setText(getResources().getString(
				R.string.payee));
		// Status is matched against both the English literal and the localized string. A paid bill
		// hides delete and save, and any other status leaves the layout's visibility as it is.
		if (billstatus.equals("Paid")
				|| billstatus.equals(getResources().getString(R.string.paid))) {
			updatebills_paynow.setText(getResources().getString(
					R.string.view_payment));
			updatebills_delete.setVisibility(View.GONE);
			updatebills_save.setVisibility(View.GONE);
		} else if (billstatus.equals("UnPaid")
				|| billstatus.equals(this.getResources().getString(
						R.string.unpaid))) {
			updatebills_delete.setVisibility(View.VISIBLE);
			updatebills_save.setVisibility(View.VISIBLE);
			updatebills_paynow.setText(getResources().getString(
					R.string.make_payment));
		}

		updatebills_editaddpayee.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The error drawable shows on the right while the payee is empty and is cleared
				// once text is present.
				if (updatebills_editaddpayee.length() > 0) {
					updatebills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(
							null, null, null, null);
				} else {
					updatebills_editaddpayee.setCompoundDrawablesWithIntrinsicBounds(
							null, null, rs.getCompressedErrorimage(cxt), null);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		updatebills_editaddcategory
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent subcatIntent = new Intent(
								getApplicationContext(), CategoryList.class);
						startActivityForResult(subcatIntent, SUBCATEGORY_SELECT);
					}
				});
		updatebills_editdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG);
			}
		});
		updatebills_editamount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the calculator opens over this screen.
				InputMethodManager inputMethodManager = (InputMethodManager) UpdateBill.this
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), 0);
				Intent calIntent = new Intent(UpdateBill.this, Calculator.class);
				startActivityForResult(calIntent, CALCULATOR);
			}
		});
		this.getPayees();

		// The stored date is split on hyphens; a month part of "03" becomes 2 because
		// DatePickerDialog counts months from 0.
		String[] d = dd.split("[-]");
		year = Integer.parseInt(d[0]);
		month = Integer.parseInt(d[1]) - 1;
		day = Integer.parseInt(d[2]);

		// A paid bill opens UpdateExpense with its reference id, and an unpaid one opens
		// AddExpense; both finish this screen.
		updatebills_paynow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (billstatus.equals("Paid")
						|| billstatus.equals(getResources().getString(
								R.string.paid))) {
					updateBills();
				} else if (billstatus.equals("UnPaid")
						|| billstatus.equals(getResources().getString(
								R.string.unpaid))) {
					addBills();
				} // else do nothing
			}
		});

		updatebills_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showDialog(DELETE_DIALOG);

			}
		});
		updatebills_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only payee and amount are required; category and notes may be empty.
				if (updatebills_editaddpayee.getText().toString().equals("")
						|| updatebills_editamount.getText().toString()
								.equals("")) {
					Toast.makeText(
							getBaseContext(),
							getResources().getString(R.string.fillallfields),
							Toast.LENGTH_SHORT).show();

				} else {
					// The bill is always saved as unpaid with reference "0", using the stored
					// amount and date rather than the formatted field text.
					db.updateBill(billId, updatebills_editaddcategory.getText()
							.toString(), updatebills_editaddpayee.getText()
							.toString(), updatebill_mainamount,
							updatebill_maindate, getResources().getString(
									R.string.unpaid), "0",
							updatebills_editnotes.getText().toString(),
							catimage);
					// Closing here is followed by a second close in onDestroy.
					db.close();
					finish();
				}
			}
		});

	}

	/**
	 * Copies column 0 of every payee row into an array so the payee field can suggest them; the
	 * cursor is closed only after the adapter is set.
	 */
	private void getPayees() {
		List<String> payeeslist = new ArrayList<String>();
		Cursor cur = db.getAllPayees();
		if ((cur.getCount() > 0) && (cur.moveToFirst())) {
			do {
				String name = cur.getString(0).toString();
				payeeslist.add(name);
			} while (cur.moveToNext());

		}
		String payeesarray[] = payeeslist.toArray(new String[payeeslist.size()]);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinnerlist, payeesarray);
		updatebills_editaddpayee.setAdapter(adapter);
		if (cur != null) {
			cur.close();
		}
	}

	/**
	 * The bill id is sent under the lowercase key "billid".
	 */
	public void addBills() {
		Intent ii = new Intent(this, AddExpense.class);
		ii.putExtra("billid", billId);
		startActivity(ii);
		this.finish();
	}

	/**
	 * Also passes the bill's reference id as "rowid" so the expense screen can find the existing
	 * payment.
	 */
	public void updateBills() {
		Intent ii = new Intent(this, UpdateExpense.class);
		ii.putExtra("billid", billId);
		ii.putExtra("rowid", refId);
		startActivity(ii);
		this.finish();
	}

	/**
	 * For example, request 2 with result 0 fails the checks for 2, 5 and 4, then reaches the
	 * calculator case, fails again and breaks there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode determines which request we're responding to; when the
		// result code does not match, control falls through to the next case
		switch (requestCode) {
		case SUBCATEGORY_SELECT:
			if (resultCode == SUBCATEGORY_SELECT) {
				final String cName = data.getStringExtra("Selectedcat");
				// The image is updated together with the name so that a later save stores the
				// matching pair.
				catimage = data.getStringExtra("Selectedimg");
				updatebills_editaddcategory.setText(cName);
				break;
			}
		case ACCOUNTS:
			if (resultCode == ACCOUNTS) {
				final String cName = data.getStringExtra("Selectedacct");
				updatebills_editaddpayee.setText(cName);
				break;
			}
		case PAYEE_SELECT:
			if (resultCode == PAYEE_SELECT) {
				final String cName = data.getStringExtra("Selectedpayee");
				updatebills_editaddpayee.setText(cName);
				break;
			}
		case CALCULATOR:
			// make sure the request was successful
			if (resultCode == CALCULATOR) {
				String newamt = data.getStringExtra("Selectedamount");
				// Same comma-to-dot normalisation as in onCreate, so the saved amount stays in one
				// form.
				updatebill_mainamount = newamt.replace(",", ".");
				updatebills_editamount.setText(rs.getAmountInFormat(cxt,
						updatebill_mainamount));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the same date dialog as tapping the date field.
	 */
	public void showDateDialog(View v) {
		showDialog(DATE_DIALOG);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// With managed dialogs this runs the first time an id is shown, so the date picker starts
		// from the year, month and day held at that moment; unknown ids return null.
		super.onCreateDialog(id);

		Dialog ad;
		switch (id) {

		case DATE_DIALOG:
			ad = new DatePickerDialog(this, dateSetListener, year, month, day);
			break;
		case DELETE_DIALOG:

			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setTitle(getResources().getString(R.string.delete));
			ab.setMessage(getResources()
					.getString(R.string.confirm_message));
			ab.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
			ab.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A paid bill is never deleted, only a toast is shown. An unpaid bill
							// is deleted and the screen finishes, and the dialog is dismissed in
							// every case.
							if (billstatus.equals("Paid")
									|| billstatus.equals(getResources()
											.getString(R.string.paid))) {
								Toast.makeText(
										getBaseContext(),
										getResources().getString(
												R.string.cannot_delete),
										Toast.LENGTH_SHORT).show();
							} else if (billstatus.equals("UnPaid")
									|| billstatus.equals(getResources()
											.getString(R.string.unpaid))) {
								db.deleteBill(billId);
								finish();
							}
							dialog.dismiss();
						}
					});
			ab.setNegativeButton(getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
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

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked values, month still zero-based, then rebuilds the stored date string.
		public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
			year = pYear;
			month = pMonth;
			day = pDay;
			updateDateDisplay();
		}
	};

	/**
	 * Adds one to the month and zero-pads month and day, so month 2 and day 7 give "03" and "07".
	 */
	private void updateDateDisplay() {
		int actualmonth = month + 1;
		String y = year + "";
		String d;
		if (day < 10) {
			d = "0" + day;
		} else {
			d = day + "";
		}
		String m;
		if (actualmonth < 10) {
			m = "0" + actualmonth;
		} else {
			m = actualmonth + "";
		}
		updatebill_maindate = y + "-" + m + "-" + d;
		updatebills_editdate.setText(rs.getDateInFormat(cxt,
				updatebill_maindate));
	}

	@Override
	protected void onResume() {
		// Both static flags are set each time this screen comes to the front, before either
		// expense screen can be started from it.
		AddExpense.addexpensefrombill = true;
		UpdateExpense.updateexpensefrombill = true;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database after the activity's own teardown, including when the screen ends
		// without saving.
		db.close();
	}

	@Override
	protected void onPause() {
		// The exit animation mirrors the entry animation set in onCreate.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}
}
