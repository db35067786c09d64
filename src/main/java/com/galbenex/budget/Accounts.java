/*
 * Lists every stored account with its current balance and shows a grand total in the header, which
 * per-row checkboxes can narrow. On each resume getAccounts reopens the database and builds one
 * comma-joined detail string per account. It also builds four parallel arrays of expense, income,
 * transfer-from and transfer-to sums up to today, and adds them to the opening balances to get
 * accounts_totalamt. The row adapter and addtoTotal/removefromTotal index those arrays by list
 * position, so all of them must come from the same getAccounts pass. A tap opens the account's
 * details; a long tap or the row's more button opens a menu for adding income or expense, editing,
 * or swapping with another account.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;

public class Accounts extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * The Activity itself, set in onCreate and passed to the ReturnSettings formatting helpers.
	 */
	Context cxt;
	ListView accounts_listview;
	/**
	 * One entry per account as "id,name,type,amount,date". Commas in name, type and amount are
	 * turned into dots, so splitting on commas puts the id at 0, type at 2, amount at 3 and date
	 * at 4.
	 */
	String[] accountarray;
	/**
	 * Account names exactly as stored, commas kept, in the same index order as accountarray.
	 */
	String[] accountnames;
	Compare cmp;
	TextView accounts_noaccounts, accts_totalamt;
	DBAdapt db;
	/**
	 * Per-account sums, each parallel to accountarray and filled in the same cursor order.
	 */
	Double[] expbalArray;
	Double[] incbalArray;
	Double[] transfromArray;
	Double[] transtoArray;
	/**
	 * Header total, rebuilt by getAccounts and then shifted up or down by addtoTotal and
	 * removefromTotal.
	 */
	double accounts_totalamt;
	CurrencyReturn cr;
	Currency curr;
	String currysmbol;
	final Calendar cal = Calendar.getInstance();
	int year, month, day;
	/**
	 * Checkbox state per row, reset to all true on every reload to match a total that includes
	 * every account.
	 */
	boolean[] check;
	ReturnSettings rs = new ReturnSettings();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The theme is set before super.onCreate and setContentView so that the inflated layout
		// uses it.
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accounts);

		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);

		cxt = this;

		TextView accounts_addaccount = (TextView) findViewById(R.id.accounts_addaccount);
		accounts_addaccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Accounts.this, AddAccount.class);
				
				startActivity(i);
			}
		});

		accts_totalamt = (TextView) findViewById(R.id.accounts_totalamt);
		accounts_noaccounts = (TextView) findViewById(R.id.accounts_noaccounts);
		accounts_listview = (ListView) findViewById(R.id.accounts_listview);
		accounts_listview.setOnItemClickListener(this);
		accounts_listview.setOnItemLongClickListener(this);
	}

	/**
	 * Takes one account out of the header total when its box is cleared. The account's balance is
	 * opening amount + income − expense + transfer-from + transfer-to, e.g. 100.50 + 20 − 30 + 0 +
	 * 0 = 90.50, and that balance is subtracted. The total is only changed by difference, so calls
	 * must alternate with addtoTotal for each row.
	 */
	public void removefromTotal(int pos) {
		String att = accountarray[pos].split("[,]")[3].replaceAll(",", ".");
		Double f = Double.parseDouble(att);

		accounts_totalamt = accounts_totalamt - (f.doubleValue() + incbalArray[pos]
				- expbalArray[pos] + transfromArray[pos] + transtoArray[pos]);
		String accounttotbal;
		String tag;

		double totalamount_temp = accounts_totalamt;
		// A negative total is shown as its absolute value with a "-" prefix and the negative
		// colour, e.g. −12.5 becomes "- <symbol> 12.50".
		if (accounts_totalamt < 0) {
			totalamount_temp = accounts_totalamt * -1;
			tag = "-";

			accts_totalamt.setTextColor(Color.parseColor("#EB5252"));
		} else {
			tag = "+";

			accts_totalamt.setTextColor(Color.parseColor("#2BB22B"));
		}

		accounttotbal = String.format("%.2f", totalamount_temp);
		accts_totalamt.setText(tag + " " + currysmbol + " "
				+ rs.getAmountInFormat(cxt, accounttotbal));
	}

	/**
	 * Inverse of removefromTotal: adds the same per-account balance back when the box is
	 * rechecked, then redraws the header the same way.
	 */
	public void addtoTotal(int pos) {
		String att = accountarray[pos].split("[,]")[3].replaceAll(",", ".");
		Double f = Double.parseDouble(att);

		accounts_totalamt = accounts_totalamt + f.doubleValue() + incbalArray[pos]
				- expbalArray[pos] + transfromArray[pos] + transtoArray[pos];
		String accounttotbal;
		String tag;

		double totalamount_temp = accounts_totalamt;
		if (accounts_totalamt < 0) {
			totalamount_temp = accounts_totalamt * -1;
			tag = "-";

			accts_totalamt.setTextColor(Color.parseColor("#EB5252"));
		} else {
			tag = "+";

			accts_totalamt.setTextColor(Color.parseColor("#2BB22B"));
		}

		accounttotbal = String.format("%.2f", totalamount_temp);
		accts_totalamt.setText(tag + " " + currysmbol + " "
				+ rs.getAmountInFormat(cxt, accounttotbal));
	}

	/**
	 * Passes the raw fields of the detail string. The name comes from accountnames so it keeps its
	 * commas, whereas type and balance carry dots in place of commas.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		String[] acctdetls = accountarray[position].split("[,]");

		Intent intent = new Intent(this,AccountDetails.class);
		intent.putExtra("accountId", acctdetls[0]);
		intent.putExtra("acctName", accountnames[position]);
		intent.putExtra("acctType", acctdetls[2]);
		intent.putExtra("acctBal", acctdetls[3]);
		intent.putExtra("acctDate", acctdetls[4]);
		startActivity(intent);
	}

	/**
	 * Reloading on every resume means accounts added or changed in the screens launched from here
	 * appear on return. It also re-checks all boxes.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		getAccounts();
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

	/**
	 * Rebuilds all per-account arrays, the header total and the list adapter from the database,
	 * using the current currency symbol.
	 */
	private void getAccounts() {
		cr = new CurrencyReturn();
		curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();

		// Builds today's date as year-MM-dd. Calendar months start at 0, hence the +1; e.g. month
		// index 2 and day 5 give "03" and "05".
		cal.setTimeInMillis(System.currentTimeMillis());
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);

		int actualmonth = month + 1;
		String y = "" + year;
		String d = "";
		String m = "";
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
		String currentdate = new StringBuilder().append(y).append("-")
				.append(m).append("-").append(d).toString();

		db = new DBAdapt(this);
		// An IOException from createDataBase is only printed, and opening the database continues
		// regardless.
		try {
			db.createDataBase();
		} catch (IOException e) {

			e.printStackTrace();
		}

		db.openDataBase();
		SQLiteDatabase sqbd = db.getReadableDatabase();
		List<String> account_list = new ArrayList<String>();
		List<String> name_list = new ArrayList<String>();

		// This one cursor is walked three times: for detail strings, for per-account sums, and for
		// opening balances.
		Cursor cursor = db.getAccounts();

		String amt, name, type;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					// A null amount is stored as "0". Commas become dots so the value parses as a
					// decimal and the split positions stay fixed.
					if (cursor.getString(3) == null) {
						amt = "0";
					} else {
						amt = cursor.getString(3).toString();
						amt = amt.replace(",", ".");
					}
					name = cursor.getString(1).toString();
					name = name.replace(",", ".");
					type = cursor.getString(2).toString();
					type = type.replace(",", ".");
					String details =  new StringBuilder(cursor.getString(0).toString() + ",")
					.append(name + ",")
					.append(type + "," )
					.append(amt + "," )
					.append(cursor.getString(4).toString()).toString();
					account_list.add(details);
					// The original name is kept here because the sum queries and dialogs look
					// accounts up by name.
					name_list.add(cursor.getString(1).toString());
				} while (cursor.moveToNext());
			}
		}

		accountarray = account_list.toArray(new String[account_list.size()]);
		accountnames = name_list.toArray(new String[name_list.size()]);

		// A fresh all-true array, sized to the new account count.
		check = new boolean[accountarray.length];

		for (int i = 0; i < accountarray.length; i++) {
			check[i] = true;
		}
		List<Double> expamtbal = new ArrayList<Double>();
		List<Double> incamtbal = new ArrayList<Double>();
		List<Double> transfromamtbal = new ArrayList<Double>();
		List<Double> transtoamtbal = new ArrayList<Double>();
		Cursor c1;
		Cursor c2;
		Cursor c3;
		Cursor c4;
		double Eamt, Iamt, TransF, TransT;

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					// Each sum query is keyed by account name and today's date. Only column 0 of
					// the last returned row is kept, and 0 is used when no rows come back.
					c1 = db.getExpenseByAccount(cursor.getString(1).toString(),
							currentdate);

					Eamt = 0;

					if (c1.getCount() > 0) {
						if (c1.moveToFirst()) {
							do {
								Eamt = c1.getDouble(0);
							} while (c1.moveToNext());
						}
					}

					expamtbal.add(Double.valueOf(Eamt));

					if (c1 != null) {
						c1.close();
					}

					c2 = db.getIncomeByAccount(cursor.getString(1).toString(),
							currentdate);

					Iamt = 0;

					if (c2.getCount() > 0) {
						if (c2.moveToFirst()) {
							do {
								Iamt = c2.getDouble(0);
							} while (c2.moveToNext());
						}
					}

					incamtbal.add(Double.valueOf(Iamt));

					if (c2 != null) {
						c2.close();
					}

					c3 = db.getTransferFromAccount(cursor.getString(1)
							.toString(), currentdate);
					TransF = 0;

					if (c3.getCount() > 0) {
						if (c3.moveToFirst()) {
							do {
								TransF = c3.getDouble(0);
							} while (c3.moveToNext());
						}
					}
					transfromamtbal.add(Double.valueOf(TransF));

					if (c3 != null) {
						c3.close();
					}

					c4 = db.getTransferToAccount(cursor.getString(1)
							.toString(), currentdate);
					TransT = 0;

					if (c4.getCount() > 0) {
						if (c4.moveToFirst()) {
							do {
								TransT = c4.getDouble(0);
							} while (c4.moveToNext());
						}
					}
					transtoamtbal.add(Double.valueOf(TransT));

					if (c4 != null) {
						c4.close();
					}

				} while (cursor.moveToNext());
			}
			// The "no accounts" message shows only when the cursor is empty.
			accounts_noaccounts.setVisibility(View.GONE);
		} else {
			accounts_noaccounts.setVisibility(View.VISIBLE);
		}

		expbalArray = expamtbal.toArray(new Double[expamtbal.size()]);
		incbalArray = incamtbal.toArray(new Double[incamtbal.size()]);
		transfromArray = transfromamtbal.toArray(new Double[transfromamtbal
				.size()]);
		transtoArray = transtoamtbal.toArray(new Double[transtoamtbal.size()]);

		// Total = opening balances + income + transfers in both directions − expenses, summed
		// across all accounts.
		accounts_totalamt = 0.0;
		for (int i = 0; i < expbalArray.length; i++) {

			accounts_totalamt -= expbalArray[i];
		}
		for (int i = 0; i < incbalArray.length; i++) {

			accounts_totalamt += incbalArray[i];
		}
		for (int i = 0; i < transfromArray.length; i++) {

			accounts_totalamt += transfromArray[i];
		}
		for (int i = 0; i < transtoArray.length; i++) {

			accounts_totalamt += transtoArray[i];
		}

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					// Null opening amounts add nothing, matching the "0" stored in the detail
					// string.
					if (cursor.getString(3) != null) {
						String tat = cursor.getString(3).toString();
						tat = tat.replaceAll(",", ".");
						accounts_totalamt += Double.parseDouble(tat);
					}

				} while (cursor.moveToNext());
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		// The helper is closed only while the readable handle is still open.
		if (sqbd.isOpen())
			db.close();

		String accounttotbal;
		String tag;

		double accounts_totaltemp = accounts_totalamt;
		if (accounts_totalamt < 0) {
			accounts_totaltemp = accounts_totalamt * -1;
			tag = "-";

			accts_totalamt.setTextColor(Color.parseColor("#EB5252"));
		} else {
			tag = "+";

			accts_totalamt.setTextColor(Color.parseColor("#2BB22B"));
		}

		accounttotbal = String.format("%.2f", accounts_totaltemp);

		accts_totalamt.setText(tag + " " + currysmbol + " "
				+ rs.getAmountInFormat(cxt, accounttotbal));

		// A new adapter is set on every reload so the rows read the freshly built arrays.
		accounts_listview.setAdapter(new Demo(this));

	}

	/**
	 * Rows are addressed only by position: getItem returns null and getItemId returns 0, and
	 * getCount follows accountarray.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;

		public Demo(Context context) {
			mContext = context;
		}

		public int getCount() {
			return (accountarray.length);
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a fresh row on each call and fills it from the parallel arrays at pos.
		 */
		public View getView(final int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.accounts_listview_layout, null);

			TextView listview_accountName = (TextView) v
					.findViewById(R.id.listview_accountName);

			TextView listview_accounttype = (TextView) v
					.findViewById(R.id.listview_accounttype);

			TextView listview_accountbalance = (TextView) v
					.findViewById(R.id.listview_accountbalance);

			TextView listview_accountmore = (TextView) v
					.findViewById(R.id.listview_accountsmore);

			CheckBox accounts_checkbox = (CheckBox) v
					.findViewById(R.id.accounts_checkbox);

			// The saved state is applied before the listener is attached, so restoring a row does
			// not change the total.
			accounts_checkbox.setChecked(check[pos]);

			accounts_checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Toggling keeps check[] in step with the total, so a redrawn row
							// shows the same state.
							if (isChecked) {
								check[pos] = true;
								addtoTotal(pos);
							} else {
								check[pos] = false;
								removefromTotal(pos);
							}
						}
					});

			String[] acctdetls = accountarray[pos].split("[,]");

			String name = accountnames[pos];
			String s = acctdetls[2];
			String att = acctdetls[3].replaceAll(",", ".");
			double f = Double.parseDouble(att);

			// Same balance formula as addtoTotal. A negative balance is shown as its absolute
			// value in the negative colour.
			double bal = f + incbalArray[pos] - expbalArray[pos]
					+ transfromArray[pos] + transtoArray[pos];
			if (bal >= 0) {
				listview_accountbalance.setTextColor(Color
						.parseColor("#2BB22B"));
			} else if (bal < 0) {
				bal = bal * -1;
				listview_accountbalance.setTextColor(Color
						.parseColor("#EB5252"));
			}
			listview_accountName.setText(name);
			// The second line shows the opening amount (field 3) under the opening-balance label.
			listview_accounttype.setText(getResources().getString(
					R.string.opening_balance)
					+ " " + currysmbol + " " + rs.getAmountInFormat(cxt, att));

			String accountbal = String.format("%.2f", bal);
			listview_accountbalance.setText(currysmbol + " "
					+ rs.getAmountInFormat(cxt, accountbal));

			// The HTML character entity is converted to its character and used as the more button
			// label.
			String more = Html.fromHtml("<font  >&#926;</font>").toString();

			listview_accountmore.setText(more);
			listview_accountmore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String[] acctdetls = accountarray[pos].split("[,]");
					showAccountDialog(acctdetls[0], accountnames[pos]);
				}
			});

			return v;
		}
	}

	/**
	 * Zero-pads to two digits, e.g. 7 becomes "07" and 12 stays "12".
	 */
	public String checkNumber(int num) {

		String number;

		if (num < 10) {
			number = "0" + num;
		} else {
			number = num + "";
		}

		return number;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returning true consumes the long press, so onItemClick does not also fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		String[] acctdetls = accountarray[position].split("[,]");
		showAccountDialog(acctdetls[0], accountnames[position]);
		return true;
	}

	/**
	 * Shows the options from accountoptions_array with nothing pre-selected (-1). A pick acts
	 * immediately and then closes the dialog.
	 */
	public void showAccountDialog(final String acctid, final String acctname) {
		CharSequence[] items = getResources().getStringArray(
				R.array.accountoptions_array);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(acctname);
		builder.setIcon(rs.getIconDrawable(cxt, "account_icon"));
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent ii = null;
						if (item == 0) {
							// The shared static flag is set to false before AddIncome is launched;
							// AddExpense gets the same treatment below.
							AddIncome.addIncomeFromEntries = false;
							ii = new Intent(Accounts.this, AddIncome.class);
							ii.putExtra("acctName", acctname);
							startActivity(ii);

						} else if (item == 1) {
							AddExpense.addExpenseFromEntries = false;
							ii = new Intent(Accounts.this, AddExpense.class);
							ii.putExtra("acctName", acctname);
							startActivity(ii);

						} else if (item == 2) {
							ii = new Intent(Accounts.this,
									UpdateAccount.class);
							ii.putExtra("accountId", acctid);
							startActivity(ii);
						} else if (item == 3) {
							showMoveDialog(acctid, acctname);
						}

						dialog.dismiss();
					}
				});

		Dialog ad = builder.create();
		ad.show();
	}

	/**
	 * Lists every account except acctid. A choice passes this account's name and the chosen entry
	 * to replaceAccountsId, then reloads the list.
	 */
	public void showMoveDialog(final String acctid, final String acctname) {
		final ReturnSettings rs = new ReturnSettings();
		final String[] items = rs.getAccountsArrayExceptOneAccount(cxt,
				acctid);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.swap_with));
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				rs.replaceAccountsId(cxt, acctname, items[item]);
				dialog.dismiss();
				// The reload rebuilds all arrays and re-checks every box.
				getAccounts();
			}
		});

		Dialog ad = builder.create();
		ad.show();
	}
 
}
