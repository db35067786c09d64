package com.galbenex.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Budget jobs: the month's list, allocating a budget, its error paths, deleting, roll-over. */
@RunWith(RobolectricTestRunner.class)
public class BudgetTest {

	/** Rows of a query on the app's database, columns joined by ',' and rows by ';'. */
	static String rows(String sql, String... args) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(Screens.DB_DIR + "/budget.db", null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery(sql, args);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++)
				s.append(i > 0 ? "," : s.length() > 0 ? ";" : "").append(c.getString(i));
		}
		c.close();
		d.close();
		return s.toString();
	}

	/** The app's database, opened as its screens open it. */
	static DBAdapt db() {
		DBAdapt db = new DBAdapt(RuntimeEnvironment.getApplication());
		try {
			db.createDataBase();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		db.openDataBase();
		return db;
	}

	/** Today moved by the given months and days, as the app stores dates. */
	static String date(int months, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DATE, days);
		return String.format(Locale.US, "%tF", c);
	}

	/** Picks a date in the date dialog that the screen shows last. */
	static void pickDate(String ymd) {
		String[] d = ymd.split("-");
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		p.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Hands the calculator's answer back to the screen that opened it. */
	static void calculate(Activity a, String amount) {
		Intent calc = shadowOf(a).getNextStartedActivity();
		assertEquals(Calculator.class.getName(), calc.getComponent().getClassName());
		shadowOf(a).receiveResult(calc, 6, new Intent().putExtra("Selectedamount", amount));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String rowText(ListView list, String name, int id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View v = list.getAdapter().getView(i, null, list);
			if (((TextView) v.findViewById(R.id.budgetcat_name)).getText().toString().equals(name))
				return ((TextView) v.findViewById(id)).getText().toString();
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void allocatedBudgetIsShownWithSpentAndBalance() {
		Activity menu = Screens.launch();
		menu.findViewById(R.id.menu_budget).performClick();
		ActivityController<BudgetCatList> ctl = Robolectric.buildActivity(BudgetCatList.class,
				shadowOf(menu).getNextStartedActivity()).setup();
		BudgetCatList list = ctl.get();
		ListView lv = list.findViewById(R.id.budgetcatlist_listview);
		assertEquals(6, lv.getAdapter().getCount());

		list.findViewById(R.id.budgetcatlist_add).performClick();
		Intent pick = shadowOf(list).getNextStartedActivity();
		assertEquals(CategoryList.class.getName(), pick.getComponent().getClassName());
		shadowOf(list).receiveResult(pick, 2, new Intent().putExtra("Selectedcat", "Rent"));
		assertEquals(7, lv.getAdapter().getCount());
		DBAdapt db = db();
		db.addExpense("Rent", "30", date(0, 0), "Landlord", "Cash on hand", "", "cate3", "NILL");
		db.close();

		int pos = 0;
		while (!list.catnamearray[pos].equals("Rent"))
			pos++;
		lv.performItemClick(null, pos, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("Rent", open.getStringExtra("subcat"));
		BudgetAllocation alloc = Screens.open(BudgetAllocation.class, open);
		alloc.findViewById(R.id.budgetalloc_amountedit).performClick();
		calculate(alloc, "300.00");
		((Spinner) alloc.findViewById(R.id.budgetalloc_cycleedit)).setSelection(3);
		alloc.findViewById(R.id.budgetalloc_save).performClick();
		assertTrue(alloc.isFinishing());
		String first = date(0, 0).substring(0, 8) + "01";
		assertEquals("NILL,Rent,Fixed,300.00,Monthly," + first,
				rows("select category,subcategory,ExpenseType,amount,Cycle,Date from budget "
						+ "where rowId=?", open.getStringExtra("rowid")));

		ctl.pause().resume();
		assertEquals("( $ 300", rowText(lv, "Rent", R.id.budgetcat_setamount));
		assertEquals("- $ 30 )", rowText(lv, "Rent", R.id.budgetcat_spendamount));
		assertEquals("$ 270", rowText(lv, "Rent", R.id.budgetcat_balamount));
		assertEquals("+ $ 270", text(list, R.id.budgetcatlist_balamount));
	}

	/** Allocates a budget to the first placeholder through BudgetAllocation; returns its row id. */
	static String allocate(String amount, int cycle, String start) {
		String id = rows("select min(rowId) from budget");
		String name = rows("select subcategory from budget where rowId=?", id);
		BudgetAllocation a = Screens.open(BudgetAllocation.class, new Intent()
				.putExtra("rowid", id).putExtra("subcat", name));
		a.findViewById(R.id.budgetalloc_amountedit).performClick();
		calculate(a, amount);
		((Spinner) a.findViewById(R.id.budgetalloc_cycleedit)).setSelection(cycle);
		a.findViewById(R.id.budgetalloc_cycledateedit).performClick();
		pickDate(start);
		a.findViewById(R.id.budgetalloc_save).performClick();
		return id;
	}

	/** First (day 1) or last (day 0) day of the month the given months away. */
	static String day(int months, int day) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, months + (day == 0 ? 1 : 0));
		c.add(Calendar.DATE, day == 0 ? -1 : 0);
		return String.format(Locale.US, "%tF", c);
	}

	@Test
	public void menuMovesEndedPeriodsToHistory() {
		// Spinner position and months of the month-based cycles, Monthly last, on both menus.
		int[][] cycles = { { 6, 6 }, { 5, 4 }, { 4, 2 }, { 3, 1 } };
		for (Class<? extends Activity> menu : Arrays.asList(MenuTablet.class, Menu.class))
			for (int[] c : cycles) {
				Screens.launch();
				String id = allocate("300.00", c[0], day(-12, 1));
				Screens.open(menu, new Intent());
				String[] hist = rows("select FromDate,ToDate from BudgetHistory").split(";");
				assertEquals(12 / c[1], hist.length);
				assertTrue(hist[0].startsWith(day(-12, 1) + ","));
				assertEquals(day(-c[1], 1) + "," + day(-1, 0), hist[hist.length - 1]);
				assertEquals(day(0, 1) + "," + day(c[1] - 1, 0),
						rows("select Date,ToDate from budget where rowId=?", id));
			}
		BudgetCatList list = Screens.open(BudgetCatList.class, new Intent());
		assertEquals("$ 300", text(list, R.id.budgetcatlist_setamount));
		list.findViewById(R.id.prevMonthbudgetcatlist).performClick();
		assertEquals("$ 300", text(list, R.id.budgetcatlist_setamount));
	}

	@Test
	public void menuRollsAMonthShorterThanThirtyDays() {
		// A 29-day month, as February in a leap year, opened the day after it ends.
		for (Class<? extends Activity> menu : Arrays.asList(MenuTablet.class, Menu.class)) {
			Screens.launch();
			String id = allocate("300.00", 3, day(0, 1));
			DBAdapt db = db();
			db.updateBudgetDates("NILL", rows("select subcategory from budget where rowId=?", id),
					date(0, -29), date(0, -1));
			db.close();
			Screens.open(menu, new Intent());
			assertEquals(date(0, -29) + "," + date(0, -1),
					rows("select FromDate,ToDate from BudgetHistory"));
			assertEquals(date(0, 0), rows("select Date from budget where rowId=?", id));
		}
	}

	@Test
	public void allocationRefusesEmptyAmountAndStartInRunningPeriod() {
		Screens.launch();
		String id = rows("select min(rowId) from budget");
		DBAdapt db = db();
		db.addBudgetHistory("NILL", "Groceries", "Fixed", "100", "0", "Monthly", day(-1, 1),
				day(-1, 0));
		db.close();
		BudgetAllocation a = Screens.open(BudgetAllocation.class,
				new Intent().putExtra("rowid", id).putExtra("subcat", "Groceries"));
		a.findViewById(R.id.budgetalloc_save).performClick();
		assertEquals("Enter an amount", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.budgetalloc_amountedit).performClick();
		calculate(a, "50.00");
		a.findViewById(R.id.budgetalloc_cycledateedit).performClick();
		pickDate(day(-1, 0));
		a.findViewById(R.id.budgetalloc_save).performClick();
		assertEquals(day(-1, 0) + " > " + day(-1, 0), ShadowToast.getTextOfLatestToast());
		assertEquals("null,null", rows("select amount,ToDate from budget where rowId=?", id));
	}

	@Test
	public void deletedBudgetLeavesTheList() {
		Screens.launch();
		String id = allocate("80.00", 3, day(0, 1));
		BudgetAllocation a = Screens.open(BudgetAllocation.class,
				new Intent().putExtra("rowid", id).putExtra("subcat", "Groceries"));
		assertEquals("80", text(a, R.id.budgetalloc_amountedit));
		assertEquals(3, ((Spinner) a.findViewById(R.id.budgetalloc_cycleedit))
				.getSelectedItemPosition());
		a.findViewById(R.id.budgetalloc_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals("", rows("select * from budget where rowId=?", id));
		BudgetCatList list = Screens.open(BudgetCatList.class, new Intent());
		assertEquals(5, ((ListView) list.findViewById(R.id.budgetcatlist_listview)).getCount());
	}

	@Test
	public void monthlyBudgetFromTheFirstEndsOnTheMonthsLastDay() {
		Screens.launch();
		String id = allocate("80.00", 3, day(0, 1));
		assertEquals(day(0, 1) + "," + day(0, 0),
				rows("select Date,ToDate from budget where rowId=?", id));
	}

	@Test
	public void monthBudgetCountsEveryDayOfAMonthWithASummerTimeSwitch() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			Screens.launch();
			String id = rows("select min(rowId) from budget");
			String name = rows("select subcategory from budget where rowId=?", id);
			DBAdapt db = db();
			db.updateBudget(id, name, "Fixed", "310.00", "Monthly", "2024-03-01", "2024-03-31");
			db.close();
			assertEquals(310f, new BudgetReturn().getCatMonthBudget(name, "2024-03-01",
					"2024-03-31", RuntimeEnvironment.getApplication()), 0.01f);
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
