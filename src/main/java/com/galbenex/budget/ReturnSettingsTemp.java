/*
 * Reads whole tables through DBAdaptTemp and returns each row as one string, with chosen columns
 * joined by ';'. Every method follows the same order: create, then open the database, query, walk
 * the cursor from the first row, close the cursor and database, and return the array. Calls share
 * no state, and each opens and closes its own connection. An empty query result gives an empty
 * array.
 */
package com.galbenex.budget;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReturnSettingsTemp {

	/**
	 * Joins columns 1 to 4 and leaves out column 0, unlike the other methods; a row whose columns
	 * 1 to 4 are "a", "b", "c", "d" becomes "a;b;c;d".
	 */
	public String[] getAllAccounts(Context cxt) {

		DBAdaptTemp db = new DBAdaptTemp(cxt);
		try {
			// A createDataBase failure is only printed, and opening and querying go ahead anyway.
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();

		List<String> account_list = new ArrayList<String>();

		Cursor cursor = db.getAccounts();
		// Rows are read only when the cursor is non-empty and moves to its first row; otherwise
		// the list stays empty.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					// Join the row's columns with ';'

					account_list.add(cursor.getString(1).toString() + ";"
							+ cursor.getString(2).toString() + ";"
							+ cursor.getString(3).toString() + ";"
							+ cursor.getString(4).toString());

				} while (cursor.moveToNext());
			}
		}
		// Passing a zero-length array makes toArray allocate a String array of exactly the list
		// size.
		String[] accountarray = account_list.toArray(new String[0]);

		if (cursor != null) {
			cursor.close();

		}
		db.close();
		return accountarray;

	}

	public String[] getAllIncomes(Context cxt) {

		DBAdaptTemp db = new DBAdaptTemp(cxt);

		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();

		List<String> incomes_list = new ArrayList<String>();

		Cursor cursor = db.getAllIncomeDetails();
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					// Join the row's columns with ';'

					incomes_list.add(cursor.getString(0).toString() + ";"
							+ cursor.getString(1).toString() + ";"
							+ cursor.getString(2).toString() + ";"
							+ cursor.getString(3).toString() + ";"
							+ cursor.getString(4).toString() + ";"
							+ cursor.getString(5).toString());

				} while (cursor.moveToNext());
			}
		}
		String[] incomearray = incomes_list.toArray(new String[0]);

		if (cursor != null) {
			cursor.close();

		}
		db.close();
		return incomearray;

	}

	public String[] getAllExpenses(Context cxt) {

		DBAdaptTemp db = new DBAdaptTemp(cxt);

		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();

		List<String> expenses_list = new ArrayList<String>();

		Cursor cursor = db.getAllExpenseDetails();
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					// Join the row's columns with ';'

					expenses_list.add(cursor.getString(0).toString() + ";"
							+ cursor.getString(1).toString() + ";"
							+ cursor.getString(2).toString() + ";"
							+ cursor.getString(3).toString() + ";"
							+ cursor.getString(4).toString() + ";"
							+ cursor.getString(5).toString() + ";"
							+ cursor.getString(6).toString());

				} while (cursor.moveToNext());
			}
		}
		String[] expensesarray = expenses_list.toArray(new String[0]);

		if (cursor != null) {
			cursor.close();

		}
		db.close();
		return expensesarray;

	}

	public String[] getAllTransfers(Context cxt) {

		DBAdaptTemp db = new DBAdaptTemp(cxt);

		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();

		List<String> transfers_list = new ArrayList<String>();

		Cursor cursor = db.getAllTransfersDetails();
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					// Join the row's columns with ';'

					transfers_list.add(cursor.getString(0).toString() + ";"
							+ cursor.getString(1).toString() + ";"
							+ cursor.getString(2).toString() + ";"
							+ cursor.getString(3).toString() + ";"
							+ cursor.getString(4).toString() + ";"
							+ cursor.getString(5).toString());

				} while (cursor.moveToNext());
			}
		}
		String[] transfersarray = transfers_list.toArray(new String[0]);

		if (cursor != null) {
			cursor.close();

		}
		db.close();
		return transfersarray;

	}
	
	public String[] getAllCategories(Context cxt) {

		DBAdaptTemp db = new DBAdaptTemp(cxt);

		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBase();

		List<String> categories_list = new ArrayList<String>();

		Cursor cursor = db.getAllCategories();
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {

					// Join the row's columns with ';'

					categories_list.add(cursor.getString(0).toString() + ";"
							+ cursor.getString(1).toString());

				} while (cursor.moveToNext());
			}
		}
		String[] categoriesarray = categories_list.toArray(new String[0]);

		if (cursor != null) {
			cursor.close();

		}
		db.close();
		return categoriesarray;

	}

}
