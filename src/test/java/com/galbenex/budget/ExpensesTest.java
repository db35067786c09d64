/*
 * Drives the expense, income and payee forms and the monthly expense and income lists as a person
 * would, then checks the Expense, Income, Payees and Recurrents tables. The static helpers are
 * shared with the calculator and category tests: open follows a click to the screen it starts,
 * pick and amount run a picker or the calculator and hand the result back through answer, date
 * sets a date dialog, and rows reads the database read-only. When only the lists are under test,
 * rows are seeded straight through DBAdapt, and back calls onResume so a screen reloads.
 */
package com.galbenex.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Adding, listing, editing, deleting and duplicating expenses and incomes. */
@RunWith(RobolectricTestRunner.class)
public class ExpensesTest {
	/**
	 * The message each form in these tests shows when a required field is empty.
	 */
	static final String FILL = "Please fill in all the fields";

	/** "yyyy-MM-" of this month moved by the given months. */
	static String month(int months) {
		Calendar c = Calendar.getInstance();
		// Day 1 is set before moving, so only year and month matter; if this is May, month(-1)
		// gives the April prefix, to which tests append a two-digit day.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM-").format(c.getTime());
	}

	/** Touches a field (which focuses it) and opens the screen that its click started. */
	static Activity open(Activity from, int id) {
		// Focus is set before the click, as a real tap would give it.
		shadowOf(from).setCurrentFocus(from.findViewById(id));
		from.findViewById(id).performClick();
		return Screens.next(from);
	}

	/** Hands the result of a finished picker back to the screen that started it. */
	static void answer(Activity form, Activity picker) {
		// Replays the picker's result into the form's onActivityResult, with the intent that
		// started the picker as the request.
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
	}

	/** Opens the picker of a field, taps the row with that name and hands the choice back. */
	static void pick(Activity form, int field, int list, String name) {
		Activity picker = open(form, field);
		ListView rows = (ListView) picker.findViewById(list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			// Category and account rows both carry their name in a view with this id, so one loop
			// serves both lists.
			if (name.equals(text(row.findViewById(R.id.categoryname_listview)))) {
				rows.performItemClick(row, i, 0);
				answer(form, picker);
				return;
			}
		}
		// No matching row fails the test instead of leaving the field empty.
		throw new AssertionError("no row " + name);
	}

	/** Presses the calculator keys with these labels. */
	static void keys(Activity calc, String... labels) {
		GridView grid = (GridView) calc.findViewById(R.id.grdButtons);
		for (String label : labels)
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View b = grid.getAdapter().getView(i, null, grid);
				if (label.equals(text(b)))
					b.performClick();
			}
	}

	/** Opens the calculator from an amount field, presses the keys and OK. */
	static void amount(Activity form, int field, String... labels) {
		Activity calc = open(form, field);
		keys(calc, labels);
		keys(calc, "OK");
		answer(form, calc);
	}

	/** Picks a date in the dialog that a date field opens. */
	static void date(Activity form, int field, int y, int m, int d) {
		form.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so month 5 here becomes 4 in the dialog.
		dialog.updateDate(y, m - 1, d);
		yes(dialog);
	}

	/** Presses a dialog's positive button. */
	static void yes(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button posted, such as a reload of the list after a deletion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Rows of a query, columns joined by '|'. */
	static List<String> rows(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Screens.DB_DIR + "/budget.db", null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, null);
		List<String> out = new ArrayList<String>();
		while (c.moveToNext()) {
			// String.valueOf and append both turn a null column into the text null, so such a row
			// reads null|... with no exception.
			StringBuilder row = new StringBuilder(String.valueOf(c.getString(0)));
			for (int i = 1; i < c.getColumnCount(); i++)
				row.append('|').append(c.getString(i));
			out.add(row.toString());
		}
		c.close();
		db.close();
		return out;
	}

	static DBAdapt db(Activity a) {
		// The adapter is opened here, and the caller closes it once seeding is done.
		DBAdapt db = new DBAdapt(a);
		db.openDataBase();
		return db;
	}

	/** What a month list shows: each group with its total, then its rows. */
	static String shown(ExpandableListActivity list) {
		ExpandableListAdapter a = list.getExpandableListView().getExpandableListAdapter();
		StringBuilder s = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			View gv = a.getGroupView(g, false, null, list.getExpandableListView());
			// Each group adds "name amount:", each child adds " name amount", and "; " ends the
			// group; with no groups the result is empty.
			s.append(text(gv.findViewById(R.id.tvGroupName))).append(' ')
					.append(text(gv.findViewById(R.id.tvGroupAmount))).append(':');
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				View cv = a.getChildView(g, c, false, null, list.getExpandableListView());
				s.append(' ').append(text(cv.findViewById(R.id.tvCatName))).append(' ')
						.append(text(cv.findViewById(R.id.tvCatAmount)));
			}
			s.append("; ");
		}
		return s.toString();
	}

	/** Taps "more" on a row of a month list and the given item of its dialog. */
	static void more(ExpandableListActivity list, int group, int child, int item) {
		list.getExpandableListView().getExpandableListAdapter().getChildView(group, child, false, null,
				list.getExpandableListView()).findViewById(R.id.tvCatMore).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The person comes back to a screen. */
	static void back(Activity a) {
		ReflectionHelpers.callInstanceMethod(a, "onResume");
	}

	static String day(Activity a, String date) {
		// The date in the format the lists use for their group names, so expectations follow the
		// device's date settings.
		return new ReturnSettings().getDateInFormat(a, date);
	}

	@Test
	public void addAnExpenseOnceSavesItsPayeeForNextTime() {
		Activity menu = Screens.launch();
		Activity form = open(menu, R.id.menu_addexpense);
		pick(form, R.id.addexpense_editsubcategory, R.id.category_listview, "Groceries");
		// 12 + 3 = gives 15 on the calculator; the form shows 15 and saves 15.00.
		amount(form, R.id.addexpense_editamount, "1", "2", "+", "3", "=");
		assertEquals("15", text(form.findViewById(R.id.addexpense_editamount)));
		pick(form, R.id.addexpense_editpayfrom, R.id.payfrom_listview, "Bank Account");
		date(form, R.id.addexpense_editdate, 2024, 5, 7);
		type(form, R.id.addexpense_editpayee, "Grocer");
		type(form, R.id.addexpense_editnotes, "weekly shop");
		form.findViewById(R.id.addexpense_save).performClick();
		assertEquals(Arrays.asList(
				"Groceries|2024-05-07|15.00|Grocer|Bank Account|weekly shop|cate9|NILL"),
				rows("select subCategory, date, amount, payee, payFrom, notes, imageName, recId"
						+ " from Expense"));
		// The first save of a payee name adds it to Payees.
		assertEquals(Arrays.asList("Grocer"), rows("select payeeName from Payees"));

		Activity again = open(menu, R.id.menu_addexpense);
		AutoCompleteTextView payee = (AutoCompleteTextView) again
				.findViewById(R.id.addexpense_editpayee);
		// The next form suggests the saved payee, and saving Grocer again leaves Payees at one
		// row.
		assertEquals("Grocer", payee.getAdapter().getItem(0));
		pick(again, R.id.addexpense_editsubcategory, R.id.category_listview, "Fuel");
		pick(again, R.id.addexpense_editpayfrom, R.id.payfrom_listview, "Cash on hand");
		type(again, R.id.addexpense_editpayee, "Grocer");
		again.findViewById(R.id.addexpense_save).performClick();
		assertEquals(2, rows("select * from Expense").size());
		assertEquals(1, rows("select * from Payees").size());
	}

	@Test
	public void thePayeeFormSavesThePayeeWithItsDetails() {
		Screens.install();
		Activity list = Screens.open(PayeesList.class, new Intent());
		list.findViewById(R.id.payeelist_addpayee).performClick();
		Activity form = Screens.next(list);
		type(form, R.id.addpayee_editpayeename, "Landlord");
		type(form, R.id.addpayee_editacctnumber, "12-34");
		type(form, R.id.addpayee_editphnumber, "555 0100");
		type(form, R.id.addpayee_editwebsite, "rent.example");
		type(form, R.id.addpayee_editnotes, "monthly");
		form.findViewById(R.id.addpayee_save).performClick();
		assertEquals(Arrays.asList("Landlord|12-34|555 0100|rent.example|monthly"), rows(
				"select payeeName, accountNumber, phoneNumber, website, notes from Payees"));
	}

	@Test
	public void repeatAnExpenseMonthlyWritesTheSeriesAndOneEntryAMonth() {
		Activity menu = Screens.launch();
		Activity form = open(menu, R.id.menu_addexpense);
		pick(form, R.id.addexpense_editsubcategory, R.id.category_listview, "Rent");
		amount(form, R.id.addexpense_editamount, "4", "0", "0");
		pick(form, R.id.addexpense_editpayfrom, R.id.payfrom_listview, "Bank Account");
		type(form, R.id.addexpense_editpayee, "Landlord");
		// Turning repeat on brings in the end date and cycle; spinner position 4 is saved as
		// Monthly.
		form.findViewById(R.id.repeat_on).performClick();
		date(form, R.id.addexpense_editdate, 2024, 6, 15);
		date(form, R.id.addexpense_editenddate, 2024, 9, 15);
		((Spinner) form.findViewById(R.id.addexpense_editrepeat)).setSelection(4);
		form.findViewById(R.id.addexpense_save).performClick();
		List<String> series = rows("select rowId, Category, date, enddate, cycle, amount, payee,"
				+ " account, catimage, type from Recurrents");
		// The series id is read back from its row, and each expense of the series stores it as
		// recId.
		String id = series.get(0).split("[|]")[0];
		assertEquals(Arrays.asList(id + "|Rent|2024-06-15|2024-09-15|Monthly|400.00|Landlord"
				+ "|Bank Account|cate18|Expense"), series);
		// Start and end dates are both included: four entries, each on the 15th.
		assertEquals(Arrays.asList("2024-06-15|" + id, "2024-07-15|" + id, "2024-08-15|" + id,
				"2024-09-15|" + id), rows("select date, recId from Expense where amount = '400.00'"
						+ " and payee = 'Landlord' order by date"));
	}

	@Test
	public void anExpenseOrIncomeWithAMissingFieldIsNotSaved() {
		Activity menu = Screens.launch();
		Activity form = open(menu, R.id.menu_addexpense);
		form.findViewById(R.id.addexpense_save).performClick();
		assertEquals(FILL, ShadowToast.getTextOfLatestToast());
		pick(form, R.id.addexpense_editsubcategory, R.id.category_listview, "Fuel");
		pick(form, R.id.addexpense_editpayfrom, R.id.payfrom_listview, "Cash on hand");
		// Resetting the toast makes each check see a new message rather than the one before.
		ShadowToast.reset();
		form.findViewById(R.id.addexpense_save).performClick();
		assertEquals(FILL, ShadowToast.getTextOfLatestToast());
		// A payee with a cleared amount still fails, and the typed payee is not added to Payees.
		type(form, R.id.addexpense_editpayee, "Garage");
		type(form, R.id.addexpense_editamount, "");
		ShadowToast.reset();
		form.findViewById(R.id.addexpense_save).performClick();
		assertEquals(FILL, ShadowToast.getTextOfLatestToast());

		Activity income = open(menu, R.id.menu_addincome);
		pick(income, R.id.addincome_editsubcategory, R.id.category_listview, "Salary");
		ShadowToast.reset();
		income.findViewById(R.id.addincome_save).performClick();
		assertEquals(FILL, ShadowToast.getTextOfLatestToast());
		// Each failed save leaves Expense, Income and Payees empty.
		assertEquals(0, rows("select rowId from Expense union all select rowId from Income").size());
		assertEquals(0, rows("select * from Payees").size());
	}

	@Test
	public void addAnIncomeOnceAndWeekly() {
		Activity menu = Screens.launch();
		Activity form = open(menu, R.id.menu_addincome);
		pick(form, R.id.addincome_editsubcategory, R.id.category_listview, "Salary");
		amount(form, R.id.addincome_editamount, "2", "5", "0", "0");
		pick(form, R.id.addincome_editpayfrom, R.id.payfrom_listview, "Bank Account");
		date(form, R.id.addincome_editdate, 2024, 3, 28);
		type(form, R.id.addincome_editnotes, "March");
		form.findViewById(R.id.addincome_save).performClick();
		// An income stores its account under addIncomeTo, and a single entry gets NILL as recId.
		assertEquals(Arrays.asList("Salary|2500.00|2024-03-28|Bank Account|March|cate10|NILL"),
				rows("select subCategory, amount, date, addIncomeTo, notes, imageName, recId"
						+ " from Income"));

		form = open(menu, R.id.menu_addincome);
		pick(form, R.id.addincome_editsubcategory, R.id.category_listview, "Interest");
		pick(form, R.id.addincome_editpayfrom, R.id.payfrom_listview, "Cash on hand");
		form.findViewById(R.id.repeat_on).performClick();
		date(form, R.id.addincome_editdate, 2024, 6, 3);
		date(form, R.id.addincome_editenddate, 2024, 7, 1);
		((Spinner) form.findViewById(R.id.addincome_editrepeat)).setSelection(1);
		form.findViewById(R.id.addincome_save).performClick();
		List<String> series = rows("select rowId, Category, date, enddate, cycle, amount, payee,"
				+ " account, type from Recurrents");
		String id = series.get(0).split("[|]")[0];
		assertEquals(Arrays.asList(id + "|Interest|2024-06-03|2024-07-01|Weekly|1.00|NILL"
				+ "|Cash on hand|Income"), series);
		// Weekly steps from the start land exactly on the end date, which is the fifth entry.
		assertEquals(Arrays.asList("2024-06-03", "2024-06-10", "2024-06-17", "2024-06-24",
				"2024-07-01"), rows("select date from Income where recId = '" + id + "'"));
	}

	@Test
	public void repeatAnIncomeMonthlyFromThe31stKeepsItsDay() {
		Activity menu = Screens.launch();
		Activity form = open(menu, R.id.menu_addincome);
		pick(form, R.id.addincome_editsubcategory, R.id.category_listview, "Salary");
		pick(form, R.id.addincome_editpayfrom, R.id.payfrom_listview, "Bank Account");
		form.findViewById(R.id.repeat_on).performClick();
		date(form, R.id.addincome_editdate, 2024, 10, 31);
		date(form, R.id.addincome_editenddate, 2025, 1, 31);
		((Spinner) form.findViewById(R.id.addincome_editrepeat)).setSelection(4);
		form.findViewById(R.id.addincome_save).performClick();
		// Each date keeps the start day where the month has it: November has no 31st and gets the
		// 30th, and December is back on the 31st.
		assertEquals(Arrays.asList("2024-10-31", "2024-11-30", "2024-12-31", "2025-01-31"),
				rows("select date from Income order by date"));
	}

	@Test
	public void repeatAnExpenseDailyOverTheSpringClockChangeWritesEveryDay() {
		TimeZone zone = TimeZone.getDefault();
		// The run spans the spring clock change in this zone, a 23-hour day, and all three dates
		// must appear; the default zone is restored in finally for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			Activity menu = Screens.launch();
			Activity form = open(menu, R.id.menu_addexpense);
			pick(form, R.id.addexpense_editsubcategory, R.id.category_listview, "Rent");
			pick(form, R.id.addexpense_editpayfrom, R.id.payfrom_listview, "Bank Account");
			type(form, R.id.addexpense_editpayee, "Landlord");
			form.findViewById(R.id.repeat_on).performClick();
			date(form, R.id.addexpense_editdate, 2024, 3, 9);
			date(form, R.id.addexpense_editenddate, 2024, 3, 11);
			((Spinner) form.findViewById(R.id.addexpense_editrepeat)).setSelection(0);
			form.findViewById(R.id.addexpense_save).performClick();
			assertEquals(Arrays.asList("2024-03-09", "2024-03-10", "2024-03-11"),
					rows("select date from Expense order by date"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void theExpenseMonthListGroupsByDateOrPayeeAndOpensItsScreens() {
		Activity menu = Screens.launch();
		String m = month(0);
		DBAdapt db = db(menu);
		db.addExpense("Groceries", "10", m + "01", "Grocer", "Cash on hand", "", "cate9", "NILL");
		db.addExpense("Fuel", "5.5", m + "01", "Garage", "Bank Account", "", "cate10", "NILL");
		db.addExpense("Groceries", "4", m + "02", "Grocer", "Cash on hand", "", "cate9", "NILL");
		db.addExpense("Rent", "300", month(-1) + "05", "Landlord", "Cash on hand", "", "cate4",
				"NILL");
		db.close();
		ExpandableListActivity list = (ExpandableListActivity) open(menu, R.id.menu_expense);
		// The header covers this month only: 10 + 5.5 + 4 = 19.5, without last month's rent.
		assertEquals("- $ 19.5", text(list.findViewById(R.id.thisMonthTotalExpense)));
		// Groups are dates, newest first, each with the sum of its rows: the 1st has 10 + 5.5 =
		// 15.5.
		assertEquals(day(list, m + "02") + " $ 4: Groceries $ 4; " + day(list, m + "01")
				+ " $ 15.5: Groceries $ 10 Fuel $ 5.5; ", shown(list));
		// The filter and stats buttons must show different images.
		assertNotEquals(shadowOf(((ImageView) list.findViewById(R.id.expense_filter))
				.getDrawable()).getCreatedFromResId(), shadowOf(((ImageView) list
				.findViewById(R.id.expense_stats)).getDrawable()).getCreatedFromResId());

		list.findViewById(R.id.expense_filter).performClick();
		// Filter item 1 regroups by payee: Grocer 10 + 4 = 14, Garage 5.5.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Grocer $ 14: Groceries $ 10 Groceries $ 4; Garage $ 5.5: Fuel $ 5.5; ",
				shown(list));

		Activity stats = open(list, R.id.expense_stats);
		Intent i = stats.getIntent();
		// The stats screen gets the month's first day, the Expenses graph and the three account
		// names.
		assertEquals(m + "01", i.getStringExtra("fromdate"));
		assertEquals("Expenses", i.getStringExtra("graph"));
		assertEquals(Arrays.asList("Cash on hand", "Credit card", "Bank Account"),
				Arrays.asList(i.getStringArrayExtra("accountnames")));
		assertEquals("- $ 19.5", text(stats.findViewById(R.id.monthlystatbar_totalamount)));
		ListView cats = (ListView) stats.findViewById(R.id.monthlystatbar_listview);
		// Row 1 of the stats list is Fuel, and tapping it opens a screen for that category.
		View row = cats.getAdapter().getView(1, null, cats);
		assertEquals("Fuel $ 5.5", text(row.findViewById(R.id.barchartlist_title)) + " "
				+ text(row.findViewById(R.id.barchartlist_text01)));
		cats.performItemClick(row, 1, 0);
		assertEquals("Fuel", Screens.next(stats).getIntent().getStringExtra("category"));

		assertEquals(AddExpense.class.getName(),
				open(list, R.id.expense_add).getComponentName().getClassName());
		// One step back shows only the rent; two steps forward reach next month, which has no
		// entries, so the list is empty and the no-entries view is visible.
		list.findViewById(R.id.prevMonthExpense).performClick();
		assertEquals("Landlord $ 300: Rent $ 300; ", shown(list));
		list.findViewById(R.id.nextMonthExpense).performClick();
		list.findViewById(R.id.nextMonthExpense).performClick();
		assertEquals("", shown(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.entries_noentries).getVisibility());
	}

	@Test
	public void theIncomeMonthListGroupsByDateOrCategory() {
		Activity menu = Screens.launch();
		String m = month(0);
		DBAdapt db = db(menu);
		db.addIncome("Salary", "2000", m + "01", "Bank Account", "", "cate2", "NILL");
		db.addIncome("Bonus", "150", m + "01", "Cash on hand", "", "cate26", "NILL");
		db.addIncome("Salary", "25.5", m + "03", "Cash on hand", "", "cate2", "NILL");
		db.addIncome("Salary", "1900", month(-1) + "01", "Bank Account", "", "cate2", "NILL");
		db.close();
		ExpandableListActivity list = (ExpandableListActivity) open(menu, R.id.menu_income);
		// Thousands get a comma and incomes a plus: 2000 + 150 + 25.5 = 2,175.5.
		assertEquals("+ $ 2,175.5", text(list.findViewById(R.id.thisMonthTotalExpense)));
		assertEquals(day(list, m + "03") + " $ 25.5: Salary $ 25.5; " + day(list, m + "01")
				+ " $ 2,150: Salary $ 2,000 Bonus $ 150; ", shown(list));
		list.findViewById(R.id.expense_filter).performClick();
		// Filter item 1 groups incomes by category with dates as rows: Salary 2000 + 25.5 =
		// 2,025.5.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Salary $ 2,025.5: " + day(list, m + "01") + " $ 2,000 " + day(list, m + "03")
				+ " $ 25.5; Bonus $ 150: " + day(list, m + "01") + " $ 150; ", shown(list));

		Activity stats = open(list, R.id.expense_stats);
		assertEquals("Incomes", stats.getIntent().getStringExtra("graph"));
		assertEquals("+ $ 2,175.5", text(stats.findViewById(R.id.monthlystatbar_totalamount)));
		list.findViewById(R.id.prevMonthExpense).performClick();
		assertEquals("Salary $ 1,900: " + day(list, month(-1) + "01") + " $ 1,900; ", shown(list));
		assertEquals(AddIncome.class.getName(),
				open(list, R.id.expense_add).getComponentName().getClassName());
	}

	@Test
	public void editDeleteAndDuplicateAnExpense() {
		Activity menu = Screens.launch();
		String m = month(0);
		DBAdapt db = db(menu);
		db.addExpense("Groceries", "10", m + "03", "Grocer", "Cash on hand", "milk", "cate9",
				"NILL");
		db.close();
		ExpandableListActivity list = (ExpandableListActivity) open(menu, R.id.menu_expense);
		// Item 1 duplicates: row 2 repeats each field of row 1, and the group total doubles to 20.
		more(list, 0, 0, 1);
		assertEquals(Arrays.asList("1|Groceries|10|Grocer|milk", "2|Groceries|10|Grocer|milk"),
				rows("select rowId, subCategory, amount, payee, notes from Expense"));
		assertEquals(day(list, m + "03") + " $ 20: Groceries $ 10 Groceries $ 10; ", shown(list));

		more(list, 0, 0, 0);
		Activity edit = Screens.next(list);
		assertEquals("Grocer", text(edit.findViewById(R.id.updateexpense_editpayee)));
		// An emptied amount stops the update with the fill-in message.
		type(edit, R.id.updateexpense_editamount, "");
		edit.findViewById(R.id.updateexpense_save).performClick();
		assertEquals(FILL, ShadowToast.getTextOfLatestToast());
		pick(edit, R.id.updateexpense_editsubcategory, R.id.category_listview, "Food");
		amount(edit, R.id.updateexpense_editamount, "1", "2", ".", "5");
		type(edit, R.id.updateexpense_editpayee, "Bakery");
		edit.findViewById(R.id.updateexpense_save).performClick();
		// Only the edited row changes; the new category brings its own image, and 12.5 is saved as
		// 12.50.
		assertEquals(Arrays.asList("1|Food|12.50|Bakery|cate55", "2|Groceries|10|Grocer|cate9"),
				rows("select rowId, subCategory, amount, payee, imageName from Expense"));
		back(list);
		assertEquals(day(list, m + "03") + " $ 22.5: Food $ 12.5 Groceries $ 10; ", shown(list));

		list.getExpandableListView().expandGroup(0);
		// Flat position 2 of the expanded group is its second child, since 0 is the header: the
		// untouched row 2.
		list.getExpandableListView().performItemClick(null, 2, 0);
		Activity del = Screens.next(list);
		// The detail screen gets the row id as a string extra.
		assertEquals("2", del.getIntent().getStringExtra("rowid"));
		del.findViewById(R.id.deleteexpense).performClick();
		yes(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("1"), rows("select rowId from Expense"));
	}

	@Test
	public void editDeleteAndDuplicateAnIncome() {
		Activity menu = Screens.launch();
		String m = month(0);
		DBAdapt db = db(menu);
		db.addIncome("Salary", "2000", m + "01", "Bank Account", "June", "cate2", "NILL");
		db.close();
		ExpandableListActivity list = (ExpandableListActivity) open(menu, R.id.menu_income);
		more(list, 0, 0, 1);
		assertEquals(2, rows("select * from Income where subCategory = 'Salary'").size());
		more(list, 0, 0, 0);
		Activity edit = Screens.next(list);
		assertEquals("June", text(edit.findViewById(R.id.updateincome_editnotes)));
		// Clearing the category alone is enough to block the update.
		type(edit, R.id.updateincome_editsubcategory, "");
		edit.findViewById(R.id.updateincome_save).performClick();
		assertEquals(FILL, ShadowToast.getTextOfLatestToast());
		pick(edit, R.id.updateincome_editsubcategory, R.id.category_listview, "Bonus");
		amount(edit, R.id.updateincome_editamount, "3", "0", "0");
		pick(edit, R.id.updateincome_editpayfrom, R.id.payfrom_listview, "Cash on hand");
		edit.findViewById(R.id.updateincome_save).performClick();
		// Bonus takes its image from the picked category, and 300 keyed on the calculator becomes
		// 300.00.
		assertEquals(Arrays.asList("1|Bonus|300.00|Cash on hand|cate10",
				"2|Salary|2000|Bank Account|cate2"),
				rows("select rowId, subCategory, amount, addIncomeTo, imageName from Income"));
		back(list);
		assertEquals(day(list, m + "01") + " $ 2,300: Bonus $ 300 Salary $ 2,000; ", shown(list));

		// The Salary row is now second in the group; its screen deletes it after the confirmation.
		more(list, 0, 1, 0);
		Activity del = Screens.next(list);
		del.findViewById(R.id.deleteincome).performClick();
		yes(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("1"), rows("select rowId from Income"));
	}
}
