/*
 * Robolectric tests of the Summary and Search screens over incomes and expenses added with
 * BudgetTest's db and date helpers after a fresh launch. Summary is checked for its today, week,
 * month and year figures. Search is checked for how it formats amounts, how it matches
 * comma-separated words and totals the matches, and which edit screen a tapped row opens with its
 * rowid. The screens are opened from the menu, by a swipe or from the tablet menu.
 */
package com.galbenex.budget;

import static com.galbenex.budget.BudgetTest.date;
import static com.galbenex.budget.BudgetTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Summary and Search: figures computed from the incomes and expenses. */
@RunWith(RobolectricTestRunner.class)
public class SummarySearchTest {

	/** Today's salary 100 and food 40, a bonus of 30 twenty days ago, food 25 a year ago. */
	private static Activity launchWithEntries() {
		Activity menu = Screens.launch();
		DBAdapt db = BudgetTest.db();
		db.addIncome("Salary", "100", date(0, 0), "Savings", "", "cate4", "NILL");
		db.addIncome("Bonus", "30", date(0, -20), "Savings", "", "cate4", "NILL");
		db.addExpense("Food", "40", date(0, 0), "Shop", "Cash on hand", "", "cate3", "NILL");
		db.addExpense("Food", "25", date(-12, 0), "Shop", "Cash on hand", "", "cate3", "NILL");
		db.close();
		return menu;
	}

	/**
	 * Joins the income, expense and balance texts with "|" so that one assertion covers all three.
	 */
	private static String figures(Activity a, int income, int expense, int balance) {
		return text(a, income) + "|" + text(a, expense) + "|" + text(a, balance);
	}

	@Test
	public void summaryShowsTodayWeekMonthAndYear() {
		Activity menu = launchWithEntries();
		menu.findViewById(R.id.menu_summary).performClick();
		Activity s = Screens.next(menu);
		// The bonus is twenty days old, so it is outside today and this week; the year-old food is
		// counted nowhere, and every period shows expense 40.
		assertEquals("$ 100|$ 40|+ $ 60", figures(s, R.id.todaysummary_incomeamount,
				R.id.todaysummary_expenseamount, R.id.todaysummary_balanceamount));
		assertEquals("$ 100|$ 40|+ $ 60", figures(s, R.id.weeksummary_incomeamount,
				R.id.weeksummary_expenseamount, R.id.weeksummary_balanceamount));
		// The bonus counts in this month and this year when it fell in them.
		int month = date(0, -20).startsWith(date(0, 0).substring(0, 8)) ? 130 : 100;
		int year = date(0, -20).startsWith(date(0, 0).substring(0, 5)) ? 130 : 100;
		assertEquals("$ " + month + "|$ 40|+ $ " + (month - 40), figures(s,
				R.id.monthsummary_incomeamount, R.id.monthsummary_expenseamount,
				R.id.monthsummary_balanceamount));
		assertEquals("$ " + year + "|$ 40|+ $ " + (year - 40), figures(s,
				R.id.yearsummary_incomeamount, R.id.yearsummary_expenseamount,
				R.id.yearsummary_balanceamount));
	}

	@Test
	public void searchRowShowsALargeAmountToTheCent() {
		Screens.launch();
		DBAdapt db = BudgetTest.db();
		db.addExpense("Car", "1234567.89", date(0, 0), "Dealer", "Cash on hand", "", "cate3", "NILL");
		db.close();
		Search search = Screens.open(Search.class, new Intent());
		((EditText) search.findViewById(R.id.search_edittext)).setText("car");
		ListView list = search.findViewById(R.id.search_listview);
		View row = list.getAdapter().getView(0, null, list);
		// A seven-digit amount keeps its grouping commas and both decimal places.
		assertEquals("$ 1,234,567.89",
				((TextView) row.findViewById(R.id.listview_billamount)).getText().toString());
	}

	@Test
	public void swipeSearchFindsEachWordWithTotalsAndOpensTheEntry() {
		Activity menu = launchWithEntries();
		View swipe = menu.findViewById(R.id.menu_swipeimage);
		long t = SystemClock.uptimeMillis();
		// A horizontal swipe from x 400 to x 100 on the swipe image opens Search, which lists
		// nothing until a word is typed.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		Search search = (Search) Screens.next(menu);
		ListView list = search.findViewById(R.id.search_listview);
		assertEquals(0, list.getCount());

		((EditText) search.findViewById(R.id.search_edittext)).setText("food,sal");
		// Each comma-separated word matches on its own: "food" finds both Food expenses (40 + 25 =
		// 65) and "sal" finds the salary (100), giving three rows and a balance of + 35.
		assertEquals(3, list.getCount());
		assertEquals("$ 100|$ 65|+ $ 35", figures(search, R.id.search_incomeamount,
				R.id.search_expenseamount, R.id.search_balamount));
		((EditText) search.findViewById(R.id.search_edittext)).setText("Food");
		assertEquals("$ 0|$ 65|- $ 65", figures(search, R.id.search_incomeamount,
				R.id.search_expenseamount, R.id.search_balamount));

		((EditText) search.findViewById(R.id.search_edittext)).setText("bonus,food");
		// For "bonus,food", row 0 is the expense with the lowest rowId and row 2 is the bonus.
		// Tapping a row opens UpdateExpense or UpdateIncome with that entry's rowid as a string
		// extra.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(search).getNextStartedActivity();
		assertEquals(UpdateExpense.class.getName(), open.getComponent().getClassName());
		assertEquals(BudgetTest.rows("select min(rowId) from Expense"), open.getStringExtra("rowid"));
		list.performItemClick(null, 2, 0);
		open = shadowOf(search).getNextStartedActivity();
		assertEquals(UpdateIncome.class.getName(), open.getComponent().getClassName());
		assertEquals(BudgetTest.rows("select rowId from Income where subCategory='Bonus'"),
				open.getStringExtra("rowid"));

		Activity tablet = Screens.open(MenuTablet.class, new Intent());
		// The tablet menu's search button starts the same Search screen.
		tablet.findViewById(R.id.menu_search).performClick();
		assertEquals(Search.class.getName(),
				shadowOf(tablet).getNextStartedActivity().getComponent().getClassName());
	}
}
