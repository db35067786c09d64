/*
 * Wraps a SQLite budget database that ships as an app asset. createDataBase copies the asset to
 * DB_PATH once, and openDataBase opens that copy read-write into myDataBase; every other method
 * runs on that handle, so openDataBase must be called first. The schema exists only in the bundled
 * file, because onCreate and onUpgrade are empty. Rows mostly refer to one another by stored text:
 * account, payee and subcategory names are copied into Expense, Income, Bills, transfer and budget
 * rows, so a rename must go through each matching update method. Bills reach their paying expense
 * through expbillrowid, and generated entries carry their recurrent template id in recId.
 */
package com.galbenex.budget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extends SQLiteOpenHelper for its constructor bookkeeping, getReadableDatabase and close, while
 * the working data goes through a separately opened handle.
 */
public class DBAdaptTemp extends SQLiteOpenHelper {
    /**
     * Table names passed as the first argument to query, insert, update and delete. They must
     * match tables already present in the bundled file, because nothing in this class creates
     * them.
     */
    public static final String ACCOUNTSTRANSFER_TABLE = "AccountTransfer";
    public static final String ACCOUNTS_TABLE = "Accounts";
    public static final String BILLS_TABLE = "Bills";
    public static final String BUDGETHISTORY_TABLE = "BudgetHistory";
    public static final String BUDGET_TABLE = "budget";
    public static final String CURRENCY_TABLE = "Currency";
    public static final String EXPENSE_TABLE = "Expense";
    public static final String INCOME_TABLE = "Income";
    /**
     * Column names. Several constants share the same text: every *ID key is "rowId", and several
     * amount and date keys are "amount" and "date". Each one only has meaning together with the
     * table constant it is used with.
     */
    public static final String KEY_ACCOUNTBALANCE = "accountBalance";
    public static final String KEY_ACCOUNTDATE = "accountDate";
    /**
     * SQLite matches column names without regard to case. "rowId" therefore names a declared
     * column of that spelling if there is one, and otherwise the table's built-in rowid; the
     * "rowid" of KEY_SAVEDCURRENCYROWID resolves the same way.
     */
    public static final String KEY_ACCOUNTID = "rowId";
    public static final String KEY_ACCOUNTNAME = "accountName";
    public static final String KEY_ACCOUNTTYPE = "accountType";
    public static final String KEY_BILLAMOUNT = "billAmount";
    public static final String KEY_BILLCATEGORY = "Category";
    public static final String KEY_BILLCATIMAGE = "catImage";
    public static final String KEY_BILLDUEDATE = "billDueOn";
    public static final String KEY_BILLID = "rowId";
    public static final String KEY_BILLNOTES = "Notes";
    public static final String KEY_BILLPAYEE = "payee";
    public static final String KEY_BILLRECID = "recId";
    /**
     * Holds the id of the Expense row linked to a bill. updateRefIdInBills writes it, and
     * updateBillStatusByExpId searches by it.
     */
    public static final String KEY_BILLREFROWID = "expbillrowid";
    /**
     * The bill status lives in the column called PaidMethod. Queries below compare it with the
     * texts of the R.string.paid and R.string.unpaid resources.
     */
    public static final String KEY_BILLSTATUS = "PaidMethod";
    public static final String KEY_BUDGETAMOUNT = "amount";
    public static final String KEY_BUDGETCAT = "category";
    public static final String KEY_BUDGETCYCLE = "Cycle";
    public static final String KEY_BUDGETFROMDATE = "Date";
    public static final String KEY_BUDGETHISTORYAMOUNT = "Amount";
    public static final String KEY_BUDGETHISTORYCAT = "Category";
    public static final String KEY_BUDGETHISTORYCYCLE = "Cycle";
    public static final String KEY_BUDGETHISTORYFROMDATE = "FromDate";
    public static final String KEY_BUDGETHISTORYID = "rowId";
    public static final String KEY_BUDGETHISTORYPERDAYAMOUNT = "perdayAmount";
    public static final String KEY_BUDGETHISTORYSUBCAT = "SubCategory";
    public static final String KEY_BUDGETHISTORYTODATE = "ToDate";
    public static final String KEY_BUDGETHISTORYTYPE = "ExpType";
    public static final String KEY_BUDGETID = "rowId";
    public static final String KEY_BUDGETPERDAYAMOUNT = "perdayAmount";
    public static final String KEY_BUDGETSUBCAT = "subcategory";
    public static final String KEY_BUDGETTODATE = "ToDate";
    public static final String KEY_BUDGETTYPE = "ExpenseType";
    public static final String KEY_CAT = "catName";
    public static final String KEY_CURRENCYCODE = "CurrencyCode";
    public static final String KEY_CURRENCYNAME = "CurrencyName";
    public static final String KEY_CURRENCYROWID = "currencyrowId";
    public static final String KEY_CURRENCYSYMBOL = "CurrencySymbol";
    public static final String KEY_EXPENSEAMOUNT = "amount";
    public static final String KEY_EXPENSECATEGORY = "category";
    public static final String KEY_EXPENSECATIMAGE = "imageName";
    public static final String KEY_EXPENSEDATE = "date";
    public static final String KEY_EXPENSEID = "rowId";
    public static final String KEY_EXPENSENOTES = "notes";
    public static final String KEY_EXPENSEPAYEE = "payee";
    public static final String KEY_EXPENSEPAYFROM = "payFrom";
    public static final String KEY_EXPENSERECID = "recId";
    public static final String KEY_EXPENSESUBCATEGORY = "subCategory";
    public static final String KEY_INCOMEADDINCOMETO = "addIncomeTo";
    public static final String KEY_INCOMEAMOUNT = "amount";
    public static final String KEY_INCOMECATEGORY = "category";
    public static final String KEY_INCOMECATIMAGE = "imageName";
    public static final String KEY_INCOMEDATE = "date";
    public static final String KEY_INCOMEID = "rowId";
    public static final String KEY_INCOMENOTES = "notes";
    public static final String KEY_INCOMERECID = "recId";
    public static final String KEY_INCOMESUBCATEGORY = "subCategory";
    public static final String KEY_PAYEEACCOUNTNUMBER = "accountNumber";
    public static final String KEY_PAYEEID = "rowId";
    public static final String KEY_PAYEENAME = "payeeName";
    public static final String KEY_PAYEENOTES = "notes";
    public static final String KEY_PAYEEPHONENUMBER = "phoneNumber";
    public static final String KEY_PAYEEWEBSITE = "website";
    public static final String KEY_RECURRENTACCOUNT = "account";
    public static final String KEY_RECURRENTAMOUNT = "amount";
    public static final String KEY_RECURRENTCATEGORY = "Category";
    public static final String KEY_RECURRENTCATIMAGE = "catimage";
    public static final String KEY_RECURRENTCYCLE = "cycle";
    public static final String KEY_RECURRENTDATE = "date";
    public static final String KEY_RECURRENTENDDATE = "enddate";
    public static final String KEY_RECURRENTID = "rowId";
    public static final String KEY_RECURRENTNOTES = "notes";
    public static final String KEY_RECURRENTPAYEE = "payee";
    public static final String KEY_RECURRENTTYPE = "type";
    /**
     * Columns of SavedCurrency. addSavedCurrency and getSavedCurrency only ever touch row 1 of
     * that table.
     */
    public static final String KEY_SAVEDCURRENCYCODE = "savedcurrency";
    public static final String KEY_SAVEDCURRENCYNAME = "SavedcurrencyName";
    public static final String KEY_SAVEDCURRENCYPOSITION = "Position";
    public static final String KEY_SAVEDCURRENCYROWID = "rowid";
    /**
     * The date column of SavedDate row 1 is one shared slot. updateSavedDate, updatePassword and
     * updateDefaultTransaction all overwrite it, and getPassword and getDefaultTransaction read it
     * back, so each write replaces whatever another wrote.
     */
    public static final String KEY_SAVEDDATEID = "rowId";
    public static final String KEY_SAVEDDATENAME = "date";
    public static final String KEY_SUBCATID = "rowId";
    public static final String KEY_SUBCATIMAGE = "subcatImage";
    public static final String KEY_SUBCATNAME = "subcatName";
    public static final String KEY_TRANSFERDATE = "Date";
    public static final String KEY_TRANSFERFROMACCOUNT = "FromAccount";
    public static final String KEY_TRANSFERFROMAMOUNT = "FromAmount";
    public static final String KEY_TRANSFERID = "rowId";
    public static final String KEY_TRANSFERNOTES = "Notes";
    public static final String KEY_TRANSFERTOACCOUNT = "ToAccount";
    public static final String KEY_TRANSFERTOAMOUNT = "ToAmount";
    public static final String PAYEES_TABLE = "Payees";
    public static final String RECURRENT_TABLE = "Recurrents";
    public static final String SAVEDCURRENCY_TABLE = "SavedCurrency";
    public static final String SAVEDDATE_TABLE = "SavedDate";
    public static final String SUBCATEGORIES_TABLE = "subCategories";

	/**
	 * An Accounts instance is built during class initialization only to read its package name, so
	 * loading this class also runs the Accounts constructor.
	 */
	static Accounts accountsProbe = new Accounts();
    /**
     * Accounts is used without an import, so it belongs to this class's package and this evaluates
     * to com.galbenex.budget.
     */
    static String packageName = accountsProbe.getClass().getPackage().getName();
    
    /**
     * Absolute folder of the working copy: the app's private data directory plus databases/sync/.
     * checkDataBase, copyDataBase and openDataBase all build their path as DB_PATH + DB_NAME.
     * Nothing here creates the folder, so it must exist before copyDataBase writes into it.
     */
    private static String DB_PATH = "/data/data/" + packageName + "/databases/sync/";
    
    /**
     * One name with three roles: the asset that is copied, the file name under DB_PATH, and the
     * helper database name passed to super.
     */
    private static String DB_NAME = "budget.db";
    /**
     * Handed to SQLiteOpenHelper. With onCreate and onUpgrade empty, raising it would only reach
     * an upgrade callback that does nothing.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Set by openDataBase and null before that. Every data method dereferences it without a check,
     * so calling one first throws NullPointerException.
     */
    private SQLiteDatabase myDataBase; 
    /**
     * Kept so copyDataBase can open the asset.
     */
    private final Context myContext;
    
    /**
     * Registers DB_NAME at version 1 with no cursor factory. No file is opened until
     * getReadableDatabase or openDataBase runs.
     */
    public DBAdaptTemp(Context context) { 
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }	
 
  /**
   * Copies the bundled database from the assets into DB_PATH if it is not there yet.
   * */
    public void createDataBase() throws IOException{
    	// Skips the copy when the target already exists, so data written to an earlier copy is
    	// never overwritten.
    	boolean dbExist = checkDataBase();
    	if(dbExist){
    		//do nothing - database already exist
    	}else{
    		// Makes the helper open or create its own database named DB_NAME in the app's default
    		// database folder. The returned handle is not kept here; super.close in close releases
    		// it.
    		this.getReadableDatabase();
        	try { 
    			copyDataBase();
    		} catch (IOException e) {
        		// Any IOException from opening the asset or writing the file reaches callers as
        		// java.lang.Error, not as the declared IOException.
        		throw new Error("Error copying database", e);
        	}
    	}
    }
    
	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase(){
		// Starts false, so an exception leaves the answer "does not exist" and the caller goes on
		// to copy.
		boolean checkdb = false;
		String myPath = DB_PATH + DB_NAME;
			try {				
    		// Only presence is tested. An empty or half-written file left by an interrupted copy
    		// still counts as existing, so it is not copied again.
    		File dbfile = new File(myPath);
    		checkdb = dbfile.exists();
    	} catch (SQLiteException e) {
    		System.out.println("Database doesn't exist");
    	}
		return checkdb;
	}
	
    /** Copies the database from the assets folder to DB_PATH as a byte stream.
     * @throws IOException 
     * */
    private void copyDataBase() throws IOException{
    	//Open your local db as the input stream
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	// The same path that checkDataBase tests and openDataBase opens.
    	String outFileName = DB_PATH + DB_NAME;
    	try {
    		// Creates or truncates the target. If DB_PATH's folder is missing this throws
    		// FileNotFoundException before the inner try, and the outer finally still closes the
    		// input.
    		OutputStream myOutput = new FileOutputStream(outFileName);
    		try {
    			// Copies in 1024-byte chunks. A 2500-byte asset is written as 1024, 1024 and 452
    			// bytes; the next read returns -1 and ends the loop.
    			byte[] buffer = new byte[1024];
    			int length;
    			while ((length = myInput.read(buffer))>0){
    				myOutput.write(buffer, 0, length); 
    			}
    			// Pushes buffered bytes out before the finally closes the stream.
    			myOutput.flush();
    		} finally {
    			//Close the streams 
    			myOutput.close();
    		}
    	} finally {
    		// Runs whether the copy succeeded or failed, after the inner finally has already
    		// closed the output.
    		myInput.close();
    	}
    }
    
    /**
     * Opens the copied file read-write by absolute path, outside the helper, and stores it in
     * myDataBase. It returns this so the call can be chained. A missing file makes
     * SQLiteDatabase.openDatabase throw SQLiteException, so createDataBase has to run first.
     */
    public DBAdaptTemp openDataBase() throws SQLException{
    	//Open the database
        String myPath = DB_PATH + DB_NAME;
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    	return this;
    }	
    
	  /**
	   * Closes the handle from openDataBase if it was ever opened, then lets SQLiteOpenHelper
	   * close the database it opened for getReadableDatabase. Synchronized like the overridden
	   * method.
	   */
	  @Override
	    public synchronized void close() {    
		    if(myDataBase != null)
		    	myDataBase.close(); 
		    super.close();
	}
	 
    /**
     * Left empty because the tables come from the copied asset, so nothing is created here.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {}
	
    /**
     * Empty, so a version change alters no table.
     */
    @Override
  	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	       
    /**
     * Every account with id, name, type, balance and date. No ORDER BY is given, so rows come back
     * in whatever order SQLite chooses.
     */
    public Cursor getAccounts()
    {
    	return myDataBase.query(ACCOUNTS_TABLE, new String[] {KEY_ACCOUNTID, KEY_ACCOUNTNAME,KEY_ACCOUNTTYPE,KEY_ACCOUNTBALANCE,KEY_ACCOUNTDATE},null, null, null, null, null);       	    
    }
    /**
     * All income rows, newest first by date. The row id is not among the columns, so rows from
     * this cursor cannot be passed to updateIncome or deleteIncome.
     */
    public Cursor getAllIncomeDetails()
    {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMESUBCATEGORY, KEY_INCOMEDATE,KEY_INCOMEAMOUNT,KEY_INCOMEADDINCOMETO,KEY_INCOMECATIMAGE,KEY_INCOMENOTES},null, null, null, null, "date desc");       	    
    }
    /**
     * All expenses, newest first, with payee, subcategory, date, amount, account, image and notes.
     * No id column is included.
     */
    public Cursor getAllExpenseDetails()
    {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEPAYEE,KEY_EXPENSESUBCATEGORY, KEY_EXPENSEDATE,KEY_EXPENSEAMOUNT,KEY_EXPENSEPAYFROM,KEY_EXPENSECATIMAGE,KEY_EXPENSENOTES},null, null, null, null, "date desc");       	    
    }
    /**
     * All transfers sorted by "date desc", which SQLite matches to the Date column regardless of
     * case.
     */
    public Cursor getAllTransfersDetails()
    {
    	return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {KEY_TRANSFERDATE,KEY_TRANSFERFROMACCOUNT,KEY_TRANSFERTOACCOUNT,KEY_TRANSFERFROMAMOUNT, KEY_TRANSFERTOAMOUNT,KEY_TRANSFERNOTES},null, null, null, null, "date desc");       	    
    }
    /**
     * Name and image of every subcategory, unordered.
     */
    public Cursor getAllCategories()
    {
    	return myDataBase.query(SUBCATEGORIES_TABLE, new String[] {KEY_SUBCATNAME,KEY_SUBCATIMAGE},null, null, null, null, null);       	    
    }
    /**
     * Inserts an account with the balance stored as given. The row id (or -1) that insert returns
     * is discarded.
     */
    public void addAccount(String Name,String type,String Balance,String date) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_ACCOUNTNAME, Name); 
		contentValues.put(KEY_ACCOUNTTYPE, type); 
		contentValues.put(KEY_ACCOUNTBALANCE, Balance); 
		contentValues.put(KEY_ACCOUNTDATE, date); 
		myDataBase.insert(ACCOUNTS_TABLE, null, contentValues); 
		
	}
    /**
     * Inserts a payee with only its name. The other payee columns stay unset until updatePayee
     * fills them.
     */
    public void addPayee(String Name) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_PAYEENAME, Name); 
		myDataBase.insert(PAYEES_TABLE, null, contentValues); 
		
	}
    /**
     * Inserts an income row whose recId ties it to a Recurrents row, so getIncomeWithRecurrent and
     * getIncomeByRecIdandDate can find it later. The id from insert is dropped.
     */
    public void addIncome(String subCategory,String Amount,String Date,String addincometo,String Notes,String catImage,String recId) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_INCOMESUBCATEGORY, subCategory); 
		contentValues.put(KEY_INCOMEAMOUNT, Amount); 
		contentValues.put(KEY_INCOMEDATE, Date); 
		contentValues.put(KEY_INCOMEADDINCOMETO,addincometo); 
		contentValues.put(KEY_INCOMENOTES, Notes); 
		contentValues.put(KEY_INCOMECATIMAGE, catImage); 
		contentValues.put(KEY_INCOMERECID, recId); 
		myDataBase.insert(INCOME_TABLE, null, contentValues); 
	}
    /**
     * Inserts an expense and returns its new row id, or -1 if SQLite rejects the row. That id is
     * the value the bill link expbillrowid refers to.
     */
    public long addExpense(String subCategory,String Amount,String Date,String Payee,String Payfrom,String Notes,String catImage,String recid) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_EXPENSESUBCATEGORY, subCategory); 
		contentValues.put(KEY_EXPENSEAMOUNT, Amount); 
		contentValues.put(KEY_EXPENSEDATE, Date); 
		contentValues.put(KEY_EXPENSEPAYEE,Payee); 
		contentValues.put(KEY_EXPENSEPAYFROM,Payfrom); 
		contentValues.put(KEY_EXPENSENOTES,Notes); 
		contentValues.put(KEY_EXPENSECATIMAGE,catImage); 
		contentValues.put(KEY_EXPENSERECID,recid); 
		long id = myDataBase.insert(EXPENSE_TABLE, null, contentValues);    
		return id; 
	}
    /**
     * Inserts a recurrent template and returns its row id, or -1 on failure. That id is what the
     * recId columns of Income, Expense and Bills hold. The subCategory argument is stored in the
     * Category column.
     */
    public long addRecurrent(String subCategory,String date,String enddate,String cycle, String amount, String payee,String account, String note,String catimage, String type) {
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_RECURRENTCATEGORY, subCategory);
		contentValues.put(KEY_RECURRENTDATE, date);
		contentValues.put(KEY_RECURRENTENDDATE, enddate);
		contentValues.put(KEY_RECURRENTCYCLE, cycle);
		contentValues.put(KEY_RECURRENTAMOUNT, amount);
		contentValues.put(KEY_RECURRENTPAYEE, payee);
		contentValues.put(KEY_RECURRENTACCOUNT, account);
		contentValues.put(KEY_RECURRENTNOTES,note);
		contentValues.put(KEY_RECURRENTCATIMAGE, catimage);
		contentValues.put(KEY_RECURRENTTYPE, type);
		long id = myDataBase.insert(RECURRENT_TABLE, null, contentValues); 
		return id; 
	}
    /**
     * Overwrites subcategory, type, amount, cycle and both dates of one budget row by id. It
     * returns the rows changed: 1 on a match, 0 if no such id exists. Category and perdayAmount
     * are left as they were.
     */
    public long updateBudget(String id,String subCategory,String Type,String Amount,String Cycle,String fromDate,String toDate) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_BUDGETSUBCAT, subCategory); 
		contentValues.put(KEY_BUDGETTYPE, Type);
		contentValues.put(KEY_BUDGETAMOUNT,Amount); 
		contentValues.put(KEY_BUDGETCYCLE,Cycle); 
		contentValues.put(KEY_BUDGETFROMDATE,fromDate);
		contentValues.put(KEY_BUDGETTODATE,toDate);
		long rows = myDataBase.update(BUDGET_TABLE,contentValues,KEY_BUDGETID + "=?",new String [] {id});
		return rows;
	}
    /**
     * Sets only the date range, on every budget row matching both category and subcategory. It
     * returns how many rows changed; 0 means no row has that pair.
     */
    public long updateBudgetDates(String Category,String subCategory,String fromDate, String toDate) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_BUDGETFROMDATE,fromDate);
		contentValues.put(KEY_BUDGETTODATE,toDate);
		long rows = myDataBase.update(BUDGET_TABLE,contentValues,KEY_BUDGETCAT+" = ?" + " and " + KEY_BUDGETSUBCAT+"=?",new String []{Category,subCategory});
		return rows;
	}
    /**
     * Appends one budget period with its per-day amount and returns the new id, or -1 on failure.
     * The getBudgetHistory* queries later find it by overlapping dates.
     */
    public long addBudgetHistory(String Category,String subCategory, String Type, String Amount, String perdayamt, String Cycle, String fromDate, String toDate) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_BUDGETHISTORYCAT, Category);
		contentValues.put(KEY_BUDGETHISTORYSUBCAT, subCategory); 
		contentValues.put(KEY_BUDGETHISTORYTYPE, Type); 
		contentValues.put(KEY_BUDGETHISTORYAMOUNT, Amount); 
		contentValues.put(KEY_BUDGETHISTORYPERDAYAMOUNT, perdayamt);
		contentValues.put(KEY_BUDGETHISTORYCYCLE, Cycle);
		contentValues.put(KEY_BUDGETHISTORYFROMDATE, fromDate);
		contentValues.put(KEY_BUDGETHISTORYTODATE, toDate);
		return myDataBase.insert(BUDGETHISTORY_TABLE, null, contentValues); 
	}
    /**
     * Inserts a bill. refId becomes its expense link and paidstatus becomes the status text later
     * compared with the paid and unpaid resources. The new id is not returned.
     */
    public void addBill(String category,String payee, String billamount, String billduedate, String paidstatus, String refId, String notes,String catImage,String recid) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_BILLCATEGORY, category); 
		contentValues.put(KEY_BILLPAYEE, payee); 
		contentValues.put(KEY_BILLAMOUNT,billamount); 
		contentValues.put(KEY_BILLDUEDATE,billduedate); 
		contentValues.put(KEY_BILLSTATUS,paidstatus); 
		contentValues.put(KEY_BILLREFROWID,refId); 
		contentValues.put(KEY_BILLNOTES,notes);
		contentValues.put(KEY_BILLCATIMAGE,catImage); 
		contentValues.put(KEY_BILLRECID, recid); 
		myDataBase.insert(BILLS_TABLE, null, contentValues); 
	}
    /**
     * Inserts a transfer with separate from and to amounts and returns its row id, or -1 on
     * failure.
     */
    public long addAccountTransfer(String date, String fromAccount,String toAccount,String fromAmount,String toAmount, String notes) { 
		ContentValues contentValues = new ContentValues(); 
		contentValues.put(KEY_TRANSFERDATE, date); 
		contentValues.put(KEY_TRANSFERFROMACCOUNT, fromAccount);
		contentValues.put(KEY_TRANSFERTOACCOUNT, toAccount);
		contentValues.put(KEY_TRANSFERFROMAMOUNT, fromAmount);
		contentValues.put(KEY_TRANSFERTOAMOUNT, toAmount); 
		contentValues.put(KEY_TRANSFERNOTES, notes); 
		return myDataBase.insert(ACCOUNTSTRANSFER_TABLE, null, contentValues); 
	}
    /**
     * Adds a subcategory by name and image with no duplicate check here. getCategoriesName applies
     * DISTINCT when it lists names.
     */
    public void addSubCategory(String subCategoryName,String imagename) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_SUBCATNAME,subCategoryName);
		contentValues.put(KEY_SUBCATIMAGE,imagename);
		myDataBase.insert(SUBCATEGORIES_TABLE, null, contentValues);
	}
    /**
     * Deletes the income row with that id. The deleted-row count stays in a local and is not
     * returned, so callers cannot tell 0 rows from 1.
     */
    public void deleteIncome(String incomeId) {
    	long affected = myDataBase.delete(INCOME_TABLE, KEY_INCOMEID + " = ?",new String [] {incomeId});
	}
    /**
     * Points one income row at another account name, unlike updateAccountNameInIncome, which
     * renames across all rows.
     */
    public void updateAccountNameInIncomeById(String incid,String newacctName) {
    	ContentValues values = new ContentValues();
        values.put(KEY_INCOMEADDINCOMETO, newacctName);
        long affected = myDataBase.update(INCOME_TABLE,values,KEY_INCOMEID + " = ?",new String[]{incid});
	}
    /**
     * Changes only FromAccount of one transfer; ToAccount and the amounts stay.
     */
    public void updateFromAccountNameInTransfer (String id,String fromAccount) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_TRANSFERFROMACCOUNT,fromAccount);
		long affected = myDataBase.update(ACCOUNTSTRANSFER_TABLE,contentValues,KEY_TRANSFERID + " = ?",new String[]{id});
	}
    /**
     * Counterpart of updateFromAccountNameInTransfer for the ToAccount column.
     */
    public void updateToAccountNameInTransfer (String id,String toAccount) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_TRANSFERTOACCOUNT,toAccount);
		long affected = myDataBase.update(ACCOUNTSTRANSFER_TABLE,contentValues,KEY_TRANSFERID + " = ?",new String[]{id});
	}
    /**
     * Full bill row for one id, including its expense link and image. The cursor is empty if the
     * id is unknown.
     */
    public Cursor getBillsbyId (String id)
    {
    	return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID, KEY_BILLCATEGORY,KEY_BILLPAYEE,KEY_BILLAMOUNT,KEY_BILLDUEDATE,KEY_BILLSTATUS,KEY_BILLREFROWID,KEY_BILLNOTES,KEY_BILLCATIMAGE},KEY_BILLID + " = ?", new String[]{id}, null, null, null);        
    }
    /**
     * Points one expense's payFrom at another account name, by expense id.
     */
    public void updateAccountNameInExpenseById(String expid,String newacctName) {
    	ContentValues values = new ContentValues();
        values.put(KEY_EXPENSEPAYFROM, newacctName);
        long affected = myDataBase.update(EXPENSE_TABLE,values,KEY_EXPENSEID + " = ?",new String[]{expid});
	}
    /**
     * Full transfer by id with both amounts. getAccountTransferById returns a shorter column set.
     */
    public Cursor getTransferById(String id) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {KEY_TRANSFERID, KEY_TRANSFERDATE,KEY_TRANSFERFROMACCOUNT,KEY_TRANSFERTOACCOUNT,KEY_TRANSFERFROMAMOUNT,KEY_TRANSFERTOAMOUNT,KEY_TRANSFERNOTES},KEY_TRANSFERID + " = ?", new String[]{id}, null, null, null);        
	}
    
    /**
     * Deletes one expense by id. Only the Expense table is touched.
     */
    public void deleteExpense(String expenseId) {
		long affected = myDataBase.delete(EXPENSE_TABLE, KEY_EXPENSEID + " = ?",new String [] {expenseId});
	}
    /**
     * Deletes a payee row by id. Expenses and bills that store the payee name keep that text.
     */
    public void deletePayee(String payeeId) {
		long affected = myDataBase.delete(PAYEES_TABLE, KEY_PAYEEID + " = ?",new String [] {payeeId});
	}
    /**
     * Deletes a bill by id. Its linked expense, if any, stays.
     */
    public void deleteBill(String billId) {
		long affected = myDataBase.delete(BILLS_TABLE, KEY_BILLID + " = ?",new String [] {billId});
	}
    /**
     * Deletes one budget row by id. BudgetHistory rows live in another table and remain.
     */
    public void deleteBudget(String rowid) {
		long affected = myDataBase.delete(BUDGET_TABLE, KEY_BUDGETID + " = ?",new String [] {rowid});
	}
    /**
     * Deletes only the template. Income, expense and bill rows carrying its id in recId remain,
     * and the getTotal*WithRecurrent queries still find them.
     */
    public void deleteRecurrent(String recId) {
		long affected = myDataBase.delete(RECURRENT_TABLE, KEY_RECURRENTID + " = ?",new String [] {recId});
	}
    /**
     * Deletes one transfer by id.
     */
    public void deleteTransfer(String transferId) {
		long affected = myDataBase.delete(ACCOUNTSTRANSFER_TABLE, KEY_TRANSFERID + " = ?",new String [] {transferId});
	}
    /**
     * Removes the account row by id. Entries that name the account in Expense, Income and
     * transfers remain, as getExpByAccount, getIncByAccount and getTransByAccount show.
     */
    public void deleteAccount(String accountId) {
		long affected = myDataBase.delete(ACCOUNTS_TABLE, KEY_ACCOUNTID + " = ?",new String [] {accountId});
	}
    /**
     * Removes a subcategory row by id. Its name stays on existing income, expense, bill and budget
     * rows.
     */
    public void deleteSubCategory(String subcategoryId) {
		long affected = myDataBase.delete(SUBCATEGORIES_TABLE, KEY_SUBCATID + " = ?",new String [] {subcategoryId});
	}
    /**
     * Rewrites every column of one template by id. As in addRecurrent, subCategory goes into
     * Category.
     */
    public void updateRecurrent(String recid,String subCategory,String date,String enddate,String cycle, String amount, String payee,String account, String note,String catimage, String type) {
    	ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_RECURRENTCATEGORY, subCategory);
        contentValues.put(KEY_RECURRENTDATE, date);
        contentValues.put(KEY_RECURRENTENDDATE, enddate);
        contentValues.put(KEY_RECURRENTCYCLE, cycle);
        contentValues.put(KEY_RECURRENTAMOUNT, amount);
        contentValues.put(KEY_RECURRENTPAYEE, payee);
        contentValues.put(KEY_RECURRENTACCOUNT, account);
        contentValues.put(KEY_RECURRENTNOTES, note);
        contentValues.put(KEY_RECURRENTCATIMAGE, catimage);
        contentValues.put(KEY_RECURRENTTYPE, type);
		long affected = myDataBase.update(RECURRENT_TABLE,contentValues,KEY_RECURRENTID + " = ?",new String[]{recid});
	}
    /**
     * Rewrites one income row and writes the id back into the rowId column it is matched on, which
     * leaves that value unchanged. recId is not in the update, so the recurrent link survives.
     */
    public void updateIncome (String id,String subCategory,String Amount,String Date,String addIncomeTo, String Notes,String catImage) {
		ContentValues values = new ContentValues();
        values.put(KEY_INCOMEID, id);
        values.put(KEY_INCOMESUBCATEGORY, subCategory);
        values.put(KEY_INCOMEAMOUNT, Amount);
        values.put(KEY_INCOMEDATE, Date);
        values.put(KEY_INCOMEADDINCOMETO, addIncomeTo);
        values.put(KEY_INCOMENOTES, Notes);
        values.put(KEY_INCOMECATIMAGE, catImage);
        long affected = myDataBase.update(INCOME_TABLE,values,KEY_INCOMEID + " = ?",new String[]{id});
	}
    /**
     * Rewrites every bill column except recId, by id. rowId is set to the same value it is matched
     * on.
     */
    public void updateBill (String id,String category,String payee, String billamount, String billduedate, String paidstatus, String refId, String notes, String catImage) {
    	ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BILLID,id);
		contentValues.put(KEY_BILLCATEGORY, category); 
		contentValues.put(KEY_BILLPAYEE, payee); 
		contentValues.put(KEY_BILLAMOUNT,billamount); 
		contentValues.put(KEY_BILLDUEDATE,billduedate); 
		contentValues.put(KEY_BILLSTATUS,paidstatus); 
		contentValues.put(KEY_BILLREFROWID,refId); 
		contentValues.put(KEY_BILLNOTES,notes);
		contentValues.put(KEY_BILLCATIMAGE,catImage); 
        long affected = myDataBase.update(BILLS_TABLE,contentValues,KEY_BILLID + " = ?",new String[]{id});
	}
    /**
     * Copies only payee and amount onto the bill with that id. Due date, status and the expense
     * link stay.
     */
    public void updateBillWhenExpenseUpdate (String billid,String payee, String amount) {
    	ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BILLPAYEE, payee); 
		contentValues.put(KEY_BILLAMOUNT,amount); 
        long affected = myDataBase.update(BILLS_TABLE,contentValues,KEY_BILLID + " = ?",new String[]{billid});
	}
    /**
     * Stores the paying expense id and the new status in one update, keyed by bill id.
     */
    public void updateRefIdInBills (String billId,String expenseId,String status) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BILLREFROWID,expenseId);
		contentValues.put(KEY_BILLSTATUS,status); 
		long affected = myDataBase.update(BILLS_TABLE,contentValues,KEY_BILLID + " = ?",new String[]{billId});
	}
    /**
     * Rewrites name, type, balance and date of one account. Entries store the name as text, so a
     * rename also needs updateAccountNameInExpense, updateAccountNameInIncome and the transfer
     * updates.
     */
    public void updateAccount(String id,String Name,String type,String Balance,String date) {
		ContentValues values = new ContentValues();
        values.put(KEY_ACCOUNTID,id);
        values.put(KEY_ACCOUNTNAME, Name);
        values.put(KEY_ACCOUNTTYPE, type);
        values.put(KEY_ACCOUNTBALANCE, Balance);
        values.put(KEY_ACCOUNTDATE, date);
        long affected = myDataBase.update(ACCOUNTS_TABLE,values,KEY_ACCOUNTID + " = ?",new String[]{id});
	}
    /**
     * Rewrites date, both accounts, both amounts and notes of one transfer by id.
     */
    public void updateAccountTransfer (String id,String date,String fromAccount, String toAccount, String fromAmount, String toAmount, String notes) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_TRANSFERDATE, date);
		contentValues.put(KEY_TRANSFERFROMACCOUNT,fromAccount);
		contentValues.put(KEY_TRANSFERTOACCOUNT,toAccount);
		contentValues.put(KEY_TRANSFERFROMAMOUNT,fromAmount);
		contentValues.put(KEY_TRANSFERTOAMOUNT,toAmount); 
		contentValues.put(KEY_TRANSFERNOTES,notes); 
		long affected = myDataBase.update(ACCOUNTSTRANSFER_TABLE,contentValues,KEY_TRANSFERID + " = ?",new String[]{id});
	}
    /**
     * Renames an account in every expense whose payFrom equals the old name exactly. A name
     * matching nothing changes 0 rows.
     */
    public void updateAccountNameInExpense (String oldacctName,String newacctName) {
		ContentValues values = new ContentValues();
        values.put(KEY_EXPENSEPAYFROM, newacctName);
        long affected = myDataBase.update(EXPENSE_TABLE,values,KEY_EXPENSEPAYFROM + " = ?",new String[]{oldacctName});
	}
    /**
     * Applies the same rename to the addIncomeTo column of Income.
     */
    public void updateAccountNameInIncome (String oldacctName,String newacctName) {
		ContentValues values = new ContentValues();
        values.put(KEY_INCOMEADDINCOMETO, newacctName);
        long affected = myDataBase.update(INCOME_TABLE,values,KEY_INCOMEADDINCOMETO + " = ?",new String[]{oldacctName});
	}
    /**
     * Rewrites one expense by id. recId is not touched, so the recurrent link stays.
     */
    public void updateExpense (String id,String subCategory,String Amount,String Date, String Payee, String Payfrom, String Notes,String catImage) {
		ContentValues values = new ContentValues();
        values.put(KEY_EXPENSEID, id);
        values.put(KEY_EXPENSESUBCATEGORY,subCategory);
        values.put(KEY_EXPENSEAMOUNT, Amount);
        values.put(KEY_EXPENSEDATE, Date);
        values.put(KEY_EXPENSEPAYEE, Payee);
        values.put(KEY_EXPENSEPAYFROM, Payfrom);
        values.put(KEY_EXPENSENOTES, Notes);
        values.put(KEY_EXPENSECATIMAGE, catImage);
        long affected = myDataBase.update(EXPENSE_TABLE,values,KEY_EXPENSEID + " = ?",new String[]{id});
	}
    /**
     * Rewrites all payee fields by id. Expenses and bills hold the payee name itself, so a rename
     * also needs updatePayeeNameInExpense and updatePayeeNameInBills.
     */
    public void updatePayee (String id,String Name,String Accountno,String Phoneno,String Website,String Notes) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_PAYEEID, id);
		contentValues.put(KEY_PAYEENAME, Name);
		contentValues.put(KEY_PAYEEACCOUNTNUMBER, Accountno);
		contentValues.put(KEY_PAYEEPHONENUMBER,Phoneno); 
		contentValues.put(KEY_PAYEEWEBSITE, Website); 
		contentValues.put(KEY_PAYEENOTES, Notes); 
		long affected = myDataBase.update(PAYEES_TABLE,contentValues,KEY_PAYEEID + " = ?",new String[]{id});
	}
    /**
     * Updates row 1 only. If the bundled file has no row 1, nothing is stored, because this never
     * inserts.
     */
    public void updateSavedDate (String date) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_SAVEDDATENAME,date);
		long affected = myDataBase.update(SAVEDDATE_TABLE,contentValues,KEY_SAVEDDATEID + " = ?",new String[]{"1"});
	}
    /**
     * Renames a payee in every expense that stores the old name exactly.
     */
    public void updatePayeeNameInExpense (String oldpayeeName,String newpayeeName) {
		ContentValues values = new ContentValues();
        values.put(KEY_EXPENSEPAYEE,newpayeeName);
        long affected = myDataBase.update(EXPENSE_TABLE,values,KEY_EXPENSEPAYEE + " = ?",new String[]{oldpayeeName});
	}
    /**
     * Renames a payee in every bill that stores the old name exactly.
     */
    public void updatePayeeNameInBills (String oldpayeeName,String newpayeeName) {
		ContentValues values = new ContentValues();
        values.put(KEY_BILLPAYEE,newpayeeName);
        long affected = myDataBase.update(BILLS_TABLE,values,KEY_BILLPAYEE + " = ?",new String[]{oldpayeeName});
	}
    /**
     * Rewrites name and image of one subcategory by id. Copies of the name in other tables change
     * only through the updateSubCategoryIn* methods.
     */
    public void updateSubCategory (String id, String SubCategoryName,String imageName) {
		ContentValues values = new ContentValues();
        values.put(KEY_SUBCATID, id);
        values.put(KEY_SUBCATNAME, SubCategoryName);
        values.put(KEY_SUBCATIMAGE, imageName);
        long affected = myDataBase.update(SUBCATEGORIES_TABLE,values,KEY_SUBCATID + " = ?",new String[]{id});
	}
    /**
     * Reads the Categories table, named by literal text because no constant exists for it, with
     * rowId, catName and catImage.
     */
    public Cursor getCategories() {
    	Cursor categories = myDataBase.query("Categories", new String[] {"rowId", KEY_CAT, "catImage"}, null, null, null, null, null);
        return categories;
    }
    /**
     * Each subcategory name once, in ascending order. SQLite's default text comparison is by
     * binary value, so uppercase initials sort before lowercase ones.
     */
    public Cursor getCategoriesName() {
    Cursor c = myDataBase.rawQuery("SELECT DISTINCT subcatName FROM subCategories order by subcatName ASC", null);
	return c;
    }
    /**
     * All subcategory rows with exactly this name. More than one comes back if the name repeats.
     */
    public Cursor getCategoryDetailsByName(String cat) {
    	Cursor categories = myDataBase.query(SUBCATEGORIES_TABLE, new String[] {KEY_SUBCATID,KEY_SUBCATNAME, KEY_SUBCATIMAGE}, " subcatName = ? " , new String[] {cat}, null, null, null);
        return categories;
    }
    /**
     * Only the name of each payee, unordered.
     */
    public Cursor getAllPayees()
    {
    	return myDataBase.query(PAYEES_TABLE, new String[] {KEY_PAYEENAME},null, null, null, null, null);       	    
    }
    /**
     * One-column cursor with the balance of one account, or an empty cursor if the id does not
     * exist.
     */
    public Cursor getAccountBal(String rowId)
    {
    	return myDataBase.query(ACCOUNTS_TABLE, new String[] {KEY_ACCOUNTBALANCE}," rowId = ?", new String[]{rowId}, null, null, null);
    }
    /**
     * Changes the id of the account whose id is fid to toid. Only that one row is updated; nothing
     * is done to any row already holding toid.
     */
    public void swapAccountId (String fid,String toid) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_ACCOUNTID,toid);
		long affected = myDataBase.update(ACCOUNTS_TABLE,contentValues,KEY_ACCOUNTID + " = ?",new String[]{fid});
	}
    /**
     * Each payee name found in Expense, once, unordered. SQLite's DISTINCT treats all NULL payees
     * as one entry.
     */
    public Cursor getsDistinctPayees() {
    	return myDataBase.rawQuery("SELECT DISTINCT payee FROM Expense ", null);
    	
    }

    /**
     * Income amounts recorded on exactly the given date, left for the caller to sum.
     */
    public Cursor getIncomeByDate(String currentDate)
    {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEAMOUNT}, "date =?", new String[] {currentDate}, null, null, null);
    } 
    /**
     * Full income row by id.
     */
    public Cursor getIncomeById (String id)
    {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID, KEY_INCOMESUBCATEGORY,KEY_INCOMEAMOUNT,KEY_INCOMEDATE,KEY_INCOMEADDINCOMETO,KEY_INCOMENOTES,KEY_INCOMECATIMAGE}," rowId = ?", new String[]{id}, null, null, null);        
    }
    /**
     * Income for one account dated on or before currdate, newest first.
     */
    public Cursor getIncomeByAccount(String accountname, String currdate)
    {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID, KEY_INCOMESUBCATEGORY,KEY_INCOMEAMOUNT,KEY_INCOMEDATE}," addIncomeTo = ? and date<= ?", new String[]{accountname, currdate}, null, null, "date desc");
    }
    /**
     * Income ids and amounts from fromDate through toDate, oldest first. SQL between includes both
     * ends.
     */
    public Cursor getIncomeByMonth(String fromDate, String toDate)
    {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID, KEY_INCOMEAMOUNT}, KEY_INCOMEDATE + " between ? and ?", new String[] {fromDate, toDate}, null, null, "date ASC");

    }
    /**
     * Same inclusive range as getIncomeByMonth, limited to one account.
     */
    public Cursor getIncomeByMonthAndAccount(String acctname,String fromDate, String toDate)
    {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID, KEY_INCOMEAMOUNT}, "addIncomeTo =? and " + KEY_INCOMEDATE + " between ? and ?", new String[] {acctname,fromDate, toDate}, null, null, "date ASC");

    }
    /**
     * Expenses paid from one account in an inclusive date range, oldest first.
     */
    public Cursor getExpenseByMonthAndAccount(String acctname,String fromDate, String toDate)
    {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID, KEY_EXPENSEAMOUNT,KEY_EXPENSEPAYEE,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEDATE}, "payFrom=? and " + KEY_EXPENSEDATE + " between ? and ?", new String[] {acctname,fromDate, toDate}, null, null, "date ASC");

    }
    /**
     * All expenses in an inclusive range, oldest first, with payee and subcategory for grouping.
     */
    public Cursor getExpenseByMonth(String fromDate, String toDate)
    {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID, KEY_EXPENSEAMOUNT,KEY_EXPENSEPAYEE,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEDATE}, KEY_EXPENSEDATE + " between ? and ?", new String[] {fromDate, toDate}, null, null, "date ASC");

    }
    /**
     * Expenses for one payee in an inclusive range.
     */
    public Cursor getExpenseByPayees(String payee,String fromDate, String toDate)
    {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID, KEY_EXPENSEAMOUNT,KEY_EXPENSEPAYEE,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEDATE}, "payee=? and " + KEY_EXPENSEDATE + " between ? and ?", new String[] {payee,fromDate, toDate}, null, null, "date ASC");

    }
    /**
     * Expenses for one payee and one account in the range; all four conditions must hold.
     */
    public Cursor getExpenseByPayeesAndAccount(String payee,String acctname,String fromDate, String toDate)
    {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID, KEY_EXPENSEAMOUNT,KEY_EXPENSEPAYEE,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEDATE}, "payee=? and payFrom=?  and " + KEY_EXPENSEDATE + " between ? and ?", new String[] {payee,acctname,fromDate, toDate}, null, null, "date ASC");

    }
    /**
     * Income for one account in an inclusive range, with notes, newest first.
     */
    public Cursor getIncomeByAccountBetweenDates(String accountname,String fromDate, String toDate)
    {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID, KEY_INCOMESUBCATEGORY,KEY_INCOMEAMOUNT,KEY_INCOMEDATE,KEY_INCOMENOTES}," addIncomeTo = ? and date between ? and ?", new String[]{accountname, fromDate, toDate}, null, null, "date desc");

    }
    /**
     * Every payee with all its columns.
     */
    public Cursor getPayee()
    {
    	return myDataBase.query(PAYEES_TABLE, new String[] {KEY_PAYEEID, KEY_PAYEENAME,KEY_PAYEEACCOUNTNUMBER,KEY_PAYEEPHONENUMBER,KEY_PAYEEWEBSITE,KEY_PAYEENOTES},null, null, null, null, null);       	    
    }
    /**
     * Reads the date column of every SavedDate row, whereas getPassword and getDefaultTransaction
     * filter to row 1.
     */
    public Cursor getSavedDate()
    {
    	return myDataBase.query(SAVEDDATE_TABLE, new String[] {KEY_SAVEDDATENAME},null, null, null, null, null);       	    
    }
    /**
     * Ids of all expenses paid from the account. getCount on the result tells how many expenses
     * still name it.
     */
    public Cursor getExpByAccount(String accountname)
    {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID}, " payFrom = ? ", new String[]{accountname}, null, null, null);
    }
    /**
     * Sets the status on every bill whose expense link equals expid. Several bills change if they
     * share that link, and none if no bill has it.
     */
    public void updateBillStatusByExpId (String expid,String status) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BILLSTATUS,status);
		long affected = myDataBase.update(BILLS_TABLE,contentValues,KEY_BILLREFROWID + " = ?",new String[]{expid});
	}
    /**
     * Payee of every expense in the range, repeats included. Unlike getsDistinctPayees, no
     * DISTINCT is applied.
     */
    public Cursor getPayeesFromExpenseBetweenDates(String fromDate, String toDate) {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEPAYEE}, KEY_EXPENSEDATE + " between ? and ?", new String[] {fromDate, toDate}, null, null, null);
	}
    /**
     * Subcategory of every income row for the account in the range, repeats included.
     */
    public Cursor getIncomeCatFromIncFromAccount(String acctname,String from,String to) {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMESUBCATEGORY}, " addIncomeTo = ? and date between ? and ?", new String[]{acctname, from, to}, null, null, null);
	}
    /**
     * Subcategory of each expense for the account in the range, oldest first, repeats included.
     */
    public Cursor getExpensesCatFromExpFromAccount(String acctname, String fromDate, String toDate)
    {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSESUBCATEGORY}, "payFrom=? and " + KEY_EXPENSEDATE + " between ? and ?", new String[] {acctname,fromDate, toDate}, null, null, "date ASC");

    }
    /**
     * Ids of all income rows credited to the account.
     */
    public Cursor getIncByAccount(String accountname)
    {
    	return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID}, " addIncomeTo = ?", new String[]{accountname}, null, null, null);
    }
	/**
	 * Payee fields by id. Any exception from the query is swallowed, so the method returns null
	 * instead of throwing; callers must check for null as well as for an empty cursor.
	 */
	public Cursor getPayeeById(String id) {
		Cursor c = null;
		try{
    	c = myDataBase.query(PAYEES_TABLE, new String[] {KEY_PAYEENAME,KEY_PAYEEACCOUNTNUMBER,KEY_PAYEEPHONENUMBER,KEY_PAYEEWEBSITE,KEY_PAYEENOTES}," rowId = ?", new String[]{id}, null, null, null);        
		}catch (Exception e) {
		}
		return c;
	}
	/**
	 * Amount of every expense with this payee name. Like getPayeeById, it returns null when the
	 * query throws.
	 */
	public Cursor getPayeeAmount(String payeeName) {
		Cursor c = null;
		try{
	    	c = myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEAMOUNT}," payee = ?", new String[]{payeeName}, null, null, null);        
			}catch (Exception e) {
			}
			return c;
	}
	/**
	 * Id, subcategory and amount of every expense with this payee name. Unlike the two methods
	 * above, exceptions propagate.
	 */
	public Cursor getPayeeDetails(String payeeName) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID, KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT}," payee = ?", new String[]{payeeName}, null, null, null);        
	}
	/**
	 * Transfers out of the account dated on or before currdate, with the FromAmount that left it,
	 * newest first.
	 */
	public Cursor getTransferFromAccount(String accountname,String currdate) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {KEY_TRANSFERID, KEY_TRANSFERFROMAMOUNT,KEY_TRANSFERDATE,KEY_TRANSFERFROMACCOUNT}," FromAccount = ? and Date<=? ", new String[]{accountname, currdate}, null, null, "Date desc");
	}
	/**
	 * Transfers out of the account in an inclusive range, with ToAmount, ToAccount and notes.
	 * "notes" finds the Notes column because SQLite ignores case in names.
	 */
	public Cursor getTransferFromAccountBetweenDates(String accountname,String fromDate, String toDate) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {KEY_TRANSFERID, KEY_TRANSFERTOAMOUNT,KEY_TRANSFERDATE,KEY_TRANSFERTOACCOUNT,"notes"}," FromAccount = ? and Date between ? and ?", new String[]{accountname, fromDate, toDate}, null, null, "Date desc");
	}
	/**
	 * Transfers into the account dated on or before currdate, with ToAmount and the source
	 * FromAccount, newest first.
	 */
	public Cursor getTransferToAccount(String accountname,String currdate) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {KEY_TRANSFERID, KEY_TRANSFERTOAMOUNT,KEY_TRANSFERDATE,KEY_TRANSFERFROMACCOUNT}," ToAccount = ? and Date<=?", new String[]{accountname, currdate}, null, null, "Date desc");
	}
	/**
	 * Transfers into the account in an inclusive range, with notes, newest first.
	 */
	public Cursor getTransferToAccountBetweenDates(String accountname,String fromDate, String toDate) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {KEY_TRANSFERID, KEY_TRANSFERTOAMOUNT,KEY_TRANSFERDATE,KEY_TRANSFERFROMACCOUNT,"notes"}," ToAccount = ? and Date between ? and ?", new String[]{accountname, fromDate, toDate}, null, null, "Date desc");
	}
	/**
	 * One transfer by id, carrying ToAmount but not FromAmount.
	 */
	public Cursor getAccountTransferById(String id) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {KEY_TRANSFERID, KEY_TRANSFERDATE,KEY_TRANSFERFROMACCOUNT,KEY_TRANSFERTOACCOUNT,KEY_TRANSFERTOAMOUNT,"notes"}," rowId = ?", new String[]{id}, null, null, null);
	}
	/**
	 * Subcategory and amount of each expense in the range, for callers to total per subcategory.
	 */
	public Cursor getExpenseSubCat(String fromDate, String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT}, KEY_EXPENSEDATE + " between ? and ?", new String[] {fromDate, toDate}, null, null, null);
	}
	/**
	 * Like getExpenseSubCat, but reads the category column instead of subCategory.
	 */
	public Cursor getExpenseCat(String fromDate, String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSECATEGORY,KEY_EXPENSEAMOUNT}, KEY_EXPENSEDATE + " between ? and ?", new String[] {fromDate, toDate}, null, null, null);
	}
	/**
	 * Date and amount of each expense in the range, newest first, so a caller can total per day.
	 */
	public Cursor getExpenseDates(String fromDate, String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEDATE,KEY_EXPENSEAMOUNT}, KEY_EXPENSEDATE + " between ? and ?", new String[] {fromDate, toDate}, null, null, "date desc");
	}
	/**
	 * Date and amount of expenses from one account in the range, newest first.
	 */
	public Cursor getExpenseDatesByAccount(String acctname,String fromDate, String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEDATE,KEY_EXPENSEAMOUNT}, KEY_EXPENSEPAYFROM + " = ? and date between ? and ?", new String[] {acctname,fromDate, toDate}, null, null, "date desc");
	}
	/**
	 * Date and amount of each income row in the range, newest first.
	 */
	public Cursor getIncomeDates(String fromDate, String toDate) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEDATE,KEY_INCOMEAMOUNT}, KEY_INCOMEDATE + " between ? and ?", new String[] {fromDate, toDate}, null, null, "date desc");
	}
	/**
	 * Income made from a template and dated strictly after currentdate, oldest first. A row on
	 * currentdate itself is excluded.
	 */
	public Cursor getIncomeWithRecurrent(String id,String currentdate) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID,KEY_INCOMEDATE}, "recId = ? and date > ?", new String[]{id,currentdate}, null, null, "date asc");
	}
	/**
	 * Expense counterpart of getIncomeWithRecurrent, with the same strict "after currentdate"
	 * bound.
	 */
	public Cursor getExpenseWithRecurrent(String id, String currentdate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSEDATE}, "recId = ? and date > ?", new String[]{id,currentdate}, null, null, "date asc");
	}
	/**
	 * Template bills whose status differs from the R.string.paid text, earliest due first. The
	 * text is resolved from resources at call time, so it must match what was stored. A NULL
	 * status fails != and is left out too.
	 */
	public Cursor getBillsWithRecurrent(String id, Context cxt) {
		String paid = cxt.getResources().getString(R.string.paid);
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID,KEY_BILLDUEDATE}, "recId = ? and PaidMethod != ?", new String[]{id,paid}, null, null, "billDueOn asc");
	}
	/**
	 * Every income id carrying this recId, for counting entries made from a template.
	 */
	public Cursor getTotalIncomeWithRecurrent(String id) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID}, "recId = ?", new String[]{id}, null, null, null);
	}
	/**
	 * Every expense id carrying this recId.
	 */
	public Cursor getTotalExpenseWithRecurrent(String id) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID}, "recId = ?", new String[]{id}, null, null, null);
	}
	/**
	 * Every bill id carrying this recId, paid or not.
	 */
	public Cursor getTotalBillsWithRecurrent(String id) {
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID}, "recId = ?", new String[]{id}, null, null, null);
	}
	/**
	 * Date and amount of income for one account in the range, newest first.
	 */
	public Cursor getIncomeDatesByAccount(String acctname,String fromDate, String toDate) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEDATE,KEY_INCOMEAMOUNT}, KEY_INCOMEADDINCOMETO + " =? and " + KEY_INCOMEDATE + " between ? and ?", new String[] {acctname,fromDate, toDate}, null, null, "date desc");
	}
	/**
	 * ToDate of each history period for a subcategory. An empty cursor means it has no history.
	 */
	public Cursor checkCatinBudgetHistory(String cat) {
		return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {KEY_BUDGETHISTORYTODATE},KEY_BUDGETHISTORYSUBCAT + "=?", new String[]{cat}, null, null, null);
	}
	/**
	 * Expenses of one subcategory in the range. The parameter named Category is compared with the
	 * subCategory column.
	 */
	public Cursor getExpenseSubCat(String Category, String fromDate,String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT,KEY_EXPENSECATIMAGE}, " subCategory = ? and date between ? and ?", new String[]{Category, fromDate, toDate}, null, null, null);
	}
	/**
	 * Income rows for one account in the range with account and subcategory, oldest first.
	 */
	public Cursor getIncomesByAccount(String acctname,String fromDate, String toDate) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID, KEY_INCOMEAMOUNT,KEY_INCOMEADDINCOMETO,KEY_INCOMESUBCATEGORY,KEY_INCOMEDATE}, KEY_INCOMEADDINCOMETO+"=? and " + KEY_INCOMEDATE + " between ? and ?", new String[] {acctname,fromDate, toDate}, null, null, "date ASC");		
	}
	/**
	 * Expenses for one account in the range with account and subcategory, oldest first.
	 */
	public Cursor getExpensesByAccount(String acctname,String fromDate, String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSEAMOUNT,KEY_EXPENSEPAYFROM,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEDATE}, KEY_EXPENSEPAYFROM+"=? and " + KEY_EXPENSEDATE + " between ? and ?", new String[] {acctname,fromDate, toDate}, null, null, "date ASC");
	}
	/**
	 * Id, subcategory and amount of every budget row, sorted by subcategory.
	 */
	public Cursor getCategoriesFromBudget() {
		return myDataBase.query(BUDGET_TABLE, new String[] {KEY_BUDGETID,KEY_BUDGETSUBCAT, KEY_BUDGETAMOUNT}, null, null, null, null, KEY_BUDGETSUBCAT + " ASC");
	}
	/**
	 * Name, type, balance and date of one account; the cursor is empty if the id is absent.
	 */
	public Cursor getAccountDetails(String rowId) {
		return myDataBase.query(ACCOUNTS_TABLE, new String[] {KEY_ACCOUNTNAME,KEY_ACCOUNTTYPE,KEY_ACCOUNTBALANCE,KEY_ACCOUNTDATE}, " rowId = ?", new String[]{rowId}, null, null, null);

	}
	/**
	 * Writes the same SavedDate row-1 date column as updateSavedDate and updateDefaultTransaction,
	 * so the three overwrite each other.
	 */
	public void updatePassword (String date) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_SAVEDDATENAME,date);
		long affected = myDataBase.update(SAVEDDATE_TABLE,contentValues,KEY_SAVEDDATEID + " = ?",new String[]{"1"});
	}
	/**
	 * Another writer of the same shared slot in SavedDate row 1.
	 */
	public void updateDefaultTransaction (String pos) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_SAVEDDATENAME,pos);
		long affected = myDataBase.update(SAVEDDATE_TABLE,contentValues,KEY_SAVEDDATEID + " = ?",new String[]{"1"});
	}
    /**
     * Reads SavedDate row 1's date column, which holds whatever any of the three updaters last
     * wrote.
     */
    public Cursor getPassword()
    {
    	return myDataBase.query(SAVEDDATE_TABLE, new String[] {KEY_SAVEDDATENAME},KEY_SAVEDDATEID + " = ?", new String[]{"1"}, null, null, null);       	    
    }
    /**
     * Runs exactly the same query as getPassword.
     */
    public Cursor getDefaultTransaction()
    {
    	return myDataBase.query(SAVEDDATE_TABLE, new String[] {KEY_SAVEDDATENAME},KEY_SAVEDDATEID + " = ?", new String[]{"1"}, null, null, null);       	    
    }
	/**
	 * Ids of expenses using a subcategory name. getCount > 0 shows the name is still in use.
	 */
	public Cursor getSubCatInExpense(String subCategory) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSESUBCATEGORY}, " subCategory = ?", new String[]{subCategory}, null, null, null);
	}
	/**
	 * Expenses on exactly one date, with subcategory, amount and image.
	 */
	public Cursor getExpenseSubCatByDate(String date) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT,KEY_EXPENSECATIMAGE}, " date = ?", new String[]{date}, null, null, null);

	}
	/**
	 * Expenses from one account on exactly one date.
	 */
	public Cursor getExpenseSubCatByDateByAccount(String acctname,String date) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT,KEY_EXPENSECATIMAGE}, KEY_EXPENSEPAYFROM+"=? and date = ?", new String[]{acctname,date}, null, null, null);

	}
	/**
	 * Income rows on exactly one date, with subcategory, amount and image.
	 */
	public Cursor getIncomeSubCatByDate(String date) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID,KEY_INCOMESUBCATEGORY,KEY_INCOMEAMOUNT,KEY_INCOMECATIMAGE}, " date = ?", new String[]{date}, null, null, null);
	}
	/**
	 * Income rows for one account on exactly one date.
	 */
	public Cursor getIncomeSubCatByDateByaccount(String acctname,String date) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID,KEY_INCOMESUBCATEGORY,KEY_INCOMEAMOUNT,KEY_INCOMECATIMAGE}, KEY_INCOMEADDINCOMETO+"=? and date = ?", new String[]{acctname,date}, null, null, null);
	}
	/**
	 * Expenses on a single date. Ordering by that same date leaves their relative order to SQLite.
	 */
	public Cursor getExpenseByDate(String date) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT,KEY_EXPENSEDATE}, " date = ?", new String[]{date}, null, null, "date desc");
	}
	/**
	 * Expenses from one account dated on or before currdate, newest first.
	 */
	public Cursor getExpenseByAccount(String accountname,String currdate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT,KEY_EXPENSEDATE}, " payFrom = ?and date<=?", new String[]{accountname,currdate},null, null, "date desc");
	}
	/**
	 * Expenses from one account in an inclusive range, with notes, newest first.
	 */
	public Cursor getExpenseByAccountBetweenDates(String accountname,String fromDate, String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT,KEY_EXPENSEDATE,KEY_EXPENSENOTES}, " payFrom = ? and date between ? and ?", new String[]{accountname, fromDate, toDate},null, null, "date desc");
	}
	/**
	 * Full expense row by id.
	 */
	public Cursor getExpenseById (String id)
    {
    	return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID, KEY_EXPENSESUBCATEGORY,KEY_EXPENSEAMOUNT,KEY_EXPENSEDATE,KEY_EXPENSEPAYEE,KEY_EXPENSEPAYFROM,KEY_EXPENSENOTES,KEY_EXPENSECATIMAGE},KEY_EXPENSEID+" = ?", new String[]{id}, null, null, null);        
    }
	/**
	 * Ids of template expenses dated on or after startdate. The bound is inclusive, unlike the
	 * strict > in getExpenseWithRecurrent.
	 */
	public Cursor getExpenseByRecIdandDate(String id, String startdate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID}, " recId = ? and date>=?", new String[]{id,startdate},null, null, null);
	}
	/**
	 * Ids of template bills whose status is not the paid text; NULL statuses are excluded as well.
	 */
	public Cursor getBillsByRecIdandUnpaid(String id, Context cxt) {
		String paid = cxt.getResources().getString(R.string.paid);
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID}, KEY_BILLRECID+" = ? and "+ KEY_BILLSTATUS + " != ?", new String[]{id,paid}, null, null, null);

	}
	/**
	 * Ids of transfers touching the account from either side. getCount > 0 means the name is still
	 * referenced.
	 */
	public Cursor getTransByAccount(String accountname) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[] {KEY_TRANSFERID}, " FromAccount = ? or ToAccount=? " , new String[]{accountname,accountname}, null, null, null);

	}
	/**
	 * Income counterpart of getExpenseByRecIdandDate, inclusive of startdate.
	 */
	public Cursor getIncomeByRecIdandDate(String id,String startdate) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID}, " recId = ? and date>=?", new String[]{id,startdate},null, null, null);
	}
	/**
	 * Amounts of expenses whose category column equals cat, in an inclusive range.
	 */
	public Cursor getExpenseAmountByCat(String cat, String fromDate,String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEAMOUNT}, " category = ? and date between ? and ?", new String[]{cat, fromDate, toDate}, null, null, null);
	}
	/**
	 * Amounts of expenses in one subcategory, in an inclusive range.
	 */
	public Cursor getExpenseAmountBySubCat(String subcat, String fromDate,String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEAMOUNT}, " subCategory = ? and date between ? and ?", new String[]{subcat, fromDate, toDate}, null, null, null);
	}
	/**
	 * Amounts of all expenses on one date.
	 */
	public Cursor getExpenseAmountByDate(String date) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEAMOUNT}, " date = ?", new String[]{date}, null, null, null);
	}
	/**
	 * Always yields one row holding the SQL sum of the account's expenses that day. When no rows
	 * match, that value is NULL rather than 0.
	 */
	public Cursor getExpenseAmountByDateByAccount(String acctname,String date) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {"sum("+KEY_EXPENSEAMOUNT+")"},KEY_EXPENSEPAYFROM+"= ? and date = ?", new String[]{acctname,date}, null, null, null);
	}
	/**
	 * Recurrent templates whose type differs from the R.string.bill text. A NULL type fails != and
	 * is excluded.
	 */
	public Cursor getEntriesRecurrentList(Context cxt) {
		String bill = cxt.getResources().getString(R.string.bill);
		return myDataBase.query(RECURRENT_TABLE, new String[] {KEY_RECURRENTID, KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT, KEY_RECURRENTCYCLE,KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE}, KEY_RECURRENTTYPE+" !=? ", new String[]{bill}, null, null, null);
	}
	/**
	 * Recurrent templates whose type equals the R.string.bill text.
	 */
	public Cursor getBillsRecurrentList(Context cxt) {
		String bill = cxt.getResources().getString(R.string.bill);
		return myDataBase.query(RECURRENT_TABLE, new String[] {KEY_RECURRENTID, KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT, KEY_RECURRENTCYCLE,KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE}, KEY_RECURRENTTYPE+" =? ", new String[]{bill}, null, null, null);
	}
	/**
	 * Every column of one template by id.
	 */
	public Cursor getRecurrentById(String rowid) {
		return myDataBase.query(RECURRENT_TABLE, new String[] {KEY_RECURRENTID, KEY_RECURRENTCATEGORY, KEY_RECURRENTAMOUNT, KEY_RECURRENTCYCLE,KEY_RECURRENTENDDATE, KEY_RECURRENTTYPE,KEY_RECURRENTDATE,KEY_RECURRENTNOTES,KEY_RECURRENTACCOUNT,KEY_RECURRENTCATIMAGE,KEY_RECURRENTPAYEE}, " rowId=?", new String[]{rowid}, null, null, null);
	}
	/**
	 * Amounts of all income rows on one date.
	 */
	public Cursor getIncomeAmountByDate(String date) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEAMOUNT}, " date = ?", new String[]{date}, null, null, null);
	}
	/**
	 * One row with the summed income for the account that day, NULL if none.
	 */
	public Cursor getIncomeAmountByDateByAccount(String acctname,String date) {
		return myDataBase.query(INCOME_TABLE, new String[] {"sum("+KEY_INCOMEAMOUNT+")"}, KEY_INCOMEADDINCOMETO+"=? and date = ?", new String[]{acctname,date}, null, null, null);
	}
	/**
	 * Due date and status of bills due in an inclusive range, for callers to group by day and
	 * status.
	 */
	public Cursor getBillsDates(String from,String to) {
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLDUEDATE, KEY_BILLSTATUS}, KEY_BILLDUEDATE+ " between ? and ?",new String[]{from,to}, null, null, null);
	}
	/**
	 * Ids of unpaid bills due strictly before date, earliest first.
	 */
	public Cursor getBillsBeforeCurrentDayonly(String date, Context cxt) {
		String unpaid = cxt.getResources().getString(R.string.unpaid); 
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID},KEY_BILLDUEDATE+" < ? and "+KEY_BILLSTATUS+" =?", new String[]{date,unpaid},null, null, "billDueOn ASC");

	}
	/**
	 * Ids of unpaid bills due exactly on date.
	 */
	public Cursor getBillsOnCurrentDayonly(String date, Context cxt) {
		String unpaid = cxt.getResources().getString(R.string.unpaid); 
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID},KEY_BILLDUEDATE+" = ? and "+KEY_BILLSTATUS+" =?", new String[]{date,unpaid},null, null, "billDueOn ASC");

	}
	/**
	 * All columns of the bills due on one date.
	 */
	public Cursor getBillsbyDate(String Date) {
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID, KEY_BILLCATEGORY,KEY_BILLPAYEE,KEY_BILLAMOUNT,KEY_BILLDUEDATE,KEY_BILLSTATUS,KEY_BILLREFROWID,KEY_BILLNOTES,KEY_BILLCATIMAGE},KEY_BILLDUEDATE + " = ?", new String[]{Date}, null, null, null);        
	}
	/**
	 * Income in one subcategory and inclusive range, oldest first. The parameter cat is compared
	 * with subCategory.
	 */
	public Cursor getIncomeByCatAndDate(String cat, String fromDate, String toDate) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID, KEY_INCOMEAMOUNT,KEY_INCOMESUBCATEGORY,KEY_INCOMEDATE,KEY_INCOMECATIMAGE}, KEY_INCOMESUBCATEGORY+"=? and " + KEY_INCOMEDATE + " between ? and ?", new String[] {cat,fromDate, toDate}, null, null, "date ASC");
	}
	/**
	 * Only ids, so callers can count or iterate income rows.
	 */
	public Cursor getAllIncomes()
	{
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID}, null, null, null, null, null);        
	}
	/**
	 * Only ids of every expense.
	 */
	public Cursor getAllExpenses()
	{
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID}, null, null, null, null, null);        
	}
	/**
	 * Id and cycle of every budget row, the field that updateBudgetLang rewrites by id.
	 */
	public Cursor getAllBudget()
	{
		return myDataBase.query(BUDGET_TABLE, new String[] {KEY_BUDGETID, KEY_BUDGETCYCLE}, null, null, null, null, null);        
	}
	/**
	 * Id and cycle of every history row, as rewritten by updateBudgetHistoryLang.
	 */
	public Cursor getAllBudgetHistory()
	{
		return myDataBase.query(BUDGETHISTORY_TABLE, new String[] {KEY_BUDGETHISTORYID, KEY_BUDGETHISTORYCYCLE}, null, null, null, null, null);        
	}
	/**
	 * Id, cycle and type of every template, the fields updateRecurrentLang rewrites.
	 */
	public Cursor getAllRecurrents()
	{
		return myDataBase.query(RECURRENT_TABLE, new String[] {KEY_RECURRENTID, KEY_RECURRENTCYCLE,KEY_RECURRENTTYPE}, null, null, null, null, null);        
	}
	/**
	 * Id and status of every bill, the field updateBillLang rewrites.
	 */
	public Cursor getAllBills()
	{
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID,KEY_BILLSTATUS}, null, null, null, null, null);        
	}
	/**
	 * Income for one account and subcategory in an inclusive range, oldest first.
	 */
	public Cursor getIncomeByCatAndDateFromAccounts(String acctname,String cat, String fromDate, String toDate) {
		return myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID, KEY_INCOMEAMOUNT,KEY_INCOMESUBCATEGORY,KEY_INCOMEDATE,KEY_INCOMECATIMAGE}, KEY_INCOMEADDINCOMETO+"=? and "+KEY_INCOMESUBCATEGORY+"=? and " + KEY_INCOMEDATE + " between ? and ?", new String[] {acctname,cat,fromDate, toDate}, null, null, "date ASC");
	}
	
	/**
	 * Expenses of one subcategory in an inclusive range, oldest first, with image.
	 */
	public Cursor getExpenseByCatAndDate(String cat, String fromDate, String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID, KEY_EXPENSEAMOUNT,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEDATE,KEY_EXPENSECATIMAGE}, KEY_EXPENSESUBCATEGORY+"=? and " + KEY_EXPENSEDATE + " between ? and ?", new String[] {cat,fromDate, toDate}, null, null, "date ASC");
	}
	
	/**
	 * Expenses of one account and subcategory in an inclusive range, oldest first.
	 */
	public Cursor getExpenseByCatAndDateFromAccounts(String acctname,String cat, String fromDate, String toDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID, KEY_EXPENSEAMOUNT,KEY_EXPENSESUBCATEGORY,KEY_EXPENSEDATE,KEY_EXPENSECATIMAGE}, KEY_EXPENSEPAYFROM+"=? and "+KEY_EXPENSESUBCATEGORY+"=? and " + KEY_EXPENSEDATE + " between ? and ?", new String[] {acctname,cat,fromDate, toDate}, null, null, "date ASC");
	}
	
	/**
	 * One row with the sum of the account's income dated strictly before startDate, NULL if there
	 * is none. Because the bound is strict, adding a range query that starts at startDate counts
	 * no row twice. The ORDER BY has no effect on a single aggregate row.
	 */
	public Cursor getIncomeByAccountBeforeDate(String accountname, String startDate) {
		return myDataBase.query(INCOME_TABLE, new String[]{"sum("+KEY_INCOMEAMOUNT+")"}," addIncomeTo = ? and date < ?", new String[]{accountname, startDate}, null, null, "date desc");
	}
	/**
	 * Expense counterpart: the sum of payFrom amounts before startDate, NULL if none.
	 */
	public Cursor getExpenseByAccountBeforeDate(String accountname, String startDate) {
		return myDataBase.query(EXPENSE_TABLE, new String[]{"sum("+KEY_EXPENSEAMOUNT+")"}," payFrom = ? and date < ?", new String[]{accountname, startDate}, null, null, "date desc");
	}
	/**
	 * Sums the ToAmount column of transfers leaving the account before startDate; NULL when there
	 * are none.
	 */
	public Cursor getTransferFromByAccountBeforeDate(String accountname, String startDate) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[]{"sum("+KEY_TRANSFERTOAMOUNT+")"}," FromAccount = ? and Date < ?" , new String[]{accountname, startDate}, null, null, null);
	}
	/**
	 * Sums ToAmount of transfers into the account before startDate; NULL when there are none.
	 */
	public Cursor getTransferToByAccountBeforeDate(String accountname, String startDate) {
		return myDataBase.query(ACCOUNTSTRANSFER_TABLE, new String[]{"sum("+KEY_TRANSFERTOAMOUNT+")"}," ToAccount = ? and Date < ?" , new String[]{accountname, startDate}, null, null, null);
	}
	/**
	 * Bills with exactly the given status, due in an inclusive range, earliest first.
	 */
	public Cursor getsBillsByStatus(String status,String fromDate, String toDate) {
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID,KEY_BILLSTATUS,KEY_BILLAMOUNT,KEY_BILLPAYEE,KEY_BILLCATEGORY,KEY_BILLDUEDATE},KEY_BILLSTATUS+"=? and " + KEY_BILLDUEDATE + " between ? and ?", new String[]{status,fromDate,toDate}, null, null, "billDueOn ASC");
	}
	/**
	 * Each income subcategory once, unordered.
	 */
	public Cursor getsDistinctCatFromIncome() {
		return myDataBase.rawQuery("SELECT DISTINCT subCategory FROM Income", null);
	}
	/**
	 * Each income subcategory once for one account.
	 */
	public Cursor getsDistinctCatFromIncomeFromAccounts(String acctname) {
		return myDataBase.rawQuery("SELECT DISTINCT subCategory FROM Income where addIncomeTo =?",new String [] {acctname});
	}
	/**
	 * Each expense subcategory once, unordered.
	 */
	public Cursor getsDistinctCatFromExpense() {
		return myDataBase.rawQuery("SELECT DISTINCT subCategory FROM Expense", null);
	}
	/**
	 * Each expense subcategory once for one account.
	 */
	public Cursor getsDistinctCatFromExpenseFromAccounts(String acctname) {
		return myDataBase.rawQuery("SELECT DISTINCT subCategory FROM Expense where payFrom =?",new String [] {acctname});
	}
	/**
	 * Amount of every bill due in the range, whatever its status.
	 */
	public Cursor getThisMonthBillAmount(String fromDate,String toDate) {
		return myDataBase.query(BILLS_TABLE, new String[]{KEY_BILLAMOUNT}, KEY_BILLDUEDATE + " between ? and ?",new String[] {fromDate, toDate}, null, null, null);
	}
	
	/**
	 * Unpaid bills due on or before date, with all display columns, earliest first. Bills due on
	 * date itself are included, unlike getBillsBeforeCurrentDayonly.
	 */
	public Cursor getBillsBeforeCurrentDate(String date, Context cxt) {
		String unpaid = cxt.getResources().getString(R.string.unpaid); 
		return myDataBase.query(BILLS_TABLE, new String[] {KEY_BILLID,KEY_BILLSTATUS,KEY_BILLAMOUNT,KEY_BILLPAYEE,KEY_BILLCATEGORY,KEY_BILLDUEDATE,KEY_BILLCATIMAGE,KEY_BILLREFROWID,KEY_BILLNOTES},KEY_BILLDUEDATE+" <= ? and "+KEY_BILLSTATUS+" =?", new String[]{date,unpaid},null, null, "billDueOn ASC");
	}
	/**
	 * Amounts of bills with one status due in an inclusive range.
	 */
	public Cursor getThisMonthBillAmountByStatus(String fromDate,String toDate, String status) {
		return myDataBase.query(BILLS_TABLE, new String[]{KEY_BILLAMOUNT}, KEY_BILLSTATUS+"=? and " + KEY_BILLDUEDATE + " between ? and ?",new String[] {status,fromDate, toDate}, null, null, null);
	}
	/**
	 * Budget rows whose category equals cat, including the per-day amount.
	 */
	public Cursor getBudgetByCat(String cat) {
		return myDataBase.query(BUDGET_TABLE, new String[]{KEY_BUDGETID,KEY_BUDGETTYPE,KEY_BUDGETAMOUNT,KEY_BUDGETCYCLE,KEY_BUDGETFROMDATE,KEY_BUDGETTODATE,KEY_BUDGETPERDAYAMOUNT}, KEY_BUDGETCAT+"=? ",new String[] {cat}, null, null, null);
	}
	/**
	 * History periods of a subcategory that overlap the window: ToDate after from and FromDate
	 * before to, both strict. With values sorting as from 10 and to 20, a period 5..12 matches,
	 * 20..25 does not (it does not start before 20), and 3..10 does not (it does not end after
	 * 10).
	 */
	public Cursor getBudgetHistoryByCat(String cat, String from, String to) {
		return myDataBase.query(BUDGETHISTORY_TABLE, new String[]{KEY_BUDGETHISTORYID,KEY_BUDGETHISTORYTYPE,KEY_BUDGETHISTORYAMOUNT,KEY_BUDGETHISTORYCYCLE,KEY_BUDGETHISTORYFROMDATE,KEY_BUDGETHISTORYTODATE,KEY_BUDGETHISTORYPERDAYAMOUNT}, KEY_BUDGETHISTORYSUBCAT+"=? and "+KEY_BUDGETHISTORYTODATE+" > ? and "+KEY_BUDGETHISTORYFROMDATE+" < ?",new String[] {cat,from,to}, null, null, null);
	}
	/**
	 * Matches the subcategory via a column spelled SubCategory, which SQLite resolves
	 * case-insensitively. Rows qualify when they start before from or before to, which reduces to
	 * starting before the larger of the two, and have a non-empty ToDate. Rows made by
	 * addCategoryInBudget or addSubCategoryInBudget have NULL ToDate, which fails !=, so they stay
	 * hidden until updateBudget sets dates.
	 */
	public Cursor getPresentBudgetbyCat(String cat, String from, String to) {
		return myDataBase.query(BUDGET_TABLE, new String[]{KEY_BUDGETID,KEY_BUDGETTYPE,KEY_BUDGETAMOUNT,KEY_BUDGETCYCLE,KEY_BUDGETFROMDATE,KEY_BUDGETTODATE}, "SubCategory=? and ("+KEY_BUDGETFROMDATE+" < ? or "+KEY_BUDGETFROMDATE+" < ?) and "+KEY_BUDGETTODATE+"!=?",new String[] {cat,from,to,""}, null, null, null);
	}
	/**
	 * Every history period for a category and subcategory pair, with dates, amount and cycle.
	 */
	public Cursor getAllBudgetHistoryBySubCat(String cat, String subcat) {
		return myDataBase.query(BUDGETHISTORY_TABLE, new String[]{KEY_BUDGETHISTORYFROMDATE,KEY_BUDGETHISTORYTODATE,KEY_BUDGETHISTORYAMOUNT,KEY_BUDGETHISTORYCYCLE}, KEY_BUDGETHISTORYCAT+"=? and "+KEY_BUDGETHISTORYSUBCAT+" = ?",new String[] {cat,subcat}, null, null, null);
	}
	/**
	 * Same strict overlap test as getBudgetHistoryByCat, with the category also matched.
	 */
	public Cursor getBudgetHistoryBySubCat(String cat, String subcat, String from, String to) {
		return myDataBase.query(BUDGETHISTORY_TABLE, new String[]{KEY_BUDGETHISTORYID,KEY_BUDGETHISTORYTYPE,KEY_BUDGETHISTORYAMOUNT,KEY_BUDGETHISTORYCYCLE,KEY_BUDGETHISTORYFROMDATE,KEY_BUDGETHISTORYTODATE,KEY_BUDGETHISTORYPERDAYAMOUNT}, KEY_BUDGETHISTORYCAT+"=? and "+KEY_BUDGETHISTORYSUBCAT+" = ? and "+KEY_BUDGETHISTORYTODATE+" > ? and "+KEY_BUDGETHISTORYFROMDATE+" < ?",new String[] {cat,subcat,from,to}, null, null, null);
	}
	/**
	 * Like getPresentBudgetbyCat, but also requires the category and returns perdayAmount.
	 */
	public Cursor getPresentBudgetbySubCat(String cat,String subcat,String from, String to) {
		return myDataBase.query(BUDGET_TABLE, new String[]{KEY_BUDGETID,KEY_BUDGETTYPE,KEY_BUDGETAMOUNT,KEY_BUDGETCYCLE,KEY_BUDGETFROMDATE,KEY_BUDGETPERDAYAMOUNT,KEY_BUDGETTODATE}, KEY_BUDGETCAT+"=? and "+ KEY_BUDGETSUBCAT+"=? and ("+KEY_BUDGETFROMDATE+" < ? or "+KEY_BUDGETFROMDATE+" < ?) and "+KEY_BUDGETTODATE+"!=?",new String[] {cat,subcat,from,to,""}, null, null, null);
	}
	/**
	 * Every budget row whose ToDate is set, meaning neither empty nor NULL.
	 */
	public Cursor getBudgetSetList() {
		return myDataBase.query(BUDGET_TABLE, new String[]{KEY_BUDGETID,KEY_BUDGETCAT,KEY_BUDGETSUBCAT,KEY_BUDGETTYPE,KEY_BUDGETAMOUNT,KEY_BUDGETCYCLE,KEY_BUDGETFROMDATE,KEY_BUDGETTODATE}, KEY_BUDGETTODATE+"!=?",new String[] {""}, null, null, null);
	}
	/**
	 * Type, amount, cycle and start date of one budget row, returned only if its ToDate is set.
	 */
	public Cursor getAllocatedBudget(String rowid) {
		return myDataBase.query(BUDGET_TABLE, new String[]{KEY_BUDGETTYPE,KEY_BUDGETAMOUNT,KEY_BUDGETCYCLE,KEY_BUDGETFROMDATE}, KEY_BUDGETID+"=? and "+KEY_BUDGETTODATE+"!=?",new String[] {rowid,""}, null, null, null);
	}
	/**
	 * Name and code of every currency, sorted by name.
	 */
	public Cursor getCurrencyNames(){
		return myDataBase.query(CURRENCY_TABLE, new String[] {KEY_CURRENCYNAME,KEY_CURRENCYCODE},null, null, null, null, KEY_CURRENCYNAME+" ASC");
	}
	/**
	 * Updates row 1 of SavedCurrency rather than inserting, so nothing is stored unless the
	 * bundled file has that row. Each call replaces the previous choice.
	 */
	public void addSavedCurrency(String name, String Code, String pos) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_SAVEDCURRENCYNAME,name);
		contentValues.put(KEY_SAVEDCURRENCYCODE,Code);
		contentValues.put(KEY_SAVEDCURRENCYPOSITION, pos);
		long affected = myDataBase.update(SAVEDCURRENCY_TABLE,contentValues,"rowId = ?",new String[]{"1"});
	}
	/**
	 * Code and position from row 1 only.
	 */
	public Cursor getSavedCurrency() {
		return myDataBase.query(SAVEDCURRENCY_TABLE, new String[] {KEY_SAVEDCURRENCYCODE,KEY_SAVEDCURRENCYPOSITION},KEY_SAVEDCURRENCYROWID + " = ?", new String[]{"1"}, null, null, null);
	}
	/**
	 * Inserts a budget row holding only category and subcategory. Amount, cycle and dates stay
	 * empty until updateBudget fills them.
	 */
	public void addCategoryInBudget(String maincat, String catname) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BUDGETSUBCAT, catname);
		contentValues.put(KEY_BUDGETCAT, maincat);
		myDataBase.insert(BUDGET_TABLE, null, contentValues); 
	}
	/**
	 * Renames a main category in every budget row that uses it.
	 */
	public void updateCategoryNameInBudget(String oldCategoryName, String newCategoryName) {
		ContentValues values = new ContentValues();
        values.put(KEY_BUDGETCAT,newCategoryName);
        long affected = myDataBase.update(BUDGET_TABLE,values,KEY_BUDGETCAT + " = ?",new String[]{oldCategoryName});
	}
	/**
	 * Inserts a budget row with only a subcategory and no category, so queries that filter on
	 * category do not return it.
	 */
	public void addSubCategoryInBudget(String subCategoryName) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BUDGETSUBCAT, subCategoryName);
		myDataBase.insert(BUDGET_TABLE, null, contentValues); 
	}
	/**
	 * Rewrites only the cycle text of one budget row, by id.
	 */
	public void updateBudgetLang(String rowid, String cycle) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BUDGETCYCLE, cycle);
        myDataBase.update(BUDGET_TABLE,contentValues,KEY_BUDGETID + " = ?",new String[]{rowid});
	}
	/**
	 * Rewrites only the cycle text of one history row, by id.
	 */
	public void updateBudgetHistoryLang(String rowid, String cycle) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BUDGETHISTORYCYCLE, cycle);
        myDataBase.update(BUDGETHISTORY_TABLE,contentValues,KEY_BUDGETHISTORYID + " = ?",new String[]{rowid});
	}
	/**
	 * Rewrites cycle and type of one template, by id.
	 */
	public void updateRecurrentLang(String rowid, String cycle, String type) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_RECURRENTCYCLE, cycle);
		contentValues.put(KEY_RECURRENTTYPE, type);
        myDataBase.update(RECURRENT_TABLE,contentValues,KEY_RECURRENTID + " = ?",new String[]{rowid});
	}
	/**
	 * Rewrites only the status text of one bill, by id.
	 */
	public void updateBillLang(String rowid, String status) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_BILLSTATUS, status);
        myDataBase.update(BILLS_TABLE,contentValues,KEY_BILLID + " = ?",new String[]{rowid});
	}
	
	/**
	 * Renames a subcategory in every budget row that has the old name.
	 */
	public void updateSubCategoryInBudget(String oldsubCat, String newsubCat) {
		ContentValues values = new ContentValues();
        values.put(KEY_BUDGETSUBCAT,newsubCat);
        long affected = myDataBase.update(BUDGET_TABLE,values,KEY_BUDGETSUBCAT + " = ?",new String[]{oldsubCat});
	}
	/**
	 * Renames a subcategory and sets its image in every income row with the old name.
	 */
	public void updateSubCategoryInIncome(String oldsubCat, String newsubCat, String image) {
		ContentValues values = new ContentValues();
        values.put(KEY_INCOMESUBCATEGORY,newsubCat);
        values.put(KEY_INCOMECATIMAGE,image);
        long affected = myDataBase.update(INCOME_TABLE,values,KEY_INCOMESUBCATEGORY + " = ?",new String[]{oldsubCat});
	}
	/**
	 * Renames a subcategory and sets its image in every expense row with the old name.
	 */
	public void updateSubCategoryInExpense(String oldsubCat, String newsubCat, String image) {
		ContentValues values = new ContentValues();
        values.put(KEY_EXPENSESUBCATEGORY,newsubCat);
        values.put(KEY_EXPENSECATIMAGE,image);
        long affected = myDataBase.update(EXPENSE_TABLE,values,KEY_EXPENSESUBCATEGORY + " = ?",new String[]{oldsubCat});
	}
	/**
	 * Same rename for Bills, where the subcategory sits in the Category column.
	 */
	public void updateSubCategoryInBills(String oldsubCat, String newsubCat, String image) {
		ContentValues values = new ContentValues();
        values.put(KEY_BILLCATEGORY,newsubCat);
        values.put(KEY_BILLCATIMAGE,image);
        long affected = myDataBase.update(BILLS_TABLE,values,KEY_BILLCATEGORY + " = ?",new String[]{oldsubCat});
	}
	/**
	 * Image of each subcategory with this exact name, sorted by name.
	 */
	public Cursor getCatImageByCategories(String cat) {
		Cursor categories = myDataBase.query(SUBCATEGORIES_TABLE, new String[] {KEY_SUBCATIMAGE }, KEY_SUBCATNAME +"=?" , new String[] {cat}, null, null, "subcatName ASC");
		return categories;
	}
	/**
	 * Ids of income rows equal to the given subcategory, amount, date and account. A non-empty
	 * cursor means an identical entry already exists.
	 */
	public Cursor checkIncomeEntryForCSV(String cat, String amount,String date,String acct) {
		Cursor cur = myDataBase.query(INCOME_TABLE, new String[] {KEY_INCOMEID}, " subCategory = ? and amount = ? and date = ? and  addIncomeTo = ?", new String[]{cat,amount, date,acct}, null, null, null);
		return cur;
	}
	/**
	 * Ids of expense rows equal to the given subcategory, amount, date and paying account. A
	 * non-empty cursor means an identical entry already exists.
	 */
	public Cursor checkExpenseEntryForCSV(String cat, String amount,String date,String acct) {
		Cursor cur = myDataBase.query(EXPENSE_TABLE, new String[] {KEY_EXPENSEID}, " subCategory = ? and amount = ? and date = ? and  payFrom = ?", new String[]{cat,amount, date,acct}, null, null, null);
		return cur;
	}

}
