/*
 * Robolectric tests for the settings entries that export an account's entries to CSV or XLS,
 * import a CSV into an account, and open the Dropbox and Bluetooth sync screens. Each test drives
 * real screens through clicks and dialogs and then checks the files written under the external
 * storage's siri folder or the rows in budget.db. The export helper seeds entries, sets the date
 * range with two date pickers and taps an account, and the CSV and XLS tests share it. For import,
 * the test first checks for import.csv, then copies a sample into place and picks an account from
 * the dialog, which finishes the screen.
 */
package com.galbenex.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

/** The export, import and sync entries of the settings. */
@RunWith(RobolectricTestRunner.class)
public class ExportImportTest {
	/**
	 * Export writes its files into this folder and import reads import.csv from it, so both tests
	 * and the screens agree on this location.
	 */
	static File siri(String name) {
		return new File(Environment.getExternalStorageDirectory(), "siri/" + name);
	}

	/** Opens the screen of a settings entry from a fresh launch. */
	static Activity entry(int id) {
		// Clicking the entry's view starts its screen, and Screens.next hands back that started
		// activity.
		Activity settings = SettingsTest.settings(Screens.launch());
		settings.findViewById(id).performClick();
		return Screens.next(settings);
	}

	/**
	 * Month is zero-based, as in DatePickerDialog.updateDate, so 0 is January. Idling the main
	 * looper lets the date listener write the field before the caller reads it.
	 */
	static void pickDate(Activity screen, int field, int year, int month, int day) {
		screen.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Enters January 2023 entries of Cash on hand and one of each outside it, exports January from
	 * the given screen by tapping Cash on hand and returns the file written.
	 */
	static File export(int id, String ext) throws Exception {
		Activity screen = entry(id);
		DBAdapt db = SettingsTest.db(screen);
		// Only the first two entries are in January on Cash on hand. The February expense falls
		// outside the range and the 9.00 income is on Savings, so neither may appear in the
		// export.
		db.addExpense("Food", "12.50", "2023-01-05", "Shop", "Cash on hand", "", "cate3", "NILL");
		db.addIncome("Salary", "100.00", "2023-01-20", "Cash on hand", "", "cate3", "NILL");
		db.addExpense("Food", "7.00", "2023-02-01", "Shop", "Cash on hand", "", "cate3", "NILL");
		db.addIncome("Salary", "9.00", "2023-01-10", "Savings", "", "cate3", "NILL");
		db.close();
		pickDate(screen, R.id.csvexport_fromdateedit, 2023, 0, 1);
		pickDate(screen, R.id.csvexport_todateedit, 2023, 0, 31);
		// Shows the format in which the screen displays a picked date, which differs from the
		// stored ISO dates.
		assertEquals("31 January, 2023", SettingsTest.text(screen, R.id.csvexport_todateedit));
		ListView list = (ListView) screen.findViewById(R.id.csvexport_listview);
		// The row position is found by its visible account name, and the item click starts the
		// export.
		list.performItemClick(null, SettingsTest.row(list, R.id.categoryname_listview, "Cash on hand"), 0);
		File file = siri("Cash on hand." + ext);
		// The toast joins its text and the path with no space between them.
		assertEquals("Coping to" + file, ShadowToast.getTextOfLatestToast());
		return file;
	}

	@Test
	public void csvExportWritesTheAccountsEntriesInRange() throws Exception {
		// The income row comes first although it is the later date, S.No counts from 1, and the
		// expense amount is written negated with its two decimals kept, for example 12.50 becomes
		// -12.50.
		List<String> lines = Files.readAllLines(export(R.id.settings_csvexport, "csv").toPath());
		assertEquals(Arrays.asList("S.No,Type,Date,Category,Amount,Payee",
				"1,Income,2023-01-20,Salary,100.00,NILL",
				"2,Expense,2023-01-05,Food,-12.50,Shop"), lines);
	}

	@Test
	public void xlsExportWritesTheSameEntriesToSheetReport() throws Exception {
		Sheet sheet = Workbook.getWorkbook(export(R.id.settings_xlsexport, "xls")).getSheet("Report");
		assertEquals(3, sheet.getRows());
		// Unlike the CSV, dates here read as "20 January, 2023" and amounts are numbers, so
		// trailing zeros drop: 100.00 shows as 100 and -12.50 as -12.5.
		String[][] want = {{"S.No", "Type", "Date", "Category", "Amount", "Payee"},
				{"1", "Income", "20 January, 2023", "Salary", "100", "NILL"},
				{"2", "Expense", "05 January, 2023", "Food", "-12.5", "Shop"}};
		// getCell takes the column first and the row second.
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 6; c++)
				assertEquals(want[r][c], sheet.getCell(c, r).getContents());
	}

	/**
	 * Opens the app's database read-only and returns column 0 of the first row. Callers only pass
	 * count(*) queries, which always give one row, with one bound argument.
	 */
	static int count(String sql, String arg) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Screens.DB_DIR + "/budget.db", null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cur = db.rawQuery(sql, new String[] {arg});
		cur.moveToFirst();
		int n = cur.getInt(0);
		cur.close();
		db.close();
		return n;
	}

	static void importInto(Activity screen, String account) {
		screen.findViewById(R.id.csvimport_import).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists accounts in android.R.id.text1; clicking the matching row runs the
		// import, after which the screen finishes.
		shadowOf(dialog).clickOnItem(
				SettingsTest.row(dialog.getListView(), android.R.id.text1, account));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void csvImportAddsCategoriesAndNewEntriesOnce() throws Exception {
		Activity settings = SettingsTest.settings(Screens.launch());
		settings.findViewById(R.id.settings_csvimport).performClick();
		Activity screen = Screens.next(settings);
		File sample = siri("import_test.csv");
		List<String> lines = Files.readAllLines(sample.toPath());
		// The sample is a header plus five entries, matching the 2 incomes and 3 expenses counted
		// after import.
		assertEquals("Type,Date,Category,Amount,Payee", lines.get(0));
		assertEquals(6, lines.size());
		// Import is tried before import.csv exists, so the screen reports the missing path instead
		// of importing.
		screen.findViewById(R.id.csvimport_import).performClick();
		assertEquals("No file found at location : " + siri("import.csv"),
				ShadowToast.getTextOfLatestToast());

		Files.copy(sample.toPath(), siri("import.csv").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The category Entertaiment does not exist yet; the import must add it once.
		assertEquals(0, count("SELECT count(*) FROM subCategories WHERE subcatName = ?", "Entertaiment"));
		importInto(screen, "Bank Account");
		String incomes = "SELECT count(*) FROM Income WHERE addIncomeTo = ?";
		String expenses = "SELECT count(*) FROM Expense WHERE payFrom = ?";
		assertEquals(2, count(incomes, "Bank Account"));
		assertEquals(3, count(expenses, "Bank Account"));
		assertEquals(1, count("SELECT count(*) FROM Expense WHERE subCategory = ? AND payee = 'IMAX'"
				+ " AND amount = '113.34' AND date = '2013-11-01'", "Entertaiment"));
		assertEquals(1, count("SELECT count(*) FROM subCategories WHERE subcatName = ?", "Entertaiment"));

		// Importing the same file again through a fresh screen must leave the counts at 2 and 3,
		// so repeated rows are skipped.
		settings.findViewById(R.id.settings_csvimport).performClick();
		importInto(Screens.next(settings), "Bank Account");
		assertEquals(2, count(incomes, "Bank Account"));
		assertEquals(3, count(expenses, "Bank Account"));

		// One row ends with an empty payee and the other has only three fields. Expenses go from 3
		// to 4, so only the complete row is taken and its payee is stored as empty.
		Files.write(siri("import.csv").toPath(), Arrays.asList("Type,Date,Category,Amount,Payee",
				"Expense,2013-06-01,Fuel,20,", "Expense,2013-06-02,Fuel"));
		settings.findViewById(R.id.settings_csvimport).performClick();
		importInto(Screens.next(settings), "Bank Account");
		assertEquals(1, count(expenses + " AND payee = '' AND date = '2013-06-01'", "Bank Account"));
		assertEquals(4, count(expenses, "Bank Account"));
	}

	@Test
	public void syncEntriesOpenDropboxAndBluetooth() {
		Activity settings = SettingsTest.settings(Screens.launch());
		settings.findViewById(R.id.settings_dropbox).performClick();
		// The Dropbox screen is checked by its class name string, not by a class reference.
		assertEquals("com.galbenex.budget.db.dropbox.DropBoxLogin",
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.settings_bluetooth).performClick();
		assertEquals(SyncingClass.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void csvExportQuotesAPayeeHoldingAComma() throws Exception {
		Activity screen = entry(R.id.settings_csvexport);
		DBAdapt db = SettingsTest.db(screen);
		// The payee holds a comma, so the CSV must quote that field to keep six columns.
		db.addExpense("Food", "12.50", "2023-01-05", "Smith, Jones", "Cash on hand", "", "cate3", "NILL");
		db.close();
		pickDate(screen, R.id.csvexport_fromdateedit, 2023, 0, 1);
		pickDate(screen, R.id.csvexport_todateedit, 2023, 0, 31);
		ListView list = (ListView) screen.findViewById(R.id.csvexport_listview);
		list.performItemClick(null, SettingsTest.row(list, R.id.categoryname_listview, "Cash on hand"), 0);
		assertEquals("1,Expense,2023-01-05,Food,-12.50,\"Smith, Jones\"",
				Files.readAllLines(siri("Cash on hand.csv").toPath()).get(1));
	}
}
