/*
 * Collects settings, date and amount formatting, and database helpers for a budget app covering
 * incomes, expenses, transfers, bills, accounts, categories and budgets. Nearly every database
 * method builds its own DBAdapt and calls createDataBase, where an IOException is printed and
 * ignored. It then calls openDataBase, runs one or a few queries, closes its cursors and closes
 * the adapter, so no connection is shared between calls. Preferences live in the default
 * SharedPreferences under keys such as dateformat, AppTheme, MenuTheme and RateEntries. The stored
 * password record is one comma-joined string of password and default transaction position, which
 * several setters read, split and rewrite. Dates travel as zero-padded yyyy-MM-dd strings and are
 * turned into display text only at the end.
 */
package com.galbenex.budget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Has no fields, so an instance can be created wherever needed and every call starts fresh from
 * the database or the preferences.
 */
public class ReturnSettings {

	/**
	 * Replaces the password half of the stored record with the literal "false" and keeps the
	 * position half; a record with no comma gets position 0. Example: "1234,2" becomes "false,2".
	 */
	public void disablepassword(Context cxt) {
		String paswdandPos, pos, psswdTemp;
		psswdTemp = getPassword(cxt);
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Only the second comma field is kept, so a password that itself contains a comma shifts
		// the fields and the wrong part is taken as the position.
		if (psswdTemp.contains(",")) {
			// extract pos from psswdTemp
			pos = psswdTemp.split("[,]")[1];
		} else
			pos = "0";

		paswdandPos = "false" + "," + pos;
		db.updatePassword(paswdandPos);
		db.close();
	}

	/**
	 * Looks up a drawable by resource name at runtime and scales it to a square of the icon_size
	 * dimension. An unknown name yields identifier 0, for which decodeResource gives no bitmap, so
	 * imgname must match an existing drawable.
	 */
	public Drawable getIconDrawable(Context cxt, String imgname) {
		int imageResource;
		Drawable image;
		String uri = "drawable/" + imgname;

		imageResource = cxt.getResources().getIdentifier(uri, null,
				cxt.getPackageName());
		Bitmap bitmapOrg = BitmapFactory.decodeResource(
				cxt.getResources(), imageResource);

		// getDimension returns pixels for the current density; the fraction is truncated and the
		// same value is used for both sides.
		int width = (int) cxt.getResources().getDimension(R.dimen.icon_size);
		int height = width;
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, width,
				height, true);
		image = new BitmapDrawable(resizedBitmap);

		return image;
	}

	/**
	 * Writes "password,position" and keeps the position from the current record. Example: stored
	 * "1234,2" and password "abcd" give "abcd,2"; a stored value without a comma gives "abcd,0".
	 */
	public void setPassword(Context cxt, String password) {
		String paswdandtrans, trans, psswdTemp;

		// The record is read before this method opens its own adapter; getPassword opens and
		// closes a separate one.
		psswdTemp = getPassword(cxt);

		if (psswdTemp.contains(","))
			trans = psswdTemp.split("[,]")[1];// extract pos from psswdTemp
		else
			trans = "0";

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		paswdandtrans = password + "," + trans;
		db.updatePassword(paswdandtrans);
		db.close();
	}

	/**
	 * Builds the same "password,position" string as setPassword but writes it through
	 * updateDefaultTransaction. It takes the password half from getPassword and replaces the
	 * position. Example: stored "1234,2" with pos 5 gives "1234,5", and getTransaction later
	 * parses the 5 back out.
	 */
	public void setDefaultTransaction(Context cxt, int pos) {
		String paswdandPos, psswdTemp, password;
		psswdTemp = getPassword(cxt);
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		if (psswdTemp.contains(","))
			password = psswdTemp.split("[,]")[0]; // extract password from
													// psswdTemp
		else
			password = psswdTemp;

		paswdandPos = password + "," + pos;
		db.updateDefaultTransaction(paswdandPos);
		db.close();
	}

	/**
	 * Stores the theme name in the database, where getTheme reads it back; the preference-based
	 * theme methods further down use AppTheme and MenuTheme instead.
	 */
	public void setDefaultTheme(Context cxt, String theme) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.updateDefaultTheme(theme);
		db.close();
	}

	/**
	 * Returns column 0 of the first row of the password query, which may hold "password" or
	 * "password,position". getString is called without checking moveToFirst, so the query must
	 * return at least one row.
	 */
	public String getPassword(Context cxt) {
		String psswd;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cur = db.getPassword();
		cur.moveToFirst();
		psswd = cur.getString(0).toString();
		if (cur != null)
			cur.close();
		db.close();
		return psswd;
	}

	/**
	 * Parses the integer after the first comma of the stored record; with no comma the position is
	 * 0. A non-numeric second field makes Integer.parseInt throw NumberFormatException.
	 */
	public int getTransaction(Context cxt) {
		String passwdandpos;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		int pos;
		Cursor cur = db.getDefaultTransaction();
		cur.moveToFirst();
		passwdandpos = cur.getString(0).toString();
		if (passwdandpos.contains(","))
			pos = Integer.parseInt(passwdandpos.split("[,]")[1]);
		else
			pos = 0;

		if (cur != null)
			cur.close();
		db.close();
		return pos;
	}

	/**
	 * Returns "true,<id>" when the expense id appears in the bills reference, or "false,0" when
	 * nothing matches. The id is column 0 of the last matching row, because each loop pass
	 * overwrites result. Callers split on the comma to get both parts.
	 */
	public String checkExpenseMadeFromBills(Context cxt, String expid) {

		String result = null;
		Cursor cursor;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		cursor = db.checkExpenseidInBillsRef(expid);

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst())
				do {
					result = "true" + "," + cursor.getString(0).toString();
				} while (cursor.moveToNext());
		} else
			result = "false" + "," + "0";

		if (cursor != null)
			cursor.close();
		db.close();
		return result;
	}

	/**
	 * Returns column 0 of the last row of getSavedTheme, or null when that query is empty.
	 */
	public String getTheme(Context cxt) {

		String selectedTheme = null;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cursor = db.getSavedTheme();
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					selectedTheme = cursor.getString(0).toString();
				} while (cursor.moveToNext());

		if (cursor != null)
			cursor.close();
		db.close();
		return selectedTheme;
	}

	/**
	 * Takes the date in column 2 of the last income row as the start date, while getIncomeLastDate
	 * takes the first row as the last date, so both rely on getIncome returning rows latest first.
	 * The query spans 2006-01-01 to 2500-01-01, and those same bounds are the fallbacks when no
	 * income exists.
	 */
	public String getIncomeStartDate(Context cxt) {
		String sdate = null;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getIncome("2006-01-01", "2500-01-01");

		if (cur.getCount() > 0) {
			if (cur.moveToLast())
				sdate = cur.getString(2).toString();
		} else
			sdate = "2006-01-01";
		if (cur != null)
			cur.close();
		db.close();
		return sdate;
	}

	/**
	 * Mirror of getIncomeStartDate: reads column 2 of the first row and falls back to the far
	 * bound 2500-01-01 when there is no income.
	 */
	public String getIncomeLastDate(Context cxt) {
		String edate = null;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getIncome("2006-01-01", "2500-01-01");

		if (cur.getCount() > 0) {
			if (cur.moveToFirst())
				edate = cur.getString(2).toString();
		} else
			edate = "2500-01-01";
		if (cur != null)
			cur.close();
		db.close();
		return edate;
	}

	/**
	 * Same pattern as getIncomeStartDate, but on getExpenseDates, whose date is in column 0.
	 */
	public String getExpenseStartDate(Context cxt) {
		String sdate = null;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getExpenseDates("2006-01-01", "2500-01-01");

		if (cur.getCount() > 0) {
			if (cur.moveToLast())
				sdate = cur.getString(0).toString();
		} else
			sdate = "2006-01-01";
		if (cur != null)
			cur.close();
		db.close();
		return sdate;
	}

	/**
	 * Reads the first expense-date row, falling back to 2500-01-01 when empty.
	 */
	public String getExpenseLastDate(Context cxt) {
		String edate = null;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getExpenseDates("2006-01-01", "2500-01-01");

		if (cur.getCount() > 0) {
			if (cur.moveToFirst())
				edate = cur.getString(0).toString();
		} else
			edate = "2500-01-01";
		if (cur != null)
			cur.close();
		db.close();
		return edate;
	}

	/**
	 * This and the next two deletes open an adapter, forward the id and close again.
	 */
	public void deleteIncome(Context cxt, String incId) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.deleteIncome(incId);
		db.close();
	}

	public void deleteExpense(Context cxt, String expId) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.deleteExpense(expId);

		db.close();
	}

	public void deleteTransfer(Context cxt, String transId) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.deleteTransfer(transId);
		db.close();
	}

	/**
	 * Copies one income row as a new income, reading category, amount, date, account, notes and
	 * image from columns 1 to 6, so column 0 is not copied. The copy gets recid "NILL" rather than
	 * the source's value.
	 */
	public void duplicateIncome(Context cxt, String incId) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cur = db.getIncomeById(incId);

		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				String cat = cur.getString(1);
				String amt = cur.getString(2);
				String date = cur.getString(3);
				String acct = cur.getString(4);
				String notes = cur.getString(5);
				String img = cur.getString(6);
				String recid = "NILL";

				db.addIncome(cat, amt, date, acct, notes, img, recid);
			}
		}
		if (cur != null)
			cur.close();
		db.close();
	}

	/**
	 * Same as duplicateIncome for expenses. Payee sits in column 4, so account, notes and image
	 * shift to columns 5 to 7, and addExpense takes its arguments in a different order from the
	 * columns.
	 */
	public void duplicateExpense(Context cxt, String expId) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cur = db.getExpenseById(expId);

		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				String cat = cur.getString(1);
				String amt = cur.getString(2);
				String date = cur.getString(3);
				String payee = cur.getString(4);
				String acct = cur.getString(5);
				String notes = cur.getString(6);
				String img = cur.getString(7);
				String recid = "NILL";

				db.addExpense(cat, amt, date, payee, acct, notes, img, recid);
			}
		}
		if (cur != null)
			cur.close();
		db.close();
	}

	/**
	 * Copies a bill, taking category, payee, amount and date from columns 1 to 4 and notes and
	 * image from columns 7 and 8; columns 5 and 6 are not copied. The copy starts with the
	 * localized unpaid status, the literal "0" and recid "NILL".
	 */
	public void duplicateBill(Context cxt, String billId) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cur = db.getBillsbyId(billId);

		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				String cat = cur.getString(1);
				String amt = cur.getString(3);
				String date = cur.getString(4);
				String payee = cur.getString(2);
				String notes = cur.getString(7);
				String img = cur.getString(8);

				db.addBill(cat, payee, amt, date,
						cxt.getResources().getString(R.string.unpaid), "0",
						notes, img, "NILL");
			}
		}
		if (cur != null)
			cur.close();
		db.close();
	}

	/**
	 * Copies date, both accounts, both amounts and notes from columns 1 to 6 into a new transfer.
	 * Every column is passed through toString, so each must be non-null for the copy to succeed.
	 */
	public void duplicateTransfer(Context cxt, String transId) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cur = db.getTransferById(transId);

		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				String date = cur.getString(1).toString();
				String facct = cur.getString(2).toString();
				String tacct = cur.getString(3).toString();
				String famt = cur.getString(4).toString();
				String tamt = cur.getString(5).toString();
				String notes = cur.getString(6).toString();
				db.addAccountTransfer(date, facct, tacct, famt, tamt, notes);
			}
		}
		if (cur != null)
			cur.close();
		db.close();
	}

	/**
	 * Lists account names from column 1 in cursor order, skipping the row whose id in column 0
	 * equals accountid. accountid must be non-null because equals is called on it; an id that
	 * matches nothing returns every name.
	 */
	public String[] getAccountsArrayExceptOneAccount(Context cxt,
			String accountid) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		List<String> account_list = new ArrayList<String>();

		Cursor cursor = db.getAccounts();

		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					if (!accountid.equals(cursor.getString(0).toString())) {
						String name = cursor.getString(1).toString();
						account_list.add(name);
					}
				} while (cursor.moveToNext());
		String[] accountarray = account_list.toArray(new String[account_list
				.size()]);

		if (cursor != null)
			cursor.close();
		db.close();
		return accountarray;
	}

	/**
	 * Sets the account name stored on one income row; the next three methods do the same for an
	 * expense and for either side of a transfer.
	 */
	public void changeAccountNameInIncome(Context cxt, String incid,
			String actname) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.updateAccountNameInIncomeById(incid, actname);
		db.close();
	}

	public void changeAccountNameInExpense(Context cxt, String expid,
			String actname) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.updateAccountNameInExpenseById(expid, actname);
		db.close();
	}

	public void changeFromAccountNameInTransfer(Context cxt, String transid,
			String actname) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.updateFromAccountNameInTransfer(transid, actname);
		db.close();
	}

	public void changeToAccountNameInTransfer(Context cxt, String transid,
			String actname) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.updateToAccountNameInTransfer(transid, actname);
		db.close();
	}

	/**
	 * Exchanges the ids of two accounts found by name using a three-step swap through temp: for
	 * ids 3 and 7, first 3 becomes temp, then 7 becomes 3, then temp becomes 7. A direct rename of
	 * 3 to 7 would leave no way to tell the two groups apart afterwards. temp must not be a real
	 * account id.
	 */
	public void replaceAccountsId(Context cxt, String fromname, String toname) {
		String fromid, toid;
		fromid = null;
		toid = null;
		Cursor cur;
		String temp = "9999999999";
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		cur = db.getAccountIdByName(fromname);
		if (cur.getCount() > 0)
			if (cur.moveToFirst()) {
				fromid = cur.getString(0).toString();
			}

		cur.close();
		cur = db.getAccountIdByName(toname);
		if (cur.getCount() > 0)
			if (cur.moveToFirst()) {
				toid = cur.getString(0).toString();
			}

		// If either name is not found, no swap happens and both ids stay as they were.
		if ((fromid != null) && (toid != null)) {
			db.swapAccountId(fromid, temp);
			db.swapAccountId(toid, fromid);
			db.swapAccountId(temp, toid);
		}
		if (cur != null)
			cur.close();
		db.close();
	}

	/**
	 * Uses the same three-step swap as replaceAccountsId, but the category ids are passed in
	 * directly; a null id leaves everything unchanged.
	 */
	public void replaceCategoryId(Context cxt, String fromid, String toid) {
		// from category id, to category id
		String temp = "9999999999";
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		if ((fromid != null) && (toid != null)) {
			db.swapCategoryId(fromid, temp);
			db.swapCategoryId(toid, fromid);
			db.swapCategoryId(temp, toid);
		}
		db.close();
	}

	/**
	 * Computes an account's balance before startDate from column 0 of four queries. It adds
	 * incomes, subtracts expenses and outgoing transfers, and adds incoming transfers. Example:
	 * incomes 100 and 50, expense 30, transfer out 20 and transfer in 10 give 110. The cursor
	 * variable is reused, so each cursor is closed before the next query.
	 */
	public double getPreviousBalance(Context cxt, String account, String startDate) {
		double balance = 0.0;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cursor = db.getIncomeByAccountBeforeDate(account, startDate);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					balance = balance + cursor.getDouble(0);
				} while (cursor.moveToNext());
		cursor.close();
		cursor = db.getExpenseByAccountBeforeDate(account, startDate);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					balance = balance - cursor.getDouble(0);
				} while (cursor.moveToNext());
		cursor.close();
		cursor = db.getTransferFromByAccountBeforeDate(account, startDate);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					balance = balance - cursor.getDouble(0);
				} while (cursor.moveToNext());
		cursor.close();
		cursor = db.getTransferToByAccountBeforeDate(account, startDate);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					balance = balance + cursor.getDouble(0);
				} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		db.close();

		return balance;
	}

	/**
	 * Formats a yyyy-MM-dd date with the format index saved in preferences.
	 */
	public String getDateInFormat(Context cxt, String date) {
		String datetype = getDateFormat(cxt);
		String actualdate = getFormattedDate(datetype, date, cxt);
		return actualdate;
	}

	/**
	 * Splits the yyyy-MM-dd string into year, month and day, then assembles the pattern chosen by
	 * datetype. Month names come from monthnames_array indexed from 0. Any index outside 0 to 20
	 * leaves the result null, and a non-numeric datetype makes parseInt throw.
	 */
	public String getFormattedDate(String datetype, String date, Context cxt) {
		String[] dd = date.split("[-]");
		// dd[1] is the month, and subtracting one gives the array index, so the input must have
		// three dash-separated parts; month 01 maps to index 0.
		int m = Integer.parseInt(dd[1]) - 1;

		String[] monthsName = cxt.getResources().getStringArray(
				R.array.monthnames_array);
		int i = Integer.parseInt(datetype);
		String actualdate = null;
		switch (i) {
		// Only case 0 parses the date again and depends on the device locale; every other case
		// just reorders the three parts.
		case 0 :
			// long date in the default locale
			actualdate = getDateinLocale(date);
			break;
		case 1 :
			// 27 January, 2012
			actualdate = dd[2] + " " + monthsName[m] + ", " + dd[0];
			break;
		case 2 :
			// January 27, 2012
			actualdate = monthsName[m] + " " + dd[2] + ", " + dd[0];
			break;
		case 3 :
			// 2012, January 27
			actualdate = dd[0] + ", " + monthsName[m] + " " + dd[2];
			break;
		case 4 :
			// 2012, 27 January
			actualdate = dd[0] + ", " + dd[2] + " " + monthsName[m];
			break;
		case 5 :
			// 27-01-2012
			actualdate = dd[2] + "-" + dd[1] + "-" + dd[0];
			break;
		case 6 :
			// 01-27-2012
			actualdate = dd[1] + "-" + dd[2] + "-" + dd[0];
			break;
		case 7 :
			// 2012-01-27
			actualdate = dd[0] + "-" + dd[1] + "-" + dd[2];
			break;
		case 8 :
			// 2012-27-01
			actualdate = dd[0] + "-" + dd[2] + "-" + dd[1];
			break;
		case 9 :
			// 27/01/2012
			actualdate = dd[2] + "/" + dd[1] + "/" + dd[0];
			break;
		case 10 :
			// 01/27/2012
			actualdate = dd[1] + "/" + dd[2] + "/" + dd[0];
			break;
		case 11 :
			// 2012/01/27
			actualdate = dd[0] + "/" + dd[1] + "/" + dd[2];
			break;
		case 12 :
			// 2012/27/01
			actualdate = dd[0] + "/" + dd[2] + "/" + dd[1];
			break;
		case 13 :
			// 27.01.2012
			actualdate = dd[2] + "." + dd[1] + "." + dd[0];
			break;
		case 14 :
			// 01.27.2012
			actualdate = dd[1] + "." + dd[2] + "." + dd[0];
			break;
		case 15 :
			// 2012.01.27
			actualdate = dd[0] + "." + dd[1] + "." + dd[2];
			break;
		case 16 :
			// 27.2012.01
			actualdate = dd[2] + "." + dd[0] + "." + dd[1];
			break;
		case 17 :
			// 27.January.2012
			actualdate = dd[2] + "." + monthsName[m] + "." + dd[0];
			break;
		case 18 :
			// January.27.2012
			actualdate = monthsName[m] + "." + dd[2] + "." + dd[0];
			break;
		case 19 :
			// 2012.January.27
			actualdate = dd[0] + "." + monthsName[m] + "." + dd[2];
			break;
		case 20 :
			// 2012.27.January
			actualdate = dd[0] + "." + dd[2] + "." + monthsName[m];
			break;
		default :
			break;
		}
		return actualdate;

	}

	/**
	 * Parses yyyy-MM-dd and formats it in the default locale's long date style. An unparseable
	 * string prints the stack trace and returns null.
	 */
	public String getDateinLocale(String date) {
		String formatted = null;
		try {
			// create SimpleDateFormat object with source string date format
			Date temp = new SimpleDateFormat("yyyy-MM-dd").parse(date);
			formatted = java.text.DateFormat.getDateInstance(
					java.text.DateFormat.LONG, Locale.getDefault()).format(temp);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formatted;

	}

	/**
	 * The index is stored as a string; "1" (day, month name, year) is used until a choice is
	 * saved.
	 */
	public String getDateFormat(Context cxt) {
		String dateformat = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getString("dateformat", "1");
		return dateformat;
	}

	/**
	 * Stores the selected position as a string, so getDateFormat and the switch in
	 * getFormattedDate read it back as the same case number.
	 */
	public void updateDateFormat(Context cxt, int selectedItemPosition) {
		PreferenceManager.getDefaultSharedPreferences(cxt).edit()
				.putString("dateformat", "" + selectedItemPosition).commit();
	}

	/**
	 * Turns a numeric string into a default-locale display string: commas become dots, the text is
	 * parsed as a double and formatted with the number instance. Example: "1234,5" becomes 1234.5
	 * and shows as "1,234.5" in an English locale; at most three fraction digits are kept. Text
	 * that does not parse, such as "1,234.50", which becomes "1.234.50", is returned with its
	 * commas replaced but unformatted.
	 */
	public String getAmountInFormat(Context cxt, String amount) {
		String actualamount = amount.replace(",", ".");
		if (actualamount != null)
			try {
				// parse a String containing a number with the default locale
				NumberFormat.getInstance(Locale.getDefault());
				NumberFormat format = NumberFormat.getNumberInstance();
				actualamount = format.format(Double.parseDouble(actualamount
						.replace(",", ".")));
			} catch (NumberFormatException nfe) {
				// String cannot be parsed (cannot be converted to number format
			}
		else
			actualamount = "0.00";
		return actualamount;
	}

	/**
	 * Maps a theme label, English or localized, onto two preferences. The single themes set
	 * MenuTheme and AppTheme alike. "Light and Holo" gives a light menu with a holo app, and "Holo
	 * and Light" the reverse. An unmatched label changes neither key.
	 */
	public void setDefaultAppTheme(Context cxt, String theme) {
		if (theme.equals("Light")
				|| theme.equals(cxt.getResources().getString(R.string.light))) {
			PreferenceManager.getDefaultSharedPreferences(cxt).edit()
					.putString("MenuTheme", theme).commit();
			PreferenceManager.getDefaultSharedPreferences(cxt).edit()
					.putString("AppTheme", theme).commit();
		} else if (theme.equals("Holo")
				|| theme.equals(cxt.getResources().getString(R.string.holo))) {
			PreferenceManager.getDefaultSharedPreferences(cxt).edit()
					.putString("MenuTheme", theme).commit();
			PreferenceManager.getDefaultSharedPreferences(cxt).edit()
					.putString("AppTheme", theme).commit();
		} else if (theme.equals("Light and Holo")
				|| theme.equals(cxt.getResources().getString(
						R.string.light_and_holo))) {
			PreferenceManager.getDefaultSharedPreferences(cxt)
					.edit()
					.putString("MenuTheme",
							cxt.getResources().getString(R.string.light))
					.commit();
			PreferenceManager.getDefaultSharedPreferences(cxt)
					.edit()
					.putString("AppTheme",
							cxt.getResources().getString(R.string.holo))
					.commit();

		} else if (theme.equals("Holo and Light")
				|| theme.equals(cxt.getResources().getString(
						R.string.holo_and_light))) {
			PreferenceManager.getDefaultSharedPreferences(cxt)
					.edit()
					.putString("MenuTheme",
							cxt.getResources().getString(R.string.holo))
					.commit();
			PreferenceManager.getDefaultSharedPreferences(cxt)
					.edit()
					.putString("AppTheme",
							cxt.getResources().getString(R.string.light))
					.commit();
		}
	}

	/**
	 * Reads AppTheme, light by default, and converts it to a style id.
	 */
	public int getAppTheme(Context cxt) {
		String theme = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getString("AppTheme",
						cxt.getResources().getString(R.string.light));
		return getThemeIntValue(theme, cxt);
	}

	public boolean getShowSwipeImage(Context cxt) {
		boolean theme = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getBoolean("showswipeimage", true);
		return theme;
	}

	public void setShowSwipeImageToFalse(Context cxt) {
		PreferenceManager.getDefaultSharedPreferences(cxt).edit()
				.putBoolean("showswipeimage", false).commit();
	}

	/**
	 * MenuTheme defaults to holo, whereas AppTheme defaults to light.
	 */
	public int getMenuTheme(Context cxt) {
		String theme = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getString("MenuTheme",
						cxt.getResources().getString(R.string.holo));
		return getThemeIntValue(theme, cxt);
	}

	/**
	 * Only the English or localized light label gives the light style; any other text, holo
	 * included, gives the dark NoActionBar style.
	 */
	private int getThemeIntValue(String theme, Context cxt) {
		int code;
		if (theme.equals("Light")
				|| theme.equals(cxt.getResources().getString(R.string.light)))
			code = R.style.Theme_Sherlock_Light_NoActionBar;
		else
			code = R.style.Theme_Sherlock_NoActionBar;
		return code;
	}

	/**
	 * Returns true when the InAppPurchased preference is true or absent, since it defaults to
	 * true, or when the file checked by checkpaidVersion exists.
	 */
	public boolean fullversionCheck(Context context) {
		boolean status = true;
		status = PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("InAppPurchased", true);
		boolean paidversion = checkpaidVersion();
		return status || paidversion;
	}

	/**
	 * Tests only whether a fixed database path under the app's data directory exists.
	 */
	private boolean checkpaidVersion() {
		String olddb = "/data/data/com.galbenex.budget/databases/budget.db";
		File f = new File(olddb);
		return f.exists();
	}

	/**
	 * Returns the single name when both themes match, otherwise "Menu & App", e.g. "Holo & Light"
	 * for a holo menu with a light app.
	 */
	public String getFullThemeName(Context cxt) {
		String theme1 = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getString("AppTheme",
						cxt.getResources().getString(R.string.light));

		String theme2 = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getString("MenuTheme",
						cxt.getResources().getString(R.string.holo));
		if (!theme1.equals(theme2))
			theme1 = theme2 + " & " + theme1;

		return theme1;
	}

	/**
	 * Counts the bills returned by getBillsBeforeCurrentDate for the date 30 days from today.
	 */
	public int getUpcomingBillsCount(Context cxt) {
		int totbills = 0;
		Calendar cal1 = new GregorianCalendar();
		Calendar c = Calendar.getInstance();

		int Year = c.get(Calendar.YEAR);
		int Month = c.get(Calendar.MONTH);
		int Day = c.get(Calendar.DAY_OF_MONTH);

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Set Month. Note that 0=Jan, 1=Feb, etc., so 6 is July
		cal1.set(Year, Month, Day + 30);
		int getday = cal1.get(Calendar.DATE);
		int getmonth = cal1.get(Calendar.MONTH) + 1;
		int getyear = cal1.get(Calendar.YEAR);
		String y, m, d;
		y = "" + getyear;
		// Month and day are zero-padded so the query receives yyyy-MM-dd, e.g. 2012-02-09.
		if (getmonth < 10)
			m = "0" + getmonth;
		else
			m = "" + getmonth;
		if (getday < 10)
			d = "0" + getday;
		else
			d = "" + getday;
		Cursor cur = db
				.getBillsBeforeCurrentDate(y + "-" + m + "-" + d);
		if (cur.getCount() > 0)
			totbills = cur.getCount();

		if (cur != null)
			cur.close();
		db.close();
		return totbills;
	}

	/**
	 * Reads the income total between the two dates from column 0 and returns it formatted, or a
	 * formatted 0 when the cursor is empty. getTotalMonthIncomeBetweenDates below runs the same
	 * query.
	 */
	public String getTotalMonthIncomeeBetweenDates(Context cxt, String from,
			String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		double totalamount = 0;
		String res;
		Cursor cursor1 = db.getIncomeTotalAmountByDates(from, to);

		if (cursor1.getCount() > 0)
			if (cursor1.moveToFirst()) {
				totalamount = cursor1.getDouble(0);
			}
		if (cursor1 != null)
			cursor1.close();
		db.close();
		res = getAmountInFormat(cxt, "" + totalamount);

		return res;
	}

	/**
	 * Same as the income total, but on the expense query.
	 */
	public String getTotalMonthExpenseBetweenDates(Context cxt, String from,
			String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		double totalamount = 0;
		String res;
		Cursor cursor1 = db.getExpenseTotalAmountByDates(from, to);

		if (cursor1.getCount() > 0)
			if (cursor1.moveToFirst()) {
				totalamount = cursor1.getDouble(0);
			}
		if (cursor1 != null)
			cursor1.close();
		db.close();
		res = getAmountInFormat(cxt, "" + totalamount);

		return res;
	}

	/**
	 * Gives the same result as getTotalMonthIncomeeBetweenDates for the same arguments.
	 */
	public String getTotalMonthIncomeBetweenDates(Context cxt, String from,
			String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		double totalamount = 0;
		String res;
		Cursor cursor1 = db.getIncomeTotalAmountByDates(from, to);

		if (cursor1.getCount() > 0)
			if (cursor1.moveToFirst()) {
				totalamount = cursor1.getDouble(0);
			}
		if (cursor1 != null)
			cursor1.close();
		db.close();

		res = getAmountInFormat(cxt, "" + totalamount);

		return res;
	}

	/**
	 * Formats the total from getTotalBillsAmountBeforeCurrentDate for the date 30 days ahead,
	 * built the same way as in getUpcomingBillsCount.
	 */
	public String getUpcomingBillsamount(Context cxt) {
		Calendar cal1 = new GregorianCalendar();
		Calendar c = Calendar.getInstance();

		int Year = c.get(Calendar.YEAR);
		int Month = c.get(Calendar.MONTH);
		int Day = c.get(Calendar.DAY_OF_MONTH);

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Set Month. Note that 0=Jan, 1=Feb, etc., so 6 is July
		cal1.set(Year, Month, Day + 30);
		int getday = cal1.get(Calendar.DATE);
		int getmonth = cal1.get(Calendar.MONTH) + 1;
		int getyear = cal1.get(Calendar.YEAR);
		String y, m, d;
		y = "" + getyear;
		if (getmonth < 10)
			m = "0" + getmonth;
		else
			m = "" + getmonth;
		if (getday < 10)
			d = "0" + getday;
		else
			d = "" + getday;
		Cursor cursor1 = db
				.getTotalBillsAmountBeforeCurrentDate(y + "-" + m + "-" + d);
		double totalamount = 0;
		String res;
		if (cursor1.getCount() > 0)
			if (cursor1.moveToFirst())
				totalamount = cursor1.getDouble(0);
		if (cursor1 != null)
			cursor1.close();
		db.close();

		res = getAmountInFormat(cxt, "" + totalamount);
		return res;
	}

	/**
	 * Builds a signed balance over all accounts from five totals up to today: income, expense,
	 * transfers out, transfers in and all starting balances. Each loop keeps the last row's column
	 * 0, so each query is read as a single total.
	 */
	public String getAccountsTodayBalance(Context cxt, String currency) {
		Calendar cal = Calendar.getInstance();
		int year, month, actualmonth, day;
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		String y, m, d, currentdate;
		actualmonth = month + 1;
		y = "" + year;
		if (day < 10)
			d = "0" + day;
		else
			d = "" + day;
		if (actualmonth < 10)
			m = "0" + actualmonth;
		else
			m = "" + actualmonth;
		currentdate = String.valueOf(y + "-" + m + "-" + d);

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Get total expense till today
		Cursor c1 = db.getTotalExpenseBeforeDate(currentdate);
		double Eamt = 0;
		if (c1.getCount() > 0)
			if (c1.moveToFirst())
				do {
					Eamt = c1.getDouble(0);
				} while (c1.moveToNext());
		if (c1 != null)
			c1.close();

		// Get total income till today
		Cursor c2 = db.getTotalIncomeBeforeDate(currentdate);
		double Iamt = 0;
		if (c2.getCount() > 0)
			if (c2.moveToFirst())
				do {
					Iamt = c2.getDouble(0);
				} while (c2.moveToNext());
		if (c2 != null)
			c2.close();

		// Get total transfer from till today
		Cursor c3 = db.getTotalTransferFromBeforeDate(currentdate);
		double TransF = 0;
		if (c3.getCount() > 0)
			if (c3.moveToFirst())
				do {
					TransF = c3.getDouble(0);
				} while (c3.moveToNext());
		if (c3 != null)
			c3.close();

		// Get total transfer to till today
		Cursor c4 = db.getTotalTransferToBeforeDate(currentdate);
		double TransT = 0;
		if (c4.getCount() > 0)
			if (c4.moveToFirst())
				do {
					TransT = c4.getDouble(0);
				} while (c4.moveToNext());
		if (c4 != null)
			c4.close();

		// Get total All Account Starting Balance
		Cursor c5 = db.getTotalStartingofAllAccount();
		double Samt = 0;
		if (c5.getCount() > 0)
			if (c5.moveToFirst())
				do {
					Samt = c5.getDouble(0);
				} while (c5.moveToNext());
		if (c5 != null)
			c5.close();

		// A negative total is negated and prefixed "- ", otherwise "+ ", with the currency joined
		// directly to the amount. Example: income 500, expense 200, transfer totals 0 and starting
		// balances 100 give "+ " then the currency then 400.
		double total = Iamt - Eamt + TransF + TransT + Samt;
		String res;
		if (total < 0) {
			total *= -1;
			res = "- " + currency + getAmountInFormat(cxt, "" + total);
		} else
			res = "+ " + currency + getAmountInFormat(cxt, "" + total);
		db.close();

		return res;
	}

	/**
	 * Returns the distinct group keys for the expense list between two dates: dates, payees, or
	 * categories for any other sortby. Keys keep cursor order, and repeats are dropped with
	 * list.contains, which scans the whole list each time.
	 */
	public String[] expandableParentExpenseArray(Context cxt, String sortby,
			String from, String to) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		List<String> datelist = new ArrayList<String>();
		datelist.clear();
		Cursor cursor;
		if (sortby.equals("date"))
			cursor = db.getDistinctExpenseDates(from, to);
		else if (sortby.equals("payee"))
			cursor = db.getDistinctExpensePayees(from, to);
		else
			cursor = db.getDistinctExpenseCategories(from, to);

		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					String dt = cursor.getString(0).toString();
					if (!datelist.contains(dt))
						datelist.add(dt);
				} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		db.close();
		String[] arrGroupelements = datelist.toArray(new String[datelist.size()]);
		return arrGroupelements;
	}

	/**
	 * Income version with only two groupings: any sortby other than "date" groups by category.
	 */
	public String[] expandableParentIncomeArray(Context cxt, String sortby,
			String from, String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		List<String> datelist = new ArrayList<String>();
		datelist.clear();
		Cursor cursor;
		if (sortby.equals("date"))
			cursor = db.getDistinctIncomeDates(from, to);
		else
			cursor = db.getDistinctIncomeCategories(from, to);

		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					String dt = cursor.getString(0).toString();
					if (!datelist.contains(dt))
						datelist.add(dt);
				} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		db.close();
		String[] arrGroupelements = datelist.toArray(new String[datelist.size()]);
		return arrGroupelements;
	}

	/**
	 * Builds a child grid with one row per parent and as many columns as the largest childlength
	 * entry. Each row is filled with that parent's expense records, and unused cells stay null. A
	 * parent with more records than that maximum overflows its row and throws
	 * ArrayIndexOutOfBoundsException, so childlength must come from the same data and grouping.
	 */
	public String[][] getChildExpenseArray(Context cxt, String[] parent,
			Integer[] childlength, String sortby, String from, String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cursor1;
		/* Making it in form of two dim array */
		// First calculate the max number of elements in any one of sub category
		int i, subcatlength = 0;
		for (i = 0; i < childlength.length; i++) {
			subcatlength = Math.max(subcatlength, childlength[i]);
		}
		String[][] arrChildelements = new String[parent.length][subcatlength];
		Cursor cur;
		for (i = 0; i < parent.length; i++) {
			int j = 0;
			// Date grouping passes no range, because the parent itself is the date.
			if (sortby.equals("date"))
				cursor1 = db.getExpenseDetailsByDate(parent[i]);
			else if (sortby.equals("payee"))
				cursor1 = db.getExpenseDetailsByPayee(parent[i], from, to);
			else
				cursor1 = db.getExpenseDetailsByCategory(parent[i], from, to);
			// img is set once per parent, so a record without an image of its own whose category
			// has no image keeps the previous record's value, or "stub" for the first record.
			String img = "stub";
			if (cursor1.getCount() > 0)
				if (cursor1.moveToFirst())
					do {

						// A record's own image in column 3 wins. Otherwise its category image is
						// looked up by the category in column 1 for date or payee grouping, and by
						// the parent itself for category grouping.
						if (cursor1.getString(3) == null) {
							if (sortby.equals("date"))
								cur = db.getCatImageByCategories(cursor1
										.getString(1).toString());
							else if (sortby.equals("payee"))
								cur = db.getCatImageByCategories(cursor1
										.getString(1).toString());
							else
								cur = db.getCatImageByCategories(parent[i]);
							if (cur.getCount() > 0) {
								cur.moveToFirst();
								img = cur.getString(0).toString(); // Get
								// category
								// image
							}
							if (cur != null)
								cur.close();
						} else
							img = "" + cursor1.getString(3); // Get
						// ParticularRecord
						// Image
						String amt = cursor1.getString(2).toString()
								.replace(",", ".");
						// Fields are joined with the U+001F separator in the order column 0,
						// column 1, amount with commas as dots, and image, so the consumer splits
						// on that one character.
						String subcat_name = cursor1.getString(0).toString()
								+ "\u001F" + cursor1.getString(1).toString() + "\u001F"
								+ amt + "\u001F" + img;
						// Adding child data
						arrChildelements[i][j] = subcat_name;
						j++;
					} while (cursor1.moveToNext());
			if (cursor1 != null)
				cursor1.close();

		}
		db.close();
		return arrChildelements;
	}

	/**
	 * Counts the income records under each parent; a parent with no records adds no entry, so the
	 * result can be shorter than parent. The child-array builders use only its largest value.
	 */
	public Integer[] getIncomeChildLengthArray(Context cxt, String[] parent,
			String sortby, String from, String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cursor1;
		List<Integer> childlengthlist = new ArrayList<Integer>();

		for (int i = 0; i < parent.length; i++) {
			if (sortby.equals("date"))
				cursor1 = db.getIncomeDetailsByDate(parent[i]);
			else
				cursor1 = db.getIncomeDetailsByCategory(parent[i], from, to);
			if (cursor1.getCount() > 0)
				childlengthlist.add(cursor1.getCount());
			if (cursor1 != null)
				cursor1.close();
		}
		db.close();

		return childlengthlist.toArray(new Integer[childlengthlist.size()]);

	}

	/**
	 * Expense version of the count, with payee grouping as a third option.
	 */
	public Integer[] getExpenseChildLengthArray(Context cxt, String[] parent,
			String sortby, String from, String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cursor1;
		List<Integer> childlengthlist = new ArrayList<Integer>();

		for (int i = 0; i < parent.length; i++) {
			if (sortby.equals("date"))
				cursor1 = db.getExpenseDetailsByDate(parent[i]);
			else if (sortby.equals("payee"))
				cursor1 = db.getExpenseDetailsByPayee(parent[i], from, to);
			else
				cursor1 = db.getExpenseDetailsByCategory(parent[i], from, to);
			if (cursor1.getCount() > 0)
				childlengthlist.add(cursor1.getCount());
			if (cursor1 != null)
				cursor1.close();
		}
		db.close();

		return childlengthlist.toArray(new Integer[childlengthlist.size()]);
	}

	/**
	 * Income counterpart of getChildExpenseArray. Date grouping finds the category image from
	 * column 1, and any other grouping uses the parent. Rows are padded with nulls to the longest
	 * count.
	 */
	public String[][] getChildIncomeArray(Context cxt, String[] parent,
			Integer[] childlength, String sortby, String from, String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cursor1;
		/* Making it in form of two dim array */
		// First calculate the max number of elements in any one of sub category
		int i, subcatlength = 0;
		for (i = 0; i < childlength.length; i++) {
			subcatlength = Math.max(subcatlength, childlength[i]);
		}
		String[][] arrChildelements = new String[parent.length][subcatlength];
		Cursor cur;
		for (i = 0; i < parent.length; i++) {
			int j = 0;
			if (sortby.equals("date"))
				cursor1 = db.getIncomeDetailsByDate(parent[i]);
			else
				cursor1 = db.getIncomeDetailsByCategory(parent[i], from, to);

			String img = "stub";
			if (cursor1.getCount() > 0)
				if (cursor1.moveToFirst())
					do {
						if (cursor1.getString(3) == null) {
							if (sortby.equals("date"))
								cur = db.getCatImageByCategories(cursor1
										.getString(1).toString());
							else
								cur = db.getCatImageByCategories(parent[i]);
							if (cur.getCount() > 0) {
								cur.moveToFirst();
								img = cur.getString(0).toString(); // Get
								// category
								// image
							}
							if (cur != null)
								cur.close();
						} else
							img = "" + cursor1.getString(3); // Get
						// ParticularRecord
						// Image
						String amt = cursor1.getString(2).toString()
								.replace(",", ".");
						String subcat_name = cursor1.getString(0).toString()
								+ "\u001F" + cursor1.getString(1).toString() + "\u001F"
								+ amt + "\u001F" + img;
						// Adding child data
						arrChildelements[i][j] = subcat_name;
						j++;
					} while (cursor1.moveToNext());
			if (cursor1 != null)
				cursor1.close();

		}
		db.close();
		return arrChildelements;
	}

	/**
	 * Returns one total per parent, in parent order, by summing column 0 of every row of the
	 * matching total query. A parent with no rows gets 0.0, so the result has the same length as
	 * parent.
	 */
	public Double[] getParentAmountExpenseArray(Context cxt, String[] parent,
			String sortby, String from, String to) {

		Cursor cursor1;
		List<Double> dateamountlist = new ArrayList<Double>();
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		for (int i = 0; i < parent.length; i++) {
			double f, temp = 0;
			if (sortby.equals("date"))
				cursor1 = db.getExpenseTotalAmountByDate(parent[i]);
			else if (sortby.equals("payee"))
				cursor1 = db.getExpenseTotalAmountByPayee(parent[i], from, to);
			else
				cursor1 = db
						.getExpenseTotalAmountByCategory(parent[i], from, to);

			if (cursor1.getCount() > 0) {
				if (cursor1.moveToFirst()) {
					do {
						f = cursor1.getDouble(0);
						temp = temp + f;
					} while (cursor1.moveToNext());
				}
			}
			dateamountlist.add(temp);
			if (cursor1 != null)
				cursor1.close();
		}
		db.close();

		Double[] catAmount = dateamountlist.toArray(new Double[dateamountlist
				.size()]);
		return catAmount;
	}

	/**
	 * Same per-parent totals for income, grouped by date or otherwise by category.
	 */
	public Double[] getParentAmountIncomeArray(Context cxt, String[] parent,
			String sortby, String from, String to) {
		Cursor cursor1;
		List<Double> dateamountlist = new ArrayList<Double>();
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		for (int i = 0; i < parent.length; i++) {
			double f, temp = 0;
			if (sortby.equals("date"))
				cursor1 = db.getIncomeTotalAmountByDate(parent[i]);
			else
				cursor1 = db.getIncomeTotalAmountByCategory(parent[i], from, to);

			if (cursor1.getCount() > 0)
				if (cursor1.moveToFirst()) {
					do {
						f = cursor1.getDouble(0);
						temp = temp + f;
					} while (cursor1.moveToNext());
				}
			dateamountlist.add(temp);
			if (cursor1 != null)
				cursor1.close();
		}
		db.close();
		Double[] catAmount = dateamountlist.toArray(new Double[dateamountlist
				.size()]);
		return catAmount;
	}

	/**
	 * Reads the saved start date and converts it to the days left in a 31-day window.
	 * getExpiredDate must return a row, since otherwise a null start date reaches
	 * startdate.equals.
	 */
	public int getFreeVersionDaysLeft(Context cxt) {

		String startdate = null;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor c = db.getExpiredDate();
		if (c.getCount() > 0)
			if (c.moveToFirst()) {
				startdate = c.getString(0).toString();
			}
		if (c != null)
			c.close();
		db.close();
		int days = getDaysleft(cxt, startdate);

		return days;
	}

	/**
	 * Counts the days from startdate to today, inclusive, and returns 31 minus that count.
	 * Example: start 2012-01-01 and today 2012-01-10 give 10 days and 21 left. The value goes
	 * negative once the window has passed.
	 */
	private int getDaysleft(Context cxt, String startdate) {
		Calendar c = Calendar.getInstance();
		int yy, mm, dd, actmnth;
		String currentdate, y, m, d;
		yy = c.get(Calendar.YEAR);
		mm = c.get(Calendar.MONTH);
		dd = c.get(Calendar.DAY_OF_MONTH);
		y = "" + yy;
		actmnth = mm + 1;
		if (actmnth < 10)
			m = "0" + actmnth;
		else
			m = "" + actmnth;
		if (dd < 10)
			d = "0" + dd;
		else
			d = "" + dd;
		currentdate = String.valueOf(y + "-" + m + "-" + d);
		int days, oneday;
		// The "NILL" marker means no start is stored yet, so today is saved as the start and
		// counted as day one, giving 30.
		if (startdate.equals("NILL")) {
			oneday = 1;
			days = oneday;
			addExpiredDate(cxt, currentdate);
		} else {
			int dateCount;
			// Both calendars are created almost at the same moment and only their dates are set,
			// so their time-of-day parts match. The integer division therefore truncates any part
			// day.
			GregorianCalendar cal1 = new GregorianCalendar();
			GregorianCalendar cal2 = new GregorianCalendar();
			String from[] = startdate.split("[-]");
			String to[] = currentdate.split("[-]");

			cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
					Integer.parseInt(from[2]));
			cal2.set(Integer.parseInt(to[0]), Integer.parseInt(to[1]) - 1,
					Integer.parseInt(to[2]));

			// 1 day = 24*60*60*1000 milli seconds
			dateCount = (int) ((cal2.getTime().getTime() - cal1.getTime()
					.getTime()) / (24 * 3600 * 1000));

			days = dateCount + 1;
		}

		return 31 - days;
	}

	/**
	 * Saves the given date as the start of the window.
	 */
	private void addExpiredDate(Context cxt, String date) {

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		db.updateExpiredDate(date);
		db.close();
	}

	/**
	 * Returns expense matches first, then income matches, each as six U+001F-separated fields. The
	 * fields are columns 0 to 2, the amount with commas as dots, the image (or "stub" when column
	 * 4 is null), and the localized type label that tells the two kinds apart.
	 */
	public String[] getSearchArray(Context cxt, String cat) {
		DBAdapt db = new DBAdapt(cxt);
		String img, amt;
		String[] detailsarray;
		List<String> detailslist = new ArrayList<String>();

		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor cur = db.searchExpenseBySubCategory(cat);
		if (cur.getCount() > 0)
			if (cur.moveToFirst())
				do {
					if (cur.getString(4) == null)
						img = "stub";
					else
						img = "" + cur.getString(4).toString(); // Get image
					amt = cur.getString(3).toString().replace(",", ".");
					String incdetails = cur.getString(0).toString() + "\u001F"
							+ cur.getString(1).toString() + "\u001F"
							+ cur.getString(2).toString() + "\u001F" + amt + "\u001F"
							+ img + "\u001F"
							+ cxt.getResources().getString(R.string.expense);
					detailslist.add(incdetails);

				} while (cur.moveToNext());
		if (cur != null)
			cur.close();

		Cursor cur1 = db.searchIncomeBySubCategory(cat);
		if (cur1.getCount() > 0)
			if (cur1.moveToFirst())
				do {
					if (cur1.getString(4) == null)
						img = "stub";
					else
						img = "" + cur1.getString(4).toString(); // Get image
					amt = cur1.getString(3).toString().replace(",", ".");
					String incdetails = cur1.getString(0).toString() + "\u001F"
							+ cur1.getString(1).toString() + "\u001F"
							+ cur1.getString(2).toString() + "\u001F" + amt + "\u001F"
							+ img + "\u001F"
							+ cxt.getResources().getString(R.string.income);
					detailslist.add(incdetails);

				} while (cur1.moveToNext());
		if (cur1 != null)
			cur1.close();

		db.close();
		detailsarray = detailslist.toArray(new String[detailslist.size()]);
		return detailsarray;
	}

	/**
	 * Defaults to true, so the language pass runs until setLangCheckToFalse records it.
	 */
	public boolean getLangCheck(Context cxt) {
		boolean lock = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getBoolean("languagecheck", true);
		return lock;
	}

	/**
	 * Also defaults to true until setSampleCheckToFalse clears it.
	 */
	public boolean getSampleCheck(Context cxt) {
		boolean lock = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getBoolean("samplecheck", true);
		return lock;
	}

	/**
	 * Runs the one-time language pass. When any income or expense exists, stored English words may
	 * be translated; in every case languagecheck is then set to false. The method always returns
	 * false.
	 */
	public boolean updateLanguages(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		int inc, exp;
		Cursor cur = db.getAllIncomes();
		Cursor cur1 = db.getAllExpenses();
		inc = cur.getCount();
		exp = cur1.getCount();
		if (cur != null)
			cur.close();
		if (cur1 != null)
			cur1.close();
		db.close();
		if ((inc > 0) || (exp > 0))
			checkCurrentBillStatusLang(cxt);
		else
			setLangCheckToFalse(cxt);
		return false;
	}

	private void checkCurrentBillStatusLang(Context cxt) {
		String currentLang = cxt.getResources().getString(R.string.paid);
		// Treats the paid string being exactly "Paid" as an English locale; only other locales
		// rewrite the stored English words.
		if (!currentLang.equals("Paid"))
			updateLocaleStrings(cxt);
		setLangCheckToFalse(cxt);
	}

	/**
	 * Rewrites budgets, budget history, recurring entries and bills in turn, and each step opens
	 * its own adapter.
	 */
	private void updateLocaleStrings(Context cxt) {
		updateBudgetTable(cxt);
		updateBudgetHistoryTable(cxt);
		updateRecurrentTable(cxt);
		updateBillsTable(cxt);
	}

	/**
	 * Maps each bill's status in column 1 through getNewStatus and writes it back by the id in
	 * column 0; an unknown status is passed on as null.
	 */
	private void updateBillsTable(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getAllBills();
		String status, newstatus;
		if (cur.getCount() > 0)
			if (cur.moveToFirst())
				do {
					status = cur.getString(1).toString();
					newstatus = getNewStatus(cxt, status);
					db.updateBillLang(cur.getString(0).toString(), newstatus);
				} while (cur.moveToNext());

		if (cur != null)
			cur.close();
		db.close();
	}

	/**
	 * Translates the cycle in column 1 and the type in column 2 together and writes both back by
	 * id.
	 */
	private void updateRecurrentTable(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getAllRecurrents();
		if (cur.getCount() > 0)
			if (cur.moveToFirst())
				do {
					String newcycle = getNewCycle(cxt, cur.getString(1)
							.toString());
					String newtype = getNewType(cxt, cur.getString(2)
							.toString());
					db.updateRecurrentLang(cur.getString(0).toString(),
							newcycle, newtype);
				} while (cur.moveToNext());

		if (cur != null)
			cur.close();
		db.close();
	}

	/**
	 * Translates only the cycle of each budget history row.
	 */
	private void updateBudgetHistoryTable(Context cxt) {
		String newcycle;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getAllBudgetHistory();
		if (cur.getCount() > 0)
			if (cur.moveToFirst())
				do {
					newcycle = getNewCycle(cxt, cur.getString(1).toString());
					db.updateBudgetHistoryLang(cur.getString(0).toString(),
							newcycle);
				} while (cur.moveToNext());

		if (cur != null)
			cur.close();
		db.close();
	}

	private void updateBudgetTable(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getAllBudget();
		String newcycle;
		if (cur.getCount() > 0)
			if (cur.moveToFirst())
				do {
					newcycle = getNewCycle(cxt, cur.getString(1).toString());
					db.updateBudgetLang(cur.getString(0).toString(), newcycle);
				} while (cur.moveToNext());

		if (cur != null)
			cur.close();
		db.close();
	}

	/**
	 * Maps the English type names to localized strings, and any other value to null.
	 */
	private String getNewType(Context cxt, String type) {
		if (type.equals("Expense"))
			type = cxt.getResources().getString(R.string.expense);
		else if (type.equals("Income"))
			type = cxt.getResources().getString(R.string.income);
		else if (type.equals("Bill"))
			type = cxt.getResources().getString(R.string.bill);
		else
			type = null;
		return type;
	}

	/**
	 * Maps Paid, UnPaid and AutoPay to localized strings, and any other value to null.
	 */
	private String getNewStatus(Context cxt, String status) {
		if (status.equals("Paid"))
			status = cxt.getResources().getString(R.string.paid);
		else if (status.equals("UnPaid"))
			status = cxt.getResources().getString(R.string.unpaid);
		else if (status.equals("AutoPay"))
			status = cxt.getResources().getString(R.string.autopay);
		else
			status = null;
		return status;
	}

	/**
	 * Unlike the type and status mappings, an unrecognized cycle is returned unchanged, so already
	 * translated or custom cycles survive the pass.
	 */
	private String getNewCycle(Context cxt, String cycle) {
		if (cycle.equals("Daily"))
			cycle = cxt.getResources().getString(R.string.daily);
		else if (cycle.equals("Weekly"))
			cycle = cxt.getResources().getString(R.string.weekly);
		else if (cycle.equals("Every 2 Weeks"))
			cycle = cxt.getResources().getString(R.string.every_2weeks);
		else if (cycle.equals("Every 4 Weeks"))
			cycle = cxt.getResources().getString(R.string.every_4weeks);
		else if (cycle.equals("Monthly"))
			cycle = cxt.getResources().getString(R.string.monthly);
		else if (cycle.equals("Every 2 Months"))
			cycle = cxt.getResources().getString(R.string.every_2months);
		else if (cycle.equals("Every 3 Months"))
			cycle = cxt.getResources().getString(R.string.every_3months);
		else if (cycle.equals("Every 6 Months"))
			cycle = cxt.getResources().getString(R.string.every_6months);
		else if (cycle.equals("Yearly"))
			cycle = cxt.getResources().getString(R.string.yearly);
		return cycle;
	}

	private void setLangCheckToFalse(Context cxt) {
		PreferenceManager.getDefaultSharedPreferences(cxt).edit()
				.putBoolean("languagecheck", false).commit();
	}

	/**
	 * True when at least one subcategory exists.
	 */
	public boolean checkCategoriesinDatabase(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getSubCategories();
		boolean check;
		if (cur.getCount() > 0)
			check = true;
		else
			check = false;
		if (cur != null)
			cur.close();
		db.close();
		return check;
	}

	/**
	 * Seeds subcategories from subcategories_array, pairing entry i with the image name
	 * imgarray[i]. imgarray has 36 entries, so the resource array must have no more than that.
	 * Entries 0, 13, 16, 22, 23 and 31 are also added to the budget with "NILL" as the first
	 * argument.
	 */
	public void addCategoryInDatabase(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		String[] catarray = cxt.getResources().getStringArray(
				R.array.subcategories_array);
		String[] imgarray = { "cate9", "cate10", "cate9", "cate18", "cate9",
				"cate39", "cate9", "cate12", "cate13", "cate22", "cate22",
				"cate49", "cate20", "cate55", "cate19", "cate24", "cate8",
				"cate35", "cate32", "cate28", "cate28", "cate44", "cate7",
				"cate10", "cate46", "cate10", "cate9", "cate14", "cate14",
				"cate6", "cate38", "cate9", "cate17", "cate3", "cate4",
				"cate23" };
		for (int i = 0; i < catarray.length; i++) {
			db.addSubCategory(catarray[i], imgarray[i]);
			if (i == 0 || i == 13 || i == 16 || i == 22 || i == 23 || i == 31)
				db.addCategoryInBudget("NILL", catarray[i]);
		}
		db.close();
	}

	/**
	 * A currency counts as present unless CurrencyReturn reports the marker "NILL".
	 */
	public boolean checkCurrencyinDatabase(Context cxt) {
		CurrencyReturn cr = new CurrencyReturn();
		return !cr.returnCurrency(cxt).equals("NILL");
	}

	/**
	 * Saves the locale's currency_code from resources together with the fixed arguments shown.
	 */
	public void addCurrencyInDatabase(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		String code = cxt.getResources().getString(R.string.currency_code);
		db.addSavedCurrency("NILL", code, "63");
		db.close();
	}

	/**
	 * Creates three starter accounts with opening balance 0.0, dated today, whose names are
	 * English literals. This happens only when the paid string is the English "Paid".
	 */
	public void addAccountsIfEnglish(Context cxt) {
		String currentLang = cxt.getResources().getString(R.string.paid);
		if (currentLang.equals("Paid")) {
			DBAdapt db = new DBAdapt(cxt);
			try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			db.openDataBase();
			String date = getCurrentDate();

			db.addAccount("Cash on hand", "Savings", "0.0", date);
			db.addAccount("Credit card", "Current", "0.0", date);
			db.addAccount("Bank Account", "Current", "0.0", date);

			db.close();
		}
	}

	/**
	 * Returns today as zero-padded yyyy-MM-dd, e.g. 2012-03-05; Calendar months start at 0, hence
	 * the +1.
	 */
	public String getCurrentDate() {
		String y, m, d, currentdate;
		Calendar cal = Calendar.getInstance();
		int year, month, day, actualmonth;

		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		actualmonth = month + 1;
		y = "" + year;
		d = checkNumber(day);
		m = checkNumber(actualmonth);
		currentdate = String.valueOf(y + "-" + m + "-" + d);
		return currentdate;
	}

	/**
	 * Pads a single digit with a leading zero: 5 gives "05" and 12 gives "12"; values 0 to 99
	 * always produce two characters.
	 */
	public String checkNumber(int num) {
		String number;
		if (num < 10)
			number = "0" + num;
		else
			number = "" + num;
		return number;
	}

	/**
	 * Defaults to false until setRateApplicationToTrue records it.
	 */
	public boolean getRateApplication(Context cxt) {
		boolean status = false;
		status = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getBoolean("RateApplication", false);
		return status;
	}

	public void setRateApplicationToTrue(Context cxt) {
		PreferenceManager.getDefaultSharedPreferences(cxt).edit()
				.putBoolean("RateApplication", true).commit();
	}

	public void setSampleCheckToFalse(Context cxt) {
		PreferenceManager.getDefaultSharedPreferences(cxt).edit()
				.putBoolean("samplecheck", false).commit();
	}

	/**
	 * Threshold of stored entries the count must exceed before the rate dialog shows; it is 20
	 * until updateRateEntries raises it.
	 */
	public int getRateEntries(Context cxt) {
		int entries = PreferenceManager.getDefaultSharedPreferences(cxt).getInt(
				"RateEntries", 20);
		return entries;
	}

	/**
	 * Shows the dialog only while the rating flag is false and the combined count of bills,
	 * incomes and expenses exceeds the threshold. Each showing moves the threshold to the current
	 * count plus five: 21 entries against 20 shows the dialog and stores 26, so the next prompt
	 * needs 27.
	 */
	public boolean showRateApplicationDialog(Context cxt) {
		boolean shown = false;
		if (!getRateApplication(cxt)) {
			DBAdapt db = new DBAdapt(cxt);
			try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
			db.openDataBase();
			Cursor cursor1 = db.getAllBills();
			Cursor cursor2 = db.getAllIncomes();
			Cursor cursor3 = db.getAllExpenses();
			int total = cursor1.getCount() + cursor2.getCount()
					+ cursor3.getCount();

			if (cursor1 != null)
				cursor1.close();
			if (cursor2 != null)
				cursor2.close();
			if (cursor3 != null)
				cursor3.close();
			db.close();
			if (total > getRateEntries(cxt)) {
				shown = true;
				updateRateEntries(cxt, total);
			}
		}
		return shown;
	}

	/**
	 * currententries is a copy of the caller's value, so adding five here changes only what is
	 * stored.
	 */
	protected void updateRateEntries(Context cxt, int currententries) {
		currententries = currententries + 5;
		PreferenceManager.getDefaultSharedPreferences(cxt).edit()
				.putInt("RateEntries", currententries).commit();

	}

	/**
	 * Loads the error drawable, scales it to a square with the side of addingedittext_height, then
	 * recycles the unscaled bitmap.
	 */
	public Drawable getCompressedErrorimage(Context cxt) {

		Drawable image;

		float width = cxt.getResources().getDimension(
				R.dimen.addingedittext_height);
		String uri = "drawable/error";
		int imageResource = cxt.getResources().getIdentifier(uri, null,
				cxt.getPackageName());
		Bitmap bitmapOrg = BitmapFactory.decodeResource(cxt.getResources(),
				imageResource);
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg,
				(int) width, (int) width, true);
		image = new BitmapDrawable(resizedBitmap);
		bitmapOrg.recycle();
		return image;

	}

	/**
	 * Slides the view right by width pixels over 350 ms. fillAfter keeps the end position, and the
	 * visibility is set to GONE right after the animation starts.
	 */
	public void slideWheelToRight(View view, int width) {
		TranslateAnimation animation = new TranslateAnimation(0.0f, width,
				0.0f, 0.0f);
		animation.setDuration(350);
		animation.setFillAfter(true);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	/**
	 * Mirror of slideWheelToRight, using a negative offset.
	 */
	public void slideWheelToLeft(View view, int width) {
		TranslateAnimation animate = new TranslateAnimation(0.0f, -width, 0.0f,
				0.0f);
		animate.setDuration(350);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.GONE);
	}

	/**
	 * Slides the view in from width pixels to the left, makes it visible and brings it to the
	 * front of its parent's drawing order so it shows above its siblings.
	 */
	public void slideWheelFromLeft(View view, int width) {
		TranslateAnimation animation = new TranslateAnimation(-width, 0.0f,
				0.0f, 0.0f);
		animation.setDuration(350);
		animation.setFillAfter(true);
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
		view.bringToFront();
	}

	/**
	 * Mirror of slideWheelFromLeft, entering from the right.
	 */
	public void slideWheelFromRight(View view, int width) {
		TranslateAnimation animate = new TranslateAnimation(width, 0.0f, 0.0f,
				0.0f);
		animate.setDuration(350);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.VISIBLE);
		view.bringToFront();
	}

	/**
	 * Sums the expense amounts in column 2 for each listed category between the dates, skipping
	 * empty strings and reading commas as dots. Each value passes through Float before being added
	 * to the double, so 0.1 adds as about 0.1000000015.
	 */
	public double getExpenseAmountForBudget(Context cxt, String[] catnamearray,
			String from, String to) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		double temp = 0;
		/* Loop through selected sub categories */
		for (int i = 0; i < catnamearray.length; i++) {
			// Get amount of expense for current category

			Cursor cur1 = db.getExpenseSubCat(catnamearray[i], from, to);
			if (cur1.getCount() > 0)
				if (cur1.moveToFirst())
					do {
						String amount = cur1.getString(2).toString();
						if (!amount.equals("")) {
							Float f = Float.valueOf(amount.replace(",", "."));
							temp = temp + f;
						}
					} while (cur1.moveToNext());
			if (cur1 != null)
				cur1.close();
		}
		db.close();
		return temp;
	}

	/**
	 * True when any account matches both name and type; the loop only sets the flag, so several
	 * matches give the same result as one.
	 */
	public Boolean checkAccountExist(Context cxt, String actname, String acttype) {
		Boolean exist = false;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cursor = db.getAccountIdByNameByType(actname, acttype);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					exist = true;
				} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		db.close();
		return exist;
	}

	/**
	 * Checks for an expense matching all five fields; the next two methods do the same for incomes
	 * and transfers, and checkCategory for a category name.
	 */
	public Boolean checkExpense(Context cxt, String payee, String cat,
			String date, String amount, String account) {
		Boolean exist = false;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cursor = db.getExpenseIdByPayeeAndCatAndDateAndAmountAndAccount(
				payee, cat, date, amount, account);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					exist = true;
				} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		db.close();
		return exist;
	}

	public Boolean checkIncome(Context cxt, String cat, String date,
			String amount, String account) {
		Boolean exist = false;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cursor = db.getIncomeIdByCatAndDateAndAmountAndAccount(cat,
				date, amount, account);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					exist = true;
				} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		db.close();
		return exist;
	}

	public Boolean checkTransfer(Context cxt, String date, String fromact,
			String toact, String amount) {
		Boolean exist = false;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cursor = db.getTransferIdByDateAndAmountAndAccounts(date,
				fromact, toact, amount);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					exist = true;
				} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		db.close();
		return exist;
	}

	public Boolean checkCategory(Context cxt, String cat) {
		Boolean exist = false;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cursor = db.getCategoryIdByName(cat);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					exist = true;
				} while (cursor.moveToNext());
		if (cursor != null)
			cursor.close();
		db.close();
		return exist;
	}

	/**
	 * Each of these insert wrappers forwards its arguments to the adapter through its own
	 * connection.
	 */
	public void addAccount(Context cxt, String name, String type,
			String amount, String date) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.addAccount(name, type, amount, date);
		db.close();
	}

	public void addIncome(Context cxt, String subCategory, String Amount,
			String Date, String Account, String Notes, String catImage,
			String recId) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.addIncome(subCategory, Amount, Date, Account, Notes, catImage, recId);
		db.close();
	}

	/**
	 * Parameters come payee first but are reordered for addExpense, which takes category, amount,
	 * date and then payee.
	 */
	public void addExpense(Context cxt, String Payee, String subCategory,
			String Amount, String Date, String Account, String Notes,
			String catImage, String recId) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		db.addExpense(subCategory, Amount, Date, Payee, Account, Notes,
				catImage, recId);
		db.close();
	}

	public void addTransfer(Context cxt, String date, String fromAccount,
			String toAccount, String fromAmount, String toAmount, String notes) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.addAccountTransfer(date, fromAccount, toAccount, fromAmount,
				toAmount, notes);
		db.close();
	}

	public void addCategory(Context cxt, String catname, String imagename) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		db.addSubCategory(catname, imagename);
		db.close();
	}

	/**
	 * Computes income minus expense for one date and prefixes "+ " or "- ", the symbol and a space
	 * to the absolute formatted amount; a zero balance shows "+ ".
	 */
	public String getTotalBalanceByDate(Context cxt, String date,
			String currsymbol) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		double totalinc = 0, totalexp = 0;
		Cursor cursor = db.getIncomeTotalAmountByDate(date);
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst()) {
				totalinc = cursor.getDouble(0);
			}
		if (cursor != null)
			cursor.close();
		Cursor cursor1 = db.getExpenseTotalAmountByDate(date);
		if (cursor1.getCount() > 0)
			if (cursor1.moveToFirst()) {
				totalexp = cursor1.getDouble(0);
			}

		if (cursor1 != null)
			cursor1.close();
		db.close();

		String result;
		double bal = totalinc - totalexp;
		if (bal >= 0.00)
			result = "+ " + currsymbol + " "
					+ getAmountInFormat(cxt, "" + bal);
		else {
			bal = bal * (-1.00);
			result = "- " + currsymbol + " "
					+ getAmountInFormat(cxt, "" + bal);
		}
		return result;
	}

	/**
	 * Same balance over the current month, querying from day 01 to the literal day 31 for every
	 * month.
	 */
	public String getTotalBalanceThisMonth(Context cxt, String currsymbol) {
		String[] from = getCurrentDate().split("[-]");
		String cyear = from[0];
		String cmonth = from[1];

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		double totalinc = 0, totalexp = 0;
		Cursor cursor = db.getIncomeTotalAmountByDates(cyear + "-" + cmonth
				+ "-" + "01", cyear + "-" + cmonth + "-" + "31");
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst()) {
				totalinc = cursor.getDouble(0);
			}
		if (cursor != null)
			cursor.close();
		Cursor cursor1 = db.getExpenseTotalAmountByDates(cyear + "-" + cmonth
				+ "-" + "01", cyear + "-" + cmonth + "-" + "31");
		if (cursor1.getCount() > 0)
			if (cursor1.moveToFirst()) {
				totalexp = cursor1.getDouble(0);
			}
		if (cursor1 != null)
			cursor1.close();

		db.close();

		String result;
		double bal = totalinc - totalexp;
		if (bal >= 0.00)
			result = "+ " + currsymbol + " "
					+ getAmountInFormat(cxt, bal + "");
		else {
			bal = bal * (-1.00);
			result = "- " + currsymbol + " "
					+ getAmountInFormat(cxt, bal + "");
		}
		return result;
	}

	/**
	 * Same balance over January 1 to December 31 of the current year.
	 */
	public String getTotalBalanceThisYear(Context cxt, String currsymbol) {
		String[] from = getCurrentDate().split("[-]");
		String cyear = from[0];
		String cmonth = from[1];

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		double totalinc = 0, totalexp = 0;
		Cursor cursor = db.getIncomeTotalAmountByDates(cyear + "-01-01", cyear
				+ "-12-31");
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst()) {
				totalinc = cursor.getDouble(0);
			}
		if (cursor != null)
			cursor.close();
		Cursor cursor1 = db.getExpenseTotalAmountByDates(cyear + "-01-01",
				cyear + "-12-31");
		if (cursor1.getCount() > 0)
			if (cursor1.moveToFirst()) {
				totalexp = cursor1.getDouble(0);
			}
		if (cursor1 != null)
			cursor1.close();

		db.close();
		String result;
		double bal = totalinc - totalexp;
		if (bal >= 0.00)
			result = "+ " + currsymbol + " "
					+ getAmountInFormat(cxt, bal + "");
		else {
			bal = bal * (-1.00);
			result = "- " + currsymbol + " "
					+ getAmountInFormat(cxt, bal + "");
		}
		return result;
	}

	/**
	 * Counts the rows from getBillsBeforeCurrentDayonly for today; getTodayBillsCount does the
	 * same for bills due today.
	 */
	public int getOverdueBillsCount(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		int totbills = 0;

		Cursor cursor = db.getBillsBeforeCurrentDayonly(getCurrentDate());
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst()) {
				totbills = cursor.getCount();
			}
		if (cursor != null)
			cursor.close();
		db.close();
		return totbills;
	}

	public int getTodayBillsCount(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		int totbills = 0;
		Cursor cursor = db.getBillsOnCurrentDayonly(getCurrentDate());
		if (cursor.getCount() > 0)
			if (cursor.moveToFirst()) {
				totbills = cursor.getCount();
			}

		if (cursor != null)
			cursor.close();
		db.close();
		return totbills;
	}

	/**
	 * Returns "name:value" strings built from account columns 1 and 3, in cursor order.
	 */
	public String[] getAccountsCount(Context cxt) {
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		List<String> account_list = new ArrayList<String>();

		Cursor cursor = db.getAccounts();

		if (cursor.getCount() > 0)
			if (cursor.moveToFirst())
				do {
					account_list.add(cursor.getString(1).toString() + ":"
							+ cursor.getString(3).toString());
				} while (cursor.moveToNext());

		if (cursor != null)
			cursor.close();
		db.close();
		return account_list.toArray(new String[account_list.size()]);
	}

	/**
	 * Starts from the opening balance, with commas read as dots. It subtracts the account's
	 * expenses and adds its income and both transfer totals up to today, each taken from the last
	 * row's column 0. The sign becomes a separate "+" or "-" before the currency and the absolute
	 * amount.
	 */
	public String getAccountCurrentBalance(Context cxt, String acctname,
			String openbal, String currency) {
		double totalamount = Double.parseDouble(openbal.replace(",", "."));
		double Iamt, Eamt, TransF, TransT;
		Cursor c1, c2, c3, c4;
		String currentdate;
		currentdate = getCurrentDate();
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// The readable handle is used only for the isOpen check before closing.
		SQLiteDatabase sqbd = db.getReadableDatabase();

		// Get total expense till today
		c1 = db.getExpenseByAccount(acctname, currentdate);
		Eamt = 0;
		if (c1.getCount() > 0)
			if (c1.moveToFirst())
				do {
					Eamt = c1.getDouble(0);
				} while (c1.moveToNext());
		totalamount = totalamount - Eamt;
		if (c1 != null)
			c1.close();

		// Get total income till today
		c2 = db.getIncomeByAccount(acctname, currentdate);
		Iamt = 0;
		if (c2.getCount() > 0)
			if (c2.moveToFirst())
				do {
					Iamt = c2.getDouble(0);
				} while (c2.moveToNext());
		totalamount = totalamount + Iamt;
		if (c2 != null)
			c2.close();

		// Get total transfer from till today
		c3 = db.getTransferFromAccount(acctname, currentdate);
		TransF = 0;
		if (c3.getCount() > 0)
			if (c3.moveToFirst())
				do {
					TransF = c3.getDouble(0);
				} while (c3.moveToNext());
		totalamount = totalamount + TransF;
		if (c3 != null)
			c3.close();

		// Get total transfer to till today
		c4 = db.getTransferToAccount(acctname, currentdate);
		TransT = 0;
		if (c4.getCount() > 0)
			if (c4.moveToFirst())
				do {
					TransT = c4.getDouble(0);
				} while (c4.moveToNext());
		if (c4 != null)
			c4.close();
		totalamount = totalamount + TransT;

		String tag = " ";
		if (totalamount < 0) {
			tag = "-";
			totalamount = totalamount * -1;
		} else
			tag = "+";
		if (sqbd.isOpen())
			db.close();
		return tag + " " + currency + " "
				+ getAmountInFormat(cxt, totalamount + "");
	}

	/**
	 * Sums expenses from six days before today through today. Subtracting six can go below 1, and
	 * the lenient calendar rolls back into the previous month, so 2012-03-03 starts from
	 * 2012-02-26.
	 */
	public String getPast7DaysExpense(Context cxt) {
		Calendar cal1 = new GregorianCalendar();
		String currentdate = getCurrentDate();

		String[] from = currentdate.split("[-]");
		int month = Integer.parseInt(from[1]) - 1;
		int year = Integer.parseInt(from[0]);
		int day = Integer.parseInt(from[2]);
		day = day - 6;

		// Set Month. Note that 0=Jan, 1=Feb, etc., so 6 is July
		cal1.set(year, month, day);
		year = cal1.get(Calendar.YEAR);
		month = cal1.get(Calendar.MONTH) + 1;
		day = cal1.get(Calendar.DAY_OF_MONTH);
		String actualmonth, actualday;
		if (month < 10)
			actualmonth = "0" + month;
		else
			actualmonth = "" + month;
		if (day < 10)
			actualday = "0" + day;
		else
			actualday = "" + day;
		double total = 0;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor c = db.getTotalExpenseBetweenDates(year + "-" + actualmonth
				+ "-" + actualday, currentdate);
		if (c.getCount() > 0)
			if (c.moveToFirst())
				do {
					total = c.getDouble(0);
				} while (c.moveToNext());
		if (c != null)
			c.close();
		db.close();
		return getAmountInFormat(cxt, total + "");

	}

	/**
	 * Income counterpart of getPast7DaysExpense, with the same date arithmetic.
	 */
	public String getPast7DaysIncome(Context cxt) {
		Calendar cal1 = new GregorianCalendar();
		String currentdate = getCurrentDate();

		String[] from = currentdate.split("[-]");
		int month = Integer.parseInt(from[1]) - 1;
		int year = Integer.parseInt(from[0]);
		int day = Integer.parseInt(from[2]);
		day = day - 6;

		// Set Month. Note that 0=Jan, 1=Feb, etc., so 6 is July
		cal1.set(year, month, day);
		year = cal1.get(Calendar.YEAR);
		month = cal1.get(Calendar.MONTH) + 1;
		day = cal1.get(Calendar.DAY_OF_MONTH);
		String actualmonth, actualday;
		if (month < 10)
			actualmonth = "0" + month;
		else
			actualmonth = "" + month;
		if (day < 10)
			actualday = "0" + day;
		else
			actualday = "" + day;
		double total = 0;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor c = db.getTotalIncomeBetweenDates(year + "-" + actualmonth
				+ "-" + actualday, currentdate);
		if (c.getCount() > 0)
			if (c.moveToFirst())
				do {
					total = c.getDouble(0);
				} while (c.moveToNext());
		if (c != null)
			c.close();
		db.close();
		return getAmountInFormat(cxt, total + "");

	}

	/**
	 * Returns today's expense total, formatted; getTodayTotalIncome is its income twin.
	 */
	public String getTodayTotalExpense(Context cxt) {
		String currentdate = getCurrentDate();
		double total = 0;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor c = db.getTotalExpenseByDate(currentdate);
		if (c.getCount() > 0)
			if (c.moveToFirst())
				do {
					total = c.getDouble(0);
				} while (c.moveToNext());
		if (c != null)
			c.close();
		db.close();
		return getAmountInFormat(cxt, total + "");
	}

	public String getTodayTotalIncome(Context cxt) {
		String currentdate = getCurrentDate();
		double total = 0;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor c = db.getTotalIncomeByDate(currentdate);
		if (c.getCount() > 0)
			if (c.moveToFirst())
				do {
					total = c.getDouble(0);
				} while (c.moveToNext());
		if (c != null)
			c.close();
		db.close();
		return getAmountInFormat(cxt, total + "");
	}

	/**
	 * Current month's expense total from day 01 to the literal day 31; the income version follows.
	 */
	public String getThisMonthTotalExpense(Context cxt) {
		String[] from = getCurrentDate().split("[-]");
		String cyear = from[0];
		String cmonth = from[1];

		double total = 0;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor c = db.getTotalExpenseBetweenDates(cyear + "-" + cmonth + "-"
				+ "01", cyear + "-" + cmonth + "-" + "31");
		if (c.getCount() > 0)
			if (c.moveToFirst())
				do {
					total = c.getDouble(0);
				} while (c.moveToNext());
		if (c != null)
			c.close();
		db.close();
		return getAmountInFormat(cxt, total + "");
	}

	public String getThisMonthTotalIncome(Context cxt) {

		String[] from = getCurrentDate().split("[-]");
		String cyear = from[0];
		String cmonth = from[1];

		double total = 0;
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor c = db.getTotalIncomeBetweenDates(cyear + "-" + cmonth + "-"
				+ "01", cyear + "-" + cmonth + "-" + "31");
		if (c.getCount() > 0)
			if (c.moveToFirst())
				do {
					total = c.getDouble(0);
				} while (c.moveToNext());
		if (c != null)
			c.close();
		db.close();
		return getAmountInFormat(cxt, total + "");
	}

	/**
	 * Adds each budget category's month budget from BudgetReturn for the first to the last real
	 * day of this month, e.g. 2012-02-01 to 2012-02-29. Category names come from column 1, and the
	 * adapter is closed before BudgetReturn is called.
	 */
	public double getThisMonthBudgetAmount(Context cxt) {
		String[] from = getCurrentDate().split("[-]");
		String cyear = from[0];
		String cmonth = from[1];

		List<String> catnamelist = new ArrayList<String>();
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Categories included in the budget
		Cursor c = db.getCategoriesFromBudget();
		if (c.getCount() > 0)
			if (c.moveToFirst()) {
				do {
					catnamelist.add(c.getString(1).toString());
				} while (c.moveToNext());
			}
		if (c != null)
			c.close();
		db.close();

		Calendar cal = Calendar.getInstance();
		// getActualMaximum gives 28 to 31 for the current month, so the end date is always a real
		// day.
		int daysinMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		double total = 0;

		String[] catnamearray = catnamelist.toArray(new String[catnamelist
				.size()]);
		BudgetReturn br = new BudgetReturn();
		for (int i = 0; i < catnamearray.length; i++)
			total = total
					+ br.getCatMonthBudget(catnamearray[i], cyear + "-" + cmonth
							+ "-" + "01", cyear + "-" + cmonth + "-"
							+ daysinMonth, cxt);

		return total;
	}

	/**
	 * Sums this month's expenses only for the categories in the budget, adding column 0 of each
	 * category's total query.
	 */
	public double getThisMonthBudgetExpenses(Context cxt) {
		String[] from = getCurrentDate().split("[-]");
		String cyear = from[0];
		String cmonth = from[1];

		List<String> catnamelist = new ArrayList<String>();
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Categories included in the budget
		Cursor c = db.getCategoriesFromBudget();
		if (c.getCount() > 0)
			if (c.moveToFirst()) {
				do {
					catnamelist.add(c.getString(1).toString());
				} while (c.moveToNext());
			}
		if (c != null)
			c.close();
		double total = 0;
		String[] catnamearray = catnamelist.toArray(new String[catnamelist
				.size()]);
		for (int i = 0; i < catnamearray.length; i++) {
			Cursor cursor1 = db.getTotalExpenseBySubCat(catnamearray[i],
					cyear + "-" + cmonth + "-" + "01", cyear + "-" + cmonth
							+ "-" + "31");
			if (cursor1.getCount() > 0)
				if (cursor1.moveToFirst()) {
					do {
						total = total + cursor1.getDouble(0);
					} while (cursor1.moveToNext());
				}
			if (cursor1 != null)
				cursor1.close();
		}
		db.close();
		return total;
	}

	/**
	 * Total of the bills with the given status for this month, keeping the last row's column 0.
	 */
	public double getThisMonthBillsTotalByStaus(Context cxt, String status) {
		String[] from = getCurrentDate().split("[-]");
		String cyear = from[0];
		String cmonth = from[1];

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		Cursor c1 = db.getBillsTotalBetweenDate(status, cyear + "-" + cmonth
				+ "-" + "01", cyear + "-" + cmonth + "-" + "31");
		double total = 0;
		if (c1.getCount() > 0)
			if (c1.moveToFirst()) {
				do {
					total = c1.getDouble(0);
				} while (c1.moveToNext());
			}
		if (c1 != null)
			c1.close();

		db.close();
		return total;
	}

	/**
	 * Defaults to false; the two setters below switch it.
	 */
	public boolean getHomeAnimation(Context cxt) {
		boolean lock = PreferenceManager.getDefaultSharedPreferences(cxt)
				.getBoolean("homeanimation", false);
		return lock;
	}

	public void setHomeAnimationTrue(Context cxt) {
		PreferenceManager.getDefaultSharedPreferences(cxt).edit()
				.putBoolean("homeanimation", true).commit();
	}

	public void setHomeAnimationFalse(Context cxt) {
		PreferenceManager.getDefaultSharedPreferences(cxt).edit()
				.putBoolean("homeanimation", false).commit();
	}

	/**
	 * Whole calendar months from start to end, one less where the end day falls short of the start
	 * day, or of the end month's last day. Jan 31 to Feb 28 is one month.
	 */
	public int monthsBetween(Calendar start, Calendar end) {
		// Example: 2012-01-31 to 2012-03-15 first gives 2 from years and months; then 15 is below
		// min(31, 31), so the result is 1.
		int count = (end.get(Calendar.YEAR)-start.get(Calendar.YEAR))*12 + end.get(Calendar.MONTH)-start.get(Calendar.MONTH);
		if (end.get(Calendar.DAY_OF_MONTH) < Math.min(start.get(Calendar.DAY_OF_MONTH), end.getActualMaximum(Calendar.DAY_OF_MONTH)))
			count--;
		return count;
	}

	/**
	 * Sets the year and month (a month past 11 rolls into the next year), keeping the day but
	 * limiting it to the last day of that month, so a start on the 31st falls on Feb 28.
	 */
	public void setMonthDay(Calendar cal, int year, int month, int day) {
		// Setting day 1 first keeps the lenient calendar from rolling a day such as February 31
		// into March before the month's length is read.
		cal.set(year, month, 1);
		// Example: day 31 becomes 29 in February 2012 and 30 in April.
		cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

}
