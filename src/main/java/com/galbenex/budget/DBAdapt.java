package com.galbenex.budget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper over a database that ships prebuilt in the app's assets as budget.db. onCreate and
 * onUpgrade do nothing, so every table and column named below must already exist in that asset
 * file. createDataBase() and then openDataBase() must run before any query or write method,
 * because those methods all go through myDataBase.
 */
public class DBAdapt extends SQLiteOpenHelper {

	// The Android's default system path of your application database.
	static Accounts accountsProbe = new Accounts();
	/**
	 * The database directory is built from the package of the Accounts class, not from the
	 * Context. If Accounts moves to another package, DB_PATH points somewhere else and
	 * checkDataBase and copyDataBase both use the wrong file.
	 */
	public static String packageName = accountsProbe.getClass().getPackage()
			.getName();
	/**
	 * This path has to be the same file SQLiteOpenHelper creates for DB_NAME. createDataBase lets
	 * the helper create that file first and then overwrites it with the asset copy.
	 */
	private static String DB_PATH = "/data/data/" + packageName + "/databases/";
	private static String DB_NAME = "budget.db";
	/**
	 * This is the handle used by every query and write in this class. It stays null until
	 * openDataBase() runs, so calling any data method before that throws a NullPointerException.
	 */
	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * onUpgrade is empty, so raising this number changes no schema. A changed asset is also never
	 * copied over an installed file, because createDataBase skips the copy whenever the file
	 * exists.
	 */
	private static final int DATABASE_VERSION = 1;

	// Accounts table name
	public static final String ACCOUNTS_TABLE = "Accounts";

	// Accounts Column names
	public static final String KEY_ACCOUNTID = "rowId";
	public static final String KEY_ACCOUNTNAME = "accountName";
	public static final String KEY_ACCOUNTTYPE = "accountType";
	public static final String KEY_ACCOUNTBALANCE = "accountBalance";
	public static final String KEY_ACCOUNTDATE = "accountDate";

	// Payees table name
	public static final String PAYEES_TABLE = "Payees";

	// Payees Column names
	public static final String KEY_PAYEEID = "rowId";
	public static final String KEY_PAYEENAME = "payeeName";
	public static final String KEY_PAYEEACCOUNTNUMBER = "accountNumber";
	public static final String KEY_PAYEEPHONENUMBER = "phoneNumber";
	public static final String KEY_PAYEEWEBSITE = "website";
	public static final String KEY_PAYEENOTES = "notes";

	// Income table name
	public static final String INCOME_TABLE = "Income";

	// Income Column names
	public static final String KEY_INCOMEID = "rowId";
	public static final String KEY_INCOMECATEGORY = "category";
	public static final String KEY_INCOMESUBCATEGORY = "subCategory";
	public static final String KEY_INCOMEDATE = "date";
	public static final String KEY_INCOMEAMOUNT = "amount";
	public static final String KEY_INCOMEADDINCOMETO = "addIncomeTo";
	public static final String KEY_INCOMENOTES = "notes";
	public static final String KEY_INCOMECATIMAGE = "imageName";
	public static final String KEY_INCOMERECID = "recId";

	// Expense table name
	public static final String EXPENSE_TABLE = "Expense";

	// Expense Column names
	public static final String KEY_EXPENSEID = "rowId";
	public static final String KEY_EXPENSECATEGORY = "category";
	public static final String KEY_EXPENSESUBCATEGORY = "subCategory";
	public static final String KEY_EXPENSEDATE = "date";
	public static final String KEY_EXPENSEAMOUNT = "amount";
	public static final String KEY_EXPENSEPAYEE = "payee";
	public static final String KEY_EXPENSEPAYFROM = "payFrom";
	public static final String KEY_EXPENSENOTES = "notes";
	public static final String KEY_EXPENSECATIMAGE = "imageName";
	public static final String KEY_EXPENSERECID = "recId";

	// Bills table name
	public static final String BILLS_TABLE = "Bills";

	// Bills Column names
	public static final String KEY_BILLID = "rowId";
	public static final String KEY_BILLCATEGORY = "Category";
	public static final String KEY_BILLPAYEE = "payee";
	public static final String KEY_BILLAMOUNT = "billAmount";
	public static final String KEY_BILLDUEDATE = "billDueOn";
	public static final String KEY_BILLSTATUS = "PaidMethod";
	public static final String KEY_BILLREFROWID = "expbillrowid";
	public static final String KEY_BILLNOTES = "Notes";
	public static final String KEY_BILLCATIMAGE = "catImage";
	public static final String KEY_BILLRECID = "recId";

	// Recurrent table name
	public static final String RECURRENT_TABLE = "Recurrents";

	// Recurrent Column names
	public static final String KEY_RECURRENTID = "rowId";
	public static final String KEY_RECURRENTCATEGORY = "Category";
	public static final String KEY_RECURRENTDATE = "date";
	public static final String KEY_RECURRENTENDDATE = "enddate";
	public static final String KEY_RECURRENTCYCLE = "cycle";
	public static final String KEY_RECURRENTAMOUNT = "amount";
	public static final String KEY_RECURRENTPAYEE = "payee";
	public static final String KEY_RECURRENTACCOUNT = "account";
	public static final String KEY_RECURRENTNOTES = "notes";
	public static final String KEY_RECURRENTCATIMAGE = "catimage";
	public static final String KEY_RECURRENTTYPE = "type";

	// Account Transfer table name
	public static final String ACCOUNTSTRANSFER_TABLE = "AccountTransfer";

	// Account Transfer Column names
	public static final String KEY_TRANSFERID = "rowId";
	public static final String KEY_TRANSFERDATE = "Date";
	public static final String KEY_TRANSFERFROMACCOUNT = "FromAccount";
	public static final String KEY_TRANSFERTOACCOUNT = "ToAccount";
	public static final String KEY_TRANSFERFROMAMOUNT = "FromAmount";
	public static final String KEY_TRANSFERTOAMOUNT = "ToAmount";
	public static final String KEY_TRANSFERNOTES = "Notes";

	// SubCategory table name
	public static final String SUBCATEGORIES_TABLE = "subCategories";

	// SubCategory Column names
	public static final String KEY_SUBCATID = "rowId";
	public static final String KEY_CAT = "catName";
	public static final String KEY_SUBCATNAME = "subcatName";
	public static final String KEY_SUBCATIMAGE = "subcatImage";

	public static final String SAVEDDATE_TABLE = "SavedDate";
	public static final String KEY_SAVEDDATEID = "rowId";
	public static final String KEY_SAVEDDATENAME = "date";

	public static final String CURRENCY_TABLE = "Currency";
	public static final String KEY_CURRENCYROWID = "currencyrowId";
	public static final String KEY_CURRENCYSYMBOL = "CurrencySymbol";
	public static final String KEY_CURRENCYNAME = "CurrencyName";
	public static final String KEY_CURRENCYCODE = "CurrencyCode";
	public static final String SAVEDCURRENCY_TABLE = "SavedCurrency";
	public static final String KEY_SAVEDCURRENCYROWID = "rowid";
	public static final String KEY_SAVEDCURRENCYNAME = "SavedcurrencyName";
	public static final String KEY_SAVEDCURRENCYCODE = "savedcurrency";
	public static final String KEY_SAVEDCURRENCYPOSITION = "Position";

	// budget table name
	public static final String BUDGET_TABLE = "budget";

	// budget Column names
	public static final String KEY_BUDGETID = "rowId";
	public static final String KEY_BUDGETCAT = "category";
	public static final String KEY_BUDGETSUBCAT = "subcategory";
	public static final String KEY_BUDGETTYPE = "ExpenseType";
	public static final String KEY_BUDGETAMOUNT = "amount";
	public static final String KEY_BUDGETCYCLE = "Cycle";
	public static final String KEY_BUDGETFROMDATE = "Date";
	public static final String KEY_BUDGETTODATE = "ToDate";
	public static final String KEY_BUDGETPERDAYAMOUNT = "perdayAmount";

	// BudgetHistory table name
	public static final String BUDGETHISTORY_TABLE = "BudgetHistory";

	// BudgetHistory Column names
	public static final String KEY_BUDGETHISTORYID = "rowId";
	public static final String KEY_BUDGETHISTORYCAT = "Category";
	public static final String KEY_BUDGETHISTORYSUBCAT = "SubCategory";
	public static final String KEY_BUDGETHISTORYTYPE = "ExpType";
	public static final String KEY_BUDGETHISTORYAMOUNT = "Amount";
	public static final String KEY_BUDGETHISTORYCYCLE = "Cycle";
	public static final String KEY_BUDGETHISTORYFROMDATE = "FromDate";
	public static final String KEY_BUDGETHISTORYTODATE = "ToDate";
	public static final String KEY_BUDGETHISTORYPERDAYAMOUNT = "perdayAmount";

	/**
	 * Passing DB_NAME makes the helper's own file the same one that copyDataBase overwrites and
	 * openDataBase opens.
	 */
	public DBAdapt(Context context) {

		super(context, DB_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {

		// Only the file's existence is checked. Any file at the path, even a partly copied or
		// empty one, counts as present and is never replaced.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist
		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {

				// The asset bytes replace the empty file the helper just made. The asset must
				// therefore be a complete SQLite file that already holds the whole schema.
				copyDataBase();

			} catch (IOException e) {

				// A failed copy is rethrown as an Error, not an IOException. Callers that catch
				// IOException from createDataBase will not catch it.
				throw new Error("Error copying database", e);

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		boolean checkDB = false;

		// File.exists does not throw SQLiteException. The result is simply whether a file is at
		// the path.
		try {
			String myPath = DB_PATH + DB_NAME;
			File dbfile = new File(myPath);
			checkDB = dbfile.exists();

		} catch (SQLiteException e) {

			System.out.println("Database doesn't exist");

		}

		return checkDB;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		try {
			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			try {
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream. The > 0 test ends the loop there, and also on a
				// zero-length read.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
			} finally {
				// Close the streams
				// The output is flushed and closed before the database is opened, so SQLite reads the
				// complete copied file.
				myOutput.close();
			}
		} finally {
			myInput.close();
		}

	}

	public DBAdapt openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		// The path is opened directly in read-write mode, apart from the helper's own handle. A
		// missing or corrupt file makes this throw SQLException.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);

		return this;
	}

	/**
	 * Closes both handles: the one from openDataBase and the one the helper opened in
	 * createDataBase.
	 */
	@Override
	public synchronized void close() {

		// The null check lets close() run even when openDataBase was never called.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * Left empty on purpose: the schema comes from the asset file, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * No migration steps run for any version change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Add account to the database
	 * */
	public void addAccount(String Name, String type, String Balance, String date) {
		// All values, amounts included, are stored as strings. SQL sums below rely on SQLite
		// converting that text to numbers.
		ContentValues values = new ContentValues();
		values.put(KEY_ACCOUNTNAME, Name);
		values.put(KEY_ACCOUNTTYPE, type);
		values.put(KEY_ACCOUNTBALANCE, Balance);
		values.put(KEY_ACCOUNTDATE, date);

		// Inserting Row
		myDataBase.insert(ACCOUNTS_TABLE, null, values);
	}

	/**
	 * Add payee to the database
	 * */
	public void addPayee(String Name) {
		ContentValues values = new ContentValues();
		values.put(KEY_PAYEENAME, Name);

		// Inserting Row
		myDataBase.insert(PAYEES_TABLE, null, values);
	}

	public void addPayee(String Name, String Accountno, String Phoneno,
			String Website, String Notes) {
		ContentValues values = new ContentValues();
		values.put(KEY_PAYEENAME, Name);
		values.put(KEY_PAYEEACCOUNTNUMBER, Accountno);
		values.put(KEY_PAYEEPHONENUMBER, Phoneno);
		values.put(KEY_PAYEEWEBSITE, Website);
		values.put(KEY_PAYEENOTES, Notes);
		myDataBase.insert(PAYEES_TABLE, null, values);
	}

	/**
	 * Add income to the database
	 * */
	public void addIncome(String subCategory, String Amount, String Date,
			String addincometo, String Notes, String catImage, String recId
) {

		// The Category column is not set here, so income rows get it only from the schema default.
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_INCOMESUBCATEGORY, subCategory);
		values.put(DBAdapt.KEY_INCOMEAMOUNT, Amount);
		values.put(DBAdapt.KEY_INCOMEDATE, Date);
		values.put(DBAdapt.KEY_INCOMEADDINCOMETO, addincometo);
		values.put(DBAdapt.KEY_INCOMENOTES, Notes);
		values.put(DBAdapt.KEY_INCOMECATIMAGE, catImage);
		values.put(DBAdapt.KEY_INCOMERECID, recId);
		

		// The insert's result is discarded, so a failed insert (return value -1) goes unnoticed by
		// the caller.
		myDataBase.insert(INCOME_TABLE, null, values);

	}

	/**
	 * Add expense to the database
	 * */
	public long addExpense(String subCategory, String Amount, String Date,
			String Payee, String Payfrom, String Notes, String catImage,
			String recid) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_EXPENSESUBCATEGORY, subCategory);
		values.put(DBAdapt.KEY_EXPENSEAMOUNT, Amount);
		values.put(DBAdapt.KEY_EXPENSEDATE, Date);
		values.put(DBAdapt.KEY_EXPENSEPAYEE, Payee);
		values.put(DBAdapt.KEY_EXPENSEPAYFROM, Payfrom);
		values.put(DBAdapt.KEY_EXPENSENOTES, Notes);
		values.put(DBAdapt.KEY_EXPENSECATIMAGE, catImage);
		values.put(DBAdapt.KEY_EXPENSERECID, recid);
		

		// Returns the new row id, or -1 if the insert failed. Callers use this id as the bill's
		// reference to the expense (expbillrowid).
		return myDataBase.insert(EXPENSE_TABLE, null, values);
	}

	/**
	 * Add Recurrent to the database
	 * */
	public long addRecurrent(String subCategory, String date, String enddate,
			String cycle, String amount, String payee, String account,
			String note, String catimage, String type) {
		ContentValues values = new ContentValues();

		values.put(DBAdapt.KEY_RECURRENTCATEGORY, subCategory);
		values.put(DBAdapt.KEY_RECURRENTDATE, date);
		values.put(DBAdapt.KEY_RECURRENTENDDATE, enddate);
		values.put(DBAdapt.KEY_RECURRENTCYCLE, cycle);
		values.put(DBAdapt.KEY_RECURRENTAMOUNT, amount);
		values.put(DBAdapt.KEY_RECURRENTPAYEE, payee);
		values.put(DBAdapt.KEY_RECURRENTACCOUNT, account);
		values.put(DBAdapt.KEY_RECURRENTNOTES, note);
		values.put(DBAdapt.KEY_RECURRENTCATIMAGE, catimage);
		values.put(DBAdapt.KEY_RECURRENTTYPE, type);

		// Returns the new row id, or -1 if the insert failed. Income, expense and bill rows use
		// this id as their recId.
		long id = myDataBase.insert(RECURRENT_TABLE, null, values);
		return id;

	}

	/*
	 * * Update the budget details of the row with the given id
	 */
	public long updateBudget(String id, String subCategory, String Type,
			String Amount, String Cycle, String fromDate, String toDate) {
		// The category and per-day amount columns are left unchanged; only the listed fields are
		// written.
		ContentValues values = new ContentValues();

		values.put(DBAdapt.KEY_BUDGETSUBCAT, subCategory);
		values.put(DBAdapt.KEY_BUDGETTYPE, Type);
		values.put(DBAdapt.KEY_BUDGETAMOUNT, Amount);
		values.put(DBAdapt.KEY_BUDGETCYCLE, Cycle);
		values.put(DBAdapt.KEY_BUDGETFROMDATE, fromDate);
		values.put(DBAdapt.KEY_BUDGETTODATE, toDate);

		// Returns the number of rows changed. It is 0 when no budget row has this id.
		long rows = myDataBase.update(BUDGET_TABLE, values, KEY_BUDGETID + "=?",
				new String[] { id });

		return rows;

	}

	/**
	 * Update the budget dates by subcategory
	 */
	public long updateBudgetDates(String Category, String subCategory,
			String fromDate, String toDate) {
		ContentValues values = new ContentValues();

		values.put(DBAdapt.KEY_BUDGETFROMDATE, fromDate);
		values.put(DBAdapt.KEY_BUDGETTODATE, toDate);

		// Rows match on subcategory alone. The Category argument is not used, so every budget row
		// with this subcategory name gets the new dates, whatever its category.
		long rows = myDataBase.update(BUDGET_TABLE, values, KEY_BUDGETSUBCAT
				+ "=?", new String[] { subCategory });

		return rows;

	}

	/**
	 * Add Budget to the budget history
	 * */
	public long addBudgetHistory(String Category, String subCategory,
			String Type, String Amount, String perdayamt, String Cycle,
			String fromDate, String toDate) {
		ContentValues values = new ContentValues();

		values.put(DBAdapt.KEY_BUDGETHISTORYCAT, Category);
		values.put(DBAdapt.KEY_BUDGETHISTORYSUBCAT, subCategory);
		values.put(DBAdapt.KEY_BUDGETHISTORYTYPE, Type);
		values.put(DBAdapt.KEY_BUDGETHISTORYAMOUNT, Amount);
		values.put(DBAdapt.KEY_BUDGETHISTORYPERDAYAMOUNT, perdayamt);
		values.put(DBAdapt.KEY_BUDGETHISTORYCYCLE, Cycle);
		values.put(DBAdapt.KEY_BUDGETHISTORYFROMDATE, fromDate);
		values.put(DBAdapt.KEY_BUDGETHISTORYTODATE, toDate);

		// Each call adds a new history row; earlier rows for the same subcategory are kept.
		return myDataBase.insert(BUDGETHISTORY_TABLE, null, values);
	}

	/**
	 * Add bill to database *
	 */
	public void addBill(String category, String payee, String billamount,
			String billduedate, String paidstatus, String refId, String notes,
			String catImage, String recid) {
		ContentValues values = new ContentValues();

		values.put(DBAdapt.KEY_BILLCATEGORY, category);
		values.put(DBAdapt.KEY_BILLPAYEE, payee);
		values.put(DBAdapt.KEY_BILLAMOUNT, billamount);
		values.put(DBAdapt.KEY_BILLDUEDATE, billduedate);
		values.put(DBAdapt.KEY_BILLSTATUS, paidstatus);
		// refId is stored in expbillrowid, the column that links a bill to its expense.
		// updateRefIdInBills and updateBillStatusByExpId read and write the same column.
		values.put(DBAdapt.KEY_BILLREFROWID, refId);
		values.put(DBAdapt.KEY_BILLNOTES, notes);
		values.put(DBAdapt.KEY_BILLCATIMAGE, catImage);
		values.put(DBAdapt.KEY_BILLRECID, recid);

		myDataBase.insert(BILLS_TABLE, null, values);

	}

	/**
	 * Add transfer to the database
	 * */
	public long addAccountTransfer(String date, String fromAccount,
			String toAccount, String fromAmount, String toAmount, String notes) {

		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_TRANSFERDATE, date);
		values.put(DBAdapt.KEY_TRANSFERFROMACCOUNT, fromAccount);
		values.put(DBAdapt.KEY_TRANSFERTOACCOUNT, toAccount);
		values.put(DBAdapt.KEY_TRANSFERFROMAMOUNT, fromAmount);
		values.put(DBAdapt.KEY_TRANSFERTOAMOUNT, toAmount);
		values.put(DBAdapt.KEY_TRANSFERNOTES, notes);

		// Inserting Row
		return myDataBase.insert(ACCOUNTSTRANSFER_TABLE, null, values);
	}

	public void addSubCategory(String subCategoryName, String imagename) {

		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_SUBCATNAME, subCategoryName);
		values.put(DBAdapt.KEY_SUBCATIMAGE, imagename);
		// Inserting Row
		myDataBase.insert(SUBCATEGORIES_TABLE, null, values);

	}

	/**
	 * delete the income from db *
	 */
	public void deleteIncome(String incomeId) {
		// Only the income row is removed. Bills or recurrents pointing at it are not touched.
		myDataBase.delete(INCOME_TABLE, KEY_INCOMEID + " = ?",
				new String[] { incomeId });

	}

	/**
	 * delete the expense from db *
	 */
	public void deleteExpense(String expenseId) {
		// Deleting an expense leaves any bill whose expbillrowid holds this id still pointing at
		// it.
		myDataBase.delete(EXPENSE_TABLE, KEY_EXPENSEID + " = ?",
				new String[] { expenseId });

	}

	/**
	 * delete the payee from db *
	 */
	public void deletePayee(String payeeId) {
		myDataBase.delete(PAYEES_TABLE, KEY_PAYEEID + " = ?",
				new String[] { payeeId });

	}

	/**
	 * delete the bill from db *
	 */
	public void deleteBill(String billId) {
		myDataBase.delete(BILLS_TABLE, KEY_BILLID + " = ?",
				new String[] { billId });

	}

	public void deleteBudget(String rowid) {
		myDataBase.delete(BUDGET_TABLE, KEY_BUDGETID + " = ?",
				new String[] { rowid });

	}

	public void deleteRecurrent(String recId) {

		// Income, expense and bill rows that carry this id as recId are not deleted here.
		myDataBase.delete(RECURRENT_TABLE, KEY_RECURRENTID + " = ?",
				new String[] { recId });

	}

	public void deleteTransfer(String transferId) {
		myDataBase.delete(ACCOUNTSTRANSFER_TABLE, KEY_TRANSFERID + " = ?",
				new String[] { transferId });

	}

	public void deleteAccount(String accountId) {

		// Rows elsewhere link to accounts by name, not by id. Deleting the account leaves its name
		// in income, expense, transfer and recurrent rows.
		myDataBase.delete(ACCOUNTS_TABLE, KEY_ACCOUNTID + " = ?",
				new String[] { accountId });

	}

	public void deleteSubCategory(String subcategoryId) {
		// Income, expense and budget rows refer to subcategories by name, so they are kept after
		// this delete.
		myDataBase.delete(SUBCATEGORIES_TABLE, KEY_SUBCATID + " = ?",
				new String[] { subcategoryId });

	}

	/**
	 * update existing recurrent to the database
	 * */
	public void updateRecurrent(String recid, String subCategory, String date,
			String enddate, String cycle, String amount, String payee,
			String account, String note, String catimage, String type) {

		ContentValues values = new ContentValues();

		values.put(DBAdapt.KEY_RECURRENTCATEGORY, subCategory);
		values.put(DBAdapt.KEY_RECURRENTDATE, date);
		values.put(DBAdapt.KEY_RECURRENTENDDATE, enddate);
		values.put(DBAdapt.KEY_RECURRENTCYCLE, cycle);
		values.put(DBAdapt.KEY_RECURRENTAMOUNT, amount);
		values.put(DBAdapt.KEY_RECURRENTPAYEE, payee);
		values.put(DBAdapt.KEY_RECURRENTACCOUNT, account);
		values.put(DBAdapt.KEY_RECURRENTNOTES, note);
		values.put(DBAdapt.KEY_RECURRENTCATIMAGE, catimage);
		values.put(DBAdapt.KEY_RECURRENTTYPE, type);

		// The recurrent's own recId links in income, expense and bills are left as they are.
		myDataBase.update(RECURRENT_TABLE, values, DBAdapt.KEY_RECURRENTID
				+ " = ?", new String[] { recid });

	}

	/**
	 * update existing recurrent image to the database
	 * */
	public void updateRecurrentImage(String recid, String catimage) {

		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_RECURRENTCATIMAGE, catimage);
		myDataBase.update(RECURRENT_TABLE, values, DBAdapt.KEY_RECURRENTID
				+ " = ?", new String[] { recid });

	}

	/**
	 * update income to the database
	 * */
	public void updateIncome(String id, String subCategory, String Amount,
			String Date, String addIncomeTo, String Notes, String catImage) {

		ContentValues values = new ContentValues();
		// The id is written back into rowId with the same value, so the row's key does not change.
		values.put(DBAdapt.KEY_INCOMEID, id);
		values.put(DBAdapt.KEY_INCOMESUBCATEGORY, subCategory);
		values.put(DBAdapt.KEY_INCOMEAMOUNT, Amount);
		values.put(DBAdapt.KEY_INCOMEDATE, Date);
		values.put(DBAdapt.KEY_INCOMEADDINCOMETO, addIncomeTo);
		values.put(DBAdapt.KEY_INCOMENOTES, Notes);
		values.put(DBAdapt.KEY_INCOMECATIMAGE, catImage);

		// Updating Row
		myDataBase.update(INCOME_TABLE, values, DBAdapt.KEY_INCOMEID + " = ?",
				new String[] { id });

	}

	/**
	 * update bill to the database
	 * */
	public void updateBill(String id, String category, String payee,
			String billamount, String billduedate, String paidstatus,
			String refId, String notes, String catImage) {
		ContentValues values = new ContentValues();
		// The id is rewritten with its own value. The recId column is not part of this update.
		values.put(DBAdapt.KEY_BILLID, id);
		values.put(DBAdapt.KEY_BILLCATEGORY, category);
		values.put(DBAdapt.KEY_BILLPAYEE, payee);
		values.put(DBAdapt.KEY_BILLAMOUNT, billamount);
		values.put(DBAdapt.KEY_BILLDUEDATE, billduedate);
		values.put(DBAdapt.KEY_BILLSTATUS, paidstatus);
		values.put(DBAdapt.KEY_BILLREFROWID, refId);
		values.put(DBAdapt.KEY_BILLNOTES, notes);
		values.put(DBAdapt.KEY_BILLCATIMAGE, catImage);

		// Updating Row
		myDataBase.update(BILLS_TABLE, values, DBAdapt.KEY_BILLID + " = ?",
				new String[] { id });

	}

	/**
	 * update bill while update in expense
	 * */
	public void updateBillWhenExpenseUpdate(String billid, String payee,
			String amount) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BILLPAYEE, payee);
		values.put(DBAdapt.KEY_BILLAMOUNT, amount);

		// Updating Row
		myDataBase.update(BILLS_TABLE, values, DBAdapt.KEY_BILLID + " = ?",
				new String[] { billid });

	}

	/**
	 * update bill status by expense id
	 * */
	public void updateBillStatusByExpId(String expid, String status) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BILLSTATUS, status);

		// Updating Row
		myDataBase.update(BILLS_TABLE, values,
				DBAdapt.KEY_BILLREFROWID + " = ?", new String[] { expid });

	}

	/**
	 * update refid while add to expense to the database
	 * */
	public void updateRefIdInBills(String billId, String expenseId,
			String status) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BILLREFROWID, expenseId);
		values.put(DBAdapt.KEY_BILLSTATUS, status);
		// Updating Row
		myDataBase.update(BILLS_TABLE, values, DBAdapt.KEY_BILLID + " = ?",
				new String[] { billId });

	}

	/**
	 * update account to the database
	 * */
	public void updateAccount(String id, String Name, String type,
			String Balance, String date) {

		ContentValues values = new ContentValues();
		// Rewrites rowId with the same value it is matched on. A different id here would move the
		// row.
		values.put(DBAdapt.KEY_ACCOUNTID, id);
		values.put(DBAdapt.KEY_ACCOUNTNAME, Name);
		values.put(DBAdapt.KEY_ACCOUNTTYPE, type);
		values.put(DBAdapt.KEY_ACCOUNTBALANCE, Balance);
		values.put(DBAdapt.KEY_ACCOUNTDATE, date);

		// Updating Row
		myDataBase.update(ACCOUNTS_TABLE, values, DBAdapt.KEY_ACCOUNTID
				+ " = ?", new String[] { id });

	}

	/**
	 * update account transfer to the database
	 * */
	public void updateAccountTransfer(String id, String date,
			String fromAccount, String toAccount, String fromAmount,
			String toAmount, String notes) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_TRANSFERDATE, date);
		values.put(DBAdapt.KEY_TRANSFERFROMACCOUNT, fromAccount);
		values.put(DBAdapt.KEY_TRANSFERTOACCOUNT, toAccount);
		values.put(DBAdapt.KEY_TRANSFERFROMAMOUNT, fromAmount);
		values.put(DBAdapt.KEY_TRANSFERTOAMOUNT, toAmount);
		values.put(DBAdapt.KEY_TRANSFERNOTES, notes);

		// Updating Row
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, values, DBAdapt.KEY_TRANSFERID
				+ " = ?", new String[] { id });

	}

	/**
	 * update account name in transfer from account to the database
	 * */
	public void updateFromAccountNameInTransfer(String id, String fromAccount) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_TRANSFERFROMACCOUNT, fromAccount);
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, values, DBAdapt.KEY_TRANSFERID
				+ " = ?", new String[] { id });
	}

	/**
	 * update account name in transfer to account to the database
	 * */
	public void updateToAccountNameInTransfer(String id, String toAccount) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_TRANSFERTOACCOUNT, toAccount);
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, values, DBAdapt.KEY_TRANSFERID
				+ " = ?", new String[] { id });
	}

	/**
	 * update account name in expense to the database
	 * */
	public void updateAccountNameInExpense(String oldacctName,
			String newacctName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_EXPENSEPAYFROM, newacctName);
		// Every expense paid from the old name is moved to the new one. Two accounts with the same
		// name can't be told apart here.
		myDataBase.update(EXPENSE_TABLE, values, DBAdapt.KEY_EXPENSEPAYFROM
				+ " = ?", new String[] { oldacctName });
	}

	/**
	 * update account name in expense to the database by expense id
	 * */
	public void updateAccountNameInExpenseById(String expid, String newacctName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_EXPENSEPAYFROM, newacctName);
		myDataBase.update(EXPENSE_TABLE, values, DBAdapt.KEY_EXPENSEID + " = ?",
				new String[] { expid });
	}

	/**
	 * update account name in income to the database
	 * */
	public void updateAccountNameInIncome(String oldacctName, String newacctName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_INCOMEADDINCOMETO, newacctName);
		// The same rename cascade for income, matched on addIncomeTo.
		myDataBase.update(INCOME_TABLE, values, DBAdapt.KEY_INCOMEADDINCOMETO
				+ " = ?", new String[] { oldacctName });
	}

	/**
	 * update account name in transfer from to the database
	 * */
	public void updateAccountNameInTransferFrom(String oldacctName,
			String newacctName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_TRANSFERFROMACCOUNT, newacctName);
		// Renames the source side of every transfer that used the old name.
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, values,
				DBAdapt.KEY_TRANSFERFROMACCOUNT + " = ?", new String[] { oldacctName });
	}

	/**
	 * update account name in transfer to to the database
	 * */
	public void updateAccountNameInTransferTo(String oldacctName,
			String newacctName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_TRANSFERTOACCOUNT, newacctName);
		// Renames the destination side of every transfer that used the old name.
		myDataBase.update(ACCOUNTSTRANSFER_TABLE, values,
				DBAdapt.KEY_TRANSFERTOACCOUNT + " = ?", new String[] { oldacctName });
	}

	/**
	 * update account name in recurrent to the database
	 * */
	public void updateAccountNameInRecurrent(String oldacctName,
			String newacctName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_RECURRENTACCOUNT, newacctName);
		// Renames the account column of recurrents, matched by exact name.
		myDataBase.update(RECURRENT_TABLE, values, DBAdapt.KEY_RECURRENTACCOUNT
				+ " = ?", new String[] { oldacctName });
	}
	
	/**
	 * update account name in recurrent to the database
	 * */
	public void updateAccountNameInRecurrentIfTransfer(String oldacctName,
			String newacctName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_RECURRENTCATEGORY, newacctName);
		// For transfer recurrents the Category column holds the other account's name, so an
		// account rename must also be applied to this column.
		myDataBase.update(RECURRENT_TABLE, values, DBAdapt.KEY_RECURRENTCATEGORY
				+ " = ?", new String[] { oldacctName });
	}

	/**
	 * update account name in income to the database by income id
	 * */
	public void updateAccountNameInIncomeById(String incid, String newacctName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_INCOMEADDINCOMETO, newacctName);
		myDataBase.update(INCOME_TABLE, values, DBAdapt.KEY_INCOMEID + " = ?",
				new String[] { incid });
	}

	/**
	 * update expense to the database
	 * */
	public void updateExpense(String id, String subCategory, String Amount,
			String Date, String Payee, String Payfrom, String Notes,
			String catImage) {

		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_EXPENSEID, id);
		values.put(DBAdapt.KEY_EXPENSESUBCATEGORY, subCategory);
		values.put(DBAdapt.KEY_EXPENSEAMOUNT, Amount);
		values.put(DBAdapt.KEY_EXPENSEDATE, Date);
		values.put(DBAdapt.KEY_EXPENSEPAYEE, Payee);
		values.put(DBAdapt.KEY_EXPENSEPAYFROM, Payfrom);
		values.put(DBAdapt.KEY_EXPENSENOTES, Notes);
		values.put(DBAdapt.KEY_EXPENSECATIMAGE, catImage);

		// Updating Row
		myDataBase.update(EXPENSE_TABLE, values, DBAdapt.KEY_EXPENSEID + " = ?",
				new String[] { id });

	}

	/**
	 * update payee to the database
	 * */
	public void updatePayee(String id, String Name, String Accountno,
			String Phoneno, String Website, String Notes) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_PAYEEID, id);
		values.put(DBAdapt.KEY_PAYEENAME, Name);
		values.put(DBAdapt.KEY_PAYEEACCOUNTNUMBER, Accountno);
		values.put(DBAdapt.KEY_PAYEEPHONENUMBER, Phoneno);
		values.put(DBAdapt.KEY_PAYEEWEBSITE, Website);
		values.put(DBAdapt.KEY_PAYEENOTES, Notes);

		// Updating Row
		myDataBase.update(PAYEES_TABLE, values, DBAdapt.KEY_PAYEEID + " = ?",
				new String[] { id });
	}

	/**
	 * Writes SavedDate row 1. updateDefaultTransaction and getDefaultTransaction use the same row
	 * and column, so each call overwrites the value the other stored.
	 */
	public void updatePassword(String date) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_SAVEDDATENAME, date);
		// update never inserts. If row 1 is missing from the asset database, nothing is saved.
		myDataBase.update(SAVEDDATE_TABLE, values, DBAdapt.KEY_SAVEDDATEID
				+ " = ?", new String[] { "1" });
	}

	public void updateDefaultTransaction(String pos) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_SAVEDDATENAME, pos);
		// Same row 1 as updatePassword; see there.
		myDataBase.update(SAVEDDATE_TABLE, values, DBAdapt.KEY_SAVEDDATEID
				+ " = ?", new String[] { "1" });
	}

	public void updateDefaultTheme(String theme) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_SAVEDDATENAME, theme);
		// Row 2 of SavedDate holds the theme; getSavedTheme reads it back.
		myDataBase.update(SAVEDDATE_TABLE, values, DBAdapt.KEY_SAVEDDATEID
				+ " = ?", new String[] { "2" });
	}

	/**
	 * update payee name in Expense table *
	 */
	public void updatePayeeNameInExpense(String oldpayeeName,
			String newpayeeName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_EXPENSEPAYEE, newpayeeName);
		// Rows link to payees by name, so renaming a payee has to rewrite each expense's payee
		// text.
		myDataBase.update(EXPENSE_TABLE, values, DBAdapt.KEY_EXPENSEPAYEE
				+ " = ?", new String[] { oldpayeeName });

	}

	/**
	 * update payee name in Bills table *
	 */
	public void updatePayeeNameInBills(String oldpayeeName, String newpayeeName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BILLPAYEE, newpayeeName);
		// Bills carry the payee by name too and are renamed by exact match.
		myDataBase.update(BILLS_TABLE, values, DBAdapt.KEY_BILLPAYEE + " = ?",
				new String[] { oldpayeeName });

	}

	/*
	 * update sub category based on id and name and image (non-Javadoc)
	 */
	public void updateSubCategory(String id, String SubCategoryName,
			String imageName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_SUBCATNAME, SubCategoryName);
		values.put(DBAdapt.KEY_SUBCATIMAGE, imageName);

		// Updating Row
		myDataBase.update(SUBCATEGORIES_TABLE, values, DBAdapt.KEY_SUBCATID
				+ " = ?", new String[] { id });

	}

	/**
	 * select category image by category name
	 */
	public Cursor getCatImageByCategories(String cat) {
		String[] catCol = new String[] { DBAdapt.KEY_SUBCATIMAGE };

		// Rows match on an exact name. Ordering by that same name gives no ordering among the
		// matches.
		Cursor categories = myDataBase.query(SUBCATEGORIES_TABLE, catCol,
				DBAdapt.KEY_SUBCATNAME + "=?", new String[] { cat }, null,
				null, DBAdapt.KEY_SUBCATNAME + " ASC");

		return categories;
	}

	/**
	 * select subCategories from database
	 */

	public Cursor getSubCategories() {
		String[] catCol = new String[] { DBAdapt.KEY_SUBCATID,
				DBAdapt.KEY_SUBCATNAME, DBAdapt.KEY_SUBCATIMAGE };
		// Newest ids come first. swapCategoryId changes ids to reorder this list.
		Cursor categories = myDataBase.query(SUBCATEGORIES_TABLE, catCol,
				null, null, null, null, DBAdapt.KEY_SUBCATID + " DESC");

		return categories;
	}

	/**
	 * select all accounts from database
	 */
	public Cursor getAccounts() {

		return myDataBase.query(ACCOUNTS_TABLE, new String[] { KEY_ACCOUNTID,
				KEY_ACCOUNTNAME, KEY_ACCOUNTTYPE, KEY_ACCOUNTBALANCE,
				KEY_ACCOUNTDATE }, null, null, null, null, null);
	}

	public Cursor getAllPayees() {

		return myDataBase.query(PAYEES_TABLE, new String[] { KEY_PAYEENAME },
				null, null, null, null, null);
	}

	/**
	 * select account balance from database
	 */
	public Cursor getAccountBal(String rowId) {

		String columns[] = new String[] { DBAdapt.KEY_ACCOUNTBALANCE };

		// Returns at most one row because rowId selects a single account. The balance comes back
		// as stored text.
		return myDataBase.query(DBAdapt.ACCOUNTS_TABLE, columns,
				" " + DBAdapt.KEY_ACCOUNTID + " = ?", new String[] { rowId }, null, null, null);
	}

	/**
	 * select account details from database
	 */
	public Cursor getAccountDetails(String rowId) {

		String columns[] = new String[] { KEY_ACCOUNTNAME, KEY_ACCOUNTTYPE,
				KEY_ACCOUNTBALANCE, KEY_ACCOUNTDATE };
		return myDataBase.query(ACCOUNTS_TABLE, columns,
				" " + KEY_ACCOUNTID + " = ?", new String[] { rowId }, null, null, null);
	}

	public Cursor getIncomeByDate(String currentDate) {

		String columns[] = new String[] { DBAdapt.KEY_INCOMEAMOUNT };

		// "date" is KEY_INCOMEDATE spelled out. This is an exact match, so the stored value and
		// the argument must use the same format.
		return myDataBase.query(DBAdapt.INCOME_TABLE, columns,
				"date =?", new String[] { currentDate }, null, null, null);
	}

	/**
	 * select the income list from database
	 */
	public Cursor getIncome(String fromDate, String toDate) {

		String columns[] = new String[] { DBAdapt.KEY_INCOMEID,
				DBAdapt.KEY_INCOMESUBCATEGORY, DBAdapt.KEY_INCOMEDATE,
				DBAdapt.KEY_INCOMEAMOUNT, DBAdapt.KEY_INCOMEADDINCOMETO,
				DBAdapt.KEY_INCOMENOTES };

		// BETWEEN includes both ends. Dates are compared as stored values, so text dates give
		// correct ranges only in a format that sorts in date order.
		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMEDATE + " between ? and ? ", new String[] { fromDate,toDate },
				null, null, DBAdapt.KEY_INCOMEDATE + " desc");

	}
	
	
	public Cursor getTotalIncomeBetweenDates(String fromDate,
			String toDate) {

		// An aggregate with no GROUP BY always returns exactly one row. Its value is NULL when no
		// income falls in the range, so read it with a null check rather than relying on getCount.
		String columns[] = new String[] { "sum("
				+DBAdapt.KEY_INCOMEAMOUNT + ")" };

		// The ORDER BY has no effect on the single aggregate row.
		return myDataBase
				.query(DBAdapt.INCOME_TABLE, columns,
						KEY_INCOMEDATE + " between ? and ? ",
						new String[] { fromDate,toDate }, null, null,
						DBAdapt.KEY_INCOMEDATE + " desc");

	}

	/*
	 * * select the income details from the income by id (non-Javadoc)
	 */
	public Cursor getIncomeById(String id) {
		String select_fields[] = new String[] { DBAdapt.KEY_INCOMEID,
				DBAdapt.KEY_INCOMESUBCATEGORY, DBAdapt.KEY_INCOMEAMOUNT,
				DBAdapt.KEY_INCOMEDATE, DBAdapt.KEY_INCOMEADDINCOMETO,
				DBAdapt.KEY_INCOMENOTES, DBAdapt.KEY_INCOMECATIMAGE };

		return myDataBase.query(DBAdapt.INCOME_TABLE, select_fields,
				" " + DBAdapt.KEY_INCOMEID + " = ?", new String[] { id }, null, null, null);
	}

	/*
	 * get the sum of income from a account and date (non-Javadoc)
	 */
	public Cursor getIncomeByAccount(String accountname, String currdate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_INCOMEAMOUNT + ")" };

		// Income up to and including currdate for the named account. It is the credit side of a
		// running balance.
		return myDataBase.query(DBAdapt.INCOME_TABLE, columns,
				DBAdapt.KEY_INCOMEADDINCOMETO + " = ? and date<= ?",
				new String[] { accountname, currdate }, null, null,
				"date desc");
	}

	public Cursor getIncByAccount(String accountname) {
		String columns[] = new String[] { KEY_INCOMEID };

		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMEADDINCOMETO + " = ?",
				new String[] { accountname }, null, null, null);
	}

	/*
	 * get the income list from an account between dates (non-Javadoc)
	 */
	public Cursor getIncomeByAccountBetweenDates(String accountname,
			String fromDate, String toDate) {

		String columns[] = new String[] { KEY_INCOMEID,
				KEY_INCOMESUBCATEGORY, KEY_INCOMEAMOUNT, KEY_INCOMEDATE };

		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMEADDINCOMETO + " = ? and " + KEY_INCOMEDATE
						+ " between ? and ?", new String[] { accountname,
						fromDate, toDate }, null, null, "date desc");

	}

	/**
	 * get the Payee list from database
	 */
	public Cursor getPayee() {
		String[] projection = { DBAdapt.KEY_PAYEEID, DBAdapt.KEY_PAYEENAME,
				DBAdapt.KEY_PAYEEACCOUNTNUMBER, DBAdapt.KEY_PAYEEPHONENUMBER,
				DBAdapt.KEY_PAYEEWEBSITE, DBAdapt.KEY_PAYEENOTES };

		return myDataBase.query(DBAdapt.PAYEES_TABLE, projection, null, null,
				null, null, null);
	}

	public Cursor getPassword() {
		String columns[] = new String[] { DBAdapt.KEY_SAVEDDATENAME };

		return myDataBase.query(DBAdapt.SAVEDDATE_TABLE, columns,
				DBAdapt.KEY_SAVEDDATEID + " = ?", new String[] { "1" }, null,
				null, null);
	}

	public Cursor getDefaultTransaction() {
		String columns[] = new String[] { DBAdapt.KEY_SAVEDDATENAME };

		return myDataBase.query(DBAdapt.SAVEDDATE_TABLE, columns,
				DBAdapt.KEY_SAVEDDATEID + " = ?", new String[] { "1" }, null,
				null, null);
	}

	/*
	 * select the payee details from the payee based on id (non-Javadoc)
	 */
	public Cursor getPayeeById(String id) {
		Cursor c = null;
		try {
			String select_fields[] = new String[] { DBAdapt.KEY_PAYEENAME,
					DBAdapt.KEY_PAYEEACCOUNTNUMBER,
					DBAdapt.KEY_PAYEEPHONENUMBER, DBAdapt.KEY_PAYEEWEBSITE,
					DBAdapt.KEY_PAYEENOTES };

			// Any exception is swallowed and null is returned, so callers must check for null as
			// well as for an empty cursor.
			c = myDataBase.query(DBAdapt.PAYEES_TABLE, select_fields,
					" " + DBAdapt.KEY_PAYEEID + " = ?", new String[] { id }, null, null, null);
		} catch (Exception e) {

		}
		return c;
	}

	/*
	 * select the payee amount from the payee based on name (non-Javadoc)
	 */
	public Cursor getPayeeAmount(String payeeName) {
		Cursor c = null;
		try {
			String select_fields[] = new String[] { KEY_EXPENSEAMOUNT };

			// Same pattern as getPayeeById: null on an exception, otherwise each of this payee's
			// expense amounts as a separate row.
			c = myDataBase.query(EXPENSE_TABLE, select_fields,
					" " + KEY_EXPENSEPAYEE + " = ?", new String[] { payeeName }, null,
					null, null);
		} catch (Exception e) {
		}
		return c;
	}

	/*
	 * get the expense details from a payee (non-Javadoc)
	 */
	public Cursor getPayeeDetails(String payeeName) {

		String columns[] = new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, };
		return myDataBase.query(EXPENSE_TABLE, columns,
				" " + KEY_EXPENSEPAYEE + " = ?", new String[] { payeeName }, null,
				null, null);
	}

	/**
	 * select the account transfer from database for the account
	 */

	public Cursor getTransferFromAccount(String accountname, String currdate) {
		String columns[] = new String[] { "sum(" + KEY_TRANSFERFROMAMOUNT
				+ ")" };
		// FromAmount totals for transfers out of the account up to currdate. getTransferToAccount
		// gives the matching incoming total from ToAmount.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, columns,

		KEY_TRANSFERFROMACCOUNT + " = ? and " + KEY_TRANSFERDATE + "<=? ",
				new String[] { accountname, currdate }, null, null,
				"Date desc");

	}

	/**
	 * select the account transfer from database before the from date
	 */

	public Cursor getTotalTransferFromBeforeDate(String currdate) {
		String columns[] = new String[] { "sum(" + KEY_TRANSFERFROMAMOUNT
				+ ")" };
		// Sums FromAmount over every account's transfers up to currdate.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, columns,

		KEY_TRANSFERDATE + "<=? ", new String[] { currdate },
				null, null, "Date desc");

	}

	/**
	 * get the account transfer list from a account and date (non-Javadoc)
	 */
	public Cursor getTransferFromAccountBetweenDates(String accountname,
			String fromDate, String toDate) {
		String columns[] = new String[] { KEY_TRANSFERID,
				KEY_TRANSFERTOAMOUNT, KEY_TRANSFERDATE, KEY_TRANSFERTOACCOUNT };

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, columns,
				KEY_TRANSFERFROMACCOUNT + " = ? and " + KEY_TRANSFERDATE
						+ " between ? and ?", new String[] { accountname,
						fromDate, toDate }, null, null, "Date desc");

	}

	/**
	 * select the account transfer to database for the account
	 */

	public Cursor getTransferToAccount(String accountname, String currdate) {
		String columns[] = new String[] { "sum(" + KEY_TRANSFERTOAMOUNT
				+ ")" };
		// Incoming transfers use ToAmount. A transfer's two amounts are stored separately and can
		// differ.
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, columns,

		KEY_TRANSFERTOACCOUNT + " = ? and " + KEY_TRANSFERDATE + "<=?",
				new String[] { accountname, currdate }, null, null, "Date desc");

	}

	/**
	 * select the total account transfer to database upto the from date
	 */

	public Cursor getTotalTransferToBeforeDate(String currdate) {
		String columns[] = new String[] { "sum(" + KEY_TRANSFERTOAMOUNT
				+ ")" };
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, columns,

		KEY_TRANSFERDATE + "<=?", new String[] { currdate }, null,
				null, "Date desc");

	}

	/**
	 * select the starting balance of all accounts from database
	 */

	public Cursor getTotalStartingofAllAccount() {
		String columns[] = new String[] { "sum(" + KEY_ACCOUNTBALANCE + ")" };
		// One row holding the total of every account's starting balance, or NULL when there are no
		// accounts.
		return myDataBase.query(ACCOUNTS_TABLE, columns,

		null, null, null, null, null);

	}

	/**
	 * get the account transfer list from a account and date (non-Javadoc)
	 */
	public Cursor getTransferToAccountBetweenDates(String accountname,
			String fromDate, String toDate) {
		String columns[] = new String[] { KEY_TRANSFERID,
				KEY_TRANSFERTOAMOUNT, KEY_TRANSFERDATE, KEY_TRANSFERFROMACCOUNT };

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, columns,
				KEY_TRANSFERTOACCOUNT + " = ? and " + KEY_TRANSFERDATE
						+ " between ? and ?", new String[] { accountname,
						fromDate, toDate }, null, null, "Date desc");

	}

	/*
	 * * select the account transfer details by id (non-Javadoc)
	 */
	public Cursor getAccountTransferById(String id) {
		// "notes" matches the Notes column because SQLite compares column names without regard to
		// case.
		String columns[] = new String[] { DBAdapt.KEY_TRANSFERID,
				DBAdapt.KEY_TRANSFERDATE, DBAdapt.KEY_TRANSFERFROMACCOUNT,
				DBAdapt.KEY_TRANSFERTOACCOUNT, DBAdapt.KEY_TRANSFERTOAMOUNT,
				"notes" };

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, columns,
				" " + DBAdapt.KEY_TRANSFERID + " = ?", new String[] { id }, null, null, null);
	}

	/**
	 * select the expense subcategories and amounts between dates (non-Javadoc)
	 */

	public Cursor getExpenseSubCat(String fromDate, String toDate) {
		String columns[] = new String[] { KEY_EXPENSESUBCATEGORY,
				KEY_EXPENSEAMOUNT };
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSEDATE + " between ? and ?", new String[] { fromDate,
						toDate }, null, null, null);

	}

	/*
	 * select the expense categories and amounts between dates (non-Javadoc)
	 */

	public Cursor getExpenseCat(String fromDate, String toDate) {
		String columns[] = new String[] { KEY_EXPENSECATEGORY,
				KEY_EXPENSEAMOUNT };
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSEDATE + " between ? and ?", new String[] { fromDate,
						toDate }, null, null, null);

	}

	public Cursor getExpenseDates(String fromDate, String toDate) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEDATE,
				DBAdapt.KEY_EXPENSEAMOUNT };
		// Newest date first, unlike the ASC "ByMonth" queries further down.
		return myDataBase.query(EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSEDATE + " between ? and ?", new String[] {
						fromDate, toDate }, null, null,
				DBAdapt.KEY_EXPENSEDATE + " desc");

	}
	
	public Cursor getTotalExpenseBetweenDates(String fromDate, String toDate) {
		String columns[] = new String[] { "sum(" + DBAdapt.KEY_EXPENSEAMOUNT + ")" };
		return myDataBase.query(EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSEDATE + " between ? and ?", new String[] {
						fromDate, toDate }, null, null,
				DBAdapt.KEY_EXPENSEDATE + " desc");

	}

	/*
	 * get the sum of expense details from a account and date (non-Javadoc)
	 */
	public Cursor getExpenseDatesByAccount(String account, String fromDate,
			String toDate) {
		String columns[] = new String[] { "sum(" + DBAdapt.KEY_EXPENSEAMOUNT
				+ ")" };
		return myDataBase.query(EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSEPAYFROM + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { account, fromDate,
						toDate }, null, null, DBAdapt.KEY_EXPENSEDATE + " desc");

	}

	/*
	 * get the income dates and amounts between dates (non-Javadoc)
	 */

	public Cursor getIncomeDates(String fromDate, String toDate) {
		String columns[] = new String[] { DBAdapt.KEY_INCOMEDATE,
				DBAdapt.KEY_INCOMEAMOUNT };
		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMEDATE + " between ? and ?", new String[] { fromDate,
						toDate }, null, null,
				DBAdapt.KEY_INCOMEDATE + " desc");

	}

	/*
	 * get the distinct income dates between dates (non-Javadoc)
	 */

	public Cursor getDistinctIncomeDates(String fromDate, String toDate) {
		// Raw SQL uses the literal column name date, which equals KEY_INCOMEDATE and
		// KEY_EXPENSEDATE. Renaming those constants would not change these strings.
		String select_date = "select DISTINCT date from " + INCOME_TABLE
				+ " where date between ? and ? ORDER BY date DESC";

		return myDataBase.rawQuery(select_date, new String[] { fromDate,
				toDate });
	}

	/*
	 * get the distinct expense dates between dates (non-Javadoc)
	 */

	public Cursor getDistinctExpenseDates(String fromDate, String toDate) {
		String select_date = "select DISTINCT date from " + EXPENSE_TABLE
				+ " where date between ? and ? ORDER BY date DESC";

		return myDataBase.rawQuery(select_date, new String[] { fromDate,
				toDate });
	}

	/*
	 * get the distinct income subcategories between dates (non-Javadoc)
	 */

	public Cursor getDistinctIncomeCategories(String fromDate, String toDate) {
		// Only distinct subcategory names come back, in no set order.
		String select_date = "select DISTINCT subCategory from " + INCOME_TABLE
				+ " where date between ? and ?";

		return myDataBase.rawQuery(select_date, new String[] { fromDate,
				toDate });
	}

	/*
	 * get the distinct expense subcategories between dates (non-Javadoc)
	 */

	public Cursor getDistinctExpenseCategories(String fromDate, String toDate) {
		String select_date = "select DISTINCT subCategory from "
				+ EXPENSE_TABLE + " where date between ? and ?";

		return myDataBase.rawQuery(select_date, new String[] { fromDate,
				toDate });
	}

	/*
	 * get the distinct expense payees between dates (non-Javadoc)
	 */

	public Cursor getDistinctExpensePayees(String fromDate, String toDate) {
		// Distinct payees in the range. A NULL payee counts as one distinct value.
		String select_date = "select DISTINCT payee from "
				+ EXPENSE_TABLE + " where date between ? and ?";

		return myDataBase.rawQuery(select_date, new String[] { fromDate,
				toDate });
	}

	/*
	 * get the sum of the income details from the account and date (non-Javadoc)
	 */

	public Cursor getIncomeDatesByAccount(String account, String fromDate,
			String toDate) {
		String columns[] = new String[] { "sum(" + KEY_INCOMEAMOUNT + ")" };
		return myDataBase.query(INCOME_TABLE, columns, KEY_INCOMEADDINCOMETO
				+ " = ? and " + KEY_INCOMEDATE + " between ? and ?",
				new String[] { account, fromDate, toDate }, null, null,
				DBAdapt.KEY_INCOMEDATE + " desc");

	}

	/*
	 * * select the expense details from the expense based on category name
	 * (non-Javadoc)
	 */

	public Cursor getExpenseSubCat(String Category, String fromDate,
			String toDate) {
		String columns[] = new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE };
		// Despite the parameter name, the filter is on the subCategory column.
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSESUBCATEGORY + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { Category,
						fromDate, toDate }, null, null, null);
	}

	
	/*
	 * * select the categoies from the budget table(non-Javadoc)
	 */
	public Cursor getCategoriesFromBudget() {
		String columns[] = new String[] { KEY_BUDGETID, KEY_BUDGETSUBCAT,
				KEY_BUDGETAMOUNT };
		// Lists every budget row, whether or not it has dates set, sorted by subcategory name.
		return myDataBase.query(BUDGET_TABLE, columns, null, null, null,
				null, KEY_BUDGETSUBCAT + " ASC");

	}

	/*
	 * * select the subcategory from the Expense based on subcategory name (non-Javadoc)
	 */
	public Cursor getSubCatInExpense(String subCategory) {
		String columns[] = new String[] { KEY_EXPENSEID, KEY_EXPENSESUBCATEGORY };
		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSESUBCATEGORY
				+ " = ?", new String[] { subCategory }, null, null, null);
	}

	/*
	 * * select the expense details from the expense based on date (non-Javadoc)
	 */

	public Cursor getExpenseSubCatByDate(String date) {
		String columns[] = new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE };
		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEDATE
				+ " = ?", new String[] { date }, null, null, null);
	}

	/*
	 * * select the expense details from the expense based on date
	 * (non-Javadoc)
	 */
	public Cursor getExpenseSubCatByDateByAccount(String date) {
		String columns[] = new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE };
		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEDATE
				+ " = ?", new String[] { date }, null, null, null);
	}

	/*
	 * * select the income details from income based on date (non-Javadoc)
	 */
	public Cursor getIncomeDetailsByDate(String date) {
		String columns[] = new String[] { KEY_INCOMEID, KEY_INCOMESUBCATEGORY,
				KEY_INCOMEAMOUNT, KEY_INCOMECATIMAGE };
		return myDataBase.query(INCOME_TABLE, columns, KEY_INCOMEDATE + " = ?",
				new String[] { date }, null, null, null);
	}

	/*
	 * * select the expense details from expense based on date (non-Javadoc)
	 */
	public Cursor getExpenseDetailsByDate(String date) {
		String columns[] = new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE };
		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEDATE + " = ?", new String[] { date }, null,
				null, null);
	}

	/*
	 * * select the income details from income based on category between dates (non-Javadoc)
	 */
	public Cursor getIncomeDetailsByCategory(String cat, String from, String to) {
		String columns[] = new String[] { DBAdapt.KEY_INCOMEID,
				DBAdapt.KEY_INCOMEDATE, DBAdapt.KEY_INCOMEAMOUNT,
				DBAdapt.KEY_INCOMECATIMAGE };
		return myDataBase.query(INCOME_TABLE, columns,
				DBAdapt.KEY_INCOMESUBCATEGORY + " = ? and "
						+ DBAdapt.KEY_INCOMEDATE + " between ? and ?",
				new String[] { cat, from, to }, null, null, null);
	}

	/*
	 * * select the expense details from expense based on category between dates (non-Javadoc)
	 */
	public Cursor getExpenseDetailsByCategory(String cat, String from, String to) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEID,
				DBAdapt.KEY_EXPENSEDATE, DBAdapt.KEY_EXPENSEAMOUNT,
				DBAdapt.KEY_EXPENSECATIMAGE };
		return myDataBase.query(EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSESUBCATEGORY + " = ? and "
						+ DBAdapt.KEY_EXPENSEDATE + " between ? and ?",
				new String[] { cat, from, to }, null, null, null);
	}

	/*
	 * * select the expense details from the expense based on payee and date
	 * (non-Javadoc)
	 */

	public Cursor getExpenseDetailsByPayee(String payee, String from, String to) {
		String columns[] = new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSECATIMAGE };
		return myDataBase.query(EXPENSE_TABLE,
				columns,
				KEY_EXPENSEPAYEE + " = ? and "
						+ KEY_EXPENSEDATE + " between ? and ?", new String[] { payee,from,to }, null,
				null, null);
	}

	/*
	 * * select the expense details from the expense by date (non-Javadoc)
	 */
	public Cursor getExpenseByDate(String date) {
		String columns[] = new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSEDATE};
		return myDataBase
				.query(EXPENSE_TABLE, columns, KEY_EXPENSEDATE + " = ?",
						new String[] { date }, null, null, "date desc");
	}

	/*
	 * get the sum of expense details from a account and date (non-Javadoc)
	 */
	public Cursor getExpenseByAccount(String accountname, String currdate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };

		// The pieces join as "= ?and date<=?"; SQLite splits "?and" into two tokens, so the
		// condition still parses.
		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSEPAYFROM + " = ?"
						+ "and date<=?",
				new String[] { accountname, currdate }, null, null,
				"date desc");

	}

	/*
	 * get the sum of expense details upto the from date (non-Javadoc)
	 */
	public Cursor getTotalExpenseBeforeDate(String currdate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };

		// Includes expenses dated on currdate itself.
		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSEDATE + "<=?",
				new String[] {currdate }, null, null,
				"date desc");
	}

	/*
	 * get the sum of expense details on the date (non-Javadoc)
	 */
	public Cursor getTotalExpenseByDate(String currdate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };

		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSEDATE + "=?",
				new String[] {currdate }, null, null,
				"date desc");
	}

	/*
	 * get the sum of income details upto the from date (non-Javadoc)
	 */
	public Cursor getTotalIncomeBeforeDate(String currdate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_INCOMEAMOUNT + ")" };

		return myDataBase.query(DBAdapt.INCOME_TABLE, columns,
				DBAdapt.KEY_INCOMEDATE + "<=?",
				new String[] {currdate }, null, null,
				"date desc");
	}

	/*
	 * get the sum of income details on the date (non-Javadoc)
	 */
	public Cursor getTotalIncomeByDate(String currdate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_INCOMEAMOUNT + ")" };

		return myDataBase.query(DBAdapt.INCOME_TABLE, columns,
				DBAdapt.KEY_INCOMEDATE + "=?",
				new String[] {currdate }, null, null,
				"date desc");
	}
	/*
	 * * get the expense by account between dates (non-Javadoc)
	 */
	public Cursor getExpenseByAccountBetweenDates(String accountname,
			String fromDate, String toDate) {
		String columns[] = new String[] { KEY_EXPENSEID,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEAMOUNT, KEY_EXPENSEDATE,
				KEY_EXPENSEPAYEE };
		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEPAYFROM
				+ " = ? and " + KEY_EXPENSEDATE + " between ? and ?",
				new String[] { accountname, fromDate, toDate }, null,
				null, "date desc");

	}

	/*
	 * get the expense ids from an account (non-Javadoc)
	 */
	public Cursor getExpByAccount(String accountname) {
		String columns[] = new String[] { KEY_EXPENSEID };

		return myDataBase
				.query(EXPENSE_TABLE, columns,
						KEY_EXPENSEPAYFROM + " = ? ",
						new String[] { accountname }, null, null,
						null);

	}

	/*
	 * get the transfer details from an account (non-Javadoc)
	 */
	public Cursor getTransByAccount(String accountname) {
		String columns[] = new String[] { KEY_TRANSFERID };

		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, columns,
				KEY_TRANSFERFROMACCOUNT + " = ? or "
						+ KEY_TRANSFERTOACCOUNT + "=? ", new String[] {
						accountname, accountname }, null, null, null);

	}

	/*
	 * * select the expense details from the expense by id (non-Javadoc)
	 */
	public Cursor getExpenseById(String id) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEID,
				DBAdapt.KEY_EXPENSESUBCATEGORY, DBAdapt.KEY_EXPENSEAMOUNT,
				DBAdapt.KEY_EXPENSEDATE, DBAdapt.KEY_EXPENSEPAYEE,
				DBAdapt.KEY_EXPENSEPAYFROM, DBAdapt.KEY_EXPENSENOTES,
				DBAdapt.KEY_EXPENSECATIMAGE };

		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				" " + DBAdapt.KEY_EXPENSEID + " = ?", new String[] { id }, null, null, null);
	}

	/*
	 * * select the Transfer details by id (non-Javadoc)
	 */
	public Cursor getTransferById(String id) {
		String columns[] = new String[] { DBAdapt.KEY_TRANSFERID,
				DBAdapt.KEY_TRANSFERDATE, DBAdapt.KEY_TRANSFERFROMACCOUNT,
				DBAdapt.KEY_TRANSFERTOACCOUNT, DBAdapt.KEY_TRANSFERFROMAMOUNT,
				DBAdapt.KEY_TRANSFERTOAMOUNT, DBAdapt.KEY_TRANSFERNOTES };

		return myDataBase.query(DBAdapt.ACCOUNTSTRANSFER_TABLE, columns,
				" " + DBAdapt.KEY_TRANSFERID + " = ?", new String[] { id }, null, null, null);
	}

	/*
	 * * get the expense details by recurrent id and date (non-Javadoc)
	 */
	public Cursor getExpenseByRecIdandDate(String id, String startdate) {
		String columns[] = new String[] { KEY_EXPENSEID };

		// Uses >=, so an expense dated on startdate is included. getExpenseWithRecurrent uses a
		// strict >.
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSERECID + " = ?" + " and " + KEY_EXPENSEDATE
						+ ">=?", new String[] { id, startdate }, null, null,
				null);
	}

	/*
	 * get the bills of a recurrent id that are not paid (non-Javadoc)
	 */
	public Cursor getBillsByRecIdandUnpaid(String id) {
		// Status is compared with the localized "paid" string. Bills saved in another language
		// don't match until updateBillLang rewrites their status.
		String paid = myContext.getResources().getString(
				R.string.paid);

		String columns[] = new String[] { KEY_BILLID };

		// != is false for NULL, so bills whose status is NULL are left out along with paid ones.
		return myDataBase.query(BILLS_TABLE, columns, KEY_BILLRECID
				+ " = ?" + " and " + KEY_BILLSTATUS + " != ?", new String[] {
				id, paid }, null, null, null);		
	}
	
	public Cursor checkExpenseidInBillsRef(String expid){
		String columns[] = new String[] { KEY_BILLID };

		// Any row returned means the expense is already tied to a bill.
		return myDataBase.query(BILLS_TABLE, columns,
				KEY_BILLREFROWID + " = ?", new String[] {
				expid }, null, null, null);		
	}

	/*
	 * * get the income details by recurrent id and date (non-Javadoc)
	 */
	public Cursor getIncomeByRecIdandDate(String id, String startdate) {
		String columns[] = new String[] { KEY_INCOMEID };

		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMERECID + " = ?" + " and " + KEY_INCOMEDATE
						+ ">=?", new String[] { id, startdate }, null, null,
				null);
	}

	/*
	 * * get the expense amounts by category between dates (non-Javadoc)
	 */
	public Cursor getExpenseAmountByCat(String category, String from, String to) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEAMOUNT };

		return myDataBase.query(DBAdapt.EXPENSE_TABLE,
				columns,
				DBAdapt.KEY_EXPENSECATEGORY + " = ? and "
						+ DBAdapt.KEY_EXPENSEDATE + " between ? and ?",
				new String[] { category, from, to }, null, null, null);
	}

	/*
	 * get the sum of expense by payee between dates (non-Javadoc)
	 */
	public Cursor getExpenseTotalAmountByPayee(String payee, String from,
			String to) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };
		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSEPAYEE + " = ? and "
						+ DBAdapt.KEY_EXPENSEDATE + " between ? and ?",
				new String[] { payee, from, to }, null, null, null);
	}

	/*
	 * * get the expense amounts by subcategory between dates (non-Javadoc)
	 */
	public Cursor getExpenseAmountBySubCat(String subcat, String from, String to) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEAMOUNT };
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSESUBCATEGORY + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { subcat, from, to },
				null, null, null);

	}

	/*
	 * get the expense amounts by date (non-Javadoc)
	 */
	public Cursor getExpenseAmountByDate(String date) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEAMOUNT };

		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	/*
	 * * get the expense amounts by date (non-Javadoc)
	 */
	public Cursor getExpenseAmountByDateByAccount(String date) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEAMOUNT };

		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	/*
	 * * get all the entries are recurrent transactions and bills(non-Javadoc)
	 */
	public Cursor getEntriesRecurrentList() {
		String columns[] = new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT,
				KEY_RECURRENTCYCLE, KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE,
				KEY_RECURRENTCATIMAGE, KEY_RECURRENTACCOUNT };
		// "enddate" is KEY_RECURRENTENDDATE spelled out; the latest end date comes first.
		return myDataBase.query(RECURRENT_TABLE, columns, null,
				null, null, null, "enddate DESC");
	}

	/*
	 * * get the recurrent entries of type bill(non-Javadoc)
	 */
	public Cursor getBillsRecurrentList() {
		// The type filter is the localized "bill" string, so it depends on the language the rows
		// were saved in (see updateRecurrentLang).
		String bill = myContext.getResources().getString(
				R.string.bill);
		String columns[] = new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT,
				KEY_RECURRENTCYCLE, KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE };

		return myDataBase.query(RECURRENT_TABLE, columns,
				" type=?", new String[] { bill }, null, null, null);

	}

	/*
	 * * get the recurrent details by id (non-Javadoc)
	 */

	public Cursor getRecurrentById(String rowid) {
		String columns[] = new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT,
				KEY_RECURRENTCYCLE, KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE,
				KEY_RECURRENTDATE, KEY_RECURRENTNOTES, KEY_RECURRENTACCOUNT,
				KEY_RECURRENTCATIMAGE, KEY_RECURRENTPAYEE };

		return myDataBase.query(RECURRENT_TABLE, columns,
				" " + KEY_RECURRENTID + "=?", new String[] { rowid }, null, null, null);

	}

	/*
	 * * get the recurrent details by account, category and amount (non-Javadoc)
	 */

	public Cursor getRecurrentTransferByDetails(String fromaccount,
			String toaccount, String fromamount) {
		String columns[] = new String[] { KEY_RECURRENTID,
				KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT,
				KEY_RECURRENTCYCLE, KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE,
				KEY_RECURRENTDATE, KEY_RECURRENTNOTES, KEY_RECURRENTACCOUNT,
				KEY_RECURRENTCATIMAGE, KEY_RECURRENTPAYEE };

		// For transfer recurrents, account holds the from-account and Category the to-account.
		// That is why toaccount is bound to the Category column.
		return myDataBase.query(RECURRENT_TABLE, columns,
				" " + KEY_RECURRENTACCOUNT + "=? and " + KEY_RECURRENTCATEGORY
						+ "= ? and " + KEY_RECURRENTAMOUNT + " =?",
				new String[] { fromaccount, toaccount, fromamount }, null,
				null, null);

	}

	/*
	 * * get the income amount by date(non-Javadoc)
	 */

	public Cursor getIncomeTotalAmountByDate(String date) {
		String columns[] = new String[] { "sum(" + KEY_INCOMEAMOUNT
				+ ")" };

		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMEDATE + " = ?", new String[] { date }, null,
				null, null);
	}

	/*
	 * get the sum of expense by subcategory between dates (non-Javadoc)
	 */
	public Cursor getTotalExpenseBySubCat(String subcat, String from, String to) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSESUBCATEGORY + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { subcat, from, to },
				null, null, null);

	}

	/*
	 * get the expense amount by date (non-Javadoc)
	 */
	public Cursor getExpenseTotalAmountByDate(String date) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSEDATE + " = ?", new String[] { date }, null, null,
				null);
	}

	/*
	 * get the income amount by category name (non-Javadoc)
	 */

	public Cursor getIncomeTotalAmountByCategory(String cat, String from,
			String to) {
		String columns[] = new String[] { "sum(" + KEY_INCOMEAMOUNT
				+ ")" };
		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMESUBCATEGORY + " = ? and " + KEY_INCOMEDATE
						+ " between ? and ?", new String[] { cat, from, to },
				null, null, null);
	}

	/*
	 * get the income amount between dates (non-Javadoc)
	 */

	public Cursor getIncomeTotalAmountByDates(String from, String to) {
		String columns[] = new String[] { "sum(" + KEY_INCOMEAMOUNT
				+ ")" };
		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMEDATE + " between ? and ?", new String[] { from, to },
				null, null, null);
	}

	/*
	 * get the expense amount between dates (non-Javadoc)
	 */

	public Cursor getExpenseTotalAmountByDates(String from, String to) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSEDATE + " between ? and ?", new String[] { from, to },
				null, null, null);
	}

	/*
	 * get the expense amount by category name (non-Javadoc)
	 */

	public Cursor getExpenseTotalAmountByCategory(String cat, String from,
			String to) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };
		return myDataBase.query(EXPENSE_TABLE, columns,
				KEY_EXPENSESUBCATEGORY + " = ? and " + KEY_EXPENSEDATE
						+ " between ? and ?", new String[] { cat, from, to },
				null, null, null);
	}

	/*
	 * * select the categories with no images from the recurrent
	 * table(non-Javadoc)
	 */
	public Cursor getRecurrentWithNoImage() {
		String columns[] = new String[] { KEY_RECURRENTCATEGORY };
		// IS NULL matches only missing images. An empty-string image is not returned.
		return myDataBase.query(RECURRENT_TABLE, columns,
				" " + KEY_RECURRENTCATIMAGE + " IS NULL", null, null, null,
				KEY_RECURRENTCATEGORY + " ASC");
	}

	/*
	 * * get the bill due dates and status between dates (non-Javadoc)
	 */
	public Cursor getBillsDates(String from, String to) {
		String columns[] = new String[] { DBAdapt.KEY_BILLDUEDATE,
				DBAdapt.KEY_BILLSTATUS };
		// Gives due date and status for each bill, with no ordering.
		return myDataBase.query(BILLS_TABLE, columns,
				DBAdapt.KEY_BILLDUEDATE + " between ? and ?", new String[] {
						from, to }, null, null, null);

	}

	/*
	 * * select the bills from the Bills table based on date(non-Javadoc)
	 */
	public Cursor getBillsbyDate(String Date) {

		String columns[] = new String[] { DBAdapt.KEY_BILLID,
				DBAdapt.KEY_BILLCATEGORY, DBAdapt.KEY_BILLPAYEE,
				DBAdapt.KEY_BILLAMOUNT, DBAdapt.KEY_BILLDUEDATE,
				DBAdapt.KEY_BILLSTATUS, DBAdapt.KEY_BILLREFROWID,
				DBAdapt.KEY_BILLNOTES, DBAdapt.KEY_BILLCATIMAGE };

		return myDataBase.query(BILLS_TABLE, columns, "billDueOn = ?",
				new String[] { Date }, null, null, null);

	}

	/*
	 * * select the bills from the Bills table based on exp id(non-Javadoc)
	 */
	public Cursor getBillsbyExpenseId(String expid) {

		String columns[] = new String[] { DBAdapt.KEY_BILLID };

		return myDataBase.query(BILLS_TABLE, columns,
				"expbillrowid = ?", new String[] { expid }, null, null, null);

	}
	/*
	 * * select the bill details from the Bills based on id(non-Javadoc)
	 */

	public Cursor getBillsbyId(String id) {
		String columns[] = new String[] { DBAdapt.KEY_BILLID,
				DBAdapt.KEY_BILLCATEGORY, DBAdapt.KEY_BILLPAYEE,
				DBAdapt.KEY_BILLAMOUNT, DBAdapt.KEY_BILLDUEDATE,
				DBAdapt.KEY_BILLSTATUS, DBAdapt.KEY_BILLREFROWID,
				DBAdapt.KEY_BILLNOTES, DBAdapt.KEY_BILLCATIMAGE };

		// "rowId" is KEY_BILLID spelled out.
		return myDataBase.query(BILLS_TABLE, columns, "rowId = ?",
				new String[] { id }, null, null, null);
	}

	/*
	 * get the income details by category between dates (non-Javadoc)
	 */

	public Cursor getIncomeByCatAndDate(String cat, String fromDate,
			String toDate) {
		String columns[] = new String[] { KEY_INCOMEID, KEY_INCOMEAMOUNT,
				KEY_INCOMESUBCATEGORY, KEY_INCOMEDATE, KEY_INCOMECATIMAGE };

		// Oldest first, unlike the "desc" income queries above.
		return myDataBase.query(INCOME_TABLE, columns, KEY_INCOMESUBCATEGORY
				+ "=? and " + KEY_INCOMEDATE + " between ? and ?",
				new String[] { cat, fromDate, toDate }, null, null,
				KEY_INCOMEDATE + " ASC");

	}

	/*
	 * get the income details by account and category between dates (non-Javadoc)
	 */

	public Cursor getIncomeByCatAndDateFromAccounts(String acctname,
			String cat, String fromDate, String toDate) {
		String columns[] = new String[] { KEY_INCOMEID, KEY_INCOMEAMOUNT,
				KEY_INCOMESUBCATEGORY, KEY_INCOMEDATE, KEY_INCOMECATIMAGE };

		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMEADDINCOMETO + "=? and " + KEY_INCOMESUBCATEGORY
						+ "=? and " + KEY_INCOMEDATE + " between ? and ?",
				new String[] { acctname, cat, fromDate, toDate }, null, null,
				KEY_INCOMEDATE + " ASC");

	}

	/*
	 * get the income amounts by account and category between dates (non-Javadoc)
	 */

	public Cursor getIncomeByCatAndDateFromAccount(String acctname, String cat,
			String fromDate, String toDate) {
		String columns[] = new String[] { KEY_INCOMEAMOUNT, KEY_INCOMECATIMAGE };

		return myDataBase.query(INCOME_TABLE, columns,
				KEY_INCOMEADDINCOMETO + "=? and " + KEY_INCOMESUBCATEGORY
						+ "=? and " + KEY_INCOMEDATE + " between ? and ?",
				new String[] { acctname, cat, fromDate, toDate }, null, null,
				KEY_INCOMEDATE + " ASC");

	}

	/*
	 * get the expense details by category between dates
	 * (non-Javadoc)
	 */

	public Cursor getExpenseByCatAndDate(String cat, String fromDate,
			String toDate) {

		String columns[] = new String[] { KEY_EXPENSEID, KEY_EXPENSEAMOUNT,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE, KEY_EXPENSECATIMAGE };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSESUBCATEGORY
				+ "=? and " + KEY_EXPENSEDATE + " between ? and ?",
				new String[] { cat, fromDate, toDate }, null, null,
				KEY_EXPENSEDATE + " ASC");

	}

	/*
	 * get the expense details by payee between dates
	 * (non-Javadoc)
	 */

	public Cursor getExpenseByPayees(String payee, String fromDate, String toDate) {
		String columns[] = new String[] { KEY_EXPENSEID, KEY_EXPENSEAMOUNT, DBAdapt.KEY_EXPENSEPAYEE,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE };

		return myDataBase.query(EXPENSE_TABLE, columns, DBAdapt.KEY_EXPENSEPAYEE + "=? and "
				+ KEY_EXPENSEDATE + " between ? and ?", new String[] { payee,
				fromDate, toDate }, null, null, KEY_EXPENSEDATE + " ASC");

	}

	/*
	 * get the expense details between dates (non-Javadoc)
	 */

	public Cursor getExpenseByMonth(String fromDate, String toDate) {
		String columns[] = new String[] { KEY_EXPENSEID, KEY_EXPENSEAMOUNT,
				KEY_EXPENSEPAYEE, KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEDATE
				+ " between ? and ?", new String[] { fromDate, toDate }, null,
				null, KEY_EXPENSEDATE + " ASC");

	}

	/*
	 * get the income details between dates (non-Javadoc)
	 */

	public Cursor getIncomeByMonth(String fromDate, String toDate) {
		String columns[] = new String[] { KEY_INCOMEID, KEY_INCOMEAMOUNT };

		return myDataBase.query(INCOME_TABLE, columns, KEY_INCOMEDATE
				+ " between ? and ?", new String[] { fromDate, toDate }, null,
				null, KEY_INCOMEDATE + " ASC");
	}

	/*
	 * get the sum of the income details from the account and date (non-Javadoc)
	 */

	public Cursor getIncomeByMonthAndAccount(String acctname, String fromDate,
			String toDate) {
		String columns[] = new String[] { "sum("
				+ KEY_INCOMEAMOUNT + ")" };

		return myDataBase.query(INCOME_TABLE, columns, KEY_INCOMEADDINCOMETO
				+ " =? and " + KEY_INCOMEDATE + " between ? and ?",
				new String[] { acctname, fromDate, toDate }, null, null,
				KEY_INCOMEDATE + " ASC");
	}

	/*
	 * get the sum of the expense details from the account and date (non-Javadoc)
	 */

	public Cursor getExpenseByMonthAndAccounts(String acctname, String fromDate,
			String toDate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEPAYFROM
				+ "=? and " + KEY_EXPENSEDATE + " between ? and ?",
				new String[] { acctname, fromDate, toDate }, null, null,
				KEY_EXPENSEDATE + " ASC");
	}

	/*
	 * get the expense details by payee and account between dates (non-Javadoc)
	 */

	public Cursor getExpenseByPayeesAndAccount(String payee, String acctname,
			String fromDate, String toDate) {
		String columns[] = new String[] { KEY_EXPENSEID, KEY_EXPENSEAMOUNT, KEY_EXPENSEPAYEE,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEPAYEE + "=? and "
				+ KEY_EXPENSEPAYFROM + "=?  and " + KEY_EXPENSEDATE
				+ " between ? and ?",
				new String[] { payee, acctname, fromDate, toDate }, null, null,
				KEY_EXPENSEDATE + " ASC");
	}

	/*
	 * get the sum of the expense details from the account and date (non-Javadoc)
	 */

	public Cursor getExpenseByPayeesAndAccounts(String payee, String acctname,
			String fromDate, String toDate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEPAYEE
				+ "=? and " + KEY_EXPENSEPAYFROM + "=?  and " + KEY_EXPENSEDATE
				+ " between ? and ?",
				new String[] { payee, acctname, fromDate, toDate }, null, null,
				KEY_EXPENSEDATE + " ASC");
	}

	/*
	 * get the payees from the expense between dates (non-Javadoc)
	 */

	public Cursor getPayeesFromExpenseBetweenDates(String fromDate,
			String toDate) {
		String columns[] = new String[] { KEY_EXPENSEPAYEE };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEDATE
				+ " between ? and ?", new String[] { fromDate, toDate }, null,
				null, null);
	}

	/*
	 * get the income details from the account between dates (non-Javadoc)
	 */
	public Cursor getIncomesByAccount(String acctname, String fromDate,
			String toDate) {
		String columns[] = new String[] { KEY_INCOMEID, KEY_INCOMEAMOUNT,
				KEY_INCOMEADDINCOMETO, KEY_INCOMESUBCATEGORY, KEY_INCOMEDATE };

		return myDataBase.query(INCOME_TABLE, columns, DBAdapt.KEY_INCOMEADDINCOMETO + "=? and "
				+ KEY_INCOMEDATE + " between ? and ?", new String[] { acctname,
				fromDate, toDate }, null, null, KEY_INCOMEDATE + " ASC");
	}

	/*
	 * get the expense details from the account between dates (non-Javadoc)
	 */

	public Cursor getExpensesByAccount(String acctname, String fromDate,
			String toDate) {
		String columns[] = new String[] { KEY_EXPENSEID, KEY_EXPENSEAMOUNT,
				KEY_EXPENSEPAYFROM, KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEPAYFROM
				+ "=? and " + KEY_EXPENSEDATE + " between ? and ?",
				new String[] { acctname, fromDate, toDate }, null, null,
				KEY_EXPENSEDATE + " ASC");
	}

	/*
	 * get the expense details by account and category between dates (non-Javadoc)
	 */

	public Cursor getExpenseByCatAndDateFromAccounts(String acctname,
			String cat, String fromDate, String toDate) {
		String columns[] = new String[] { KEY_EXPENSEID, KEY_EXPENSEAMOUNT,
				KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE, KEY_EXPENSECATIMAGE };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEPAYFROM
				+ "=? and " + KEY_EXPENSESUBCATEGORY + "=? and "
				+ KEY_EXPENSEDATE + " between ? and ?", new String[] { acctname,
				cat, fromDate, toDate }, null, null, KEY_EXPENSEDATE + " ASC");

	}

	/*
	 * get the expense amounts by account and category between dates (non-Javadoc)
	 */

	public Cursor getExpenseByCatAndDateFromAccount(String acctname,
			String cat, String fromDate, String toDate) {
		String columns[] = new String[] { KEY_EXPENSEAMOUNT,
				KEY_EXPENSECATIMAGE };

		return myDataBase.query(EXPENSE_TABLE, columns, KEY_EXPENSEPAYFROM
				+ "=? and " + KEY_EXPENSESUBCATEGORY + "=? and "
				+ KEY_EXPENSEDATE + " between ? and ?", new String[] { acctname,
				cat, fromDate, toDate }, null, null, KEY_EXPENSEDATE + " ASC");

	}

	/*
	 * get the bills by status between dates (non-Javadoc)
	 */

	public Cursor getsBillsByStatus(String status, String fromDate,
			String toDate) {
		String columns[] = new String[] { KEY_BILLID, KEY_BILLSTATUS,
				KEY_BILLAMOUNT, KEY_BILLPAYEE, KEY_BILLCATEGORY,
				KEY_BILLDUEDATE, KEY_BILLREFROWID, KEY_BILLCATIMAGE };

		// Status is matched exactly against the stored text, so it must be given in the language
		// the rows hold.
		return myDataBase.query(BILLS_TABLE, columns,KEY_BILLSTATUS + "=? and "
				+ KEY_BILLDUEDATE + " between ? and ?", new String[] { status,
				fromDate, toDate }, null, null, KEY_BILLDUEDATE + " ASC");

	}

	/*
	 * get the bills by status and due date (non-Javadoc)
	 */

	public Cursor getsBillsByStatusAndDate(String status, String Date) {
		String columns[] = new String[] { KEY_BILLID, KEY_BILLSTATUS,
				KEY_BILLAMOUNT, KEY_BILLPAYEE, KEY_BILLCATEGORY,
				KEY_BILLDUEDATE, KEY_BILLREFROWID, KEY_BILLCATIMAGE };

		return myDataBase.query(BILLS_TABLE, columns, KEY_BILLSTATUS + "=? and "
				+ KEY_BILLDUEDATE + " = ?", new String[] { status, Date }, null,
				null, KEY_BILLDUEDATE + " ASC");

	}

	/*
	 * get all distinct bill due dates (non-Javadoc)
	 */
public Cursor getBillsBetweenDates(String fromDate,String toDate){
	// fromDate and toDate are not bound. Every distinct due date in the table comes back, oldest
	// first.
	String select_date = "SELECT DISTINCT billDueOn FROM "
		+ BILLS_TABLE
		+ " order by billDueOn ASC";

return myDataBase.rawQuery(select_date, null);
	
}

	/*
	 * get the sum of the bill amounts by status and due date (non-Javadoc)
	 */

	public Cursor getBillTotalByDate(String status, String date) {
		String columns[] = new String[] { "sum(" + KEY_BILLAMOUNT
				+ ")" };

		// One aggregate row; NULL when no bill has this status on this date.
		return myDataBase.query(BILLS_TABLE, columns, KEY_BILLSTATUS + " = ? and "
				+ KEY_BILLDUEDATE + " = ? ", new String[] { status, date },
				null, null, KEY_BILLDUEDATE + " ASC");

	}
	
	/*
	 * get the sum of the bill amounts by status between dates (non-Javadoc)
	 */

	public Cursor getBillsTotalBetweenDate(String status, String from,
			String to) {
		String columns[] = new String[] { "sum(" + KEY_BILLAMOUNT
				+ ")" };

		return myDataBase.query(BILLS_TABLE, columns, KEY_BILLSTATUS + " = ? and "
				+ KEY_BILLDUEDATE + " between ? and ? ", new String[] {
				status, from, to }, null, null, KEY_BILLDUEDATE + " ASC");

	}

	/*
	 * get the Accountid from the account name (non-Javadoc)
	 */

	public Cursor getAccountIdByName(String acctname) {
		String columns[] = new String[] { DBAdapt.KEY_ACCOUNTID };

		// Account names are not forced unique here, so more than one id may come back.
		// getAccountIdByNameByType narrows the match by type.
		return myDataBase.query(DBAdapt.ACCOUNTS_TABLE, columns,
				" " + DBAdapt.KEY_ACCOUNTNAME + " = ?", new String[] { acctname },
				null, null, null);
	}

	/*
	 * swap account id by fromid and toid(non-Javadoc)
	 */
	public void swapAccountId(String fid, String toid) {
		ContentValues values = new ContentValues();
		// Changes the row's primary key from fid to toid. The row that already holds toid is not
		// touched. This reordering is what the DESC-by-id lists show.
		values.put(DBAdapt.KEY_ACCOUNTID, toid);

		// Updating Row
		myDataBase.update(ACCOUNTS_TABLE, values, DBAdapt.KEY_ACCOUNTID
				+ " = ?", new String[] { fid });

	}

	/**
	 * swap category id by fromid and toid(non-Javadoc)
	 */
	public void swapCategoryId(String fid, String toid) {
		ContentValues values = new ContentValues();
		// Same key rewrite for subcategories. getSubCategories and getCategoriesName order by this
		// id.
		values.put(DBAdapt.KEY_SUBCATID, toid);

		// Updating Row
		myDataBase.update(SUBCATEGORIES_TABLE, values, DBAdapt.KEY_SUBCATID
				+ " = ?", new String[] { fid });

	}

	/*
	 * * get the subcategories from income by account between dates(non-Javadoc)
	 */

	public Cursor getCatFromIncFromAccount(String acctname, String from, String to) {

		// Literal column names addIncomeTo, date and subCategory are the values of the
		// KEY_INCOME... constants.
		String select_date = "SELECT DISTINCT subCategory FROM "
				+ INCOME_TABLE + " where "
				+ "addIncomeTo =? AND date between ? and ? ";

		return myDataBase.rawQuery(select_date, new String[] { acctname,
				from, to });
	}

	/*
	 * * get the distinct payee names from the expense (non-Javadoc)
	 */
	public Cursor getsDistinctPayees() {

		// Every distinct payee across all expenses, with no date filter.
		String select_date = "SELECT DISTINCT payee FROM " + DBAdapt.EXPENSE_TABLE + " ";

		return myDataBase.rawQuery(select_date, null);

	}

	/*
	 * get the incomes of a recurrent after the date (non-Javadoc)
	 */
	public Cursor getIncomeWithRecurrent(String id, String currentdate) {
		String columns[] = new String[] { DBAdapt.KEY_INCOMEID,
				DBAdapt.KEY_INCOMEDATE };

		// Strict >, so an income dated on currentdate is not included. Ascending order lists the
		// next one first.
		return myDataBase.query(DBAdapt.INCOME_TABLE, columns,
				DBAdapt.KEY_INCOMERECID + " = ? and "
						+ DBAdapt.KEY_INCOMEDATE + " > ?", new String[] { id,
						currentdate }, null, null, DBAdapt.KEY_INCOMEDATE
						+ " asc");
	}

	/*
	 * get the expenses of a recurrent after the date (non-Javadoc)
	 */
	public Cursor getExpenseWithRecurrent(String id, String currentdate) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEID,
				DBAdapt.KEY_EXPENSEDATE };

		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSERECID + " = ? and "
						+ DBAdapt.KEY_EXPENSEDATE + " > ?", new String[] { id,
						currentdate }, null, null, DBAdapt.KEY_EXPENSEDATE
						+ " asc");
	}

	/*
	 * get all income ids of a recurrent (non-Javadoc)
	 */
	public Cursor getTotalIncomeWithRecurrent(String id) {
		String columns[] = new String[] { DBAdapt.KEY_INCOMEID };

		return myDataBase.query(DBAdapt.INCOME_TABLE, columns,
				DBAdapt.KEY_INCOMERECID + " = ?", new String[] { id }, null,
				null, null);
	}

	/*
	 * get all expense ids of a recurrent (non-Javadoc)
	 */
	public Cursor getTotalExpenseWithRecurrent(String id) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEID };

		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				DBAdapt.KEY_EXPENSERECID + " = ?", new String[] { id }, null,
				null, null);
	}

	/*
	 * get the bills of a recurrent that are not paid (non-Javadoc)
	 */
	public Cursor getBillsWithRecurrent(String id) {
		String paid = myContext.getResources().getString(
				R.string.paid);
		String columns[] = new String[] { KEY_BILLID, KEY_BILLDUEDATE };

		// Unpaid bills of this recurrent, earliest due first. The status test is the same
		// localized comparison as getBillsByRecIdandUnpaid.
		return myDataBase.query(BILLS_TABLE, columns, KEY_BILLRECID
				+ " = ?" + " and " + KEY_BILLSTATUS + " != ?", new String[] {
				id, paid }, null, null, KEY_BILLDUEDATE + " asc");
	}

	/*
	 * get the ids of matching account transfers after the date (non-Javadoc)
	 */
	public Cursor getTransferWithRecurrent(String currentdate, String fromaccount, String amount, String toaccount) {
		// Writes the matched values to the debug log on each call.
		Log.d("Values",toaccount + "," +amount + "," +fromaccount );
		String columns[] = new String[] { DBAdapt.KEY_TRANSFERID };

		// The bound values pair with the placeholders in order: ToAccount, ToAmount, FromAccount,
		// Date.
		return myDataBase.query(DBAdapt.ACCOUNTSTRANSFER_TABLE, columns,
				DBAdapt.KEY_TRANSFERTOACCOUNT + " = ? and "
						+ DBAdapt.KEY_TRANSFERTOAMOUNT + " = ? and " + 
						DBAdapt.KEY_TRANSFERFROMACCOUNT + " = ? and "
						+ DBAdapt.KEY_TRANSFERDATE + " > ?", new String[] { fromaccount, amount,toaccount,currentdate }, null, null,
						null);
	}

	/*
	 * get the ids of all matching account transfers (non-Javadoc)
	 */
	public Cursor getTotalTransferWithRecurrent(String fromaccount, String amount, String toaccount) {
		String columns[] = new String[] { DBAdapt.KEY_TRANSFERID };
		// Same pairing as getTransferWithRecurrent, without the date test.
		return myDataBase.query(DBAdapt.ACCOUNTSTRANSFER_TABLE, columns,
				DBAdapt.KEY_TRANSFERTOACCOUNT + " = ? and "
						+ DBAdapt.KEY_TRANSFERTOAMOUNT + " = ? and "+
						DBAdapt.KEY_TRANSFERFROMACCOUNT + " = ?", new String[] { fromaccount, amount, toaccount }, null, null,
						null);
	}

	/*
	 * get the sum of income details from a account before the date (non-Javadoc)
	 */
	public Cursor getIncomeByAccountBeforeDate(String accountname,
			String startDate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_INCOMEAMOUNT + ")" };

		// Strict <, so startDate itself is left out. This gives the balance carried into a period
		// that begins on startDate.
		return myDataBase.query(DBAdapt.INCOME_TABLE, columns,
				" " + DBAdapt.KEY_INCOMEADDINCOMETO + " = ? and " + KEY_INCOMEDATE
						+ " < ?", new String[] { accountname, startDate }, null,
				null, "date desc");
	}

	/*
	 * get the sum of expense details from a account before the date (non-Javadoc)
	 */
	public Cursor getExpenseByAccountBeforeDate(String accountname,
			String startDate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_EXPENSEAMOUNT + ")" };

		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				" " + DBAdapt.KEY_EXPENSEPAYFROM + " = ? and " + KEY_EXPENSEDATE
						+ " < ?", new String[] { accountname, startDate }, null,
				null, "date desc");
	}

	/*
	 * get the sum of transferred amount from an account before the date (non-Javadoc)
	 */
	public Cursor getTransferFromByAccountBeforeDate(String accountname,
			String startDate) {
		// This one sums ToAmount, as does getTransferToByAccountBeforeDate, whereas
		// getTransferFromAccount sums FromAmount.
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_TRANSFERTOAMOUNT + ")" };

		return myDataBase.query(DBAdapt.ACCOUNTSTRANSFER_TABLE, columns,
				" " + DBAdapt.KEY_TRANSFERFROMACCOUNT + " = ? and "
						+ DBAdapt.KEY_TRANSFERDATE + " < ?", new String[] { accountname, startDate },
						null, null, null);
	}

	/*
	 * get the sum of transfer to amount from a account and date (non-Javadoc)
	 */
	public Cursor getTransferToByAccountBeforeDate(String accountname,
			String startDate) {
		String columns[] = new String[] { "sum("
				+ DBAdapt.KEY_TRANSFERTOAMOUNT + ")" };

		return myDataBase.query(DBAdapt.ACCOUNTSTRANSFER_TABLE, columns,
				" " + DBAdapt.KEY_TRANSFERTOACCOUNT + " = ? and "
						+ DBAdapt.KEY_TRANSFERDATE + " < ?", new String[] { accountname, startDate },
						null, null, null);
	}

	/*
	 * get all bill ids of a recurrent (non-Javadoc)
	 */
	public Cursor getTotalBillsWithRecurrent(String id) {
		String columns[] = new String[] { DBAdapt.KEY_BILLID };

		return myDataBase.query(DBAdapt.BILLS_TABLE, columns,
				DBAdapt.KEY_BILLRECID + " = ?", new String[] { id }, null, null, null);
	}

	/*
	 * get the subcategories from expense by account between dates(non-Javadoc)
	 */

	public Cursor getCatFromExpFromAccount(String acctname, String from, String to) {

		// Literal payFrom, date and subCategory match the KEY_EXPENSE... constants.
		String select_date = "SELECT DISTINCT subCategory FROM "
				+ EXPENSE_TABLE + " where "
				+ "payFrom =? AND date between ? and ? ";

		return myDataBase.rawQuery(select_date, new String[] { acctname,
				from, to });
	}

	public Cursor getThisMonthBillAmount(String fromDate, String toDate) {
		// "billAmount" is KEY_BILLAMOUNT spelled out. Amounts come back as separate rows, one per
		// bill, not summed.
		String columns[] = new String[] { "billAmount" };

		return myDataBase.query(DBAdapt.BILLS_TABLE, columns,
				" " + DBAdapt.KEY_BILLDUEDATE + " between ? and ?", new String[] {
						fromDate, toDate }, null, null, null);
	}
	
	public Cursor getBillsBeforeCurrentDate(String date) {
		// Compares with the localized "unpaid" string. Overdue and due-today bills (<=) are
		// returned, earliest first.
		String unpaid = myContext.getResources().getString(
				R.string.unpaid);
		String columns[] = new String[] { DBAdapt.KEY_BILLID,
				DBAdapt.KEY_BILLSTATUS, DBAdapt.KEY_BILLAMOUNT,
				DBAdapt.KEY_BILLPAYEE, DBAdapt.KEY_BILLCATEGORY,
				DBAdapt.KEY_BILLDUEDATE,DBAdapt.KEY_BILLCATIMAGE,
				DBAdapt.KEY_BILLREFROWID,DBAdapt.KEY_BILLNOTES };

		return myDataBase.query(DBAdapt.BILLS_TABLE, columns," " + DBAdapt.KEY_BILLDUEDATE +" <= ? and "
						+ DBAdapt.KEY_BILLSTATUS + " =?" ,
						new String[] {date,unpaid }, null, null, DBAdapt.KEY_BILLDUEDATE + " ASC");

	
	}
	
	public Cursor getTotalBillsAmountBeforeCurrentDate(String date) {
		String unpaid = myContext.getResources().getString(
				R.string.unpaid);
		
		String columns[] = new String[] { "sum(" + DBAdapt.KEY_BILLAMOUNT
				+ ")" };

		// One aggregate row; NULL when no unpaid bill is due by that date.
		return myDataBase.query(DBAdapt.BILLS_TABLE, columns," " + DBAdapt.KEY_BILLDUEDATE +" <= ? and "
						+ DBAdapt.KEY_BILLSTATUS + " =?" ,
				new String[] {date,unpaid }, null, null, DBAdapt.KEY_BILLDUEDATE + " ASC");

	
	}
	
	public Cursor getBillsBeforeCurrentDayonly(String date) {
		String unpaid = myContext.getResources().getString(
				R.string.unpaid);
		String columns[] = new String[] { DBAdapt.KEY_BILLID };

		// Strict <, overdue bills only. getBillsOnCurrentDayonly covers the date itself, and
		// together they equal the <= query above.
		return myDataBase.query(DBAdapt.BILLS_TABLE, columns," " + DBAdapt.KEY_BILLDUEDATE +" < ? and "
						+ DBAdapt.KEY_BILLSTATUS + " =?" ,
						new String[] {date,unpaid }, null, null, DBAdapt.KEY_BILLDUEDATE + " ASC");

	
	}
	
	public Cursor getBillsOnCurrentDayonly(String date) {
		String unpaid = myContext.getResources().getString(
				R.string.unpaid);
		String columns[] = new String[] { DBAdapt.KEY_BILLID };

		return myDataBase.query(DBAdapt.BILLS_TABLE, columns," " + DBAdapt.KEY_BILLDUEDATE +" = ? and "
						+ DBAdapt.KEY_BILLSTATUS + " =?" ,
						new String[] {date,unpaid }, null, null, DBAdapt.KEY_BILLDUEDATE + " ASC");

	
	}

	public Cursor getThisMonthBillAmountByStatus(String fromDate,
			String toDate, String status) {
		String columns[] = new String[] { "billAmount" };

		return myDataBase.query(DBAdapt.BILLS_TABLE, columns,
				 DBAdapt.KEY_BILLSTATUS + "=? and "+
				DBAdapt.KEY_BILLDUEDATE + " between ? and ?", new String[] {
						status, fromDate, toDate }, null, null, null);
	}

	/*
	 * * get the budget by category name from the budget table(non-Javadoc)
	 */
	public Cursor getBudgetByCat(String cat) {
		String columns[] = new String[] { KEY_BUDGETID, KEY_BUDGETTYPE,
				KEY_BUDGETAMOUNT, KEY_BUDGETCYCLE, KEY_BUDGETFROMDATE,
				KEY_BUDGETTODATE, KEY_BUDGETPERDAYAMOUNT };

		return myDataBase.query(DBAdapt.BUDGET_TABLE, columns,
				DBAdapt.KEY_BUDGETCAT + "=? ", new String[] { cat }, null,
				null, null);
	}

	/*
	 * * get the budgethistory by subcategory name and date from the table(non-Javadoc)
	 */
	
	public Cursor getBudgetHistoryByCat(String cat, String from, String to) {
		String columns[] = new String[] { KEY_BUDGETHISTORYID, KEY_BUDGETHISTORYTYPE,
				KEY_BUDGETHISTORYAMOUNT, KEY_BUDGETHISTORYCYCLE, KEY_BUDGETHISTORYFROMDATE,
				KEY_BUDGETHISTORYTODATE, KEY_BUDGETHISTORYPERDAYAMOUNT };

		// Overlap test on strict bounds. A history from 2024-01-01 to 2024-01-31 matches a range
		// from 2024-01-15 to 2024-02-15, but not one that starts on 2024-01-31.
		return myDataBase.query(DBAdapt.BUDGETHISTORY_TABLE, columns,
				DBAdapt.KEY_BUDGETHISTORYSUBCAT + "=? and " + KEY_BUDGETHISTORYTODATE +" > ? and "
						+KEY_BUDGETHISTORYFROMDATE +" < ?", new String[] { cat,from,to }, null,
				null, null);
	}
	
	/*
	 * * check whether this subcategory is already set the budget in budgethistory
	 */
	public Cursor checkCatinBudgetHistory(String cat) {
		String columns[] = new String[] { KEY_BUDGETHISTORYTODATE};

		// Any returned row means this subcategory already has history. The ToDate values let the
		// caller find the latest end.
		return myDataBase.query(DBAdapt.BUDGETHISTORY_TABLE, columns,
				DBAdapt.KEY_BUDGETHISTORYSUBCAT + "=?", new String[] { cat }, null,
				null, null);
	}

	/*
	 * * get the budget by subcategory name and date from the budget table(non-Javadoc)
	 */
	public Cursor getPresentBudgetbyCat(String cat,String from, String to) {
		String columns[] = new String[] { KEY_BUDGETID, KEY_BUDGETTYPE,
				KEY_BUDGETAMOUNT, KEY_BUDGETCYCLE, KEY_BUDGETFROMDATE,
				KEY_BUDGETTODATE };

		// ToDate != '' drops budgets with no end date set. NULL != '' is not true either, so rows
		// with a NULL ToDate are dropped too.
		return myDataBase.query(DBAdapt.BUDGET_TABLE, columns,
				DBAdapt.KEY_BUDGETSUBCAT + "=? and ("+ DBAdapt.KEY_BUDGETFROMDATE + " < ? or "+DBAdapt.KEY_BUDGETFROMDATE + " < ?) and " 
						+DBAdapt.KEY_BUDGETTODATE +"!=?" , new String[] { cat, from, to,
						"" }, null, null, null);
	}
	
	/*
	 * * get all budget history by category and subcategory name(non-Javadoc)
	 */
	public Cursor getAllBudgetHistoryBySubCat(String cat,String subcat) {
		String columns[] = new String[] {KEY_BUDGETHISTORYFROMDATE,KEY_BUDGETHISTORYTODATE,KEY_BUDGETHISTORYAMOUNT,KEY_BUDGETHISTORYCYCLE };

		return myDataBase.query(DBAdapt.BUDGETHISTORY_TABLE, columns,
				DBAdapt.KEY_BUDGETHISTORYCAT + "=? and "+
						DBAdapt.KEY_BUDGETHISTORYSUBCAT + " = ?" , new String[] { cat, subcat,}, null, null, null);
	}
	
	
	/*
	 * * get the budget history by category name and subcategory and date (non-Javadoc)
	 */
	public Cursor getBudgetHistoryBySubCat(String cat,String subcat, String from, String to) {
		String columns[] = new String[] { KEY_BUDGETHISTORYID, KEY_BUDGETHISTORYTYPE,
				KEY_BUDGETHISTORYAMOUNT, KEY_BUDGETHISTORYCYCLE, KEY_BUDGETHISTORYFROMDATE,
				KEY_BUDGETHISTORYTODATE, KEY_BUDGETHISTORYPERDAYAMOUNT };

		return myDataBase.query(DBAdapt.BUDGETHISTORY_TABLE, columns,
				DBAdapt.KEY_BUDGETHISTORYCAT + "=? and "+
		DBAdapt.KEY_BUDGETHISTORYSUBCAT + " = ? and " + KEY_BUDGETHISTORYTODATE +" > ? and "
				+KEY_BUDGETHISTORYFROMDATE +" < ?", new String[] { cat, subcat,from,to }, null,
		null, null);
	}
	/*
	 * * get the budget by subcategory name and date from the budget table(non-Javadoc)
	 */
	public Cursor getPresentBudgetbySubCat(String cat,String subcat,String from, String to) {
		String columns[] = new String[] { KEY_BUDGETID, KEY_BUDGETTYPE,
				KEY_BUDGETAMOUNT, KEY_BUDGETCYCLE, KEY_BUDGETFROMDATE,
				KEY_BUDGETPERDAYAMOUNT, KEY_BUDGETTODATE };

		// The placeholders bind in order: cat, subcat, from, to, then '' for the ToDate test.
		return myDataBase.query(DBAdapt.BUDGET_TABLE, columns,
				DBAdapt.KEY_BUDGETCAT + "=? and "+ 
						DBAdapt.KEY_BUDGETSUBCAT + "=? and ("+ DBAdapt.KEY_BUDGETFROMDATE + " < ? or "
						+ DBAdapt.KEY_BUDGETFROMDATE + " < ?) and " + 
						DBAdapt.KEY_BUDGETTODATE +"!=?", new String[] { cat,subcat, from, to,
						"" }, null, null, null);
	}

	/**
	 * select all budget details that have an end date from budget table(non-Javadoc)
	 */
	public Cursor getBudgetSetList() {
		String columns[] = new String[] { KEY_BUDGETID, KEY_BUDGETCAT,
				KEY_BUDGETSUBCAT, KEY_BUDGETTYPE, KEY_BUDGETAMOUNT,
				KEY_BUDGETCYCLE, KEY_BUDGETFROMDATE, KEY_BUDGETTODATE,KEY_BUDGETPERDAYAMOUNT };

		// "Set" budgets are those with a non-empty ToDate. Rows added by addCategoryInBudget have
		// no dates and stay out of this list until dates are written.
		return myDataBase.query(DBAdapt.BUDGET_TABLE, columns,
				DBAdapt.KEY_BUDGETTODATE + "!=? ", new String[] { "" }, null,
				null, null);

	}

	/*
	 * * get the budgeted category details from the budget by id(non-Javadoc)
	 */
	public Cursor getAllocatedBudget(String rowid) {
		String columns[] = new String[] { KEY_BUDGETTYPE,
				KEY_BUDGETAMOUNT, KEY_BUDGETCYCLE, KEY_BUDGETFROMDATE };
		// Returns nothing for an id whose ToDate is empty or NULL, even if the row exists.
		return myDataBase.query(BUDGET_TABLE, columns, KEY_BUDGETID
				+ "=? and "+KEY_BUDGETTODATE + "!=?", new String[] { rowid,""},
				null, null, null);

	}

	public Cursor getCurrencyNames() {
		String columns[] = new String[] { KEY_CURRENCYNAME, KEY_CURRENCYCODE};
		// Read-only list that comes entirely from the asset database.
		return myDataBase.query(CURRENCY_TABLE, columns, null, null,null, null,KEY_CURRENCYNAME + " ASC");
	}

	public void addSavedCurrency(String name, String Code, String pos) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_SAVEDCURRENCYNAME, name);
		values.put(DBAdapt.KEY_SAVEDCURRENCYCODE, Code);
		values.put(DBAdapt.KEY_SAVEDCURRENCYPOSITION, pos);

		// Despite the name, this only updates row 1 of SavedCurrency. If that row is missing,
		// nothing is stored.
		myDataBase.update(SAVEDCURRENCY_TABLE, values, DBAdapt.KEY_SAVEDCURRENCYROWID
				+ " = ?", new String[] { "1" });

	}

	public Cursor getSavedCurrency() {
		String columns[] = new String[] { KEY_SAVEDCURRENCYCODE ,KEY_SAVEDCURRENCYPOSITION};
		// Reads the same row 1 that addSavedCurrency writes.
		return myDataBase.query(SAVEDCURRENCY_TABLE, columns, " " + KEY_SAVEDCURRENCYROWID + " = ?",new String[] { "1" },null, null,null);
	}

	public Cursor getSavedTheme() {
		String columns[] = new String[] { KEY_SAVEDDATENAME};
		return myDataBase.query(SAVEDDATE_TABLE, columns, " " + KEY_SAVEDDATEID + " = ?",new String[] { "2" },null, null,null);
	}

	/**
	 * adding category to budget table *
	 */
	public void addCategoryInBudget(String maincat, String catname) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BUDGETSUBCAT, catname);
		values.put(DBAdapt.KEY_BUDGETCAT, maincat);

		// Creates a placeholder row with names only. Its dates stay unset until updateBudget or
		// updateBudgetDates fills them.
		myDataBase.insert(BUDGET_TABLE, null, values);

	}
	
	/**
	 * adding subcategory to budget table *
	 */
	
	public void addSubCategoryInBudget(String subCategoryName) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BUDGETSUBCAT, subCategoryName);
		myDataBase.insert(BUDGET_TABLE, null, values);
	}
	/**
	 * update category name in budget table *
	 */
	public void updateSubCategoryInBudget(String oldsubCat, String newsubCat) {

		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BUDGETSUBCAT, newsubCat);
		// Renames by exact match across every budget row with the old name.
		myDataBase.update(BUDGET_TABLE, values, KEY_BUDGETSUBCAT + " = ?",
				new String[] { oldsubCat });

	}

	/**
	 * update subcategory name in income table *
	 */
	public void updateSubCategoryInIncome(String oldsubCat, String newsubCat,
			String image) {

		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_INCOMESUBCATEGORY, newsubCat);
		values.put(DBAdapt.KEY_INCOMECATIMAGE, image);
		// Renames and re-images every income row with the old subcategory name, keeping them
		// consistent with the subcategories table.
		myDataBase.update(INCOME_TABLE, values,
				KEY_INCOMESUBCATEGORY + " = ?", new String[] { oldsubCat });

	}

	/**
	 * update subcategory name in Expense table *
	 */
	public void updateSubCategoryInExpense(String oldsubCat, String newsubCat,
			String image) {

		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_EXPENSESUBCATEGORY, newsubCat);
		values.put(DBAdapt.KEY_EXPENSECATIMAGE, image);
		// Same cascade for expenses.
		myDataBase.update(EXPENSE_TABLE, values,
				KEY_EXPENSESUBCATEGORY + " = ?", new String[] { oldsubCat });

	}

	/**
	 * update category in Bills table *
	 */
	public void updateSubCategoryInBills(String oldsubCat, String newsubCat,
			String image) {

		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BILLCATEGORY, newsubCat);
		values.put(DBAdapt.KEY_BILLCATIMAGE, image);
		// Bills keep the subcategory in their Category column, so that column is the one matched
		// and renamed.
		myDataBase.update(BILLS_TABLE, values,
				KEY_BILLCATEGORY + " = ?", new String[] { oldsubCat });
	}
	

	public void updateExpiredDate(String date) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_SAVEDDATENAME, date);
		// Row 3 of SavedDate holds this value; getExpiredDate reads it back.
		myDataBase.update(SAVEDDATE_TABLE, values, DBAdapt.KEY_SAVEDDATEID
				+ " = ?", new String[] { "3" });
	}

	public Cursor getExpiredDate() {
		String columns[] = new String[] { DBAdapt.KEY_SAVEDDATENAME };

		return myDataBase.query(DBAdapt.SAVEDDATE_TABLE, columns,
				DBAdapt.KEY_SAVEDDATEID + " = ?", new String[] { "3" }, null,
				null, null);
	}

	/**
	 * Each comma-separated term becomes one LIKE test, joined by OR. For example, "Food,Rent"
	 * gives "subCategory LIKE ? OR subCategory LIKE ?" with the values %Food% and %Rent%.
	 */
	public Cursor searchIncomeBySubCategory(String subcat) {

		// Match any of the comma-separated terms, bound as parameters
		String[] terms = subcat.split(",", -1);
		// One bound value per term keeps the placeholder count equal to the number of terms.
		String[] args = new String[terms.length];
		StringBuilder selectQuery = new StringBuilder("SELECT  " + KEY_INCOMEID + ", " + KEY_INCOMESUBCATEGORY + ", " + KEY_INCOMEDATE
				+ ", " + KEY_INCOMEAMOUNT + ", " + KEY_INCOMECATIMAGE + " FROM "
				+ INCOME_TABLE + " WHERE ");
		for (int i = 0; i < terms.length; i++) {
			if (i > 0) {
				selectQuery.append(" OR ");
			}
			selectQuery.append(KEY_INCOMESUBCATEGORY).append(" LIKE ?");
			// An empty term, from "" or a trailing comma kept by split(",", -1), becomes %% and
			// matches every non-null subcategory. % or _ inside a term act as wildcards, and LIKE
			// ignores case for ASCII letters.
			args[i] = "%" + terms[i] + "%";
		}

		return myDataBase.rawQuery(selectQuery.toString(), args);

	}

	/**
	 * Same term splitting and matching as searchIncomeBySubCategory, applied to expenses.
	 */
	public Cursor searchExpenseBySubCategory(String subcat) {

		// Match any of the comma-separated terms, bound as parameters
		String[] terms = subcat.split(",", -1);
		String[] args = new String[terms.length];
		StringBuilder selectQuery1 = new StringBuilder("SELECT  " + KEY_EXPENSEID + ", " + KEY_EXPENSESUBCATEGORY + ", "
				+ KEY_EXPENSEDATE + ", " + KEY_EXPENSEAMOUNT + ", " + KEY_EXPENSECATIMAGE
				+ " FROM " + EXPENSE_TABLE + " WHERE ");
		for (int i = 0; i < terms.length; i++) {
			if (i > 0) {
				selectQuery1.append(" OR ");
			}
			selectQuery1.append(KEY_EXPENSESUBCATEGORY).append(" LIKE ?");
			// Same wildcard and empty-term behaviour as in the income search.
			args[i] = "%" + terms[i] + "%";
		}

		return myDataBase.rawQuery(selectQuery1.toString(), args);

	}
	
	/**
	 * get all income ids
	 */
	
	public Cursor getAllIncomes() {
		String columns[] = new String[] { KEY_INCOMEID};

		return myDataBase.query(INCOME_TABLE, columns, null, null, null, null, null);

	}
	
	/**
	 * get all expense ids
	 */
	
	public Cursor getAllExpenses() {
		String columns[] = new String[] { KEY_EXPENSEID};

		return myDataBase.query(EXPENSE_TABLE, columns, null, null, null, null, null);

	}
	
	/**
	 * get id and cycle of every budget row
	 */
	
	public Cursor getAllBudget() {
		String columns[] = new String[] { KEY_BUDGETID,KEY_BUDGETCYCLE};

		return myDataBase.query(BUDGET_TABLE, columns, null, null, null, null, null);

	}
	
	/**
	 * get id and cycle of every budget history row
	 */
	
	public Cursor getAllBudgetHistory() {
		String columns[] = new String[] { KEY_BUDGETHISTORYID,KEY_BUDGETHISTORYCYCLE};

		return myDataBase.query(BUDGETHISTORY_TABLE, columns, null, null, null, null, null);

	}
	
	/**
	 * get id, cycle and type of every recurrent
	 */
	
	public Cursor getAllRecurrents() {
		String columns[] = new String[] { KEY_RECURRENTID,KEY_RECURRENTCYCLE, KEY_RECURRENTTYPE};

		return myDataBase.query(RECURRENT_TABLE, columns, null, null, null, null, null);

	}
	
	/**
	 * get id and status of every bill
	 */
	
	public Cursor getAllBills() {
		String columns[] = new String[] { KEY_BILLID,KEY_BILLSTATUS };

		return myDataBase.query(BILLS_TABLE, columns, null, null, null, null, null);

	}
	
	/**
	 * update budget table language
	 */
	
	public void updateBudgetLang(String rowid,String cycle) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BUDGETCYCLE, cycle);
		// Rewrites the stored cycle text, so language-dependent values match the current resource
		// strings.
		myDataBase.update(BUDGET_TABLE, values, KEY_BUDGETID
				+ " = ?", new String[] { rowid });
	}
	
	/**
	 * update budgethistory table language
	 */
	
	public void updateBudgetHistoryLang(String rowid,String cycle) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BUDGETHISTORYCYCLE, cycle);
		myDataBase.update(BUDGETHISTORY_TABLE, values, KEY_BUDGETHISTORYID
				+ " = ?", new String[] { rowid });
	}
	
	/**
	 * update recurrent table language
	 */
	
	public void updateRecurrentLang(String rowid,String cycle,String type) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_RECURRENTCYCLE, cycle);
		values.put(DBAdapt.KEY_RECURRENTTYPE, type);
		// Cycle and type are stored as localized text. getBillsRecurrentList finds bill rows only
		// after they are rewritten here.
		myDataBase.update(RECURRENT_TABLE, values, KEY_RECURRENTID
				+ " = ?", new String[] { rowid });
	}
	
	/**
	 * update bills table language
	 */
	
	public void updateBillLang(String rowid,String status) {
		ContentValues values = new ContentValues();
		values.put(DBAdapt.KEY_BILLSTATUS, status);
		// Status is rewritten so the paid and unpaid comparisons in the bill queries match after a
		// language change.
		myDataBase.update(BILLS_TABLE, values, KEY_BILLID
				+ " = ?", new String[] { rowid });
	}
	
	public Cursor getCategoryDetailsByName(String cat) {

		// select the category details by category name
		String[] catCol = new String[] { DBAdapt.KEY_SUBCATID,
				DBAdapt.KEY_SUBCATNAME, DBAdapt.KEY_SUBCATIMAGE };

		Cursor categories = myDataBase.query(SUBCATEGORIES_TABLE, catCol,
				" " + KEY_SUBCATNAME + " = ? ",
				new String[] { cat }, null, null, null);

		return categories;
	}
	
	public Cursor getCategoriesName() {
		// "subcatName" and "rowId" are the SUBCAT constants spelled out. Newest id first, with
		// duplicate names collapsed.
		String select_date = "SELECT DISTINCT subcatName FROM "	+ SUBCATEGORIES_TABLE + " order by rowId desc";

		Cursor c=myDataBase.rawQuery(select_date, null);
		return c;
		
	}
	
	/**
	 * check income entry for csv *
	 */

	public Cursor checkIncomeEntryForCSV(String cat, String amount,String date,
			String acct) {
		final String columns[] = new String[] { KEY_INCOMEID };
		// A CSV row counts as a duplicate only when category, amount, date and account all match
		// as stored text. "10" and "10.00" differ.
		Cursor cur = myDataBase.query(INCOME_TABLE, columns,
				" " + DBAdapt.KEY_INCOMESUBCATEGORY + " = ? and "+ KEY_INCOMEAMOUNT +" = ? and "
				+KEY_INCOMEDATE+" = ? and " + " "
				+ DBAdapt.KEY_INCOMEADDINCOMETO + " = ?", new String[] { cat,amount,date, acct },
				null, null, null);
		return cur;
	}
	
	/**
	 * check expense entry for csv *
	 */

	public Cursor checkExpenseEntryForCSV(String cat, String amount,String date,
			String acct) {
		final String columns[] = new String[] { DBAdapt.KEY_EXPENSEID };
		// Same four-field duplicate test for expenses, with the account matched on payFrom.
		Cursor cur = myDataBase.query(EXPENSE_TABLE, columns,
				" " + DBAdapt.KEY_EXPENSESUBCATEGORY + " = ? and "+ KEY_EXPENSEAMOUNT +" = ? and "+
				KEY_EXPENSEDATE+" = ? and " + " " +DBAdapt.KEY_EXPENSEPAYFROM + " = ?",
				new String[] { cat,amount,date, acct },
				null, null, null);
		return cur;
	}
	
	/*
	 * get the Account id from the account name and type
	 */

	public Cursor getAccountIdByNameByType(String acctname,String type) {
		String columns[] = new String[] { DBAdapt.KEY_ACCOUNTID };

		return myDataBase.query(DBAdapt.ACCOUNTS_TABLE, columns,
				" " + KEY_ACCOUNTNAME + " = ? and " +DBAdapt.KEY_ACCOUNTTYPE +" = ?",
				new String[] { acctname, type }, null, null, null);
	}
	
	/*
	 * get the transfer id by date, accounts and amount
	 */

	public Cursor getTransferIdByDateAndAmountAndAccounts(String date,String fromact, String toact, String amount) {
		String columns[] = new String[] { DBAdapt.KEY_TRANSFERID };

		// Identifies a transfer by date, both accounts and ToAmount. Transfers with identical
		// values all come back.
		return myDataBase.query(DBAdapt.ACCOUNTSTRANSFER_TABLE, columns,
				KEY_TRANSFERDATE + "= ? and " +DBAdapt.KEY_TRANSFERFROMACCOUNT +
				" = ? and "+ KEY_TRANSFERTOACCOUNT +" = ? and "+KEY_TRANSFERTOAMOUNT+ " = ?",
				new String[] { date, fromact, toact, amount }, null, null, null);
	}
	
	/*
	 * get the incomeid  based on cat,date,amount and account
	 */

	public Cursor getIncomeIdByCatAndDateAndAmountAndAccount(String cat,String date,String amount,
			String account) {
		String columns[] = new String[] { DBAdapt.KEY_INCOMEID };

		return myDataBase.query(DBAdapt.INCOME_TABLE, columns,
				" " + KEY_INCOMESUBCATEGORY + " = ? and " +KEY_INCOMEDATE +
				" = ? and "+ KEY_INCOMEAMOUNT +" = ? and "+KEY_INCOMEADDINCOMETO+ " = ?",
				new String[] { cat, date, amount, account }, null, null, null);
	}
	
	/*
	 * get the expense id  based on payee,cat,date,amount and payfrom
	 */

	public Cursor getExpenseIdByPayeeAndCatAndDateAndAmountAndAccount(String payee,String cat,String date,String amount,
			String account) {
		String columns[] = new String[] { DBAdapt.KEY_EXPENSEID };

		// Five exact text matches. More than one id comes back when expenses have identical
		// values.
		return myDataBase.query(DBAdapt.EXPENSE_TABLE, columns,
				KEY_EXPENSEPAYEE + "= ? and " +KEY_EXPENSESUBCATEGORY + " = ? and " +KEY_EXPENSEDATE +
				" = ? and "+ KEY_EXPENSEAMOUNT +" = ? and "+KEY_EXPENSEPAYFROM+ " = ?",
				new String[] { payee, cat, date, amount, account }, null, null, null);
	}
	
	/*
	 * get the category id  based on name
	 */

	public Cursor getCategoryIdByName(String cat) {
		String columns[] = new String[] { DBAdapt.KEY_SUBCATID };

		// Exact name match; an empty cursor means no such subcategory exists.
		return myDataBase.query(DBAdapt.SUBCATEGORIES_TABLE, columns,
				DBAdapt.KEY_SUBCATNAME+ "= ?", new String[] { cat }, null, null, null);
	}

}
