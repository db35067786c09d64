/*
 * Robolectric tests for the reports screen. Each test starts from a fresh database, because
 * reports() goes through Screens.launch, which deletes budget.db before Home starts. A test adds
 * incomes and expenses through DBAdapt, sets the from and to dates with the date pickers, picks a
 * report button and presses showreport. Where the report asks for accounts, it ticks rows in the
 * account dialog and then opens the started screen with Screens.next. The checks read TextView
 * texts, bar heights taken from getMinHeight, adapter rows of lists, and the texts the line chart
 * draws onto a canvas.
 */
package com.galbenex.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The reports of the reports tile: DatesStatistics and the charts and lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	/**
	 * Account names used for the entries. The expected totals show that in the account dialogs
	 * these tests open, row 0 selects Cash on hand and row 1 selects Credit card.
	 */
	static final String CASH = "Cash on hand", CARD = "Credit card", BANK = "Bank Account";

	/**
	 * With only row 0 (Cash on hand) ticked and January chosen, income is 500 because the Bank
	 * Account 900 is left out. Expense is 200 because the February 80 is left out.
	 */
	@Test
	public void incomeVsExpenseDrawsBarsOfChosenAccounts() {
		DatesStatistics ds = reports();
		DBAdapt db = db(ds);
		db.addIncome("Salary", "500", "2024-01-10", CASH, "", "cate1", "NILL");
		db.addIncome("Salary", "900", "2024-01-10", BANK, "", "cate1", "NILL");
		db.addExpense("Food", "200", "2024-01-12", "Shop", CASH, "", "cate2", "NILL");
		db.addExpense("Food", "80", "2024-02-01", "Shop", CASH, "", "cate2", "NILL");
		db.close();
		// The date range is set before a report button is chosen; every report test in this class
		// that needs a range follows this order.
		dates(ds, "2024-01-01", "2024-01-31");
		click(ds, R.id.report_incomeexpense);
		Activity chart = show(ds, 0);
		assertEquals("$ 500", text(chart, R.id.text01));
		assertEquals("$ 200", text(chart, R.id.text02));
		// No budget was set, so the third bar stays hidden.
		assertEquals(View.GONE, chart.findViewById(R.id.colortext03).getVisibility());
		// Bar heights follow the amounts: expense 200 over income 500 is 2/5, so an income bar of,
		// say, 250 px gives an expense bar of 100 px. Integer division is applied the same way on
		// the expected side.
		assertEquals(bar(chart, R.id.colortext01) * 2 / 5, bar(chart, R.id.colortext02));
	}

	/**
	 * Budget reports ignore the account choice: the 155 expense on Bank Account still counts even
	 * though no account is ever ticked.
	 */
	@Test
	public void budgetReportsSkipAccountsAndDrawTheBudget() {
		DatesStatistics ds = reports();
		DBAdapt db = db(ds);
		// The first category row from getCategoriesFromBudget gets a fixed monthly budget of 310
		// for January. Its first two columns are passed back unchanged as the keys for
		// updateBudget.
		android.database.Cursor c = db.getCategoriesFromBudget();
		c.moveToFirst();
		db.updateBudget(c.getString(0), c.getString(1), "Fixed", "310", "Monthly", "2024-01-01", "2024-01-31");
		c.close();
		db.addIncome("Salary", "620", "2024-01-10", CASH, "", "cate1", "NILL");
		db.addExpense("Food", "155", "2024-01-12", "Shop", BANK, "", "cate2", "NILL");
		db.close();
		dates(ds, "2024-01-01", "2024-01-31");
		click(ds, R.id.report_expensebudget);
		click(ds, R.id.showreport);
		// The latest alert dialog is still the last date picker from dates(). This proves that
		// showreport opened no account dialog and started the chart directly.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog);
		Activity chart = Screens.next(ds);
		assertEquals(View.GONE, chart.findViewById(R.id.colortext01).getVisibility());
		assertEquals("$ 155", text(chart, R.id.text02));
		assertEquals("$ 310", text(chart, R.id.text03));
		// 155 spent against a 310 budget, so the expense bar is half the budget bar.
		assertEquals(bar(chart, R.id.colortext03) / 2, bar(chart, R.id.colortext02));

		click(ds, R.id.report_incomeexpensebudget);
		click(ds, R.id.showreport);
		chart = Screens.next(ds);
		assertEquals("$ 620", text(chart, R.id.text01));
		assertEquals("$ 155", text(chart, R.id.text02));
		assertEquals("$ 310", text(chart, R.id.text03));
		// In the three-bar report, income 620 is twice the budget 310, so the budget bar is half
		// the income bar.
		assertEquals(bar(chart, R.id.colortext01) / 2, bar(chart, R.id.colortext03));
	}

	/**
	 * Ticking rows 0 and 1 (Cash on hand and Credit card) for January gives Food 10 + 20 = 30 and
	 * Rent 100, for a total of 130. The Bank Account 40 and the February 7 are left out.
	 */
	@Test
	public void expenseCategoriesOpenTheirEntriesWithFilters() {
		DatesStatistics ds = reports();
		DBAdapt db = db(ds);
		db.addExpense("Food", "10", "2024-01-05", "Shop", CASH, "", "cate2", "NILL");
		db.addExpense("Food", "20", "2024-01-06", "Shop", CARD, "", "cate2", "NILL");
		db.addExpense("Rent", "100", "2024-01-07", "Lord", CASH, "", "cate3", "NILL");
		db.addExpense("Food", "40", "2024-01-08", "Shop", BANK, "", "cate2", "NILL");
		db.addExpense("Food", "7", "2024-02-01", "Shop", CASH, "", "cate2", "NILL");
		db.close();
		dates(ds, "2024-01-01", "2024-01-31");
		click(ds, R.id.report_expensecategories);
		Activity bar = show(ds, 0, 1);
		assertEquals("- $ 130", text(bar, R.id.monthlystatbar_totalamount));
		ListView list = (ListView) bar.findViewById(R.id.monthlystatbar_listview);
		assertEquals("Food $ 30|Rent $ 100|", rows(list, R.id.barchartlist_title, R.id.barchartlist_text01));

		// Tapping the Food row opens its entries. They are listed with the later date first: 20
		// (Jan 6) before 10 (Jan 5).
		shadowOf(list).performItemClick(0);
		Activity details = Screens.next(bar);
		ListView entries = (ListView) details.findViewById(R.id.monthlystatbar_listview);
		assertEquals("- $ 30", text(details, R.id.monthlystatbar_totalamount));
		assertEquals("$ 20|$ 10|", rows(entries, R.id.monthlystatbardetails_listviewamount));

		click(details, R.id.monthlystatbar_filter);
		// Item 13 of the filter dialog leads to two date pickers, which set a custom range from
		// Jan 6 to Feb 28.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(13);
		pick((DatePickerDialog) ShadowDialog.getLatestDialog(), "2024-01-06");
		pick((DatePickerDialog) ShadowDialog.getLatestDialog(), "2024-02-28");
		assertEquals("06 January, 2024 - 28 February, 2024", text(details, R.id.monthlystatbar_monthname));
		// The new range drops the Jan 5 10 and adds the Feb 1 7, while the Bank Account 40 stays
		// excluded, so the total is 20 + 7 = 27.
		assertEquals("- $ 27", text(details, R.id.monthlystatbar_totalamount));
		assertEquals("$ 7|$ 20|", rows(entries, R.id.monthlystatbardetails_listviewamount));

		click(details, R.id.monthlystatbar_accountfilter);
		// Ticking row 1 in the account filter leaves only the Credit card entry of 20.
		ok(ShadowAlertDialog.getLatestAlertDialog(), 1);
		assertEquals("- $ 20", text(details, R.id.monthlystatbar_totalamount));
		assertEquals("$ 20|", rows(entries, R.id.monthlystatbardetails_listviewamount));

		click(details, R.id.monthlystatbar_accountfilter);
		// Confirming the account filter with nothing ticked shows a Cancel toast and keeps the
		// previous filter, so the total stays 20.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
		assertEquals("- $ 20", text(details, R.id.monthlystatbar_totalamount));
	}

	/**
	 * After the negative button on the first dialog, a second dialog is confirmed with nothing
	 * ticked, and the report then covers entries on both Cash on hand and Bank Account.
	 */
	@Test
	public void incomeCategoriesOfAllAccounts() {
		DatesStatistics ds = reports();
		DBAdapt db = db(ds);
		db.addIncome("Salary", "500", "2024-01-10", CASH, "", "cate1", "NILL");
		// The amount is written with a decimal comma; the expected totals show it counted as
		// 250.5, so Salary is 500 + 250.5 = 750.5 and the total with Bonus is 800.5.
		db.addIncome("Salary", "250,5", "2024-01-11", BANK, "", "cate1", "NILL");
		db.addIncome("Bonus", "50", "2024-01-12", CASH, "", "cate1", "NILL");
		db.close();
		dates(ds, "2024-01-01", "2024-01-31");
		click(ds, R.id.report_incomecategories);
		click(ds, R.id.showreport);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets the negative button's handler run so that the next dialog exists before it is read.
		idle();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		Activity bar = Screens.next(ds);
		assertEquals("+ $ 800.5", text(bar, R.id.monthlystatbar_totalamount));
		ListView list = (ListView) bar.findViewById(R.id.monthlystatbar_listview);
		assertEquals("Salary $ 750.5|Bonus $ 50|", rows(list, R.id.barchartlist_title, R.id.barchartlist_text01));
		shadowOf(list).performItemClick(0);
		Activity details = Screens.next(bar);
		assertEquals("+ $ 750.5", text(details, R.id.monthlystatbar_totalamount));
	}

	@Test
	public void noAccountChosenCancelsTheReport() {
		DatesStatistics ds = reports();
		// Pressing OK with no account ticked starts nothing, and show returns null in that case.
		show(ds);
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ds).getNextStartedActivity());
	}

	/**
	 * No report button is pressed, and the expected rows show a chart by payee. Shop is 30 + 20 =
	 * 50 (February 99 excluded), Cafe is 5, and Club shows $0 because Bank Account is not ticked,
	 * though the payee is still listed.
	 */
	@Test
	public void payeesDrawOneBarEach() {
		DatesStatistics ds = reports();
		DBAdapt db = db(ds);
		db.addExpense("Food", "30", "2024-01-05", "Shop", CASH, "", "cate2", "NILL");
		db.addExpense("Food", "20", "2024-01-06", "Shop", CARD, "", "cate2", "NILL");
		db.addExpense("Food", "5", "2024-01-07", "Cafe", CASH, "", "cate2", "NILL");
		db.addExpense("Food", "99", "2024-02-07", "Shop", CASH, "", "cate2", "NILL");
		db.addExpense("Gym", "60", "2024-01-08", "Club", BANK, "", "cate4", "NILL");
		db.close();
		dates(ds, "2024-01-01", "2024-01-31");
		Activity chart = show(ds, 0, 1);
		assertEquals(View.GONE, chart.findViewById(R.id.barchart_switch).getVisibility());
		// The bars are the children of the first child of the listview container.
		ViewGroup bars = (ViewGroup) ((ViewGroup) chart.findViewById(R.id.listview)).getChildAt(0);
		assertEquals("Shop $50|Cafe $5|Club $0|", rows(bars, R.id.barchartlist_title, R.id.barchartlist_text01));
		int shop = bar(bars.getChildAt(0), R.id.barchartlist_colortext01);
		// Cafe's 5 is a tenth of Shop's 50, so its bar is a tenth as tall, with the division
		// rounded down.
		assertEquals(shop / 10, bar(bars.getChildAt(1), R.id.barchartlist_colortext01));
	}

	/**
	 * Entries are dated in the current year because the month-by-month report lays out that year's
	 * twelve months without any date picking.
	 */
	@Test
	public void monthByMonthSwitchesBetweenBarsAndLine() {
		int y = Calendar.getInstance().get(Calendar.YEAR);
		DatesStatistics ds = reports();
		DBAdapt db = db(ds);
		// With only Cash on hand ticked, January is 310 and March is 62; the Bank Account 31 is
		// left out and February shows $0.
		db.addExpense("Food", "310", y + "-01-15", "Shop", CASH, "", "cate2", "NILL");
		db.addExpense("Food", "62", y + "-03-02", "Shop", CASH, "", "cate2", "NILL");
		db.addExpense("Food", "31", y + "-03-03", "Shop", BANK, "", "cate2", "NILL");
		db.addIncome("Salary", "600", y + "-04-10", CASH, "", "cate1", "NILL");
		db.close();
		click(ds, R.id.report_monthwiseexpense);
		Activity chart = show(ds, 0);
		ViewGroup bars = (ViewGroup) ((ViewGroup) chart.findViewById(R.id.listview)).getChildAt(0);
		assertEquals(12, bars.getChildCount());
		// Month labels are padded with three spaces on each side and carry the two-digit year
		// after an apostrophe.
		assertEquals("   January'" + y % 100 + "   ", text(bars.getChildAt(0), R.id.barchartlist_title));
		assertEquals("$310", text(bars.getChildAt(0), R.id.barchartlist_text01));
		assertEquals("$62", text(bars.getChildAt(2), R.id.barchartlist_text01));
		assertEquals("$0", text(bars.getChildAt(1), R.id.barchartlist_text01));

		// The switch shows the line chart, and its text then reads Total.
		click(chart, R.id.barchart_switch);
		assertEquals("Total", text(chart, R.id.barchart_switch));
		assertEquals(View.GONE, chart.findViewById(R.id.listview).getVisibility());
		assertEquals(View.VISIBLE, chart.findViewById(R.id.line_layout).getVisibility());
		// The line chart's values keep the bar ratios: January 310 and March 62 appear as 10 and
		// 2, which is the same 5:1.
		assertTrue(line(chart).startsWith("10 0 2 0 0"));
		click(chart, R.id.barchart_switch);
		assertEquals(View.VISIBLE, chart.findViewById(R.id.listview).getVisibility());
		// Switching back shows the bar list again with all twelve bars still present.
		assertEquals(12, bars.getChildCount());

		click(ds, R.id.report_monthwiseincome);
		chart = show(ds, 0);
		click(chart, R.id.barchart_switch);
		// The income chart has the April 600 salary in the fourth slot and nothing in the first
		// three.
		assertTrue(line(chart).startsWith("0 0 0 20 0"));
	}

	/**
	 * Opens a freshly installed app, taps the menu's reports tile and returns the DatesStatistics
	 * screen the menu started.
	 */
	private static DatesStatistics reports() {
		Activity menu = Screens.launch();
		click(menu, R.id.menu_reports);
		return (DatesStatistics) Screens.next(menu);
	}

	/**
	 * Opens the database that the launched screens already set up; unlike SettingsTest.db, no
	 * createDataBase call is made first.
	 */
	private static DBAdapt db(Activity a) {
		DBAdapt db = new DBAdapt(a);
		db.openDataBase();
		return db;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Runs the tasks queued on the main looper so that dialog click handlers and the screen
	 * updates they post finish before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void dates(Activity a, String from, String to) {
		click(a, R.id.reports_fromdateedit);
		pick((DatePickerDialog) ShadowDialog.getLatestDialog(), from);
		click(a, R.id.reports_todateedit);
		pick((DatePickerDialog) ShadowDialog.getLatestDialog(), to);
	}

	/**
	 * DatePicker months are zero-based, so "2024-01-06" becomes updateDate(2024, 0, 6) before OK
	 * is pressed.
	 */
	private static void pick(DatePickerDialog d, String date) {
		String[] p = date.split("-");
		d.updateDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Ticks the given rows of an account dialog and presses OK. */
	private static void ok(AlertDialog d, int... accounts) {
		// clickOnItem toggles each given row; with no indices, only OK is pressed.
		for (int i : accounts)
			shadowOf(d).clickOnItem(i);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Shows the report with the given accounts ticked and opens the screen it starts. */
	private static Activity show(DatesStatistics ds, int... accounts) {
		click(ds, R.id.showreport);
		ok(ShadowAlertDialog.getLatestAlertDialog(), accounts);
		// When no accounts are ticked, no screen is expected to start, so null is returned instead
		// of calling Screens.next.
		return accounts.length == 0 ? null : Screens.next(ds);
	}

	/**
	 * Accepts either an Activity or a View to search, so rows and bars can be read the same way as
	 * whole screens.
	 */
	private static String text(Object v, int id) {
		View found = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
		return ((TextView) found).getText().toString();
	}

	/**
	 * The charts size each bar through its minimum height, so that value stands for the bar's
	 * length.
	 */
	private static int bar(Object v, int id) {
		View found = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
		return ((TextView) found).getMinHeight();
	}

	/** The given texts of each row of a list or of the bars, "a b|" per row. */
	private static String rows(ViewGroup g, int... ids) {
		StringBuilder s = new StringBuilder();
		// A ListView is read through its adapter so that every row counts, not only the ones
		// already laid out; the bar containers are read through their child views.
		int n = g instanceof ListView ? ((ListView) g).getAdapter().getCount() : g.getChildCount();
		for (int i = 0; i < n; i++) {
			View row = g instanceof ListView ? ((ListView) g).getAdapter().getView(i, null, g) : g.getChildAt(i);
			for (int j = 0; j < ids.length; j++)
				s.append(j > 0 ? " " : "").append(text(row, ids[j]));
			s.append('|');
		}
		return s.toString();
	}

	/** The values the line chart shows in its popups (the texts other than month labels). */
	private static String line(Activity chart) {
		// Draws line_view onto a 600 by 300 bitmap and replays the text the shadow canvas
		// recorded. Month labels contain an apostrophe, as in January'24, and are skipped, leaving
		// only the values.
		Canvas c = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
		chart.findViewById(R.id.line_view).draw(c);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < shadowOf(c).getTextHistoryCount(); i++) {
			String t = shadowOf(c).getDrawnTextEvent(i).text;
			if (!t.contains("'"))
				s.append(t).append(' ');
		}
		return s.toString();
	}
}
